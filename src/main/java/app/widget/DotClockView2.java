/*
 * Draws a binary dot clock widget: six columns of dots show the hour, minute and second digits,
 * with the digits printed beneath them, an AM/PM line below, and a date block with a "today" label
 * on the right. refreshTime fills the text fields from the calendar and the device's 12/24-hour
 * setting. onDraw splits those texts into digits and lights the matching dots through drawDigit.
 * While the view is attached and not a drag preview, TickRunnable invalidates it and reschedules
 * itself on handler, and onDetachedFromWindow ends that chain. A drag preview shows fixed sample
 * values and takes no gestures; taps open the alarms or calendar app depending on where the touch
 * started.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextPaint;
import android.text.format.DateFormat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.drawer.LauncherUtils;
import app.home.ViewUtils;
import com.alvaria.ioslauncher.LauncherAct;
import com.alvaria.ioslauncher.R;
import launcher.editor.EditableIconView;
import model.WidgetConfig;
import listeners.Refreshable;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

public final class DotClockView2 extends EditableIconView implements Refreshable {

    public static final int DEFAULT_INDEX = 0;

    public final Context context;
    /**
     * Active palette of four color strings: [0] for lit dots and printed text, [1] for unlit dots,
     * [2] for the today label, [3] for the background rectangle.
     */
    public String[] colors;
    /**
     * Index into getPossibleColorList, parsed from the widget's bgColor; any value outside the
     * list falls back to palette 0.
     */
    public int colorIndex;
    /**
     * Base unit of the whole layout: dot radius, spacing and text sizes are multiples of it. With
     * integer division, width 400 gives 5, and the dot radius 5*3/2 is 7.
     */
    public final int dotSize;
    public final Paint dotPaint;
    public final Path digitPath;
    public final TextPaint textPaint;
    /**
     * "HH" in 24-hour mode, "hh" otherwise; it is chosen again on every refreshTime, so a settings
     * change shows at the next refresh.
     */
    public String hourPattern;

    /**
     * Texts written by refreshTime, or sample values in a drag preview, that onDraw reads on every
     * frame.
     */
    public String hourText = "";
    public String minuteText = "";
    public String ampmText = "";
    public String secondText = "";

    public String monthText = "";
    public String dayText = "";
    public String weekdayText = "";
    public String yearText = "";
    public String todayLabel = "";
    public final Calendar calendar;
    public TickRunnable tickTask;

    /**
     * Per-frame scratch state: onDraw splits each two-digit text into these one-character strings
     * and integer values, and reuses digitChars for all three splits.
     */
    public String hourTens = "";
    public String hourOnes = "";
    public String minuteTens = "";
    public String minuteOnes;
    public char[] digitChars;

    public String secondTens = "";
    public String secondOnes;

    public int hourTensValue;
    public int hourOnesValue;
    public int minuteTensValue;
    public int minuteOnesValue;
    public int secondTensValue;
    public int secondOnesValue;
    /**
     * Created anew on each attach; the tick is posted and removed through it.
     */
    public Handler handler;
    /**
     * Set by GestureHandler and passed to LauncherUtils.isWithinThreshold when the finger lifts.
     */
    public boolean longPressed;
    /**
     * Coordinates of the last ACTION_DOWN; onTouch picks the tap target from these, not from where
     * the finger lifted.
     */
    public float touchY;
    public float touchX;
    public boolean detached = false;

    public DotClockView2(Context context, int x, int y, int size, WidgetConfig widget, boolean isDragging) {
        super(context, x, y, size, widget);
        this.context = context;
        this.dragging = isDragging;
        // Integer.parseInt throws NumberFormatException if bgColor is not a decimal number.
        colorIndex = Integer.parseInt(widget.bgColor);
        dotSize = width/80;

        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        digitPath = new Path();
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        todayLabel = context.getResources().getString(R.string.today);
        calendar = Calendar.getInstance();
        List<String[]> arrayList = getPossibleColorList();
        if(arrayList != null && colorIndex>=0 && colorIndex<arrayList.size()) {
            colors = arrayList.get(colorIndex);
        } else {
            colors = arrayList.get(0);
        }

        // A drag preview gets fixed sample values and no gesture detector; onTouch checks dragging
        // before it uses gestureDetector, so the detector is needed only outside a preview.
        if (isDragging) {
            hourMonth();
        } else {
            refreshTime();
            invalidate();
            gestureDetector = new GestureDetector(context,new GestureHandler());
        }

    }

    /**
     * Fixed sample values shown while the widget is dragged, so the preview never reads the clock.
     */
    private void hourMonth() {
        monthText = "DECEMBER";
        dayText = "30";
        weekdayText = "THURSDAY";
        hourText = "09";
        minuteText = "10";
        secondText = "20";
        yearText = "2021";
    }

    /**
     * Builds five four-color palettes and takes the dark set when the app preferences report dark
     * mode. A new list is built on every call, so the palette follows the mode in force at
     * construction or at onItemChanged.
     */
    public List<String[]> getPossibleColorList() {
        List colorList = new LinkedList();
        if(androidx.activity.result.AppLocator.prefs().isDarkMode()) {
            colorList.add(new String[]{ "#222222" , "#cccccc", "#80ccff", "#80990099"});
            colorList.add(new String[]{ "#222222" , "#cccccc", "#80ff80", "#80004d80"});
            colorList.add(new String[]{ "#000000" , "#cccccc", "#c48089", "#80a20a1f"});
            colorList.add(new String[]{ "#222222" , "#cccccc", "#ff9999", "#80006600"});
            colorList.add(new String[]{ "#222222" , "#cccccc", "#afbecf", "#80b30000"});
        } else {
            colorList.add(new String[]{ "#000000" , "#ece9e9", "#80ccff", "#80ff00ff"});
            colorList.add(new String[]{ "#000000" , "#ece9e9", "#80ff80", "#800099ff"});
            colorList.add(new String[]{ "#000000" , "#ece9e9", "#ece9e9", "#f393a4"});
            colorList.add(new String[]{ "#000000" , "#ece9e9", "#ff9999", "#8000ff00"});
            colorList.add(new String[]{ "#000000" , "#ece9e9", "#afbecf", "#80ff0000"});
        }
        return colorList;
    }

    /**
     * Picks the palette again when the widget settings change; it does not invalidate, so the new
     * colors appear at the next draw.
     */
    @Override
    public final void onItemChanged(WidgetConfig widget){
        colorIndex = Integer.parseInt(widget.bgColor);
        List<String[]> arrayList = getPossibleColorList();
        if(arrayList != null && colorIndex>=0 && colorIndex<arrayList.size()) {
            colors = arrayList.get(colorIndex);
        } else {
            colors = arrayList.get(0);
        }
    }

    // Lights the dots of a digit's binary bits: bottom dot is 1, then 2, 4 and 8 at the top.
    public final void drawDigit(Canvas canvas, float x, float y, int digit) {
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(Color.parseColor(colors[0]));
        // Each branch draws the set bits 5 dot units apart, going up from y. For example 6 = 4+2
        // lights y-10d and y-5d, and 9 = 8+1 lights y-15d and y. Digit 0 lights nothing, so only
        // the unlit dots show.
        if(digit==1) {
            canvas.drawCircle(x, y, dotSize*3/2, dotPaint);
        } else if(digit==2) {
            canvas.drawCircle(x, y-dotSize*5, dotSize*3/2, dotPaint);
        } else if(digit==3) {
            canvas.drawCircle(x, y, dotSize*3/2, dotPaint);
            canvas.drawCircle(x, y-dotSize*5, dotSize*3/2, dotPaint);
        } else if(digit==4) {
            canvas.drawCircle(x, y-dotSize*10, dotSize*3/2, dotPaint);
        } else if(digit==5) {
            canvas.drawCircle(x, y, dotSize*3/2, dotPaint);
            canvas.drawCircle(x, y-dotSize*10, dotSize*3/2, dotPaint);
        } else if(digit==6) {
            canvas.drawCircle(x, y-dotSize*10, dotSize*3/2, dotPaint);
            canvas.drawCircle(x, y-dotSize*5, dotSize*3/2, dotPaint);
        } else if(digit==7) {
            canvas.drawCircle(x, y-dotSize*10, dotSize*3/2, dotPaint);
            canvas.drawCircle(x, y-dotSize*5, dotSize*3/2, dotPaint);
            canvas.drawCircle(x, y, dotSize*3/2, dotPaint);
        } else if(digit==8) {
            canvas.drawCircle(x, y-dotSize*15, dotSize*3/2, dotPaint);
        } else if(digit==9) {
            canvas.drawCircle(x, y-dotSize*15, dotSize*3/2, dotPaint);
            canvas.drawCircle(x, y, dotSize*3/2, dotPaint);
        }
    }

    public final void refreshTime() {
        // The time is read once into calendar, so hour, minute, second and AM/PM all come from the
        // same instant.
        calendar.setTimeInMillis(System.currentTimeMillis());
        // In 24-hour mode the AM/PM line is a single space. Otherwise 14:05 gives hour "02", and
        // "aa" gives the marker, such as PM.
        if (DateFormat.is24HourFormat(this.context)) {
            hourPattern = "HH";
            ampmText = " ";
        } else {
            hourPattern = "hh";
            ampmText = (String) DateFormat.format("aa", this.calendar);
        }
        hourText = (String) DateFormat.format(hourPattern, this.calendar);
        minuteText = (String) DateFormat.format("mm", this.calendar);
        secondText = (String) DateFormat.format("ss", this.calendar);
        // dayText holds day and month, which onDraw joins with the year, as in "30.12" + "." +
        // "2021".
        dayText = LauncherUtils.formatCurrentDate("dd.MM");
        monthText = LauncherUtils.formatCurrentDate("MMMM");
        weekdayText = LauncherUtils.formatCurrentDate("EEEE");
        yearText = LauncherUtils.getCurrentYear();
    }

    @Override
    public final void onAttachedToWindow() {
        // Cleared before the first tick, because TickRunnable stops rescheduling once it sees
        // detached set. Each attach makes a new Handler and, outside a preview, starts a fresh tick
        // chain.
        detached = false;
        super.onAttachedToWindow();
        handler = new Handler();
        tickTask = new TickRunnable();
        if (!dragging) tickTask.run();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Flags the chain to stop and removes the pending tick, so no old chain survives a reattach.
        detached = true;
        if (handler != null) {
            handler.removeCallbacks(tickTask);
        }
    }

    @Override
    public final void onReset() {
        // Posts the same delayed a_2 task that each tick posts, 350 ms later, on a fresh Handler.
        new Handler().postDelayed(new androidx.appcompat.widget.a_2(this, 2), 350L);
    }

    /**
     * One link of the repeating tick. While the view is attached it posts a delayed a_2 task,
     * invalidates the view, and schedules itself again on handler at the uptime that
     * ViewUtils.computeOffset returns. The time comes from SystemClock.uptimeMillis because
     * Handler.postAtTime measures in uptime, not wall-clock time.
     */
    private final class TickRunnable implements Runnable {
        @Override
        public final void run() {
            DotClockView2 view2 = DotClockView2.this;
            // Checking detached here ends the chain if the view left the window between the post
            // and the run.
            if (!view2.detached) {
                new Handler().postDelayed(new androidx.appcompat.widget.a_2(view2, 2), 350L);
                view2.invalidate();
                long now = SystemClock.uptimeMillis();
                long next = ViewUtils.computeOffset(now, 1000L, 1000L, now);
                view2.handler.postAtTime(view2.tickTask, next);
            }
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setTextOnCanvas(canvas);

        // The background rounded rectangle is drawn in colors[3] before the dots, so the dots sit
        // on top of it.
        iconPaint.setColor(Color.parseColor(colors[3]));
        iconRect.set(padding, padding, innerWidth, innerHeight);
        canvas.drawRoundRect(iconRect, cornerRadius, cornerRadius, iconPaint);

        // Each text is expected to hold two digits, as the HH, hh, mm and ss patterns give. For
        // example "09" yields tens 0 and ones 9; the values choose the lit dots, and the strings
        // are printed under the columns.
        digitChars = hourText.toCharArray();
        if(digitChars.length!=0) {
            hourTens = String.valueOf(digitChars[0]);
            hourOnes = String.valueOf(digitChars[1]);
        }
        hourTensValue =  Integer.parseInt(hourTens);
        hourOnesValue =  Integer.parseInt(hourOnes);

        digitChars = minuteText.toCharArray();
        if(digitChars.length!=0) {
            minuteTens = String.valueOf(digitChars[0]);
            minuteOnes = String.valueOf(digitChars[1]);
        }
        minuteTensValue =  Integer.parseInt(minuteTens);
        minuteOnesValue =  Integer.parseInt(minuteOnes);

        digitChars = secondText.toCharArray();
        if(digitChars.length!=0) {
            secondTens = String.valueOf(digitChars[0]);
            secondOnes = String.valueOf(digitChars[1]);
        }
        secondTensValue =  Integer.parseInt(secondTens);
        secondOnesValue =  Integer.parseInt(secondOnes);

        // Unlit dots are drawn first in colors[1], and the lit dots in colors[0] then cover the
        // same positions.
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(Color.parseColor(colors[1]));

        // Unlit dots of each digit column; a column holds as many dots as its largest digit needs.
        float y;
        float x;

        // Every column has its bottom dot at padding+20d, and dots step 5d upward. Hour tens gets
        // 2 dots (15d and 20d) for digits up to 2, minute and second tens get 3 for digits up to
        // 5, and each ones column gets 4 for digits up to 9.
        y = padding+dotSize*15;
        // Column x offsets from innerWidth/8 are 0, 7, 16, 23, 32 and 39 dot units: the two
        // columns of a pair are 7 apart and the pairs start 16 apart, which leaves room for the
        // colons printed between them.
        x = innerWidth/8.0f;
        for(;y<=padding+dotSize*20;) {
            canvas.drawCircle(x, y, dotSize*3/2, dotPaint);
            y+=dotSize*5;
        }

        y = padding+dotSize*5;
        x = innerWidth/8.0f+dotSize*7;
        for(;y<=padding+dotSize*20;) {
            canvas.drawCircle(x, y, dotSize*3/2, dotPaint);
            y+=dotSize*5;
        }

        y = padding+dotSize*10;
        x = innerWidth/8.0f+dotSize*16;
        for(;y<=padding+dotSize*20;) {
            canvas.drawCircle(x, y, dotSize*3/2, dotPaint);
            y+=dotSize*5;
        }

        y = padding+dotSize*5;
        x = innerWidth/8.0f+dotSize*23;
        for(;y<=padding+dotSize*20;) {
            canvas.drawCircle(x, y, dotSize*3/2, dotPaint);
            y+=dotSize*5;
        }

        y = padding+dotSize*10;
        x = innerWidth/8.0f+dotSize*32;
        for(;y<=padding+dotSize*20;) {
            canvas.drawCircle(x, y, dotSize*3/2, dotPaint);
            y+=dotSize*5;
        }

        y = padding+dotSize*5;
        x = innerWidth/8.0f+dotSize*39;
        for(;y<=padding+dotSize*20;) {
            canvas.drawCircle(x, y, dotSize*3/2, dotPaint);
            y+=dotSize*5;
        }

        // Lit dots use the same x and bottom y as the unlit columns, so each one covers an unlit
        // dot exactly.
        drawDigit(canvas, innerWidth/8.0f, padding+dotSize*20, hourTensValue);
        drawDigit(canvas, innerWidth/8.0f+dotSize*7, padding+dotSize*20, hourOnesValue);
        drawDigit(canvas, innerWidth/8.0f+dotSize*16, padding+dotSize*20, minuteTensValue);
        drawDigit(canvas, innerWidth/8.0f+dotSize*23, padding+dotSize*20, minuteOnesValue);
        drawDigit(canvas, innerWidth/8.0f+dotSize*32, padding+dotSize*20, secondTensValue);
        drawDigit(canvas, innerWidth/8.0f+dotSize*39, padding+dotSize*20, secondOnesValue);

        // Text is centered on each short path, so a path from x-3d to x+3d centers a digit under
        // its column at padding+28d.
        textPaint.setTextSize(dotSize*5);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.parseColor(colors[0]));
        textPaint.setTextAlign(Paint.Align.CENTER);

        digitPath.reset();
        digitPath.moveTo(innerWidth/8.0f-dotSize*3, padding+dotSize*28);
        digitPath.lineTo(innerWidth/8.0f+dotSize*3, padding+dotSize*28);
        canvas.drawTextOnPath(hourTens, digitPath, 0, 0, textPaint);

        digitPath.reset();
        digitPath.moveTo(innerWidth/8.0f+dotSize*4, padding+dotSize*28);
        digitPath.lineTo(innerWidth/8.0f+dotSize*10, padding+dotSize*28);
        canvas.drawTextOnPath(hourOnes, digitPath, 0, 0, textPaint);

        digitPath.reset();
        digitPath.moveTo(innerWidth/8.0f+dotSize*10, padding+dotSize*28);
        digitPath.lineTo(innerWidth/8.0f+dotSize*13, padding+dotSize*28);
        // Colons sit on 3-unit paths in the gaps between the pairs.
        canvas.drawTextOnPath(":", digitPath, 0, 0, textPaint);

        digitPath.reset();
        digitPath.moveTo(innerWidth/8.0f+dotSize*13, padding+dotSize*28);
        digitPath.lineTo(innerWidth/8.0f+dotSize*19, padding+dotSize*28);
        canvas.drawTextOnPath(minuteTens, digitPath, 0, 0, textPaint);

        digitPath.reset();
        digitPath.moveTo(innerWidth/8.0f+dotSize*20, padding+dotSize*28);
        digitPath.lineTo(innerWidth/8.0f+dotSize*26, padding+dotSize*28);
        canvas.drawTextOnPath(minuteOnes, digitPath, 0, 0, textPaint);

        digitPath.reset();
        digitPath.moveTo(innerWidth/8.0f+dotSize*26, padding+dotSize*28);
        digitPath.lineTo(innerWidth/8.0f+dotSize*29, padding+dotSize*28);
        canvas.drawTextOnPath(":", digitPath, 0, 0, textPaint);

        digitPath.reset();
        digitPath.moveTo(innerWidth/8.0f+dotSize*29, padding+dotSize*28);
        digitPath.lineTo(innerWidth/8.0f+dotSize*35, padding+dotSize*28);
        canvas.drawTextOnPath(secondTens, digitPath, 0, 0, textPaint);

        digitPath.reset();
        digitPath.moveTo(innerWidth/8.0f+dotSize*36, padding+dotSize*28);
        digitPath.lineTo(innerWidth/8.0f+dotSize*42, padding+dotSize*28);
        canvas.drawTextOnPath(secondOnes, digitPath, 0, 0, textPaint);

        digitPath.reset();
        // AM/PM is centered across the whole dot area, one line lower; in 24-hour mode it prints
        // the single space set by refreshTime.
        digitPath.moveTo(innerWidth/8.0f-dotSize*3, padding+dotSize*33);
        digitPath.lineTo(innerWidth/8.0f+dotSize*42, padding+dotSize*33);
        canvas.drawTextOnPath(ampmText.toUpperCase(), digitPath, 0, 0, textPaint);

        textPaint.setTextSize(dotSize*4);
        digitPath.reset();
        // The date block runs from the right of the last column to innerWidth along the vertical
        // middle. The vertical offsets stack its lines: today label 10d above, month 3d above,
        // date 3.5d below and weekday 11d below.
        digitPath.moveTo(innerWidth/8.0f+dotSize*42, height/2.0f);
        digitPath.lineTo(innerWidth, height/2.0f);
        canvas.drawTextOnPath(dayText+"."+yearText, digitPath, 0, dotSize*3.5f, textPaint);
        canvas.drawTextOnPath(monthText, digitPath, 0, -dotSize*3, textPaint);
        canvas.drawTextOnPath(weekdayText, digitPath, 0, dotSize*11, textPaint);

        // The today label is drawn last, because its color (colors[2]) and larger size of 6d would
        // otherwise carry over to the other lines.
        textPaint.setColor(Color.parseColor(colors[2]));
        textPaint.setTextSize(dotSize*6);
        canvas.drawTextOnPath(todayLabel, digitPath, 0, -dotSize*10, textPaint);

        setRemoveIconOnCanvas(canvas);
    }


    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // In edit mode or in a drag preview, this method handles no touches itself and only the
        // superclass sees the event.
        if (!LauncherAct.instance.getItemOption().getInEditMode()) {
            if (!dragging) {
                // The gesture detector gets the event first, so a long press has already set
                // longPressed before the ACTION_UP check below.
                gestureDetector.onTouchEvent(motionEvent);
                int action = motionEvent.getAction();
                // Action 0 is ACTION_DOWN and 1 is ACTION_UP; any other action, such as a move,
                // does nothing here.
                if (action != 0) {
                    if (action == 1) {
                        float x = motionEvent.getX();
                        float y = motionEvent.getY();
                        boolean withinThreshold = LauncherUtils.isWithinThreshold(touchX, x, touchY, y, longPressed);
                        if (withinThreshold) {
                            // The target depends on the down position. Left of the date block
                            // (below innerWidth/8+42d) opens alarms; from there up to width -
                            // padding opens the calendar app.
                            if (touchX > padding && touchX < innerWidth/8.0f+dotSize*42 && touchY > 0f && touchY < height) {
                                LauncherUtils.openAlarms(context);
                            } else if(touchX > innerWidth/8.0f+dotSize*42 && touchX < width - padding && touchY > 0f && touchY < height) {
                                LauncherUtils.openCalendarApp(context);
                            }
                        }
                    }
                } else {
                    touchX = motionEvent.getX();
                    touchY = motionEvent.getY();
                }
            }
        }
        // The superclass result is returned in every branch.
        return super.onTouch(view, motionEvent);
    }

    /**
     * Tracks whether the current gesture became a long press: set on a long press, cleared on a
     * single tap up.
     */
    public final class GestureHandler extends GestureDetector.SimpleOnGestureListener {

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
