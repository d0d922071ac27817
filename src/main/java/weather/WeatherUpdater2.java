/*
 * Copies weather values from the widget's myObj into the widget's display strings, then asks the
 * widget to redraw. When posted and run, it reads the unit, city and condition, sets four weekday
 * labels through LauncherUtils.getWeekdayName(1) to (4), and formats the temperature strings with
 * the unit appended. The unit test picks between stored and converted values. Its only state is
 * the widget it was built with; it reads from and writes to that widget's fields.
 */
package weather;

import app.drawer.LauncherUtils;

public final class WeatherUpdater2 implements Runnable {

    public final ForecastWidget view;

    @Override
    public final void run() {
        view.unit = view.myObj.getTempUnit();
        view.place_name = view.myObj.getTempCity();
        view.es = view.myObj.getTempCondition();
        view.day_one = LauncherUtils.getWeekdayName(1);
        view.day_two = LauncherUtils.getWeekdayName(2);
        view.day_three = LauncherUtils.getWeekdayName(3);
        view.day_four = LauncherUtils.getWeekdayName(4);
        // The current temperature is read into an int once and reused by both branches.
        int i = view.myObj.getTempCurrent();
        // A "C" unit (case-insensitive) shows the values as stored. Any other unit passes each
        // value through celsiusToFahrenheit first.
        if ("C".equalsIgnoreCase(view.unit)) {
            view.cur = i + "°" + view.unit;
            // The formats differ by field: with unit "C", a current value of 7 gives "7°C", a max
            // of 9 gives "9 ° C" and a min of 2 gives "2° C".
            view.high = view.myObj.getTempMax() + " ° " + view.unit;
            view.temp = view.myObj.getTempMin() + "° " + view.unit;
            // Each forecast day stores the midpoint of that day's min and max, not the max. For
            // example, min 4 and max 10 give (4 + 10) / 2 = 7.
            view.one_high = ((view.myObj.getDay1Min() + view.myObj.getDay1Max()) / 2) + "°" + view.unit;
            view.two_high = ((view.myObj.getDay2Min() + view.myObj.getDay2Max()) / 2) + "°" + view.unit;
            view.three_high = ((view.myObj.getDay3Min() + view.myObj.getDay3Max()) / 2) + "°" + view.unit;
            view.four_high = ((view.myObj.getDay4Min() + view.myObj.getDay4Max()) / 2) + "°" + view.unit;
        } else {
            view.cur = LauncherUtils.celsiusToFahrenheit(i) + "°" + view.unit;
            view.high = LauncherUtils.celsiusToFahrenheit(view.myObj.getTempMax()) + " ° " + view.unit;
            view.temp = LauncherUtils.celsiusToFahrenheit(view.myObj.getTempMin()) + "° " + view.unit;
            // The midpoint is taken first and the conversion is applied to the result, not to each
            // bound.
            view.one_high = LauncherUtils.celsiusToFahrenheit((view.myObj.getDay1Min() + view.myObj.getDay1Max()) / 2) + "°" + view.unit;
            view.two_high = LauncherUtils.celsiusToFahrenheit((view.myObj.getDay2Min() + view.myObj.getDay2Max()) / 2) + "°" + view.unit;
            view.three_high = LauncherUtils.celsiusToFahrenheit((view.myObj.getDay3Min() + view.myObj.getDay3Max()) / 2) + "°" + view.unit;
            view.four_high = LauncherUtils.celsiusToFahrenheit((view.myObj.getDay4Min() + view.myObj.getDay4Max()) / 2) + "°" + view.unit;
        }
        // Runs after every field is assigned, so the redraw it requests sees the whole new set of
        // strings.
        view.invalidate();
    }

    public WeatherUpdater2(ForecastWidget widget) {
        view = widget;
    }
}
