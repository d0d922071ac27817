package weather;

import app.drawer.LauncherUtils;

/**
 * Copies stored weather values from prefs into a CompactWeatherWidget and requests a redraw. For
 * any unit other than "C", the numbers pass through LauncherUtils.celsiusToFahrenheit first. The unit
 * comparison ignores case.
 */
public final class WeatherTextRefresher implements Runnable

{
    public final CompactWeatherWidget widget;

    @Override
    public final void run() {
        CompactWeatherWidget widget = this.widget;
        widget.unit = widget.prefs.getTempUnit();
        widget.city = widget.prefs.getTempCity();
        widget.condition = widget.prefs.getTempCondition();
        int curr = widget.prefs.getTempCurrent();

        if ("C".equalsIgnoreCase(widget.unit)) {
            widget.currentTemp = curr + "°" + widget.unit;
            widget.highTemp = widget.prefs.getTempMax() + " °" + widget.unit;
            widget.lowTemp = widget.prefs.getTempMin() + "° " + widget.unit;
        } else {
            widget.currentTemp = LauncherUtils.celsiusToFahrenheit(curr) + "°" + widget.unit;
            widget.highTemp = LauncherUtils.celsiusToFahrenheit(widget.prefs.getTempMax()) + " °" + widget.unit;
            widget.lowTemp = LauncherUtils.celsiusToFahrenheit(widget.prefs.getTempMin()) + "° " + widget.unit;
        }
        // Only one invalidate runs, after all fields are assigned.
        widget.invalidate();
    }

    public WeatherTextRefresher(CompactWeatherWidget widget) {
        this.widget = widget;
    }
}
