/*
 * Runnable that copies the unit, the city and the current, high and low temperatures from the
 * owner's weatherData store into the owner's display strings, then invalidates the owner so its
 * next onDraw shows them. CurrentWeatherWidget posts it 350 ms after construction and again on
 * each onLoad.
 */
package weather;

import app.drawer.LauncherUtils;

public final class CurrentWeatherRefresher implements Runnable {
    public final CurrentWeatherWidget owner;

    public CurrentWeatherRefresher(CurrentWeatherWidget w) {
        owner = w;
    }

    @Override
    public final void run() {
        owner.unit = owner.weatherData.getTempUnit();
        // The condition field receives the city value, and onDraw prints it after the current
        // temperature.
        owner.condition = owner.weatherData.getTempCity();
        int cur = owner.weatherData.getTempCurrent();
        // Celsius values are shown as stored, and any other unit goes through celsiusToFahrenheit.
        if ("C".equalsIgnoreCase(owner.unit)) {
            owner.currentTempText = cur + "°" + owner.unit;
            owner.highText = owner.weatherData.getTempMax() + " ° " + owner.unit;
            owner.lowText = owner.weatherData.getTempMin() + "° " + owner.unit;
        } else {
            owner.currentTempText = LauncherUtils.celsiusToFahrenheit(cur) + "°" + owner.unit;
            owner.highText = LauncherUtils.celsiusToFahrenheit(owner.weatherData.getTempMax()) + " ° " + owner.unit;
            owner.lowText = LauncherUtils.celsiusToFahrenheit(owner.weatherData.getTempMin()) + "° " + owner.unit;
        }
        owner.invalidate();
    }
}
