/*
 * Refreshes a DialWidget from saved settings: the unit, the city name (stored in the widget's
 * condition field) and the current reading, formatted as one string before a redraw is requested.
 */
package weather;

import app.drawer.LauncherUtils;

public final class DialUpdater implements Runnable {

    public final DialWidget widget;

    public DialUpdater(DialWidget widget) {

        this.widget=widget;
    }

    @Override
    public void run() {
        int temp;

        widget.unit = widget.settings.getTempUnit();
        widget.condition = widget.settings.getTempCity();

        temp = widget.settings.getTempCurrent();

        // The match ignores case. Other units pass through LauncherUtils.celsiusToFahrenheit.
        if ("C".equalsIgnoreCase(widget.unit)) {
            // With 7 stored and unit "c", the text becomes "7°c", keeping the unit as it was
            // stored.
            widget.temperatureText = temp+"" + (char) 0x00B0 + widget.unit;
            }
        else {
            widget.temperatureText = LauncherUtils.celsiusToFahrenheit(temp) + "" + (char) 0x00B0 + widget.unit;
        }
        widget.invalidate();
    }
}
