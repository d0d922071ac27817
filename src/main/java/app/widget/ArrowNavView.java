/*
 * Paints a tile split into two rounded panels, each with a large bold string, and a thin bar in
 * the background color across both at mid-height. Colors come from one of five three-color
 * schemes, picked by the integer stored in item.bgColor, with scheme 0 as fallback. Preview
 * instances show fixed sample strings. Live ones start with empty strings, take taps, and post an
 * a_2 callback 350 ms after construction and again on each onReset.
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
import android.view.View;

import app.drawer.LauncherUtils;
import listeners.Refreshable;
import launcher.editor.EditableIconView;
import model.WidgetConfig;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import app.home.LayoutUtils;

public final class ArrowNavView extends EditableIconView implements Refreshable, View.OnClickListener {

    /**
     * One paint serves the panels, the text and the bar, so onDraw resets its color and path
     * effect before each stage; settings left by one stage carry into the next and into the next
     * frame.
     */
    public final Paint arrowPaint;
    /**
     * One fortieth of the width by integer division, so the remainder is dropped: 10 at width 400,
     * 9 at width 399. Every inset and the corner radius are multiples of it.
     */
    public final int unit;
    public final Path arrowPath;
    public final int halfWidth;
    public final CornerPathEffect cornerEffect;
    /**
     * Index 0 colors the background and the bar, 1 the panels, 2 the text.
     */
    public String[] colorScheme;
    public final Context context;
    public int themeIndex;
    public final Calendar calendar;
    public String label5;
    /**
     * Outside preview these stay empty, so onDraw draws no text while they are empty.
     */
    public String leftText = "";
    public String rightText = "";

    public ArrowNavView(Context context, int rowIndex, int columnIndex, int columnSpan, WidgetConfig item, boolean dryRun) {
        super(context, rowIndex, columnIndex, columnSpan, item);
        this.context = context;
        // bgColor must hold a decimal integer, or parseInt throws NumberFormatException and
        // construction fails.
        themeIndex = Integer.parseInt(item.bgColor);
        unit = width / 40;
        halfWidth = width / 2;
        arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arrowPath = new Path();
        cornerEffect = new CornerPathEffect(5 * unit / 2.0f);
        // Get a Calendar instance

        calendar = Calendar.getInstance();
        List<String[]> colorSchemeList = getPossibleColorList();
        // An index below 0, or at least the list size, falls back to scheme 0, so index 7 with
        // five schemes draws scheme 0.
        if (colorSchemeList == null || themeIndex < 0 || themeIndex >= colorSchemeList.size()) {
            colorScheme = colorSchemeList.get(0);
        } else {
            colorScheme = colorSchemeList.get(themeIndex);
        }
        if (dryRun) {
            leftText = "09";
            rightText = "10";
        } else {
            setOnClickListener(this);
            // new Handler() binds to the looper of the constructing thread; onReset repeats this
            // same 350 ms post.
            new Handler().postDelayed(new androidx.appcompat.widget.a_2(this, 3), 350);
        }
    }

    /**
     * Both branches hold five schemes, so a stored index stays in range in dark and light mode.
     * The mode is read on each call, so a switch only shows after the next construction or
     * onItemChanged.
     */
    public List<String[]> getPossibleColorList() {
        List<String[]> colorSchemeList = new LinkedList<>();
        if (androidx.activity.result.AppLocator.prefs().isDarkMode()) {
            colorSchemeList.add(new String[]{"#000000", "#222222", "#888888"});
            colorSchemeList.add(new String[]{"#801a00", "#b32400", "#888888"});
            colorSchemeList.add(new String[]{"#263240", "#435970", "#888888"});
            colorSchemeList.add(new String[]{"#000099", "#0000cc", "#888888"});
            colorSchemeList.add(new String[]{"#0d592a", "#169c4a", "#444444"});
        }else {
            colorSchemeList.add(new String[]{"#000000", "#444444", "#FFFFFF"});
            colorSchemeList.add(new String[]{"#801a00", "#ff471a", "#FFFFFF"});
            colorSchemeList.add(new String[]{"#263240", "#607e9f", "#FFFFFF"});
            colorSchemeList.add(new String[]{"#000099", "#4d4dff", "#FFFFFF"});
            colorSchemeList.add(new String[]{"#0d592a", "#79eca5", "#FFFFFF"});
        }
        return colorSchemeList;
    }

    @Override
    public final void onItemChanged(WidgetConfig item) {
        // Repeats the constructor's lookup and fallback for the new item; leftText and rightText
        // are left as they are.
        themeIndex = Integer.parseInt(item.bgColor);
        List<String[]> colorSchemeList = getPossibleColorList();
        if (colorSchemeList == null || themeIndex < 0 || themeIndex >= colorSchemeList.size()) {
            colorScheme = colorSchemeList.get(0);
        } else {
            colorScheme = colorSchemeList.get(themeIndex);
        }
    }


    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setTextOnCanvas(canvas);

        // Layers stack in call order: background, panels, text, then the bar over the text, and
        // setRemoveIconOnCanvas on top.
        iconPaint.setColor(Color.parseColor(colorScheme[0]));
        iconRect.set(padding, padding, innerWidth, innerHeight);
        canvas.drawRoundRect(iconRect, cornerRadius, cornerRadius, iconPaint);
        arrowPaint.setStyle(Paint.Style.FILL);
        arrowPaint.setColor(Color.parseColor(colorScheme[1]));
        arrowPaint.setPathEffect(cornerEffect);
        // Each panel path is a rectangle from 3 units below the top to 3 units above the bottom,
        // with an extra start vertex on its top edge. At width 400 the left panel spans x 30 to
        // 185 and the right 215 to 370, a 3-unit gap around halfWidth.
        arrowPath.reset();
        arrowPath.moveTo(8 * unit, 3 * unit);
        arrowPath.lineTo(halfWidth - 1.5f * unit, 3 * unit);
        arrowPath.lineTo(halfWidth - 1.5f * unit, height - 3 * unit);
        arrowPath.lineTo(3 * unit, height - 3 * unit);
        arrowPath.lineTo(3 * unit, 3 * unit);
        arrowPath.close();
        canvas.drawPath(arrowPath, arrowPaint);
        arrowPath.reset();
        arrowPath.moveTo(halfWidth + 8 * unit, 3 * unit);
        arrowPath.lineTo(width - 3 * unit, 3 * unit);
        arrowPath.lineTo(width - 3 * unit, height - 3 * unit);
        arrowPath.lineTo(halfWidth + 1.5f * unit, height - 3 * unit);
        arrowPath.lineTo(halfWidth + 1.5f * unit, 3 * unit);
        arrowPath.close();
        canvas.drawPath(arrowPath, arrowPaint);
        arrowPaint.setColor(Color.parseColor(colorScheme[2]));
        LayoutUtils.setTypefaceStyle(arrowPaint, Typeface.BOLD);
        // Clearing the effect keeps the corner rounding off the text and the bar.
        arrowPaint.setPathEffect(null);
        // Text size is 2 units less than the panel height, centred on a baseline 6 units above the
        // bottom; at height 200 and unit 10 that is size 120 on baseline 140.
        arrowPaint.setTextSize(height - 8 * unit);
        arrowPaint.setTextAlign(Paint.Align.CENTER);
        arrowPath.reset();
        arrowPath.moveTo(3 * unit, height - 6 * unit);
        arrowPath.lineTo(halfWidth - 1.5f * unit, height - 6 * unit);
        canvas.drawTextOnPath(leftText, arrowPath, 0, 0, arrowPaint);
        arrowPath.reset();
        arrowPath.moveTo(halfWidth + 1.5f * unit, height - 6 * unit);
        arrowPath.lineTo(width - 3 * unit, height - 6 * unit);
        canvas.drawTextOnPath(rightText, arrowPath, 0, 0, arrowPaint);
        arrowPaint.setColor(Color.parseColor(colorScheme[0]));
        arrowPaint.setStrokeWidth(unit);
        // The bar is 1 unit thick at exact mid-height, y 100 for height 200, and cuts through both
        // panels and their text.
        canvas.drawLine(3 * unit, height / 2.0f, width - 3 * unit, height / 2.0f, arrowPaint);
        setRemoveIconOnCanvas(canvas);
    }

    @Override
    public final void onReset() {
        new Handler().postDelayed(new androidx.appcompat.widget.a_2(this, 3), 350);
    }

    @Override
    public final void onClick(View view) {
        // A tap opens the alarms screen, except in edit mode.
        if (com.alvaria.ioslauncher.LauncherAct.instance.getItemOption().getInEditMode()) return;
        LauncherUtils.openAlarms(context);
    }
}
