/*
 * Renders a compact storage widget: a ring gauge with a tinted storage icon inside, a percentage
 * below it and a free/total line. The constructor prepares paints, the icon and the colour set,
 * then either fills fixed preview values or posts a delayed UpdateRunnable and registers for taps.
 * startUsageAnimation, also run by onRefresh, computes the texts and the percentage and starts an
 * animator. Its ArcAnimationListener (type 0) writes sweepAngle and invalidates, and onDraw reads
 * that value on each frame. A tap outside edit mode opens the storage settings.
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
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.view.View;

import app.drawer.LauncherUtils;
import app.home.LayoutUtils;

import com.alvaria.ioslauncher.LauncherAct;
import com.alvaria.ioslauncher.R;

import compat.UpdateRunnable;

import model.WidgetConfig;

import launcher.editor.EditableIconView;

import listeners.Refreshable3;

import java.util.LinkedList;
import java.util.List;
import androidx.core.graphics.drawable.DrawableCompat;

public final class StorageCompactView extends EditableIconView implements Refreshable3, android.view.View.OnClickListener {

    public static final int DEFAULT_INDEX = 0;
    public Context context;

    public final Paint strokePaint;

    /**
     * One fortieth of the width, using integer division; every size and position in onDraw is a
     * multiple of it, so a 320 px widget gives 8.
     */
    public final int unitSize;

    public final TextPaint textPaint;
    public final Path arcPath;
    public final RectF arcRect;

    /**
     * Loaded once from resources, then tinted with the arc colour in onDraw.
     */
    public final Drawable storageIcon;

    /**
     * Percentage printed under the gauge; startUsageAnimation sets it to 100 minus the rounded
     * percent.
     */
    public double percentValue;
    public float sweepAngle = 360f;
    public float animationTarget;

    public int colorIndex;
    /**
     * Colour set used in onDraw as 0 background, 1 text, 2 track circle and 3 arc and icon tint;
     * each set must have at least four entries.
     */
    public String[] colors;

    public String freeText = "";
    public String totalText = "";

    public StorageCompactView(Context context, int row, int col, int widgetSize, WidgetConfig widgetConfig, boolean preview) {
        super(context, row, col, widgetSize, widgetConfig);
        this.context = context;

        unitSize = width / 40;

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPath = new Path();

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        arcRect = new RectF();
        storageIcon = context.getResources().getDrawable(R.drawable.ic_sd_storage);

        // A live widget schedules UpdateRunnable 350 ms later and becomes clickable; a preview
        // shows fixed numbers instead.
        if (!preview) {
            android.os.Handler handler = new android.os.Handler();
            handler.postDelayed(new UpdateRunnable(this, 4), 350);
            this.setOnClickListener(this);
        } else {
            totalText = "64 gb";
            freeText = "48 gb";
            percentValue = 65;
            // 65 percent becomes 65 × 3.6 = 234 degrees of arc.
            sweepAngle = (float) (percentValue * 3.6);
        }

        // bgColor is the set index as text. parseInt throws on a non-number, and an out-of-range
        // index uses set 0.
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
        // Dark mode swaps the whole list, so one stored index maps to a different set in each
        // theme.
        if(androidx.activity.result.AppLocator.prefs().isDarkMode()){
            colorList.add(new String[]{"#000000","#ffffff","#33D1C2","#334DD1"});
            colorList.add(new String[]{"#0a5938","#ffffff","#000000","#ffffff"});
            colorList.add(new String[]{"#696865","#000000","#ffffff","#000000"});
            colorList.add(new String[]{"#4d2f40","#C0392B","#EC7063","#F0F3F4"});
            colorList.add(new String[]{"#000000","#ffffff","#676B67","#ECF0F1"});
        }else{
            colorList.add(new String[]{"#ffffff", "#000000", "#33D1C2", "#334DD1"});
            colorList.add(new String[]{"#C6B640", "#ffffff", "#000000", "#ffffff"});
            colorList.add(new String[]{"#C39BD3", "#000000", "#ffffff", "#000000"});
            colorList.add(new String[]{"#ffffff", "#C0392B", "#EC7063", "#F0F3F4"});
            colorList.add(new String[]{"#000000","#ffffff", "#676B67", "#ECF0F1"});
        }
        return colorList;
    }

    @Override
    public final void onItemChanged(WidgetConfig widgetConfig) {
        // Picks the set again using the current theme, with the same fallback as the constructor.
        colorIndex = Integer.parseInt(widgetConfig.bgColor);
        List<String[]> possibleColorList = getPossibleColorList();
        if (possibleColorList != null && colorIndex >= 0 && colorIndex < possibleColorList.size()) {
            colors = possibleColorList.get(colorIndex);
        } else {
            colors = possibleColorList.get(0);
        }
    }

    public final void startUsageAnimation() {
        float total = LauncherUtils.getTotalInternalStorage();
        // getFreeInternalStorage supplies a_used; freeText shows total minus it, and percent is
        // its share of total.
        float a_used = LauncherUtils.getFreeInternalStorage();

        freeText = LauncherUtils.formatFileSize((long) (total - a_used));
        totalText = LauncherUtils.formatFileSize((long) total);

        // With total 64 and a_used 16, percent is 25, roundedPercent 25.0, animationTarget 75 and
        // percentValue 75.0, so the arc ends at 270 degrees. Rounding keeps two decimals: 33.3333
        // becomes 33.33, which gives 66.67.
        double percent = 100f / total * a_used;
        double roundedPercent = Math.round(percent * 100) / 100.0;
        animationTarget = (float) (100 - percent);
        percentValue = Math.round((100 - roundedPercent) * 100) / 100.0;
        // Each call makes a fresh one-second animator from 0. ArcAnimationListener type 0 writes
        // value × 3.6 into sweepAngle and invalidates.
        ValueAnimator animator = ValueAnimator.ofFloat(0, animationTarget);
        animator.setDuration(1000);
        animator.addUpdateListener(new ArcAnimationListener(this, 0));
        animator.start();
    }

    @Override
    public final void onClick(View v) {
        // Does nothing in edit mode; otherwise it opens the internal storage settings with the
        // stored context.
        if (!LauncherAct.instance.getItemOption().getInEditMode()) {
            LauncherUtils.openInternalStorageSettings(context);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        setTextOnCanvas(canvas);

        iconPaint.setColor(Color.parseColor(colors[0]));
        iconRect.set(padding, padding, innerWidth, innerHeight);
        canvas.drawRoundRect(iconRect, cornerRadius, cornerRadius, iconPaint);

        LayoutUtils.setTypefaceStyle(textPaint, Typeface.BOLD);
        textPaint.setStyle(Paint.Style.FILL);
        // Both text lines share one path from 7 to 34 units at y = 24 units and are centred on it,
        // around 20.5 units across.
        textPaint.setTextSize(unitSize * 2.5f);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.parseColor(colors[1]));
        arcPath.reset();
        arcPath.moveTo(unitSize * 7, unitSize * 24);
        arcPath.lineTo((unitSize * 34), unitSize * 24);
        canvas.drawTextOnPath(freeText + "/" + totalText, arcPath, 0, 0, textPaint);

        textPaint.setTextSize(unitSize * 3.5f);
        // The percentage uses a larger size and a 4-unit vertical offset, which places it below
        // the free/total line.
        canvas.drawTextOnPath(percentValue + "%", arcPath, 0, unitSize * 4, textPaint);

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(unitSize * 2);
        strokePaint.setColor(Color.parseColor(colors[2]));
        // Track circle of radius 14 units with a 2-unit stroke, centred on the view.
        canvas.drawCircle(width / 2f, height / 2f, unitSize * 14, strokePaint);

        // The bounds are inset 7 units on each side, with the height taken from the width, so at a
        // width of 40 units the arc has radius 13 inside the track.
        arcRect.set(unitSize * 7, unitSize * 7, width - unitSize * 7, width - unitSize * 7);
        strokePaint.setStrokeWidth(unitSize * 3.5f);
        strokePaint.setColor(Color.parseColor(colors[3]));
        // The arc starts half a degree before 12 o'clock and sweeps clockwise by sweepAngle, over
        // the track.
        canvas.drawArc(arcRect, -90.5f, sweepAngle, false, strokePaint);

        if (storageIcon != null) {
            // The icon fills an 11-unit square from (15, 9) to (26, 20) units, inside the ring.
            storageIcon.setBounds(unitSize * 15, unitSize * 9, unitSize * 26, unitSize * 20);
            // The icon is tinted with the arc colour on every draw, so a new colour set shows up
            // the next time the view is drawn.
            DrawableCompat.setTint(DrawableCompat.wrap(storageIcon), Color.parseColor(colors[3]));
            storageIcon.draw(canvas);
        }

        setRemoveIconOnCanvas(canvas);
    }
}
