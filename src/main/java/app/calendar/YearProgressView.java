/*
 * Draws a square launcher widget with the current year, a header of hand-drawn glyphs, a
 * percentage, and a staggered dash bar whose colored part tracks how much of the year has passed.
 * The constructor picks a three-color theme by parsing the config's bgColor as an index into a
 * dark- or light-mode list. For live widgets it posts a YearProgressRunnable that fills textValue,
 * dayOfYear and percentOfYear 350 ms later and invalidates; preview widgets get fixed sample
 * values and no click handling. onClear schedules the same refresh again, onItemChanged re-picks
 * the theme, and onDraw reads this shared state on every pass.
 */
package app.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextPaint;
import android.view.View;

import androidx.activity.result.AppLocator;

import app.drawer.LauncherUtils;
import app.home.LayoutUtils;

import com.alvaria.ioslauncher.LauncherAct;

import model.WidgetConfig;

import launcher.editor.EditableIconView;

import listeners.Refreshable2;

import java.util.LinkedList;
import java.util.List;

public final class YearProgressView extends EditableIconView implements Refreshable2, View.OnClickListener {
    /**
     * Reused for every dash, stroke and filled glyph in onDraw; its style and width are set again
     * before each shape because the previous shape leaves them changed.
     */
    public final Paint strokePaint;
    public final TextPaint textPaint;
    /**
     * Scratch path reset before each glyph or text baseline; without the reset, earlier contours
     * would be drawn again with the next shape.
     */
    public final Path iconPath;
    /**
     * Oval bounds for the curved glyphs, overwritten before each arcTo.
     */
    public final RectF arcBounds;
    /**
     * Layout unit of a fortieth of the widget size, truncated by integer division: a size of 200
     * gives 5, and any size under 40 gives 0, which collapses every u-based offset.
     */
    public final int u;
    public Context context;
    /**
     * Stays empty until the refresh runnable runs, so a live widget's first frames draw no year
     * text and a 0% bar.
     */
    public String textValue = "";
    /**
     * Index into getPossibleColorList, parsed from config.bgColor; a non-numeric value makes
     * Integer.parseInt throw NumberFormatException.
     */
    public int colorIndex;
    /**
     * Three hex colors: [0] the background rectangle, [1] empty dashes, [2] filled dashes, glyphs
     * and labels.
     */
    public String[] colors;
    /**
     * Pixel length of the bar's colored span, recomputed in each onDraw from percentOfYear.
     */
    public int filledWidth;
    public int dayOfYear;
    public int percentOfYear;

    public YearProgressView(Context context, int x, int y, int size, WidgetConfig config, boolean preview) {
        super(context, x, y, size, config);
        this.context = context;
        colorIndex = Integer.parseInt(config.bgColor);
        u = widgetSize / 40;
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        iconPath = new Path();
        arcBounds = new RectF();
        List<String[]> clockColors = getPossibleColorList();
        // An index outside 0..4 falls back to the first theme instead of throwing.
        if (clockColors != null && colorIndex >= 0 && colorIndex < clockColors.size()) {
            colors = clockColors.get(colorIndex);
        } else {
            colors = clockColors.get(0);
        }

        if (preview) {
            // Fixed sample values for the preview
            textValue = "2022";
            dayOfYear = 62;
            percentOfYear = 16;
        } else {
            setOnClickListener(this);
            // new Handler() binds to the calling thread's Looper, so the view must be built on a
            // thread that has one; the runnable runs there and triggers the redraw.
            new Handler().postDelayed(new YearProgressRunnable(this), 350L);
        }
    }

