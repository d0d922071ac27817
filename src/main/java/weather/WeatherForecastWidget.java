/*
 * Draws a home-screen widget with a small clock icon, the time and date, the current temperature
 * and condition, a greeting with the city, and four forecast columns, all sized in units of one
 * fortieth of the view width. refreshWeather fills the string fields from PrefsStore and the
 * current clock after a 350 ms delay, then invalidates, so onDraw only paints what the fields
 * already hold. onTouch routes a tap by where the finger went down: to alarms, to the calendar or
 * to the weather panel. Preview instances keep fixed sample strings and ignore touches.
 */
package weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.text.TextPaint;
import android.text.format.DateFormat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.alvaria.ioslauncher.LauncherAct;
import com.alvaria.ioslauncher.R;

import listeners.Attachable;
import listeners.Refreshable;
import model.WidgetConfig;
import app.home.ViewUtils;
import app.home.LayoutUtils;
import app.weather.WeatherFragment;
import app.drawer.LauncherUtils;
import app.drawer.PrefsStore;
import launcher.editor.EditableIconView;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

// Widget showing the time, the date, the current weather and a four-day forecast.
public final class WeatherForecastWidget extends EditableIconView implements Attachable, Refreshable {
  /**
   * Format for the hour digits, set by each refresh: "HH" when the device uses 24-hour time,
   * otherwise "hh" together with an am/pm marker.
   */
  public String hourPattern;
  /**
   * Set by TapGestureListener on a long press and cleared on a single tap up. onTouch passes it to
   * the threshold check that decides whether a touch-up counts as a tap.
   */
  public boolean longPressed;
  /** A preview in the widget picker: sample values, and taps do nothing. */
  public boolean preview;
  /**
   * Where the last ACTION_DOWN landed. On ACTION_UP these down coordinates, not the up position,
   * pick which tap region is hit.
   */
  public float downY;
  public float downX;
  /**
   * Display strings read by onDraw. They stay empty until the first delayed refresh runs, or hold
   * sample values in preview.
   */
  public String hour = "";
  public String minute = "";
  public String month = "";
  public String dayOfMonth = "";
  public String weekday = "";
  public String amPm = "";
  /**
   * Short names for the next four days, one per forecast column. The matching ranges below read
   * min-max plus unit, such as 2-8°C.
   */
  public String day1Name = "";
  public String day2Name = "";
  public String day3Name = "";
  public String day4Name = "";
  public String day1Range = "";
  public String day2Range = "";
  public String day3Range = "";
  public String day4Range = "";
  public final Context context;
  /**
   * Index into the palette list, parsed from WidgetConfig.bgColor. A non-numeric value makes
   * Integer.parseInt throw NumberFormatException.
   */
  public int colorIndex;
  public final PrefsStore prefs;
  /**
   * Layout unit, computed as viewWidth / 40 with integer division: a 400 px wide view gives 10,
   * and a 399 px one gives 9. Every offset, size and stroke in onDraw and onTouch is a multiple of
   * it.
   */
  public final int unit;
  /**
   * linePaint, path and textPaint are reused across every onDraw call, so each drawing step sets
   * the style, size, alignment and color it needs before using them.
   */
  public final Paint linePaint;
  public final Path path;
  public final TextPaint textPaint;
  /**
   * Reset to the current time on each refresh, before the hour, minute and am/pm strings are
   * formatted from it.
   */
  public final Calendar calendar;
  /**
   * Chosen palette pair: index 0 colors the lines, the clock icon and the text, and index 1 fills
   * the rounded background.
   */
  public String[] colors;
  public String tempUnit;
  public String city;
  public String condition;
  public String currentTemp;

