/*
 * Draws a horizontal RAM usage bar with a rounded track and a fill whose length follows
 * usedPercent. Two amounts sit under the bar's ends, and the used percentage with labels sits
 * below. A palette is picked from the config. Non-preview widgets get a click listener and a
 * RefreshTask posted after 350 ms, while previews show fixed 3 Gb of 4 Gb at 75%. updateStats
 * stores the formatted amounts and the rounded percentage, then runs a one-second animator toward
 * the unrounded used share. onDraw reads only the stored fields, and taps open storage settings
 * outside edit mode.
 */
package app.widget.ram;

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

import app.widget2.SwitchingAnimationUpdater;

import com.alvaria.ioslauncher.LauncherAct;
import com.alvaria.ioslauncher.R;

import launcher.editor.EditableIconView;

import model.WidgetConfig;

import listeners.Refreshable4;

import java.util.LinkedList;
import java.util.List;

public final class RamBarWidget extends EditableIconView implements Refreshable4, View.OnClickListener {

    public Context context;
    public final Paint barPaint;
    public final TextPaint textPaint;
    public final RectF barRect;
    public final Path barPath;
    public String freeText = "", totalText = "";
    public String[] colors;
    /**
     * Size step of width/40 in whole pixels; layout, text sizes and bar thickness are all
     * multiples of it.
     */
    public final int unit;
    public int colorIndex;
    public static final int DEFAULT_INDEX = 0;
    /**
     * usedPercent sets the fill length and the percentage text, targetPercent is the animator's
     * end value, and usedBarWidth is recomputed on every draw.
     */
    public float usedPercent, targetPercent, usedBarWidth;

    public RamBarWidget(Context context, int w, int h, int i, WidgetConfig widgetConfig,boolean preview) {
        super(context, w, h, i, widgetConfig);
        this.context = context;
        unit = width/40;
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPath = new Path();
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        barRect = new RectF();
        if(!preview) {
            this.setOnClickListener(this);
            new Handler().postDelayed(new RefreshTask(this),350);
        }else{
            totalText = "4 Gb";
            freeText = "3 Gb";
            usedPercent = 75;
        }
        // bgColor is parsed as a palette index. Non-numeric text throws, and an out-of-range index
        // falls back to DEFAULT_INDEX.
        colorIndex = Integer.parseInt(widgetConfig.bgColor);
        List<String[]> colorLst = getPossibleColorList();
        if (colorLst == null || colorIndex < 0 || colorIndex >= colorLst.size()) {
            colors = colorLst.get(DEFAULT_INDEX);
        } else {
            colors = colorLst.get(colorIndex);
        }
    }

    @Override
    public final void onUpdate() {
        updateStats();
        invalidate();
    }

    /**
     * Five palettes per theme, each ordered as: background, bar track, text, and filled part.
     */
    public List<String[]> getPossibleColorList() {
        List<String[]> colorLst = new LinkedList<>();
        if (androidx.activity.result.AppLocator.prefs().isDarkMode()) {
            colorLst.add(new String[]{"#000000","#808080","#ffffff","#e7e246"});
            colorLst.add(new String[]{"#223617","#00FFFF","#ffffff","#4C4CE9"});
            colorLst.add(new String[]{"#75591c","#000000","#FFFFFF","#00ffff"});
            colorLst.add(new String[]{"#669999","#FFFFFF","#000000","#0B2E52"});
            colorLst.add(new String[]{"#392740","#cc7a00","#FFFFFF","#00ffff"});
        } else {
            colorLst.add(new String[]{"#595959","#000000","#ffffff","#e7e246"});
            colorLst.add(new String[]{"#4dff4d","#008000","#ffffff","#000000"});
            colorLst.add(new String[]{"#669999","#3d5c5c","#ffffff","#ff66cc"});
            colorLst.add(new String[]{"#cc99ff","#9933ff","#000000","#ffffff"});
            colorLst.add(new String[]{"#ffb84d","#cc7a00","#000000","#00ffff"});
        }
        return colorLst;
    }

