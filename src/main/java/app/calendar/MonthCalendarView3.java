/*
 * Draws a launcher month-calendar widget: a rounded background in a chosen colour scheme, the
 * month name, a Monday-first grid of day numbers with today's number boxed, and a large day name
 * and date on the left. The constructor sizes everything from innerWidth and innerHeight and picks
 * a scheme by the numeric index stored in the config's bgColor, which onItemChanged picks again.
 * onDraw rebuilds the grid from the shared calendar on every pass and reuses the paints and path
 * fields, so paint state set in one pass carries into the next. Outside preview, taps open the
 * calendar app unless the launcher is editing, and a DayRefreshTask is posted 350 ms after
 * construction and after each onClear.
 */
package app.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.activity.result.AppLocator;
import app.drawer.LauncherUtils;
import com.alvaria.ioslauncher.LauncherAct;
import launcher.editor.EditableIconView;
import model.WidgetConfig;
import listeners.Refreshable2;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import app.home.LayoutUtils;

/**
 * Layout sizes are fixed in the constructor, while originX, cells, cellIndex, firstWeekdayIndex,
 * daysInMonth and the calendar's date are rewritten on every onDraw.
 */
public final class MonthCalendarView3 extends EditableIconView implements Refreshable2, View.OnClickListener {

    public int cellWidth;
    public int cellHeight;
    public Paint textPaint;
    public Paint fillPaint;
    public Date now;
    public int originX;
    public int originY;
    public int gap;
    public Calendar calendar;
    public DateFormat dayFormat;
    public SimpleDateFormat weekdayFormat;
    public String today;
    public Path path;
    public DateFormat dayOfMonthFormat;
    public int daysInMonth;
    /**
     * After each onDraw this holds 38 two-character strings: blank "  " padding before and after
     * the month, and day numbers padded to width two, e.g. " 7" and "23".
     */
    public ArrayList cells;
    public int cellIndex;
    public int firstWeekdayIndex;
    /**
     * Three colours: [0] is the background and today's number, [1] is loaded into iconPaint, and
     * [2] is the text and today's box.
     */
    public String[] colorScheme;
    /**
     * These start empty for a live widget and are drawn as they are; preview mode fills them with
     * sample text.
     */
    public String monthName = "";
    public String dayName = "";
    public String dateNumber = "";
    public int colorIndex;
    public final CornerPathEffect cornerEffect;
    public Context context;

    public MonthCalendarView3(Context context, int x, int y, int size, WidgetConfig widgetConfig, boolean isPreview) {
        super(context, x, y, size, widgetConfig);
        this.context = context;
        // bgColor carries a scheme index, not a colour; a non-numeric value makes parseInt throw
        // NumberFormatException.
        colorIndex = Integer.parseInt(widgetConfig.bgColor);
        // Sizes scale with the inner area: innerWidth 300 gives gap 10 and cellWidth 37, and
        // originY, 32% down, is the baseline of the first grid row.
        gap = (int) (innerWidth / 30.0F);
        cellWidth = (int) (innerWidth / 8.0F);
        cellHeight = (int) (innerHeight / 8.0F);
        originY = (int) (innerHeight * 3.2 / 10.0);
        // Rounds the corners of today's highlight box.
        cornerEffect = new CornerPathEffect(padding / 4.0F);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        now = new Date();
        calendar = Calendar.getInstance();
        dayFormat = new SimpleDateFormat("d", Locale.ENGLISH);
        weekdayFormat = new SimpleDateFormat("EEE", Locale.ENGLISH);
        // Day of month without a leading zero, e.g. "5"; drawDayCell compares trimmed cells
        // against it, so the highlighted day is fixed when the view is built.
        today = dayFormat.format(calendar.getTime());
        path = new Path();
        dayOfMonthFormat = new SimpleDateFormat("dd", Locale.ENGLISH);
        cells = new ArrayList();

        List<String[]> possibleColorList = getPossibleColorList();
        // Indexes outside 0..4 fall back to the first scheme, e.g. a stored 7 gives scheme 0.
        if (possibleColorList == null || colorIndex < 0 || colorIndex >= possibleColorList.size())
            colorScheme = possibleColorList.get(0);
        else
            colorScheme = possibleColorList.get(colorIndex);

        // Preview shows fixed sample text with day 17 highlighted and registers no click listener
        // or refresh task.
        if (isPreview) {
            dayName = "MON";
            dateNumber = "17";
            today = "17";
            monthName = "JANUARY";
        } else {
            setOnClickListener(this);
            new Handler().postDelayed(new DayRefreshTask(this), 350);
        }
    }

