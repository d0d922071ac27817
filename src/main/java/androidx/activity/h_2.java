/*
 * Refreshes one of five widgets per run, selected by kind: clock views get fresh hour and minute
 * text or a further delayed task, the uptime and memory views get their figures, and any kind
 * other than 2 to 5 drives the signal view's repeating redraw. Fields are written on the view
 * first and invalidate comes last, so the next draw sees the new values.
 */
package androidx.activity;

import android.os.Handler;
import android.os.SystemClock;
import android.text.format.DateFormat;


import app.home.ViewUtils;
import app.meldebex.SignalStrengthView;
import app.widget.AnalogClockView5;
import app.widget.DigitClockWidget;
import app.widget.FormatInitializer2;
import app.widget2.UptimeWidget;
import storage.widget.MemoryInfoView;

/**
 * The delayed refresh a widget posts 350 ms after it is built and on each refresh call; kind picks
 * the widget, and a target of another class throws ClassCastException.
 */
public final class h_2 implements Runnable {
    public final Object target;
    public final int kind;

    public h_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2: {
                AnalogClockView5 view = (AnalogClockView5) target;
                // new Handler() binds to the calling thread's Looper, so FormatInitializer2 runs
                // on that thread 500 ms after this one.
                new Handler().postDelayed(new FormatInitializer2(view), 500);
                view.invalidate();
                break;
            }
            case 3: {
                DigitClockWidget view = (DigitClockWidget) target;
                view.calendar.setTimeInMillis(System.currentTimeMillis());
                // The hour pattern follows the device's 24-hour setting, read again on each run.
                view.caption = DateFormat.is24HourFormat(view.context) ? "HH" : "hh";
                // Both are two digits, one per tile: hours on the top row, minutes below.
                view.firstPreview = (String) DateFormat.format(view.caption, view.calendar);
                view.secondPreview = (String) DateFormat.format("mm", view.calendar);
                // Four characters, e.g. 09:41 gives "0941" and the tiles '0', '9', '4', '1';
                // glyphs[3] needs all four.
                view.glyphs = (view.firstPreview + view.secondPreview).toCharArray();
                view.topLeftDigit = String.valueOf(view.glyphs[0]);
                view.topRightDigit = String.valueOf(view.glyphs[1]);
                view.bottomLeftDigit = String.valueOf(view.glyphs[2]);
                view.bottomRightDigit = String.valueOf(view.glyphs[3]);
                view.invalidate();
                break;
            }
            case 4: {
                UptimeWidget view = (UptimeWidget) target;
                view.cpuCount = Runtime.getRuntime().availableProcessors();
                view.invalidate();
                break;
            }
            case 5: {
                MemoryInfoView view = (MemoryInfoView) target;
                view.animateStorage();
                view.invalidate();
                break;
            }
            default: {
                // The view's once-a-second redraw, ended by a detach.
                SignalStrengthView view = (SignalStrengthView) target;
                // Returning before the repost ends the chain; nothing posts refreshTask again once
                // detached is true.
                if (view.detached) {
                    return;
                }
                view.invalidate();
                long now = SystemClock.uptimeMillis();
                // postAtTime works on the uptimeMillis clock, which is why now is read from it;
                // the next run time comes from ViewUtils.computeOffset with a 1000 ms step.
                view.handler.postAtTime(view.refreshTask, ViewUtils.computeOffset(now, 1000L, 1000L, now));
                break;
            }
        }
    }
}
