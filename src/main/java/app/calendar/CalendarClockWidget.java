/*
 * Draws a home-screen tile showing the current hour and minute, today's weekday, three weekday
 * names on each side, and the day of the month inside a circle. Taps on the upper part call
 * LauncherUtils.openAlarms and taps on the lower part call LauncherUtils.openCalendarApp. The
 * constructor picks a two-colour palette by the index stored in the config. It then either fills
 * fixed preview text (editable) or creates a gesture detector and schedules the first time fetch.
 * scheduleClockUpdate posts a one-shot job that rewrites every text field and invalidates; onDraw
 * only reads those fields, so the display changes only when the constructor, onReset or
 * refreshOnShow schedule a fetch. In edit mode or while dragging, onTouch passes events straight
 * to the base view.
 */
package app.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.text.TextPaint;
import android.text.format.DateFormat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.activity.result.AppLocator;
import app.drawer.LauncherUtils;
import listeners.Refreshable;
import listeners.ShowRefreshable;
import com.alvaria.ioslauncher.LauncherAct;
import launcher.editor.EditableIconView;
import model.WidgetConfig;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

public final class CalendarClockWidget extends EditableIconView implements Refreshable, ShowRefreshable
{
  /**
   * Layout unit of one fortieth of the view width, truncated by integer division: width 400 gives
   * 10 and width 399 gives 9. Every coordinate and text size in onDraw is a multiple of it.
   */
  public final int       cellSize;
  /**
   * Parsed from the config's bgColor and used to pick a palette; an out-of-range value falls back
   * to palette 0.
   */
  public int             colorIndex;
  public final Context   context;
  public String          dayOfMonth;
  public final Paint     paint;
  public final Path      path;
  public final TextPaint textPaint;
  public String          weekdayName;
  public final Calendar  c;
  /**
   * Weekday names for one to three days before and after today, drawn left and right of centre.
   * For the live widget they stay empty until the first scheduled update fills them.
   */
  public String          prevDay1;
  public String          prevDay2;
  public String          prevDay3;
  public String          nextDay1;
  public String          nextDay2;
  public String          nextDay3;
  public String[]        textColors;
  public String          hourText;
  /**
   * Pattern chosen on each update from the system's 24-hour setting.
   */
  public String          timeFormat;
  public String          minuteText;
  /**
   * Set by TapGestureListener and passed to LauncherUtils.isWithinThreshold together with the
   * touch-down and release points.
   */
  public boolean         longPressed;
  /**
   * Where the current gesture began; both the click test and the choice of area use these, not the
   * release point.
   */
  public float           touchDownX;
  public float           touchDownY;

  public CalendarClockWidget(Context context, int x, int y, int padding,
                             WidgetConfig widget, boolean editable)
  {
    super(context, x, y, padding, widget);
    dayOfMonth = "";
    weekdayName = "";
    prevDay1 = "";
    prevDay2 = "";
    prevDay3 = "";
    nextDay1 = "";
    nextDay2 = "";
    nextDay3 = "";
    hourText = "";
    minuteText = "";
    this.context = context;
    // Integer.parseInt throws NumberFormatException if bgColor is not a decimal number, so the
    // config must store a numeric index here.
    colorIndex = Integer.parseInt(widget.bgColor);
    dragging = editable;
    // Computed before any drawing setup because every later size depends on it.
    cellSize = width / 40;
    // Flag 1 is Paint.ANTI_ALIAS_FLAG, and the same flag is used for the TextPaint below.
    paint = new Paint(1);
    path = new Path();
    textPaint = new TextPaint(1);
    c = Calendar.getInstance();
    // Placeholder text for the live widget, shown until the first update runs 350 ms after
    // construction; the editable branch overwrites it with a full preview.
    dayOfMonth = "15";
    weekdayName = "THURSDAY";
    hourText = "09";
    minuteText = "10";
    List l = getPossibleColorList();

    // An index such as 7 with five palettes, or -1, uses palette 0.
    if (l != null && colorIndex >= 0 && colorIndex < l.size())
      textColors = (String[])l.get(colorIndex);
    else
      textColors = (String[])l.get(0);

    // A preview sets dragging so onTouch hands every event to the base view; it creates no
    // detector and schedules no update.
    if (editable)
    {
      dayOfMonth = "04";
      weekdayName = "FRIDAY";
      prevDay1 = "THU";
      prevDay2 = "WED";
      prevDay3 = "TUE";
      nextDay1 = "SAT";
      nextDay2 = "SUN";
      nextDay3 = "MON";
      hourText = "09";
      minuteText = "10";
    }
    else
    {
      // Only live widgets get a detector. Preview instances have none and stay clear of it solely
      // through the dragging check in onTouch.
      gestureDetector = new GestureDetector(context, new TapGestureListener());
      scheduleClockUpdate();
    }
  }

