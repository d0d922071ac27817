/*
 * Draws a home-screen memory widget: a rounded background, a title, Free/Used/Total labels with
 * formatted figures and percentages, and, in the left half, a ring with an arc and a storage icon.
 * The constructor picks a five-colour palette from the index stored in widgetConfig.bgColor.
 * Outside preview it also schedules a first refresh 350 ms later, while onUpdate refreshes at
 * once. updateStorageInfo fills the text and percent fields that onDraw reads and starts an
 * animator toward the computed sweep. onItemChanged re-picks the palette, and taps open storage
 * settings unless the launcher is in edit mode.
 */
package app.widget.ram;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextPaint;
import android.view.View;

import app.drawer.LauncherUtils;
import app.home.LayoutUtils;

import com.alvaria.ioslauncher.LauncherAct;
import com.alvaria.ioslauncher.R;

import launcher.editor.EditableIconView;

import model.WidgetConfig;

import storage.widget.ViewAnimationListener;

import listeners.Refreshable4;

import java.util.LinkedList;
import java.util.List;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Memory widget: labelled figures plus a ring whose arc is drawn in the palette picked by
 * widgetConfig.bgColor.
 */
public final class RamUsageView extends EditableIconView implements Refreshable4, View.OnClickListener {
    public final Context context;
    public double freePercent;
    public String freeText;
    public int colorIndex;
    /**
     * Palette of five hex strings read by onDraw: 0 background, 1 title, figures and icon tint, 2
     * labels, 3 ring track, 4 arc.
     */
    public String[] colors;
    public final static int DEFAULT_INDEX;

    static {
        DEFAULT_INDEX = 0;
    }

    public final RectF arcRect;
    public final Paint ringPaint;

    public double usedPercent;
    public String usedText;

    public final TextPaint textPaint;
    public final Path path;

    /**
     * Layout step, width / 40 with integer division; every position and text size in onDraw is a
     * multiple of it, e.g. width 400 gives 10 and width 39 gives 0.
     */
    public final int unit;

    /**
     * Arc sweep in degrees that onDraw draws clockwise from the top; it starts at 270.
     */
    public float sweepAngle;

    /**
     * Builds a new list on each call, choosing the dark or light set of five palettes from the
     * stored dark-mode preference; the entry order in each array matches the colour slots onDraw
     * uses.
     */
    public List<String[]> getPossibleColorList() {
        List<String[]> colorList = new LinkedList<>();

        if (androidx.activity.result.AppLocator.prefs().isDarkMode()) {
            colorList.add(new String[]{"#000000", "#C0C0C0", "#ffffff", "#66ffff", "#0052cc"});
            colorList.add(new String[]{"#696865", "#ffffff", "#000000", "#00FFFF", "#BDC3C7"});
            colorList.add(new String[]{"#0a5938", "#000000", "#FFFFFF", "#808080", "#C0C0C0"});
            colorList.add(new String[]{"#4d2f40", "#00FFFF", "#FFFFFF", "#4dffff", "#009999"});
            colorList.add(new String[]{"#000000", "#FFFFFF", "#FF4040", "#ff99bb", "#cc0044"});

        } else {
            colorList.add(new String[]{"#ffffff", "#000000", "#808080", "#66ffff", "#0052cc"});
            colorList.add(new String[]{"#000000", "#ffffff", "#808080", "#ff8566", "#e62e00"});
            colorList.add(new String[]{"#ff9933", "#ffffff", "#808080", "#808080", "#000000"});
            colorList.add(new String[]{"#cc3300", "#ffffff", "#cccccc", "#4dffff", "#009999"});
            colorList.add(new String[]{"#ffff80", "#000000", "#808080", "#ff99bb", "#cc0044"});
        }
        return colorList;
    }

    public final Drawable storageIcon;
    /**
     * Target value for the animator, 100 minus the raw percentage computed in updateStorageInfo.
     */
    public float usedSweep;

    public String totalText;

