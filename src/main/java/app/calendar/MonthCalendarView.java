/*
 * Draws a launcher month-calendar widget: a rounded background, the year and month name along a
 * header line, and a grid whose seven rows are weekdays from Sunday down to Saturday and whose
 * columns are the weeks of the calendar's month. Each onDraw rebuilds the cells list from the
 * shared Calendar and places cell i in week column i/7 + 1 and weekday row i % 7, while drawCell
 * outlines the cell matching todayText. updateDate refreshes the date fields after 350 ms and
 * redraws; it runs at construction and on every onClear. The config's bgColor index picks one
 * four-color entry.
 */
package app.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.alvaria.ioslauncher.LauncherAct;

import app.drawer.LauncherUtils;
import listeners.Refreshable2;
import launcher.editor.EditableIconView;
import model.WidgetConfig;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import app.home.LayoutUtils;

public final class MonthCalendarView extends EditableIconView implements Refreshable2, View.OnClickListener {
    public final Context context;
    /**
     * Four hex strings: [0] background, [1] year, month, and the Monday-to-Friday labels and
     * numbers, [2] numbers in the Sunday and Saturday rows, [3] the two S labels and today's
     * outline.
     */
    public String[] colorPair;
    /**
     * Outline-only paint for today's number; its color tracks colorPair[3] and its stroke width is
     * cellSize/4, such as 2.5 px when cellSize is 10.
     */
    public Paint strokePaint;

    public final Path path;
    public String monthName = "";
    public String yearText = "";
    public Date now;
    /**
     * Today's day of month with no leading zero, such as "7"; drawCell compares it with each
     * trimmed cell string.
     */
    public String todayText;
    public int colorIndex;
    /**
     * One thirtieth of innerWidth, the unit for text sizes, margins and offsets.
     */
    public final int cellSize;
    public SimpleDateFormat weekdayFormat;
    public DateFormat dayFormat;
    public DateFormat dayOfMonthFormat;
    /**
     * Raw list of cell strings rebuilt on every draw; entry i goes to week column i/7 + 1 and
     * weekday row i % 7, where row 0 is Sunday.
     */
    public ArrayList cells;
    public String sundayLabel = "";
    public String mondayLabel = "";
    public String tuesdayLabel = "";
    public String wednesdayLabel = "";
    public String thursdayLabel = "";
    public String fridayLabel = "";
    public String saturdayLabel = "";
    /**
     * X of the weekday-label column, padding + 3 * cellSize, set in onDraw; the week columns
     * follow at multiples of columnWidth.
     */
    public int columnX;
    public int columnWidth;
    public int rowHeight;
    public int firstRowY;
    public Paint textPaint;
    public int cellCount;
    /**
     * Weekday of the 1st, 1 for Sunday through 7 for Saturday, so firstWeekday - 1 blanks precede
     * day 1.
     */
    public int firstWeekday;
    public int maxDay;
    /**
     * Reset to now by updateDate; each onDraw then moves it to day 1 and to the last day of its
     * month.
     */
    public Calendar calendar;

