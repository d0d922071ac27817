/*
 * Draws a launcher widget with a month grid on the right half and a clock on the left, tinted by
 * one of five color pairs picked by the config's bgColor index. The constructor sizes the layout
 * from innerWidth and innerHeight and picks the colors. Outside edit mode it also creates a
 * gesture detector and schedules one refresh; in edit mode it shows fixed sample text instead. The
 * refresh runnable fills today, monthName and the clock strings, then invalidates. onDraw rebuilds
 * a 38-cell day list from the shared calendar on every draw, and onTouch sends short taps on the
 * clock or grid areas to helper calls.
 */
package app.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.activity.result.AppLocator;

import app.drawer.LauncherUtils;

import com.alvaria.ioslauncher.LauncherAct;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import launcher.editor.EditableIconView;

import model.WidgetConfig;

import listeners.Refreshable;
import listeners.Refreshable2;

/**
 * Implements both refresh listeners; onReset and onClear each just schedule one more refresh.
 */
public final class MonthCalendarView2 extends EditableIconView implements Refreshable2, Refreshable {

    /**
     * Reused for the month name and the clock text; onDraw resets it before laying each new
     * baseline.
     */
    public final Path textPath;
    /**
     * Shared by the month name, headers, day cells and clock; onDraw changes its color, size and
     * alignment between groups, so the order of those settings matters.
     */
    public final Paint textPaint;
    /**
     * Used by drawCell for today's box and digits; drawCell sets its color, effect and size on
     * every call.
     */
    public final Paint highlightPaint;
    /**
     * innerWidth / 30, e.g. 10 for an innerWidth of 300; it is the unit for the month path end,
     * the clock path and the touch regions.
     */
    public final int cellMargin;
    /**
     * innerWidth / 8; columns sit 0.65 of this apart, so an innerWidth of 300 gives 37 and a step
     * of about 24 pixels.
     */
    public int columnWidth;
    /**
     * innerHeight / 8; day rows sit 0.8 of this apart below headerY.
     */
    public int rowHeight;
    /**
     * Filled by each refresh from formatCurrentDate("MMMM"), or set to "JANUARY" in edit mode;
     * empty until the first refresh runs.
     */
    public String monthName = "";
    /**
     * Index for colors
     */
    public int colorIndex;
    /**
     * Foreground and background colors of the selected theme
     */
    public String[] colorPair;
    /**
     * Starting y point for weekday names in the calendar
     */
    public int headerY;
    /**
     * Starting x point for weekday names in the calendar
     */
    public int gridX;

    /**
     * Recorded on ACTION_DOWN; the ACTION_UP region test uses this down point, not the up point.
     */
    public float touchDownX;

    public float touchDownY;

    /**
     * True after a long press and cleared by a single tap up; onTouch passes it to
     * isWithinThreshold.
     */
    public boolean longPressed;

    /**
     * The constructor sets these to single letters; onDraw draws them Monday first, so Sunday ends
     * up in the last column.
     */
    public String sundayLabel = "";
    public String mondayLabel = "";
    public String tuesdayLabel = "";
    public String wednesdayLabel = "";
    public String thursdayLabel = "";
    public String fridayLabel = "";
    public String saturdayLabel = "";

    public Date now;
    /**
     * Replaced on each refresh; onDraw moves it to the first and then the last day of the month
     * and leaves it there.
     */
    public Calendar calendar;
    public DateFormat dayNameFormat;
    /**
     * Day of month without padding, e.g. "5"; drawCell trims cell text before comparing with it.
     */
    public String today;
    public DateFormat dayOfMonthFormat;
    public int daysInMonth;
    /**
     * Both the count of cells added so far and the next insert index; it ends at 38 after each
     * draw.
     */
    public int cellCount;
    public int firstWeekdayIndex;
    public final ArrayList cells;
    public String hourText = "";
    public String minuteText = "";
    public String amPmText = "";
    /**
     * "HH" in 24-hour mode, "hh" otherwise.
     */
    public String hourPattern;
    public final Context context;
    /**
     * Rounds the corners of today's box with radius padding / 4.
     */
    public final CornerPathEffect cornerEffect;
    /**
     * English locale, so the output matches the "Mon".."Sun" strings that onDraw compares against
     * on any device locale.
     */
    public final SimpleDateFormat weekdayFormat;


