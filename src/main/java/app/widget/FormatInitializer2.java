/*
 * Gives an AnalogClockView5 its seconds, minutes and 12-hour formats in the default locale. "hh"
 * yields 01 to 12, so 15:07:09 formats as 03, 07 and 09.
 */
package app.widget;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class FormatInitializer2 implements Runnable {

    public final AnalogClockView5 view;

    public FormatInitializer2(AnalogClockView5 analogClockView) {
        this.view = analogClockView;
    }

    @Override
    public final void run() {
        // Each run replaces all three formats with new instances.
        this.view.secondsFormat = new SimpleDateFormat("ss", Locale.getDefault());
        this.view.minutesFormat = new SimpleDateFormat("mm", Locale.getDefault());
        this.view.hoursFormat = new SimpleDateFormat("hh", Locale.getDefault());
    }
}
