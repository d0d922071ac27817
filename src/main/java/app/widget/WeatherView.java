/*
 * Draws a round clock-and-weather widget: a filled disc, a ring crossed by a horizontal line, an
 * arc that sweeps clockwise from the top as the seconds pass, hour:minute text above the centre,
 * and a tinted weather icon with the temperature below it. Every size comes from iconSize and
 * center. While the view is attached, a handler redraws it at every whole second of uptime, and
 * getSecondsInDegree supplies the arc angle once all three DateFormat fields are set. Outside the
 * drawer and edit mode, a tap in the upper half opens alarms and a tap in the lower half opens the
 * weather panel. A TaskRunnable refresh is posted on construction, on onLoad and on onReset.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextPaint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.alvaria.ioslauncher.LauncherAct;
import com.alvaria.ioslauncher.R;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import app.drawer.LauncherUtils;
import app.drawer.PrefsStore;
import app.weather.WeatherFragment;
import launcher.editor.EditableIconView;
import model.WidgetConfig;
import listeners.Refreshable;
import listeners.Refreshable5;
import ui.sidesheet.TaskRunnable;
import androidx.core.graphics.drawable.DrawableCompat;

public final class WeatherView extends EditableIconView implements Refreshable, Refreshable5 {
    /**
     * Palette used when bgColor is out of range.
     */
    public static final int DEFAULT_INDEX = 0;
    public final Context context;
    public int colorIndex;
    public String[] colors;
    /**
     * One thirtieth of the inner width, truncated; an inner width of 300 gives 10.
     */
    public final int iconSize;
    public final int center;
    /**
     * Reassigned during each draw, first as the disc radius and then as the ring radius.
     */
    public int strokeUnit;
    public final Paint paint;
    public final TextPaint textPaint;
    public Calendar calendar;
    public float[] degrees;
    public DateFormat hourFormat;
    public DateFormat minuteFormat;
    public DateFormat secondFormat;
    /**
     * Filled and returned by getSecondsInDegree; index 0 is the seconds angle, the only one onDraw
     * reads.
     */
    public final float[] angles = new float[3];
    public String hourText = "";
    public String minuteText = "";
    public PrefsStore weather;
    public String tempHolder = "";
    public String tempText = "";
    public float touchX;
    public float touchY;
    /**
     * Set by a long press and cleared by a single tap-up; the ACTION_UP check receives it.
     */
    public boolean longPressed;
    public Drawable icon;
    /**
     * A reusable oval bounds object, so that drawing allocates nothing.
     */
    public final RectF bounds;
    public Runnable tickRunnable;
    public Handler handler;
    public boolean detached = false;

    public WeatherView(Context context, int left, int top, int size, WidgetConfig widgetSize, boolean isDrawer) {
        super(context, left, top, size, widgetSize);
        this.context = context;
        // In the drawer, dragging is true, so onTouch skips the tap handling.
        dragging = isDrawer;
        colorIndex = Integer.parseInt(widgetSize.bgColor);
        iconSize = (int) (innerWidth / 30f);
        center = width / 2;
        weather = androidx.activity.result.AppLocator.prefs();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        calendar = Calendar.getInstance();
        bounds = new RectF();
        // Loaded once here; onDraw tints it with palette entry 2 before each draw.
        icon = context.getResources().getDrawable(R.drawable.set_weather_icon_white);



        List<String[]> colorList = getPossibleColorList();
        if (colorList != null && colorIndex >= 0 && colorIndex < colorList.size()) {
            colors = colorList.get(colorIndex);
        } else {
            colors = colorList.get(DEFAULT_INDEX);
        }
        if (isDrawer) {
            hourText = "09";
            minuteText = "10";
            tempText = "07°C";
        } else {
            // The non-drawer setup posts a refresh and installs the listener that tracks long
            // presses.
            postRefresh();
            gestureDetector = new GestureDetector(context, new TapGestureListener());
        }
    }

    /**
     * Entry colours are disc, ring, sweep arc and icon, then text. Eight-digit values are ARGB
     * with alpha first. Five entries, so bgColor is 0–4.
     */
    public List<String[]> getPossibleColorList() {
        List<String[]> colorList = new LinkedList<>();
        if (androidx.activity.result.AppLocator.prefs().isDarkMode()) {
            colorList.add(new String[]{
                    "#545c5b",
                    "#717578",
                    "#df4134",
                    "#FFFFFF",
            });
            colorList.add(new String[]{
                    "#444444",
                    "#331b3f",
                    "#CC4de687",
                    "#bcbcbc",
            });
            colorList.add(new String[]{
                    "#444444",
                    "#CCe2dc9c",
                    "#FF0000",
                    "#bcbcbc",
            });
            colorList.add(new String[]{
                    "#444444",
                    "#80c74933",
                    "#FF0000",
                    "#bcbcbc",
            });
            colorList.add(new String[]{
                    "#143d59",
                    "#CCf4b41a",
                    "#FF0000",
                    "#bcbcbc",
            });
        } else {
            colorList.add(new String[]{
                    "#fef8f8",
                    "#888888",
                    "#df4134",
                    "#000000",
            });
            colorList.add(new String[]{
                    "#e9dbf0",
                    "#331b3f",
                    "#4de687",
                    "#000000",
            });
            colorList.add(new String[]{
                    "#fef8f8",
                    "#f0edcc",
                    "#FF0000",
                    "#000000",
            });
            colorList.add(new String[]{
                    "#f5dbd6",
                    "#e5a59a",
                    "#FF0000",
                    "#000000",
            });
            colorList.add(new String[]{
                    "#6eb1de",
                    "#f4b41a",
                    "#FF0000",
                    "#000000",
            });

        }

        return colorList;
    }

    /**
     * Recomputes the angles only when all three formats are set, and otherwise returns the
     * previous values; in the drawer all angles stay 0. At 30 seconds, index 0 is 180, so the arc
     * covers half the ring.
     */
    public float[] getSecondsInDegree() {
        calendar = Calendar.getInstance();
        Date now = calendar.getTime();
        if (hourFormat != null && minuteFormat != null && secondFormat != null) {
            int hour = Integer.parseInt(hourFormat.format(now));
            int minute = Integer.parseInt(minuteFormat.format(now));
            int second = Integer.parseInt(secondFormat.format(now));
            angles[0] = second * 6;
            angles[1] = minute * 6 + (0.1f * second);
            angles[2] = hour * 30 + 0.5f * minute;
        }

        return angles;
    }


    @Override
    public final void onItemChanged(WidgetConfig widgetSize) {
        // Reparses the palette index with the same fallback; the per-second redraw picks up the
        // new colours.
        colorIndex = Integer.parseInt(widgetSize.bgColor);
        List<String[]> colorList = getPossibleColorList();
        if (colorList != null && colorIndex >= 0 && colorIndex < colorList.size()) {
            colors = colorList.get(colorIndex);
        } else {
            colors = colorList.get(DEFAULT_INDEX);
        }
    }

    @Override
    public final void onAttachedToWindow() {
        // Cleared before scheduling so that a reattached view resumes ticking.
        detached = false;
        super.onAttachedToWindow();
        handler = new Handler();
        tickRunnable = new Runnable() {
            public void run() {
                if (detached) return;
                invalidate();
                long now = SystemClock.uptimeMillis();
                // Next whole second of uptime: a now of 5250 ms gives 6000.
                long next = now + (1000 - now % 1000);
                handler.postAtTime(tickRunnable, next);
            }
        };
        // Runs once immediately, which redraws and starts the per-second chain.
        tickRunnable.run();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
        // Removes the pending tick; the detached flag stops a tick that is already running from
        // rescheduling.
        handler.removeCallbacks(tickRunnable);
    }


    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setTextOnCanvas(canvas);
        // The base rounded rectangle is drawn transparent, so the disc below acts as the visible
        // background.
        backgroundPaint.setColor(Color.TRANSPARENT);
        iconRect.set(padding, padding, innerWidth, innerHeight);
        canvas.drawRoundRect(iconRect, cornerRadius, cornerRadius, backgroundPaint);
        // Outer disc radius: with a width of 320 and padding of 10, center is 160 and the radius
        // is 150.
        strokeUnit = (int) (center - padding);

        paint.setColor(Color.parseColor(colors[0]));
        paint.setStyle(Paint.Style.FILL);
        bounds.set(center - strokeUnit, center - strokeUnit, center + strokeUnit, center + strokeUnit);
        // Drawing 360 degrees with fill style and no centre gives a full disc.
        canvas.drawArc(bounds, 0, 360, false, paint);

        // The ring radius is pulled in by iconSize*5/2 in integer arithmetic; with iconSize 10
        // that is 25, so the radius is 125.
        strokeUnit = (int) (center - padding - iconSize * 5 / 2);
        paint.setColor(Color.parseColor(colors[1]));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(iconSize / 5f);
        // A hairline of iconSize/5 crosses the ring's full diameter at the centre height.
        canvas.drawLine(center - strokeUnit, center, center + strokeUnit, center, paint);
        // The ring's stroke width is 1.5 icon units, which is 15 px for an iconSize of 10.
        paint.setStrokeWidth(iconSize * 3 / 2f);
        bounds.set(center - strokeUnit, center - strokeUnit, center + strokeUnit, center + strokeUnit);
        canvas.drawArc(bounds, 0, 360, false, paint);


        degrees = getSecondsInDegree();
        paint.setColor(Color.parseColor(colors[2]));
        // Android arc angles run clockwise from the 3 o'clock position, so a start of 270 is the
        // top. The sweep arc uses the same bounds and stroke width, so it overlays the ring.
        canvas.drawArc(bounds, 270, degrees[0], false, paint);

        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.parseColor(colors[3]));
        textPaint.setTextSize(iconSize * 5);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The time text is 5 icon units high, with its baseline 2 icon units above the centre.
        canvas.drawText(hourText + " : " + minuteText, center, center - iconSize * 2, textPaint);

        if (icon != null) {
            // The icon occupies a 6-by-6 icon-unit box, horizontally centred and starting at the
            // centre line; with iconSize 10 it spans 130–190 across and 160–220 down.
            icon.setBounds(center - iconSize * 3, center, center + iconSize * 3, center + iconSize * 6);
            // The icon is tinted with the arc colour, palette entry 2.
            DrawableCompat.setTint(DrawableCompat.wrap(icon), Color.parseColor(colors[2]));

            icon.draw(canvas);
        }
        textPaint.setTextSize(iconSize * 3.5f);
        // The temperature text is smaller, 3.5 units, with its baseline 9 units below the centre,
        // under the icon.
        canvas.drawText(tempText, center, center + iconSize * 9, textPaint);
        setRemoveIconOnCanvas(canvas);
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Taps are handled only outside edit mode and when not dragging; the super call below
        // still runs in every case.
        if (!LauncherAct.instance.getItemOption().getInEditMode()) {
            if (!dragging) {
                // Fed first so that, on ACTION_UP, the listener has already updated longPressed
                // before the threshold check.
                gestureDetector.onTouchEvent(event);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The down point is kept; the region tests below use it, not the up point.
                        touchX = event.getX();
                        touchY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        float x = event.getX();
                        float y = event.getY();
                        // Receives the down and up coordinates along with longPressed; the region
                        // action runs only when this returns true.
                        if (LauncherUtils.isWithinThreshold(touchX, x, touchY, y, longPressed)) {
                            // The upper half, inside the padding, opens alarms. The bounds are
                            // strict, so a touch exactly at height/2 matches neither region: with
                            // a height of 320, y 100 opens alarms, y 200 opens weather and y 160
                            // does nothing.
                            if (touchX > padding && touchX < width - padding && touchY > padding && touchY < height / 2f) {
                                LauncherUtils.openAlarms(context);
                            } else if (touchX > padding && touchX < width - padding && touchY > height / 2f && touchY < height - padding) {
                                // The lower half, inside the padding, shows the weather content in
                                // a panel titled "WEATHER".
                                LauncherUtils.showPanel(new WeatherFragment().createContentView(), "WEATHER");

                            }
                        }
                        break;
                }
            }
        }
        return super.onTouch(view, event);
    }


    public final void postRefresh() {
        // Posts a TaskRunnable for this view with code 3 after 350 ms; onLoad and onReset reuse
        // it.
        new Handler().postDelayed(new TaskRunnable(this, 3), 350);
    }

    @Override
    public void onLoad() {
        postRefresh();
    }

    @Override
    public void onReset() {
        postRefresh();
    }

    /**
     * Tracks long presses only; both callbacks keep the default return values.
     */
    public final class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public final void onLongPress(MotionEvent e) {
            // Stays true until a later single tap-up clears it.
            longPressed = true;
            super.onLongPress(e);
        }

        @Override
        public final boolean onSingleTapUp(MotionEvent e) {
            longPressed = false;
            return super.onSingleTapUp(e);
        }
    }
}
