/*
 * Counterpart of DateFormatInitTask for AnalogClockView2: sets its "ss" second, "mm" minute and
 * "hh" (01–12) hour formats with the default locale.
 */
package app.widget;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class SecondaryDateFormatInitTask implements Runnable {
    public final AnalogClockView2 owner;

    public SecondaryDateFormatInitTask(AnalogClockView2 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.secondFormat = new SimpleDateFormat("ss", Locale.getDefault());
        owner.minuteFormat = new SimpleDateFormat("mm", Locale.getDefault());
        owner.hourFormat = new SimpleDateFormat("hh", Locale.getDefault());
    }
}
