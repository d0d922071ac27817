/*
 * Draws a digital clock tile: a three-line greeting ending in the weekday on the left half, and
 * large hour and minute digits stacked on the right half. The constructor picks a two-colour
 * scheme from the bgColor index and dark mode. updateTime then fills hourText, minuteText and
 * dayText, which onDraw only reads. Outside preview, a ViewRefresher is posted 350 ms after
 * construction and again after each onReset.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.text.TextPaint;
import android.text.format.DateFormat;
import android.view.View;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

import androidx.activity.result.AppLocator;
import app.drawer.LauncherUtils;
import app.home.LayoutUtils;
import model.WidgetConfig;
import launcher.editor.EditableIconView;
import listeners.Refreshable;

public final class DigitalClockView extends EditableIconView implements Refreshable, View.OnClickListener {
    public final Context context;

    /**
     * One fortieth of the tile width in integer pixels; all text sizes and offsets in onDraw scale
     * from it.
     */
    public final int unitSize;

    public String hourFormat;
    public String hourText = "";
    public String minuteText = "";
    public String dayText = "";

    public int colorIndex;
    /**
     * Two hex colours: [0] for the text and [1] for the tile background.
     */
    public String[] colors;

    public final Path path;
    public final TextPaint textPaint;

    public final Calendar calendar;

    public DigitalClockView(Context context, int row, int col, int span, WidgetConfig widgetConfig, boolean preview) {
        super(context, row, col, span, widgetConfig);
        this.context = context;

        // Throws NumberFormatException for a non-numeric bgColor; an index outside 0..4 falls back
        // to scheme 0 below.
        this.colorIndex = Integer.parseInt(widgetConfig.bgColor);

        unitSize = width / 40;

        path = new Path();
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

        calendar = Calendar.getInstance();

        List<String[]> colorList = getPossibleColorList();
        if (colorList == null || colorIndex < 0 || colorIndex >= colorList.size()) {
            colors = colorList.get(0);
        } else {
            colors = colorList.get(colorIndex);
        }

        // Preview views get sample texts and no click listener, so tapping them never reaches
        // onClick.
        if (preview) {
            dayText = "THURSDAY";
            hourText = "09";
            minuteText = "10";
        } else {
            setOnClickListener(this);
            new Handler()
                    .postDelayed(new ViewRefresher(this), 350);
        }
        updateTime();
    }

    public List<String[]> getPossibleColorList() {
        List<String[]> colorList = new LinkedList<String[]>();
        if (AppLocator.prefs().isDarkMode()) {
            colorList.add(new String[] {"#888888", "#0a4320"});
            colorList.add(new String[] {"#000000", "#ac0c1c"});
            colorList.add(new String[] {"#000000", "#004d4d"});
            colorList.add(new String[] {"#000000", "#303e50"});
            colorList.add(new String[] {"#444444", "#000080"});
        } else {
            colorList.add(new String[] {"#ece9e9", "#19b354"});
            colorList.add(new String[] {"#444444", "#f393a4"});
            colorList.add(new String[] {"#444444", "#4dffff"});
            colorList.add(new String[] {"#ece9e9", "#4d6480"});
            colorList.add(new String[] {"#ece9e9", "#0000cc"});
        }

        return colorList;
    }

    @Override
    public final void onItemChanged(WidgetConfig widgetConfig) {
        // Only colors changes; the texts keep their values until updateTime runs again.
        this.colorIndex = Integer.parseInt(widgetConfig.bgColor);
        List<String[]> colorList = getPossibleColorList();
        if (colorList == null || colorIndex < 0 || colorIndex >= colorList.size()) {
            colors = colorList.get(0);
        } else {
            colors = colorList.get(colorIndex);
        }
    }

    /**
     * Resets the calendar field to the current wall-clock time and formats it, following the
     * system 12/24-hour setting on every call. "HH" gives 00–23 and "hh" gives 01–12. dayText is
     * formatted by LauncherUtils from its own date.
     */
    public final void updateTime() {
        calendar.setTimeInMillis(System.currentTimeMillis());
        if (DateFormat.is24HourFormat(context)) {
            hourFormat = "HH";
        } else {
            hourFormat = "hh";
        }

        hourText = (String) DateFormat.format(hourFormat, calendar);
        minuteText = (String) DateFormat.format("mm", calendar);
        dayText = LauncherUtils.formatCurrentDate("EEEE");
    }

    @Override
    public final void onClick(View view) {
        // In edit mode the tap returns without opening alarms.
        if (com.alvaria.ioslauncher.LauncherAct.instance.getItemOption().getInEditMode()) return;
        LauncherUtils.openAlarms(this.context);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setTextOnCanvas(canvas);

        iconPaint.setColor(Color.parseColor(colors[1]));
        iconRect.set(padding, padding, innerWidth, innerHeight);
        canvas.drawRoundRect(iconRect, cornerRadius, cornerRadius, iconPaint);

        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.parseColor(colors[0]));
        textPaint.setTextAlign(Paint.Align.LEFT);
        // The greeting lines are 3 units tall and share one path that runs from 2 units in to the
        // horizontal middle, at padding + 5 units. Vertical offsets of 0, 4.5 and 9 units stack
        // them 50, 95 and 140 pixels below padding when unitSize is 10.
        textPaint.setTextSize(unitSize * 3);
        LayoutUtils.setTypefaceStyle(textPaint, 3);
        path.reset();
        path.moveTo(padding + unitSize * 2, padding + unitSize * 5);
        path.lineTo((innerWidth / 2.0f) + padding, padding + unitSize * 5);
        canvas.drawTextOnPath("HEY DEAR", path, 0, 0, textPaint);
        canvas.drawTextOnPath("TODAY IS", path, 0, unitSize * 4.5f, textPaint);
        canvas.drawTextOnPath(dayText.toUpperCase(), path, 0, unitSize * 9, textPaint);

        textPaint.setTextSize(unitSize * 7.5f);
        // Right alignment ends the digits at the path end, 2 units inside innerWidth; the hour
        // sits a quarter unit above the baseline at padding + 8 units, and the minutes sit 7 units
        // below that baseline.
        textPaint.setTextAlign(Paint.Align.RIGHT);
        path.reset();
        path.moveTo((innerWidth / 2.0f) + padding, padding + unitSize * 8);
        path.lineTo(innerWidth - unitSize * 2, padding + unitSize * 8);
        canvas.drawTextOnPath(hourText, path, 0, -unitSize / 4f, textPaint);
        canvas.drawTextOnPath(minuteText, path, 0, unitSize * 7, textPaint);

        // Called after all the text, so anything it draws lands on top.
        setRemoveIconOnCanvas(canvas);
    }

    @Override
    public final void onReset() {
        // Schedules a ViewRefresher for this view 350 ms later, as the constructor does for
        // non-preview views.
        new Handler().postDelayed(new ViewRefresher(this), 350);
    }
}
