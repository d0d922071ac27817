/*
 * Replaces the host clock view's second, minute and hour formatters with new SimpleDateFormat
 * instances for the current default locale each time it runs.
 */
package app.widget;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class DateFormatUpdater implements Runnable {

    public final AnalogClockView8 host;

    @Override
    public final void run() {
        // AnalogClockView8 reads the seconds through secondsFormat and the minutes through
        // minutesFormat.
        host.secondsFormat = new SimpleDateFormat("ss", Locale.getDefault());
        host.minutesFormat = new SimpleDateFormat("mm", Locale.getDefault());
        // "hh" gives 12-hour hours, 01 to 12.
        host.hourFormat = new SimpleDateFormat("hh", Locale.getDefault());
    }

    public DateFormatUpdater(AnalogClockView8 host) {
        this.host = host;
    }
}
