/*
 * Draws a square battery widget: a rounded background, a battery caption, the charge percentage, a
 * 260-degree track arc with a level arc over it, and a charge-state icon. The level, the sweep
 * angle and the icon are public fields. BatteryChargeRefresher writes them and then invalidates
 * the view, so onDraw only reads them. Outside the desk preview, the constructor posts one refresh
 * 350 ms later and onHidden posts another; no other shown code schedules one. The palette is
 * resolved through getPossibleColorList in both the constructor and onItemChanged, indexed by the
 * config's bgColor.
 */
package app.widget4;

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

import androidx.activity.result.AppLocator;

import app.drawer.LauncherUtils;

import com.alvaria.ioslauncher.LauncherAct;
import com.alvaria.ioslauncher.R;

import launcher.editor.EditableIconView;
import listeners.HideListener;
import model.WidgetConfig;

import java.util.LinkedList;
import java.util.List;
import androidx.core.graphics.drawable.DrawableCompat;

public final class BatteryArcView extends EditableIconView implements HideListener, View.OnClickListener {
    public Context context;
    public final Drawable chargeIcon;
    public final Drawable dischargeIcon;
    public String[] colors;
    public Drawable icon;
    /**
     * Degrees of the level arc, kept at level * 2.6 so that 100 percent fills the whole 260-degree
     * track; a level of 70 gives 182.
     */
    public float sweepAngle;
    public int level;
    /**
     * Layout grid of one fortieth of the view width, truncated by integer division; a 400 px wide
     * view gives 10, and every coordinate in onDraw is built from it.
     */
    public final int unit;
    public final Paint strokePaint;
    public final TextPaint textPaint;
    public final Path path;
    public final RectF bounds;

    public BatteryArcView(Context context, int x, int y, int index, WidgetConfig config, boolean desk) {
        super(context, x, y, index, config);
        this.context = context;
        unit = (width / 40);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
        chargeIcon = context.getResources().getDrawable(R.drawable.battery_charge_90degree_rotated);
        dischargeIcon = context.getResources().getDrawable(R.drawable.battery_discharge_90degree_rotated);
        bounds = new RectF();
        // Outside desk mode the widget is live: clicks open battery usage, and the first real
        // reading comes from a refresher posted on this thread's looper. Until it runs, level is 0
        // and icon is null, so onDraw skips the icon.
        if (!desk) {
            setOnClickListener(this);
            Handler mHandler1 = new Handler();
            Runnable mRunnable = new BatteryChargeRefresher(this);
            mHandler1.postDelayed(mRunnable, 350);
            invalidate();
        } else {
            // The desk preview shows fixed sample values instead of reading the battery.
            level = 70;
            sweepAngle = level * 2.6f;
            icon = chargeIcon;
        }

        // bgColor holds a palette index as text; an index outside the list falls back to the first
        // palette, while text that is not an integer makes parseInt throw.
        colorIndex = Integer.parseInt(config.bgColor);
        List<String[]> colorList = getPossibleColorList();
        if (colorList != null && colorIndex >= 0 && colorIndex < colorList.size()) {
            colors = colorList.get(colorIndex);
        } else {
            colors = colorList.get(0);
        }
    }

    public int colorIndex;

    // colors - background, label and track, percentage, low level, normal level
    public List<String[]> getPossibleColorList() {
        // Builds a fresh list on each call, choosing the dark or light set from the current
        // preference, so a theme change reaches colors only when the constructor or onItemChanged
        // runs again. Each set holds five palettes, and onDraw reads entries 0 to 4 in the order
        // given by the comment above.
        List<String[]> colorList = new LinkedList<>();
        if (AppLocator.prefs().isDarkMode()) {
            colorList.add(new String[]{
                    "#000000",
                    "#ffffff",
                    "#808080",
                    "#ff0000",
                    "#1b4515"
            });
            colorList.add(new String[]{
                    "#000000",
                    "#ffffff",
                    "#949190",
                    "#ff0000",
                    "#2a8271"
            });
            colorList.add(new String[]{
                    "#75591c",
                    "#ffffff",
                    "#ffffff",
                    "#ff0000",
                    "#000000",
            });
            colorList.add(new String[]{
                    "#392740",
                    "#ffffff",
                    "#ECF0F1",
                    "#ff0000",
                    "#f59a73"
            });
            colorList.add(new String[]{
                    "#223617",
                    "#ffffff",
                    "#ffffff",
                    "#ff0000",
                    "#6399e6",
            });
        } else {
            colorList.add(new String[]{
                    "#ffffff",
                    "#000000",
                    "#808080",
                    "#ff0000",
                    "#4DD63A"
            });
            colorList.add(new String[]{
                    "#3f403f",
                    "#ffffff",
                    "#949190",
                    "#ff0000",
                    "#4FF3D3"
            });
            colorList.add(new String[]{
                    "#E7AE34",
                    "#000000",
                    "#ffffff",
                    "#ff0000",
                    "#2F3EB5",
            });
            colorList.add(new String[]{
                    "#CA87E5",
                    "#000000",
                    "#ECF0F1",
                    "#ff0000",
                    "#ffffff"
            });
            colorList.add(new String[]{
                    "#89D35D",
                    "#000000",
                    "#ffffff",
                    "#ff0000",
                    "#B23E1C",
            });
        }
        return colorList;
    }

