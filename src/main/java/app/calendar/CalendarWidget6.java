/*
 * Draws a home-screen calendar tile: a rounded background, a day name and large date on the left
 * half, and on the right half the month name above a Monday-first grid of the current month, with
 * a filled circle behind the cell whose number equals today's. The constructor derives layout
 * metrics from the inherited inner size and picks a four-colour scheme by the index stored in the
 * config's bgColor. Outside preview it registers a tap handler and posts a ClockRefreshTask after
 * 350 ms, and onClear posts another. Each onDraw rebuilds the 38 grid cells from the shared
 * calendar field, and onItemChanged swaps the colour scheme.
 */
package app.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.Log;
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
import model.WidgetConfig;
import listeners.Refreshable2;
import launcher.editor.EditableIconView;
import app.home.LayoutUtils;

public final class CalendarWidget6 extends EditableIconView implements Refreshable2, View.OnClickListener {
    /**
     * Reused for each text line drawn along a path: first the month name, then the day name and
     * the date. It is reset before each use.
     */
    public final Path textPath;
    public final Paint textPaint;
    /**
     * Paint for the today circle. Its colour is only set in the constructor and onItemChanged,
     * because onDraw never recolours it.
     */
    public final Paint dotPaint;
    /**
     * Created once. Each onDraw moves it to day 1 and then to the last day of its month, so after
     * a draw it points at the month's last day with month and year unchanged.
     */
    public Calendar calendar;
    public Date currentDate;
    public String dateText;
    public String dayName;
    public String labelFriday;
    public String labelMonday;
    public String labelSaturday;
    public String labelSunday;
    public String labelThursday;
    public String labelTuesday;
    public String labelWednesday;
    public String monthName;
    /**
     * Today's day of month with no leading zero, such as "7", from the "d" pattern. drawDayCell
     * compares trimmed cell text against it.
     */
    public String todayNumber;
    public DateFormat dayFormat;
    /**
     * The English locale keeps onDraw's comparisons against "Mon" through "Sun" valid whatever the
     * device language is.
     */
    public SimpleDateFormat weekdayFormat;
    /**
     * Grid column of the month's first day, with Monday as 1 and Sunday as 7. The month starts
     * after firstWeekday minus one blank cells.
     */
    public int firstWeekday;
    public int daysInMonth;
    /**
     * The 38 grid strings in row order, seven per row, rebuilt on every onDraw. Blanks are "  ",
     * days 1 to 9 are padded as " 7", and days 10 to 31 are stored as is.
     */
    public final ArrayList cellLabels;
    public DateFormat dayNumberFormat;

    public Context context;

    /**
     * Four colour strings: [0] is the tile background, [1] weekday text and the large date, [2]
     * weekend text, and [3] the month name, day name and today circle.
     */
    public String colorScheme[];
    /**
     * Index into getPossibleColorList, parsed from the config's bgColor. Values outside 0 to 4
     * fall back to scheme 0.
     */
    public int colorIndex;

    /**
     * cellUnit sizes the grid text and circle, and day columns sit half a columnWidth apart.
     * rowHeight spaces the rows and headerY is the baseline of the weekday letters. gridLeft and
     * cellIndex are recomputed in each onDraw.
     */
    public int cellUnit, columnWidth, rowHeight, headerY, gridLeft, cellIndex;

