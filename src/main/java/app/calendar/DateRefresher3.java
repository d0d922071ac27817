/*
 * Refreshes a CalendarWidget5's date fields and weekday and day labels from the clock, then
 * invalidates it so the view redraws with them.
 */
package app.calendar;

import app.drawer.LauncherUtils;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateRefresher3 implements Runnable {
    public final CalendarWidget5 view;

    @Override
    public final void run() {
        this.view.now = new Date();
        this.view.calendar = Calendar.getInstance();
        this.view.dayFormat = new SimpleDateFormat("d", Locale.ENGLISH);
        this.view.dayOfMonthFormat = new SimpleDateFormat("dd", Locale.ENGLISH);
        this.view.today = this.view.dayFormat.format(this.view.calendar.getTime());
        this.view.calendar.setTime(this.view.now);
        String currentDay = this.view.dayFormat.format(this.view.calendar.getTime());
        // today comes from the new Calendar and currentDay from now, read moments apart, so the
        // two differ only when midnight passes between those reads.
        if (view.today != null && !this.view.today.trim().equals(currentDay.trim())) {
            this.view.invalidate();
        }
        this.view.weekdayLabel = LauncherUtils.formatCurrentDate("EEE");
        this.view.dayLabel = LauncherUtils.getCurrentDay();
        // Always redraws at the end, so the new labels show even when the day check above did not
        // redraw.
        this.view.invalidate();
    }

    public DateRefresher3(CalendarWidget5 calendarWidget) {
        this.view = calendarWidget;
    }
}