    @Override
    public void onItemChanged(WidgetConfig nItem) {
        // Re-resolves the palette for the new config, with the same out-of-range fallback as the
        // constructor.
        colorIndex = Integer.parseInt(nItem.bgColor);
        List<String[]> colorList = getPossibleColorList();
        if (colorList != null && colorIndex >= 0 && colorIndex < colorList.size()) {
            colors = colorList.get(colorIndex);
        } else {
            colors = colorList.get(0);
        }
    }

    @Override
    public void onHidden() {
        // Schedules a single fresh reading 350 ms after the widget is hidden; the refresher does
        // not repost itself, so each hide yields exactly one update.
        Handler mHandler2 = new Handler();
        Runnable mRunnable2 = new BatteryChargeRefresher(BatteryArcView.this);
        mHandler2.postDelayed(mRunnable2, 350);
    }

    @Override
    public void onClick(View v) {
        // In edit mode, taps are ignored so that they don't launch battery usage.
        if (LauncherAct.launcherAct.getItemOption().getInEditMode()) return;
        LauncherUtils.openBatteryUsage(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setTextOnCanvas(canvas);

        iconPaint.setColor(Color.parseColor(colors[0]));
        iconRect.set(padding, padding, innerWidth, innerHeight);
        canvas.drawRoundRect(iconRect, cornerRadius, cornerRadius, iconPaint);
        // Drawn right after the background, so the text and arcs painted later cover the remove
        // icon where they overlap.
        setRemoveIconOnCanvas(canvas);

        textPaint.setColor(Color.parseColor(colors[2]));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(unit * 8);
        textPaint.setTextAlign(Paint.Align.CENTER);
        path.reset();
        // The percentage is centred on a horizontal path at y = 31 units, inset three units from
        // each side.
        path.moveTo(padding + unit * 3, unit * 31);
        path.lineTo(innerWidth - unit * 3, unit * 31);
        canvas.drawTextOnPath(level + "%", path, 0, 0, textPaint);

        textPaint.setTextSize(unit * 4);
        textPaint.setColor(Color.parseColor(colors[1]));
        path.reset();
        path.moveTo(padding + unit * 3, padding);
        path.lineTo(innerWidth - unit * 3, padding);
        // The caption uses the same inset at the padding line, pushed five units down by the
        // vertical offset.
        canvas.drawTextOnPath(getContext().getString(R.string.battery), path, 0, unit * 5, textPaint);


        strokePaint.setColor(Color.parseColor(colors[1]));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(unit * 3 / 2f);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        // The arc's oval spans the inner width less two units on each side and starts eight units
        // below the padding; its bottom edge is innerWidth plus four units.
        bounds.set(padding + unit * 2, padding + unit * 8, innerWidth - unit * 2, innerWidth + unit * 4);
        // The track starts at 140 degrees (clockwise from three o'clock) and sweeps 260, so it
        // ends at 40 degrees and leaves a 100-degree gap at the bottom.
        canvas.drawArc(bounds, 140, 260, false, strokePaint);

        // Levels of 20 or less switch the level arc to the low-level colour; 21 and above use the
        // normal colour.
        if (level <= 20) {
            strokePaint.setColor(Color.parseColor(colors[3]));
        } else {
            strokePaint.setColor(Color.parseColor(colors[4]));
        }
        canvas.drawArc(bounds, 140, sweepAngle, false, strokePaint);

        if (icon != null) {
            float left = innerWidth / 2f - unit * 4;
            float right = innerWidth / 2f + unit * 4;
            float top = unit * 15.5f;
            float bottom = unit * 25.5f;
            icon.setBounds((int) left, (int) top, (int) right, (int) bottom);
            DrawableCompat.setTint(DrawableCompat.wrap(icon), Color.parseColor(colors[1]));
            // The canvas is turned 90 degrees counter-clockwise about the centre of the square
            // before the icon is drawn; because this is the last drawing step, the rotation
            // affects only the icon.
            canvas.rotate(-90, innerWidth / 2f, innerWidth / 2f);
            icon.draw(canvas);
        }

        path.reset();

    }
}