  public WeatherForecastWidget(Context context, int x, int y, int size, WidgetConfig config, boolean preview) {
    super(context, x, y, size, config);
    this.context = context;
    this.colorIndex = Integer.parseInt(config.bgColor);
    this.preview = preview;
    this.prefs = androidx.activity.result.AppLocator.prefs();
    this.unit = this.viewWidth / 40;
    this.linePaint = new Paint(1);
    this.path = new Path();
    this.textPaint = new TextPaint(1);
    this.calendar = Calendar.getInstance();
    List<String[]> possibleColorList = getPossibleColorList();
    int index;
    // An index outside the palette list, such as 7 or -1, falls back to the first pair.
    if (possibleColorList == null || (index = this.colorIndex) < 0 || index >= possibleColorList.size()) {
      this.colors = possibleColorList.get(0);
    } else {
      this.colors = possibleColorList.get(this.colorIndex);
    }
    // Preview returns before the gesture detector is created and before any refresh is posted, so
    // the sample strings stay in place. onTouch checks preview first, so the detector is never
    // used here.
    if (preview) {
      this.tempUnit = "C";
      this.city = "New York";
      this.condition = "Clear";
      this.currentTemp = androidx.activity.e_2.newBuilder("7°").append(this.tempUnit).toString();
      this.day1Name = "Mon";
      this.day2Name = "Tue";
      this.day3Name = "Wed";
      this.day4Name = "Thu";
      this.day1Range = androidx.activity.e_2.newBuilder("2-8°").append(this.tempUnit).toString();
      this.day2Range = androidx.activity.e_2.newBuilder("5-10°").append(this.tempUnit).toString();
      this.day3Range = androidx.activity.e_2.newBuilder("11-16°").append(this.tempUnit).toString();
      this.day4Range = androidx.activity.e_2.newBuilder("4-9°").append(this.tempUnit).toString();
      this.hour = "04";
      this.minute = "12";
      this.amPm = "pm";
      this.weekday = "Friday";
      this.month = "March";
      this.dayOfMonth = "02";
      return;
    }
    // Non-preview widgets get their tap listener and start the first delayed load of weather and
    // time.
    this.gestureDetector = new GestureDetector(context, new TapGestureListener());
    refreshWeather();
  }

  /**
   * Builds five foreground/background pairs and picks the dark or light set from the dark-mode
   * setting at the moment of the call. A mode change therefore shows on the next construction or
   * onItemChanged.
   */
  public List<String[]> getPossibleColorList() {
    LinkedList linkedList = new LinkedList();
    if (androidx.activity.result.AppLocator.prefs().isDarkMode()) {
      linkedList.add(new String[]{"#00ffff", "#021464"});
      linkedList.add(new String[]{"#ffffff", "#004d00"});
      linkedList.add(new String[]{"#00FFFF", "#444444"});
      linkedList.add(new String[]{"#ffffff", "#006666"});
      linkedList.add(new String[]{"#eeeeee", "#4d0f00"});
    } else {
      linkedList.add(new String[]{"#ffffff", "#6984fc"});
      linkedList.add(new String[]{"#444444", "#99ff99"});
      linkedList.add(new String[]{"#ffffff", "#666666"});
      linkedList.add(new String[]{"#000000", "#b3ffff"});
      linkedList.add(new String[]{"#444444", "#ffc2b3"});
    }
    return linkedList;
  }

  /**
   * Re-reads the palette index from the updated config and reselects the pair, with the same
   * fallback to entry 0 as the constructor. It only changes colors; the new pair shows at the next
   * onDraw.
   */
  @Override
  public void onItemChanged(WidgetConfig config) {
    this.colorIndex = Integer.parseInt(config.bgColor);
    List<String[]> possibleColorList = getPossibleColorList();
    if (possibleColorList != null) {
      int index = this.colorIndex;
      if (index >= 0 && index < possibleColorList.size()) {
        this.colors = possibleColorList.get(this.colorIndex);
        return;
      }
    }
    this.colors = possibleColorList.get(0);
  }

