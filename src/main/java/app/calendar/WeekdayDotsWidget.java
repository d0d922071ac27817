/*
 * Draws a binary-style date tile made of eight columns of dots, one per digit, grouped as two
 * month digits, two day digits and four year digits. Each digit's value is lit in binary, its
 * decimal digit is printed below its column, and a greeting with the weekday name goes underneath.
 * The palette is one of five four-colour sets, chosen by the integer in the widget config's
 * bgColor and set in the constructor and in onItemChanged. Preview instances get fixed sample
 * values. Live instances post a d_2 after 350 ms and again on each onClear, and open the calendar
 * app on a tap outside edit mode.
 */
package app.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.text.TextPaint;
import android.view.View;

import app.drawer.LauncherUtils;
import app.home.LayoutUtils;
import model.WidgetConfig;
import listeners.Refreshable2;
import com.alvaria.ioslauncher.LauncherAct;
import launcher.editor.EditableIconView;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

public final class WeekdayDotsWidget extends EditableIconView implements Refreshable2, View.OnClickListener {

    public final Context context;

    public char[] digitChars;

    /**
     * Holds the numeric value of each column's digit, which onDraw passes to drawDotPattern. In
     * the preview values, columns 0 and 1 hold the month, 2 and 3 the day, and 4 to 7 the year.
     * Values outside 1 to 9 light no dot.
     */
    public int dotPattern0, dotPattern1, dotPattern2, dotPattern3, dotPattern4, dotPattern5, dotPattern6, dotPattern7;

    public final Path textPath;

    public final TextPaint textPaint;

    /**
     * One eightieth of the width, in whole pixels. A width of 400 gives 5, which puts the lowest
     * dot row 100 px below the padding.
     */
    public final int cellSize;

    public final Paint dotPaint;

    public String[] colors;

    public int colorIndex;

    public static final int DEFAULT_INDEX = 0;

    public String todayText = "";

    public String monthText = "";

    public String weekdayText = "";

    public String yearText = "";

    /**
     * The eight digitNText strings are the labels printed below the columns, in the same order as
     * dotPattern0 to dotPattern7.
     */
    public String digit0Text = "";

    public String digit1Text = "";

    public String digit2Text = "";

    public String digit3Text = "";

    public String digit4Text = "";

    public String digit5Text = "";

    public String digit6Text = "";

    public String digit7Text = "";



    public WeekdayDotsWidget(Context context, int p, int q, int size, WidgetConfig itemData, boolean dummy) {
        super(context, p, q, size, itemData);
        this.context = context;
        // bgColor must parse as a decimal integer, or parseInt throws. An index outside 0 to 4
        // selects the first palette.
        colorIndex = Integer.parseInt(itemData.bgColor);
        cellSize = width / 80;
        dotPaint = new Paint(1);
        textPath = new Path();
        textPaint = new TextPaint(1);
        Calendar.getInstance();
        List<String[]> possibleColorList = getPossibleColorList();
        if (possibleColorList != null && 0 <= this.colorIndex && this.colorIndex < possibleColorList.size()) {
            String[] stringArray = possibleColorList.get(this.colorIndex);
            colors = stringArray;
        } else {
            String[] stringArray2 = possibleColorList.get(0);
            colors = stringArray2;
        }
        if (dummy) {
            // Fixed sample values for a preview
            LauncherUtils.formatCurrentDate("dd");
            // The sample month digits go in columns 0 and 1, the day digits in 2 and 3, and the
            // year digits in 4 to 7. For example, dotPattern1 = 8 lights only the top dot of
            // column 1.
            todayText = "05";
            weekdayText = "Thursday";
            monthText = "08";
            yearText = "2022";
            digit0Text = "0";
            digit1Text = "8";
            String substring = "08";
            digitChars = substring.toCharArray();
            dotPattern0 = 0;
            dotPattern1 = 8;
            digit2Text = "0";
            digit3Text = "5";
            dotPattern2 = 0;
            dotPattern3 = 5;
            digit4Text = "2";
            digit5Text = "0";
            digit6Text = "2";
            digit7Text = "2";
            dotPattern4 = Integer.parseInt("2");
            dotPattern5 = Integer.parseInt(digit5Text);
            dotPattern6 = Integer.parseInt(digit6Text);
            dotPattern7 = Integer.parseInt(digit7Text);
        } else {
            setOnClickListener(this);
            // In live mode the text fields start empty and every dotPattern starts at 0. Until
            // they are set, only the unlit dots, blank labels and the greeting prefix are drawn.
            // The d_2 is built with this widget and 2 and runs after 350 ms on the constructing
            // thread's handler.
            new Handler().postDelayed(new androidx.activity.d_2(this, 2), 350L);
        }

    }

