/*
 * Draws a digital time in large bold text with a weekday, day, month and year line under it on a
 * rounded coloured tile. A tap on the upper half opens the alarm app and a tap on the lower half
 * opens the calendar. Three-colour sets come from a dark- or light-mode list indexed by the
 * config's bgColor, and onItemChanged picks them again. Live instances post a DigitalClockUpdater
 * 350 ms after construction or reset and get a gesture detector. Preview instances built with
 * isManual show fixed texts instead.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.activity.result.AppLocator;
import app.drawer.LauncherUtils;
import com.alvaria.ioslauncher.LauncherAct;
import listeners.Refreshable;
import model.WidgetConfig;
import launcher.editor.EditableIconView;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import app.home.LayoutUtils;

public final class DateFaceView extends EditableIconView implements Refreshable {
    public final Path path;
    public final CornerPathEffect cornerEffect;
    public final int halfWidth;
    public String hourText = "";
    public String minuteText = "";
    public String monthText = "";
    public String dayText = "";
    public String weekdayText = "";
    public String yearText = "";
    public int colorIndex;
    public final int unit;
    public final Calendar calendar;
    public String label3;
    public final Paint paint;
    public float downX3;
    public float downY3;
    public boolean longPressed;
    public final Context context;
    public String[] colorValues;

    public DateFaceView(Context context, int itemWidth, int itemHeight, int id, WidgetConfig config, boolean isManual) {

        super(context, itemWidth, itemHeight, id, config);
        this.context = context;
        colorIndex = Integer.parseInt(config.bgColor);
        dragging = isManual;
        // Sizes scale from width: at width 400, unit is 10 and halfWidth is 200.
        unit = width / 40;
        halfWidth = width / 2;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
        // The corner radius is 5 units, so 50 px at unit 10.
        cornerEffect = new CornerPathEffect(5 * unit);
        calendar = Calendar.getInstance();
        List<String[]> colorList = getPossibleColorList();
        // An index outside 0 to 4 falls back to the first colour set rather than throwing.
        if (colorList != null && colorIndex >= 0 && colorIndex < colorList.size()) {
            colorValues = colorList.get(colorIndex);
        } else {
            colorValues = colorList.get(0);
        }
        // Preview instances keep these fixed texts and set up no update post or gesture detector.
        if (isManual) {
            monthText = "DEC";
            dayText = "30";
            weekdayText = "THURSDAY";
            hourText = "09";
            minuteText = "10";
            yearText = "2021";
        } else {
            new Handler().postDelayed(new DigitalClockUpdater(this), 350);
            gestureDetector = new GestureDetector(context, new DateTouchListener());
        }
    }

    /**
     * Each entry is {tile background, time text, date line}, in the order onDraw uses them. The
     * list is rebuilt per call from the current dark-mode preference, with five entries either
     * way.
     */
    public List<String[]> getPossibleColorList() {
        List<String[]> solidColors = new LinkedList();
        if (AppLocator.prefs().isDarkMode()) {
            solidColors.add(new String[]{"#000000", "#ffffff", "#FF0000"});
            solidColors.add(new String[]{"#801a00", "#ff471a", "#ffffff"});
            solidColors.add(new String[]{"#263240", "#607e9f", "#FF0000"});
            solidColors.add(new String[]{"#000099", "#8080ff", "#FF0000"});
            solidColors.add(new String[]{"#0d592a", "#79eca5", "#ffffff"});
        } else {
            solidColors.add(new String[]{"#ffffff", "#000000", "#FF0000"});
            solidColors.add(new String[]{"#ff471a", "#f7a28d", "#000000"});
            solidColors.add(new String[]{"#607e9f", "#8e9cab", "#FF0000"});
            solidColors.add(new String[]{"#cf87ed", "#edcdfa", "#FF0000"});
            solidColors.add(new String[]{"#79eca5", "#f0f0f0", "#FF0000"});
        }
        return solidColors;
    }

    @Override
    public void onItemChanged(WidgetConfig config) {
        colorIndex = Integer.parseInt(config.bgColor);
        List<String[]> colorList = getPossibleColorList();
        if (colorList != null && colorIndex >= 0 && colorIndex < colorList.size()) {
            colorValues = colorList.get(colorIndex);
        } else {
            colorValues = colorList.get(0);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setTextOnCanvas(canvas);
        iconPaint.setColor(Color.parseColor(colorValues[0]));
        iconRect.set(padding, padding, innerWidth, innerHeight);
        canvas.drawRoundRect(iconRect, cornerRadius, cornerRadius, iconPaint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor(colorValues[0]));
        // The corner effect is attached only while this path is built and removed before the text
        // is drawn, so the text is painted without it.
        paint.setPathEffect(cornerEffect);
        path.reset();
        path.moveTo(halfWidth, 0);
        path.lineTo(width, 0);
        path.lineTo(width, height);
        path.lineTo(0, height);
        path.lineTo(0, 0);
        path.close();
        paint.setPathEffect(null);

        LayoutUtils.setTypefaceStyle(paint, Typeface.BOLD);
        paint.setColor(Color.parseColor(colorValues[1]));
        // The time is drawn centred on the horizontal midline, one unit below it; at unit 10 it is
        // 80 px text drawn 10 px down.
        paint.setTextSize(8 * unit);
        paint.setTextAlign(Paint.Align.CENTER);
        path.reset();
        path.moveTo(0, height / 2f);
        path.lineTo(width, height / 2f);
        canvas.drawTextOnPath(hourText + ":" + minuteText, path, 0, unit, paint);
        // The date line uses the third colour at 2.7 units and sits 5 units below the midline, so
        // 27 px text drawn 50 px down at unit 10.
        paint.setTextSize(2.7f * unit);
        paint.setColor(Color.parseColor(colorValues[2]));
        LayoutUtils.setTypefaceStyle(paint, Typeface.NORMAL);
        path.reset();
        path.moveTo(0, height / 2f);
        path.lineTo(width, height / 2f);
        canvas.drawTextOnPath(weekdayText + ", " + dayText + " " + monthText + " " + yearText, path, 0, 5 * unit, paint);
        setRemoveIconOnCanvas(canvas);
    }

    @Override
    public void onReset() {
        new Handler().postDelayed(new DigitalClockUpdater(this), 350);
    }

    @Override
    public boolean onTouch(View view, android.view.MotionEvent event) {
        // Taps are handled only outside edit mode and when not dragging. The detector is fed first
        // so longPressed is current at ACTION_UP.
        if (!LauncherAct.instance.getItemOption().getInEditMode() && !dragging) {
            gestureDetector.onTouchEvent(event);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX3 = event.getX();
                    downY3 = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    float currentX3 = event.getX();
                    float currentY3 = event.getY();
                    if (LauncherUtils.isWithinThreshold(downX3, currentX3, downY3, currentY3, longPressed)) {
                        // Both regions exclude the padding strips at the sides. A release at
                        // exactly half the height matches neither branch.
                        if (downX3 > padding && downX3 < width - padding && downY3 > 0 && downY3 < height / 2f) {
                            LauncherUtils.openAlarms(context);
                        } else if (downX3 > padding && downX3 < width - padding && downY3 > (height / 2f) && downY3 < height) {
                            LauncherUtils.openCalendarApp(context);
                        }
                    }
                    break;
            }
        }
        return super.onTouch(view, event);
    }

    /**
     * Tracks whether the gesture was a long press; that flag feeds LauncherUtils.isWithinThreshold
     * on release.
     */
    public final class DateTouchListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public void onLongPress(MotionEvent e) {
            longPressed = true;
            super.onLongPress(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            longPressed = false;
            return super.onSingleTapUp(e);
        }
    }
}
