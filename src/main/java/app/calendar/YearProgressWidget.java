/*
 * Draws a year-progress tile made of a calendar-shaped icon, a two-line title, the percentage, and
 * a horizontal bar filled in proportion to progressPercent. Colours come from one of five
 * four-colour palettes, chosen by the config's bgColor index. A preview instance (flag true) shows
 * fixed values. A live instance registers itself as the click listener and posts a
 * YearProgressRefresher after 350 ms, which fills dayOfYear and progressPercent and invalidates.
 * onReset posts the refresher again; otherwise the values stay as last computed.
 */
package app.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextPaint;
import android.view.View;

import androidx.activity.result.AppLocator;
import androidx.fragment.app.m0_2;
import app.drawer.LauncherUtils;
import app.home.LayoutUtils;
import app.home.ViewUtils;
import listeners.Refreshable;
import com.alvaria.ioslauncher.LauncherAct;
import com.alvaria.ioslauncher.R;
import launcher.editor.EditableIconView;
import model.WidgetConfig;

import java.util.LinkedList;
import java.util.List;

public final class YearProgressWidget extends EditableIconView implements Refreshable, View.OnClickListener
{
  /**
   * One fortieth of the width, truncated: width 400 gives 10. All shapes, text sizes and bar
   * positions are multiples of it.
   */
  public final int              cellSize;
  public int                    colorIndex;
  public Context                context;
  public int                    dayOfYear;
  public final Paint            paint;
  public final Path             path;
  public int                    progressPercent;
  public final TextPaint        textPaint;
  public String[]               textColors;
  /**
   * A 3-cell corner radius rounds the filled calendar body, while strokeCornerEffect's
   * third-of-a-cell radius only softens the outline.
   */
  public final CornerPathEffect fillCornerEffect;
  public final CornerPathEffect strokeCornerEffect;

  public YearProgressWidget(Context context, int x, int y, int scale, WidgetConfig widget, boolean flag)
  {
    super(context, x, y, scale, widget);
    this.context = context;
    // Throws NumberFormatException if bgColor is not a decimal number.
    colorIndex = Integer.parseInt(widget.bgColor);

    cellSize = width / 40;
    paint = new Paint(1);
    textPaint = new TextPaint(1);
    path = new Path();
    fillCornerEffect = new CornerPathEffect(cellSize * 3);
    strokeCornerEffect = new CornerPathEffect(cellSize / 3F);
    List l = getPossibleColorList();

    // An index outside the five palettes, such as 7 or -1, falls back to palette 0.
    if (l != null && colorIndex >= 0 && colorIndex < l.size())
      textColors = (String[])l.get(colorIndex);
    else
      textColors = (String[])l.get(0);

    if (flag)
    {
      // Preview values match what the refresher computes for day 63 of a 365-day year: 6300 / 365
      // = 17.
      dayOfYear = 63;
      progressPercent = 17;
    }
    else
    {
      // Only live widgets get the click listener and the first refresh; the preview keeps its
      // fixed numbers.
      setOnClickListener(this);
      (new Handler()).postDelayed(new YearProgressRefresher(this), 350L);
    }
  }

  /**
   * Every palette must keep four colours in this order: percentage text; title, calendar shape and
   * bar fill; bar track; background. A new list is built on each call, and which set is used
   * depends on AppLocator.prefs().isDarkMode().
   */
  public List<String[]> getPossibleColorList()
  {
    List results = new LinkedList();
    boolean isPro = AppLocator.prefs().isDarkMode();

    if (isPro)
    {
      results.add(new String[]{"#888888", "#990000ff", "#4D0000ff", "#222222"});
      results.add(new String[]{"#888888", "#fb9800", "#4Dfb9800", "#222222"});
      results.add(new String[]{"#9900ff00", "#607c9f", "#4D607c9f", "#222222"});
      results.add(new String[]{"#888888", "#7a0202", "#4D888888", "#222222"});
      results.add(new String[]{"#888888", "#99ff00ff", "#4Dff00ff", "#222222"});
    }
    else
    {
      results.add(new String[]{"#ff0000", "#0000ff", "#4D0000ff", "#ffffff"});
      results.add(new String[]{"#000000", "#fb9800", "#4Dfb9800", "#ffffff"});
      results.add(new String[]{"#00ff00", "#607c9f", "#4D607c9f", "#ffffff"});
      results.add(new String[]{"#000000", "#ff0000", "#4Dff0000", "#ffffff"});
      results.add(new String[]{"#000000", "#ff00ff", "#4Dff00ff", "#ffffff"});
    }

    return results;
  }

