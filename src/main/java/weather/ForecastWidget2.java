/*
 * Draws a tile with a solid background, the city, condition and current temperature at the top,
 * and below them a two-by-two grid of day names with temperatures. The colors come from a dark or
 * light palette chosen by the config's index, and positions are multiples of unitSize, one
 * fortieth of the width. Outside preview, a ForecastRefresher2 is posted 350 ms after creation and
 * on every onLoad; in preview, all strings get fixed sample values. Taps open the weather panel
 * except in edit mode.
 */
package weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.view.View;

import app.drawer.LauncherUtils;
import app.drawer.PrefsStore;
import model.WidgetConfig;
import app.calendar.WidgetUtils;
import app.weather.WeatherFragment;
import listeners.Refreshable5;
import androidx.activity.e_2;
import androidx.activity.result.AppLocator;
import com.alvaria.ioslauncher.LauncherAct;
import com.alvaria.ioslauncher.R;
import launcher.editor.EditableIconView;

import java.util.LinkedList;
import java.util.List;

public final class ForecastWidget2 extends EditableIconView implements Refreshable5 , View.OnClickListener {

    /**
     * Text drawn by onDraw; each day field is paired with the temp field of the same number in one
     * grid cell.
     */
    public String city="", unit="", currentTemp="", condition="";
    public String day1="", day2="" , day3="", temp1="", temp2="", temp3="";
    public String day4="", temp4="";
    public final int unitSize;

    public final Paint paint;
    public final Path path;
    public final PrefsStore settings;
    public String [] colors;
    public int colorIndex;

    public ForecastWidget2(Context context, int x, int y, int position, WidgetConfig item, boolean preview)
    {
        super(context, x, y, position, item);
        colorIndex = Integer.parseInt(item.bgColor);
        // Integer division: width 400 gives 10, and widths under 40 give 0.
        unitSize=width/40;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path =  new Path();
        settings = AppLocator.prefs();
        // the loaded drawable is not used
        context.getResources().getDrawable(R.drawable.ic_cloud_white);
        List<String[]> colorList = getPossibleColorList();
        // Out-of-range indexes such as 5 or -1 fall back to the first entry.
        if(colorList != null && colorIndex >= 0 && colorList.size() > colorIndex) {
            colors = colorList.get(colorIndex);
        }
        else {
            colors = colorList.get(0);
        }
        if(preview) {
            unit="C";
            city="New York";
            condition="Clear";
            currentTemp=e_2.newBuilder("7\u00b0").append(unit).toString();
            day1 = "Mon";
            day2 = "Tue";
            day3 = "Wed";
            day4 = "Thu";
            temp1 = e_2.newBuilder("5\u00b0").append(unit).toString();
            temp2 = e_2.newBuilder("5\u00b0").append(unit).toString();
            temp3 = e_2.newBuilder("8\u00b0").append(unit).toString();
            temp4 = e_2.newBuilder("7\u00b0").append(unit).toString();
        }
        else {
            this.setOnClickListener(this);
            ForecastRefresher2 forecastRefresher = new ForecastRefresher2(this);
            // new Handler() binds to the current thread's looper, so the refresher runs on that
            // thread after 350 ms.
            Handler h = new Handler();
            h.postDelayed(forecastRefresher, 350);
        }

    }

    // each entry: background color, text color
    public List<String[]> getPossibleColorList() {
        List<String[]> list = new LinkedList<>();
        if(AppLocator.prefs().isDarkMode()) {
            list.add(new String [] { "#4d0000", "#ffffff"});
            list.add(new String [] { "#808000", "#ffffff"});
            list.add(new String [] { "#330066", "#00ffff"});
            list.add(new String [] { "#7a1f5c", "#ffffff"});
            list.add(new String [] { "#194d19", "#ffffff"});
        }
        else {
            list.add(new String [] { "#ff6666", "#000000"});
            list.add(new String [] { "#ffff1a", "#000000"});
            list.add(new String [] { "#9933ff", "#000000"});
            list.add(new String [] { "#e085c2", "#000000"});
            list.add(new String [] { "#39ac39", "#000000"});

        }
        return list;
    }