  /**
   * Paints back to front. After the base-class steps come the rounded background, a divider, the
   * clock icon, the time and date, the large temperature, the greeting with the city and the four
   * forecast columns. The remove icon is drawn last so it sits on top.
   */
  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    setTextOnCanvas(canvas);
    this.backgroundPaint.setColor(Color.parseColor(this.colors[1]));
    this.backgroundRect.set(this.padding, this.padding, this.rightEdge, this.bottomEdge);
    RectF rectF = this.backgroundRect;
    float radius = this.cornerRadius;
    canvas.drawRoundRect(rectF, radius, radius, this.backgroundPaint);
    this.linePaint.setColor(Color.parseColor(this.colors[0]));
    this.linePaint.setStrokeWidth(this.unit / 4.0f);
    this.linePaint.setStyle(Paint.Style.STROKE);
    float left = this.padding;
    int unitSize = this.unit;
    float inset = unitSize * 2;
    // The divider sits 5.5 units below the top padding and is inset two units from each side. With
    // unit 10 and padding 0 it runs from x 20 to rightEdge - 20 at y 55.
    float lineY = (unitSize * 5.5f) + left;
    canvas.drawLine(inset + left, lineY, this.rightEdge - inset, lineY, this.linePaint);
    float circleOffset = this.padding;
    int circleUnit = this.unit;
    float circleUnitF = circleUnit;
    // Clock face: its center is 3.5 and 2.5 units from the padded corner and its radius is 1.5
    // units. Unit 10 gives center (35, 25) and radius 15, so its top edge is at y 10.
    canvas.drawCircle((circleUnitF * 3.5f) + circleOffset, (circleUnitF * 2.5f) + circleOffset, (circleUnit * 3) / 2.0f, this.linePaint);
    // Clock hands inside the circle
    this.path.reset();
    float handOffset = this.padding;
    float handUnit = this.unit;
    LayoutUtils.moveToOffset(handUnit, 2.5f, handOffset, this.path, (5.0f * handUnit) + handOffset);
    ViewUtils.lineToScaled(handUnit, 2.5f, handOffset, this.path, (handUnit * 3.5f) + handOffset);
    // The path ends at (3.5 units, 1 unit), which is exactly the top of the clock circle, so this
    // hand reaches the rim.
    this.path.lineTo((3.5f * handUnit) + handOffset, handOffset + handUnit);
    canvas.drawPath(this.path, this.linePaint);
    this.textPaint.setTextSize(this.unit * 1.8f);
    this.textPaint.setStyle(Paint.Style.FILL);
    // Alignment must be set back to RIGHT here because the previous onDraw left it at CENTER. Text
    // on this path then ends at the path's right end, rightEdge - 2 units.
    this.textPaint.setTextAlign(Paint.Align.RIGHT);
    this.textPaint.setColor(Color.parseColor(this.colors[0]));
    this.path.reset();
    float textOffset = this.padding;
    int textUnit = this.unit;
    LayoutUtils.moveToOffset(textUnit, 2.5f, textOffset, this.path, (textUnit * 2) + textOffset);
    this.path.lineTo(this.rightEdge - (this.unit * 2), (this.unit * 2.5f) + this.padding);
    canvas.drawTextOnPath(this.hour + ":" + this.minute + " " + this.amPm, this.path, 0.0f, 0.0f, this.textPaint);
    // Uses the same path as the time, shifted down 2 units by the vertical offset, so the date
    // lines up under the time at the same right edge.
    canvas.drawTextOnPath(this.weekday + ", " + this.month + " " + this.dayOfMonth, this.path, 0.0f, this.unit * 2, this.textPaint);
    this.textPaint.setTextSize(this.unit * 3);
    // From here alignment stays CENTER, which centers the temperature, the city line and each
    // forecast column on its path.
    this.textPaint.setTextAlign(Paint.Align.CENTER);
    canvas.drawTextOnPath(this.currentTemp + " " + this.condition, this.path, 0.0f, this.unit * 6, this.textPaint);
    this.textPaint.setTextSize(this.unit * 2);
    // Drawn 13 units below the header path: the welcome string resource followed directly by the
    // city, with no separator added here.
    canvas.drawTextOnPath(getContext().getString(R.string.welcome) + this.city, this.path, 0.0f, this.unit * 13, this.textPaint);
    this.textPaint.setTextSize(this.unit * 1.8f);
    this.path.reset();
    // Four columns share a baseline 11 units down and split the width at 25, 50 and 75 percent;
    // with viewWidth 400 the splits fall at 100, 200 and 300. Each day name is centered in its
    // column, with its range 2 units lower.
    this.path.moveTo(this.padding, (this.unit * 11) + this.padding);
    this.path.lineTo((this.viewWidth * 25) / 100.0f, this.padding + (this.unit * 11));
    canvas.drawTextOnPath(this.day1Name, this.path, 0.0f, 0.0f, this.textPaint);
    canvas.drawTextOnPath(this.day1Range, this.path, 0.0f, this.unit * 2, this.textPaint);
    this.path.reset();
    this.path.moveTo((this.viewWidth * 25) / 100.0f, this.padding + (this.unit * 11));
    this.path.lineTo((this.viewWidth * 50) / 100.0f, this.padding + (this.unit * 11));
    canvas.drawTextOnPath(this.day2Name, this.path, 0.0f, 0.0f, this.textPaint);
    canvas.drawTextOnPath(this.day2Range, this.path, 0.0f, this.unit * 2, this.textPaint);
    this.path.reset();
    this.path.moveTo((this.viewWidth * 50) / 100.0f, this.padding + (this.unit * 11));
    this.path.lineTo((this.viewWidth * 75) / 100.0f, this.padding + (this.unit * 11));
    canvas.drawTextOnPath(this.day3Name, this.path, 0.0f, 0.0f, this.textPaint);
    canvas.drawTextOnPath(this.day3Range, this.path, 0.0f, this.unit * 2, this.textPaint);
    this.path.reset();
    this.path.moveTo((this.viewWidth * 75) / 100.0f, this.padding + (this.unit * 11));
    float width = this.viewWidth;
    float endOffset = this.padding;
    // The last column ends at viewWidth minus padding rather than at rightEdge.
    this.path.lineTo(width - endOffset, endOffset + (this.unit * 11));
    canvas.drawTextOnPath(this.day4Name, this.path, 0.0f, 0.0f, this.textPaint);
    canvas.drawTextOnPath(this.day4Range, this.path, 0.0f, this.unit * 2, this.textPaint);
    setRemoveIconOnCanvas(canvas);
  }

  /**
   * Touches are handled only outside edit mode and outside preview. The base-class onTouch always
   * runs afterwards, and its result is returned.
   */
  @Override
  public boolean onTouch(View view, MotionEvent motionEvent) {
    if (!LauncherAct.instance.getItemOption().getInEditMode() && !this.preview) {
      this.gestureDetector.onTouchEvent(motionEvent);
      int action = motionEvent.getAction();
      // Action 0 is ACTION_DOWN and 1 is ACTION_UP; any other action only reaches the gesture
      // detector.
      if (action != 0) {
        if (action == 1) {
          float x = motionEvent.getX();
          float y = motionEvent.getY();
          // A region is chosen only when LauncherUtils.isWithinThreshold accepts the down and up
          // points together with the long-press flag.
          if (LauncherUtils.isWithinThreshold(this.downX, x, this.downY, y, this.longPressed)) {
            float startX = this.downX;
            float startY = this.downY;
            float top = this.padding;
            // Regions are tested by the down point. The right half and top 2.5 units open alarms,
            // the right half between 2.5 and 4.5 units opens the calendar, and anything below 6
            // units opens the weather panel. With unit 10, padding 0 and width 400, a press at
            // (300, 15) opens alarms, (300, 30) the calendar and (50, 100) the weather panel,
            // while (100, 15) hits none.
            if (startX > (this.viewWidth / 2.0f) + top && startX < this.rightEdge && startY > top && startY < (this.unit * 2.5f) + top) {
              LauncherUtils.openAlarms(this.context);
            } else if (startX > (this.viewWidth / 2.0f) + top && startX < this.rightEdge && startY > (this.unit * 2.5f) + top && startY < (this.unit * 4.5f) + top) {
              LauncherUtils.openCalendarApp(this.context);
            } else if (startX > top && startX < this.rightEdge && startY > top + (this.unit * 6) && startY < this.bottomEdge) {
              LauncherUtils.showPanel(new WeatherFragment().createContentView(), "WEATHER");
            }
          }
        }
      } else {
        this.downX = motionEvent.getX();
        this.downY = motionEvent.getY();
      }
    }
    return super.onTouch(view, motionEvent);
  }

  @Override
  public void onAttached() {
    refreshWeather();
  }

  @Override
  public void onReset() {
    refreshWeather();
  }

  // Reads the stored weather and the current time after a short delay, then redraws.
  public final void refreshWeather() {
    // new Handler() binds to the looper of the calling thread, so the runnable runs there after
    // 350 ms. Each call posts its own runnable, so calls made close together each reload and each
    // invalidate.
    new Handler().postDelayed(new Runnable() {
      @Override
      public final void run() {
        WeatherForecastWidget weatherForecastWidget = WeatherForecastWidget.this;
        weatherForecastWidget.tempUnit = weatherForecastWidget.prefs.getTempUnit();
        weatherForecastWidget.city = weatherForecastWidget.prefs.getTempCity();
        weatherForecastWidget.condition = weatherForecastWidget.prefs.getTempCondition();
        weatherForecastWidget.day1Name = LauncherUtils.getWeekdayName(1);
        weatherForecastWidget.day2Name = LauncherUtils.getWeekdayName(2);
        weatherForecastWidget.day3Name = LauncherUtils.getWeekdayName(3);
        weatherForecastWidget.day4Name = LauncherUtils.getWeekdayName(4);
        int tempCurrent = weatherForecastWidget.prefs.getTempCurrent();
        int day1Max = weatherForecastWidget.prefs.getDay1Max();
        int day1Min = weatherForecastWidget.prefs.getDay1Min();
        int day2Max = weatherForecastWidget.prefs.getDay2Max();
        int day2Min = weatherForecastWidget.prefs.getDay2Min();
        int day3Max = weatherForecastWidget.prefs.getDay3Max();
        int day3Min = weatherForecastWidget.prefs.getDay3Min();
        int day4Max = weatherForecastWidget.prefs.getDay4Max();
        int day4Min = weatherForecastWidget.prefs.getDay4Min();
        // Stored temperatures are used as they are when the unit is "C" in any letter case, and go
        // through celsiusToFahrenheit for any other unit. The unit string is appended either way,
        // so stored min 2 and max 8 with unit "C" give "2-8°C".
        if ("C".equalsIgnoreCase(weatherForecastWidget.tempUnit)) {
          weatherForecastWidget.currentTemp = tempCurrent + "°" + weatherForecastWidget.tempUnit;
          weatherForecastWidget.day1Range = day1Min + "-" + day1Max + "°" + weatherForecastWidget.tempUnit;
          weatherForecastWidget.day2Range = day2Min + "-" + day2Max + "°" + weatherForecastWidget.tempUnit;
          weatherForecastWidget.day3Range = day3Min + "-" + day3Max + "°" + weatherForecastWidget.tempUnit;
          weatherForecastWidget.day4Range = day4Min + "-" + day4Max + "°" + weatherForecastWidget.tempUnit;
        } else {
          weatherForecastWidget.currentTemp = LauncherUtils.celsiusToFahrenheit(tempCurrent) + "°" + weatherForecastWidget.tempUnit;
          weatherForecastWidget.day1Range = LauncherUtils.celsiusToFahrenheit(day1Min) + "-" + LauncherUtils.celsiusToFahrenheit(day1Max) + "°" + weatherForecastWidget.tempUnit;
          weatherForecastWidget.day2Range = LauncherUtils.celsiusToFahrenheit(day2Min) + "-" + LauncherUtils.celsiusToFahrenheit(day2Max) + "°" + weatherForecastWidget.tempUnit;
          weatherForecastWidget.day3Range = LauncherUtils.celsiusToFahrenheit(day3Min) + "-" + LauncherUtils.celsiusToFahrenheit(day3Max) + "°" + weatherForecastWidget.tempUnit;
          weatherForecastWidget.day4Range = LauncherUtils.celsiusToFahrenheit(day4Min) + "-" + LauncherUtils.celsiusToFahrenheit(day4Max) + "°" + weatherForecastWidget.tempUnit;
        }
        // The calendar is moved to now before formatting, so the shown hour and minute are the
        // time of this refresh and stay until the next one.
        weatherForecastWidget.calendar.setTimeInMillis(System.currentTimeMillis());
        if (DateFormat.is24HourFormat(weatherForecastWidget.context)) {
          weatherForecastWidget.hourPattern = "HH";
          weatherForecastWidget.amPm = "";
        } else {
          weatherForecastWidget.hourPattern = "hh";
          weatherForecastWidget.amPm = (String) DateFormat.format("aa", weatherForecastWidget.calendar);
        }
        weatherForecastWidget.hour = (String) DateFormat.format(weatherForecastWidget.hourPattern, weatherForecastWidget.calendar);
        weatherForecastWidget.minute = (String) DateFormat.format("mm", weatherForecastWidget.calendar);
        // Day, month and weekday come from LauncherUtils.formatCurrentDate rather than from the
        // calendar field.
        weatherForecastWidget.dayOfMonth = LauncherUtils.formatCurrentDate("dd");
        weatherForecastWidget.month = LauncherUtils.formatCurrentDate("MMMM");
        weatherForecastWidget.weekday = LauncherUtils.formatCurrentDate("EEEE");
        // Requests a redraw so that onDraw picks up the new strings.
        WeatherForecastWidget.this.invalidate();
      }
    }, 350L);
  }

  // Remembers whether the current gesture was a long press, so the touch-up is not treated as a click.
  public final class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
    @Override
    public final void onLongPress(MotionEvent motionEvent) {
      WeatherForecastWidget.this.longPressed = true;
      super.onLongPress(motionEvent);
    }

    /**
     * Clears the long-press flag so the touch-up after a quick tap can count as a click.
     */
    @Override
    public final boolean onSingleTapUp(MotionEvent motionEvent) {
      WeatherForecastWidget.this.longPressed = false;
      return super.onSingleTapUp(motionEvent);
    }
  }
}
