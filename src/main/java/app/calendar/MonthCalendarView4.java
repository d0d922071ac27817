/*
 * Draws a home-screen widget with the current month as a Monday-first day grid beside an analog
 * clock face, in one of five text and background color pairs picked by the item's bgColor index
 * and the dark-mode setting. Each onDraw rebuilds a 38-cell day list from the shared calendar and
 * highlights the cell that matches todayLabel. It then draws three hands from the angles
 * getSecondsInDegree returns. While attached, a self-rescheduling runnable keeps invalidating the
 * view, and a reattach replaces the old chain. Outside drag previews, a DateRefreshTask runs 350
 * ms after construction and after onClear, and taps on the clock or the grid open alarms or the
 * calendar.
 */
package app.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.alvaria.ioslauncher.LauncherAct;

import androidx.activity.e_2;
import androidx.activity.result.AppLocator;
import app.drawer.LauncherUtils;
import app.home.ViewUtils;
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
import util.PaintUtils;

public final class MonthCalendarView4 extends EditableIconView implements Refreshable2 {
    /**
     * The 1-based column of the month's first day, with Monday as 1, in the Monday-first grid; the
     * grid gets firstDayOffset − 1 leading blank cells.
     */
    public int firstDayOffset;
    public int cellCount;
    public int lastDay;
    public DateFormat hourFormat;
    public DateFormat lastDayFormat;
    public DateFormat minuteFormat;
    public DateFormat secondFormat;
    public Paint textPaint;
    public Runnable invalidateTask;
    public String todayLabel;
    public DateFormat dayFormat;
    public SimpleDateFormat weekdayFormat;
    public int columnWidth;
    public Handler handler;
    public Paint highlightPaint;
    public Context context;
    public int rowHeight;
    public int gridTop;
    public int gridLeft;
    public float touchX;
    public float touchY;
    public boolean longPressed;
    public String monthLabel = "";

    /**
     * The day cell strings for the current draw, each two characters wide; onDraw refills it to
     * exactly 38 entries on every pass.
     */
    public ArrayList cells;
    public Date now;
    public Calendar calendar;
    /**
     * The chosen text and background color strings: index 0 colors text, the highlight box and the
     * clock, and index 1 colors the background and today's number.
     */
    public String[] colorPair;
    /**
     * unit is innerWidth/30, the base length for the clock radius, hand lengths, label offsets and
     * touch zones.
     */
    public int unit,colorIndex;
    public String sundayLabel = "";
    public String mondayLabel = "";
    public String tuesdayLabel = "";
    public String wednesdayLabel = "";
    public String thursdayLabel = "";
    public String fridayLabel = "";
    public String saturdayLabel = "";
    public float handTipX,handTipY;
    public float handTailX;
    public boolean detached = false;
    /**
     * Degrees for the second, minute and hour hand, in that order, written in place by
     * getSecondsInDegree.
     */
    public final float[] handAngles = new float[3];
    public int hours;
    public int minutes;
    public double handAngle;
    public float[] handDegrees;

    /**
     * Rounds the corners of the today highlight box with a radius of padding/4.
     */
    public final CornerPathEffect cornerEffect;
    public Path labelPath;