    @Override
    public void onItemChanged(WidgetConfig item) {
        // Only colors changes here; onDraw parses colors[0] and colors[1] on each pass, so the new
        // pair shows at the next redraw.
        colorIndex=Integer.parseInt(item.bgColor);
        List<String[]> colorList = getPossibleColorList();
        if(colorList != null && colorIndex >= 0 && colorList.size() > colorIndex) {
            colors = colorList.get(colorIndex);
        }
        else {
            colors = colorList.get(0);
        }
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

        // The background uses the first entry of the chosen pair, and all text uses the second.
        iconPaint.setColor(Color.parseColor(colors[0]));
        iconRect.set(padding, padding, innerWidth, innerHeight);
        canvas.drawRoundRect(iconRect, cornerRadius, cornerRadius, iconPaint);
        paint.setStyle(Paint.Style.FILL);


        paint.setTextSize(3.5f*unitSize);
        paint.setColor(Color.parseColor(colors[1]));
        paint.setTextAlign(Paint.Align.LEFT);
        path.reset();
        // City and condition share one left-aligned path 9 units down, running from 2 units inside
        // the padding to just past the middle; the condition sits 4 units lower in smaller text.
        path.moveTo(padding+2*unitSize, 9*unitSize);
        path.lineTo(width/2f+unitSize, 9*unitSize);
        canvas.drawTextOnPath(city, path, 0, 0, paint);
        paint.setTextSize(3*unitSize);
        canvas.drawTextOnPath(condition, path, 0, 4*unitSize, paint);

        paint.setTextAlign(Paint.Align.RIGHT);
        path.reset();
        path.moveTo(width/2f+unitSize, 12*unitSize);
        // Right alignment ends the temperature at the x given by WidgetUtils.solveLinear, 12 units
        // down.
        path.lineTo(WidgetUtils.solveLinear(padding,3,2,width), 12*unitSize);
        paint.setTextSize(5*unitSize);
        canvas.drawTextOnPath(currentTemp, path, 0, 0, paint);

        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(4*unitSize);

        path.reset();
        // Grid rows sit at 19 and 30 units and the columns split at the middle, with each string
        // centered along its half-width path. With width 400, the rows fall at 190 and 300 pixels
        // and each temperature lands 50 pixels below its day.
        path.moveTo(padding+2*unitSize, 19*unitSize);
        path.lineTo(width/2f, 19*unitSize);
        canvas.drawTextOnPath(day1, path, 0, 0, paint);
        canvas.drawTextOnPath(temp1, path, 0, 5*unitSize, paint);
        path.reset();
        path.moveTo(width/2f, 19*unitSize);
        path.lineTo(width-2*unitSize-padding, 19*unitSize);
        canvas.drawTextOnPath(day2, path, 0, 0, paint);
        canvas.drawTextOnPath(temp2, path, 0, 5*unitSize, paint);

        path.reset();
        path.moveTo(padding+2*unitSize, 30*unitSize);
        path.lineTo(width/2f, 30*unitSize);
        canvas.drawTextOnPath(day3, path, 0, 0, paint);
        canvas.drawTextOnPath(temp3, path, 0, 5*unitSize, paint);
        path.reset();
        path.moveTo(width/2f, 30*unitSize);
        path.lineTo(width-2*unitSize-padding, 30*unitSize);
        canvas.drawTextOnPath(day4, path, 0, 0, paint);
        canvas.drawTextOnPath(temp4, path, 0, 5*unitSize, paint);


        setRemoveIconOnCanvas(canvas);
    }

    @Override
    public void onLoad() {
        // Reloading posts a fresh refresher with the same 350 ms delay.
        ForecastRefresher2 forecastRefresher = new ForecastRefresher2(this);
        Handler h = new Handler();
        h.postDelayed(forecastRefresher, 350);
    }

}
