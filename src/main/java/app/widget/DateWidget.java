/*
 * Draws a date tile: a rounded background, two rounded boxes holding two numbers, the weekday
 * above them and "month, day" below, all scaled from a unit of width / 40. The text fields start
 * empty and get fixed sample values in preview; otherwise a DigitalClockTicker is posted after 350
 * ms, and again on each onReset. Outside edit mode and drag, touches go through a gesture detector
 * that tracks long presses. A short tap opens the alarms in the middle band or the calendar above
 * and below it. Colors come from one of five two-color sets chosen by the config's bgColor index
 * and the dark-mode preference.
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

import androidx.activity.result.AppLocator;

import app.drawer.LauncherUtils;

import listeners.Refreshable;

import com.alvaria.ioslauncher.LauncherAct;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

import launcher.editor.EditableIconView;
import model.WidgetConfig;

public final class DateWidget extends EditableIconView implements Refreshable {
    public final Context context;
    public final Paint paint;
    public final Path path;

    public final CornerPathEffect cornerEffect;
    public final Calendar calendar;
    public final int unit;

    public String leftNumber = "";
    public String rightNumber = "";
    public String month = "";
    public String day = "";
    public String weekday = "";
    public String title;

    public String[] colors;
    public int colorIndex;
    
    public DateWidget(Context context, int paramx, int paramy, int size, WidgetConfig mPojo, boolean preview){
        super(context, paramx, paramy, size, mPojo);
        this.context = context;

        colorIndex = Integer.parseInt(mPojo.bgColor);

        // In preview dragging is set, which sends every touch straight to the parent handler in
        // onTouch.
        this.dragging = preview;
        unit = width/40;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
        cornerEffect = new CornerPathEffect(unit*5);
        calendar = Calendar.getInstance();

        List<String[]> colorList = getPossibleColorList();
        if(null!=colorList && colorIndex>=0 && colorIndex < colorList.size()) {
            colors = colorList.get(colorIndex);
        } else {
            colors = colorList.get(0);
        }

        if(preview) {
            month = "DECEMBER";
            day = "30";
            weekday = "THURSDAY";
            leftNumber = "09";
            rightNumber = "10";
        }
        else{
            super.gestureDetector = new GestureDetector(context, new GestureListener());
            Handler handler = new Handler();
            handler.postDelayed(new DigitalClockTicker(this), 350);

        }
    }

    /**
     * Each pair is {background and number text, boxes and label text}. An invalid index in the
     * constructor or onItemChanged falls back to the first pair.
     */
    public List<String[]> getPossibleColorList(){
        List<String[]> colorList = new LinkedList();
        if(AppLocator.prefs().isDarkMode()){
            colorList.add(new String[]{"#000000", "#ffffff"});
            colorList.add(new String[]{"#801a00", "#ff471a"});
            colorList.add(new String[]{"#263240", "#607e9f"});
            colorList.add(new String[]{"#000099", "#4d4dff"});
            colorList.add(new String[]{"#0d592a", "#79eca5"});
        }else{
            colorList.add(new String[]{"#ffffff", "#787878"});
            colorList.add(new String[]{"#ff471a", "#ffc2b3"});
            colorList.add(new String[]{"#607e9f", "#c1dbf7"});
            colorList.add(new String[]{"#4d4dff", "#bebec2"});
            colorList.add(new String[]{"#0b9c42", "#79eca5"});
        }
        return colorList;
    }

    @Override
    public void onItemChanged(WidgetConfig pojo) {
        colorIndex = Integer.parseInt(pojo.bgColor);
        List<String[]> colorList = getPossibleColorList();
        if(null!=colorList && colorIndex>=0 && colorIndex < colorList.size()) {
            colors = colorList.get(colorIndex);
        } else {
            colors = colorList.get(0);
        }
    }

    /**
     * longPressed is set by a long press and cleared only by a single tap up; onTouch passes it to
     * the movement threshold check on release.
     */
    public final class GestureListener extends GestureDetector.SimpleOnGestureListener {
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
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setTextOnCanvas(canvas);

        iconPaint.setColor(Color.parseColor(colors[0]));
        iconRect.set(padding, padding, innerWidth, innerHeight);
        canvas.drawRoundRect(iconRect, cornerRadius, cornerRadius, iconPaint);


        paint.setColor(Color.parseColor(colors[1]));
        paint.setPathEffect(cornerEffect);
        // Runs only for i = 5 and 22 units, since the next value, 39, exceeds 25. A 200 px tile
        // with unit 5 gets boxes from x 25 to 95 and 110 to 180, and from y 70 to 150.
        for(float i = unit*5; i<=unit*25; i+= unit*17){
            path.reset();
            // The outline starts partway along the top edge rather than at a corner, so each of
            // the four corners is a join between two segments for the corner effect.
            path.moveTo(i + unit*8, unit*14);
            path.lineTo(i+ unit*14, unit*14);
            path.lineTo(i+ unit*14, unit*30);
            path.lineTo(i, unit*30);
            path.lineTo(i, unit*14);

            path.close();

            canvas.drawPath(path, paint);
        }



        paint.setColor(Color.parseColor(colors[1]));
        // The corner effect is cleared so the remaining draws use plain paths.
        paint.setPathEffect(null);
        paint.setTextSize(unit * 4);
        // With CENTER alignment, drawTextOnPath centers text along the path, so each label sits
        // midway between the paddings and each number sits in the middle of its box.
        paint.setTextAlign(Paint.Align.CENTER);
        path.reset();
        path.moveTo(padding, unit*11);
        path.lineTo(width-padding, unit* 11);
        canvas.drawTextOnPath(weekday, path, 0.0f, 0.0f, paint);

        path.reset();
        path.moveTo(padding, unit*36);
        path.lineTo(width-padding, unit* 36);
        canvas.drawTextOnPath(month + ", "+ day, path, 0.0f, 0.0f, paint);


        // The numbers use the background color so they stand out against the boxes; their paths
        // span the boxes' x ranges at a baseline of 25 units.
        paint.setColor(Color.parseColor(colors[0]));
        paint.setTextSize(unit * 7);
        path.reset();
        path.moveTo(unit * 5, unit*25);
        path.lineTo(unit*19, unit*25);
        canvas.drawTextOnPath(leftNumber, path, 0.0f, 0.0f, paint);

        path.reset();
        path.moveTo(unit*22, unit*25);
        path.lineTo(unit*36, unit*25);
        canvas.drawTextOnPath(rightNumber, path, 0.0f, 0.0f, paint);

         
        setRemoveIconOnCanvas(canvas);
    }
    
    public float touchX, touchY;
    public boolean longPressed = false;
    
    @Override
    public boolean onTouch(View v, MotionEvent pMotionEvent) {
        // In edit mode or preview the touch goes only to the parent's handling, so no app opens.
        if(LauncherAct.instance.getItemOption().getInEditMode() || dragging) {
            return super.onTouch(v, pMotionEvent);
        }
        
        // The detector sees every event first, so a long press is recorded before ACTION_UP is
        // judged.
        gestureDetector.onTouchEvent(pMotionEvent);
        switch (pMotionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchX = pMotionEvent.getX();
                touchY = pMotionEvent.getY();
                break;
            case MotionEvent.ACTION_UP:
                float currentX = pMotionEvent.getX();
                float currentY = pMotionEvent.getY();
        
                // If the movement between down and up fails the threshold check, judged together
                // with the long-press flag, nothing opens.
                if (!LauncherUtils.isWithinThreshold(touchX,currentX, touchY,currentY, longPressed)) {
                    break;
                }
                /*
                * middle area opens alarms, the areas above and below open the calendar
                * */
                if (touchX > padding && touchX < width-padding && touchY > unit*15 && touchY < unit*36) {
                    // The regions use the down position and strict bounds. With unit 5 and height
                    // 200, touchY 100 falls in 75..180 and opens alarms, 190 opens the calendar,
                    // and exactly 75 or 180 opens nothing.
                    LauncherUtils.openAlarms(context);
                } else if (touchX > padding && touchX < width-padding && touchY > unit*36 && touchY < height) {
                    LauncherUtils.openCalendarApp(context);
                } else if (touchX > padding && touchX < width-padding && touchY > padding && touchY < unit*15) {
                    LauncherUtils.openCalendarApp(context);
                }
            default:
                break;
        }
        
        // The event is always passed on to the parent handler as well, so its own touch handling
        // still runs after a tap.
        return super.onTouch(v, pMotionEvent);
    }
    
    @Override
    public void onReset() {
        // Posts the same delayed ticker as the live constructor path.
        Handler handler = new Handler();
        handler.postDelayed(new DigitalClockTicker(this), 350);
    }
}
