/*
 * Shows the current time as binary-coded decimal: each digit of hours, minutes and seconds is a
 * column of bars weighted 1, 2, 4 and 8 from the bottom. Lit bars are painted over unlit ones, and
 * the decimal digits, colons and an AM/PM marker are written below. updateTime formats the clock
 * into two-character strings, and onDraw splits them into digits and hands each to
 * drawDigitSegments. Once attached outside preview, a runnable reposts itself at every whole
 * second of uptime to redraw, until onDetachedFromWindow stops it. Previews show a fixed 09:10:20
 * AM, take no taps and start no loop.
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
import android.view.View;

import app.drawer.LauncherUtils;
import listeners.Refreshable;
import com.alvaria.ioslauncher.LauncherAct;
import compat.UpdateRunnable;
import launcher.editor.EditableIconView;
import model.WidgetConfig;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

public final class DigitalClockView4 extends EditableIconView implements Refreshable, View.OnClickListener {
    /**
     * Scheme used when the stored index is out of range.
     */
    public static final int DEFAULT_INDEX = 0;

    /**
     * Paints unlit and lit bars alike; onDraw sets its 4-unit stroke width before both, and
     * drawDigitSegments only changes the color.
     */
    public final Paint segmentPaint;
    public final TextPaint textPaint;
    public String[] colorScheme;
    public final Context context;
    /**
     * One eightieth of the width by integer division, 10 px at width 800; every bar, gap and text
     * offset is a multiple of it.
     */
    public final int unit;
    public final Calendar calendar;
    public int themeIndex;
    /**
     * HH yields 00 to 23 and hh yields 01 to 12, so in 12-hour mode the hour tens digit is at most
     * 1.
     */
    public String hourPattern;
    public final Path digitPath;
    /**
     * Two-character strings written by updateTime or the preview branch; onDraw splits them into
     * digits.
     */
    public String hourText = "";
    public String minuteText = "";
    public String amPm = "";
    public String secondText = "";
    /**
     * Single characters split from the strings above; they are kept between frames and drawn as
     * the labels under each column.
     */
    public String hourTensText = "";
    public String hourOnesText = "";
    public String minuteTensText = "";
    public String minuteOnesText;
    public String secondTensText = "";
    public String secondOnesText;
    /**
     * Digit values parsed from those characters and passed to drawDigitSegments.
     */
    public int hourTens;
    public int hourOnes;
    public int minuteTens;
    public int minuteOnes;
    public int secondTens;
    public int secondOnes;
    /**
     * Replaced on each attach; the tick is posted and removed through the latest one, on the
     * attaching thread's looper.
     */
    public Handler handler;
    public Runnable tickRunnable;
    public boolean detached = false;
    /**
     * Scratch array reused in turn for the hour, minute and second strings.
     */
    public char[] digitChars;

    public DigitalClockView4(Context context, int rowIndex, int columnIndex, int columnSpan, WidgetConfig item, boolean dryRun) {
        super(context, rowIndex, columnIndex, columnSpan, item);
        this.context = context;
        // dragging flags a preview; onAttachedToWindow checks it before starting the tick loop.
        this.dragging = dryRun;
        themeIndex = Integer.parseInt(item.bgColor);
        unit = width / 80;
        segmentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        digitPath = new Path();
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        List<String[]> colorSchemeList = getPossibleColorList();
        // An index below 0, or at least the list size, falls back to scheme 0.
        if (colorSchemeList == null || themeIndex < DEFAULT_INDEX || themeIndex >= colorSchemeList.size()) {
            colorScheme = colorSchemeList.get(DEFAULT_INDEX);
        } else {
            colorScheme = colorSchemeList.get(themeIndex);
        }
        calendar = Calendar.getInstance();
        // Preview gets the sample 09:10:20 AM; otherwise the clock is read at once, so the first
        // frame shows real digits.
        if (dryRun) {
            hourText = "09";
            minuteText = "10";
            secondText = "20";
            amPm = "AM";
        } else {
            setOnClickListener(this);
            updateTime();
            invalidate();
        }
    }

    /**
     * Each scheme has four colors: [0] is the lit bars and labels, [1] the unlit bars and [3] the
     * background. Index [2] is never read here. Both branches hold five entries, so a stored index
     * stays valid whichever branch AppLocator.prefs().isDarkMode() selects.
     */
    public List<String[]> getPossibleColorList() {
        List<String[]> colorSchemeList = new LinkedList<>();
        if (androidx.activity.result.AppLocator.prefs().isDarkMode()) {
            colorSchemeList.add(new String[]{"#222222", "#cccccc", "#80ff80", "#80004d80"});
            colorSchemeList.add(new String[]{"#000000", "#cccccc", "#c48089", "#80a20a1f"});
            colorSchemeList.add(new String[]{"#222222", "#cccccc", "#ff9999", "#80006600"});
            colorSchemeList.add(new String[]{"#222222", "#cccccc", "#afbecf", "#80b30000"});
            colorSchemeList.add(new String[]{"#222222", "#cccccc", "#80ccff", "#80990099"});
        }else {
            colorSchemeList.add(new String[]{"#000000", "#ece9e9", "#80ff80", "#800099ff"});
            colorSchemeList.add(new String[]{"#000000", "#ece9e9", "#ece9e9", "#f393a4"});
            colorSchemeList.add(new String[]{"#000000", "#ece9e9", "#ff9999", "#8000ff00"});
            colorSchemeList.add(new String[]{"#000000", "#ece9e9", "#afbecf", "#80ff0000"});
            colorSchemeList.add(new String[]{"#000000", "#ece9e9", "#80ccff", "#80ff00ff"});
        }
        return colorSchemeList;
    }

    @Override
    public final void onItemChanged(WidgetConfig item) {
        themeIndex = Integer.parseInt(item.bgColor);
        List<String[]> colorSchemeList = getPossibleColorList();
        if (colorSchemeList == null || themeIndex < DEFAULT_INDEX || themeIndex >= colorSchemeList.size()) {
            colorScheme = colorSchemeList.get(DEFAULT_INDEX);
        } else {
            colorScheme = colorSchemeList.get(themeIndex);
        }
    }

    /**
     * Lights a digit as binary bars stacked up from baseY: baseY has weight 1, 5 units up 2, 10 up
     * 4, 15 up 8. So 6 lights the 4 and 2 bars, and 9 the 8 and 1 bars. 0, or any value outside 1
     * to 9, lights none. Each bar is 5 units long, at the stroke width onDraw set.
     */
    public final void drawDigitSegments(Canvas canvas, float startX, float baseY, int digit) {
        segmentPaint.setStyle(Paint.Style.FILL);
        segmentPaint.setColor(Color.parseColor(colorScheme[0]));

        if (digit == 1) {
            // Draw bottom line
            canvas.drawLine(startX, baseY, startX + 5 * unit, baseY, segmentPaint);
        } else if (digit == 2) {
            // Draw second line
            canvas.drawLine(startX, baseY - 5 * unit, startX + 5 * unit, baseY - 5 * unit, segmentPaint);
        } else if (digit == 3) {
            // Draw bottom and second lines
            canvas.drawLine(startX, baseY, startX + 5 * unit, baseY, segmentPaint);
            canvas.drawLine(startX, baseY - 5 * unit, startX + 5 * unit, baseY - 5 * unit, segmentPaint);
        } else if (digit == 4) {
            // Draw third line
            canvas.drawLine(startX, baseY - 10 * unit, startX + 5 * unit, baseY - 10 * unit, segmentPaint);
        } else if (digit == 5) {
            // Draw bottom and third lines
            canvas.drawLine(startX, baseY, startX + 5 * unit, baseY, segmentPaint);
            canvas.drawLine(startX, baseY - 10 * unit, startX + 5 * unit, baseY - 10 * unit, segmentPaint);
        } else if (digit == 6) {
            // Draw second and third lines
            canvas.drawLine(startX, baseY - 5 * unit, startX + 5 * unit, baseY - 5 * unit, segmentPaint);
            canvas.drawLine(startX, baseY - 10 * unit, startX + 5 * unit, baseY - 10 * unit, segmentPaint);
        } else if (digit == 7) {
            // Draw bottom, second and third lines
            canvas.drawLine(startX, baseY, startX + 5 * unit, baseY, segmentPaint);
            canvas.drawLine(startX, baseY - 5 * unit, startX + 5 * unit, baseY - 5 * unit, segmentPaint);
            canvas.drawLine(startX, baseY - 10 * unit, startX + 5 * unit, baseY - 10 * unit, segmentPaint);
        } else if (digit == 8) {
            // Draw top line
            canvas.drawLine(startX, baseY - 15 * unit, startX + 5 * unit, baseY - 15 * unit, segmentPaint);
        } else if (digit == 9) {
            // Draw top and bottom lines
            canvas.drawLine(startX, baseY - 15 * unit, startX + 5 * unit, baseY - 15 * unit, segmentPaint);
            canvas.drawLine(startX, baseY, startX + 5 * unit, baseY, segmentPaint);
        }
    }


    public final void updateTime() {
        // Sets the calendar to now, then formats it in the user's clock mode. At 21:07:45 in
        // 12-hour mode, hourText is 09, minuteText 07, secondText 45 and amPm the locale's PM
        // marker; in 24-hour mode hourText is 21.
        calendar.setTimeInMillis(System.currentTimeMillis());
        if (DateFormat.is24HourFormat(context)) {
            hourPattern = "HH";
            // A single space leaves the marker row blank when drawn.
            amPm = " ";
        } else {
            hourPattern = "hh";
            amPm = (String) DateFormat.format("aa", this.calendar);
        }
        hourText = (String) DateFormat.format(hourPattern, this.calendar);
        minuteText = (String) DateFormat.format("mm", this.calendar);
        secondText = (String) DateFormat.format("ss", this.calendar);
    }

    @Override
    public final void onAttachedToWindow() {
        // Cleared first, so a view attached again after a detach can tick.
        detached = false;
        super.onAttachedToWindow();
        handler = new Handler();
        tickRunnable = new Runnable() {
            @Override
            public final void run() {
                // Once detached, the runnable returns without reposting, which ends the loop. The
                // callback already posted is removed on detach.
                if (detached) {
                    return;
                }
                // Same delayed post as onReset, made on a new Handler each tick.
                new Handler().postDelayed(new UpdateRunnable(DigitalClockView4.this, 2), 350);
                invalidate();
                // Deadlines use uptime. At uptime 12345 ms the next tick is at 13000, so ticks
                // land on whole seconds and the run time does not accumulate.
                final long uptimeMillis = SystemClock.uptimeMillis();
                // Schedule the next tick at the start of the next full second
                handler.postAtTime(tickRunnable, uptimeMillis - uptimeMillis % 1000 + 1000);
            }
        };
        // Outside a preview, the first tick runs at once, so the view redraws on attach. The loop
        // only invalidates; it never calls updateTime itself.
        if (!dragging) tickRunnable.run();
    }

    @Override
    public final void onClick(View view) {
        // The double negation reduces to getInEditMode(): in edit mode the empty branch does
        // nothing, otherwise a tap calls LauncherUtils.openAlarms.
        if (!((!LauncherAct.instance.getItemOption().getInEditMode()))) {
        } else {
            LauncherUtils.openAlarms(context);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
        // handler is the one made at the latest attach, where the pending tick was posted.
        handler.removeCallbacks(tickRunnable);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setTextOnCanvas(canvas);
        iconPaint.setColor(Color.parseColor(colorScheme[3]));
        iconRect.set(padding, padding, innerWidth, innerHeight);
        canvas.drawRoundRect(iconRect, cornerRadius, cornerRadius, iconPaint);

        // Each string must hold two digits, as the HH, hh, mm and ss patterns give; an empty
        // string skips its split and reuses the last tens and ones texts. Example: hourText 09
        // gives hourTens 0 and hourOnes 9.
        digitChars = hourText.toCharArray();
        if (digitChars.length != 0) {
            hourTensText = String.valueOf(digitChars[0]);
            hourOnesText = String.valueOf(digitChars[1]);
        }
        hourTens = Integer.parseInt(hourTensText);
        hourOnes = Integer.parseInt(hourOnesText);
        digitChars = minuteText.toCharArray();
        if (digitChars.length != 0) {
            minuteTensText = String.valueOf(digitChars[0]);
            minuteOnesText = String.valueOf(digitChars[1]);
        }
        minuteTens = Integer.parseInt(minuteTensText);
        minuteOnes = Integer.parseInt(minuteOnesText);
        digitChars = secondText.toCharArray();
        if (digitChars.length != 0) {
            secondTensText = String.valueOf(digitChars[0]);
            secondOnesText = String.valueOf(digitChars[1]);
        }
        secondTens = Integer.parseInt(secondTensText);
        secondOnes = Integer.parseInt(secondOnesText);
        // Unlit bars go down first in colorScheme[1], then drawDigitSegments redraws the lit ones
        // in colorScheme[0] at the same spots. Columns start at innerWidth / 6 and step 8 units
        // within a pair and 13 to the next pair. Bars are 5 units long and 4 thick on a 5-unit
        // pitch, leaving 1 unit between them.
        segmentPaint.setStyle(Paint.Style.FILL);
        segmentPaint.setColor(Color.parseColor(colorScheme[1]));
        segmentPaint.setStrokeWidth(4 * unit);
        // Hour tens gets two bars, weights 2 and 1, enough for 0 to 2.
        for (float y = padding + 15 * unit; y <= padding + 20 * unit; y += 5 * unit) {
            canvas.drawLine(innerWidth / 6.0f, y, innerWidth / 6.0f + 5 * unit, y, segmentPaint);
        }
        // Hour ones gets all four bars, weights 8 down to 1.
        for (float y = padding + 5 * unit; y <= padding + 20 * unit; y += 5 * unit) {
            canvas.drawLine(innerWidth / 6.0f + 8 * unit, y, innerWidth / 6.0f + 13 * unit, y, segmentPaint);
        }
        // Minute tens gets three bars, weights 4, 2 and 1, enough for 0 to 5.
        for (float y = padding + 10 * unit; y <= padding + 20 * unit; y += 5 * unit) {
            canvas.drawLine(innerWidth / 6.0f + 21 * unit, y, innerWidth / 6.0f + 26 * unit, y, segmentPaint);
        }
        for (float y = padding + 5 * unit; y <= padding + 20 * unit; y += 5 * unit) {
            canvas.drawLine(innerWidth / 6.0f + 29 * unit, y, innerWidth / 6.0f + 34 * unit, y, segmentPaint);
        }
        // The seconds tens column draws all four bars, not three like minute tens.
        for (float y = padding + 5 * unit; y <= padding + 20 * unit; y += 5 * unit) {
            canvas.drawLine(innerWidth / 6.0f + 42 * unit, y, innerWidth / 6.0f + 47 * unit, y, segmentPaint);
        }
        for (float y = padding + 5 * unit; y <= padding + 20 * unit; y += 5 * unit) {
            canvas.drawLine(innerWidth / 6.0f + 50 * unit, y, innerWidth / 6.0f + 55 * unit, y, segmentPaint);
        }
        // Every column shares baseY = padding + 20 units, its bottom bar. For 09:10:20 this lights
        // 8 and 1 in hour ones, 1 in minute tens and 2 in seconds tens, and nothing in the three
        // zero columns.
        drawDigitSegments(canvas, innerWidth / 6.0f, padding + 20 * unit, hourTens);
        drawDigitSegments(canvas, innerWidth / 6.0f + 8 * unit, padding + 20 * unit, hourOnes);
        drawDigitSegments(canvas, innerWidth / 6.0f + 21 * unit, padding + 20 * unit, minuteTens);
        drawDigitSegments(canvas, innerWidth / 6.0f + 29 * unit, padding + 20 * unit, minuteOnes);
        drawDigitSegments(canvas, innerWidth / 6.0f + 42 * unit, padding + 20 * unit, secondTens);
        drawDigitSegments(canvas, innerWidth / 6.0f + 50 * unit, padding + 20 * unit, secondOnes);


        // Labels are 5 units tall, centred on each column's 5-unit path, on a baseline 8 units
        // below the bottom bar; colons are centred in the 8-unit gaps between pairs.
        textPaint.setTextSize(5 * unit);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.parseColor(colorScheme[0]));
        textPaint.setTextAlign(Paint.Align.CENTER);
        digitPath.reset();
        digitPath.moveTo(innerWidth / 6.0f, padding + 28 * unit);
        digitPath.lineTo(innerWidth / 6.0f + 5 * unit, padding + 28 * unit);
        canvas.drawTextOnPath(hourTensText, digitPath, 0, 0, textPaint);
        digitPath.reset();
        digitPath.moveTo(innerWidth / 6.0f + 8 * unit, padding + 28 * unit);
        digitPath.lineTo(innerWidth / 6.0f + 13 * unit, padding + 28 * unit);
        canvas.drawTextOnPath(hourOnesText, digitPath, 0, 0, textPaint);
        digitPath.reset();
        digitPath.moveTo(innerWidth / 6.0f + 13 * unit, padding + 28 * unit);
        digitPath.lineTo(innerWidth / 6.0f + 21 * unit, padding + 28 * unit);
        canvas.drawTextOnPath(":", digitPath, 0, 0, textPaint);
        digitPath.reset();
        digitPath.moveTo(innerWidth / 6.0f + 21 * unit, padding + 28 * unit);
        digitPath.lineTo(innerWidth / 6.0f + 26 * unit, padding + 28 * unit);
        canvas.drawTextOnPath(minuteTensText, digitPath, 0, 0, textPaint);
        digitPath.reset();
        digitPath.moveTo(innerWidth / 6.0f + 29 * unit, padding + 28 * unit);
        digitPath.lineTo(innerWidth / 6.0f + 34 * unit, padding + 28 * unit);
        canvas.drawTextOnPath(minuteOnesText, digitPath, 0, 0, textPaint);
        digitPath.reset();
        digitPath.moveTo(innerWidth / 6.0f + 34 * unit, padding + 28 * unit);
        digitPath.lineTo(innerWidth / 6.0f + 42 * unit, padding + 28 * unit);
        canvas.drawTextOnPath(":", digitPath, 0, 0, textPaint);
        digitPath.reset();
        digitPath.moveTo(innerWidth / 6.0f + 42 * unit, padding + 28 * unit);
        digitPath.lineTo(innerWidth / 6.0f + 47 * unit, padding + 28 * unit);
        canvas.drawTextOnPath(secondTensText, digitPath, 0, 0, textPaint);
        digitPath.reset();
        digitPath.moveTo(innerWidth / 6.0f + 50 * unit, padding + 28 * unit);
        digitPath.lineTo(innerWidth / 6.0f + 55 * unit, padding + 28 * unit);
        canvas.drawTextOnPath(secondOnesText, digitPath, 0, 0, textPaint);

        digitPath.reset();
        // The marker is centred across padding to innerWidth, 5 units below the digit labels, and
        // uppercased at draw time.
        digitPath.moveTo(padding, padding + 33 * unit);
        digitPath.lineTo(innerWidth, padding + 33 * unit);
        canvas.drawTextOnPath(amPm.toUpperCase(), digitPath, 0, 0, textPaint);
        // Drawn last, so it sits over the clock.
        setRemoveIconOnCanvas(canvas);
    }

    @Override
    public final void onReset() {
        // Same 350 ms post that each tick makes; it does not restart the tick loop.
        new Handler().postDelayed(new UpdateRunnable(this, 2), 350);
    }
}
