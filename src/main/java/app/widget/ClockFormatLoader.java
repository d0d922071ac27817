package app.widget;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * A Runnable that gives the wrapped AnalogClockView7 its hour, minute and second formatters when
 * run: two-digit 12-hour "hh", "mm" and "ss" patterns in the device's default locale.
 */
public final class ClockFormatLoader implements Runnable {
    public final AnalogClockView7 clock;

    public ClockFormatLoader(AnalogClockView7 clock) {
        this.clock = clock;
    }

    @Override
    public final void run() {
        clock.hourFormat = new SimpleDateFormat("hh", Locale.getDefault());
        clock.minuteFormat = new SimpleDateFormat("mm", Locale.getDefault());
        clock.secondFormat = new SimpleDateFormat("ss", Locale.getDefault());
    }

}
