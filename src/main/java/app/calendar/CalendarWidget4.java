/*
 * Draws a calendar widget tile with three parts: a rounded background, a Monday-first month grid
 * in the right half, and a greeting with the weekday and date on the left, next to a circle whose
 * color follows the hour. The constructor sizes the layout from the inherited inner dimensions and
 * picks a palette. refreshDate then fills the date strings and hour on a delayed handler post and
 * invalidates, so onDraw repaints. onDraw rebuilds the grid cells from the shared calendar on
 * every pass and leaves that calendar on the month's last day. onItemChanged swaps the palette
 * when the configured color index changes.
 */
package app.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.util.Log;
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
import java.util.Objects;
import util.PaintUtils;
import app.home.LayoutUtils;

/**
 * Palette slots as this class uses them: [0] is the background, [1] the first five grid columns
 * and the left-side text, [2] the two right-hand grid columns, and [3] the fill paint and one of
 * the circle colors.
 */
public final class CalendarWidget4 extends EditableIconView implements Refreshable2, Refreshable, View.OnClickListener {
    /**
     * Reused on every draw: onDraw resets it to one horizontal baseline, and the three left-side
     * text lines all follow it at different vertical offsets.
     */
    public final Path arcPath;
    public final int cellSize;
    public int cellWidth;
    public int cellHeight;
    /**
     * Rebuilt on each onDraw into exactly 38 strings: blank fillers before day 1, then the day
     * numbers padded to two characters, then blank fillers.
     */
    public final ArrayList cells;
    public final Context context;
    public final Paint fillPaint;
    public final Paint textPaint;

    public String dayName;
    public String dayOfMonthText;
    public String dayOrdinalSuffix;
    public String[] palette;
    public String monthName;
    /**
     * Day-of-month text the calendar held when onDraw last began; refreshDate compares its fresh
     * day against this and repaints early when they differ.
     */
    public String lastDisplayedDay;

    public Date currentDate;
    public Calendar calendar;

    public DateFormat dayOfMonthFormat;
    public DateFormat dayNumberFormat;
    public final SimpleDateFormat weekdayFormat;

    public int cellIndex;
    public int colorIndex;
    public int daysInMonth;
    public int firstWeekdayOffset;
    public int gridLeft;
    public int gridTop;
    /**
     * Ranges 0–23 from the "HH" pattern and selects both the greeting and the circle color;
     * preview tiles fix it at 5.
     */
    public int hourOfDay;
    public String morningGreeting = "";
    public String afternoonGreeting = "";
    public String eveningGreeting = "";
    public String greetingPrefix = "th";
    public String nightGreeting = "";

    @Override
    public final void onItemChanged(WidgetConfig itemConfig) {
        // Integer.parseInt throws NumberFormatException when bgColor is not a decimal integer; an
        // index outside the list falls back to the first palette, so index 7 against five entries
        // gives palette 0.
        colorIndex = Integer.parseInt(itemConfig.bgColor);
        final List<String[]> paletteList = getPossibleColorList();
        if (paletteList != null && colorIndex >= 0 && colorIndex < paletteList.size()) {
            this.palette = paletteList.get(colorIndex);
        } else {
            this.palette = paletteList.get(0);
        }
        fillPaint.setColor(Color.parseColor(this.palette[3]));
    }

    /**
     * Builds five new four-color palettes on every call, picking the dark or light set from the
     * current dark-mode preference; bgColor indexes this list, so entry order must match in both
     * sets.
     */
    public List<String[]> getPossibleColorList() {
        List<String[]> colorList = new LinkedList();
        if (androidx.activity.result.AppLocator.prefs().isDarkMode()) {
            colorList.add(new String[]{"#003311", "#888888", "#ffffff", "#ff0000"});
            colorList.add(new String[]{"#19334d", "#888888", "#ffffff", "#ff0000"});
            colorList.add(new String[]{"#4d2600", "#888888", "#ffffff", "#ff0000"});
            colorList.add(new String[]{"#4d1933", "#888888", "#f2f2f2", "#ff0000"});
            colorList.add(new String[]{"#222222", "#eeeeee", "#888888", "#ff0000"});
        } else {
            colorList.add(new String[]{"#00cc44", "#000000", "#ffffff", "#ff0000"});
            colorList.add(new String[]{"#538cc6", "#000000", "#ffffff", "#ff0000"});
            colorList.add(new String[]{"#cc6600", "#000000", "#ffffff", "#ff0000"});
            colorList.add(new String[]{"#cc6699", "#000000", "#f2f2f2", "#ff0000"});
            colorList.add(new String[]{"#ffffff", "#000000", "#888888", "#ff0000"});
        }
        return colorList;
    }

