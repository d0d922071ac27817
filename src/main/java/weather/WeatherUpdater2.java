package weather;

import app.drawer.LauncherUtils;

/**
 * Copies weather settings into the ForecastWidget text fields, then requests a redraw. Because it
 * calls invalidate(), run it on the view's UI thread.
 */
public final class WeatherUpdater2 implements Runnable {

    public final ForecastWidget view;

    @Override
    public final void run() {
        view.unit = view.settings.getTempUnit();
        view.cityName = view.settings.getTempCity();
        view.condition = view.settings.getTempCondition();
        // Labels for day offsets 1 to 4.
        view.day1Label = LauncherUtils.getWeekdayName(1);
        view.day2Label = LauncherUtils.getWeekdayName(2);
        view.day3Label = LauncherUtils.getWeekdayName(3);
        view.day4Label = LauncherUtils.getWeekdayName(4);
        int i = view.settings.getTempCurrent();
        // A "C" unit (case-insensitive) shows the values as stored. Any other unit passes each
        // value through clampSize first.
        if ("C".equalsIgnoreCase(view.unit)) {
            view.currentTemp = i + "°" + view.unit;
            view.highTemp = view.settings.getTempMax() + " ° " + view.unit;
            view.lowTemp = view.settings.getTempMin() + "° " + view.unit;
            // The range fields hold the midpoint of min and max. For example, min 4 and max 10
            // give "7°C".
            view.day1Range = ((view.settings.getDay1Min() + view.settings.getDay1Max()) / 2) + "°" + view.unit;
            view.day2Range = ((view.settings.getDay2Min() + view.settings.getDay2Max()) / 2) + "°" + view.unit;
            view.day3Range = ((view.settings.getDay3Min() + view.settings.getDay3Max()) / 2) + "°" + view.unit;
            view.day4Range = ((view.settings.getDay4Min() + view.settings.getDay4Max()) / 2) + "°" + view.unit;
        } else {
            view.currentTemp = LauncherUtils.clampSize(i) + "°" + view.unit;
            view.highTemp = LauncherUtils.clampSize(view.settings.getTempMax()) + " ° " + view.unit;
            view.lowTemp = LauncherUtils.clampSize(view.settings.getTempMin()) + "° " + view.unit;
            view.day1Range = LauncherUtils.clampSize((view.settings.getDay1Min() + view.settings.getDay1Max()) / 2) + "°" + view.unit;
            view.day2Range = LauncherUtils.clampSize((view.settings.getDay2Min() + view.settings.getDay2Max()) / 2) + "°" + view.unit;
            view.day3Range = LauncherUtils.clampSize((view.settings.getDay3Min() + view.settings.getDay3Max()) / 2) + "°" + view.unit;
            view.day4Range = LauncherUtils.clampSize((view.settings.getDay4Min() + view.settings.getDay4Max()) / 2) + "°" + view.unit;
        }
        // Every field is assigned before the redraw, so no frame mixes old and new values.
        view.invalidate();
    }

    public WeatherUpdater2(ForecastWidget widget) {
        view = widget;
    }
}
