/*
 * Draws an analog clock widget: a white octagonal outline split by a grid with translucent edge
 * bands, a white hub, and hour, minute and second hands, with a remove badge on top. While the
 * view is attached, tickTask invalidates it about once a second. Each onDraw reads the time
 * through getSecondsInDegree, which fills handDegrees only once all three DateFormat fields are
 * set; until then the hands keep the array's last values. A drag preview gets fixed angles and no
 * click listener. A tap outside launcher edit mode opens the alarms screen.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

import androidx.activity.e_2;
import androidx.activity.h_2;
import app.home.ViewUtils;
import listeners.Refreshable;
import model.WidgetConfig;
import launcher.editor.EditableIconView;
import util.PaintUtils;

public final class AnalogClockView5 extends EditableIconView implements Refreshable, View.OnClickListener {
    public Runnable tickTask;
    public double angleRadians;
    public Handler handler;
    public int centerX, centerY;
    public Date currentTime;
    public DateFormat secondsFormat;
    public DateFormat minutesFormat;
    public DateFormat hoursFormat;

    /**
     * Hand angles in degrees, filled in place by getSecondsInDegree and returned as this same
     * array on every call, so degrees in onDraw points at this array rather than holding a copy.
     */
    public final float[] handDegrees = new float[3];
    public int seconds, minutes;
    public float[] degrees;
    public float startX;
    public float endX;
    public float startY;
    public int handLength, tickWidth, halfWidth;
    public int tickLength;
    /**
     * Cleared again on attach so that a reattached view restarts its tick chain.
     */
    public boolean detached = false;
    public final Paint handPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static final int ZERO_VALUE = 0;
    public final Path handPath = new Path();

    public AnalogClockView5(Context context, int x, int y, int size, WidgetConfig config, boolean dragging) {
        super(context, x, y, size, config);
        // tickWidth is still 0 at this point, so halfWidth starts at 0; onDraw recomputes both
        // before using them.
        halfWidth = tickWidth / 2;
        // Geometry comes from the inner size, e.g. innerWidth 200 gives tickLength 40 (the size of
        // the frame's corner cut) and centerX 110; the center sits at 55% of each inner dimension.
        tickLength = (int) (innerWidth / 5.0f);
        centerX = (int) (innerWidth * 0.55);
        centerY = (int) (innerHeight * 0.55);
        // A drag preview shows fixed hands: 120° is 20 seconds, 60° is 10 minutes, and 305° is 10
        // hours plus 5° for those 10 minutes, so it reads 10:10:20.
        if (dragging) {
            handDegrees[0] = 120;
            handDegrees[1] = 60;
            handDegrees[2] = 305;
        } else {
            setOnClickListener(this);
            // Live widgets post h_2 after 350 ms; onReset posts the same task again.
            new Handler().postDelayed(new h_2(this, 2), 350L);
        }
    }

    // Index 0: seconds, 1: minutes, 2: hours
    public float[] getSecondsInDegree() {
        currentTime = Calendar.getInstance().getTime();
        // If any of the three formats is still null, nothing is parsed and the previous angles are
        // returned unchanged.
        if (secondsFormat != null && minutesFormat != null && hoursFormat != null) {
            seconds = Integer.parseInt(secondsFormat.format(currentTime));
            minutes = Integer.parseInt(minutesFormat.format(currentTime));
            int hours = Integer.parseInt(hoursFormat.format(currentTime));
            // Each second is 6°, the minute hand adds 0.1° per second, and the hour hand adds 0.5°
            // per minute, e.g. 3:15:30 gives 180°, 93° and 97.5°.
            handDegrees[0] = (float) (6 * seconds);
            handDegrees[1] = (float) (6 * minutes) + 0.1f * seconds;
            handDegrees[2] = (float) (30 * hours) + 0.5f * minutes;
        }
        return handDegrees;
    }

    @Override
    public final void onItemChanged(WidgetConfig config) {
        // ignore
    }

    @Override
    public final void onAttachedToWindow() {
        detached = false;
        super.onAttachedToWindow();
        // A fresh Handler is created on each attach, bound to the calling thread's Looper;
        // onDetachedFromWindow removes tickTask from it.
        handler = new Handler();
        tickTask = new Runnable() {
            @Override
            public final void run() {
                // Detach removes the posted run and sets this flag, which ends the chain here.
                if (detached) {
                    return;
                }
                invalidate();
                // Redraw again at the start of the next second
                long now = SystemClock.uptimeMillis();
                long next = ViewUtils.computeOffset(now, 1000L, 1000L, now);
                handler.postAtTime(tickTask, next);
            }
        };
        // Running it once right away draws immediately and starts the self-rescheduling chain.
        tickTask.run();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
        handler.removeCallbacks(tickTask);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setTextOnCanvas(canvas);
        // ZERO_VALUE used as a color int has alpha 0, so this rounded-rectangle fill is fully
        // transparent.
        iconPaint.setColor(ZERO_VALUE);
        iconRect.set(padding, padding, innerWidth, innerHeight);
        canvas.drawRoundRect(iconRect, cornerRadius, cornerRadius, iconPaint);
        // Frame sizes are derived from innerWidth on each draw, e.g. innerWidth 240 gives
        // tickWidth 4 and halfWidth 2.
        tickWidth = (int) (innerWidth / 60.0f);
        halfWidth = tickWidth / 2;
        handPaint.setDither(true);
        handPaint.setStrokeCap(Paint.Cap.SQUARE);
        handPaint.setStrokeWidth(tickWidth / 5.0f);
        handPaint.setColor(Color.WHITE);

        handPaint.setStyle(Paint.Style.STROKE);
        // This replaces the width set above, so the frame lines are tickWidth / 2 thick, which is
        // 2 px in that example.
        handPaint.setStrokeWidth(tickWidth / 2.0f);

        handPaint.setStyle(Paint.Style.STROKE);
        // This is a closed octagon: a rectangle inset by halfWidth whose four corners are cut
        // diagonally by tickLength.
        handPath.moveTo(tickLength + padding + halfWidth, padding + halfWidth);

        handPath.lineTo(innerWidth - tickLength, padding + halfWidth);
        handPath.lineTo(innerWidth - halfWidth, tickLength + padding);

        handPath.lineTo(innerWidth - halfWidth, innerHeight - tickLength);

        handPath.lineTo(innerWidth - tickLength, innerHeight - halfWidth);

        handPath.lineTo(tickLength + padding, innerHeight - halfWidth);
        handPath.lineTo(padding + halfWidth, innerHeight - tickLength);
        handPath.lineTo(padding + halfWidth, tickLength + padding);
        handPath.close();
        canvas.drawPath(handPath, handPaint);
        // Each shape is reset after drawing so that the next drawPath does not repeat earlier
        // contours.
        handPath.reset();

        // Two vertical and two horizontal lines through the corner-cut points split the frame into
        // a three-by-three grid.
        handPath.moveTo(tickLength + padding, padding + halfWidth);

        handPath.lineTo(tickLength + padding, innerHeight - halfWidth);
        handPath.moveTo(innerWidth - tickLength, padding + halfWidth);
        handPath.lineTo(innerWidth - tickLength, innerHeight - halfWidth);
        handPath.moveTo(padding + halfWidth, tickLength + padding);
        handPath.lineTo(innerWidth - halfWidth, tickLength + padding);

        handPath.moveTo(padding + halfWidth, innerHeight - tickLength);

        handPath.lineTo(innerWidth - halfWidth, innerHeight - tickLength);

        canvas.drawPath(handPath, handPaint);
        handPath.reset();

        // These are four filled bands in half-transparent white, one along each edge between the
        // grid lines; the center cell and the corner cells stay unfilled. All four bands go into
        // one path and are drawn with a single call.
        handPaint.setStyle(Paint.Style.FILL);
        handPaint.setColor(Color.parseColor("#80ffffff"));
        handPath.moveTo(tickLength + padding, padding + halfWidth);
        handPath.lineTo(innerWidth - tickLength, padding + halfWidth);
        handPath.lineTo(innerWidth - tickLength, tickLength + padding);
        handPath.lineTo(tickLength + padding, tickLength + padding);
        handPath.close();

        handPath.moveTo(tickLength + padding, innerHeight - halfWidth);
        handPath.lineTo(innerWidth - tickLength, innerHeight - halfWidth);
        handPath.lineTo(innerWidth - tickLength, innerHeight - tickLength);
        handPath.lineTo(tickLength + padding, innerHeight - tickLength);
        handPath.close();

        handPath.moveTo(padding, tickLength + padding);
        handPath.lineTo(tickLength + padding, tickLength + padding);
        handPath.lineTo(tickLength + padding, innerHeight - tickLength);
        handPath.lineTo(padding, innerHeight - tickLength);
        handPath.close();

        handPath.moveTo(innerWidth - halfWidth, tickLength + padding);
        handPath.lineTo(innerWidth - tickLength, tickLength + padding);
        handPath.lineTo(innerWidth - tickLength, innerHeight - tickLength);
        handPath.lineTo(innerWidth - halfWidth, innerHeight - tickLength);
        handPath.close();
        canvas.drawPath(handPath, handPaint);
        handPath.reset();

        // Hand geometry uses a doubled tickWidth, e.g. innerWidth 240 gives tickWidth 8, centerX
        // 132 and handLength 128, so the hour, minute and second hands are 128 - 88 = 40, 48 and
        // 56 px long.
        tickWidth = (int) (innerWidth / 30.0f);
        handLength = centerX - tickWidth / 2;
        // The time is read once per frame, and all three hands use this snapshot.
        degrees = getSecondsInDegree();

        //HOUR
        handPaint.setStrokeWidth(3);
        handPaint.setColor(Color.parseColor("#FFFFFF"));
        handPaint.setStyle(Paint.Style.STROKE);
        handPaint.setColor(Color.WHITE);
        handPaint.setStyle(Paint.Style.FILL);

        // A white hub of radius tickWidth sits under the hands; a dark gray dot of half that
        // radius is drawn over it last.
        canvas.drawCircle(centerX, centerY, tickWidth, handPaint);
        handPaint.setStrokeWidth(9);
        // Degrees are subtracted from 180 and then converted to radians, e.g. 97.5° gives 82.5°,
        // about 1.44 rad; polarX and cosPoint take that angle, the hand length and the center and
        // return the end point.
        angleRadians = (double) ((180.0f - degrees[2]) * 3.141592653589793d / 180.0d);
        startX = (float) centerX;
        startY = (float) centerY;
        endX = (float) PaintUtils.polarX(angleRadians, handLength - (tickWidth * 11), centerX);
        float endY = (float) e_2.cosPoint(angleRadians, (double) (handLength - (tickWidth * 11)), (double) centerY);
        canvas.drawLine(startX, startY, endX, endY, handPaint);


        //MINUTE
        handPaint.setStrokeWidth(6);
        angleRadians = (double) ((180.0f - degrees[1]) * 3.141592653589793d / 180.0d);
        startX = (float) centerX;
        startY = (float) centerY;
        endX = (float) PaintUtils.polarX(angleRadians, handLength - (tickWidth * 10), centerX);
        endY = (float) e_2.cosPoint(angleRadians, (double) (handLength - (tickWidth * 10)), (double) centerY);
        canvas.drawLine(startX, startY, endX, endY, handPaint);

        //SECOND
        handPaint.setStrokeWidth(3);
        angleRadians = (double) ((180.0f - degrees[0]) * 3.141592653589793d / 180.0d);
        startX = (float) centerX;
        startY = (float) centerY;
        // The second hand uses the same angle conversion but computes its end point inline rather
        // than through the helpers.
        endX = (float) ((double) centerX - Math.sin(angleRadians) * ((double) (handLength - (tickWidth * 9))));
        endY = (float) ((double) centerY - Math.cos(angleRadians) * ((double) (handLength - (tickWidth * 9))));
        canvas.drawLine(startX, startY, endX, endY, handPaint);

        handPaint.setColor(Color.DKGRAY);
        canvas.drawCircle(centerX, centerY, tickWidth / 2.0f, handPaint);
        handPaint.setStrokeWidth(3);
        // The remove badge is drawn last so it stays above the hands.
        setRemoveIconOnCanvas(canvas);
    }

    @Override
    public final void onClick(View view) {
        // Taps are ignored in launcher edit mode, so editing does not open the alarms screen.
        if (com.alvaria.ioslauncher.LauncherAct.instance.getItemOption().getInEditMode()) return;
        app.drawer.LauncherUtils.openAlarms(getContext());
    }

    @Override
    public final void onReset() {
        // Repeats the constructor's delayed h_2 post.
        new Handler().postDelayed(new h_2(this, 2), 350L);
    }
}
