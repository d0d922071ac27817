/*
 * Stores the share of the day elapsed, as a whole percent, in the view's percent field and then
 * invalidates the view.
 */
package app.widget;

import java.util.Calendar;
import java.util.Objects;

public final class DayProgressUpdateTask implements Runnable {
    public final DayProgressView dayProgressView;

    public DayProgressUpdateTask(DayProgressView dayProgressView) {
        this.dayProgressView = dayProgressView;
    }

    @Override
    public final void run() {
        DayProgressView view = this.dayProgressView;
        Objects.requireNonNull(view);
        Calendar calendar = Calendar.getInstance();
        // Fields 11 and 12 are HOUR_OF_DAY and MINUTE. 18:00 gives 1080 * 100 / 1440 = 75, and
        // integer division keeps 23:59 at 99.
        int elapsedMinutes = calendar.get(11) * 60;
        int currentMinute = calendar.get(12);
        view.percent = (currentMinute + elapsedMinutes) * 100 / 1440;
        this.dayProgressView.invalidate();
    }
}
