/*
 * Draws a home-screen weather tile: a rounded rectangle filled with a diagonal two-color gradient,
 * the current temperature, a min/max line and a city name on the left, and a drawn sun, cloud and
 * rain icon at the lower right. Colors come from one of five four-entry palettes, picked by the
 * numeric bgColor of the widget config and by the dark-mode preference. The constructor and
 * onItemChanged both pick the palette and rebuild the gradient shader that onDraw paints with.
 * Outside preview mode, a click opens the weather panel, and both construction and onLoad post a
 * DetailUpdater 350 ms later.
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

import app.drawer.LauncherUtils;
import app.drawer.PrefsStore;
import app.weather.WeatherFragment;

import androidx.activity.e_2;
import androidx.activity.result.AppLocator;

import com.alvaria.ioslauncher.LauncherAct;

import java.util.LinkedList;
import java.util.List;

import launcher.editor.EditableIconView;
import model.WidgetConfig;
import listeners.Refreshable5;

public final class WeatherWidget3 extends EditableIconView implements Refreshable5, View.OnClickListener {
    /**
     * Layout grid step, one fortieth of the view width with integer division. A 400 px view gives
     * 10, and every position and size in onDraw is a multiple of it. Widths under 40 px give 0,
     * which collapses the whole drawing.
     */
    public final int unit;
    /**
     * Reused by onDraw for both the text baseline and the cloud outline, so it is reset before
     * each use.
     */
    public final Path path;
    public final RectF arcRect;
    public final PrefsStore prefs;
    public int colorIndex;
    /**
     * Palette slots: 0 colors the text, cloud and rain, 1 colors the sun, and 2 and 3 are the
     * gradient endpoints.
     */
    public String[] colors;
    public LinearGradient gradient;
    public final Paint backgroundPaint;
    public String cityName;
    public String minTemp;
    public String maxTemp;
    public String tempUnit;
    public String currentTemp;
    /**
     * Anti-aliased paint shared by all text and icon drawing. Its style, size, color and cap
     * change during each draw.
     */
    public final Paint paint;

    /**
     * With isPreview set, the tile shows fixed sample text and gets no click listener and no
     * delayed update.
     */
    public WeatherWidget3(Context context, int width, int height, int position, WidgetConfig widgetConfig, boolean isPreview) {
        super(context, width, height, position, widgetConfig);
        this.cityName = "";
        this.minTemp = "";
        this.maxTemp = "";
        this.tempUnit = "";
        this.currentTemp = "";
        // A non-numeric bgColor throws NumberFormatException. An out-of-range index falls back
        // to the first palette.
        int parseInt = Integer.parseInt(widgetConfig.bgColor);
        this.unit = this.viewWidth / 40;
        this.paint = new Paint(1);
        this.path = new Path();
        this.arcRect = new RectF();
        this.prefs = AppLocator.prefs();
        List<String[]> possibleColorList = getPossibleColorList();
        if (possibleColorList != null && parseInt >= 0 && parseInt < possibleColorList.size()) {
            this.colors = possibleColorList.get(parseInt);
        } else {
            this.colors = possibleColorList.get(0);
        }
        // The gradient runs from the top-left corner to the point at half the width and the full
        // height. CLAMP extends the end colors over the rest of the tile.
        this.gradient = new LinearGradient(0.0f, 0.0f, this.viewWidth / 2.0f, this.viewHeight, new int[]{Color.parseColor(this.colors[2]), Color.parseColor(this.colors[3])}, (float[]) null, Shader.TileMode.CLAMP);
        Paint paint = new Paint(1);
        this.backgroundPaint = paint;
        // The gradient paint is separate from the text paint, so the text color changes in onDraw
        // never disturb the background shader.
        paint.setDither(true);
        this.backgroundPaint.setStyle(Paint.Style.FILL);
        this.backgroundPaint.setShader(this.gradient);
        if (isPreview) {
            // Sample values shown in the preview
            this.tempUnit = "C";
            this.cityName = "New York";
            // Builds the string "7°C"; the min and max values below are built the same way.
            this.currentTemp = e_2.newBuilder("7°").append(this.tempUnit).toString();
            this.maxTemp = e_2.newBuilder("5°").append(this.tempUnit).toString();
            this.minTemp = e_2.newBuilder("2°").append(this.tempUnit).toString();
            return;
        }
        setOnClickListener(this);
        // new Handler() binds to the calling thread's Looper, so construction must happen on a
        // thread that has one, such as the UI thread.
        new Handler().postDelayed(new DetailUpdater(this), 350L);
    }

    /**
     * Builds a fresh list on every call, with five palettes for dark mode and five for light mode.
     * The same index therefore gives a different palette depending on the mode at call time.
     */
    public List<String[]> getPossibleColorList() {
        LinkedList linkedList = new LinkedList();
        if (AppLocator.prefs().isDarkMode()) {
            linkedList.add(new String[]{"#ffffff", "#f5d329", "#ffc2b3", "#661400"});
            linkedList.add(new String[]{"#dadceb", "#f5d329", "#21233a", "#373b54"});
            linkedList.add(new String[]{"#ffffff", "#f5d329", "#1B81B1", "#1b3a4b"});
            linkedList.add(new String[]{"#ffffff", "#f5d329", "#b3ffff", "#004d4d"});
            linkedList.add(new String[]{"#cccccc", "#f5d329", "#444444", "#444444"});
        } else {
            linkedList.add(new String[]{"#ffffff", "#f5d329", "#ffc2b3", "#ff3300"});
            linkedList.add(new String[]{"#ffffff", "#f5d329", "#b3ffb3", "#20df69"});
            linkedList.add(new String[]{"#ffffff", "#f5d329", "#1B81B1", "#5A9FC5"});
            linkedList.add(new String[]{"#ffffff", "#f5d329", "#b3ffff", "#00cccc"});
            linkedList.add(new String[]{"#ffffff", "#f5d329", "#888888", "#000000"});
        }
        return linkedList;
    }

    @Override
    public final void onItemChanged(WidgetConfig widgetConfig) {
        this.colorIndex = Integer.parseInt(widgetConfig.bgColor);
        List<String[]> possibleColorList = getPossibleColorList();
        if (possibleColorList != null && this.colorIndex >= 0 && possibleColorList.size() > this.colorIndex) {
            this.colors = possibleColorList.get(this.colorIndex);
        } else {
            this.colors = possibleColorList.get(0);
        }
        this.gradient = new LinearGradient(0.0f, 0.0f, this.viewWidth / 2.0f, this.viewHeight, new int[]{Color.parseColor(this.colors[2]), Color.parseColor(this.colors[3])}, (float[]) null, Shader.TileMode.CLAMP);
        this.backgroundPaint.setShader(this.gradient);
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Clicks are ignored while the launcher is in edit mode, so tapping to edit the tile does
        // not open the panel.
        if (LauncherAct.instance.getItemOption().getInEditMode()) {
            return;
        }
        LauncherUtils.showPanel(new WeatherFragment().createContentView(), "WEATHER");
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        super.onDraw(canvas);
        setTextOnCanvas(canvas);
        this.bounds.set(this.margin, this.margin, this.rightEdge, this.bottomEdge);
        canvas.drawRoundRect(this.bounds, this.cornerRadius, this.cornerRadius, this.backgroundPaint);
        this.paint.setStyle(Paint.Style.FILL);
        // With unit 10, the temperature is 85 px tall. It sits on a straight baseline 90 px below
        // the margin, starting 30 px in from it.
        this.paint.setTextSize(this.unit * 8.5f);
        this.paint.setColor(Color.parseColor(this.colors[0]));
        this.paint.setTextAlign(Paint.Align.LEFT);
        this.path.reset();
        this.path.moveTo((this.unit * 3) + this.margin, (this.unit * 9) + this.margin);
        this.path.lineTo(this.rightEdge, (this.unit * 9) + this.margin);
        canvas.drawTextOnPath(this.currentTemp, this.path, 0.0f, 0.0f, this.paint);
        this.paint.setTextSize(this.unit * 3);
        StringBuilder sb = new StringBuilder("Min/Max- ");
        sb.append(this.minTemp);
        sb.append("/");
        sb.append(this.maxTemp);
        canvas.drawTextOnPath(sb.toString(), this.path, 0.0f, this.unit * 5, this.paint);
        canvas.drawTextOnPath(this.cityName, this.path, 0.0f, this.unit * 10, this.paint);
        // Weather icon: sun behind a cloud with rain drops
        this.paint.setColor(Color.parseColor(this.colors[1]));
        // The icon coordinates ignore the margin and are placed only by unit. With unit 10, the
        // sun's center is at (340, 265) with a radius of 25.
        float sunUnit = this.unit;
        canvas.drawCircle(sunUnit * 34, sunUnit * 26.5f, sunUnit * 2.5f, this.paint);
        this.paint.setColor(Color.parseColor(this.colors[0]));
        this.path.reset();
        RectF rectF = this.arcRect;
        int arcUnit = this.unit;
        rectF.set(arcUnit * 30, arcUnit * 27.2f, arcUnit * 36, arcUnit * 32.2f);
        // Android angles run clockwise from the positive x axis. The arc runs from 125° around to
        // 55°, leaving the 70° gap at the bottom. close() then draws a straight chord across that
        // gap, giving the cloud puff a flat base.
        this.path.addArc(this.arcRect, 125.0f, 290.0f);
        this.path.close();
        canvas.drawPath(this.path, this.paint);
        canvas.drawCircle(this.unit * 29, this.unit * 28, this.unit * 4, this.paint);
        float dotUnit = this.unit;
        // Each rain streak pairs a dot with a round-capped dash on the same row: a dot at 28 and a
        // dash from 30 to 34 on the first row, then a dash from 28 to 32 and a dot at 34 on the
        // second.
        canvas.drawCircle(dotUnit * 28, dotUnit * 33.5f, dotUnit / 2.0f, this.paint);
        float secondDotUnit = this.unit;
        canvas.drawCircle(secondDotUnit * 34, secondDotUnit * 35.5f, secondDotUnit / 2.0f, this.paint);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(this.unit);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        int lineUnit = this.unit;
        canvas.drawLine(lineUnit * 34, lineUnit * 33.5f, lineUnit * 30, lineUnit * 33.5f, this.paint);
        int secondLineUnit = this.unit;
        canvas.drawLine(secondLineUnit * 28, secondLineUnit * 35.5f, secondLineUnit * 32, secondLineUnit * 35.5f, this.paint);
        // Restores the default cap on the shared paint. Style is set back to FILL at the start of
        // the next draw.
        this.paint.setStrokeCap(Paint.Cap.BUTT);
        setRemoveIconOnCanvas(canvas);
    }

    @Override
    public final void onLoad() {
        // Posts the same delayed DetailUpdater as the constructor.
        new Handler().postDelayed(new DetailUpdater(this), 350L);
    }
}
