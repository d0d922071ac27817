/*
 * Refreshes a MonthCalendarView4's date state by writing the owner's fields directly: a fresh
 * Date, Calendar and "d"/"dd" formatters, todayLabel, and the full month name. It invalidates
 * early when todayLabel differs from the day formatted after setTime(now), and it always
 * invalidates at the end.
 */
package app.calendar;

import android.os.Handler;

import app.drawer.LauncherUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateRefreshTask implements Runnable {
    public final MonthCalendarView4 owner;

    @Override
    public final void run() {
        owner.now = new Date();
        owner.calendar = Calendar.getInstance();
        owner.dayFormat = new SimpleDateFormat("d", Locale.ENGLISH);
        owner.lastDayFormat = new SimpleDateFormat("dd", Locale.ENGLISH);
        owner.todayLabel = owner.dayFormat.format(owner.calendar.getTime());
        owner.calendar.setTime(owner.now);
        String newTodayLabel = owner.dayFormat.format(owner.calendar.getTime());
        String oldTodayLabel = owner.todayLabel;
        if (!(oldTodayLabel == null || oldTodayLabel.trim().equals(newTodayLabel.trim()))) {
            owner.invalidate();
        }
        owner.monthLabel = LauncherUtils.formatCurrentDate("MMMM");
        // Time formatters are created 500 ms later on the Looper of the thread running this task.
        new Handler().postDelayed(new TimeFormatInitTask(owner), 500L);
        owner.invalidate();
    }

    public DateRefreshTask(MonthCalendarView4 monthCalendarView4) {
        this.owner = monthCalendarView4;
    }
}
