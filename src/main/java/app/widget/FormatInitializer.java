/*
 * Gives an AnalogClockView4 new hour, minute and second formatters in the default locale. The "hh"
 * pattern yields 12-hour values from 01 to 12, so noon formats as 12.
 */
package app.widget;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class FormatInitializer implements Runnable {

    public final AnalogClockView4 formatClock;

    public FormatInitializer(AnalogClockView4 formatClock) {
        this.formatClock = formatClock;
    }

    @Override
    public void run() {
        //Hours

        formatClock.hourFormat = new SimpleDateFormat("hh", Locale.getDefault());
        //Minutes

        formatClock.minuteFormat = new SimpleDateFormat("mm", Locale.getDefault());
        //Seconds

        formatClock.secondFormat = new SimpleDateFormat("ss", Locale.getDefault());
    }
}
