/*
 * Draws a compact weather widget: a location icon and city name on top, a large current
 * temperature with the condition below it, and a weather icon on the right with short strokes over
 * its lower edge. Everything is sized in units of one fortieth of the view width.
 * WeatherRefreshTask fills the fields 350 ms after construction and again after each onLoad, then
 * invalidates. A click opens the weather panel outside edit mode, while preview instances keep
 * sample values and get no click listener.
 */
package weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextPaint;
import android.view.View;

import androidx.core.graphics.drawable.DrawableCompat;

import com.alvaria.ioslauncher.LauncherAct;
import com.alvaria.ioslauncher.R;

import listeners.Refreshable5;
import model.WidgetConfig;
import app.weather.WeatherFragment;
import app.drawer.LauncherUtils;
import app.drawer.PrefsStore;
import launcher.editor.EditableIconView;

import java.util.LinkedList;
import java.util.List;

// Widget showing the city, the current temperature and the weather condition.
public final class WeatherSummaryWidget extends EditableIconView implements Refreshable5, View.OnClickListener {
  /**
   * Display strings filled by WeatherRefreshTask. They stay empty until it first runs, or hold
   * sample values in preview.
   */
  public String tempUnit = "";
  public String currentTemp = "";
  public String condition = "";
  public String city = "";
  public int colorIndex;
  public final PrefsStore prefs;
  public final int unit;
  public final Paint linePaint;
  public final Path path;
  public final TextPaint textPaint;
  /**
   * Icons loaded once in the constructor and re-tinted with colors[1] on each draw; onDraw skips
   * either one if it is null.
   */
  public Drawable locationIcon;
  public Drawable weatherIcon;
  /**
   * Palette pair, reversed from the forecast widget: index 0 fills the background, and index 1
   * colors the icons, the text and the thin strokes.
   */
  public String[] colors;

  public WeatherSummaryWidget(Context context, int x, int y, int size, WidgetConfig config, boolean preview) {
    super(context, x, y, size, config);
    this.colorIndex = Integer.parseInt(config.bgColor);
    this.prefs = androidx.activity.result.AppLocator.prefs();
    // Uses integer division, so viewWidth 400 gives unit 10.
    this.unit = this.viewWidth / 40;
    this.linePaint = new Paint(1);
    this.path = new Path();
    this.textPaint = new TextPaint(1);
    this.locationIcon = context.getResources().getDrawable(R.drawable.ic_near_me);
    this.weatherIcon = context.getResources().getDrawable(R.drawable.weather_black);
    context.getResources().getDrawable(R.drawable.ic_reload);
    List<String[]> possibleColorList = getPossibleColorList();
    int index;
    // A palette index out of range falls back to the first pair.
    if (possibleColorList == null || (index = this.colorIndex) < 0 || index >= possibleColorList.size()) {
      this.colors = possibleColorList.get(0);
    } else {
      this.colors = possibleColorList.get(this.colorIndex);
    }
    // Preview returns before the click listener and the delayed load are set up, so taps do
    // nothing and the sample values stay.
    if (preview) {
      this.tempUnit = "C";
      this.city = "New York";
      this.condition = "Clear";
      this.currentTemp = androidx.activity.e_2.newBuilder("7°").append(this.tempUnit).toString();
      return;
    }
    setOnClickListener(this);
    // The same 350 ms delayed refresh is posted again on every daily load (onLoad).
    new Handler().postDelayed(new WeatherRefreshTask(this), 350L);
  }

  /**
   * Five background/foreground pairs, with the dark or light set chosen from the dark-mode setting
   * at call time.
   */
  public List<String[]> getPossibleColorList() {
    LinkedList linkedList = new LinkedList();
    if (androidx.activity.result.AppLocator.prefs().isDarkMode()) {
      linkedList.add(new String[]{"#661400", "#ffc2b3"});
      linkedList.add(new String[]{"#21233a", "#00FFFF"});
      linkedList.add(new String[]{"#1B81B1", "#FFFFFF"});
      linkedList.add(new String[]{"#b3ffff", "#808080"});
      linkedList.add(new String[]{"#444444", "#FFFFF0"});
    } else {
      linkedList.add(new String[]{"#ffc2b3", "#ff0000"});
      linkedList.add(new String[]{"#b3ffb3", "#888888"});
      linkedList.add(new String[]{"#1B81B1", "#FFFFF0"});
      linkedList.add(new String[]{"#b3ffff", "#808080"});
      linkedList.add(new String[]{"#444444", "#000000"});
    }
    return linkedList;
  }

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

