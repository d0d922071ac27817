/*
 * Draws a storage bar tile with a rounded background, a pill-shaped track and a fill for the used
 * share, sizes under the track ends, and a large used percentage with two captions. Outside the
 * picker, the constructor schedules a task 350 ms later and makes the tile clickable.
 * animateStorage reads the storage figures, sets the text fields and usedPercent, and starts a
 * one-second animator toward targetAngle. onRefresh runs it and asks for a redraw. onDraw sizes
 * the fill straight from usedPercent and takes its colours from the palette colorIndex picks,
 * chosen the same way in the constructor and onItemChanged.
 */
package storage.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.text.TextPaint;
import android.view.View;

import app.drawer.LauncherUtils;

import listeners.Refreshable3;

import com.alvaria.ioslauncher.LauncherAct;
import com.alvaria.ioslauncher.R;

import model.WidgetConfig;

import java.util.LinkedList;
import java.util.List;

import launcher.editor.EditableIconView;

public final class StorageBarView3 extends EditableIconView implements Refreshable3, View.OnClickListener {

    public Context context;
    public String usedText = "";
    public String totalText = "";

    public final TextPaint textPaint;
    /**
     * One path rebuilt for each shape and text baseline in onDraw, reset before each use so
     * segments do not accumulate.
     */
    public final Path barPath;

    public final Paint fillPaint;
    public final RectF barBounds;

    /**
     * One fortieth of the width by integer division; every vertical position and the bar height of
     * 9 units scale from it.
     */
    public final int unitSize;

    /**
     * usedPercent drives both the fill length and the percentage text, while targetAngle holds the
     * unrounded used percentage that the animator ends at.
     */
    public float usedBarWidth, usedPercent, targetAngle;

    public StorageBarView3(Context context, int appWidgetId, int column, int position, WidgetConfig info, boolean isPickerPreview) {
        super(context, appWidgetId, column, position, info);
        this.context = context;
        unitSize = width / 40;

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPath = new Path();
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        barBounds = new RectF();

        // Only a live widget schedules work and takes clicks; a picker preview shows fixed sample
        // values.
        if (!isPickerPreview) {
            new Handler().postDelayed(new androidx.emoji2.text.l_2(this, 5), 350);
            setOnClickListener(this);
        }
        else {
            totalText = "64 GB";
            usedText = "48 GB";
            // The sample values agree: 48 of 64 GB is 75%.
            usedPercent = 75;
        }

        // bgColor must be decimal text, or Integer.parseInt throws. Positions outside the list
        // fall back to palette 0.
        colorIndex = Integer.parseInt(info.bgColor);
        List<String[]> colorList = getPossibleColorList();
        if (colorList != null && colorIndex >= 0 && colorIndex < colorList.size()) {
            colors = colorList.get(colorIndex);
        } else {
            colors = colorList.get(DEFAULT_INDEX);
        }
    }

    /**
     * Each call restarts the animator with fresh figures and invalidates so the new text and fill
     * length appear.
     */
    @Override
    public void onRefresh() {
        animateStorage();
        invalidate();
    }

    /**
     * Five palettes per set, with the set chosen by the dark-mode check. Positions are the stored
     * colorIndex values. Color.parseColor reads eight-digit entries as alpha plus RGB.
     */
    public List<String[]> getPossibleColorList() {
        List<String[]> list = new LinkedList<>();
        if (androidx.activity.result.AppLocator.prefs().isDarkMode()) {
            // Entry roles as onDraw uses them: 0 is all text, 1 is the full track, 2 is the
            // background, and 3 is the used fill.
            list.add(new String[]{
                "#ffffff",
                "#000000",
                "#B60e204f",
                "#F4D03F"
            });
            list.add(new String[]{
                "#ECF0F1",
                "#ffffff",
                "#223617",
                "#B2BABB"
            });
            list.add(new String[]{
                "#00FFFF",
                "#000000",
                "#392740",
                "#0080ff"
            });
            list.add(new String[]{
                "#ffffff",
                "#D0D3D4",
                "#7B241C",
                "#000000"
            });
            list.add(new String[]{
                "#000000",
                "#00FFFF",
                "#008080",
                "#808000"
            });
        } else {
            list.add(new String[]{
                "#ffffff",
                "#000000",
                "#B61B81B1",
                "#F4D03F"
            });
            list.add(new String[]{
                "#ECF0F1",
                "#ffffff",
                "#000000",
                "#B2BABB"
            });
            list.add(new String[]{
                "#000000",
                "#000000",
                "#A3E4D7",
                "#ffffff"
            });
            list.add(new String[]{
                "#ffffff",
                "#D0D3D4",
                "#EC7063",
                "#000000"
            });
            list.add(new String[]{
                "#000000",
                "#ffffff",
                "#DFD015",
                "#000000"
            });
        }
        return list;
    }

    public static final int DEFAULT_INDEX = 0;

    public int colorIndex;
    public String[] colors;

    /**
     * Repeats the constructor's lookup with the current mode. It does not invalidate, so the new
     * colours show on the next draw.
     */
    @Override
    public void onItemChanged(WidgetConfig info) {
        colorIndex = Integer.parseInt(info.bgColor);
        List<String[]> colorList = getPossibleColorList();
        if (colorList != null && colorIndex >= 0 && colorIndex < colorList.size()) {
            colors = colorList.get(colorIndex);
        } else {
            colors = colorList.get(DEFAULT_INDEX);
        }
    }

