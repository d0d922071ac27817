/*
 * Draws a home-screen widget with today's date and a temperature on the left and a Monday-first
 * month grid on the right, and turns taps on those areas into opening a calendar app or a weather
 * panel. Layout units are worked out once in the constructor from the inherited innerWidth and
 * innerHeight. A four-color palette is picked by the integer stored in the widget config's
 * bgColor. Text values are filled by scheduleRefresh, which runs 350 ms after construction, onLoad
 * or onClear and then invalidates, while onDraw rebuilds the 38-entry cell list on every pass from
 * the shared calendar field. A drag preview skips the refresh and touch handling and shows fixed
 * sample text.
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
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.alvaria.ioslauncher.LauncherAct;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import app.drawer.LauncherUtils;
import app.drawer.PrefsStore;
import app.weather.WeatherFragment;
import androidx.activity.result.AppLocator;
import launcher.editor.EditableIconView;
import model.WidgetConfig;
import listeners.Refreshable2;
import listeners.Refreshable5;
import app.home.LayoutUtils;

/**
 * Grid positions are right-aligned text anchors: column k sits at gridX + columnWidth * 0.65 * k
 * and row r at baselineY + rowHeight * r, with the weekday header on row 0.
 */
public final class CalendarWeatherView extends EditableIconView implements Refreshable2, Refreshable5 {

    /**
     * Set by TapListener when the current gesture becomes a long press and cleared on a single
     * tap; onTouch passes it to the tap-threshold check on release.
     */
    public boolean longPressed;
    public final Context context;
    public final CornerPathEffect cornerEffect;
    /**
     * Base layout unit, one thirtieth of innerWidth; most offsets in onDraw and the tap regions in
     * onTouch are multiples of it, e.g. innerWidth 300 gives 10.
     */
    public final int cellUnit;
    public final RectF arcRect;
    public final Paint textPaint;
    public final Paint highlightPaint;
    public final Path path;
    /**
     * Cell strings for the shown month, rebuilt in each onDraw: leading blanks, then the day
     * numbers, then blanks up to exactly 38 entries, so indices 0 to 37 all exist.
     */
    public final ArrayList cells;
    public String dayNumberText = "";
    /**
     * Today's day of month without a leading zero; drawDayCell compares it with each trimmed cell
     * to pick the one to highlight.
     */
    public String todayDay = "";
    public final SimpleDateFormat weekdayFormat;
    public DateFormat dayFormat, dateFormat;
    public Calendar calendar;
    public Date now;
    /**
     * Four colors: index 0 the widget background and today's highlighted number, 1 the day
     * numbers, highlight box, big date and temperature, 2 the weekday labels and month name, 3 the
     * day name.
     */
    public String[] colorPalette;
    /**
     * Position of the last ACTION_DOWN; onTouch uses it on ACTION_UP both for the movement check
     * and to decide which area was tapped.
     */
    public float downX2, downY2;
    public String labelMon, labelTue, labelWed, labelThu, labelFri, labelSat, labelSun, monthName, dayName, temperatureText;
    public int columnWidth, rowHeight, baselineY, gridX, cellIndex, colorIndex, firstWeekdayOffset, daysInMonth;
    public PrefsStore weatherProvider;

