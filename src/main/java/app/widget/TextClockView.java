/*
 * Draws a clock tile with hour and minute text on the left and a small dial with hour and minute
 * hands and a dotted ring on the right, over a framed background in palette colours. On attach, a
 * task calls scheduleRedraw, invalidates the view and posts itself again at an uptime from
 * ViewUtils.computeOffset. Detaching ends that loop. hourText and minuteText are drawn as they
 * stand; they start empty, or as "09" and "10" in a draft. The hands follow the clock only once
 * all three formats are set, which MinuteFormatInitTask does. A tap opens alarms outside edit
 * mode.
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
import android.text.TextPaint;
import android.view.View;

import listeners.Refreshable;
import model.WidgetConfig;
import app.drawer.LauncherUtils;
import app.home.ViewUtils;
import launcher.editor.EditableIconView;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import util.PaintUtils;

public final class TextClockView extends EditableIconView implements Refreshable, View.OnClickListener {
    /**
     * Hand angles in degrees: index 0 is seconds, 1 minutes and 2 hours. onDraw draws only the
     * minute and hour entries.
     */
    public final float[] handDegrees = new float[3];
    public final int centerX;
    public final int unit;
    public final Paint paint;
    public final TextPaint textPaint;
    public final PathDashPathEffect dashEffect;

    public Date currentTime;
    public DateFormat hourFormat, minuteFormat, secondFormat;

    public final Path path;
    public float[] handAngles;

    public boolean stopped = false;
    public double handAngleRad;
    public float handEndX, handEndY, tailX, tailY;
    public int hourValue;
    public int minuteValue;

    public Calendar calendar;
    public String timeLabel;
    public String hourText = "";

    public Runnable redrawTask;
    public Handler redrawHandler;
    public final Context context;

    public String[] colorPalette;
    public int colorIndex;
    public static final int STYLE_DEFAULT = 0;
    public String minuteText = "";

    public TextClockView(Context context, int x, int y, int size, WidgetConfig config, boolean isDraft) {
        super(context, x, y, size, config);
        this.context = context;
        colorIndex = Integer.parseInt(config.bgColor);
        unit = width/40;
        // The dial centre lies 30.5 units right of the padding, past the time text. With unit 5
        // that is padding + 152.5, truncated by the int cast.
        centerX = (int) (padding + unit*30.5f);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        path = new Path();
        calendar = Calendar.getInstance();
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        new RectF();

        path.reset();
        // Dot shape: a circle of radius a quarter unit, centred on the origin so each stamp is
        // centred on the stroked path.
        path.addCircle(0, 0, unit/4f, Path.Direction.CW);
        // Stamps that dot every 2.35 units along a stroked path, rotated to follow it. On the
        // 4.5-unit ring, whose circumference is about 28.3 units, this gives about 12 dots.
        dashEffect = new PathDashPathEffect(path, unit*2.35f, 0, PathDashPathEffect.Style.ROTATE);

        List<String[]> colorList = getPossibleColorList();
        if (colorList != null && colorIndex >= 0 && colorIndex < colorList.size()) {
            colorPalette = colorList.get(colorIndex);
        } else {
            colorPalette = colorList.get(STYLE_DEFAULT);
        }
        // Outside a draft both strings start empty, so the digits draw nothing until they are
        // assigned.
        if (isDraft) {
            hourText = "09";
            minuteText = "10";
        } else {
            setOnClickListener(this);
            scheduleRedraw();
        }
    }

    /**
     * Gives five three-colour palettes, picked by dark mode. Entry 1 fills the tile and draws the
     * hour hand, the pin outline and the dots. Entry 0 draws the thin frame, the digits, the dial
     * disc and the pin. Entry 2 colours the minute hand.
     */
    public List<String[]> getPossibleColorList()
    {
        List<String[]> colorList = new LinkedList<String[]>();
        if (androidx.activity.result.AppLocator.prefs().isDarkMode()) {
            colorList.add(new String[]{"#000000", "#444444", "#FF0000"});
            colorList.add(new String[]{"#926807", "#143d59", "#4de687"});
            colorList.add(new String[]{"#1d955f", "#00203F", "#FF0000"});
            colorList.add(new String[]{"#989e2e", "#064731", "#FF0000"});
            colorList.add(new String[]{"#983c1b", "#2a1155", "#FF0000"});
        }
        else {
            colorList.add(new String[]{"#000000", "#ffffff", "#FF0000"});
            colorList.add(new String[]{"#f4b41a", "#143d59", "#4de687"});
            colorList.add(new String[]{"#ADEFD1", "#00203F", "#FF0000"});
            colorList.add(new String[]{"#ced46a", "#07553b", "#FF0000"});
            colorList.add(new String[]{"#da5a2a", "#3b1877", "#FF0000"});
        }
        return colorList;
    }

    // Angles in degrees of the three hands, read from the current time once the formats are set
    public float[] getSecondsInDegree() {
        calendar = Calendar.getInstance();
        currentTime = this.calendar.getTime();
        if (secondFormat != null && minuteFormat != null && hourFormat != null) {
            // At 9:10:30 the hour angle is 270 + 5 = 275 and the minute angle 60 + 3 = 63. "hh"
            // yields 1 to 12, so 12 o'clock gives 360.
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
    public final void onItemChanged(WidgetConfig config) {
        colorIndex = Integer.parseInt(config.bgColor);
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
        stopped = false;
        super.onAttachedToWindow();
        redrawHandler = new Handler();
        redrawTask = new Runnable() {
            @Override
            public final void run() {
                if (TextClockView.this.stopped) return;
                // Each run posts another delayed task through scheduleRedraw before invalidating,
                // so every tick adds one more 350 ms post.
                TextClockView.this.scheduleRedraw();
                TextClockView.this.invalidate();
                long now = SystemClock.uptimeMillis();
                long nextTime = ViewUtils.computeOffset(now, 1000L, 1000L, now);
                TextClockView.this.redrawHandler.postAtTime(TextClockView.this.redrawTask, nextTime);
            }
        };
        redrawTask.run();
    }

    @Override
    public final void onClick(View view) {
        if (com.alvaria.ioslauncher.LauncherAct.instance.getItemOption().getInEditMode()) return;
        LauncherUtils.openAlarms(context);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The pending redraw is cancelled, so the redraw loop ends here.
        stopped = true;
        redrawHandler.removeCallbacks(redrawTask);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setTextOnCanvas(canvas);
        // Three stacked rounded rectangles in colours 1, 0 and 1, each inset 0.6 units more with
        // its corner radius cut by the same amount so the corners stay concentric. What shows of
        // colour 0 is a 0.6-unit frame, which is 3 px when unit is 5.
        iconPaint.setColor(Color.parseColor(colorPalette[1]));
        iconRect.set(padding, padding, innerWidth, innerHeight);
        canvas.drawRoundRect(iconRect, cornerRadius, cornerRadius, iconPaint);
        iconPaint.setColor(Color.parseColor(colorPalette[0]));
        iconRect.set(padding + unit*0.6f, padding + unit*0.6f, innerWidth - unit*0.6f, innerHeight- unit*0.6f);
        canvas.drawRoundRect(iconRect, cornerRadius - unit*0.6f, cornerRadius - unit*0.6f, iconPaint);
        iconPaint.setColor(Color.parseColor(colorPalette[1]));
        iconRect.set(padding + unit*1.2f, padding + unit*1.2f, innerWidth - unit*1.2f, innerHeight- unit*1.2f);
        canvas.drawRoundRect(iconRect, cornerRadius- unit*1.2f, cornerRadius- unit*1.2f, iconPaint);

        // Digits are 10 units tall and centred along short horizontal paths. The hour is centred 7
        // units from the padding, the half-size colon 13 units in and one unit higher, and the
        // minutes 19 units in.
        textPaint.setTextSize(unit*10);
        textPaint.setColor(Color.parseColor(colorPalette[0]));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        path.reset();
        path.moveTo(padding + unit*4, innerHeight - unit*5);
        path.lineTo(padding + unit*10, innerHeight - unit*5);
        canvas.drawTextOnPath(hourText, path, 0, 0, textPaint);
        textPaint.setTextSize(unit*5);
        path.reset();
        path.moveTo(padding + unit*12, innerHeight - unit*6);
        path.lineTo(padding + unit*14, innerHeight - unit*6);
        canvas.drawTextOnPath(":", path, 0, 0, textPaint);
        textPaint.setTextSize(unit*10);
        path.reset();
        path.moveTo(padding + unit*16, innerHeight - unit*5);
        path.lineTo(padding + unit*22, innerHeight - unit*5);
        canvas.drawTextOnPath(minuteText, path, 0, 0, textPaint);

        // Dial disc of radius 5 units in colour 0, centred at centerX and half the height.
        handAngles = getSecondsInDegree();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor(colorPalette[0]));
        canvas.drawCircle(centerX, height /2f,  unit*5, paint);

        // Hour hand (index 2): a 10 px segment runs from a tail point one unit out to the tip at
        // 3.5 units, plus a 3 px line from the centre. The hand is therefore thin at the pivot and
        // thick further out.
        handAngleRad = Math.PI * (180 - handAngles[2])/180;
        handEndX = (float) PaintUtils.polarX(handAngleRad, unit*3.5f, centerX);
        handEndY = (float) androidx.activity.e_2.cosPoint(handAngleRad, unit*3.5f, height /2f);
        tailX = (float) PaintUtils.polarX(handAngleRad, unit, centerX);
        tailY = (float) androidx.activity.e_2.cosPoint(handAngleRad, unit, height /2f);

        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.parseColor(colorPalette[1]));
        paint.setStrokeWidth(10);
        canvas.drawLine(tailX, tailY, handEndX, handEndY, paint);
        paint.setStrokeWidth(3);
        canvas.drawLine(centerX, height /2f, handEndX, handEndY, paint);

        // Minute hand (index 1) has the same two-stroke shape, reaching 4 units, in colour 2.
        handAngleRad = Math.PI * (180 - handAngles[1])/180;
        handEndX = (float) PaintUtils.polarX(handAngleRad, unit*4, centerX);
        handEndY = (float) androidx.activity.e_2.cosPoint(handAngleRad, unit*4, height /2f);
        tailX = (float) PaintUtils.polarX(handAngleRad, unit, centerX);
        tailY = (float) androidx.activity.e_2.cosPoint(handAngleRad, unit, height /2f);

        paint.setColor(Color.parseColor(colorPalette[2]));
        paint.setStrokeWidth(10);
        canvas.drawLine(tailX, tailY, handEndX, handEndY, paint);
        paint.setStrokeWidth(3);
        canvas.drawLine(centerX, height /2f, handEndX, handEndY, paint);

        // Centre pin: a 0.3-unit dot in colour 0 with a 3 px colour-1 outline, drawn over the
        // roots of both hands.
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor(colorPalette[0]));
        canvas.drawCircle(centerX, height /2f, unit*0.3f, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor(colorPalette[1]));
        paint.setStrokeWidth(3);
        canvas.drawCircle(centerX, height /2f, unit*0.3f, paint);

        // Dotted ring at 4.5 units, where the stroke is replaced by the dot stamps. The effect is
        // cleared afterwards because the paint is shared, so the next frame's hands and pin draw
        // solid.
        paint.setStrokeWidth(unit/2f);
        paint.setPathEffect(dashEffect);
        canvas.drawCircle(centerX, height /2f, unit*4.5f, paint);
        paint.setPathEffect(null);
        setRemoveIconOnCanvas(canvas);
    }

    @Override
    public final void onReset() {
        scheduleRedraw();
    }

    /**
     * Posts a new l_2, built with this view and 2, after 350 ms on a fresh Handler. It is called
     * from the constructor, onReset and every redraw run.
     */
    public final void scheduleRedraw() {
        new Handler().postDelayed(new androidx.activity.l_2(this, 2), 350);
    }
}
