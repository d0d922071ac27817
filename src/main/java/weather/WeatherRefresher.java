/*
 * Copies the current weather readings from the owner's weatherData into the text fields of the
 * owning WeatherView, then invalidates it so the next onDraw shows them. WeatherView posts it with
 * a 350 ms delay at construction and again from onLoad.
 */
package weather;

import app.drawer.LauncherUtils;

public final class WeatherRefresher implements Runnable {
    public final WeatherView owner;

    public WeatherRefresher(WeatherView weatherView) {
        this.owner = weatherView;
    }

    @Override
    public final void run() {
        // The unit is read first because both branches below append it to every string.
        this.owner.unit = this.owner.weatherData.getTempUnit();
        this.owner.locationText = this.owner.weatherData.getTempCity();
        this.owner.conditionText = this.owner.weatherData.getTempCondition();
        int current = this.owner.weatherData.getTempCurrent();
        // Same unit rule as WeatherUpdater. "C" in any case shows raw values. Anything else,
        // including null, goes through celsiusToFahrenheit.
        if ("C".equalsIgnoreCase(this.owner.unit)) {
            // With unit "C" and a current value of 7 this gives "7°C"; the max text puts spaces
            // around the degree sign, while the min text has one only after it.
            this.owner.currentTempText = current + "°" + this.owner.unit;
            this.owner.maxTempText = this.owner.weatherData.getTempMax() + " ° " + this.owner.unit;
            this.owner.minTempText = this.owner.weatherData.getTempMin() + "° " + this.owner.unit;
        } else {
            this.owner.currentTempText = LauncherUtils.celsiusToFahrenheit(current) + "°" + this.owner.unit;
            this.owner.maxTempText = LauncherUtils.celsiusToFahrenheit(this.owner.weatherData.getTempMax()) + " ° " + this.owner.unit;
            this.owner.minTempText = LauncherUtils.celsiusToFahrenheit(this.owner.weatherData.getTempMin()) + "° " + this.owner.unit;
        }
        this.owner.invalidate();
    }
}
