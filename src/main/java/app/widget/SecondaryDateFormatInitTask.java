package app.widget;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class SecondaryDateFormatInitTask implements Runnable {
    public final AnalogClockView2 owner;

    public SecondaryDateFormatInitTask(AnalogClockView2 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.secondsFormat = new SimpleDateFormat("ss", Locale.getDefault());
        owner.minutesFormat = new SimpleDateFormat("mm", Locale.getDefault());
        owner.hoursFormat = new SimpleDateFormat("hh", Locale.getDefault());
    }
}
