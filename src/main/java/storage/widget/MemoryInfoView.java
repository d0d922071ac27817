/*
 * Draws a storage widget tile with a rounded background, three columns of label and size text, and
 * a 270-degree gauge whose coloured part shows the used share. Outside the picker, the constructor
 * schedules a task 350 ms later and makes the tile clickable. animateStorage reads the storage
 * figures, fills the three text fields and starts a one-second animator. onRefresh runs
 * animateStorage and asks for a redraw. onDraw reads those text fields, usedAngle and the colors
 * palette that colorIndex picks; the constructor and onItemChanged pick that palette the same way.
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

public final class MemoryInfoView extends EditableIconView implements Refreshable3, View.OnClickListener {

    /**
     * Formatted sizes for the Free, Used and Total columns. A live widget keeps them empty until
     * animateStorage runs, so an early draw shows only the labels.
     */
    public String freeText = "";
    public String usedText = "";
    public String totalText = "";

    /**
     * Shared by every text draw in onDraw. Its size, colour and alignment persist between calls,
     * which is why each block sets them again.
     */
    public final TextPaint textPaint;
    /**
     * Reused baseline segment: with CENTER alignment, drawTextOnPath centres each string on the
     * current segment.
     */
    public final Path textPath;

    public final Paint arcPaint;
    /**
     * Square that holds the gauge circle, recomputed on every draw from innerWidth.
     */
    public final RectF arcBounds;

    /**
     * One fortieth of the width by integer division, used for text sizes, offsets and the arc
     * stroke; widths of 400 and 419 both give 10.
     */
    public final int unitSize;
    /**
     * Sweep in degrees of the coloured part of the gauge, drawn from the same start as the
     * 270-degree track.
     */
    public float usedAngle = 0f;
    public final Context context;

    public MemoryInfoView(Context context, int appWidgetId, int column, int position, WidgetConfig info, boolean isPickerPreview) {
        super(context, appWidgetId, column, position, info);
        this.context = context;
        unitSize = width / 40;

        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPath = new Path();
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        arcBounds = new RectF();

        // Only a live widget schedules work and takes clicks; a picker preview shows fixed sample
        // values instead.
        if (!isPickerPreview) {
            // The no-argument Handler is bound to the creating thread's Looper, so the task runs
            // on that thread 350 ms later.
            new Handler().postDelayed(new androidx.activity.h_2(this, 5), 350);
            setOnClickListener(this);
        }
        else {
            freeText = "12 GB";
            totalText = "64 GB";
            usedText = "48 GB";
            // The sample values agree: 48 of 64 GB is 75%, and 75% of the 270-degree track is
            // 202.5.
            usedAngle = 202.5f;
        }

        // bgColor holds a palette position as decimal text, and Integer.parseInt throws
        // NumberFormatException on anything else. A position outside the list falls back to
        // DEFAULT_INDEX, so 7 with five palettes gives palette 0.
        colorIndex = Integer.parseInt(info.bgColor);
        List<String[]> colorList = getPossibleColorList();
        if (colorList != null && colorIndex >= 0 && colorIndex < colorList.size()) {
            colors = colorList.get(colorIndex);
        } else {
            colors = colorList.get(DEFAULT_INDEX);
        }
    }

    /**
     * Each call starts a fresh one-second animator from zero with new storage figures, then
     * invalidates so the new text appears at once.
     */
    @Override
    public void onRefresh() {
        animateStorage();
        invalidate();
    }

    /**
     * Returns five four-colour palettes, with the set chosen by the dark-mode check. List positions are
     * the stored colorIndex values, so reordering the list changes the colours of existing
     * widgets.
     */
    public List<String[]> getPossibleColorList() {
        List<String[]> list = new LinkedList<>();
        // The dark-mode flag is read on every call, so the chosen set follows the mode at the time
        // the constructor or onItemChanged runs.
        if (androidx.activity.result.AppLocator.prefs().isDarkMode()) {
            // Entry roles as onDraw uses them: 0 is the background, 1 is the size values, full
            // track and title, 2 is the column labels, and 3 is the used part of the gauge.
            list.add(new String[]{
                    "#000000",
                    "#FFFFFF",
                    "#808080",
                    "#F74A41"
            });
            list.add(new String[]{
                    "#196F3D",
                    "#000000",
                    "#FFFFFF",
                    "#ffffff"
            });
            list.add(new String[]{
                    "#512E5F",
                    "#00FFFF",
                    "#bf00ff",
                    "#F74A41"
            });
            list.add(new String[]{
                    "#873600",
                    "#ffffff",
                    "#ffbf00",
                    "#2C3E50"
            });
            list.add(new String[]{
                    "#a79600",
                    "#000000",
                    "#00FFFF",
                    "#00FFFF"
            });
        } else {
            list.add(new String[]{
                    "#ffffff",
                    "#000000",
                    "#808080",
                    "#62EEE3"
            });
            list.add(new String[]{
                    "#9EE572",
                    "#000000",
                    "#344D17",
                    "#ffffff"
            });
            list.add(new String[]{
                    "#905FED",
                    "#ffffff",
                    "#2E2146",
                    "#F74A41"
            });
            list.add(new String[]{
                    "#55DEAA",
                    "#ffffff",
                    "#165F43",
                    "#2C3E50"
            });
            list.add(new String[]{
                    "#000000",
                    "#ffffff",
                    "#77806D",
                    "#419912"
            });
        }
        return list;
    }


    /**
     * Fallback palette position for stored indexes outside the list.
     */
    public static final int DEFAULT_INDEX = 0;

    public int colorIndex;
    public String[] colors;

    /**
     * Repeats the constructor's lookup and may land in the other set if the mode changed. It does
     * not invalidate, so the new colours appear on the next draw.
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

    /**
     * Used is derived as total minus free; the three values are formatted from the floats cast to
     * long.
     */
    public void animateStorage() {
        float total = LauncherUtils.getTotalInternalStorage();
        float free = LauncherUtils.getFreeInternalStorage();
        freeText = LauncherUtils.formatFileSize((long) free);
        usedText = LauncherUtils.formatFileSize((long) (total - free));
        totalText = LauncherUtils.formatFileSize((long) total);
        // Animates towards the used share of storage, in percent
        ValueAnimator animator = ValueAnimator.ofFloat(0f, (float) (100.0 - (100f / total) * free));
        animator.setDuration(1000);
        animator.addUpdateListener(new ProgressAnimatorListener(this));
        animator.start();
    }

    /**
     * Taps are ignored while the launcher is in edit mode, so editing a widget does not open
     * storage settings.
     */
    @Override
    public void onClick(View v) {
        if (!LauncherAct.instance.getItemOption().getInEditMode()) {
            LauncherUtils.openInternalStorageSettings(context);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The inherited draw and text steps run first, and everything below paints over them.
        super.onDraw(canvas);
        setTextOnCanvas(canvas);

        // colors[0] fills the rounded tile between the padding and the inner size.
        iconPaint.setColor(Color.parseColor(colors[0]));
        iconRect.set(padding, padding, innerWidth, innerHeight);
        canvas.drawRoundRect(iconRect, cornerRadius, cornerRadius, iconPaint);

        textPaint.setColor(Color.parseColor(colors[2]));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(unitSize * 1.5f);
        textPaint.setTextAlign(Paint.Align.CENTER);

        // Total column: the baseline runs from the left padding to 33% of innerWidth at half
        // height. The label sits 3 units below it and the value half a unit below, so the value
        // shows above its label.
        textPath.reset();
        textPath.moveTo(padding, height / 2f);
        textPath.lineTo(innerWidth * 33f / 100f, height / 2f);
        canvas.drawTextOnPath("Total", textPath, 0, unitSize * 3, textPaint);

        textPaint.setTextSize(unitSize * 2);
        textPaint.setColor(Color.parseColor(colors[1]));
        canvas.drawTextOnPath(totalText, textPath, 0, unitSize / 2f, textPaint);

        textPaint.setColor(Color.parseColor(colors[2]));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(unitSize * 1.5f);
        textPaint.setTextAlign(Paint.Align.CENTER);

        textPath.reset();
        // Used column spans 35% to 67% of innerWidth, and its label and value sit 2 and 2.5 units
        // lower than those of the side columns.
        textPath.moveTo(innerWidth * 35f / 100f, height / 2f);
        textPath.lineTo(innerWidth * 67f / 100f, height / 2f);
        canvas.drawTextOnPath("Used", textPath, 0, unitSize * 5, textPaint);

        textPaint.setTextSize(unitSize * 2);
        textPaint.setColor(Color.parseColor(colors[1]));
        canvas.drawTextOnPath(usedText, textPath, 0, unitSize * 3, textPaint);

        textPaint.setColor(Color.parseColor(colors[2]));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(unitSize * 1.5f);
        textPaint.setTextAlign(Paint.Align.CENTER);

        textPath.reset();
        textPath.moveTo(innerWidth * 69f / 100f, height / 2f);
        textPath.lineTo(innerWidth, height / 2f);
        canvas.drawTextOnPath("Free", textPath, 0, unitSize * 3, textPaint);

        textPaint.setTextSize(unitSize * 2);
        textPaint.setColor(Color.parseColor(colors[1]));
        canvas.drawTextOnPath(freeText, textPath, 0, unitSize / 2f, textPaint);

        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(unitSize);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);

        // Left at 34% and right at 68% of innerWidth, with the bottom equal to the top plus 34% of
        // innerWidth, so the box is a square of that side, 5 units under the padding.
        arcBounds.set(innerWidth * 34f / 100f, padding + unitSize * 5, innerWidth * 68f / 100f, innerWidth * 34f / 100f + (padding + unitSize * 5));
        arcPaint.setColor(Color.parseColor(colors[1]));
        // Android angles run clockwise from 3 o'clock, so starting at 135 and sweeping 270 leaves
        // a 90-degree gap centred at the bottom. The used arc shares that start, so it grows from
        // the lower left along the track.
        canvas.drawArc(arcBounds, 135, 270, false, arcPaint);
        arcPaint.setColor(Color.parseColor(colors[3]));
        canvas.drawArc(arcBounds, 135, usedAngle, false, arcPaint);

        // The title keeps colors[1] from the free value above, because the colour is not set
        // again.
        textPaint.setTextSize(unitSize * 3);
        textPaint.setTextAlign(Paint.Align.CENTER);

        textPath.reset();
        textPath.moveTo(padding, padding);
        textPath.lineTo(innerWidth, padding);
        canvas.drawTextOnPath(getContext().getString(R.string.memory_info), textPath, 0, unitSize * 3, textPaint);
        // Called last, so whatever it draws lies over the widget content.
        setRemoveIconOnCanvas(canvas);
    }
}
