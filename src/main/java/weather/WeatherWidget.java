/*
 * Draws a launcher widget card: the city, current temperature, condition and high/low text with a
 * cloud icon at the top, then a row of cloud icons with five day labels and values beneath. The
 * card is a rectangular path with rounded corners, filled from a vertical gradient. The palette
 * entry comes from the dark-mode flag and an index parsed from config.bgColor, and onItemChanged
 * redoes that choice and swaps the gradient into backgroundPaint. Preview mode fills fixed sample
 * strings and takes no clicks. Otherwise a WeatherUpdater is posted after 350 ms, again on each
 * onLoad, and a tap opens the weather panel unless the launcher is in edit mode.
 */
package weather;

import android.content.Context;
import android.content.res.Resources;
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

import androidx.activity.result.AppLocator;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;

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

public final class WeatherWidget extends EditableIconView

        implements Refreshable5, View.OnClickListener {

    /**
     * Computed as width / 40 with integer division; every position in onDraw is a multiple of it,
     * so a width of 400 gives 10 px per unit.
     */
    public final int unitSize;
    /**
     * Two units; used as the city text size, the left start of the icon row and the inset of the
     * right-aligned text.
     */
    public final int margin;

    /**
     * A single drawable is reused for the top icon and every row icon; its bounds are moved before
     * each draw.
     */
    public Drawable iconDrawable;

    public final Paint textPaint;
    public final Path path;
    /**
     * Applied to backgroundPaint so that the square corners of the card path are rounded with
     * cornerRadius.
     */
    public final CornerPathEffect pathEffect;

    public String currentTemp;
    public String highTemp;
    public String lowTemp;
    public String condition;
    public String unit;
    public int colorIndex;
    /**
     * Index 0 is the text and icon colour, and 1 and 2 are the gradient's top and bottom colours.
     */
    public String[] colors;

    public String city;
    public String mondayLabel;
    public String tuesdayLabel;
    public String wednesdayLabel;
    public String thursdayLabel;
    public String fridayLabel;
    public String mondayRange;
    public String tuesdayRange;
    public String wednesdayRange;
    public String thursdayRange;
    public String fridayRange;
    /**
     * Its shader is the gradient, and the shader supplies the card's fill colours.
     */
    public final Paint backgroundPaint;
    public LinearGradient gradient;

    public final PrefsStore prefs;
    /** The day 1 to day 5 averages of the stored min and max, set by WeatherUpdater. */
    public int width2, height2, left, top, right;

    public WeatherWidget(Context ctx, int x, int y, int size, WidgetConfig config, boolean preview) {
        super(ctx, x, y, size, config);

        city = "";
        lowTemp = "";
        highTemp = "";
        condition = "";
        unit = "";
        currentTemp = "";

        mondayLabel = "";
        tuesdayLabel = "";
        wednesdayLabel = "";
        thursdayLabel = "";
        fridayLabel = "";
        mondayRange = "";
        tuesdayRange = "";
        wednesdayRange = "";
        thursdayRange = "";
        fridayRange = "";

        String clr = config.bgColor;
        // Integer.parseInt throws NumberFormatException if bgColor is not a whole number.
        colorIndex = Integer.parseInt(clr);
        unitSize = width / 40;

        margin = 2 * unitSize;
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();

        pathEffect = new CornerPathEffect(cornerRadius);

        prefs = AppLocator.prefs();

        Resources res = ctx.getResources();
        iconDrawable = ResourcesCompat.getDrawable(res, R.drawable.ic_cloud_white, null);

        List<String[]> colorList = getPossibleColorList();
        // An index outside 0 to size - 1 falls back to entry 0.
        if (colorList != null && colorIndex >= 0 && colorIndex < colorList.size()) {
            colors = colorList.get(colorIndex);
        } else {
            colors = colorList.get(0);
        }

        gradient = new LinearGradient(0,0,0,height, new int[] {
                Color.parseColor(colors[1]), Color.parseColor(colors[2])
        },null, Shader.TileMode.CLAMP);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setDither(true);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setShader(gradient);

        if (preview) {
            city = "New York";
            condition = "Clear";
            unit = "C";
            currentTemp = 7 + "°" + unit;
            highTemp = 5 + "°" + unit;
            lowTemp = 2 + "°" + unit;

            mondayLabel = "Mon";
            tuesdayLabel = "Tue";
            wednesdayLabel = "Wed";
            thursdayLabel = "Thu";
            fridayLabel = "Fri";

            // The preview ranges are written as low-high pairs, such as "2-8°C".
            mondayRange = 2 + "-" + 8 + "°" + unit;
            tuesdayRange = 5 + "-" + 10 + "°" + unit;
            wednesdayRange = 11 + "-" + 16 + "°" + unit;
            thursdayRange = 4 + "-" + 9 + "°" + unit;
            fridayRange = 7 + "-" + 15 + "°" + unit;

        } else {
            Handler ht = new Handler();
            // Until this runs, every text field is an empty string, so only the card and icons
            // appear.
            ht.postDelayed(new WeatherUpdater(this), 350);
            setOnClickListener(this);
        }
    }

    /**
     * Builds a new list on each call from the current dark-mode flag; the entries are three
     * colours, unlike the compact widget's four.
     */
    public List<String[]> getPossibleColorList() {
        LinkedList<String[]> colorList = new LinkedList<>();

        if (AppLocator.prefs().isDarkMode()) {
            colorList.add(new String[]{"#ffffff", "#1B81B1", "#0d2f3f"});
            colorList.add(new String[]{"#ffffff", "#159d47", "#062d14"});
            colorList.add(new String[]{"#000000", "#e6e600", "#4d4d00"});
            colorList.add(new String[]{"#ffffff", "#ff3300", "#4d0f00"});
            // An eight-digit entry is parsed by Color.parseColor as #AARRGGBB, so its fill
            // includes transparency.
            colorList.add(new String[]{"#222222", "#B3375d82", "#B3375d82"});
        } else {
            colorList.add(new String[]{"#ffffff", "#1B81B1", "#5A9FC5"});
            colorList.add(new String[]{"#ffffff", "#e6ffe6", "#20df69"});
            colorList.add(new String[]{"#000000", "#ccffcc", "#e6e600"});
            colorList.add(new String[]{"#ffffff", "#ffc2b3", "#ff3300" });
            colorList.add(new String[]{"#ffffff", "#B3375d82", "#B3375d82"});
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

        // backgroundPaint holds the old shader object, so the new gradient must be set on it here
        // for the change to show.
        backgroundPaint.setShader(gradient);
    }

    @Override
    public final void onClick(View view) {
        // Taps are ignored while the launcher is in edit mode.
        if (!LauncherAct.instance.getItemOption().getInEditMode()) {
            LauncherUtils.showPanel(new WeatherFragment().createContentView(), "WEATHER");
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setTextOnCanvas(canvas);

        iconRect.set(padding, padding, innerWidth, innerHeight);

        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(Color.parseColor(colors[0]));
        backgroundPaint.setPathEffect(pathEffect);

        // Traces the inner rectangle; pathEffect turns each corner into an arc when the path is
        // drawn.
        path.reset();
        path.moveTo(padding, padding);
        path.lineTo(innerWidth, padding);
        path.lineTo(innerWidth, innerHeight);
        path.lineTo(padding, innerHeight);
        path.lineTo(padding, padding);
        path.close();
        canvas.drawPath(path, backgroundPaint);

            /* Draw top text */
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(margin);
        textPaint.setColor(Color.parseColor(colors[0]));
        textPaint.setTextAlign(Paint.Align.LEFT);

        // The city is drawn with text size margin at baseline 5u; the current temperature reuses
        // this path with an offset of 4u, so its baseline is 9u.
        path.reset();
        path.moveTo(3.5f * unitSize, 5 * unitSize);
        path.lineTo(innerWidth, 5 * unitSize);
        canvas.drawTextOnPath(city, path, 0, 0, textPaint);

        textPaint.measureText(city);
        textPaint.setTextSize(4 * unitSize);
        canvas.drawTextOnPath(currentTemp, path, 0, 4 * unitSize, textPaint);

        textPaint.setTextAlign(Paint.Align.RIGHT);

        // Right-aligned text ends at innerWidth - margin; with the offsets, the condition baseline
        // is 6.5u and the H/L baseline is 9u.
        path.reset();
        path.moveTo(margin, 4 * unitSize);
        path.lineTo(innerWidth - margin, 4 * unitSize);
        textPaint.setTextSize(3 * unitSize / 2f);
        canvas.drawTextOnPath(condition, path, 0, 2.5f * unitSize, textPaint);
        canvas.drawTextOnPath("H:" + highTemp + " L:" + lowTemp, path, 0, 5 * unitSize, textPaint);

        // Draw weather icon
        if (iconDrawable != null) {
            // The icon spans innerWidth - 6u to innerWidth - 2u across and 1.5u to 5u down; with
            // unitSize 10, that is 40 by 35 px.
            iconDrawable.setBounds((int) (innerWidth) - 6 * unitSize, (int) (1.5f * unitSize), (int) (innerWidth) - margin, 5 * unitSize);
            Drawable wrappedDrawable = DrawableCompat.wrap(iconDrawable);
            DrawableCompat.setTint(wrappedDrawable, Color.parseColor(colors[0]));
            iconDrawable.draw(canvas);
        }

        // Steps 8u from 2u while pos stays within width; with a width of 400 (unitSize 10), pos is
        // 20, 100, 180, 260 and 340, giving five icons.
        for (int pos = margin; pos <= width; pos += 8 * unitSize) {
            if (iconDrawable != null) {
                // Each row icon is 5u square between y = 9u and 14u, so its centre lies 2.5u past
                // pos.
                iconDrawable.setBounds(pos, 9 * unitSize, pos + 5 * unitSize, 14 * unitSize);
                Drawable wrappedDrawable = DrawableCompat.wrap(iconDrawable);
                DrawableCompat.setTint(wrappedDrawable, Color.parseColor(colors[0]));
                iconDrawable.draw(canvas);
            }
        }


            /* Draw bottom text */
        textPaint.setStyle(Paint.Style.FILL);
        // Centre alignment places each string at its path's midpoint, so the label and value for a
        // day share one centre column.
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(3 * unitSize / 2f);
        textPaint.setStrokeWidth(3 * unitSize);

        path.reset();
        path.moveTo(2 * unitSize, 15 * unitSize);
        path.lineTo(7 * unitSize, 15 * unitSize);
        // Labels sit at y = 15u and values at 17u; the first column centres at 4.5u, under the
        // first row icon whose centre is 2u + 2.5u.
        canvas.drawTextOnPath(mondayLabel, path, 0, 0, textPaint);

        path.reset();
        path.moveTo(1 * unitSize, 17 * unitSize);
        path.lineTo(8 * unitSize, 17 * unitSize);
        canvas.drawTextOnPath(mondayRange, path, 0, 0, textPaint);

        path.reset();
        path.moveTo(9.5f * unitSize, 15 * unitSize);
        path.lineTo(15.5f * unitSize, 15 * unitSize);
        // The second column centres at 12.5u, matching the icon at 10u + 2.5u.
        canvas.drawTextOnPath(tuesdayLabel, path, 0, 0, textPaint);

        path.reset();
        path.moveTo(8.5f* unitSize, 17 * unitSize);
        path.lineTo(16.5f * unitSize, 17 * unitSize);
        canvas.drawTextOnPath(tuesdayRange, path, 0, 0, textPaint);

        path.reset();
        path.moveTo(18 * unitSize, 15 * unitSize);
        path.lineTo(23.5f * unitSize, 15 * unitSize);
        // The Wednesday label centres at 20.75u, while its icon centres at 20.5u.
        canvas.drawTextOnPath(wednesdayLabel, path, 0, 0, textPaint);

        path.reset();
        path.moveTo(17 * unitSize, 17 * unitSize);
        path.lineTo(24.5f * unitSize, 17 * unitSize);
        canvas.drawTextOnPath(wednesdayRange, path, 0, 0, textPaint);

        path.reset();
        path.moveTo(26 * unitSize, 15 * unitSize);
        path.lineTo(31 * unitSize, 15 * unitSize);
        // The Thursday column centres at 28.5u, matching the icon that starts at 26u.
        canvas.drawTextOnPath(thursdayLabel, path, 0, 0, textPaint);

        path.reset();
        path.moveTo(25 * unitSize, 17 * unitSize);
        path.lineTo(32 * unitSize, 17 * unitSize);
        canvas.drawTextOnPath(thursdayRange, path, 0, 0, textPaint);

        path.reset();
        path.moveTo(34.2f * unitSize, 15 * unitSize);
        path.lineTo(39.2f * unitSize, 15 * unitSize);
        // The Friday label and value centre at 36.7u, slightly right of the last icon's 36.5u.
        canvas.drawTextOnPath(fridayLabel, path, 0, 0, textPaint);

        path.reset();
        path.moveTo(33.2f * unitSize, 17 * unitSize);
        path.lineTo(40.2f * unitSize, 17 * unitSize);
        canvas.drawTextOnPath(fridayRange, path, 0, 0, textPaint);

        invalidate();
        // Drawn last so the remove icon lies over all of the content.
        setRemoveIconOnCanvas(canvas);
    }

    @Override
    public final void onLoad() {
        Handler ht = new Handler();
        // Repeats the constructor's delayed WeatherUpdater post so the fields are refreshed on
        // load.
        ht.postDelayed(new WeatherUpdater(this), 350);
    }
}
