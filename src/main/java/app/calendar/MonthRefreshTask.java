/*
 * Refreshes a CalendarIcon's date fields from the clock when run. It replaces the icon's Date,
 * Calendar and English day formatters and stores today's day number, then sets the month name
 * ("MMMM"), short weekday ("EE") and day from LauncherUtils before invalidating it.
 */
package app.calendar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.drawer.LauncherUtils;

public final class MonthRefreshTask implements Runnable {
    public final CalendarIcon widget;

    public MonthRefreshTask(CalendarIcon view) {
        this.widget = view;
    }

    @Override
    public void run() {
        widget.now = new Date();
        widget.calendar = Calendar.getInstance();
        widget.dayFormat = new SimpleDateFormat("d", Locale.ENGLISH);
        widget.monthDayFormat = new SimpleDateFormat("dd", Locale.ENGLISH);
        widget.todayText = widget.dayFormat.format(widget.calendar.getTime());
        widget.calendar.setTime(widget.now);
        String currentDay = widget.dayFormat.format(widget.calendar.getTime());
        // A mismatch between the two day strings requests an extra invalidate before the fields
        // below are set.
        if (widget.todayText != null && !widget.todayText.trim().equals(currentDay.trim())) {
            widget.invalidate();
        }
        widget.date = LauncherUtils.formatCurrentDate("MMMM");
        widget.dateStr = LauncherUtils.formatCurrentDate("EE");
        widget.dateNum = LauncherUtils.getCurrentDay();
        widget.invalidate();
    }
}
