/*
 * Sets a TextClockView's second, minute and 12-hour hour formats in the default locale. While any
 * of them is null, its getSecondsInDegree leaves the hand angles unchanged.
 */
package app.widget;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class MinuteFormatInitTask implements Runnable {
    public final TextClockView owner;

    @Override
    public final void run() {
        owner.secondFormat = new SimpleDateFormat("ss", Locale.getDefault());
        owner.minuteFormat = new SimpleDateFormat("mm", Locale.getDefault());
        owner.hourFormat = new SimpleDateFormat("hh", Locale.getDefault());
    }

    public MinuteFormatInitTask(TextClockView view) {
        owner = view;
    }
}
