/*
 * Draws a storage widget with a "Storage" title, a translucent track circle and an open progress
 * arc of sweepAngle degrees on a rounded background. Outside desk mode, the constructor posts a
 * delayed TaskRunnable and opens the internal storage settings on click unless the launcher is in
 * edit mode. In desk mode it fixes the arc at 270 degrees. startAnimation computes the used share
 * of internal storage and animates from 0 to it. onDraw reads sweepAngle and the colour set chosen
 * from data.bgColor.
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
import app.home.LayoutUtils;
import androidx.activity.result.AppLocator;

import com.alvaria.ioslauncher.LauncherAct;

import listeners.Refreshable3;
import launcher.editor.EditableIconView;
import model.WidgetConfig;
import ui.sidesheet.TaskRunnable;

import java.util.LinkedList;
import java.util.List;

public final class StorageRingView extends EditableIconView implements Refreshable3, View.OnClickListener {
    /**
     * width/40 using integer division; every size in onDraw is a multiple of it.
     */
    public final int unit;
    public final Paint ringPaint;
    public final Path textPath;
    public final TextPaint textPaint;
    public final RectF arcBounds;

    /**
     * Arc angle in degrees, starting as a full circle.
     */
    public float sweepAngle = 360f;
    public Context context;

    public String[] colors;
    public int colorIndex;

    public static final int DEFAULT_INDEX = 0;

    public StorageRingView(Context context2, int position, int pageNumber, int pageSize, WidgetConfig data, boolean isDeskWidget) {
        super(context2, position, pageNumber, pageSize, data);

        context = context2;
        unit = width / 40;

        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPath = new Path();
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        arcBounds = new RectF();

        if (!isDeskWidget) {
            new Handler().postDelayed(new TaskRunnable(this, 5), 350);
            setOnClickListener(this);
        } else {
            // Sample state: 270 degrees, three quarters of the ring.
            sweepAngle = 270f;
        }

        // parseInt throws NumberFormatException on a non-numeric bgColor, and an index outside the
        // list falls back to set 0.
        colorIndex = Integer.parseInt(data.bgColor);

        List<String[]> colorOptions = getPossibleColorList();

        if (colorOptions == null || colorIndex < 0 || colorIndex >= colorOptions.size()) {
            colors = colorOptions.get(DEFAULT_INDEX);
        } else {
            colors = colorOptions.get(colorIndex);
        }
    }

    @Override
    public void onRefresh() {
        startAnimation();
        invalidate();
    }

    /**
     * Each set is {background, title text, track ring, progress arc}, in the order onDraw reads
     * them. AppLocator.prefs().isDarkMode() picks which five sets are returned, so the same colorIndex can mean
     * different colors.
     */
    public List<String[]> getPossibleColorList() {
        List<String[]> colorList = new LinkedList<>();

        if (AppLocator.prefs().isDarkMode()) {
            // Each track entry is its arc colour with a 0x99 alpha prefix in #AARRGGBB form, so
            // the track draws as a translucent copy of the arc colour.
            colorList.add(new String[]{"#000000", "#FFFFFF", "#9958D68D", "#58D68D"});
            colorList.add(new String[]{"#7B241C", "#00FFFF", "#990B2E52", "#0B2E52"});
            colorList.add(new String[]{"#008080", "#ffffff", "#99ECF0F1", "#ECF0F1"});
            colorList.add(new String[]{"#223617", "#ffffff", "#99F0F3F4", "#F0F3F4"});
            colorList.add(new String[]{"#999999", "#000000", "#990B2E52", "#0B2E52"});
        } else {
            colorList.add(new String[]{"#ffffff", "#000000", "#9958D68D", "#58D68D"});
            colorList.add(new String[]{"#000000", "#ffffff", "#99839192", "#839192"});
            colorList.add(new String[]{"#E9D053", "#000000", "#992C3E50", "#2C3E50"});
            colorList.add(new String[]{"#F064CC", "#ffffff", "#99F0F3F4", "#F0F3F4"});
            colorList.add(new String[]{"#AB808A", "#ffffff", "#99ECF0F1", "#ECF0F1"});
        }

        return colorList;
    }

    @Override
    public void onItemChanged(WidgetConfig data) {
        // Same choice as the constructor, run again on a config change; the colours apply on the
        // next draw.
        colorIndex = Integer.parseInt(data.bgColor);
        List<String[]> colorOptions = getPossibleColorList();

        if (colorOptions == null || colorIndex < 0 || colorIndex >= colorOptions.size()) {
            colors = colorOptions.get(DEFAULT_INDEX);
        } else {
            colors = colorOptions.get(colorIndex);
        }
    }

    public void startAnimation() {
        float totalStorage = LauncherUtils.getTotalInternalStorage();
        float freeStorage = LauncherUtils.getFreeInternalStorage();

        // share of the storage that is still free
        double freePercent = 100f / totalStorage * freeStorage;
        Math.round(freePercent * 100);
        // Used share, for example 100 − 25 = 75 when a quarter is free. A total of 0 gives
        // Infinity or NaN here.
        float usedPercent = (float) (100 - freePercent);

        // Runs for one second from 0 to the used percent, and ScaledAnimationListener handles the
        // frames.
        ValueAnimator animator = ValueAnimator.ofFloat(0, usedPercent);
        animator.setDuration(1000);
        animator.addUpdateListener(new ScaledAnimationListener(this, 0));
        animator.start();
    }

    @Override
    public void onClick(View view) {
        if (!LauncherAct.instance.getItemOption().getInEditMode()) {
            LauncherUtils.openInternalStorageSettings(context);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        setTextOnCanvas(canvas);

        iconPaint.setColor(Color.parseColor(colors[0]));
        iconRect.set(padding, padding, innerWidth, innerHeight);
        canvas.drawRoundRect(iconRect, cornerRadius, cornerRadius, iconPaint);

        LayoutUtils.setTypefaceStyle(textPaint, 1);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(Color.parseColor(colors[1]));
        textPaint.setTextSize(5 * unit);

        textPath.reset();
        // The title baseline is at 10 units, indented 4 units past the padding, with text 5 units
        // tall.
        textPath.moveTo(padding + (4 * unit), 10 * unit);
        textPath.lineTo(width - padding, 10 * unit);
        canvas.drawTextOnPath("Storage", textPath, 0, 0, textPaint);

        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2 * unit);
        ringPaint.setColor(Color.parseColor(colors[2]));
        // The track is centred at (width/2, width/2 + 4 units). Its radius is width/2 − 12.5
        // units, which is 7.5 units when the width is an exact multiple of 40.
        canvas.drawCircle(width / 2f, width / 2f + (4 * unit), width / 2f - (12.5f * unit), ringPaint);

        // The bounds span 18 units each way around the track's centre, which gives the arc a
        // radius of 9 units.
        arcBounds.set(
                (width / 2f) - (9 * unit),
                (width / 2f) - (5 * unit),
                (width / 2f) + (9 * unit),
                (width / 2f) + (13 * unit)
        );

        ringPaint.setColor(Color.parseColor(colors[3]));
        // The stroke is 4 units against the track's 2. With radii 9 and 7.5, the arc band (7 to 11
        // units from the centre) overlaps the outer part of the track band (6.5 to 8.5).
        ringPaint.setStrokeWidth(4 * unit);
        // useCenter false draws an open stroke rather than a wedge. It starts just left of 12
        // o'clock and runs clockwise, so 270 degrees ends at 9 o'clock.
        canvas.drawArc(arcBounds, -90.5f, sweepAngle, false, ringPaint);

        // Drawn last, so whatever setRemoveIconOnCanvas paints lies on top.
        setRemoveIconOnCanvas(canvas);
    }
}