    public MonthCalendarView4(Context context, int x, int y, int span, WidgetConfig item, boolean dragging) {
        super(context, x, y, span, item);
        this.context=context;
        this.dragging = dragging;
        // bgColor must parse as an int or construction throws. An index outside the palette
        // falls back to pair 0.
        int helper = Integer.parseInt(item.bgColor);
        // With innerWidth 300 this gives unit 10 and columnWidth 37. With innerHeight 300 it gives
        // rowHeight 37 and gridTop 105, the baseline of the weekday header row.
        unit =  (int)(innerWidth/30);

        int dateGridSize = 8;
        columnWidth =  (int) (innerWidth/ dateGridSize);
        rowHeight =  (int) (innerHeight/ dateGridSize);

        gridTop = ((int) (innerHeight* 7.0F/20));
        textPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        cornerEffect = new CornerPathEffect((float) padding/4);
        now = new Date();
        calendar = Calendar.getInstance();
        dayFormat = new SimpleDateFormat("d", Locale.ENGLISH);
        weekdayFormat = new SimpleDateFormat("EEE",Locale.ENGLISH);
        // Today's day number without padding, such as "5", which drawDayCell compares against
        // trimmed cells.
        todayLabel=dayFormat.format(calendar.getTime());
        labelPath = new Path();
        lastDayFormat = new SimpleDateFormat("dd", Locale.ENGLISH);
        cells = new ArrayList<>();
        // Single-letter headers, which onDraw places Monday first.
        sundayLabel = "S";
        mondayLabel = "M";
        tuesdayLabel = "T";
        wednesdayLabel = "W";
        thursdayLabel = "T";
        fridayLabel = "F";
        saturdayLabel = "S";
        List<String[]> tempColor = getPossibleColorList();
        if (tempColor != null && helper >= 0 && helper < tempColor.size())
            colorPair = tempColor.get(helper);
        else
            colorPair = tempColor.get(0);
        // Drag previews show fixed sample labels and get no gesture detector and no date refresh;
        // onTouch checks dragging before it uses gestureDetector.
        if (dragging) {
            monthLabel = "DECEMBER";
            todayLabel = "15";
        }
        else {
            gestureDetector = new GestureDetector(context, new LongPressTracker());
            Handler handler2 = new Handler();
            // The no-argument Handler binds to the constructing thread's Looper, so construction
            // needs a thread that has one.
            handler2.postDelayed(new DateRefreshTask(this), 350L);
        }
    }

    @Override
    public final void onClear() {
        // Schedules the same delayed DateRefreshTask the constructor does, 350 ms from now.
        Handler handler2 = new Handler();
        handler2.postDelayed(new DateRefreshTask(this), 350L);
    }

    /**
     * Both modes supply five pairs in matching slots, so a stored index picks the same position in
     * either palette; a new list is built on every call.
     */
    public List<String[]> getPossibleColorList() {
        List<String[]> possibleColorList = new LinkedList<>();
        if (AppLocator.prefs().isDarkMode()) {
            possibleColorList.add(new String[]{"#FFFFFF", "#000000"});
            possibleColorList.add(new String[]{"#ffffff", "#262626"});
            possibleColorList.add(new String[]{"#ffffff", "#143669"});
            possibleColorList.add(new String[]{"#ffffff", "#731902"});
            possibleColorList.add(new String[]{"#ffffff", "#026302"});
        } else {
            possibleColorList.add(new String[]{"#000000", "#FFFFFF"});
            possibleColorList.add(new String[]{"#ffffff", "#737373"});
            possibleColorList.add(new String[]{"#ffffff", "#3385ff"});
            possibleColorList.add(new String[]{"#000000", "#ff3300"});
            possibleColorList.add(new String[]{"#000000", "#00ff00"});
        }
        return possibleColorList;
    }
    /**
     * Returns the shared handAngles array, not a copy. It stays all zero until all three formats
     * are set. The formats must yield digits only, because each result goes through parseInt. For
     * example, 10, 30 and 15 give 90, 181.5 and 315.
     */
    public float[] getSecondsInDegree() {
        // Replacing the shared calendar also discards the moves to the month's first and last day
        // that onDraw made earlier in the same pass, so the next draw starts from the current
        // date.
        calendar = Calendar.getInstance();
        Date date = calendar.getTime();

        float[] handAngles = this.handAngles;
        DateFormat hourFormat = this.hourFormat;
        if (hourFormat != null) {
            DateFormat minuteFormat = this.minuteFormat;
            if (minuteFormat != null) {
                DateFormat secondFormat = this.secondFormat;
                if (secondFormat != null) {
                    hours = Integer.parseInt(hourFormat.format(date));
                    minutes = Integer.parseInt(minuteFormat.format(date));
                    int seconds = Integer.parseInt(secondFormat.format(date));

                    handAngles[0] = seconds * 6;
                    // The minute hand creeps 0.1° per second: 6° per minute spread over 60
                    // seconds.
                    handAngles[1] = seconds * 0.1F + minutes * 6;
                    // The hour hand moves 0.5° per minute; if hourFormat yields 13, the result is
                    // 390°, one full turn past 30°.
                    handAngles[2] = minutes * 0.5F + hours * 30;
                }
            }
        }
        return handAngles;
    }
    @Override
    public final void onItemChanged(WidgetConfig config) {
        // bgColor must parse as an int. The pair is picked with the constructor's fallback to pair
        // 0, and the next onDraw uses it.
        this.colorIndex = Integer.parseInt(config.bgColor);
        List<String[]> tempColor = this.getPossibleColorList();
        if (tempColor != null && colorIndex >= 0 && colorIndex < tempColor.size()) {
            this.colorPair = tempColor.get(this.colorIndex);
        } else {
            this.colorPair = tempColor.get(0);
        }

    }

