/*
 * Draws a launcher weather card as an editable icon view. The card has a vertical gradient
 * background, current conditions at the top, a row of five day columns and a five-row low/high
 * table. Every coordinate is a multiple of unitSize, which is one fortieth of the width, so the
 * layout scales with the widget. The colour palette is chosen by the numeric bgColor of the widget
 * config, both in the constructor and in onItemChanged. Preview instances show fixed sample
 * strings. Live ones open a weather panel on tap and post a ForecastRefresher 350 ms after
 * creation and after each onReset.
 */
package weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;

import com.alvaria.ioslauncher.LauncherAct;
import com.alvaria.ioslauncher.R;

import app.drawer.LauncherUtils;
import app.drawer.PrefsStore;
import app.weather.WeatherFragment;
import androidx.activity.result.AppLocator;
import launcher.editor.EditableIconView;
import model.WidgetConfig;
import listeners.Refreshable;

import java.util.LinkedList;
import java.util.List;
import androidx.core.graphics.drawable.DrawableCompat;

public final class WeatherWidget2 extends EditableIconView implements View.OnClickListener, Refreshable {

    public String city = "";
    public String highToday = "";
    public String lowToday = "";
    public String condition = "";
    public String tempUnit = "";
    public String currentTemp = "";
    public String mondayLabel = "";
    public String tuesdayLabel = "";
    public String wednesdayLabel = "";
    public String mondayRange = "";
    public String tuesdayRange = "";
    public String wednesdayRange = "";
    public String thursdayRange = "";
    public String thursdayLabel = "";
    public String fridayLabel = "";
    public String fridayRange = "";
    public String mondayLow = "";
    public String tuesdayLow = "";
    public String wednesdayLow = "";
    public String thursdayLow = "";
    public String fridayLow = "";
    public String mondayHigh = "";
    public String tuesdayHigh = "";
    public String wednesdayHigh = "";
    public String thursdayHigh = "";
    public String fridayHigh = "";
    /**
     * Integer division of width by 40. For example, a width of 400 gives unitSize 10 and textSize
     * 20.
     */
    public final int unitSize;
    public final int textSize;
    /**
     * A single paint and path are reused by every draw call in onDraw. The path is reset before
     * each new line of text.
     */
    public final Paint textPaint;
    public final Path textPath;
    /**
     * Three hex colours. Index 0 is the foreground for text, separator lines and icon tints;
     * indexes 1 and 2 are the top and bottom colours of the background gradient.
     */
    public String[] colors;
    /**
     * Rounds the corners of the background rectangle path with a radius of four units.
     */
    public final CornerPathEffect pathEffect;
    public final Paint fillPaint;
    public int colorIndex;
    public final PrefsStore config;
    public LinearGradient gradient;
    /**
     * Measured in onDraw at the city text size and used to place the location icon just after the
     * city name.
     */
    public int cityWidth;
    public Drawable cloudIcon;
    public Drawable weatherIcon;
    public Drawable locationIcon;

    public WeatherWidget2(Context context, int spanX, int spanY, int cellSize, WidgetConfig config, boolean isPreview) {
        super(context, spanX, spanY, cellSize, config);
        // Integer.parseInt throws NumberFormatException if bgColor is not a decimal integer.
        colorIndex = Integer.parseInt(config.bgColor);

        // The layout treats the width as 40 units, so the rightmost forecast column ends at 40
        // units, the full width when width divides evenly.
        unitSize = this.width / 40;
        textSize = 2 * unitSize;
        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.textPath = new Path();
        this.pathEffect = new CornerPathEffect(unitSize * 4);
        this.config = AppLocator.prefs();
        cloudIcon = context.getResources().getDrawable(R.drawable.ic_cloud_white);
        locationIcon = context.getResources().getDrawable(R.drawable.ic_near_me);
        weatherIcon = context.getResources().getDrawable(R.drawable.set_weather_icon_white);
        // Each mode's list holds five palettes. An index outside 0 to 4, such as bgColor "7",
        // falls back to the first palette.
        List<String[]> colorList = getPossibleColorList();
        if (colorList == null || colorIndex < 0 || colorIndex >= colorList.size()) {
            colors = colorList.get(0);
        } else {
            colors = colorList.get(colorIndex);
        }
        // Runs from y = 0 to the view height. colors[1] is at the top and colors[2] at the bottom,
        // and CLAMP repeats the end colours beyond that range.
        gradient = new LinearGradient(0, 0, 0, height, new int[]{Color.parseColor(colors[1]), Color.parseColor(colors[2])},
                null, Shader.TileMode.CLAMP);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setDither(true);
        fillPaint.setStyle(Paint.Style.FILL);
        // While a shader is set, the gradient supplies the fill colour. The later setColor in
        // onDraw then affects only the alpha.
        fillPaint.setShader(gradient);

        if (isPreview) {
            // Static sample values instead of live weather data
            tempUnit = "C";
            city = "New York";
            condition = "Clear";
            currentTemp = "7°" + tempUnit;
            highToday = "5°" + tempUnit;
            lowToday = "2°" + tempUnit;
            mondayLabel = "Mon";
            tuesdayLabel = "Tue";
            wednesdayLabel = "Wed";
            thursdayLabel = "Thu";
            fridayLabel = "Fri";
            mondayRange = "2-8°" + tempUnit;
            tuesdayRange = "5-10°" + tempUnit;
            wednesdayRange = "11-16°" + tempUnit;
            thursdayRange = "4-9°" + tempUnit;
            fridayRange = "7-15°" + tempUnit;
            mondayLow = "4°" + tempUnit;
            tuesdayLow = "3°" + tempUnit;
            wednesdayLow = "5°" + tempUnit;
            thursdayLow = "4°" + tempUnit;
            fridayLow = "5°" + tempUnit;
            mondayHigh = "10°" + tempUnit;
            tuesdayHigh = "8°" + tempUnit;
            wednesdayHigh = "9°" + tempUnit;
            thursdayHigh = "10°" + tempUnit;
            fridayHigh = "11°" + tempUnit;
        } else {
            // Only live instances react to taps and schedule a refresh. The Handler posts to the
            // looper of the thread that builds the view.
            setOnClickListener(this);
            Handler handler = new Handler();
            handler.postDelayed(new ForecastRefresher(this), 350L);
        }
    }