    public CalendarWidget6(
            Context context, int x, int y, int availableWidth, WidgetConfig item, boolean isPreview) {
        super(context, x, y, availableWidth, item);
        monthName = "";
        labelSunday = "";
        labelMonday = "";
        labelTuesday = "";
        labelWednesday = "";
        labelThursday = "";
        labelFriday = "";
        labelSaturday = "";
        dayName = "";
        dateText = "";
        this.context = context;
        // parseInt throws NumberFormatException unless bgColor holds a decimal integer, so the
        // config must store the scheme index as text.
        colorIndex = Integer.parseInt(item.bgColor);

        // Results are truncated to int. With an inner size of 300 by 300, cellUnit is 10,
        // columnWidth 37, rowHeight 37 and headerY 90.
        cellUnit = (int) ((innerWidth / 30));

        columnWidth = (int) (innerWidth / 8);
        rowHeight = (int) (innerHeight / 8);
        headerY = (int) (innerHeight * 3 / 10);

        currentDate = new Date();
        calendar = Calendar.getInstance();
        /*for getting current date*/
        dayFormat = new SimpleDateFormat("d", Locale.ENGLISH);
        weekdayFormat = new SimpleDateFormat("EEE", Locale.ENGLISH);
        // Computed once here, so in this class the highlighted cell follows the date at
        // construction unless todayNumber is reassigned.
        todayNumber = dayFormat.format(calendar.getTime());
        textPath = new Path();

        dayNumberFormat = new SimpleDateFormat("dd", Locale.ENGLISH);

        cellLabels = new ArrayList();

        // Letters follow the Monday-first header. T and S each appear twice and are told apart
        // only by column.
        labelSunday = "S";
        labelMonday = "M";
        labelTuesday = "T";
        labelWednesday = "W";
        labelThursday = "T";
        labelFriday = "F";
        labelSaturday = "S";

        // For example, bgColor "2" in light mode picks the "#afbecf" scheme, while "5" or "-1"
        // fail the range check and get scheme 0.
        List<String[]> possibleColorList = getPossibleColorList();
        if (possibleColorList != null && colorIndex >= 0 && colorIndex < possibleColorList.size()) {
            colorScheme = possibleColorList.get(colorIndex);
        } else {
            colorScheme = possibleColorList.get(0);
        }

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Colour [3] is shared with the month and day names, so the circle matches them.
        dotPaint.setColor(Color.parseColor(colorScheme[3]));
        dotPaint.setStyle(Paint.Style.FILL);

        // Preview uses fixed sample text. Because todayNumber is "17", the circle marks the 17th
        // of whatever month onDraw lays out.
        if (isPreview) {
            dayName = "MONDAY";
            dateText = "17";
            monthName = "JANUARY";
            todayNumber = "17";

        } else {
            // Only live tiles take taps. The refresh task goes through a Handler bound to the
            // constructing thread's Looper and runs 350 ms later.
            setOnClickListener(this);
            new Handler().postDelayed(new ClockRefreshTask(this), 350);
        }
    }

    /**
     * Returns five schemes for the current dark-mode setting, listed in the same slot order for
     * both modes, so a stored index keeps its slot when the mode changes. The list is rebuilt on
     * every call, so it always follows the preference read at that moment.
     */
    public List<String[]> getPossibleColorList() {
        LinkedList<String[]> possibleColorList = new LinkedList<>();

        if (androidx.activity.result.AppLocator.prefs().isDarkMode()) {// if dark mode enable
            possibleColorList.add(
                    new String[]{
                            "#000000", "#ffffff", "#888888",
                            "#ff0000"
                    });
            possibleColorList.add(
                    new String[]{"#704b42", "#bfbfbf", "#ffffff", "#801a00"});
            possibleColorList.add(
                    new String[]{"#727d8a", "#ffffff", "#000000", "#ff0000"});
            possibleColorList.add(
                    new String[]{"#272759", "#ffffff", "#bfbfbf", "#ff0000"});
            possibleColorList.add(
                    new String[]{"#294f38", "#bfbfbf", "#f2f2f2", "#ff0000"});
        } else {// if dark mode disable
            possibleColorList.add(
                    new String[]{
                            "#ffffff", "#000000", "#888888",
                            "#ff0000"
                    });
            possibleColorList.add(
                    new String[]{"#ffc2b3", "#000000", "#ffffff", "#801a00"});
            possibleColorList.add(
                    new String[]{"#afbecf", "#ffffff", "#000000", "#ff0000"});
            possibleColorList.add(
                    new String[]{"#8080ff", "#ffffff", "#000000", "#ff0000"});
            possibleColorList.add(
                    new String[]{"#8fefb4", "#000000", "#f2f2f2", "#ff0000"});
        }
        return possibleColorList;
    }

