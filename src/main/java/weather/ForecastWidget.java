/*
 * A launcher tile that draws a forecast: a palette-colored rounded background, the place name and
 * current temperature on one line, and an icon with the condition and low/high readings below it.
 * To the right are four cloud icons, each labeled with a day name and a range string. The palette
 * comes from the item's bgColor index and dark mode, and changing it rebuilds the background
 * shader. Outside preview, a WeatherUpdater2 posted after 350 ms and again on onLoad fills the
 * strings, and a tap opens the weather panel unless in edit mode.
 */
package weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;

import app.drawer.LauncherUtils;
import app.drawer.PrefsStore;
import app.weather.WeatherFragment;
import com.alvaria.ioslauncher.LauncherAct;
import com.alvaria.ioslauncher.R;
import launcher.editor.EditableIconView;
import model.WidgetConfig;
import listeners.Refreshable5;

import java.util.LinkedList;
import java.util.List;
import androidx.core.graphics.drawable.DrawableCompat;

public final class ForecastWidget
        extends EditableIconView implements Refreshable5, View.OnClickListener {
    /**
     * Layout unit of one fortieth of the width by integer division, so a 400 px tile gives 10.
     * Positions in onDraw are multiples of it.
     */
    public final int cell;
    /**
     * Base text size of two cells. Smaller sizes in onDraw subtract fractions of a cell from it.
     */
    public final int textSize;
    public final Paint textPaint;
    public final Path path;
    public final CornerPathEffect cornerEffect;
    /**
     * onDraw shows es as the condition line, temp after "L:" and high after "H:", and the *_high
     * strings as range labels below the four icons.
     */
    public String place_name = "", high = "", cur = "", es = "", unit = "", temp = "", day_one = "", day_two = "", day_three = "", day_four = "", one_high = "", two_high = "", three_high = "", four_high = "";
    public Drawable mn, evng;
    public final PrefsStore myObj;
    public int item_position;
    /**
     * Two colors: index 0 tints text and icons, and index 1 fills the background.
     */
    public String[] color_arr;
    public final Paint p;
    /**
     * Both stops use the same color, so the fill is uniform over the height.
     */
    public LinearGradient mainShader;

    public ForecastWidget(Context context, int x, int y, int m, WidgetConfig item, boolean isPreview) {
        super(context, x, y, m, item);
        item_position = Integer.parseInt(item.bgColor);
        cell = width / 40;
        textSize = 2 * cell;
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
        cornerEffect = new CornerPathEffect(3 * cell);
        myObj = androidx.activity.result.AppLocator.prefs();
        mn = context.getResources().getDrawable(R.drawable.ic_cloud_white);
        evng = context.getResources().getDrawable(R.drawable.ic_cloud_sun);
        List<String[]> color_list = getPossibleColorList();

        // Out-of-range indices, e.g. bgColor -1, fall back to palette 0.
        if (color_list != null && item_position >= 0 && item_position < color_list.size()) {
            color_arr = color_list.get(item_position);
        } else {
            color_arr = color_list.get(0);
        }

        mainShader = new LinearGradient(
                0, 0, 0, height,
                new int[]{Color.parseColor(color_arr[1]), Color.parseColor(color_arr[1])},
                null,
                Shader.TileMode.CLAMP);


        // Background paint that carries mainShader. onItemChanged swaps the shader on this same
        // paint object.
        p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setDither(true);
        p.setStyle(Paint.Style.FILL);
        p.setShader(mainShader);
        if (isPreview) {
            unit = "C";
            place_name = "New York";
            es = "Clear";
            cur = "7°" + unit;
            high = "5°" + unit;
            temp = "2°" + unit;
            day_one = "Mon";
            day_two = "Tue";
            day_three = "Wed";
            day_four = "Thu";
            one_high = "2-8°" + unit;
            two_high = "5-10°" + unit;
            three_high = "11-16°" + unit;
            four_high = "4-9°" + unit;
        } else {
            setOnClickListener(this);
            new Handler().postDelayed(new WeatherUpdater2(this), 350L);

        }
    }

    /**
     * Five two-color palettes, one set for dark mode and one for light mode, indexed by the item's
     * bgColor.
     */
    public List<String[]> getPossibleColorList() {
        List<String[]> colorList = new LinkedList<>();
        if (androidx.activity.result.AppLocator.prefs().isDarkMode()) {
            colorList.add(new String[]{"#FFFFF0", "#00664d"});
            colorList.add(new String[]{"#FFFFF0", "#004080"});
            colorList.add(new String[]{"#FFFFF0", "#4d6600"});

            colorList.add(new String[]{"#00FFFF", "#663d00"});
            colorList.add(new String[]{"#FFFFFF", "#264d00"});
        } else {
            colorList.add(new String[]{"#ffffff", "#00cc99"});
            colorList.add(new String[]{"#ffffff", "#66b3ff"});
            colorList.add(new String[]{"#ffffff", "#ace600"});

            colorList.add(new String[]{"#ffffff", "#ff9900"});
            colorList.add(new String[]{"#ffffff", "#8cff1a"});
        }
        return colorList;
    }


    @Override
    public final void onItemChanged(WidgetConfig item) {
        item_position = Integer.parseInt(item.bgColor);

        List<String[]> color_list = getPossibleColorList();

        if (color_list != null && item_position >= 0 && item_position < color_list.size()) {
            color_arr = color_list.get(item_position);
        } else {
            color_arr = color_list.get(0);
        }

        // A new shader is needed because the old one holds the previous background color. Setting
        // it on p makes the next draw use it.
        mainShader = new LinearGradient(
                0, 0, 0, height,
                new int[]{Color.parseColor(color_arr[1]), Color.parseColor(color_arr[1])},
                null,
                Shader.TileMode.CLAMP);

        p.setShader(mainShader);


    }

    @Override
    public final void onClick(View v) {
        if (!LauncherAct.instance.getItemOption().getInEditMode())
            LauncherUtils.showPanel(new WeatherFragment().createContentView(), "WEATHER");
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setTextOnCanvas(canvas);

        // The iconPaint rectangle is drawn first, and the shaded path then covers the same bounds.
        iconRect.set(padding, padding, innerRight, innerBottom);
        canvas.drawRoundRect(iconRect, cornerRadius, cornerRadius, iconPaint);
        // Fill the background with the palette gradient and rounded corners
        p.setStyle(Paint.Style.FILL);
        p.setPathEffect(cornerEffect);
        path.reset();
        path.moveTo(padding, padding);
        path.lineTo(innerRight, padding);
        path.lineTo(innerRight, innerBottom);
        path.lineTo(padding, innerBottom);

        path.lineTo(padding, padding);
        path.close();
        canvas.drawPath(path, p);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.parseColor(color_arr[0]));
        // Right alignment puts the place name against the path's end, at width minus twice the
        // padding, 2 cells below the path.
        textPaint.setTextAlign(Paint.Align.RIGHT);
        path.reset();
        path.moveTo(padding + textSize, 4 * cell);
        path.lineTo(width - padding * 2, 4 * cell);
        canvas.drawTextOnPath(place_name, path, 0, 2 * cell, textPaint);

        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(4 * cell);
        // The current temperature uses the same path with left alignment and a 4-cell size, so it
        // starts at the left end, 3 cells below.
        canvas.drawTextOnPath(cur, path, 0, 3 * cell, textPaint);

        if (evng != null) {
            // Icon box runs from two to seven cells right of the padding, between 8 and 13 cells
            // down.
            evng.setBounds((int) (padding + textSize), 8 * cell, (int) (padding + 7 * cell),
                    13 * cell);
            DrawableCompat.setTint(DrawableCompat.wrap(evng), Color.parseColor(color_arr[0]));
            evng.draw(canvas);
        }
        textPaint.setTextAlign(Paint.Align.LEFT);
        path.reset();
        path.moveTo(padding + textSize, 15 * cell);
        path.lineTo(padding + 15 * cell, 15 * cell);
        // The condition and low/high lines use a slightly smaller size, e.g. 20 - 3.33 = 16.67 px
        // for a 10 px cell.
        textPaint.setTextSize(textSize - cell / 3.0F);
        // The negative offset raises the condition half a cell above the path at 15 cells. The L/H
        // line sits one text size below the path.
        canvas.drawTextOnPath(es, path, 0, -cell / 2.0F, textPaint);
        canvas.drawTextOnPath("L:" + temp + " H:" + high, path, 0, textSize, textPaint);

        // Cloud icons behind the forecast days
        for (int i = 16 * cell; i <= 35 * cell; i += 6 * cell) {
            if (mn != null) {
                mn.setBounds(i, 10 * cell, i + 5 * cell, 16 * cell);
                DrawableCompat.setTint(DrawableCompat.wrap(mn), Color.parseColor(this.color_arr[0]));
                mn.draw(canvas);

            }
        }
        // Day names are centered on each icon's 5-cell span at 11 cells. Range strings are
        // centered on a 7-cell span, one cell wider per side, at 17 cells.
        textPaint.setTextSize(textSize - cell / 2.0F);
        textPaint.setTextAlign(Paint.Align.CENTER);
        path.reset();
        path.moveTo(16 * cell, 11 * cell);
        path.lineTo(21 * cell, 11 * cell);
        canvas.drawTextOnPath(day_one, path, 0, 0, textPaint);

        path.reset();
        path.moveTo(15 * cell, 17 * cell);
        path.lineTo(22 * cell, 17 * cell);
        canvas.drawTextOnPath(one_high, path, 0, 0, textPaint);

        path.reset();
        path.moveTo(22 * cell, 11 * cell);
        path.lineTo(27 * cell, 11 * cell);
        canvas.drawTextOnPath(day_two, path, 0, 0, textPaint);

        path.reset();
        path.moveTo(21 * cell, 17 * cell);
        path.lineTo(28 * cell, 17 * cell);
        canvas.drawTextOnPath(two_high, path, 0, 0, textPaint);

        path.reset();
        path.moveTo(28 * cell, 11 * cell);
        path.lineTo(33 * cell, 11 * cell);
        canvas.drawTextOnPath(day_three, path, 0, 0, textPaint);
        path.reset();
        path.moveTo(27 * cell, 17 * cell);
        path.lineTo(34 * cell, 17 * cell);
        canvas.drawTextOnPath(three_high, path, 0, 0, textPaint);

        path.reset();
        path.moveTo(34 * cell, 11 * cell);
        path.lineTo(39 * cell, 11 * cell);
        canvas.drawTextOnPath(day_four, path, 0, 0, textPaint);

        path.reset();
        path.moveTo(33 * cell, 17 * cell);
        path.lineTo(40 * cell, 17 * cell);
        canvas.drawTextOnPath(four_high, path, 0, 0, textPaint);

        // Drawn last so the remove icon stays on top.
        setRemoveIconOnCanvas(canvas);
    }

    @Override
    public final void onLoad() {
        // Each load posts another refresh 350 ms later, as the constructor does.
        new Handler().postDelayed(new WeatherUpdater2(this), 350);
    }

}
