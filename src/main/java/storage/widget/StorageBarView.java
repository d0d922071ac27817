/*
 * Draws a home-screen storage widget with a title, labels, two percentage-and-size lines and a
 * ring gauge whose arc animates from zero. The constructor sets up paints and the colour set, then
 * either fills fixed preview figures or, for a live widget, posts a delayed task and registers a
 * click handler. onRefresh calls startUsageAnimation, which fills the text fields and starts an
 * animator; its ViewAnimationListener writes sweepAngle and invalidates on each frame. onDraw
 * paints only from that state and from colors, which the constructor assigns before any draw. A
 * tap outside the launcher's edit mode opens the storage settings.
 */
package storage.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.View;

import app.drawer.LauncherUtils;
import app.home.LayoutUtils;

import com.alvaria.ioslauncher.LauncherAct;

import model.WidgetConfig;

import launcher.editor.EditableIconView;

import listeners.Refreshable3;

import java.util.LinkedList;
import java.util.List;

public final class StorageBarView extends EditableIconView implements Refreshable3, android.view.View.OnClickListener {

    public static final int DEFAULT_INDEX = 0;

    public Context context;
    public String usedText = "";
    public String freeText = "";

    public final TextPaint textPaint;
    public final Path arcPath;
    public final RectF arcRect;
    public final Paint strokePaint;

    /**
     * Arc extent in degrees, drawn in onDraw; it stays at a full 360 until the preview branch or
     * the animator overwrites it.
     */
    public float sweepAngle = 360f;
    /**
     * End value for the animator, in percent; startUsageAnimation sets it to 100 minus the
     * computed percent, and the listener turns it into degrees.
     */
    public float animationTarget;
    public double usedPercent;
    public double freePercent;
    /**
     * Layout unit of one fortieth of the width, using integer division, so a 400 px widget gives
     * 10 and a 399 px one gives 9. Every text size and position in onDraw is a multiple of it.
     */
    public final int unitSize;

    public int colorIndex;
    /**
     * Active colour set, indexed in onDraw as 0 background, 1 title and values, 2 labels, 3 track
     * circle and 4 arc, so each set needs at least five entries.
     */
    public String[] colors;

    public StorageBarView(Context context, int row, int col, int widgetSize, WidgetConfig widgetConfig, boolean preview) {
        super(context, row, col, widgetSize, widgetConfig);
        this.context = context;
        unitSize = width / 40;

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPath = new Path();
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        arcRect = new RectF();

        // A live widget posts a task 350 ms after construction and listens for taps; the preview
        // gets no click handler.
        if (!preview) {
            android.os.Handler handler = new android.os.Handler();
            handler.postDelayed(new androidx.emoji2.text.l_2(this, 4), 350);
            this.setOnClickListener(this);
        } else {
            usedText = "40 GB";
            freeText = "10 GB";
            // Preview figures: 10 of 50 is 20, so usedPercent is 80, freePercent is 20 and the arc
            // is 20 × 3.6 = 72 degrees.
            usedPercent = (100 - (10f / 50f) * 100f);
            freePercent = ((10f / 50f) * 100f);
            sweepAngle = (float) (freePercent * 3.6);
        }

        // bgColor holds the set index as text. A non-numeric value makes parseInt throw, and an
        // index outside the list falls back to set 0.
        colorIndex = Integer.parseInt(widgetConfig.bgColor);
        List<String[]> possibleColorList = getPossibleColorList();

        if (possibleColorList != null && colorIndex >= 0 && colorIndex < possibleColorList.size()) {
            colors = possibleColorList.get(colorIndex);
        } else {
            colors = possibleColorList.get(0);
        }
    }

    @Override
    public final void onRefresh() {
        startUsageAnimation();
        invalidate();
    }

    public List<String[]> getPossibleColorList() {
        List<String[]> colorList = new LinkedList<>();
        // The dark-mode preference decides which five sets are offered, so the same index gives a
        // different palette per theme; it is re-read on every call.
        if(androidx.activity.result.AppLocator.prefs().isDarkMode()){
            colorList.add(new String[]{"#000000","#FFFFFF","#D2B4DE","#9958D68D","#58D68D"});
            colorList.add(new String[]{"#223617","#C0C0C0","#FFFFFF","#998EF156","#8EF156"});
            colorList.add(new String[]{"#392740","#C0C0C0","#00FFFF","#99F0F3F4","#F0F3F4"});
            colorList.add(new String[]{"#008080","#ffffff","#273746","#9900FFFF","#00FFFF"});
            colorList.add(new String[]{"#7B241C","#00FFFF","#ffffff","#990B2E52","#0B2E52"});
        }else{
            colorList.add(new String[]{"#ffffff", "#000000", "#808080", "#9958D68D", "#58D68D"});
            colorList.add(new String[]{"#ffffff", "#1E5810", "#000000", "#998EF156", "#8EF156"});
            colorList.add(new String[]{"#98FAE9", "#000000", "#717D7E", "#99000000", "#000000"});
            colorList.add(new String[]{"#FC4438","#ffffff","#A3140B","#99F0F3F4","#F0F3F4"});
            colorList.add(new String[]{"#95A5A6","#ffffff","#676B67","#99ECF0F1","#ECF0F1"});
        }
        return colorList;
    }