    @Override
    public final void onClick(View v) {
        // Taps open the calendar app only outside edit mode; while editing, the tap does nothing
        // here.
        if (!LauncherAct.instance.getItemOption().getInEditMode()) {
            LauncherUtils.openCalendarApp(context);
        }
    }

    @Override
    public final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        setTextOnCanvas(canvas);
        // The background is painted after super.onDraw and setTextOnCanvas, so it is drawn over
        // whatever they put inside iconRect.
        iconPaint.setColor(Color.parseColor(palette[0]));
        iconRect.set(padding, padding, innerWidth, innerHeight);
        canvas.drawRoundRect(iconRect, cornerRadius, cornerRadius, iconPaint);

        fillPaint.setTextSize(innerWidth / 10.0F);

        // Captured before the calendar is moved back to currentDate; refreshDate reads it to
        // detect a day change.
        lastDisplayedDay = dayOfMonthFormat.format(calendar.getTime());
        calendar.setTime(currentDate);

        textPaint.setColor(Color.parseColor(palette[3]));
        textPaint.setStyle(Paint.Style.FILL);
        // Grid numbers use cellSize as their text size, which is one thirtieth of innerWidth.
        textPaint.setTextSize(cellSize);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(Color.parseColor(palette[1]));

        // The grid starts just right of center: innerWidth 300 gives cellSize 10, and gridLeft is
        // 150 + 12.5, truncated to 162.
        gridLeft = (int) ((innerWidth / 2.0F) + (cellSize * 1.25f));

        // Moving to day 1 lets weekdayFormat name the weekday on which the month starts.
        calendar.set(Calendar.DATE, 1);

        String monthFirstDay = weekdayFormat.format(calendar.getTime());
        // weekdayFormat uses the English locale, so the names compared below are English
        // abbreviations whatever the device language; the offset stays 3 if none of them matches.
        firstWeekdayOffset = 3;
        Log.d("monthFirstDay", "monthFirstDay:- " + monthFirstDay);

        // Column of the first day of the month, Monday = 1
        if (monthFirstDay.equals("Mon")) {
            firstWeekdayOffset = 1;
        } else if (monthFirstDay.equals("Tue")) {
            firstWeekdayOffset = 2;
        } else if (monthFirstDay.equals("Wed")) {
            firstWeekdayOffset = 3;
        } else if (monthFirstDay.equals("Thu")) {
            firstWeekdayOffset = 4;
        } else if (monthFirstDay.equals("Fri")) {
            firstWeekdayOffset = 5;
        } else if (monthFirstDay.equals("Sat")) {
            firstWeekdayOffset = 6;
        } else if (monthFirstDay.equals("Sun")) {
            firstWeekdayOffset = 7;
        }

