/*
 * Refreshes a DateFaceView's text fields from the current time, then requests a redraw. The hour
 * pattern stored in label3 is "HH" when the system uses 24-hour time and "hh" otherwise, so 3 pm
 * shows as 15 or 03. The day, month, weekday and year come from LauncherUtils.
 */
package app.widget;

import android.text.format.DateFormat;

import app.drawer.LauncherUtils;

public final class DigitalClockUpdater implements Runnable {

    public final DateFaceView clock;

    public DigitalClockUpdater(DateFaceView clock) {
        this.clock = clock;
    }

    @Override
    public void run() {
        clock.calendar.setTimeInMillis(System.currentTimeMillis());

        if (DateFormat.is24HourFormat(clock.context)) {
            clock.label3 = "HH";
        } else {
            clock.label3 = "hh";
        }

        clock.hourText = (String) DateFormat.format(clock.label3, clock.calendar);
        clock.minuteText = (String) DateFormat.format("mm", clock.calendar);
        clock.dayText = LauncherUtils.formatCurrentDate("dd");
        clock.monthText = LauncherUtils.formatCurrentDate("MMMM");
        clock.weekdayText = LauncherUtils.formatCurrentDate("EEEE");
        clock.yearText = LauncherUtils.getCurrentYear();

        clock.invalidate();
    }
}
