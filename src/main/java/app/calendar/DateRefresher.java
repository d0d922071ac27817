/*
 * Refreshes a CalendarWidget's date fields. It stores the current Date and Calendar, builds
 * fixed-English "d" and "dd" formatters, records today's day number, sets the month name and year
 * from LauncherUtils, and invalidates the widget so it redraws.
 */
package app.calendar;

import app.drawer.LauncherUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateRefresher implements Runnable
{
  public final CalendarWidget target;

  @Override
  public final void run()
  {
    target.dateNow2 = new Date();
    target.calendar = Calendar.getInstance();
    // A fixed locale keeps the formatted day independent of the device language.
    Locale locale = Locale.ENGLISH;
    target.dateFormat2 = new SimpleDateFormat("d", locale);
    target.dayFormat = new SimpleDateFormat("dd", locale);
    target.dateNow = target.dateFormat2.format(target.calendar.getTime());
    target.calendar.setTime(target.dateNow2);
    String s = target.dateFormat2.format(target.calendar.getTime());
    if (target.dateNow != null && !(target.dateNow).trim().equals(s.trim())){
      target.invalidate();
    }
    target.monthName = LauncherUtils.formatCurrentDate("MMMM");
    target.monthYear = LauncherUtils.getCurrentYear();
    target.invalidate();
  }

  public DateRefresher(CalendarWidget calendarWidget)
  {
    target = calendarWidget;
  }
}
