/*
 * Draws a calendar-style tile: a rounded background in palette[0], two side-by-side rounded bands
 * in palette[1] holding large white texts, a background-coloured line across both bands, and a
 * small white weekday/day/month line at the bottom. The five drawn strings are fields. A drag
 * preview fixes them, while a live instance starts with them empty and schedules an
 * UpdateRunnable. Outside edit mode, touches feed a GestureDetector whose listener records long
 * presses. On release, a press accepted by the threshold check opens the alarms app from the upper
 * area or the calendar app from the bottom strip.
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
import compat.UpdateRunnable;
import model.WidgetConfig;
import app.drawer.LauncherUtils;
import launcher.editor.EditableIconView;
import listeners.Refreshable;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import app.home.LayoutUtils;

public final class CalendarWidgetView extends EditableIconView implements Refreshable {

    public final Context context;
    public final Paint bandPaint;
    public final Path clipPath;

    public final CornerPathEffect cornerEffect;

    /**
     * Each string starts empty and draws nothing until assigned; onDraw reads them as they stand
     * on each draw.
     */
    public String leftText = "", rightText = "", weekdayText = "", monthText = "", dayText = "";

    public final int unit;
    public final int center;
    public final Calendar calendar;

    /**
     * The touch-down position is kept from ACTION_DOWN for the checks at ACTION_UP.
     */
    public float downX6;
    public float downY6;
    /**
     * The gesture listener sets this true after a long press and false again after a single tap
     * up.
     */
    public boolean longPressed;
    public String[] palette;
    public String label6;
    public int colorIndex;

    public CalendarWidgetView(final Context context, final int viewWidth, final int viewHeight, final int iconSize, final WidgetConfig appWidget, final boolean dragging) {
        super(context, viewWidth, viewHeight, iconSize, appWidget);
        this.context = context;
        this.dragging = dragging;
        this.colorIndex = Integer.parseInt(appWidget.bgColor);
        this.unit = width / 40;
        this.center = width / 2;
        this.bandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.clipPath = new Path();
        // A corner radius of 2.5 units rounds the band corners, e.g. 12.5 px when unit is 5.
        this.cornerEffect = new CornerPathEffect(this.unit * 5 / 2.0f);
        this.calendar = Calendar.getInstance();
        List<String[]> colorSetList = this.getPossibleColorList();
        if (colorSetList != null && this.colorIndex >= 0 && this.colorIndex < colorSetList.size()) {
            this.palette = colorSetList.get(this.colorIndex);
        } else {
            this.palette = colorSetList.get(0);
        }
        if (dragging) {
            // Fixed preview values
            monthText = "DEC";
            dayText = "30";
            weekdayText = "THU";
            leftText = "09";
            rightText = "10";
        } else {
            // Only live instances get a gesture detector and an UpdateRunnable with argument 3
            // after 350 ms; onTouch also ignores touches while dragging.
            this.gestureDetector = new GestureDetector(context, new CalendarWidgetView.TouchGestureListener());
            new Handler().postDelayed(new UpdateRunnable(this, 3), 350L);
        }
    }

    /**
     * Five three-colour palettes per mode, rebuilt on every call. Index 0 is the background and
     * divider colour, index 1 the bands.
     */
    public List<String[]> getPossibleColorList() {
        final List<String[]> aListOfColor = new LinkedList<>();
        if (androidx.activity.result.AppLocator.prefs().isDarkMode()) {
            aListOfColor.add(new String[]{"#000000", "#222222", "#888888"});
            aListOfColor.add(new String[]{"#801a00", "#b32400", "#888888"});
            aListOfColor.add(new String[]{"#263240", "#435970", "#888888"});
            aListOfColor.add(new String[]{"#000099", "#0000cc", "#888888"});
            aListOfColor.add(new String[]{"#0d592a", "#169c4a", "#444444"});
        } else {
            aListOfColor.add(new String[]{"#000000", "#444444", "#FFFFFF"});
            aListOfColor.add(new String[]{"#801a00", "#ff471a", "#FFFFFF"});
            aListOfColor.add(new String[]{"#263240", "#607e9f", "#FFFFFF"});
            aListOfColor.add(new String[]{"#000099", "#4d4dff", "#FFFFFF"});
            aListOfColor.add(new String[]{"#0d592a", "#79eca5", "#FFFFFF"});
        }
        return aListOfColor;
    }

    /**
     * Resolves the palette again with the constructor's fallback to the first palette for an
     * out-of-range index. It does not invalidate.
     */
    @Override
    public final void onItemChanged(final WidgetConfig appWidget) {
        this.colorIndex = Integer.parseInt(appWidget.bgColor);
        final List<String[]> colorSetList = this.getPossibleColorList();
        if (colorSetList != null && this.colorIndex >= 0 && this.colorIndex < colorSetList.size()) {
            this.palette = colorSetList.get(this.colorIndex);
        } else {
            this.palette = colorSetList.get(0);
        }
    }

    @Override
    public final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        setTextOnCanvas(canvas);
        this.iconPaint.setColor(Color.parseColor(this.palette[0]));
        this.iconRect.set(padding, padding, innerWidth, innerHeight);
        canvas.drawRoundRect(this.iconRect, cornerRadius, cornerRadius, this.iconPaint);
        this.bandPaint.setStyle(Paint.Style.FILL);
        this.bandPaint.setColor(Color.parseColor(this.palette[1]));
        this.bandPaint.setPathEffect(this.cornerEffect);
        // The left band is a rectangle from x 6u to center - 1.5u and y 8u to height - 15u: 30 to
        // 92.5 and 40 to 125 for a 200 px square with unit 5. The path starts on the top edge, not
        // at a corner, so all four corners are joins the CornerPathEffect can round.
        this.clipPath.reset();
        this.clipPath.moveTo(this.unit * 10, this.unit * 8);
        this.clipPath.lineTo(center - this.unit * 1.5f, this.unit * 8);
        this.clipPath.lineTo(center - this.unit * 1.5f, this.height - this.unit * 15);
        this.clipPath.lineTo(this.unit * 6, this.height - this.unit * 15);
        this.clipPath.lineTo(this.unit * 6, this.unit * 8);
        this.clipPath.close();
        canvas.drawPath(this.clipPath, this.bandPaint);
        this.clipPath.reset();
        // The right band mirrors the left, from center + 1.5u to width - 6u, leaving a 3-unit gap
        // between the bands.
        this.clipPath.moveTo(center + this.unit * 10, this.unit * 8);
        this.clipPath.lineTo(this.width - this.unit * 6, this.unit * 8);
        this.clipPath.lineTo(this.width - this.unit * 6, this.height - this.unit * 15);
        this.clipPath.lineTo(center + this.unit * 1.5f, this.height - this.unit * 15);
        this.clipPath.lineTo(center + this.unit * 1.5f, this.unit * 8);
        this.clipPath.close();
        canvas.drawPath(this.clipPath, this.bandPaint);
        // -1 is opaque white. The path effect is cleared before the text so it shapes only the
        // bands.
        this.bandPaint.setColor(-1);
        LayoutUtils.setTypefaceStyle(this.bandPaint, 1);
        this.bandPaint.setPathEffect(null);
        this.bandPaint.setTextSize(this.unit * 11);
        this.bandPaint.setTextAlign(Paint.Align.CENTER);
        this.clipPath.reset();
        // Each big text is centred on a baseline path that spans its band's width at height - 21u;
        // the vertical offset lifts it half a unit.
        this.clipPath.moveTo(this.unit * 6, this.height - this.unit * 21);
        this.clipPath.lineTo(center - this.unit * 1.5f, this.height - this.unit * 21);
        canvas.drawTextOnPath(this.leftText, this.clipPath, 0.0f, -this.unit / 2.0f, this.bandPaint);
        this.clipPath.reset();
        this.clipPath.moveTo(center + this.unit * 1.5f, this.height - this.unit * 21);
        this.clipPath.lineTo(this.width - this.unit * 6, this.height - this.unit * 21);
        canvas.drawTextOnPath(this.rightText, this.clipPath, 0.0f, -this.unit / 2.0f, this.bandPaint);
        // The divider uses the background colour, one unit thick, at y 16.5u, so it cuts across
        // the upper part of both bands.
        this.bandPaint.setColor(Color.parseColor(this.palette[0]));
        this.bandPaint.setStrokeWidth(this.unit);
        canvas.drawLine(this.unit * 5, this.unit * 16.5f, this.width - this.unit * 5, this.unit * 16.5f, this.bandPaint);
        this.bandPaint.setColor(-1);
        this.bandPaint.setTextSize(this.unit * 4);
        this.bandPaint.setTextAlign(Paint.Align.CENTER);
        this.clipPath.reset();
        this.clipPath.moveTo(this.unit * 3, this.height - this.unit * 7);
        this.clipPath.lineTo(this.width - this.unit * 3, this.height - this.unit * 7);
        // Day and month are joined without a space, so the preview reads "THU, 30DEC".
        canvas.drawTextOnPath(this.weekdayText + ", " + this.dayText + this.monthText, this.clipPath, 0.0f, 0.0f, this.bandPaint);
        // The remove icon is drawn last, above every other layer.
        setRemoveIconOnCanvas(canvas);
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        // In edit mode or while dragging, the event goes straight to the base class.
        if (!LauncherAct.instance.getItemOption().getInEditMode() && !this.dragging) {
            // The detector sees the event before the switch. On a quick tap, onSingleTapUp has
            // therefore already cleared longPressed when ACTION_UP is handled.
            gestureDetector.onTouchEvent(motionEvent);
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    this.downX6 = motionEvent.getX();
                    this.downY6 = motionEvent.getY();
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    float xUp = motionEvent.getX();
                    float yUp = motionEvent.getY();
                    // The threshold check weighs the down and up positions and longPressed. Only
                    // when it passes does the down position pick an action.
                    if (LauncherUtils.isWithinThreshold(downX6, xUp, downY6, yUp, longPressed)) {
                        // Upper area opens alarms, bottom strip opens the calendar
                        if (downX6 > padding && downX6 < width - padding && downY6 > padding && downY6 < height - unit * 21) {
                            LauncherUtils.openAlarms(context);
                        } else if (downX6 > padding && downX6 < width - padding && downY6 > height - unit * 12 && downY6 < height - padding) {
                            LauncherUtils.openCalendarApp(context);
                        }
                    }
                    break;
                }
            }
        }
        // The base class receives the event on every path, and its result is returned.
        return super.onTouch(view, motionEvent);
    }

    @Override
    public final void onReset() {
        new Handler().postDelayed(new UpdateRunnable(this, 3), 350L);
    }

    /**
     * Only tracks long presses for onTouch; otherwise it returns the default results.
     */
    public final class TouchGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public final void onLongPress(MotionEvent e) {
            CalendarWidgetView.this.longPressed = true;
            super.onLongPress(e);
        }

        @Override
        public final boolean onSingleTapUp(MotionEvent e) {
            CalendarWidgetView.this.longPressed = false;
            return super.onSingleTapUp(e);
        }
    }
}
