/*
 * Draws a RAM usage tile: a centred "RAM Use" title, "Used" and "Total" rows on the right, and on
 * the left a ring with a filled pie wedge for the used share. refreshMemoryStats reads total and
 * available memory, stores formatted text and a rounded percent, and starts a one-second animation
 * whose listener drives sweepAngle from 0 to the used percent times 3.6. onUpdate calls it
 * directly, and non-preview tiles also post a task wrapping this view 350 ms after construction.
 * onDraw reads five colors per palette.
 */
package app.widget.ram;

import android.animation.ValueAnimator;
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
import app.widget.ViewRefreshTask;
import model.WidgetConfig;

import com.alvaria.ioslauncher.LauncherAct;

import java.util.LinkedList;
import java.util.List;

import launcher.editor.EditableIconView;

public final class RamUsageWidget extends EditableIconView implements Refreshable4, View.OnClickListener {

    public final static int DEFAULT_INDEX = 0;
    public final int unit;
    public final Paint arcPaint;
    public final Path textPath;
    public final TextPaint textPaint;
    public final RectF arcBounds;
    public final Context context;
    public String totalText = "";
    public String usedText = "";
    public double usedPercent;
    public float sweepAngle = 270;
    public float usedAnimTarget;
    public int colorIndex;
    public String[] colors;

    public RamUsageWidget(Context context, int maxEntries, int xMargin, int yMargin, WidgetConfig config, boolean isPreview) {
        super(context, maxEntries, xMargin, yMargin, config);
        this.context = context;
        // A fortieth of the width, integer-divided once here: width 400 gives 10, and any width
        // under 40 gives 0.
        this.unit = width / 40;
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPath = new Path();
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        arcBounds = new RectF();
        if(!isPreview) {
            setOnClickListener(this);
            new Handler().postDelayed(new ViewRefreshTask(this, 3), 350);
        }else{
            // onDraw prints totalText under "Used" and usedText under "Total", so the preview
            // shows "3gb (75.0%)" and then "4gb".
            usedText = "4gb";
            totalText = "3gb";
            usedPercent = 75;
        }
        // bgColor must parse as an int or NumberFormatException is thrown; indices outside 0 to 4
        // fall back to palette 0.
        colorIndex = Integer.parseInt(config.bgColor);
        List<String[]> possibleColors = getPossibleColorList();
        if(possibleColors!=null && colorIndex>=0 && colorIndex<possibleColors.size()) {
            colors = possibleColors.get(colorIndex);
        }else{
            colors = possibleColors.get(0);
        }
    }

