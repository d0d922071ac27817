package app.widget;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class DateFormatInitializer implements Runnable {
    public final AnalogClockView12 dateView;

    public DateFormatInitializer(AnalogClockView12 dateView) {
        this.dateView = dateView;
    }

    @Override
    public void run() {
        // hourFormat yields the 12-hour hour 01–12, minuteFormat minutes, and secondFormat seconds
        // 00–59, all parsed as ints by the view.
        this.dateView.hourFormat = new SimpleDateFormat("hh", Locale.getDefault());
        this.dateView.minuteFormat = new SimpleDateFormat("mm", Locale.getDefault());
        this.dateView.secondFormat = new SimpleDateFormat("ss", Locale.getDefault());
    }
}
