/*
 * Draws a round clock face on a rounded tile and opens the alarms screen when tapped outside edit
 * mode. The constructor and onItemChanged pick a five-color palette using the config's bgColor
 * index. onDraw paints the background, a hub, three rings and three hand dots, taking the angles
 * from getSecondsInDegree. Those angles change only once FormatInitTask has set all three
 * formatters; until then they keep their last values, which in draggable preview are fixed sample
 * angles. While the view is attached, a Handler ticker keeps redrawing it, and detaching stops the
 * ticker.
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
import android.view.View;

import com.alvaria.ioslauncher.LauncherAct;

import androidx.activity.e_2;
import androidx.activity.result.AppLocator;
import app.drawer.LauncherUtils;
import model.WidgetConfig;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import launcher.editor.EditableIconView;
import listeners.Refreshable;
import app.home.ViewUtils;
import ui.sidesheet.TaskRunnable;
import util.PaintUtils;

public final class AnalogClockView9 extends EditableIconView implements Refreshable, View.OnClickListener {
    /**
     * Hand angles in degrees, indexed second, minute, hour through ORIGIN, ORIGIN + 1 and ORIGIN +
     * 2; the second hand gains 6 degrees per second.
     */
    public final float[] angles = new float[3];
    public String[] colors;
    public final Context context;
    public int seconds, minutes, colorIndex;
    /**
     * unitSize is width / 40 by integer division, so every radius scales with the tile: for width
     * 200, unitSize is 5 and center is 100. A width under 40 gives 0 and collapses every ring and
     * dot.
     */
    public final int unitSize, center;
    public float handX, handY;
    public float[] handDegrees;
    public final Paint paint;
    public Date now;
    public DateFormat secondFormat, minuteFormat, hourFormat;
    public Handler handler;
    public Runnable ticker;
    public static final int ORIGIN = 0;
    public double handRadians;
    public boolean stopped = false;

    public AnalogClockView9(Context context, int iconIndex, int gridRow, int gridColumn, WidgetConfig config, boolean isDraggable) {
        super(context, iconIndex, gridRow, gridColumn, config);
        this.context = context;
        // parseInt throws on a non-numeric bgColor; an index outside 0..4 falls back to palette 0.
        this.colorIndex = Integer.parseInt(config.bgColor);
        unitSize = (this.width / 40);
        center = (int) (this.width / 2f);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Path path = new Path();
        Calendar calendar = Calendar.getInstance();
        RectF rectF = new RectF();

        List<String[]> listColor = getPossibleColorList();
        if(listColor != null && this.colorIndex >= 0 && this.colorIndex < listColor.size()) {
            this.colors = listColor.get(this.colorIndex);
        } else {
            this.colors = listColor.get(0);
        }
        if(isDraggable) {
            // Preview angles: second hand at 120 degrees (20 s), minute at 60, hour at 305. They
            // stay in place until the formatters are set.
            angles[0] = 120;
            angles[1] = 60;
            angles[2] = 305f;
        } else {
            // Outside preview, clicks are handled, and a task is posted to run 350 ms later on
            // this thread's looper.
            setOnClickListener(this);
            Handler handler = new Handler();
            handler.postDelayed(new TaskRunnable(this, 2), 350);
        }
    }

    /**
     * Builds a new list on every call and reads the current dark-mode preference, so a theme
     * change shows up on the next lookup. Each entry holds the background, three fading-white ring
     * strokes (inner to outer), then the hub and hand color.
     */
    public List<String[]> getPossibleColorList() {
        List<String[]> colorList = new LinkedList<>();
        boolean isDarkMode = AppLocator.prefs().isDarkMode();
        if(isDarkMode) {
            colorList.add(new String[]{"#000000", "#4Dffffff", "#33ffffff", "#1Affffff", "#ffe39a"});
            colorList.add(new String[]{"#404040", "#4Dffffff", "#33ffffff", "#1Affffff", "#ff6600"});
            colorList.add(new String[]{"#a62202", "#4Dffffff", "#33ffffff", "#1Affffff", "#ffebe6"});
            colorList.add(new String[]{"#38598a", "#4Dffffff", "#33ffffff", "#1Affffff", "#e6f0ff"});
            colorList.add(new String[]{"#969602", "#4Dffffff", "#33ffffff", "#1Affffff", "#ff6600"});
        } else {
            colorList.add(new String[]{"#5c5c5c", "#4Dffffff", "#33ffffff", "#1Affffff", "#ffe39a"});
            colorList.add(new String[]{"#808080", "#4Dffffff", "#33ffffff", "#1Affffff", "#ff6600"});
            colorList.add(new String[]{"#ff3300", "#4Dffffff", "#33ffffff", "#1Affffff", "#ffebe6"});
            colorList.add(new String[]{"#66a3ff", "#4Dffffff", "#33ffffff", "#1Affffff", "#e6f0ff"});
            colorList.add(new String[]{"#e6e600", "#4Dffffff", "#33ffffff", "#1Affffff", "#ff6600"});
        }
        return colorList;
    }

    /**
     * Reads the current time through the three formatters and turns it into angles. If any
     * formatter is still null, the angles stay untouched. It returns the shared angles array
     * itself, which onDraw stores in handDegrees.
     */
    public float[] getSecondsInDegree() {
        now = Calendar.getInstance().getTime();
        if(secondFormat != null && minuteFormat != null && hourFormat != null) {
            seconds = Integer.parseInt(secondFormat.format(now));
            minutes = Integer.parseInt(minuteFormat.format(now));
            int hours = Integer.parseInt(hourFormat.format(now));
            angles[AnalogClockView9.ORIGIN] = seconds * 6;
            // The minute hand moves 6 degrees per minute plus 0.1 per second, so at 10:15:30 it
            // sits at 90 + 3 = 93 degrees.
            angles[ORIGIN + 1] = (seconds * .1f) + (6 * minutes);
            // The hour hand moves 30 degrees per hour plus 0.5 per minute. "hh" yields 1..12, so
            // 10:15 gives 300 + 7.5 = 307.5, and 12:00 gives 360, the same position as 0.
            angles[ORIGIN + 2] = (.5f * minutes) + (30 * hours);
        }
        return angles;
    }

    @Override
    public final void onItemChanged(WidgetConfig status) {
        // Re-reads the palette list, so the current dark-mode setting is applied too. The new
        // colors appear at the next onDraw.
        this.colorIndex = Integer.parseInt(status.bgColor);
        List<String[]> listColor = getPossibleColorList();
        if(listColor != null && this.colorIndex >= 0 && this.colorIndex < listColor.size()) {
            this.colors = listColor.get(this.colorIndex);
        } else {
            this.colors = listColor.get(0);
        }
    }

    @Override
    public final void onAttachedToWindow() {
        // Cleared before the ticker is built, so a view reattached after onDetachedFromWindow
        // ticks and redraws again.
        stopped = false;
        super.onAttachedToWindow();
        handler = new Handler();
        ticker = new Runnable() {
            @Override
            public final void run() {
                if (stopped) return;
                invalidate();
                // Schedule the next redraw
                long now = SystemClock.uptimeMillis();
                long next = ViewUtils.computeOffset(now, 1000L, 1000L, now);
                handler.postAtTime(ticker, next);
            }
        };
        // The first run redraws at once and schedules the next tick at the uptime that
        // ViewUtils.computeOffset returns.
        ticker.run();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The pending tick is removed, and this flag stops any tick already running from
        // redrawing or posting again.
        stopped = true;
        handler.removeCallbacks(ticker);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setTextOnCanvas(canvas);
        // Background fills from padding to innerWidth/innerHeight in colors[0], using the tile
        // paint and rect from the base class.
        iconPaint.setColor(Color.parseColor(colors[0]));
        iconRect.set(padding, padding, innerWidth, innerHeight);
        canvas.drawRoundRect(iconRect, cornerRadius, cornerRadius, iconPaint);

        handDegrees = getSecondsInDegree();

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor(colors[4]));
        // Hub of radius 5 units, then rings at 8, 11.5 and 15 units, each stroked 1.5 units wide;
        // with unitSize 5 the outer ring has radius 75.
        canvas.drawCircle(center, center, 5 * unitSize, paint);

        paint.setColor(Color.parseColor(colors[1]));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * unitSize / 2f);
        canvas.drawCircle(center, center, 8 * unitSize, paint);

        paint.setColor(Color.parseColor(colors[2]));
        canvas.drawCircle(center, center, 11.5f * unitSize, paint);

        paint.setColor(Color.parseColor(colors[3]));
        canvas.drawCircle(center, center, 15 * unitSize, paint);

        // Converts degrees to radians offset by 180: 0 becomes π and 90 becomes π/2. The
        // second-hand dot uses radius 15 units, the same as the outer ring.
        handRadians = Math.PI * (180 - handDegrees[AnalogClockView9.ORIGIN]) / 180;
        handX = (float) PaintUtils.polarX(handRadians, 15 * unitSize, center);
        handY = (float) e_2.cosPoint(handRadians, 15 * unitSize, center);

        paint.setColor(Color.parseColor(colors[4]));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(handX, handY, unitSize, paint);

        handRadians = Math.PI * (180 - handDegrees[ORIGIN + 1]) / 180;
        // The minute dot uses radius 11.5 units, the same as the middle ring.
        handX = (float) PaintUtils.polarX(handRadians, unitSize * 11.5f, center);
        handY = (float) e_2.cosPoint(handRadians, unitSize * 11.5f, center);
        canvas.drawCircle(handX, handY, unitSize, paint);

        handRadians = Math.PI * (180 - handDegrees[ORIGIN + 2]) / 180;
        // The hour dot uses radius 8 units, the same as the inner ring, and is drawn with radius
        // 1.25 units instead of 1.
        handX = (float) PaintUtils.polarX(handRadians, unitSize * 8, center);
        handY = (float) e_2.cosPoint(handRadians, unitSize * 8, center);
        canvas.drawCircle(handX, handY, unitSize + unitSize / 4f, paint);
        // Drawn last so the remove icon sits above the clock face.
        setRemoveIconOnCanvas(canvas);
    }

    @Override
    public final void onReset() {
        // Posts the same delayed task as the constructor does outside preview.
        Handler handler = new Handler();
        handler.postDelayed(new TaskRunnable(this, 2), 350);
    }

    @Override
    public final void onClick(View v) {
        // Taps open alarms only when the launcher is not in edit mode.
        if(!LauncherAct.instance.getItemOption().getInEditMode()) {
            LauncherUtils.openAlarms(context);
        }
    }
}
