package app.widget;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Gives AnalogClockView11 its hour ("hh", 01 to 12), minute and second formats in the default
 * locale.
 */
public final class AnalogClockFormatInitTask implements Runnable {
    public final AnalogClockView11 owner;

    @Override
    public final void run() {
        owner.hourFormat = new SimpleDateFormat("hh", Locale.getDefault());
        owner.minuteFormat = new SimpleDateFormat("mm", Locale.getDefault());
        owner.secondFormat = new SimpleDateFormat("ss", Locale.getDefault());
    }

    public AnalogClockFormatInitTask(AnalogClockView11 view) {
        owner = view;
    }
}
