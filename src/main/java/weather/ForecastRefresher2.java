/*
 * Runnable that fills a ForecastWidget2's strings from its settings store: unit, city, condition,
 * weekday names for offsets 1 to 4, the current temperature, and one midpoint temperature per
 * forecast day. It then invalidates the widget so the next draw uses them.
 */
package weather;

import app.drawer.LauncherUtils;

public final class ForecastRefresher2 implements Runnable {
    public final ForecastWidget2 owner;

    public ForecastRefresher2(ForecastWidget2 w) {
        owner = w;
    }

    @Override
    public final void run() {
        owner.unit = owner.settings.getTempUnit();
        owner.city = owner.settings.getTempCity();
        owner.condition = owner.settings.getTempCondition();
        // Offsets 1 to 4 pair each name with the day1 to day4 values read below.
        owner.day1 = LauncherUtils.getWeekdayName(1);
        owner.day2 = LauncherUtils.getWeekdayName(2);
        owner.day3 = LauncherUtils.getWeekdayName(3);
        owner.day4 = LauncherUtils.getWeekdayName(4);
        int cur = owner.settings.getTempCurrent();
        if ("C".equalsIgnoreCase(owner.unit)) {
            owner.currentTemp = cur + "°" + owner.unit;
            // Each day shows the midpoint of its max and min, e.g. 10 and 4 give 7. Celsius is
            // shown as computed, and other units go through celsiusToFahrenheit in the else branch.
            owner.temp1 = (owner.settings.getDay1Max() + owner.settings.getDay1Min()) / 2 + "°" + owner.unit;
            owner.temp2 = (owner.settings.getDay2Max() + owner.settings.getDay2Min()) / 2 + "°" + owner.unit;
            owner.temp3 = (owner.settings.getDay3Max() + owner.settings.getDay3Min()) / 2 + "°" + owner.unit;
            owner.temp4 = (owner.settings.getDay4Max() + owner.settings.getDay4Min()) / 2 + "°" + owner.unit;
        } else {
            // For other units the midpoint is computed first and converted once, e.g. max 20 and
            // min 10 give 15 before conversion.
            owner.currentTemp = LauncherUtils.celsiusToFahrenheit(cur) + "°" + owner.unit;
            owner.temp1 = LauncherUtils.celsiusToFahrenheit((owner.settings.getDay1Max() + owner.settings.getDay1Min()) / 2) + "°" + owner.unit;
            owner.temp2 = LauncherUtils.celsiusToFahrenheit((owner.settings.getDay2Max() + owner.settings.getDay2Min()) / 2) + "°" + owner.unit;
            owner.temp3 = LauncherUtils.celsiusToFahrenheit((owner.settings.getDay3Max() + owner.settings.getDay3Min()) / 2) + "°" + owner.unit;
            owner.temp4 = LauncherUtils.celsiusToFahrenheit((owner.settings.getDay4Max() + owner.settings.getDay4Min()) / 2) + "°" + owner.unit;
        }
        // Without this the widget keeps drawing the strings it had before the refresh.
        owner.invalidate();
    }
}
