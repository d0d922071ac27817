/*
 * Copies the stored unit, city, condition and current temperature into a WeatherSummaryWidget's
 * fields, then invalidates the widget so its onDraw shows them.
 */
package weather;

import app.drawer.LauncherUtils;

// Loads the stored weather into a summary widget and redraws it.
public final class WeatherRefreshTask implements Runnable {
  public final WeatherSummaryWidget widget;

  public WeatherRefreshTask(WeatherSummaryWidget weatherSummaryWidget) {
    this.widget = weatherSummaryWidget;
  }

  @Override
  public final void run() {
    WeatherSummaryWidget weatherSummaryWidget = this.widget;
    weatherSummaryWidget.tempUnit = weatherSummaryWidget.prefs.getTempUnit();
    weatherSummaryWidget.city = weatherSummaryWidget.prefs.getTempCity();
    weatherSummaryWidget.condition = weatherSummaryWidget.prefs.getTempCondition();
    int tempCurrent = weatherSummaryWidget.prefs.getTempCurrent();
    // A unit of "C" in any case keeps the stored value, so 7 gives "7°C". Any other unit converts
    // the value with celsiusToFahrenheit first.
    if ("C".equalsIgnoreCase(weatherSummaryWidget.tempUnit)) {
      weatherSummaryWidget.currentTemp = tempCurrent + "°" + weatherSummaryWidget.tempUnit;
    } else {
      weatherSummaryWidget.currentTemp = LauncherUtils.celsiusToFahrenheit(tempCurrent) + "°" + weatherSummaryWidget.tempUnit;
    }
    this.widget.invalidate();
  }
}
