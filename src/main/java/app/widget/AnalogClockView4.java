/*
 * Draws an analog clock widget for the launcher: a rounded card, twelve tick marks, hour numbers
 * with 12 and 6 redrawn along arcs, three hands and a centre cap. Colours come from a palette
 * chosen by the integer stored in the widget config's bgColor, taken from a dark set or a light
 * set. Each onDraw recomputes the hand angles from the current time, but only once hourFormat,
 * minuteFormat and secondFormat are all non-null; until then the previous angles stay. While the
 * view is attached, a Handler ticker keeps reposting itself to invalidate the view, and a click
 * opens alarms when the launcher is not in edit mode.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextPaint;
import android.view.View;

import androidx.activity.e_2;
import androidx.activity.result.AppLocator;

import app.drawer.LauncherUtils;
import app.home.ViewUtils;
import com.alvaria.ioslauncher.LauncherAct;
import model.WidgetConfig;
import launcher.editor.EditableIconView;
import listeners.Refreshable;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import util.PaintUtils;

public final class AnalogClockView4 extends EditableIconView implements Refreshable, View.OnClickListener {

    public final Paint paint;

    public final RectF bounds;
    public int center;

    public final Path path;
    public Date date;

    /**
     * Scratch radius, reassigned several times in onDraw: 0.4, then 0.3, then 0.36 of innerWidth.
     */
    public int arcRadius;

    public final int[] hourNumbers = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};

    public int hours;

    public int minutes;

    public int seconds;

    public final Rect textBounds;

    public final TextPaint textPaint;
    public int unit;

    public Handler handler;
    public Runnable ticker;
    /**
     * Scratch angle in radians, shared by the number loop and the hand drawing.
     */
    public double angle;
    public final Context appContext;

    /**
     * Hand angles in degrees: [0] from seconds, [1] from minutes, [2] from hours.
     * getSecondsInDegree fills this array in place and returns it, so handAngles refers to the
     * same array.
     */
    public final float[] degrees;

    public int colorIndex;

    public float[] handAngles;

    /**
     * Also reused as the tail point of each hand, not only as a text position.
     */
    public float textX;

    public float textY;

    public String[] palette;

    public float handTipX;

    public float handTipY;

    public int numberRadius;

    public int tailLength;

    public int secondHandLength;

    public int minuteHandLength;

    /**
     * Set on detach so that a ticker run already in progress does not repost itself.
     */
    public boolean stopped = false;

    /**
     * These three start null. Nothing in this class assigns them, and hand angles stay frozen
     * until all three are set.
     */
    public DateFormat hourFormat;

    public DateFormat minuteFormat;

    public DateFormat secondFormat;

    public AnalogClockView4(Context context, int width, int height, int textSize, WidgetConfig itemConfig, boolean isPreview) {
        super(context, width, height, textSize, itemConfig);
        this.degrees = new float[3];
        this.appContext = context;
        // Integer.parseInt throws NumberFormatException if bgColor is not a decimal integer.
        this.colorIndex = Integer.parseInt(itemConfig.bgColor);
        // Most sizes are multiples of unit. For example, a width of 200 gives unit 5, center 100,
        // tailLength 10 and secondHandLength 45.
        this.unit = this.width / 40;
        this.center = this.width / 2;
        this.numberRadius = (int) (this.innerWidth * 0.34f);
        this.tailLength = this.unit * 2;
        this.secondHandLength = this.unit * 9;
        this.minuteHandLength = (int) (this.innerWidth * 0.33f);
        List<String[]> possibleColorList = getPossibleColorList();
        // Any index outside the list falls back to palette 0.
        if (possibleColorList != null && this.colorIndex >= 0 && this.colorIndex < possibleColorList.size()) {
            this.palette = possibleColorList.get(this.colorIndex);
        } else {
            this.palette = possibleColorList.get(0);
        }
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        this.paint = new Paint(1);
        this.path = new Path();
        this.bounds = new RectF();
        this.textBounds = new Rect();
        this.textPaint = new TextPaint(1);
        this.textPaint.setTextSize(this.unit * 3);
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setColor(Color.parseColor(this.palette[2]));
        // Measured once, from String.valueOf(seconds), which is "0" here because seconds is still
        // unset. textBounds therefore holds the size of one digit, and every hour label is centred
        // with it, including 10, 11 and 12.
        this.textPaint.getTextBounds(String.valueOf(this.seconds), 0, String.valueOf(this.seconds).length(), this.textBounds);
        // A preview returns before the click listener and the delayed redraw are set up, so it
        // stays static and ignores taps.
        if (isPreview) {
            // Fixed hand positions for the preview
            this.degrees[0] = 120.0f;
            this.degrees[1] = 60.0f;
            this.degrees[2] = 305.0f;
            return;
        }
        setOnClickListener(this);
        // This is a single delayed redraw through ClockRedrawer; the repeating ticker starts
        // separately in onAttachedToWindow.
        new Handler().postDelayed(new ClockRedrawer(this), 350L);
    }

    /**
     * Each palette has four colours: [1] background, [2] labels, ticks and two hands, [3] the last
     * hand. Which set is built depends on AppLocator.prefs().isDarkMode().
     */
    public List<String[]> getPossibleColorList() {
        LinkedList<String[]> linkedList = new LinkedList<>();
        if (AppLocator.prefs().isDarkMode()) {
            linkedList.add(new String[]{"#000000", "#000000", "#ffffff", "#ff3300"});
            linkedList.add(new String[]{"#808080", "#494949", "#1a1a1a", "#ff3300"});
            linkedList.add(new String[]{"#f7a7a1", "#d10d02", "#460a06", "#ff3300"});
            linkedList.add(new String[]{"#a2f2c0", "#0c632c", "#858483", "#ff3300"});
            linkedList.add(new String[]{"#ff3300", "#4a1508", "#ffffff", "#ff3300"});
        } else {
            linkedList.add(new String[]{"#ffffff", "#ffffff", "#000000", "#ff3300"});
            linkedList.add(new String[]{"#808080", "#6b6b6b", "#1a1a1a", "#ff3300"});
            linkedList.add(new String[]{"#f7a7a1", "#f7645c", "#460a06", "#ff3300"});
            linkedList.add(new String[]{"#a2f2c0", "#338f55", "#0a4320", "#ff3300"});
            linkedList.add(new String[]{"#ff3300", "#991f00", "#330a00", "#ff3300"});
        }
        return linkedList;
    }

    /**
     * Reads the current time on every call. Without all three formats, the last values of degrees
     * come back unchanged: zeros, or the preview angles.
     */
    public float[] getSecondsInDegree() {
        this.date = Calendar.getInstance().getTime();
        DateFormat dateFormat = this.hourFormat;
        if (dateFormat != null && this.minuteFormat != null && this.secondFormat != null) {
            this.hours = Integer.parseInt(dateFormat.format(this.date));
            this.minutes = Integer.parseInt(this.minuteFormat.format(this.date));
            this.seconds = Integer.parseInt(this.secondFormat.format(this.date));
            // Seconds, minutes and hours of 2, 3 and 0 give 12, 18.2 and 1.5.
            this.degrees[0] = this.seconds * 6;
            this.degrees[1] = (this.minutes * 6) + (this.seconds * 0.1f);
            this.degrees[2] = (this.hours * 30) + (this.minutes * 0.5f);
        }
        return this.degrees;
    }

    @Override
    public final void onItemChanged(WidgetConfig widgetConfigItem) {
        // There is no invalidate here, so the new colours appear on the next draw.
        this.colorIndex = Integer.parseInt(widgetConfigItem.bgColor);
        List<String[]> possibleColorList = getPossibleColorList();
        if (possibleColorList != null && this.colorIndex >= 0 && this.colorIndex < possibleColorList.size()) {
            this.palette = possibleColorList.get(this.colorIndex);
        } else {
            this.palette = possibleColorList.get(0);
        }
        this.textPaint.setColor(Color.parseColor(this.palette[2]));
    }

    @Override
    public final void onAttachedToWindow() {
        // Cleared before the ticker is built, so a view that is re-attached after a detach ticks
        // again. Each attach creates a new Handler and a new Runnable.
        this.stopped = false;
        super.onAttachedToWindow();
        this.handler = new Handler();
        this.ticker = new Runnable() {

            @Override
            public void run() {
                if (AnalogClockView4.this.stopped) {
                    return;
                }
                // Redraw and schedule the next tick
                AnalogClockView4.this.invalidate();
                long uptimeMillis = SystemClock.uptimeMillis();
                // Reposts itself at the uptime that ViewUtils.computeOffset returns for the
                // current uptime and the two 1000 ms arguments.
                AnalogClockView4.this.handler.postAtTime(AnalogClockView4.this.ticker, ViewUtils.computeOffset(uptimeMillis, 1000L, 1000L, uptimeMillis));
            }
        };
        // The first run happens at once: it draws and schedules the next tick.
        this.ticker.run();
    }

    @Override
    public final void onClick(View view) {
        // Taps made while the launcher is in edit mode are ignored here.
        if (!LauncherAct.instance.getItemOption().getInEditMode()) {
            LauncherUtils.openAlarms(this.appContext);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The pending tick is removed, and this flag stops any tick already running from rescheduling.
        this.stopped = true;
        this.handler.removeCallbacks(this.ticker);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setTextOnCanvas(canvas);
        // palette[1] is the card colour. It is reused later to mask the 12 and 6 labels and to
        // fill the centre cap.
        this.iconPaint.setColor(Color.parseColor(this.palette[1]));
        this.iconRect.set(this.padding, this.padding, this.innerWidth, this.innerHeight);
        canvas.drawRoundRect(this.iconRect, this.cornerRadius, this.cornerRadius, this.iconPaint);
        setRemoveIconOnCanvas(canvas);
        this.handAngles = getSecondsInDegree();
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(0);
        canvas.drawCircle(this.center, this.center, this.center - this.padding, this.paint);
        this.arcRadius = (int) (this.innerWidth * 0.4f);
        this.bounds.set(this.center - this.arcRadius, this.center - this.arcRadius, this.center + this.arcRadius, this.center + this.arcRadius);
        this.paint.setColor(Color.parseColor(this.palette[2]));
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(this.unit);
        // Each 30 degrees, a 1-degree arc drawn with a stroke of one unit makes a short tick,
        // giving twelve ticks at 0, 30, …, 330.
        for (int degree = 0; degree < 360; degree += 30) {
            canvas.drawArc(this.bounds, degree, 1.0f, false, this.paint);
        }
        for (int hour : this.hourNumbers) {
            // Each hour adds π/6, offset by 3. Hour 3 lands at angle 0, where cos is 1, so it sits
            // right of centre. Hour 12 lands at 3π/2, where sin is -1, so it sits above centre
            // because canvas y grows downward.
            this.angle = (hour - 3) * 0.5235987755982988d;
            // Subtracting half the text width and adding half its height centres the glyph on the
            // computed point.
            this.textX = (int) ((this.center + (this.numberRadius * Math.cos(this.angle))) - (this.textBounds.width() / 2));
            this.textY = (int) (this.center + (this.numberRadius * Math.sin(this.angle)) + (this.textBounds.height() / 2));
            canvas.drawText(String.valueOf(hour), this.textX, this.textY, this.textPaint);
        }
        this.arcRadius = (int) (this.innerWidth * 0.3f);
        this.paint.setColor(Color.parseColor(this.palette[1]));
        this.paint.setStrokeWidth(this.unit * 3);
        // Two bars in the card colour, from one unit left to four units right of centre, cover the
        // 12 and 6 that the loop just drew at these y positions.
        canvas.drawLine(this.center - this.unit, this.center - this.numberRadius, this.center + (this.unit * 4), this.center - this.numberRadius, this.paint);
        canvas.drawLine(this.center - this.unit, this.center + this.numberRadius, this.center + (this.unit * 4), this.center + this.numberRadius, this.paint);
        this.bounds.set(this.center - this.arcRadius, this.center - this.arcRadius, this.center + this.arcRadius, this.center + this.arcRadius);
        this.path.reset();
        // The arc starts at 263 degrees and sweeps 20 degrees across the top (270), so "12" reads
        // left to right on a radius of 0.3 innerWidth.
        this.path.addArc(this.bounds, 263.0f, 20.0f);
        canvas.drawTextOnPath("12", this.path, 0.0f, 0.0f, this.textPaint);
        this.arcRadius = (int) (this.innerWidth * 0.36f);
        this.bounds.set(this.center - this.arcRadius, this.center - this.arcRadius, this.center + this.arcRadius, this.center + this.arcRadius);
        this.path.reset();
        // The negative sweep runs from 95 to 75 degrees under the bottom (90), keeping "6" upright
        // and reading left to right.
        this.path.addArc(this.bounds, 95.0f, -20.0f);
        canvas.drawTextOnPath("6", this.path, 0.0f, 0.0f, this.textPaint);
        this.paint.setColor(Color.parseColor(this.palette[2]));
        // The hour angle is converted to radians as 180 minus degrees. For example, 0 gives π and
        // 90 gives π/2. The result goes to the two helpers together with a length and center.
        this.angle = (3.141592653589793d * (180.0f - this.handAngles[2])) / 180.0d;
        // The hand for handAngles[2] uses secondHandLength, which is 9 units.
        this.handTipX = (float) PaintUtils.polarX(this.angle, this.secondHandLength, this.center);
        this.handTipY = (float) e_2.cosPoint(this.angle, this.secondHandLength, this.center);
        this.textX = (float) PaintUtils.polarX(this.angle, this.tailLength, this.center);
        this.textY = (float) e_2.cosPoint(this.angle, this.tailLength, this.center);
        // Each of the first two hands is a thick segment from the tail point to the tip, plus a
        // thin 3 px line from the centre to the same tip.
        this.paint.setStrokeWidth(this.unit * 1.25f);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawLine(this.textX, this.textY, this.handTipX, this.handTipY, this.paint);
        this.paint.setStrokeWidth(3.0f);
        canvas.drawLine(this.center, this.center, this.handTipX, this.handTipY, this.paint);
        this.angle = (3.141592653589793d * (180.0f - this.handAngles[1])) / 180.0d;
        this.handTipX = (float) PaintUtils.polarX(this.angle, this.minuteHandLength, this.center);
        this.handTipY = (float) e_2.cosPoint(this.angle, this.minuteHandLength, this.center);
        this.textX = (float) PaintUtils.polarX(this.angle, this.tailLength, this.center);
        this.textY = (float) e_2.cosPoint(this.angle, this.tailLength, this.center);
        this.paint.setStrokeWidth(this.unit * 1.25f);
        canvas.drawLine(this.textX, this.textY, this.handTipX, this.handTipY, this.paint);
        this.paint.setStrokeWidth(3.0f);
        canvas.drawLine(this.center, this.center, this.handTipX, this.handTipY, this.paint);
        // The handAngles[0] hand is a single 4 px line in palette[3], with length
        // minuteHandLength.
        this.angle = (3.141592653589793d * (180.0f - this.handAngles[0])) / 180.0d;
        this.handTipX = (float) PaintUtils.polarX(this.angle, this.minuteHandLength, this.center);
        this.handTipY = (float) e_2.cosPoint(this.angle, this.minuteHandLength, this.center);
        this.paint.setColor(Color.parseColor(this.palette[3]));
        this.paint.setStrokeWidth(4.0f);
        canvas.drawLine(this.center, this.center, this.handTipX, this.handTipY, this.paint);
        // Resetting the cap to BUTT keeps the next frame's 1-degree tick arcs and the masking bars
        // from getting round ends.
        this.paint.setStrokeCap(Paint.Cap.BUTT);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(Color.parseColor(this.palette[1]));
        // The cap is filled in the card colour, then outlined in palette[2] with a stroke of half
        // a unit.
        canvas.drawCircle(this.center, this.center, this.unit * 0.75f, this.paint);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setColor(Color.parseColor(this.palette[2]));
        this.paint.setStrokeWidth(this.unit / 2.0f);
        canvas.drawCircle(this.center, this.center, this.unit * 0.75f, this.paint);
    }

    @Override
    public final void onReset() {
        // A single redraw after 350 ms via ClockRedrawer, which invalidates and then queues a
        // FormatInitializer.
        new Handler().postDelayed(new ClockRedrawer(this), 350L);
    }
}
