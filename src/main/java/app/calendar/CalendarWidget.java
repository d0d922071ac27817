/*
 * Draws a home-screen calendar widget showing one month as a seven-column grid: a title line, a
 * row of weekday letters, then up to six rows of day numbers, with today's number boxed. The
 * constructor picks a colour scheme and sizes everything from the view's inner width and height.
 * Each onDraw rebuilds the grid labels from the shared calendar field and paints them.
 * onItemChanged swaps the colour scheme, onClear and the constructor schedule a DateRefresher, and
 * a click opens the calendar app unless the launcher is in edit mode.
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
import listeners.Refreshable2;
import app.home.LayoutUtils;

public final class CalendarWidget extends EditableIconView implements Refreshable2, View.OnClickListener {
    public Path path;
    public Context context;
    public DateFormat dateFormat2;
    public SimpleDateFormat dateFormat3;
    public String dateNow;
    public int firstDayColumn;
    public int daysInMonth;
    /**
     * Base size unit, one thirtieth of innerWidth; text size, margins and the today box are all
     * multiples of it.
     */
    public int cellUnit;
    /**
     * One tenth of innerHeight; each grid row sits this far below the previous one.
     */
    public int heightUnit;
    /**
     * One ninth of innerWidth; the horizontal gap between grid columns.
     */
    public int widthUnit;
    public Date dateNow2;
    public Calendar calendar;
    public String monthYear;
    public int startX;
    public int headerY;
    public String day1;
    public String day2;
    public String day3;
    public String Day4;
    public String day5;
    public String day6;
    public String day7;
    public String monthName;
    /**
     * Index into getPossibleColorList, parsed from the config's bgColor string.
     */
    public int colorSchemeIndex;
    /**
     * Four colours in a fixed order: [0] background, [1] Monday to Friday text, [2] Sunday and
     * Saturday text, [3] title text and today's box.
     */
    public String[] colorScheme;
    public Paint paint1;
    public Paint paint2;
    public DateFormat dayFormat;
    // Labels of the month grid: leading blanks, the days, then trailing blanks
    public ArrayList<String> cells;
    /**
     * Number of labels added so far, used as the insert index so that add(cellCount, x) always
     * appends.
     */
    public int cellCount;

    public CalendarWidget(Context context, int left, int top, int appSize, WidgetConfig iconConfig, boolean isPreviewIcon) {
        super(context, left, top, appSize, iconConfig);
        this.day1 = "";
        this.day2 = "";
        this.day3 = "";
        this.Day4 = "";
        this.day5 = "";
        this.day6 = "";
        this.day7 = "";
        this.monthYear = "";
        this.monthName = "";
        this.context = context;
        // Integer.parseInt throws NumberFormatException if bgColor is not a plain integer.
        this.colorSchemeIndex = Integer.parseInt(iconConfig.bgColor);
        // Example with innerWidth 300 and innerHeight 300: cellUnit 10, widthUnit 33, heightUnit
        // 30, headerY 96.
        this.cellUnit = ((int)(((float)this.innerWidth) / 30f));
        this.widthUnit = ((int)(((float)this.innerWidth) / 9f));
        this.heightUnit = ((int)(((float)this.innerHeight) / 10f));
        this.headerY = ((int)(((float)this.innerHeight) * 3.2 / 10.0));

        List<String[]> colorList = this.getPossibleColorList();
        // An index outside the list falls back to the first scheme, so any out-of-range saved
        // value still draws.
        if(colorList == null || this.colorSchemeIndex < 0 || this.colorSchemeIndex >= colorList.size()) {
            this.colorScheme = colorList.get(0);
        }
        else {
            this.colorScheme = colorList.get(this.colorSchemeIndex);
        }
        this.paint1 = new Paint(1);
        this.paint2 = new Paint(1);
        this.paint2.setColor(Color.parseColor(this.colorScheme[3]));
        this.paint2.setStyle(Paint.Style.STROKE);
        // The today box's stroke width is a quarter of cellUnit, so it scales with the widget.
        this.paint2.setStrokeWidth(((float)this.cellUnit) / 4f);
        this.dateNow2 = new Date();
        this.calendar = Calendar.getInstance();
        // Formats the day without a leading zero ("7", not "07"), which drawCell compares against
        // trimmed labels.
        this.dateFormat2 = new SimpleDateFormat("d", Locale.ENGLISH);
        // Short English weekday names ("Sun" to "Sat"), which onDraw maps to a starting column.
        this.dateFormat3 = new SimpleDateFormat("EEE", Locale.ENGLISH);
        this.dateNow = this.dateFormat2.format(this.calendar.getTime());
        this.path = new Path();
        this.dayFormat = new SimpleDateFormat("dd", Locale.ENGLISH);
        this.cells = new ArrayList<>();
        this.day1 = "S";
        this.day2 = "M";
        this.day3 = "T";
        this.Day4 = "W";
        this.day5 = "T";
        this.day6 = "F";
        this.day7 = "S";
        // Preview icons get fixed sample text, no click listener and no scheduled refresh.
        if(isPreviewIcon) {
            this.monthYear = "2022";
            this.monthName = "JANUARY";
            this.dateNow = "17";
        }
        else {
            this.setOnClickListener(this);
            // A no-argument Handler posts to the current thread's Looper; the refresher runs about
            // 350 ms later.
            new Handler().postDelayed(new DateRefresher(this), 350L);
        }
    }

    /**
     * Builds a new list on each call: five schemes for light mode or five for dark mode. Matching
     * positions pair up, so a saved index keeps its slot when the mode changes.
     */
    public List<String[]> getPossibleColorList() {
        List<String[]> colorList = new LinkedList<>();
        if(!AppLocator.prefs().isDarkMode()) {
            String[] color_list0 = {"#ffffff", "#000000", "#888888", "#ff0000"};
            String[] color_list1 = {"#ffc2b3", "#000000", "#ffffff", "#00ffff"};
            String[] color_list2 = {"#afbecf", "#ffffff", "#000000", "#ff0000"};
            String[] color_list3 = {"#8080ff", "#ffffff", "#000000", "#ff0000"};
            String[] color_list4 = {"#8fefb4", "#000000", "#f2f2f2", "#ff0000"};
            colorList.add(color_list0);
            colorList.add(color_list1);
            colorList.add(color_list2);
            colorList.add(color_list3);
            colorList.add(color_list4);
            return colorList;
        }
        String[] color_list5 = {"#444444", "#000000", "#888888", "#ff0000"};
        String[] color_list6 = {"#801a00", "#000000", "#ffffff", "#00ffff"};
        String[] color_list7 = {"#394b60", "#ffffff", "#000000", "#ff0000"};
        String[] color_list8 = {"#00004d", "#ffffff", "#888888", "#ff0000"};
        String[] color_list9 = {"#0d592a", "#444444", "#f2f2f2", "#ff0000"};
        colorList.add(color_list5);
        colorList.add(color_list6);
        colorList.add(color_list7);
        colorList.add(color_list8);
        colorList.add(color_list9);
        return colorList;
    }

    @Override  // android.view.View
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The background rectangle is drawn after super.onDraw and setTextOnCanvas, so it covers
        // anything they paint inside iconRect.
        this.setTextOnCanvas(canvas);
        this.iconPaint.setColor(Color.parseColor(this.colorScheme[0]));
        this.iconRect.set(this.padding, this.padding, this.innerWidth, this.innerHeight);
        canvas.drawRoundRect(this.iconRect, this.cornerRadius, this.cornerRadius, this.iconPaint);
        this.paint2.setTextSize(this.innerWidth / 10.0F);
        this.paint1.setColor(Color.parseColor(this.colorScheme[3]));
        this.paint1.setStyle(Paint.Style.FILL);
        this.paint1.setTextSize(this.cellUnit * 2);
        this.paint1.setTextAlign(Paint.Align.LEFT);
        this.path.reset();
        // A horizontal path at a quarter of the inner height, from two cellUnits inside the left
        // edge to three cellUnits short of the right edge.
        this.path.moveTo(this.padding + this.cellUnit * 2, this.innerHeight / 4.0F);
        this.path.lineTo(this.innerWidth - this.cellUnit * 3, this.innerHeight / 4.0F);
        // monthYear is left-aligned and monthName right-aligned on the same path, half a cellUnit
        // above it, so they sit at opposite ends of one line.
        canvas.drawTextOnPath(this.monthYear, this.path, 0.0F, -this.cellUnit / 2.0F, this.paint1);
        this.paint1.setTextAlign(Paint.Align.RIGHT);
        canvas.drawTextOnPath(this.monthName, this.path, 0.0F, -this.cellUnit / 2.0F, this.paint1);
        this.paint1.setColor(Color.parseColor(this.colorScheme[2]));
        this.paint1.setTextAlign(Paint.Align.CENTER);
        // Column 0's centre; column n is at startX + n * widthUnit, so the seven columns span six
        // widthUnits.
        this.startX = ((int)(this.padding + this.cellUnit * 3));
        canvas.drawText(this.day1, this.startX, this.headerY, this.paint1);
        canvas.drawText(this.day7, this.startX + this.widthUnit * 6.0F, this.headerY, this.paint1);
        this.paint1.setColor(Color.parseColor(this.colorScheme[1]));
        canvas.drawText(this.day2, this.startX + this.widthUnit, this.headerY, this.paint1);
        canvas.drawText(this.day3, this.startX + this.widthUnit * 2, this.headerY, this.paint1);
        canvas.drawText(this.Day4, this.startX + this.widthUnit * 3, this.headerY, this.paint1);
        canvas.drawText(this.day5, this.startX + this.widthUnit * 4, this.headerY, this.paint1);
        canvas.drawText(this.day6, this.startX + this.widthUnit * 5, this.headerY, this.paint1);

        this.calendar.set(Calendar.DATE, 1);
        Date firstDate = this.calendar.getTime();
        String monthFirstDay = this.dateFormat3.format(firstDate);
        // Maps the weekday of the 1st to a one-based column, Sunday = 1 through Saturday = 7.
        // Example: a month starting on Wednesday gives 4, so three blank cells come before day 1.
        this.firstDayColumn = 3;
        Log.d("monthFirstDay", "monthFirstDay:- " + monthFirstDay);
        if(monthFirstDay.equals("Sun")) {
            this.firstDayColumn = 1;
        }
        else if(monthFirstDay.equals("Mon")) {
            this.firstDayColumn = 2;
        }
        else if(monthFirstDay.equals("Tue")) {
            this.firstDayColumn = 3;
        }
        else if(monthFirstDay.equals("Wed")) {
            this.firstDayColumn = 4;
        }
        else if(monthFirstDay.equals("Thu")) {
            this.firstDayColumn = 5;
        }
        else if(monthFirstDay.equals("Fri")) {
            this.firstDayColumn = 6;
        }
        else if(monthFirstDay.equals("Sat")) {
            this.firstDayColumn = 7;
        }

        this.calendar.set(Calendar.DAY_OF_MONTH, this.calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        Date lastDate = this.calendar.getTime();
        // Formats the month's last day as "dd" and parses it back, so a 30-day month gives 30.
        this.daysInMonth = Integer.parseInt(this.dayFormat.format(lastDate));
        this.cells.clear();
        this.cellCount = 0;
        // Adds firstDayColumn - 1 blank labels so that day 1 falls under the right weekday letter.
        for(int i = 1; i < this.firstDayColumn; ++i) {
            this.cells.add(this.cellCount, "  ");
            ++this.cellCount;
        }

        int day;
        for(day = 1; true; ++day) {
            if(day > this.daysInMonth) {
                break;
            }
            int twoDigits = 0;
            // Days 1 to 9 get a leading space so every label is two characters wide; drawCell
            // trims it before comparing with today.
            if(day <= 0 || day >= 10) {
                twoDigits = 1;
            }
            if(twoDigits != 0) {
                this.cells.add(this.cellCount, String.valueOf(day));
            }
            else {
                this.cells.add(this.cellCount, " " + day);
            }

            ++this.cellCount;
        }

        // Pads to 38 labels so that every index read below exists. At most 6 blanks plus 31 days
        // makes 37 labels, so a 31-day month starting on Saturday gets one pad and ends with day
        // 31 at index 36.
        for(int i = this.cellCount; i < 38; ++i) {
            this.cells.add(this.cellCount, "  ");
            ++this.cellCount;
        }

        // paint1 is reused between draws; its typeface is set to NORMAL again at the end of onDraw
        // so the next title and weekday letters are not drawn in this style.
        LayoutUtils.setTypefaceStyle(this.paint1, 1);
        this.paint1.setColor(Color.parseColor(this.colorScheme[2]));
        // Row k (1 to 6) holds labels 7(k-1) to 7(k-1)+6 at headerY + k * heightUnit. The first
        // and last columns use colour [2] and the middle five use colour [1].
        this.drawCell(canvas, this.cells.get(0), this.startX, this.headerY + this.heightUnit, this.paint1);
        this.drawCell(canvas, this.cells.get(6), this.startX + this.widthUnit * 6, this.headerY + this.heightUnit, this.paint1);
        this.paint1.setColor(Color.parseColor(this.colorScheme[1]));
        this.drawCell(canvas, this.cells.get(1), this.startX + this.widthUnit, this.headerY + this.heightUnit, this.paint1);
        this.drawCell(canvas, this.cells.get(2), this.startX + this.widthUnit * 2, this.headerY + this.heightUnit, this.paint1);
        this.drawCell(canvas, this.cells.get(3), this.startX + this.widthUnit * 3, this.headerY + this.heightUnit, this.paint1);
        this.drawCell(canvas, this.cells.get(4), this.startX + this.widthUnit * 4, this.headerY + this.heightUnit, this.paint1);

        this.drawCell(canvas, this.cells.get(5), this.startX + this.widthUnit * 5, this.headerY + this.heightUnit, this.paint1);
        this.paint1.setColor(Color.parseColor(this.colorScheme[2]));
        this.drawCell(canvas, this.cells.get(7), this.startX, this.headerY + this.heightUnit * 2, this.paint1);
        this.drawCell(canvas, this.cells.get(13), this.startX + this.widthUnit * 6, this.headerY + this.heightUnit * 2, this.paint1);
        this.paint1.setColor(Color.parseColor(this.colorScheme[1]));

        this.drawCell(canvas, this.cells.get(8), this.startX + this.widthUnit, this.headerY + this.heightUnit * 2, this.paint1);
        this.drawCell(canvas, this.cells.get(9), this.startX + this.widthUnit * 2, this.headerY + this.heightUnit * 2, this.paint1);
        this.drawCell(canvas, this.cells.get(10), this.startX + this.widthUnit * 3, this.headerY + this.heightUnit * 2, this.paint1);
        this.drawCell(canvas, this.cells.get(11), this.startX + this.widthUnit * 4, this.headerY + this.heightUnit * 2, this.paint1);

        this.drawCell(canvas, this.cells.get(12), this.startX + this.widthUnit * 5, this.headerY + this.heightUnit * 2, this.paint1);
        this.paint1.setColor(Color.parseColor(this.colorScheme[2]));
        this.drawCell(canvas, this.cells.get(14), this.startX, this.headerY + this.heightUnit * 3, this.paint1);
        this.drawCell(canvas, this.cells.get(20), this.startX + this.widthUnit * 6, this.headerY + this.heightUnit * 3, this.paint1);
        this.paint1.setColor(Color.parseColor(this.colorScheme[1]));
        this.drawCell(canvas, this.cells.get(15), this.startX + this.widthUnit, this.headerY + this.heightUnit * 3, this.paint1);
        this.drawCell(canvas, this.cells.get(16), this.startX + this.widthUnit * 2, this.headerY + this.heightUnit * 3, this.paint1);
        this.drawCell(canvas, this.cells.get(17), this.startX + this.widthUnit * 3, this.headerY + this.heightUnit * 3, this.paint1);
        this.drawCell(canvas, this.cells.get(18), this.startX + this.widthUnit * 4, this.headerY + this.heightUnit * 3, this.paint1);
        this.drawCell(canvas, this.cells.get(19), this.startX + this.widthUnit * 5, this.headerY + this.heightUnit * 3, this.paint1);
        this.paint1.setColor(Color.parseColor(this.colorScheme[2]));
        this.drawCell(canvas, this.cells.get(21), this.startX, this.headerY + this.heightUnit * 4, this.paint1);
        this.drawCell(canvas, this.cells.get(27), this.startX + this.widthUnit * 6, this.headerY + this.heightUnit * 4, this.paint1);
        this.paint1.setColor(Color.parseColor(this.colorScheme[1]));
        this.drawCell(canvas, this.cells.get(22), this.startX + this.widthUnit, this.headerY + this.heightUnit * 4, this.paint1);
        this.drawCell(canvas, this.cells.get(23), this.startX + this.widthUnit * 2, this.headerY + this.heightUnit * 4, this.paint1);
        this.drawCell(canvas, this.cells.get(24), this.startX + this.widthUnit * 3, this.headerY + this.heightUnit * 4, this.paint1);
        this.drawCell(canvas, this.cells.get(25), this.startX + this.widthUnit * 4, this.headerY + this.heightUnit * 4, this.paint1);
        this.drawCell(canvas, this.cells.get(26), this.startX + this.widthUnit * 5, this.headerY + this.heightUnit * 4, this.paint1);
        this.paint1.setColor(Color.parseColor(this.colorScheme[2]));
        this.drawCell(canvas, this.cells.get(28), this.startX, this.headerY + this.heightUnit * 5, this.paint1);
        this.drawCell(canvas, this.cells.get(34), this.startX + this.widthUnit * 6, this.headerY + this.heightUnit * 5, this.paint1);
        this.paint1.setColor(Color.parseColor(this.colorScheme[1]));
        this.drawCell(canvas, this.cells.get(29), this.startX + this.widthUnit, this.headerY + this.heightUnit * 5, this.paint1);
        this.drawCell(canvas, this.cells.get(30), this.startX + this.widthUnit * 2, this.headerY + this.heightUnit * 5, this.paint1);
        this.drawCell(canvas, this.cells.get(31), this.startX + this.widthUnit * 3, this.headerY + this.heightUnit * 5, this.paint1);
        this.drawCell(canvas, this.cells.get(32), this.startX + this.widthUnit * 4, this.headerY + this.heightUnit * 5, this.paint1);
        this.drawCell(canvas, this.cells.get(33), this.startX + this.widthUnit * 5, this.headerY + this.heightUnit * 5, this.paint1);
        this.paint1.setColor(Color.parseColor(this.colorScheme[2]));
        // The sixth row draws only indices 35 and 36; index 36 is the highest a day can reach, as
        // worked out above.
        this.drawCell(canvas, this.cells.get(35), this.startX, this.headerY + this.heightUnit * 6, this.paint1);
        this.paint1.setColor(Color.parseColor(this.colorScheme[1]));
        this.drawCell(canvas, this.cells.get(36), this.startX + this.widthUnit, this.headerY + this.heightUnit * 6, this.paint1);
        Typeface typeface = Typeface.create(this.paint1.getTypeface(), Typeface.NORMAL);
        this.paint1.setTypeface(typeface);
        // Drawn last so the remove control appears on top of the calendar.
        this.setRemoveIconOnCanvas(canvas);
    }

    @Override
    public void onClear() {
        // Schedules another DateRefresher after the same 350 ms delay the constructor uses.
        new Handler().postDelayed(new DateRefresher(this), 350L);
    }

    @Override
    public void onItemChanged(WidgetConfig iconConfig) {
        // Uses the same out-of-range fallback as the constructor. Only paint2 needs recolouring
        // here, because onDraw sets paint1's colours from colorScheme on every draw.
        this.colorSchemeIndex = Integer.parseInt(iconConfig.bgColor);
        List<String[]> colorList = this.getPossibleColorList();
        if(colorList == null || this.colorSchemeIndex < 0 || this.colorSchemeIndex >= colorList.size()) {
            this.colorScheme = colorList.get(0);
        }
        else {
            this.colorScheme = colorList.get(this.colorSchemeIndex);
        }
        this.paint2.setColor(Color.parseColor(this.colorScheme[3]));
    }

    @Override  // android.view.View$OnClickListener
    public void onClick(View view) {
        // Taps open the calendar app only outside edit mode, so in edit mode the tap is left to
        // the editing handling.
        if(!LauncherAct.instance.getItemOption().getInEditMode()) {
            LauncherUtils.openCalendarApp(this.context);
        }
    }

    /**
     * Draws one grid label with its text centred at cellStartX and its baseline at cellStartY. If
     * the trimmed label equals today's day number, it first draws a stroked box around it.
     */
    public void drawCell(Canvas canvas, String day, int cellStartX, int cellStartY, Paint paint) {
        // Blank labels trim to an empty string, so they never match a non-empty dateNow. Example:
        // dateNow "7" matches the label " 7".
        if(this.dateNow.equalsIgnoreCase(day.trim())) {
            // The box spans from x - 1.5 to x + 1.8 cellUnits and from 2.25 above to 0.75 below
            // the baseline. With cellUnit 10 at (100, 200) that gives left 85, top 177.5, right
            // 118, bottom 207.5.
            canvas.drawRect(cellStartX - (this.cellUnit * 3) / 2.0f, cellStartY - this.cellUnit * 2.25f, cellStartX + this.cellUnit * 1.8f, cellStartY + (this.cellUnit * 3) / 4.0f, this.paint2);
        }
        // Text is drawn after the box so the number paints over the stroke.
        canvas.drawText(day, cellStartX, cellStartY, paint);
    }
}
