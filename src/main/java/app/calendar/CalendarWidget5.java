/*
 * Draws a month-calendar widget: a rounded background, a title, a colored header band with weekday
 * and day labels, and a seven-column grid of the current month's days with today's number circled.
 * The constructor picks a palette from the configured index and sizes the grid from the inner
 * width and height, and onItemChanged picks the palette again. Each onDraw moves the shared
 * calendar to the first and then the last day of the month to place the days, so it leaves that
 * calendar on the last day. Outside preview the constructor listens for clicks and posts a
 * DateRefresher3, and onClear posts another.
 */
package app.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.alvaria.ioslauncher.LauncherAct;
import com.alvaria.ioslauncher.R;

import app.drawer.LauncherUtils;
import androidx.activity.result.AppLocator;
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

public final class CalendarWidget5 extends EditableIconView implements View.OnClickListener, Refreshable2 {
    public CornerPathEffect cornerEffect;
    public Paint headerPaint;
    public Paint textPaint;
    public Paint todayPaint;
    public Date now;
    public Calendar calendar;
    public DateFormat dayFormat;
    public SimpleDateFormat weekdayFormat;
    public String today;
    /**
     * Both labels start empty, so the header band shows no text until they are assigned; preview
     * mode fills them with fixed values.
     */
    public String weekdayLabel = "";
    public String dayLabel = "";
    public int gridTop;
    public int gridLeft;
    public int firstWeekday;
    public int daysInMonth;
    public Path path;
    public DateFormat dayOfMonthFormat;
    /**
     * Padded day strings for one draw, rebuilt from scratch in every onDraw; cellIndex is the next
     * insert position while the list is built.
     */
    public ArrayList cells;
    public int cellIndex;
    public Context context;
    public int colorIndex = 0;
    public int cellSize;
    public int columnWidth;
    public int rowHeight;
    /**
     * Active palette of three hex colors: background, grid and label text, and the highlight used
     * for today's circle and the header band.
     */
    public String[] colors;
    public String calendarTitle;

    public CalendarWidget5(Context context, int padding, int cornerRadius, int topGap, WidgetConfig item, boolean preview) {
        super(context, padding, cornerRadius, topGap, item);
        this.context = context;
        // bgColor is parsed as a decimal palette index; a non-numeric value throws
        // NumberFormatException here.
        this.colorIndex = Integer.parseInt(item.bgColor);
        // Layout units come from the inner area and are truncated to ints; for a 300x300 area
        // cellSize is 10, columnWidth 33, rowHeight 30 and gridTop 135, which is 0.45 of the
        // height.
        cellSize = (int) (innerWidth / 30f);
        columnWidth = (int) (innerWidth / 9f);
        rowHeight = (int) (innerHeight / 10f);
        gridTop = (int) (innerHeight*2.25f/5f);
        List<String[]> colors = getPossibleColorList();
        // An index outside the list falls back to the first palette, so an out-of-range setting
        // still yields colors.
        if (colors == null || colorIndex < 0 || colorIndex >= colors.size()) {
            this.colors = colors.get(0);
        } else {
            this.colors = colors.get(colorIndex);
        }

        headerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Rounds the corners of the header band paths with a radius of 1.5 cells.
        cornerEffect = new CornerPathEffect(cellSize * 3 / 2f);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        todayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        todayPaint.setColor(Color.parseColor(this.colors[2]));
        todayPaint.setStyle(Style.FILL);

        now = new Date();
        calendar = Calendar.getInstance();
        dayFormat = new SimpleDateFormat("d", Locale.ENGLISH);
        weekdayFormat = new SimpleDateFormat("EEE", Locale.ENGLISH);
        // today holds the unpadded day number, e.g. "5", which drawDayCell compares against
        // trimmed cells.
        today = dayFormat.format(calendar.getTime());
        path = new Path();
        dayOfMonthFormat = new SimpleDateFormat("dd", Locale.ENGLISH);
        cells = new ArrayList();
        calendarTitle = getContext().getString(R.string.calender);

        // Preview fixes the labels and marks 17 as today so the sample grid has a highlighted
        // cell; no click handler or refresh is set up.
        if (preview) {
            weekdayLabel = "MON";
            dayLabel = "17";
            today = "17";
        } else {
            setOnClickListener(this);
            // new Handler() binds to the current thread's Looper; the DateRefresher3 built on this
            // widget runs 350 ms later.
            new Handler().postDelayed(new DateRefresher3(this), 350);
            invalidate();
        }
    }

