/*
 * Draws a launcher date card: a rounded background in one of five theme-dependent color pairs, the
 * weekday name in large bold capitals centered across the middle, and a smaller "month day, year"
 * line under it. The config's bgColor index picks the pair, at construction and again in
 * onItemChanged. Previews show fixed text, while live cards open the calendar app on tap outside
 * edit mode and post a TextRefresher 350 ms after construction and after each onClear.
 */
package app.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.View;

import com.alvaria.ioslauncher.LauncherAct;

import app.drawer.LauncherUtils;
import listeners.Refreshable2;
import launcher.editor.EditableIconView;
import model.WidgetConfig;

import java.util.LinkedList;
import java.util.List;
import app.home.LayoutUtils;

public final class DateCardView extends EditableIconView implements Refreshable2, View.OnClickListener {
    public final Context context;
    /**
     * One fortieth of the view width, the unit for text sizes and offsets; a width of 400 gives
     * 10, so the weekday is drawn at 55 px and the date line at 25 px, 50 px lower.
     */
    public final int sizeUnit;
    /**
     * Two hex strings for Color.parseColor: [0] the background, [1] the text.
     */
    public String[] colorPair;
    public int colorIndex;

    public final Path textPath;
    public final Paint textPaint;
    /**
     * These start empty so onDraw can uppercase and concatenate them before any real values are
     * set.
     */
    public String monthName = "";
    public String dayNumber = "";
    public String weekdayName = "";
    public String yearText = "";

    public DateCardView(Context context, int row, int col, int widgetIndex, WidgetConfig config, boolean isPreview) {
        super(context, row, col, widgetIndex, config);
        this.context = context;
        this.colorIndex = Integer.parseInt(config.bgColor);
        this.sizeUnit = this.width / 40;
        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.textPath = new Path();
        List<String[]> colors = getPossibleColorList();
        // An index outside the list, such as bgColor "7" against five pairs, falls back to pair 0;
        // a non-numeric bgColor makes parseInt throw instead.
        if (colors != null && colorIndex >= 0 && colorIndex < colors.size()) {
            colorPair = colors.get(colorIndex);
        } else {
            colorPair = colors.get(0);
        }
        if (isPreview) {
            monthName = "DECEMBER";
            dayNumber = "15";
            weekdayName = "THURSDAY";
            yearText = "2021";
        } else {
            setOnClickListener(this);
            // Handler() binds to the constructing thread's Looper, so the refresher runs there 350
            // ms later; the invalidate below draws with whatever strings are present now.
            new Handler().postDelayed(new TextRefresher(this), 350);
            invalidate();
        }
    }

    @Override
    public void onClear() {
        new Handler().postDelayed(new TextRefresher(this), 350);
    }

    @Override
    public void onItemChanged(WidgetConfig config) {
        // Only colorPair changes here, and onDraw reads it on every pass, so the new colors appear
        // on the next draw.
        colorIndex = Integer.parseInt(config.bgColor);
        List<String[]> colors = getPossibleColorList();
        if (colors != null && colorIndex >= 0 && colorIndex < colors.size()) {
            colorPair = colors.get(colorIndex);
        } else {
            colorPair = colors.get(0);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored while the launcher is in edit mode, so the card can be edited without
        // opening the calendar app.
        if (!LauncherAct.instance.getItemOption().getInEditMode()) {
            LauncherUtils.openCalendarApp(context);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setTextOnCanvas(canvas);
        // The background goes after super.onDraw and setTextOnCanvas, and setRemoveIconOnCanvas
        // comes last, so whatever it draws lies above the card.
        iconPaint.setColor(Color.parseColor(colorPair[0]));
        iconRect.set(padding, padding, innerWidth, innerHeight);
        canvas.drawRoundRect(iconRect, cornerRadius, cornerRadius, iconPaint);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.parseColor(colorPair[1]));
        textPaint.setTextSize(sizeUnit * 5.5f);
        textPaint.setTextAlign(Paint.Align.CENTER);
        LayoutUtils.setTypefaceStyle(textPaint, Typeface.BOLD);
        textPath.reset();
        // A horizontal path through the vertical middle, inset by padding on both sides; with
        // center alignment both strings are centered on it, the second pushed down by the vOffset.
        textPath.moveTo(padding, height / 2f);
        textPath.lineTo(width - padding, height / 2f);
        canvas.drawTextOnPath(weekdayName.toUpperCase(), textPath, 0, 0, textPaint);
        textPaint.setTextSize(sizeUnit * 2.5f);
        canvas.drawTextOnPath(monthName + " " + dayNumber + ", " + yearText, textPath, 0, sizeUnit * 5, textPaint);
        setRemoveIconOnCanvas(canvas);
    }

    /**
     * Builds a new list on each call from the dark-mode preference, five pairs per theme in the
     * same order, so a stored index keeps its position when the theme changes.
     */
    public List<String[]> getPossibleColorList() {
        List<String[]> colors = new LinkedList<String[]>();
        if (androidx.activity.result.AppLocator.prefs().isDarkMode()) {
            colors.add(new String[]{"#666666", "#ff9400"});
            colors.add(new String[]{"#0e7334", "#ff0000"});
            colors.add(new String[]{"#163057", "#ffffff"});
            colors.add(new String[]{"#454501", "#888888"});
            colors.add(new String[]{"#015701", "#ffffff"});
        } else {
            colors.add(new String[]{"#cccccc", "#ff9400"});
            colors.add(new String[]{"#20df69", "#ff0000"});
            colors.add(new String[]{"#66a3ff", "#ffffff"});
            colors.add(new String[]{"#e6e600", "#888888"});
            colors.add(new String[]{"#00ff00", "#ff3300"});
        }
        return colors;
    }
}
