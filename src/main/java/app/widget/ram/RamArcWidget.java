/*
 * Draws a RAM widget made of a rounded background, three columns of Total, Used and Free figures,
 * a 270-degree track arc with a coloured progress arc on top, and a title. The constructor picks a
 * palette from the config. Unless previewing, it also registers click handling and posts a delayed
 * first refresh; previews show fixed sample strings instead. Each refresh reads total and
 * available memory, stores the formatted strings, and starts a one-second animator whose values go
 * to a listener built with this widget. onDraw paints only from the stored strings, the palette
 * and sweepAngle.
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

import com.alvaria.ioslauncher.LauncherAct;

import launcher.editor.EditableIconView;

import model.WidgetConfig;

import listeners.Refreshable4;

import storage.widget.ScaledAnimationListener;

import ui.sidesheet.TaskRunnable;

import java.util.LinkedList;
import java.util.List;

public final class RamArcWidget extends EditableIconView implements Refreshable4, View.OnClickListener {

    public Context context;
    public final Paint arcPaint;
    public final TextPaint textPaint;
    public final RectF arcRect;
    public final Path textPath;
    public String freeText = "", usedText = "", totalText = "";
    public String[] colors;
    /**
     * One fortieth of the view width, in whole pixels, used as the size step for text, stroke and
     * layout. A 400 px width gives 10, and any width under 40 gives 0.
     */
    public final int unit;
    public int colorIndex;
    public static final int DEFAULT_INDEX = 0;
    /**
     * Sweep of the coloured progress arc in degrees. It starts at 270, the full length of the
     * track, so the arc is drawn full until another value is assigned.
     */
    public float sweepAngle = 270f;

    public RamArcWidget(Context context, int w, int h, int i, WidgetConfig widgetConfig, boolean preview) {
        super(context, w, h, i, widgetConfig);
        this.context = context;
        unit = width / 40;
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPath = new Path();
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        arcRect = new RectF();
        if (!preview) {
            this.setOnClickListener(this);
            // Runs the first refresh 350 ms after construction on the thread that created the
            // Handler.
            new Handler().postDelayed(new TaskRunnable(this, 7), 350);
        } else {
            freeText = "1 Gb";
            totalText = "4 Gb";
            usedText = "3 Gb";
        }
        // bgColor holds a palette index, not a colour. A non-numeric value makes parseInt throw,
        // and an index outside the list falls back to DEFAULT_INDEX.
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
     * Builds a new list on each call, with five palettes chosen by the dark-mode preference. Each
     * palette holds, in order: background, value text and track arc, label text, and progress arc.
     */
    public List<String[]> getPossibleColorList() {
        List<String[]> colorLst = new LinkedList<>();
        if (androidx.activity.result.AppLocator.prefs().isDarkMode()) {
            colorLst.add(new String[]{"#000000", "#FFFFFF", "#C0C0C0", "#ff8566"});
            colorLst.add(new String[]{"#223617", "#ffffff", "#d9d9d9", "#00ff00"});
            colorLst.add(new String[]{"#008080", "#00FFFF", "#000000", "#273746"});
            colorLst.add(new String[]{"#7B241C", "#ffffff", "#00FFFF", "#000000"});
            colorLst.add(new String[]{"#000000", "#ffffff", "#b3b3b3", "#ff0000"});
        } else {
            colorLst.add(new String[]{"#ffffff", "#000000", "#808080", "#00ffcc"});
            colorLst.add(new String[]{"#996633", "#ffffff", "#d9d9d9", "#00ff00"});
            colorLst.add(new String[]{"#ff9966", "#000000", "#595959", "#ffff00"});
            colorLst.add(new String[]{"#ff3300", "#ffffff", "#4d4d4d", "#000000"});
            colorLst.add(new String[]{"#000000", "#ffffff", "#b3b3b3", "#ff0000"});
        }
        return colorLst;
    }

    /**
     * Re-selects the palette with the same fallback as the constructor. No invalidate is called
     * here, so the new colours appear on the next draw.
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

    public final void updateStats() {
        float totalRAM = LauncherUtils.getTotalMemory(context);
        float freeMemory = LauncherUtils.getAvailableMemory(context);
        float usedMemory = totalRAM - freeMemory;

        // Get formatted memory values
        freeText = LauncherUtils.formatFileSize((long) freeMemory);
        usedText = LauncherUtils.formatFileSize((long) usedMemory);
        totalText = LauncherUtils.formatFileSize((long) totalRAM);

        // By the arithmetic, this is the free share: 100 / total * free. For 4 GB total and 1 GB
        // free it is 25, so the animator runs from 0 to 100 - 25 = 75, the used share. A total of
        // 0 makes it Infinity or NaN.
        double usedPercent = (100f / totalRAM) * freeMemory;

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, (float) (100 - usedPercent));
        valueAnimator.setDuration(1000);
        // Each frame of the one-second animation is handed to a listener constructed with this
        // widget and the argument 1.
        valueAnimator.addUpdateListener(new ScaledAnimationListener(this, 1));
        valueAnimator.start();
    }

    @Override
    public final void onClick(View view) {
        // LauncherAct.instance must already be set when a tap arrives; taps while edit mode is on
        // do nothing.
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

        textPaint.setColor(Color.parseColor(colors[2]));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(unit * 1.5f);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPath.reset();
        // Each column is a horizontal path at half height. Centre alignment centres the text along
        // the path, and the vertical offset pushes it down. Here the label sits unit*3 below the
        // middle and the value unit/2 below, which is 30 px and 5 px when unit is 10.
        textPath.moveTo(padding, height / 2f);
        textPath.lineTo(innerWidth*33f/100f, height / 2f);
        canvas.drawTextOnPath("Total", textPath, 0f, unit * 3, textPaint);
        textPaint.setTextSize(unit * 2);
        textPaint.setColor(Color.parseColor(colors[1]));
        canvas.drawTextOnPath(totalText, textPath, 0f, unit / 2f, textPaint);

        textPaint.setColor(Color.parseColor(colors[2]));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(unit * 1.5f);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPath.reset();
        // The Used column spans the same 34–68% band as the arc and is set lower than the other
        // two, with its label at unit*5 and its value at unit*3.
        textPath.moveTo(innerWidth*35f/100f, height / 2f);
        textPath.lineTo(innerWidth*67f/100f, height / 2f);
        canvas.drawTextOnPath("Used", textPath, 0f, unit * 5, textPaint);
        textPaint.setTextSize(unit * 2);
        textPaint.setColor(Color.parseColor(colors[1]));
        canvas.drawTextOnPath(usedText, textPath, 0f, unit * 3, textPaint);

        textPaint.setColor(Color.parseColor(colors[2]));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(unit * 1.5f);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPath.reset();
        textPath.moveTo(innerWidth*69f/100f, height / 2f);
        textPath.lineTo(innerWidth, height / 2f);
        canvas.drawTextOnPath("Free", textPath, 0f, unit * 3, textPaint);
        textPaint.setTextSize(unit * 2);
        textPaint.setColor(Color.parseColor(colors[1]));
        canvas.drawTextOnPath(freeText, textPath, 0f, unit / 2f, textPaint);


        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(unit);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        // Both sides of this box are 34% of innerWidth, so the arc is circular. Starting at 135
        // degrees (measured clockwise from three o'clock) and sweeping 270 leaves the opening at
        // the bottom. The progress arc uses the same start, so it grows from the lower-left end.
        arcRect.set(innerWidth*34f/100f,padding+unit*5,innerWidth*68f/100f,innerWidth*34f/100f+padding+unit*5);
        arcPaint.setColor(Color.parseColor(colors[1]));
        canvas.drawArc(arcRect,135,270,false,arcPaint);
        arcPaint.setColor(Color.parseColor(colors[3]));
        canvas.drawArc(arcRect,135,sweepAngle,false,arcPaint);

        // The title keeps the colors[1] left on textPaint by the Free value and is centred along
        // the top padding line, unit*3 lower.
        textPaint.setTextSize(unit * 3);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPath.reset();
        textPath.moveTo(padding, padding);
        textPath.lineTo(innerWidth, padding);
        canvas.drawTextOnPath("Ram Info", textPath, 0f, unit * 3, textPaint);

        // Drawn last so the remove badge sits above all widget content.
        setRemoveIconOnCanvas(canvas);
    }
}
