/*
 * Draws an editable home-screen widget with a month grid (one column per week, one row per weekday
 * from Monday to Sunday), the month name and year, and a live clock. The constructor sizes the
 * layout and picks a color palette from the config. It then either loads fixed preview text or
 * starts scheduleRefresh, which fills the date and time strings. While the view is attached, a
 * Runnable calls updateTime and invalidate once per second, aligned to whole seconds. onDraw
 * rebuilds the 42-cell grid from the shared calendar field on every frame. A tap on the left or
 * right half opens the calendar or alarms app.
 */
package app.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.drawer.LauncherUtils;
import com.alvaria.ioslauncher.LauncherAct;
import launcher.editor.EditableIconView;
import model.WidgetConfig;
import listeners.Refreshable;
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
 * Shared drawing state lives in public fields. onDraw rewrites calendar, cells, gridLeft,
 * firstDayOffset and daysInMonth on each frame, while the time strings change only in updateTime
 * and scheduleRefresh.
 */
public final class CalendarWidget3 extends EditableIconView implements Refreshable2, Refreshable {
    /**
     * Base size for the layout, one thirtieth of the inner width: with innerWidth 300, unit is 10,
     * which gives month text size 10, circle radius 7.5 and a grid starting 15 px past padding.
     */
    public final int unit;
    public int daysInMonth, gridLeft;
    public int baselineY, rowHeight, columnWidth;
    /**
     * cellCount is the running insert index while cells is rebuilt, ending at 42; firstDayOffset
     * is the 1-based grid row of the 1st of the month.
     */
    public int cellCount, firstDayOffset;
    public Date today;
    public Calendar calendar;
    public DateFormat dayPadFormat;
    public DateFormat dayFormat;
    public final SimpleDateFormat weekdayFormat;
    public final Path arcPath;
    public final Context context;
    public final Paint textPaint, strokePaint;

    public String todayText, monthName = "";
    /**
     * Holds exactly 42 two-character strings after each onDraw, blanks ("  ") and space-padded day
     * numbers, read by index as six week columns of seven rows.
     */
    public final ArrayList cells;
    public String headerSun = "", headerMon = "", headerTue = "", headerWed = "", headerThu = "", headerFri = "", headerSat = "";
    public String yearText = "", hourText = "", minuteText = "", secondText = "", amPmText = "";
    public int colorIndex;
    /**
     * Four color strings used by role: 0 is the background, 1 is the Monday–Friday text, 2 is the
     * Saturday/Sunday text and 3 is the accent for month, time and today's circle.
     */
    public String[] colorPalette;
    /**
     * longPressed is set by GestureListener and passed into the tap threshold check; detached
     * stops the per-second ticker once the view leaves the window.
     */
    public boolean longPressed, detached = false;
    public float touchY, touchX;
    public Handler handler;
    /**
     * Self-reposting per-second task, created anew on each attach and removed on detach.
     */
    public Runnable ticker;
    public String timePattern;

    /**
     * isItemPreview puts the widget in dragging mode: fixed sample text, with no refresh, no
     * gesture detector and no ticker.
     */
    public CalendarWidget3(final Context context, int gS, int cW, final int cH, final WidgetConfig config, final boolean isItemPreview) {
        super(context, gS, cW, cH, config);
        this.context = context;
        dragging = isItemPreview;
        // bgColor holds a palette index here, not a color; a non-numeric value makes
        // Integer.parseInt throw a NumberFormatException.
        colorIndex = Integer.parseInt(config.bgColor);
        // Layout example with innerWidth 300 and innerHeight 300: unit 10, columnWidth 17 (300/17
        // truncated), rowHeight 30 and baselineY 90, so the Monday row sits at y 90 and the Sunday
        // row at 90 + 6*30 = 270.
        unit = (int) (innerWidth / 30f);
        columnWidth = (int) (innerWidth / 17f);
        rowHeight = (int) (innerHeight / 10f);
        baselineY = (int) (innerHeight * 3f / 10f);
        // An index outside 0..4 falls back to the first palette, so a stale index left over from a
        // config never throws here.
        List<String[]> colorList = getPossibleColorList();
        if (colorList != null && colorIndex >= 0 && colorIndex < colorList.size()) {
            colorPalette = colorList.get(colorIndex);
        } else {
            colorPalette = colorList.get(0);
        }
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(Color.parseColor(colorPalette[3]));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(unit / 8f);
        today = new Date();
        calendar = Calendar.getInstance();
        dayFormat = new SimpleDateFormat("d", Locale.ENGLISH);
        weekdayFormat = new SimpleDateFormat("EEE", Locale.ENGLISH);
        todayText = dayFormat.format(calendar.getTime());
        arcPath = new Path();
        dayPadFormat = new SimpleDateFormat("dd", Locale.ENGLISH);
        cells = new ArrayList<>();

        headerSun = "S";
        headerMon = "M";
        headerTue = "T";
        headerWed = "W";
        headerThu = "T";
        headerFri = "F";
        headerSat = "S";

        // Preview text is set directly, because in this mode scheduleRefresh never runs and the
        // ticker is never started.
        if (dragging) {
            yearText = "2022";
            monthName = "JANUARY";
            hourText = "09";
            minuteText = "10";
            amPmText = "AM";
            secondText = "20";
            todayText = "17";
        } else {
            scheduleRefresh();
            gestureDetector = new GestureDetector(context, new GestureListener());
        }
    }

