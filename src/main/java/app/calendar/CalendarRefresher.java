/*
 * Refreshes a CalendarIconView: it gives the view a new Date, Calendar and English day formats,
 * stores the day of month without a leading zero (e.g. "5") and the full month name, then requests
 * a redraw.
 */
package app.calendar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.drawer.LauncherUtils;

public final class CalendarRefresher implements Runnable {

    public final CalendarIconView view;

    public CalendarRefresher(CalendarIconView v) {
        view = v;
    }

    @Override
    public void run() {
        view.date = new Date();
        view.calendar = Calendar.getInstance();
        view.monthFormat = new SimpleDateFormat("d", Locale.ENGLISH);
        view.dateFormat = new SimpleDateFormat( "dd", Locale.ENGLISH);
        view.day = view.monthFormat.format(view.calendar.getTime());
        view.calendar.setTime(view.date);
        String m = view.monthFormat.format(view.calendar.getTime());
        String n = view.day;
        if(n != null && (!n.trim().equals(m.trim())))
            view.invalidate();
        view.monthTitle = LauncherUtils.formatCurrentDate("MMMM");
        // This redraw runs whether or not the day check above found a change, so the new month
        // title is shown.
        view.invalidate();
    }
}
