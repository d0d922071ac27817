package app.calendar;

import app.drawer.LauncherUtils;

/**
 * Sets the day with a leading zero ("05"), the lowercase month and the year, then redraws.
 */
public final class DateTextUpdater implements Runnable {

    public final DateLabelView view;

    public DateTextUpdater(DateLabelView v) {
        view = v;
    }

    @Override
    public void run() {
        view.day = LauncherUtils.formatCurrentDate("dd");
        view.month = LauncherUtils.formatCurrentDate("MMMM").toLowerCase();
        view.year = LauncherUtils.getCurrentYear();
        view.invalidate();
    }
}
