/*
 * Builds the two-digit second, minute and 12-hour ("hh", 01-12) formatters that
 * AnalogClockView9.getSecondsInDegree needs before it can update its angles.
 */
package app.widget;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class FormatInitTask implements Runnable {
    public final AnalogClockView9 view;
    public FormatInitTask(AnalogClockView9 view) {
        this.view = view;
    }
    @Override
    public final void run() {
        view.secondFormat = new SimpleDateFormat("ss", Locale.getDefault());
        view.minuteFormat = new SimpleDateFormat("mm", Locale.getDefault());
        view.hourFormat = new SimpleDateFormat("hh", Locale.getDefault());
    }
}