    public CalendarWeatherView(Context context, int x, int y, int size, WidgetConfig widgetItem, boolean isDragging) {
        super(context, x, y, size, widgetItem);
        this.context = context;
        todayDay = "";
        monthName = "";
        labelSun = "";
        labelMon = "";
        labelTue = "";
        labelWed = "";
        labelThu = "";
        labelFri = "";
        labelSat = "";
        dayName = "";
        dayNumberText = "";
        temperatureText = "";
        // bgColor holds a palette index, not a color; a non-numeric value makes Integer.parseInt
        // throw NumberFormatException, so the constructor fails.
        this.colorIndex = Integer.parseInt(widgetItem.bgColor);
        this.dragging = isDragging;
        arcRect = new RectF();
        // Worked example for a 300 by 300 inner area: cellUnit 10, columnWidth 37, rowHeight 37
        // and baselineY (int) 67.5 = 67, so the first row of day numbers lands at y 104.
        cellUnit = (int) (innerWidth / 30.0F);
        columnWidth = (int) (innerWidth / 8.0F);
        rowHeight = (int) (innerHeight / 8.0F);
        baselineY = (int) (innerHeight * 4.5 / 20);
        weatherProvider = AppLocator.prefs();
        cornerEffect = new CornerPathEffect(padding / 4.0F);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        now = new Date();
        calendar = Calendar.getInstance();
        // Locale.ENGLISH keeps weekday abbreviations as Mon to Sun whatever the device language,
        // which the switch in onDraw depends on, and "d" yields unpadded day numbers that match
        // the trimmed grid cells.
        dayFormat = new SimpleDateFormat("d", Locale.ENGLISH);
        weekdayFormat = new SimpleDateFormat("EEE", Locale.ENGLISH);
        todayDay = dayFormat.format(calendar.getTime());
        path = new Path();
        dateFormat = new SimpleDateFormat("dd", Locale.ENGLISH);
        cells = new ArrayList();
        labelSun = "S";
        labelMon = "M";
        labelTue = "T";
        labelWed = "W";
        labelThu = "T";
        labelFri = "F";
        labelSat = "S";
        List<String[]> colorListStart = getPossibleColorList();
        // An index outside the five palettes falls back to the first one.
        if (colorListStart != null && colorIndex >= 0 && colorIndex < colorListStart.size()) {
            colorPalette = colorListStart.get(colorIndex);
        } else {
            colorPalette = colorListStart.get(0);
        }
        // A drag preview gets fixed sample text and no refresh or gesture detector; onTouch never
        // reaches gestureDetector while dragging is true.
        if (isDragging) {
            dayName = "MONDAY";
            dayNumberText = "17";
            monthName = "JANUARY";
            temperatureText = "7°C";
            todayDay = "17";
        } else {
            scheduleRefresh();
            gestureDetector = new GestureDetector(context, new TapListener());
        }
    }

    /**
     * Builds a fresh list on each call from the current dark-mode setting. Both branches hold five
     * palettes in the same order, so a stored index 0 to 4 picks the matching palette in either
     * mode. The mode is read only when a palette is picked, in the constructor or onItemChanged.
     */
    public List<String[]> getPossibleColorList() {
        LinkedList<String[]> possibleColorsList = new LinkedList<>();
        if (AppLocator.prefs().isDarkMode()) {
            possibleColorsList.add(new String[]{"#19334d", "#888888", "#ffffff", "#ff0000"});
            possibleColorsList.add(new String[]{"#665200", "#000000", "#ffffff", "#ff0000"});
            possibleColorsList.add(new String[]{"#4d2600", "#888888", "#ffffff", "#ff0000"});
            possibleColorsList.add(new String[]{"#4d1933", "#888888", "#f2f2f2", "#ff0000"});
            possibleColorsList.add(new String[]{"#222222", "#eeeeee", "#888888", "#ff0000"});
        } else {
            possibleColorsList.add(new String[]{"#538cc6", "#000000", "#ffffff", "#ff0000"});
            possibleColorsList.add(new String[]{"#e6b800", "#000000", "#ffffff", "#ff0000"});
            possibleColorsList.add(new String[]{"#cc6600", "#000000", "#ffffff", "#ff0000"});
            possibleColorsList.add(new String[]{"#cc6699", "#000000", "#f2f2f2", "#ff0000"});
            possibleColorsList.add(new String[]{"#ffffff", "#000000", "#888888", "#ff0000"});
        }
        return possibleColorsList;
    }

