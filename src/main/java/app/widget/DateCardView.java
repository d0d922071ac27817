/*
 * Draws a date-and-time card: a coloured rounded tile, a translucent bar, a large "hour:minute"
 * line and a smaller "day, date month" line, all placed on a 40-unit grid across the width. The
 * texts start empty and get fixed values in demo mode. A non-demo card schedules a delayed refresh
 * and creates a gesture detector. onTouch treats a short tap above the time baseline as a request
 * for alarms and one below it as a request for the calendar. TapGestureListener records whether
 * the gesture was a long press, which is then passed to the threshold check.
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
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.alvaria.ioslauncher.LauncherAct;

import androidx.activity.result.AppLocator;

import app.drawer.LauncherUtils;
import app.task.DelayedRefresh;
import launcher.editor.EditableIconView;
import model.WidgetConfig;
import listeners.Refreshable;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

public final class DateCardView extends EditableIconView implements Refreshable {
    public final Paint paint;
    public final Context context;
    public final int unit;
    public String[] colorScheme;
    public int colorIndex;
    public final Path path;

    public final Calendar calendar;
    public String hour = "";
    public String minute = "";
    public String day = "";
    public String month = "";
    public String date = "";

    public float touchY;
    public float touchX;
    public boolean longPressed;

    public DateCardView(final Context context, int left, int top, int width, WidgetConfig config, boolean demo) {
        super(context, left, top, width, config);
        this.context = context;
        // In demo mode dragging is set, and onTouch then skips all gesture and tap handling; the
        // detector is only created for non-demo cards.
        this.dragging = demo;

        // With integer division a 400-pixel width gives a unit of 10, so the bar spans x 50..360
        // and y 90..130.
        unit = this.width / 40;
        int center_x = this.width / 2;
        colorIndex = Integer.parseInt(config.bgColor);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
        CornerPathEffect r = new CornerPathEffect(unit * 5);

        calendar = Calendar.getInstance();
        List<String[]> colorList = getPossibleColorList();
        // The list is never null, so a bgColor index outside 0..4 falls back to the first scheme.
        // Integer.parseInt throws on a non-numeric value.
        if (colorList != null && colorIndex >= 0 && colorIndex < colorList.size()) {
            colorScheme = colorList.get(colorIndex);
        } else {
            colorScheme = colorList.get(0);
        }

        if (demo) {
            month = "DEC";
            date = "30";
            day = "THU";
            hour = "09";
            minute = "10";

        } else {
            new Handler().postDelayed(new DelayedRefresh(this, 3), 350L);
            gestureDetector = new GestureDetector(context, new TapGestureListener());
        }
    }

    /**
     * A new list is built on each call from the dark-mode preference, with five schemes per mode.
     * Each scheme is background, bar and text, with a translucent black or white bar.
     */
    public List<String[]> getPossibleColorList() {
        List<String[]> colorList = new LinkedList<>();
        if (AppLocator.prefs().isDarkMode()) {
            // Background, bar, text color
            colorList.add(new String[] {"#000000", "#80ffffff", "#FFFFFF"});
            colorList.add(new String[] {"#801a00", "#80ffffff", "#FFFFFF"});
            colorList.add(new String[] {"#263240", "#80ffffff", "#FFFFFF"});
            colorList.add(new String[] {"#000099", "#80ffffff", "#FFFFFF"});
            colorList.add(new String[] {"#0d592a", "#80ffffff", "#FFFFFF"});
        }
        else {
            // Background, bar, text color
            colorList.add(new String[] {"#bcbcbc", "#80000000", "#444444"});
            colorList.add(new String[] {"#ff8566", "#80000000", "#444444"});
            colorList.add(new String[] {"#8fa4bc", "#80000000", "#444444"});
            colorList.add(new String[] {"#6666ff", "#80000000", "#444444"});
            colorList.add(new String[] {"#4de687", "#80000000", "#444444"});
        }

        return colorList;
    }

    @Override
    public void onItemChanged(WidgetConfig widgetConfig) {
        // Only the colour scheme is updated here; the text fields keep their values.
        colorIndex = Integer.parseInt(widgetConfig.bgColor);

        List<String[]> colorList = getPossibleColorList();
        if (colorList != null && colorIndex >= 0 && colorIndex < colorList.size()) {
            colorScheme = colorList.get(colorIndex);
        } else {
            colorScheme = colorList.get(0);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        setTextOnCanvas(canvas);

        iconPaint.setColor(Color.parseColor(colorScheme[0]));
        iconRect.set(padding, padding, innerWidth, innerHeight);
        canvas.drawRoundRect(iconRect, cornerRadius, cornerRadius, iconPaint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor(colorScheme[1]));
        path.reset();
        // The bar is a rectangle 31 units wide and 4 units high, filled in the bar colour.
        path.moveTo(unit * 5, unit * 9);
        path.lineTo(unit * 36, unit * 9);
        path.lineTo(unit * 36, unit * 13);
        path.lineTo(unit * 5, unit * 13);
        path.close();
        canvas.drawPath(path, paint);

        paint.setColor(Color.parseColor(colorScheme[2]));
        paint.setTextSize(unit * 10.5f);
        paint.setTextAlign(Paint.Align.LEFT);
        path.reset();
        // The time is drawn along a horizontal path whose baseline is y = 25 units, starting 5
        // units in, giving for example "09:10".
        path.moveTo(unit * 5, unit * 25);
        path.lineTo(unit * 35, unit * 25);
        canvas.drawTextOnPath(hour + ":" + minute, path, 0.0f, 0.0f, paint);

        paint.setTextSize(unit * 4);
        path.reset();
        path.moveTo(unit * 11, unit * 30);
        path.lineTo(unit * 36, unit * 30);
        // The vertical offset of half a unit pushes the day line's baseline just below y = 30
        // units, giving for example "THU, 30 DEC".
        canvas.drawTextOnPath(day + ", " + date + " " + month, path, 0.0f, unit / 2.0f, paint);

        setRemoveIconOnCanvas(canvas);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if(!LauncherAct.instance.getItemOption().getInEditMode() && !dragging) {
            // The detector is fed before the switch so that, on ACTION_UP, longPressed already
            // reflects this gesture. onSingleTapUp clears it only for a short tap, and after a
            // long press it stays true until the next short tap.
            gestureDetector.onTouchEvent(motionEvent);

            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchX = motionEvent.getX();
                    touchY = motionEvent.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    float upX = motionEvent.getX();
                    float upY = motionEvent.getY();

                    // The region is chosen from the down position, not the up position. The split
                    // at 25 units is the time baseline, and a press exactly on it or on the
                    // padding edge matches neither branch.
                    if (LauncherUtils.isWithinThreshold(touchX, upX, touchY, upY, longPressed)) {
                        //Clock
                        if (touchX > padding && touchX < (width - padding)
                                && touchY > padding && touchY < (unit * 25)) {
                            LauncherUtils.openAlarms(context);
                        }
                        //Calendar
                        else if (touchX > padding && touchX < (width - padding)
                                && touchY > (unit * 25) && touchY < (height - padding)) {
                            LauncherUtils.openCalendarApp(context);
                        }
                    }
                    break;
            }
        }
        // The event is always passed on to the superclass, whether or not a tap was handled.
        return super.onTouch(view, motionEvent);
    }

    @Override
    public void onReset() {
        // Reschedules the same delayed refresh that the constructor posts, after 350 ms.
        new Handler().postDelayed(new DelayedRefresh(this, 3), 350L);
    }

    /**
     * Keeps DateCardView.longPressed in step with the detector: a long press sets it and a single
     * tap up clears it.
     */
    public final class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public void onLongPress(MotionEvent e) {
            DateCardView.this.longPressed = true;
            super.onLongPress(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            DateCardView.this.longPressed = false;
            return super.onSingleTapUp(e);
        }
    }
}