  /**
   * Every palette must keep two colours: the background plus the date digits, then the lines,
   * circle, day names and time digits. The set depends on AppLocator.prefs().isDarkMode().
   */
  public List<String[]> getPossibleColorList()
  {
    // A fresh list is built on each call, so a palette follows the dark-mode setting in force when
    // the constructor or onItemChanged runs; a drawn widget keeps its old pair until then.
    List results = new LinkedList();
    boolean isPro = AppLocator.prefs().isDarkMode();
    if (isPro)
    {
      results.add(new String[]{"#000000", "#ffffff"});
      results.add(new String[]{"#33ff33", "#000000"});
      results.add(new String[]{"#B3375d82", "#222222"});
      results.add(new String[]{"#ff9900", "#444444"});
      results.add(new String[]{"#808000", "#CCCCCC"});
    }
    else
    {
      results.add(new String[]{"#FFFFFF", "#000000"});
      results.add(new String[]{"#f2d8c7", "#4d554c"});
      results.add(new String[]{"#B3375d82", "#FFFFFF"});
      results.add(new String[]{"#ff9900", "#000000"});
      results.add(new String[]{"#e6e600", "#000000"});
    }

    return results;
  }

  @Override
  public final void onItemChanged(WidgetConfig widget)
  {
    // Uses the same selection rule as the constructor. This method does not invalidate, so the new
    // colours appear on the next draw.
    colorIndex = Integer.parseInt(widget.bgColor);

    List possibleColors = getPossibleColorList();

    if (possibleColors != null && colorIndex >= 0 && colorIndex < possibleColors.size())
    {
      textColors = (String[])possibleColors.get(colorIndex);
    }
    else
    {
      textColors = (String[])possibleColors.get(0);
    }
  }

