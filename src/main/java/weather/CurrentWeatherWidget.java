/*
 * A launcher tile that draws current weather as a rounded background, a temperature-and-city line,
 * a high-low line, and a sun partly covered by a cloud. Its colors come from one of five palettes,
 * picked by the item's bgColor index and the dark-mode setting. Outside preview, a
 * CurrentWeatherRefresher fills its strings, posted after 350 ms and again on onLoad. A tap opens
 * the weather panel unless the launcher is in edit mode, and preview tiles get fixed sample text
 * and no click handling.
 */
package weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.view.View;

import app.drawer.LauncherUtils;
import app.drawer.PrefsStore;
import app.weather.WeatherFragment;
import com.alvaria.ioslauncher.LauncherAct;
import launcher.editor.EditableIconView;
import model.WidgetConfig;
import listeners.Refreshable5;

import java.util.LinkedList;
import java.util.List;

public final class CurrentWeatherWidget
        extends EditableIconView implements Refreshable5, View.OnClickListener {
    public String condition = "", highText = "", lowText = "", unit = "", currentTempText = "";
    public final PrefsStore weatherData;
    public final Paint textPaint;
    public final Path path;
    public final RectF arcRect;
    /**
     * Layout unit equal to one fortieth of the width by integer division, so a 400 px wide tile
     * gives 10.
     */
    public final int cell;
    public int colorIndex;
    /**
     * Four colors, in order: background, text, sun and cloud.
     */
    public String[] palette;

    public CurrentWeatherWidget(Context context, int x, int y, int m, WidgetConfig item, boolean isPreview) {
        super(context, x, y, m, item);
        // A bgColor that is not a whole number makes parseInt throw, so construction fails.
        colorIndex = Integer.parseInt(item.bgColor);
        cell = width / 40;
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
        new CornerPathEffect(3 * cell);
        arcRect = new RectF();
        weatherData = androidx.activity.result.AppLocator.prefs();

        List<String[]> color_list = getPossibleColorList();

        // Indices outside the list fall back to the first palette, e.g. bgColor 7 with five
        // palettes uses palette 0.
        if (color_list != null && colorIndex >= 0 && colorIndex < color_list.size()) {
            palette = color_list.get(colorIndex);
        } else {
            palette = color_list.get(0);
        }

        if (isPreview) {
            unit = "C";
            condition = "New York";

            currentTempText = "7°" + unit;
            highText = "5°" + unit;
            lowText = "2°" + unit;
        } else {
            setOnClickListener(this);
            new Handler().postDelayed(new CurrentWeatherRefresher(this), 350L);
        }
    }

    /**
     * Builds five four-color palettes, one set for dark mode and one for light mode. Only the
     * background and text entries differ between palettes.
     */
    public List<String[]> getPossibleColorList() {
        List<String[]> colorList = new LinkedList<>();
        if (androidx.activity.result.AppLocator.prefs().isDarkMode()) {
            colorList.add(new String[]{"#3a4e41", "#FFFFFF", "#f5d329", "#D9e6e8e7"});
            colorList.add(new String[]{"#00664d", "#FFFFF0", "#f5d329", "#D9e6e8e7"});
            colorList.add(new String[]{"#800080", "#FFFFFF", "#f5d329", "#D9e6e8e7"});
            colorList.add(new String[]{"#0a4320", "#FFFFFF", "#f5d329", "#D9e6e8e7"});
            colorList.add(new String[]{"#004d4d", "#FFFFFF", "#f5d329", "#D9e6e8e7"});
        } else {
            colorList.add(new String[]{"#a4b29d", "#222222", "#f5d329", "#D9e6e8e7"});
            colorList.add(new String[]{"#4dffd2", "#222222", "#f5d329", "#D9e6e8e7"});
            colorList.add(new String[]{"#ff4dff", "#222222", "#f5d329", "#D9e6e8e7"});
            colorList.add(new String[]{"#20df69", "#222222", "#f5d329", "#D9e6e8e7"});
            colorList.add(new String[]{"#00cccc", "#222222", "#f5d329", "#D9e6e8e7"});
        }
        return colorList;
    }

    @Override
    public final void onItemChanged(WidgetConfig item) {
        // Only the palette is replaced here, and it is read again on the next draw.
        colorIndex = Integer.parseInt(item.bgColor);

        List<String[]> color_list = getPossibleColorList();

        if (color_list != null && colorIndex >= 0 && colorIndex < color_list.size()) {
            palette = color_list.get(colorIndex);
        } else {
            palette = color_list.get(0);
        }

    }

    @Override
    public final void onClick(View v) {
        if (!LauncherAct.instance.getItemOption().getInEditMode())
            LauncherUtils.showPanel(new WeatherFragment().createContentView(), "WEATHER");
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        super.onDraw(canvas);
        setTextOnCanvas(canvas);

        iconPaint.setColor(Color.parseColor(palette[0]));

        iconRect.set(padding, padding, innerRight, innerBottom);
        canvas.drawRoundRect(iconRect, cornerRadius, cornerRadius, iconPaint);

        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(cell * 4.0F);
        textPaint.setColor(Color.parseColor(palette[1]));
        textPaint.setTextAlign(Paint.Align.CENTER);
        path.reset();
        // A horizontal path at 29 cells, inset by the padding on both sides. With centered
        // alignment the text sits in the middle of the tile.
        path.moveTo(padding, 29 * cell);
        path.lineTo(width - padding, 29 * cell);
        canvas.drawTextOnPath(currentTempText + " " + condition, path, 0, 0, textPaint);
        // The same path with a 6-cell vertical offset, so the range line lands at 35 cells.
        canvas.drawTextOnPath(highText + " - " + lowText, path, 0, 6.0F * cell, textPaint);
        // Sun with a cloud drawn in front of it
        textPaint.setColor(Color.parseColor(palette[2]));
        // Sun of radius 7 cells centered at 12 cells down. The cloud circle after it is offset 3
        // cells right and 5 cells down, so it overlaps the sun's lower right.
        canvas.drawCircle(width / 2.0F, 12 * cell, 7 * cell, textPaint);
        textPaint.setColor(Color.parseColor(palette[3]));
        canvas.drawCircle((width / 2.0F) + 3 * cell, 17 * cell, 5 * cell, textPaint);

        arcRect.set((width / 2.0F) - 5 * cell, 19 * cell, (width / 2.0F) + 2 * cell, 27 * cell);
        // A start angle of 180 with a sweep of 180 traces the upper half of the oval. With fill
        // style and no center, the chord closes it into a half disk that extends the cloud to the
        // left.
        canvas.drawArc(arcRect, 180, 180, false, textPaint);

        // Drawn last so the remove icon stays above the weather drawing.
        setRemoveIconOnCanvas(canvas);
    }

    @Override
    public final void onLoad() {
        new Handler().postDelayed(new CurrentWeatherRefresher(this), 350L);
    }
}
