/*
 * Draws a dial clock widget: a filled twelve-point star with rounded corners, with the hour and,
 * below it, the minute as large centered text on top. Colors come from a five-entry pair list that
 * depends on dark mode and is indexed by the config's bgColor, with the first pair as the
 * fallback. Outside edit mode, the constructor posts a DialClockTicker that fills hourText and
 * minuteText from calendar and invalidates the view; onReset posts another. A click outside
 * launcher edit mode opens alarms.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.text.TextPaint;
import android.view.View;

import app.calendar.WidgetUtils;
import app.drawer.LauncherUtils;
import listeners.Refreshable;
import launcher.editor.EditableIconView;
import model.WidgetConfig;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

public final class DialClockView extends EditableIconView implements Refreshable,View.OnClickListener {
    public final Context context;
    /**
     * Index 0 colors the digits; index 1 fills the star.
     */
    public String[] colorPair;
    public String hourText = "";
    public String minuteText = "";
    public float pointX;
    /**
     * Shared with DialClockTicker, which sets it to the current time before formatting.
     */
    public final Calendar calendar;
    public final CornerPathEffect pathEffect;
    /**
     * Written by DialClockTicker as HH or hh, depending on the device's 24-hour setting.
     */
    public String timeFormat;
    public final Paint fillPaint;
    public final Path dialPath;
    public float angle;
    public final TextPaint textPaint;
    public final int unitSize;
    public int colorIndex;
    public DialClockView(Context context, int x, int y, int size, WidgetConfig widgetConfig, boolean editMode) {
        super(context, x, y, size, widgetConfig);
        this.context = context;
        
        // bgColor holds a list index, and Integer.parseInt throws NumberFormatException on
        // non-numeric text.
        colorIndex = Integer.parseInt(widgetConfig.bgColor);
        unitSize = width / 40;

        fillPaint = new Paint(1);
        dialPath = new Path();
        textPaint = new TextPaint(1);
        calendar = Calendar.getInstance();
    
        // Rounds each star corner with a radius of three units, for example 30 px for a width of
        // 400.
        pathEffect = new CornerPathEffect(unitSize * 3);
        
        List<String[]> colors = getPossibleColorList();
        // Indexes outside 0..4 fall back to the first pair.
        if(colors==null || colorIndex<0 || colorIndex>=colors.size()) {
			colorPair = colors.get(0);
		} else {
			colorPair = colors.get(colorIndex);
		}
        
        // Edit mode shows a fixed 09:10 with no click listener and no ticker.
        if(editMode) {
            hourText = "09";
            minuteText = "10";
        } else {
            setOnClickListener(this);
            // Runs the ticker once after 350 ms; the text then stays as it is until another ticker
            // runs, such as one posted by onReset.
            new Handler().postDelayed(new DialClockTicker(this), 350L);
        }
    }
    
    /**
     * Dark mode and light mode each give five pairs, so both accept indexes 0..4, and a saved
     * index keeps its slot after a mode change.
     */
    public List<String[]> getPossibleColorList() {
        List<String[]> colorList = new LinkedList<String[]>();
        if(androidx.activity.result.AppLocator.prefs().isDarkMode()) {
            colorList.add(new String[]{"#000000","#ac0c1c"});
        	colorList.add(new String[]{"#000000","#004d4d"});
        	colorList.add(new String[]{"#000000","#303e50"});
            colorList.add(new String[]{"#444444","#000080"});
        	colorList.add(new String[]{"#888888","#0a4320"});
		} else {
			colorList.add(new String[]{"#ece9e9","#f393a4"});
        	colorList.add(new String[]{"#ece9e9","#4dffff"});
			colorList.add(new String[]{"#ece9e9","#4d6480"});
            colorList.add(new String[]{"#ece9e9","#0000cc"});
        	colorList.add(new String[]{"#ece9e9","#19b354"});
		}
        return colorList;
    }
    
    @Override
    public void onItemChanged(WidgetConfig widgetConfig) {
		// Updates the colors with the constructor's fallback but doesn't invalidate, so they
		// appear on the next draw.
		colorIndex = Integer.parseInt(widgetConfig.bgColor);
        List<String[]> colors = getPossibleColorList();
		if(colors==null || colorIndex<0 || colorIndex>=colors.size()) {
			colorPair = colors.get(0);
		} else {
			colorPair = colors.get(colorIndex);
		}
	}

    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setTextOnCanvas(canvas);
        backgroundPaint.setColor(Color.TRANSPARENT);
        iconRect.set(padding, padding, innerWidth, innerHeight);
        canvas.drawRoundRect(iconRect, cornerRadius, cornerRadius, backgroundPaint);

        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.parseColor(colorPair[0]));
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Hour digits are 35% of the height. The minute size is set later in the same draw, so
        // this line restores 35% at the start of each draw.
        textPaint.setTextSize(height*35/100f);
       
        float f = width / 2.0F;
        float f1 = height / 2.0F;
        // Inner star radius is half the height minus 2.5 units and the padding. For example, 400
        // by 400 with unitSize 10 and padding 20 gives 155.
        float f2 = f1 - unitSize * 2.5F - padding;

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.parseColor(colorPair[1]));
        fillPaint.setStrokeWidth(unitSize / 5.0F);
        fillPaint.setPathEffect(pathEffect);
        dialPath.reset();
        // Outer star radius is half the width minus the padding plus half a unit, so the points
        // reach just past the padded edge; the same example gives 185.
        float f4 = f - padding + unitSize / 2.0F;
       
        // Star-shaped dial: every 15 degrees the point alternates between the outer and the inner radius
        angle = 0.0F;
        // Outer vertices fall on multiples of 30 degrees and inner ones on the odd multiples of
        // 15, giving 12 points. Each helper call gets the angle, a radius and the matching center
        // coordinate.
        pointX = (float)androidx.activity.e_2.cosPointDegrees(angle, f4, f);
        float pointY = (float)WidgetUtils.sinOffset(angle, f4, f1);
        dialPath.moveTo(pointX, pointY);
        angle = 15.0F;
        pointX = (float)androidx.activity.e_2.cosPointDegrees(angle, f2, f);
        pointY = (float)WidgetUtils.sinOffset(angle, f2, f1);
        dialPath.lineTo(pointX, pointY);
        angle = 30.0F;
        pointX = (float)androidx.activity.e_2.cosPointDegrees(angle, f4, f);
        pointY = (float)WidgetUtils.sinOffset(angle, f4, f1);
        dialPath.lineTo(pointX, pointY);
        angle = 45.0F;
        pointX = (float)androidx.activity.e_2.cosPointDegrees(angle, f2, f);
        pointY = (float)WidgetUtils.sinOffset(angle, f2, f1);
        dialPath.lineTo(pointX, pointY);
        angle = 60.0F;
        pointX = (float)androidx.activity.e_2.cosPointDegrees(angle, f4, f);
        pointY = (float)WidgetUtils.sinOffset(angle, f4, f1);
        dialPath.lineTo(pointX, pointY);
        angle = 75.0F;
        pointX = (float)androidx.activity.e_2.cosPointDegrees(angle, f2, f);
        pointY = (float)WidgetUtils.sinOffset(angle, f2, f1);
        dialPath.lineTo(pointX, pointY);
        angle = 90.0F;
        pointX = (float)androidx.activity.e_2.cosPointDegrees(angle, f4, f);
        pointY = (float)WidgetUtils.sinOffset(angle, f4, f1);
        dialPath.lineTo(pointX, pointY);
        angle = 105.0F;
        pointX = (float)androidx.activity.e_2.cosPointDegrees(angle, f2, f);
        pointY = (float)WidgetUtils.sinOffset(angle, f2, f1);
        dialPath.lineTo(pointX, pointY);
        angle = 120.0F;
        pointX = (float)androidx.activity.e_2.cosPointDegrees(angle, f4, f);
        pointY = (float)WidgetUtils.sinOffset(angle, f4, f1);
        dialPath.lineTo(pointX, pointY);
        angle = 135.0F;
        pointX = (float)androidx.activity.e_2.cosPointDegrees(angle, f2, f);
        pointY = (float)WidgetUtils.sinOffset(angle, f2, f1);
        dialPath.lineTo(pointX, pointY);
        angle = 150.0F;
        pointX = (float)androidx.activity.e_2.cosPointDegrees(angle, f4, f);
        pointY = (float)WidgetUtils.sinOffset(angle, f4, f1);
        dialPath.lineTo(pointX, pointY);
        angle = 165.0F;
        pointX = (float)androidx.activity.e_2.cosPointDegrees(angle, f2, f);
        pointY = (float)WidgetUtils.sinOffset(angle, f2, f1);
        dialPath.lineTo(pointX, pointY);
        angle = 180.0F;
        pointX = (float)androidx.activity.e_2.cosPointDegrees(angle, f4, f);
        pointY = (float)WidgetUtils.sinOffset(angle, f4, f1);
        dialPath.lineTo(pointX, pointY);
        angle = 195.0F;
        pointX = (float)androidx.activity.e_2.cosPointDegrees(angle, f2, f);
        pointY = (float)WidgetUtils.sinOffset(angle, f2, f1);
        dialPath.lineTo(pointX, pointY);
        angle = 210.0F;
        pointX = (float)androidx.activity.e_2.cosPointDegrees(angle, f4, f);
        pointY = (float)WidgetUtils.sinOffset(angle, f4, f1);
        dialPath.lineTo(pointX, pointY);
        angle = 225.0F;
        pointX = (float)androidx.activity.e_2.cosPointDegrees(angle, f2, f);
        pointY = (float)WidgetUtils.sinOffset(angle, f2, f1);
        dialPath.lineTo(pointX, pointY);
        angle = 240.0F;
        pointX = (float)androidx.activity.e_2.cosPointDegrees(angle, f4, f);
        pointY = (float)WidgetUtils.sinOffset(angle, f4, f1);
        dialPath.lineTo(pointX, pointY);
        angle = 255.0F;
        pointX = (float)androidx.activity.e_2.cosPointDegrees(angle, f2, f);
        pointY = (float)WidgetUtils.sinOffset(angle, f2, f1);
        dialPath.lineTo(pointX, pointY);
        angle = 270.0F;
        pointX = (float)androidx.activity.e_2.cosPointDegrees(angle, f4, f);
        pointY = (float)WidgetUtils.sinOffset(angle, f4, f1);
        dialPath.lineTo(pointX, pointY);
        angle = 285.0F;
        pointX = (float)androidx.activity.e_2.cosPointDegrees(angle, f2, f);
        pointY = (float)WidgetUtils.sinOffset(angle, f2, f1);
        dialPath.lineTo(pointX, pointY);
        angle = 300.0F;
        pointX = (float)androidx.activity.e_2.cosPointDegrees(angle, f4, f);
        pointY = (float)WidgetUtils.sinOffset(angle, f4, f1);
        dialPath.lineTo(pointX, pointY);
        angle = 315.0F;
        pointX = (float)androidx.activity.e_2.cosPointDegrees(angle, f2, f);
        pointY = (float)WidgetUtils.sinOffset(angle, f2, f1);
        dialPath.lineTo(pointX, pointY);
        angle = 330.0F;
        pointX = (float)androidx.activity.e_2.cosPointDegrees(angle, f4, f);
        pointY = (float)WidgetUtils.sinOffset(angle, f4, f1);
        dialPath.lineTo(pointX, pointY);
        angle = 345.0F;
        pointX = (float)androidx.activity.e_2.cosPointDegrees(angle, f2, f);
        pointY = (float)WidgetUtils.sinOffset(angle, f2, f1);
        dialPath.lineTo(pointX, pointY);
        angle = 0.0F;
        // Repeats the 0-degree start point before close, so the outline ends where it began.
        pointX = (float)androidx.activity.e_2.cosPointDegrees(angle, f4, f);
        pointY = (float)WidgetUtils.sinOffset(angle, f4, f1);
        dialPath.lineTo(pointX, pointY);
        dialPath.close();
        // The star is filled with colorPair[1] and the corner effect, and the path is then reused
        // for the text baselines.
        canvas.drawPath(dialPath, fillPaint);
        dialPath.reset();
        // A horizontal baseline at 45% of the height runs from padding to innerWidth, and CENTER
        // alignment centers the hour on this segment's midpoint.
        dialPath.moveTo(padding, height*45/100f);
        dialPath.lineTo(innerWidth, height*45/100f);
        canvas.drawTextOnPath(hourText, dialPath, 0.0F, 0.0F, textPaint);
        // Minute digits are slightly larger at 38% and sit on a baseline at 80% of the height.
        textPaint.setTextSize(height*38/100f);
        dialPath.reset();
        dialPath.moveTo(padding, height*80/100f);
        dialPath.lineTo(innerWidth, height*80/100f);
        canvas.drawTextOnPath(minuteText, dialPath, 0.0F, 0.0F, textPaint);
        // Called last, so whatever it draws lands on top of the dial and the digits.
        setRemoveIconOnCanvas(canvas);
        
    }

    @Override
    public void onReset() {
        new Handler().postDelayed(new DialClockTicker(this), 350L);
    }

    @Override
    public void onClick ( View v ) {
        // Clicks in launcher edit mode are ignored, and LauncherAct.instance must be set when a
        // click arrives.
        if (com.alvaria.ioslauncher.LauncherAct.instance.getItemOption().getInEditMode()) return;
        LauncherUtils.openAlarms(context);
    }
    
}
