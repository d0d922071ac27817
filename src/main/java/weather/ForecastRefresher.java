/*
 * Fills every text field of a WeatherWidget2 from its config and then asks it to redraw. The
 * weekday labels come from LauncherUtils.getWeekdayName for days 1 to 5, and each day gets a mean
 * value plus separate low and high strings. The temperature strings are built in one of two
 * branches chosen by the unit, and invalidate is called only after all fields are set, so the next
 * draw sees a complete set.
 */
package weather;

import app.drawer.LauncherUtils;

/**
 * Fills the text fields of a WeatherWidget2 from its config and requests a redraw. For any unit
 * other than "C", every number passes through LauncherUtils.celsiusToFahrenheit first.
 */
public final class ForecastRefresher implements Runnable

{
    /**
     * The widget being filled; it is set once by the constructor and every field write in run goes
     * through it.
     */
    public final WeatherWidget2 forecast;

    @Override
    public final void run() {
        // The unit string is read first because both the branch choice and every suffix below
        // depend on it.
        forecast.tempUnit = forecast.config.getTempUnit();
        forecast.city = forecast.config.getTempCity();
        forecast.condition = forecast.config.getTempCondition();

        // Labels are requested by day number 1 to 5 and stored in order, Monday first.
        forecast.mondayLabel = LauncherUtils.getWeekdayName( 1);
        forecast.tuesdayLabel = LauncherUtils.getWeekdayName( 2);
        forecast.wednesdayLabel = LauncherUtils.getWeekdayName( 3);
        forecast.thursdayLabel = LauncherUtils.getWeekdayName( 4);
        forecast.fridayLabel = LauncherUtils.getWeekdayName( 5);

        int curr = forecast.config.getTempCurrent();
        // equalsIgnoreCase means "c" also takes this branch, while a null or empty unit falls into
        // the conversion branch.
        if ("C".equalsIgnoreCase(forecast.tempUnit)) {
            forecast.currentTemp = curr + "°" + forecast.tempUnit;
            // These two strings write a literal "C" instead of tempUnit, so a lowercase "c" unit
            // still shows "C" here.
            forecast.highToday = forecast.config.getTempMax() + " ° C";
            forecast.lowToday = forecast.config.getTempMin() + "° C";

            // The range field holds the mean of the day's min and max; for example, min 4 and max
            // 10 give "7°C".
            forecast.mondayRange = (forecast.config.getDay1Min() + forecast.config.getDay1Max()) / 2 + "°" + forecast.tempUnit;
            forecast.tuesdayRange = (forecast.config.getDay2Min() + forecast.config.getDay2Max()) / 2 + "°" + forecast.tempUnit;
            forecast.wednesdayRange = (forecast.config.getDay3Min() + forecast.config.getDay3Max()) / 2 + "°" + forecast.tempUnit;
            forecast.thursdayRange = (forecast.config.getDay4Min() + forecast.config.getDay4Max()) / 2 + "°" + forecast.tempUnit;
            forecast.fridayRange = (forecast.config.getDay5Min() + forecast.config.getDay5Max()) / 2 + "°" + forecast.tempUnit;
            // Low and high strings copy the stored values unchanged, with the unit as suffix.
            forecast.mondayLow = forecast.config.getDay1Min() + "°" + forecast.tempUnit;
            forecast.tuesdayLow = forecast.config.getDay2Min() + "°" + forecast.tempUnit;
            forecast.wednesdayLow = forecast.config.getDay3Min() + "°" + forecast.tempUnit;
            forecast.thursdayLow = forecast.config.getDay4Min() + "°" + forecast.tempUnit;
            forecast.fridayLow = forecast.config.getDay5Min() + "°" + forecast.tempUnit;
            forecast.mondayHigh = forecast.config.getDay1Max()+  "°" + forecast.tempUnit;
            forecast.tuesdayHigh = forecast.config.getDay2Max() +  "°" + forecast.tempUnit;
            forecast.wednesdayHigh = forecast.config.getDay3Max() +  "°" + forecast.tempUnit;
            forecast.thursdayHigh = forecast.config.getDay4Max() +  "°" + forecast.tempUnit;
            forecast.fridayHigh = forecast.config.getDay5Max() +  "°" + forecast.tempUnit;
        } else {
            // The stored values are treated as Celsius and converted here before being formatted.
            forecast.currentTemp = LauncherUtils.celsiusToFahrenheit(curr) + "°" + forecast.tempUnit;
            forecast.highToday = LauncherUtils.celsiusToFahrenheit(forecast.config.getTempMax()) + " °" + forecast.tempUnit;
            forecast.lowToday = LauncherUtils.celsiusToFahrenheit(forecast.config.getTempMin()) + "°" + forecast.tempUnit;

            // The mean is taken before celsiusToFahrenheit, so celsiusToFahrenheit sees the averaged value, not the
            // separate min and max.
            forecast.mondayRange = LauncherUtils.celsiusToFahrenheit((forecast.config.getDay1Min() + forecast.config.getDay1Max()) / 2) + "°" + forecast.tempUnit;
            forecast.tuesdayRange = LauncherUtils.celsiusToFahrenheit((forecast.config.getDay2Min() + forecast.config.getDay2Max()) / 2) + "°" + forecast.tempUnit;
            forecast.wednesdayRange = LauncherUtils.celsiusToFahrenheit((forecast.config.getDay3Min() + forecast.config.getDay3Max()) / 2) + "°" + forecast.tempUnit;
            forecast.thursdayRange = LauncherUtils.celsiusToFahrenheit((forecast.config.getDay4Min() + forecast.config.getDay4Max()) / 2) + "°" + forecast.tempUnit;
            forecast.fridayRange = LauncherUtils.celsiusToFahrenheit((forecast.config.getDay5Min() + forecast.config.getDay5Max()) / 2) + "°" + forecast.tempUnit;

            // Lows and highs are each converted on their own, unlike the range, which is averaged
            // first.
            forecast.mondayLow = LauncherUtils.celsiusToFahrenheit(forecast.config.getDay1Min()) + "°" + forecast.tempUnit;
            forecast.tuesdayLow = LauncherUtils.celsiusToFahrenheit(forecast.config.getDay2Min()) + "°" + forecast.tempUnit;
            forecast.wednesdayLow = LauncherUtils.celsiusToFahrenheit(forecast.config.getDay3Min()) + "°" + forecast.tempUnit;
            forecast.thursdayLow = LauncherUtils.celsiusToFahrenheit(forecast.config.getDay4Min()) + "°" + forecast.tempUnit;
            forecast.fridayLow = LauncherUtils.celsiusToFahrenheit(forecast.config.getDay5Min()) + "°" + forecast.tempUnit;
            forecast.mondayHigh = LauncherUtils.celsiusToFahrenheit(forecast.config.getDay1Max()) + "°" + forecast.tempUnit;
            forecast.tuesdayHigh = LauncherUtils.celsiusToFahrenheit(forecast.config.getDay2Max()) + "°" + forecast.tempUnit;
            forecast.wednesdayHigh = LauncherUtils.celsiusToFahrenheit(forecast.config.getDay3Max()) + "°" + forecast.tempUnit;
            forecast.thursdayHigh = LauncherUtils.celsiusToFahrenheit(forecast.config.getDay4Max()) + "°" + forecast.tempUnit;
            forecast.fridayHigh = LauncherUtils.celsiusToFahrenheit(forecast.config.getDay5Max()) + "°" + forecast.tempUnit;
        }
        // The redraw request comes after all assignments, and invalidate must run on the UI
        // thread.
        forecast.invalidate();
    }

    public ForecastRefresher(WeatherWidget2 forecast) {
        this.forecast = forecast;
    }
}
