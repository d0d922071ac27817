/*
 * Draws a tile with a large name:value pair, a battery percentage, the weekday and month/day. A
 * tap goes to battery usage, alarms or the calendar, depending on where the press began. Palette
 * and touch handling follow the date widget, but each entry has three colors, and the gesture
 * detector is created only outside draggable preview, where onTouch never uses it. Preview fills
 * in sample text; otherwise scheduleRedraw posts a ViewRefreshTask after 350 ms, as onHidden and
 * onReset also do.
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

import com.alvaria.ioslauncher.LauncherAct;

import androidx.activity.result.AppLocator;
import app.drawer.LauncherUtils;
import model.WidgetConfig;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import launcher.editor.EditableIconView;
import listeners.HideListener;
import listeners.Refreshable;
import app.home.LayoutUtils;

public final class InfoWidgetView extends EditableIconView implements Refreshable, HideListener {
    public String name = "", value = "", weekday = "", month = "", day = "";
    public String[] colors;
    public float touchX, touchY;
    public int colorIndex, percent;
    public final int unitSize;
    public final Paint paint;
    public final Path path;
    public String subtitle;
    public final Calendar calendar;
    public final Context context;
    /**
     * Set by a long press and cleared by a single tap-up, then passed to isWithinThreshold on
     * lift.
     */
    public boolean longPressed;

    /**
     * Only tracks long-press state for onTouch; both callbacks also run the default behavior.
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

    public InfoWidgetView(Context context, int iconIndex, int gridRow, int gridColumn, WidgetConfig config, boolean isDraggable) {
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
        List<String[]> listColor = getPossibleColorList();
        if(listColor != null && this.colorIndex >= 0 && this.colorIndex < listColor.size()) {
            this.colors = listColor.get(this.colorIndex);
        } else {
            this.colors = listColor.get(0);
        }

        // Preview sample values, so the tile shows content while it is being dragged.
        if(isDraggable) {
            month = "December";
            day = "30";
            weekday = "Wednesday";
            name = "09";
            value = "10";
            percent = 50;
        } else {
            scheduleRedraw();
            // Created only on this path; onTouch uses it only when dragging is false, which
            // matches this branch.
            mGestureDetector = new GestureDetector(context, new GestureHandler());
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
            this.colors = listColor.get(this.colorIndex);
        } else {
            this.colors = listColor.get(0);
        }
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Taps act only outside edit mode and outside preview; every event still reaches
        // super.onTouch.
        if(!LauncherAct.instance.getItemOption().getInEditMode() && !dragging) {
            mGestureDetector.onTouchEvent(motionEvent);
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_UP:
                    float touchX2 = motionEvent.getX();
                    float touchY2 = motionEvent.getY();
                    // Regions test the down point in order: battery, then the right half from 7u
                    // down to height-2*padding, then the upper-left half, then the lower-left area
                    // up to width/2-5u. Both middle regions open alarms. With width 200, unitSize
                    // 5 and padding 10, the calendar box is x in (10, 75).
                    if(LauncherUtils.isWithinThreshold(this.touchX, touchX2, this.touchY, touchY2, longPressed)) {
                        // Tap regions: battery icon, clock halves, then date
                        if (this.touchX > padding + 2 * unitSize && this.touchX < padding + 10 * unitSize && this.touchY > 2 * unitSize && this.touchY < 7 * unitSize) {
                            LauncherUtils.openBatteryUsage(context);
                        } else if (this.touchX > innerWidth/2f && this.touchX < innerWidth && this.touchY > 7 * unitSize && this.touchY < this.height - 2 * padding) {
                            LauncherUtils.openAlarms(context);
                        } else if (this.touchX > padding && this.touchX < innerWidth/2f && this.touchY > 7 * unitSize && this.touchY < 2 * unitSize + height / 2f) {
                            LauncherUtils.openAlarms(context);
                        } else if (this.touchX > padding && this.touchX < width/2f-5*unitSize
                                && this.touchY > 2 * unitSize + height / 2f && this.touchY < height - padding) {
                            LauncherUtils.openCalendarApp(context);
                        }
                    }
                    break;

                case MotionEvent.ACTION_DOWN:
                    // Stores the press start point that ACTION_UP compares against.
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
        canvas.drawRoundRect(iconRect, cornerRadius, cornerRadius, iconPaint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor(colors[1]));
        LayoutUtils.setTypefaceStyle(paint, 1);
        paint.setPathEffect(null);
        paint.setTextSize(14 * unitSize);
        paint.setTextAlign(Paint.Align.RIGHT);

        // Middle line at innerHeight/2; the name:value pair is right-aligned 6 units below it and
        // 14 units tall.
        path.reset();
        path.moveTo(padding, innerHeight/2f);
        path.lineTo(innerWidth, innerHeight/2f);
        canvas.drawTextOnPath(name + ":" + value, path, 0, 6 * unitSize, paint);

        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.parseColor(colors[2]));
        paint.setTextSize(2 * unitSize);
        path.reset();
        // The percentage is centered between padding+u and padding+9.5u on a baseline at 5 units,
        // 2 units tall, in colors[2].
        path.moveTo(padding + unitSize, 5 * unitSize);
        path.lineTo(padding + 9.5f * unitSize, 5 * unitSize);
        canvas.drawTextOnPath(percent + "%", path, 0, 0, paint);

        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(2.5f * unitSize);
        path.reset();
        // Date text starts 1.5 units in. Month and day sit 7 units below the middle, and the
        // weekday sits 4.5 units below, shifted a further 1.5 units right.
        path.moveTo(padding + 3 * unitSize/2f, innerHeight/2f);
        path.lineTo(innerWidth, innerHeight/2f);
        canvas.drawTextOnPath(month  + " " + day , path, 0, 7 * unitSize, paint);
        paint.setTextSize(3 * unitSize);
        // Clearing the typeface makes the weekday use the default one, not the style set earlier
        // for the name:value text.
        paint.setTypeface(null);
        canvas.drawTextOnPath(weekday, path, 3*unitSize/2f, 4.5f * unitSize, paint);
        paint.setTypeface(null);
        setRemoveIconOnCanvas(canvas);
    }

    /**
     * Each entry holds three colors: background, name:value text, then percent, date and weekday
     * text; eight-digit values carry alpha first.
     */
    public List<String[]> getPossibleColorList() {
        List<String[]> colorList = new LinkedList<>();
        boolean isDarkMode = AppLocator.prefs().isDarkMode();
        if(isDarkMode) {
            colorList.add(new String[]{"#782141", "#d8cfc1", "#ffffff"});
            colorList.add(new String[]{"#263240", "#afbfcf", "#ffffff"});
            colorList.add(new String[]{"#000099", "#8080ff", "#bcbcbc"});
            colorList.add(new String[]{"#80000000", "#CCCCCC", "#000000"});
            colorList.add(new String[]{"#000000", "#444444", "#80ffffff"});
        } else {
            colorList.add(new String[]{"#dc7ea1", "#d8cfc1", "#ffffff"});
            colorList.add(new String[]{"#afbfcf", "#263240", "#ffffff"});
            colorList.add(new String[]{"#8080ff", "#000099", "#ffffff"});
            colorList.add(new String[]{"#40FFFFFF", "#FFFFFF", "#000000"});
            colorList.add(new String[]{"#ffffff", "#cccccc", "#000000"});
        }
        return colorList;
    }

    @Override
    public final void onReset() {
        scheduleRedraw();
    }

    /**
     * Posts a ViewRefreshTask after 350 ms on this thread's looper, with a new Handler on each
     * call.
     */
    public final void scheduleRedraw() {
        Handler handler = new Handler();
        handler.postDelayed(new ViewRefreshTask(this, 1), 350);
    }
}
