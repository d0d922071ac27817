/*
 * Draws a storage widget: a rounded background, a centred used/total line with a percentage
 * beneath it, and a ring with an arc and a storage icon near the view centre. The constructor
 * chooses a four-colour palette from the index in widgetConfig.bgColor. Outside preview it sets a
 * tap handler and posts an l_2 built with this view and 5 after 350 ms, and onUpdate makes the
 * same post. onDraw reads usedText, totalText, usedPercent and sweepAngle, which preview mode
 * fills with fixed sample values. onItemChanged re-picks the palette, and taps open storage
 * settings unless the launcher is in edit mode.
 */
package app.widget.ram;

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

import androidx.activity.l_2;

import app.drawer.LauncherUtils;
import app.home.LayoutUtils;

import com.alvaria.ioslauncher.LauncherAct;
import com.alvaria.ioslauncher.R;

import launcher.editor.EditableIconView;

import model.WidgetConfig;

import listeners.Refreshable4;

import java.util.LinkedList;
import java.util.List;
import androidx.core.graphics.drawable.DrawableCompat;

public final class StorageUsageView extends EditableIconView implements Refreshable4, View.OnClickListener {
    public final Context context;
    public int colorIndex;
    /**
     * Four hex colours used by onDraw: 0 background, 1 text, 2 ring track, 3 arc and icon tint.
     */
    public String[] colors;
    public final static int DEFAULT_INDEX;

    static {
        DEFAULT_INDEX = 0;
    }

    public final RectF arcRect;
    public double usedPercent;
    public final Paint ringPaint;
    public String usedText = "";
    public final TextPaint textPaint;
    public final Path path;
    /**
     * Layout step, width / 40 in integer arithmetic; width 400 gives 10, and every size and
     * position in onDraw is a multiple of it.
     */
    public final int unit;
    /**
     * Arc sweep in degrees, drawn clockwise from the top; it starts at 270.
     */
    public float sweepAngle = 270.0f;
    public float angle;
    public final Drawable storageIcon;
    public String totalText = "";

    public StorageUsageView(Context context, int x, int y, int size, WidgetConfig widgetConfig, boolean isPreview) {
        super(context, x, y, size, widgetConfig);
        this.context = context;
        this.unit = this.width / 40;
        this.ringPaint = new Paint(1);
        this.path = new Path();
        this.textPaint = new TextPaint(1);
        this.arcRect = new RectF();

        this.storageIcon = context.getResources().getDrawable(R.drawable.ic_sd_storage);

        if (!isPreview) {
            setOnClickListener(this);
            // Posted on a Handler bound to the constructing thread's Looper, so it runs on that
            // thread 350 ms later.
            new Handler().postDelayed(new l_2(this, 5), 350L);
        } else {
            totalText = "4gb";
            usedText = "3gb";
            usedPercent = 75.0;
        }
        // parseInt throws NumberFormatException on a non-numeric bgColor; an index outside 0..4
        // falls back to DEFAULT_INDEX.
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
        // Same delayed post as the constructor, so each refresh waits 350 ms.
        new Handler().postDelayed(new l_2(this, 5), 350L);
    }

    /**
     * Builds a fresh list per call, with the dark or light set chosen by the stored dark-mode
     * preference; each array's order follows the colour slots onDraw reads.
     */
    public List<String[]> getPossibleColorList() {
        List<String[]> colorList = new LinkedList<>();

        if (androidx.activity.result.AppLocator.prefs().isDarkMode()) {
            colorList.add(new String[]{"#000000", "#FFFFFF", "#66ffff", "#0052cc"});
            colorList.add(new String[]{"#0a5938", "#00FFFF", "#000000", "#00FFFF"});
            colorList.add(new String[]{"#4d2f40", "#FF4040", "#999999", "#ffffff"});
            colorList.add(new String[]{"#7B241C", "#00FFFF", "#C0C0C0", "#0B2E52"});
            colorList.add(new String[]{"#008080", "#FFFFFF", "#4d2f40", "#00FFFF"});
        } else {
            colorList.add(new String[]{"#ffffff", "#000000", "#66ffff", "#0052cc"});
            colorList.add(new String[]{"#66ffff", "#000000", "#808080", "#000000"});
            colorList.add(new String[]{"#adad85", "#000000", "#cccccc", "#ffffff"});
            colorList.add(new String[]{"#d98cb3", "#000000", "#808080", "#ffffff"});
            colorList.add(new String[]{"#d9d9d9", "#000000", "#ff8566", "#ff3300"});
        }
        return colorList;
    }

