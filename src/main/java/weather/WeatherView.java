/*
 * Draws a weather card widget for the launcher and keeps its text in step with stored weather
 * data. The constructor picks an eight-colour palette by parsing bgColor as an index into
 * getPossibleColorList, which offers five palettes for dark mode and five for light mode; an index
 * outside the list falls back to palette 0. In preview mode the text fields get fixed sample
 * values and nothing else is wired up. Otherwise the view handles clicks and posts a
 * WeatherRefresher 350 ms later, which fills the text fields that onDraw paints. onItemChanged
 * repeats the palette choice, and onLoad repeats the refresh.
 */
package weather;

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

import com.alvaria.ioslauncher.LauncherAct;
import com.alvaria.ioslauncher.R;

import java.util.LinkedList;
import java.util.List;

import androidx.core.graphics.drawable.DrawableCompat;
import app.weather.WeatherFragment;
import model.WidgetConfig;
import app.drawer.LauncherUtils;
import app.drawer.PrefsStore;

public final class WeatherView extends launcher.editor.EditableIconView implements listeners.Refreshable5, View.OnClickListener {
    /**
     * The cloud drawable drawn over the sun; onDraw skips it when null and tints it with palette
     * colour 6.
     */
    public Drawable icon;
    /**
     * Eight colour strings for Color.parseColor; onDraw reads indexes 0 to 7, so every palette
     * must keep that length.
     */
    public String[] colorPalette;
    public final Paint iconPaint2;
    /**
     * A layout unit in pixels, one fortieth of the width by integer division: a width of 400 gives
     * 10, and any width under 40 gives 0, which collapses every icon shape.
     */
    public final int iconUnit;
    public final RectF iconRect2;
    public final TextPaint textPaint;
    /**
     * A reused baseline for drawTextOnPath; it is reset before each text block so earlier segments
     * do not extend it.
     */
    public final Path linePath;
    /**
     * The text fields start empty so onDraw can paint before the first refresh has run.
     */
    public String unit = "";
    public String currentTempText = "";
    public String conditionText = "";
    public String locationText = "";
    public String maxTempText = "";
    public String minTempText = "";
    public int colorIndex;
    public final PrefsStore weatherData;

