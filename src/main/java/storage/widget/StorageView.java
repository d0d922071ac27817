/*
 * Draws a larger storage widget: a title across the top, a small ring gauge with a storage icon on
 * the left, and labelled used, free and total figures on the right. The constructor builds paints
 * and picks a colour set. For a live widget it then schedules startUsageAnimation 350 ms later and
 * handles taps; for a preview it fills fixed figures. startUsageAnimation, also called from
 * onRefresh, computes the texts and percentages and starts an animator that passes its frames to
 * PercentUpdateListener. onDraw paints only from these fields and the colour array, and a tap
 * outside edit mode opens the storage settings.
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
import android.os.Handler;
import android.text.TextPaint;
import android.view.View;

import animation.PercentUpdateListener;

import app.drawer.LauncherUtils;
import app.home.LayoutUtils;

import com.alvaria.ioslauncher.LauncherAct;
import com.alvaria.ioslauncher.R;

import model.WidgetConfig;

import launcher.editor.EditableIconView;

import listeners.Refreshable3;

import java.util.LinkedList;
import java.util.List;
import androidx.core.graphics.drawable.DrawableCompat;

public final class StorageView extends EditableIconView implements Refreshable3, android.view.View.OnClickListener {
    public static final int DEFAULT_INDEX = 0;
    public final Context context;
    public String usedText = "";
    public String freeText = "";
    /**
     * Formatted sizes shown as values; they stay empty until the preview branch or
     * startUsageAnimation fills them.
     */
    public String totalText = "";
    public final Drawable storageIcon;

    public final TextPaint textPaint;
    public final Path arcPath;
    public final RectF arcRect;

    public final Paint strokePaint;
    /**
     * Arc extent in degrees; it stays at 360 until the preview or the animation sets it.
     */
    public float sweepAngle = 360f;
    public float animationTarget;
    public double usedPercent;
    public double freePercent;
    /**
     * Integer one fortieth of the width, the unit for every size and position in onDraw; a 480 px
     * width gives 12.
     */
    public final int unitSize;

    public int colorIndex;
    /**
     * Current colour set; onDraw indexes it up to 4, so each set needs five entries.
     */
    public String[] colors;

    public StorageView(Context context, int row, int col, int widgetSize, WidgetConfig widgetConfig, boolean preview) {
        super(context, row, col, widgetSize, widgetConfig);
        this.context = context;
        unitSize = width / 40;

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPath = new Path();

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        arcRect = new RectF();
        storageIcon = context.getResources().getDrawable(R.drawable.ic_sd_storage);

        if (!preview) {
            Handler handler = new Handler();
            // After 350 ms the lambda calls startUsageAnimation directly, once the constructor has
            // finished.
            handler.postDelayed(() -> startUsageAnimation(), 350);
            this.setOnClickListener(this);
        } else {
            usedText = "16 GB";
            totalText = "64 GB";
            freeText = "48 GB";
            // 48 of 64 is 75 percent, so usedPercent is 25, freePercent 75 and the arc 75 × 3.6 =
            // 270 degrees.
            usedPercent = 100 - (48f / 64f) * 100f;
            freePercent = (48f / 64f) * 100f;
            sweepAngle = (float) (freePercent * 3.6);
        }

        // bgColor is parsed as the set index. A non-number throws NumberFormatException, and an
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

    /**
     * The result of AppLocator.prefs().isDarkMode() picks the set. Colour order matches onDraw: track circle,
     * title/labels/icon, values, arc, background.
     */
    public List<String[]> getPossibleColorList() {
        List<String[]> colorList = new LinkedList<>();
        // Each theme list holds five sets, so the valid indexes are 0 to 4.
        if(androidx.activity.result.AppLocator.prefs().isDarkMode()){
            colorList.add(new String[]{"#76D7C4","#FFFFFF","#C0C0C0","#263AE5","#000000"});
            colorList.add(new String[]{"#ECF0F1","#000000","#ffffff","#BDC3C7","#696865"});
            colorList.add(new String[]{"#F1D8E2","#ffffff","#A3E4D7","#95A5A6","#0a5938"});
            colorList.add(new String[]{"#C0C0C0","#000000","#ffffff","#008080","#4d2f40"});
            colorList.add(new String[]{"#CD6155","#ffffff","#76D7C4","#ECF0F1","#000000"});
        }else{
            colorList.add(new String[]{"#76D7C4", "#000000", "#808080", "#263AE5", "#ffffff"});
            colorList.add(new String[]{"#ECF0F1", "#000000", "#ffffff", "#BDC3C7", "#F0B27A"});
            colorList.add(new String[]{"#F1D8E2", "#ffffff", "#A3E4D7", "#95A5A6", "#E5266E"});
            colorList.add(new String[]{"#1A816B", "#000000", "#34495E", "#ffffff", "#90F3DE"});
            colorList.add(new String[]{"#CD6155","#ffffff","#76D7C4","#ECF0F1","#229954"});
        }
        return colorList;
    }

    @Override
    public final void onItemChanged(WidgetConfig widgetConfig) {
        // Same selection as in the constructor, using the theme in effect at the time of the call.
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
        // used comes from getFreeInternalStorage; usedText shows it, and freeText shows total
        // minus it.
        float used = LauncherUtils.getFreeInternalStorage();

        usedText = LauncherUtils.formatFileSize((long) used);
        freeText = LauncherUtils.formatFileSize((long) (total - used));
        totalText = LauncherUtils.formatFileSize((long) total);

        // Float maths widened to double: total 64 and used 16 give percent 25, usedPercent 25.0,
        // animationTarget 75 and freePercent 75.0. A zero total produces infinity or NaN, not an
        // exception.
        double percent = 100f / total * used;
        // Two-decimal rounding turns 12.3456 into 12.35. freePercent is taken from this rounded
        // value, so the two shares add up to about 100.
        usedPercent = Math.round(percent * 100.0) / 100.0;

        animationTarget = (float) (100.0 - percent);

        freePercent = Math.round((100.0 - usedPercent) * 100.0) / 100.0;

        ValueAnimator animator = ValueAnimator.ofFloat(0, animationTarget);
        animator.setDuration(1000);
        // The animator runs from 0 to animationTarget in one second and hands each frame to
        // PercentUpdateListener with type 1.
        animator.addUpdateListener(new PercentUpdateListener(this, 1));
        animator.start();
    }

    @Override
    public final void onClick(View v) {
        // A tap opens the internal storage settings only outside edit mode.
        if (!LauncherAct.instance.getItemOption().getInEditMode()) {
            LauncherUtils.openInternalStorageSettings(context);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        setTextOnCanvas(canvas);

        // The background rounded rectangle takes colors[4] and spans from padding to innerWidth
        // and innerHeight.
        iconPaint.setColor(Color.parseColor(colors[4]));
        iconRect.set(padding, padding, innerWidth, innerHeight);
        canvas.drawRoundRect(iconRect, cornerRadius, cornerRadius, iconPaint);

        LayoutUtils.setTypefaceStyle(textPaint, Typeface.BOLD);
        textPaint.setColor(Color.parseColor(colors[1]));
        textPaint.setStyle(Paint.Style.FILL);

        textPaint.setTextSize(unitSize * 2.5f);
        textPaint.setTextAlign(Paint.Align.LEFT);

        arcPath.reset();
        // The title path starts 2 units inside the padding and ends at the right padding, at y = 5
        // units.
        arcPath.moveTo(unitSize * 2 + padding, unitSize * 5);
        arcPath.lineTo(width - padding, unitSize * 5);

        canvas.drawTextOnPath(getContext().getString(R.string.storage_info), arcPath, 0, 0, textPaint);

        textPaint.setColor(Color.parseColor(colors[1]));
        textPaint.setTextSize(unitSize * 1.5f);

        arcPath.reset();
        // Labels and values share one path from mid-width at y = 7 units. Vertical offsets stack
        // them, with labels at 0, 4 and 8 units and values at 2, 6 and 10 units.
        arcPath.moveTo(width / 2f, unitSize * 7);
        arcPath.lineTo(width - padding, unitSize * 7);

        canvas.drawTextOnPath(getContext().getString(R.string.free), arcPath, 0, 0, textPaint);
        canvas.drawTextOnPath("Used", arcPath, 0, unitSize * 4, textPaint);
        canvas.drawTextOnPath(getContext().getString(R.string.total), arcPath, 0, unitSize * 8, textPaint);

        textPaint.setColor(Color.parseColor(colors[2]));

        canvas.drawTextOnPath(usedText + " (" + usedPercent + "%)", arcPath, 0, unitSize * 2, textPaint);
        canvas.drawTextOnPath(freeText + " (" + freePercent + "%)", arcPath, 0, unitSize * 6, textPaint);
        canvas.drawTextOnPath(totalText, arcPath, 0, unitSize * 10, textPaint);

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(unitSize);
        strokePaint.setColor(Color.parseColor(colors[0]));

        // The track circle is centred at a quarter of the width and 12 units down, with a radius
        // of 4.5 units.
        canvas.drawCircle(width / 4f, unitSize * 12, unitSize * 4.5f, strokePaint);

        // The arc bounds are the square around the same circle, 9 units wide, so the arc lies on
        // the track with a wider 2-unit stroke.
        arcRect.set(
                (width / 4f - unitSize * 4.5f),
                unitSize * 7.5f,
                (width / 4f + unitSize * 4.5f),
                unitSize * 16.5f
        );

        strokePaint.setStrokeWidth(unitSize * 2);
        strokePaint.setColor(Color.parseColor(colors[3]));

        // The arc starts half a degree before 12 o'clock and sweeps clockwise by sweepAngle.
        canvas.drawArc(arcRect, -90.5f, sweepAngle, false, strokePaint);

        if (storageIcon != null) {
            // The icon is a 6-unit square centred on the gauge, from 9 to 15 units down, tinted
            // with the title colour.
            storageIcon.setBounds(width / 4 - unitSize * 3, unitSize * 9, width / 4 + unitSize * 3, unitSize * 15);
            DrawableCompat.setTint(DrawableCompat.wrap(storageIcon), Color.parseColor(colors[1]));
            storageIcon.draw(canvas);
        }

        // This is drawn last, so whatever it paints lies above everything else.
        setRemoveIconOnCanvas(canvas);
    }
}
