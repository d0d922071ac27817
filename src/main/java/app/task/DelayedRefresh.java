/*
 * Runs one refresh step chosen by kind: 2 redraws an analog clock and schedules its seconds task,
 * 3 refills a date card's time and date strings, 4 passes a network toggle to l_2.sendStates, and
 * any other kind recomputes and animates a RAM widget's memory figures.
 */
package app.task;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.text.format.DateFormat;

import androidx.activity.l_2;
import app.controlcenter.NetworkToggleView;
import app.drawer.LauncherUtils;
import app.widget.AnalogClockView10;
import app.widget.DateCardView;
import app.widget.SecondsFormatInitTask;
import app.widget.ram.RamFreeUsedWidget;
import app.widget2.DualAnimationUpdater;

/**
 * The delayed refresh a widget posts 350 ms after it is built and on each refresh call; kind picks
 * the widget, and a target of another class throws ClassCastException.
 */
public final class DelayedRefresh implements Runnable {
    public final Object target;
    public final int kind;

    public DelayedRefresh(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2: {
                AnalogClockView10 view = (AnalogClockView10) target;
                // new Handler() binds to the calling thread's Looper, so the task runs 500 ms
                // later on the thread that runs this refresh.
                new Handler().postDelayed(new SecondsFormatInitTask(view), 500);
                view.invalidate();
                break;
            }
            case 3: {
                DateCardView view = (DateCardView) target;
                view.calendar.setTimeInMillis(System.currentTimeMillis());
                // The device's 24-hour setting picks HH or hh, so 14:05 gives an hour of "14" or
                // "02".
                view.hour = (String) DateFormat.format(DateFormat.is24HourFormat(view.context) ? "HH" : "hh", view.calendar);
                view.minute = (String) DateFormat.format("mm", view.calendar);
                view.day = LauncherUtils.formatCurrentDate("EEE").toUpperCase();
                view.date = LauncherUtils.getCurrentDay();
                view.month = LauncherUtils.formatCurrentDate("MMM").toUpperCase();
                view.invalidate();
                break;
            }
            case 4:
                l_2.sendStates((NetworkToggleView) target);
                break;
            default: {
                RamFreeUsedWidget view = (RamFreeUsedWidget) target;
                float total = LauncherUtils.getTotalMemory(view.context);
                float available = LauncherUtils.getAvailableMemory(view.context);
                // totalText holds the used amount, as in the preview ("75% . 3gb" of 4 GB).
                view.freeText = LauncherUtils.formatFileSize((long) available);
                view.totalText = LauncherUtils.formatFileSize((long) (total - available));
                // Percentages keep two decimals: total 3 GB with 1 GB free gives 33.33 free and
                // 66.67 used, while the ring animates from 0 to the unrounded 66.666... over 1000
                // ms.
                view.freePercent = Math.round(100.0 / total * available * 100) / 100.0;
                view.usedPercent = Math.round((100 - view.freePercent) * 100) / 100.0;
                view.usedAnimTarget = (float) (100 - 100.0 / total * available);
                ValueAnimator animator = ValueAnimator.ofFloat(0f, view.usedAnimTarget);
                animator.setDuration(1000);
                animator.addUpdateListener(new DualAnimationUpdater(view, 1));
                animator.start();
                view.invalidate();
                break;
            }
        }
    }
}
