/*
 * Copies today's two-digit day, month name and weekday name from LauncherUtils into a DateWidget
 * and invalidates it; a null target fails at requireNonNull before any field is written.
 */
package app.calendar;

import app.drawer.LauncherUtils;

import java.util.Objects;

public final class DateTextRefresher implements Runnable
{
  public final DateWidget target;

  @Override
  public final void run()
  {
    DateWidget widget = target;
    Objects.requireNonNull(widget);

    widget.dayText = LauncherUtils.formatCurrentDate("dd");
    widget.monthText = LauncherUtils.formatCurrentDate("MMMM");
    widget.weekdayText = LauncherUtils.formatCurrentDate("EEEE");
    target.invalidate();
  }
  public DateTextRefresher(DateWidget dateWidget)
  {
    target = dateWidget;
  }
}
