/*
 * Draws a RAM tile with a colored disc partly covered by a white pie wedge, and below it a "Ram"
 * label, a large value with a small suffix, and a total line. memoryText is split on spaces into
 * the value and the suffix, and totalText is appended to "total "; both start empty unless the
 * preview branch fills memoryText. onDraw reads three colors from the chosen palette. Non-preview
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
import android.os.Handler;
import android.text.TextPaint;
import android.view.View;

import app.drawer.LauncherUtils;
import listeners.Refreshable4;
import model.WidgetConfig;

import com.alvaria.ioslauncher.LauncherAct;

import java.util.LinkedList;
import java.util.List;

import compat.UpdateRunnable;
import launcher.editor.EditableIconView;

public final class RamTotalWidget extends EditableIconView implements Refreshable4, View.OnClickListener {

    public final static int DEFAULT_INDEX = 0;
    public final int unit;
    public String memoryText = "";
    public String totalText = "";
    public String labelText = "";
    public final Paint fillPaint;
    public final Path textPath;
    public final TextPaint textPaint;
    public final RectF arcBounds;
    public Context context;
    public int valueTextWidth;
    public float sweepAngle = 270;
    public float percent;
    public int colorIndex;
    public String[] colors;

    public RamTotalWidget(Context context, int maxEntries, int xMargin, int yMargin, WidgetConfig config, boolean isPreview) {
        super(context, maxEntries, xMargin, yMargin, config);
        this.context = context;
        // A fortieth of the width by integer division, fixed at construction: width 400 gives 10,
        // and any width under 40 gives 0.
        unit = width / 40;
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPath = new Path();
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        arcBounds = new RectF();
        labelText = "Ram";
        if(!isPreview) {
            setOnClickListener(this);
            new Handler().postDelayed(new UpdateRunnable(this, 6), 350);
        }else{
            // Preview sample: "3gb" contains no space, so onDraw shows it whole and draws no
            // suffix.
            memoryText = "3gb";
            percent = 75;
        }
        // bgColor must parse as an integer or NumberFormatException is thrown; an out-of-range
        // index such as 5 or -1 selects palette 0.
        colorIndex = Integer.parseInt(config.bgColor);
        List<String[]> possibleColors = getPossibleColorList();
        if(possibleColors!=null && colorIndex>=0 && colorIndex<possibleColors.size()) {
            colors = possibleColors.get(colorIndex);
        }else{
            colors = possibleColors.get(0);
        }
    }

    /**
     * Builds a new list on each call from the current dark-mode setting, with five palettes either
     * way, so valid indices are 0 to 4.
     */
    public List<String[]> getPossibleColorList() {
        List<String[]> list = new LinkedList<>();
        if(androidx.activity.result.AppLocator.prefs().isDarkMode()){
            //Dark colors
            //BG|TEXTCOLOR1|FULL COLOR
            list.add(new String[]{"#000000", "#ffffff", "#808080"});
            list.add(new String[]{"#223617", "#ffffff", "#b8b894"});
            list.add(new String[]{"#808080", "#ffffff", "#00FF00"});
            list.add(new String[]{"#7B241C", "#000000", "#C0C0C0"});
            list.add(new String[]{"#392740", "#00FFFF", "#bf4040"});
        }else{
            //Light colors
            list.add(new String[]{"#000000", "#ffffff", "#808080"});
            list.add(new String[]{"#6b6b47", "#ffffff", "#b8b894"});
            list.add(new String[]{"#336600", "#ffffff", "#b3ff66"});
            list.add(new String[]{"#997300", "#ffffff", "#ffdf80"});
            list.add(new String[]{"#527a7a", "#ffffff", "#c2d6d6"});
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
        // Taps open the internal storage settings only when the launcher is not in edit mode.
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

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.parseColor(colors[2]));
        // Disc and wedge share the centre (width/4 + 1 unit, width/4 + 1 unit) and a radius of 5
        // units, because the arc box spans 10 units starting at width/4 - 4 units. At width 400:
        // centre (110, 110), radius 50.
        canvas.drawCircle(width/4f+unit, width/4f+unit, 5 * unit, fillPaint);
        arcBounds.set(width/4f-4f*unit, width/4f-4f*unit,width/4f+6f*unit, width/4f+6f*unit);
        fillPaint.setColor(Color.WHITE);
        // With useCenter true the white fill is a pie slice from just before twelve o'clock,
        // clockwise by sweepAngle; at the default 270 degrees only the upper-left quarter of the
        // colored disc stays visible.
        canvas.drawArc(arcBounds, -90.5f, sweepAngle, true, fillPaint);

        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(2.5f*unit);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(Color.parseColor(colors[1]));
        textPath.reset();
        textPath.moveTo(width / 4f - 4 * unit, 23 * unit);
        textPath.lineTo(innerWidth, 23 * unit);
        // Label, value and total rows share the left edge width/4 - 4 units; at width 400 that is
        // x = 60, with baselines at 230, 290 and 330.
        canvas.drawTextOnPath(labelText, textPath, 0, 0, textPaint);

        // split(" ") on "2.1 GB" gives ["2.1", "GB"], drawn as a large "2.1" and a small "GB
        // used"; an empty or space-free string gives one element, so the suffix is skipped.
        String[] values = memoryText.split(" ");
        textPaint.setTextSize(5.5f*unit);
        canvas.drawTextOnPath(values[0], textPath, 0, 6*unit, textPaint);
        valueTextWidth = (int)textPaint.measureText(values[0]);

        textPaint.setTextSize(3*unit);
        textPath.reset();
        // The suffix starts where the value text ends: the value's left offset plus its width.
        textPath.moveTo(width / 4f - 4 * unit + valueTextWidth, 29 * unit);
        textPath.lineTo(innerWidth, 29 * unit);
        textPaint.setTextSize(2.5f*unit);
        if(values.length>1)
            canvas.drawTextOnPath(values[1]+ " used", textPath, 0, 0, textPaint);

        textPaint.setTextSize(3*unit);
        textPaint.setColor(Color.parseColor(colors[2]));
        textPath.reset();
        textPath.moveTo(width / 4f - 4 * unit, 33 * unit);
        textPath.lineTo(innerWidth, 33 * unit);
        canvas.drawTextOnPath("total "+totalText, textPath, 0, 0, textPaint);
        setRemoveIconOnCanvas(canvas);
    }

    @Override
    public void onUpdate() {
        new Handler().postDelayed(new UpdateRunnable(this, 6), 350);
    }
}