    /**
     * Builds a fresh list on each call, choosing the dark or light set from the app preferences;
     * both sets hold five themes in matching order, so one saved index selects the corresponding
     * theme in either mode.
     */
    public List<String[]> getPossibleColorList() {
        List<String[]> colors = new LinkedList<String[]>();
        if (AppLocator.prefs().isDarkMode()) {
            colors.add(new String[]{"#444444", "#888888", "#aaaaaa"});
            colors.add(new String[]{"#800000", "#ff9999", "#008000"});
            colors.add(new String[]{"#303e50", "#bfcbd9", "#33ccff"});
            colors.add(new String[]{"#00004d", "#9999ff", "#ffff00"});
            colors.add(new String[]{"#0a4320", "#a6f2c3", "#996633"});
        } else {
            colors.add(new String[]{"#000000", "#888888", "#ffffff"});
            colors.add(new String[]{"#ff1a1a", "#ff9999", "#00ff00"});
            colors.add(new String[]{"#708aa9", "#bfcbd9", "#33ccff"});
            colors.add(new String[]{"#1a1aff", "#9999ff", "#ffff00"});
            colors.add(new String[]{"#36e278", "#a6f2c3", "#996633"});
        }

        return colors;
    }

    @Override
    public final void onItemChanged(WidgetConfig config) {
        colorIndex = Integer.parseInt(config.bgColor);

        List<String[]> colorList = getPossibleColorList();
        if (colorList != null && colorIndex >= 0 && colorIndex < colorList.size()) {
            colors = colorList.get(colorIndex);
        } else {
            colors = colorList.get(0);
        }
    }


