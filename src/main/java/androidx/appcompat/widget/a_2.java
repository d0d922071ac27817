/*
 * Refreshes one of three clock widgets or a connectivity tile per run, chosen by kind: time, date
 * and battery text is written into the view's fields and invalidate then redraws it. Kinds 1 to 3
 * have branches; any other value sends the tile its radio states through
 * androidx.activity.l_2.sendStates.
 */
package androidx.appcompat.widget;

import android.text.format.DateFormat;

import androidx.activity.l_2;
import app.calendar.ClockBatteryWidget;
import app.controlcenter.ConnectivityTile2;
import app.drawer.LauncherUtils;
import app.widget.ArrowNavView;
import app.widget.DotClockView2;

/**
 * The delayed refresh a widget posts 350 ms after it is built and on each refresh call; kind picks
 * the widget, and a target of another class throws ClassCastException.
 */
public final class a_2 implements Runnable {
    public final Object target;
    public final int kind;

    public a_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                ClockBatteryWidget view = (ClockBatteryWidget) target;
                view.calendar.setTimeInMillis(System.currentTimeMillis());
                // The hour pattern follows the device setting; minutes always use two digits.
                view.label = DateFormat.is24HourFormat(view.context) ? "HH" : "hh";
                view.hour = (String) DateFormat.format(view.label, view.calendar);
                view.minute = (String) DateFormat.format("mm", view.calendar);
                view.weekday = LauncherUtils.formatCurrentDate("EEEE");
                view.month = LauncherUtils.formatCurrentDate("MMMM");
                view.day = LauncherUtils.getCurrentDay();
                // The cast truncates toward zero, so a reading of 87.9 shows as 87.
                view.batteryPercent = (int) LauncherUtils.getBatteryPercent(view.context);
                view.invalidate();
                break;
            }
            case 2: {
                DotClockView2 view = (DotClockView2) target;
                view.refreshTime();
                view.invalidate();
                break;
            }
            case 3: {
                ArrowNavView view = (ArrowNavView) target;
                // The calendar is moved to now before formatting; without it the hour and minute
                // would stay at the last time set.
                view.calendar.setTimeInMillis(System.currentTimeMillis());
                view.label5 = DateFormat.is24HourFormat(view.context) ? "HH" : "hh";
                view.leftText = (String) DateFormat.format(view.label5, view.calendar);
                view.rightText = (String) DateFormat.format("mm", view.calendar);
                view.invalidate();
                break;
            }
            default:
                // Reached for 0, 4 or any kind outside 1 to 3.
                l_2.sendStates((ConnectivityTile2) target);
                break;
        }
    }
}
