/*
 * Draws a widget with a large hour and minute, the weekday and date, and a battery icon tinted
 * black with its percentage, all sized from a unit of one fortieth of the width. Each palette
 * entry gives a background and a time-text color, picked by index with a fallback to the first.
 * Outside edit mode and dragging, onTouch turns a tap into one of three actions chosen by where
 * the press started: battery usage, alarms or the calendar app. The constructor, onHidden, onReset
 * and onClear call scheduleRedraw; in preview, fixed sample values are shown and no gesture
 * detector or redraw is set up.
 */
package app.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.alvaria.ioslauncher.LauncherAct;
import com.alvaria.ioslauncher.R;

import app.drawer.LauncherUtils;
import androidx.activity.result.AppLocator;
import androidx.appcompat.widget.a_2;
import listeners.HideListener;
import listeners.Refreshable;
import listeners.Refreshable2;
import launcher.editor.EditableIconView;
import model.WidgetConfig;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import app.home.LayoutUtils;
import androidx.core.graphics.drawable.DrawableCompat;

public final class ClockBatteryWidget extends EditableIconView implements Refreshable2, Refreshable, HideListener {
    /**
     * Set by a long press and cleared by a single tap up; passed to
     * LauncherUtils.isWithinThreshold when the finger lifts.
     */
    public boolean longPressed;
    public final Path arcPath;
    public final Paint textPaint;
    public float touchDownX;
    public float touchDownY;
    public final Context context;
    public final Calendar calendar;
    public String hour = "";
    public String minute = "";
    public String weekday = "";
    public String month = "";
    public String day = "";
    public String label;
    public int batteryPercent;
    /**
     * Layout unit of one fortieth of the width, e.g. 10 for a 400-pixel width.
     */
    public final int unit;
    public int colorIndex = 0;
    public String[] palette;
    public Drawable batteryIcon;
    public Drawable tintedBattery;

    public ClockBatteryWidget(Context context, int width, int height, int topGap, WidgetConfig item, boolean preview) {
        super(context, width, height, topGap, item);
        this.context = context;
        // Preview widgets start as dragging, so onTouch hands every event straight to the
        // superclass.
        this.dragging = preview;
        colorIndex = Integer.parseInt(item.bgColor);
        unit = this.width / 40;
        int centerX = this.width / 2;
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPath = new Path();
        calendar = Calendar.getInstance();

        batteryIcon = context.getResources().getDrawable(R.drawable.battery_discharge_90degree_rotated);

        List<String[]> colors = getPossibleColorList();
        if (colors == null || colorIndex < 0 || colorIndex >= colors.size()) {
            palette = colors.get(0);
        } else {
            palette = colors.get(colorIndex);
        }

        // Only live widgets schedule a redraw and create the gesture detector that onTouch feeds.
        if (preview) {
            month = "December";
            day = "30";
            weekday = "Wednesday";

            hour = "09";
            minute = "10";
            batteryPercent = 50;
        } else {
            scheduleRedraw();
            gestureDetector = new GestureDetector(context, new TouchListener());
        }
    }

    /**
     * Five two-color palettes per mode: index 0 is the background and index 1 the hour and minute
     * text.
     */
    public List<String[]> getPossibleColorList() {
        List<String[]> colors = new LinkedList<>();
        if (AppLocator.prefs().isDarkMode()) {
            colors.add(new String[]{"#59463b", "#d8cfc1"});
            colors.add(new String[]{"#801a00", "#ff471a"});
            colors.add(new String[]{"#263240", "#607e9f"});
            colors.add(new String[]{"#000099", "#4d4dff"});
            colors.add(new String[]{"#0d592a", "#79eca5"});
        } else {
            colors.add(new String[]{"#a68470", "#d8cfc1"});
            colors.add(new String[]{"#ad5944", "#ff471a"});
            colors.add(new String[]{"#809dbf", "#607e9f"});
            colors.add(new String[]{"#9393ed", "#4d4dff"});
            colors.add(new String[]{"#48cf7c", "#79eca5"});
        }
        return colors;
    }

