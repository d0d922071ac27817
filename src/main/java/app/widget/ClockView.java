/*
 * Draws an analog clock widget on the launcher's editable icon: a rounded background, a round
 * face, double tick marks at the four quarters, two hands and a hub. Its colours come from one of
 * five palettes chosen by the config's bgColor index, and all sizes derive from the view width
 * through unit, which is width / 40. While the view is attached, TickRunnable invalidates and
 * reschedules itself about once a second, and onDraw reads the current time through
 * getSecondsInDegree. Detaching sets stopped so that chain ends, and attaching starts a fresh one.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;

import listeners.Refreshable;
import model.WidgetConfig;
import app.drawer.LauncherUtils;
import app.home.ViewUtils;
import com.alvaria.ioslauncher.LauncherAct;
import launcher.editor.EditableIconView;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import util.PaintUtils;

public final class ClockView extends EditableIconView implements Refreshable, View.OnClickListener {
    public final Context context;

    /**
     * getSecondsInDegree uses the time only when all three formats are non-null; otherwise it
     * keeps the previous angles.
     */
    public DateFormat secondFormat;
    public DateFormat minuteFormat;
    public DateFormat hourFormat;

    public Handler handler;
    public TickRunnable tickRunnable;

    public String[] colors;

    public final Paint paint;
    public final Path path;
    public final CornerPathEffect cornerEffect;

    public final int centerX, centerY;
    /**
     * Angles in degrees: index 0 seconds, 1 minutes, 2 hours.
     */
    public final float[] hours = new float[3];
    public float[] handAngles;

    public int minutes;
    public final int unit;
    public final int hubRadius;
    public final int minuteLength;
    public final int secondLength;
    public final int handTail;
    public float handEndX, handEndY;
    public float handStartX, handStartY;
    public double angler;
    public int colorPos;


    public boolean stopped = false;

    public ClockView(final Context context, final int cellSize, final int multiCellX, final int multiCellY,
                   WidgetConfig config, final boolean isDummy) {
        super(context, cellSize, multiCellX, multiCellY, config);
        this.context = context;
        // bgColor holds a palette index as text; a non-numeric value makes parseInt throw
        // NumberFormatException.
        colorPos = Integer.parseInt(config.bgColor);
        // Example: width 200 gives unit 5, centerX 100, hubRadius 7 (integer 15 / 2), handTail 20
        // and secondLength 50.
        unit = (int) (width / 40);
        centerX = (int) (width / 2);
        centerY = (int) (height / 2);
        hubRadius = 3 * unit / 2;
        handTail = 4 * unit;
        secondLength = 10 * unit;
        // The minute hand's reach is sized from innerWidth instead of unit.
        minuteLength = (int) (innerWidth * 0.36f);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
        cornerEffect = new CornerPathEffect(secondLength);
        new RectF();
        List<String[]> mPossibleColorList = getPossibleColorList();

        // An out-of-range index such as 7 or -1 falls back to the first palette.
        if(mPossibleColorList != null && colorPos >= 0 && colorPos < mPossibleColorList.size()){
            colors = mPossibleColorList.get(colorPos);
        } else {
            colors = mPossibleColorList.get(0);
        }

        // A dummy shows fixed angles (second 120°, minute 60°, hour 305°) and gets no click
        // listener or delayed redraw; while the time formats are null, getSecondsInDegree keeps
        // returning these.
        if(isDummy){
            hours[0] = 30 * 4;
            hours[1] = 30 * 2;
            hours[2] = 305;
        } else {
            setOnClickListener(this);
            Handler handler = new Handler();
            // Schedules InvalidateAfterDelayTask for this view 350 ms after construction; onReset
            // schedules the same.
            handler.postDelayed(new InvalidateAfterDelayTask(this), 350);
        }
    }

    @Override
    public final void onReset() {

        Handler handler = new Handler();
        handler.postDelayed(new InvalidateAfterDelayTask(this), 350);

    }

    /**
     * Each palette is [face, background, hands and hub ring, tick marks], as onDraw uses them; the
     * dark-mode preference picks between two sets of five and is read only when a palette is
     * selected, so a mode change shows after the next construction or onItemChanged.
     */
    public List<String[]>  getPossibleColorList(){

        List<String[]> mList = new LinkedList<>();
        if(androidx.activity.result.AppLocator.prefs().isDarkMode()){
            mList.add(new String[]{"#404040", "#000000", "#000000", "#ffffff"});
            mList.add(new String[]{"#808080", "#494949", "#494949", "#f2f2f2"});
            mList.add(new String[]{"#6583a3", "#01244a", "#023c7a", "#eff2f5"});
            mList.add(new String[]{"#995853", "#630601", "#d10d02", "#fde9e8"});
            mList.add(new String[]{"#5e7668", "#374b41", "#FFFFFF", "#a4b29d"});

        } else {
            mList.add(new String[]{"#878686", "#b3b1b1", "#ffffff", "#ffffff"});
            mList.add(new String[]{"#808080","#494949","#494949","#f2f2f2"});
            mList.add(new String[]{"#6583a3", "#023c7a",  "#023c7a","#eff2f5"});
            mList.add(new String[]{"#f7a7a1",  "#d10d02", "#d10d02","#fde9e8"});
            mList.add(new String[]{"#5e7668",  "#a4b29d", "#000000","#ffe6ff"});
        }
        return mList;

    }
    /**
     * Reposts itself on the view's handler at a time from ViewUtils.computeOffset with a 1000 ms
     * step, measured on the uptime clock that Handler.postAtTime expects.
     */
    public final class TickRunnable implements Runnable {

        @Override
        public void run() {
            // After detaching, a pending callback still runs once but returns without redrawing or
            // reposting, which ends the chain.
            if (stopped) {
                return;
            }
            invalidate();
            long now = SystemClock.uptimeMillis();
            long next = ViewUtils.computeOffset(now, 1000, 1000, now);
            handler.postAtTime(tickRunnable, next);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopped = true;
    }

    @Override
    public final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        setTextOnCanvas(canvas);

        // Background rounded rectangle in colors[1], inside the inherited padding.
        iconPaint.setColor(Color.parseColor(colors[1]));
        iconRect.set(padding, padding, innerWidth, innerHeight);
        canvas.drawRoundRect(iconRect, cornerRadius, cornerRadius, iconPaint);

        // Refreshes the angles from the current time on every draw.
        handAngles = getSecondsInDegree();

        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(cornerEffect);
        path.reset();
        path.moveTo(centerX, 0);
        path.lineTo(width, 0);
        path.lineTo(width, height);
        path.lineTo(0, height);
        path.lineTo(0, 0);
        path.close();

        paint.setPathEffect(null);

        paint.setColor(Color.parseColor(colors[0]));
        // Face circle with radius 42% of innerWidth in colors[0]; tick marks follow in colors[3].
        canvas.drawCircle(centerX, centerX, innerWidth * 0.42f, paint);
        paint.setColor(Color.parseColor(colors[3]));

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(unit / 3f);
        // double tick marks at 12 and 6

        canvas.drawLine((int) centerX - unit, unit * 5, (int) centerX - unit, unit * 8, paint);
        // Each pair sits one unit either side of the centre line and runs from 5 to 8 units in
        // from the edge: with unit 5, x is centre ± 5 and y runs from 25 to 40, mirrored at the
        // bottom through 2 × centerY.
        canvas.drawLine((int) centerX + unit, unit * 5, (int) centerX + unit, unit * 8, paint);
        canvas.drawLine((int) centerX - unit, (int) centerY * 2 - unit * 5, (int) centerX - unit, (int) centerY * 2 - unit * 8, paint);
        canvas.drawLine((int) centerX + unit, (int) centerY * 2 - unit * 5, (int) centerX + unit, (int) centerY * 2 - unit * 8, paint);

        // double tick marks at 9 and 3

        canvas.drawLine(unit * 5, (int) centerY + unit, unit * 8, (int) centerY + unit, paint);
        canvas.drawLine(unit * 5, (int) centerY - unit, unit * 8, (int) centerY - unit, paint);
        // The right-hand marks mirror the left ones, using 2 × centerX as the far edge.
        canvas.drawLine((int) centerX * 2 - unit * 5, (int) centerY + unit, (int) centerX * 2 - unit * 8, (int) centerY + unit, paint);
        canvas.drawLine((int) centerX * 2 - unit * 5, (int) centerY - unit, (int) centerX * 2 - unit * 8, (int) centerY - unit, paint);

        // hour hand
        angler = (180f - handAngles[2]) * Math.PI / 180;
        // The hand angle is taken from 180° and converted to radians before the coordinate
        // helpers; for example 90° stays π/2. The tip lies secondLength from the centre and the
        // thick part starts at handTail.
        handEndX = (float) PaintUtils.polarX(angler, secondLength, centerX);
        handEndY = (float) androidx.activity.e_2.cosPoint(angler, secondLength, centerX);
        handStartX = (float) PaintUtils.polarX(angler, handTail, centerX);
        handStartY = (float) androidx.activity.e_2.cosPoint(angler, handTail, centerX);
        drawHand2(canvas);

        // minute hand
        angler = (180f - handAngles[1]) * Math.PI / 180;
        // Same conversion for the minute hand, reaching minuteLength.
        handEndX = (float) PaintUtils.polarX(angler, minuteLength, centerX);
        handEndY = (float) androidx.activity.e_2.cosPoint(angler, minuteLength, centerX);
        handStartX = (float) PaintUtils.polarX(angler, handTail, centerX);
        handStartY = (float) androidx.activity.e_2.cosPoint(angler, handTail, centerX);
        drawHand2(canvas);


        paint.setStrokeCap(Paint.Cap.BUTT);

        paint.setStyle(Paint.Style.FILL);

        // The hub is drawn last so it covers where the hands meet: a filled circle in colors[0],
        // then a ring one unit wide in colors[2].
        paint.setColor(Color.parseColor(colors[0]));
        canvas.drawCircle(centerX, centerX, hubRadius, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor(colors[2]));
        paint.setStrokeWidth(unit * 1);
        canvas.drawCircle(centerX, centerX, hubRadius, paint);
        // Drawn after the clock so it stays on top.
        setRemoveIconOnCanvas(canvas);

    }

    /**
     * Draws the hand set up in the hand fields: an 8 px line from the tail point to the tip, then
     * a 3 px line from the centre to the tip; these widths are fixed pixels, not scaled by unit.
     */
    private void drawHand2(Canvas canvas){
        paint.setStrokeCap(Paint.Cap.ROUND);

        paint.setColor(Color.parseColor(colors[2]));
        paint.setStrokeWidth(8f);
        canvas.drawLine(handStartX, handStartY, handEndX, handEndY, paint);
        paint.setStrokeWidth(3f);
        canvas.drawLine(centerX, centerX, handEndX, handEndY, paint);

    }

    /**
     * Seconds × 6, minutes × 6 plus 0.1 per second, hours × 30 plus 0.5 per minute: 3:30:15 gives
     * 90°, 181.5° and 105°. The shared array is returned, so it reflects later updates.
     */
    public float[] getSecondsInDegree() {
        now = Calendar.getInstance().getTime();
        if (secondFormat != null && minuteFormat != null && hourFormat != null) {
            seconds = Integer.parseInt(secondFormat.format(now));
            minutes = Integer.parseInt(minuteFormat.format(now));
            int hour = Integer.parseInt(hourFormat.format(now));
            hours[0] = seconds * 6;
            hours[1] = 0.1f * seconds + minutes * 6;
            hours[2] = 0.5f * minutes + hour * 30;

        }
        return hours;
    }

    public int seconds;
    public Date now;

    @Override
    public final void onAttachedToWindow() {
        // Cleared before the new chain starts so its first run is not stopped at once.
        stopped = false;
        super.onAttachedToWindow();
        // A new handler and runnable on each attach; running once immediately redraws and
        // schedules the next tick.
        handler = new Handler();
        tickRunnable = new TickRunnable();
        tickRunnable.run();
    }

    @Override
    public final void onClick(View v) {
        // Taps open the alarms screen only outside edit mode.
        if(!LauncherAct.instance.getItemOption().getInEditMode()){
            LauncherUtils.openAlarms(context);
        }
    }

    @Override
    public final void onItemChanged(WidgetConfig config) {
        // Same palette selection as the constructor, including the fallback to the first palette.
        colorPos = Integer.parseInt(config.bgColor);
        List<String[]> mPossibleColorList = getPossibleColorList();
        if(mPossibleColorList != null && colorPos >= 0 && colorPos < mPossibleColorList.size()){
            colors = mPossibleColorList.get(colorPos);
        } else {
            colors = mPossibleColorList.get(0);
        }
    }
}
