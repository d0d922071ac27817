package app.widget;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Here hourFormat gets "ss" and secondFormat gets "hh", so these field names differ from the
 * values they produce.
 */
public final class AnalogClockFormatInitTask implements Runnable {
    public final AnalogClockView11 owner;

    @Override
    public final void run() {
        owner.hourFormat = new SimpleDateFormat("ss", Locale.getDefault());
        owner.minuteFormat = new SimpleDateFormat("mm", Locale.getDefault());
        owner.secondFormat = new SimpleDateFormat("hh", Locale.getDefault());
    }

    public AnalogClockFormatInitTask(AnalogClockView11 view) {
        owner = view;
    }
}
