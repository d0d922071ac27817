/*
 * Draws a day-progress widget: a rounded background, a filled icon with a white stroked figure,
 * the labels DAY and PROGRESS, a percentage, and a bar filled in proportion to percent. Sizes
 * derive from unit, one fortieth of the width. Colours come from a four-slot set chosen by
 * config.bgColor. In layout edit mode percent is fixed at 21; otherwise DayProgressUpdateTask is
 * posted after 350 ms, and onReset posts it again. One Paint and one Path are reused for every
 * shape, so each step sets the style, effect and cap it depends on.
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
import android.text.TextPaint;
import android.view.View;

import androidx.activity.result.AppLocator;

import app.drawer.LauncherUtils;
import app.home.LayoutUtils;
import app.home.ViewUtils;

import com.alvaria.ioslauncher.LauncherAct;

import java.util.LinkedList;
import java.util.List;

import launcher.editor.EditableIconView;

import model.WidgetConfig;

import listeners.Refreshable;

public final class DayProgressView extends EditableIconView implements Refreshable, View.OnClickListener  {

    public final int unit;
    public final CornerPathEffect smallCornerEffect;
    public final CornerPathEffect bigCornerEffect;
    public final Paint paint;
    public final TextPaint textPaint;
    public final Path path;
    /**
     * Read by onDraw as a share from 0 to 100 of the bar length, and shown as text with "%".
     */
    public int percent;
    /**
     * Slots: [0] percentage text, [1] icon, labels and bar fill, [2] bar track, [3] background.
     */
    public String[] colors;
    public int colorIndex;
    public Context context;
    public DayProgressView(Context context, int gridWidth, int gridHeight, int width, WidgetConfig config, boolean layoutEditMode) {
        super(context, gridWidth, gridHeight, width, config);
        this.context = context;
        // parseInt throws on a non-numeric bgColor; an index outside the list falls back to the
        // first set.
        colorIndex = Integer.parseInt(config.bgColor);
        unit = this.width/40;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
        // The radii scale with unit: with a width of 400, unit is 10, so the icon corners round at
        // 30 and the figure's at about 3.3.
        bigCornerEffect = new CornerPathEffect(unit * 3);
        smallCornerEffect = new CornerPathEffect(unit / 3f);

        List<String[]> colorList = getPossibleColorList();
        if (colorList == null || colorIndex < 0 || colorIndex >= colorList.size()) colors = colorList.get(0);
        else colors = colorList.get(colorIndex);

        if (layoutEditMode) {
            percent = 21;
        } else {
            setOnClickListener(this);
            new Handler().postDelayed(new DayProgressUpdateTask(this), 350L);
        }
    }

    public List<String[]> getPossibleColorList() {
        List<String[]> colorList = new LinkedList<>();
        // The first set applies when AppLocator.prefs().isDarkMode() is true. Both sets keep the same slot order,
        // since onDraw reads colors by index.
        if(AppLocator.prefs().isDarkMode()) {
            colorList.add(new String[]{"#888888", "#9933cc33", "#4D33cc33", "#222222"});
            colorList.add(new String[]{"#888888", "#fb9800", "#4Dfb9800", "#222222"});
            colorList.add(new String[]{"#9900ff00", "#607c9f", "#4D607c9f", "#222222"});
            colorList.add(new String[]{"#99ff0000", "#990000ff", "#4D0000ff", "#222222"});
            colorList.add(new String[]{"#888888", "#7a0202", "#4D888888", "#222222"});
        }else{
            colorList.add(new String[]{"#000000", "#33cc33", "#4D33cc33", "#ffffff"});
            colorList.add(new String[]{"#000000", "#fb9800", "#4Dfb9800", "#ffffff"});
            colorList.add(new String[]{"#00ff00", "#607c9f", "#4D607c9f", "#ffffff"});
            colorList.add(new String[]{"#ff0000", "#0000ff", "#4D0000ff", "#ffffff"});
            colorList.add(new String[]{"#000000", "#ff0000", "#4Dff0000", "#ffffff"});
        }
        return colorList;
    }

    @Override
    public void onItemChanged(WidgetConfig config) {
        // Only colors changes; onDraw sets every colour it uses on each frame, so the next draw
        // shows the new set.
        colorIndex = Integer.parseInt(config.bgColor);
        List<String[]> colorList = getPossibleColorList();
        if (colorList == null || colorIndex < 0 || colorIndex >= colorList.size()) colors = colorList.get(0);
        else colors = colorList.get(colorIndex);
    }

    @Override
    public void onClick(View view) {
        // A tap opens alarms only outside launcher edit mode.
        if (!LauncherAct.instance.getItemOption().getInEditMode())
            LauncherUtils.openAlarms(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setTextOnCanvas(canvas);

        // Background
        iconPaint.setColor(Color.parseColor(colors[3]));
        iconRect.set(padding,padding,innerWidth,innerHeight);
        canvas.drawRoundRect(iconRect,cornerRadius, cornerRadius,iconPaint);

        paint.setColor(Color.parseColor(colors[1]));
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(bigCornerEffect);
        path.reset();
        // Coordinates are padding plus multiples of unit, so the icon scales with the widget.
        LayoutUtils.moveToOffset(unit, 2.5f, padding, path, padding + unit * 9);
        ViewUtils.lineToScaled(unit, 2.5f, padding, path, padding + unit * 15);
        path.lineTo(padding + unit * 15, padding + unit * 15);
        path.lineTo(padding + unit * 3, padding + unit * 15);
        ViewUtils.lineToScaled(unit, 2.5f, padding, path, padding + unit * 3);
        path.close();
        canvas.drawPath(path, paint);

        // The white stroked figure, with small rounded corners, is drawn over the filled icon.
        paint.setPathEffect(smallCornerEffect);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth((unit*3)/4f);
        path.reset();
        LayoutUtils.moveToOffset(unit, 5.5f, padding, path, padding + unit * 7);
        ViewUtils.lineToScaled(unit, 5.5f, padding, path, padding + unit * 11);
        ViewUtils.lineToScaled(unit, 6.5f, padding, path, padding + unit * 11);
        ViewUtils.lineToScaled(unit, 8f, padding, path, padding + unit * 9.5f);
        path.lineTo(padding + unit * 9.5f, padding + unit * 9.5f);
        ViewUtils.lineToScaled(unit, 11f, padding, path, padding + unit * 11);
        ViewUtils.lineToScaled(unit, 12f, padding, path, padding + unit * 11);
        ViewUtils.lineToScaled(unit, 12f, padding, path, padding + unit * 7);
        ViewUtils.lineToScaled(unit, 11f, padding, path, padding + unit * 7);
        ViewUtils.lineToScaled(unit, 9.5f, padding, path, padding + unit * 8.5f);
        ViewUtils.lineToScaled(unit, 8f, padding, path, padding + unit * 8.5f);
        ViewUtils.lineToScaled(unit, 6.5f, padding, path, padding + unit * 7);
        path.close();
        canvas.drawPath(path, paint);

        // The corner effect is cleared before the plain lines that follow.
        paint.setPathEffect(null);
        paint.setStrokeWidth(unit);
        canvas.drawLine(padding+unit*6.8f,padding+unit*6,padding+unit*11.2f,padding+unit*6,paint);
        paint.setStrokeWidth(unit/2f);
        canvas.drawLine(padding+unit*9.4f,padding+unit*9.5f,padding+unit*10.7f,padding+unit*11.7f,paint);
        canvas.drawLine(padding+unit*8.5f,padding+unit*9.5f,padding+unit*7.4f,padding+unit*11.7f,paint);

        textPaint.setTextSize(unit*3.5f);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setStyle(Paint.Style.FILL);
        LayoutUtils.setTypefaceStyle(textPaint,Typeface.BOLD);
        textPaint.setColor(Color.parseColor(colors[1]));

        // All three texts share one baseline at padding plus 19 units; the vertical offset of
        // drawTextOnPath places PROGRESS 4 units lower and the percentage 8.5 units lower.
        path.reset();
        path.moveTo(padding+unit*3,padding+unit*19);
        path.lineTo(innerWidth,padding+unit*19);
        canvas.drawTextOnPath("DAY",path,0,0,textPaint);
        canvas.drawTextOnPath("PROGRESS",path,0,unit*4,textPaint);

        textPaint.setColor(Color.parseColor(colors[0]));
        textPaint.setTextSize(unit*4f);
        canvas.drawTextOnPath(percent+"%",path,0,unit*8.5f,textPaint);

        paint.setColor(Color.parseColor(colors[2]));
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(unit*3/2f);
        // The track runs from padding plus 3 units to innerWidth minus 3 units.
        canvas.drawLine(padding+unit*3, padding+unit*30,innerWidth-unit*3,padding+unit*30,paint);

        paint.setColor(Color.parseColor(colors[1]));
        // The fill length is the track length scaled by percent, truncated by integer division:
        // with innerWidth 380, padding 10 and unit 10, the track is 310 long and 21 percent gives
        // 6510/100 = 65.
        int percentLength = (int)(innerWidth-padding-unit*6)*percent/100;
        canvas.drawLine(padding+unit*3, padding+unit*30,padding+unit*3+percentLength,padding+unit*30,paint);
        // Resets the cap so the next frame's icon lines keep square ends; the remove icon is drawn
        // last so it sits on top.
        paint.setStrokeCap(Paint.Cap.BUTT);
        setRemoveIconOnCanvas(canvas);
    }

    @Override
    public void onReset() {
        new Handler().postDelayed(new DayProgressUpdateTask(this), 350L);
    }
}
