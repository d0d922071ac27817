/*
 * Sets MonthView's fillValue to today's day of the month and percent to that day's share of the
 * month's actual length, truncated by integer division, then invalidates the view so it redraws.
 */
package app.calendar;

import java.util.Calendar;

public final class MonthProgressRunnable implements Runnable {
    public final MonthView view;

    @Override
    public final void run(){
        MonthView monthView=this.view;
        Calendar calendar = Calendar.getInstance();
        monthView.fillValue = calendar.get(Calendar.DAY_OF_MONTH);
        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        monthView.percent = monthView.fillValue * 100 / maxDays;
        this.view.invalidate();
    }

    public MonthProgressRunnable(MonthView monthView) {
        this.view = monthView;
    }
}