    /**
     * Five palettes for dark mode and five for light. Entry 0 colours the digit labels and lit
     * dots, entry 1 the unlit dots, entry 2 the greeting text and entry 3 the tile background.
     * onDraw reads all four indexes, so every palette needs four entries.
     */
    public List<String[]> getPossibleColorList() {
        LinkedList<String[]> list = new LinkedList();
        if (androidx.activity.result.AppLocator.prefs().isDarkMode()) {
            list.add(new String[]{"#000000", "#cccccc", "#c48089", "#a20a1f"});
            list.add(new String[]{"#222222", "#cccccc", "#ff9999", "#006600"});
            list.add(new String[]{"#222222", "#cccccc", "#afbecf", "#b30000"});
            list.add(new String[]{"#222222", "#cccccc", "#80ccff", "#990099"});
            list.add(new String[]{"#222222", "#cccccc", "#80ff80", "#004d80"});
        } else {
            list.add(new String[]{"#000000", "#ece9e9", "#ece9e9", "#f393a4"});
            list.add(new String[]{"#000000", "#ece9e9", "#ff9999", "#00ff00"});
            list.add(new String[]{"#000000", "#ece9e9", "#afbecf", "#ff0000"});
            list.add(new String[]{"#000000", "#ece9e9", "#80ccff", "#ff00ff"});
            list.add(new String[]{"#000000", "#ece9e9", "#80ff80", "#0099ff"});
        }
        return list;
    }

