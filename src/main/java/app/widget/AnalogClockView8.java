/*
 * Draws an analog clock tile: a rounded background, twelve numerals on a circle, and hour and
 * minute hands, coloured from one of five palettes picked by the config's bgColor index and the
 * dark-mode preference. The constructor fixes all sizes from the view width. Each onDraw reads the
 * time through getSecondsInDegree, turns the hand angles into line endpoints and paints them.
 * While attached, a runnable invalidates the view and posts itself again. Detaching sets the
 * detached flag and removes the callback, which stops it. A drag preview gets no click listener or
 * scheduled refresh and starts from fixed hand angles.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextPaint;
import android.view.View;

import com.alvaria.ioslauncher.LauncherAct;
import model.WidgetConfig;
import app.drawer.LauncherUtils;
import launcher.editor.EditableIconView;
import listeners.Refreshable;
import app.home.ViewUtils;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import util.PaintUtils;

public final class AnalogClockView8 extends EditableIconView implements Refreshable, View.OnClickListener {

    public final Context context;
    /**
     * onDraw turns each value n into an angle of (n - 3) * 30 degrees. So 3 sits at angle 0 on the
     * right and 12 at 270 degrees, straight up because screen y grows downward.
     */
    public final int[] numerals = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};

    public int seconds;
    public int minutes;
    public int hour;

    public DateFormat hourFormat;
    public DateFormat minutesFormat;
    public DateFormat secondsFormat;
    public Date now;

    public final Paint handPaint;
    public final TextPaint numeralPaint;
    /**
     * Sizes scale from unit = width / 40, using integer division. For width 200, unit is 5, center
     * 100, handTail 10 and hourHandLength 40. numeralRadius and minuteHandLength scale from
     * innerWidth instead.
     */
    public final int unit;
    public final int center;
    public final int numeralRadius;
    public final int hourHandLength;
    public final int minuteHandLength;
    public final int handTail;
    public double handAngle;
    public float handEndX;
    public float handEndY;
    public float x;
    public float y;
    public final Rect numeralBounds = new Rect();
    public Handler handler;
    public Runnable redrawTask;
    public boolean detached = false;
    /**
     * Entries are colour strings for Color.parseColor: 0 is the background, 1 the 3/6/9/12
     * numerals, 2 the other numerals and the hour hand, 3 the minute hand.
     */
    public String[] palette;
    public float[] handDegrees;
    /**
     * Angles in degrees clockwise from 12: index 0 for seconds, 1 for minutes, 2 for hours. onDraw
     * reads only indexes 1 and 2.
     */
    public final float[] degrees = new float[3];
    public int colorIndex;


    public AnalogClockView8(final Context context, final int viewWidth, final int viewHeight, final int iconSize, final WidgetConfig appWidget, final boolean dragging) {
        super(context, viewWidth, viewHeight, iconSize, appWidget);
        this.context = context;
        // A non-numeric bgColor makes parseInt throw; an out-of-range index falls back to the
        // first palette below.
        this.colorIndex = Integer.parseInt(appWidget.bgColor);
        this.unit = width / 40;
        this.center = width / 2;
        this.numeralRadius = (int) (innerWidth * 0.35f);
        this.handTail = 2 * unit;
        this.hourHandLength = 8 * unit;
        this.minuteHandLength = (int) (innerWidth * 0.22f);
        this.handPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        (this.numeralPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG)).setTextSize(3.3f * this.unit);
        this.numeralPaint.setStyle(Paint.Style.FILL);
        // The bounds come from the hour field's text, which is "0" here because hour is still
        // unset. So onDraw offsets every numeral by the same one-digit box.
        this.numeralPaint.getTextBounds(String.valueOf(this.hour), 0, String.valueOf(this.hour).length(), this.numeralBounds);
        final List<String[]> colorSetList = this.getPossibleColorList();
        if (colorSetList != null && this.colorIndex >= 0 && this.colorIndex < colorSetList.size()) {
            this.palette = colorSetList.get(this.colorIndex);
        } else {
            this.palette = colorSetList.get(0);
        }
        // A dragged copy gets neither the click listener nor the delayed refresh. While the three
        // formats stay null, getSecondsInDegree leaves these angles in place.
        if (dragging) {
            // Fixed preview angles
            this.degrees[0] = 120.0f;
            this.degrees[1] = 60.0f;
            this.degrees[2] = 305.0f;
        } else {
            this.setOnClickListener(this);
            // A live instance runs a ViewRefreshTask for this view 350 ms after construction;
            // onReset posts the same task.
            new Handler().postDelayed(new ViewRefreshTask(this, 0), 350L);
        }
    }

    /**
     * Builds a fresh list on every call, with five four-colour palettes for each mode. The same
     * bgColor index therefore maps to a different palette once the dark-mode preference changes
     * and the palette is resolved again.
     */
    public List<String[]> getPossibleColorList() {
        final List<String[]> aListOfColor = new LinkedList<String[]>();
        if (androidx.activity.result.AppLocator.prefs().isDarkMode()) {
            aListOfColor.add(new String[]{"#000000", "#808080", "#ffffff", "#ff6600"});
            aListOfColor.add(new String[]{"#404040", "#000000", "#ffffff", "#ff6600"});
            aListOfColor.add(new String[]{"#1d2630", "#607e9f", "#eff2f5", "#ff6600"});
            aListOfColor.add(new String[]{"#460a06", "#ed392c", "#fde9e8", "#00ff00"});
            aListOfColor.add(new String[]{"#4d7a5e", "#f7faf8", "#0a4320", "#ff6600"});
        } else {
            aListOfColor.add(new String[]{"#ffffff", "#808080", "#404040", "#ff6600"});
            aListOfColor.add(new String[]{"#808080", "#cccccc", "#ffffff", "#ff6600"});
            aListOfColor.add(new String[]{"#8c9cad", "#607e9f", "#eff2f5", "#ff6600"});
            aListOfColor.add(new String[]{"#fc675d", "#ed392c", "#fde9e8", "#00ff00"});
            aListOfColor.add(new String[]{"#a2f2c0", "#338f55", "#0a4320", "#ff6600"});
        }
        return aListOfColor;
    }

    /**
     * Stores new angles only when all three formats are set; otherwise it returns the previous
     * angles. The returned array is the degrees field itself, not a copy.
     */
    public float[] getSecondsInDegree() {

        now = Calendar.getInstance().getTime();
        if (secondsFormat != null && minutesFormat != null && hourFormat != null) {
            this.seconds = Integer.parseInt(this.secondsFormat.format(now));
            this.minutes = Integer.parseInt(this.minutesFormat.format(now));
            this.hour = Integer.parseInt(this.hourFormat.format(now));

            this.degrees[0] = 6.0f * this.seconds;
            // Example: minutes 30 and seconds 20 give 180 + 2 = 182.
            this.degrees[1] = 6.0f * this.minutes + 0.1f * this.seconds;
            // Example: hour 3 and minutes 30 give 90 + 15 = 105; hour 12 gives 360, the same
            // position as 0.
            this.degrees[2] = 30.0f * this.hour + 0.5f * this.minutes;
        }
        return this.degrees;
    }

    /**
     * Resolves the palette again with the constructor's rule. Nothing is invalidated here, so the
     * new colours show from the next draw on.
     */
    @Override
    public final void onItemChanged(final WidgetConfig appWidget) {
        this.colorIndex = Integer.parseInt(appWidget.bgColor);
        final List<String[]> colorSetList = this.getPossibleColorList();
        if (colorSetList != null && this.colorIndex >= 0 && this.colorIndex < colorSetList.size()) {
            this.palette = colorSetList.get(this.colorIndex);
        } else {
            this.palette = colorSetList.get(0);
        }
    }


    /**
     * Clears detached before starting, so a view re-attached after a detach redraws again. Each
     * attach makes a new Handler, and the runnable runs once at once: it invalidates immediately
     * and posts its next run.
     */
    @Override
    public final void onAttachedToWindow() {
        this.detached = false;
        super.onAttachedToWindow();
        this.handler = new Handler();
        (this.redrawTask = new Runnable() {
            @Override
            public final void run() {
                // After detach, a run returns without posting again, which ends the loop.
                if (AnalogClockView8.this.detached) {
                    return;
                }
                AnalogClockView8.this.invalidate();
                final long uptimeMillis;
                // postAtTime takes an absolute SystemClock.uptimeMillis time.
                // ViewUtils.computeOffset supplies it from the current uptime and two 1000 ms
                // arguments.
                AnalogClockView8.this.handler.postAtTime(AnalogClockView8.this.redrawTask, ViewUtils.computeOffset(uptimeMillis = SystemClock.uptimeMillis(), 1000L, 1000L, uptimeMillis));
            }
        }).run();
    }

    /**
     * Taps open alarms through LauncherUtils only outside edit mode; the listener is registered
     * only for non-drag instances.
     */
    @Override
    public final void onClick(final View view) {
        if (!LauncherAct.instance.getItemOption().getInEditMode()) {
            LauncherUtils.openAlarms(this.context);
        }
    }

    /**
     * Setting the flag and removing the pending run together mean no further invalidations are
     * queued from this handler.
     */
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.detached = true;
        this.handler.removeCallbacks(this.redrawTask);
    }

    /**
     * Paints the base content, the text, the palette[0] rounded background and the remove icon,
     * then the numerals and hands. Numerals and hands therefore land on top of the remove icon
     * where they overlap.
     */
    @Override
    public final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        setTextOnCanvas(canvas);
        this.iconPaint.setColor(Color.parseColor(this.palette[0]));
        this.iconRect.set(padding, padding, innerWidth, innerHeight);
        canvas.drawRoundRect(this.iconRect, cornerRadius, cornerRadius, this.iconPaint);
        setRemoveIconOnCanvas(canvas);
        this.handDegrees = getSecondsInDegree();

        for (int index = 0; index < this.numerals.length; ++index) {
            // 0.5235987755982988 is pi / 6, one 30-degree hour step in radians.
            this.handAngle = (this.numerals[index] - 3) * 0.5235987755982988;
            // Uses integer maths: with unit 5, unit * 7 / 10 is 3, so each numeral shifts 3 px
            // left, and half the measured width is subtracted. y adds half the text height because
            // drawText places text by its baseline.
            this.x = (int) (center - unit * 7 / 10 + numeralRadius * Math.cos(handAngle) - numeralBounds.width() / 2);
            this.y = (int) (center + numeralRadius * Math.sin(this.handAngle) + numeralBounds.height() / 2);
            // The quarter numerals 3, 6, 9 and 12 take palette[1]; the other eight take
            // palette[2].
            if (!String.valueOf(this.numerals[index]).equalsIgnoreCase("3") && !String.valueOf(this.numerals[index]).equalsIgnoreCase("6") && !String.valueOf(this.numerals[index]).equalsIgnoreCase("9") && !String.valueOf(this.numerals[index]).equalsIgnoreCase("12")) {
                this.numeralPaint.setColor(Color.parseColor(this.palette[2]));
                canvas.drawText(String.valueOf(this.numerals[index]), this.x, this.y, this.numeralPaint);
            } else {
                this.numeralPaint.setColor(Color.parseColor(this.palette[1]));
                canvas.drawText(String.valueOf(this.numerals[index]), this.x, this.y, this.numeralPaint);
            }
        }
        // Converts degrees to radians as pi * (180 - degrees) / 180, so 0 degrees maps to pi and
        // 90 to pi / 2.
        this.handAngle = Math.PI * (180.0f - this.handDegrees[2]) / 180.0;
        this.handEndX = (float) PaintUtils.polarX(this.handAngle, this.hourHandLength, this.center);
        this.handEndY = (float) androidx.activity.e_2.cosPoint(this.handAngle, this.hourHandLength, this.center);
        // The tail point lies handTail from the centre. At 0 degrees the angle is pi, so sin is 0
        // and cos is -1, giving (center, center + handTail), just below the centre.
        this.x = (float) (center - Math.sin(handAngle) * handTail);
        this.y = (float) (center - Math.cos(handAngle) * handTail);
        // Stroke width 5 is set only here and still applies to the minute hand.
        this.handPaint.setStrokeWidth(5.0F);
        this.handPaint.setColor(Color.parseColor(this.palette[2]));
        // Each hand is two lines to the same tip, one from the tail point and one from the centre,
        // overlapping along the hand.
        canvas.drawLine(this.x, this.y, this.handEndX, this.handEndY, handPaint);
        canvas.drawLine((float) center, (float) center, this.handEndX, this.handEndY, handPaint);
        this.handAngle = Math.PI * (180.0f - this.handDegrees[1]) / 180.0;
        this.handEndX = (float) PaintUtils.polarX(this.handAngle, this.minuteHandLength, this.center);
        this.handEndY = (float) androidx.activity.e_2.cosPoint(this.handAngle, this.minuteHandLength, this.center);
        this.x = (float) (center - Math.sin(handAngle) * handTail);
        this.y = (float) (center - Math.cos(handAngle) * handTail);
        this.handPaint.setColor(Color.parseColor(this.palette[3]));
        canvas.drawLine(this.x, this.y, this.handEndX, this.handEndY, handPaint);
        canvas.drawLine((float) center, (float) center, this.handEndX, this.handEndY, handPaint);
    }

    /**
     * Schedules the constructor's ViewRefreshTask again, 350 ms after the reset.
     */
    @Override
    public final void onReset() {
        new Handler().postDelayed(new ViewRefreshTask(this, 0), 350L);
    }
}
