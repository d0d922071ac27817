/*
 * Refreshes a CalendarWidget2's date and time state each time it runs. It rebuilds the owner's
 * Date, Calendar and formatters, stores today's day of month and the month name, and calls
 * invalidate so the owner redraws with the new values.
 */
package app.calendar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.drawer.LauncherUtils;

public final class DateRefresher2 implements Runnable {

    public final CalendarWidget2 owner;

    @Override
    public final void run() {
        this.owner.today = new Date();
        this.owner.calendar = Calendar.getInstance();
        // The day formats are fixed to English, so the two day strings compared below are built
        // with the same digits.
        this.owner.dayFormat = new SimpleDateFormat("d", Locale.ENGLISH);
        this.owner.lastDayFormat = new SimpleDateFormat("dd", Locale.ENGLISH);
        this.owner.todayDay = this.owner.dayFormat.format(this.owner.calendar.getTime());
        this.owner.calendar.setTime(this.owner.today);
        String currentDay = this.owner.dayFormat.format(this.owner.calendar.getTime());
        CalendarWidget2 calendarWidget2 = this.owner;
        String previousDay = calendarWidget2.todayDay;
        if (previousDay != null && !previousDay.trim().equals(currentDay.trim())) {
            this.owner.invalidate();
        }
        // As set, hourFormat formats the 12-hour hour, minuteFormat formats minutes and
        // secondFormat formats seconds.
        this.owner.hourFormat = new SimpleDateFormat("hh", Locale.getDefault());
        this.owner.minuteFormat = new SimpleDateFormat("mm", Locale.getDefault());
        this.owner.secondFormat = new SimpleDateFormat("ss", Locale.getDefault());
        this.owner.monthName = LauncherUtils.formatCurrentDate("MMMM");
        // This second invalidate runs on every call, so the owner redraws whether or not the day
        // check above matched.
        this.owner.invalidate();
    }

    public DateRefresher2(CalendarWidget2 calendarWidget2) {
        this.owner = calendarWidget2;
    }
}
