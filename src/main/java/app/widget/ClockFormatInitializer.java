/*
 * Gives a ClockWidget its hour, minute and second formatters when run. Each is built for the
 * default locale as it stands at the moment run executes.
 */
package app.widget;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class ClockFormatInitializer implements Runnable {
    public final ClockWidget clock;

    public ClockFormatInitializer(final ClockWidget clock) {
        this.clock = clock;
    }

    @Override
    public final void run() {
        // hourFormat receives the 12-hour pattern and secondFormat the seconds pattern.
        clock.hourFormat = new SimpleDateFormat("hh", Locale.getDefault());
        clock.minuteFormat = new SimpleDateFormat("mm", Locale.getDefault());
        clock.secondFormat = new SimpleDateFormat("ss", Locale.getDefault());
    }
}
