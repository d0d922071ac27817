/*
 * Draws an analog clock face inside an editable launcher icon tile and keeps it ticking. The
 * constructor picks one of five four-colour schemes from the bgColor index and the dark-mode
 * setting, and sizes every element from width/40. It then either freezes the hands for a preview
 * or posts a RedrawLoop. While the view is attached, a Handler runnable invalidates it and
 * reschedules itself through ViewUtils.computeOffset. Each onDraw gets the hand angles from
 * getSecondsInDegree, which recomputes them only once all three DateFormat fields are set, as
 * DateFormatInitTask does. It then paints the face, ticks, numerals, hands and hub, in that order.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextPaint;
import android.view.View;

import com.alvaria.ioslauncher.LauncherAct;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import androidx.activity.result.AppLocator;
import app.drawer.LauncherUtils;
import app.home.ViewUtils;
import model.WidgetConfig;
import launcher.editor.EditableIconView;
import listeners.Refreshable;
import util.PaintUtils;
import androidx.activity.e_2;

public final class AnalogClockView extends EditableIconView implements Refreshable, View.OnClickListener {
    public final Context context;
    /**
     * One fortieth of the tile width in integer pixels; strokes, offsets and text sizes below
     * scale from it.
     */
    public final int unitSize;

    /**
     * Index into getPossibleColorList, parsed from WidgetConfig.bgColor; values outside 0..4 fall
     * back to scheme 0.
     */
    public int colorIndex;
    /**
     * Four hex colours: [0] tile, hour marks, numerals, hour and minute hands and hub; [1] dial
     * disc; [2] minute ticks; [3] second hand and inner hub ring.
     */
    public String[] colorScheme;

    public final Paint paint;
    public final Path clockPath;
    public final CornerPathEffect cornerEffect;
    public final RectF ringRect;
    public final TextPaint numeralPaint;
    public float tipX;
    public float tipY;
    public float anchorY;
    public float anchorX;
    public double angleRadians;
    public float[] handDegrees;
    /**
     * Shared result of getSecondsInDegree: [0] second, [1] minute and [2] hour angle in degrees.
     */
    public final float[] handDegreesBuffer;

    public final int[] clockNumerals;
    public final Rect numeralBounds;
    public final int tickStrokeWidth;
    public final int hourHandLength;
    public final int minuteHandLength;
    public final int numeralRadius;
    public final int tailLength;
    public final int center;
    /**
     * unitSize * 10, used both as the CornerPathEffect radius and as the length of the hand drawn
     * for the hour angle.
     */
    public final int cornerRadius2;

    public Date now;
    public int seconds;
    public int minutes;
    public int hours;
    public boolean detached;
    public Handler tickHandler;
    public Runnable tickRunnable;

    /**
     * While any of these three is null, getSecondsInDegree leaves the angles unchanged.
     */
    public DateFormat hoursFormat;
    public DateFormat secondsFormat;
    public DateFormat minutesFormat;

    public AnalogClockView(Context context, int left, int top, int right, WidgetConfig widgetConfig, boolean preview) {
        super(context, left, top, right, widgetConfig);
        handDegreesBuffer = new float[3];
        clockNumerals = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};

        numeralBounds = new Rect();
        detached = false;
        this.context = context;
        // Throws NumberFormatException if bgColor is not a decimal integer.
        this.colorIndex = Integer.parseInt(widgetConfig.bgColor);

        // A width of 400 gives unitSize 10, tickStrokeWidth 15, tailLength 30 and cornerRadius2
        // 100; integer division drops the remainder, so 399 gives 9.
        unitSize = width/40;
        center = width / 2;
        numeralRadius = (int) (innerWidth * 0.3f);
        hourHandLength = (int) (innerWidth * 0.38f);
        tickStrokeWidth = unitSize * 3 / 2;
        tailLength = unitSize * 3;
        cornerRadius2 = unitSize * 10;
        minuteHandLength = (int) (innerWidth * 0.36f);

        List<String[]> colorList = getPossibleColorList();
        // An index outside the five schemes selects scheme 0 rather than failing.
        if (colorList == null || colorIndex < 0 || colorIndex >= colorList.size()) {
            colorScheme = colorList.get(0);
        } else {
            colorScheme = colorList.get(colorIndex);
        }

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clockPath = new Path();
        cornerEffect = new CornerPathEffect(cornerRadius2);
        ringRect = new RectF();
        numeralPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        numeralPaint.setTextSize(unitSize * 3.3f);
        numeralPaint.setStyle(Paint.Style.FILL);
        numeralPaint.setColor(Color.parseColor(colorScheme[0]));
        // hours is still 0 here, so these are the bounds of the single digit "0"; the numeral loop
        // uses this one width and height for 1 through 12.
        String numeralText = String.valueOf(hours);
        numeralPaint.getTextBounds(numeralText, 0, numeralText.length(), numeralBounds);

        if (preview) {
            // These fixed angles (second 120, minute 60, hour 305) stay in place as long as the
            // DateFormat fields are null, because getSecondsInDegree then returns the buffer
            // untouched.
            handDegreesBuffer[0] = 120f;
            handDegreesBuffer[1] = 60f;
            handDegreesBuffer[2] = 305f;
        } else {
            new Handler().postDelayed(new RedrawLoop(this), 350);
        }

        setOnClickListener(this);
    }

    /**
     * Builds a new list on each call, with five schemes for dark mode and five for light mode; a
     * given index picks the corresponding scheme in either mode.
     */
    public List<String[]> getPossibleColorList() {
        List<String[]> colorSchemes = new LinkedList<String[]>();
        if (AppLocator.prefs().isDarkMode()) {
            colorSchemes.add(new String[] {"#000000", "#a1a8b3", "#909090", "#FFA500"});
            colorSchemes.add(new String[] {"#000000", "#494949", "#909090", "#f51f07"});
            colorSchemes.add(new String[] {"#294869", "#3079c7", "#909090", "#f5c105"});
            colorSchemes.add(new String[] {"#853832", "#d95750", "#909090", "#fffefc"});
            colorSchemes.add(new String[] {"#0d4f26", "#5a9e74", "#909090", "#02611b"});
        } else {
            colorSchemes.add(new String[] {"#000000", "#ffffff", "#909090", "#FFA500"});
            colorSchemes.add(new String[] {"#808080", "#494949", "#909090", "#f51f07"});
            colorSchemes.add(new String[] {"#6583a3", "#023c7a", "#909090", "#f5c105"});
            colorSchemes.add(new String[] {"#f7a7a1", "#d10d02", "#909090", "#fffefc"});
            colorSchemes.add(new String[] {"#338f55", "#a2f2c0", "#909090", "#02611b"});
        }

        return colorSchemes;
    }

    /**
     * Converts the current time to hand angles: 6 degrees per second; 6 per minute plus 0.1 per
     * second for the minute hand; 30 per hour plus 0.5 per minute for the hour hand. At 3:30:15
     * this gives 90, 181.5 and 105. "hh" yields 01–12, so twelve o'clock gives 360, the same
     * direction as 0.
     */
    public float[] getSecondsInDegree() {
        now = Calendar.getInstance().getTime();
        // If any format is null, now is still refreshed, but the previous angles (or the preview
        // values) are returned unchanged.
        if (secondsFormat != null && minutesFormat != null && hoursFormat != null) {
            seconds = Integer.parseInt(secondsFormat.format(now));
            minutes = Integer.parseInt(minutesFormat.format(now));
            hours = Integer.parseInt(hoursFormat.format(now));
            handDegreesBuffer[0] = seconds * 6;
            handDegreesBuffer[1] = (minutes * 6) + (seconds * 0.1f);
            handDegreesBuffer[2] = (hours * 30) + (minutes * 0.5f);
        }
        return handDegreesBuffer;
    }

    @Override
    public final void onItemChanged(WidgetConfig widgetConfig) {
        // Only numeralPaint caches a colour; the other scheme entries are parsed again on every
        // onDraw, so replacing colorScheme is enough for them.
        this.colorIndex = Integer.parseInt(widgetConfig.bgColor);
        List<String[]> colorList = getPossibleColorList();
        if (colorList == null || colorIndex < 0 || colorIndex >= colorList.size()) {
            colorScheme = colorList.get(0);
        } else {
            colorScheme = colorList.get(colorIndex);
        }
        numeralPaint.setColor(Color.parseColor(colorScheme[0]));
    }

    @Override
    public final void onAttachedToWindow() {
        // Cleared before the runnable is built, so a view re-attached after a detach starts
        // ticking again.
        detached = false;
        super.onAttachedToWindow();
        tickHandler = new Handler();
        // Redraws and reschedules itself at each full second while attached.
        tickRunnable = new Runnable() {
            @Override
            public void run() {
                long now;
                if (!detached) {
                    invalidate();
                    long uptime = SystemClock.uptimeMillis();
                    now = ViewUtils.computeOffset(uptime, 1000L, 1000L, uptime);
                    tickHandler.postAtTime(tickRunnable, now);
                }
            }
        };
        // The first run happens synchronously, giving an immediate invalidate before any scheduled
        // tick.
        tickRunnable.run();
    }

    @Override
    public final void onClick(View view) {
        // Outside edit mode a tap calls LauncherUtils.openAlarms; in edit mode it does nothing
        // here.
        if (!LauncherAct.instance.getItemOption().getInEditMode()) {
            LauncherUtils.openAlarms(context);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The pending tick is removed, and this flag stops any tick already running from
        // rescheduling.
        detached = true;
        tickHandler.removeCallbacks(tickRunnable);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setTextOnCanvas(canvas);

        iconPaint.setColor(Color.parseColor(colorScheme[0]));
        iconRect.set(padding, padding, innerWidth, innerHeight);
        canvas.drawRoundRect(iconRect, cornerRadius, cornerRadius, iconPaint);

        setRemoveIconOnCanvas(canvas);

        // Fresh angles for each frame, although the same array object comes back every time.
        handDegrees = getSecondsInDegree();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor(colorScheme[0]));
        paint.setPathEffect(cornerEffect);
        clockPath.reset();
        clockPath.moveTo(center, 0f);
        clockPath.lineTo(innerWidth, 0);
        clockPath.lineTo(innerWidth, innerHeight);
        clockPath.lineTo(0, innerHeight);
        clockPath.lineTo(0, 0);
        clockPath.close();
        paint.setPathEffect(null);
        paint.setColor(Color.parseColor(colorScheme[1]));
        // Dial disc with radius 0.42 of the inner width, centred at (center, center), where center
        // is half the full width.
        canvas.drawCircle(center, center, innerWidth * 0.42f, paint);
        // A square with half-side hourHandLength around the centre; the tick arcs below lie on its
        // inscribed circle.
        ringRect.set((float) (center - hourHandLength), (float) (center - hourHandLength), (float) (center + hourHandLength), (float) (center + hourHandLength));
        paint.setColor(Color.parseColor(colorScheme[2]));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth((float) tickStrokeWidth);

        int angle;
        // Sixty 1-degree arcs, one every 6 degrees in colour 2, form the minute ticks; the next
        // loop draws over every fifth one (0, 30, 60…) in colour 0 with the thicker unitSize*2
        // stroke to make hour marks.
        for (angle = 0; angle < 360; angle += 6) {
            canvas.drawArc(ringRect, angle, 1.0F, false, paint);
        }

        paint.setColor(Color.parseColor(colorScheme[0]));
        paint.setStrokeWidth(unitSize * 2);

        for (angle = 0; angle < 360; angle += 30) {
            canvas.drawArc(ringRect, angle, 1.0f, false, paint);
        }

        int[] clockNumeralArray = clockNumerals;

        for (int clockNumeral : clockNumeralArray) {
            // (n - 3) * 30 degrees puts 3 at angle 0 on the +x side; since canvas y grows
            // downward, 12 at -90 degrees lands above the centre and 6 lands below it.
            angleRadians = (clockNumeral - 3) * (Math.PI / 6D);
            // x moves left by half the measured text width plus unitSize*7/10 (7 for unitSize 10);
            // y moves down by half the text height because drawText places the baseline.
            anchorX = (int) ((center - unitSize * 7 / 10) + numeralRadius * Math.cos(angleRadians) - numeralBounds.width() / 2);
            anchorY = (int) (center + numeralRadius * Math.sin(angleRadians) + numeralBounds.height() / 2);
            canvas.drawText(String.valueOf(clockNumeral), anchorX, anchorY, numeralPaint);
        }

        // Each hand converts its degrees with (180 - d) * pi / 180. This one uses handDegrees[2],
        // the hour angle, at length cornerRadius2: a round-capped unitSize-wide stroke from the
        // tailLength point to the tip, plus a 3-pixel line from the hub to the tip.
        angleRadians = Math.PI * (180 - handDegrees[2]) / 180;
        tipX = (float) PaintUtils.polarX(angleRadians, cornerRadius2, center);
        tipY = (float) e_2.cosPoint(angleRadians, cornerRadius2, center);
        anchorX = (float) PaintUtils.polarX(angleRadians, tailLength, center);
        anchorY = (float) e_2.cosPoint(angleRadians, tailLength, center);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.parseColor(colorScheme[0]));
        paint.setStrokeWidth(unitSize);
        canvas.drawLine(anchorX, anchorY, tipX, tipY, paint);
        paint.setStrokeWidth(3.0F);
        canvas.drawLine(center, center, tipX, tipY, paint);

        // The minute angle, handDegrees[1], is drawn the same way at minuteHandLength, 0.36 of the
        // inner width.
        angleRadians = Math.PI * (180 - handDegrees[1]) / 180;
        tipX = (float) PaintUtils.polarX(angleRadians, minuteHandLength, center);
        tipY = (float) e_2.cosPoint(angleRadians, minuteHandLength, center);
        anchorX = (float) PaintUtils.polarX(angleRadians, tailLength, center);
        anchorY = (float) e_2.cosPoint(angleRadians, tailLength, center);
        paint.setStrokeWidth(unitSize);
        canvas.drawLine(anchorX, anchorY, tipX, tipY, paint);
        paint.setStrokeWidth(3.0F);
        canvas.drawLine(center, center, tipX, tipY, paint);

        // The seconds angle, handDegrees[0], reaches hourHandLength, 0.38 of the inner width and
        // the longest hand, drawn in colour 3 with a 4-pixel stroke.
        angleRadians = Math.PI * (180 - handDegrees[0]) / 180;
        tipX = (float) PaintUtils.polarX(angleRadians, hourHandLength, center);
        tipY = (float) e_2.cosPoint(angleRadians, hourHandLength, center);
        paint.setColor(Color.parseColor(colorScheme[3]));
        paint.setStrokeWidth(4.0F);
        canvas.drawLine(center, center, tipX, tipY, paint);
        // The tail is computed inline: at 0 degrees a is pi, so sin is 0 and cos is -1, and the
        // tail ends at (center, center + tailLength), directly below the hub.
        anchorX = (float) (center - tailLength * Math.sin(angleRadians));
        anchorY = (float) (center - tailLength * Math.cos(angleRadians));
        canvas.drawLine(center, center, anchorX, anchorY, paint);

        // Resetting the cap to BUTT gives the next frame's tick arcs flat ends; otherwise the
        // round cap set above would persist on the shared paint.
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor(colorScheme[0]));
        // The hub is a colour-0 disc of radius 0.75 unit, widened by stroking the same circle at
        // unitSize, then a colour-3 ring of radius 0.5 unit.
        canvas.drawCircle(center, center, unitSize * 0.75f, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(unitSize);
        canvas.drawCircle(center, center, unitSize * 0.75f, paint);
        paint.setColor(Color.parseColor(colorScheme[3]));
        paint.setStrokeWidth(unitSize / 2.0F);
        canvas.drawCircle(center, center, unitSize * 0.5f, paint);
    }

    @Override
    public final void onReset() {
        // Posts a new RedrawLoop 350 ms later, as the constructor does for a non-preview view.
        new Handler().postDelayed(new RedrawLoop(this), 350);
    }
}
