/*
 * Draws a digital clock widget: hours and minutes in two rounded color blocks, am/pm and seconds
 * just above the blocks' bottom edge, day and weekday above the blocks, and month and year below
 * them. Everything uses one palette, picked by the index stored in config.bgColor. Drawing only
 * reads the string fields; scheduleTimeUpdate fills them from the clock 350 ms after each call,
 * and while the view is attached tickTask calls it about once a second. Touches are classified on
 * release from the down point and a long-press flag kept by TapGestureListener: the middle band
 * opens alarms, and the top and bottom bands open the calendar.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.alvaria.ioslauncher.LauncherAct;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

import androidx.activity.result.AppLocator;
import app.drawer.LauncherUtils;
import app.home.ViewUtils;
import listeners.Refreshable;
import model.WidgetConfig;
import launcher.editor.EditableIconView;
import app.home.LayoutUtils;

public final class DigitalClockView3 extends EditableIconView implements Refreshable {
    public final Context context;
    public Handler handler;
    public Runnable tickTask;

    public final Paint paint;
    public final Path path;
    public final CornerPathEffect cornerEffect;

    /**
     * The layout unit divides the width into 40 columns; every offset in onDraw is a multiple of
     * it.
     */
    public final int unit;
    public final int halfHeight;
    public final int quarterHeight;
    public final int dashOffset;

    public final Calendar calendar;
    public String hourText = "";
    public String minuteText = "";
    public String secondText = "";
    public String amPmText = "";

    public final int dateX;
    public final int midX;
    public String dayText = "";
    public String monthText = "";
    public String weekdayText = "";
    public String yearText = "";
    public String hourPattern;
    public int colorIndex;
    public String[] palette = null;
    public boolean detached = false, longPressed;
    public float touchX, touchY;

    public DigitalClockView3(Context context, int x, int y, int size, WidgetConfig config, boolean dragging) {
        super(context, x, y, size, config);
        this.context = context;
        this.dragging = dragging;
        // bgColor holds a palette index, not a color; Integer.parseInt throws
        // NumberFormatException if it is not a number.
        this.colorIndex = Integer.parseInt(config.bgColor);

        unit = width / 40;
        halfHeight = height / 2;
        quarterHeight = height / 4;

        // For example, width 400 gives unit 10, a minute block starting at dateX 220, the
        // seconds/am-pm split at midX 200, and an am/pm shift (dashOffset) of 30.
        dateX = unit * 22;
        midX = unit * 20;
        dashOffset = unit * 3;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
        cornerEffect = new CornerPathEffect((int) (unit * 2.5f));

        calendar = Calendar.getInstance();
        List<String[]> colors = getPossibleColorList();
        // An index outside the five palettes falls back to the first one.
        if (colors != null && colorIndex >= 0 && colorIndex < colors.size()) {
            palette = colors.get(colorIndex);
        } else {
            palette = colors.get(0);
        }
        // A drag preview shows fixed sample text and starts neither updates nor a gesture
        // detector; onTouch returns before touching the detector in that case.
        if (dragging) {
            monthText = "DECEMBER";
            dayText = "30";
            weekdayText = "THURSDAY";
            hourText = "09";
            minuteText = "10";
            secondText = "58";
            yearText = "2021";
            amPmText = "AM";
        } else {
            scheduleTimeUpdate();
            gestureDetector = new GestureDetector(context, new TapGestureListener());
        }
    }

    /**
     * Each entry is {text, block, background}, the order in which onDraw reads them; dark mode
     * gets white text. The list is rebuilt and the dark-mode preference is read on every call, so
     * onItemChanged picks up a theme switch.
     */
    public List<String[]> getPossibleColorList() {
        List<String[]> items = new LinkedList<>();
        if (!AppLocator.prefs().isDarkMode()) {
            items.add(new String[]{"#a3a3a3", "#4a4a4a", "#000000"});
            items.add(new String[]{"#ff471a", "#801a00", "#541202"});
            items.add(new String[]{"#888888", "#014691", "#041f3d"});
            items.add(new String[]{"#000000", "#a14b02", "#612e02"});
            items.add(new String[]{"#2ee66e", "#039636", "#014f1c"});
        } else {
            items.add(new String[]{"#FFFFFF", "#888888", "#000000"});
            items.add(new String[]{"#FFFFFF", "#ff471a", "#541202"});
            items.add(new String[]{"#FFFFFF", "#014691", "#041f3d"});
            items.add(new String[]{"#FFFFFF", "#e36902", "#612e02"});
            items.add(new String[]{"#FFFFFF", "#2ee66e", "#014f1c"});
        }
        return items;
    }

    @Override
    public final void onItemChanged(WidgetConfig config) {
        // Picks the palette again with the same fallback; this method does not invalidate, so the
        // new colors appear on the next draw.
        colorIndex = Integer.parseInt(config.bgColor);
        List<String[]> colors = getPossibleColorList();
        if (colors != null && colorIndex >= 0 && colorIndex < colors.size()) {
            palette = colors.get(colorIndex);
        } else {
            palette = colors.get(0);
        }
    }

    @Override
    public final void onAttachedToWindow() {
        detached = false;
        super.onAttachedToWindow();
        handler = new Handler();
        tickTask = new Runnable() {
            @Override
            public final void run() {
                if (detached) {
                    return;
                }
                // The strings are refreshed 350 ms later, when that job invalidates again; the
                // invalidate below redraws with the strings already stored.
                scheduleTimeUpdate();
                invalidate();
                // Run again at the start of the next second
                long now = SystemClock.uptimeMillis();
                long next = ViewUtils.computeOffset(now, 1000L, 1000L, now);
                handler.postAtTime(tickTask, next);
            }
        };
        // A drag preview gets no tick chain.
        if (!dragging) tickTask.run();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
        // handler only exists once onAttachedToWindow has run.
        if (handler != null) {
            handler.removeCallbacks(tickTask);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setTextOnCanvas(canvas);
        iconPaint.setColor(Color.parseColor(palette[2]));
        iconRect.set(padding, padding, innerWidth, innerHeight);
        canvas.drawRoundRect(iconRect, cornerRadius, cornerRadius, iconPaint);

        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(cornerEffect);
        paint.setColor(Color.parseColor(palette[1]));

        // Draws the two rounded digit blocks, each 14 units wide and half the height tall, at x =
        // 5 units and then 22 units; the next value, 39, exceeds dateX and ends the loop. The
        // blocks sit behind the hour text (5 to 19 units) and the minute text (22 to 36 units).
        for (float x = unit * 5; x <= dateX; x = x + (unit * 17)) {
            path.reset();
            path.moveTo(unit * 9 + x, quarterHeight);
            path.lineTo(unit * 14 + x, quarterHeight);
            path.lineTo(unit * 14 + x, height - quarterHeight);
            path.lineTo(x, height - quarterHeight);
            path.lineTo(x, quarterHeight);
            path.close();
            canvas.drawPath(path, paint);
        }

        // The corner effect is cleared so that text and later paths are not rounded.
        paint.setPathEffect(null);
        LayoutUtils.setTypefaceStyle(paint, 1);

        paint.setColor(Color.parseColor(palette[0]));
        paint.setTextSize(unit * 5f);
        paint.setTextAlign(Paint.Align.CENTER);

        path.reset();
        path.moveTo(unit * 5, halfHeight);
        path.lineTo(unit * 19, halfHeight);
        // The digits are centered along each block's midline, with the baseline one unit below it.
        canvas.drawTextOnPath(hourText, path, 0, unit, paint);

        path.reset();
        path.moveTo(dateX, halfHeight);
        path.lineTo(unit * 36, halfHeight);
        canvas.drawTextOnPath(minuteText, path, 0, unit, paint);

        paint.setTextSize(unit * 2);
        paint.setTextAlign(Paint.Align.RIGHT);
        path.reset();
        path.moveTo(unit * 6, height - quarterHeight);
        path.lineTo(midX, height - quarterHeight);
        canvas.drawPath(path, paint);

        // am/pm is right-aligned to midX, then shifted left by dashOffset and raised 1.5 units
        // above the blocks' bottom edge; in 24-hour mode the text is empty.
        canvas.drawTextOnPath(amPmText, path, -dashOffset, -unit * 3 / 2f, paint);

        paint.setTextAlign(Paint.Align.RIGHT);
        path.reset();
        path.moveTo(midX, height - quarterHeight);
        path.lineTo(width - unit * 6, height - quarterHeight);
        // Seconds end at width minus 6 units, on the same baseline as am/pm.
        canvas.drawTextOnPath(secondText, path, 0, -unit * 3 / 2f, paint);

        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(unit * 3);

        path.reset();
        path.moveTo(0, quarterHeight);
        path.lineTo(width, quarterHeight);
        // Day and weekday are centered across the full width, 2 units above the blocks' top edge.
        canvas.drawTextOnPath(dayText + ", " + weekdayText, path, 0, -unit * 2, paint);

        paint.setTextAlign(Paint.Align.CENTER);
        path.reset();
        path.moveTo(unit * 5, height - quarterHeight);
        path.lineTo(unit * 19, height - quarterHeight);
        // Month and year are centered under the hour and minute blocks, 3.5 units below their
        // bottom edge.
        canvas.drawTextOnPath(monthText, path, 0, unit * 3.5f, paint);

        path.reset();
        path.moveTo(dateX, height - quarterHeight);
        path.lineTo(unit * 36, height - quarterHeight);
        canvas.drawTextOnPath(yearText, path, 0, unit * 3.5f, paint);
        // The remove badge is drawn last so it covers the clock.
        setRemoveIconOnCanvas(canvas);
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // In launcher edit mode the tap handling is skipped and the event goes only to the
        // superclass.
        if (!LauncherAct.instance.getItemOption().getInEditMode()) {
            if (dragging) {
                return super.onTouch(v, event);
            }
            // The detector runs before the switch so that onLongPress or onSingleTapUp has already
            // updated longPressed when ACTION_UP reads it.
            gestureDetector.onTouchEvent(event);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchX = event.getX();
                    touchY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    float currentX = event.getX();
                    float currentY = event.getY();
                    // The region is chosen from the down position; isWithinThreshold decides from
                    // both points and the long-press flag whether this counts as a tap.
                    boolean withinThreshold = LauncherUtils.isWithinThreshold(touchX, currentX, touchY, currentY, longPressed);
                    if (withinThreshold) {
                        // With height 200 and unit 10, y from 50 to 150 opens alarms, 0 to 40 and
                        // 160 to 200 open the calendar, and taps at 40 to 50 or 150 to 160 open
                        // nothing; every band also needs x strictly between padding and width
                        // minus padding.
                        if (touchX > padding && touchX < (width - padding) && touchY > quarterHeight && touchY < (height - quarterHeight)) {
                            LauncherUtils.openAlarms(context);
                        } else if (touchX > padding && touchX < (width - padding) && touchY > 0 && touchY < quarterHeight - unit) {
                            LauncherUtils.openCalendarApp(context);
                        } else if (touchX > padding && touchX < (width - padding) && touchY > (height - quarterHeight + unit) && touchY < height) {
                            LauncherUtils.openCalendarApp(context);
                        }
                    }
                    break;
            }
        }
        return super.onTouch(v, event);
    }

    @Override
    public final void onReset() {
        // Reset only refreshes the strings; it does not restart the tick chain.
        scheduleTimeUpdate();
    }

    public final void scheduleTimeUpdate() {
        // Each call posts a new job 350 ms ahead on a new Handler tied to the calling thread's
        // Looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                // The calendar is set once so that hour, minute, second and am/pm all come from
                // the same instant; day, month, weekday and year are read separately through
                // LauncherUtils.
                calendar.setTimeInMillis(System.currentTimeMillis());
                // 24-hour mode uses "HH" and clears am/pm so nothing is drawn there; otherwise it
                // uses "hh" plus the "aa" marker, e.g. 21:05:09 becomes "09", "05", "09" and the
                // locale's PM text.
                if (DateFormat.is24HourFormat(context)) {
                    hourPattern = "HH";
                    amPmText = "";
                } else {
                    hourPattern = "hh";
                    amPmText = (String) DateFormat.format("aa", calendar);
                }
                hourText = (String) DateFormat.format(hourPattern, calendar);
                minuteText = (String) DateFormat.format("mm", calendar);
                secondText = (String) DateFormat.format("ss", calendar);
                dayText = LauncherUtils.formatCurrentDate("dd");
                monthText = LauncherUtils.formatCurrentDate("MMMM");
                weekdayText = LauncherUtils.formatCurrentDate("EEEE");
                yearText = LauncherUtils.getCurrentYear();
                invalidate();
            }
        }, 350L);
    }

    /**
     * Records whether the current gesture became a long press, for the ACTION_UP check in onTouch.
     */
    public final class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public final boolean onSingleTapUp(MotionEvent e) {
            longPressed = false;
            return super.onSingleTapUp(e);
        }

        @Override
        public final void onLongPress(MotionEvent e) {
            longPressed = true;
            super.onLongPress(e);
        }
    }
}