    @Override
    public final void onItemChanged(WidgetConfig item) {

        // Uses the same parse and range fallback as the constructor, and the same
        // NumberFormatException applies to non-numeric bgColor.
        colorIndex =
                Integer.parseInt(item.bgColor);

        List<String[]> possibleColorList = getPossibleColorList();
        if (possibleColorList != null && colorIndex >= 0 && colorIndex < possibleColorList.size()) {
            colorScheme = possibleColorList.get(colorIndex);
        } else {
            colorScheme = possibleColorList.get(0);
        }
        // Only dotPaint keeps a colour between frames. onDraw recolours every other paint from
        // colorScheme, so updating the array is enough for them.
        dotPaint.setColor(Color.parseColor(colorScheme[3]));
    }

    /**
     * Trimming makes a padded " 7" equal todayNumber "7". A blank "  " trims to "" and so never
     * matches a non-empty todayNumber.
     */
    public final void drawDayCell(Canvas canvas, String cellText, int cellX, int cellY, Paint textPaint) {
        boolean is = false;

        if (todayNumber.equalsIgnoreCase((cellText.trim()))) {
            is = true;
        }


        if (is) {
            // The circle sits left of and above the baseline point to surround the digits. With
            // cellUnit 10 it is centred at cellX+4 and cellY-3 with radius 7.5.
            canvas.drawCircle(
                    cellX + (float) cellUnit * 2 / 5,
                    cellY - (float) cellUnit * 3 / 10,
                    (float) cellUnit * 3 / 4,
                    dotPaint);

        }

        canvas.drawText(cellText, cellX, cellY, textPaint);
    }

