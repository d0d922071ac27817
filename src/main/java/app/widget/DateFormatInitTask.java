/*
 * Sets the clock's three DateFormat fields with the default locale, which lets
 * AnalogClockView.getSecondsInDegree start recomputing the angles; "hh" is the 12-hour field, 01
 * to 12.
 */
package app.widget;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class DateFormatInitTask implements Runnable {
    public final AnalogClockView clockView;

    public DateFormatInitTask(AnalogClockView clockView) {
        this.clockView = clockView;
    }

    @Override
    public final void run() {
        clockView.secondsFormat = new SimpleDateFormat("ss", Locale.getDefault());
        clockView.minutesFormat = new SimpleDateFormat("mm", Locale.getDefault());
        clockView.hoursFormat = new SimpleDateFormat("hh", Locale.getDefault());
    }
}
