/*
 * A one-shot task for an AnalogClockView11. It posts an AnalogClockFormatInitTask for the same
 * view after 500 ms, sets the view's AM/PM marker from the current time and the device's
 * 12/24-hour setting, and then redraws the view. It does not repost itself.
 */
package app.widget;

public final class ClockTicker implements Runnable {
    public final AnalogClockView11 clockView;

    public ClockTicker(AnalogClockView11 analogClockView11) {
        this.clockView = analogClockView11;
    }

    @Override
    public void run() {
        new android.os.Handler().postDelayed(new AnalogClockFormatInitTask(this.clockView), 500);
        this.clockView.calendar.setTimeInMillis(System.currentTimeMillis());

        if (android.text.format.DateFormat.is24HourFormat(this.clockView.context)) {
            clockView.amPm = "";
        } else {
            // The "aa" pattern yields the AM/PM marker; in 24-hour mode the marker is emptied so
            // that nothing is drawn.
            clockView.amPm = (String) android.text.format.DateFormat.format("aa", clockView.calendar);
        }
        this.clockView.invalidate();
    }
}
