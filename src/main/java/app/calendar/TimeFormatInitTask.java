/*
 * Gives a MonthCalendarView4 its hour, minute and second formatters, using the device's default
 * locale and 12-hour "hh" hours; DateRefreshTask posts this task 500 ms after its own run.
 */
package app.calendar;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class TimeFormatInitTask implements Runnable {
    public final MonthCalendarView4 owner;

    @Override
    public final void run() {
        owner.hourFormat = new SimpleDateFormat("hh", Locale.getDefault());
        owner.minuteFormat = new SimpleDateFormat("mm", Locale.getDefault());
        owner.secondFormat = new SimpleDateFormat("ss", Locale.getDefault());
    }

    public TimeFormatInitTask(MonthCalendarView4 monthCalendarView4) {
        this.owner = monthCalendarView4;
    }
}
