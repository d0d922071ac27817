/*
 * Draws a battery widget with a caption and percentage on one line, an outlined upright battery
 * whose fill rises with the level, and a charging yes/no label with an icon. level and charging
 * are public fields. The desk preview fixes them at 70 and not charging, while the live widget
 * posts a ChargeStateRefresher 350 ms after construction and again from onHidden. Two-colour
 * palettes come from getPossibleColorList and are picked by the bgColor index in the constructor
 * and in onItemChanged.
 */
package app.widget4;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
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

public final class BatteryChargingView extends EditableIconView implements HideListener, View.OnClickListener {
    public final Context context;
    public final Drawable chargeIcon;
    public String[] colors;
    public final Drawable dischargeIcon;
    public float fillHeight;
    public int level;
    /**
     * One fortieth of the width, truncated; with a 400 px width every unit below is 10 px.
     */
    public final int unit;
    public final Paint strokePaint;
    public final TextPaint textPaint;
    /**
     * Rounds the outline's corners with a radius of one unit; it is set on strokePaint only for
     * the outline and cleared before the fill is drawn.
     */
    public final CornerPathEffect pathEffect;
    public final Path path;
    public boolean charging;
    public int colorIndex;

    public BatteryChargingView(Context context, int x, int y, int index, WidgetConfig config, boolean desk) {
        super(context, x, y, index, config);
        this.context = context;
        unit = (width / 40);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
        pathEffect = new CornerPathEffect(unit);
        chargeIcon = context.getResources().getDrawable(R.drawable.battery_charge_90degree_rotated);
        dischargeIcon = context.getResources().getDrawable(R.drawable.battery_discharge_90degree_rotated);
        // Live widget: taps open battery usage and a refresh is posted on this thread's looper;
        // until something sets charging, it stays false.
        if (!desk) {
            setOnClickListener(this);
            Handler mHandler1 = new Handler();
            Runnable mRunnable = new ChargeStateRefresher(this);
            mHandler1.postDelayed(mRunnable, 350);

        } else {
            level = 70;
            charging = false;
        }
        // bgColor is parsed as a palette index; an index outside the list falls back to the first
        // palette.
        colorIndex = Integer.parseInt(config.bgColor);
        List<String[]> colorList = getPossibleColorList();
        if (colorList != null && colorIndex >= 0 && colorIndex < colorList.size()) {
            colors = colorList.get(colorIndex);
        } else {
            colors = colorList.get(0);
        }
    }

    // colors - text and outline, background
    public List<String[]> getPossibleColorList() {
        // Rebuilt on each call from the current dark-mode preference; each of the five entries per
        // theme holds the text and outline colour, then the background colour.
        List<String[]> colorList = new LinkedList<>();
        if (AppLocator.prefs().isDarkMode()) {
            colorList.add(new String[]{
                    "#ffffff",
                    "#000000"
            });
            colorList.add(new String[]{
                    "#ffffff",
                    "#315e52"
            });
            colorList.add(new String[]{
                    "#ffffff",
                    "#303d61"
            });
            colorList.add(new String[]{
                    "#ffffff",
                    "#435227"
            });
            colorList.add(new String[]{
                    "#ffffff",
                    "#633e18"
            });
        } else {
            colorList.add(new String[]{
                    "#000000",
                    "#ffffff"
            });
            colorList.add(new String[]{
                    "#000000",
                    "#5EB09A"
            });
            colorList.add(new String[]{
                    "#000000",
                    "#647DC6"
            });
            colorList.add(new String[]{
                    "#000000",
                    "#9CBF5C"
            });
            colorList.add(new String[]{
                    "#000000",
                    "#D6883A"
            });
        }
        return colorList;
    }

    @Override
    public void onItemChanged(WidgetConfig nItem) {
        // Same index parsing and first-palette fallback as the constructor.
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
        // Schedules one fresh reading 350 ms after the widget is hidden.
        Handler mHandler2 = new Handler();
        Runnable mRunnable2 = new ChargeStateRefresher(BatteryChargingView.this);
        mHandler2.postDelayed(mRunnable2, 350);
    }

