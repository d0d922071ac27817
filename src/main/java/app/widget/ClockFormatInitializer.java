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
        // hourFormat receives the seconds pattern and secondFormat the 12-hour pattern. Readers
        // depend on the pattern, not the field name.
        clock.hourFormat = new SimpleDateFormat("ss", Locale.getDefault());
        clock.minuteFormat = new SimpleDateFormat("mm", Locale.getDefault());
        clock.secondFormat = new SimpleDateFormat("hh", Locale.getDefault());
    }
}