    @Override
    public final void onItemChanged(WidgetConfig widgetItem) {
        // Re-picks the palette the same way as the constructor, so a changed bgColor or dark-mode
        // setting shows on the next draw.
        colorIndex = Integer.parseInt(widgetItem.bgColor);
        List<String[]> initPalettes = getPossibleColorList();
        if (initPalettes != null && colorIndex >= 0 && colorIndex < initPalettes.size()) {
            colorPalette = initPalettes.get(colorIndex);
        } else {
            colorPalette = initPalettes.get(0);
        }
    }

    /**
     * Draws one grid cell right-aligned at (cellX, cellY). The cell matching todayDay gets a
     * rounded box in palette color 1. The box reaches innerWidth/25 plus a quarter unit left of
     * the anchor and innerWidth/25 above the baseline. The number is drawn over it in the
     * background color, so it reads inverted.
     */
    public final void drawDayCell(Canvas canvas, String dayTextCell, int cellX, int cellY, Paint p) {

        if (todayDay.equalsIgnoreCase(dayTextCell.trim())) {
            highlightPaint.setColor(Color.parseColor(colorPalette[1]));
            highlightPaint.setPathEffect(cornerEffect);
            canvas.drawRect((float) cellX - (float) innerWidth / 25 - (float) cellUnit / 4, (float) cellY - (float) innerWidth / 25, (float) cellX + (float) cellUnit / 4, (float) cellY + (float) cellUnit / 4, highlightPaint);
            highlightPaint.setPathEffect(null);
            highlightPaint.setStyle(Paint.Style.FILL);
            // Text size is set here because onDraw leaves highlightPaint at innerWidth/10.
            highlightPaint.setTextSize((float) innerWidth / 25);
            highlightPaint.setColor(Color.parseColor(colorPalette[0]));
            highlightPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(dayTextCell, (float) cellX, (float) cellY, highlightPaint);

        } else {
            canvas.drawText(dayTextCell, (float) cellX, (float) cellY, p);
        }

    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setTextOnCanvas(canvas);
        iconPaint.setColor(Color.parseColor(colorPalette[0]));
        iconRect.set((float) padding, (float) padding, (float) innerWidth, (float) innerHeight);
        canvas.drawRoundRect(this.iconRect, (float) this.cornerRadius, (float) this.cornerRadius, iconPaint);
        highlightPaint.setTextSize((float) innerWidth / 10);
        textPaint.setColor(Color.parseColor(colorPalette[1]));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize((float) innerWidth / 25);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        textPaint.setColor(Color.parseColor(colorPalette[2]));
        // Grid left anchor: with innerWidth 300 and cellUnit 10 it is 130, so the seven columns
        // fall at 130, 154, 178, 202, 226, 250 and 274 once cast to int for the day cells.
        gridX = (int) (innerWidth / 2.0F - cellUnit * 2);
        // Header labels run Monday first, matching the offsets chosen below.
        canvas.drawText(labelMon, (float) gridX, (float) baselineY, textPaint);
        canvas.drawText(labelTue, gridX + columnWidth * 0.65f, (float) baselineY, textPaint);
        canvas.drawText(labelWed, gridX + columnWidth * 1.3f, (float) baselineY, textPaint);
        canvas.drawText(labelThu, gridX + columnWidth * 1.95f, (float) baselineY, textPaint);
        canvas.drawText(labelFri, gridX + columnWidth * 2.6f, (float) baselineY, textPaint);
        canvas.drawText(labelSat, gridX + columnWidth * 3.25f, (float) baselineY, textPaint);
        canvas.drawText(labelSun, gridX + columnWidth * 3.9f, (float) baselineY, textPaint);
        textPaint.setStrokeWidth(3);
        // Underline a quarter unit below the header baseline at stroke width 3, which stays set on
        // textPaint for the sun rays drawn later.
        canvas.drawLine((float) (gridX - cellUnit), (float) baselineY + (float) cellUnit / 4, (float) innerWidth - (float) cellUnit * 2.5f, (float) baselineY + (float) cellUnit / 4, textPaint);
        // Moves the shared calendar to the first and then the last day of its month;
        // scheduleRefresh replaces the calendar, so these edits last only until the next refresh.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        Date firstDayOfMonth = calendar.getTime();
        String firstDayOfMonthWeekdayName = weekdayFormat.format(firstDayOfMonth);
        // The offset is the 1-based column of day 1, with Monday as 1 and Sunday as 7, and adds
        // offset minus one leading blanks. Example: a month starting on Thursday gives 4, so cells
        // 0 to 2 are blank and day 1 is cell 3.
        firstWeekdayOffset = 3;
        Log.d("monthFirstDay", "monthFirstDay" + ":- " + firstDayOfMonthWeekdayName);

        switch (firstDayOfMonthWeekdayName) {
            case "Tue":
                firstWeekdayOffset = 2;
                break;
            case "Wed":
                firstWeekdayOffset = 3;
                break;
            case "Thu":
                firstWeekdayOffset = 4;
                break;
            case "Fri":
                firstWeekdayOffset = 5;
                break;
            case "Sat":
                firstWeekdayOffset = 6;
                break;
            case "Sun":
                firstWeekdayOffset = 7;
                break;
            case "Mon":
                firstWeekdayOffset = 1;
                break;
        }

        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        Date lastDayOfMonth = calendar.getTime();
        // daysInMonth comes from formatting the month's last day; "dd" always gives two digits
        // here since every month has at least 28 days.
        daysInMonth = Integer.parseInt(dateFormat.format(lastDayOfMonth));

        // The list always ends at 38 entries. A 31-day month starting on Sunday needs 6 blanks
        // plus 31 days, 37 cells, so the fixed 38 draw calls below never index past the list.
        cells.clear();
        cellIndex = 0;
        for (int firstDaynum = 1; firstDaynum < firstWeekdayOffset; firstDaynum++) {
            cells.add(cellIndex, "  ");
            ++cellIndex;
        }
        for (int dayNum = 1; dayNum <= daysInMonth; dayNum++) {
            // One-digit days get a leading space so they take the width of two-digit ones;
            // drawDayCell trims it again before comparing with todayDay.
            if (dayNum > 0 && dayNum < 10) {
                cells.add(cellIndex, " " + dayNum);
            } else {
                String dayStrNum = String.valueOf(dayNum);
                cells.add(cellIndex, dayStrNum);
            }
            ++cellIndex;
        }
        // Pads with blanks from the current count up to 38.
        for (int dayNum = cellIndex; dayNum < 38; dayNum++) {
            cells.add(cellIndex, "  ");
            ++cellIndex;
        }

        textPaint.setColor(Color.parseColor(colorPalette[1]));

        // Cells 0 to 37 map row by row onto seven columns, rows 1 to 6 below the header; the sixth
        // row has only three columns because cell 37 is the last.
        drawDayCell(canvas, (String) cells.get(0), gridX, baselineY + rowHeight, textPaint);
        drawDayCell(canvas, (String) cells.get(1), (int) (gridX + columnWidth * 0.65f), baselineY + rowHeight, textPaint);
        drawDayCell(canvas, (String) cells.get(2), (int) (gridX + columnWidth * 1.3f), baselineY + rowHeight, textPaint);
        drawDayCell(canvas, (String) cells.get(3), (int) (gridX + columnWidth * 1.95f), baselineY + rowHeight, textPaint);
        drawDayCell(canvas, (String) cells.get(4), (int) (gridX + columnWidth * 2.6f), baselineY + rowHeight, textPaint);
        drawDayCell(canvas, (String) cells.get(5), (int) (gridX + columnWidth * 3.25f), baselineY + rowHeight, textPaint);
        drawDayCell(canvas, (String) cells.get(6), (int) (gridX + columnWidth * 3.9f), baselineY + rowHeight, textPaint);
        drawDayCell(canvas, (String) cells.get(7), gridX, baselineY + rowHeight * 2, textPaint);
        drawDayCell(canvas, (String) cells.get(8), (int) (gridX + columnWidth * 0.65f), baselineY + rowHeight * 2, textPaint);
        drawDayCell(canvas, (String) cells.get(9), (int) (gridX + columnWidth * 1.3f), baselineY + rowHeight * 2, textPaint);
        drawDayCell(canvas, (String) cells.get(10), (int) (gridX + columnWidth * 1.95f), baselineY + rowHeight * 2, textPaint);
        drawDayCell(canvas, (String) cells.get(11), (int) (gridX + columnWidth * 2.6f), baselineY + rowHeight * 2, textPaint);
        drawDayCell(canvas, (String) cells.get(12), (int) (gridX + columnWidth * 3.25f), baselineY + rowHeight * 2, textPaint);
        drawDayCell(canvas, (String) cells.get(13), (int) (gridX + columnWidth * 3.9f), baselineY + rowHeight * 2, textPaint);
        drawDayCell(canvas, (String) cells.get(14), gridX, baselineY + rowHeight * 3, textPaint);
        drawDayCell(canvas, (String) cells.get(15), (int) (gridX + columnWidth * 0.65f), baselineY + rowHeight * 3, textPaint);
        drawDayCell(canvas, (String) cells.get(16), (int) (gridX + columnWidth * 1.3f), baselineY + rowHeight * 3, textPaint);
        drawDayCell(canvas, (String) cells.get(17), (int) (gridX + columnWidth * 1.95f), baselineY + rowHeight * 3, textPaint);
        drawDayCell(canvas, (String) cells.get(18), (int) (gridX + columnWidth * 2.6f), baselineY + rowHeight * 3, textPaint);
        drawDayCell(canvas, (String) cells.get(19), (int) (gridX + columnWidth * 3.25f), baselineY + rowHeight * 3, textPaint);
        drawDayCell(canvas, (String) cells.get(20), (int) (gridX + columnWidth * 3.9f), baselineY + rowHeight * 3, textPaint);
        drawDayCell(canvas, (String) cells.get(21), gridX, baselineY + rowHeight * 4, textPaint);
        drawDayCell(canvas, (String) cells.get(22), (int) (gridX + columnWidth * 0.65f), baselineY + rowHeight * 4, textPaint);
        drawDayCell(canvas, (String) cells.get(23), (int) (gridX + columnWidth * 1.3f), baselineY + rowHeight * 4, textPaint);
        drawDayCell(canvas, (String) cells.get(24), (int) (gridX + columnWidth * 1.95f), baselineY + rowHeight * 4, textPaint);
        drawDayCell(canvas, (String) cells.get(25), (int) (gridX + columnWidth * 2.6f), baselineY + rowHeight * 4, textPaint);
        drawDayCell(canvas, (String) cells.get(26), (int) (gridX + columnWidth * 3.25f), baselineY + rowHeight * 4, textPaint);
        drawDayCell(canvas, (String) cells.get(27), (int) (gridX + columnWidth * 3.9f), baselineY + rowHeight * 4, textPaint);
        drawDayCell(canvas, (String) cells.get(28), gridX, baselineY + rowHeight * 5, textPaint);
        drawDayCell(canvas, (String) cells.get(29), (int) (gridX + columnWidth * 0.65f), baselineY + rowHeight * 5, textPaint);
        drawDayCell(canvas, (String) cells.get(30), (int) (gridX + columnWidth * 1.3f), baselineY + rowHeight * 5, textPaint);
        drawDayCell(canvas, (String) cells.get(31), (int) (gridX + columnWidth * 1.95f), baselineY + rowHeight * 5, textPaint);
        drawDayCell(canvas, (String) cells.get(32), (int) (gridX + columnWidth * 2.6f), baselineY + rowHeight * 5, textPaint);
        drawDayCell(canvas, (String) cells.get(33), (int) (gridX + columnWidth * 3.25f), baselineY + rowHeight * 5, textPaint);
        drawDayCell(canvas, (String) cells.get(34), (int) (gridX + columnWidth * 3.9f), baselineY + rowHeight * 5, textPaint);
        drawDayCell(canvas, (String) cells.get(35), gridX, baselineY + rowHeight * 6, textPaint);
        drawDayCell(canvas, (String) cells.get(36), (int) (gridX + columnWidth * 0.65f), baselineY + rowHeight * 6, textPaint);
        drawDayCell(canvas, (String) cells.get(37), (int) (gridX + columnWidth * 1.3f), baselineY + rowHeight * 6, textPaint);

        // Left column: text is centered along a horizontal path at y innerHeight/4, running from
        // two units to innerWidth/2 minus four units. The vertical offsets stack the month name
        // just above the line, the day name one unit below and the large bold date six units
        // below.
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.parseColor(colorPalette[2]));
        textPaint.setTextSize((float) innerWidth / 25);
        path.reset();
        path.moveTo((float) cellUnit * 2, (float) innerHeight / 4);
        path.lineTo((float) innerWidth / 2 - (float) cellUnit * 4, (float) innerHeight / 4);
        canvas.drawTextOnPath(monthName, path, 0, (float) -cellUnit / 4, textPaint);

