/*
 * Draws an analog clock widget: a rounded-rectangle background, an hour hand, a minute hand and an
 * AM/PM marker, coloured from a palette picked by the config's bgColor. While the view is
 * attached, a handler redraws it at every whole second of uptime. Each draw recomputes the hand
 * angles from the current time through the three DateFormat fields, and the angles keep their
 * previous values until all three fields are set. Outside the drawer, the constructor and onReset
 * post a ClockTicker, which refreshes the AM/PM text, and a click opens alarms. In the drawer,
 * fixed preview angles are shown and no click listener is set.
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
import android.view.View;

import com.alvaria.ioslauncher.LauncherAct;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import app.drawer.LauncherUtils;
import launcher.editor.EditableIconView;
import model.WidgetConfig;
import listeners.Refreshable;
import util.PaintUtils;

public final class AnalogClockView11 extends EditableIconView implements Refreshable, View.OnClickListener {
    /**
     * Position of the active palette in getPossibleColorList, parsed from the config's bgColor.
     */
    public int colorIndex;
    /**
     * Active palette: entry 0 fills the background and entry 1 colours the hands and the AM/PM
     * text.
     */
    public String[] colors;
    /**
     * Base length for hand lengths and text size, one fortieth of the width.
     */
    public final int strokeUnit;
    public final int center;
    public final Paint paint;
    public final Path path;
    /**
     * Scratch endpoints, overwritten for the hour hand and then for the minute hand on every draw.
     */
    public float handEndX;
    public float handEndY;
    public float handStartX;
    public float handStartY;
    public double angleRad;

    public int hour;
    public int minute;
    public Calendar calendar;
    public Date now;

    public DateFormat hourFormat;
    public DateFormat minuteFormat;
    public DateFormat secondFormat;
    public float[] degrees;
    public Handler handler;
    public Runnable tickRunnable;
    /**
     * Shared array that getSecondsInDegree fills and returns; degrees points at this same array
     * after each draw.
     */
    public final float[] handAngles = new float[3];
    /**
     * Set on detach so a tick that is already running stops rescheduling itself.
     */
    public boolean detached = false;
    public final Context context;
    /**
     * Marker drawn near the bottom edge; an empty string draws nothing.
     */
    public String amPm = "";

    public AnalogClockView11(Context context, int left, int top, int size, WidgetConfig widgetSize, boolean isDrawer) {
        super(context, left, top, size, widgetSize);
        this.context = context;
        // Throws NumberFormatException if bgColor is not an integer. An index outside the list
        // falls back to palette 0 below.
        colorIndex = Integer.parseInt(widgetSize.bgColor);

        // Integer division: a width of 200 gives strokeUnit 5 and center 100, so the hour hand
        // reaches 50 px and the minute hand 65 px from the centre.
        strokeUnit = width / 40;
        center = width / 2;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
        CornerPathEffect cornerPathEffect = new CornerPathEffect(strokeUnit * 10);

        calendar = Calendar.getInstance();

        List<String[]> colorList = getPossibleColorList();
        // An out-of-range index selects palette 0 instead of throwing.
        if (colorList != null && colorIndex >= 0 && colorIndex < colorList.size()) {
            colors = colorList.get(colorIndex);
        } else {
            colors = colorList.get(0);
        }
        // The preview keeps these preset angles until all three formats are set, and this branch
        // posts no ticker.
        if (isDrawer) {
            handAngles[0] = 120;
            handAngles[1] = 60;
            handAngles[2] = 305;
            amPm = "AM";
        } else {
            setOnClickListener(this);
            // The ticker runs once, 350 ms after construction, and onReset posts it again.
            new android.os.Handler().postDelayed(new ClockTicker(this), 350);
        }
    }

    /**
     * Both sets hold five two-colour entries, so bgColor must be 0–4. A palette's position in
     * the list is its stored option.
     */
    public List<String[]> getPossibleColorList() {
        List<String[]> colorList = new LinkedList<>();
        if (androidx.activity.result.AppLocator.prefs().isDarkMode()) {
            colorList.add(new String[]{
                    "#000000",
                    "#ffffff"
            });
            colorList.add(new String[]{
                    "#3b3737",
                    "#000000"
            });
            colorList.add(new String[]{
                    "#0f3359",
                    "#6583a3"
            });
            colorList.add(new String[]{
                    "#87332d",
                    "#f7a7a1"
            });
            colorList.add(new String[]{
                    "#054d20",
                    "#338f55",
            });
        } else {
            colorList.add(new String[]{
                    "#000000",
                    "#ffffff"
            });
            colorList.add(new String[]{
                    "#808080",
                    "#494949"
            });
            colorList.add(new String[]{
                    "#6583a3",
                    "#023c7a"
            });
            colorList.add(new String[]{
                    "#f7a7a1",
                    "#d10d02"
            });
            colorList.add(new String[]{
                    "#338f55",
                    "#a2f2c0",
            });

        }

        return colorList;
    }

    /**
     * Returns the previous angles unchanged until all three formats are assigned. onDraw uses
     * index 2 for the hour hand and index 1 for the minute hand; index 0 is never drawn. If the
     * second, minute and hour formats yield 30, 20 and 3, the angles are 180, 123 and 100 degrees.
     */
    public float[] getSecondsInDegree() {
        // Also updates the hour and minute fields as a side effect.
        calendar = Calendar.getInstance();
        now = calendar.getTime();
        if (hourFormat != null && minuteFormat != null && secondFormat != null) {
            hour = Integer.parseInt(hourFormat.format(now));
            minute = Integer.parseInt(minuteFormat.format(now));
            int second = Integer.parseInt(secondFormat.format(now));
            // 360 degrees over 60 seconds is 6 per second; the minute hand gains 0.1 degree per
            // second (6 per minute spread over 60 s), and the hour hand gains 30 per hour plus 0.5
            // per minute.
            handAngles[0] = second * 6;
            handAngles[1] = minute * 6 + (0.1f * second);
            handAngles[2] = hour * 30 + 0.5f * minute;
        }

        return handAngles;
    }

    @Override
    public final void onItemChanged(WidgetConfig widgetSize) {
        // Reparses the index with the same fallback; it does not invalidate, but while attached
        // the next per-second tick redraws with the new colours.
        colorIndex = Integer.parseInt(widgetSize.bgColor);
        List<String[]> colorList = getPossibleColorList();
        if (colorList != null && colorIndex >= 0 && colorIndex < colorList.size()) {
            colors = colorList.get(colorIndex);
        } else {
            colors = colorList.get(0);
        }
    }

    @Override
    public final void onAttachedToWindow() {
        // Cleared before scheduling so that a view reattached after a detach resumes ticking.
        detached = false;
        super.onAttachedToWindow();
        // A fresh handler is created on each attach, bound to the looper of the attaching thread.
        handler = new Handler();
        tickRunnable = new Runnable() {
            public void run() {
                // After detach, the pending callback is removed; the flag also returns here without
                // reposting.
                if (detached) return;
                invalidate();
                long now = SystemClock.uptimeMillis();
                // Aligns to the next whole second: with now at 12345 ms the next run is 12345 +
                // 655 = 13000; with now at 13000 it is 14000.
                long next = now + (1000 - now % 1000);
                handler.postAtTime(tickRunnable, next);
            }
        };
        // The first run redraws immediately and schedules the chain.
        tickRunnable.run();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
        // Drops the pending tick so the handler keeps no callback for a detached view.
        handler.removeCallbacks(tickRunnable);
    }


    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setTextOnCanvas(canvas);
        // Background uses palette entry 0 inside the padded rounded rectangle.
        backgroundPaint.setColor(Color.parseColor(colors[0]));
        iconRect.set(padding, padding, innerWidth, innerHeight);
        canvas.drawRoundRect(iconRect, cornerRadius, cornerRadius, backgroundPaint);

        // Once every frame, the hand angles are refreshed.
        degrees = getSecondsInDegree();
        // Clears any path effect so the hands are stroked as plain lines.
        paint.setPathEffect(null);


        // hour hand
        angleRad = (180 - degrees[2]) * Math.PI / 180.0;
        // The angle has been subtracted from 180 and converted to radians; each helper takes that
        // angle, a radius in stroke units and the centre. The hour hand spans 3 to 10 units from
        // the centre.
        handEndX = (float) PaintUtils.polarX(angleRad, strokeUnit * 10, center);
        handEndY = (float) androidx.activity.e_2.cosPoint(angleRad, strokeUnit * 10, center);
        handStartX = (float) PaintUtils.polarX(angleRad, strokeUnit * 3, center);
        handStartY = (float) androidx.activity.e_2.cosPoint(angleRad, strokeUnit * 3, center);

        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.parseColor(colors[1]));
        paint.setStrokeWidth(6);

        // Thick 6 px segment from the inner point to the tip.
        canvas.drawLine(handStartX, handStartY, handEndX, handEndY, paint);

        paint.setStrokeWidth(3);
        // A thin 3 px line joins the centre to the same tip, so the hand appears continuous
        // through the middle.
        canvas.drawLine(center, center, handEndX, handEndY, paint);

        // minute hand
        angleRad = (180 - degrees[1]) * Math.PI / 180.0;
        // The minute hand uses the same construction but reaches 13 units, so it is longer than
        // the hour hand.
        handEndX = (float) PaintUtils.polarX(angleRad, strokeUnit * 13, center);
        handEndY = (float) androidx.activity.e_2.cosPoint(angleRad, strokeUnit * 13, center);
        handStartX = (float) PaintUtils.polarX(angleRad, strokeUnit * 3, center);
        handStartY = (float) androidx.activity.e_2.cosPoint(angleRad, strokeUnit * 3, center);

        paint.setStrokeWidth(6);
        canvas.drawLine(handStartX, handStartY, handEndX, handEndY, paint);

        paint.setStrokeWidth(3);
        // A thin line from the centre point to the tip, using height/2 for y.
        canvas.drawLine(center, (height / 2f), handEndX, handEndY, paint);


        paint.setColor(Color.parseColor(colors[1]));
        // Fill style and a text size of 4 units are used for the AM/PM marker.
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(strokeUnit * 4);
        paint.setTextAlign(Paint.Align.CENTER);
        path.reset();
        // A horizontal path across the full width, 5 units above the bottom; with centre alignment
        // the text is centred on the path's midpoint.
        path.moveTo(0, height - strokeUnit * 5);
        path.lineTo(width, height - strokeUnit * 5);
        canvas.drawTextOnPath(amPm, path, 0, 0, paint);

        // Drawn last so the remove icon sits above the clock.
        setRemoveIconOnCanvas(canvas);
    }

    @Override
    public void onClick(View v) {
        // In edit mode, clicks are ignored so the widget can be edited instead.
        if (!LauncherAct.instance.getItemOption().getInEditMode())
            LauncherUtils.openAlarms(context);
    }

    @Override
    public void onReset() {
        // Reposts the one-shot ticker to refresh the AM/PM marker and format setup.
        new android.os.Handler().postDelayed(new ClockTicker(this), 350);
    }
}
