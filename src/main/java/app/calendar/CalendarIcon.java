/*
 * Draws a calendar-page icon: a rounded background, a month title, a Monday-first weekday header,
 * a 38-cell day grid with today's number boxed, and a large weekday with its day number below. The
 * constructor fixes layout units from the inner size and picks a text/background color pair by the
 * numeric index in the widget config, and onItemChanged repicks it the same way. Each onDraw
 * rebuilds the grid from the shared Calendar and passes every cell to drawDayCell. Outside preview
 * mode a tap opens the calendar app when not editing, and a MonthRefreshTask is posted 350 ms
 * after construction and after each onClear.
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

import com.alvaria.ioslauncher.LauncherAct;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import androidx.activity.result.AppLocator;
import app.drawer.LauncherUtils;
import launcher.editor.EditableIconView;
import listeners.Refreshable2;
import model.WidgetConfig;
import app.home.LayoutUtils;

public final class CalendarIcon extends EditableIconView implements Refreshable2, View.OnClickListener {
    public final Context context;

    /**
     * Layout units taken once from the inner size in the constructor; for a 300×300 inner area
     * x20, x60, y0 and y1 are 10, 37, 37 and 105, since the int casts truncate 37.5 to 37.
     */
    public int x20;
    public int x60;
    public int y0;
    public int y1;
    /**
     * Holds the last index parsed in onItemChanged; the constructor uses a local index instead.
     */
    public int colorPos;

    /**
     * Pair from getPossibleColorList: [0] colors the text and today's box, [1] the icon background
     * and today's number inside the box.
     */
    public String[] colors;

    public final CornerPathEffect cornerEffect;

    public Paint textPaint;
    public Paint highlightPaint;

    public Path path;

    public Date now;
    public Calendar calendar;

    public DateFormat dayFormat;
    public SimpleDateFormat weekdayFormat;
    public DateFormat monthDayFormat;
    /**
     * Unpadded day of month (pattern "d", e.g. "5"), compared with trimmed grid cells in
     * drawDayCell; preview mode overrides it with "15".
     */
    public String todayText;
    public int startDay;
    public int endDay;

    public String date = "";
    public String dateStr = "";
    public String dateNum = "";
    public String fridayLabel = "";
    public String saturdayLabel = "";
    public String sundayLabel = "";
    public String mondayLabel = "";
    public String tuesdayLabel = "";
    public String wednesdayLabel = "";
    public String thursdayLabel = "";

    /**
     * The 38 grid cells rebuilt on each draw; count is the write position while building it.
     */
    public ArrayList<String> daysText;
    public int count;
    public int startX;

    public CalendarIcon(final Context context, int outPadding, int refSize, int position,
                        final WidgetConfig widgetData, boolean isSimplePreviewIcon) {
        super(context, outPadding, refSize, position, widgetData);
        this.context = context;
        // Integer.parseInt throws NumberFormatException if bgColor is not a decimal integer, so
        // the config must hold a color index.
        int initialColorPos = Integer.parseInt(widgetData.bgColor);
        x20 = (int) (innerWidth / 30.0f);
        x60 = (int) (innerWidth / 8.0f);
        y0 = (int) (innerHeight / 8.0f);
        y1 = (int) (innerHeight * 7.0f / 20.0f);
        cornerEffect = new CornerPathEffect(padding / 4.0f);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
        sundayLabel = "S";
        mondayLabel = "M";
        tuesdayLabel = "T";
        wednesdayLabel = "W";
        thursdayLabel = "T";
        fridayLabel = "F";
        saturdayLabel = "S";
        now = new Date();
        calendar = Calendar.getInstance();
        dayFormat = new SimpleDateFormat("d", Locale.ENGLISH);
        weekdayFormat = new SimpleDateFormat("EEE", Locale.ENGLISH);
        todayText = dayFormat.format(calendar.getTime());
        monthDayFormat = new SimpleDateFormat("dd", Locale.ENGLISH);
        daysText = new ArrayList<>();
        List<String[]> colorList = getPossibleColorList();
        // An index outside the five pairs falls back to pair 0 instead of failing.
        if (colorList != null && initialColorPos >= 0 && initialColorPos < colorList.size())
            colors = colorList.get(initialColorPos);
        else colors = colorList.get(0);
        // Preview icons show fixed text and get neither the click listener nor the delayed task.
        if (isSimplePreviewIcon) {
            date = "DECEMBER";
            dateNum = "15";
            dateStr = "TUE";
            todayText = "15";
        } else {
            setOnClickListener(this);
            // The no-argument Handler binds to the calling thread's Looper, so the task runs on
            // that thread 350 ms later.
            new Handler().postDelayed(new MonthRefreshTask(this), 350);
        }
    }


    /**
     * The stored index selects a pair by position, so the same index gives a different pair in
     * dark and light mode, and reordering entries changes what every saved index shows.
     */
    public List<String[]> getPossibleColorList() {
        List<String[]> colors = new LinkedList<>();
        if (AppLocator.prefs().isDarkMode()) {
            colors.add(new String[]{"#ffffff", "#000000"});
            colors.add(new String[]{"#ffffff", "#262626"});
            colors.add(new String[]{"#ffffff", "#12315e"});
            colors.add(new String[]{"#ffffff", "#751a04"});
            colors.add(new String[]{"#ffffff", "#105210"});
        } else {
            colors.add(new String[]{"#000000", "#ffffff"});
            colors.add(new String[]{"#ffffff", "#757474"});
            colors.add(new String[]{"#ffffff", "#3385ff"});
            colors.add(new String[]{"#000000", "#ff3300"});
            colors.add(new String[]{"#000000", "#00ff00"});
        }
        return colors;
    }

    @Override
    public void onItemChanged(WidgetConfig widgetConfig) {
        // Same parse and fallback as the constructor; the new pair is used from the next onDraw.
        colorPos = Integer.parseInt(widgetConfig.bgColor);
        List<String[]> colorList = getPossibleColorList();
        if (colorList != null && colorPos >= 0 && colorPos < colorList.size())
            colors = colorList.get(colorPos);
        else colors = colorList.get(0);
    }

    // Draws one day number; today's number is drawn on a highlighted box.
    public void drawDayCell(Canvas canvas, String str, int x, int y, Paint paint) {
        // A padded cell such as " 5" trims to "5" and matches todayText "5"; blank cells trim to
        // empty and cannot match a numeric day. Only the day number is compared, not the month.
        if (todayText.equalsIgnoreCase(str.trim())) {
            highlightPaint.setColor(Color.parseColor(colors[0]));
            highlightPaint.setPathEffect(cornerEffect);
            // With innerWidth 300 (x20 10) the box spans x-14.5 to x+2.5 and y-12 to y+2.5, about
            // one text height above the baseline, covering the right-aligned number.
            canvas.drawRect(x - innerWidth / 25.0f - x20 / 4.0f, y - innerWidth / 25.0f,
                    x + x20 / 4.0f, y + x20 / 4.0f, highlightPaint);
            // highlightPaint is shared across calls, so the corner effect is cleared and the text
            // settings are set again before drawing the number.
            highlightPaint.setPathEffect(null);
            highlightPaint.setStyle(Paint.Style.FILL);
            highlightPaint.setTextSize(innerWidth / 25.0f);
            highlightPaint.setColor(Color.parseColor(colors[1]));
            highlightPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(str, x, y, highlightPaint);
        } else {
            canvas.drawText(str, x, y, paint);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored while the launcher is in edit mode.
        if (!LauncherAct.instance.getItemOption().getInEditMode())
            LauncherUtils.openCalendarApp(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setTextOnCanvas(canvas);
        iconPaint.setColor(Color.parseColor(colors[1]));
        iconRect.set(padding, padding, innerWidth, innerHeight);
        canvas.drawRoundRect(iconRect, cornerRadius, cornerRadius, iconPaint);

        highlightPaint.setTextSize(innerWidth / 10.0f);
        textPaint.setColor(Color.parseColor(colors[0]));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(innerWidth / 25.0f);
        // Right alignment makes every header and cell x its right edge, so one- and two-digit
        // numbers line up in columns.
        textPaint.setTextAlign(Paint.Align.RIGHT);

        path.reset();
        path.moveTo(0, innerHeight / 4.0f);
        path.lineTo(innerWidth - x20 * 2, innerHeight / 4.0f);
        // Under RIGHT alignment drawTextOnPath ends the month title at the path end, innerWidth -
        // 2*x20.
        canvas.drawTextOnPath(date, path, 0.0f, 0.0f, textPaint);
        textPaint.setColor(Color.parseColor(colors[0]));
        // Monday column's right edge; columns step by x60*0.65, giving 130, 154.05, 178.1 … 274.3
        // for a 300-wide area.
        startX = (int) (innerWidth / 2.0f - x20 * 2);
        canvas.drawText(mondayLabel, startX, y1, textPaint);
        canvas.drawText(tuesdayLabel, startX + x60 * (0.65f), y1, textPaint);
        canvas.drawText(wednesdayLabel, startX + x60 * (1.3f), y1, textPaint);
        canvas.drawText(thursdayLabel, startX + x60 * (1.95f), y1, textPaint);
        canvas.drawText(fridayLabel, startX + x60 * (2.6f), y1, textPaint);
        canvas.drawText(saturdayLabel, startX + x60 * (3.25f), y1, textPaint);
        canvas.drawText(sundayLabel, startX + x60 * (3.9f), y1, textPaint);
        // Moves the shared calendar to the first of its month; it is later left on the last day,
        // so each draw starts again from the same month.
        calendar.set(Calendar.DATE, 1);
        Date monthFirstDate = calendar.getTime();
        String monthFirstDay = weekdayFormat.format(monthFirstDate);
        // startDay runs 1 for Monday to 7 for Sunday and sets startDay-1 leading blanks; a month
        // starting on Wednesday gives 3 and two blanks. The English locale keeps the abbreviations
        // matching; 3 remains only if none match.
        startDay = 3;
        Log.d("monthFirstDay", "monthFirstDay:- " + monthFirstDay);
        if (monthFirstDay.equals("Mon"))
            startDay = 1;
        else if (monthFirstDay.equals("Tue"))
            startDay = 2;
        else if (monthFirstDay.equals("Wed"))
            startDay = 3;
        else if (monthFirstDay.equals("Thu"))
            startDay = 4;
        else if (monthFirstDay.equals("Fri"))
            startDay = 5;
        else if (monthFirstDay.equals("Sat"))
            startDay = 6;
        else if (monthFirstDay.equals("Sun"))
            startDay = 7;

        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(
                Calendar.DAY_OF_MONTH));
        Date monthLastDate = calendar.getTime();
        // Day count of the month, parsed from the last date's "dd" text, e.g. 30 for a 30-day
        // month.
        endDay = Integer.parseInt(monthDayFormat.format(monthLastDate));

        // Fill the grid: blanks before the first weekday, the days, then blanks up to 38 cells
        daysText.clear();
        count = 0;
        // count always equals the list size here, so add(count, …) appends.
        for (int i = 1; i < startDay; i++) {
            daysText.add(count, "  ");
            count++;
        }
        for (int i = 1; i <= endDay; i++) {
            // Single digits get a leading space and blanks are two spaces, so every cell is two
            // characters wide.
            if (i > 0 && i < 10)
                daysText.add(count, " " + i);
            else daysText.add(count, String.valueOf(i));
            count++;
        }
        // 38 cells always suffice: at most 6 blanks plus 31 days is 37, so this loop adds at least
        // one blank. A 31-day month starting on Sunday puts day 31 at index 36, second column of
        // the sixth row.
        for (int i = count; i < 38; i++) {
            daysText.add(count, "  ");
            count++;
        }

        // Cells are drawn row by row, index = row*7 + column, with baselines at y1 +
        // y0*0.8*(row+1): 134, 164, 193, 223, 253 and 282 for a 300-high area. The sixth row draws
        // only three cells.
        drawDayCell(canvas, daysText.get(0), startX, (int) (y1 + y0 * 0.8f), textPaint);
        drawDayCell(canvas, daysText.get(1), (int) (startX + x60 * (0.65f)), (int) (y1 + y0 * 0.8f), textPaint);
        drawDayCell(canvas, daysText.get(2), (int) (startX + x60 * (1.3f)), (int) (y1 + y0 * 0.8f), textPaint);
        drawDayCell(canvas, daysText.get(3), (int) (startX + x60 * (1.95f)), (int) (y1 + y0 * 0.8f), textPaint);
        drawDayCell(canvas, daysText.get(4), (int) (startX + x60 * (2.6f)), (int) (y1 + y0 * 0.8f), textPaint);
        drawDayCell(canvas, daysText.get(5), (int) (startX + x60 * (3.25f)), (int) (y1 + y0 * 0.8f), textPaint);
        drawDayCell(canvas, daysText.get(6), (int) (startX + x60 * (3.9f)), (int) (y1 + y0 * 0.8f), textPaint);
        drawDayCell(canvas, daysText.get(7), startX, (int) (y1 + y0 * (1.6f)), textPaint);
        drawDayCell(canvas, daysText.get(8), (int) (startX + x60 * (0.65f)), (int) (y1 + y0 * (1.6f)), textPaint);
        drawDayCell(canvas, daysText.get(9), (int) (startX + x60 * (1.3f)), (int) (y1 + y0 * (1.6f)), textPaint);
        drawDayCell(canvas, daysText.get(10), (int) (startX + x60 * (1.95f)), (int) (y1 + y0 * (1.6f)), textPaint);
        drawDayCell(canvas, daysText.get(11), (int) (startX + x60 * (2.6f)), (int) (y1 + y0 * (1.6f)), textPaint);
        drawDayCell(canvas, daysText.get(12), (int) (startX + x60 * (3.25f)), (int) (y1 + y0 * (1.6f)), textPaint);
        drawDayCell(canvas, daysText.get(13), (int) (startX + x60 * (3.9f)), (int) (y1 + y0 * (1.6f)), textPaint);
        drawDayCell(canvas, daysText.get(14), startX, (int) (y1 + y0 * (2.4f)), textPaint);
        drawDayCell(canvas, daysText.get(15), (int) (startX + x60 * (0.65f)), (int) (y1 + y0 * (2.4f)), textPaint);
        drawDayCell(canvas, daysText.get(16), (int) (startX + x60 * (1.3f)), (int) (y1 + y0 * (2.4f)), textPaint);
        drawDayCell(canvas, daysText.get(17), (int) (startX + x60 * (1.95f)), (int) (y1 + y0 * (2.4f)), textPaint);
        drawDayCell(canvas, daysText.get(18), (int) (startX + x60 * (2.6f)), (int) (y1 + y0 * (2.4f)), textPaint);
        drawDayCell(canvas, daysText.get(19), (int) (startX + x60 * (3.25f)), (int) (y1 + y0 * (2.4f)), textPaint);
        drawDayCell(canvas, daysText.get(20), (int) (startX + x60 * (3.9f)), (int) (y1 + y0 * (2.4f)), textPaint);
        drawDayCell(canvas, daysText.get(21), startX, (int) (y1 + y0 * (3.2)), textPaint);
        drawDayCell(canvas, daysText.get(22), (int) (startX + x60 * (0.65f)), (int) (y1 + y0 * (3.2)), textPaint);
        drawDayCell(canvas, daysText.get(23), (int) (startX + x60 * (1.3f)), (int) (y1 + y0 * (3.2)), textPaint);
        drawDayCell(canvas, daysText.get(24), (int) (startX + x60 * (1.95f)), (int) (y1 + y0 * (3.2)), textPaint);
        drawDayCell(canvas, daysText.get(25), (int) (startX + x60 * (2.6f)), (int) (y1 + y0 * (3.2)), textPaint);
        drawDayCell(canvas, daysText.get(26), (int) (startX + x60 * (3.25f)), (int) (y1 + y0 * (3.2)), textPaint);
        drawDayCell(canvas, daysText.get(27), (int) (startX + x60 * (3.9f)), (int) (y1 + y0 * (3.2)), textPaint);
        drawDayCell(canvas, daysText.get(28), startX, (int) (y1 + y0 * (4)), textPaint);
        drawDayCell(canvas, daysText.get(29), (int) (startX + x60 * (0.65f)), (int) (y1 + y0 * (4)), textPaint);
        drawDayCell(canvas, daysText.get(30), (int) (startX + x60 * (1.3f)), (int) (y1 + y0 * (4)), textPaint);
        drawDayCell(canvas, daysText.get(31), (int) (startX + x60 * (1.95f)), (int) (y1 + y0 * (4)), textPaint);
        drawDayCell(canvas, daysText.get(32), (int) (startX + x60 * (2.6f)), (int) (y1 + y0 * (4)), textPaint);
        drawDayCell(canvas, daysText.get(33), (int) (startX + x60 * (3.25f)), (int) (y1 + y0 * (4)), textPaint);
        drawDayCell(canvas, daysText.get(34), (int) (startX + x60 * (3.9f)), (int) (y1 + y0 * (4)), textPaint);
        drawDayCell(canvas, daysText.get(35), startX, (int) (y1 + y0 * 4.8f), textPaint);
        drawDayCell(canvas, daysText.get(36), (int) (startX + x60 * (0.65f)), (int) (y1 + y0 * 4.8f), textPaint);
        drawDayCell(canvas, daysText.get(37), (int) (startX + x60 * (1.3f)), (int) (y1 + y0 * 4.8f), textPaint);

        // The weekday text is centered on the segment from 2*x20 to innerWidth/2 - 4*x20 at half
        // height.
        textPaint.setTextSize(innerWidth / 8.0f);
        textPaint.setTextAlign(Paint.Align.CENTER);
        path.reset();
        path.moveTo(x20 * 2, innerHeight / 2.0f);
        path.lineTo(innerWidth / 2.0f - x20 * 4, innerHeight / 2.0f);
        canvas.drawTextOnPath(dateStr, path, 0.0f, 0.0f, textPaint);
        LayoutUtils.setTypefaceStyle(textPaint, 1);
        textPaint.setTextSize(innerWidth / 6.0f);
        // dateNum reuses the same path, shifted down by a vertical offset of 5*x20.
        canvas.drawTextOnPath(dateNum, path, 0.0f, x20 * 5, textPaint);
        // Resetting to a normal typeface keeps the style change above from carrying into the title
        // and grid on the next draw.
        textPaint.setTypeface(Typeface.create(textPaint.getTypeface(), Typeface.NORMAL));

        setRemoveIconOnCanvas(canvas);
    }

    @Override
    public void onClear() {
        // Posts the same delayed task as the constructor, 350 ms after each clear.
        new Handler().postDelayed(new MonthRefreshTask(this), 350);
    }
}
