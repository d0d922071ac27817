/*
 * On each run, it sets the widget's calendar to the current time and derives all five display
 * strings. It invalidates only afterwards, so the next draw sees a matching set.
 */
package app.widget;

import app.drawer.LauncherUtils;

/**
 * Refreshes the date widget's clock and date strings from the current time and redraws it.
 */
public final class DigitalClockTicker implements Runnable {

    public final DateWidget clock;

    public DigitalClockTicker(final DateWidget clock) {
        this.clock = clock;
    }

    @Override
    public final void run() {
        clock.calendar.setTimeInMillis(System.currentTimeMillis());
        // The device's 24-hour setting is read from clock.context on every run: at 15:07, "HH"
        // gives "15" and "hh" gives "03".
        if (android.text.format.DateFormat.is24HourFormat(clock.context)) {
            clock.title = "HH";
        } else {
            clock.title = "hh";
        }
        clock.leftNumber = (String) android.text.format.DateFormat.format(clock.title, clock.calendar);
        clock.rightNumber = (String) android.text.format.DateFormat.format("mm", clock.calendar);
        // Day, month and weekday come from LauncherUtils.formatCurrentDate, not from
        // clock.calendar.
        clock.day = LauncherUtils.formatCurrentDate("dd");
        clock.month = LauncherUtils.formatCurrentDate("MMMM");
        clock.weekday = LauncherUtils.formatCurrentDate("EEEE");
        clock.invalidate();
    }
}
