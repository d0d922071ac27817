package weather;

import app.drawer.LauncherUtils;

/**
 * Fills WeatherWidget3's city and temperature strings from settings, then requests a redraw.
 */
public final class DetailUpdater implements Runnable {

    public final WeatherWidget3 widget;

    public DetailUpdater(WeatherWidget3 widget) {

        this.widget=widget;
    }

    @Override
    public void run() {
        int temp;

        widget.unit = widget.settings.getTempUnit();
        widget.city = widget.settings.getTempCity();

        temp = widget.settings.getTempCurrent();

        // Only a unit equal to "C", in any case, shows raw values. Otherwise all three values go
        // through LauncherUtils.clampSize.
        if ("C".equalsIgnoreCase(widget.unit)) {
            widget.currentTemp = temp+"" + (char) 0x00B0 + widget.unit;
            widget.maxTemp = widget.settings.getTempMax() +" "+ (char) 0x00B0;
            widget.minTemp = widget.settings.getTempMin() + "" + (char) 0x00B0;

        }
        else {
            widget.currentTemp = LauncherUtils.clampSize(temp) + "" + (char) 0x00B0 + widget.unit;
            widget.maxTemp = LauncherUtils.clampSize(widget.settings.getTempMax()) + " " + (char) 0x00B0 ;
            widget.minTemp = LauncherUtils.clampSize(widget.settings.getTempMin()) + "" + (char) 0x00B0;
        }
        widget.invalidate();
    }
}