    public MonthCalendarView(Context context, int row, int col, int widgetIndex, WidgetConfig config, boolean isPreview) {
        super(context, row, col, widgetIndex, config);
        this.context = context;
        this.colorIndex = Integer.parseInt(config.bgColor);
        // With innerWidth and innerHeight both 300, these give cellSize 10, columnWidth 33,
        // rowHeight 30 and firstRowY 96, the Sunday baseline.
        this.cellSize = (int) (this.innerWidth / 30f);
        this.columnWidth = (int) (this.innerWidth / 9.0f);
        this.rowHeight = (int) (this.innerHeight / 10.0f);
        this.firstRowY = (int) ((this.innerHeight * 3.2) / 10.0);
        List<String[]> colors = getPossibleColorList();
        // An index outside the list, such as bgColor "9" against five entries, falls back to entry
        // 0; a non-numeric bgColor makes parseInt throw instead.
        if (colors != null && colorIndex >= 0 && colorIndex < colors.size()) {
            colorPair = colors.get(colorIndex);
        } else {
            colorPair = colors.get(0);
        }
        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.strokePaint.setColor(Color.parseColor(colorPair[3]));
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeWidth(cellSize / 4f);
        now = new Date();
        calendar = Calendar.getInstance();
        dayFormat = new SimpleDateFormat("d", Locale.ENGLISH);
        // Locale.ENGLISH keeps "EEE" output to Sun through Sat, the exact strings onDraw tests,
        // whatever the device language.
        weekdayFormat = new SimpleDateFormat("EEE", Locale.ENGLISH);
        todayText = dayFormat.format(calendar.getTime());
        path = new Path();
        dayOfMonthFormat = new SimpleDateFormat("dd", Locale.ENGLISH);
        cells = new ArrayList();
        sundayLabel = "S";
        mondayLabel = "M";
        tuesdayLabel = "T";
        wednesdayLabel = "W";
        thursdayLabel = "T";
        fridayLabel = "F";
        saturdayLabel = "S";
        // Previews get a fixed month, year and today number and no click handler.
        if (isPreview) {
            monthName = "JANUARY";
            yearText = "2022";
            todayText = "17";
        } else {
            setOnClickListener(this);
            updateDate();
        }
        // This runs for previews too, so 350 ms later their fixed month, year and today text are
        // replaced by the current ones.
        updateDate();
    }

    @Override
    public void onItemChanged(WidgetConfig config) {
        this.colorIndex = Integer.parseInt(config.bgColor);
        List<String[]> colors = getPossibleColorList();
        if (colors != null && colorIndex >= 0 && colorIndex < colors.size()) {
            colorPair = colors.get(colorIndex);
        } else {
            colorPair = colors.get(0);
        }
        // Only the stroke color is held in a paint; onDraw reads the other colors from colorPair,
        // so the change shows on the next draw.
        strokePaint.setColor(Color.parseColor(colorPair[3]));
    }

    // Today's day number is drawn outlined with the accent color.
    public void drawCell(Canvas canvas, String text, int x, int y, Paint paint) {
        // Trimming strips the leading space of single-digit days, so " 7" matches "7"; blank cells
        // trim to empty and are drawn normally.
        if (todayText.equalsIgnoreCase(text.trim())) {
            strokePaint.setColor(Color.parseColor(colorPair[3]));
            // Today is drawn larger, at innerWidth/10, and cellSize/4 lower than the other cells,
            // as an outline with no fill.
            strokePaint.setTextSize(innerWidth / 10f);
            strokePaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(text, x, y + cellSize / 4f, strokePaint);
        } else {
            canvas.drawText(text, x, y, paint);
        }
    }

    @Override
    public void onClear() {
        updateDate();
    }

