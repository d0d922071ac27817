package tasks;

import android.os.Handler;
import android.text.format.DateFormat;

import androidx.activity.l_2;
import app.controlcenter.NetworkInfoTile2;
import app.drawer.LauncherUtils;
import app.widget.AnalogClockView6;
import app.widget.CityClockView;
import app.widget.DateFormatLoader;
import storage.widget.StorageBarView2;
import weather.SunWidget;

/**
 * The delayed refresh a widget posts 350 ms after it is built and on each refresh call; kind picks
 * the widget, and a target of another class throws ClassCastException.
 */
public final class DelayedRedraw implements Runnable {
    public final Object target;
    public final int kind;

    public DelayedRedraw(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 4: {
                AnalogClockView6 view = (AnalogClockView6) target;
                new Handler().postDelayed(new DateFormatLoader(view), 500);
                view.invalidate();
                break;
            }
            case 5: {
                CityClockView view = (CityClockView) target;
                view.calendar.setTimeInMillis(System.currentTimeMillis());
                view.hours = (String) DateFormat.format(DateFormat.is24HourFormat(view.context) ? "HH" : "hh", view.calendar);
                view.minutes = (String) DateFormat.format("mm", view.calendar);
                view.dayName = LauncherUtils.formatCurrentDate("EEE").toUpperCase();
                view.dayOfMonth = LauncherUtils.getCurrentDay();
                view.monthName = LauncherUtils.formatCurrentDate("MMM").toUpperCase();
                // The stored weather city is the only city the settings hold.
                view.cityName = view.colorPalette.getTempCity();
                view.invalidate();
                break;
            }
            case 6: {
                StorageBarView2 view = (StorageBarView2) target;
                view.startAnimation();
                view.invalidate();
                break;
            }
            case 7:
                l_2.sendStates((NetworkInfoTile2) target);
                break;
            default: {
                SunWidget view = (SunWidget) target;
                view.unit = view.settings.getTempUnit();
                int temp = view.settings.getTempCurrent();
                // Celsius shows the stored value; other units go through LauncherUtils.celsiusToFahrenheit,
                // as the weather tile of TaskRunnable does.
                view.temperatureText = ("C".equalsIgnoreCase(view.unit) ? temp : LauncherUtils.celsiusToFahrenheit(temp)) + "\u00b0" + view.unit;
                view.invalidate();
                break;
            }
        }
    }
}