        // Jumps to the month's last day; formatting it as "dd" and parsing gives the day count,
        // such as 28, 30 or 31. The calendar stays there for the rest of this pass.
        calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));
        Date lastDayOfMonth = calendar.getTime();
        daysInMonth = Integer.parseInt(dayNumberFormat.format(lastDayOfMonth));

        cells.clear();
        cellIndex = 0;

        // Adds firstWeekdayOffset − 1 leading blanks: a month starting on Monday gets none, and
        // one starting on Sunday gets six.
        for (int i = 1; i < firstWeekdayOffset; i++) {
            // fillers
            cells.add(cellIndex, "  ");
            cellIndex++;
        }

        for (int i = 1; i <= daysInMonth; i++) {
            // Single-digit days get a leading space, so every cell is two characters wide and the
            // left-aligned columns line up.
            if (i > 0 && i < 10) {
                cells.add(cellIndex, " " + i);
            } else {
                cells.add(cellIndex, String.valueOf(i));
            }
            cellIndex++;
        }

        // Pads to 38 cells; the longest layout, a 31-day month starting on Sunday, reaches 6 + 31
        // = 37, so every index read below exists.
        for (int i = cellIndex; i < 38; i++) {
            // fillers
            cells.add(cellIndex, "  ");
            cellIndex++;
        }

        // The last two columns of each row use palette[2]
        LayoutUtils.setTypefaceStyle(textPaint, 1);
        textPaint.setColor(Color.parseColor(palette[1]));
        // Columns step by half a cellWidth from gridLeft (k × cellWidth / 2 for k = 0..6), and row
        // baselines step by 0.65 × cellHeight from 0.65 to 3.9; with cellWidth 37 the seventh
        // column sits 111 px right of gridLeft.
        canvas.drawText((String) cells.get(0), gridLeft, (int) (gridTop + (cellHeight * 0.65f)), textPaint);
        canvas.drawText((String) cells.get(1), (int) (gridLeft + (cellWidth / 2.0F)), (int) (gridTop + (cellHeight * 0.65f)), textPaint);
        canvas.drawText((String) cells.get(2), gridLeft + cellWidth, (int) (gridTop + (cellHeight * 0.65f)), textPaint);
        canvas.drawText((String) cells.get(3), (int) (gridLeft + (cellWidth * 1.5f)), (int) (gridTop + (cellHeight * 0.65f)), textPaint);
        canvas.drawText((String) cells.get(4), gridLeft + (cellWidth * 2), (int) (gridTop + (cellHeight * 0.65f)), textPaint);

        textPaint.setColor(Color.parseColor(palette[2]));
        canvas.drawText((String) cells.get(5), (int) (gridLeft + (cellWidth * 2.5f)), (int) (gridTop + (cellHeight * 0.65f)), textPaint);
        canvas.drawText((String) cells.get(6), gridLeft + (cellWidth * 3), (int) (gridTop + (cellHeight * 0.65f)), textPaint);

        textPaint.setColor(Color.parseColor(palette[1]));
        canvas.drawText((String) cells.get(7), gridLeft, (int) (gridTop + (cellHeight * 1.3f)), textPaint);
        canvas.drawText((String) cells.get(8), gridLeft + (cellWidth / 2), (int) (gridTop + (cellHeight * 1.3f)), textPaint);
        canvas.drawText((String) cells.get(9), gridLeft + cellWidth, (int) (gridTop + (cellHeight * 1.3f)), textPaint);
        canvas.drawText((String) cells.get(10), (int) (gridLeft + (cellWidth * 1.5f)), (int) (gridTop + (cellHeight * 1.3f)), textPaint);
        canvas.drawText((String) cells.get(11), gridLeft + (cellWidth * 2), (int) (gridTop + (cellHeight * 1.3f)), textPaint);

        textPaint.setColor(Color.parseColor(palette[2]));
        canvas.drawText((String) cells.get(12), (int) (gridLeft + (cellWidth * 2.5f)), (int) (gridTop + (cellHeight * 1.3f)), textPaint);
        canvas.drawText((String) cells.get(13), gridLeft + (cellWidth * 3), (int) (gridTop + (cellHeight * 1.3f)), textPaint);

        textPaint.setColor(Color.parseColor(palette[1]));
        canvas.drawText((String) cells.get(14), gridLeft, (int) (gridTop + (cellHeight * 1.95f)), textPaint);
        canvas.drawText((String) cells.get(15), gridLeft + (cellWidth / 2), (int) (gridTop + (cellHeight * 1.95f)), textPaint);
        canvas.drawText((String) cells.get(16), gridLeft + cellWidth, (int) (gridTop + (cellHeight * 1.95f)), textPaint);
        canvas.drawText((String) cells.get(17), (int) (gridLeft + (cellWidth * 1.5f)), (int) (gridTop + (cellHeight * 1.95f)), textPaint);
        canvas.drawText((String) cells.get(18), gridLeft + (cellWidth * 2), (int) (gridTop + (cellHeight * 1.95f)), textPaint);

        textPaint.setColor(Color.parseColor(palette[2]));
        canvas.drawText((String) cells.get(19), (int) (gridLeft + (cellWidth * 2.5f)), (int) (gridTop + (cellHeight * 1.95f)), textPaint);
        canvas.drawText((String) cells.get(20), gridLeft + (cellWidth * 3), (int) (gridTop + (cellHeight * 1.95f)), textPaint);

        textPaint.setColor(Color.parseColor(palette[1]));
        canvas.drawText((String) cells.get(21), gridLeft, (int) (gridTop + (cellHeight * 2.6)), textPaint);
        canvas.drawText((String) cells.get(22), gridLeft + (cellWidth / 2), (int) (gridTop + (cellHeight * 2.6)), textPaint);
        canvas.drawText((String) cells.get(23), gridLeft + cellWidth, (int) (gridTop + (cellHeight * 2.6)), textPaint);
        canvas.drawText((String) cells.get(24), (int) (gridLeft + (cellWidth * 1.5f)), (int) (gridTop + (cellHeight * 2.6)), textPaint);
        canvas.drawText((String) cells.get(25), gridLeft + (cellWidth * 2), (int) (gridTop + (cellHeight * 2.6)), textPaint);

        textPaint.setColor(Color.parseColor(palette[2]));
        canvas.drawText((String) cells.get(26), (int) (gridLeft + (cellWidth * 2.5f)), (int) (gridTop + (cellHeight * 2.6)), textPaint);
        canvas.drawText((String) cells.get(27), gridLeft + (cellWidth * 3), (int) (gridTop + (cellHeight * 2.6)), textPaint);

        textPaint.setColor(Color.parseColor(palette[1]));
        canvas.drawText((String) cells.get(28), gridLeft, (int) (gridTop + (cellHeight * 3.25)), textPaint);
        canvas.drawText((String) cells.get(29), gridLeft + (cellWidth / 2), (int) (gridTop + (cellHeight * 3.25)), textPaint);
        canvas.drawText((String) cells.get(30), gridLeft + cellWidth, (int) (gridTop + (cellHeight * 3.25)), textPaint);
        canvas.drawText((String) cells.get(31), (int) (gridLeft + (cellWidth * 1.5)), (int) (gridTop + (cellHeight * 3.25)), textPaint);
        canvas.drawText((String) cells.get(32), gridLeft + (cellWidth * 2), (int) (gridTop + (cellHeight * 3.25)), textPaint);

        textPaint.setColor(Color.parseColor(palette[2]));
        canvas.drawText((String) cells.get(33), (int) (gridLeft + (cellWidth * 2.5)), (int) (gridTop + (cellHeight * 3.25)), textPaint);
        canvas.drawText((String) cells.get(34), gridLeft + (cellWidth * 3), (int) (gridTop + (cellHeight * 3.25)), textPaint);

        textPaint.setColor(Color.parseColor(palette[1]));
        // The sixth row draws only indexes 35–37, enough for the last days when a 31-day month
        // starts on Saturday or Sunday (day 31 falls at index 35 or 36).
        canvas.drawText((String) cells.get(35), gridLeft, (int) (gridTop + (cellHeight * 3.9f)), textPaint);
        canvas.drawText((String) cells.get(36), gridLeft + (cellWidth / 2), (int) (gridTop + (cellHeight * 3.9f)), textPaint);
        canvas.drawText((String) cells.get(37), gridLeft + cellWidth, (int) (gridTop + (cellHeight * 3.9f)), textPaint);


        textPaint.setColor(Color.parseColor(palette[1]));
        // Left-side text is smaller than the grid: innerWidth / 24.
        textPaint.setTextSize(innerWidth / 24.0F);
        textPaint.setTextAlign(Paint.Align.LEFT);

        arcPath.reset();
        // The baseline runs at 62% of innerHeight, from 1.5 cellSize inside the padding to the
        // horizontal center, which keeps the left-side text in the left half.
        arcPath.moveTo(padding + ((cellSize * 3) / 2f), innerHeight * 62.0F / 100.0F);
        arcPath.lineTo(innerWidth / 2f, innerHeight * 62.0F / 100.0F);

        // Greeting bands by hour are 5–11, 12–16, 17–19, and 20–4 for night; hour 19 gives the
        // evening text and hour 4 the night text.
        if (hourOfDay >= 5 && hourOfDay < 12) {
            canvas.drawTextOnPath(PaintUtils.appendAndBuild(new StringBuilder(), this.morningGreeting, ","), arcPath, 0, 0, textPaint);
        } else if (hourOfDay >= 12 && hourOfDay < 17) {
            canvas.drawTextOnPath(PaintUtils.appendAndBuild(new StringBuilder(), this.afternoonGreeting, ","), arcPath, 0, 0, textPaint);
        } else if (hourOfDay >= 17 && hourOfDay < 20) {
            canvas.drawTextOnPath(PaintUtils.appendAndBuild(new StringBuilder(), this.eveningGreeting, ","), arcPath, 0, 0, textPaint);
        } else {
            canvas.drawTextOnPath(PaintUtils.appendAndBuild(new StringBuilder(), this.nightGreeting, ","), arcPath, 0, 0, textPaint);
        }

        // The second and third lines reuse the same path, dropped by 0.75 and 1.5 cellHeight; with
        // cellHeight 50 they sit 37.5 px and 75 px below the greeting.
        canvas.drawTextOnPath(greetingPrefix + " " + dayName, arcPath, 0, (cellHeight * 3) / 4f, textPaint);
        canvas.drawTextOnPath(PaintUtils.appendAndBuild(new StringBuilder().append(monthName).append(" ").append(dayOfMonthText), dayOrdinalSuffix, "."), arcPath, 0, (cellHeight * 3) / 2f, textPaint);

        // Circle bands differ from the greeting bands: 5–10, 11–15, 16–17 (palette[3]) and all
        // other hours. Hour 11 therefore pairs the morning greeting with the second color.
        if (hourOfDay >= 5 && hourOfDay < 11) {
            textPaint.setColor(Color.parseColor("#f77679"));
        } else if (hourOfDay >= 11 && hourOfDay < 16) {
            textPaint.setColor(Color.parseColor("#ffbc20"));
        } else if (hourOfDay >= 16 && hourOfDay < 18) {
            textPaint.setColor(Color.parseColor(palette[3]));
        } else {
            textPaint.setColor(Color.parseColor("#a6a6a6"));
        }

        // The circle is centered 4 cellSize right of the padding and 1.5 cellSize above the
        // vertical middle, with a radius of 2 cellSize.
        canvas.drawCircle(padding + cellSize * 4, (innerHeight / 2f) - (cellSize * 3 / 2f), cellSize * 2, textPaint);

        // Drawn last so the removal icon sits above all the widget content.
        setRemoveIconOnCanvas(canvas);
    }

    @Override
    public final void onClear() {
        // Clearing and resetting both reschedule the delayed date refresh instead of updating the
        // fields at once.
        refreshDate();
    }

    @Override
    public final void onReset() {
        refreshDate();
    }

    public final void refreshDate() {
        // The no-argument Handler binds to the calling thread's Looper, so the update runs 350 ms
        // later on that same thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                currentDate = new Date();
                calendar = Calendar.getInstance();
                dayOfMonthFormat = new SimpleDateFormat("d", Locale.ENGLISH);
                dayNumberFormat = new SimpleDateFormat("dd", Locale.ENGLISH);
                calendar.setTime(currentDate);
                String displayedDay = dayOfMonthFormat.format(calendar.getTime());
                // Repaints early when the day has changed since onDraw recorded lastDisplayedDay.
                if (lastDisplayedDay != null && !lastDisplayedDay.trim().equals(displayedDay.trim())) {
                    invalidate();
                }
                monthName = LauncherUtils.formatCurrentDate("MMMM");
                dayOfMonthText = LauncherUtils.getCurrentDay();

                dayName = LauncherUtils.formatCurrentDate("EEEE");

                String dayText = dayOfMonthText;
                Objects.requireNonNull(dayText);
                // Cases match zero-padded strings such as "01"; 11, 12 and 13 fall to the default,
                // giving "11th" rather than "11st". A null day text throws at requireNonNull.
                switch (dayText) {
                    case "01":
                    case "21":
                    case "31": {
                        dayOrdinalSuffix = "st";
                        break;
                    }
                    case "02":
                    case "22": {
                        dayOrdinalSuffix = "nd";
                        break;
                    }
                    case "03":
                    case "23": {
                        dayOrdinalSuffix = "rd";
                        break;
                    }
                    default: {
                        dayOrdinalSuffix = "th";
                        break;
                    }
                }
                calendar.setTimeInMillis(System.currentTimeMillis());
                // The "HH" pattern gives 00–23, so 9 pm parses as 21 and falls in both night
                // bands.
                hourOfDay = Integer.parseInt((String) android.text.format.DateFormat.format("HH", calendar));

                // Always repaints so the new strings and hour show.
                invalidate();
            }
        }, 350L);
    }

    /**
     * With isPreviewIcon true, the tile shows fixed sample text and hour 5 and gets no click
     * listener or refresh; the grid still follows the real date, because calendar and currentDate
     * are set either way.
     */
    public CalendarWidget4(final Context context,
                           final int x, final int y, final int size,
                           final WidgetConfig itemWidgetConfig,
                           final boolean isPreviewIcon) {

        super(context, x, y, size, itemWidgetConfig);
        this.monthName = "";
        this.dayName = "";
        this.dayOfMonthText = "";
        this.morningGreeting = "";
        this.afternoonGreeting = "";
        this.eveningGreeting = "";
        this.greetingPrefix = "th";
        this.nightGreeting = "";
        this.context = context;
        // Parsed and bounded the same way as in onItemChanged.
        this.colorIndex = Integer.parseInt(itemWidgetConfig.bgColor);

        // Sizes come from the inherited innerWidth and innerHeight, read after super returns;
        // innerWidth 300 gives cellSize 10 and cellWidth 37, and gridTop is 20% of innerHeight.
        this.cellSize = (int) (innerWidth / 30.0F);
        this.cellWidth = (int) (innerWidth / 8.0F);
        this.cellHeight = (int) (innerHeight / 6.0F);
        this.gridTop = ((int) ((2.0f * innerHeight) / 10.0F));

        final List<String[]> paletteList = getPossibleColorList();
        if (paletteList != null && colorIndex >= 0 && colorIndex < paletteList.size()) {
            this.palette = paletteList.get(colorIndex);
        } else {
            this.palette = paletteList.get(0);
        }

        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        fillPaint.setColor(Color.parseColor(palette[3]));
        fillPaint.setStyle(Paint.Style.FILL);

        this.currentDate = new Date();
        this.calendar = Calendar.getInstance();

        dayOfMonthFormat = new SimpleDateFormat("d", Locale.ENGLISH);
        weekdayFormat = new SimpleDateFormat("EEE", Locale.ENGLISH);
        lastDisplayedDay = dayOfMonthFormat.format(calendar.getTime());

        this.arcPath = new Path();

        this.dayNumberFormat = new SimpleDateFormat("dd", Locale.ENGLISH);

        this.cells = new ArrayList();

        morningGreeting = "Good Morning";
        afternoonGreeting = "Good Afternoon";
        eveningGreeting = "Good Evening";
        nightGreeting = "Good Night";
        greetingPrefix = "It's";

        if (isPreviewIcon) {
            dayName = "Monday";
            dayOrdinalSuffix = "th";
            monthName = "June";
            dayOfMonthText = "17";
            hourOfDay = 5;
        } else {
            setOnClickListener(this);
            refreshDate();
        }
    }
}