    @Override
    public final void onClick(View view) {
        // Taps open the calendar only outside edit mode, so editing gestures on the widget do not
        // launch it.
        if(!LauncherAct.instance.getItemOption().getInEditMode()) {
            LauncherUtils.openCalendarApp(context);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Drawn before the background rectangle, which paints over it wherever the two overlap.
        setTextOnCanvas(canvas);

        iconPaint.setColor(Color.parseColor(colors[0]));
        // paddingf and innerWidth/innerHeight act as left/top and right/bottom edges, not as
        // sizes.
        iconRect.set(paddingf, paddingf, innerWidth, innerHeight);
        canvas.drawRoundRect(iconRect, cornerRadius, cornerRadius, iconPaint);

        strokePaint.setColor(Color.parseColor(colors[1]));
        strokePaint.setStrokeWidth(u);
        strokePaint.setStyle(Paint.Style.FILL);

        // Rows start at 76% of innerHeight and step by 2u to 4u below, giving three row pairs;
        // each upper row has dashes of length u every 2u from 2.5u, and the lower line sits u
        // lower and u further right, forming a checkerboard.
        for (float i = 76f * innerHeight / 100f; i <= 76f * innerHeight / 100f + u * 4; i += u * 2) {
            for (float j = u * 5f / 2f + paddingf; j <= innerWidth - u * 3; j += u * 2) {
                canvas.drawLine(j, i, j + u, i, strokePaint);
            }
            for (float j = u * 7f / 2f + paddingf; j <= innerWidth - u * 4; j += u * 2) {
                canvas.drawLine(j, i + u, j + u, i + u, strokePaint);
            }
        }

        // The cast truncates the usable width before scaling, and integer division drops the
        // remainder: innerWidth 200, u 5, paddingf 10 gives 162.5, cast to 162, and at 16%
        // 162*16/100 = 25.
        filledWidth = (int) (innerWidth - u * 5.5 - paddingf) * percentOfYear / 100;
        strokePaint.setColor(Color.parseColor(colors[2]));
        // Repaints the same checkerboard in colors[2] up to filledWidth; the upper rows stop at
        // 2.5u + filledWidth and the lower at 1.5u + filledWidth, so at 0% each upper row still
        // colors its first dash while the lower rows color none.
        for (float i = 76f * innerHeight / 100f; i <= 76f * innerHeight / 100f + u * 4; i += u * 2) {
            for (float j = u * 5f / 2f + paddingf; j <= paddingf + u * 5f / 2f + filledWidth; j += u * 2) {
                canvas.drawLine(j, i, j + u, i, strokePaint);
            }
            for (float j = paddingf + u * 7f / 2f; j <= paddingf + u * 3f / 2f + filledWidth; j += u * 2) {
                canvas.drawLine(j, i + u, j + u, i + u, strokePaint);
            }
        }

        strokePaint.setColor(Color.parseColor(colors[2]));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth((float) u / 4f);
        // Top header glyphs span 3u to 6u below the padding and are built from strokes, filled
        // triangles and arcs in colors[2], switching between STROKE and FILL as each shape needs.
        canvas.drawLine(paddingf + 4 * u, paddingf + 3 * u, paddingf + 4 * u, paddingf + 6 * u, strokePaint);
        strokePaint.setStyle(Paint.Style.FILL);
        iconPath.reset();
        iconPath.moveTo(paddingf + 3f * u, paddingf + 3f * u);
        iconPath.lineTo(paddingf + 4f * u, paddingf + 5 * u);
        iconPath.lineTo(paddingf + 5f * u, paddingf + 3 * u);
        iconPath.close();
        canvas.drawPath(iconPath, strokePaint);
        textPaint.setTextSize(u * 4);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.parseColor(colors[2]));
        LayoutUtils.setTypefaceStyle(textPaint, Typeface.BOLD);
        iconPath.reset();
        iconPath.moveTo(paddingf + 6f * u, paddingf + 6f * u);
        iconPath.lineTo(paddingf + 7f * u, paddingf + 6 * u);
        // With CENTER alignment the letter is centered on the path's midpoint, 6.5u right of the
        // padding, using the path as its baseline.
        canvas.drawTextOnPath("E", iconPath, 0.0f, 0.0f, textPaint);

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth((float) u / 4f);
        iconPath.reset();
        iconPath.moveTo(paddingf + 8.5f * u, paddingf + 6 * u);
        iconPath.lineTo(paddingf + 9.5f * u, paddingf + 3 * u);
        iconPath.lineTo(paddingf + 10.5f * u, paddingf + 6 * u);
        iconPath.close();
        canvas.drawPath(iconPath, strokePaint);

        iconPath.reset();
        iconPath.moveTo(paddingf + 13.5f * u, paddingf + 6 * u);
        iconPath.lineTo(paddingf + 12 * u, paddingf + 6 * u);
        iconPath.lineTo(paddingf + 12 * u, paddingf + 3 * u);
        arcBounds.set(paddingf + 11f * u, paddingf + 3f * u, paddingf + 13.5f * u, paddingf + 4.5f * u);
        // With forceMoveTo true the arc starts a new contour rather than joining the previous
        // point; sweeping 200 degrees clockwise from 250 draws a bowl right of the vertical
        // stroke, and the next lineTo adds a leg down to the baseline.
        iconPath.arcTo(arcBounds, 250, 200, true);
        iconPath.lineTo(paddingf + 13.5f * u, paddingf + 6 * u);
        canvas.drawPath(iconPath, strokePaint);

        strokePaint.setStrokeWidth((float) u / 4f);
        canvas.drawLine(paddingf + 17 * u, paddingf + 3 * u, paddingf + 17 * u, paddingf + 6 * u, strokePaint);
        // Width u turns these two horizontal strokes into solid bars; the width then drops back to
        // u/4 for the next vertical stroke.
        strokePaint.setStrokeWidth((float) u);
        canvas.drawLine(paddingf + 18 * u, paddingf + 3.5f * u, paddingf + 16 * u, paddingf + 3.5f * u, strokePaint);
        canvas.drawLine(paddingf + 18 * u, paddingf + 5.5f * u, paddingf + 16 * u, paddingf + 5.5f * u, strokePaint);
        strokePaint.setStrokeWidth((float) u / 4f);
        canvas.drawLine(paddingf + 21.8f * u, paddingf + 6 * u, paddingf + 21.8f * u, paddingf + 3 * u, strokePaint);
        strokePaint.setStyle(Paint.Style.FILL);
        iconPath.reset();
        iconPath.moveTo(paddingf + 19 * u, paddingf + 6 * u);
        iconPath.lineTo(paddingf + 19 * u, paddingf + 3 * u);
        iconPath.lineTo(paddingf + 22 * u, paddingf + 6 * u);
        iconPath.close();
        canvas.drawPath(iconPath, strokePaint);

        iconPath.reset();
        // The second header row, on a baseline 11u below the padding, is laid out leftward from
        // innerWidth - 4u, so it stays right-aligned at any widget size.
        iconPath.moveTo(innerWidth - u * 9, paddingf + u * 11);
        iconPath.lineTo(innerWidth - u * 4, paddingf + u * 11);
        canvas.drawTextOnPath("ESS", iconPath, 0.0f, 0.0f, textPaint);

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth((float) u / 4f);
        iconPath.reset();
        iconPath.moveTo(innerWidth - u * 10.5f, paddingf + u * 11);
        iconPath.lineTo(innerWidth - u * 12, paddingf + u * 11);
        iconPath.lineTo(innerWidth - u * 12, paddingf + u * 8);
        arcBounds.set(innerWidth - u * 13, paddingf + u * 8, innerWidth - u * 10.5f, paddingf + u * 9.5f);
        iconPath.arcTo(arcBounds, 250, 200, true);
        iconPath.lineTo(innerWidth - u * 10.5f, paddingf + u * 11);
        canvas.drawPath(iconPath, strokePaint);

        iconPath.reset();
        iconPath.moveTo(innerWidth - u * 14.5f, paddingf + u * 11);
        iconPath.lineTo(innerWidth - 14.5f * u, paddingf + 9.5f * u);
        iconPath.lineTo(innerWidth - u * 13, paddingf + 9.5f * u);
        arcBounds.set(innerWidth - u * 16, paddingf + u * 8, innerWidth - u * 13, paddingf + u * 11);
        // The horizontal stroke ends at the oval's rightmost point where this arc begins; sweeping
        // 330 of 360 degrees leaves the ring open just above that point.
        iconPath.arcTo(arcBounds, 0, 330, true);
        canvas.drawPath(iconPath, strokePaint);

        iconPath.reset();
        iconPath.moveTo(innerWidth - u * 19, paddingf + u * 11);
        iconPath.lineTo(innerWidth - u * 17, paddingf + u * 11);
        canvas.drawTextOnPath("0", iconPath, 0.0f, 0.0f, textPaint);

        iconPath.reset();
        iconPath.moveTo(innerWidth - u * 20, paddingf + u * 11);
        iconPath.lineTo(innerWidth - 21.5f * u, paddingf + u * 11);
        iconPath.lineTo(innerWidth - 21.5f * u, paddingf + u * 8);
        arcBounds.set(innerWidth - u * 22.5f, paddingf + u * 8, innerWidth - u * 20, paddingf + u * 9.5f);
        iconPath.arcTo(arcBounds, 250, 200, true);
        iconPath.lineTo(innerWidth - u * 20, paddingf + u * 11);
        canvas.drawPath(iconPath, strokePaint);

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(u);
        // A thick vertical stroke plus a filled circle of radius u at 9u height form the leftmost
        // glyph of this row.
        canvas.drawLine(innerWidth - 24 * u, paddingf + u * 8, innerWidth - 24 * u, paddingf + u * 11, strokePaint);
        strokePaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(innerWidth - u * 23.5f, paddingf + u * 9, u, strokePaint);


        // Year label: 6u text drawn as a u/3 outline, centered across the full inner width on a
        // baseline 17u down.
        textPaint.setTextSize(u * 6);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setStrokeWidth((float) u / 3f);
        textPaint.setColor(Color.parseColor(colors[2]));
        LayoutUtils.setTypefaceStyle(textPaint, Typeface.NORMAL);
        iconPath.reset();
        iconPath.moveTo(paddingf, paddingf + 17f * u);
        iconPath.lineTo(innerWidth, paddingf + 17f * u);
        canvas.drawTextOnPath(textValue, iconPath, 0.0f, 0.0f, textPaint);

        textPaint.setTextSize(u * 5);
        textPaint.setStyle(Paint.Style.FILL);
        iconPath.reset();
        iconPath.moveTo(paddingf, paddingf + 23f * u);
        iconPath.lineTo(innerWidth, paddingf + 23f * u);
        // Filled 5u text centered on a baseline 23u down; concatenation gives labels such as 16%.
        canvas.drawTextOnPath(percentOfYear + "%", iconPath, 0.0f, 0.0f, textPaint);

        // Drawn last so the remove control sits above everything else.
        setRemoveIconOnCanvas(canvas);

    }

    @Override
    public final void onClear() {
        // Schedules a fresh read of the date 350 ms later on the calling thread's Looper,
        // refreshing year, day and percent and then invalidating.
        new Handler().postDelayed(new YearProgressRunnable(this), 350L);
    }
}
