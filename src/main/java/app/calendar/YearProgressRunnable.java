/*
 * Loads the current year text, today's day of the year and its truncated percentage into a
 * YearProgressView, then invalidates it so onDraw shows them.
 */
package app.calendar;

import app.drawer.LauncherUtils;

import java.util.Calendar;

public final class YearProgressRunnable implements Runnable {
    public final YearProgressView view;

    @Override
    public final void run(){
        YearProgressView view=this.view;
        view.textValue = LauncherUtils.getCurrentYear();
        Calendar calendar = Calendar.getInstance();
        view.dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_YEAR);
        // Day 62 of a 365-day year gives 6200/365 = 16.
        view.percentOfYear = view.dayOfYear*100/maxDays;
        this.view.invalidate();
    }

    public YearProgressRunnable(YearProgressView yearProgressView){
        this.view = yearProgressView;
    }
}