        textPaint.setColor(Color.parseColor(colorPalette[3]));
        canvas.drawTextOnPath(dayName, path, 0, (float) cellUnit, textPaint);
        // Bold is set for the big date and reset to normal right after, since textPaint is reused
        // for the temperature.
        LayoutUtils.setTypefaceStyle(textPaint, Typeface.BOLD);
        textPaint.setTextSize((float) innerWidth / 6);
        textPaint.setColor(Color.parseColor(colorPalette[1]));
        canvas.drawTextOnPath(dayNumberText, path, 0, (float) cellUnit * 6, textPaint);

        LayoutUtils.setTypefaceStyle(textPaint, Typeface.NORMAL);
        // Sun symbol: a filled yellow circle at 5.5 units across and four fifths of innerHeight
        // down, radius three quarters of a unit. It is ringed by twelve 13-degree strokes every 30
        // degrees on a circle of radius one unit.
        textPaint.setColor(Color.parseColor("#f5d329"));
        canvas.drawCircle((float) cellUnit * 5.5f, (float) innerHeight * 4 / 5, (float) cellUnit * 3 / 4, textPaint);
        textPaint.setStyle(Paint.Style.STROKE);
        arcRect.set((float) cellUnit * 4.5f, (float) innerHeight * 4 / 5 - cellUnit, (float) cellUnit * 6.5f, (float) innerHeight * 4 / 5 + (float) cellUnit);

