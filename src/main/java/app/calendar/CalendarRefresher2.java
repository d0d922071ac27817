/*
 * Reads the current date and stores on a MonthWidget the "dd" day text, the "MMMM" month name, the
 * day of the year and the year's length in days. It then calls invalidate so the widget redraws
 * with them.
 */
package app.calendar;

import app.drawer.LauncherUtils;

import java.util.Calendar;

public final class CalendarRefresher2 implements Runnable {

        public final MonthWidget widget;

        public CalendarRefresher2(MonthWidget widget) {
            this.widget = widget;
        }

        @Override
        public final void run() {
            widget.dayNumber = LauncherUtils.formatCurrentDate("dd");
            widget.monthName = LauncherUtils.formatCurrentDate("MMMM");
            final Calendar calendar = Calendar.getInstance();
            widget.dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
            widget.totalDays = calendar.getActualMaximum(Calendar.DAY_OF_YEAR);
            widget.invalidate();
        }


    }
