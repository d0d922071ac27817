/*
 * Stores today's day of the year and the whole-number percentage of the year elapsed on a
 * YearProgressWidget, then invalidates it.
 */
package app.calendar;

import java.util.Calendar;
import java.util.Objects;

public final class YearProgressRefresher implements Runnable
{
  public final YearProgressWidget target;

  @Override
  public final void run()
  {
    Objects.requireNonNull(target);

    Calendar calendar = Calendar.getInstance();

    target.dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);

    int daysInYear = calendar.getActualMaximum(Calendar.DAY_OF_YEAR);

    // Integer division truncates: day 63 of 365 gives 6300 / 365 = 17, and the last day of any
    // year gives 100.
    target.progressPercent = (target.dayOfYear * 100) / daysInYear;

    target.invalidate();
  }
  public YearProgressRefresher(YearProgressWidget target)
  {
    this.target = target;
  }
}
