/*
 * Refreshes a MonthCalendarView5's date state: it rebuilds the date, the calendar and both day
 * formats, redraws early if the day number changed while it ran, then stores the full month name
 * and redraws again.
 */
package app.calendar;

import app.drawer.LauncherUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class CalendarRefreshTask implements Runnable {
    public final MonthCalendarView5 owner;

    public CalendarRefreshTask(MonthCalendarView5 widget) {
        this.owner = widget;
    }

    @Override
    public final void run() {
        this.owner.today = new Date();
        this.owner.calendar = Calendar.getInstance();
        this.owner.dayFormat = new SimpleDateFormat("d", Locale.ENGLISH);
        this.owner.dayNumberFormat = new SimpleDateFormat("dd", Locale.ENGLISH);
        // todayText is formatted from the fresh calendar before that calendar is set to today, so
        // the two trimmed strings differ only if the day rolled over in between.
        this.owner.todayText = this.owner.dayFormat.format(this.owner.calendar.getTime());
        this.owner.calendar.setTime(this.owner.today);
        String temp = this.owner.dayFormat.format(this.owner.calendar.getTime());
        if (this.owner.todayText != null && !this.owner.todayText.trim().equals(temp.trim())) {
            this.owner.invalidate();
        }
        this.owner.monthName = LauncherUtils.formatCurrentDate("MMMM");
        this.owner.invalidate();
    }
}