    /**
     * Re-selects the palette with the constructor's fallback but does not invalidate, so the
     * change shows on the next draw.
     */
    @Override
    public final void onItemChanged(WidgetConfig widgetConfig) {
        colorIndex = Integer.parseInt(widgetConfig.bgColor);
        List<String[]> colorLst = getPossibleColorList();
        if (colorLst == null || colorIndex < 0 || colorIndex >= colorLst.size()) {
            colors = colorLst.get(DEFAULT_INDEX);
        } else {
            colors = colorLst.get(colorIndex);
        }
    }
    public final void updateStats(){
        float totalRAM = LauncherUtils.getTotalMemory(context);
        float freeMemory = LauncherUtils.getAvailableMemory(context);
        float usedMemory = totalRAM - freeMemory;

        // Get formatted memory values
        freeText = LauncherUtils.formatFileSize((long) usedMemory);
        totalText = LauncherUtils.formatFileSize((long) totalRAM);
        // For 4 GB total and 1 GB free, freePercent is 25, targetPercent 75 and usedPercent 75.0.
        // Two-decimal rounding affects only usedPercent, the value shown as text. A total of 0
        // makes these values non-finite.
        double freePercent = (100f / totalRAM) * freeMemory;
        float roundedFreePercent = (float) (Math.round(freePercent * 100.0) / 100.0);
        targetPercent = (float) (100.0 - freePercent);
        usedPercent = (float) (Math.round((100.0 - roundedFreePercent) * 100.0) / 100.0);

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, targetPercent);
        valueAnimator.setDuration(1000);
        // Each animation frame from 0 to targetPercent is passed to an updater built with this
        // widget and the argument 2.
        valueAnimator.addUpdateListener(new SwitchingAnimationUpdater(this,2));
        valueAnimator.start();
    }

    @Override
    public final void onClick(View view) {
        // Needs LauncherAct.instance to be set; in edit mode the tap is ignored.
        if (!LauncherAct.instance.getItemOption().getInEditMode()) {
            LauncherUtils.openInternalStorageSettings(context);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setTextOnCanvas(canvas);

        iconPaint.setColor(Color.parseColor(colors[0]));
        iconRect.set(padding,padding,innerWidth,innerHeight);
        canvas.drawRoundRect(iconRect,cornerRadius,cornerRadius,iconPaint);

        // Full bar track with rounded ends
        barPaint.setStyle(Paint.Style.FILL);
        barPaint.setColor(Color.parseColor(colors[1]));
        // Two semicircles of diameter unit*9 joined by straight edges form the track. It runs from
        // width/6 to width - width/6, between heights unit*9 and unit*18.
        barRect.set(width/6f,unit*9,width/6f+unit*9,unit*18);
        barPath.reset();
        barPath.addArc(barRect,90,180);
        barPath.lineTo(width-width/6-unit*4.5f,unit*9);
        barRect.set(width-width/6f-unit*9,unit*9,width-width/6f,unit*18);
        barPath.addArc(barRect,270,180);
        barPath.lineTo(width/6+unit*4.5f,unit*18);
        canvas.drawPath(barPath,barPaint);
        // Filled part proportional to the used percentage
        usedBarWidth = (float) (width-width*2/6-unit*9)*usedPercent/100;
        barPaint.setColor(Color.parseColor(colors[3]));
        barRect.set(width/6f,unit*9,width/6f+unit*9,unit*18);
        barPath.reset();
        barPath.addArc(barRect,90,180);
        barPath.lineTo(width/6f+unit*4.5f+usedBarWidth,unit*9);
        barRect.set(width/6f+usedBarWidth,unit*9,width/6f+unit*9+usedBarWidth,unit*18);
        barPath.addArc(barRect,270,180);
        barPath.lineTo(width/6+unit*4.5f,unit*18);
        canvas.drawPath(barPath,barPaint);

        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(unit * 3);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.parseColor(colors[2]));
        barPath.reset();
        // Each amount is centred on a short path from one unit outside to ten units inside its bar
        // end, on the line at unit*22.
        barPath.moveTo(width/6-unit,unit*22);
        barPath.lineTo(width/6+unit*10,unit*22);
        canvas.drawTextOnPath(freeText,barPath,0,0,textPaint);
        barPath.reset();
        barPath.moveTo(width-width/6-unit*10,unit*22);
        barPath.lineTo(width-width/6+unit,unit*22);
        canvas.drawTextOnPath(totalText,barPath,0,0,textPaint);

        textPaint.setTextSize(unit * 5.5f);
        barPath.reset();
        barPath.moveTo(width/6,unit*27.5f);
        barPath.lineTo(width-width/6,unit*27.5f);
        // usedPercent is a float, so the text shows its decimal form, for example 75.0%. The two
        // labels reuse this path at offsets unit*4 and unit*8.
        canvas.drawTextOnPath(usedPercent+"%",barPath,0,0,textPaint);

        textPaint.setTextSize(unit * 3);
        canvas.drawTextOnPath("Used",barPath,0,unit*4,textPaint);
        canvas.drawTextOnPath(getContext().getString(R.string.myphoneram),barPath,0,unit*8,textPaint);

        // Drawn last so the remove badge stays above the bar and text.
        setRemoveIconOnCanvas(canvas);
    }
}
