/*
 * Refreshes a CalendarWidget6's date state: it rebuilds the date, the calendar and the day
 * formats, and redraws early if the day number changed while it ran. It then stores the full
 * weekday name, the text from LauncherUtils.getCurrentDay and the full month name before
 * redrawing.
 */
package app.calendar;

import app.drawer.LauncherUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class ClockRefreshTask implements Runnable {
    public final CalendarWidget6 owner;

    public ClockRefreshTask(CalendarWidget6 widget) {
        this.owner = widget;
    }

    @Override
    public final void run() {
        this.owner.currentDate = new Date();
        this.owner.calendar = Calendar.getInstance();
        this.owner.dayFormat = new SimpleDateFormat("d", Locale.ENGLISH);
        this.owner.dayNumberFormat = new SimpleDateFormat("dd", Locale.ENGLISH);
        // todayNumber comes from the fresh calendar before it is set to currentDate, so the
        // trimmed strings differ only if the day rolled over in between.
        this.owner.todayNumber = this.owner.dayFormat.format(this.owner.calendar.getTime());
        this.owner.calendar.setTime(this.owner.currentDate);
        String temp = this.owner.dayFormat.format(this.owner.calendar.getTime());
        if (this.owner.todayNumber != null && !this.owner.todayNumber.trim().equals(temp.trim())) {
            this.owner.invalidate();
        }
        this.owner.dayName = LauncherUtils.formatCurrentDate("EEEE");
        this.owner.dateText = LauncherUtils.getCurrentDay();
        this.owner.monthName = LauncherUtils.formatCurrentDate("MMMM");
        this.owner.invalidate();
    }
}
