/*
 * Renders a rounded-square clock widget that shows a city name, a "day, date month" line and a
 * large hours:minutes reading, coloured from one of five background/text pairs chosen by the
 * configured index. A preview instance gets fixed sample text and stops there. A live instance
 * starts with empty strings, gets a gesture detector and schedules a delayed DelayedRedraw. The
 * same scheduling runs again on onReset and onRedraw. Taps outside edit mode and outside dragging
 * open the alarms or the calendar, depending on which half of the widget was pressed, and are
 * ignored after a long press.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.drawer.LauncherUtils;
import app.drawer.PrefsStore;
import androidx.activity.result.AppLocator;
import listeners.RefreshListener;
import listeners.Refreshable;
import com.alvaria.ioslauncher.LauncherAct;
import model.WidgetConfig;
import launcher.editor.EditableIconView;
import tasks.DelayedRedraw;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

public final class CityClockView extends EditableIconView implements Refreshable, RefreshListener {
    public final Context context;
    public final PrefsStore colorPalette;
    /**
     * The pair in use: index 0 fills the rounded background and index 1 colours all three text
     * lines.
     */
    public String[] colors;
    public int colorIndex;
    public final Paint paint;
    public final Path path;
    /**
     * The layout unit, one fortieth of the width, so a 400 px widget gets 10 px; every position
     * and text size in onDraw is a multiple of it.
     */
    public final int dotSize;
    public final Calendar calendar;
    public String hours = "";
    public String minutes = "";
    public String dayName = "";
    public String monthName = "";
    public String dayOfMonth = "";
    public String weekday;
    public String cityName = "";
    public float touchDownX;
    public float touchDownY;
    /**
     * Written by TouchListener and read on ACTION_UP, so a press that turned into a long press
     * does not also count as a tap.
     */
    public boolean longPressed;

    public CityClockView(Context context, int itemId, int itemType, int layoutType, WidgetConfig info, boolean isPreview) {
        super(context, itemId, itemType, layoutType, info);
        this.context = context;
        dragging = isPreview;
        colorPalette = AppLocator.prefs();
        // bgColor must hold a decimal integer; any other text makes parseInt throw and the view is
        // never built.
        colorIndex = Integer.parseInt(info.bgColor);
        dotSize = width / 40;
        int i = width / 2;
        paint = new Paint(1);
        path = new Path();
        calendar = Calendar.getInstance();
        List<String[]> possibleColorList = getPossibleColorList();
        // An index outside the list, such as -1 or 7, falls back to the first pair instead of
        // failing.
        if (possibleColorList != null && colorIndex >= 0 && colorIndex < possibleColorList.size()) {
            colors = possibleColorList.get(colorIndex);
        } else {
            colors = possibleColorList.get(0);
        }
        // Preview returns before the gesture detector is created and before any refresh is
        // scheduled, so it always shows the fixed sample text.
        if (isPreview) {
            cityName = "Gwalior";
            monthName = "DEC";
            dayOfMonth = "30";
            dayName = "THU";
            hours = "09";
            minutes = "10";
            return;
        }
        gestureDetector = new GestureDetector(context, new TouchListener());
        scheduleRefresh();
    }

    /**
     * Builds a new list on each call and reads the dark-mode flag each time, so a stored index
     * always selects from the palette of the current mode; both modes have five entries, so an
     * index valid in one is valid in the other.
     */
    public List<String[]> getPossibleColorList() {
        List<String[]> list = new LinkedList<>();
        if (AppLocator.prefs().isDarkMode()) {
            list.add(new String[]{"#000000", "#bcbcbc"});
            list.add(new String[]{"#661400", "#bcbcbc"});
            list.add(new String[]{"#263240", "#bcbcbc"});
            list.add(new String[]{"#000066", "#bcbcbc"});
            list.add(new String[]{"#0a4320", "#bcbcbc"});
        } else {
            list.add(new String[]{"#bcbcbc", "#1a1a1a"});
            list.add(new String[]{"#ffad99", "#444444"});
            list.add(new String[]{"#8fa4bc", "#444444"});
            list.add(new String[]{"#6666ff", "#FFFFFF"});
            list.add(new String[]{"#1dc95f", "#FFFFFF"});
        }
        return list;
    }

    @Override
    public final void onItemChanged(WidgetConfig info) {
        // Re-reads the palette because the index, the dark-mode flag or both may have changed
        // since construction.
        colorIndex = Integer.parseInt(info.bgColor);
        List<String[]> colorList = getPossibleColorList();
        if (colorList != null && colorIndex >= 0 && colorIndex < colorList.size()) {
            colors = colorList.get(colorIndex);
        } else {
            colors = colorList.get(0);
        }
    }

    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setTextOnCanvas(canvas);
        iconPaint.setColor(Color.parseColor(this.colors[0]));
        iconRect.set(padding, padding, innerWidth, innerHeight);
        canvas.drawRoundRect(this.iconRect, cornerRadius, cornerRadius, this.iconPaint);
        // Text is painted after the background rectangle so that it sits on top of the fill.
        this.paint.setColor(Color.parseColor(this.colors[1]));
        this.paint.setTextSize(this.dotSize * 4);
        this.paint.setTextAlign(Paint.Align.LEFT);
        this.path.reset();
        // The baseline runs from 5 to 35 units at height 9, so for dotSize 10 it goes from (50,
        // 90) to (350, 90) with 40 px city text; the date line (30 px) and the time (110 px) reuse
        // the same path, shifted down by 60 and 270 px.
        this.path.moveTo(this.dotSize * 5, this.dotSize * 9);
        this.path.lineTo(this.dotSize * 35, this.dotSize * 9);
        canvas.drawTextOnPath(this.cityName, this.path, 0.0f, 0.0f, this.paint);
        this.paint.setTextSize(this.dotSize * 3);
        canvas.drawTextOnPath(this.dayName + ", " + this.dayOfMonth + " " + this.monthName, this.path, 0.0f, this.dotSize * 6, this.paint);
        this.paint.setTextSize(this.dotSize * 11);
        canvas.drawTextOnPath(this.hours + ":" + this.minutes, this.path, 0.0f, this.dotSize * 27, this.paint);
        // Drawn last so the remove icon is never covered by the clock.
        setRemoveIconOnCanvas(canvas);
    }

    // A tap on the lower half opens the alarms, a tap on the upper half the calendar
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (!LauncherAct.instance.getItemOption().getInEditMode() && !dragging) {
            // The detector sees the event before the action check: a long press sets longPressed
            // while the finger is still down, and on ACTION_UP onSingleTapUp clears it in this
            // same call, before the threshold test below reads it.
            gestureDetector.onTouchEvent(event);
            // 0 is ACTION_DOWN and 1 is ACTION_UP; the down point is stored here for the release
            // check.
            if (event.getAction() == 0) {
                touchDownX = event.getX();
                touchDownY = event.getY();
            } else if (event.getAction() == 1) {
                float currentX = event.getX();
                float currentY = event.getY();
                if (LauncherUtils.isWithinThreshold(touchDownX, currentX, touchDownY, currentY, longPressed)) {
                    // The down point, not the release point, picks the action; y above height / 2
                    // opens alarms, below it opens the calendar, and y exactly at height / 2 or
                    // inside the padding opens nothing.
                    if (touchDownX > padding && touchDownX < width - padding && touchDownY > height / 2.0f && touchDownY < height - padding) {
                        LauncherUtils.openAlarms(context);
                    } else if (touchDownX > padding && touchDownX < width - padding && touchDownY > padding && touchDownY < height / 2.0f) {
                        LauncherUtils.openCalendarApp(context);
                    }
                }
            }
        }
        // The event always reaches the parent handler, even when a tap was handled or edit mode is
        // on.
        return super.onTouch(v, event);
    }

    @Override
    public final void onReset() {
        scheduleRefresh();
    }

    @Override
    public final void onRedraw() {
        scheduleRefresh();
    }

    // Define a class to listen for gestures
    public final class TouchListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public final void onLongPress(MotionEvent e) {
            longPressed = true;
            super.onLongPress(e);
        }

        @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
        public final boolean onSingleTapUp(MotionEvent e) {
            longPressed = false;
            return super.onSingleTapUp(e);
        }
    }

    /**
     * Each call makes a Handler bound to the calling thread's Looper and queues a DelayedRedraw
     * for this view with argument 5, to run after 350 ms; the constructor, onReset and onRedraw
     * all go through here.
     */
    public final void scheduleRefresh() {
        new Handler().postDelayed(new DelayedRedraw(this, 5), 350L);
    }
}