    public MonthCalendarView2(Context context, int x, int y, int size, WidgetConfig widgetBean, boolean isEditMode) {
        super(context, x, y, size, widgetBean);
        this.context = context;
        // While dragging is true, onTouch skips the gesture and tap handling.
        dragging = isEditMode;
        // Integer.parseInt throws NumberFormatException if bgColor is not a decimal integer.
        int initialColorIndex = Integer.parseInt(widgetBean.bgColor);
        // With innerWidth and innerHeight of 300: cellMargin 10, columnWidth 37, rowHeight 37,
        // headerY 105.
        cellMargin = (int) (innerWidth / 30f);
        columnWidth = (int) (innerWidth / 8f);
        rowHeight = (int) (innerHeight / 8f);
        headerY = (int) (innerHeight * 7f / 20f);
        cornerEffect = new CornerPathEffect(padding / 4f);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        now = new Date();
        calendar = Calendar.getInstance();
        dayNameFormat = new SimpleDateFormat("d", Locale.ENGLISH);
        weekdayFormat = new SimpleDateFormat("EEE", Locale.ENGLISH);
        today = dayNameFormat.format(calendar.getTime());
        textPath = new Path();
        dayOfMonthFormat = new SimpleDateFormat("dd", Locale.ENGLISH);
        cells = new ArrayList();

        sundayLabel = "S";
        mondayLabel = "M";
        tuesdayLabel = "T";
        wednesdayLabel = "W";
        thursdayLabel = "T";
        fridayLabel = "F";
        saturdayLabel = "S";
        List<String[]> list = getPossibleColorList();
        // An index outside 0..4 falls back to the first pair.
        if (list != null && initialColorIndex >= 0 && initialColorIndex < list.size()) {
            colorPair = list.get(initialColorIndex);
        } else {
            colorPair = list.get(0);
        }
        // Edit mode shows fixed sample values and never schedules a refresh or creates the gesture
        // detector.
        if (isEditMode) {
            monthName = "JANUARY";
            hourText = "12";
            minuteText = "10";
            amPmText = "AM";
            today = "15";
        } else {
            gestureDetector = new GestureDetector(
                    context,
                    new GestureListener());
            // Until this runs 350 ms later, the month and clock strings stay empty and today keeps
            // the constructor's value.
            scheduleRefresh();
        }


    }

    /**
     * Returns five {foreground, background} hex pairs. AppLocator.prefs().isDarkMode() selects which five, so the same
     * index gives a different pair depending on it.
     */
    public List<String[]> getPossibleColorList() {
        List<String[]> list = new LinkedList<>();
        if (AppLocator.prefs().isDarkMode()) {
            list.add(new String[]{"#FFFFFF", "#5c0702"});
            list.add(new String[]{"#ffffff", "#262626"});
            list.add(new String[]{"#ffffff", "#143669"});
            list.add(new String[]{"#ffffff", "#731902"});
            list.add(new String[]{"#ffffff", "#026302"});
        } else {
            list.add(new String[]{"#000000", "#ffffff"});
            list.add(new String[]{"#ffffff", "#737373"});
            list.add(new String[]{"#ffffff", "#3385ff"});
            list.add(new String[]{"#000000", "#ff3300"});
            list.add(new String[]{"#000000", "#00ff00"});
        }
        return list;
    }

    @Override
    public final void onItemChanged(WidgetConfig widgetBean) {
        // Parsed and bounded the same way as in the constructor; the new pair is used from the
        // next onDraw on.
        colorIndex = Integer.parseInt(widgetBean.bgColor);
        List<String[]> list = getPossibleColorList();
        if (list != null && colorIndex >= 0 && colorIndex < list.size()) {
            colorPair = list.get(colorIndex);
        } else {
            colorPair = list.get(0);
        }
    }