    /**
     * Returns five schemes from one of two lists chosen by the dark-mode preference; positions
     * match across both lists, so a stored index keeps its slot when the mode changes. Some third
     * entries use #AARRGGBB with alpha, which Color.parseColor accepts.
     */
    public List<String[]> getPossibleColorList() {
        LinkedList<String[]> arrayList = new LinkedList<>();
        if (AppLocator.prefs().isDarkMode()) {
            arrayList.add(new String[]{"#8c264c", "#000000", "#888888"});
            arrayList.add(new String[]{"#014743", "#000000", "#ffffff"});
            arrayList.add(new String[]{"#303f50", "#000000", "#80ff0000"});
            arrayList.add(new String[]{"#000066", "#000000", "#80ffff00"});
            arrayList.add(new String[]{"#0a4320", "#000000", "#888888"});
            return arrayList;
        }
        arrayList.add(new String[]{"#dc7ea1", "#000000", "#444444"});
        arrayList.add(new String[]{"#02a89e", "#000000", "#ffffff"});
        arrayList.add(new String[]{"#afbecf", "#000000", "#ff0000"});
        arrayList.add(new String[]{"#8080ff", "#000000", "#ffff00"});
        arrayList.add(new String[]{"#8fefb4", "#000000", "#0099ff"});
        return arrayList;
    }

    /**
     * Re-reads the scheme index when the widget's config changes, with the same out-of-range
     * fallback as the constructor.
     */
    @Override
    public final void onItemChanged(WidgetConfig iconData) {
        colorIndex = Integer.parseInt(iconData.bgColor);
        List<String[]> possibleColorList = getPossibleColorList();
        if (possibleColorList == null || colorIndex < 0 || colorIndex >= possibleColorList.size())
            colorScheme = possibleColorList.get(0);
        else
            colorScheme = possibleColorList.get(colorIndex);
    }

    /**
     * Draws one grid cell with its text right-aligned to x at baseline y. Cells are padded (" 5"),
     * so trimming makes them comparable with today ("5"); blank cells trim to "" and never match a
     * date.
     */
    public final void drawDayCell(Canvas canvas, String dayString, int x, int y, Paint fontPaint) {
        if (today.equalsIgnoreCase(dayString.trim())) {
            fillPaint.setColor(Color.parseColor(colorScheme[2]));
            fillPaint.setPathEffect(cornerEffect);
            // The box runs from innerWidth/25 + gap/2 left of x to gap/4 right of it, and from
            // innerWidth/25 above the baseline to gap/2 below; with innerWidth 300 and gap 10 that
            // is x-17 to x+2.5 and y-12 to y+5.
            canvas.drawRect(x - (innerWidth / 25.0F) - gap / 2.0F, y - (innerWidth / 25.0F), x + gap / 4.0F, y + gap / 2.0F, fillPaint);
            // Clearing the path effect keeps the rounded corners off the text drawn next with this
            // same paint.
            fillPaint.setPathEffect(null);
            fillPaint.setStyle(Paint.Style.FILL);
            // Matches the grid's text size, so the highlighted number lines up with its
            // neighbours.
            fillPaint.setTextSize(innerWidth / 25.0F);
            fillPaint.setColor(Color.parseColor(colorScheme[1]));
            fillPaint.setTextAlign(Paint.Align.RIGHT);
            fillPaint.setColor(Color.parseColor(colorScheme[0]));
            canvas.drawText(dayString, x, y, fillPaint);
        } else {
            // Every other cell uses the caller's paint unchanged.
            canvas.drawText(dayString, x, y, fontPaint);
        }
    }

