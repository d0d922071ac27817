/*
 * Draws a square RAM tile: a rounded background, a bold "RAM" title, and a thin ring with a
 * thicker arc around the same centre, all colored from one of five palettes picked by the integer
 * in the config's bgColor. The constructor and onItemChanged pick the palette the same way, and
 * onDraw reads colors[0] to colors[2], so each palette needs at least three entries. Non-preview
 * tiles accept clicks and post a task wrapping this view 350 ms after construction and after each
 * onUpdate.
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
import listeners.Refreshable4;
import model.WidgetConfig;

import com.alvaria.ioslauncher.LauncherAct;

import java.util.LinkedList;
import java.util.List;

import launcher.editor.EditableIconView;

public final class RamDonutWidget extends EditableIconView implements Refreshable4, View.OnClickListener {

    public final static int DEFAULT_INDEX = 0;
    public final int unit;
    public final Paint arcPaint;
    public final Path textPath;
    public final TextPaint textPaint;
    public final RectF arcBounds;
    public Context context;
    public float sweepAngle = 270;
    public int colorIndex;
    public String[] colors;

    public RamDonutWidget(Context context, int maxEntries, int xMargin, int yMargin, WidgetConfig config, boolean isPreview) {
        super(context, maxEntries, xMargin, yMargin, config);
        this.context = context;
        // All sizes and offsets in onDraw are multiples of this fortieth of the width, computed
        // once with integer division: a width of 400 gives 10, and any width under 40 gives 0,
        // collapsing the whole drawing.
        unit = width / 40;
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPath = new Path();
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        arcBounds = new RectF();
        if (!isPreview) {
            setOnClickListener(this);
            new Handler().postDelayed(new androidx.activity.d_2(this, 8), 350);
        }
        // bgColor must hold an integer or parseInt throws NumberFormatException; an index outside
        // 0 to 4, such as 7 or -1, falls back to palette 0.
        colorIndex = Integer.parseInt(config.bgColor);
        List<String[]> possibleColors = getPossibleColorList();
        if(possibleColors!=null && colorIndex>=0 && colorIndex<possibleColors.size()) {
            colors = possibleColors.get(colorIndex);
        }else{
            colors = possibleColors.get(0);
        }
    }

    /**
     * Builds a fresh list on each call from the dark-mode preference at that moment, so the same
     * index maps to a different palette once the preference changes.
     */
    public List<String[]> getPossibleColorList() {
        List<String[]> list = new LinkedList<>();
        if(androidx.activity.result.AppLocator.prefs().isDarkMode()){
            //Dark colors
            //BG|TEXTCOLOR1|FULL COLOR
            list.add(new String[]{"#000000", "#FFFFFF", "#6bc46c"});
            list.add(new String[]{"#808080", "#000000", "#ff884d"});
            list.add(new String[]{"#7B241C", "#000000", "#cc8800"});
            list.add(new String[]{"#0a5938", "#FFFFFF", "#999966"});
            list.add(new String[]{"#008080", "#ff8000", "#00FFFF"});
        }else{
            //Light colors
            list.add(new String[]{"#ffffff", "#000000", "#6bc46c"});
            list.add(new String[]{"#ffffff", "#000000", "#ff884d"});
            list.add(new String[]{"#ffffff", "#000000", "#cc8800"});
            list.add(new String[]{"#ffffff", "#000000", "#999966"});
            list.add(new String[]{"#ffffff", "#000000", "#8080ff"});
        }

        return list;
    }

    @Override
    public void onItemChanged(WidgetConfig widgetConfig) {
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
        // A tap opens the internal storage settings only while the launcher is out of edit mode.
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
        textPaint.setTextSize(5*unit);
        textPath.reset();
        textPath.moveTo(padding + 4 * unit, 10 * unit);
        textPath.lineTo(width - padding, 10 * unit);
        canvas.drawTextOnPath("RAM", textPath, 0, 0, textPaint);

        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(2*unit);
        arcPaint.setColor(Color.parseColor(colors[2]));
        // Ring and arc share the centre (width/2, width/2 + 4 units); the ring radius width/2 -
        // 12.5 units is about 7.5 units, and the 18-unit arc box gives radius 9. At width 400:
        // centre (200, 240), ring radius 75, arc box 110..290 by 150..330.
        canvas.drawCircle(width/2f, width/2f + 4 * unit, width/2f -12.5f*unit, arcPaint);
        arcBounds.set(width/2f-9*unit, width/2f-5*unit,width/2f+9*unit, width/2f+13*unit);
        arcPaint.setStrokeWidth(4*unit);
        // Starting at -90.5 degrees puts the arc's start just left of twelve o'clock; it then
        // sweeps clockwise by sweepAngle, 270 by default, which is three quarters of a turn.
        canvas.drawArc(arcBounds, -90.5f, sweepAngle, false, arcPaint);
        setRemoveIconOnCanvas(canvas);
    }

    @Override
    public void onUpdate() {
        new Handler().postDelayed(new androidx.activity.d_2(this, 8), 350);
    }
}
