/*
 * Draws a square calendar tile showing the month name, the day number and a days-of-year count.
 * Its colours come from one of five three-colour palettes, chosen by the index stored in the
 * widget config's bgColor. The constructor and onItemChanged pick the palette, and onDraw paints
 * the panels and text from the fields. In live mode a CalendarRefresher2 is posted 350 ms after
 * construction and again on each onClear, and a tap outside edit mode opens the calendar app. A
 * preview instance gets fixed sample text and no click listener.
 */
package app.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.view.View;

import app.drawer.LauncherUtils;
import model.WidgetConfig;
import listeners.Refreshable2;
import com.alvaria.ioslauncher.LauncherAct;
import launcher.editor.EditableIconView;

import java.util.LinkedList;
import java.util.List;
import app.home.LayoutUtils;

public final class MonthWidget extends EditableIconView implements Refreshable2, View.OnClickListener {

    public final Paint paint;

    public final Path path;

    public final CornerPathEffect pathEffect;

    public String[] colors;

    public int colorIndex;

    /**
     * One fortieth of the view width, in whole pixels because of integer division. A width of 400
     * gives 10, so the day number is drawn 100 px tall.
     */
    public final int cellSize;

    public final Context context;

    public String monthName = "";

    public String dayNumber = "";

    public int totalDays;

    public int dayOfYear;


    public MonthWidget(Context context, int p, int q, int size, WidgetConfig itemData, boolean dummy) {
        super(context, p, q, size, itemData);
        this.context = context;
        // bgColor must hold a decimal integer, or parseInt throws. An index outside 0 to 4 falls
        // back to the first palette.
        colorIndex = Integer.parseInt(itemData.bgColor);
        cellSize = width / 40;
        paint = new Paint(1);
        path = new Path();
        pathEffect = new CornerPathEffect(cornerRadius);
        List<String[]> possibleColorList = getPossibleColorList();
        if (possibleColorList != null && 0 <= colorIndex && colorIndex < possibleColorList.size()) {
            colors = possibleColorList.get(colorIndex);
        } else {
            colors = possibleColorList.get(0);
        }
        if (dummy) {
            // Fixed sample values for a preview
            monthName = "DECEMBER";
            dayNumber = "15";
            totalDays = 365;
            dayOfYear = 350;
        } else {
            setOnClickListener(this);
            new Handler().postDelayed(new CalendarRefresher2(this), 350L);
            invalidate();
        }

    }

    /**
     * Five palettes for dark mode and five for light. In each, entry 0 is the accent for the tile,
     * header and day number, entry 1 the grey for the month and count text, and entry 2 the lower
     * panel colour. The order must match the indexes onDraw reads.
     */
    public List<String[]> getPossibleColorList() {
        LinkedList<String[]> list = new LinkedList();
        if (androidx.activity.result.AppLocator.prefs().isDarkMode()) {
            list.add(new String[]{"#ff0000", "#888888", "#525252"});
            list.add(new String[]{"#000000", "#dadceb", "#525252"});
            list.add(new String[]{"#66a3ff", "#888888", "#525252"});
            list.add(new String[]{"#e6e600", "#888888", "#525252"});
            list.add(new String[]{"#00ff00", "#888888", "#525252"});
        } else {
            list.add(new String[]{"#ff0000", "#888888", "#ffffff"});
            list.add(new String[]{"#20df69", "#888888", "#ffffff"});
            list.add(new String[]{"#66a3ff", "#888888", "#ffffff"});
            list.add(new String[]{"#e6e600", "#888888", "#ffffff"});
            list.add(new String[]{"#00ff00", "#888888", "#ffffff"});
        }
        return list;
    }

    @Override
    public final void onItemChanged(WidgetConfig itemConfig) {
        colorIndex = Integer.parseInt(itemConfig.bgColor);
        List<String[]> possibleColorList = getPossibleColorList();
        if (possibleColorList != null && 0 <= colorIndex && colorIndex < possibleColorList.size()) {
            colors = possibleColorList.get(colorIndex);
        } else {
            colors = possibleColorList.get(0);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setTextOnCanvas(canvas);
        iconPaint.setColor(Color.parseColor(colors[0]));
        iconRect.set(padding, padding, innerWidth, innerHeight);
        canvas.drawRoundRect(iconRect, cornerRadius, cornerRadius, iconPaint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor(colors[0]));
        paint.setPathEffect(pathEffect);
        path.reset();
        // The header is a closed path from the left edge at 12 cells up to the top, across, and
        // down to 13 cells on the right, with its corners rounded by the path effect.
        path.moveTo(padding, (float) cellSize * 12);
        path.lineTo(padding, padding);
        path.lineTo(width - padding, padding);
        path.lineTo(width - padding, (float) cellSize * 13);
        path.lineTo(padding, (float) cellSize * 12);
        path.close();
        canvas.drawPath(path, paint);
        paint.setColor(Color.parseColor(colors[2]));
        path.reset();
        // The lower panel runs from 9 cells down to the bottom. It is painted after the header, so
        // it covers the header below that line. The open path is filled as if it were closed.
        path.moveTo(padding, (float) cellSize * 9);
        path.lineTo(padding, height - padding);
        path.lineTo(width - padding, height - padding);
        path.lineTo(width - padding, (float) cellSize * 9);
        canvas.drawPath(path, paint);
        // The corner effect is cleared so it applies only to the two panels and not to the text
        // drawn next.
        paint.setPathEffect(null);
        LayoutUtils.setTypefaceStyle(paint, 1);
        paint.setColor(Color.parseColor(colors[1]));
        paint.setTextSize(cellSize * 4);
        paint.setTextAlign(Paint.Align.CENTER);
        path.reset();
        path.moveTo(padding, (float) cellSize * 16);
        path.lineTo(width - padding, (float) cellSize * 16);
        canvas.drawTextOnPath(monthName, path, 0, 0, paint);
        paint.setColor(Color.parseColor(colors[0]));
        paint.setTextSize(cellSize * 10);
        path.reset();
        path.moveTo(padding, (float) cellSize * 28);
        path.lineTo(width - padding, (float) cellSize * 28);
        canvas.drawTextOnPath(dayNumber, path, 0, 0, paint);
        paint.setColor(Color.parseColor(colors[1]));
        paint.setTextSize((float) cellSize * 3.5f);
        path.reset();
        // The baseline path lies on the bottom edge, and the vertical offset of minus 6 cells
        // lifts the text. With cellSize 10 the text sits 60 px above the bottom; the preview shows
        // 365/350.
        path.moveTo(padding, height);
        path.lineTo(width - padding, height);
        canvas.drawTextOnPath(String.valueOf(totalDays) + "/" + dayOfYear, path, 0, -(cellSize * 6), paint);

        setRemoveIconOnCanvas(canvas);
    }

    @Override
    public final void onClear() {
        new Handler().postDelayed(new CalendarRefresher2(this), 350L);
    }

    @Override
    public final void onClick(View view) {
        // Taps are ignored while the launcher is in edit mode.
        if (!LauncherAct.instance.getItemOption().getInEditMode()) {
            LauncherUtils.openCalendarApp(this.context);
        }
    }

}
