/*
 * Draws an analog clock widget: a filled round face, hour and minute hands, a dot near the bottom,
 * and a date and weekday line bent along an arc over the top. Colors come from a five-entry pair
 * list that depends on dark mode and is indexed by the config's bgColor, with the first pair used
 * when the index is out of range. Once attached, a Handler tick that reposts itself invalidates
 * the view, and each onDraw reads the current time into the shared degrees array through
 * getSecondsInDegree. Outside edit mode, a tap in a top band opens the calendar and a tap lower
 * down opens alarms.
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

import com.alvaria.ioslauncher.LauncherAct;

import app.drawer.LauncherUtils;
import app.home.ViewUtils;
import listeners.Refreshable;
import launcher.editor.EditableIconView;
import model.WidgetConfig;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import util.PaintUtils;

public final class AnalogClockView12 extends EditableIconView implements Refreshable {
    public final Context context;
    /**
     * Set true by onLongPress and false by onSingleTapUp, then passed to the tap threshold check
     * when the finger lifts.
     */
    public boolean longPressed;
    public Handler handler;
    public Runnable tickRunnable;

    public DateFormat hourFormat;
    public DateFormat minuteFormat;
    public DateFormat secondFormat;
    public Date currentDate;
    public final Paint handPaint;
    public RectF textBounds;
    public final Path arcPath;
    public float touchY;
    public float touchX;
    public int colorIndex;
    public float handEndX;
    public float handEndY;
    /**
     * Index 0 colors the face; index 1 colors the hands, the dot and the date text.
     */
    public String[] colorPair;
    public int hourValue;
    public int minuteValue;
    public double handAngle;
    /**
     * After each getSecondsInDegree call this is the same array object as degrees: [0] seconds,
     * [1] minute hand, [2] hour hand, all in degrees.
     */
    public float[] secondsDegrees;
    /**
     * One fortieth of the width; hand lengths, dot size, text size and touch bands are all
     * multiples of it. For example, a width of 400 gives 10.
     */
    public final int unitSize;
    public String weekdayText = "";
    public String dateText = "";
    public final int radius;
    public final float[] degrees = new float[3];
    public boolean detached = false;

    public AnalogClockView12(Context context, int x, int y, int size, WidgetConfig widgetConfig, boolean preview) {
        super(context, x, y, size, widgetConfig);
        this.context = context;
        // In preview the view counts as dragging, which keeps onTouch away from the gesture
        // detector, since that detector is created only in the non-preview branch.
        dragging = preview;

        // bgColor holds a list index, not a color, and Integer.parseInt throws
        // NumberFormatException if it isn't numeric.
        colorIndex = Integer.parseInt(widgetConfig.bgColor);
        unitSize = width / 40;
        radius = width / 2;

        handPaint = new Paint(1);
        arcPath = new Path();
        textBounds = new RectF();

        Calendar.getInstance();

        List<String[]> colors = getPossibleColorList();
        // Any index outside 0..4 falls back to the first pair, so a stored index can't make get go
        // out of bounds.
        if (colors == null || colorIndex < 0 || colorIndex >= colors.size())
            colorPair = colors.get(0);
        else
            colorPair = colors.get(colorIndex);

        // Preview shows a fixed face without reading the clock; these values put the minute hand
        // at 60 degrees and the hour hand at 305.
        if (preview) {
            dateText = "08";
            weekdayText = "MON";
            degrees[0] = 120.0F;
            degrees[1] = 60.0F;
            degrees[2] = 305.0F;
        } else {
            gestureDetector = new GestureDetector(context, new TouchGestureListener());
            // DateRefresher runs once, 350 ms after construction, and again each time onReset
            // posts it.
            new Handler().postDelayed(new DateRefresher(this), 350L);
        }
    }

    /**
     * Builds a new list on every call, and dark mode swaps the two colors of each light pair. For
     * example, a white face with black hands becomes a black face with white hands.
     */
    public List<String[]> getPossibleColorList() {
        List<String[]> colors = new LinkedList<>();
        if (androidx.activity.result.AppLocator.prefs().isDarkMode()) {
            colors.add(new String[] {"#000000", "#ffffff"});
            colors.add(new String[] {"#494949", "#808080"});
            colors.add(new String[] {"#991f00", "#ff3300"});
            colors.add(new String[] {"#002966", "#66a3ff"});
            colors.add(new String[] {"#057550", "#45c482"});
        } else {
            colors.add(new String[] {"#ffffff", "#000000"});
            colors.add(new String[] {"#808080", "#494949"});
            colors.add(new String[] {"#ff3300", "#991f00"});
            colors.add(new String[] {"#66a3ff", "#002966"});
            colors.add(new String[] {"#45c482", "#057550"});
        }
        return colors;
    }

    /**
     * Refills the shared degrees array from the current time only when all three formats are set;
     * otherwise it returns the earlier values, which are the preview angles or zeros.
     */
    public float[] getSecondsInDegree() {
        currentDate = Calendar.getInstance().getTime();
        if (hourFormat != null && minuteFormat != null && secondFormat != null) {
            hourValue = Integer.parseInt(hourFormat.format(currentDate));
            minuteValue = Integer.parseInt(minuteFormat.format(currentDate));
            int secondValue = Integer.parseInt(secondFormat.format(currentDate));
            // Each second adds 6 degrees to the second position and 0.1 degree to the minute hand,
            // and each minute adds 0.5 degree to the hour hand. For example, 10:20:30 gives 180,
            // 123 and 310.
            degrees[0] = secondValue * 6;
            degrees[1] = secondValue * 0.1F + minuteValue * 6;
            degrees[2] = minuteValue * 0.5F + hourValue * 30;
        }
        return degrees;
    }

    @Override
    public void onItemChanged(WidgetConfig widgetConfig) {
        // Swaps colorPair using the same fallback as the constructor but doesn't invalidate, so
        // the new colors appear on the next draw.
        colorIndex = Integer.parseInt(widgetConfig.bgColor);
        List<String[]> colors = getPossibleColorList();
        if (colors == null || colorIndex < 0 || colorIndex >= colors.size())
            colorPair = colors.get(0);
        else
            colorPair = colors.get(colorIndex);
    }

    @Override
    public void onAttachedToWindow() {
        detached = false;
        super.onAttachedToWindow();
        // A new handler and runnable are made on each attach, and onDetachedFromWindow removes
        // pending posts of that runnable.
        handler = new Handler();
        tickRunnable = new Runnable() {
            public void run() {
                // Ends the self-posting loop after detach. A tick already queued is removed on
                // detach.
                if (detached) {
                    return;
                }
                invalidate();
                long millis = SystemClock.uptimeMillis();
                // postAtTime expects an uptimeMillis timestamp, so the value from computeOffset is
                // used as an absolute time, not a delay.
                long delay = ViewUtils.computeOffset(millis, 1000L, 1000L, millis);
                handler.postAtTime(tickRunnable, delay);
            }
        };
        // Runs the first tick directly, which invalidates at once and schedules the next tick.
        tickRunnable.run();
    }

    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Setting the flag as well as removing callbacks stops a run that is already executing
        // from posting again.
        detached = true;
        handler.removeCallbacks(tickRunnable);
    }

    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setTextOnCanvas(canvas);
        backgroundPaint.setColor(Color.TRANSPARENT);
        iconRect.set(padding, padding, innerWidth, innerHeight);
        canvas.drawRoundRect(iconRect, cornerRadius, cornerRadius, backgroundPaint);
        // The time is read on every draw, so the hands follow whatever invalidates the view,
        // including the attach tick.
        secondsDegrees = getSecondsInDegree();

        // Draw background circle
        handPaint.setStyle(Paint.Style.FILL);
        handPaint.setColor(Color.parseColor(colorPair[0]));
        canvas.drawCircle(width / 2.0F, height / 2.0F, width / 2.0F - padding, handPaint);

        // Draw hour hand
        handAngle = (180.0F - secondsDegrees[2]) * Math.PI / 180.0;
        handEndX = (float)PaintUtils.polarX(handAngle, unitSize * 8, radius);
        handEndY = (float)androidx.activity.e_2.cosPoint(handAngle, unitSize * 8, radius);
        handPaint.setStrokeCap(Paint.Cap.ROUND);
        handPaint.setColor(Color.parseColor(colorPair[1]));
        // The round cap and the width of 24 carry over to the minute hand, which reuses this
        // paint.
        handPaint.setStrokeWidth(24.0F);
        canvas.drawLine(radius, radius, handEndX, handEndY, handPaint);

        // Draw minute hand
        handAngle = (180.0F - secondsDegrees[1]) * Math.PI / 180.0;
        handEndX = (float)PaintUtils.polarX(handAngle, unitSize * 11, radius);
        handEndY = (float)androidx.activity.e_2.cosPoint(handAngle, unitSize * 11, radius);
        canvas.drawLine(radius, radius, handEndX, handEndY, handPaint);

        // Draw dot near the bottom edge
        canvas.drawCircle(width / 2.0F, height - unitSize * 3 / 2.0F - padding, unitSize, handPaint);

        // Draw date text
        handPaint.setStyle(Paint.Style.FILL);
        handPaint.setTextAlign(Paint.Align.CENTER);
        handPaint.setTextSize(unitSize * 4);

        // The text path is the face inset on each side by five units plus half the padding.
        int m = unitSize * 5;
        textBounds.set(m + padding / 2.0F, m + padding / 2.0F, width - m - padding / 2.0F, height - m - padding / 2.0F);
        arcPath.reset();
        // Arc angles run clockwise from the positive x axis, so 235 to 305 degrees spans the top,
        // centered on 270. With CENTER alignment the text is centered on the arc's midpoint.
        arcPath.addArc(textBounds, 235.0F, 70.0F);
        canvas.drawTextOnPath(dateText + " " + weekdayText, arcPath, 0.0F, 0.0F, handPaint);

        setRemoveIconOnCanvas(canvas);
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Taps act only outside edit mode and while dragging is false; dragging is true in
        // preview.
        if (!LauncherAct.instance.getItemOption().getInEditMode() && !dragging) {
            gestureDetector.onTouchEvent(motionEvent);
            switch (motionEvent.getAction()) {
                default:
                    break;
                case 0: // Down
                    touchX = motionEvent.getX();
                    touchY = motionEvent.getY();
                    break;
                case 1: // Up
                    float x = motionEvent.getX();
                    float y2 = motionEvent.getY();
                    // Zones are judged by the down point, not the up point, and the threshold
                    // check also receives longPressed.
                    if (LauncherUtils.isWithinThreshold(touchX, x, touchY, y2, longPressed)) {
                        // Top band: x more than ten units from either side and y in the top sixth
                        // opens the calendar. For a 400 by 400 view, that means x in 100..300 and
                        // y below 66.7.
                        if (touchX > unitSize * 10 && touchX < width - unitSize * 10 &&
                                touchY > 0.0F && touchY < height / 6.0F) {
                            LauncherUtils.openCalendarApp(context);
                        } else if (touchX > 0.0F && touchX < width &&
                                touchY > height / 6.0F && touchY < height) {
                            LauncherUtils.openAlarms(context);
                        }
                    }
                    break;
            }
        }
        return super.onTouch(view, motionEvent);
    }

    @Override
    public void onReset() {
        // Posts DateRefresher again after 350 ms, the same way the non-preview constructor does.
        new Handler().postDelayed(new DateRefresher(this), 350L);
    }

    public final class TouchGestureListener extends GestureDetector.SimpleOnGestureListener {
        public void onLongPress(MotionEvent motionEvent) {
            longPressed = true;
            super.onLongPress(motionEvent);
        }

        public boolean onSingleTapUp(MotionEvent motionEvent) {
            longPressed = false;
            return super.onSingleTapUp(motionEvent);
        }
    }
}
