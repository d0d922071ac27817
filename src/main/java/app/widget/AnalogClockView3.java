/*
 * Draws an analog clock with hour, minute and second hands centred a quarter of the way across a
 * rounded tile, with a digital time and a date line to its right, and opens the alarm or calendar
 * app on a tap. Colours come from a dark- or light-mode list indexed by the config's bgColor, and
 * onItemChanged picks them again. While attached, a handler-driven ticker invalidates the view and
 * reschedules itself, so each onDraw reads the current time through getSecondsInDegree and turns
 * it into hand angles. A preview instance built with isManual keeps fixed angles and texts and
 * sets up no gesture detector or update post.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.activity.e_2;
import androidx.activity.result.AppLocator;
import app.drawer.LauncherUtils;
import app.home.ViewUtils;
import com.alvaria.ioslauncher.LauncherAct;
import listeners.Refreshable;
import compat.UpdateRunnable;
import model.WidgetConfig;
import launcher.editor.EditableIconView;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import util.PaintUtils;

public final class AnalogClockView3 extends EditableIconView implements Refreshable {
    public String weekdayText = "";
    public String dayText = "";
    public final int hourTailLength;
    public int clockRadius;
    public final Paint handPaint;
    public String hourText = "";
    public String minuteText = "";
    public String monthText = "";
    public int colorIndex;
    /**
     * Scratch end-point coordinates that onDraw reuses for every hand segment, not only the hour
     * hand.
     */
    public float hourX, hourY;
    public float handStartX, handStartY;
    /**
     * faceCenterX always equals centerX, and the face circle is centred on (centerX, centerY).
     */
    public final int faceCenterX,
            centerX, centerY, unit;
    public float secondTailY;
    public static final int zero = 0;
    public double angleRadians, tickRadians;
    public DateFormat hourFormat, minuteFormat, secondFormat;
    public Calendar calendar;
    public float secondTailX;
    /**
     * Hand angles in degrees: index 0 is seconds, 1 is minutes and 2 is hours. getSecondsInDegree
     * fills and returns this same array.
     */
    public final float[] degrees = new float[3];
    public float[] handDegrees;
    public final int secondTailLength;
    public final int tailLength;
    public final int minuteTailLength;
    public Handler handler;
    public Runnable ticker;
    public float downX4;
    public float downY4;
    /**
     * Set by ClockTouchListener and passed to LauncherUtils.isWithinThreshold when a tap is
     * released.
     */
    public boolean longPressed;
    /**
     * Lets a ticker run that is already under way stop rescheduling itself once the view has left
     * the window.
     */
    public boolean detached = false;
    public final Context context;
    public String[] colors;
    public final RectF faceBounds;
    public final Path textPath;

    public AnalogClockView3(Context context, int itemWidth, int itemHeight, int id, WidgetConfig config, boolean isManual) {
        super(context, itemWidth, itemHeight, id, config);
        this.context = context;
        // Integer.parseInt throws NumberFormatException if bgColor is not a decimal integer, so
        // the view is never built with such a config.
        colorIndex = Integer.parseInt(config.bgColor);
        dragging = isManual;
        // All sizes scale from unit. With innerWidth 300 and innerHeight 300, unit is 10,
        // tailLength 25, hourTailLength 40 and minuteTailLength 22 (integer division of 90 by 4).
        unit = (int) (innerWidth / 30f);
        tailLength = (int) (2.5f * unit);
        hourTailLength = 4 * unit;
        minuteTailLength = 9 * unit / 4;
        int faceRadius = 2 * unit;
        clockRadius = zero;
        // A wide tile limits the radius by half its height, and otherwise by a quarter of its
        // width. With the 300 by 300 example that is 75 minus 20, so 55.
        if (innerHeight < innerWidth) {
            clockRadius = (int) ((innerHeight / 2f) - faceRadius);
        } else {
            clockRadius = (int) ((innerWidth / 4f) - faceRadius);
        }
        centerX = (int) (innerWidth / 4f);
        // Continuing the example, centerX is 75, centerY is 165 and secondTailLength is 55 / 6 =
        // 9.
        centerY = (int) (innerHeight * 0.550f);
        faceCenterX = centerX;
        secondTailLength = clockRadius / 6;
        handPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPath = new Path();
        calendar = Calendar.getInstance();
        faceBounds = new RectF();
        faceBounds.set(faceCenterX - clockRadius, centerY - clockRadius, faceCenterX + clockRadius, centerY + clockRadius);
        List<String[]> colorList = getPossibleColorList();
        // An index outside 0 to 4 falls back to the first colour pair rather than throwing.
        if (colorList != null && colorIndex >= 0 && colorIndex < colorList.size()) {
            colors = colorList.get(colorIndex);
        } else {
            colors = colorList.get(zero);
        }
        // Preview instances get fixed hand angles and texts. getSecondsInDegree leaves these
        // angles in place while the date formats are null.
        if (isManual) {
            degrees[0] = 120;
            degrees[1] = 60;
            degrees[2] = 305;
            hourText = "09";
            minuteText = "09";
            dayText = "15";
            weekdayText = "WED";
            monthText = "THU";
        } else {
            gestureDetector = new GestureDetector(context, new ClockTouchListener());
            // Defers the first UpdateRunnable run by 350 ms; onReset schedules the same post
            // again.
            new Handler().postDelayed(new UpdateRunnable(this, 1), 350);
        }
    }

    /**
     * Each entry is a {background, foreground} pair. onDraw uses index 0 for the tile and index 1
     * for the hands, ring and text. The list is rebuilt on each call from the current dark-mode
     * preference, so both lists have five entries and valid indices are 0 to 4.
     */
    public List<String[]> getPossibleColorList() {
        List<String[]> solidColors = new LinkedList();
        if (AppLocator.prefs().isDarkMode()) {
            solidColors.add(new String[]{"#363535", "#ffffff"});
            solidColors.add(new String[]{"#000000", "#525151"});
            solidColors.add(new String[]{"#6e1414", "#ff0000"});
            solidColors.add(new String[]{"#60146e", "#8d7391"});
            solidColors.add(new String[]{"#168c8c", "#80cfcf"});
        } else {
            solidColors.add(new String[]{"#ffffff", "#363535"});
            solidColors.add(new String[]{"#808080", "#ffffff"});
            solidColors.add(new String[]{"#fa9898", "#808080"});
            solidColors.add(new String[]{"#8d7391", "#60146e"});
            solidColors.add(new String[]{"#80cfcf", "#168c8c"});
        }
        return solidColors;
    }

    public float[] getSecondsInDegree() {
        // A fresh Calendar is taken on each call so that the formats see the time of this draw.
        calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        // If any format is null, the parse is skipped and the previous angles are returned
        // unchanged.
        if (hourFormat != null &&
                minuteFormat != null &&
                secondFormat != null) {
            int hourInt = Integer.parseInt(hourFormat.format(date));
            int minuteInt = Integer.parseInt(minuteFormat.format(date));
            int secondInt = Integer.parseInt(secondFormat.format(date));
            // Parsed seconds, minutes and hours of 10, 30 and 4 give 60, 180 + 1 = 181, and
            // 120 + 15 = 135.
            degrees[0] = 6 * secondInt;
            degrees[1] = (6 * (float) minuteInt) + (0.1f * secondInt);
            degrees[2] = (30 * (float) hourInt) + (0.5f * minuteInt);
        }
        return degrees;
    }

    @Override
    public void onItemChanged(WidgetConfig config) {
        colorIndex = Integer.parseInt(config.bgColor);
        List<String[]> colorList = getPossibleColorList();
        if (colorList != null && colorIndex >= 0 && colorIndex < colorList.size()) {
            colors = colorList.get(colorIndex);
        } else {
            colors = colorList.get(zero);
        }
    }

    @Override
    public void onAttachedToWindow() {
        // Cleared before scheduling so a view attached again restarts its tick chain.
        detached = false;
        super.onAttachedToWindow();
        handler = new Handler();
        ticker = new Runnable() {
            @Override
            public void run() {
                // Detaching removes the pending post and sets this flag, which stops the chain
                // here.
                if (detached) return;
                invalidate();
                long now = SystemClock.uptimeMillis();
                // The next run time comes from ViewUtils.computeOffset with the current uptime and
                // a 1000 ms step, and postAtTime interprets it on the uptimeMillis clock.
                long next = ViewUtils.computeOffset(now, 1000, 1000, now);
                handler.postAtTime(ticker, next);
            }
        };
        // The first run happens at once, which draws immediately and starts the chain.
        ticker.run();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
        // Removing the pending post together with the flag above keeps the ticker from redrawing a
        // detached view.
        handler.removeCallbacks(ticker);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The tile is painted over whatever setTextOnCanvas drew, while setRemoveIconOnCanvas runs
        // last so its output lies above the clock.
        setTextOnCanvas(canvas);
        iconPaint.setColor(Color.parseColor(colors[0]));
        iconRect.set(padding, padding, innerWidth, innerHeight);
        canvas.drawRoundRect(iconRect, cornerRadius, cornerRadius, iconPaint);
        handPaint.setColor(Color.parseColor(colors[1]));
        handPaint.setStyle(Paint.Style.STROKE);
        handPaint.setStrokeWidth(unit / 2f);
        // 3π/4
        tickRadians = 2.356194490192345;
        // The two points at 3π/4 and π/4 on the face radius anchor a bracket of three lines drawn
        // out to the right-hand side of the tile.
        secondTailX = (float) PaintUtils.polarX(tickRadians, clockRadius, centerX);
        secondTailY = (float) e_2.cosPoint(tickRadians, clockRadius, centerY);

        angleRadians = Math.PI / 4.0d;
        handStartX = (float) PaintUtils.polarX(angleRadians, clockRadius, centerX);
        handStartY = (float) e_2.cosPoint(angleRadians, clockRadius, centerY);

        canvas.drawLine(innerWidth - 1.25f * unit, handStartY, innerWidth - 1.25f * unit, secondTailY, handPaint);
        canvas.drawLine(secondTailX, secondTailY, innerWidth - unit, secondTailY, handPaint);
        canvas.drawLine(handStartX, handStartY, innerWidth - unit, handStartY, handPaint);

        canvas.drawArc(faceBounds, 0, 360, false, handPaint);
        // Quarter tick marks
        handPaint.setStrokeWidth(unit / 4f);
        canvas.drawLine(centerX - clockRadius, centerY, centerX - clockRadius + unit, centerY, handPaint);
        canvas.drawLine(centerX, centerY - clockRadius, centerX, centerY - clockRadius + unit, handPaint);
        canvas.drawLine(centerX + clockRadius, centerY, centerX + clockRadius - unit, centerY, handPaint);
        canvas.drawLine(centerX, centerY + clockRadius, centerX, centerY + clockRadius - unit, handPaint);

        handDegrees = getSecondsInDegree();
        // Angles become radians as 180° minus the hand angle. A hand at 0° maps to π and one at
        // 90° maps to π/2.
        angleRadians = (180 - handDegrees[2]) * Math.PI / 180;
        // With radius 0 the hand starts at the centre. Its far end uses a length of faceCenterX
        // minus 8.5 units.
        handStartX = (float) PaintUtils.polarX(angleRadians, 0.0, centerX);
        handStartY = (float) e_2.cosPoint(angleRadians, 0.0, centerY);
        hourX = (float) PaintUtils.polarX(angleRadians, faceCenterX - 8.5d * unit, centerX);
        hourY = (float) e_2.cosPoint(angleRadians, faceCenterX - 8.5d * unit, centerY);
        handPaint.setStrokeWidth(5f);
        handPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawLine(handStartX, handStartY, hourX, hourY, handPaint);
        angleRadians = (180 - handDegrees[2]) * Math.PI / 180;
        // This second stroke runs from the tail point at tailLength back to the centre: a radius
        // of zero leaves hourX and hourY at (centerX, centerY).
        handStartX = (float) PaintUtils.polarX(angleRadians, tailLength, centerX);
        handStartY = (float) e_2.cosPoint(angleRadians, tailLength, centerY);
        hourX = (float) ((double) centerX - (zero * Math.sin(angleRadians)));
        hourY = (float) ((double) centerY - (zero * Math.cos(angleRadians)));
        canvas.drawLine(handStartX, handStartY, hourX, hourY, handPaint);

        // The minute hand repeats the hour-hand steps with handDegrees[1] and uses hourTailLength
        // for its tail stroke.
        angleRadians = (180 - handDegrees[1]) * Math.PI / 180;
        handStartX = (float) PaintUtils.polarX(angleRadians, 0.0, centerX);
        handStartY = (float) e_2.cosPoint(angleRadians, 0.0, centerY);
        hourX = (float) PaintUtils.polarX(angleRadians, faceCenterX - 8.5 * unit, centerX);
        hourY = (float) e_2.cosPoint(angleRadians, faceCenterX - 8.5f * unit, centerY);
        canvas.drawLine(handStartX, handStartY, hourX, hourY, handPaint);
        angleRadians = (180 - handDegrees[1]) * Math.PI / 180;
        handStartX = (float) PaintUtils.polarX(angleRadians, hourTailLength, centerX);
        handStartY = (float) e_2.cosPoint(angleRadians, hourTailLength, centerY);
        hourX = (float) ((double) centerX - (zero * Math.sin(angleRadians)));
        hourY = (float) ((double) centerY - (zero * Math.cos(angleRadians)));
        canvas.drawLine(handStartX, handStartY, hourX, hourY, handPaint);

        handPaint.setStrokeWidth(4f);
        handPaint.setStyle(Paint.Style.FILL);

        handPaint.setColor(Color.parseColor(colors[1]));
        // The second hand runs from minuteTailLength out to innerWidth / 4 minus 3.5 units.
        angleRadians = (180 - handDegrees[0]) * Math.PI / 180;
        handStartX = (float) PaintUtils.polarX(angleRadians, minuteTailLength, centerX);
        handStartY = (float) e_2.cosPoint(angleRadians, minuteTailLength, centerY);
        hourX = (float) PaintUtils.polarX(angleRadians, (innerWidth / 4f) - (3.5f * unit), centerX);
        hourY = (float) e_2.cosPoint(angleRadians, (innerWidth / 4f) - (3.5f * unit), centerY);
        canvas.drawLine(handStartX, handStartY, hourX, hourY, handPaint);
        angleRadians = (180 - handDegrees[0]) * Math.PI / 180;
        handStartX = (float) PaintUtils.polarX(angleRadians, minuteTailLength, centerX);
        handStartY = (float) e_2.cosPoint(angleRadians, minuteTailLength, centerY);
        // x = cx − r·sin(180° − d) = cx − r·sin d and y = cy + r·cos d put this point r =
        // secondTailLength behind the centre, opposite the tip.
        hourX = (float) ((double) centerX - (secondTailLength * Math.sin(angleRadians)));
        hourY = (float) ((double) centerY - (secondTailLength * Math.cos(angleRadians)));
        canvas.drawLine(handStartX, handStartY, hourX, hourY, handPaint);
        handPaint.setStyle(Paint.Style.FILL);
        handPaint.setTextAlign(Paint.Align.CENTER);
        handPaint.setTextSize(tailLength);
        handPaint.setColor(Color.parseColor(colors[1]));
        handPaint.setTextSize(innerWidth / 8f);
        textPath.reset();
        // The horizontal path at centerY starts at innerWidth / 2 minus 1.5 units. Centre
        // alignment places the time at the path's midpoint, half a unit below the line.
        textPath.moveTo(((innerWidth / 2f) - (3 * unit / 2f)), centerY);
        textPath.lineTo(innerWidth - (3 * unit / 2f), centerY);
        canvas.drawTextOnPath(hourText + ":" + minuteText, textPath, 0, unit / 2f, handPaint);
        handPaint.setTextSize(3 * unit / 2f);
        // The date line shares the path and sits 2 units below it in a smaller size.
        canvas.drawTextOnPath(dayText + " " + monthText + ", " + weekdayText, textPath, 0, 2 * unit, handPaint);
        setRemoveIconOnCanvas(canvas);
    }

    @Override
    public void onReset() {
        new Handler().postDelayed(new UpdateRunnable(this, 1), 350);
    }

    @Override
    public boolean onTouch(View view, android.view.MotionEvent event) {
        // Taps are handled only outside edit mode and when the view is not being dragged. This
        // also keeps preview instances, which have no gesture detector, from reaching it.
        if (!LauncherAct.instance.getItemOption().getInEditMode() && !dragging) {
            // The detector sees the event before ACTION_UP is checked, so longPressed already
            // reflects this gesture.
            gestureDetector.onTouchEvent(event);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX4 = event.getX();
                    downY4 = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    float currentX4 = event.getX();
                    float currentY4 = event.getY();
                    if (LauncherUtils.isWithinThreshold(downX4, currentX4, downY4, currentY4, longPressed)) {
                        // The checks run in order. The top band right of 25% opens alarms, the
                        // full-height left quarter opens alarms, and the bottom-right quarter
                        // opens the calendar. With width 400 and height 200, a tap at (300, 150)
                        // opens the calendar, while one at (150, 150) matches no branch.
                        if (downX4 > (width * 25 / 100f) && downX4 < width && downY4 > 0 && downY4 < height / 2f) {
                            LauncherUtils.openAlarms(context);
                        } else if (downX4 > 0 && downX4 < (width * 25) / 100 && downY4 > 0 && downY4 < height) {
                            LauncherUtils.openAlarms(context);
                        } else if (downX4 > (width / 2) && downX4 < width && downY4 > (height / 2f) && downY4 < height) {
                            LauncherUtils.openCalendarApp(context);
                        }
                    }
                    break;
            }
        }
        return super.onTouch(view, event);
    }

    /**
     * Records whether the current gesture became a long press or ended as a single tap.
     */
    public final class ClockTouchListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public void onLongPress(MotionEvent e) {
            longPressed = true;
            super.onLongPress(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            longPressed = false;
            return super.onSingleTapUp(e);
        }
    }
}