    @Override
    public final void onClick(View view) {
        // Taps open the calendar app only while the launcher is not in edit mode.
        if (!LauncherAct.instance.getItemOption().getInEditMode()) {
            LauncherUtils.openCalendarApp(context);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // The background, month name, grid and side text are drawn after these calls, in that
        // order, each over the previous.
        super.onDraw(canvas);

        setTextOnCanvas(canvas);

        // background color
        iconPaint.setColor(Color.parseColor(colorScheme[0]));
        // The background fills the area from padding to innerWidth and innerHeight with
        // cornerRadius corners in scheme colour [0].
        iconRect.set(padding, padding, innerWidth, innerHeight);
        canvas.drawRoundRect(iconRect, cornerRadius, cornerRadius, iconPaint);
        iconPaint.setColor(Color.parseColor(colorScheme[1]));
        iconRect.set(padding + gap / 2.0F, padding + gap / 2.0F, innerWidth - gap / 2.0F, innerHeight - gap / 2.0F);

        // Draw month name
        fillPaint.setTextSize(innerWidth / 10.0F);
        // textPaint is shared by the month name, the grid and the day name, so each section sets
        // its size and alignment before drawing.
        textPaint.setColor(Color.parseColor(colorScheme[2]));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(innerWidth / 25.0F);
        textPaint.setTextAlign(Paint.Align.RIGHT);

        // The month name is right-aligned on a horizontal line a quarter of the way down, ending
        // 2*gap from the inner right edge; the negative vOffset lifts it gap/3 above that line.
        path.reset();
        path.moveTo(0, (innerHeight / 4.0F));
        path.lineTo(innerWidth - (gap * 2), (innerHeight / 4.0F));
        canvas.drawTextOnPath(monthName, path, 0, -gap / 3.0F, textPaint);

        // Draw days
        originX = (int) ((innerWidth / 2.0F) - (gap * 2));

        calendar.set(Calendar.DATE, 1);
        Date time = calendar.getTime();
        String monthFirstDay = weekdayFormat.format(time);
        // This is the Monday-first column, 1..7, of day 1. With Locale.ENGLISH, "EEE" yields one
        // of the seven names tested, so 3 remains only if none match.
        firstWeekdayIndex = 3;//here 3 is default value
        Log.d("monthFirstDay", "monthFirstDay:- " + monthFirstDay);
        if (monthFirstDay.equals("Mon")) {
            firstWeekdayIndex = 1;
        } else if (monthFirstDay.equals("Tue")) {
            firstWeekdayIndex = 2;
        } else if (monthFirstDay.equals("Wed")) {
            firstWeekdayIndex = 3;
        } else if (monthFirstDay.equals("Thu")) {
            firstWeekdayIndex = 4;
        } else if (monthFirstDay.equals("Fri")) {
            firstWeekdayIndex = 5;
        } else if (monthFirstDay.equals("Sat")) {
            firstWeekdayIndex = 6;
        } else if (monthFirstDay.equals("Sun")) {
            firstWeekdayIndex = 7;
        }

        // Finds the month's last day through getActualMaximum, formats it as "dd" and parses it
        // back, giving 28 to 31.
        calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));
        Date time1 = calendar.getTime();
        daysInMonth = Integer.parseInt(dayOfMonthFormat.format(time1));
        // The list and write position restart empty on each draw, so cells never grow across
        // frames.
        cells.clear();
        cellIndex = 0;
        // Adds firstWeekdayIndex - 1 leading blanks, e.g. a month starting Thursday gets 3 blanks
        // and day 1 in column 4.
        for (int i = 1; i < firstWeekdayIndex; i++) {
            cells.add(cellIndex, "  ");
            cellIndex++;
        }
        for (int i = 1; i <= daysInMonth; i++) {
            // Days 1 to 9 get a leading space, so every cell is two characters wide and right
            // alignment keeps the digits in columns.
            if (i > 0 && i < 10)
                cells.add(cellIndex, (" " + i));
            else
                cells.add(cellIndex, String.valueOf(i));
            cellIndex++;
        }
        // Pads the list to exactly 38 entries. At most 6 blanks plus 31 days makes 37, so at least
        // one blank is always added and the fixed reads below stay in range.
        for (int i = cellIndex; i < 38; i++) {
            cells.add(cellIndex, "  ");
            cellIndex++;
        }

