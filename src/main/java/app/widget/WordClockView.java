/*
 * Draws a word clock widget: a rounded background in the chosen palette and two lines of text,
 * wordText above the middle and "o' Clock" below it. A drag preview shows the fixed word "Nine".
 * Otherwise the view takes clicks, and a d_2 task built with this view is posted 350 ms after
 * construction and after each onReset. Clicks open the alarms app unless the launcher is in edit
 * mode.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.view.View;

import app.drawer.LauncherUtils;
import com.alvaria.ioslauncher.LauncherAct;
import launcher.editor.EditableIconView;
import model.WidgetConfig;
import listeners.Refreshable;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

public final class WordClockView extends EditableIconView implements Refreshable, View.OnClickListener {

    public final Context context;
    public String[] colors;
    public int colorIndex;
    /**
     * Layout unit of width/40; the text size is 5 units, so width 400 gives a unit of 10 and
     * 50-pixel text.
     */
    public final int unitSize;
    /**
     * Baseline y of the text path; it is taken from the width, not the height.
     */
    public final int halfWidth;
    public final Paint paint;
    public final Path textPath;
    public final Calendar calendar;

    public String wordText = "";
    public String label4;

    public WordClockView(Context context, int x, int y, int size, WidgetConfig widget, boolean isDragging) {
        super(context, x, y, size, widget);
        this.context = context;
        // Integer.parseInt throws NumberFormatException if bgColor is not a decimal number.
        colorIndex = Integer.parseInt(widget.bgColor);
        unitSize = width/40;
        int width = this.width;
        halfWidth = width/2;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPath = new Path();
        calendar = Calendar.getInstance();
        List<String[]> arrayList = getPossibleColorList();
        if(arrayList != null && colorIndex>=0 && colorIndex<arrayList.size()) {
            colors = arrayList.get(colorIndex);
        } else {
            colors = arrayList.get(0);
        }

        // A drag preview gets a fixed sample word and no click listener, so it cannot open alarms.
        if (isDragging) {
            wordText = "Nine";
        } else {
            setOnClickListener(this);
            new Handler().postDelayed(new androidx.activity.d_2(this, 4), 350L);
        }

    }

    /**
     * Builds two-color palettes, [0] for the background and [1] for the text, and takes the dark
     * set when the app preferences report dark mode.
     */
    public List<String[]> getPossibleColorList() {
        List colorList = new LinkedList();
        if(androidx.activity.result.AppLocator.prefs().isDarkMode()) {
            colorList.add(new String[]{ "#000000" , "#FFFFFF"});
            colorList.add(new String[]{ "#f4b41a" , "#444444"});
            colorList.add(new String[]{ "#CC133953" , "#FFFFFF"});
            colorList.add(new String[]{ "#CC115536" , "#FFFFFF"});
            colorList.add(new String[]{ "#CC4c4f17" , "#FFFFFF"});
        } else {
            colorList.add(new String[]{ "#CCFFFFFF" , "#000000"});
            colorList.add(new String[]{ "#CCf9d685" , "#000000"});
            colorList.add(new String[]{ "#CC82bce3" , "#000000"});
            colorList.add(new String[]{ "#CCADEFD1" , "#000000"});
            colorList.add(new String[]{ "#CCd8dd88" , "#000000"});
        }
        return colorList;
    }

    @Override
    public final void onItemChanged(WidgetConfig widget){
        colorIndex = Integer.parseInt(widget.bgColor);
        List<String[]> arrayList = getPossibleColorList();
        if(arrayList != null && colorIndex>=0 && colorIndex<arrayList.size()) {
            colors = arrayList.get(colorIndex);
        } else {
            colors = arrayList.get(0);
        }
    }

    @Override
    public final void onClick(View view) {
        // Clicks are ignored while the launcher is in edit mode.
        if (!LauncherAct.instance.getItemOption().getInEditMode())
            LauncherUtils.openAlarms(context);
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
        // Clears any path effect, so the text is drawn plain.
        paint.setPathEffect(null);
        paint.setTextSize(unitSize*5);
        paint.setTextAlign(Paint.Align.LEFT);
        textPath.reset();
        // With width 400 the path runs from x 50 at y 200, so the wordText baseline sits at 180 (2
        // units up) and the "o' Clock" baseline at 300 (10 units down).
        textPath.moveTo(unitSize*5, halfWidth);
        textPath.lineTo(width, halfWidth);
        canvas.drawTextOnPath(wordText, textPath, 0, -unitSize*2, paint);
        canvas.drawTextOnPath("o' Clock", textPath, 0, unitSize*10, paint);

        setRemoveIconOnCanvas(canvas);
    }

    @Override
    public final void onReset() {
        new Handler().postDelayed(new androidx.activity.d_2(this, 4), 350L);
    }
}
