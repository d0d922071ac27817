/*
 * Draws a tile showing the hour and minute, weekday, month and day, and a battery shape with a
 * percentage. A tap opens battery usage, alarms or the calendar, depending on where the press
 * began. The palette is chosen from the bgColor index with a fallback to entry 0, and each entry
 * has four colors. The text fields start empty and get sample values only in draggable preview;
 * otherwise scheduleRedraw posts a delayed task, as onHidden and onReset also do. Touch handling
 * pairs a GestureDetector, which tracks long presses, with raw down and up events.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.alvaria.ioslauncher.LauncherAct;
import com.alvaria.ioslauncher.R;

import androidx.activity.result.AppLocator;
import androidx.emoji2.text.l_2;
import app.drawer.LauncherUtils;
import model.WidgetConfig;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import launcher.editor.EditableIconView;
import listeners.HideListener;
import listeners.Refreshable;
import app.home.LayoutUtils;

public final class DateWidgetView extends EditableIconView implements Refreshable, HideListener {
    public final Calendar calendar;
    /**
     * onDraw draws these strings as they are, so a new non-preview view shows blank text until
     * they are assigned.
     */
    public String hour = "", minute = "", weekday = "", month = "", day = "";
    public String[] colors;
    /**
     * touchX/touchY hold the ACTION_DOWN point used for the region tests; radius is the background
     * corner radius.
     */
    public float touchX, touchY, radius;
    public int colorIndex, percent;
    public final int unitSize;
    public final Paint paint;
    public final Path path;
    public String title;
    public final Context context;
    /**
     * Set by a long press and cleared by a single tap-up, then passed to isWithinThreshold when
     * the finger lifts.
     */
    public boolean longPressed;
    public CornerPathEffect cornerEffect;

    /**
     * Only records long-press state for onTouch; both callbacks also run the default listener
     * behavior.
     */
    public final class GestureHandler extends GestureDetector.SimpleOnGestureListener {

        @Override
        public final void onLongPress(MotionEvent e) {
            longPressed = true;
            super.onLongPress(e);
        }

        @Override
        public final boolean onSingleTapUp(MotionEvent e) {
            longPressed = false;
            return super.onSingleTapUp(e);
        }
    }

    public DateWidgetView(Context context, int iconIndex, int gridRow, int gridColumn, WidgetConfig config, boolean isDraggable) {
        super(context, iconIndex, gridRow, gridColumn, config);
        this.context = context;
        this.dragging = isDraggable;
        // parseInt throws on a non-numeric bgColor. Ids outside the palette range fall back to
        // palette 0.
        this.colorIndex = Integer.parseInt(config.bgColor);
        unitSize = (this.width / 40);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
        calendar = Calendar.getInstance();
        context.getResources().getDrawable(R.drawable.battery_discharge_90degree_rotated);
        // Corner rounding of 15 px, applied only to the battery outline in onDraw.
        cornerEffect = new CornerPathEffect(15);
        List<String[]> listColor = getPossibleColorList();
        if(listColor != null && this.colorIndex >= 0 && this.colorIndex < listColor.size()) {
            colors = listColor.get(this.colorIndex);
        } else {
            colors = listColor.get(0);
        }
        if(isDraggable) {
            // Preview sample values, so the tile looks filled in while it is being placed.
            month = "December";
            day = "30";
            weekday = "Wednesday";
            hour = "09";
            minute = "10";
            percent = 50;
        } else {
            scheduleRedraw();
        }
        mGestureDetector = new GestureDetector(context, new GestureHandler());
        // Background corners use the base cornerRadius, halved when spanY is 4.
        radius = cornerRadius;
        if(config.spanY==4) {
            radius = radius/2f;
        }
    }


    @Override
    public final void onHidden() {
        scheduleRedraw();
    }

    @Override
    public final void onItemChanged(WidgetConfig status) {
        this.colorIndex = Integer.parseInt(status.bgColor);
        List<String[]> listColor = getPossibleColorList();
        if(listColor != null && this.colorIndex >= 0 && this.colorIndex < listColor.size()) {
            colors = listColor.get(this.colorIndex);
        } else {
            colors = listColor.get(0);
        }
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Taps act only outside edit mode and when this is not a drag preview; every event still
        // reaches super.onTouch.
        if(!LauncherAct.instance.getItemOption().getInEditMode() && !dragging) {
            mGestureDetector.onTouchEvent(motionEvent);
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_UP:
                    float touchX2 = motionEvent.getX();
                    float touchY2 = motionEvent.getY();
                    // The regions below test the down point, while isWithinThreshold uses the lift
                    // point and the long-press flag to decide whether it was a tap. With width and
                    // height 200 and unitSize 5, the battery box is x in (padding+10, padding+50),
                    // y in (10, 50). Bounds are exclusive and the first match wins.
                    if(LauncherUtils.isWithinThreshold(this.touchX, touchX2, this.touchY, touchY2, longPressed)) {
                        // Tap regions: battery icon, clock, then date
                        if (this.touchX > padding + 2 * unitSize && this.touchX < padding + 10 * unitSize && this.touchY > 2 * unitSize && this.touchY < 10 * unitSize) {
                            LauncherUtils.openBatteryUsage(context);
                        } else if (this.touchX > padding + 12 * unitSize && this.touchX < innerWidth && this.touchY > 10 * unitSize && this.touchY < 5 * unitSize + height / 2f) {
                            LauncherUtils.openAlarms(context);
                        } else if (this.touchX > padding && this.touchX < width - padding
                                && this.touchY > 5 * unitSize + height / 2f && this.touchY < height - padding) {
                            LauncherUtils.openCalendarApp(context);
                        }
                    }
                    break;

                case MotionEvent.ACTION_DOWN:
                    // Stores where the press started so that ACTION_UP can compare against it.
                    this.touchX = motionEvent.getX();
                    this.touchY = motionEvent.getY();
                    break;
            }
        }
        return super.onTouch(view, motionEvent);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setTextOnCanvas(canvas);
        iconPaint.setColor(Color.parseColor(colors[0]));
        iconRect.set(padding, padding, innerWidth, innerHeight);
        canvas.drawRoundRect(iconRect, radius, radius, iconPaint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor(colors[3]));
        paint.setStrokeWidth(unitSize);
        LayoutUtils.setTypefaceStyle(paint, 1);
        // The same Paint is reused across frames and still carries the corner effect from the
        // battery step, so the effect is cleared before any text is drawn.
        paint.setPathEffect(null);
        paint.setTextSize(16 * unitSize);
        paint.setTextAlign(Paint.Align.RIGHT);

        path.reset();
        // A baseline across the middle of the tile; each text line is placed by its vertical
        // offset from it.
        path.moveTo(padding, height/2f);
        path.lineTo(innerWidth, height/2f);
        // Right-aligned time at 16 units tall: the hour sits 2 units above the middle line and the
        // minute 13 units below it.
        canvas.drawTextOnPath(hour + ": ", path, 0, -2 * unitSize, paint);
        canvas.drawTextOnPath(minute, path, 0, 13 * unitSize, paint);

        paint.setColor(Color.parseColor(colors[1]));
        paint.setTextSize(5 * unitSize);
        paint.setTextAlign(Paint.Align.LEFT);
        // Weekday and date are left-aligned 1.5 units in, at 11 and 14 units below the middle.
        canvas.drawTextOnPath(weekday, path, 3*unitSize/2f, 11 * unitSize, paint);

        paint.setTextSize(3 * unitSize);
        canvas.drawTextOnPath(month + " " + day, path, 3*unitSize/2f, 14 * unitSize, paint);

        paint.setPathEffect(cornerEffect);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor(colors[2]));
        path.reset();
        // Battery body runs from x padding+2u to padding+10u and y 6u to 10u, with a small tab out
        // to padding*1.2+10u between 7u and 9u. The corner effect rounds the joints, and with
        // unitSize 5 the body is 40 by 20.
        path.moveTo(padding + 2 * unitSize, 6 * unitSize);
        path.lineTo(padding + 10 * unitSize, 6 * unitSize);
        path.lineTo(padding + 10 * unitSize, 7 * unitSize);
        path.lineTo(padding * 1.2f + 10 * unitSize, 7 * unitSize);
        path.lineTo(padding * 1.2f + 10 * unitSize, 9 * unitSize);
        path.lineTo(padding + 10 * unitSize, 9 * unitSize);
        path.lineTo(padding + 10 * unitSize, 10 * unitSize);
        path.lineTo(padding + 2 * unitSize, 10 * unitSize);
        path.close();
        canvas.drawPath(path, paint);

        paint.setPathEffect(null);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.parseColor(colors[1]));
        paint.setTextSize(3 * unitSize);
        paint.setStrokeWidth(5);
        path.reset();
        // The percentage is centered across the body's width on a baseline at 9 units, 1 unit
        // above the body's bottom.
        path.moveTo(padding + 2 * unitSize, 9 * unitSize);
        path.lineTo(padding + 10 * unitSize, 9 * unitSize);
        canvas.drawTextOnPath(percent + "%", path, 0, 0, paint);
        setRemoveIconOnCanvas(canvas);
    }

    /**
     * Each entry holds four colors: background, weekday/date/percent text, battery fill, time
     * digits. Eight-digit values put alpha first, since Color.parseColor reads #AARRGGBB.
     */
    public List<String[]> getPossibleColorList() {
        List<String[]> colorList = new LinkedList<>();
        boolean isDarkMode = AppLocator.prefs().isDarkMode();
        if(isDarkMode) {
            colorList.add(new String[]{"#000000", "#ffffff", "#4ead63", "#929292"});
            colorList.add(new String[]{"#01655e", "#888888", "#444444", "#80ffFF00"});
            colorList.add(new String[]{"#263240", "#607e9f", "#4ead63", "#929292"});
            colorList.add(new String[]{"#000066", "#4d4dff", "#4ead63", "#929292"});
            colorList.add(new String[]{"#0d592a", "#79eca5", "#ff5c33", "#929292"});
        } else {
            colorList.add(new String[]{"#FFFFFF", "#000000", "#4ead63", "#929292"});
            colorList.add(new String[]{"#03fcec", "#444444", "#888888", "#ffFF00"});
            colorList.add(new String[]{"#607e9f", "#263240", "#4ead63", "#bcbcbc"});
            colorList.add(new String[]{"#4d4dff", "#000099", "#4ead63", "#ffffff"});
            colorList.add(new String[]{"#79eca5", "#0d592a", "#ff5c33", "#FFFFFF"});
        }
        return colorList;
    }

    @Override
    public final void onReset() {
        scheduleRedraw();
    }

    /**
     * Posts a task to this thread's looper after 350 ms. A new Handler is created on each call.
     */
    public final void scheduleRedraw() {
        Handler handler = new Handler();
        handler.postDelayed(new l_2(this, 2), 350);
    }
}
