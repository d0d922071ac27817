/*
 * Draws a month calendar widget: a rounded background, the month name across the top, and the
 * current month's days in a seven-column grid starting on Sunday. The constructor derives the grid
 * metrics from innerWidth and innerHeight and picks a four-colour palette by the integer in the
 * config's bgColor, a choice onItemChanged repeats. Outside preview mode it handles clicks and
 * posts a CalendarRefreshTask after 350 ms, as onClear also does. Each onDraw rebuilds the cells
 * list from calendar and passes every entry to drawDayCell, which dims past days and circles
 * today.
 */
package app.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.activity.result.AppLocator;

import app.drawer.LauncherUtils;
import model.WidgetConfig;
import com.alvaria.ioslauncher.LauncherAct;
import launcher.editor.EditableIconView;
import listeners.Refreshable2;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public final class MonthCalendarView5 extends EditableIconView implements Refreshable2, View.OnClickListener {

    public Context context;
    public Paint textPaint,highlightPaint;
    public String monthName="";
    /**
     * Pixel metrics of the grid; cellUnit is innerWidth/30 and scales the text size, title offset
     * and highlight circle.
     */
    public int colorScheme,columnWidth,gridX,firstWeekdayOffset,gridY,rowHeight,daysInMonth,cellIndex,cellUnit;
    /**
     * Four hex colours in the order background, normal day text, dimmed text, accent (month title
     * and today's circle).
     */
    public String[] palette;

    public Date today;
    public Calendar calendar;
    public DateFormat dayFormat;
    public SimpleDateFormat weekdayFormat;
    public String todayText;
    public Path headerPath;
    public DateFormat dayNumberFormat;
    /**
     * Day texts in grid order: "  " for blank cells, " 1" to " 9" for single digits, plain numbers
     * from 10 up.
     */
    public ArrayList cells;


    public MonthCalendarView5(Context context, int iconIndex, int cellX, int cellY, WidgetConfig config, boolean majservaise) {
        super(context,iconIndex, cellX, cellY, config);
        this.context = context;

        // Integer.parseInt throws NumberFormatException if bgColor is not an integer string.
        colorScheme=Integer.parseInt(config.bgColor);

        // Worked example: innerWidth 300 and innerHeight 320 give cellUnit 10, columnWidth 33,
        // rowHeight 40 and gridY 96 (the first row's baseline).
        cellUnit= (int)(innerWidth/30f);
        columnWidth=(int)(innerWidth/9f);
        rowHeight=(int)(innerHeight/8f);
        gridY=(int)(innerHeight*3f/10f);


        List<String[]> possibleColorList=getPossibleColorList();
        // An index outside the list falls back to the first scheme; e.g. colorScheme 7 with five
        // schemes selects palette 0.
        if(possibleColorList!=null&&colorScheme>=0&&colorScheme<possibleColorList.size())palette=possibleColorList.get(colorScheme);
        else palette=possibleColorList.get(0);

        textPaint=new Paint(Paint.ANTI_ALIAS_FLAG);

        highlightPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint.setColor(Color.parseColor(palette[3]));
        highlightPaint.setStyle(Paint.Style.FILL);

        today=new Date();
        calendar=Calendar.getInstance();
        dayFormat=new SimpleDateFormat("d", Locale.ENGLISH);
        weekdayFormat=new SimpleDateFormat( "EEE", Locale.ENGLISH);

        // todayText is the day of month without a leading zero, e.g. "5"; drawDayCell parses it
        // and matches it against the trimmed cell text.
        todayText =dayFormat.format(calendar.getTime());
        headerPath=new Path();
        dayNumberFormat=new SimpleDateFormat( "dd", Locale.ENGLISH);


        cells=new ArrayList();

        // preview mode shows a fixed sample date
        if(majservaise){
            monthName="FEBRUARY";
            todayText="15";
        }else{
            setOnClickListener(this);
            // A Handler built with no arguments uses the current thread's Looper, so the
            // constructor must run on a thread that has one.
            new Handler().postDelayed(new CalendarRefreshTask(this), 350L);
        }

    }

    /**
     * Builds a new list on each call; the dark-mode preference selects which five schemes are
     * returned, so the same index gives a different palette in each mode.
     */
    public List<String[]> getPossibleColorList(){

        List<String[]> possibleColorList=new LinkedList<>();

        if(AppLocator.prefs().isDarkMode()){
            possibleColorList.add(new String[]{"#000000","#ffffff","#888888","#ff0000"});
            possibleColorList.add(new String[]{"#806600","#ffffff","#cccccc","#ff0000"});
            possibleColorList.add(new String[]{"#660000","#ffffff","#888888","#9fb1c6"});
            possibleColorList.add(new String[]{"#194d19","#ffffff","#cccccc","#ff0000"});
            possibleColorList.add(new String[]{"#52143d","#f2f2f2","#888888","#009900"});
        }else{

            possibleColorList.add(new String[]{"#ffffff","#000000","#888888","#ff0000"});
            possibleColorList.add(new String[]{"#ffcc00","#000000","#888888","#ff0000"});

            possibleColorList.add(new String[]{"#ff0000","#000000","#ffffff","#607d9f"});
            possibleColorList.add(new String[]{"#339933","#000000","#ffffff","#ff0000"});
            possibleColorList.add(new String[]{"#cc3399","#000000","#f2f2f2","#009900"});
        }
        return possibleColorList;
    }

    @Override
    public void onItemChanged(WidgetConfig item) {
        // No redraw is requested here; the background and text colours are read from palette
        // inside onDraw, so only highlightPaint needs updating now.
        colorScheme=Integer.parseInt(item.bgColor);

        List<String[]> possibleColorList=getPossibleColorList();
        if(possibleColorList!=null&&colorScheme>=0&&colorScheme<possibleColorList.size())palette=possibleColorList.get(colorScheme);
        else palette=possibleColorList.get(0);

        highlightPaint.setColor(Color.parseColor(palette[3]));

    }

    /**
     * Maps the cell text to a day number, then chooses the colour: with todayText "15", cell "14"
     * is drawn in palette[2] (past), "15" and "16" in palette[1]. Blank cells map to 0 and draw
     * only their spaces.
     */
    public void drawDayCell(Canvas canvas, String daytext, int column, int gridrow, Paint textPaint) {
        int number=0;
        int todayDate=Integer.parseInt(todayText);

        // Integer.parseInt rejects the leading space of " 5", so padded single digits and the
        // blank cells are matched explicitly; any other text must be a plain number or parsing
        // throws.
        switch (daytext) {
            case " ":
                number=0;
                break;
            case "  ":
                number=0;
                break;
            case " 1":
                number=1;
                break;
            case " 2":
                number=2;
                break;
            case " 3":
                number=3;
                break;
            case " 4":
                number=4;
                break;
            case " 5":
                number=5;
                break;
            case " 6":
                number=6;
                break;
            case " 7":
                number=7;
                break;
            case " 8":
                number=8;
                break;
            case " 9":
                number=9;
                break;
            default:
                number=Integer.parseInt(daytext);
                break;
        }

        // past days are drawn dimmed
        if(todayDate<=number){
            textPaint.setColor(Color.parseColor(palette[1]));
        }else{
            textPaint.setColor(Color.parseColor(palette[2]));
        }

        // The trim lets todayText "5" match the padded cell " 5".
        if(todayText.equalsIgnoreCase(daytext.trim())){
            // The circle is drawn before the text so the number sits on top; with cellUnit 10 its
            // radius is 17.5 and its centre 9 pixels above the baseline.
            canvas.drawCircle(cellUnit * 0.05f + column, gridrow - cellUnit * 0.9f, cellUnit * 3 / 4f + cellUnit, highlightPaint);
        }


        canvas.drawText(daytext, column, gridrow, textPaint);
    }

    @Override
    public void onClick(View view) {
        // While the launcher is in edit mode a click does nothing, so taps during editing do not
        // open the calendar app.
        if(!LauncherAct.instance.getItemOption().getInEditMode()) {
            LauncherUtils.openCalendarApp(context);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The drawing order sets the layering: background first, then title and grid, and the
        // remove icon last so it stays on top.
        super.onDraw(canvas);
        setTextOnCanvas(canvas);
        iconPaint.setColor(Color.parseColor(palette[0]));
        iconRect.set(padding,padding,innerWidth,innerHeight);
        canvas.drawRoundRect( iconRect,cornerRadius,cornerRadius,iconPaint);




        highlightPaint.setTextSize(innerWidth/10f);
        textPaint.setColor(Color.parseColor(palette[3]));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(2.5f*cellUnit);
        textPaint.setTextAlign(Paint.Align.CENTER);
        headerPath.reset();
        // The title follows a horizontal line at a quarter of the height; the vertical offset of
        // -1.25 cellUnit lifts it above that line, and CENTER alignment centres it along the path.
        headerPath.moveTo(padding,innerHeight/4f);
        headerPath.lineTo(innerWidth,innerHeight/4f);


        canvas.drawTextOnPath(monthName,headerPath,0,-1.25f*cellUnit,textPaint);
        textPaint.setColor(Color.parseColor(palette[2]));
        textPaint.setTextAlign(Paint.Align.CENTER);

        // Text is centre-aligned, so gridX is the centre of the first column, not its left edge.
        gridX= (int)(padding+3*cellUnit);

        // Only the day field of the shared calendar is moved, so the grid shows the month calendar
        // already holds; after this method it is left on the month's last day.
        calendar.set(Calendar.DAY_OF_MONTH,1);

        Date monthFirstDay=calendar.getTime();
        String monthFirstDayName=weekdayFormat.format(monthFirstDay);
        // The default of 3 is used only if the weekday name matches none of the seven English
        // abbreviations below.
        firstWeekdayOffset=3;

        Log.d("monthFirstDay","monthFirstDay:- "+monthFirstDayName);

        // The offset is the 1-based column of day 1, with Sunday as column 1; a month starting on
        // Wednesday gets offset 4, three blank cells, and day 1 at index 3.
        if(monthFirstDayName.equals("Sun")) firstWeekdayOffset=1;
        else if(monthFirstDayName.equals("Mon")) firstWeekdayOffset=2;
        else if(monthFirstDayName.equals("Tue")) firstWeekdayOffset=3;
        else if(monthFirstDayName.equals("Wed")) firstWeekdayOffset=4;
        else if(monthFirstDayName.equals("Thu")) firstWeekdayOffset=5;
        else if(monthFirstDayName.equals("Fri")) firstWeekdayOffset=6;
        else if(monthFirstDayName.equals("Sat")) firstWeekdayOffset=7;

        // getActualMaximum yields 28 to 31 for the month held, and formatting that date with "dd"
        // and parsing it gives the day count.
        calendar.set(Calendar.DAY_OF_MONTH,calendar.getActualMaximum(Calendar.DATE));
        Date monthLastDay=calendar.getTime();


        daysInMonth=Integer.parseInt(dayNumberFormat.format(monthLastDay));
        cells.clear();
        cellIndex=0;
        // blank cells before the first weekday of the month
        for(int i=1;i<firstWeekdayOffset;i++){
            // Inserting at cellIndex, which equals the list size, appends.
            cells.add(cellIndex,"  ");
            cellIndex++;
        }

        for(int i=1;i<=daysInMonth;i++){



            if(i>0&&i<10){
                cells.add(cellIndex," "+i);
            }else {
                cells.add(cellIndex,String.valueOf(i));
            }

            cellIndex++;
        }



        // pad the grid with blank cells up to 38 entries
        for(int i=cellIndex;i<38;i++){

            cells.add(cellIndex,"  ");

            cellIndex++;
        }




        textPaint.setColor(Color.parseColor(palette[1]));

        // Cell index r*7+c is drawn at x gridX + c*columnWidth and baseline gridY + r*rowHeight,
        // five full rows of seven followed by a sixth row.
        drawDayCell(canvas, (String) cells.get(0),gridX,gridY,textPaint);
        drawDayCell(canvas, (String) cells.get(1),gridX+columnWidth,gridY,textPaint);
        drawDayCell(canvas, (String) cells.get(2),gridX+2*columnWidth,gridY,textPaint);
        drawDayCell(canvas, (String) cells.get(3),gridX+3*columnWidth,gridY,textPaint);
        drawDayCell(canvas, (String) cells.get(4),gridX+4*columnWidth,gridY,textPaint);
        drawDayCell(canvas, (String) cells.get(5),gridX+5*columnWidth,gridY,textPaint);
        drawDayCell(canvas, (String) cells.get(6),gridX+6*columnWidth,gridY,textPaint);

        drawDayCell(canvas, (String) cells.get(7),gridX,gridY+rowHeight,textPaint);
        drawDayCell(canvas, (String) cells.get(8),gridX+columnWidth,gridY+rowHeight,textPaint);
        drawDayCell(canvas, (String) cells.get(9),gridX+2*columnWidth,gridY+rowHeight,textPaint);
        drawDayCell(canvas, (String) cells.get(10),gridX+3*columnWidth,gridY+rowHeight,textPaint);
        drawDayCell(canvas, (String) cells.get(11),gridX+4*columnWidth,gridY+rowHeight,textPaint);
        drawDayCell(canvas, (String) cells.get(12),gridX+5*columnWidth,gridY+rowHeight,textPaint);
        drawDayCell(canvas, (String) cells.get(13),gridX+6*columnWidth,gridY+rowHeight,textPaint);

        drawDayCell(canvas, (String) cells.get(14),gridX,gridY+rowHeight*2,textPaint);
        drawDayCell(canvas, (String) cells.get(15),gridX+columnWidth,gridY+rowHeight*2,textPaint);
        drawDayCell(canvas, (String) cells.get(16),gridX+columnWidth*2,gridY+rowHeight*2,textPaint);
        drawDayCell(canvas, (String) cells.get(17),gridX+columnWidth*3,gridY+rowHeight*2,textPaint);
        drawDayCell(canvas, (String) cells.get(18),gridX+columnWidth*4,gridY+rowHeight*2,textPaint);
        drawDayCell(canvas, (String) cells.get(19),gridX+columnWidth*5,gridY+rowHeight*2,textPaint);
        drawDayCell(canvas, (String) cells.get(20),gridX+columnWidth*6,gridY+rowHeight*2,textPaint);

        drawDayCell(canvas, (String) cells.get(21),gridX,gridY+rowHeight*3,textPaint);
        drawDayCell(canvas, (String) cells.get(22),gridX+columnWidth,gridY+rowHeight*3,textPaint);
        drawDayCell(canvas, (String) cells.get(23),gridX+columnWidth*2,gridY+rowHeight*3,textPaint);
        drawDayCell(canvas, (String) cells.get(24),gridX+columnWidth*3,gridY+rowHeight*3,textPaint);
        drawDayCell(canvas, (String) cells.get(25),gridX+columnWidth*4,gridY+rowHeight*3,textPaint);
        drawDayCell(canvas, (String) cells.get(26),gridX+columnWidth*5,gridY+rowHeight*3,textPaint);
        drawDayCell(canvas, (String) cells.get(27),gridX+columnWidth*6,gridY+rowHeight*3,textPaint);

        drawDayCell(canvas, (String) cells.get(28),gridX,gridY+rowHeight*4,textPaint);
        drawDayCell(canvas, (String) cells.get(29),gridX+columnWidth,gridY+rowHeight*4,textPaint);
        drawDayCell(canvas, (String) cells.get(30),gridX+columnWidth*2,gridY+rowHeight*4,textPaint);
        drawDayCell(canvas, (String) cells.get(31),gridX+columnWidth*3,gridY+rowHeight*4,textPaint);
        drawDayCell(canvas, (String) cells.get(32),gridX+columnWidth*4,gridY+rowHeight*4,textPaint);
        drawDayCell(canvas, (String) cells.get(33),gridX+columnWidth*5,gridY+rowHeight*4,textPaint);
        drawDayCell(canvas, (String) cells.get(34),gridX+columnWidth*6,gridY+rowHeight*4,textPaint);

        // The sixth row draws only indices 35 to 37, which is enough because no day lands past
        // index 36.
        drawDayCell(canvas, (String) cells.get(35),gridX,gridY+rowHeight*5,textPaint);
        drawDayCell(canvas, (String) cells.get(36),gridX+columnWidth,gridY+rowHeight*5,textPaint);
        drawDayCell(canvas, (String) cells.get(37),gridX+columnWidth*2,gridY+rowHeight*5,textPaint);




        setRemoveIconOnCanvas(canvas);
    }
    @Override
    public void onClear(){
        // Posts the same delayed refresh as the constructor does outside preview mode.
        new Handler().postDelayed(new CalendarRefreshTask(this), 350L);
    }

}
