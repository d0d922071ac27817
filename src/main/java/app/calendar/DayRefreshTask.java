/*
 * Refreshes a MonthCalendarView3's date state by writing the owner's fields directly: a fresh
 * Date, Calendar and "d"/"dd" formatters, and today. It invalidates early if today differs from
 * the day formatted after setTime(now). It then stores the upper-cased short weekday, the day text
 * and the full month name, and always invalidates.
 */
package app.calendar;

import app.drawer.LauncherUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DayRefreshTask implements Runnable {
    public final MonthCalendarView3 owner;

    @Override
    public final void run() {
        owner.now = new Date();
        owner.calendar = Calendar.getInstance();
        owner.dayFormat = new SimpleDateFormat("d", Locale.ENGLISH);
        owner.dayOfMonthFormat = new SimpleDateFormat("dd", Locale.ENGLISH);
        owner.today = owner.dayFormat.format(owner.calendar.getTime());
        owner.calendar.setTime(owner.now);
        String newToday = owner.dayFormat.format(owner.calendar.getTime());
        String oldToday = owner.today;
        if (!(oldToday == null || oldToday.trim().equals(newToday.trim()))) {
            owner.invalidate();
        }
        owner.dayName = LauncherUtils.formatCurrentDate("EEE").toUpperCase();
        owner.dateNumber = LauncherUtils.getCurrentDay();
        owner.monthName = LauncherUtils.formatCurrentDate("MMMM");
        owner.invalidate();
    }

    public DayRefreshTask(MonthCalendarView3 monthCalendarView3) {
        this.owner = monthCalendarView3;
    }
}