    @Override
    public void onClick(View v) {
        // Taps in edit mode are ignored so that they don't open battery usage.
        if (LauncherAct.launcherAct.getItemOption().getInEditMode()) return;
        LauncherUtils.openBatteryUsage(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setTextOnCanvas(canvas);

        iconPaint.setColor(Color.parseColor(colors[1]));
        iconRect.set(padding, padding, innerWidth, innerHeight);
        // Half the usual corner radius gives this widget squarer corners.
        canvas.drawRoundRect(iconRect, cornerRadius / 2f, cornerRadius / 2f, iconPaint);

        textPaint.setColor(Color.parseColor(colors[0]));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(unit * 3);
        textPaint.setTextAlign(Paint.Align.LEFT);
        path.reset();
        // The caption and the percentage are joined into one string at y = 6 units, left-aligned
        // from x = 7 units out to the full width.
        path.moveTo(unit * 7, unit * 6);
        path.lineTo(width, unit * 6);
        canvas.drawTextOnPath(getContext().getString(R.string.battery) + level + "%", path, 0, 0, textPaint);


        // The outline is a closed rectangle 7 units wide and 20 tall, from (6, 13) to (13, 33) in
        // units, stroked at a sixth of a unit.
        strokePaint.setStrokeWidth(unit / 6f);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.parseColor(colors[0]));
        strokePaint.setPathEffect(pathEffect);
        path.reset();
        path.moveTo(unit * 6, unit * 33);
        path.lineTo(unit * 6, unit * 13);
        path.lineTo(unit * 13, unit * 13);
        path.lineTo(unit * 13, unit * 33);
        path.close();
        canvas.drawPath(path, strokePaint);
        strokePaint.setStrokeWidth(unit * 1);
        // A line one unit thick, from 8 to 11 units at y = 12, sits just above the outline as its
        // terminal.
        canvas.drawLine(unit * 9 - unit * 1, unit * 12, unit * 10 + unit * 1, unit * 12, strokePaint);


        // The fill grows upward from y = 32 and reaches 18 units at 100 percent, so it stops at
        // 14, one unit inside the outline top. With unit 10 and level 70 it is 126 px tall and
        // reaches y = 194.
        fillHeight = (unit * 18) * level / 100f;
        // The style switches to fill and the corner effect is removed so that the level block
        // keeps square corners; it still uses the outline colour.
        strokePaint.setStyle(Paint.Style.FILL);
        strokePaint.setPathEffect(null);
        path.reset();
        path.moveTo(unit * 7, unit * 32);
        path.lineTo(unit * 7, unit * 32 - fillHeight);
        path.lineTo(unit * 12, unit * 32 - fillHeight);
        path.lineTo(unit * 12, unit * 32);
        path.close();
        canvas.drawPath(path, strokePaint);

        textPaint.setColor(Color.parseColor(colors[0]));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(unit * 2.5f);
        textPaint.setTextAlign(Paint.Align.LEFT);
        path.reset();
        path.moveTo(width / 2f, unit * 18);
        path.lineTo(width, unit * 18);
        // The label sits at half width and y = 18 units, and the yes/no answer is drawn on the
        // same path 3.5 units lower through the vertical offset.
        canvas.drawTextOnPath(getContext().getString(R.string.is_charging), path, 0, 0, textPaint);
        if (charging) {
            canvas.drawTextOnPath(getContext().getString(R.string.yes), path, 0, unit * 3.5f, textPaint);
            if (chargeIcon != null) {
                // The icon fills a box 5 units wide and 6 units tall at half width, from y = 24 to
                // 30 units, tinted black whatever the palette.
                chargeIcon.setBounds(width / 2, unit * 24, width / 2 + unit * 5, unit * 30);
                DrawableCompat.setTint(DrawableCompat.wrap(chargeIcon), Color.BLACK);
                chargeIcon.draw(canvas);
            }
        } else {
            canvas.drawTextOnPath(getContext().getString(R.string.no), path, 0, unit * 3.5f, textPaint);
            if (dischargeIcon != null) {
                dischargeIcon.setBounds(width / 2, unit * 24, width / 2 + unit * 5, unit * 30);
                DrawableCompat.setTint(DrawableCompat.wrap(dischargeIcon), Color.BLACK);
                dischargeIcon.draw(canvas);
            }
        }


        // Drawn last, so the remove icon stays on top of everything else.
        setRemoveIconOnCanvas(canvas);
    }
}
