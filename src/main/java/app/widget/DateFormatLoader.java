package app.widget;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class DateFormatLoader implements Runnable {
    public final ClockFaceModel clock;

    public DateFormatLoader(ClockFaceModel clock) {
        this.clock = clock;
    }

    @Override
    public final void run() {
        // Replaces all three formats using the default locale. "hh" is the 12-hour field, 01 to
        // 12.
        clock.secondFormat = new SimpleDateFormat("ss", Locale.getDefault());
        clock.minuteFormat = new SimpleDateFormat("mm", Locale.getDefault());
        clock.hourFormat = new SimpleDateFormat("hh", Locale.getDefault());
    }

}