    public final void drawDayCell(Canvas canvas, String cellString, int x, int y, Paint paint) {
        // Cells are two characters, such as " 5" or "  "; trimming lets " 5" match todayLabel "5"
        // and turns blanks into "", which matches no non-empty label.
        if (todayLabel.equalsIgnoreCase(cellString.trim())) {
            highlightPaint.setColor(Color.parseColor(colorPair[0]));
            highlightPaint.setPathEffect(cornerEffect);
            // Boxes the right-aligned number that ends at x: with innerWidth 300 and unit 10 the
            // box spans x−14.5 to x+2.5 and y−12 to y+2.5, about one text height of innerWidth/25
            // above the baseline.
            canvas.drawRect(x-innerWidth /25.0F-unit/4.0F,y-innerWidth /25.0F,x+unit/4.0F,y+unit/4.0F,highlightPaint);
            // Clears the corner effect so it does not carry over to later uses of highlightPaint.
            highlightPaint.setPathEffect(null);
            highlightPaint.setStyle(Paint.Style.FILL);
            highlightPaint.setTextSize((float) innerWidth /25);
            // Today's number takes the background color, inverting it against the box.
            highlightPaint.setColor(Color.parseColor(colorPair[1]));
            highlightPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(cellString,x,y,highlightPaint);
        }
        else
            canvas.drawText(cellString,x,y,paint);
    }