    @Override
    public final void onItemChanged(final WidgetConfig widgetConfig) {
        // Same selection rule as the constructor, re-evaluated against the current dark-mode
        // setting.
        this.colorIndex = Integer.parseInt(widgetConfig.bgColor);
        List<String[]> list = getPossibleColorList();

        if (list != null && colorIndex >= 0 && colorIndex < list.size()) {
            this.colors = list.get(colorIndex);
        } else {
            this.colors = list.get(DEFAULT_INDEX);
        }
    }

    @Override
    public final void onClick(View view) {
        // No settings screen opens while the launcher's items are being edited.
        if (!LauncherAct.instance.getItemOption().getInEditMode()) {
            LauncherUtils.openInternalStorageSettings(context);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setTextOnCanvas(canvas);

        this.iconPaint.setColor(Color.parseColor(colors[0]));
        this.iconRect.set(this.padding, this.padding, this.innerWidth, this.innerHeight);
        canvas.drawRoundRect(this.iconRect, this.cornerRadius, this.cornerRadius, this.iconPaint);

        LayoutUtils.setTypefaceStyle(this.textPaint, 1);
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setTextSize(this.unit * 2.5f);
        // CENTER alignment centres text on the path midpoint, 20.5 units across for a path from 7
        // to 34 units.
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setColor(Color.parseColor(colors[1]));

        this.path.reset();
        Path path = this.path;
        path.moveTo(this.unit * 7, this.unit * 24);
        path.lineTo(this.unit * 34, this.unit * 24);

        // With the preview values this draws 3gb/4gb on the line at 24 units.
        canvas.drawTextOnPath(usedText + "/" + totalText, this.path, 0.0f, 0.0f, this.textPaint);

        this.textPaint.setTextSize(this.unit * 3.5f);

        // The percentage is drawn 4 units lower in larger text; the double concatenates as, for
        // example, 75.0%.
        canvas.drawTextOnPath(usedPercent + "%", this.path, 0.0f, this.unit * 4.0f, this.textPaint);

        this.ringPaint.setStyle(Paint.Style.STROKE);
        this.ringPaint.setStrokeWidth(this.unit * 2);
        this.ringPaint.setColor(Color.parseColor(colors[2]));

        // Track circle of radius 14 units centred in the view.
        canvas.drawCircle(this.width / 2.0f, this.height / 2.0f, this.unit * 14, this.ringPaint);

        RectF arcRect = this.arcRect;
        float f = (float) (this.unit * 7);

        // Square bounds inset 7 units from each edge, using width for both axes; width 400 and
        // unit 10 give 70 to 330.
        arcRect.set(f, f, (float) (this.width - (this.unit * 7)), (float) (this.width - (this.unit * 7)));
        this.ringPaint.setStrokeWidth(this.unit * 3.5f);
        this.ringPaint.setColor(Color.parseColor(colors[3]));

        // Starts just before twelve o'clock and sweeps clockwise by sweepAngle.
        canvas.drawArc(this.arcRect, -90.5f, this.sweepAngle, false, this.ringPaint);

        if (storageIcon != null) {
            // An 11-unit square, spanning 15 to 26 units across and 9 to 20 units down.
            storageIcon.setBounds((unit * 15), (unit * 9), (unit * (15 + 11)), (unit * 20));

            Drawable wrap = DrawableCompat.wrap(storageIcon);
            DrawableCompat.setTint(wrap, Color.parseColor(colors[3]));

            storageIcon.draw(canvas);
        }
        // Drawn last so the remove control sits over everything.
        setRemoveIconOnCanvas(canvas);
    }
}
