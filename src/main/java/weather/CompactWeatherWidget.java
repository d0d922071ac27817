/*
 * Draws a launcher widget card showing the city, current temperature, condition, low and high
 * values and a small sun glyph on a vertical gradient. Every coordinate is a multiple of unitSize,
 * which is width / 40. The palette entry comes from the dark-mode flag and an index parsed from
 * config.bgColor, and onItemChanged repeats that choice. Outside preview, a WeatherTextRefresher
 * is posted 350 ms after construction and again on each onLoad; it copies the stored weather into
 * the public text fields and invalidates. Preview mode uses fixed sample strings and registers no
 * click handler.
 */
package weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.view.View;

import androidx.activity.result.AppLocator;

import app.calendar.WidgetUtils;
import app.drawer.LauncherUtils;
import app.drawer.PrefsStore;
import app.weather.WeatherFragment;

import com.alvaria.ioslauncher.LauncherAct;

import launcher.editor.EditableIconView;

import model.WidgetConfig;

import listeners.Refreshable5;

import java.util.LinkedList;
import java.util.List;

public final class CompactWeatherWidget extends EditableIconView

        implements Refreshable5, View.OnClickListener {

    /**
     * Integer division, so the layout is a 40-unit grid across the width; a width of 400 gives 10,
     * which puts the sun centre at (100, 180).
     */
    public final int unitSize;

    public final Paint textPaint;
    public final Path textPath;
    public final RectF arcRect;

    public String city;
    public String currentTemp;
    public String highTemp;
    public String lowTemp;
    public String condition;
    public String unit;
    public int colorIndex;
    /**
     * Index 0 is the text colour, 1 and 2 are the gradient's top and bottom, and 3 is the sun
     * colour.
     */
    public String[] colors;

    /**
     * Runs from y = 0 down to height and is rebuilt whenever colors changes; CLAMP repeats the end
     * colours outside that span.
     */
    public LinearGradient gradient;

    public final PrefsStore prefs;

    public CompactWeatherWidget(Context ctx, int x, int y, int size, WidgetConfig config, boolean preview) {
        super(ctx, x, y, size, config);

        city = "";
        highTemp = "";
        lowTemp = "";
        condition = "";
        unit = "";
        currentTemp = "";

        String clr = config.bgColor;
        // Integer.parseInt throws NumberFormatException if bgColor is not a whole number.
        colorIndex = Integer.parseInt(clr);
        unitSize = width / 40;

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPath = new Path();
        arcRect = new RectF();

        prefs = AppLocator.prefs();

        List<String[]> colorList = getPossibleColorList();
        // Any index outside 0 to size - 1 falls back to the first entry; for example, bgColor "7"
        // against five entries selects entry 0.
        if (colorList != null && colorIndex >= 0 && colorIndex < colorList.size()) {
            colors = colorList.get(colorIndex);
        } else {
            colors = colorList.get(0);
        }

        gradient = new LinearGradient(0,0,0,height, new int[] {
                Color.parseColor(colors[1]), Color.parseColor(colors[2])
        },null, Shader.TileMode.CLAMP);

        if (preview) {
            city = "New York";
            condition = "Clear";
            unit = "C";
            currentTemp = 7 + "°" + unit;
            highTemp = 5 + "°" + unit;
            lowTemp = 2 + "°" + unit;
        } else {
            setOnClickListener(this);

            Handler ht = new Handler();
            // Until this runnable runs, the text fields hold the empty strings set above, so the
            // first frames draw the card with no text.
            ht.postDelayed(new WeatherTextRefresher(this), 350);
        }
    }

    /**
     * Builds a new list on each call and reads the dark-mode flag at that moment, so a mode change
     * only shows after the next construction or onItemChanged.
     */
    public List<String[]> getPossibleColorList() {
        LinkedList<String[]> colorList = new LinkedList<>();

        if (AppLocator.prefs().isDarkMode()) {
            colorList.add(new String[]{"#ffffff", "#0a3143", "#0a3143", "#f5d329"});
            colorList.add(new String[]{"#ffffff", "#0a4320", "#0a4320", "#f5d329"});
            colorList.add(new String[]{"#ffffff", "#000000", "#000000", "#f5d329"});
            // Eight-digit entries are parsed by Color.parseColor as #AARRGGBB, so they include
            // transparency.
            colorList.add(new String[]{"#ffffff", "#80000000", "#80000000", "#f5d329"});
            colorList.add(new String[]{"#008afe", "#000000", "#444444", "#f5d329"});
        } else {
            colorList.add(new String[]{"#ffffff", "#1B81B1", "#1B81B1", "#f5d329"});
            colorList.add(new String[]{"#ffffff", "#20df69", "#20df69", "#f5d329"});
            colorList.add(new String[]{"#000000", "#ffffff", "#ffffff", "#f5d329"});
            colorList.add(new String[]{"#000000", "#80ffffff", "#80ffffff", "#f5d329"});
            colorList.add(new String[]{"#ffffff", "#008afe", "#14b1ff", "#f5d329" });
        }

        return colorList;
    }

    @Override
    public final void onItemChanged(WidgetConfig config) {
        String clr = config.bgColor;
        colorIndex = Integer.parseInt(clr);

        List<String[]> colorList = getPossibleColorList();
        if (colorList != null && colorIndex >= 0 && colorIndex < colorList.size()) {
            colors = colorList.get(colorIndex);
        } else {
            colors = colorList.get(0);
        }

        gradient = new LinearGradient(0,0,0,height, new int[] {
                Color.parseColor(colors[1]), Color.parseColor(colors[2])
        },null, Shader.TileMode.CLAMP);
    }

    @Override
    public final void onClick(View view) {
        // Taps do nothing while the launcher is in edit mode.
        if (!LauncherAct.instance.getItemOption().getInEditMode()) {
            LauncherUtils.showPanel(new WeatherFragment().createContentView(), "WEATHER");
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setTextOnCanvas(canvas);

        iconPaint.setDither(true);
        iconPaint.setShader(gradient);

        iconRect.set(padding, padding, innerWidth, innerHeight);
        canvas.drawRoundRect(iconRect, cornerRadius, cornerRadius, iconPaint);

        /* Draw top text */
        textPaint.setStyle(Paint.Style.FILL);
        // textPaint is switched back to FILL just above this line because the sun rays at the end
        // of the previous onDraw left it in STROKE.
        textPaint.setTextSize(unitSize * 4.5f);
        textPaint.setColor(Color.parseColor(colors[0]));
        textPaint.setTextAlign(Paint.Align.LEFT);

        textPath.reset();
        textPath.moveTo(6 * unitSize, 9 * unitSize);
        textPath.lineTo(width - padding, 9 * unitSize);
        // The path runs at y = 9u and the vertical offset is 2u, so the city baseline sits at 11u.
        canvas.drawTextOnPath(city, textPath, 0, 2 * unitSize, textPaint);

        textPaint.setTextSize(8 * unitSize);
        textPaint.setTextAlign(Paint.Align.RIGHT);

        textPath.reset();
        textPath.moveTo(6 * unitSize, 9 * unitSize);
        // Right alignment makes the temperature end at the path's far end; with an offset of 12u,
        // its baseline is at 21u.
        textPath.lineTo(WidgetUtils.solveLinear(padding,3,2, width), 9 * unitSize);
        canvas.drawTextOnPath(currentTemp, textPath, 0, 12 * unitSize, textPaint);

        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(4 * unitSize);
        // This reuses the same path with left alignment, placing the condition baseline at 29u and
        // the L/H line at 33.5u.
        canvas.drawTextOnPath(condition, textPath, 0, 20 * unitSize, textPaint);
        canvas.drawTextOnPath("L:" + lowTemp + " H:" + highTemp, textPath, 0, 24.5f * unitSize, textPaint);

        // Sun: filled centre with a ring of short arcs as rays
        textPaint.setColor(Color.parseColor(colors[3]));
        // Draws a filled disc of radius 1.5u centred at (10u, 18u); with unitSize 10, that is a
        // radius of 15 px.
        canvas.drawCircle(10 * unitSize, 18 * unitSize, 3 * unitSize / 2f, textPaint);

        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setStrokeWidth(unitSize);

        // A 5u square centred on the disc, so each ray lies on a ring of radius 2.5u.
        arcRect.set(7.5f * unitSize, 15.5f * unitSize, 12.5f * unitSize, 20.5f * unitSize);

        // Draws twelve 13° arcs, one starting every 30°, which leaves 17° gaps between rays.
        for (int i = 0; i < 360; i += 30) {
            canvas.drawArc(arcRect, i, 13, false, textPaint);
        }

        // Drawn last so the remove icon lies over everything else.
        setRemoveIconOnCanvas(canvas);
    }

    @Override
    public final void onLoad() {
        // Repeats the constructor's delayed refresh so the text picks up newly stored values.
        Handler ht = new Handler();
        ht.postDelayed(new WeatherTextRefresher(this), 350);
    }
}