  @Override
  public void onClick(View view) {
    // Preview instances never reach this because the listener is only set outside preview. In edit
    // mode a click is ignored.
    if (!LauncherAct.instance.getItemOption().getInEditMode()) {
      LauncherUtils.showPanel(new WeatherFragment().createContentView(), "WEATHER");
    }
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    setTextOnCanvas(canvas);
    this.backgroundPaint.setColor(Color.parseColor(this.colors[0]));
    this.backgroundRect.set(this.padding, this.padding, this.rightEdge, this.bottomEdge);
    RectF rectF = this.backgroundRect;
    float radius = this.cornerRadius;
    canvas.drawRoundRect(rectF, radius, radius, this.backgroundPaint);
    Drawable drawable = this.locationIcon;
    if (drawable != null) {
      float offset = this.padding;
      int unitSize = this.unit;
      // The location icon spans 3 to 6 units across and 0.5 to 4 units down from the padded
      // corner; with unit 10 and padding 0 that is (30, 5) to (60, 40).
      drawable.setBounds((unitSize * 3) + ((int) offset), (int) ((unitSize * 0.5f) + offset), (int) ((unitSize * 6) + offset), (int) (offset + (unitSize * 4)));
      DrawableCompat.setTint(DrawableCompat.wrap(this.locationIcon), Color.parseColor(this.colors[1]));
      this.locationIcon.draw(canvas);
    }
    this.textPaint.setStyle(Paint.Style.FILL);
    this.textPaint.setTextSize(this.unit * 2);
    this.textPaint.setTextAlign(Paint.Align.LEFT);
    this.textPaint.setColor(Color.parseColor(this.colors[1]));
    this.path.reset();
    // The city is left-aligned on a baseline 3 units down, running from 7 units in to rightEdge -
    // 7 units, just right of the location icon.
    this.path.moveTo((this.unit * 7) + this.padding, this.padding + (this.unit * 3));
    this.path.lineTo(this.rightEdge - (this.unit * 7), this.padding + (this.unit * 3));
    canvas.drawTextOnPath(this.city, this.path, 0.0f, 0.0f, this.textPaint);
    this.textPaint.setTextSize(this.unit * 7.5f);
    this.path.reset();
    this.path.moveTo((this.unit * 3) + this.padding, this.padding + (this.unit * 12));
    this.path.lineTo((this.rightEdge / 2.0f) + this.padding, this.padding + (this.unit * 12));
    // Temperature and condition share one path at 12 units. The vertical offsets put the
    // temperature baseline at 11 units and the condition at 15.5 units, so unit 10 gives 110 and
    // 155.
    canvas.drawTextOnPath(this.currentTemp, this.path, 0.0f, -this.unit, this.textPaint);
    this.textPaint.setTextSize(this.unit * 2.5f);
    canvas.drawTextOnPath(this.condition, this.path, 0.0f, this.unit * 3.5f, this.textPaint);
    Drawable drawable2 = this.weatherIcon;
    if (drawable2 != null) {
      float right = this.rightEdge;
      int unitSize = this.unit;
      float offset = this.padding;
      // The weather icon fills rightEdge - 13 units to rightEdge - 2 units across and 1 to 12
      // units down.
      drawable2.setBounds(((int) right) - (unitSize * 13), (int) (unitSize + offset), (int) (right - (unitSize * 2)), (int) (offset + (unitSize * 12)));
      DrawableCompat.setTint(DrawableCompat.wrap(this.weatherIcon), Color.parseColor(this.colors[1]));
      this.weatherIcon.draw(canvas);
    }
    // A 2-unit-wide stroke in the background color runs across the icon's full width at 10.5
    // units, covering its strip from 9.5 to 11.5 units. The thinner strokes that follow are drawn
    // on top of that band.
    this.linePaint.setStrokeWidth(this.unit * 2);
    this.linePaint.setColor(Color.parseColor(this.colors[0]));
    float right1 = this.rightEdge;
    int unit1 = this.unit;
    float lineY1 = this.padding + (10.5f * unit1);
    canvas.drawLine(right1 - (unit1 * 13), lineY1, right1 - (unit1 * 2), lineY1, this.linePaint);
    // The thin strokes are three quarters of a unit wide: two lie on the 10.5-unit line and two on
    // the 11.5-unit line. The last one spans rightEdge - 11 to rightEdge - 9 units.
    this.linePaint.setStrokeWidth((this.unit * 3) / 4.0f);
    this.linePaint.setColor(Color.parseColor(this.colors[1]));
    float right2 = this.rightEdge;
    int unit2 = this.unit;
    float lineY2 = this.padding + (10.5f * unit2);
    canvas.drawLine(right2 - (unit2 * 11), lineY2, right2 - (unit2 * 7), lineY2, this.linePaint);
    float right3 = this.rightEdge;
    int unit3 = this.unit;
    float lineY3 = this.padding + (10.5f * unit3);
    canvas.drawLine(right3 - (unit3 * 6), lineY3, right3 - (unit3 * 4), lineY3, this.linePaint);
    float right4 = this.rightEdge;
    int unit4 = this.unit;
    float lineY4 = this.padding + (11.5f * unit4);
    canvas.drawLine(right4 - (unit4 * 8), lineY4, right4 - (unit4 * 4), lineY4, this.linePaint);
    float right5 = this.rightEdge;
    int unit5 = this.unit;
    float lineY5 = this.padding + (11.5f * unit5);
    canvas.drawLine(right5 - (unit5 * 9), lineY5, right5 - (unit5 * 11), lineY5, this.linePaint);
    // The remove icon is drawn last, on top of everything else.
    setRemoveIconOnCanvas(canvas);
  }

  @Override
  public void onLoad() {
    new Handler().postDelayed(new WeatherRefreshTask(this), 350L);
  }
}