    @Override
    public final void onItemChanged(WidgetConfig widgetConfig) {
        // An out-of-range index falls back to the first palette; the new colors show on the next
        // onDraw.
        colorIndex = Integer.parseInt(widgetConfig.bgColor);
        List<String[]> colors = getPossibleColorList();
        if (colors == null || colorIndex < 0 || colorIndex >= colors.size()) {
            palette = colors.get(0);
        } else {
            palette = colors.get(colorIndex);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setTextOnCanvas(canvas);

        iconPaint.setColor(Color.parseColor(palette[0]));
        iconRect.set(padding, padding, innerWidth, innerHeight);
        canvas.drawRoundRect(iconRect, cornerRadius / 2f, cornerRadius / 2f, iconPaint);

        textPaint.setStyle(Style.FILL);

        textPaint.setColor(Color.parseColor(palette[1]));
        LayoutUtils.setTypefaceStyle(textPaint, 1);
        textPaint.setPathEffect(null);

        textPaint.setTextSize(unit * 31 / 2f);
        textPaint.setTextAlign(Align.RIGHT);
        arcPath.reset();
        // All time and date text is placed by vertical offsets from one horizontal line at
        // mid-height. With unit 10 the hour ends 10 above it, right-aligned at innerWidth; the
        // minute and the weekday sit 110 below, and the date 140 below.
        arcPath.moveTo(padding, height / 2f);
        arcPath.lineTo(innerWidth, height / 2f);
        canvas.drawTextOnPath(hour + ": ", arcPath, 0, -unit, textPaint);
        canvas.drawTextOnPath(minute, arcPath, 0, 11 * unit, textPaint);

        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(5 * unit);
        textPaint.setTextAlign(Align.CENTER);
        canvas.drawTextOnPath(weekday, arcPath, 0, 11 * unit, textPaint);

        textPaint.setTextSize(3 * unit);
        canvas.drawTextOnPath(month + " " + day, arcPath, unit * 3 / 2f, 14 * unit, textPaint);

        if (batteryIcon != null) {
            // The icon fills x from 2 to 10 units past the padding and y from 3 to 11 units; it is
            // wrapped and tinted black again on every draw.
            batteryIcon.setBounds((int) (padding + 2 * unit), 3 * unit, (int) (padding + 10 * unit), 11 * unit);
            tintedBattery = DrawableCompat.wrap(batteryIcon);
            DrawableCompat.setTint(tintedBattery, Color.BLACK);
            tintedBattery.draw(canvas);
        }

        textPaint.setTextAlign(Align.CENTER);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(5 * unit / 2f);
        arcPath.reset();
        arcPath.moveTo(padding + 2 * unit, 8 * unit);
        arcPath.lineTo(padding + 10 * unit, 8 * unit);
        canvas.drawTextOnPath(batteryPercent + "%", arcPath, 0, 0, textPaint);

        setRemoveIconOnCanvas(canvas);
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // In edit mode or while dragging, the base view handles the touch and no shortcut runs.
        if(LauncherAct.instance.getItemOption().getInEditMode() || dragging) {
            return super.onTouch(view, motionEvent);
        }
        // The gesture detector sees every event first, so longPressed is current by the time the
        // lift is checked.
        gestureDetector.onTouchEvent(motionEvent);
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = motionEvent.getX();
                touchDownY = motionEvent.getY();
                break;
            case MotionEvent.ACTION_UP:
                float currentX = motionEvent.getX();
                float currentY = motionEvent.getY();
                // Regions are tested with the press position, not the lift position, and only the
                // first match fires. With unit 10: battery is x 20-100 past the padding and y
                // 20-100; alarms is x from 120 past the padding to innerWidth and y from 100 to 50
                // below mid-height; calendar is the band below that down to the bottom padding.
                if (LauncherUtils.isWithinThreshold(touchDownX, currentX, touchDownY, currentY, longPressed)) {
                    if(touchDownX>(unit*2)+padding && touchDownX<(unit*10)+padding && touchDownY>(unit*2) && touchDownY<(unit*10)) {
                        LauncherUtils.openBatteryUsage(context);
                    }
                    else if(touchDownX>(unit*12)+padding && touchDownX<innerWidth && touchDownY>(unit*10) && touchDownY<((height/2f)+(unit*5))) {
                        LauncherUtils.openAlarms(context);
                    }
                    else if(touchDownX>padding && touchDownX<(width-padding) && touchDownY>((height/2f)+(unit*5)) && touchDownY<(height-padding)) {
                        LauncherUtils.openCalendarApp(context);
                    }
                }
                break;
        }
        // After a shortcut the event still reaches the superclass, so base touch handling runs as
        // well.
        return super.onTouch(view, motionEvent);
    }

    /**
     * Hiding, resetting and clearing all schedule the same delayed redraw.
     */
    @Override
    public final void onHidden() {
        scheduleRedraw();
    }

    @Override
    public final void onReset() {
        scheduleRedraw();
    }

    @Override
    public final void onClear() {
        scheduleRedraw();
    }

    /**
     * longPressed stays true after a long press until the next single tap up clears it.
     */
    public final class TouchListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public final void onLongPress(MotionEvent motionEvent) {
            longPressed = true;
            super.onLongPress(motionEvent);
        }

        @Override
        public final boolean onSingleTapUp(MotionEvent motionEvent) {
            longPressed = false;
            return super.onSingleTapUp(motionEvent);
        }
    }

    public final void scheduleRedraw() {
        // new Handler() binds to the calling thread's Looper; the a_2 built from this widget and 1
        // runs after 350 ms.
        new Handler().postDelayed(new a_2(this, 1), 350);
    }
}
