/*
 * Draws a tile with a gradient or flat background, a filled sun disc in the upper part and the
 * temperature text near the bottom. The color set comes from a dark or light palette chosen by the
 * config's index, and sizes scale with unitSize, one fortieth of the width. Outside preview, a
 * DelayedRedraw is posted 350 ms after creation and on each onLoad, and taps open the weather
 * panel unless the launcher is in edit mode. In preview, the temperature shows fixed sample text.
 */
package weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Handler;
import android.view.View;

import app.drawer.PrefsStore;
import app.drawer.LauncherUtils;
import model.WidgetConfig;
import tasks.DelayedRedraw;
import app.weather.WeatherFragment;
import listeners.Refreshable5;
import androidx.activity.e_2;
import androidx.activity.result.AppLocator;
import com.alvaria.ioslauncher.LauncherAct;
import launcher.editor.EditableIconView;

import java.util.LinkedList;
import java.util.List;

public final class SunWidget extends EditableIconView implements Refreshable5, View.OnClickListener {

    public String  unit="", temperatureText="";
    public final int unitSize;

    public final Paint paint;
    public final Path path;
    public LinearGradient linearGradient;

    public final PrefsStore settings;
    public String [] colors;
    public int colorIndex;

    public SunWidget(Context context, int x, int y, int position, WidgetConfig item, boolean preview)
    {
        super(context, x, y, position, item);
        colorIndex = Integer.parseInt(item.bgColor);
        // Integer division, so any width under 40 makes every size zero.
        unitSize=width/40;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path =  new Path();
        settings = AppLocator.prefs();
        List<String[]> colorList = getPossibleColorList();
        // Index values outside 0 to 4 fall back to entry 0.
        if(colorList != null && colorIndex >= 0 && colorList.size() > colorIndex) {
            colors = colorList.get(colorIndex);
        }
        else {
            colors = colorList.get(0);
        }
        // The gradient runs from colors[2] at the top to colors[3] at the bottom; entries whose
        // two ends match give a flat fill.
        linearGradient  = new LinearGradient(0, 0, 0, height, new int[]{Color.parseColor(colors[2]),Color.parseColor(colors[3])},null, Shader.TileMode.CLAMP);

        if(preview) {
            unit="C";
            temperatureText=e_2.newBuilder("7\u00b0").append(unit).toString();
        }
        else {
            Handler h = new Handler();
            h.postDelayed(new DelayedRedraw(this, 8), 350);
            this.setOnClickListener(this);
        }

    }

    // each entry: text color, sun color, gradient start, gradient end
    public List<String[]> getPossibleColorList() {
        // Eight-digit codes put an alpha byte first, which Color.parseColor accepts, so those
        // backgrounds are not fully opaque. Every dark entry repeats one color in both gradient
        // slots.
        List<String[]> list = new LinkedList<>();
        if(AppLocator.prefs().isDarkMode()) {
            list.add(new String [] { "#ffffff", "#f5d329", "#B60e204f","#B60e204f"});
            list.add(new String [] { "#888888", "#f5d329", "#0f3d0f","#0f3d0f"});
            list.add(new String [] { "#000000", "#ff3385", "#005266","#005266"});
            list.add(new String [] { "#888888", "#f5d329", "#141452","#141452"});
            list.add(new String [] { "#000000", "#f5d329", "#4d1933","#4d1933"});
        }
        else {
            list.add(new String [] { "#ffffff", "#f5d329", "#B61B81B1","#B65A9FC5"});
            list.add(new String [] { "#000000", "#f5d329", "#B62eb82e","#B670db70"});
            list.add(new String [] { "#000000", "#ff3385", "#00ccff","#00ccff"});
            list.add(new String [] { "#000000", "#f5d329", "#3333cc","#3333cc"});
            list.add(new String [] { "#000000", "#f5d329", "#cc6699","#cc6699"});
        }
        return list;
    }

    @Override
    public void onItemChanged(WidgetConfig item) {
        // Picks the color set again and rebuilds the gradient, which onDraw reads as stored; no
        // redraw is requested here.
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
        paint.setStyle(Paint.Style.FILL);


        paint.setColor(Color.parseColor(colors[1]));
        // Both center coordinates derive from width: width 400 gives a center at (200, 133.3) and
        // a radius of 80.
        canvas.drawCircle(width/2f, width/3f, 8*unitSize, paint);

        paint.setColor(Color.parseColor(colors[0]));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(10*unitSize);
        path.reset();
        // The path runs along the tile's bottom edge, and the -6 unit vertical offset lifts the
        // centered text 60 pixels above it at width 400.
        path.moveTo(padding, height);
        path.lineTo(width - padding, height);
        canvas.drawTextOnPath(temperatureText, path, 0, -6*unitSize, paint);


        setRemoveIconOnCanvas(canvas);
    }

    @Override
    public void onLoad() {
        Handler h = new Handler();
        // Reloading posts a new DelayedRedraw with the same arguments and delay as the
        // constructor.
        h.postDelayed(new DelayedRedraw(this, 8), 350);
    }

}