    @Override
    public final void onClick(View v) {
        // In edit mode a tap does nothing here. Otherwise LauncherUtils opens the calendar app
        // with the stored context.
        if (!LauncherAct.instance.getItemOption().getInEditMode()) LauncherUtils.openCalendarApp(context);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both run before the tile is drawn, so whatever they paint inside iconRect is covered by
        // the rounded rectangle drawn next.
        setTextOnCanvas(canvas);

        iconPaint.setColor(Color.parseColor(colorScheme[0]));
        // The tile spans padding to the inner width and height, with rounded corners from the
        // inherited cornerRadius.
        iconRect.set(padding, padding, innerWidth, innerHeight);
        canvas.drawRoundRect(iconRect, cornerRadius, cornerRadius, iconPaint);

        dotPaint.setTextSize((float) innerWidth / 10);
        textPaint.setColor(Color.parseColor(colorScheme[3]));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize((float) cellUnit * 4 / 5);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPath.reset();
        // The month line runs at a quarter of the inner height, from a little right of centre to
        // the right inner edge. A vertical offset of minus cellUnit/4 lifts the text above it.
        textPath.moveTo(innerWidth / 2f + (float) cellUnit * 3 / 4, (float) innerHeight / 4);
        textPath.lineTo(innerWidth, (float) innerHeight / 4);
        canvas.drawTextOnPath(monthName, textPath, 0, -(float) cellUnit / 4, textPaint);

        textPaint.setColor(Color.parseColor(colorScheme[1]));

        // With innerWidth 300 and cellUnit 10, gridLeft is 150+12.5 truncated to 162. The weekday
        // columns then fall at 162, 180.5, 199, 217.5 and 236.
        gridLeft = (int) (innerWidth / 2f + cellUnit * 1.25f);
        canvas.drawText(labelMonday, gridLeft, headerY, textPaint);
        canvas.drawText(labelTuesday, gridLeft + columnWidth / 2f, headerY, textPaint);
        canvas.drawText(labelWednesday, gridLeft + columnWidth, headerY, textPaint);
        canvas.drawText(labelThursday, gridLeft + columnWidth * 1.5f, headerY, textPaint);
        canvas.drawText(labelFriday, gridLeft + columnWidth * 2, headerY, textPaint);
        // Weekend letters use colour [2] and sit at 2.55 and 3.05 column widths, slightly right of
        // the weekend day cells at 2.5 and 3.
        textPaint.setColor(Color.parseColor(colorScheme[2]));
        canvas.drawText(labelSaturday, gridLeft + columnWidth * 2.55f, headerY, textPaint);
        canvas.drawText(labelSunday, gridLeft + columnWidth * 3.05f, headerY, textPaint);

        // The weekday of the 1st decides how many blank cells come before day 1.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        Date monthFirstDay = calendar.getTime();
        String monthFirstDayString = weekdayFormat.format(monthFirstDay);
        // The initial 3 is replaced by one of the branches below, since every English short name
        // from "Mon" to "Sun" has a match. For a month starting on Wednesday, the result is 3,
        // giving two leading blanks.
        firstWeekday = 3;

        Log.d("monthFirstDay", "monthFirstDay:- " + monthFirstDayString);

        if (monthFirstDayString.equals("Mon")) {
            firstWeekday = 1;
        } else if (monthFirstDayString.equals("Tue")) {
            firstWeekday = 2;
        } else if (monthFirstDayString.equals("Wed")) {
            firstWeekday = 3;
        } else if (monthFirstDayString.equals("Thu")) {
            firstWeekday = 4;
        } else if (monthFirstDayString.equals("Fri")) {
            firstWeekday = 5;
        } else if (monthFirstDayString.equals("Sat")) {
            firstWeekday = 6;
        } else if (monthFirstDayString.equals("Sun")) {
            firstWeekday = 7;
        }

        // getActualMaximum gives the month's real length, such as 29 in a leap-year February.
        // Formatting it with "dd" and parsing back yields daysInMonth.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DATE));
        Date monthLastDay = calendar.getTime();
        daysInMonth = Integer.parseInt(dayNumberFormat.format(monthLastDay));

        cellLabels.clear();
        // Each add passes cellIndex, which always equals the list's current size, so every add
        // appends.
        cellIndex = 0;
        for (int i = 1; i < firstWeekday; i++) {
            cellLabels.add(cellIndex, "  ");
            cellIndex++;
        }

        for (int i = 1; i <= daysInMonth; i++) {
            // The leading space lets one-digit days take about the width of two-digit ones in the
            // left-aligned columns.
            if (i > 0 && i < 10) {
                cellLabels.add(cellIndex, " " + i);
            } else {
                cellLabels.add(cellIndex, String.valueOf(i));
            }
            cellIndex++;
        }

        // Pads to exactly 38 entries because the draws below read indices 0 through 37. At most 6
        // blanks plus 31 days fill 37, so index 37 is always blank. A 30-day month starting
        // Wednesday uses 32 entries and gets six trailing blanks.
        for (int i = cellIndex; i < 38; i++) {
            cellLabels.add(cellIndex, "  ");
            cellIndex++;
        }


        // Each row draws five weekday cells in color [1], then two weekend cells in color [2].
        // Rows sit at headerY + rowHeight times 0.65, 1.3, 1.95, 2.6, 3.25 and 3.9.
        textPaint.setColor(Color.parseColor(colorScheme[1]));
        // Row one starts at index 0. Each later row starts seven indices on, and its Saturday and
        // Sunday cells are the last two of that row.
        drawDayCell(
                canvas, (String) cellLabels.get(0), gridLeft, (int) (headerY + rowHeight * 0.65f), textPaint);
        drawDayCell(
                canvas,
                (String) cellLabels.get(1),
                (int) (gridLeft + columnWidth / 2f),
                (int) (headerY + rowHeight * 0.65f),
                textPaint);
        drawDayCell(
                canvas,
                (String) cellLabels.get(2),
                gridLeft + columnWidth,
                (int) (headerY + rowHeight * 0.65f),
                textPaint);
        drawDayCell(
                canvas,
                (String) cellLabels.get(3),
                (int) (gridLeft + columnWidth * 1.5f),
                (int) (headerY + rowHeight * 0.65f),
                textPaint);
        drawDayCell(
                canvas,
                (String) cellLabels.get(4),
                gridLeft + columnWidth * 2,
                (int) (headerY + rowHeight * 0.65f),
                textPaint);

        // The Saturday and Sunday cells switch to the weekend colour, and each row's first cell
        // switches back to [1].
        textPaint.setColor(Color.parseColor(colorScheme[2]));
        drawDayCell(
                canvas,
                (String) cellLabels.get(5),
                (int) (gridLeft + columnWidth * 2.5f),
                (int) (headerY + rowHeight * 0.65f),
                textPaint);
        drawDayCell(
                canvas,
                (String) cellLabels.get(6),
                gridLeft + columnWidth * 3,
                (int) (headerY + rowHeight * 0.65f),
                textPaint);

        // Row two covers indices 7 to 13. Its x positions repeat row one's column offsets.
        textPaint.setColor(Color.parseColor(colorScheme[1]));
        drawDayCell(
                canvas,
                (String) cellLabels.get(7),
                gridLeft,
                (int) (headerY + rowHeight * 1.3f),
                textPaint);
        drawDayCell(
                canvas,
                (String) cellLabels.get(8),
                gridLeft + columnWidth / 2,
                (int) (headerY + rowHeight * 1.3f),
                textPaint);
        drawDayCell(
                canvas,
                (String) cellLabels.get(9),
                gridLeft + columnWidth,
                (int) (headerY + rowHeight * 1.3f),
                textPaint);
        drawDayCell(
                canvas,
                (String) cellLabels.get(10),
                (int) (gridLeft + columnWidth * 1.5f),
                (int) (headerY + rowHeight * 1.3f),
                textPaint);
        drawDayCell(
                canvas,
                (String) cellLabels.get(11),
                gridLeft + columnWidth * 2,
                (int) (headerY + rowHeight * 1.3f),
                textPaint);

        textPaint.setColor(Color.parseColor(colorScheme[2]));
        drawDayCell(
                canvas,
                (String) cellLabels.get(12),
                (int) (gridLeft + columnWidth * 2.5f),
                (int) (headerY + rowHeight * 1.3f),
                textPaint);
        drawDayCell(
                canvas,
                (String) cellLabels.get(13),
                gridLeft + columnWidth * 3,
                (int) (headerY + rowHeight * 1.3f),
                textPaint);

        textPaint.setColor(Color.parseColor(colorScheme[1]));
        drawDayCell(
                canvas,
                (String) cellLabels.get(14),
                gridLeft,
                (int) (headerY + rowHeight * 1.95f),
                textPaint);
        drawDayCell(
                canvas,
                (String) cellLabels.get(15),
                gridLeft + columnWidth / 2,
                (int) (headerY + rowHeight * 1.95f),
                textPaint);
        drawDayCell(
                canvas,
                (String) cellLabels.get(16),
                gridLeft + columnWidth,
                (int) (headerY + rowHeight * 1.95f),
                textPaint);
        drawDayCell(
                canvas,
                (String) cellLabels.get(17),
                (int) (gridLeft + columnWidth * 1.5f),
                (int) (headerY + rowHeight * 1.95f),
                textPaint);
        drawDayCell(
                canvas,
                (String) cellLabels.get(18),
                gridLeft + columnWidth * 2,
                (int) (headerY + rowHeight * 1.95f),
                textPaint);

        textPaint.setColor(Color.parseColor(colorScheme[2]));
        drawDayCell(
                canvas,
                (String) cellLabels.get(19),
                (int) (gridLeft + columnWidth * 2.5f),
                (int) (headerY + rowHeight * 1.95f),
                textPaint);
        drawDayCell(
                canvas,
                (String) cellLabels.get(20),
                gridLeft + columnWidth * 3,
                (int) (headerY + rowHeight * 1.95f),
                textPaint);

        // Rows four to six multiply rowHeight by a double literal, so those y values are computed
        // in double before truncation.
        textPaint.setColor(Color.parseColor(colorScheme[1]));
        drawDayCell(
                canvas,
                (String) cellLabels.get(21),
                gridLeft,
                (int) (headerY + rowHeight * 2.60),
                textPaint);
        drawDayCell(
                canvas,
                (String) cellLabels.get(22),
                gridLeft + columnWidth / 2,
                (int) (headerY + rowHeight * 2.60),
                textPaint);
        drawDayCell(
                canvas,
                (String) cellLabels.get(23),
                gridLeft + columnWidth,
                (int) (headerY + rowHeight * 2.60),
                textPaint);
        drawDayCell(
                canvas,
                (String) cellLabels.get(24),
                (int) (gridLeft + columnWidth * 1.5f),
                (int) (headerY + rowHeight * 2.60),
                textPaint);
        drawDayCell(
                canvas,
                (String) cellLabels.get(25),
                gridLeft + columnWidth * 2,
                (int) (headerY + rowHeight * 2.60),
                textPaint);

        textPaint.setColor(Color.parseColor(colorScheme[2]));
        drawDayCell(
                canvas,
                (String) cellLabels.get(26),
                (int) (gridLeft + columnWidth * 2.5f),
                (int) (headerY + rowHeight * 2.60),
                textPaint);
        drawDayCell(
                canvas,
                (String) cellLabels.get(27),
                gridLeft + columnWidth * 3,
                (int) (headerY + rowHeight * 2.60),
                textPaint);

        textPaint.setColor(Color.parseColor(colorScheme[1]));
        drawDayCell(
                canvas,
                (String) cellLabels.get(28),
                gridLeft,
                (int) (headerY + rowHeight * 3.25),
                textPaint);
        drawDayCell(
                canvas,
                (String) cellLabels.get(29),
                gridLeft + columnWidth / 2,
                (int) (headerY + rowHeight * 3.25),
                textPaint);
        drawDayCell(
                canvas,
                (String) cellLabels.get(30),
                gridLeft + columnWidth,
                (int) (headerY + rowHeight * 3.25),
                textPaint);
        drawDayCell(
                canvas,
                (String) cellLabels.get(31),
                (int) (gridLeft + columnWidth * 1.5),
                (int) (headerY + rowHeight * 3.25),
                textPaint);
        drawDayCell(
                canvas,
                (String) cellLabels.get(32),
                gridLeft + columnWidth * 2,
                (int) (headerY + rowHeight * 3.25),
                textPaint);

        textPaint.setColor(Color.parseColor(colorScheme[2]));
        drawDayCell(
                canvas,
                (String) cellLabels.get(33),
                (int) (gridLeft + columnWidth * 2.5),
                (int) (headerY + rowHeight * 3.25),
                textPaint);
        drawDayCell(
                canvas,
                (String) cellLabels.get(34),
                gridLeft + columnWidth * 3,
                (int) (headerY + rowHeight * 3.25),
                textPaint);

        // The sixth row draws only Monday to Wednesday, indices 35 to 37. A 31-day month starting
        // on Sunday puts day 31 at index 36, that row's Tuesday.
        textPaint.setColor(Color.parseColor(colorScheme[1]));
        drawDayCell(
                canvas,
                (String) cellLabels.get(35),
                gridLeft,
                (int) (headerY + rowHeight * 3.9f),
                textPaint);
        drawDayCell(
                canvas,
                (String) cellLabels.get(36),
                gridLeft + columnWidth / 2,
                (int) (headerY + rowHeight * 3.9f),
                textPaint);
        drawDayCell(
                canvas,
                (String) cellLabels.get(37),
                gridLeft + columnWidth,
                (int) (headerY + rowHeight * 3.9f),
                textPaint);

        // The day-name line sits at the same height as the month name but spans the left half,
        // from padding plus 1.25 cellUnit to the middle.
        textPaint.setColor(Color.parseColor(colorScheme[3]));
        textPath.reset();
        textPath.moveTo(padding + (float) cellUnit * 5 / 4, (float) innerHeight / 4);
        textPath.lineTo((float) innerWidth / 2, (float) innerHeight / 4);
        canvas.drawTextOnPath(dayName.toUpperCase(), textPath, 0, -(float) cellUnit / 4, textPaint);

        textPaint.setColor(Color.parseColor(colorScheme[1]));
        LayoutUtils.setTypefaceStyle(textPaint, 1);
        // The date uses a size of innerWidth/6, which is 50 for a width of 300. The vertical
        // offset of cellUnit*4 (40) puts its baseline below the day name on the same path.
        textPaint.setTextSize((float) innerWidth / 6);
        canvas.drawTextOnPath(dateText, textPath, 0, cellUnit * 4, textPaint);
        // textPaint is reused across frames and is resized but never given a new typeface
        // elsewhere, so this restores NORMAL style before the next frame's month name and grid.
        textPaint.setTypeface(Typeface.create(textPaint.getTypeface(), Typeface.NORMAL));
        // Drawn last, so the inherited remove icon sits above the tile and all text.
        setRemoveIconOnCanvas(canvas);
    }

    @Override
    public final void onClear() {
        // Posts a fresh refresh task 350 ms later, on the calling thread's Looper, just as the
        // constructor does for live tiles.
        new Handler().postDelayed(new ClockRefreshTask(this), 350);
    }
}
