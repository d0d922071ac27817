/*
 * A Runnable that refreshes one widget, picked by a type code fixed when the task is built. Code 0
 * queues a DateFormatUpdater for an analog clock after 500 ms and redraws it. Code 1 refills an
 * info widget's time, date and battery fields. Code 2 re-arms a device-info widget's
 * once-per-second chain unless that widget is detached. Every other code refreshes a RAM widget's
 * memory figures.
 */
package app.widget;

import android.os.Handler;
import android.os.SystemClock;
import android.text.format.DateFormat;

import androidx.activity.l_2;
import app.drawer.LauncherUtils;
import app.home.ViewUtils;
import app.widget.ram.RamUsageWidget;
import app.widget2.DeviceInfoWidget2;
import launcher.editor.EditableIconView;

public final class ViewRefreshTask implements Runnable {
    public final EditableIconView view;
    /**
     * Selects both the cast and the refresh steps, so the view passed in must be of the class that
     * matches this code.
     */
    public final int type;

    public ViewRefreshTask(EditableIconView view, int refreshType) {
        this.view = view;
        type = refreshType;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (type == 0) {
            // If the view's class does not match the type code, this cast and the others below
            // throw ClassCastException.
            AnalogClockView8 analogClockView8 = (AnalogClockView8) view;
            new Handler().postDelayed(new DateFormatUpdater(analogClockView8), 500L);
            analogClockView8.invalidate();
        } else if (type == 1) {
            InfoWidgetView infoWidgetView = (InfoWidgetView) view;
            infoWidgetView.calendar.setTimeInMillis(System.currentTimeMillis());
            if (DateFormat.is24HourFormat(infoWidgetView.context)) {
                // subtitle holds the hour pattern, name receives the formatted hour and value the
                // two-digit minutes.
                infoWidgetView.subtitle = "HH";
            } else {
                infoWidgetView.subtitle = "hh";
            }
            infoWidgetView.name = (String) DateFormat.format(infoWidgetView.subtitle, infoWidgetView.calendar);
            infoWidgetView.value = (String) DateFormat.format("mm", infoWidgetView.calendar);
            infoWidgetView.weekday = LauncherUtils.formatCurrentDate("EEEE");
            infoWidgetView.month = LauncherUtils.formatCurrentDate("MMMM");
            infoWidgetView.day = LauncherUtils.getCurrentDay();
            infoWidgetView.percent = (int) LauncherUtils.getBatteryPercent(infoWidgetView.context);
            infoWidgetView.invalidate();
        } else if (type == 2) {
            DeviceInfoWidget2 deviceInfoWidget2 = (DeviceInfoWidget2) view;
            // A detached widget is neither redrawn nor rescheduled, so its chain stops here.
            if (deviceInfoWidget2.detached) {
                return;
            }
            new Handler().postDelayed(new l_2(deviceInfoWidget2, 3), 350L);
            deviceInfoWidget2.invalidate();
            long uptimeMillis = SystemClock.uptimeMillis();
            long computeOffset = ViewUtils.computeOffset(uptimeMillis, 1000L, 1000L, uptimeMillis);
            // The widget's uptimeUpdater is posted on its own handler, at a time on the uptime
            // clock.
            deviceInfoWidget2.handler.postAtTime(deviceInfoWidget2.uptimeUpdater, computeOffset);
        } else {
            // Every code other than 0, 1 and 2 lands here.
            RamUsageWidget ramUsageWidget = (RamUsageWidget) view;
            ramUsageWidget.refreshMemoryStats();
            ramUsageWidget.invalidate();
        }
    }
}
