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
    target.currentDate = new Date();
    target.calendar = Calendar.getInstance();
    Locale locale = Locale.ENGLISH;
    // The English locale keeps the day numbers in Western digits whatever the device locale is.
    target.dayFormat = new SimpleDateFormat("d", locale);
    target.monthDayFormat = new SimpleDateFormat("dd", locale);
    target.todayDay = target.dayFormat.format(target.calendar.getTime());
    target.calendar.setTime(target.currentDate);
    String s = target.dayFormat.format(target.calendar.getTime());
    if (target.todayDay != null && !(target.todayDay).trim().equals(s.trim())){
      target.invalidate();
    }
    target.monthName = LauncherUtils.formatCurrentDate("MMMM");
    target.yearText = LauncherUtils.getCurrentYear();
    // This invalidates every time, so month and year changes are always redrawn.
    target.invalidate();
  }

  public DateRefresher(CalendarWidget calendarWidget)
  {
    target = calendarWidget;
  }
}