        for (int angle = 0; angle < 360; angle += 30) {
            canvas.drawArc(arcRect, angle, (float) 13, false, textPaint);
        }
        textPaint.setTextSize((float) innerWidth / 30);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.parseColor(colorPalette[1]));

        // The temperature starts seven units across, just right of the sun, left-aligned and
        // nudged a third of a unit below the sun's center height.
        textPaint.setTextAlign(Paint.Align.LEFT);
        path.reset();
        path.moveTo((float) cellUnit * 7, (float) innerHeight * 4 / 5);
        path.lineTo((float) innerWidth / 2 - (float) cellUnit * 4, (float) innerHeight * 4 / 5);
        canvas.drawTextOnPath(temperatureText, path, 0, (float) cellUnit / 3, textPaint);
        // Called last, so whatever it draws sits on top of the widget content.
        setRemoveIconOnCanvas(canvas);
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Taps are only read outside edit mode and when not a drag preview; super.onTouch still
        // gets every event either way.
        if (!LauncherAct.instance.getItemOption().getInEditMode() && !dragging) {
            // The detector runs before the UP check, so onSingleTapUp or onLongPress has already
            // updated longPressed when the threshold test reads it.
            this.gestureDetector.onTouchEvent(event);
            int action = event.getAction();
            if (action != MotionEvent.ACTION_DOWN) {
                if (action == MotionEvent.ACTION_UP) {
                    float upX = event.getX();
                    float upY = event.getY();
                    // The area is chosen from the DOWN position, not the UP one.
                    if (LauncherUtils.isWithinThreshold(downX2, upX, downY2, upY, longPressed)) {
                        // Date area on the left opens the calendar, weather area below it opens the weather panel
                        if (downX2 > cellUnit * 2 && downX2 < (float) innerWidth / 2 - cellUnit * 4 && downY2 > cellUnit * 2 && downY2 < (float) innerHeight / 4 + cellUnit * 6) {
                            LauncherUtils.openCalendarApp(context);
                        } else if (downX2 > cellUnit * 2 && downX2 < (float) innerWidth / 2 - cellUnit * 4 && downY2 > (float) innerHeight / 4 + cellUnit * 7 && downY2 < (float) innerHeight) {
                            // A new WeatherFragment builds the panel content on each such tap.
                            View fragmentView = new WeatherFragment().createContentView();
                            LauncherUtils.showPanel(fragmentView, "WEATHER");
                        } else if (downX2 > (float) innerWidth / 2 - cellUnit * 4 && downX2 < innerWidth && downY2 > cellUnit * 2 && downY2 < (float) innerHeight) {
                            LauncherUtils.openCalendarApp(context);
                        }
                    }
                }
            } else {
                downX2 = event.getX();
                downY2 = event.getY();
            }
        }
        return super.onTouch(v, event);
    }

    @Override
    public final void onClear() {
        // Each call posts one more delayed refresh.
        scheduleRefresh();
    }

    @Override
    public final void onLoad() {
        scheduleRefresh();
    }

    /**
     * Posts one refresh 350 ms later on a Handler tied to the calling thread's Looper, so it has
     * to be called on a thread that has one, such as the UI thread. It does not repeat, so the
     * texts change only on another call.
     */
    public final void scheduleRefresh() {
        long delayDur = 350;
        Runnable refreshTask = new Runnable() {

            @Override
            public final void run() {
                now = new Date();
                // A fresh Calendar undoes the first-day and last-day edits onDraw made to the
                // shared one and tracks the current month.
                calendar = Calendar.getInstance();
                dayFormat = new SimpleDateFormat("d", Locale.ENGLISH);
                dateFormat = new SimpleDateFormat("dd", Locale.ENGLISH);

                // todayDay is what drawDayCell matches; "d" gives no leading zero, so "5" equals
                // the trimmed cell " 5".
                todayDay = dayFormat.format(calendar.getTime());
                calendar.setTime(now);
                String todayDayNew = dayFormat.format(calendar.getTime());
                if (todayDay != null && !todayDay.trim().equals(todayDayNew.trim())) {
                    invalidate();
                }

                dayNumberText = LauncherUtils.getCurrentDay();
                dayName = LauncherUtils.getWeekdayName(0);
                monthName = LauncherUtils.formatCurrentDate("MMMM");

                // The provider is read again on each refresh; a lowercase "c" also counts as
                // Celsius under equalsIgnoreCase.
                String tempUnit = weatherProvider.getTempUnit();
                int temp = weatherProvider.getTempCurrent();
                // Celsius readings are shown as provided. Any other unit passes through
                // LauncherUtils.celsiusToFahrenheit before display.
                if ("C".equalsIgnoreCase(tempUnit)) {
                    temperatureText = temp + "°" + tempUnit;
                } else {
                    int temp2 = LauncherUtils.celsiusToFahrenheit(temp);
                    temperatureText = temp2 + "°" + tempUnit;
                }

                // Always redraws once the texts are set, so new values show even when the day did
                // not change.
                invalidate();
            }
        };
        new Handler().postDelayed(refreshTask, delayDur);
    }

    /**
     * Only tracks whether a gesture turned into a long press, for onTouch to read; both callbacks
     * keep the default return values.
     */
    public final class TapListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public final void onLongPress(MotionEvent e) {
            longPressed = true;
            super.onLongPress(e);
        }

        @Override
        public final boolean onSingleTapUp(MotionEvent e) {
            longPressed = false;
            return super.onSingleTapUp(e);
        }
    }
}