    @Override
    public final void onItemChanged(WidgetConfig itemData) {
        // The new palette is used from the next onDraw; this method does not call invalidate
        // itself.
        this.colorIndex = Integer.parseInt(itemData.bgColor);
        List<String[]> possibleColorList = getPossibleColorList();
        if (possibleColorList != null && 0 <= this.colorIndex && this.colorIndex < possibleColorList.size()) {
            this.colors = possibleColorList.get(this.colorIndex);
        } else {
            this.colors = possibleColorList.get(0);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setTextOnCanvas(canvas);
        iconPaint.setColor(Color.parseColor(colors[3]));
        iconRect.set(padding, padding, innerWidth, innerHeight);
        canvas.drawRoundRect(iconRect, cornerRadius, cornerRadius, iconPaint);

       dotPaint.setStyle(Paint.Style.FILL);
      dotPaint.setColor(Color.parseColor(colors[1]));
        // Background dots, one column per date digit; tens columns of day and month have two dots, the others four
        for (float c = padding + (float) (cellSize * 15); c <= (padding + (float) (cellSize * 20)); c += (float) (cellSize * 5)) {
           canvas.drawCircle(innerWidth / 7.0F, c, cellSize * 3 / 2, dotPaint);
        }

        // Column x positions are offsets from innerWidth / 7 of 0, 7, 19, 26, 38, 45, 52 and 59
        // cells. Digits within a pair are 7 cells apart, and groups are 12 cells apart.
        for (float c = padding + (float) (cellSize * 5); c <= (padding + (float) (cellSize * 20)); c += (float) (cellSize * 5)) {
            canvas.drawCircle(innerWidth / 7.0F + (float) (cellSize * 7), c, cellSize * 3 / 2, dotPaint);
        }

        for (float c = padding + (float) (cellSize * 15); c <= (padding + (float) (cellSize * 20)); c += (float) (cellSize * 5)) {
           canvas.drawCircle(innerWidth / 7.0F + (float) (cellSize * 19), c, cellSize * 3 / 2, dotPaint);
        }

        for (float c = padding + (float) (cellSize * 5); c <= (padding + (float) (cellSize * 20)); c += (float) (cellSize * 5)) {
           canvas.drawCircle(innerWidth / 7.0F + (float) (cellSize * 26), c, cellSize * 3 / 2, dotPaint);
        }

        for (float c = padding + (float) (cellSize * 5); c <= (padding + (float) (cellSize * 20)); c += (float) (cellSize * 5)) {
           canvas.drawCircle(innerWidth / 7.0F + (float) (cellSize * 38), c, cellSize * 3 / 2, dotPaint);
        }

        for (float c = padding + (float) (cellSize * 5); c <= (padding + (float) (cellSize * 20)); c += (float) (cellSize * 5)) {
           canvas.drawCircle(innerWidth / 7.0F + (float) (cellSize * 45), c, cellSize * 3 / 2, dotPaint);
        }

        for (float c = padding + (float) (cellSize * 5); c <= (padding + (float) (cellSize * 20)); c += (float) (cellSize * 5)) {
           canvas.drawCircle(innerWidth / 7.0F + (float) (cellSize * 52), c, cellSize * 3 / 2, dotPaint);
        }

        for (float c = padding + (float) (cellSize * 5); c <= (padding + (float) (cellSize * 20)); c += (float) (cellSize * 5)) {
           canvas.drawCircle(innerWidth / 7.0F + (float) (cellSize * 59), c, cellSize * 3 / 2, dotPaint);
        }

        // The lit dots are drawn after the unlit ones at the same positions and radius, so they
        // paint over them. bottomY is the 20-cell row, which holds the lowest dot of every column.
        this.drawDotPattern(canvas, innerWidth / 7.0F, padding + (float) (cellSize * 20), this.dotPattern0);
        this.drawDotPattern(canvas, innerWidth / 7.0F + (float) (cellSize * 7), padding + (float) (cellSize * 20), this.dotPattern1);
        this.drawDotPattern(canvas, innerWidth / 7.0F + (float) (cellSize * 19), padding + (float) (cellSize * 20), this.dotPattern2);
        this.drawDotPattern(canvas, innerWidth / 7.0F + (float) (cellSize * 26), padding + (float) (cellSize * 20), this.dotPattern3);
        this.drawDotPattern(canvas, innerWidth / 7.0F + (float) (cellSize * 38), padding + (float) (cellSize * 20), this.dotPattern4);
        this.drawDotPattern(canvas, innerWidth / 7.0F + (float) (cellSize * 45), padding + (float) (cellSize * 20), this.dotPattern5);
        this.drawDotPattern(canvas, innerWidth / 7.0F + (float) (cellSize * 52), padding + (float) (cellSize * 20), this.dotPattern6);
        this.drawDotPattern(canvas, innerWidth / 7.0F + (float) (cellSize * 59), padding + (float) (cellSize * 20), this.dotPattern7);

        // Each digit label is centered with Align.CENTER on a 6-cell path spanning 3 cells either
        // side of its column's x. Its baseline sits 8 cells below the lowest dot row.
        textPaint.setTextSize(cellSize * 5);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.parseColor(colors[0]));
        textPaint.setTextAlign(Paint.Align.CENTER);
        LayoutUtils.setTypefaceStyle(textPaint, 1);

        textPath.reset();
        textPath.moveTo(innerWidth / 7.0F - (float) (cellSize * 3), padding + (float) (cellSize * 28));
        textPath.lineTo(innerWidth / 7.0F + (float) (cellSize * 3), padding + (float) (cellSize * 28));
        canvas.drawTextOnPath(digit0Text, textPath, 0, 0, textPaint);

        textPath.reset();
        textPath.moveTo(innerWidth / 7.0F + (float) (cellSize * 4), padding + (float) (cellSize * 28));
        textPath.lineTo(innerWidth / 7.0F + (float) (cellSize * 10), padding + (float) (cellSize * 28));
        canvas.drawTextOnPath(digit1Text, textPath, 0, 0, textPaint);

        textPath.reset();
        textPath.moveTo(innerWidth / 7.0F + (float) (cellSize * 16), padding + (float) (cellSize * 28));
        textPath.lineTo(innerWidth / 7.0F + (float) (cellSize * 22), padding + (float) (cellSize * 28));
        canvas.drawTextOnPath(digit2Text, textPath, 0, 0, textPaint);

        textPath.reset();
        textPath.moveTo(innerWidth / 7.0F + (float) (cellSize * 23), padding + (float) (cellSize * 28));
        textPath.lineTo(innerWidth / 7.0F + (float) (cellSize * 29), padding + (float) (cellSize * 28));
        canvas.drawTextOnPath(digit3Text, textPath, 0, 0, textPaint);

        textPath.reset();
        textPath.moveTo(innerWidth / 7.0F + (float) (cellSize * 35), padding + (float) (cellSize * 28));
        textPath.lineTo(innerWidth / 7.0F + (float) (cellSize * 41), padding + (float) (cellSize * 28));
        canvas.drawTextOnPath(digit4Text, textPath, 0, 0, textPaint);

        textPath.reset();
        textPath.moveTo(innerWidth / 7.0F + (float) (cellSize * 42), padding + (float) (cellSize * 28));
        textPath.lineTo(innerWidth / 7.0F + (float) (cellSize * 48), padding + (float) (cellSize * 28));
        canvas.drawTextOnPath(digit5Text, textPath, 0, 0, textPaint);

        textPath.reset();
        textPath.moveTo(innerWidth / 7.0F + (float) (cellSize * 49), padding + (float) (cellSize * 28));
        textPath.lineTo(innerWidth / 7.0F + (float) (cellSize * 55), padding + (float) (cellSize * 28));
        canvas.drawTextOnPath(digit6Text, textPath, 0, 0, textPaint);

        textPath.reset();
        textPath.moveTo(innerWidth / 7.0F + (float) (cellSize * 56), padding + (float) (cellSize * 28));
        textPath.lineTo(innerWidth / 7.0F + (float) (cellSize * 62), padding + (float) (cellSize * 28));
        canvas.drawTextOnPath(digit7Text, textPath, 0, 0, textPaint);

        // The greeting switches to typeface style 2 and a smaller size. It is centered across the
        // full inner width, 4 cells below the digit labels.
        LayoutUtils.setTypefaceStyle(textPaint, 2);
        textPaint.setTextSize(cellSize * 4);
        textPath.reset();
        textPath.moveTo(padding, padding + (float) (cellSize * 32));
        textPath.lineTo(innerWidth, padding + (float) (cellSize * 32));
        textPaint.setColor(Color.parseColor(colors[2]));
        canvas.drawTextOnPath("Have A Great " + weekdayText, textPath, 0, 0, textPaint);

        setRemoveIconOnCanvas(canvas);
    }