  @Override
  public final void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    // The base drawing and setTextOnCanvas run first, so the rounded background drawn next covers
    // anything they paint inside iconRect.
    setTextOnCanvas(canvas);
    iconPaint.setColor(Color.parseColor(textColors[0]));
    iconRect.set(padding, padding, innerWidth, innerHeight);
    canvas.drawRoundRect(iconRect, cornerRadius, cornerRadius, iconPaint);
    paint.setStyle(Paint.Style.FILL);
    paint.setStrokeWidth((float)cellSize / 6F);
    paint.setColor(Color.parseColor(textColors[1]));
    // Two horizontal rules 3.5 cells above the inner bottom run from one cell inside each edge to
    // 4 cells from the centre. With width 400 and cellSize 10, the left rule ends at x 160 and the
    // circle of radius 2.5 cells spans 175 to 225, so the rules stop short of it.
    float f2 = innerHeight - (3.5F * (float)cellSize);
    float f3 = padding + (float)cellSize;
    float f4 = (float)(width / 2) - (float)(4 * cellSize);
    canvas.drawLine(f3, f2, f4, f2, paint);
    float f5 = innerWidth - (float)cellSize;
    float f6 = innerHeight - (3.5F * (float)cellSize);
    float f8 = (float)(width / 2) + (float)(4 * cellSize);
    canvas.drawLine(f5, f6, f8, f6, paint);
    float f9 = width / 2;
    float f10 = innerHeight - (3.5F * (float)cellSize);
    // The circle is drawn before the day number, so the number, painted in the background colour,
    // shows on top of it.
    canvas.drawCircle(f9, f10, 2.5F * (float)cellSize, paint);
    textPaint.setStyle(Paint.Style.FILL);
    textPaint.setTextSize((float)(3 * cellSize));
    textPaint.setColor(Color.parseColor(textColors[0]));
    textPaint.setTextAlign(Paint.Align.CENTER);
    // With CENTER alignment, text drawn on a path is centred along it, so each two-point path
    // fixes where its text's centre falls. Every segment begins with reset; without it, the new
    // points would be appended to the previous segment.
    path.reset();
    float f11 = (float)(width / 2) - (float)(cellSize * 2);
    float f12 = innerHeight - (float)(cellSize * 2);
    float f13 = (float)(width / 2) + (float)(cellSize * 2);
    float f14 = innerHeight - (float)(cellSize * 2);
    path.moveTo(f11, f12);
    path.lineTo(f13, f14);
    // The vOffset of minus half a cell raises the baseline to 2.5 cells above the inner bottom,
    // one cell below the circle's centre.
    canvas.drawTextOnPath(dayOfMonth, path, 0F, -(float)cellSize / 2F, textPaint);
    textPaint.setTextSize(1.8F * (float)cellSize);
    // Colour 1 set here also covers the weekday, hour, minute and colon, because the colour is not
    // set again afterwards.
    textPaint.setColor(Color.parseColor(textColors[1]));
    path.reset();
    Path p2 = path;
    // The day names sit in 4-cell slots 5 cells above the bottom, stepped by 5 cells with a
    // one-cell gap. On the left, prevDay3, prevDay2 and prevDay1 occupy cells 1–5, 6–10 and 11–15
    // from padding. The right side mirrors this from innerWidth, with nextDay1 innermost and
    // nextDay3 at the edge.
    float f15 = padding + (float)cellSize;
    float f16 = innerHeight - (float)(cellSize * 5);
    p2.moveTo(f15, f16);
    Path p3 = path;
    float f17 = padding + (float)(5 * cellSize);
    float f18 = innerHeight - (float)(5 * cellSize);
    p3.lineTo(f17, f18);
    canvas.drawTextOnPath(prevDay3, path, 0F, -(float)cellSize / 2F, textPaint);
    path.reset();
    Path p4 = path;
    float f19 = padding + (float)(cellSize * 6);
    float f20 = innerHeight - (float)(cellSize * 5);
    p4.moveTo(f19, f20);
    Path p5 = path;
    float f21 = padding + (float)(cellSize * 10);
    float f22 = innerHeight - (float)(cellSize * 5);
    p5.lineTo(f21, f22);
    canvas.drawTextOnPath(prevDay2, path, 0F, -(float)cellSize / 2F, textPaint);
    path.reset();
    Path p6 = path;
    float f23 = padding + (float)(cellSize * 11);
    float f24 = innerHeight - (float)(cellSize * 5);
    p6.moveTo(f23, f24);
    Path p7 = path;
    float f25 = padding + (float)(cellSize * 15);
    float f26 = innerHeight - (float)(cellSize * 5);
    p7.lineTo(f25, f26);
    canvas.drawTextOnPath(prevDay1, path, 0F, -(float)cellSize / 2F, textPaint);
    path.reset();
    Path p8 = path;
    float f27 = innerWidth - (float)(cellSize * 5);
    float f28 = innerHeight - (float)(cellSize * 5);
    p8.moveTo(f27, f28);
    Path p9 = path;
    float f29 = innerWidth - (float)cellSize;
    float f30 = innerHeight - (float)(cellSize * 5);
    p9.lineTo(f29, f30);
    canvas.drawTextOnPath(nextDay3, path, 0F, -(float)cellSize / 2F, textPaint);
    path.reset();
    Path p10 = path;
    float f31 = innerWidth - (float)(cellSize * 10);
    float f32 = innerHeight - (float)(cellSize * 5);
    p10.moveTo(f31, f32);
    Path p11 = path;
    float f33 = innerWidth - (float)(cellSize * 6);
    float f34 = innerHeight - (float)(cellSize * 5);
    p11.lineTo(f33, f34);
    canvas.drawTextOnPath(nextDay2, path, 0F, -(float)cellSize / 2F, textPaint);
    path.reset();
    Path p12 = path;
    float f35 = innerWidth - (float)(cellSize * 15);
    float f36 = innerHeight - (float)(cellSize * 5);
    p12.moveTo(f35, f36);
    Path p13 = path;
    float f37 = innerWidth - (float)(cellSize * 11);
    float f38 = innerHeight - (float)(cellSize * 5);
    p13.lineTo(f37, f38);
    canvas.drawTextOnPath(nextDay1, path, 0F, -(float)cellSize / 2F, textPaint);
    // The weekday spans padding plus 12 cells to innerWidth minus 12 cells. It is centred between
    // the hour and minute and shares their baseline 8 cells above the bottom.
    textPaint.setTextSize((float)(cellSize * 2));
    path.reset();
    Path p14 = path;
    float f39 = padding + (float)(cellSize * 12);
    float f40 = innerHeight - (float)(cellSize * 8);
    p14.moveTo(f39, f40);
    Path p15 = path;
    float f41 = innerWidth - (float)(cellSize * 12);
    float f42 = innerHeight - (float)(cellSize * 8);
    p15.lineTo(f41, f42);
    canvas.drawTextOnPath(weekdayName, path, 0F, 0F, textPaint);
    // Hour and minute are 10 cells tall, each centred in a 13-cell slot one cell in from its edge.
    textPaint.setTextSize((float)(10 * cellSize));
    path.reset();
    Path p16 = path;
    float f43 = padding + (float)cellSize;
    float f44 = innerHeight - (float)(cellSize * 8);
    p16.moveTo(f43, f44);
    Path p17 = path;
    float f45 = padding + (float)(cellSize * 14);
    float f46 = innerHeight - (float)(cellSize * 8);
    p17.lineTo(f45, f46);
    canvas.drawTextOnPath(hourText, path, 0F, 0F, textPaint);
    path.reset();
    Path p18 = path;
    float f47 = innerWidth - (float)(cellSize * 14);
    float f48 = innerHeight - (float)(cellSize * 8);
    p18.moveTo(f47, f48);
    Path p19 = path;
    float f49 = innerWidth - (float)cellSize;
    float f50 = innerHeight - (float)(cellSize * 8);
    p19.lineTo(f49, f50);
    canvas.drawTextOnPath(minuteText, path, 0F, 0F, textPaint);
    // The colon's baseline is 12 cells up, 4 cells higher than the digits' baseline.
    textPaint.setTextSize((float)(cellSize * 5));
    path.reset();
    Path p20 = path;
    float f51 = (float)(width / 2) - (float)(cellSize * 2);
    float f52 = innerHeight - (float)(cellSize * 12);
    p20.moveTo(f51, f52);
    Path p21 = path;
    float f53 = (float)(width / 2) + (float)(cellSize * 2);
    float f54 = innerHeight - (float)(cellSize * 12);
    p21.lineTo(f53, f54);
    canvas.drawTextOnPath(":", path, 0F, 0F, textPaint);
    // The remove icon is drawn last so it stays on top of the clock face.
    setRemoveIconOnCanvas(canvas);
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event)
  {
    if (LauncherAct.instance.getItemOption().getInEditMode() || dragging)
    {
      return super.onTouch(view, event);
    }

    // The detector is fed first so that, for a quick tap, onSingleTapUp clears longPressed before
    // the ACTION_UP branch reads it. After a long press, GestureDetector skips onSingleTapUp and
    // the flag stays set.
    gestureDetector.onTouchEvent(event);

    switch (event.getAction())
    {
      case MotionEvent.ACTION_DOWN:
      {
        touchDownX = event.getX();
        touchDownY = event.getY();
        break;
      }
      case MotionEvent.ACTION_UP:
      {
        float currentX = event.getX();
        float currentY = event.getY();

        boolean isClick = LauncherUtils.isWithinThreshold(touchDownX, currentX, touchDownY, currentY, longPressed);

        if (isClick)
        {
          // The time area sits above the weekday strip, the date strip below it
          boolean inTopArea = touchDownX > padding && touchDownX < innerWidth &&
                  touchDownY > 0.0F && touchDownY < innerHeight - (cellSize * 8);

          // Example with innerHeight 380 and cellSize 10: the split is at y 300, so a press
          // starting at y 120 calls openAlarms and one at y 340 calls openCalendarApp. A press at
          // exactly 300, or outside padding to innerWidth horizontally, does nothing.
          if (inTopArea)
          {
            LauncherUtils.openAlarms(context);
          }
          else
          {
            boolean inBottomArea = touchDownX > padding && touchDownX < innerWidth &&
                    touchDownY > innerHeight - (cellSize * 8) && touchDownY < innerHeight;

            if (inBottomArea)
            {
              LauncherUtils.openCalendarApp(context);
            }
          }
        }
        break;
      }
    }

    // After handling a tap, every non-edit event still reaches the base view.
    return super.onTouch(view, event);
  }

  @Override
  public final void onReset()
  {
    scheduleClockUpdate();
  }

  @Override
  public final void refreshOnShow()
  {
    scheduleClockUpdate();
  }

  /**
   * new Handler() binds to the calling thread's Looper, so this must run on a thread that has one.
   * Each call fires once after 350 ms, rewrites all text fields and invalidates; nothing repeats
   * on its own.
   */
  public final void scheduleClockUpdate()
  {
    (new Handler()).postDelayed(new Runnable() {

      @Override
      public final void run()
      {
        Objects.requireNonNull(CalendarClockWidget.this);
        dayOfMonth = LauncherUtils.formatCurrentDate("dd");
        LauncherUtils.formatCurrentDate("MMMM");
        weekdayName = LauncherUtils.formatCurrentDate("EEEE");
        // Offsets count days from today: -1 gives yesterday's name, which is drawn nearest the
        // centre on the left.
        prevDay1 = LauncherUtils.getWeekdayName(-1);
        prevDay2 = LauncherUtils.getWeekdayName(-2);
        prevDay3 = LauncherUtils.getWeekdayName(-3);
        nextDay1 = LauncherUtils.getWeekdayName(1);
        nextDay2 = LauncherUtils.getWeekdayName(2);
        nextDay3 = LauncherUtils.getWeekdayName(3);
        // The shared Calendar is reset to now before the hour and minute are formatted from it.
        c.setTimeInMillis(System.currentTimeMillis());

        // With hh, 21:05 shows 09 and 05; with HH it shows 21.
        if (DateFormat.is24HourFormat(context))
          timeFormat = "HH";
        else
          timeFormat = "hh";

        hourText = (String)DateFormat.format(timeFormat, c);
        minuteText = (String)DateFormat.format("mm", c);
        CalendarClockWidget.this.invalidate();
      }
    }
    , 350L);
  }

  /**
   * Records whether the current press became a long press; onTouch reads the flag on release.
   */
  public final class TapGestureListener extends GestureDetector.SimpleOnGestureListener
  {

    @Override
    public final void onLongPress(MotionEvent event)
    {
      longPressed = true;
      super.onLongPress(event);
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent event)
    {
      longPressed = false;
      return super.onSingleTapUp(event);
    }
  }

}
