/*
 * Sets WeekView.percent to DAY_OF_WEEK (Sunday 1 to Saturday 7) times 100 over 7, so Wednesday
 * gives 57, then redraws it.
 */
package app.calendar;

import java.util.Calendar;

public final class WeekRefresher implements Runnable {
    public final WeekView view;

    public WeekRefresher(WeekView weekView) {
        this.view = weekView;
    }

    @Override
    public final void run() {
        this.view.percent = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) * 100) / 7;
        this.view.invalidate();
    }
}
