/*
 * Draws a RAM tile with a thin ring and a thicker arc in the upper-left quarter and, in the right
 * half, a "RAM" title, "Free" and "Used" labels and their percent-and-size lines. The strings and
 * percents live in fields: preview instances fill them with fixed sample figures, while other
 * instances start at empty strings and 0.0 and post a task wrapping this view 350 ms after
 * construction and after each onUpdate. The constructor and onItemChanged share the palette
 * choice, and onDraw reads four colors from it.
 */
package app.widget.ram;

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

import app.drawer.LauncherUtils;
import app.home.LayoutUtils;
import app.task.DelayedRefresh;
import listeners.Refreshable4;
import model.WidgetConfig;

import com.alvaria.ioslauncher.LauncherAct;

import java.util.LinkedList;
import java.util.List;

import launcher.editor.EditableIconView;

public final class RamFreeUsedWidget extends EditableIconView implements Refreshable4, View.OnClickListener {

    public final static int DEFAULT_INDEX = 0;
    public final int unit;
    public final Paint arcPaint;
    public final Path textPath;
    public final TextPaint textPaint;
    public final RectF arcBounds;
    public Context context;
    public String freeText = "";
    public String totalText = "";
    public double freePercent, usedPercent;
    public float sweepAngle = 270;
    public float usedAnimTarget;
    public int colorIndex;
    public String[] colors;

    public RamFreeUsedWidget(Context context, int maxEntries, int xMargin, int yMargin, WidgetConfig config, boolean isPreview) {
        super(context, maxEntries, xMargin, yMargin, config);
        this.context = context;
        // Fixed at a fortieth of the width by integer division when constructed, so a width of 400
        // gives 10 and any width under 40 gives 0.
        unit = width / 40;
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPath = new Path();
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        arcBounds = new RectF();
        if(!isPreview) {
            setOnClickListener(this);
            // new Handler() binds to the looper of the constructing thread; preview tiles skip
            // both the listener and this task.
            new Handler().postDelayed(new DelayedRefresh(this, 5), 350);
        }else{
            // Sample figures for previews, which onDraw renders as "25.0% . 1gb" and "75.0% .
            // 3gb".
            totalText = "3gb";
            freeText = "1gb";
            usedPercent = 75;
            freePercent = 25;
        }

        // config.bgColor must parse as an int or parseInt throws. An index outside the current
        // list falls back to palette 0. Palettes here need four entries, read as colors[0] to
        // colors[3] in onDraw.
        colorIndex = Integer.parseInt(config.bgColor);
        List<String[]> possibleColors = getPossibleColorList();
        if(possibleColors!=null && colorIndex>=0 && colorIndex<possibleColors.size()) {
            colors = possibleColors.get(colorIndex);
        }else{
            colors = possibleColors.get(0);
        }
    }

    /**
     * Both lists hold five palettes, so valid indices are 0 to 4. The list is rebuilt on every
     * call, so the same index picks a different palette when the dark-mode check flips.
     */
    public List<String[]> getPossibleColorList() {
        List<String[]> list = new LinkedList<>();
        if(androidx.activity.result.AppLocator.prefs().isDarkMode()){
            //Dark colors
            list.add(new String[]{"#000000", "#FFFFFF", "#C0C0C0","#39ac39"});
            list.add(new String[]{"#223617", "#C0C0C0", "#e6e6e6","#FF0040"});
            list.add(new String[]{"#392740", "#C0C0C0", "#00FFFF","#F0F3F4"});
            list.add(new String[]{"#006666", "#ffffff","#bfbfbf", "#ffbf00"});
            list.add(new String[]{"#7B241C","#ffffff", "#00ffff", "#0B2E52"});
        }else{
            //Light colors
            list.add(new String[]{"#ffffff", "#000000", "#808080", "#39ac39"});
            list.add(new String[]{"#cc99ff", "#000000", "#e6e6e6", "#ffff80"});
            list.add(new String[]{"#99ccff", "#000000", "#808080", "#996633"});
            list.add(new String[]{"#006666", "#ffffff", "#bfbfbf","#4dff88"});
            list.add(new String[]{"#000000", "#ffffff", "#808080", "#ff6699"});
        }

        return list;
    }

    @Override
    public void onItemChanged(WidgetConfig widgetConfig) {
        // Repeats the constructor's palette choice for the updated config, including the fallback
        // to palette 0.
        colorIndex = Integer.parseInt(widgetConfig.bgColor);
        List<String[]> possibleColors = getPossibleColorList();
        if(possibleColors!=null && colorIndex>=0 && colorIndex<possibleColors.size()) {
            colors = possibleColors.get(colorIndex);
        }else{
            colors = possibleColors.get(0);
        }
    }

    @Override
    public void onClick(View v) {
        // Only outside edit mode does a tap open the internal storage settings.
        if(!LauncherAct.instance.getItemOption().getInEditMode()) {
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

        LayoutUtils.setTypefaceStyle(textPaint, Typeface.BOLD);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(Color.parseColor(colors[1]));
        textPaint.setTextSize(3*unit);
        textPath.reset();
        textPath.moveTo(width / 2f, 5 * unit);
        textPath.lineTo(width, 5 * unit);
        canvas.drawTextOnPath("RAM", textPath, 0, 0, textPaint);

        textPaint.setColor(Color.parseColor(colors[2]));
        textPaint.setTextSize(2*unit);
        textPath.reset();
        textPath.moveTo(width / 2f, 9 * unit);
        textPath.lineTo(width, 9 * unit);
        canvas.drawTextOnPath("Free", textPath, 0, 0, textPaint);
        // One path at 9 units carries four rows, because a positive vOffset moves text down on
        // this left-to-right path: "Free" at 9 units, its value at 11.5, "Used" at 14 and its
        // value at 16.5; at width 400 these are y = 90, 115, 140 and 165.
        canvas.drawTextOnPath("Used", textPath, 0, 5*unit, textPaint);


        textPaint.setColor(Color.parseColor(colors[1]));
        // Concatenating a double prints at least one decimal, so a percent of 25 shows as "25.0% .
        // " followed by the size text.
        canvas.drawTextOnPath(freePercent+"% . "+freeText, textPath, 0, 2.5f*unit, textPaint);
        canvas.drawTextOnPath(usedPercent+"% . "+totalText, textPath, 0, 7.5f*unit, textPaint);


        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(unit);
        arcPaint.setColor(Color.parseColor(colors[3]));
        // Ring and arc share the centre (width/4, width/4); the ring radius width/4 - 4 units is
        // about 6 units, and the 13-unit arc box gives radius 6.5. At width 400: centre (100,
        // 100), ring radius 60, arc radius 65.
        canvas.drawCircle(width/4f, width/4f, width/4f - 4 * unit, arcPaint);
        arcBounds.set(width/4f-6.5f*unit, width/4f-6.5f*unit,width/4f+6.5f*unit, width/4f+6.5f*unit);
        arcPaint.setStrokeWidth(3*unit);
        // The arc starts half a degree before twelve o'clock and sweeps clockwise by sweepAngle,
        // 270 degrees by default.
        canvas.drawArc(arcBounds, -90.5f, sweepAngle, false, arcPaint);
        // Drawn last so the remove icon overlays everything else.
        setRemoveIconOnCanvas(canvas);
    }

    @Override
    public void onUpdate() {
        new Handler().postDelayed(new DelayedRefresh(this, 5), 350);
    }
}