    // Fills the dots of one digit in binary: bottom dot 1, then 2, 4 and 8 upwards
    public final void drawDotPattern(Canvas canvas, float centerX, float bottomY, int digit) {
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(Color.parseColor(colors[0]));
        // Each branch draws the set bits of its digit. With cellSize 5 and digit 6 (4 + 2), the
        // dots land 50 and 25 px above bottomY. Digit 0, negative values and values above 9 match
        // no branch and draw nothing.
        if (digit == 1) {
            canvas.drawCircle(centerX, bottomY, cellSize * 3 / 2, dotPaint);
        } else if (digit == 2) {
            canvas.drawCircle(centerX, bottomY - (float) (cellSize * 5), cellSize * 3 / 2, dotPaint);
        } else if (digit == 3) {
            canvas.drawCircle(centerX, bottomY, cellSize * 3 / 2, dotPaint);
            canvas.drawCircle(centerX, bottomY - (float) (cellSize * 5), cellSize * 3 / 2, dotPaint);
        } else if (digit == 4) {
            canvas.drawCircle(centerX, bottomY - (float) (cellSize * 10), cellSize * 3 / 2, dotPaint);
        } else if (digit == 5) {
            canvas.drawCircle(centerX, bottomY, cellSize * 3 / 2, dotPaint);
            canvas.drawCircle(centerX, bottomY - (float) (cellSize * 10), cellSize * 3 / 2, dotPaint);
        } else if (digit == 6) {
            canvas.drawCircle(centerX, bottomY - (float) (cellSize * 10), cellSize * 3 / 2, dotPaint);
            canvas.drawCircle(centerX, bottomY - (float) (cellSize * 5), cellSize * 3 / 2, dotPaint);
        } else if (digit == 7) {
            canvas.drawCircle(centerX, bottomY - (float) (cellSize * 10), cellSize * 3 / 2, dotPaint);
            canvas.drawCircle(centerX, bottomY - (float) (cellSize * 5), cellSize * 3 / 2, dotPaint);
            canvas.drawCircle(centerX, bottomY, cellSize * 3 / 2, dotPaint);
        } else if (digit == 8) {
            canvas.drawCircle(centerX, bottomY - (float) (cellSize * 15), cellSize * 3 / 2, dotPaint);
        } else if (digit == 9) {
            canvas.drawCircle(centerX, bottomY - (float) (cellSize * 15), cellSize * 3 / 2, dotPaint);
            canvas.drawCircle(centerX, bottomY, cellSize * 3 / 2, dotPaint);
        }
    }

    @Override
    public final void onClear() {
        // Reposts the same delayed d_2 as the constructor, to run 350 ms later.
        new Handler().postDelayed(new androidx.activity.d_2(this, 2), 350L);
    }

    @Override
    public final void onClick(View view) {
        // Taps are ignored while the launcher is in edit mode; otherwise the calendar app opens
        // with the widget's stored context.
        if (!LauncherAct.instance.getItemOption().getInEditMode()) {
            LauncherUtils.openCalendarApp(context);
        }
    }

}
