/*
 * Refills a DateCardView's day number, full month name, weekday name and year from the current
 * date, then calls invalidate so it redraws them.
 */
package app.calendar;

import app.drawer.LauncherUtils;

import java.util.Objects;

public final class TextRefresher implements Runnable {

    public final DateCardView owner;

    @Override
    public final void run() {
        DateCardView dateCardView = this.owner;
        // A null owner fails here with NullPointerException before any field is written.
        Objects.requireNonNull(dateCardView);
        dateCardView.dayNumber = LauncherUtils.formatCurrentDate("dd");
        dateCardView.monthName = LauncherUtils.formatCurrentDate("MMMM");
        dateCardView.weekdayName = LauncherUtils.formatCurrentDate("EEEE");
        dateCardView.yearText = LauncherUtils.getCurrentYear();
        this.owner.invalidate();
    }

    public TextRefresher(DateCardView calendarViews) {
        this.owner = calendarViews;
    }
}
