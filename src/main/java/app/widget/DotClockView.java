/*
 * Draws a binary-coded decimal clock: four dot columns for hour tens, hour ones, minute tens and
 * minute ones, with dim dots for every bit position and lit dots for the bits of the current
 * digit. The decimal digit is printed under each column, with a colon between the pairs and the
 * AM/PM marker below. updateTime fills the hour and minute strings from the system clock and
 * follows the 24-hour setting. Attaching to a window starts a once-per-second ticker that
 * invalidates the view; detaching makes it stop at its next run. A click outside edit mode opens
 * the alarms.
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
import app.home.ViewUtils;
import androidx.activity.d_2;
import androidx.activity.result.AppLocator;
import listeners.Refreshable;
import com.alvaria.ioslauncher.LauncherAct;
import model.WidgetConfig;
import launcher.editor.EditableIconView;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

public final class DotClockView extends EditableIconView implements Refreshable, View.OnClickListener {
    public static final int DEFAULT_MODE = 0;
    public final Calendar calendar;
    public final int dotSize;
    public String hourFormat;
    public int hourOnes;
    public String hourOnesText = "";
    public int hourTens;
    public String hourTensText = "";
    public final Paint paint;
    public final Path path;
    /**
     * Scratch buffer, filled first from hours and then from minutes on every draw.
     */
    public char[] digits;
    public String hours;
    public String minutes = "";
    public String meridiem;
    public final TextPaint textPaint;
    public int minuteTens;
    public String minuteTensText = "";
    public int minuteOnes;
    public String minuteOnesText;
    public String[] colors;
    public int colorIndex;
    public Handler hdl;
    /**
     * Read by the ticker; once true, the next queued tick returns without posting another one.
     */
    public boolean detached = false;
    /**
     * Holds the current ticker chain; a tick keeps running only while it is still the object
     * stored here.
     */
    public Runnable ticker;
    public final Context context;

    public DotClockView(Context context, int screenId, int cellSize, int cellSpanH, WidgetConfig info, boolean isPreview) {
        super(context, screenId, cellSize, cellSpanH, info);
        this.context = context;
        // bgColor must parse as a decimal integer, or construction throws.
        this.colorIndex = Integer.parseInt(info.bgColor);
        int i = width / 40;
        this.dotSize = i;
        this.paint = new Paint(1);
        this.path = new Path();
        this.textPaint = new TextPaint(1);
        this.calendar = Calendar.getInstance();
        List<String[]> possibleColorList = getPossibleColorList();
        // An out-of-range index falls back to the first colour triple.
        if (possibleColorList != null && this.colorIndex >= 0 && this.colorIndex < possibleColorList.size()) {
            this.colors = possibleColorList.get(this.colorIndex);
        } else {
            this.colors = possibleColorList.get(0);
        }
        // Preview shows a fixed 09:10 AM; it sets no click listener and never reads the clock.
        if (isPreview) {
            this.hours = "09";
            this.minutes = "10";
            this.meridiem = "AM";
            return;
        }
        setOnClickListener( this);
        updateTime();
        invalidate();
    }

    /**
     * Each triple is lit dots and text, then unlit dots, then background; the list is rebuilt on
     * every call for the current dark-mode setting, five triples per mode.
     */
    public List<String[]> getPossibleColorList() {
        List<String[]> list = new LinkedList<>();
        if (AppLocator.prefs().isDarkMode()) {
            list.add(new String[]{"#bcbcbc", "#888888", "#1a1a1a"});
            list.add(new String[]{"#ff471a", "#CC801a00", "#1a1a1a"});
            list.add(new String[]{"#bcbcbc", "#607e9f", "#263240"});
            list.add(new String[]{"#4d4dff", "#000099", "#1a1a1a"});
            list.add(new String[]{"#79eca5", "#0d592a", "#000000"});
        } else {
            list.add(new String[]{"#000000", "#888888", "#FFFFFF"});
            list.add(new String[]{"#801a00", "#ff471a", "#FFFFFF"});
            list.add(new String[]{"#263240", "#607e9f", "#FFFFFF"});
            list.add(new String[]{"#000099", "#4d4dff", "#FFFFFF"});
            list.add(new String[]{"#0d592a", "#79eca5", "#FFFFFF"});
        }
        return list;
    }

    @Override
    public final void onItemChanged(WidgetConfig info) {
        this.colorIndex = Integer.parseInt(info.bgColor);
        List<String[]> colorList = getPossibleColorList();
        if (colorList != null && this.colorIndex >= 0 && this.colorIndex < colorList.size()) {
            this.colors = colorList.get(this.colorIndex);
        } else {
            this.colors = colorList.get(0);
        }
    }

    /**
     * Draws the lit dots of one binary-coded digit; the bottom dot is worth 1,
     * the ones above it 2, 4 and 8.
     *
     * @param canvas The canvas to draw on.
     * @param startX The X coordinate of the digit's column.
     * @param lineY2 The Y coordinate of the bottom dot.
     * @param value  The numeric value (0-9) to draw.
     */
    public final void drawDots(Canvas canvas, float startX, float lineY2, int value) {
        float startY = lineY2;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor(colors[0]));
        // Bits map to offsets above the bottom dot: 1 at 0, 2 at 5, 4 at 10 and 8 at 15 units. For
        // example, 6 lights the dots at 10 and 5 units up (4 + 2). A value of 0, or any value
        // outside 1 to 9, matches no branch and draws nothing.
        if (value == 1) {
            // The radius is 1.5 units, so each dot is 3 units across and leaves a 2-unit gap to
            // the next dot, 5 units away.
            canvas.drawCircle(startX, startY, 3 * dotSize / 2f, paint);
        } else if (value == 2) {
            canvas.drawCircle(startX, startY - dotSize * 5, 3 * dotSize / 2f, paint);
        } else if (value == 3) {
            canvas.drawCircle(startX, startY, 3 * dotSize / 2f, paint);
            canvas.drawCircle(startX, startY - dotSize * 5, 3 * dotSize / 2f, paint);
        } else if (value == 4) {
            canvas.drawCircle(startX, startY - dotSize * 10, 3 * dotSize / 2f, paint);
        } else if (value == 5) {
            canvas.drawCircle(startX, startY, 3 * dotSize / 2f, paint);
            canvas.drawCircle(startX, startY - dotSize * 10, 3 * dotSize / 2f, paint);
        } else if (value == 6) {
            canvas.drawCircle(startX, startY - dotSize * 10, 3 * dotSize / 2f, paint);
            canvas.drawCircle(startX, startY - dotSize * 5, 3 * dotSize / 2f, paint);
        } else if (value == 7) {
            canvas.drawCircle(startX, startY - dotSize * 10, 3 * dotSize / 2f, paint);
            canvas.drawCircle(startX, startY - dotSize * 5, 3 * dotSize / 2f, paint);
            canvas.drawCircle(startX, startY, 3 * dotSize / 2f, paint);
        } else if (value == 8) {
            canvas.drawCircle(startX, startY - dotSize * 15, 3 * dotSize / 2f, paint);
        } else if (value == 9) {
            canvas.drawCircle(startX, startY - dotSize * 15, 3 * dotSize / 2f, paint);
            canvas.drawCircle(startX, startY, 3 * dotSize / 2f, paint);
        }
    }

    public final void updateTime() {
        this.calendar.setTimeInMillis(System.currentTimeMillis());
        // The pattern is chosen on every call, so a change to the 24-hour setting shows up at the
        // next update.
        if (DateFormat.is24HourFormat(this.context)) {
            this.hourFormat = "HH";
            // In 24-hour mode the marker is a single space, so onDraw still gets a non-null string
            // and draws nothing visible.
            this.meridiem = " ";
        } else {
            this.hourFormat = "hh";
            this.meridiem = (String) DateFormat.format("aa", this.calendar);
        }
        // HH and hh always give two digits, such as 09, which the digit split in onDraw depends
        // on.
        this.hours = (String) DateFormat.format(this.hourFormat, this.calendar);
        minutes = (String) DateFormat.format("mm", this.calendar);
    }

    @Override // android.view.View
    public final void onAttachedToWindow() {
        // Cleared before the first run below, so a view that was detached and attached again
        // starts ticking once more.
        this.detached = false;
        super.onAttachedToWindow();
        // A new Handler bound to the Looper of the thread that attaches the view; every tick is
        // posted here.
        this.hdl = new Handler();
        // Ticks once per second, aligned to the next full second of uptime
        this.ticker = new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                // This is the only way the chain stops: after a detach, or once a newer ticker
                // has replaced this one, run returns without reposting.
                if (DotClockView.this.detached || DotClockView.this.ticker != this) {
                    return;
                }

                // Each tick also queues a d_2 built from this view and 3, to run after 350 ms.
                new Handler().postDelayed(new d_2(DotClockView.this, 3), 350L);
                DotClockView.this.invalidate();
                long now = SystemClock.uptimeMillis();
                // postAtTime measures time on the uptime clock, so now has to come from
                // SystemClock.uptimeMillis and not from wall-clock time.
                long next = ViewUtils.computeOffset(now, 1000L, 1000L, now);
                DotClockView.this.hdl.postAtTime(DotClockView.this.ticker, next);
            }
        };
        // The first tick runs at once, on the attaching thread, so the view is invalidated
        // straight away.
        this.ticker.run();
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {

        // In edit mode clicks do nothing here.
        if (!LauncherAct.instance.getItemOption().getInEditMode()) {
            LauncherUtils.openAlarms(this.context);
        }
    }

    @Override // android.view.View
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A tick already queued is not removed; it runs once more and sees this flag, so the chain
        // ends.
        this.detached = true;
    }

    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setTextOnCanvas(canvas);
        // The third colour fills the background.
        iconPaint.setColor(Color.parseColor(this.colors[2]));
        iconRect.set(padding, padding, innerWidth, innerHeight);
        canvas.drawRoundRect(this.iconRect, cornerRadius, cornerRadius, iconPaint);
        // The hours string is split into two digit characters; for example 09 gives tens 0 and
        // ones 9. An empty string leaves the digits from the previous draw in place.
        this.digits = this.hours.toCharArray();
        if (this.digits.length != 0) {
            this.hourTensText = String.valueOf(this.digits[0]);
            this.hourOnesText = String.valueOf(this.digits[1]);
        }
        this.hourTens = Integer.parseInt(this.hourTensText);
        this.hourOnes = Integer.parseInt(this.hourOnesText);
        this.digits = this.minutes.toCharArray();
        if (this.digits.length != 0) {
            this.minuteTensText = String.valueOf(this.digits[0]);
            this.minuteOnesText = String.valueOf(this.digits[1]);
        }
        this.minuteTens = Integer.parseInt(this.minuteTensText);
        this.minuteOnes = Integer.parseInt(this.minuteOnesText);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(Color.parseColor(this.colors[1]));
        // The hour-tens column has only two dim dots, at 15 and 20 units (bits 2 and 1), because
        // that digit never goes above 2.
        float h = this.padding + (this.dotSize * 15);
        while (h <= this.padding + (this.dotSize * 20)) {
            canvas.drawCircle(innerWidth / 4.0f, h, 3 * dotSize / 2.0f, this.paint);
            h += this.dotSize * 5;
        }
        // The hour-ones column has four dim dots, from 5 to 20 units, for bits 8, 4, 2 and 1.
        float h2 = this.padding + (this.dotSize * 5);
        while (h2 <= this.padding + (this.dotSize * 20)) {
            canvas.drawCircle((innerWidth / 4.0f) + (this.dotSize * 7), h2, 3 * this.dotSize / 2.0f, this.paint);
            h2 += this.dotSize * 5;
        }
        // The minute-tens column has three dim dots, for digits up to 5 (bits 4, 2 and 1).
        float h3 = this.padding + (this.dotSize * 10);
        while (h3 <= this.padding + (this.dotSize * 20)) {
            canvas.drawCircle((innerWidth / 4.0f) + (this.dotSize * 16), h3, 3 * this.dotSize / 2.0f, this.paint);
            h3 += this.dotSize * 5;
        }
        // The minute-ones column has four dim dots, like the hour-ones column.
        float h4 = this.padding + (this.dotSize * 5);
        while (h4 <= this.padding + (this.dotSize * 20)) {
            canvas.drawCircle((innerWidth / 4.0f) + (this.dotSize * 23), h4, 3 * this.dotSize / 2.0f, this.paint);
            h4 += this.dotSize * 5;
        }
        // The lit dots use the same column x values and the same bottom y as the dim dots, so each
        // one covers its dim dot. For 09:10, hour ones 9 lights the dots at 15 and 0 units up, and
        // minute tens 1 lights only the bottom dot.
        drawDots(canvas, innerWidth / 4.0f, this.padding + (this.dotSize * 20), this.hourTens);
        drawDots(canvas, (innerWidth / 4.0f) + (this.dotSize * 7), this.padding + (this.dotSize * 20), this.hourOnes);
        drawDots(canvas, (innerWidth / 4.0f) + (this.dotSize * 16), this.padding + (this.dotSize * 20), this.minuteTens);
        drawDots(canvas, (innerWidth / 4.0f) + (this.dotSize * 23), this.padding + (this.dotSize * 20), this.minuteOnes);
        this.textPaint.setTextSize(this.dotSize * 5);
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setColor(Color.parseColor(this.colors[0]));
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.path.reset();
        // Each label path is 6 units wide and centred on its column's x (-3 to 3 around column 0,
        // 4 to 10 around 7, and so on); with CENTER alignment each digit sits under its own
        // column.
        this.path.moveTo((innerWidth / 4.0f) - (this.dotSize * 3), this.padding + (this.dotSize * 28));
        this.path.lineTo((innerWidth / 4.0f) + (this.dotSize * 3), this.padding + (this.dotSize * 28));
        canvas.drawTextOnPath(this.hourTensText, this.path, 0.0f, 0.0f, this.textPaint);
        this.path.reset();
        this.path.moveTo((innerWidth / 4.0f) + (this.dotSize * 4), this.padding + (this.dotSize * 28));
        this.path.lineTo((innerWidth / 4.0f) + (this.dotSize * 10), this.padding + (this.dotSize * 28));
        canvas.drawTextOnPath(this.hourOnesText, this.path, 0.0f, 0.0f, this.textPaint);
        this.path.reset();
        // The colon path spans the whole inner width, so the colon sits at its midpoint.
        this.path.moveTo(this.padding, this.padding + (this.dotSize * 28));
        this.path.lineTo(innerWidth, this.padding + (this.dotSize * 28));
        canvas.drawTextOnPath(":", this.path, 0.0f, 0.0f, this.textPaint);
        this.path.reset();
        this.path.moveTo((innerWidth / 4.0f) + (this.dotSize * 13), this.padding + (this.dotSize * 28));
        this.path.lineTo((innerWidth / 4.0f) + (this.dotSize * 19), this.padding + (this.dotSize * 28));
        canvas.drawTextOnPath(this.minuteTensText, this.path, 0.0f, 0.0f, this.textPaint);
        this.path.reset();
        this.path.moveTo((innerWidth / 4.0f) + (this.dotSize * 20), this.padding + (this.dotSize * 28));
        this.path.lineTo((innerWidth / 4.0f) + (this.dotSize * 26), this.padding + (this.dotSize * 28));
        canvas.drawTextOnPath(this.minuteOnesText, this.path, 0.0f, 0.0f, this.textPaint);
        this.path.reset();
        this.path.moveTo(this.padding, this.padding + (this.dotSize * 33));
        this.path.lineTo(innerWidth, this.padding + (this.dotSize * 33));
        // The marker is upper-cased and placed 5 units below the digits; it is drawn as blank in
        // 24-hour mode.
        canvas.drawTextOnPath(this.meridiem.toUpperCase(), this.path, 0.0f, 0.0f, this.textPaint);
        setRemoveIconOnCanvas(canvas);
    }

    @Override
    public final void onReset() {
        // Queues the same d_2 call that each tick makes, after 350 ms; the ticker itself is not
        // restarted.
        new Handler().postDelayed(new d_2(this, 3), 350L);
    }
}
