/*
 * Draws a date tile with the month name, weekday and a large day number on a background taken from
 * a dark-mode or light-mode palette. The palette entry is chosen by the index in
 * WidgetConfig.bgColor, with entry 0 used for an index outside 0 to 4. Positions and sizes are in
 * units of one fortieth of the width. Outside preview, a tap opens the calendar app unless edit
 * mode is on, and both construction and onClear post a DateTextRefresher 350 ms later.
 */
package app.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.view.View;

import androidx.activity.result.AppLocator;
import app.drawer.LauncherUtils;
import com.alvaria.ioslauncher.LauncherAct;
import launcher.editor.EditableIconView;
import model.WidgetConfig;
import listeners.Refreshable2;

import java.util.LinkedList;
import java.util.List;

public final class DateWidget extends EditableIconView implements Refreshable2, View.OnClickListener {


    /**
     * Uses integer division; a width of 400 gives 10.
     */
    public final int unit;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();
    /**
     * Left edge of all three text lines, 7 units in; 70 px when unit is 10.
     */
    public final int xOffset;
    public String monthText = "";
    public String dayText = "";
    public String weekdayText = "";
    /**
     * Five colors indexed as described on getPossibleColorList; onDraw reads all five.
     */
    public String[] colors;
    public Context context;
    public int colorIndex;

    public DateWidget(Context context, int count, int defaultXPosition, int defaultYPosition, WidgetConfig widgetConfig, boolean inPreview) {
        super(context, count, defaultXPosition, defaultYPosition, widgetConfig);
        this.context = context;
        // bgColor must parse as an integer, because parseInt throws otherwise.
        this.colorIndex = Integer.parseInt(widgetConfig.bgColor);
        unit = width / 40;
        xOffset = unit * 7;
        List<String[]> colorList = getPossibleColorList();
        // An index of 5 or -1 takes the else branch and uses entry 0.
        if (colorList != null && colorIndex >= 0 && colorIndex < colorList.size()) {
            colors = colorList.get(colorIndex);
        } else {
            colors = colorList.get(0);
        }
        // Preview shows fixed texts and sets up no click listener and no delayed refresh.
        if (inPreview) {
            monthText = "DECEMBER";
            dayText = "15";
            weekdayText = "THURSDAY";
        } else {
            setOnClickListener(this);
            // The Handler binds to the constructing thread's Looper, so DateTextRefresher runs
            // there about 350 ms later.
            new Handler().postDelayed(new DateTextRefresher(this), 350);
        }

    }

    /**
     * Each entry is {background, day number, month, weekday, backing}. The AppLocator.prefs().isDarkMode() check picks
     * one of two five-entry sets.
     */
    public List<String[]> getPossibleColorList() {
        List<String[]> possibleColorList = new LinkedList<String[]>();
        if (AppLocator.prefs().isDarkMode()) {
            possibleColorList.add(new String[]{"#000000", "#ffffff", "#888888", "#FF0000", "#000000"});
            possibleColorList.add(new String[]{"#660033", "#888888", "#3385ff", "#FF0000", "#000000"});
            possibleColorList.add(new String[]{"#000066", "#888888", "#888888", "#FF0000", "#000000"});
            possibleColorList.add(new String[]{"#662900", "#888888", "#3385ff", "#33cc33", "#000000"});
            possibleColorList.add(new String[]{"#004d00", "#888888", "#1aff1a", "#FF0000", "#000000"});
        } else {
            possibleColorList.add(new String[]{"#ffffff", "#000000", "#888888", "#FF0000", "#000000"});
            possibleColorList.add(new String[]{"#ff99cc", "#001433", "#3385ff", "#FF0000", "#000000"});
            possibleColorList.add(new String[]{"#9999ff", "#330033", "#888888", "#FF0000", "#000000"});
            possibleColorList.add(new String[]{"#ff6600", "#2f0704", "#3385ff", "#33cc33", "#000000"});
            possibleColorList.add(new String[]{"#ccffcc", "#003300", "#1aff1a", "#FF0000", "#000000"});
        }


        return possibleColorList;
    }

    @Override
    public final void onItemChanged(WidgetConfig widgetConfig) {
        // Re-selects the palette entry with the same fallback; this method calls no invalidate
        // itself.
        colorIndex = Integer.parseInt(widgetConfig.bgColor);

        List<String[]> colorList = getPossibleColorList();
        if (colorList != null && colorIndex >= 0 && colorIndex < colorList.size()) {
            colors = colorList.get(colorIndex);
        } else {
            colors = colorList.get(0);
        }
    }

    @Override
    public final void onClear() {
        // Schedules another DateTextRefresher 350 ms later, as the constructor does.
        new Handler().postDelayed(new DateTextRefresher(this), 350);
    }

    @Override
    public final void onClick(View v) {
        // Taps in edit mode do nothing; otherwise the calendar app opens with the stored context.
        if (!LauncherAct.instance.getItemOption().getInEditMode())
            LauncherUtils.openCalendarApp(context);
    }


    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setTextOnCanvas(canvas);

        iconPaint.setColor(Color.parseColor(colors[4]));
        // innerWidth and innerHeight serve as the right and bottom edges of iconRect.
        iconRect.set(padding, padding, innerWidth, innerHeight);
        canvas.drawRoundRect(iconRect, cornerRadius, cornerRadius, iconPaint);

        //drawing background
        iconPaint.setColor(Color.parseColor(colors[0]));
        canvas.drawRoundRect(iconRect, cornerRadius, cornerRadius, iconPaint);
        //month
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor(colors[2]));
        paint.setTextSize(unit * 3.5f);
        paint.setTextAlign(Paint.Align.LEFT);
        path.reset();
        // With a unit of 10, the month runs from x 70 toward width at y 90.
        path.moveTo(xOffset, unit * 9);
        path.lineTo(width, unit * 9);
        canvas.drawTextOnPath(monthText, path, 0, 0, paint);
        //weekday
        paint.setColor(Color.parseColor(colors[3]));
        paint.setTextSize(unit * 4.5f);
        path.reset();
        // The weekday baseline is 14 units down, below the 3.5-unit month text.
        path.moveTo(xOffset, unit * 14);
        path.lineTo(width, unit * 14);
        canvas.drawTextOnPath(weekdayText, path, 0, 0, paint);
        //date
        paint.setColor(Color.parseColor(colors[1]));
        paint.setTextSize(unit * 15);
        path.reset();
        // The day path lies on the bottom edge, and the -7 unit vOffset lifts its baseline to
        // height minus 7 units; for example, 230 for a height of 300 and a unit of 10.
        path.moveTo(xOffset, height);
        path.lineTo(width, height);
        canvas.drawTextOnPath(dayText, path, 0, -unit * 7, paint);


        // Drawn last so the remove icon stays above the tile and the texts.
        setRemoveIconOnCanvas(canvas);
    }

}
