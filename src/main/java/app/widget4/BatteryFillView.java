/*
 * Draws a battery widget with a large percentage, a Battery caption, a charge-state icon and a
 * horizontal bar of staggered dashes that fills from left to right with the level. level and icon
 * are public fields that BatteryFillRefresher writes before it invalidates the view. The desk
 * preview instead fixes level at 70 and keeps the discharging icon. Three-colour palettes from
 * getPossibleColorList are picked by the bgColor index in the constructor and in onItemChanged.
 */
package app.widget4;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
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

public final class BatteryFillView extends EditableIconView implements HideListener, View.OnClickListener {
    public final Context context;
    public final Drawable chargeIcon;
    public final Drawable dischargeIcon;
    public String[] colors;
    public Drawable icon;
    public int level;
    public final int unit;
    public final Paint strokePaint;
    public final TextPaint textPaint;
    public final Path path;
    public int fillWidth;

    public BatteryFillView(Context context, int x, int y, int index, WidgetConfig config, boolean desk) {
        super(context, x, y, index, config);
        this.context = context;
        // One fortieth of the width, truncated; every position on the bar and the icon is built
        // from it.
        unit = (width / 40);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
        chargeIcon = context.getResources().getDrawable(R.drawable.battery_charge_90degree_rotated);
        dischargeIcon = context.getResources().getDrawable(R.drawable.battery_discharge_90degree_rotated);
        // Starting with the discharging icon gives onDraw an icon to draw before the first refresh
        // and in the desk preview.
        icon = dischargeIcon;
        // Live widget: taps open battery usage, and the first real reading is posted 350 ms later
        // on this thread's looper.
        if (!desk) {
            setOnClickListener(this);
            Handler mHandler1 = new Handler();
            Runnable mRunnable = new BatteryFillRefresher(this);
            mHandler1.postDelayed(mRunnable, 350);
        } else {
            level = 70;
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

    public int colorIndex;

    // colors - battery level, text and icon; empty bar; background
    public List<String[]> getPossibleColorList() {
        // Rebuilt on each call from the current dark-mode preference; the entries follow the order
        // in the comment above.
        List<String[]> colorList = new LinkedList<>();
        if (AppLocator.prefs().isDarkMode()) {
            colorList.add(new String[]{
                    "#ffffff",
                    "#808080",
                    "#000000"
            });
            colorList.add(new String[]{
                    "#ffffff",
                    "#66b3ff",
                    "#142180"
            });
            colorList.add(new String[]{
                    "#ffffff",
                    "#ffaa80",
                    "#8c2807"
            });
            colorList.add(new String[]{
                    "#ffffff",
                    "#d98cb3",
                    "#850c51"
            });
            colorList.add(new String[]{
                    "#ffffff",
                    "#8cd9b3",
                    "#0b7046"
            });
        } else {
            colorList.add(new String[]{
                    "#000000",
                    "#808080",
                    "#ffffff"
            });
            colorList.add(new String[]{
                    "#000000",
                    "#66b3ff",
                    "#7d87d1"
            });
            colorList.add(new String[]{
                    "#000000",
                    "#ffaa80",
                    "#eda68e"
            });
            colorList.add(new String[]{
                    "#000000",
                    "#d98cb3",
                    "#f28fc8"
            });
            colorList.add(new String[]{
                    "#000000",
                    "#8cd9b3",
                    "#92f0c9"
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
        Runnable mRunnable2 = new BatteryFillRefresher(BatteryFillView.this);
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

        iconPaint.setColor(Color.parseColor(colors[2]));
        iconRect.set(padding, padding, innerWidth, innerHeight);
        canvas.drawRoundRect(iconRect, cornerRadius, cornerRadius, iconPaint);

        // empty bar: rows of staggered dashes
        strokePaint.setColor(Color.parseColor(colors[1]));
        strokePaint.setStrokeWidth(unit);
        strokePaint.setStyle(Paint.Style.FILL);
        // Rows start at 76 percent of the inner height and step two units down to four units below
        // it. Each pass draws a row of one-unit dashes with one-unit gaps, then a second row one
        // unit lower shifted one unit to the right, which gives the staggered pattern.
        for (float y = innerHeight * 76 / 100.0f; y <= innerHeight * 76 / 100.0f + unit * 4; y += unit * 2) {
            for (float x = padding + unit * 5 / 2f; x <= innerWidth - unit * 3; x += unit * 2) {
                canvas.drawLine(x, y, x + unit, y, strokePaint);
            }

            for (float i = padding + unit * 3.5f; i <= innerWidth - unit * 4; i += unit * 2) {
                canvas.drawLine(i, y + unit, i + unit, y + unit, strokePaint);
            }
        }

        // The cast applies to the usable bar length before the integer multiply and divide. With
        // innerWidth 380, padding 20 and unit 10, the length is 305, and level 70 gives 305 * 70 /
        // 100 = 213.
        fillWidth = (int) (innerWidth - unit * 5.5 - padding) * level / 100;

        // filled part of the bar, same dash pattern up to the battery level
        strokePaint.setColor(Color.parseColor(colors[0]));
        // Same rows as the empty bar, stopping at the fill width. At level 100 the limits work out
        // to innerWidth - 3 units and innerWidth - 4 units, matching the empty bar. At level 0 the
        // first row of each pass still draws its starting dash because the test is <=, while the
        // shifted row draws none.
        for (float y = innerHeight * 76 / 100.0f; y <= innerHeight * 76 / 100.0f + unit * 4; y += unit * 2) {
            for (float x = padding + unit * 5 / 2f; x <= padding + unit * 5 / 2f + fillWidth; x += unit * 2) {
                canvas.drawLine(x, y, x + unit, y, strokePaint);
            }

            for (float i = padding + unit * 3.5f; i <= padding + unit * 3 / 2f + fillWidth; i += unit * 2) {
                canvas.drawLine(i, y + unit, i + unit, y + unit, strokePaint);
            }
        }

        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The percentage is drawn 12 units tall, centred on a path at 65 percent of the height.
        textPaint.setTextSize(unit * 12);
        textPaint.setColor(Color.parseColor(colors[0]));
        path.reset();
        path.moveTo(padding, height * 65 / 100.0f);
        path.lineTo(innerWidth, height * 65 / 100.0f);
        canvas.drawTextOnPath(level + "%", path, 0, 0, textPaint);
        textPaint.setTextSize(unit * 5);
        // The caption reuses that path, lifted by 45 percent of the height (integer division) so
        // that it lands near 20 percent.
        canvas.drawTextOnPath("Battery", path, 0, -height * 45 / 100, textPaint);

        if (icon != null) {
            float left = innerWidth / 2f - unit * 4;
            float right = innerWidth / 2f + unit * 4;
            // The icon box is 8 units wide, centred on innerWidth / 2, and runs from one to nine
            // units below the 20 percent line.
            int top = height * 20 / 100;
            icon.setBounds((int) left, top + unit, (int) right, unit * 9 + top);
            DrawableCompat.setTint(DrawableCompat.wrap(icon), Color.parseColor(colors[0]));
            icon.draw(canvas);

        }

        // Drawn last, so the remove icon stays on top of everything else.
        setRemoveIconOnCanvas(canvas);
    }
}