    /**
     * Returns five palettes, with a separate set for dark mode, so the same colorIndex maps to a
     * different palette when the app's dark-mode preference changes.
     */
    public List<String[]> getPossibleColorList() {
        List<String[]> temp = new LinkedList<>();
        if (androidx.activity.result.AppLocator.prefs().isDarkMode()) {
            temp.add(new String[]{"#665200", "#888888", "#888888", "#ff9999"});
            temp.add(new String[]{"#263240", "#888888", "#ffffff", "#ff9999"});
            temp.add(new String[]{"#662900", "#888888", "#888888", "#4d4dff"});
            temp.add(new String[]{"#004d4d", "#000000", "#888888", "#ff0000"});
            temp.add(new String[]{"#000000", "#ffffff", "#888888", "#ff0000"});
        } else {
            temp.add(new String[]{"#e6b800", "#000000", "#ffffff", "#ff0000"});
            temp.add(new String[]{"#afbecf", "#000000", "#ffffff", "#ff0000"});
            temp.add(new String[]{"#ff6600", "#ffffff", "#ffffff", "#0000b3"});
            temp.add(new String[]{"#00ffff", "#000000", "#888888", "#ff0000"});
            temp.add(new String[]{"#ffffff", "#000000", "#888888", "#ff0000"});
        }
        return temp;
    }

    @Override
    public final void onItemChanged(final WidgetConfig config) {
        // Only strokePaint keeps a color between frames; onDraw reads every other color from
        // colorPalette on each frame, so swapping the array is enough for them.
        colorIndex = Integer.parseInt(config.bgColor);
        List<String[]> colorList = getPossibleColorList();
        if (colorList != null && colorIndex >= 0 && colorIndex < colorList.size())
            colorPalette = colorList.get(colorIndex);
        else
            colorPalette = colorList.get(0);

        strokePaint.setColor(Color.parseColor(colorPalette[3]));
    }

    /**
     * Circles the cell whose trimmed text equals todayText: the cell " 5" matches todayText "5".
     * The circle is centered unit/3 above the text baseline, with radius 3/4 unit, so it surrounds
     * the glyphs.
     */
    public final void drawDayCell(Canvas canvas, String day, int x, int y, Paint paint) {
        if (todayText.equalsIgnoreCase(day.trim())) {
            canvas.drawCircle(x, y - unit / 3.0f, unit * 3 / 4f, strokePaint);
        }
        canvas.drawText(day, x, y, paint);
    }

    /**
     * Resets calendar to the current time, which also undoes onDraw moving it to the month's last
     * day. It picks "HH" or "hh" from the system 24-hour setting, and in 24-hour mode the AM/PM
     * string is blank.
     */
    public final void updateTime() {
        calendar.setTimeInMillis(System.currentTimeMillis());
        if (android.text.format.DateFormat.is24HourFormat(context)) {
            timePattern = "HH";
            amPmText = "";
        } else {
            timePattern = "hh";
            CharSequence amPm = android.text.format.DateFormat.format("aa", calendar);
            amPmText = (String) amPm;
        }
        hourText = (String) android.text.format.DateFormat.format(timePattern, calendar);
        minuteText = (String) android.text.format.DateFormat.format("mm", calendar);
        secondText = (String) android.text.format.DateFormat.format("ss", calendar);
    }

