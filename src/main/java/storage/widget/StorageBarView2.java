/*
 * Draws a storage widget with a filled disc and a pie wedge of sweepAngle degrees over it, then a
 * title, the used number in large type followed by "GB used", and a total line. Outside edit mode,
 * the constructor posts a delayed DelayedRedraw and opens the internal storage settings on click
 * unless the launcher is in edit mode. In edit mode it shows fixed sample figures instead.
 * startAnimation fills usedText and totalText and animates from 0 to the used percent. onDraw
 * reads the texts, sweepAngle and the colour set chosen from data.bgColor.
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
import app.widget2.SwitchingAnimationUpdater;
import androidx.activity.result.AppLocator;

import com.alvaria.ioslauncher.LauncherAct;

import listeners.Refreshable3;
import launcher.editor.EditableIconView;
import model.WidgetConfig;
import tasks.DelayedRedraw;

import java.util.LinkedList;
import java.util.List;

public final class StorageBarView2 extends EditableIconView implements Refreshable3, View.OnClickListener {

    /**
     * width/40 using integer arithmetic; every offset in onDraw is a multiple of it.
     */
    public final int unit;
    public final Paint fillPaint;
    public final Path textPath;
    public final TextPaint textPaint;
    public final RectF arcBounds;

    public String usedText = "";
    public String totalText = "";
    public String title = "";

    /**
     * Width of the used number at its large text size, measured in each onDraw to place the "GB
     * used" suffix.
     */
    public int labelWidth;
    public float sweepAngle = 360f;

    public String[] colors;
    public int colorIndex;

    public static final int DEFAULT_INDEX = 0;
    public Context context;

    public StorageBarView2(Context ctx, int position, int pageNum, int pageSize, WidgetConfig data, boolean isEdit) {
        super(ctx, position, pageNum, pageSize, data);
        this.context = ctx;

        unit = width / 40;

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPath = new Path();
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        arcBounds = new RectF();

        title = "Storage";

        if (!isEdit) {
            new Handler().postDelayed(new DelayedRedraw(this, 6), 350);
            setOnClickListener(this);
        } else {
            // Sample figures: 20 of 50 GB is 40 percent, and 40 × 3.6 gives 144 degrees of wedge.
            sweepAngle = 144f;
            totalText = "50 GB";
            usedText = "20 GB";
        }

        // parseInt throws NumberFormatException on a non-numeric bgColor, and an index outside
        // 0..4 falls back to set 0.
        colorIndex = Integer.parseInt(data.bgColor);
        List<String[]> colorSets = getPossibleColorList();

        if (colorSets != null && colorIndex >= 0 && colorIndex < colorSets.size()) {
            colors = colorSets.get(colorIndex);
        } else {
            colors = colorSets.get(DEFAULT_INDEX);
        }
    }

    @Override
    public void onRefresh() {
        // Refreshes the texts and starts the animator, then invalidates so the new texts draw at
        // once.
        startAnimation();
        invalidate();
    }

    /**
     * Each set is {wedge and title color, disc and total color, background}, in the order onDraw
     * reads them. AppLocator.prefs().isDarkMode() picks which five sets are returned.
     */
    public List<String[]> getPossibleColorList() {
        List<String[]> themes = new LinkedList<>();
        if (AppLocator.prefs().isDarkMode()) {
            themes.add(new String[]{"#ffffff", "#808080", "#000000"});
            themes.add(new String[]{"#ffffff", "#C9CF7C", "#223617"});
            themes.add(new String[]{"#000000", "#7DECAF", "#008080"});
            themes.add(new String[]{"#000000", "#909497", "#7B241C"});
            themes.add(new String[]{"#ffffff", "#AB808A", "#392740"});
        } else {
            themes.add(new String[]{"#ffffff", "#808080", "#000000"});
            themes.add(new String[]{"#000000", "#909497", "#ffffff"});
            themes.add(new String[]{"#000000", "#7DECAF", "#7EB190"});
            themes.add(new String[]{"#ffffff", "#C9CF7C", "#7F8352"});
            themes.add(new String[]{"#ffffff", "#AB808A", "#896A77"});
        }
        return themes;
    }

    @Override
    public void onItemChanged(WidgetConfig data) {
        // Rebuilds the list, so a dark-mode change since construction is picked up. The colours
        // take effect on the next draw.
        colorIndex = Integer.parseInt(data.bgColor);
        List<String[]> colorSets = getPossibleColorList();

        if (colorSets != null && colorIndex >= 0 && colorIndex < colorSets.size()) {
            colors = colorSets.get(colorIndex);
        } else {
            colors = colorSets.get(DEFAULT_INDEX);
        }
    }

    public void startAnimation() {
        float total = LauncherUtils.getTotalInternalStorage();
        float free = LauncherUtils.getFreeInternalStorage();

        float used = total - free;
        usedText = LauncherUtils.formatFileSize((long) used);
        totalText = LauncherUtils.formatFileSize((long) total);

        // Holds the free share first and becomes the used share on the next line: with 50 total
        // and 30 free, 60 turns into 40. A total of 0 makes the float division Infinity or NaN.
        float usedPercent = 100f / total * free;
        usedPercent = 100 - usedPercent;

        // Runs for one second from 0 to the used percent, and SwitchingAnimationUpdater handles
        // the frames.
        ValueAnimator anim = ValueAnimator.ofFloat(0, usedPercent);
        anim.setDuration(1000);
        anim.addUpdateListener(new SwitchingAnimationUpdater(this, 1));
        anim.start();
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

        iconPaint.setColor(Color.parseColor(colors[2]));
        iconRect.set(padding, padding, innerWidth, innerHeight);
        canvas.drawRoundRect(iconRect, cornerRadius, cornerRadius, iconPaint);

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.parseColor(colors[1]));
        // The disc is centred at (width/4 + 1 unit, width/4 + 1 unit) with a radius of 5 units.
        canvas.drawCircle((width / 4f) + unit, (width / 4f) + unit, 5 * unit, fillPaint);

        // The bounds span centre − 5 to centre + 5 units on both axes, so the wedge shares the
        // disc's centre and radius and covers it exactly where it sweeps.
        arcBounds.set((width / 4f) - (4 * unit), (width / 4f) - (4 * unit),
                (width / 4f) + (6 * unit), (width / 4f) + (6 * unit));

        fillPaint.setColor(Color.parseColor(colors[0]));
        // Starts just left of 12 o'clock and runs clockwise; the 144-degree sample ends just
        // before 5 o'clock.
        canvas.drawArc(arcBounds, -90.5f, sweepAngle, true, fillPaint);

        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(2.5f * unit);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(Color.parseColor(colors[0]));

        textPath.reset();
        // The text column starts at the disc's left edge (width/4 − 4 units), and the title
        // baseline is at 23 units.
        textPath.moveTo((width / 4f) - (4 * unit), 23 * unit);
        textPath.lineTo(innerWidth, 23 * unit);
        canvas.drawTextOnPath(title, textPath, 0, 0, textPaint);

        // Only the part before the first space is drawn large, so "20 GB" gives "20". Text without
        // a space is drawn whole, and an empty usedText gives an empty number.
        String[] numbers = usedText.split(" ");
        textPaint.setTextSize(5.5f * unit);
        // vOffset 6 puts the number's baseline at 29 units, the same line the suffix path uses
        // below.
        canvas.drawTextOnPath(numbers[0], textPath, 0, 6 * unit, textPaint);

        // Measured while the size is still 5.5 units. Measuring after the smaller size is set
        // would give a narrower width, and the suffix would overlap the number.
        labelWidth = (int) textPaint.measureText(numbers[0]);

        textPaint.setTextSize(3 * unit);
        textPath.reset();
        // The x position is right after the measured width of the number, so it moves with the
        // digit count.
        textPath.moveTo((width / 4f) - (4 * unit) + labelWidth, 29 * unit);
        textPath.lineTo(innerWidth, 29 * unit);
        textPaint.setTextSize(2.5f * unit);
        canvas.drawTextOnPath("GB used", textPath, 0, 0, textPaint);

        textPaint.setTextSize(3 * unit);
        textPaint.setColor(Color.parseColor(colors[1]));
        textPath.reset();
        textPath.moveTo((width / 4f) - (4 * unit), 33 * unit);
        textPath.lineTo(innerWidth, 33 * unit);
        // The total line sits at 33 units in the disc colour.
        canvas.drawTextOnPath("total " + totalText, textPath, 0, 0, textPaint);

        setRemoveIconOnCanvas(canvas);
    }
}