        //here draw the days depending on today's date
        drawDayCell(canvas, (String) cells.get(0), originX, originY, textPaint);
        // Columns step 0.65*cellWidth and rows step cellHeight; with cellWidth 37 the step is
        // 24.05, truncated to offsets 0, 24, 48, 72, 96, 120 and 144.
        drawDayCell(canvas, (String) cells.get(1), (int) (originX + (cellWidth * 0.65f)), originY, textPaint);
        drawDayCell(canvas, (String) cells.get(2), (int) (originX + (cellWidth * 1.3f)), originY, textPaint);
        drawDayCell(canvas, (String) cells.get(3), (int) (originX + (cellWidth * 1.95f)), originY, textPaint);
        drawDayCell(canvas, (String) cells.get(4), (int) (originX + (cellWidth * 2.6f)), originY, textPaint);
        drawDayCell(canvas, (String) cells.get(5), (int) (originX + (cellWidth * 3.25f)), originY, textPaint);
        drawDayCell(canvas, (String) cells.get(6), (int) (originX + (cellWidth * 3.9f)), originY, textPaint);

        // The second row holds indices 7 to 13, one cellHeight below the first.
        drawDayCell(canvas, (String) cells.get(7), originX, originY + cellHeight, textPaint);
        drawDayCell(canvas, (String) cells.get(8), (int) (originX + (cellWidth * 0.65f)), originY + cellHeight, textPaint);
        drawDayCell(canvas, (String) cells.get(9), (int) (originX + (cellWidth * 1.3f)), originY + cellHeight, textPaint);
        drawDayCell(canvas, (String) cells.get(10), (int) (originX + (cellWidth * 1.95f)), originY + cellHeight, textPaint);
        drawDayCell(canvas, (String) cells.get(11), (int) (originX + (cellWidth * 2.6f)), originY + cellHeight, textPaint);
        drawDayCell(canvas, (String) cells.get(12), (int) (originX + (cellWidth * 3.25f)), originY + cellHeight, textPaint);
        drawDayCell(canvas, (String) cells.get(13), (int) (originX + (cellWidth * 3.9f)), originY + cellHeight, textPaint);

        drawDayCell(canvas, (String) cells.get(14), originX, originY + (cellHeight * 2), textPaint);
        drawDayCell(canvas, (String) cells.get(15), (int) (originX + (cellWidth * 0.65f)), originY + (cellHeight * 2), textPaint);
        drawDayCell(canvas, (String) cells.get(16), (int) (originX + (cellWidth * 1.3f)), originY + (cellHeight * 2), textPaint);
        drawDayCell(canvas, (String) cells.get(17), (int) (originX + (cellWidth * 1.95f)), originY + (cellHeight * 2), textPaint);
        drawDayCell(canvas, (String) cells.get(18), (int) (originX + (cellWidth * 2.6f)), originY + (cellHeight * 2), textPaint);
        drawDayCell(canvas, (String) cells.get(19), (int) (originX + (cellWidth * 3.25f)), originY + (cellHeight * 2), textPaint);
        drawDayCell(canvas, (String) cells.get(20), (int) (originX + (cellWidth * 3.9f)), originY + (cellHeight * 2), textPaint);

