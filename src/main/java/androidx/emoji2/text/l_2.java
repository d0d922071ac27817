/*
 * Refreshes one of five widgets per run, picked by kind: a clock gets a further delayed task, a
 * date view its time, date and battery text, the uptime tile a self-repeating one-second tick, and
 * two storage bars their animations. Any kind other than 1 to 4 treats target as a
 * StorageBarView3. Invalidate after each update makes the view draw the new fields.
 */
package androidx.emoji2.text;

import android.os.Handler;
import android.os.SystemClock;
import android.text.format.DateFormat;

import app.drawer.LauncherUtils;
import app.home.ViewUtils;
import app.widget.AnalogClockView7;
import app.widget.ClockFormatLoader;
import app.widget.DateWidgetView;
import app.widget2.UptimeWidget;
import storage.widget.StorageBarView;
import storage.widget.StorageBarView3;

/**
 * The delayed refresh a widget posts 350 ms after it is built and on each refresh call; kind picks
 * the widget, and a target of another class throws ClassCastException.
 */
public final class l_2 implements Runnable {
    public final Object target;
    public final int kind;

    public l_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                AnalogClockView7 view = (AnalogClockView7) target;
                // The Handler binds to the calling thread's Looper, so ClockFormatLoader runs
                // there 500 ms later.
                new Handler().postDelayed(new ClockFormatLoader(view), 500);
                view.invalidate();
                break;
            }
            case 2: {
                DateWidgetView view = (DateWidgetView) target;
                view.calendar.setTimeInMillis(System.currentTimeMillis());
                // 12- or 24-hour hour text by the device setting; mm is always two digits.
                view.title = DateFormat.is24HourFormat(view.context) ? "HH" : "hh";
                view.hour = (String) DateFormat.format(view.title, view.calendar);
                view.minute = (String) DateFormat.format("mm", view.calendar);
                view.weekday = LauncherUtils.formatCurrentDate("EEEE");
                view.month = LauncherUtils.formatCurrentDate("MMMM");
                view.day = LauncherUtils.getCurrentDay();
                view.percent = (int) LauncherUtils.getBatteryPercent(view.context);
                view.invalidate();
                break;
            }
            case 3: {
                // The uptime tile's once-a-second tick, ended by a detach.
                UptimeWidget view = (UptimeWidget) target;
                if (view.detached) {
                    return;
                }
                // Same arithmetic as androidx.activity.l_2.setUptime: 1500 minutes give 1 day, 1
                // hour and 0 minutes.
                long minutes = SystemClock.elapsedRealtime() / 60000;
                view.uptimeDays = (int) (minutes / 1440);
                view.uptimeHours = (int) (minutes / 60 % 24);
                view.uptimeMinutes = String.valueOf(minutes % 60);
                view.invalidate();
                long now = SystemClock.uptimeMillis();
                // The next tick is posted on the uptimeMillis clock at the time
                // ViewUtils.computeOffset derives from now with a 1000 ms step; only the detached
                // check above stops it.
                view.handler.postAtTime(view.refreshTask, ViewUtils.computeOffset(now, 1000L, 1000L, now));
                break;
            }
            case 4: {
                StorageBarView view = (StorageBarView) target;
                view.startUsageAnimation();
                view.invalidate();
                break;
            }
            default: {
                StorageBarView3 view = (StorageBarView3) target;
                view.animateStorage();
                view.invalidate();
                break;
            }
        }
    }
}