    /**
     * Draws a day cell, highlighting it when it is today.
     */
    public final void drawCell(final Canvas canvas, final String text, final int centerX, final int centerY, final Paint textPaint) {

        // Trimming turns a padded cell such as " 5" into "5" so it can equal today; blank cells
        // trim to "" and never match.
        if (today.equalsIgnoreCase(text.trim())) {
            highlightPaint.setColor(Color.parseColor(colorPair[0]));
            highlightPaint.setPathEffect(cornerEffect);

            // With innerWidth 300 and cellMargin 10, the box spans centerX - 15.3 to centerX + 2.5
            // and centerY - 12 to centerY + 2.5, enclosing size-12 text right-aligned at centerX
            // on baseline centerY.
            canvas.drawRect(
                    centerX - innerWidth / 25f - cellMargin / 3f,
                    centerY - innerWidth / 25f,
                    centerX + cellMargin / 4f,
                    centerY + cellMargin / 4f,
                    highlightPaint);
            // The colors are inverted here: digits take the background color on a
            // foreground-colored box.
            highlightPaint.setPathEffect(null);
            highlightPaint.setStyle(Paint.Style.FILL);
            highlightPaint.setTextSize(innerWidth / 25f);

            highlightPaint.setColor(Color.parseColor(colorPair[1]));

            // Right alignment matches the unhighlighted cells, which textPaint also draws
            // right-aligned at the same x.
            highlightPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(text, centerX, centerY, highlightPaint);
        } else {
            canvas.drawText(text, centerX, centerY, textPaint);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setTextOnCanvas(canvas);

        // The rounded background is drawn before any calendar text, so all the text lies on top of
        // it.
        iconPaint.setColor(Color.parseColor(colorPair[1]));
        iconRect.set(padding, padding, innerWidth, innerHeight);
        canvas.drawRoundRect(iconRect, cornerRadius, cornerRadius, iconPaint);

        highlightPaint.setTextSize(innerWidth / 10f);

        // Size innerWidth / 25 matches the size drawCell uses for today's digits, so highlighted
        // and plain cells line up.
        textPaint.setColor(Color.parseColor(colorPair[0]));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(innerWidth / 25f);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        textPath.reset();
        // With RIGHT alignment the month name ends at innerWidth - 2 * cellMargin on the line y =
        // innerHeight / 4.
        textPath.moveTo(0, innerHeight / 4f);
        textPath.lineTo(innerWidth - cellMargin * 2, innerHeight / 4f);
        canvas.drawTextOnPath(monthName, textPath, 0, 0, textPaint);
        textPaint.setColor(Color.parseColor(colorPair[0]));
        gridX = (int) (innerWidth / 2f - cellMargin * 2);
        // Column offsets are 0, 0.65, 1.3, 1.95, 2.6, 3.25 and 3.9 times columnWidth; with
        // columnWidth 37 that is 0, 24.05, 48.1 and so on up to 144.3.
        canvas.drawText(mondayLabel, gridX, headerY, textPaint);
        canvas.drawText(tuesdayLabel, (columnWidth * 0.65f) + gridX, headerY,
                textPaint);
        canvas.drawText(wednesdayLabel, (columnWidth * 1.3f) + gridX, headerY,
                textPaint);
        canvas.drawText(thursdayLabel, (columnWidth * 1.95f) + gridX, headerY,
                textPaint);
        canvas.drawText(fridayLabel, (columnWidth * 2.6f) + gridX, headerY,
                textPaint);
        canvas.drawText(saturdayLabel, (columnWidth * 3.25f) + gridX,
                headerY, textPaint);
        canvas.drawText(sundayLabel, (columnWidth * 3.9f) + gridX, headerY,
                textPaint);

        // This changes the shared calendar field, which keeps the current month but loses the
        // current day.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        Date firstDayOfCurrentMonth = calendar.getTime();
        String firstDay = weekdayFormat.format(firstDayOfCurrentMonth);

        // Monday-first column (1..7) of the month's first day
        firstWeekdayIndex = 3;
        Log.d("monthFirstDay", "monthFirstDay:- " + firstDay);
        // If none of the English names match, the index keeps its starting value of 3.
        if (firstDay.equals("Mon")) {
            firstWeekdayIndex = 1;
        } else if (firstDay.equals("Tue")) {
            firstWeekdayIndex = 2;
        } else if (firstDay.equals("Wed")) {
            firstWeekdayIndex = 3;
        } else if (firstDay.equals("Thu")) {
            firstWeekdayIndex = 4;
        } else if (firstDay.equals("Fri")) {
            firstWeekdayIndex = 5;
        } else if (firstDay.equals("Sat")) {
            firstWeekdayIndex = 6;
        } else if (firstDay.equals("Sun")) {
            firstWeekdayIndex = 7;
        }

        // getActualMaximum gives the real length of this month, including 29 in a leap February.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        Date lastDate = calendar.getTime();
        // The last day formatted as "dd" parses back to the day count, e.g. "30" gives 30 for
        // April.
        daysInMonth = Integer.parseInt(dayOfMonthFormat.format(lastDate));
        // The list is rebuilt from scratch on every draw.
        cells.clear();
        cellCount = 0;
        // Adds firstWeekdayIndex - 1 blanks: a month starting on Thursday gets index 4, three
        // blanks, and day 1 in cell 3, the Thursday column.
        for (int i = 1; i < firstWeekdayIndex; i++) {
            cells.add(cellCount, "  ");
            cellCount++;
        }
        for (int i = 1; i <= daysInMonth; i++) {
            // Days 1 to 9 are padded to two characters with a leading space.
            if (i > 0 && i < 10) {
                cells.add(cellCount, " " + i);
            } else {
                cells.add(cellCount, String.valueOf(i));
            }
            cellCount++;
        }
        // The largest cell a day can reach is 6 + 31 - 1 = 36, so padding up to 38 covers every
        // month.
        for (int i = cellCount; i < 38; i++) {
            cells.add(cellCount, "  ");
            cellCount++;
        }

        // Five full rows sit at headerY plus 0.8, 1.6, 2.4, 3.2 and 4 rowHeights, and cells 35 to
        // 37 form a sixth row at 4.8. With headerY 105 and rowHeight 37, the first row's baseline
        // is 134.
        drawCell(canvas, (String) cells.get(0), gridX, (int) (headerY + rowHeight * 0.8f), textPaint);
        drawCell(canvas, (String) cells.get(1), (int) (gridX + (columnWidth * 0.65f)), (int) (headerY + rowHeight * 0.8f), textPaint);
        drawCell(canvas, (String) cells.get(2), (int) (gridX + (columnWidth * 1.3f)), (int) (headerY + rowHeight * 0.8f), textPaint);
        drawCell(canvas, (String) cells.get(3), (int) (gridX + (columnWidth * 1.95f)), (int) (headerY + rowHeight * 0.8f), textPaint);
        drawCell(canvas, (String) cells.get(4), (int) (gridX + (columnWidth * 2.6f)), (int) (headerY + rowHeight * 0.8f), textPaint);
        drawCell(canvas, (String) cells.get(5), (int) (gridX + (columnWidth * 3.25f)), (int) (headerY + rowHeight * 0.8f), textPaint);
        drawCell(canvas, (String) cells.get(6), (int) (gridX + (columnWidth * 3.9f)), (int) (headerY + rowHeight * 0.8f), textPaint);
        drawCell(canvas, (String) cells.get(7), gridX, (int) (headerY + rowHeight * 1.6f), textPaint);
        drawCell(canvas, (String) cells.get(8), (int) (gridX + (columnWidth * 0.65f)), (int) (headerY + rowHeight * 1.6f), textPaint);
        drawCell(canvas, (String) cells.get(9), (int) (gridX + (columnWidth * 1.3f)), (int) (headerY + rowHeight * 1.6f), textPaint);
        drawCell(canvas, (String) cells.get(10), (int) (gridX + (columnWidth * 1.95f)), (int) (headerY + rowHeight * 1.6f), textPaint);
        drawCell(canvas, (String) cells.get(11), (int) (gridX + (columnWidth * 2.6f)), (int) (headerY + rowHeight * 1.6f), textPaint);
        drawCell(canvas, (String) cells.get(12), (int) (gridX + (columnWidth * 3.25f)), (int) (headerY + rowHeight * 1.6f), textPaint);
        drawCell(canvas, (String) cells.get(13), (int) (gridX + (columnWidth * 3.9f)), (int) (headerY + rowHeight * 1.6f), textPaint);
        drawCell(canvas, (String) cells.get(14), gridX, (int) (headerY + rowHeight * 2.4f), textPaint);
        drawCell(canvas, (String) cells.get(15), (int) (gridX + (columnWidth * 0.65f)), (int) (headerY + rowHeight * 2.4f), textPaint);
        drawCell(canvas, (String) cells.get(16), (int) (gridX + (columnWidth * 1.3f)), (int) (headerY + rowHeight * 2.4f), textPaint);
        drawCell(canvas, (String) cells.get(17), (int) (gridX + (columnWidth * 1.95f)), (int) (headerY + rowHeight * 2.4f), textPaint);
        drawCell(canvas, (String) cells.get(18), (int) (gridX + (columnWidth * 2.6f)), (int) (headerY + rowHeight * 2.4f), textPaint);
        drawCell(canvas, (String) cells.get(19), (int) (gridX + (columnWidth * 3.25f)), (int) (headerY + rowHeight * 2.4f), textPaint);
        drawCell(canvas, (String) cells.get(20), (int) (gridX + (columnWidth * 3.9f)), (int) (headerY + rowHeight * 2.4f), textPaint);
        drawCell(canvas, (String) cells.get(21), gridX, (int) (headerY + rowHeight * 3.2), textPaint);
        drawCell(canvas, (String) cells.get(22), (int) (gridX + (columnWidth * 0.65f)), (int) (headerY + rowHeight * 3.2), textPaint);
        drawCell(canvas, (String) cells.get(23), (int) (gridX + (columnWidth * 1.3f)), (int) (headerY + rowHeight * 3.2), textPaint);
        drawCell(canvas, (String) cells.get(24), (int) (gridX + (columnWidth * 1.95f)), (int) (headerY + rowHeight * 3.2), textPaint);
        drawCell(canvas, (String) cells.get(25), (int) (gridX + (columnWidth * 2.6f)), (int) (headerY + rowHeight * 3.2), textPaint);
        drawCell(canvas, (String) cells.get(26), (int) (gridX + (columnWidth * 3.25f)), (int) (headerY + rowHeight * 3.2), textPaint);
        drawCell(canvas, (String) cells.get(27), (int) (gridX + (columnWidth * 3.9f)), (int) (headerY + rowHeight * 3.2), textPaint);
        drawCell(canvas, (String) cells.get(28), gridX, headerY + rowHeight * 4, textPaint);
        drawCell(canvas, (String) cells.get(29), (int) (gridX + (columnWidth * 0.65f)), headerY + rowHeight * 4, textPaint);
        drawCell(canvas, (String) cells.get(30), (int) (gridX + (columnWidth * 1.3f)), headerY + rowHeight * 4, textPaint);
        drawCell(canvas, (String) cells.get(31), (int) (gridX + (columnWidth * 1.95f)), headerY + rowHeight * 4, textPaint);
        drawCell(canvas, (String) cells.get(32), (int) (gridX + (columnWidth * 2.6f)), headerY + rowHeight * 4, textPaint);
        drawCell(canvas, (String) cells.get(33), (int) (gridX + (columnWidth * 3.25f)), headerY + rowHeight * 4, textPaint);
        drawCell(canvas, (String) cells.get(34), (int) (gridX + (columnWidth * 3.9f)), headerY + rowHeight * 4, textPaint);
        drawCell(canvas, (String) cells.get(35), gridX, (int) (headerY + rowHeight * 4.8f), textPaint);
        drawCell(canvas, (String) cells.get(36), (int) (gridX + (columnWidth * 0.65f)), (int) (headerY + rowHeight * 4.8f), textPaint);
        drawCell(canvas, (String) cells.get(37), (int) (gridX + (columnWidth * 1.3f)), (int) (headerY + rowHeight * 4.8f), textPaint);

        // The hour is centered on the line y = innerHeight / 2 between 2 and innerWidth / 2 - 4
        // cellMargins. The minute uses the same path with a 4.5 cellMargin drop, 45 pixels when
        // cellMargin is 10.
        textPaint.setTextSize(innerWidth / 7f);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPath.reset();
        textPath.moveTo(cellMargin * 2, innerHeight / 2f);
        textPath.lineTo(innerWidth / 2f - cellMargin * 4, innerHeight / 2f);
        canvas.drawTextOnPath(String.valueOf(hourText), textPath, 0, 0, textPaint);
        canvas.drawTextOnPath(String.valueOf(minuteText), textPath, 0, cellMargin * 4.5f, textPaint);
        textPaint.setTextSize(innerWidth / 23f);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        // The AM/PM marker is right-aligned one cellMargin before the path end and six cellMargins
        // below it; it is empty in 24-hour mode.
        canvas.drawTextOnPath(amPmText, textPath, -cellMargin, cellMargin * 6, textPaint);
        // Drawn last so the remove icon sits above everything else.
        setRemoveIconOnCanvas(canvas);
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // The detector runs before the switch, so on ACTION_UP onSingleTapUp has already cleared
        // longPressed before the threshold check.
        if (!LauncherAct.instance.getItemOption().getInEditMode() && !dragging) {
            gestureDetector.onTouchEvent(event);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchDownX = event.getX();
                    touchDownY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    float changeX = event.getX();
                    float changeY = event.getY();
                    // Gets the down and up points together with the long-press flag set by
                    // GestureListener.
                    if (LauncherUtils.isWithinThreshold(touchDownX, changeX, touchDownY, changeY, longPressed)) {
                        // The left band matches the clock path's x span. With innerWidth 300 and
                        // cellMargin 10, x from 20 to 110 opens alarms, x from 120 to width -
                        // padding opens the calendar, and 110 to 120 opens neither.
                        if (touchDownX > cellMargin * 2 && touchDownX < innerWidth / 2f - cellMargin * 4 && touchDownY > 0 && touchDownY < innerHeight) {
                            LauncherUtils.openAlarms(context);
                        } else if (touchDownX > innerWidth / 2f - cellMargin * 3 && touchDownX < width - padding && touchDownY > 0 && touchDownY < innerHeight) {
                            LauncherUtils.openCalendarApp(context);
                        }
                    }
                    break;
            }
        }
        // The base handler always runs, and its result is returned, whether or not a tap was
        // handled here.
        return super.onTouch(v, event);
    }

