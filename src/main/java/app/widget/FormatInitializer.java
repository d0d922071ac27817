package app.widget;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Formatters are built with the default locale when this runs. A locale change afterwards is not
 * picked up until it runs again.
 */
public final class FormatInitializer implements Runnable {

    public final AnalogClockView4 formatClock;

    public FormatInitializer(AnalogClockView4 formatClock) {
        this.formatClock = formatClock;
    }

    @Override
    public void run() {
        //Seconds

        formatClock.hourFormat = new SimpleDateFormat("ss", Locale.getDefault());
        //Minutes

        formatClock.minuteFormat = new SimpleDateFormat("mm", Locale.getDefault());
        //Hours

        formatClock.secondFormat = new SimpleDateFormat("hh", Locale.getDefault());
    }
}
