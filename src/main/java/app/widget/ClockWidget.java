/*
 * Draws an analog clock tile: a rounded background, hour and minute hands each stroked twice for
 * an outlined look, a dotted dial ring, and a small ring that marks the second. getSecondsInDegree
 * turns the current time into three angles in a shared array. onDraw converts those angles into
 * hand tips around the center. The ticker started in onAttachedToWindow invalidates the view on
 * each step until onDetachedFromWindow stops it. Colors come from one of five four-color sets,
 * picked by the config's bgColor index within the set chosen by the dark-mode preference; in
 * preview the angles are fixed and no click listener or delayed task is set up.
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

import androidx.activity.e_2;
import androidx.activity.l_2;
import androidx.activity.result.AppLocator;

import app.drawer.LauncherUtils;

import listeners.Refreshable;

import app.home.ViewUtils;


import com.alvaria.ioslauncher.LauncherAct;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import launcher.editor.EditableIconView;
import model.WidgetConfig;
import util.PaintUtils;

public final class ClockWidget extends EditableIconView implements Refreshable, View.OnClickListener {
    public final Context context;
    public final Paint paint;
    public final int unit;
    public final int center;
    public final PathDashPathEffect tickEffect, secondTickEffect;

    public float[] degrees;

    public static final int DEFAULT_COLOR = 0;
    public int colorIndex;

    public String[] colors;

    public Date now;
    public float handX;
    public float handY;
    public double handAngle;
    public int hour;
    public int minute;

    public ClockWidget(final Context context, final int paramx, final int paramy, final int size, WidgetConfig mPojo, boolean preview) {
        super(context, paramx, paramy, size, mPojo);

        this.context = context;

        // bgColor holds a palette index as text. A non-numeric value makes parseInt throw, while
        // an out-of-range number falls back to the first palette below.
        colorIndex = Integer.parseInt(mPojo.bgColor);

        // width / 40 uses integer division, so a 200 px tile gives unit 5 and center 100. Hand
        // lengths, tick sizes and spacing all scale from unit.
        this.unit = width / 40;
        center = (int) (width / 2.0f);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final Path path = new Path();
        final Calendar calendar = Calendar.getInstance();
        final RectF bounds = new RectF();
        // Two dash stamps: small dots of radius 0.3 unit every 1.4 units for the fine ticks, and
        // larger dots of radius unit/2 every 21 units for the major ticks. ROTATE turns each stamp
        // along the circle it is drawn on.
        path.reset();
        path.addCircle(0.0f, 0.0f, unit * 0.3f, Path.Direction.CW);
        tickEffect = new PathDashPathEffect(path, unit * 1.4f, 0.0f, PathDashPathEffect.Style.ROTATE);
        path.reset();
        path.addCircle(0.0f, 0.0f, unit / 2.0f, Path.Direction.CW);
        secondTickEffect = new PathDashPathEffect(path, unit * 21, 0.0f, PathDashPathEffect.Style.ROTATE);

        List<String[]> colorList = getPossibleColorList();
        if(null != colorList && colorIndex >= 0 && colorIndex < colorList.size()) {
            colors = colorList.get(colorIndex);
        } else {
            colors = colorList.get(0);
        }

        // The fixed preview angles read as 10:10:20: 120 = 20 s × 6, 60 = 10 min × 6, and 305 = 10
        // h × 30 + 10 min × 0.5.
        if(preview) {
            angles[0] = 120;
            angles[1] = 60;
            angles[2] = 305;
        }
        else{
            // Live tiles take clicks and post an l_2 task once after 350 ms; onReset posts the
            // same task again.
            setOnClickListener(this);
            Handler handler = new Handler();
            handler.postDelayed(new l_2(this, 1), 350);
        }


    }

    /**
     * Each entry is {background and hand core, fine ticks, hand outline and major ticks, second
     * marker}. The list is rebuilt on every call, so the current dark-mode setting picks the set
     * each time colors are resolved.
     */
    public List<String[]> getPossibleColorList(){
        List<String[]> colorArray = new LinkedList<>();
        if(AppLocator.prefs().isDarkMode()){
            colorArray.add(new String[]{"#B6000000", "#808080", "#ffffff", "#ff6600"});
            colorArray.add(new String[]{"#404040", "#cccccc", "#ffffff", "#ff6600"});
            colorArray.add(new String[]{"#1d6337", "#338f55", "#0a4320", "#ff6600"});
            colorArray.add(new String[]{"#1d2630", "#607e9f", "#eff2f5", "#ff6600"});
            colorArray.add(new String[]{"#460a06", "#ed392c", "#fde9e8", "#00ff00"});
        }else{
            colorArray.add(new String[]{"#B61B81B1", "#808080", "#ffffff", "#ff6600"});
            colorArray.add(new String[]{"#808080", "#cccccc", "#ffffff", "#ff6600"});
            colorArray.add(new String[]{"#a2f2c0", "#338f55", "#0a4320", "#ff6600"});
            colorArray.add(new String[]{"#517399", "#607e9f", "#eff2f5", "#ff6600"});
            colorArray.add(new String[]{"#e87d76", "#ed392c", "#fde9e8", "#00ff00"});
        }

        return colorArray;
    }

    /**
     * Refreshes the shared angles array in place as {second, minute, hour} degrees and also
     * updates now, hour and minute. If any of the three formats is still null, it returns the
     * previous values unchanged, which keeps preview angles or the last reading.
     */
    public float[] getSecondsInDegree() {
        now = Calendar.getInstance().getTime();

        if(null ==hourFormat || null == minuteFormat || null == secondFormat){
            return angles;
        }
        hour = Integer.parseInt(hourFormat.format(now));
        minute = Integer.parseInt(minuteFormat.format(now));
        int second = Integer.parseInt(secondFormat.format(now));

        // With second 9 and minute 10, angles[1] is 10*6 + 9*0.1 = 60.9.
        angles[0] = (second) * 6;
        angles[1] = minute * 6 + second * 0.1f;
        // The hour hand moves half a degree per minute, so 3:30 gives 3 × 30 + 30 × 0.5 = 105.
        angles[2] = hour * 30 + minute * 0.5f;

        return angles;
    }

    @Override
    public void onItemChanged(WidgetConfig pojo) {
        colorIndex = Integer.parseInt(pojo.bgColor);
        List<String[]> colorList = getPossibleColorList();
        if(null != colorList && colorIndex >= 0 && colorIndex < colorList.size()) {
            colors = colorList.get(colorIndex);
        } else {
            colors = colorList.get(0);
        }
    }
    public Handler handler;
    public Runnable ticker;

    @Override
    public void onAttachedToWindow() {
        // detached is cleared before the loop starts, so the first run is not skipped after an
        // earlier detach.
        detached = false;
        super.onAttachedToWindow();

        handler = new Handler();
        // The pending post is removed on detach, and the detached flag ends the loop.
        ticker = new Runnable() {
            @Override
            public void run() {
                if (detached) {
                    return;
                }
                invalidate();
                // uptimeMillis is used because postAtTime schedules against that clock.
                long now = SystemClock.uptimeMillis();

                // The next run time comes from ViewUtils.computeOffset with the current uptime and
                // 1000 ms arguments, and the runnable reposts itself at that time.
                long next = ViewUtils.computeOffset(now, 1000L, 1000L, now);

                handler.postAtTime(ticker, next);
            }
        };

        // Running once right away draws immediately and starts the self-reposting chain.
        ticker.run();
    }

    @Override
    public void onClick(View v) {
        // Outside edit mode a click opens the alarms screen; in edit mode the click does nothing
        // here.
        if(!LauncherAct.instance.getItemOption().getInEditMode()) {
            LauncherUtils.openAlarms(context);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
        // removeCallbacks drops the pending post, and the flag stops a run already underway.
        // handler is the one created in onAttachedToWindow, so this relies on attach having come
        // first.
        handler.removeCallbacks(ticker);
    }
    public boolean detached = false;

    public final float[] angles = new float[3];
    public DateFormat hourFormat;
    public DateFormat minuteFormat;
    public DateFormat secondFormat;


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setTextOnCanvas(canvas);

        // colors[0] fills the rounded background and later the hand cores, so each hand shows a
        // background-colored core inside its colors[2] outline.
        iconPaint.setColor(Color.parseColor(colors[0]));
        iconRect.set(padding, padding, innerWidth, innerHeight);
        canvas.drawRoundRect(iconRect, cornerRadius, cornerRadius, iconPaint);


        degrees = getSecondsInDegree();


        paint.setStyle(Paint.Style.FILL);
        // Degrees go to radians as (180 - d) × π / 180, so 0° gives π and 90° gives π/2.
        // PaintUtils.polarX and e_2.cosPoint take that angle, a radius of 8 units and the center
        // to give the hour hand tip.
        handAngle = (180 - degrees[2]) * Math.PI / 180;
        handX =  (float) PaintUtils.polarX(handAngle, (unit * 8), center);
        handY = (float) e_2.cosPoint(handAngle, (unit * 8), center);
        paint.setStrokeCap(Paint.Cap.ROUND);

        // The wide outline stroke must come before the narrow core stroke on the same line, or the
        // core would be covered.
        paint.setColor(Color.parseColor(colors[2]));
        paint.setStrokeWidth(30.0f);
        canvas.drawLine(center, center, handX, handY, paint); 
        paint.setColor(Color.parseColor(colors[0]));
        paint.setStrokeWidth(16.0f); 
        canvas.drawLine(center, center, handX, handY, paint); 
        
        
        // The minute hand uses the same mapping with a longer radius of 10 units and strokes of 25
        // and 11.
        handAngle = (180 - degrees[1]) * Math.PI / 180;
        handX =  (float) PaintUtils.polarX(handAngle, (unit * 10), center);
        handY = (float) e_2.cosPoint(handAngle, (unit * 10), center);
        paint.setStrokeCap(Paint.Cap.ROUND);

        paint.setColor(Color.parseColor(colors[2]));
        paint.setStrokeWidth(25.0f);
        canvas.drawLine(center, center, handX, handY, paint); 
        
        paint.setColor(Color.parseColor(colors[0]));
        paint.setStrokeWidth(11.0f); 
        canvas.drawLine(center, center, handX, handY, paint); 

        paint.setStrokeCap(Paint.Cap.BUTT);

        
        paint.setPathEffect(tickEffect);
        paint.setColor(Color.parseColor(colors[1]));
        paint.setStrokeWidth(unit * 0.3f);
        // Both rings share radius innerWidth × 0.355, so the major dots sit on the fine dot ring;
        // the second marker below uses the same radius.
        canvas.drawCircle(center, center, innerWidth*0.355f, paint); 
        
        
        paint.setStrokeWidth(unit);
        paint.setColor(Color.parseColor(colors[2]));
        paint.setPathEffect(secondTickEffect);
        canvas.drawCircle(center, center, innerWidth*0.355f, paint);

        // The path effect is cleared so the marker draws as a solid circle and the next frame's
        // hands start without an effect.
        paint.setPathEffect(null);
        handAngle = (180 - degrees[0]) * Math.PI / 180;
        handX =  (float) PaintUtils.polarX(handAngle, innerWidth*0.355f, center);
        handY = (float) e_2.cosPoint(handAngle, innerWidth*0.355f, center);
        
        
        paint.setColor(Color.parseColor(colors[3]));
        // STROKE draws the marker as a ring of radius one unit. onDraw sets FILL again at its
        // start, so this setting does not carry into the next frame's hands.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(unit * 0.4f);
        canvas.drawCircle(handX, handY, unit, paint);

        // Called last, so whatever it draws lands above the clock face.
        setRemoveIconOnCanvas(canvas);

    }

    @Override
    public void onReset() {
        Handler handler = new Handler();
        handler.postDelayed(new l_2(this, 1), 350);
    }
}