    @Override
    public final void onReset() {
        // Posts one more delayed refresh.
        scheduleRefresh();
    }


    @Override
    public final void onClear() {
        // Posts one more delayed refresh, the same as onReset.
        scheduleRefresh();
    }

    public final void scheduleRefresh() {

        // Each call posts one update, 350 ms later, on the calling thread's looper, and nothing
        // here reposts it. The clock text advances only when onReset or onClear calls
        // this again. new Handler() needs a Looper on the calling thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The calendar and both formatters are rebuilt on each run, replacing the objects
                // onDraw moved around.
                now = new Date();
                calendar = Calendar.getInstance();
                dayNameFormat = new SimpleDateFormat("d", Locale.ENGLISH);
                dayOfMonthFormat = new SimpleDateFormat("dd", Locale.ENGLISH);
                today = dayNameFormat.format(calendar.getTime());
                calendar.setTime(now);
                String currentDay = dayNameFormat.format(calendar.getTime());
                // Compares today, taken from a fresh calendar, with the day of now and invalidates
                // when they differ.
                if (today != null && !today.trim().equals(currentDay.trim())) {
                    invalidate();
                }
                monthName = LauncherUtils.formatCurrentDate("MMMM");

                // The calendar is set to the current time before the clock strings are formatted
                // from it.
                calendar.setTimeInMillis(System.currentTimeMillis());
                // Follows the device's 24-hour setting: "HH" and no marker, or "hh" plus the "aa"
                // AM/PM text.
                if (android.text.format.DateFormat.is24HourFormat(context)) {
                    hourPattern = "HH";
                    amPmText = "";
                } else {
                    hourPattern = "hh";
                    amPmText = (String) android.text.format.DateFormat.format("aa",
                            calendar);
                }

                hourText = (String) android.text.format.DateFormat.format(hourPattern,
                        calendar);

                minuteText = (String) android.text.format.DateFormat.format("mm", calendar);
                // Always invalidates so the new month and clock text are drawn.
                invalidate();
            }
        }, 350);

    }

    /**
     * Tracks whether the latest gesture was a long press. A long press sets the flag, and a single
     * tap up clears it; GestureDetector reports no single tap up after a long press, so the flag
     * stays set until the next plain tap.
     */
    public final class GestureListener extends
            GestureDetector.SimpleOnGestureListener {
        @Override
        public void onLongPress(MotionEvent e) {
            longPressed = true;
            super.onLongPress(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            longPressed = false;
            return super.onSingleTapUp(e);
        }
    }


}