    @Override
    public final void onItemChanged(WidgetConfig widgetConfig) {
        // Re-applies the index against the current theme's list, with the same fallback to set 0
        // as the constructor.
        colorIndex = Integer.parseInt(widgetConfig.bgColor);
        List<String[]> possibleColorList = getPossibleColorList();
        if (possibleColorList != null && colorIndex >= 0 && colorIndex < possibleColorList.size()) {
            colors = possibleColorList.get(colorIndex);
        } else {
            colors = possibleColorList.get(0);
        }
    }

    public final void startUsageAnimation() {
        float a_total = LauncherUtils.getTotalInternalStorage();
        // The figure returned by getFreeInternalStorage is what usedText shows and what forms the
        // numerator of percent below.
        float a_used = LauncherUtils.getFreeInternalStorage();

        usedText = LauncherUtils.formatFileSize((long) a_used);
        freeText = LauncherUtils.formatFileSize((long) (a_total - a_used));

        // Float arithmetic widened to double: with total 64 GB and a_used 48 GB, percent is 75,
        // usedPercent 75.0, animationTarget 25 and freePercent 25.0. A total of 0 yields infinity
        // or NaN rather than an exception.
        double percent = 100f / a_total * a_used;
        // Rounds to two decimals, so 33.3333 becomes 33.33. freePercent is derived from this
        // rounded value (66.67), so the two printed shares add up to about 100.
        usedPercent = Math.round(percent * 100.0) / 100.0;
        animationTarget = (float) (100.0 - percent);
        freePercent = Math.round((100.0 - usedPercent) * 100.0) / 100.0;

        // Animates from 0 to animationTarget over one second. ViewAnimationListener type 0
        // multiplies each frame by 3.6 into sweepAngle, ending at 90 degrees for a target of 25.
        ValueAnimator animator = ValueAnimator.ofFloat(0, animationTarget);
        animator.setDuration(1000);
        animator.addUpdateListener(new ViewAnimationListener(this, 0));
        animator.start();
    }

    @Override
    public final void onClick(View v) {
        // A tap made while the launcher is in edit mode does nothing here.
        if (!LauncherAct.instance.getItemOption().getInEditMode()) {
            LauncherUtils.openInternalStorageSettings(context);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // This is drawn before the background rectangle, so the rounded rectangle paints over
        // anything it overlaps.
        setTextOnCanvas(canvas);

        iconPaint.setColor(Color.parseColor(colors[0]));
        iconRect.set(padding, padding, innerWidth, innerHeight);
        canvas.drawRoundRect(iconRect, cornerRadius, cornerRadius, iconPaint);

        LayoutUtils.setTypefaceStyle(textPaint, Typeface.BOLD);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.LEFT);

        textPaint.setColor(Color.parseColor(colors[1]));
        textPaint.setTextSize(unitSize * 3);
        arcPath.reset();
        // Text follows a horizontal path from mid-width to the right edge at y = 5 units, so the
        // title starts at the centre line, beside the gauge in the left half.
        arcPath.moveTo(width / 2f, unitSize * 5);
        arcPath.lineTo(width, unitSize * 5);
        canvas.drawTextOnPath("Storage", arcPath, 0, 0, textPaint);

        textPaint.setColor(Color.parseColor(colors[2]));
        textPaint.setTextSize(unitSize * 2);
        arcPath.reset();
        arcPath.moveTo(width / 2f, unitSize * 9);
        arcPath.lineTo(width, unitSize * 9);
        canvas.drawTextOnPath("Free", arcPath, 0, 0, textPaint);
        // The vertical offsets stack the lines below the path at y = 9 units: labels at 0 and 5
        // units, value lines at 2.5 and 7.5 units.
        canvas.drawTextOnPath("Used", arcPath, 0, (unitSize * 5), textPaint);

        textPaint.setColor(Color.parseColor(colors[1]));
        canvas.drawTextOnPath(usedPercent + "% . " + usedText, arcPath, 0, (unitSize * 5) / 2F, textPaint);
        canvas.drawTextOnPath(freePercent + "% . " + freeText, arcPath, 0, (unitSize * 15) / 2F, textPaint);

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(unitSize);
        strokePaint.setColor(Color.parseColor(colors[3]));
        // The track circle is centred at a quarter of the width; at a width of 40 units its radius
        // is 10 - 4 = 6 units.
        canvas.drawCircle(width / 4f, width / 4f, (width / 4f) - (unitSize * 4), strokePaint);

        // The arc bounds are a 13-unit square on the same centre, half a unit outside the track
        // radius, and the thicker 3-unit stroke covers the track.
        arcRect.set(
                (width / 4f - unitSize * 6.5f),
                (width / 4f - unitSize * 6.5f),
                width / 4f + unitSize * 6.5f,
                width / 4f + unitSize * 6.5f
        );

        strokePaint.setColor(Color.parseColor(colors[4]));
        strokePaint.setStrokeWidth(unitSize * 3);

        // The arc starts half a degree before 12 o'clock and sweeps clockwise by sweepAngle.
        // setRemoveIconOnCanvas runs last, so what it draws lies on top.
        canvas.drawArc(arcRect, -90.5f, sweepAngle, false, strokePaint);
        setRemoveIconOnCanvas(canvas);
    }
}
