/*
 * Refreshes a WeatherWidget from its prefs. It copies the unit, city and condition, fills five
 * weekday labels from LauncherUtils.getWeekdayName for indexes 1 to 5, and averages each day's
 * stored minimum and maximum into the width2, height2, left, top and right fields. It then builds
 * display strings for the current, low and high temperatures and for each day. It finishes with
 * invalidate so the widget redraws with the new strings.
 */
package weather;

import app.drawer.LauncherUtils;

public final class WeatherUpdater implements Runnable {
    public final WeatherWidget owner;

    public WeatherUpdater(WeatherWidget weatherWidget) {
        this.owner = weatherWidget;
    }

    @Override
    public final void run() {
        this.owner.unit = this.owner.prefs.getTempUnit();
        this.owner.city = this.owner.prefs.getTempCity();
        this.owner.condition = this.owner.prefs.getTempCondition();
        this.owner.mondayLabel = LauncherUtils.getWeekdayName(1);
        this.owner.tuesdayLabel = LauncherUtils.getWeekdayName(2);
        this.owner.wednesdayLabel = LauncherUtils.getWeekdayName(3);
        this.owner.thursdayLabel = LauncherUtils.getWeekdayName(4);
        this.owner.fridayLabel = LauncherUtils.getWeekdayName(5);
        // The current reading is kept in a local because both unit branches format it.
        int current = this.owner.prefs.getTempCurrent();
        // Each day shows the average of its two stored bounds.
        this.owner.width2 = (this.owner.prefs.getDay1Min() + this.owner.prefs.getDay1Max()) / 2;
        // Integer division truncates toward zero: bounds 3 and 8 give 5, and bounds -3 and 0 give
        // -1.
        this.owner.height2 = (this.owner.prefs.getDay2Min() + this.owner.prefs.getDay2Max()) / 2;
        this.owner.left = (this.owner.prefs.getDay3Min() + this.owner.prefs.getDay3Max()) / 2;
        this.owner.top = (this.owner.prefs.getDay4Min() + this.owner.prefs.getDay4Max()) / 2;
        this.owner.right = (this.owner.prefs.getDay5Min() + this.owner.prefs.getDay5Max()) / 2;
        // The match is case-insensitive. "C" shows stored values as they are. Any other unit,
        // including null, passes each value through celsiusToFahrenheit first.
        if ("C".equalsIgnoreCase(this.owner.unit)) {
            this.owner.currentTemp = current + "°" + this.owner.unit;
            // lowTemp comes from getTempMin and highTemp from getTempMax. With unit "C", a current
            // value of 7 and day-one bounds of 3 and 8, currentTemp reads "7°C" and mondayRange,
            // built from width2, reads "5°C".
            this.owner.lowTemp = this.owner.prefs.getTempMin() + " ° " + this.owner.unit;
            this.owner.highTemp = this.owner.prefs.getTempMax() + "° " + this.owner.unit;
            this.owner.mondayRange = this.owner.width2 + "°" + this.owner.unit;
            this.owner.tuesdayRange = this.owner.height2 + "°" + this.owner.unit;
            this.owner.wednesdayRange = this.owner.left + "°" + this.owner.unit;
            this.owner.thursdayRange = this.owner.top + "°" + this.owner.unit;
            this.owner.fridayRange = this.owner.right + "°" + this.owner.unit;
        } else {
            this.owner.currentTemp = LauncherUtils.celsiusToFahrenheit(current) + "°" + this.owner.unit;
            this.owner.lowTemp = LauncherUtils.celsiusToFahrenheit(this.owner.prefs.getTempMin()) + " ° " + this.owner.unit;
            this.owner.highTemp = LauncherUtils.celsiusToFahrenheit(this.owner.prefs.getTempMax()) + "° " + this.owner.unit;
            // Here each day's average is converted after averaging, so the conversion sees the
            // already truncated whole number.
            this.owner.mondayRange = LauncherUtils.celsiusToFahrenheit(this.owner.width2) + "°" + this.owner.unit;
            this.owner.tuesdayRange = LauncherUtils.celsiusToFahrenheit(this.owner.height2) + "°" + this.owner.unit;
            this.owner.wednesdayRange = LauncherUtils.celsiusToFahrenheit(this.owner.left) + "°" + this.owner.unit;
            this.owner.thursdayRange = LauncherUtils.celsiusToFahrenheit(this.owner.top) + "°" + this.owner.unit;
            this.owner.fridayRange = LauncherUtils.celsiusToFahrenheit(this.owner.right) + "°" + this.owner.unit;
        }
        this.owner.invalidate();
    }
}
