/*
 * Draws a storage-usage widget with a rounded background, a centred title, Used and Total rows
 * with their figures, and a ring holding a filled pie wedge whose angle is sweepAngle. Outside
 * desk mode, the constructor posts a delayed runnable and listens for clicks, which open the
 * internal storage settings unless the launcher is in edit mode. In desk mode it shows fixed
 * sample figures instead. startAnimation reads the storage sizes, fills the text and percent
 * fields and starts an animator. onDraw reads those fields and the colour set chosen from
 * data.bgColor.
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

import animation.PercentUpdateListener;
import app.drawer.LauncherUtils;
import app.home.LayoutUtils;
import androidx.activity.result.AppLocator;

import com.alvaria.ioslauncher.LauncherAct;
import com.alvaria.ioslauncher.R;

import listeners.Refreshable3;
import launcher.editor.EditableIconView;
import model.WidgetConfig;

import java.util.LinkedList;
import java.util.List;

public final class MemoryUsageView extends EditableIconView implements Refreshable3, View.OnClickListener {
    /**
     * One fortieth of the widget width, using integer division. Every position and size in onDraw
     * is a multiple of it, so the layout scales with the widget; a width under 40 makes it 0.
     */
    public final int unit;
    public final Paint ringPaint;
    public final Path textPath;
    public final TextPaint textPaint;
    public final RectF arcBounds;

    public String usedText = "";
    public String totalText = "";
    /**
     * Wedge angle in degrees. It starts as a full 360 until something else sets it.
     */
    public float sweepAngle = 360f;
    public Context context;

    public String[] colors;
    public int colorIndex;

    public static final int DEFAULT_INDEX = 0;

    /**
     * Used share rounded to two decimals, shown in the Used row.
     */
    public double usedPercent;
    /**
     * Unrounded used share, 100 minus the free share, which is the end value of the animator.
     */
    public float remainingPercent;

    public MemoryUsageView(Context context2, int position, int pageNumber, int pageSize, WidgetConfig data, boolean isDeskWidget) {
        super(context2, position, pageNumber, pageSize, data);

        context = context2;
        unit = width / 40;

        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPath = new Path();
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        arcBounds = new RectF();

        if (!isDeskWidget) {
            // Runs 350 ms after construction, only for non-desk instances; these are also the only
            // instances that react to clicks.
            new Handler().postDelayed(new androidx.activity.d_2(this, 6), 350);
            setOnClickListener(this);
        } else {
            // Sample figures: 48 of 64 GB is 75 percent, and at 3.6 degrees per percent that gives
            // a 270-degree wedge.
            totalText = "64 GB";
            usedText = "48 GB";
            usedPercent = 75;
            sweepAngle = (float) usedPercent * 3.6f;
        }

        // Integer.parseInt throws NumberFormatException when bgColor is not a decimal integer. A
        // parsed index outside the list falls back to colour set 0.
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
        // startAnimation refreshes the text fields before invalidate, so the redraw shows the new
        // figures while the animator runs up from 0.
        startAnimation();
        invalidate();
    }

    /**
     * Each set is {background, primary text, label text, ring, wedge}, in the order onDraw reads
     * them. AppLocator.prefs().isDarkMode() picks which five sets are returned.
     */
    public List<String[]> getPossibleColorList() {
        List<String[]> colorList = new LinkedList<>();

        if (AppLocator.prefs().isDarkMode()) {
            colorList.add(new String[]{"#000000", "#FFFFFF", "#808080", "#62EEE3", "#203DBE"});
            colorList.add(new String[]{"#7B241C", "#000000", "#808080", "#43E44F", "#1C8A24"});
            colorList.add(new String[]{"#008080", "#000000", "#00FFFF", "#0B2E52", "#8D6828"});
            colorList.add(new String[]{"#223617", "#000000", "#808080", "#CC53E7", "#924CA1"});
            colorList.add(new String[]{"#75591c", "#F0F3F4", "#00FFFF", "#000000", "#43E44F"});
        } else {
            colorList.add(new String[]{"#ffffff", "#000000", "#808080", "#62EEE3", "#203DBE"});
            colorList.add(new String[]{"#ffffff", "#000000", "#808080", "#43E44F", "#1C8A24"});
            colorList.add(new String[]{"#ffffff", "#000000", "#808080", "#D59932", "#8D6828"});
            colorList.add(new String[]{"#ffffff", "#000000", "#808080", "#CC53E7", "#924CA1"});
            colorList.add(new String[]{"#ffffff", "#000000", "#808080", "#DA3C6A", "#8E2543"});
        }

        return colorList;
    }

    @Override
    public void onItemChanged(WidgetConfig data) {
        // Same choice as the constructor, run again on a config change. The list is rebuilt, so a
        // dark-mode switch is picked up too, and the new colours apply on the next onDraw.
        colorIndex = Integer.parseInt(data.bgColor);
        List<String[]> colorOptions = getPossibleColorList();

        if (colorOptions == null || colorIndex < 0 || colorIndex >= colorOptions.size()) {
            colors = colorOptions.get(DEFAULT_INDEX);
        } else {
            colors = colorOptions.get(colorIndex);
        }
    }

    public void startAnimation() {
        float totalMemory = LauncherUtils.getTotalInternalStorage();
        float freeMemory = LauncherUtils.getFreeInternalStorage();
        float usedMemory = totalMemory - freeMemory;

        usedText = LauncherUtils.formatFileSize((long) usedMemory);
        totalText = LauncherUtils.formatFileSize((long) totalMemory);

        // free share, and the same rounded to two decimals for the label
        double freePercent = 100f / totalMemory * freeMemory;
        double roundedFreePercent = Math.round(freePercent * 100) / 100.0;
        remainingPercent = (float) (100 - freePercent);

        // Worked example with 3 GB total and 1 GB free: freePercent is 33.333…, rounded to 33.33,
        // so usedPercent becomes 66.67 and remainingPercent 66.666…. A total of 0 makes the float
        // division Infinity, or NaN when free is also 0, and that flows into both fields.
        usedPercent = Math.round((100 - roundedFreePercent) * 100) / 100.0;

        // Runs for one second from 0 to the used share, and PercentUpdateListener receives each
        // frame.
        ValueAnimator animator = ValueAnimator.ofFloat(0, remainingPercent);
        animator.setDuration(1000);
        animator.addUpdateListener(new PercentUpdateListener(this, 2));
        animator.start();
    }

    @Override
    public void onClick(View view) {
        // Taps do nothing while the launcher item options are in edit mode.
        if (!LauncherAct.instance.getItemOption().getInEditMode()) {
            LauncherUtils.openInternalStorageSettings(context);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        setTextOnCanvas(canvas);

        // The background uses colour entry 0 and fills iconRect with rounded corners.
        iconPaint.setColor(Color.parseColor(colors[0]));
        iconRect.set(padding, padding, innerWidth, innerHeight);
        canvas.drawRoundRect(iconRect, cornerRadius, cornerRadius, iconPaint);

        LayoutUtils.setTypefaceStyle(textPaint, 1);
        textPaint.setColor(Color.parseColor(colors[1]));
        textPaint.setStyle(Paint.Style.FILL);

        textPaint.setTextSize(2.5f * unit);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPath.reset();
        // The title path spans the inner width at y = 5 units, and centre alignment places the
        // title midway along it.
        textPath.moveTo(padding, 5 * unit);
        textPath.lineTo(innerWidth, 5 * unit);
        canvas.drawTextOnPath(getContext().getString(R.string.memory_use), textPath, 0, 0, textPaint);

        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(Color.parseColor(colors[2]));
        textPaint.setTextSize(2 * unit);

        textPath.reset();
        // One path starting at the horizontal middle carries all four right-hand lines. The
        // vOffset argument pushes each one down: Used at 8 units, its value at 11, Total at 14 and
        // its value at 17.
        textPath.moveTo(width / 2f, 8 * unit);
        textPath.lineTo(width - padding, 8 * unit);
        canvas.drawTextOnPath("Used", textPath, 0, 0, textPaint);
        canvas.drawTextOnPath("Total", textPath, 0, 6 * unit, textPaint);

        textPaint.setColor(Color.parseColor(colors[1]));
        // The double usedPercent is joined directly into the string, so 75 shows as 75.0.
        canvas.drawTextOnPath(usedText + " (" + usedPercent + "%)", textPath, 0, 3 * unit, textPaint);
        canvas.drawTextOnPath(totalText, textPath, 0, 9 * unit, textPaint);

        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(unit);
        ringPaint.setColor(Color.parseColor(colors[3]));
        // The ring is centred at (width/4, 12 units) with radius 4.5 and stroke 1 unit, so its
        // outer edge lies 5 units from the centre.
        canvas.drawCircle(width / 4f, 12 * unit, 4.5f * unit, ringPaint);
        // Short key marks sit at x = innerWidth/2: the ring colour beside the Total row (13 to 14
        // units), and below, the wedge colour beside the Used row (7 to 8 units).
        canvas.drawLine(innerWidth / 2f, 14 * unit, innerWidth / 2f, 13 * unit, ringPaint);

        ringPaint.setColor(Color.parseColor(colors[4]));
        canvas.drawLine(innerWidth / 2f, 8 * unit, innerWidth / 2f, 7 * unit, ringPaint);

        // A 10-unit square around the ring's centre, so the 5-unit wedge radius reaches exactly
        // the ring's outer edge.
        arcBounds.set((width / 4f) - (5 * unit), 7 * unit, (width / 4f) + (5 * unit), 17 * unit);

        ringPaint.setStyle(Paint.Style.FILL);
        ringPaint.setStrokeWidth(2 * unit);
        // A filled pie (useCenter true) that starts just left of 12 o'clock and runs clockwise by
        // sweepAngle; 270 degrees ends at 9 o'clock.
        canvas.drawArc(arcBounds, -90.5f, sweepAngle, true, ringPaint);

        // Drawn last, so whatever setRemoveIconOnCanvas paints lies on top of everything above.
        setRemoveIconOnCanvas(canvas);
    }
}
