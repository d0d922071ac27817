/*
 * Refreshes a DigitalClockView5's calendar to now, formats its hour and minute text, sets its
 * AM/PM text and invalidates it.
 */
package app.widget;

import android.text.format.DateFormat;

public final class TimeTextUpdater implements Runnable {
    public final DigitalClockView5 owner;

    @Override
    public final void run() {
        owner.calendar.setTimeInMillis(System.currentTimeMillis());
        // A 24-hour device gets "HH" and an empty AM/PM text. Otherwise "hh" plus the marker is
        // used, so 14:05 gives "02", "05" and the PM marker.
        if (DateFormat.is24HourFormat(owner.context)) {
            owner.hourPattern = "HH";
            owner.amPmText = "";
        } else {
            owner.hourPattern = "hh";
            owner.amPmText = (String) DateFormat.format("aa", owner.calendar);
        }
        owner.hourText = (String) DateFormat.format(owner.hourPattern, owner.calendar);
        owner.minuteText = (String) DateFormat.format("mm", owner.calendar);
        owner.invalidate();
    }

    public TimeTextUpdater(DigitalClockView5 view) {
        owner = view;
    }
}