  @Override
  public final void onItemChanged(WidgetConfig widget)
  {
    // Uses the same selection rule as the constructor. It does not invalidate, so the change shows
    // on the next draw.
    colorIndex = Integer.parseInt(widget.bgColor);

    List possibleColors = getPossibleColorList();
    if (possibleColors != null && colorIndex >= 0 && colorIndex < possibleColors.size())
      textColors = (String[])possibleColors.get(colorIndex);
    else
      textColors = (String[])possibleColors.get(0);
  }

  @Override
  public final void onClick(View v)
  {
    // In edit mode a click does nothing, leaving taps to the editor.
    if (!LauncherAct.instance.getItemOption().getInEditMode()){
      LauncherUtils.openCalendarApp(context);
    }
  }

  @Override
  public final void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    setTextOnCanvas(canvas);
    // Palette index 3 is the background; the rounded rect over iconRect covers anything the base
    // drawing put there.
    iconPaint.setColor(Color.parseColor(textColors[3]));
    iconRect.set(padding, padding, innerWidth, innerHeight);
    canvas.drawRoundRect(iconRect, cornerRadius, cornerRadius, iconPaint);
    paint.setColor(Color.parseColor(textColors[1]));
    paint.setStyle(Paint.Style.FILL);
    paint.setPathEffect(fillCornerEffect);
    // The calendar body is a closed path filled in colour 1 and rounded by the 3-cell corner
    // effect. Its bottom corners sit 15 cells down from padding, at 3 and 15 cells across.
    path.reset();
    LayoutUtils.moveToOffset(cellSize, 2.5F, padding, path, cellSize * 9 + padding);
    ViewUtils.lineToScaled(cellSize, 2.5F, padding, path, cellSize * 15 + padding);
    float f6 = cellSize * 15 + padding;
    path.lineTo(f6, f6);
    path.lineTo(cellSize * 3 + padding, padding + cellSize * 15);
    ViewUtils.lineToScaled(cellSize, 2.5F, padding, path, cellSize * 3 + padding);
    path.close();
    canvas.drawPath(path, paint);
    // The inner outline is stroked in white (-1 as a colour int) with the small corner radius,
    // 0.75 cells wide.
    paint.setPathEffect(strokeCornerEffect);
    paint.setColor(-1);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(cellSize * 3 / 4F);
    path.reset();
    LayoutUtils.moveToOffset(cellSize, 5.5F, padding, path, cellSize * 7 + padding);
    ViewUtils.lineToScaled(cellSize, 5.5F, padding, path, cellSize * 11 + padding);
    ViewUtils.lineToScaled(cellSize, 6.5F, padding, path, cellSize * 11 + padding);
    ViewUtils.lineToScaled((float)cellSize, 8.0F, padding, path, cellSize * 9.5F + padding);
    float f9 = cellSize * 9.5F + padding;
    path.lineTo(f9, f9);
    ViewUtils.lineToScaled(cellSize, 11.0F, padding, path, cellSize * 11 + padding);
    ViewUtils.lineToScaled(cellSize, 12.0F, padding, path, cellSize * 11 + padding);
    ViewUtils.lineToScaled(cellSize, 12.0F, padding, path, cellSize * 7 + padding);
    ViewUtils.lineToScaled(cellSize, 11.0F, padding, path, cellSize * 7 + padding);
    ViewUtils.lineToScaled((float)cellSize, 9.5F, padding, path, cellSize * 8.5F + padding);
    ViewUtils.lineToScaled((float)cellSize, 8.0F, padding, path, cellSize * 8.5F + padding);
    ViewUtils.lineToScaled(cellSize, 6.5F, padding, path, cellSize * 7 + padding);
    path.close();
    canvas.drawPath(path, paint);
    // The path effect is cleared before the plain lines. It stays null until the next onDraw sets
    // it again.
    paint.setPathEffect(null);
    paint.setStrokeWidth((float)cellSize);
    // A one-cell-thick bar across the icon 6 cells down, plus two half-cell diagonals below it.
    float f12 = cellSize * 6 + padding;
    float f13 = 6.8F * (float)cellSize + padding;
    float f14 = 11.2F * (float)cellSize + padding;
    canvas.drawLine(f13, f12, f14, f12, paint);
    paint.setStrokeWidth((float)cellSize / 2F);
    canvas.drawLine(9.4F * cellSize + padding, 9.5F * cellSize + padding, 10.7F * cellSize + padding, 11.7F * cellSize + padding, paint);
    canvas.drawLine(8.5F * cellSize + padding, 9.5F * cellSize + padding, 7.4F * cellSize + padding, 11.7F * cellSize + padding, paint);
    textPaint.setTextSize(3.5F * (float)cellSize);
    textPaint.setTextAlign(Paint.Align.LEFT);
    textPaint.setStyle(Paint.Style.FILL);
    LayoutUtils.setTypefaceStyle(textPaint, Typeface.BOLD);
    textPaint.setColor(Color.parseColor(textColors[1]));
    path.reset();
    // The title path runs 19 cells down from padding. The year string sits on it, PROGRESS 4 cells
    // lower and the percentage 8.5 cells lower, all via vOffset on the same path.
    float f21 = cellSize * 3 + padding;
    float f22 = padding + cellSize * 19;
    path.moveTo(f21, f22);
    path.lineTo(innerWidth, padding + cellSize * 19);
    canvas.drawTextOnPath(getContext().getString(R.string.year), path, 0F, 0F, textPaint);
    canvas.drawTextOnPath("PROGRESS", path, 0F, (float)(4 * cellSize), textPaint);
    textPaint.setColor(Color.parseColor(textColors[0]));
    textPaint.setTextSize(4F * (float)cellSize);
    canvas.drawTextOnPath(m0_2.appendToString(new StringBuilder(), progressPercent, "%"), path, 0F, 8.5F * (float)cellSize, textPaint);
    paint.setColor(Color.parseColor(textColors[2]));
    // The track uses palette index 2 with round caps and is 1.5 cells thick. It runs from 3 cells
    // past padding to 3 cells before innerWidth, 30 cells down.
    paint.setStrokeCap(Paint.Cap.ROUND);
    paint.setStrokeWidth(cellSize * 3 / 2F);
    float f23 = cellSize * 3;
    float f25 = cellSize * 30 + padding;
    canvas.drawLine(f23 + padding, f25, innerWidth - f23, f25, paint);
    paint.setColor(Color.parseColor(textColors[1]));
    // Filled part of the bar, scaled by the year's progress
    int i = (int)(innerWidth - padding - cellSize * 6) * progressPercent / 100;
    // With innerWidth 380, padding 20 and cellSize 10, the track is 380 − 20 − 60 = 300 long, so
    // 17% fills 300 × 17 / 100 = 51 from the track's left end.
    float f29 = cellSize * 3 + padding;
    float f31 = cellSize * 30 + padding;
    canvas.drawLine(f29, f31, f29 + i, f31, paint);
    // The cap is reset because the next onDraw sets no cap before its first lines, which would
    // otherwise inherit ROUND.
    paint.setStrokeCap(Paint.Cap.BUTT);
    // The remove icon is drawn last so it lies above the bar.
    setRemoveIconOnCanvas(canvas);
  }

  /**
   * Progress is recomputed only here and at construction, each time 350 ms after the call.
   */
  @Override
  public final void onReset()
  {
    (new Handler()).postDelayed(new YearProgressRefresher(this), 350L);
  }
}
