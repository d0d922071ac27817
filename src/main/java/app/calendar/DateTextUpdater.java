package app.calendar;

import app.drawer.LauncherUtils;

/**
 * Sets the day with a leading zero ("05"), the lowercase month and the weekday, then redraws.
 */
public final class DateTextUpdater implements Runnable {

    public final MonthWidget2 view;

    public DateTextUpdater(MonthWidget2 v) {
        view = v;
    }

    @Override
    public void run() {
        view.dayText = LauncherUtils.formatCurrentDate("dd");
        view.monthText = LauncherUtils.formatCurrentDate("MMMM").toLowerCase();
        view.weekdayText = LauncherUtils.getWeekdayText();
        view.invalidate();
    }
}