    /**
     * Builds a fresh list on each call with five three-color palettes, the set chosen by dark
     * mode, so one index picks the matching position in either set.
     */
    public List<String[]> getPossibleColorList() {
        List<String[]> colors = new LinkedList<String[]>();
        if (AppLocator.prefs().isDarkMode()) {
            colors.add(new String[]{"#303f50", "#ffffff", "#ff0000"});
            colors.add(new String[]{"#782141", "#CCCCCC", "#ff0000"});
            colors.add(new String[]{"#263340", "#ffffff", "#023c7a"});
            colors.add(new String[]{"#006652", "#888888", "#ffff00"});
            colors.add(new String[]{"#107035", "#cccccc", "#0099ff"});
        } else {
            colors.add(new String[]{"#afbecf", "#000000", "#ff0000"});
            colors.add(new String[]{"#dc7ea1", "#000000", "#ff0000"});
            colors.add(new String[]{"#6583a3", "#ffffff", "#023c7a"});
            colors.add(new String[]{"#00ffcc", "#000000", "#ffff00"});
            colors.add(new String[]{"#8fefb4", "#000000", "#0099ff"});
        }
        return colors;
    }

    @Override
    public final void onItemChanged(WidgetConfig widgetConfig) {
        // Resolves the palette the same way as the constructor and updates the today paint; the
        // other colors are read from colors on the next onDraw.
        this.colorIndex = Integer.parseInt(widgetConfig.bgColor);
        List<String[]> colors = getPossibleColorList();
        if (colors == null || colorIndex < 0 || colorIndex >= colors.size()) {
            this.colors = colors.get(0);
        } else {
            this.colors = colors.get(colorIndex);
        }
        todayPaint.setColor(Color.parseColor(this.colors[2]));
    }

    public final void drawDayCell(Canvas canvas, String day, int x, int y, Paint textPaint) {
        // Blank cells trim to an empty string, which a non-empty today never matches; padded days
        // like " 5" trim to "5". The circle is centered 0.7 cells right of x and half a cell above
        // the baseline with radius 1.25 cells, e.g. with cellSize 10 at (x+7, y-5), radius 12.5.
        if (today.equalsIgnoreCase(day.trim())) {
            canvas.drawCircle(x + cellSize*0.7f, y - cellSize/2f, cellSize + cellSize/4f, todayPaint);
        }
        canvas.drawText(day, x, y, textPaint);
    }