    public RamUsageView(Context context, int x, int y, int size, WidgetConfig widgetConfig, boolean isPreview) {
        super(context, x, y, size, widgetConfig);
        usedText = "";
        freeText = "";
        totalText = "";
        sweepAngle = 270.0f;

        this.context = context;
        this.unit = this.width / 40;

        // Flag 1 is Paint.ANTI_ALIAS_FLAG, so ring and text edges are smoothed.
        this.ringPaint = new Paint(1);
        this.path = new Path();
        this.textPaint = new TextPaint(1);
        this.arcRect = new RectF();

        this.storageIcon = context.getResources().getDrawable(R.drawable.ic_sd_storage);

        // Live widgets get the click handler and a refresh posted 350 ms later on a Handler bound
        // to the constructing thread's Looper; previews show fixed sample figures instead and
        // never read memory.
        if (!isPreview) {
            setOnClickListener(this);
            new Handler().postDelayed(new InvalidateRunnable(this), 350L);
        } else {
            usedText = "1 Gb";
            totalText = "4 Gb";
            freeText = "3 Gb";
            usedPercent = 25.0;
            freePercent = 75.0;

        }
        // Integer.parseInt throws NumberFormatException if bgColor is not a decimal number; a
        // parsed index outside 0..4 selects palette DEFAULT_INDEX.
        this.colorIndex = Integer.parseInt(widgetConfig.bgColor);
        List<String[]> list = getPossibleColorList();

        if (list != null && colorIndex >= 0 && colorIndex < list.size()) {
            this.colors = list.get(colorIndex);
        } else {
            this.colors = list.get(DEFAULT_INDEX);
        }
    }

    @Override
    public final void onUpdate() {
        // Unlike the constructor, this refreshes immediately, without the 350 ms delay.
        updateStorageInfo();
        invalidate();
    }

    @Override
    public final void onItemChanged(final WidgetConfig widgetConfig) {
        // Same palette rule as the constructor, with the dark-mode choice re-evaluated on each
        // call.
        this.colorIndex = Integer.parseInt(widgetConfig.bgColor);
        List<String[]> list = getPossibleColorList();

        if (list != null && colorIndex >= 0 && colorIndex < list.size()) {
            this.colors = list.get(colorIndex);
        } else {
            this.colors = list.get(DEFAULT_INDEX);
        }
    }

    public final void updateStorageInfo() {
        float totalMemory = LauncherUtils.getTotalMemory(context);
        float availableMemory = LauncherUtils.getAvailableMemory(context);
        usedText = LauncherUtils.formatFileSize((long) availableMemory);
        freeText = LauncherUtils.formatFileSize((long) (totalMemory - availableMemory));
        totalText = LauncherUtils.formatFileSize((long) totalMemory);
        // Share of total given by availableMemory, e.g. total 4000 and available 1000 give 25.0;
        // usedPercent keeps it rounded to two decimals by Math.round(x * 100) / 100, usedSweep
        // gets 75.0 and freePercent the rounded remainder 75.0.
        double percent = 100.0f / totalMemory * availableMemory;
        double roundedUsedPercent = Math.round(percent * 100.0) / 100.0;
        usedPercent = roundedUsedPercent;
        usedSweep = (float) (100.0 - percent);
        freePercent = Math.round((100.0 - roundedUsedPercent) * 100.0) / 100.0;
        // Animates from 0 to usedSweep over 1000 ms, sending updates to a ViewAnimationListener
        // built with this view and 2; each call starts a new animator.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, usedSweep);
        valueAnimator.setDuration(1000);
        valueAnimator.addUpdateListener(new ViewAnimationListener(this, 2));
        valueAnimator.start();
    }