    public void animateStorage() {
        float total = LauncherUtils.getTotalInternalStorage();
        float free = LauncherUtils.getFreeInternalStorage();
        usedText = LauncherUtils.formatFileSize((long) (total - free));
        totalText = LauncherUtils.formatFileSize((long) total);

        // Free share in percent, unrounded; total 64 and free 16 give 25.
        double x = 100f / total * free;
        // Rounding to two decimals: total 3 and free 1 give x 33.333..., freePercent 33.33,
        // targetAngle 66.666... and usedPercent 66.67.
        float freePercent = (float) (Math.round(x * 100.0) / 100.0);

        targetAngle = (float)(100.0 - x);
        // Used share rounded to two decimals
        usedPercent = (float) (Math.round((100.0 - freePercent) * 100.0) / 100.0);

        ValueAnimator animator = ValueAnimator.ofFloat(0f, targetAngle);
        animator.setDuration(1000);
        animator.addUpdateListener(new ViewAnimationListener(this, 1));
        animator.start();
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored in edit mode, so editing does not open storage settings.
        if (!LauncherAct.instance.getItemOption().getInEditMode()) {
            LauncherUtils.openInternalStorageSettings(context);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setTextOnCanvas(canvas);

        // colors[2] fills the rounded tile between the padding and the inner size.
        iconPaint.setColor(Color.parseColor(colors[2]));
        iconRect.set(padding, padding, innerWidth, innerHeight);
        canvas.drawRoundRect(iconRect, cornerRadius, cornerRadius, iconPaint);

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.parseColor(colors[1]));

        // Background bar: two half circles joined by straight edges
        barBounds.set(width / 6f, unitSize * 9, width / 6f + unitSize * 9, unitSize * 18);
        barPath.reset();
        // Left cap: the half circle of the 9-unit square at width/6, swept from the bottom through
        // the left side to the top. Each addArc starts its own contour and filling closes each
        // one, so the two contours together cover the pill.
        barPath.addArc(barBounds, 90f, 180f);
        barPath.lineTo(width - width / 6f - unitSize * 4.5f, unitSize * 9);

        // The right cap square ends at width - width/6, mirroring the left one.
        barBounds.set(width - width/6f - unitSize * 9, unitSize * 9, width - width/6f, unitSize * 18);

        barPath.addArc(barBounds, 270f, 180f);
        barPath.lineTo(unitSize * 4.5f + width / 6f, unitSize * 18);

        canvas.drawPath(barPath, fillPaint);

        // Fill length is the gap between the two cap squares' left edges, scaled by usedPercent.
        // Width 400 gives unitSize 10 and (400 - 133.33 - 90) * 75 / 100 = 132.5; at 100 the
        // fill's right cap lands exactly on the track's right cap.
        usedBarWidth = (((width - ((width * 2) / 6f)) - unitSize * 9) * usedPercent) / 100f;

        fillPaint.setColor(Color.parseColor(colors[3]));

        barBounds.set(width / 6f, unitSize * 9, width / 6f + unitSize * 9, unitSize * 18);
        barPath.reset();
        barPath.addArc(barBounds, 90f, 180f);
        barPath.lineTo(unitSize * 4.5f + (width / 6f) + usedBarWidth, unitSize * 9);

        // The fill's right cap is the left cap square shifted by usedBarWidth, so at 0% the caps
        // overlap and only a circle shows.
        barBounds.set((width / 6f) + usedBarWidth, unitSize * 9, (width / 6f) + unitSize * 9 + usedBarWidth, unitSize * 18);

        barPath.addArc(barBounds, 270f, 180f);
        barPath.lineTo(unitSize * 4.5f + (width / 6f), unitSize * 18);

        canvas.drawPath(barPath, fillPaint);

        textPaint.setTextAlign(Paint.Align.CENTER);

        textPaint.setTextSize(unitSize * 3);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.parseColor(colors[0]));

        barPath.reset();
        // The used size is centred under the left end and the total under the right end, each on
        // an 11-unit baseline that reaches one unit past the bar end.
        barPath.moveTo((width / 6f) - unitSize, unitSize * 22);
        barPath.lineTo((width / 6f) + unitSize * 10, unitSize * 22);
        canvas.drawTextOnPath(usedText, barPath, 0, 0, textPaint);

        barPath.reset();
        barPath.moveTo(width - (width / 6f) - unitSize * 10, unitSize * 22);
        barPath.lineTo(width - (width / 6f) + unitSize, unitSize * 22);
        canvas.drawTextOnPath(totalText, barPath, 0, 0, textPaint);

        textPaint.setTextSize(unitSize * 5.5f);

        // The percentage and the captions 4 and 8 units below it are centred across the span
        // between the bar's ends.
        barPath.reset();
        barPath.moveTo(width / 6f, unitSize * 27.5f);
        barPath.lineTo(width - (width / 6f), unitSize * 27.5f);
        // usedPercent is concatenated as a float, so 75 shows as 75.0% and 66.67 as 66.67%.
        canvas.drawTextOnPath(usedPercent + "%", barPath, 0, 0, textPaint);

        textPaint.setTextSize(unitSize * 3);
        canvas.drawTextOnPath("Used", barPath, 0, unitSize * 4, textPaint);
        canvas.drawTextOnPath(getContext().getString(R.string.myphonestorage), barPath, 0, unitSize * 8, textPaint);

        // Called last, so whatever it draws lies over the content.
        setRemoveIconOnCanvas(canvas);
    }
}