        drawDayCell(canvas, (String) cells.get(21), originX, originY + (cellHeight * 3), textPaint);
        drawDayCell(canvas, (String) cells.get(22), (int) (originX + (cellWidth * 0.65f)), originY + (cellHeight * 3), textPaint);
        drawDayCell(canvas, (String) cells.get(23), (int) (originX + (cellWidth * 1.3f)), originY + (cellHeight * 3), textPaint);
        drawDayCell(canvas, (String) cells.get(24), (int) (originX + (cellWidth * 1.95f)), originY + (cellHeight * 3), textPaint);
        drawDayCell(canvas, (String) cells.get(25), (int) (originX + (cellWidth * 2.6f)), originY + (cellHeight * 3), textPaint);
        drawDayCell(canvas, (String) cells.get(26), (int) (originX + (cellWidth * 3.25f)), originY + (cellHeight * 3), textPaint);
        drawDayCell(canvas, (String) cells.get(27), (int) (originX + (cellWidth * 3.9f)), originY + (cellHeight * 3), textPaint);

        drawDayCell(canvas, (String) cells.get(28), originX, originY + (cellHeight * 4), textPaint);
        drawDayCell(canvas, (String) cells.get(29), (int) (originX + (cellWidth * 0.65f)), originY + (cellHeight * 4), textPaint);
        drawDayCell(canvas, (String) cells.get(30), (int) (originX + (cellWidth * 1.3f)), originY + (cellHeight * 4), textPaint);
        drawDayCell(canvas, (String) cells.get(31), (int) (originX + (cellWidth * 1.95f)), originY + (cellHeight * 4), textPaint);
        drawDayCell(canvas, (String) cells.get(32), (int) (originX + (cellWidth * 2.6f)), originY + (cellHeight * 4), textPaint);
        drawDayCell(canvas, (String) cells.get(33), (int) (originX + (cellWidth * 3.25f)), originY + (cellHeight * 4), textPaint);
        drawDayCell(canvas, (String) cells.get(34), (int) (originX + (cellWidth * 3.9f)), originY + (cellHeight * 4), textPaint);

        drawDayCell(canvas, (String) cells.get(35), originX, originY + (cellHeight * 5), textPaint);
        // The sixth row draws only indices 35 to 37. The latest day lands at index 36, when a
        // 31-day month starts on Sunday, so every day is drawn.
        drawDayCell(canvas, (String) cells.get(36), (int) (originX + (cellWidth * 0.65f)), originY + (cellHeight * 5), textPaint);
        drawDayCell(canvas, (String) cells.get(37), (int) (originX + (cellWidth * 1.3f)), originY + (cellHeight * 5), textPaint);

        // Draw day name
        textPaint.setTextSize(innerWidth / 8.0F);
        // The day name is centred on a line at mid-height running from 2*gap to innerWidth/2 -
        // 4*gap, in the left half of the widget.
        textPaint.setTextAlign(Paint.Align.CENTER);
        path.reset();
        path.moveTo(gap * 2, (innerHeight / 2.0F));
        path.lineTo((innerWidth / 2.0F) - (gap * 4), (innerHeight / 2.0F));
        canvas.drawTextOnPath(dayName, path, 0, 0, textPaint);
        LayoutUtils.setTypefaceStyle(textPaint, 1);
        textPaint.setTextSize(innerWidth / 6.0F);
        // The date number uses the same path at the larger size innerWidth/6, with a positive
        // vOffset that places it 5*gap below the day name.
        canvas.drawTextOnPath(dateNumber, path, 0, 5 * gap, textPaint);
        textPaint.setTypeface(Typeface.create(textPaint.getTypeface(), Typeface.NORMAL)); // Remove the bold property

        // remove
        setRemoveIconOnCanvas(canvas);
    }

    @Override
    public final void onClear() {
        // Schedules another DayRefreshTask with this view after 350 ms, the same call the
        // constructor makes for live widgets.
        new Handler().postDelayed(new DayRefreshTask(this), 350);
    }
}