    public void updateDate() {
        // Handler() binds to the calling thread's Looper, so the update runs on that thread 350 ms
        // later; each call posts its own runnable.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                now = new Date();
                calendar = Calendar.getInstance();
                dayFormat = new SimpleDateFormat("d", Locale.ENGLISH);
                dayOfMonthFormat = new SimpleDateFormat("dd", Locale.ENGLISH);
                // todayText comes from a fresh Calendar.getInstance(), then the calendar is set to
                // now and read again; if the two day strings differ, an extra invalidate is
                // requested.
                todayText = dayFormat.format(calendar.getTime());
                calendar.setTime(now);
                String currentDay = dayFormat.format(calendar.getTime());
                if (todayText != null && !todayText.trim().equals(currentDay.trim())) {
                    MonthCalendarView.this.invalidate();
                }
                // Year and month name come from LauncherUtils, and the final invalidate redraws
                // with them whatever the comparison found.
                yearText = LauncherUtils.getCurrentYear();
                monthName = LauncherUtils.formatCurrentDate("MMMM");
                MonthCalendarView.this.invalidate();
            }
        }, 350);
    }

    @Override
    public void onClick(View v) {
        // Taps in edit mode do nothing, so the widget can be edited without launching the calendar
        // app.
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
        strokePaint.setTextSize(innerWidth / 10f);
        textPaint.setColor(Color.parseColor(colorPair[1]));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(cellSize * 2);
        textPaint.setTextAlign(Paint.Align.LEFT);
        path.reset();
        // Header baseline at a quarter of innerHeight, running from padding + 2 * cellSize to
        // innerWidth - 3 * cellSize; with cellSize 10 the text is 20 px and sits 5 px above the
        // line.
        path.moveTo(padding + cellSize * 2, innerHeight / 4f);
        path.lineTo(innerWidth - cellSize * 3, innerHeight / 4f);
        // The year is left-aligned, so it starts at the path's start; switching to right alignment
        // puts the month name flush with the path's end.
        canvas.drawTextOnPath(yearText, path, 0, -cellSize / 2f, textPaint);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawTextOnPath(monthName, path, 0, -cellSize / 2f, textPaint);
        textPaint.setColor(Color.parseColor(colorPair[3]));
        textPaint.setTextAlign(Paint.Align.CENTER);
        // With padding 0 and cellSize 10 the labels sit at x = 30, and week k is drawn at 30 +
        // 33k.
        columnX = (int) (padding + cellSize * 3);
        // The Sunday label goes on the first row and Saturday on the seventh, 6 * rowHeight lower,
        // both in colorPair[3]; Monday to Friday follow in colorPair[1].
        canvas.drawText(sundayLabel, columnX, firstRowY, textPaint);
        canvas.drawText(saturdayLabel, columnX, firstRowY + rowHeight * 6, textPaint);
        textPaint.setColor(Color.parseColor(colorPair[1]));
        canvas.drawText(mondayLabel, columnX, firstRowY + rowHeight, textPaint);  //segond line
        canvas.drawText(tuesdayLabel, columnX, firstRowY + rowHeight * 2, textPaint);
        canvas.drawText(wednesdayLabel, columnX, firstRowY + rowHeight * 3, textPaint);
        canvas.drawText(thursdayLabel, columnX, firstRowY + rowHeight * 4, textPaint);
        canvas.drawText(fridayLabel, columnX, firstRowY + rowHeight * 5, textPaint);
        // This moves the shared calendar, whose month was set by updateDate, to its 1st so that
        // day's weekday can be read.
        calendar.set(Calendar.DATE, 1);
        Date date = calendar.getTime();
        String monthFirstDay = weekdayFormat.format(date);
        // Maps "Sun" through "Sat" to 1 through 7; the initial 3 is kept only if no name matches.
        int firstDay = 3;
        Log.d("monthFirstDay", "monthFirstDay:- " + monthFirstDay);
        if (monthFirstDay.equals("Sun")) {
            firstDay = 1;
        } else if (monthFirstDay.equals("Mon")) {
            firstDay = 2;
        } else if (monthFirstDay.equals("Tue")) {
            firstDay = 3;
        } else if (monthFirstDay.equals("Wed")) {
            firstDay = 4;
        } else if (monthFirstDay.equals("Thu")) {
            firstDay = 5;
        } else if (monthFirstDay.equals("Fri")) {
            firstDay = 6;
        } else if (monthFirstDay.equals("Sat")) {
            firstDay = 7;
        }
        firstWeekday = firstDay;
        // getActualMaximum gives the month's real length, such as 29 for February in a leap year;
        // formatting with "dd" and parsing yields that same number.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        date = calendar.getTime();
        maxDay = Integer.parseInt(dayOfMonthFormat.format(date));
        // Clearing first keeps the list to this pass's entries; without it, each draw would insert
        // 38 more strings ahead of the old ones and the list would keep growing.
        cells.clear();
        cellCount = 0;
        // A month starting on Wednesday (firstWeekday 4) gets blanks at indices 0 to 2, so day 1
        // lands at index 3: column 1, Wednesday row.
        for (int i = 1; i < firstWeekday; i++) {
            cells.add(cellCount, "  ");
            cellCount++;
        }
        for (int i = 1; i <= maxDay; i++) {
            // Days 1 to 9 get a leading space, such as " 5", to match the two-character width of
            // later days; drawCell trims it before comparing.
            if (i > 0 && i < 10) {
                cells.add(cellCount, " " + i);
            } else {
                cells.add(cellCount, String.valueOf(i));
            }
            cellCount++;
        }
        // The longest case is a 31-day month starting on Saturday: 6 blanks plus 31 days fill
        // indices 0 to 36, and padding to 38 keeps every index read below present.
        int totalCells = 38; // pad the remaining cells with blanks
        for (int i = cellCount; i < totalCells; i++) {
            cells.add(cellCount, "  ");
            cellCount++;
        }
        // Each column is one week, each row one weekday starting with Sunday.
        LayoutUtils.setTypefaceStyle(textPaint, Typeface.BOLD);
        // In each week column, the Sunday and Saturday rows (offsets 0 and 6 among its seven
        // cells) use colorPair[2] and the other rows use colorPair[1].
        textPaint.setColor(Color.parseColor(colorPair[2]));
        // Column 1 holds cells 0 to 6; in the Wednesday-start example, cell 3 is day 1 on row 3
        // and cell 6 is day 4 on the Saturday row.
        drawCell(canvas, (String) cells.get(0), columnX + columnWidth, firstRowY, textPaint);  //first row
        drawCell(canvas, (String) cells.get(6), columnX + columnWidth, firstRowY + rowHeight * 6, textPaint);
        textPaint.setColor(Color.parseColor(colorPair[1]));
        drawCell(canvas, (String) cells.get(1), columnX + columnWidth, firstRowY + rowHeight, textPaint);  //segond line
        drawCell(canvas, (String) cells.get(2), columnX + columnWidth, firstRowY + rowHeight * 2, textPaint);
        drawCell(canvas, (String) cells.get(3), columnX + columnWidth, firstRowY + rowHeight * 3, textPaint);
        drawCell(canvas, (String) cells.get(4), columnX + columnWidth, firstRowY + rowHeight * 4, textPaint);
        drawCell(canvas, (String) cells.get(5), columnX + columnWidth, firstRowY + rowHeight * 5, textPaint);
        textPaint.setColor(Color.parseColor(colorPair[2]));
        // Column 2 holds cells 7 to 13 at columnX + 2 * columnWidth; each later column repeats the
        // pattern seven cells on.
        drawCell(canvas, (String) cells.get(7), columnX + columnWidth * 2, firstRowY, textPaint);  //first row
        drawCell(canvas, (String) cells.get(13), columnX + columnWidth * 2, firstRowY + rowHeight * 6, textPaint);
        textPaint.setColor(Color.parseColor(colorPair[1]));
        drawCell(canvas, (String) cells.get(8), columnX + columnWidth * 2, firstRowY + rowHeight, textPaint);  //segond line
        drawCell(canvas, (String) cells.get(9), columnX + columnWidth * 2, firstRowY + rowHeight * 2, textPaint);
        drawCell(canvas, (String) cells.get(10), columnX + columnWidth * 2, firstRowY + rowHeight * 3, textPaint);
        drawCell(canvas, (String) cells.get(11), columnX + columnWidth * 2, firstRowY + rowHeight * 4, textPaint);
        drawCell(canvas, (String) cells.get(12), columnX + columnWidth * 2, firstRowY + rowHeight * 5, textPaint);
        textPaint.setColor(Color.parseColor(colorPair[2]));
        drawCell(canvas, (String) cells.get(14), columnX + columnWidth * 3, firstRowY, textPaint);  //first row
        drawCell(canvas, (String) cells.get(20), columnX + columnWidth * 3, firstRowY + rowHeight * 6, textPaint);
        textPaint.setColor(Color.parseColor(colorPair[1]));
        drawCell(canvas, (String) cells.get(15), columnX + columnWidth * 3, firstRowY + rowHeight, textPaint);  //segond line
        drawCell(canvas, (String) cells.get(16), columnX + columnWidth * 3, firstRowY + rowHeight * 2, textPaint);
        drawCell(canvas, (String) cells.get(17), columnX + columnWidth * 3, firstRowY + rowHeight * 3, textPaint);
        drawCell(canvas, (String) cells.get(18), columnX + columnWidth * 3, firstRowY + rowHeight * 4, textPaint);
        drawCell(canvas, (String) cells.get(19), columnX + columnWidth * 3, firstRowY + rowHeight * 5, textPaint);
        textPaint.setColor(Color.parseColor(colorPair[2]));
        drawCell(canvas, (String) cells.get(21), columnX + columnWidth * 4, firstRowY, textPaint);  //first row
        drawCell(canvas, (String) cells.get(27), columnX + columnWidth * 4, firstRowY + rowHeight * 6, textPaint);
        textPaint.setColor(Color.parseColor(colorPair[1]));
        drawCell(canvas, (String) cells.get(22), columnX + columnWidth * 4, firstRowY + rowHeight, textPaint);  //segond line
        drawCell(canvas, (String) cells.get(23), columnX + columnWidth * 4, firstRowY + rowHeight * 2, textPaint);
        drawCell(canvas, (String) cells.get(24), columnX + columnWidth * 4, firstRowY + rowHeight * 3, textPaint);
        drawCell(canvas, (String) cells.get(25), columnX + columnWidth * 4, firstRowY + rowHeight * 4, textPaint);
        drawCell(canvas, (String) cells.get(26), columnX + columnWidth * 4, firstRowY + rowHeight * 5, textPaint);
        textPaint.setColor(Color.parseColor(colorPair[2]));
        drawCell(canvas, (String) cells.get(28), columnX + columnWidth * 5, firstRowY, textPaint);  //first row
        drawCell(canvas, (String) cells.get(34), columnX + columnWidth * 5, firstRowY + rowHeight * 6, textPaint);
        //segond line
        textPaint.setColor(Color.parseColor(colorPair[1]));
        drawCell(canvas, (String) cells.get(29), columnX + columnWidth * 5, firstRowY + rowHeight, textPaint);
        drawCell(canvas, (String) cells.get(30), columnX + columnWidth * 5, firstRowY + rowHeight * 2, textPaint);
        drawCell(canvas, (String) cells.get(31), columnX + columnWidth * 5, firstRowY + rowHeight * 3, textPaint);
        drawCell(canvas, (String) cells.get(32), columnX + columnWidth * 5, firstRowY + rowHeight * 4, textPaint);
        drawCell(canvas, (String) cells.get(33), columnX + columnWidth * 5, firstRowY + rowHeight * 5, textPaint);
        textPaint.setColor(Color.parseColor(colorPair[2]));
        // The sixth column draws only cells 35 (Sunday) and 36 (Monday), enough for the longest
        // month, where day 31 falls at index 36 when day 1 is a Saturday.
        drawCell(canvas, (String) cells.get(35), columnX + columnWidth * 6, firstRowY, textPaint);

        textPaint.setColor(Color.parseColor(colorPair[1]));
        drawCell(canvas, (String) cells.get(36), columnX + columnWidth * 6, firstRowY + rowHeight, textPaint);
        // textPaint is reused across draws, so the bold style set for the grid is reset to normal
        // before the next pass draws the header.
        textPaint.setTypeface(Typeface.create(textPaint.getTypeface(), Typeface.NORMAL));
        setRemoveIconOnCanvas(canvas);
    }

    /**
     * Builds a new list on each call from the dark-mode preference: five four-color entries per
     * theme in the same order, so a stored index keeps its position when the theme changes.
     */
    public List<String[]> getPossibleColorList() {
        List<String[]> colors = new LinkedList<String[]>();
        if (androidx.activity.result.AppLocator.prefs().isDarkMode()) {
            colors.add(new String[]{"#263240", "#888888", "#eeeeee", "#ff0000"});
            colors.add(new String[]{"#006652", "#f2f2f2", "#f2f2f2", "#ff0000"});
            colors.add(new String[]{"#26004d", "#cccccc", "#cccccc", "#ff0000"});
            colors.add(new String[]{"#444444", "#cccccc", "#cccccc", "#ff0000"});
            colors.add(new String[]{"#4d004d", "#888888", "#ffffff", "#00ffff"});
        } else {
            colors.add(new String[]{"#afbecf", "#000000", "#ffffff", "#ff0000"});
            colors.add(new String[]{"#00b38f", "#000000", "#f2f2f2", "#ff0000"});
            colors.add(new String[]{"#7300e6", "#000000", "#ffffff", "#ff0000"});
            colors.add(new String[]{"#ffffff", "#000000", "#888888", "#ff0000"});
            colors.add(new String[]{"#ffb3ff", "#000000", "#ffffff", "#00ffff"});
        }
        return colors;
    }
}
