/*
 * A one-shot refresh for an AnalogClockView12. It schedules a DateFormatInitializer after 500 ms
 * to assign the hh/mm/ss formats. It then fills the date text and the weekday text from the "EEE"
 * pattern and redraws the view.
 */
package app.widget;

import app.drawer.LauncherUtils;

public final class DateRefresher implements Runnable {
    public final AnalogClockView12 dateView;

    public DateRefresher(AnalogClockView12 dateView) {
        this.dateView = dateView;
    }

    @Override
    public void run() {
        new android.os.Handler().postDelayed(new DateFormatInitializer(this.dateView), 500);
        this.dateView.dateText = LauncherUtils.getCurrentDay();
        this.dateView.weekdayText = LauncherUtils.formatCurrentDate("EEE");
        this.dateView.invalidate();
    }
}