    /**
     * Builds a new list on every call, with the dark-mode setting read at that moment. The list
     * position of each palette is what colorIndex selects, so reordering entries changes what
     * saved configs show.
     */
    public List<String[]> getPossibleColorList() {
        List<String[]> list = new LinkedList<>();
        if (AppLocator.prefs().isDarkMode()) {
            list.add(new String[]{"#000000", "#ff66cc", "#660066"});
            list.add(new String[]{"#000000", "#b30000", "#4d0000"});
            list.add(new String[]{"#FFFFFF", "#888888", "#444444"});
            list.add(new String[]{"#00FFFF", "#00cccc", "#006666"});
            list.add(new String[]{"#000000", "#c61aff", "#39004d"});
        } else {
            list.add(new String[]{"#ffffff", "#ff66cc", "#ffe6f7"});
            list.add(new String[]{"#ffffff", "#e60000", "#ffb3b3"});
            list.add(new String[]{"#ffffff", "#000000", "#888888"});
            list.add(new String[]{"#ffffff", "#00cccc", "#b3ffff"});
            list.add(new String[]{"#ffffff", "#c61aff", "#e699ff"});
        }
        return list;
    }

    @Override
    public final void onItemChanged(WidgetConfig widgetConfig) {
        // Repeats the constructor's palette choice and replaces the shader on fillPaint, so the
        // next draw uses the new gradient.
        colorIndex = Integer.parseInt(widgetConfig.bgColor);
        List<String[]> colorList = getPossibleColorList();
        if (colorList == null || colorIndex < 0 || colorIndex >= colorList.size()) {
            colors = colorList.get(0);
        } else {
            colors = colorList.get(colorIndex);
        }
        gradient = new LinearGradient(0, 0, 0, height, new int[]{Color.parseColor(colors[1]), Color.parseColor(colors[2])},
                null, Shader.TileMode.CLAMP);
        fillPaint.setShader(gradient);
    }

    @Override
    public final void onClick(View v) {
        // While the launcher's item option reports edit mode, taps return without opening
        // anything.
        if (LauncherAct.instance.getItemOption().getInEditMode()) return;
        // Opens the content view of a new WeatherFragment as a panel tagged "WEATHER".
        LauncherUtils.showPanel(new WeatherFragment().createContentView(), "WEATHER");
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Later draws paint over earlier ones, so the order of the calls below sets the layering.
        super.onDraw(canvas);
        setTextOnCanvas(canvas);

        this.iconRect.set(padding, padding, innerWidth, innerHeight);
        canvas.drawRoundRect(iconRect, cornerRadius, cornerRadius, iconPaint);

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.parseColor(colors[0]));
        fillPaint.setPathEffect(pathEffect);

