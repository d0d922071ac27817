/*
 * Draws a launcher tile with a gradient background, the current temperature and city, and a sun
 * drawn with short rays. The colors come from a dark or light palette, picked by the index stored
 * in the widget config, and every size is a multiple of unitSize. Outside preview, a DialUpdater
 * is posted 350 ms after creation and on each onLoad to fill unit, temperatureText and condition
 * from settings. Taps open the weather panel unless the launcher is in edit mode.
 */
package weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.view.View;

import com.alvaria.ioslauncher.LauncherAct;
import app.drawer.LauncherUtils;
import app.drawer.PrefsStore;
import model.WidgetConfig;
import app.weather.WeatherFragment;
import listeners.Refreshable5;
import androidx.activity.e_2;
import androidx.activity.result.AppLocator;
import launcher.editor.EditableIconView;

import java.util.LinkedList;
import java.util.List;

public final class DialWidget extends EditableIconView implements Refreshable5, View.OnClickListener {

    public String  unit="", temperatureText="", condition="";
    /**
     * Integer division, so a 400-pixel width gives 10, and any width under 40 gives 0 and
     * collapses every drawn size.
     */
    public final int unitSize;

    public final Paint paint;
    public final Path path;
    public final RectF rect;
    public final PrefsStore settings;
    public LinearGradient linearGradient;
    public String [] colors;
    public int colorIndex;

    public DialWidget(Context context, int x, int y, int position, WidgetConfig item, boolean preview)
    {
        super(context, x, y, position, item);
        colorIndex = Integer.parseInt(item.bgColor);
        unitSize=width/40;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path =  new Path();
        rect = new RectF();
        settings = AppLocator.prefs();
        List<String[]> colorList = getPossibleColorList();
        // An index outside the list, such as 7 with five entries or -1, falls back to the first
        // color set.
        if(colorList != null && colorIndex >= 0 && colorList.size() > colorIndex) {
            colors = colorList.get(colorIndex);
        }
        else {
            colors = colorList.get(0);
        }
        // Vertical gradient from colors[2] at the top to colors[3] at the bottom; CLAMP extends
        // the edge colors past that span.
        linearGradient  = new LinearGradient(0, 0, 0, height, new int[]{Color.parseColor(colors[2]),Color.parseColor(colors[3])},null, Shader.TileMode.CLAMP);
        
        if(preview) {
            condition="New York";
            unit="C";
            temperatureText=e_2.newBuilder("7\u00b0").append(unit).toString();
        }
        else {
            this.setOnClickListener(this);
            Handler h = new Handler();
            h.postDelayed(new DialUpdater(this), 350);
        }

    }

    // the background gradient uses the colors at index 2 and 3
    public List<String[]> getPossibleColorList() {
        // A new list is built on each call from the dark-mode setting at that moment, so the
        // palette changes only when the constructor or onItemChanged calls it again.
        List<String[]> list = new LinkedList<>();
        if(AppLocator.prefs().isDarkMode()) {
            list.add(new String [] { "#ffffff", "#ff0000", "#00cccc","#004d4d"});
            list.add(new String [] { "#ffffff", "#ff0000", "#5A9FC5","#1b3a4b"});
            list.add(new String [] { "#ffffff", "#f5d329", "#20df69","#062d15"});
            list.add(new String [] { "#ffffff", "#f5d329", "#404040","#404040"});
            list.add(new String [] { "#ffffff", "#f5d329", "#ff3300","#4d0f00"});
        }
        else {
            list.add(new String [] { "#ffffff", "#ff0000", "#b3ffff","#00cccc"});
            list.add(new String [] { "#ffffff", "#ff0000", "#1B81B1","#5A9FC5"});
            list.add(new String [] { "#ffffff", "#f5d329", "#b3ffb3","#20df69"});
            list.add(new String [] { "#ffffff", "#f5d329", "#888888","#000000"});
            list.add(new String [] { "#ffffff", "#f5d329", "#ffc2b3","#ff3300"});

        }
        return list;
    }

    @Override
    public void onItemChanged(WidgetConfig item) {
        // Repeats the constructor's color choice and rebuilds the gradient, since onDraw only
        // reads the stored one; no redraw is requested here.
        colorIndex=Integer.parseInt(item.bgColor);
        List<String[]> colorList = getPossibleColorList();
        if(colorList != null && colorIndex >= 0 && colorList.size() > colorIndex) {
            colors = colorList.get(colorIndex);
        }
        else {
            colors = colorList.get(0);
        }
        linearGradient  = new LinearGradient(0, 0, 0, height, new int[]{Color.parseColor(colors[2]),Color.parseColor(colors[3])},null, Shader.TileMode.CLAMP);

    }

    @Override
    public void onClick(View v) {
        // In edit mode the tap is dropped; otherwise a new weather panel view is created on every
        // tap.
        if(LauncherAct.instance.getItemOption().getInEditMode())
            return;
        LauncherUtils.showPanel(new WeatherFragment().createContentView(),"WEATHER");

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setTextOnCanvas(canvas);

       iconPaint.setDither(true);
        iconPaint.setShader(linearGradient);
        iconRect.set(padding, padding, innerWidth, innerHeight);
        canvas.drawRoundRect(iconRect, cornerRadius, cornerRadius, iconPaint);
        // FILL must be set again here, because the ray drawing at the end of the previous pass
        // leaves this shared paint in STROKE mode.
        paint.setStyle(Paint.Style.FILL);


        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.WHITE);
        paint.setTextSize(6*unitSize);
        path.reset();
        // The text path runs from the tile center to innerWidth at half height, so CENTER
        // alignment places the temperature in the right half, one unitSize below that line.
        path.moveTo(width/2f, height/2f);
        path.lineTo(innerWidth, height/2f);
        canvas.drawTextOnPath(temperatureText, path, 0, unitSize, paint);

        paint.setTextSize(2*unitSize);
        // The condition text, which DialUpdater fills with the city, is drawn at a third of the
        // temperature size, 4 units below the line.
        canvas.drawTextOnPath(condition, path, 0, 4*unitSize, paint);

        paint.setColor(Color.parseColor("#f5d329"));
        // The sun disc has a radius of 4 units and sits at a quarter of the width; width 400 gives
        // a 40-pixel radius centered at x 100.
        canvas.drawCircle(width/4, height/2, 4*unitSize, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3*unitSize/2f);

        // short rays around the sun, one every 30 degrees
        rect.set( width/4-6*unitSize,  height/2-6*unitSize,  width/4+6*unitSize,height/2+6*unitSize);
        // Twelve 5-degree arcs with a 1.5-unit stroke lie on a circle of radius 6 units, just
        // outside the 4-unit disc.
        for(int i=0; i<360; i+=30) {
            canvas.drawArc(rect, i, 5, false, paint);
        }

        setRemoveIconOnCanvas(canvas);
    }

    @Override
    public void onLoad() {
        Handler h = new Handler();
        h.postDelayed(new DialUpdater(this), 350);
    }

}