    @Override
    public final void onClick(View view) {
        // Taps are ignored while the launcher's item options are in edit mode, so editing does not
        // open settings.
        if (!LauncherAct.instance.getItemOption().getInEditMode()) {
            LauncherUtils.openInternalStorageSettings(context);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setTextOnCanvas(canvas);

        // Background goes first so everything after paints over it; padding, innerWidth and
        // innerHeight come from EditableIconView.
        this.iconPaint.setColor(Color.parseColor(colors[0]));
        this.iconRect.set(this.padding, this.padding, this.innerWidth, this.innerHeight);
        canvas.drawRoundRect(this.iconRect, this.cornerRadius, this.cornerRadius, this.iconPaint);

        LayoutUtils.setTypefaceStyle(this.textPaint, 1);
        this.textPaint.setColor(Color.parseColor(colors[1]));
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setTextSize(this.unit * 2.5f);
        this.textPaint.setTextAlign(Paint.Align.LEFT);

        this.path.reset();
        Path path = this.path;
        int i = this.unit;
        // The title runs along a horizontal path at y = 5 units, from 2 units inside the padding
        // to the right padding edge; for unit 10 that is y 50.
        path.moveTo(this.padding + i * 2.0f, i * 5.0f);
        this.path.lineTo(this.width - this.padding, this.unit * 5.0f);

        Context context = getContext();
        canvas.drawTextOnPath(context.getString(R.string.ram_info), this.path, 0.0f, 0.0f, this.textPaint);
        this.textPaint.setColor(Color.parseColor(this.colors[2]));

        this.textPaint.setTextSize(this.unit * 1.5f);

        this.path.reset();
        path = this.path;
        // Labels share one path starting at the horizontal centre at y = 7 units; vOffset shifts
        // each line down, so labels sit at offsets 0, 4 and 8 and their values at 2, 6 and 10
        // units, each value just below its label.
        path.moveTo(this.width / 2.0f, this.unit * 7.0f);
        this.path.lineTo(this.width - this.padding, this.unit * 7.0f);

        canvas.drawTextOnPath("Free", this.path, 0.0f, 0.0f, this.textPaint);
        canvas.drawTextOnPath("Used", this.path, 0.0f, this.unit * 4.0f, this.textPaint);
        canvas.drawTextOnPath("Total", this.path, 0.0f, this.unit * 8.0f, this.textPaint);

        this.textPaint.setColor(Color.parseColor(this.colors[1]));
        StringBuilder buffer = new StringBuilder();
        // Percentages are doubles appended as they are, so 25.0 prints as 25.0%.
        buffer.append(usedText).append(" (").append(usedPercent).append("%)");

        canvas.drawTextOnPath(buffer.toString(), this.path, 0.0f, this.unit * 2.0f, this.textPaint);

        StringBuilder buffer2 = new StringBuilder();
        buffer2.append(freeText).append(" (").append(freePercent).append("%)");

        canvas.drawTextOnPath(buffer2.toString(), this.path, 0.0f, this.unit * 6.0f, this.textPaint);

        canvas.drawTextOnPath(totalText, this.path, 0.0f, this.unit * 10.0f, this.textPaint);

        this.ringPaint.setStyle(Paint.Style.STROKE);
        this.ringPaint.setStrokeWidth(this.unit);
        this.ringPaint.setColor(Color.parseColor(colors[3]));
        // Full ring track of radius 4.5 units, centred a quarter of the width across and 12 units
        // down.
        canvas.drawCircle(this.width / 4.0f, this.unit * 12.0f, this.unit * 4.5f, this.ringPaint);

        RectF arcRect = this.arcRect;
        float f = (float) (width / 4.0f);
        float f2 = (float) (unit);
        float f5 = f2 * 4.5f;

        // Same centre and radius as the track: 12 ± 4.5 units gives 7.5 to 16.5, so the wider arc
        // stroke lies over the ring.
        arcRect.set(f - f5, 7.5f * f2, f + f5, f2 * 16.5f);
        this.ringPaint.setStrokeWidth(this.unit * 2);
        this.ringPaint.setColor(Color.parseColor(colors[4]));

        // Start angle -90.5 is just before twelve o'clock, and a positive sweep runs clockwise.
        canvas.drawArc(this.arcRect, -90.5f, this.sweepAngle, false, this.ringPaint);

        if (storageIcon != null) {
            // A 6-unit square centred on the ring centre, spanning 9 to 15 units vertically.
            storageIcon.setBounds(((width / 4) - unit * 3), (unit * 9), ((width / 4) + unit * 3), (unit * 15));

            Drawable wrap = DrawableCompat.wrap(storageIcon);
            // Tinted with the text colour so the icon matches the palette.
            DrawableCompat.setTint(wrap, Color.parseColor(colors[1]));

            storageIcon.draw(canvas);
        }
        // Drawn last so the remove control stays on top of the widget.
        setRemoveIconOnCanvas(canvas);
    }
}
