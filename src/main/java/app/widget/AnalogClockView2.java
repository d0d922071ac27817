/*
 * Draws an analog clock widget and keeps it current by redrawing itself. The constructor sizes
 * every element from unit, one fortieth of the width, and picks a two-colour pair. In layout edit
 * mode it uses fixed hand angles; otherwise it schedules AnalogRedrawTicker. While the view is
 * attached, a self-reposting tick invalidates it, and each onDraw reads the time through
 * getSecondsInDegree before painting the face, numerals, curved "12", two hands and hub.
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

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import launcher.editor.EditableIconView;

import model.WidgetConfig;

import listeners.Refreshable;
import util.PaintUtils;

public final class AnalogClockView2 extends EditableIconView implements Refreshable, View.OnClickListener {

    public final Context context;
    public final int unit;
    public final int center;
    public final int numberRadius;
    public final int arcRadius;
    public final int tailLength;
    public final int secondLength;
    public final int minuteLength;
    public final Paint paint;
    public final Path path;
    public final RectF arcBounds;
    public final TextPaint textPaint;
    /**
     * Hand angles in degrees: [0] from seconds, [1] from minutes, [2] from hours; the buffer stays
     * at zeros until the formats are set, unless edit mode presets it.
     */
    public final float[] degreeBuffer = new float[3];
    public final int[] numerals = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
    public final Rect textBounds = new Rect();
    /**
     * [0] paints the numerals, hands and hub ring; [1] paints the face and hub fill.
     */
    public String[] colors;
    public int colorIndex;
    /**
     * Null until set from outside this class; getSecondsInDegree recomputes only once all three
     * are non-null.
     */
    public DateFormat hourFormat;
    public DateFormat minuteFormat;
    public DateFormat secondFormat;
    public Date currentDate;
    public float labelX;
    public float labelY;
    public float tipX;
    public float tipY;
    public Handler clockTickHandler;
    public Runnable clockTickTask;
    public float[] degrees;
    /**
     * Set true on detach, which makes the pending tick return without reposting; each attach sets
     * it back to false.
     */
    public boolean isAttached = false;

    public AnalogClockView2(Context context, int gridWidth, int gridHeight, int width, WidgetConfig config, boolean layoutEditMode) {
        super(context, gridWidth, gridHeight, width, config);
        this.context = context;
        colorIndex = Integer.parseInt(config.bgColor);
        // With a width of 400, unit is 10, center is 200, tailLength is 20, secondLength is 90 and
        // the text size is 40; the radii and minuteLength scale with innerWidth instead.
        unit = this.width / 40;
        center = this.width / 2;
        numberRadius = (int) (innerWidth * 0.38f);
        arcRadius = (int) (innerWidth * 0.34f);
        tailLength = unit * 2;
        secondLength = unit * 9;
        minuteLength = (int) (innerWidth * 0.33f);

        List<String[]> colorList = getPossibleColorList();
        // A non-numeric bgColor makes parseInt throw; an index outside the five entries falls back
        // to the first pair.
        if (colorList == null || colorIndex < 0 || colorIndex >= colorList.size()) colors = colorList.get(0);
        else colors = colorList.get(colorIndex);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
        arcBounds = new RectF();

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(unit * 4);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.parseColor(colors[0]));
        // hours is still 0 here, so these are the bounds of "0"; onDraw offsets every numeral by
        // half of them.
        String text = String.valueOf(hours);
        textPaint.getTextBounds(text, 0, text.length(), textBounds);

        // The preview hands are static: no click handler is set and no redraw is scheduled.
        if (layoutEditMode) {
            degreeBuffer[0] = 120;
            degreeBuffer[1] = 60;
            degreeBuffer[2] = 305;
        } else {
            setOnClickListener(this);
            new Handler().postDelayed(new AnalogRedrawTicker(this), 350L);
        }
    }

    public List<String[]> getPossibleColorList() {
        List<String[]> colorList = new LinkedList<>();
        if(AppLocator.prefs().isDarkMode()) {
            colorList.add(new String[]{"#ffffff", "#000000"});
            colorList.add(new String[]{"#808080", "#494949"});
            colorList.add(new String[]{"#6583a3", "#023c7a"});
            colorList.add(new String[]{"#d10d02", "#69120c"});
            colorList.add(new String[]{"#338f55", "#06471e"});
        }else{
            colorList.add(new String[]{"#000000", "#ffffff"});
            colorList.add(new String[]{"#494949", "#808080"});
            colorList.add(new String[]{"#023c7a", "#6583a3"});
            colorList.add(new String[]{"#f7a7a1", "#d10d02"});
            colorList.add(new String[]{"#a2f2c0", "#338f55"});
        }

        return colorList;
    }

    /**
     * At 3:30:15 this gives 6*15 = 90, then 6*30 + 15*0.1 = 181.5 and 30*3 + 30*0.5 = 105, so the
     * minute and hour hands creep between marks; the shared buffer is returned.
     */
    public float[] getSecondsInDegree() {
        currentDate = Calendar.getInstance().getTime();

        if (secondFormat != null & minuteFormat != null & hourFormat != null) {
            seconds = Integer.parseInt(secondFormat.format(currentDate));
            minutes = Integer.parseInt(minuteFormat.format(currentDate));
            hours = Integer.parseInt(hourFormat.format(currentDate));
            degreeBuffer[0] = (360 / 60) * seconds;
            degreeBuffer[1] = (360 / 60) * minutes + seconds * 0.1f;
            degreeBuffer[2] = (360 / 12) * hours + minutes * 0.5f;
        }

        return degreeBuffer;
    }

    @Override
    public void onItemChanged(WidgetConfig config) {
        colorIndex = Integer.parseInt(config.bgColor);
        List<String[]> colorList = getPossibleColorList();
        if (colorList == null || colorIndex < 0 || colorIndex >= colorList.size()) colors = colorList.get(0);
        else colors = colorList.get(colorIndex);
        // The numerals use whatever colour textPaint already holds, so it is recoloured here.
        textPaint.setColor(Color.parseColor(colors[0]));
    }

    @Override
    public void onAttachedToWindow() {
        isAttached = false;
        super.onAttachedToWindow();
        clockTickHandler = new Handler();
        clockTickTask = new Runnable() {
            @Override
            public void run() {
                // The posted task is never removed from the handler, so this check is what ends
                // the loop.
                if (isAttached) return;
                AnalogClockView2.this.invalidate();
                long now = SystemClock.uptimeMillis();
                long next = ViewUtils.computeOffset(now, 1000L, 1000L, now);
                clockTickHandler.postAtTime(clockTickTask, next);
            }
        };
        clockTickTask.run();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setTextOnCanvas(canvas);
        setRemoveIconOnCanvas(canvas);
        // The time is read on every draw, so any invalidate shows the current time.
        degrees = getSecondsInDegree();

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor(colors[1]));
        canvas.drawCircle(center, center, center - padding, paint);

        for (int hourNum : numerals) {
            // Angles start at 3 o'clock: 3 gives 0, and 12 gives 3π/2, which is the top because
            // screen y grows downward.
            angle = Math.PI / 6 * (hourNum - 3);
            labelX = (int) (center + Math.cos(angle) * numberRadius - textBounds.width() / 2);
            labelY = (int) (center + Math.sin(angle) * numberRadius + textBounds.height() / 2);
            canvas.drawText(String.valueOf(hourNum), labelX, labelY, textPaint);
        }

        // paint still holds colors[1], so this bar in the face colour covers most of the straight
        // top numeral.
        paint.setStrokeWidth(unit * 3);
        canvas.drawLine(center - unit, center - numberRadius, center + unit * 4, center - numberRadius, paint);

        arcBounds.set(center - arcRadius, center - arcRadius, center + arcRadius, center + arcRadius);
        path.reset();
        // Android arcs run clockwise from 3 o'clock, so the sweep from 263 to 283 degrees is
        // centred on the top.
        path.addArc(arcBounds, 263, 20);
        textPaint.setColor(Color.parseColor(colors[0]));
        canvas.drawTextOnPath("12", path, 0, 0, textPaint);

        paint.setColor(Color.parseColor(colors[0]));

        // Converts 180 minus the hour angle to radians, so 105 becomes 75 degrees; this hand uses
        // secondLength.
        angle = (180 - degrees[2]) * Math.PI / 180;
        tipX = (float) PaintUtils.polarX(angle, secondLength, center);
        tipY = (float) e_2.cosPoint(angle, secondLength, center);
        labelX = (float) PaintUtils.polarX(angle, tailLength, center);
        labelY = (float) e_2.cosPoint(angle, tailLength, center);
        paint.setStrokeWidth(unit * 1.25f);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Each hand is a thick round-capped bar from tailLength out to the tip, plus a 3 px line
        // from the centre; labelX and labelY are reused for the inner end of the bar.
        canvas.drawLine(labelX, labelY, tipX, tipY, paint);
        paint.setStrokeWidth(3);
        canvas.drawLine(center, center, tipX, tipY, paint);

        angle = (180 - degrees[1]) * Math.PI / 180;
        tipX = (float) PaintUtils.polarX(angle, minuteLength, center);
        tipY = (float) e_2.cosPoint(angle, minuteLength, center);
        labelX = (float) PaintUtils.polarX(angle, tailLength, center);
        labelY = (float) e_2.cosPoint(angle, tailLength, center);
        paint.setStrokeWidth(unit * 1.25f);
        canvas.drawLine(labelX, labelY, tipX, tipY, paint);
        paint.setStrokeWidth(3);
        canvas.drawLine(center, center, tipX, tipY, paint);

        // Resets the cap so the next frame's top bar has square ends.
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor(colors[1]));
        // The hub is a face-coloured disc with a foreground ring, drawn over the point where the
        // hands meet.
        canvas.drawCircle(center, center, unit * 0.75f, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor(colors[0]));
        paint.setStrokeWidth(unit / 2f);
        canvas.drawCircle(center, center, unit * 0.75f, paint);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAttached = true;
    }

    @Override
    public void onClick(View view) {
        // A tap opens alarms only outside launcher edit mode.
        if (!LauncherAct.instance.getItemOption().getInEditMode())
            LauncherUtils.openAlarms(context);
    }

    @Override
    public void onReset() {
        new Handler().postDelayed(new AnalogRedrawTicker(this), 350L);
    }

    public int hours;

    public int minutes;

    public int seconds;

    /**
     * Scratch angle in radians, reused within onDraw by the numeral loop and both hands.
     */
    public double angle;

}
