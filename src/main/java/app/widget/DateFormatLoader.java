package app.widget;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * A Runnable that gives the wrapped AnalogClockView6 its second, minute and hour formatters when
 * run: "ss", "mm" and two-digit 12-hour "hh" patterns in the device's default locale.
 */
public final class DateFormatLoader implements Runnable {
    public final AnalogClockView6 clock;

    public DateFormatLoader(AnalogClockView6 clock) {
        this.clock = clock;
    }

    @Override
    public final void run() {
        clock.secondFmt = new SimpleDateFormat("ss", Locale.getDefault());
        clock.minFmt = new SimpleDateFormat("mm", Locale.getDefault());
        clock.hourFmt = new SimpleDateFormat("hh", Locale.getDefault());
    }

}
