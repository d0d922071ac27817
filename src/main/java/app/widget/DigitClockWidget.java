/*
 * Draws a digital clock tile as four rounded quadrant tiles, each holding one digit, in a 2-by-2
 * layout with a three-unit margin and a one-unit gap. The four digit strings start empty and are
 * set to 0, 9, 1 and 0 in preview. Otherwise the tile takes clicks, and an h_2 task is posted
 * after 350 ms and again on each onReset. onDraw only reads the current colors and digit fields,
 * so changes to them show on the next draw. Colors come from one of five two-color sets chosen by
 * the config's bgColor index and the dark-mode preference.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.view.View;

import androidx.activity.h_2;
import androidx.activity.result.AppLocator;

import app.drawer.LauncherUtils;

import listeners.Refreshable;


import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

import launcher.editor.EditableIconView;
import model.WidgetConfig;
import app.home.LayoutUtils;

public final class DigitClockWidget extends EditableIconView implements Refreshable, View.OnClickListener {
    public final Context context;
    public final Paint paint;
    public final Path path;
    public final CornerPathEffect cornerEffect;
    public final Calendar calendar;

    public String firstPreview, secondPreview = "", bottomRightDigit = "", caption;
    public String topLeftDigit = "";
    public String topRightDigit = "";
    public String bottomLeftDigit = "";
    public char[] glyphs;
    public final int unit;

    public String[] colors;
    public int colorIndex;
    
    
    public DigitClockWidget(Context context, int paramx, int paramy, int size, WidgetConfig mPojo, boolean preview) {
        super(context, paramx, paramy, size, mPojo);

        this.context = context;

        colorIndex = Integer.parseInt(mPojo.bgColor);

        // unit depends only on width, while vertical positions also use height, so a non-square
        // tile stretches the tiles but not the text size. With width 200, unit is 5.
        unit = width / 40;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
        // The tiles round with the inherited cornerRadius.
        cornerEffect = new CornerPathEffect(cornerRadius);
        calendar = Calendar.getInstance();

        List<String[]> colorList = getPossibleColorList();
        if(null!=colorList && colorIndex>=0 && colorIndex < colorList.size()) {
            colors = colorList.get(colorIndex);
        } else {
            colors = colorList.get(0);
        }

        if(preview) {
            firstPreview = "09";
            secondPreview = "10";
            topLeftDigit = "0";
            topRightDigit = "9";
            bottomLeftDigit = "1";
            bottomRightDigit = "0";
        }
        else{
            setOnClickListener(this);

            Handler handler = new Handler();
            handler.postDelayed(new h_2(this, 3), 350);
        }
    }

    /**
     * Each pair is {tile color, digit color}; an index outside 0..4 falls back to the first pair.
     */
    public List<String[]> getPossibleColorList(){
        List<String[]> colorList = new LinkedList<>();
        if(AppLocator.prefs().isDarkMode()){
            colorList.add(new String[]{"#ad451f", "#444444"});
            colorList.add(new String[]{"#2a1155", "#bcbcbc"});
            colorList.add(new String[]{"#727722", "#444444"});
            colorList.add(new String[]{"#064731", "#bcbcbc"});
            colorList.add(new String[]{"#1d955f", "#444444"});
        }else{
            colorList.add(new String[]{"#e89a7d", "#FFFFFF"});
            colorList.add(new String[]{"#692bd4", "#FFFFFF"});
            colorList.add(new String[]{"#ced46a", "#FFFFFF"});
            colorList.add(new String[]{"#07553b", "#FFFFFF"});
            colorList.add(new String[]{"#ADEFD1", "#444444"});
        }
        return colorList;
    }

    @Override
    public void onItemChanged(WidgetConfig pojo) {
        colorIndex = Integer.parseInt(pojo.bgColor);
        List<String[]> colorList = getPossibleColorList();
        if(null != colorList && colorIndex >= 0 && colorIndex < colorList.size()) {
            colors = colorList.get(colorIndex);
        } else {
            colors = colorList.get(0);
        }
    }
    
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setTextOnCanvas(canvas);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor(colors[0]));
        paint.setPathEffect(cornerEffect);
        
        // Each outline starts partway along its top edge rather than at a corner, so all four
        // corners are joins the corner effect can round. Half a unit on each side of the center
        // leaves a one-unit gap; with a 200 px square and unit 5, the top-left tile spans 15 to
        // 97.5 on both axes.
        path.reset(); //top-left
        path.moveTo(unit*10, unit*3);
        path.lineTo(width/2.0f - unit/2.0f, unit*3);
        path.lineTo(width/2.0f - unit/2.0f, height/2.0f - unit/2.0f);
        path.lineTo(unit*3, height/2.0f - unit/2.0f);
        path.lineTo(unit*3, unit*3);
        
        path.close();

        canvas.drawPath(path, paint);

        path.reset(); //top-right
        path.moveTo(unit*30, unit*3);
        path.lineTo(width - unit*3, unit*3);
        path.lineTo(width - unit*3, height/2.0f - unit/2.0f);
        path.lineTo(width/2.0f + unit/2.0f, height/2.0f - unit/2.0f);
        path.lineTo(width/2.0f + unit/2.0f, unit*3);
        
        path.close();

        canvas.drawPath(path, paint);
        

        path.reset(); //bottom -left
        path.moveTo(unit*10, height/2.0f + unit/2.0f);
        path.lineTo(width/2.0f - unit/2.0f, height/2.0f + unit/2.0f);
        path.lineTo(width/2.0f - unit/2.0f, height-unit*3);
        path.lineTo(unit*3, height-unit*3);
        path.lineTo(unit*3, height/2.0f + unit/2.0f);
        
        path.close();

        canvas.drawPath(path, paint);

        path.reset(); //bottom -right
        path.moveTo(unit*30, height/2.0f + unit/2.0f);
        path.lineTo(width - unit*3, height/2.0f + unit/2.0f);
        path.lineTo(width - unit*3, height-unit*3);
        path.lineTo(width/2.0f + unit/2.0f, height-unit*3);
        path.lineTo(width/2.0f + unit/2.0f, height/2.0f + unit/2.0f);
        path.close();

        canvas.drawPath(path, paint);
        
        paint.setColor(Color.parseColor(colors[1]));
        LayoutUtils.setTypefaceStyle(paint, 1);
        // The corner effect is cleared so the text paths below draw without it.
        paint.setPathEffect(null);
        paint.setTextSize(unit * 8);
        paint.setTextAlign(Paint.Align.CENTER);

        // Each digit is centered along a line spanning its tile's width. Top digits sit on a
        // baseline 7 units above the middle and bottom digits 9.5 units above the bottom, which is
        // 65 and 152.5 for a 200 px square.
        path.reset();
        path.moveTo(unit*3, height/2.0f - unit*7);
        path.lineTo(width/2.0f - unit/2.0f, height/2.0f - unit*7);
        canvas.drawTextOnPath(String.valueOf(topLeftDigit), path, 0.0f, 0.0f, paint);

        path.reset();
        path.moveTo(width/2.0f + unit/2.0f, height/2.0f - unit*7);
        path.lineTo(width - unit*3, height/2.0f - unit*7);
        
        canvas.drawTextOnPath(String.valueOf(topRightDigit), path, 0.0f, 0.0f, paint);


        path.reset();
        path.moveTo(unit*3, height-unit*9.5f);
        path.lineTo(width/2.0f - unit/2.0f, height-unit*9.5f);
        
        canvas.drawTextOnPath(String.valueOf(bottomLeftDigit), path, 0.0f, 0.0f, paint);


        path.reset();
        path.moveTo(width/2.0f + unit/2.0f, height-unit*9.5f);
        path.lineTo(width - unit*3, height-unit*9.5f);
        
        canvas.drawTextOnPath(String.valueOf(bottomRightDigit), path, 0.0f, 0.0f, paint);

        setRemoveIconOnCanvas(canvas);
    }

    @Override
    public void onReset() {
        // Posts the same delayed h_2 task as the live constructor path, so a reset restarts it.
        Handler handler = new Handler();
        handler.postDelayed(new h_2(this, 3), 350);
    }

    @Override
    public void onClick(View v) {
        // Like the other clock tiles, nothing opens in edit mode.
        if (com.alvaria.ioslauncher.LauncherAct.instance.getItemOption().getInEditMode()) return;
        LauncherUtils.openAlarms(context);
    }
}