    @Override
    public final void onAttachedToWindow() {
        // Cleared before the first run below, which otherwise would stop the new chain at once
        // after an earlier detach.
        detached = false;
        super.onAttachedToWindow();
        this.handler = new Handler();
        Runnable runnable =   new Runnable() {
            @Override
            public final void run() {
                // Ends the self-rescheduling chain once the view is detached or a newer chain
                // has replaced it. At most one already-posted run still fires and returns here.
                if (detached || invalidateTask != this) {
                    return;
                }
                MonthCalendarView4.this.invalidate();
                long currentTime = SystemClock.uptimeMillis();
                // Reschedules itself through the field, at an uptime that ViewUtils.computeOffset
                // derives from the current time.
                handler.postAtTime(invalidateTask,
                        ViewUtils.computeOffset(currentTime, 1000, 1000, currentTime));
            }
        };
        // Assigned before the first run because run stops unless it is the current invalidateTask;
        // this is also how a reattach retires the older chain.
        this.invalidateTask = runnable;
        this.invalidateTask.run();

    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The next pending run sees this flag and stops without rescheduling.
        this.detached = true;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setTextOnCanvas(canvas);
          Handler handler2 = new Handler();
          // Each draw posts one more TimeFormatInitTask on a new Handler, 500 ms later.
          handler2.postDelayed(new TimeFormatInitTask(this), 500);
        iconPaint.setColor(Color.parseColor(colorPair[1]));
        // The rounded background spans from padding to innerWidth and innerHeight and is filled
        // with colorPair[1].
        iconRect.set(padding,padding,innerWidth,innerHeight);
        canvas.drawRoundRect(iconRect, cornerRadius, cornerRadius, iconPaint);
        highlightPaint.setTextSize((float) innerWidth /10);

        textPaint.setColor(Color.parseColor(colorPair[0]));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize((float) innerWidth /25);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        labelPath.reset();
        // A horizontal path at a quarter of innerHeight; with right alignment, the month label
        // ends at innerWidth − 2·unit.
        labelPath.moveTo(0, (float) innerHeight /4);
        labelPath.lineTo((float)innerWidth -unit*2, (float) innerHeight /4);
        canvas.drawTextOnPath(monthLabel, labelPath, 0, 0, textPaint);
        textPaint.setColor(Color.parseColor(colorPair[0]));
        // Right-aligned letters end at gridLeft plus 0 to 3.9 columnWidth in steps of 0.65;
        // innerWidth 300, unit 10 and columnWidth 37 put them at 130, 154.05 and so on up to
        // 274.3.
        gridLeft = (int) (((float) innerWidth /2)-unit*2);
        canvas.drawText(mondayLabel,gridLeft, gridTop,textPaint);
        canvas.drawText(tuesdayLabel, gridLeft + columnWidth * 0.65F, gridTop,textPaint);
        canvas.drawText(wednesdayLabel, gridLeft + columnWidth * 1.3F, gridTop,textPaint);
        canvas.drawText(thursdayLabel, gridLeft + columnWidth * 1.95F, gridTop,textPaint);
        canvas.drawText(fridayLabel, gridLeft + columnWidth * 2.6F, gridTop,textPaint);
        canvas.drawText(saturdayLabel, gridLeft + columnWidth * 3.25F, gridTop,textPaint);
        canvas.drawText(sundayLabel,gridLeft + columnWidth * 3.9F, gridTop,textPaint);

        // 38 slots are enough: a Sunday start leaves 6 blanks and a 31-day month then fills 37, so
        // the padding loop always tops the list up to exactly 38.
        int totalGridCells = 38;
        // Moves the shared calendar to the first of its month so its weekday can be read.
        calendar.set(Calendar.DAY_OF_MONTH,1);
        Date firstDayDate=calendar.getTime();
        String monthFirstDay=weekdayFormat.format(firstDayDate);

        // Used only if the English short name matches none of the seven names below; Monday-first
        // numbering follows the header order.
        firstDayOffset=3; //wed
        Log.d("monthFirstDay", "monthFirstDay:- " + monthFirstDay);
        if(monthFirstDay.equals("Mon"))
            firstDayOffset=1;
        else if(monthFirstDay.equals("Tue"))
            firstDayOffset=2;
        else if(monthFirstDay.equals("Wed"))
            firstDayOffset=3;
        else if(monthFirstDay.equals("Thu"))
            firstDayOffset=4;
        else if(monthFirstDay.equals("Fri"))
            firstDayOffset=5;
        else if(monthFirstDay.equals("Sat"))
            firstDayOffset=6;
        else if(monthFirstDay.equals("Sun"))
            firstDayOffset=7;

        // getActualMaximum gives 28 to 31 for the month; the "dd" result is plain digits, so
        // parseInt reads it as the day count.
        calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));
        Date lDayDate=calendar.getTime();
        lastDay=Integer.parseInt(lastDayFormat.format(lDayDate));

        cells.clear();
        cellCount = 0;

        // Adds firstDayOffset − 1 blanks: a month starting on Wednesday gets 2, so day 1 lands in
        // the third column.
        for (int i = 1; i < firstDayOffset; i++) {
            cells.add(cellCount, "  ");
            cellCount++;
        }
        for (int i = 1; i <= lastDay; i++) {
            // Single digits get a leading space so every cell is two characters, like the blanks,
            // which the trim in drawDayCell undoes.
            if(i>0 && i<10)
                cells.add(cellCount, " "+i);
            else
                cells.add(cellCount, String.valueOf(i));
            cellCount++;
        }
        // Pads to 38 entries: a Wednesday start with 31 days gives 2 + 31 = 33, plus 5 blanks.
        for (int i = cellCount; i < totalGridCells; i++) {
            cells.add(cellCount, "  ");
            cellCount++;
        }

        // Rows sit 0.8·rowHeight apart, starting 0.8·rowHeight below the header, and cell i goes
        // to row i/7 and column i%7. The last row holds only indices 35 to 37, which still covers
        // the latest possible last day, index 36.
        drawDayCell(canvas, (String) cells.get(0), gridLeft, (int) (gridTop + rowHeight * 0.8F),textPaint);
        drawDayCell(canvas, (String) cells.get(1), (int) (gridLeft + columnWidth * 0.65F),(int) (gridTop + rowHeight * 0.8F),textPaint);
        drawDayCell(canvas, (String) cells.get(2), (int) (gridLeft + columnWidth * 1.3F), (int) (gridTop + rowHeight * 0.8F),textPaint);
        drawDayCell(canvas, (String) cells.get(3), (int) (gridLeft + columnWidth * 1.95F), (int) (gridTop + rowHeight * 0.8F),textPaint);
        drawDayCell(canvas, (String) cells.get(4),(int)(gridLeft+columnWidth*2.6F),(int)(gridTop+rowHeight*0.8F),textPaint);
        drawDayCell(canvas, (String) cells.get(5), (int) (gridLeft + columnWidth * 3.25F), (int) (gridTop + rowHeight * 0.8F),textPaint);
        drawDayCell(canvas, (String) cells.get(6), (int) (gridLeft + columnWidth * 3.9F), (int) (gridTop + rowHeight * 0.8F),textPaint);

        drawDayCell(canvas, (String) cells.get(7), gridLeft, (int) (gridTop + rowHeight * 1.6F),textPaint);
        drawDayCell(canvas, (String) cells.get(8), (int) (gridLeft + columnWidth * 0.65F), (int) (gridTop + rowHeight * 1.6F),textPaint);
        drawDayCell(canvas, (String) cells.get(9), (int) (gridLeft + columnWidth * 1.3F), (int) (gridTop + rowHeight * 1.6F),textPaint);
        drawDayCell(canvas, (String) cells.get(10), (int) (gridLeft + columnWidth * 1.95F), (int) (gridTop + rowHeight * 1.6F),textPaint);
        drawDayCell(canvas, (String) cells.get(11), (int) (gridLeft + columnWidth * 2.6F), (int) (gridTop + rowHeight * 1.6F),textPaint);
        drawDayCell(canvas, (String) cells.get(12),(int) (gridLeft + columnWidth * 3.25F), (int) (gridTop + rowHeight * 1.6F),textPaint);
        drawDayCell(canvas, (String) cells.get(13),(int) (gridLeft + columnWidth * 3.9F), (int) (gridTop + rowHeight * 1.6F),textPaint);

        drawDayCell(canvas, (String) cells.get(14),gridLeft,(int)(gridTop+rowHeight*2.4F),textPaint);
        drawDayCell(canvas, (String) cells.get(15),(int)(gridLeft+columnWidth*0.65F),(int)(gridTop+rowHeight*2.4F),textPaint);
        drawDayCell(canvas, (String) cells.get(16),(int)(gridLeft+columnWidth*1.3F),(int)(gridTop+rowHeight*2.4F),textPaint);
        drawDayCell(canvas, (String) cells.get(17),(int)(gridLeft+columnWidth*1.95F),(int)(gridTop+rowHeight*2.4F),textPaint);
        drawDayCell(canvas, (String) cells.get(18),(int)(gridLeft+columnWidth*2.6F),(int)(gridTop+rowHeight*2.4F),textPaint);
        drawDayCell(canvas, (String) cells.get(19),(int)(gridLeft+columnWidth*3.25F),(int)(gridTop+rowHeight*2.4F),textPaint);
        drawDayCell(canvas, (String) cells.get(20),(int)(gridLeft+columnWidth*3.9F),(int)(gridTop+rowHeight*2.4F),textPaint);

        drawDayCell(canvas, (String) cells.get(21),gridLeft,(int)(gridTop+rowHeight*3.2),textPaint);
        drawDayCell(canvas, (String) cells.get(22),(int)(gridLeft+columnWidth*0.65F),(int)(gridTop+rowHeight*3.2),textPaint);
        drawDayCell(canvas, (String) cells.get(23),(int)(gridLeft+columnWidth*1.3F),(int)(gridTop+rowHeight*3.2),textPaint);
        drawDayCell(canvas, (String) cells.get(24),(int)(gridLeft+columnWidth*1.95F),(int)(gridTop+rowHeight*3.2),textPaint);
        drawDayCell(canvas, (String) cells.get(25),(int)(gridLeft+columnWidth*2.6F),(int)(gridTop+rowHeight*3.2),textPaint);
        drawDayCell(canvas, (String) cells.get(26),(int)(gridLeft+columnWidth*3.25F),(int)(gridTop+rowHeight*3.2),textPaint);
        drawDayCell(canvas, (String) cells.get(27),(int)(gridLeft+columnWidth*3.9F),(int)(gridTop+rowHeight*3.2),textPaint);

        drawDayCell(canvas, (String) cells.get(28), gridLeft, gridTop + rowHeight * 4, textPaint);
        drawDayCell(canvas, (String) cells.get(29), (int) (gridLeft + columnWidth * 0.65F),gridTop + rowHeight * 4,textPaint);
        drawDayCell(canvas, (String) cells.get(30), (int) (gridLeft + columnWidth * 1.3F), gridTop + rowHeight * 4,textPaint);
        drawDayCell(canvas, (String) cells.get(31), (int) (gridLeft + columnWidth * 1.95F),gridTop + rowHeight * 4,textPaint);
        drawDayCell(canvas, (String) cells.get(32), (int) (gridLeft + columnWidth * 2.6F),gridTop + rowHeight * 4,textPaint);
        drawDayCell(canvas, (String) cells.get(33), (int) (gridLeft + columnWidth * 3.25F),gridTop + rowHeight * 4,textPaint);
        drawDayCell(canvas, (String) cells.get(34), (int) (gridLeft + columnWidth * 3.9F),gridTop + rowHeight * 4,textPaint);

        drawDayCell(canvas, (String) cells.get(35),gridLeft, (int) (gridTop + rowHeight * 4.8F), textPaint);
        drawDayCell(canvas, (String) cells.get(36),(int) (gridLeft + columnWidth * 0.65F),(int) (gridTop + rowHeight * 4.8F),textPaint);
        drawDayCell(canvas, (String) cells.get(37),(int) (gridLeft + columnWidth * 1.3F),(int) (gridTop + rowHeight * 4.8F),textPaint);

        handDegrees=getSecondsInDegree();

        // The clock face and hands reuse textPaint as a stroke of width unit/6 in the text color.
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setStrokeWidth((float) unit/6);
        // The face is centred at 22% of innerWidth across and half the full height plus one unit
        // down, with radius 4·unit.
        canvas.drawCircle((innerWidth *22.0F/100.0F),height/2.0F+unit,unit*4, textPaint);

        //short hand
        handAngle=(180-handDegrees[2])*Math.PI/180;
        // handDegrees[2], the hour angle, becomes (180 − degrees)·π/180 radians for a 2.5-unit
        // hand. The half-unit tail at centre − (unit/2)(sin, cos) ends half a unit below the
        // centre at 0°.
        handTipX = (float) PaintUtils.polarX(handAngle, (double) unit *2.5, ((innerWidth *22.0F/100.0F)));
        handTipY = (float) e_2.cosPoint(handAngle, (double) unit *2.5, (height/2.0F+unit));
        handTailX = (float) ((innerWidth *22.0F/100.0F)-(unit/2.0F)*Math.sin(handAngle));
        float handTailY = (float) ((height/2.0F+unit)-(unit/2.0F)*Math.cos(handAngle));
        canvas.drawLine(handTailX, handTailY,handTipX, handTipY,textPaint );
        canvas.drawLine(innerWidth *22.0F/100.0F, height/2.0F+unit,handTipX, handTipY,textPaint );

        //medium hand
        handAngle=(180-handDegrees[1])*Math.PI/180;
        // Same construction with handDegrees[1], the minute angle, reaching 3 units.
        handTipX = (float) PaintUtils.polarX(handAngle, (double) unit *3, ((innerWidth *22.0F/100.0F)));
        handTipY = (float) e_2.cosPoint(handAngle, (double) unit *3, (height/2.0F+unit));
        handTailX = (float) ((innerWidth *22.0F/100.0F)-(unit/2.0F)*Math.sin(handAngle));
        handTailY = (float) ((height/2.0F+unit)-(unit/2.0F)*Math.cos(handAngle));
        canvas.drawLine(handTailX, handTailY,handTipX, handTipY,textPaint );
        canvas.drawLine(innerWidth *22.0F/100.0F, height/2.0F+unit,handTipX, handTipY,textPaint );

        //long hand
        handAngle=(180-handDegrees[0])*Math.PI/180;
        // handDegrees[0], the second angle, gives the longest hand, at 3.5 units.
        handTipX = (float) PaintUtils.polarX(handAngle, (double) unit *3.5, ((innerWidth *22.0F/100.0F)));
        handTipY = (float) e_2.cosPoint(handAngle, (double) unit *3.5, (height/2.0F+unit));
        handTailX = (float) ((innerWidth *22.0F/100.0F)-(unit/2.0F)*Math.sin(handAngle));
        handTailY = (float) ((height/2.0F+unit)-(unit/2.0F)*Math.cos(handAngle));
        canvas.drawLine(handTailX, handTailY,handTipX, handTipY,textPaint );
        canvas.drawLine(innerWidth *22.0F/100.0F, height/2.0F+unit,handTipX, handTipY,textPaint );

        // Drawn last so the remove icon sits above the face and the hands.
        setRemoveIconOnCanvas(canvas);

    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Tap actions run only outside edit mode and never in drag previews, which have no
        // gestureDetector.
        if (!LauncherAct.instance.getItemOption().getInEditMode() && !dragging) {
            // Fed first so onSingleTapUp can clear longPressed during this same ACTION_UP before
            // the threshold check reads it; after a long press, GestureDetector sends no single
            // tap up, so the flag stays true for that release.
            gestureDetector.onTouchEvent(event);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchX = event.getX();
                    touchY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    float currentUpTimeX = event.getX();
                    float currentUpTimeY = event.getY();
                    // Only releases that LauncherUtils.isWithinThreshold accepts, given the down
                    // point, the up point and the long-press flag, open anything.
                    if (LauncherUtils.isWithinThreshold(this.touchX, currentUpTimeX, this.touchY, currentUpTimeY, longPressed)) {

                        // Tests the down point: with innerWidth 300 and unit 10, x from 20 to 110
                        // opens alarms over the clock, x from 120 to width − padding opens the
                        // calendar, and 110 to 120 opens nothing.
                        if (touchX > unit * 2 && touchX < ((float) innerWidth / 2) - unit * 4 && touchY > 0 && touchY < innerHeight) {
                            LauncherUtils.openAlarms(context);
                        } else if (touchX > ((float) innerWidth / 2) - unit * 3 && touchX < width - padding && touchY > 0 && touchY < innerHeight) {
                            LauncherUtils.openCalendarApp(context);
                        }
                    }
            }
        }
        // Always passes the event on, whether or not a tap action ran.
        return super.onTouch(view, event);
    }

    /**
     * Records whether the latest gesture ended as a long press, for the threshold check in
     * onTouch.
     */
    public final class LongPressTracker extends GestureDetector.SimpleOnGestureListener {
        @Override
        public final void onLongPress(MotionEvent event) {
            longPressed = true;
            super.onLongPress(event);
        }

        @Override
        public final boolean onSingleTapUp(MotionEvent event) {
            longPressed = false;
            return super.onSingleTapUp(event);
        }
    }
}
