/*
 * Refreshes DigitalClockView2's hour and minute strings from the current time, then redraws it.
 * The view posts this 350 ms after construction and after each onReset.
 */
package app.widget;

import android.text.format.DateFormat;

public final class DigitalClockUpdater2 implements Runnable {

    public final DigitalClockView2 view;

    public DigitalClockUpdater2(DigitalClockView2 digitalClockView) {
        this.view = digitalClockView;
    }

    @Override
    public final void run() {
        DigitalClockView2 view = this.view;
        view.calendar.setTimeInMillis(System.currentTimeMillis());
        // The system 24-hour setting chooses "HH" (00–23) or "hh" (01–12). For example, 15:07
        // gives "15" or "03", and minutes always have two digits.
        if (DateFormat.is24HourFormat(view.appContext)) {
            view.hourPattern = "HH";
        } else {
            view.hourPattern = "hh";
        }
        view.hourText = (String) DateFormat.format(view.hourPattern, view.calendar);
        view.minuteText = (String) DateFormat.format("mm", view.calendar);
        this.view.invalidate();
    }
}
