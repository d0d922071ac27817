/*
 * Gives an AnalogClockView3 new SimpleDateFormat instances in the default locale on each run:
 * 12-hour "hh", minutes "mm" and seconds "ss".
 */
package app.widget;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class LegacyFormatInitializer implements Runnable {

    public final AnalogClockView3 clock;

    public LegacyFormatInitializer(AnalogClockView3 clock) {
        this.clock = clock;
    }

    @Override
    public void run() {
        //Hours
        clock.hourFormat = new SimpleDateFormat("hh", Locale.getDefault());
        //Minutes
        clock.minuteFormat = new SimpleDateFormat("mm", Locale.getDefault());
        //Seconds
        clock.secondFormat = new SimpleDateFormat("ss", Locale.getDefault());
    }
}
