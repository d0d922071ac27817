/*
 * Draws an analog clock widget on a rounded, colour-themed tile and redraws it once per second
 * while the view is attached to a window. The constructor picks a colour scheme and builds the dot
 * effects for the tick marks. onAttachedToWindow starts a self-reposting tick that calls
 * invalidate, and onDraw reads the current time through getSecondsInDegree. onDraw then paints the
 * face, the hour and minute hands, the hub, twelve hour dots and a dotted arc for the elapsed
 * seconds. A demo instance keeps fixed angles and gets no click handling.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;

import com.alvaria.ioslauncher.LauncherAct;

import androidx.activity.e_2;
import androidx.activity.result.AppLocator;

import app.drawer.LauncherUtils;
import tasks.DelayedRedraw;
import launcher.editor.EditableIconView;
import model.WidgetConfig;
import listeners.Refreshable;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import util.PaintUtils;

public final class AnalogClockView6 extends EditableIconView implements Refreshable, View.OnClickListener {
    /**
     * Half the width, truncated to an int, used as both the x and the y of the dial centre, so the
     * drawing assumes a square tile.
     */
    public final int center;
    public final Context context;

    /**
     * Every size on the dial is a multiple of this; integer division means a 300-pixel width gives
     * 7, and any width under 40 gives 0, which collapses every shape to nothing.
     */
    public final int unit;
    /**
     * Four colour strings in the order background, body, needle, tick, as listed in
     * getPossibleColorList.
     */
    public String[] colorScheme;
    public int colorIndex;
    public final Paint paint;

    /**
     * Scratch values that onDraw reuses for the hour hand and then overwrites for the minute hand.
     */
    public double angleRadians;
    public float handEndX;
    public float handEndY;

    public float tailX;
    public float tailY;

    public RectF arcRect;
    public final PathDashPathEffect minuteTicks;
    public final PathDashPathEffect hourTicks;

    public static final int ZERO_INDEX = 0;
    public float[] angles;
    public final float[] degrees;
    /**
     * Fills degrees in the order seconds, minutes, hours and returns that same array, not a copy.
     * At 3:15:30 the values are 180, 93 (90 + 3) and 97.5 (90 + 7.5), so the minute and hour hands
     * creep between marks. If any of the three formats is null, the array keeps its earlier
     * contents, such as the demo angles or zeros.
     */
    public float[] getSecondsInDegree() {
        now =  Calendar.getInstance().getTime();
        if (secondFmt != null && minFmt != null && hourFmt != null) {
            secx = Integer.parseInt(secondFmt.format(now));
            minx = Integer.parseInt(minFmt.format(now));
            int hour = Integer.parseInt(hourFmt.format(now));

            degrees[0] = secx * 6;
            degrees[1] = minx * 6 + (secx * 0.1f);
            degrees[2] = hour * 30 + (minx * 0.5f);
        }
        return degrees;
    }

    public Handler handler;
    public Runnable tickRunnable;
    public boolean detached = false;

    @Override
    public void onItemChanged(WidgetConfig widgetConfig) {
        // Integer.parseInt throws if bgColor is not a whole number.
        colorIndex = Integer.parseInt(widgetConfig.bgColor);

        List<String[]> colorList = getPossibleColorList();
        // The list from getPossibleColorList is never null, so an index outside 0..4 falls back to
        // the first scheme.
        if (colorList != null && colorIndex >= 0 && colorIndex < colorList.size()) {
            colorScheme = colorList.get(colorIndex);
        } else {
            colorScheme = colorList.get(ZERO_INDEX);
        }
    }

    @Override
    public void onAttachedToWindow() {
        // Cleared before the first run, because the runnable returns without drawing or reposting
        // while this flag is set.
        detached = false;
        super.onAttachedToWindow();
        handler = new Handler();
        tickRunnable = new Runnable() {
            @Override
            public void run() {
                if(detached) return;
                invalidate();

                // Redraw again at the start of the next full second
                final long now = SystemClock.uptimeMillis();
                // The delay rounds up to the next multiple of 1000 ms. For example, 12345 posts at
                // 13000, and an exact 13000 posts at 14000.
                final long next = now + (1000 - now % 1000);
                handler.postAtTime(tickRunnable, next);
            }
        };
        // The first call runs synchronously, so the clock draws at once and the chain of
        // per-second posts begins here.
        tickRunnable.run();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The tick already posted is removed, and this flag stops the chain from reposting.
        detached = true;
        handler.removeCallbacks(tickRunnable);
    }

    public AnalogClockView6(final Context context, int left, int top, int width, WidgetConfig config, boolean demo) {
        super(context, left, top, width, config);
        this.context = context;

        colorIndex = Integer.parseInt(config.bgColor);
        unit = this.width / 40;
        center = (int) (this.width / 2f);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        degrees = new float[3];

        Path arrowHead = new Path();
        Calendar.getInstance();
        arcRect = new RectF();

        arrowHead.reset();
        // Each dash is a filled circle one unit across; the minute effect spaces these circles
        // 1.625 units apart along the path.
        arrowHead.addCircle(0, 0, unit/2.0f, Path.Direction.CW);
        minuteTicks = new PathDashPathEffect(arrowHead, unit * 1.625f, 0, PathDashPathEffect.Style.ROTATE);

        arrowHead.reset();
        arrowHead.addCircle(0, 0, unit/2.0f, Path.Direction.CW);
        // The hour effect spaces the same circle 6 units apart, so a short arc receives only the
        // first circle.
        hourTicks = new PathDashPathEffect(arrowHead, unit * 6, 0, PathDashPathEffect.Style.ROTATE);

        List<String[]> colorList = getPossibleColorList();
        if (colorList != null && colorIndex >= 0 && colorIndex < colorList.size()) {
            colorScheme = colorList.get(colorIndex);
        } else {
            colorScheme = colorList.get(ZERO_INDEX);
        }

        // Fixed angles for a preview: a 120-degree seconds arc, the minute hand at 60 degrees and
        // the hour hand at 305 degrees. No click listener or delayed redraw is set up.
        if(demo) {
            degrees[0] = 120;
            degrees[1] = 60;
            degrees[2] = 305;

        } else {
            setOnClickListener(this);
            new Handler().postDelayed(new DelayedRedraw(this, 4), 350L);
        }
    }

    /**
     * Builds a new list on each call, choosing the dark or light set from the current preference.
     * Each set has five schemes, and the position of a scheme is the index stored in bgColor.
     */
    public List<String[]> getPossibleColorList() {
        List<String[]> colorList = new LinkedList<>();

        if (AppLocator.prefs().isDarkMode()) {
            // Background, Body, Needle, tick tack color
            colorList.add(new String[]{"#000000", "#40403f", "#ffffff", "#ff0000"});
            colorList.add(new String[]{"#494949", "#000000", "#494949", "#f2f2f2"});
            colorList.add(new String[]{"#1e344d", "#023c7a", "#9eaab8", "#00ff00"});
            colorList.add(new String[]{"#d10d02", "#73231f", "#a37e7c", "#0000cc"});
            colorList.add(new String[]{"#05421c", "#338f55", "#0a4320", "#ff0000"});
        }
        else {
            // Background, Body, Needle, tick tack color
            colorList.add(new String[]{"#ffffff", "#adadad", "#000000", "#ff0000"});
            colorList.add(new String[]{"#ffffff", "#494949", "#1a1a1a", "#f2f2f2"});
            colorList.add(new String[]{"#ffffff", "#5481b0", "#1d2630", "#00ff00"});
            colorList.add(new String[]{"#ffffff", "#e8554d", "#460a06", "#0000cc"});
            colorList.add(new String[]{"#ffffff", "#338f55", "#0a4320", "#ff0000"});
        }

        return colorList;
    }

    public Date now;
    public DateFormat secondFmt;
    public DateFormat minFmt;
    public DateFormat hourFmt;
    public int secx;
    public int minx;
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        setTextOnCanvas(canvas);

        // The tile's corner radius is half the inherited cornerRadius.
        iconPaint.setColor(Color.parseColor(colorScheme[0]));
        iconRect.set(padding, padding, innerWidth, innerHeight);
        canvas.drawRoundRect(iconRect, cornerRadius/2.0f, cornerRadius/2.0f, iconPaint);

        angles = getSecondsInDegree();

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor(colorScheme[1]));
        canvas.drawCircle(center, center, innerWidth * 0.42f, paint);

        // The hour angle is turned into 180 minus the angle, in radians, before both coordinate
        // helpers get it together with the centre. The hand reaches 10 units out, and its tail
        // point is 3 units out.
        angleRadians = (double)(180 -  angles[2]) * Math.PI/180d;
        handEndX = (float) PaintUtils.polarX(angleRadians, 10* unit, center);
        handEndY = (float) e_2.cosPoint(angleRadians, 10* unit, center);

        tailX = (float) PaintUtils.polarX(angleRadians, 3* unit, center);
        tailY = (float) e_2.cosPoint(angleRadians, 3* unit, center);

        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.parseColor(colorScheme[2]));
        // A thick stroke runs from the tail point to the tip, and then a 3-pixel stroke from the
        // centre fills the gap, giving the hand a thin neck at the hub.
        paint.setStrokeWidth(10);
        canvas.drawLine(tailX, tailY, handEndX, handEndY, paint);

        paint.setStrokeWidth(3);
        canvas.drawLine(center, center, handEndX, handEndY, paint);

        // The minute hand uses the same construction but reaches 12 units. Seconds are shown only
        // by the dotted arc below, not as a hand.
        angleRadians = (double)(180 -  angles[1]) * Math.PI/180d;
        handEndX = (float) PaintUtils.polarX(angleRadians, 12* unit, center);
        handEndY = (float) e_2.cosPoint(angleRadians, 12* unit, center);

        tailX = (float) PaintUtils.polarX(angleRadians, 3* unit, center);
        tailY = (float) e_2.cosPoint(angleRadians, 3* unit, center);

        paint.setStrokeWidth(10);
        canvas.drawLine(tailX, tailY, handEndX, handEndY, paint);

        paint.setStrokeWidth(3);
        canvas.drawLine(center, center, handEndX, handEndY, paint);

        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor(colorScheme[1]));
        // The hub is drawn as a body-coloured disc and then outlined in the needle colour,
        // covering where the hand lines meet.
        canvas.drawCircle(center, center, unit/2.0f, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor(colorScheme[2]));
        paint.setStrokeWidth(3);
        canvas.drawCircle(center, center, unit/2.0f, paint);

        paint.setStrokeWidth(unit);
        //Draw hour ticks
        paint.setPathEffect(hourTicks);
        arcRect.set(center- unit *14, center- unit *14, center +  unit *14, center + unit *14);

        // Each of the twelve 1-degree arcs on the 14-unit radius is about 0.24 unit long, shorter
        // than the 6-unit dash advance, so each one shows a single dot.
        for (int angle = 0; angle < 360; angle += 30) {
            canvas.drawArc(arcRect, angle,1, false, paint);
        }

        //Draw elapsed seconds as a dotted arc
        paint.setPathEffect(minuteTicks);
        paint.setColor(Color.parseColor(colorScheme[3]));
        paint.setStrokeWidth(unit * 0.6f);
        arcRect.set(center- innerWidth * 0.4f, center- innerWidth * 0.4f, center +  innerWidth * 0.4f, center + innerWidth * 0.4f);
        // Canvas angles start at 3 o'clock, so a start of 270 is 12 o'clock. The sweep equals the
        // seconds angle, so at 30 s the dots reach 6 o'clock.
        canvas.drawArc(arcRect, 270,angles[0], false, paint);
        // The Paint is shared across frames, so the effect must be cleared or the next frame's
        // hands would be drawn as dots.
        paint.setPathEffect(null);


        setRemoveIconOnCanvas(canvas);
    }

    @Override
    public void onReset() {
        new Handler().postDelayed(new DelayedRedraw(this, 4), 350L);
    }

    @Override
    public void onClick(View v) {
        // Taps open the alarms screen only outside the launcher's edit mode.
        if(!LauncherAct.instance.getItemOption().getInEditMode())
            LauncherUtils.openAlarms(context);
    }
}