        // Traces the inner rectangle as a closed path. With the corner effect set, it is filled as
        // a rounded rectangle carrying the gradient.
        textPath.reset();
        textPath.moveTo(padding, padding);
        textPath.lineTo(innerWidth, padding);
        textPath.lineTo(innerWidth, innerHeight);
        textPath.lineTo(padding, innerHeight);
        textPath.lineTo(padding, padding);
        textPath.close();
        canvas.drawPath(textPath, fillPaint);

        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.parseColor(colors[0]));
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPath.reset();
        // The baseline sits five units down and starts one text size right of the padding. With
        // unitSize 10 that is x = padding + 20 and y = 50.
        textPath.moveTo(padding + textSize, unitSize * 5);
        textPath.lineTo(width, unitSize * 5);
        canvas.drawTextOnPath(city, textPath, 0, 0, textPaint);
        // Measured before the text size grows to five units, so cityWidth matches the city text as
        // drawn.
        cityWidth = (int) textPaint.measureText(city);
        textPaint.setTextSize(unitSize * 5);
        // The offset of five units puts the large current temperature ten units down. With
        // unitSize 10 that is y = 100.
        canvas.drawTextOnPath(currentTemp, textPath, 0, unitSize * 5, textPaint);
        // Right alignment on a path that ends one text size short of the right padding puts the
        // condition (2.5 units lower) and the high/low line (5 units lower) flush to the right.
        textPaint.setTextAlign(Paint.Align.RIGHT);
        textPath.reset();
        textPath.moveTo(padding + textSize, unitSize * 5);
        textPath.lineTo(width - padding - textSize, unitSize * 5);
        textPaint.setTextSize(textSize);
        canvas.drawTextOnPath(condition, textPath, 0, unitSize * 2.5f, textPaint);
        canvas.drawTextOnPath("H:" + highToday + " L:" + lowToday, textPath, 0, unitSize * 5, textPaint);

        if (cloudIcon != null) {
            // Sits in the top right corner, four units wide (from width - padding - 6u to width -
            // padding - 2u) and from 2.5 to 6 units down.
            cloudIcon.setBounds((int) (width - padding - unitSize * 6), (int) (unitSize * 2.5f),
                    (int) (width - textSize - padding), unitSize * 6);
            DrawableCompat.setTint(DrawableCompat.wrap(cloudIcon),
                    Color.parseColor(colors[0]));
            cloudIcon.draw(canvas);
        }
        if (locationIcon != null) {
            // The city text starts at padding + textSize and is cityWidth long, so this left edge
            // is where the name ends. The icon is four units wide.
            locationIcon.setBounds((int) (cityWidth + textSize + padding), (int) (unitSize * 2.5f),
                    (int) (cityWidth + unitSize * 6 + padding), unitSize * 6);
            DrawableCompat.setTint(DrawableCompat.wrap(locationIcon),
                    Color.parseColor(colors[0]));
            locationIcon.draw(canvas);
        }
        // Row of cloud icons above the forecast days
        for (int j = textSize + unitSize / 4; j <= width; j += 8 * unitSize - unitSize / 5) {
            if (cloudIcon != null) {
                cloudIcon.setBounds(j + unitSize / 4, unitSize * 11 + unitSize / 4, j + unitSize * 5 - unitSize / 4,
                        unitSize * 16 - unitSize / 4);
                DrawableCompat.setTint(DrawableCompat.wrap(cloudIcon),
                        Color.parseColor(colors[0]));
                cloudIcon.draw(canvas);
            }
        }
        // Each label is centred on a five-unit path and each range on a seven-unit path. Both
        // share a centre every eight units: 4.5, 12.5, 20.5, 28.5 and 36.5 units. Labels sit at 17
        // units and ranges at 19.
        textPaint.setTextSize(textSize - unitSize / 2.0f);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPath.reset();
        textPath.moveTo(unitSize * 2, unitSize * 17);
        textPath.lineTo(unitSize * 7, unitSize * 17);
        canvas.drawTextOnPath(mondayLabel, textPath, 0, 0, textPaint);
        textPath.reset();
        textPath.moveTo(unitSize, unitSize * 19);
        textPath.lineTo(unitSize * 8, unitSize * 19);
        canvas.drawTextOnPath(mondayRange, textPath, 0, 0, textPaint);
        textPath.reset();
        textPath.moveTo(unitSize * 10, unitSize * 17);
        textPath.lineTo(unitSize * 15, unitSize * 17);
        canvas.drawTextOnPath(tuesdayLabel, textPath, 0, 0, textPaint);
        textPath.reset();
        textPath.moveTo(unitSize * 9, unitSize * 19);
        textPath.lineTo(unitSize * 16, unitSize * 19);
        canvas.drawTextOnPath(tuesdayRange, textPath, 0, 0, textPaint);
        textPath.reset();
        textPath.moveTo(unitSize * 18, unitSize * 17);
        textPath.lineTo(unitSize * 23, unitSize * 17);
        canvas.drawTextOnPath(wednesdayLabel, textPath, 0, 0, textPaint);
        textPath.reset();
        textPath.moveTo(unitSize * 17, unitSize * 19);
        textPath.lineTo(unitSize * 24, unitSize * 19);
        canvas.drawTextOnPath(wednesdayRange, textPath, 0, 0, textPaint);
        textPath.reset();
        textPath.moveTo(unitSize * 26, unitSize * 17);
        textPath.lineTo(unitSize * 31, unitSize * 17);
        canvas.drawTextOnPath(thursdayLabel, textPath, 0, 0, textPaint);
        textPath.reset();
        textPath.moveTo(unitSize * 25, unitSize * 19);
        textPath.lineTo(unitSize * 32, unitSize * 19);
        canvas.drawTextOnPath(thursdayRange, textPath, 0, 0, textPaint);
        textPath.reset();
        textPath.moveTo(unitSize * 34, unitSize * 17);
        textPath.lineTo(unitSize * 39, unitSize * 17);
        canvas.drawTextOnPath(fridayLabel, textPath, 0, 0, textPaint);
        textPath.reset();
        textPath.moveTo(unitSize * 33, unitSize * 19);
        textPath.lineTo(unitSize * 40, unitSize * 19);
        canvas.drawTextOnPath(fridayRange, textPath, 0, 0, textPaint);
        // Two thin lines, one tenth of a unit wide, frame the forecast row at 11 and 20 units,
        // inset one text size from each side.
        textPaint.setStrokeWidth(unitSize / 10f);
        canvas.drawLine(textSize, unitSize * 11, width - textSize, unitSize * 11, textPaint);
        canvas.drawLine(textSize, unitSize * 20, width - textSize, unitSize * 20, textPaint);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPath.reset();
        textPath.moveTo(textSize + padding, unitSize * 23);
        textPath.lineTo(unitSize * 7 + padding, unitSize * 23);
        canvas.drawTextOnPath(mondayLabel, textPath, 0, 0, textPaint);
        // The rows reuse one path and shift down by 3.8 units each. With unitSize 10 the baselines
        // are at 230, 268, 306, 344 and 382.
        canvas.drawTextOnPath(tuesdayLabel, textPath, 0, unitSize * 3.8f, textPaint);
        canvas.drawTextOnPath(wednesdayLabel, textPath, 0, unitSize * 7.6f, textPaint);
        canvas.drawTextOnPath(thursdayLabel, textPath, 0, unitSize * 11.4f, textPaint);
        canvas.drawTextOnPath(fridayLabel, textPath, 0, unitSize * 15.2f, textPaint);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPath.reset();
        // The low column starts at 19 units. The high column below starts at 31 units minus the
        // padding and runs to the right padding.
        textPath.moveTo(unitSize * 19, unitSize * 23);
        textPath.lineTo(unitSize * 27, unitSize * 23);
        canvas.drawTextOnPath("L : " + mondayLow, textPath, 0, 0, textPaint);
        canvas.drawTextOnPath("L : " + tuesdayLow, textPath, 0, unitSize * 3.8f, textPaint);
        canvas.drawTextOnPath("L : " + wednesdayLow, textPath, 0, unitSize * 7.6f, textPaint);
        canvas.drawTextOnPath("L : " + thursdayLow, textPath, 0, unitSize * 11.4f, textPaint);
        canvas.drawTextOnPath("L : " + fridayLow, textPath, 0, unitSize * 15.2f, textPaint);
        textPath.reset();
        textPath.moveTo(unitSize * 31 - padding, unitSize * 23);
        textPath.lineTo(width - padding, unitSize * 23);
        canvas.drawTextOnPath("H : " + mondayHigh, textPath, 0, 0, textPaint);
        canvas.drawTextOnPath("H : " + tuesdayHigh, textPath, 0, unitSize * 3.8f, textPaint);
        canvas.drawTextOnPath("H : " + wednesdayHigh, textPath, 0, unitSize * 7.6f, textPaint);
        canvas.drawTextOnPath("H : " + thursdayHigh, textPath, 0, unitSize * 11.4f, textPaint);
        canvas.drawTextOnPath("H : " + fridayHigh, textPath, 0, unitSize * 15.2f, textPaint);

        // The row top advances by 3.8 units, truncated to int on each step. With unitSize 10, j
        // takes 200, 238, 276, 314 and 352 before 390 passes 380, giving one 3.5-unit-tall icon
        // per table row, between the day and low columns.
        for (int j = unitSize * 20; j <= unitSize * 38; j = (int) (j + unitSize * 3.8f)) {
            if (weatherIcon != null) {
                weatherIcon.setBounds(unitSize * 11, j, unitSize * 15, (int) (j + unitSize * 3.5f));
                DrawableCompat.setTint(DrawableCompat.wrap(weatherIcon),
                        Color.parseColor(colors[0]));
                weatherIcon.draw(canvas);
            }
        }

        // Drawn last, so the remove icon stays above everything else on the card.
        setRemoveIconOnCanvas(canvas);
    }

    @Override
    public final void onReset() {
        // Schedules another ForecastRefresher with the same 350 ms delay as a live instance's
        // constructor.
        Handler handler = new Handler();
        handler.postDelayed(new ForecastRefresher(this), 350L);
    }
}