    @Override
    public final void onClick(View view) {
        if (!LauncherAct.instance.getItemOption().getInEditMode()) {
            // Each tap outside edit mode builds a fresh WeatherFragment content view and passes it
            // to showPanel under the tag "WEATHER".
            LauncherUtils.showPanel(new WeatherFragment().createContentView(), "WEATHER");
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // setTextOnCanvas paints before the card background, so the rounded rectangle is drawn
        // over whatever it paints.
        setTextOnCanvas(canvas);
        this.iconPaint.setColor(Color.parseColor(this.colorPalette[0]));
        this.iconRect.set(this.padding, this.padding, this.innerWidth, this.innerHeight);
        // Card background: palette colour 0 fills the inset rectangle from padding to innerWidth
        // and innerHeight, with cornerRadius on both axes.
        canvas.drawRoundRect(this.iconRect, this.cornerRadius, this.cornerRadius, this.iconPaint);
        this.iconPaint2.setStyle(Paint.Style.FILL);
        // An outer disc of radius 5 units, centred at one fifth of the width and half the height:
        // with a width of 400 (unit 10) it spans x from 30 to 130.
        this.iconRect2.set(((float) this.width) / 5.0f - ((float) (this.iconUnit * 5)), ((float) this.height) / 2.0f - ((float) (this.iconUnit * 5)), (((float) this.width) / 5.0f) + ((float) (this.iconUnit * 5)), ((float) this.height) / 2.0f + ((float) (this.iconUnit * 5)));
        this.iconPaint2.setColor(Color.parseColor(this.colorPalette[1]));
        // With FILL style and useCenter false, each arc fills its chord segment. Sweeps of 200
        // degrees from 270 and 160 degrees from 110 meet end to end, so the two colours split the
        // disc along a single chord.
        canvas.drawArc(this.iconRect2, 270.0f, 200.0f, false, this.iconPaint2);
        this.iconPaint2.setColor(Color.parseColor(this.colorPalette[2]));
        canvas.drawArc(this.iconRect2, 110.0f, 160.0f, false, this.iconPaint2);
        // The same split is repeated on a smaller disc of radius 3.5 units with colours 3 and 4,
        // drawn over the outer one.
        this.iconRect2.set(((float) this.width) / 5.0f - (((float) this.iconUnit) * 3.5f), ((float) this.height) / 2.0f - (((float) this.iconUnit) * 3.5f), (((float) this.width) / 5.0f) + (((float) this.iconUnit) * 3.5f), (((float) this.height) / 2.0f) + (((float) this.iconUnit) * 3.5f));
        this.iconPaint2.setColor(Color.parseColor(this.colorPalette[3]));
        canvas.drawArc(this.iconRect2, 270.0f, 200.0f, false, this.iconPaint2);
        this.iconPaint2.setColor(Color.parseColor(this.colorPalette[4]));
        canvas.drawArc(this.iconRect2, 110.0f, 160.0f, false, this.iconPaint2);
        this.iconPaint2.setColor(Color.parseColor(this.colorPalette[5]));
        // A centre dot of radius 2 units sits on top of both discs.
        canvas.drawCircle(((float) this.width) / 5.0f, ((float) this.height) / 2.0f, (float) (this.iconUnit * 2), this.iconPaint2);
        this.iconPaint2.setColor(Color.parseColor(this.colorPalette[6]));
        // The sun disc has radius 1 unit and sits at 45 percent of the width, 2.5 units below
        // padding; the ray rectangle and the cloud bounds below are placed from the same centre.
        canvas.drawCircle(((float) (this.width * 45)) / 100.0f, ((float) this.padding) + (((float) this.iconUnit) * 2.5f), (float) this.iconUnit, this.iconPaint2);
        this.iconPaint2.setStyle(Paint.Style.STROKE);
        // The stroke width is three quarters of a unit, so a unit of 10 gives 7.5 pixels.
        this.iconPaint2.setStrokeWidth((((float) (this.iconUnit * 3)) / 4.0f));
        // The ray rectangle is a square with half-side 2 units around the sun centre, so the rays
        // sit on a circle of radius 2 units.
        this.iconRect2.set(((float) (this.width * 45)) / 100.0f - ((float) (this.iconUnit * 2)), ((float) this.padding) + (((float) this.iconUnit) * 0.5f), (((float) (this.width * 45)) / 100.0f) + ((float) (this.iconUnit * 2)), ((float) this.padding) + (((float) this.iconUnit) * 4.5f));
        // Sun rays: short arc segments every 30 degrees.
        for (int angle = 0; angle < 360; angle += 30) {
            // Twelve stroked arcs of 5 degrees each, starting at 0, 30 and so on up to 330
            // degrees.
            canvas.drawArc(this.iconRect2, (float) angle, 5.0f, false, this.iconPaint2);
        }
        if (this.icon != null) {
            // The cloud box runs from 3.5 units left to 1 unit right of the sun centre, and from 1
            // to 5.5 units below padding, so it encloses the whole sun disc; the casts truncate to
            // whole pixels.
            this.icon.setBounds((int) ((((float) (this.width * 45)) / 100.0f) - (((float) this.iconUnit) * 3.5f)), (int) (((float) this.iconUnit) + ((float) this.padding)), (int) ((((float) (this.width * 45)) / 100.0f) + (((float) this.iconUnit) * 1.0f)), (int) (((float) this.padding) + (((float) this.iconUnit) * 5.5f)));
            // The cloud shares colour 6 with the sun disc.
            DrawableCompat.setTint(DrawableCompat.wrap(this.icon), Color.parseColor(this.colorPalette[6]));
            this.icon.draw(canvas);
        }
        // textPaint is shared by every text call below, so its style, colour, size and alignment
        // carry over from one call to the next.
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setColor(Color.parseColor(this.colorPalette[7]));
        this.textPaint.setTextAlign(Paint.Align.LEFT);
        this.textPaint.setTextSize(((float) this.iconUnit) * 4.5f);
        this.linePath.reset();
        this.linePath.moveTo((((float) this.width) / 2.0f) + ((float) (this.iconUnit * 2)), ((float) this.padding) + (((float) this.iconUnit) * 5.0f));
        this.linePath.lineTo(this.innerWidth, ((float) this.padding) + (((float) this.iconUnit) * 5.0f));
        canvas.drawTextOnPath(this.currentTempText, this.linePath, 0.0f, ((float) (-this.iconUnit)) / 2.0f, this.textPaint);
        // The rows below use a text size of 2 units.
        this.textPaint.setTextSize(((float) this.iconUnit) * 2.0f);
        this.linePath.reset();
        // One path serves all four rows: it runs from 3.5 units left of the sun centre to 2 units
        // short of innerWidth, 7 units below padding. Each row pairs a left-aligned label with a
        // right-aligned value, so the two sit at opposite ends.
        this.linePath.moveTo((((float) (this.width * 45)) / 100.0f) - (((float) this.iconUnit) * 3.5f), ((float) this.padding) + (((float) this.iconUnit) * 7.0f));
        this.linePath.lineTo(this.innerWidth - (((float) this.iconUnit) * 2.0f), ((float) this.padding) + (((float) this.iconUnit) * 7.0f));
        canvas.drawTextOnPath(getContext().getString(R.string.location), this.linePath, 0.0f, 0.0f, this.textPaint);
        this.textPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawTextOnPath(this.locationText, this.linePath, 0.0f, 0.0f, this.textPaint);
        this.textPaint.setTextAlign(Paint.Align.LEFT);
        // Vertical offsets of 0, 3, 6 and 9 units place each following row 3 units lower along the
        // same path.
        canvas.drawTextOnPath(getContext().getString(R.string.condition), this.linePath, 0.0f, ((float) this.iconUnit) * 3.0f, this.textPaint);
        this.textPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawTextOnPath(this.conditionText, this.linePath, 0.0f, ((float) this.iconUnit) * 3.0f, this.textPaint);
        this.textPaint.setTextAlign(Paint.Align.LEFT);
        // Alignment goes back to LEFT before each label because the previous value left it at
        // RIGHT.
        canvas.drawTextOnPath(getContext().getString(R.string.maximum), this.linePath, 0.0f, ((float) this.iconUnit) * 6.0f, this.textPaint);
        this.textPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawTextOnPath(this.maxTempText, this.linePath, 0.0f, ((float) this.iconUnit) * 6.0f, this.textPaint);
        this.textPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawTextOnPath(getContext().getString(R.string.minimum), this.linePath, 0.0f, ((float) this.iconUnit) * 9.0f, this.textPaint);
        this.textPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawTextOnPath(this.minTempText, this.linePath, 0.0f, ((float) this.iconUnit) * 9.0f, this.textPaint);
        // This is called last, so whatever it paints lands above the whole card.
        setRemoveIconOnCanvas(canvas);
    }

    public WeatherView(Context context, int i, int i2, int size, WidgetConfig itemData, boolean isPreview) {
        // iconUnit below reads this.width after the superclass constructor has run, so it depends
        // on the width set there.
        super(context, i, i2, size, itemData);
        // Integer.parseInt throws NumberFormatException when bgColor is not a decimal integer,
        // before any paint is created.
        this.colorIndex = Integer.parseInt(itemData.bgColor);
        this.iconUnit = this.width / 40;
        this.iconPaint2 = new Paint(1);
        this.linePath = new Path();
        this.iconRect2 = new RectF();
        this.textPaint = new TextPaint(1);
        this.weatherData = androidx.activity.result.AppLocator.prefs();
        this.icon = context.getResources().getDrawable(R.drawable.cloud_white);
        List<String[]> cList = getPossibleColorList();
        // An index outside the list, such as 7 with five palettes, falls back to palette 0.
        if (cList != null && this.colorIndex >= 0 && this.colorIndex < cList.size()) {
            this.colorPalette = (String[]) cList.get(this.colorIndex);
        } else {
            this.colorPalette = (String[]) cList.get(0);
        }
        // Preview instances show fixed sample text with unit "C" and return before the click
        // listener and the refresher are set, so they never copy weather data into their text.
        if (isPreview) {
            this.unit = "C";
            this.locationText = "New York";
            this.conditionText = "Clear";
            this.currentTempText = androidx.activity.e_2.newBuilder("7°").append(this.unit).toString();
            this.maxTempText = androidx.activity.e_2.newBuilder("5°").append(this.unit).toString();
            this.minTempText = androidx.activity.e_2.newBuilder("2°").append(this.unit).toString();
            return;
        }
        setOnClickListener(this);
        // A Handler built with no Looper argument posts to the Looper of the constructing thread;
        // the 350 ms delay defers the first copy of weather data.
        new Handler().postDelayed(new WeatherRefresher(this), 350);
    }

    public List<String[]> getPossibleColorList() {
        // The list is built fresh on each call and chosen by the current dark-mode setting, so the
        // same palette index can map to different colours after the mode changes.
        List<String[]> possibleColorList = new LinkedList();
        if (androidx.activity.result.AppLocator.prefs().isDarkMode()) {
            possibleColorList.add(new String[]{"#01375b", "#586d69", "#ef6002", "#1affffff", "#f4a910", "#ffe14d", "#9bb0c1", "#888888"});
            possibleColorList.add(new String[]{"#004d00", "#586d69", "#973e02", "#1affffff", "#642902", "#ffe14d", "#9bb0c1", "#cccccc"});
            possibleColorList.add(new String[]{"#008080", "#80586d69", "#80ef6002", "#1affffff", "#80f4a910", "#ffe14d", "#9bb0c1", "#cccccc"});
            possibleColorList.add(new String[]{"#991f00", "#80586d69", "#80ffff66", "#1affffff", "#80ff9999", "#ff99ff", "#9bb0c1", "#000000"});
            possibleColorList.add(new String[]{"#4d0066", "#80586d69", "#80ef6002", "#1affffff", "#80f4a910", "#ffe14d", "#000000", "#9bb0c1"});
        } else {
            possibleColorList.add(new String[]{"#01375b", "#586d69", "#ef6002", "#1affffff", "#f4a910", "#ffe14d", "#9bb0c1", "#ffffff"});
            possibleColorList.add(new String[]{"#b3ffb3", "#586d69", "#ef6002", "#1affffff", "#f4a910", "#ffe14d", "#9bb0c1", "#000000"});
            possibleColorList.add(new String[]{"#b3ffff", "#586d69", "#ef6002", "#1affffff", "#f4a910", "#ffe14d", "#9bb0c1", "#000000"});
            possibleColorList.add(new String[]{"#ffc2b3", "#586d69", "#ef6002", "#1affffff", "#f4a910", "#ffe14d", "#9bb0c1", "#000000"});
            possibleColorList.add(new String[]{"#cc33ff", "#586d69", "#ef6002", "#1affffff", "#f4a910", "#ffe14d", "#9bb0c1", "#000000"});
        }
        return possibleColorList;
    }

    @Override
    public final void onItemChanged(WidgetConfig itemData) {
        // This uses the same parse and fallback as the constructor; the new colours take effect at
        // the next onDraw.
        this.colorIndex = Integer.parseInt(itemData.bgColor);
        List<String[]> cList = getPossibleColorList();
        if (cList == null || this.colorIndex < 0 || this.colorIndex >= cList.size()) {
            this.colorPalette = (String[]) cList.get(0);
        } else {
            this.colorPalette = (String[]) cList.get(this.colorIndex);
        }
    }

    @Override
    public final void onLoad() {
        // Schedules the same delayed WeatherRefresher as the constructor, on the Looper of the
        // calling thread.
        new Handler().postDelayed(new WeatherRefresher(this), 350);
    }
}