    public List<String[]> getPossibleColorList() {
        List<String[]> list = new LinkedList<>();
        if(androidx.activity.result.AppLocator.prefs().isDarkMode()){
            //Dark colors
            list.add(new String[]{"#000000", "#FFFFFF", "#C0C0C0", "#00ffcc", "#005ce6"});
            list.add(new String[]{"#7B241C", "#000000", "#FFFFFF","#0B2E52", "#00FFFF"});
            list.add(new String[]{"#154360", "#FFFFFF", "#F9E79F", "#ff0040", "#ABB2B9"});
            list.add(new String[]{"#A93226", "#000000", "#E4FF00", "#9483A2", "#00FF00"});
            list.add(new String[]{"#008080", "#FFFFFF", "#273746", "#ff8566", "#00FFFF"});
        }else{
            //Light colors
            list.add(new String[]{"#ffffff", "#000000", "#808080", "#00ffcc", "#005ce6"});
            list.add(new String[]{"#ff99ff", "#000000", "#808080", "#b3b3b3","#ffffff"});
            list.add(new String[]{"#79d2a6", "#000000", "#808080", "#ff794d", "#b32d00"});
            list.add(new String[]{"#666633", "#ffffff","#cccccc", "#d580ff", "#b31aff"});
            list.add(new String[]{"#99ff66", "#000000", "#666666", "#ff8566", "#ff3300"});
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
    public void onUpdate() {
        // The invalidate draws the new text right away, using whatever angle the arc holds until
        // the animator's frames replace it.
        refreshMemoryStats();
        invalidate();
    }

    // Reads memory figures and animates the usage arc up to the used percentage
    public void refreshMemoryStats() {
        float total = LauncherUtils.getTotalMemory(context);
        float available = LauncherUtils.getAvailableMemory(context);

        // totalText receives the used amount (total minus available) and usedText the device
        // total, which matches the rows onDraw puts them under.
        long totalUsed = (long)(total - available);
        totalText = LauncherUtils.formatFileSize(totalUsed);

        long deviceSize = (long)(total);
        usedText = LauncherUtils.formatFileSize(deviceSize);

        // Available share in percent: a total of 4000 with 1000 available gives 25, so
        // usedAnimTarget is 75 and the listener's 3.6 factor ends the arc at 270 degrees. A total
        // of 0 makes this infinite or NaN.
        double percent = 100f/total * available;
        double roundedPercent = (double) Math.round(percent * 100) / 100;
        usedAnimTarget = (float)( 100 - percent);

        usedPercent = 100 - roundedPercent;
        // Rounded again because subtracting a two-decimal double from 100 can leave binary noise;
        // 33.333 becomes 33.33, then 66.67.
        usedPercent = (double) Math.round(usedPercent * 100) / 100;

        // Each call starts a new animator running from 0 to the target over 1000 ms, so the arc
        // regrows from empty.
        ValueAnimator va = ValueAnimator.ofFloat(0.0f, usedAnimTarget);
        va.setDuration(1000);
        va.addUpdateListener(new RamUsageAnimListener(this));
        va.start();

    }

    @Override
    public void onClick(View v) {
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
        textPaint.setColor(Color.parseColor(colors[1]));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(2.5f*unit);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPath.reset();
        textPath.moveTo(padding, 5 * unit);
        textPath.lineTo(innerWidth, 5 * unit);
        canvas.drawTextOnPath("RAM Use", textPath, 0, 0, textPaint);

        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(Color.parseColor(colors[2]));
        textPaint.setTextSize(2*unit);
        textPath.reset();
        textPath.moveTo(width / 2f, 8 * unit);
        textPath.lineTo(width - padding, 8 * unit);
        canvas.drawTextOnPath("Used", textPath, 0, 0, textPaint);
        // One path at 8 units carries four rows, because vOffset moves text down on a
        // left-to-right path: "Used" at 8, its value at 11, "Total" at 14 and its value at 17; at
        // width 400 these are y = 80, 110, 140 and 170.
        canvas.drawTextOnPath("Total", textPath, 0, 6*unit, textPaint);

        textPaint.setColor(Color.parseColor(colors[1]));
        canvas.drawTextOnPath(totalText+" ("+usedPercent+"%)", textPath, 0, 3*unit, textPaint);
        canvas.drawTextOnPath(usedText, textPath, 0, 9*unit, textPaint);


        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(unit);
        arcPaint.setColor(Color.parseColor(colors[3]));
        // The ring is centred at (width/4, 12 units) with radius 4.5 units and a 1-unit stroke
        // spanning radius 4 to 5; the wedge box is 10 units square on the same centre, so the
        // wedge reaches the ring's outer edge.
        canvas.drawCircle(width/4f, 12*unit, 4.5f*unit, arcPaint);
        canvas.drawLine(innerWidth/2f, 14*unit, innerWidth/2f, 13*unit, arcPaint);
        // colors[4] stays on the paint for the wedge, which FILL with useCenter true draws as a
        // solid pie slice from just before twelve o'clock.
        arcPaint.setColor(Color.parseColor(colors[4]));
        canvas.drawLine(innerWidth/2f, 8*unit, innerWidth/2f, 7*unit, arcPaint);
        arcBounds.set(width/4f-5*unit, 7*unit, width/4f+5*unit, 17*unit);

        arcPaint.setStyle(Paint.Style.FILL);
        arcPaint.setStrokeWidth(2*unit);
        canvas.drawArc(arcBounds, -90.5f, sweepAngle, true, arcPaint);
        setRemoveIconOnCanvas(canvas);
    }

}
