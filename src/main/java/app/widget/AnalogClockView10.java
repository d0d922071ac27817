/*
 * Draws an analog clock tile. The tile is filled with the palette's first colour, and the
 * decorations and ring use the second. Three hands are drawn as outlined strokes, with angles
 * taken from the current time. On attach, a task invalidates the view and then posts itself again
 * at an uptime from ViewUtils.computeOffset, so each onDraw reads the time afresh through
 * getSecondsInDegree. Detaching ends that loop. The angles follow the clock only once hourFormat,
 * minuteFormat and secondFormat are all set, which SecondsFormatInitTask does; until then the
 * stored angles are drawn. A tap opens the alarms screen unless the launcher is in edit mode.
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

import listeners.Refreshable;
import model.WidgetConfig;
import app.drawer.LauncherUtils;
import app.home.ViewUtils;
import app.task.DelayedRefresh;
import com.alvaria.ioslauncher.LauncherAct;
import launcher.editor.EditableIconView;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import util.PaintUtils;

public final class AnalogClockView10 extends EditableIconView implements Refreshable, View.OnClickListener {
    /**
     * Hand angles in degrees: index 0 is the second hand, 1 the minute hand and 2 the hour hand.
     * getSecondsInDegree overwrites this same array in place and returns it.
     */
    public final float[] handDegrees = new float[3];
    public final int centerX;
    public final int centerY;
    /**
     * Layout grid is a fortieth of the width, using integer division. A 200 px wide view gives 5,
     * and every shape in onDraw scales from it.
     */
    public final int unit;
    public final Paint paint;

    public Date currentTime;
    public DateFormat hourFormat, minuteFormat, secondFormat;

    public RectF arcRect;

    public float[] handAngles;

    public boolean detached = false;
    public double handAngleRad;
    public float handEndX, handEndY;
    public int hourValue;
    public int minuteValue;

    public Runnable redrawTask;
    public Handler redrawHandler;
    public final Context context;
    public String[] colorPalette;
    public int colorIndex;
    public static final int STYLE_DEFAULT = 0;

    public AnalogClockView10(Context context, int x, int y, int size, WidgetConfig itemConfig, boolean isEdit) {
        super(context, x, y, size, itemConfig);
        this.context = context;
        // bgColor holds a palette index as text, so a non-numeric value makes parseInt throw here.
        colorIndex = Integer.parseInt(itemConfig.bgColor);
        unit = width/40;
        centerX = (int) (width/2f);
        // The dial centre sits two units below the vertical middle, at the same point as the ring
        // drawn at height/2 + 2 units in onDraw.
        centerY = unit*2 + height/2;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        new Path();
        Calendar.getInstance();
        arcRect = new RectF();
        List<String[]> colorList = getPossibleColorList();
        // An index outside 0..4 falls back to palette 0, so a stale index still draws.
        if (colorList != null && colorIndex >= 0 && colorIndex < colorList.size()) {
            colorPalette = colorList.get(colorIndex);
        } else {
            colorPalette = colorList.get(STYLE_DEFAULT);
        }
        // The edit preview shows a fixed 10:10:20. 305 is 30×10 + 10×0.5 for the hour hand, 60 is
        // 10 minutes and 120 is 20 seconds.
        if (isEdit) {
            handDegrees[0] = 120;
            handDegrees[1] = 60;
            handDegrees[2] = 305;
        } else {
            setOnClickListener(this);
            // Outside edit mode the view takes taps and posts a DelayedRefresh, built with this
            // view and 2, after 350 ms.
            new Handler().postDelayed(new DelayedRefresh(this, 2), 350);
        }
    }

    /**
     * Gives five two-colour palettes, picked by dark mode. Entry 0 fills the tile, the face and
     * the hand cores; entry 1 draws the discs, the ring, the feet and the hand outlines.
     */
    public List<String[]> getPossibleColorList()
    {
        List<String[]> colorList = new LinkedList<String[]>();
        if (androidx.activity.result.AppLocator.prefs().isDarkMode()) {
            colorList.add(new String[]{"#000000", "#ffffff"});
            colorList.add(new String[]{"#3b3b3b", "#cccccc"});
            colorList.add(new String[]{"#460a06", "#ed392c"});
            colorList.add(new String[]{"#410b96", "#c1a2f2"});
            colorList.add(new String[]{"#1d2630", "#607e9f"});
        }
        else {
            colorList.add(new String[]{"#ffffff", "#545454"});
            colorList.add(new String[]{"#808080", "#cccccc"});
            colorList.add(new String[]{"#ed392c", "#460a06"});
            colorList.add(new String[]{"#c1a2f2", "#410b96"});
            colorList.add(new String[]{"#95aac2", "#415c7a"});
        }
        return colorList;
    }

    // Angles in degrees of the three hands, read from the current time once the formats are set
    public float[] getSecondsInDegree() {
        currentTime = Calendar.getInstance().getTime();
        if (secondFormat != null && minuteFormat != null && hourFormat != null) {
            // "hh" yields 1 to 12, so noon and midnight put the hour hand at 360, which looks the
            // same as 0. At 3:15:30 the angles are second 180, minute 90 + 3 = 93 and hour 90 +
            // 7.5 = 97.5.
            hourValue = Integer.parseInt(hourFormat.format(currentTime));
            minuteValue = Integer.parseInt(minuteFormat.format(currentTime));
            int secondValue = Integer.parseInt(secondFormat.format(currentTime));
            handDegrees[0] = 6 * secondValue;
            handDegrees[1] = 6 * minuteValue + secondValue * 0.1f;
            handDegrees[2] = 30 * hourValue + minuteValue * 0.5f;
        }
        return handDegrees;
    }

    @Override
    public final void onItemChanged(WidgetConfig itemConfig) {
        // Uses the same lookup and fallback as the constructor. The new colours appear on the next
        // redraw.
        colorIndex = Integer.parseInt(itemConfig.bgColor);
        List<String[]> colorList = getPossibleColorList();
        if (colorList != null && colorIndex >= 0 && colorIndex < colorList.size()) {
            colorPalette = colorList.get(colorIndex);
        } else {
            colorPalette = colorList.get(STYLE_DEFAULT);
        }
    }

    @Override
    public final void onAttachedToWindow() {
        // Cleared before the first run so that a re-attached view starts its loop again.
        detached = false;
        super.onAttachedToWindow();
        redrawHandler = new Handler();
        redrawTask = new Runnable() {
            @Override
            public final void run() {
                if (AnalogClockView10.this.detached) return;
                AnalogClockView10.this.invalidate();
                long now = SystemClock.uptimeMillis();
                long nextTime = ViewUtils.computeOffset(now, 1000L, 1000L, now);
                AnalogClockView10.this.redrawHandler.postAtTime(AnalogClockView10.this.redrawTask, nextTime);
            }
        };
        redrawTask.run();
    }

    @Override
    public final void onClick(View view) {
        if (!LauncherAct.instance.getItemOption().getInEditMode()) {
            LauncherUtils.openAlarms(context);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The pending post is removed, and this flag ends the loop if a run is already under way.
        detached = true;
        redrawHandler.removeCallbacks(redrawTask);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setTextOnCanvas(canvas);
        // Tile background in colour 0, inset by the padding and rounded with the shared corner
        // radius.
        iconPaint.setColor(Color.parseColor(colorPalette[0]));
        iconRect.set(padding, padding, innerWidth, innerHeight);
        canvas.drawRoundRect(iconRect, cornerRadius, cornerRadius, iconPaint);
        handAngles = getSecondsInDegree();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor(colorPalette[1]));
        // Two large discs near the top-left and top-right quarters, then a small knob with a short
        // stem at top centre, all filled in colour 1.
        canvas.drawCircle(width/4+unit, unit*9+padding,  unit*7, paint);
        canvas.drawCircle(width-width/4-unit, unit*9+padding,  unit*7, paint);
        canvas.drawCircle(width/2f, unit*2+padding,  unit*3/2f, paint);

        paint.setStrokeWidth(unit);
        canvas.drawLine(width/2f, unit*2+padding, width/2f, unit*4.5f+padding, paint);

        paint.setColor(Color.parseColor(colorPalette[0]));
        // With FILL style, this 360-degree arc fills a 26 × 24 unit oval around the middle in
        // colour 0, forming the face.
        arcRect.set(width/2f-unit*13, height/2f-unit*12, width/2f+unit*13, height/2f+unit*12);
        canvas.drawArc(arcRect, 0, 360, false, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor(colorPalette[1]));
        paint.setStrokeWidth(unit*3/2f);
        // Ring of radius 11.5 units around the dial centre. The round cap set next stays on the
        // paint for the two feet, the side strokes and the hands.
        canvas.drawCircle(width/2f, height/2f+unit*2,  unit*11.5f, paint);
        paint.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawLine(width/2f-unit*4, height/2f+unit*13, width/2f-unit*7, height/2f+unit*15, paint);
        canvas.drawLine(width/2f+unit*4, height/2f+unit*13, width/2f+unit*7, height/2f+unit*15, paint);

        paint.setStrokeWidth(unit);
        canvas.drawLine(width/2f-unit*11, centerY, width/2f-unit*9, height/2f+unit*2, paint);
        canvas.drawLine(width/2f+unit*11, centerY, width/2f+unit*9, height/2f+unit*2, paint);

        // Each angle is mirrored about 180 and converted to radians before the tip is computed, so
        // 0 becomes π and 90 becomes π/2. Every hand is stroked twice on the same segment: a wide
        // colour-1 line, then a narrower colour-0 line on top, which leaves a colour-1 outline.
        // Widths are in raw pixels, not units.
        handAngleRad = Math.PI * (180 - handAngles[0])/180;
        handEndX = (float) PaintUtils.polarX(handAngleRad, unit*9, centerX);
        handEndY = (float) androidx.activity.e_2.cosPoint(handAngleRad, unit*9, centerY);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.parseColor(colorPalette[1]));
        paint.setStrokeWidth(20);
        canvas.drawLine(centerX, centerY, handEndX, handEndY, paint);
        paint.setColor(Color.parseColor(colorPalette[0]));
        paint.setStrokeWidth(6);
        canvas.drawLine(centerX, centerY, handEndX, handEndY, paint);

        // Minute hand is 7.5 units long, with a 25 px outline around an 11 px core.
        handAngleRad = Math.PI * (180 - handAngles[1])/180;
        handEndX = (float) PaintUtils.polarX(handAngleRad, unit*7.5f, centerX);
        handEndY = (float) androidx.activity.e_2.cosPoint(handAngleRad, unit*7.5f, centerY);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.parseColor(colorPalette[1]));
        paint.setStrokeWidth(25);
        canvas.drawLine(centerX, centerY, handEndX, handEndY, paint);
        paint.setColor(Color.parseColor(colorPalette[0]));
        paint.setStrokeWidth(11);
        canvas.drawLine(centerX, centerY, handEndX, handEndY, paint);

        // Hour hand is the shortest at 6 units and the widest at 30 px around a 16 px core.
        handAngleRad = Math.PI * (180 - handAngles[2])/180;
        handEndX = (float) PaintUtils.polarX(handAngleRad, unit*6, centerX);
        handEndY = (float) androidx.activity.e_2.cosPoint(handAngleRad, unit*6, centerY);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.parseColor(colorPalette[1]));
        paint.setStrokeWidth(30);
        canvas.drawLine(centerX, centerY, handEndX, handEndY, paint);
        paint.setColor(Color.parseColor(colorPalette[0]));
        paint.setStrokeWidth(16);
        canvas.drawLine(centerX, centerY, handEndX, handEndY, paint);

        setRemoveIconOnCanvas(canvas);
    }

    @Override
    public final void onReset() {
        // Posts the same delayed DelayedRefresh as the constructor.
        new Handler().postDelayed(new DelayedRefresh(this, 2), 350);
    }
}
