/*
 * Refreshes one widget per run: kind picks the view class target is cast to, the run writes fresh
 * date, time or memory figures into that view's public fields, and invalidate then makes the view
 * redraw from them. The instance keeps no state beyond target and kind, so the same one can be
 * posted again for each refresh. Kind 7 sets no fields here and passes its tile to
 * androidx.activity.l_2.sendStates instead.
 */
package androidx.activity;

import android.animation.ValueAnimator;
import android.text.format.DateFormat;

import app.calendar.WeekdayDotsWidget;
import app.controlcenter.NetworkStatusTile;
import app.drawer.LauncherUtils;
import app.widget.DotClockView;
import app.widget.WordClockView;
import app.widget.ram.RamDonutWidget;
import storage.widget.MemoryUsageView;

/**
 * The delayed refresh a widget posts 350 ms after it is built and on each refresh call; kind picks
 * the widget, and a target of another class throws ClassCastException.
 */
public final class d_2 implements Runnable {
    /**
     * Indexed by the hour modulo 12, so index 0 must stay "Twelve"; the twelve entries cover every
     * result of % 12.
     */
    public static final String[] HOUR_WORDS = {"Twelve", "One", "Two", "Three", "Four", "Five", "Six",
            "Seven", "Eight", "Nine", "Ten", "Eleven"};

    public final Object target;
    public final int kind;

    public d_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Only 2, 3, 4, 6 and 7 have their own branch; every other value, such as 0, 1 or 5, falls
        // to default and treats target as a RamDonutWidget.
        switch (kind) {
            case 2: {
                WeekdayDotsWidget view = (WeekdayDotsWidget) target;
                view.monthText = LauncherUtils.formatCurrentDate("MM");
                view.todayText = LauncherUtils.formatCurrentDate("dd");
                view.yearText = LauncherUtils.formatCurrentDate("yyyy");
                view.weekdayText = LauncherUtils.formatCurrentDate("EEEE");
                // Holds the month's characters only, e.g. "03" gives '0' and '3'.
                view.digitChars = view.monthText.toCharArray();
                // Columns 0-1 take the month, 2-3 the day and 4-7 the year, as in the preview.
                String d = view.monthText + view.todayText + view.yearText;
                // d needs at least eight characters; a shorter one makes substring throw
                // StringIndexOutOfBoundsException before invalidate runs.
                view.digit0Text = d.substring(0, 1);
                view.digit1Text = d.substring(1, 2);
                view.digit2Text = d.substring(2, 3);
                view.digit3Text = d.substring(3, 4);
                view.digit4Text = d.substring(4, 5);
                view.digit5Text = d.substring(5, 6);
                view.digit6Text = d.substring(6, 7);
                view.digit7Text = d.substring(7, 8);
                // Subtracting '0' turns each digit character into its value, e.g. '7' gives 7.
                view.dotPattern0 = d.charAt(0) - '0';
                view.dotPattern1 = d.charAt(1) - '0';
                view.dotPattern2 = d.charAt(2) - '0';
                view.dotPattern3 = d.charAt(3) - '0';
                view.dotPattern4 = d.charAt(4) - '0';
                view.dotPattern5 = d.charAt(5) - '0';
                view.dotPattern6 = d.charAt(6) - '0';
                view.dotPattern7 = d.charAt(7) - '0';
                view.invalidate();
                break;
            }
            case 3: {
                DotClockView view = (DotClockView) target;
                view.updateTime();
                view.invalidate();
                break;
            }
            case 4: {
                WordClockView view = (WordClockView) target;
                view.calendar.setTimeInMillis(System.currentTimeMillis());
                // Always the 12-hour pattern, whatever the device's 24-hour setting, so 15:20
                // formats as "03", parses to 3 and picks "Three".
                view.label4 = "hh";
                // "hh" gives 01 to 12; 12 is the first word.
                view.wordText = HOUR_WORDS[Integer.parseInt((String) DateFormat.format(view.label4, view.calendar)) % 12];
                view.invalidate();
                break;
            }
            case 6: {
                MemoryUsageView view = (MemoryUsageView) target;
                view.startAnimation();
                view.invalidate();
                break;
            }
            case 7:
                l_2.sendStates((NetworkStatusTile) target);
                break;
            default: {
                RamDonutWidget view = (RamDonutWidget) target;
                float total = LauncherUtils.getTotalMemory(view.context);
                float available = LauncherUtils.getAvailableMemory(view.context);
                // Percent of memory in use: with total 8 and available 2, 100 - 100 / 8 * 2 gives
                // 75, animated up from 0 over one second.
                ValueAnimator animator = ValueAnimator.ofFloat(0f, 100f - 100f / total * available);
                animator.setDuration(1000);
                animator.addUpdateListener(a -> {
                    // Times 3.6 maps 0 to 100 percent onto 0 to 360 degrees, so 75 becomes a 270
                    // degree sweep.
                    view.sweepAngle = (float) a.getAnimatedValue() * 3.6f;
                    view.invalidate();
                });
                animator.start();
                // Draws the view at once, before the animator's first frame arrives.
                view.invalidate();
                break;
            }
        }
    }
}
