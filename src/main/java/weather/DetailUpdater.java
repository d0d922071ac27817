/*
 * Copies the saved temperature unit, city and current, high and low readings from the widget's
 * prefs into its display strings, then asks the widget to redraw. Because it is a Runnable,
 * callers can post it to a handler or run it directly.
 */
package weather;

import app.drawer.LauncherUtils;

public final class DetailUpdater implements Runnable {

    public final WeatherWidget3 widget;

    public DetailUpdater(WeatherWidget3 widget) {

        this.widget=widget;
    }

    @Override
    public void run() {
        int temp;

        widget.tempUnit = widget.prefs.getTempUnit();
        widget.cityName = widget.prefs.getTempCity();

        temp = widget.prefs.getTempCurrent();

        // Only a unit equal to "C", in any case, shows raw values. Otherwise all three values go
        // through LauncherUtils.celsiusToFahrenheit.
        if ("C".equalsIgnoreCase(widget.tempUnit)) {
            // Only the current reading carries the unit letter: temp 7 with unit "C" becomes
            // "7°C". The high gets a space before its degree sign and the low gets none.
            widget.currentTemp = temp+"" + (char) 0x00B0 + widget.tempUnit;
            widget.maxTemp = widget.prefs.getTempMax() +" "+ (char) 0x00B0;
            widget.minTemp = widget.prefs.getTempMin() + "" + (char) 0x00B0;

        }
        else {
            widget.currentTemp = LauncherUtils.celsiusToFahrenheit(temp) + "" + (char) 0x00B0 + widget.tempUnit;
            widget.maxTemp = LauncherUtils.celsiusToFahrenheit(widget.prefs.getTempMax()) + " " + (char) 0x00B0 ;
            widget.minTemp = LauncherUtils.celsiusToFahrenheit(widget.prefs.getTempMin()) + "" + (char) 0x00B0;
        }
        widget.invalidate();
    }
}