    /**
     * A new Handler and ticker are made on each attach; onDetachedFromWindow relies on this
     * handler, so attach must come before detach.
     */
    @Override
    public final void onAttachedToWindow() {
        detached = false;
        super.onAttachedToWindow();
        handler = new Handler();
        ticker = new Runnable() {
            @Override
            public void run() {
                // A run already posted when the view detaches exits here without reposting, which
                // ends the chain.
                if (detached) return;
                updateTime();
                invalidate();
                // Schedules the next run at the next whole second of uptime: with now at 12345 ms,
                // next = 12345 + (1000 - 345) = 13000, so the seconds field changes close to each
                // tick.
                long now = SystemClock.uptimeMillis();
                long next = now + (1000 - now % 1000);
                handler.postAtTime(ticker, next);
            }
        };
        // Outside a preview, run once immediately so the time text is filled before the first draw
        // and the repeating chain starts.
        if (!dragging) ticker.run();
    }

    /**
     * Sets the flag and removes pending runs, so no further redraws are scheduled for a detached
     * view.
     */
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
        handler.removeCallbacks(ticker);
    }

    /**
     * The whole grid is rebuilt on every frame from the calendar field's current month, so calls
     * to updateTime between frames keep the month current.
     */
    @Override
    public final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        setTextOnCanvas(canvas);

        // Background, then month text, grid and time are drawn in that order over the rounded
        // rectangle.
        iconPaint.setColor(Color.parseColor(colorPalette[0]));
        iconRect.set(padding, padding, innerWidth, innerHeight);
        canvas.drawRoundRect(iconRect, cornerRadius, cornerRadius, iconPaint);
        strokePaint.setTextSize(innerWidth / 10f);
        textPaint.setColor(Color.parseColor(colorPalette[3]));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(unit);
        textPaint.setTextAlign(Paint.Align.CENTER);

        //Month name
        arcPath.reset();
        // Horizontal path across the left half at a quarter of the height; with center alignment,
        // the month and year are centered on that segment and lifted half a unit by the vertical
        // offset.
        arcPath.moveTo(padding, innerHeight / 4f);
        arcPath.lineTo(innerWidth / 2f, innerHeight / 4f);
        canvas.drawTextOnPath(monthName + "    " + yearText, arcPath, 0, -unit / 2f, textPaint);

        //Day Grid - start x position
        gridLeft = (int) (unit * 3 / 2f + padding);

        //Month grid: weekday of the first day, Monday = 1 ... Sunday = 7
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // calendar was set to day 1 just above, and that day's English short weekday name picks
        // the grid row. Locale.ENGLISH in weekdayFormat keeps these string comparisons valid under
        // any device language.
        Date monthFirstDay = calendar.getTime();
        String dayName = weekdayFormat.format(monthFirstDay);
        firstDayOffset = 3;
        Log.d("monthFirstDay", "monthFirstDay:- " + dayName);
        if (dayName.equals("Mon")) {
            firstDayOffset = 1;
        } else if (dayName.equals("Tue")) {
            firstDayOffset = 2;
        } else if (dayName.equals("Wed")) {
            firstDayOffset = 3;
        } else if (dayName.equals("Thu")) {
            firstDayOffset = 4;
        } else if (dayName.equals("Fri")) {
            firstDayOffset = 5;
        } else if (dayName.equals("Sat")) {
            firstDayOffset = 6;
        } else if (dayName.equals("Sun")) {
            firstDayOffset = 7;
        }

        // Moves calendar to the month's last day; formatting that day with "dd" and parsing it
        // gives the day count, for example "28" in a 28-day month. calendar stays on that day
        // until updateTime runs.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        Date monthLastDay = calendar.getTime();
        daysInMonth = Integer.parseInt(dayPadFormat.format(monthLastDay));

        // Must be cleared before refilling, because inserts at cellCount would otherwise push the
        // old entries past index 41.
        cells.clear();

        //Add empty cells before first day
        cellCount = 0;
        for (int i = 1; i < firstDayOffset; i++) {
            cells.add(cellCount, "  ");
            cellCount++;
        }

        // Add days of the month
        for (int days = 1; days <= daysInMonth; days++) {
            // Days 1–9 get a leading space so every cell is two characters wide; drawDayCell trims
            // it off before comparing with todayText.
            if (days > 0 && days < 10) {
                cells.add(cellCount, " " + days);
            } else {
                cells.add(cellCount, String.valueOf(days));
            }
            cellCount++;
        }

        //Fill remaining cells up to 42
        for (int i = cellCount; i < 42; i++) {
            // Pads to 42 so every index read below exists: the most blanks is 6 (a Sunday start)
            // plus 31 days, which makes 37, still below 42.
            cells.add(cellCount, "  ");
            cellCount++;
        }

        //Header column
        textPaint.setColor(Color.parseColor(colorPalette[1]));
        // Header letters form column 0 at gridLeft; Saturday and Sunday switch to the weekend
        // color.
        canvas.drawText(headerMon, gridLeft, baselineY, textPaint);
        canvas.drawText(headerTue, gridLeft, baselineY + rowHeight, textPaint);
        canvas.drawText(headerWed, gridLeft, baselineY + (rowHeight * 2), textPaint);
        canvas.drawText(headerThu, gridLeft, baselineY + (rowHeight * 3), textPaint);
        canvas.drawText(headerFri, gridLeft, baselineY + (rowHeight * 4), textPaint);
        textPaint.setColor(Color.parseColor(colorPalette[2]));
        canvas.drawText(headerSat, gridLeft, baselineY + (rowHeight * 5), textPaint);
        canvas.drawText(headerSun, gridLeft, baselineY + (rowHeight * 6), textPaint);

        LayoutUtils.setTypefaceStyle(textPaint, 1);

        //week 1
        textPaint.setColor(Color.parseColor(colorPalette[1]));
        // Cell i is drawn in column i/7 + 1 and row i%7. Example: a month starting on Wednesday
        // has offset 3, so two blanks come first, and day 1 is cell 2, drawn in the first week
        // column on the Wednesday row.
        drawDayCell(canvas, cells.get(0).toString(), gridLeft + columnWidth, baselineY, textPaint);
        drawDayCell(canvas, cells.get(1).toString(), gridLeft + columnWidth, baselineY + rowHeight, textPaint);
        drawDayCell(canvas, cells.get(2).toString(), gridLeft + columnWidth, baselineY + (rowHeight * 2), textPaint);
        drawDayCell(canvas, cells.get(3).toString(), gridLeft + columnWidth, baselineY + (rowHeight * 3), textPaint);
        drawDayCell(canvas, cells.get(4).toString(), gridLeft + columnWidth, baselineY + (rowHeight * 4), textPaint);
        // Each week column switches to the weekend color for rows 5 and 6 and back to the weekday
        // color at the top of the next column.
        textPaint.setColor(Color.parseColor(colorPalette[2]));
        drawDayCell(canvas, cells.get(5).toString(), gridLeft + columnWidth, baselineY + (rowHeight * 5), textPaint);
        drawDayCell(canvas, cells.get(6).toString(), gridLeft + columnWidth, baselineY + (rowHeight * 6), textPaint);

        //week 2
        textPaint.setColor(Color.parseColor(colorPalette[1]));
        drawDayCell(canvas, cells.get(7).toString(), gridLeft + columnWidth * 2, baselineY, textPaint);
        drawDayCell(canvas, cells.get(8).toString(), gridLeft + columnWidth * 2, baselineY + rowHeight, textPaint);
        drawDayCell(canvas, cells.get(9).toString(), gridLeft + columnWidth * 2, baselineY + (rowHeight * 2), textPaint);
        drawDayCell(canvas, cells.get(10).toString(), gridLeft + columnWidth * 2, baselineY + (rowHeight * 3), textPaint);
        drawDayCell(canvas, cells.get(11).toString(), gridLeft + columnWidth * 2, baselineY + (rowHeight * 4), textPaint);
        textPaint.setColor(Color.parseColor(colorPalette[2]));
        drawDayCell(canvas, cells.get(12).toString(), gridLeft + columnWidth * 2, baselineY + (rowHeight * 5), textPaint);
        drawDayCell(canvas, cells.get(13).toString(), gridLeft + columnWidth * 2, baselineY + (rowHeight * 6), textPaint);

        //week 3
        textPaint.setColor(Color.parseColor(colorPalette[1]));
        drawDayCell(canvas, cells.get(14).toString(), gridLeft + columnWidth * 3, baselineY, textPaint);
        drawDayCell(canvas, cells.get(15).toString(), gridLeft + columnWidth * 3, baselineY + rowHeight, textPaint);
        drawDayCell(canvas, cells.get(16).toString(), gridLeft + columnWidth * 3, baselineY + (rowHeight * 2), textPaint);
        drawDayCell(canvas, cells.get(17).toString(), gridLeft + columnWidth * 3, baselineY + (rowHeight * 3), textPaint);
        drawDayCell(canvas, cells.get(18).toString(), gridLeft + columnWidth * 3, baselineY + (rowHeight * 4), textPaint);
        textPaint.setColor(Color.parseColor(colorPalette[2]));
        drawDayCell(canvas, cells.get(19).toString(), gridLeft + columnWidth * 3, baselineY + (rowHeight * 5), textPaint);
        drawDayCell(canvas, cells.get(20).toString(), gridLeft + columnWidth * 3, baselineY + (rowHeight * 6), textPaint);

        //week 4
        textPaint.setColor(Color.parseColor(colorPalette[1]));
        drawDayCell(canvas, cells.get(21).toString(), gridLeft + columnWidth * 4, baselineY, textPaint);
        drawDayCell(canvas, cells.get(22).toString(), gridLeft + columnWidth * 4, baselineY + rowHeight, textPaint);
        drawDayCell(canvas, cells.get(23).toString(), gridLeft + columnWidth * 4, baselineY + (rowHeight * 2), textPaint);
        drawDayCell(canvas, cells.get(24).toString(), gridLeft + columnWidth * 4, baselineY + (rowHeight * 3), textPaint);
        drawDayCell(canvas, cells.get(25).toString(), gridLeft + columnWidth * 4, baselineY + (rowHeight * 4), textPaint);
        textPaint.setColor(Color.parseColor(colorPalette[2]));
        drawDayCell(canvas, cells.get(26).toString(), gridLeft + columnWidth * 4, baselineY + (rowHeight * 5), textPaint);
        drawDayCell(canvas, cells.get(27).toString(), gridLeft + columnWidth * 4, baselineY + (rowHeight * 6), textPaint);

        //week 5
        textPaint.setColor(Color.parseColor(colorPalette[1]));
        drawDayCell(canvas, cells.get(28).toString(), gridLeft + columnWidth * 5, baselineY, textPaint);
        drawDayCell(canvas, cells.get(29).toString(), gridLeft + columnWidth * 5, baselineY + rowHeight, textPaint);
        drawDayCell(canvas, cells.get(30).toString(), gridLeft + columnWidth * 5, baselineY + (rowHeight * 2), textPaint);
        drawDayCell(canvas, cells.get(31).toString(), gridLeft + columnWidth * 5, baselineY + (rowHeight * 3), textPaint);
        drawDayCell(canvas, cells.get(32).toString(), gridLeft + columnWidth * 5, baselineY + (rowHeight * 4), textPaint);
        textPaint.setColor(Color.parseColor(colorPalette[2]));
        drawDayCell(canvas, cells.get(33).toString(), gridLeft + columnWidth * 5, baselineY + (rowHeight * 5), textPaint);
        drawDayCell(canvas, cells.get(34).toString(), gridLeft + columnWidth * 5, baselineY + (rowHeight * 6), textPaint);

        //week 6
        textPaint.setColor(Color.parseColor(colorPalette[1]));
        drawDayCell(canvas, cells.get(35).toString(), gridLeft + columnWidth * 6, baselineY, textPaint);
        drawDayCell(canvas, cells.get(36).toString(), gridLeft + columnWidth * 6, baselineY + rowHeight, textPaint);
        drawDayCell(canvas, cells.get(37).toString(), gridLeft + columnWidth * 6, baselineY + (rowHeight * 2), textPaint);
        drawDayCell(canvas, cells.get(38).toString(), gridLeft + columnWidth * 6, baselineY + (rowHeight * 3), textPaint);
        drawDayCell(canvas, cells.get(39).toString(), gridLeft + columnWidth * 6, baselineY + (rowHeight * 4), textPaint);
        textPaint.setColor(Color.parseColor(colorPalette[2]));
        drawDayCell(canvas, cells.get(40).toString(), gridLeft + columnWidth * 6, baselineY + (rowHeight * 5), textPaint);
        drawDayCell(canvas, cells.get(41).toString(), gridLeft + columnWidth * 6, baselineY + (rowHeight * 6), textPaint);

        // Time
        LayoutUtils.setTypefaceStyle(textPaint, 0);
        // The stroke style draws the hour and minute as outlined glyphs in the accent color at a
        // seventh of the width.
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(Color.parseColor(colorPalette[3]));
        textPaint.setStrokeWidth(unit / 6f);
        textPaint.setTextSize(innerWidth / 7f);
        textPaint.setTextAlign(Paint.Align.CENTER);

        //Hour
        arcPath.reset();
        // One path on the right half, at half height, carries all four time strings; only their
        // offsets and alignment differ.
        arcPath.moveTo(innerWidth / 2f + unit, innerHeight / 2f);
        arcPath.lineTo(innerWidth - padding, innerHeight / 2f);
        // Hour is lifted one unit above the path, and the minute (next call) is placed 3.5 units
        // below it, stacking them vertically.
        canvas.drawTextOnPath(String.valueOf(hourText), arcPath, 0, -unit, textPaint);

        //Minute
        canvas.drawTextOnPath(String.valueOf(minuteText), arcPath, 0, unit * 3.5f, textPaint);

        // Second
        textPaint.setStrokeWidth(3);
        // Seconds are left-aligned 2.5 units from the path's start, 5.5 units below it, in smaller
        // text with a thin stroke.
        textPaint.setTextSize(innerWidth / 15f);
        textPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawTextOnPath(String.valueOf(secondText), arcPath, unit * 2.5f, unit * 5.5f, textPaint);

        // AM PM
        textPaint.setTextAlign(Paint.Align.RIGHT);
        // With right alignment, the AM/PM text is anchored toward the path's end and pulled back
        // 2.5 units, on the same line as the seconds; it is empty in 24-hour mode.
        canvas.drawTextOnPath(amPmText, arcPath, -unit * 2.5f, unit * 5.5f, textPaint);

        setRemoveIconOnCanvas(canvas);
    }

    @Override
    public final boolean onTouch(View view, final MotionEvent motionEvent) {
        // In edit mode or preview, touches go straight to the superclass, which skips the gesture
        // detector, whose field is only set outside preview.
        if (LauncherAct.instance.getItemOption().getInEditMode() || dragging) return super.onTouch(view, motionEvent);
        gestureDetector.onTouchEvent(motionEvent);
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                touchX = motionEvent.getX();
                touchY = motionEvent.getY();
                break;
            }
            // Region tests use the ACTION_DOWN position, not the release point; the release point
            // only feeds the threshold check along with longPressed.
            case MotionEvent.ACTION_UP: {
                float mMeasuredX = motionEvent.getX();
                float mMeasuredY = motionEvent.getY();
                if (LauncherUtils.isWithinThreshold(touchX, mMeasuredX, touchY, mMeasuredY, longPressed)) {
                    // The right half, inside the inner bounds, opens alarms. The left half past
                    // two units opens the calendar app, so a press in the first two units does
                    // nothing.
                    if (touchX > (width / 2.0f) && (touchX < innerWidth && 0 < touchY && touchY < innerHeight)) {
                        LauncherUtils.openAlarms(context);
                    } else if (touchX > (unit * 2) && (touchX < (width / 2.0f) && 0 < touchY && touchY < innerHeight)) {
                        LauncherUtils.openCalendarApp(context);
                    }
                }
            }
            break;
        }
        return super.onTouch(view, motionEvent);
    }

    @Override
    public final void onClear() {
        scheduleRefresh();
    }

    @Override
    public final void onReset() {
        scheduleRefresh();
    }

    /**
     * Posts one refresh after 350 ms on a new Handler. It rebuilds today, calendar and both day
     * formats, then fills the month name, year and time and redraws. onClear and onReset reuse it.
     */
    public final void scheduleRefresh() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                today = new Date();
                calendar = Calendar.getInstance();
                dayFormat = new SimpleDateFormat("d", Locale.ENGLISH);
                dayPadFormat = new SimpleDateFormat("dd", Locale.ENGLISH);
                todayText = dayFormat.format(calendar.getTime());

                // todayText was taken from calendar a few lines above, before setTime(today); an
                // invalidate follows unconditionally below either way.
                calendar.setTime(today);
                String strDate = dayFormat.format(calendar.getTime());
                if (todayText != null && !todayText.trim().equals(strDate.trim())) {
                    invalidate();
                }

                // The month name and year come from LauncherUtils here, not from calendar; in
                // preview mode they keep their fixed values.
                monthName = LauncherUtils.formatCurrentDate("MMMM");
                yearText = LauncherUtils.getCurrentYear();
                updateTime();
                invalidate();
            }
        }, 350);
    }

    /**
     * Tracks only whether the last gesture was a long press; onTouch reads the flag on ACTION_UP.
     */
    public final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public final void onLongPress(MotionEvent e) {
            // Set when the detector reports a long press and cleared on the next single tap-up, so
            // the flag carries over until a tap resets it.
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