    @Override
    public final void onClick(View view) {
        // Taps made while the launcher is in edit mode do nothing, so editing gestures don't open
        // the calendar app.
        if (!LauncherAct.instance.getItemOption().getInEditMode()) {
            LauncherUtils.openCalendarApp(context);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setTextOnCanvas(canvas);

        iconPaint.setColor(Color.parseColor(colors[0]));
        iconRect.set(padding, padding, innerWidth, innerHeight);
        canvas.drawRoundRect(iconRect, cornerRadius, cornerRadius, iconPaint);

        todayPaint.setTextSize((float)innerWidth/10f);

        // Moves the shared calendar to the 1st to learn the month's starting weekday; the English
        // "EEE" format keeps the names matchable to Sun through Sat.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        Date firstDayOfMonth = calendar.getTime();
        String monthFirstDay = weekdayFormat.format(firstDayOfMonth);
        // Sunday maps to 1 through Saturday to 7, so firstWeekday - 1 is the number of blank
        // leading cells; 3 stays if no name matches.
        firstWeekday = 3;
        Log.d("monthFirstDay", "monthFirstDay:- " + monthFirstDay);
        if (monthFirstDay.equals("Sun")) {
            firstWeekday = 1;
        } else if (monthFirstDay.equals("Mon")) {
            firstWeekday = 2;
        } else if (monthFirstDay.equals("Tue")) {
            firstWeekday = 3;
        } else if (monthFirstDay.equals("Wed")) {
            firstWeekday = 4;
        } else if (monthFirstDay.equals("Thu")) {
            firstWeekday = 5;
        } else if (monthFirstDay.equals("Fri")) {
            firstWeekday = 6;
        } else if (monthFirstDay.equals("Sat")) {
            firstWeekday = 7;
        }

        // Moves to the month's last day; formatting it as "dd" and parsing the result gives the
        // day count, e.g. 28, 29, 30 or 31.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        Date lastDayOfMonth = calendar.getTime();
        daysInMonth = Integer.parseInt(dayOfMonthFormat.format(lastDayOfMonth));
        // Each add uses a cellIndex equal to the list size, so every insert appends.
        cells.clear();

        int index = 0;
        cellIndex = index;
        for (int j = 1; j < firstWeekday; j++) {
            cells.add(cellIndex, "  ");
            cellIndex++;
        }
        // Single-digit days get a leading space so every cell is two characters, e.g. " 7" and
        // "12".
        for (int date = 1; date <= daysInMonth; date++) {
            if (date > 0 && date < 10) {
                cells.add(cellIndex, " " + String.valueOf(date));

            } else {
                cells.add(cellIndex, String.valueOf(date));

            }
            cellIndex++;
        }

        // Pads with blanks up to 38 entries. At most 6 leading blanks plus 31 days puts the last
        // day at index 36, so the 38 drawn cells include every day; e.g. a 31-day month starting
        // Wednesday has blanks at 0-2, days at 3-33 and blanks at 34-37.
        for (int k = cellIndex; k < 38; k++) {
            cells.add(cellIndex, "  ");
            cellIndex++;
        }

        textPaint.setStyle(Style.FILL);
        textPaint.setTextSize((float)(cellSize*3/2f));
        textPaint.setTextAlign(Align.LEFT);

        // Cell i is drawn at column i % 7 and row i / 7, with x = gridLeft + columnWidth * column
        // and y = gridTop + rowHeight * row; with a 300-wide area gridLeft is 60 and column 6 sits
        // at 60 + 198 = 258.
        gridLeft = (int) (innerWidth/5f);
        textPaint.setColor(Color.parseColor(colors[1]));

        drawDayCell(canvas, (String) cells.get(0), gridLeft, gridTop, textPaint);
        drawDayCell(canvas, (String) cells.get(1), (columnWidth) + gridLeft, gridTop, textPaint);
        drawDayCell(canvas, (String) cells.get(2), (columnWidth * 2) + gridLeft, gridTop, textPaint);
        drawDayCell(canvas, (String) cells.get(3), (columnWidth * 3) + gridLeft, gridTop, textPaint);
        drawDayCell(canvas, (String) cells.get(4), (columnWidth * 4) + gridLeft, gridTop, textPaint);
        drawDayCell(canvas, (String) cells.get(5), (columnWidth * 5) + gridLeft, gridTop, textPaint);
        drawDayCell(canvas, (String) cells.get(6), (columnWidth * 6) + gridLeft, gridTop, textPaint);

        drawDayCell(canvas, (String) cells.get(7), gridLeft, gridTop + rowHeight, textPaint);
        drawDayCell(canvas, (String) cells.get(8), (columnWidth) + gridLeft, gridTop + rowHeight, textPaint);
        drawDayCell(canvas, (String) cells.get(9), (columnWidth * 2) + gridLeft, gridTop + rowHeight, textPaint);
        drawDayCell(canvas, (String) cells.get(10), (columnWidth * 3) + gridLeft, gridTop + rowHeight, textPaint);
        drawDayCell(canvas, (String) cells.get(11), (columnWidth * 4) + gridLeft, gridTop + rowHeight, textPaint);
        drawDayCell(canvas, (String) cells.get(12), (columnWidth * 5) + gridLeft, gridTop + rowHeight, textPaint);
        drawDayCell(canvas, (String) cells.get(13), (columnWidth * 6) + gridLeft, gridTop + rowHeight, textPaint);

        drawDayCell(canvas, (String) cells.get(14), gridLeft, gridTop + rowHeight*2, textPaint);
        drawDayCell(canvas, (String) cells.get(15), (columnWidth) + gridLeft, gridTop + rowHeight*2, textPaint);
        drawDayCell(canvas, (String) cells.get(16), (columnWidth * 2) + gridLeft, gridTop + rowHeight*2, textPaint);
        drawDayCell(canvas, (String) cells.get(17), (columnWidth * 3) + gridLeft, gridTop + rowHeight*2, textPaint);
        drawDayCell(canvas, (String) cells.get(18), (columnWidth * 4) + gridLeft, gridTop + rowHeight*2, textPaint);
        drawDayCell(canvas, (String) cells.get(19), (columnWidth * 5) + gridLeft, gridTop + rowHeight*2, textPaint);
        drawDayCell(canvas, (String) cells.get(20), (columnWidth * 6) + gridLeft, gridTop + rowHeight*2, textPaint);

        drawDayCell(canvas, (String) cells.get(21), gridLeft, gridTop + rowHeight*3, textPaint);
        drawDayCell(canvas, (String) cells.get(22), (columnWidth) + gridLeft, gridTop + rowHeight*3, textPaint);
        drawDayCell(canvas, (String) cells.get(23), (columnWidth * 2) + gridLeft, gridTop + rowHeight*3, textPaint);
        drawDayCell(canvas, (String) cells.get(24), (columnWidth * 3) + gridLeft, gridTop + rowHeight*3, textPaint);
        drawDayCell(canvas, (String) cells.get(25), (columnWidth * 4) + gridLeft, gridTop + rowHeight*3, textPaint);
        drawDayCell(canvas, (String) cells.get(26), (columnWidth * 5) + gridLeft, gridTop + rowHeight*3, textPaint);
        drawDayCell(canvas, (String) cells.get(27), (columnWidth * 6) + gridLeft, gridTop + rowHeight*3, textPaint);

        drawDayCell(canvas, (String) cells.get(28), gridLeft, gridTop + rowHeight*4, textPaint);
        drawDayCell(canvas, (String) cells.get(29), (columnWidth) + gridLeft, gridTop + rowHeight*4, textPaint);
        drawDayCell(canvas, (String) cells.get(30), (columnWidth * 2) + gridLeft, gridTop + rowHeight*4, textPaint);
        drawDayCell(canvas, (String) cells.get(31), (columnWidth * 3) + gridLeft, gridTop + rowHeight*4, textPaint);
        drawDayCell(canvas, (String) cells.get(32), (columnWidth * 4) + gridLeft, gridTop + rowHeight*4, textPaint);
        drawDayCell(canvas, (String) cells.get(33), (columnWidth * 5) + gridLeft, gridTop + rowHeight*4, textPaint);
        drawDayCell(canvas, (String) cells.get(34), (columnWidth * 6) + gridLeft, gridTop + rowHeight*4, textPaint);

        // The sixth row draws only cells 35 to 37, which is enough because no day lands past index
        // 36.
        drawDayCell(canvas, (String) cells.get(35), gridLeft, gridTop + rowHeight*5, textPaint);
        drawDayCell(canvas, (String) cells.get(36), (columnWidth) + gridLeft, gridTop + rowHeight*5, textPaint);
        drawDayCell(canvas, (String) cells.get(37), (columnWidth * 2) + gridLeft, gridTop + rowHeight*5, textPaint);

        textPaint.setTextSize((float)(cellSize*2));
        textPaint.setTextAlign(Align.CENTER);
        // The title is centered on a horizontal path that runs from just inside the padding to
        // mid-width at a quarter of the inner height, so it sits in the middle of the left half.
        path.reset();
        path.moveTo(padding + ((float)cellSize/4f), (float)innerHeight/4f);
        path.lineTo((float)innerWidth/2f, (float)innerHeight/4f);
        canvas.drawTextOnPath(calendarTitle, path, 0, 0, textPaint);

        headerPaint.setStyle(Style.FILL);
        headerPaint.setColor(Color.parseColor(colors[2]));
        headerPaint.setPathEffect(cornerEffect);
        path.reset();
        // Top of the header band spans x from 20 to 27 cells and y from 11% to 20% of the height
        // in integer math, e.g. height 300 gives 33 to 60. The open path is closed implicitly when
        // filled, and the corner effect rounds its corners.
        path.moveTo(cellSize*20, (height*20)/100);
        path.lineTo(cellSize*20, (height*11)/100);
        path.lineTo(cellSize*27, (height*11)/100);
        path.lineTo(cellSize*27, (height*20)/100);
        canvas.drawPath(path, headerPaint);

        // A black block continues the band from 20% to 33% of the height, e.g. 60 to 99 for height
        // 300.
        headerPaint.setColor(0xFF000000);
        path.reset();
        path.moveTo(cellSize*20, (height*20)/100);
        path.lineTo(cellSize*20, (height*33)/100);
        path.lineTo(cellSize*27, (height*33)/100);
        path.lineTo(cellSize*27, (height*20)/100);
        canvas.drawPath(path, headerPaint);

        path.reset();
        // The weekday label reuses the grid text color and the title size, centered across the
        // band at 18% of the height.
        path.moveTo((float)cellSize*20, (height*18)/100);
        path.lineTo((float)cellSize*27, (height*18)/100);
        textPaint.setTextAlign(Align.CENTER);
        canvas.drawTextOnPath(weekdayLabel.toUpperCase(), path, 0, 0, textPaint);

        // The day label is drawn larger and in white over the black block at 30% of the height.
        textPaint.setTextSize((float)(cellSize*3));
        textPaint.setColor(0xFFFFFFFF);
        path.reset();
        path.moveTo((float)cellSize*20, (height*30)/100);
        path.lineTo((float)cellSize*27, (height*30)/100);
        canvas.drawTextOnPath(dayLabel, path, 0, 0, textPaint);

        setRemoveIconOnCanvas(canvas);
    }

    @Override
    public final void onClear() {
        // Posts another DateRefresher3 to run 350 ms later, the same call the constructor makes
        // outside preview.
        new Handler().postDelayed(new DateRefresher3(this), 350);
    }
}
