/*
 * Draws a rounded date tile whose background and text colors come from a dark-mode or light-mode
 * palette, chosen by the index in WidgetConfig.bgColor. Both the constructor and onItemChanged
 * pick the palette entry and fall back to entry 0 for an index outside 0 to 4. onDraw paints the
 * tile, then drawMonthDecor writes the day, the year and a month label built from letters and
 * drawn shapes, all placed in units of one fortieth of the view width. Outside preview, a tap
 * opens the calendar app unless edit mode is on, and both construction and onClear post a
 * DateTextUpdater 350 ms later.
 */
package app.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.view.View;

import androidx.activity.result.AppLocator;
import app.drawer.LauncherUtils;
import com.alvaria.ioslauncher.LauncherAct;
import launcher.editor.EditableIconView;
import model.WidgetConfig;
import listeners.Refreshable2;

import java.util.LinkedList;
import java.util.List;
import app.home.LayoutUtils;

public final class DateLabelView extends EditableIconView implements Refreshable2, View.OnClickListener {

    /**
     * Kept for onClick, which passes it to LauncherUtils.openCalendarApp.
     */
    public final Context context;
    /**
     * Index into getPossibleColorList, parsed from WidgetConfig.bgColor; a value outside the list
     * leads to entry 0 when colors is chosen.
     */
    public int colorIndex;
    /**
     * Scale of every size and offset in drawMonthDecor, from integer division: a width of 400
     * gives 10, while a width under 40 gives 0 and shrinks all sizes to zero.
     */
    public final int unit;
    /**
     * Shared by every draw call. Style, color, text size and stroke width set in one branch stay
     * on it until changed, so a branch that sets no stroke width draws lines with the last width
     * set.
     */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();
    /**
     * drawMonthDecor compares month to lowercase English month names with equals, so any other
     * value, including the initial empty string, draws only the day and the year.
     */
    public String month = "";
    public String day = "";
    public String year = "";
    /**
     * The {background, text} pair from getPossibleColorList; onDraw uses index 0 and
     * drawMonthDecor uses index 1.
     */
    public String[] colors;
    /**
     * Oval bounds reused by the August and December arcs.
     */
    public RectF bounds = new RectF();

    public DateLabelView(Context context, int count, int defaultXPosition, int defaultYPosition, WidgetConfig widgetConfig, boolean inPreview) {
        super(context, count, defaultXPosition, defaultYPosition, widgetConfig);
        this.context = context;
        // bgColor must be a decimal integer string, because parseInt throws on anything else.
        this.colorIndex = Integer.parseInt(widgetConfig.bgColor);
        // For example, a width of 400 gives a unit of 10, so the day text is 160 px tall.
        unit = width / 40;
        List<String[]> colorList = getPossibleColorList();
        // An index of 3 selects the fourth pair; 5 or -1 takes the else branch and uses pair 0.
        if (colorList != null && colorIndex >= 0 && colorIndex < colorList.size()) {
            colors = colorList.get(colorIndex);
        } else {
            colors = colorList.get(0);
        }
        // Preview shows fixed texts and sets up no click listener and no delayed refresh.
        if (inPreview) {
            month = "november";
            day = "15";
            year = "2021";
        } else {
            setOnClickListener(this);
            // new Handler() binds to the constructing thread's Looper, so the DateTextUpdater runs
            // on that thread about 350 ms later; invalidate asks for a draw with the current texts
            // meanwhile.
            new Handler().postDelayed(new DateTextUpdater(this), 350);
            invalidate();
        }

    }

    /**
     * Each entry is {background, text}. The AppLocator.prefs().isDarkMode() check chooses between two five-entry
     * palettes, so valid indexes are 0 to 4. Eight-digit values are #AARRGGBB, so #80 gives about
     * half opacity.
     */
    public List<String[]> getPossibleColorList() {
        // The list is rebuilt on every call, so the dark-mode check reflects the setting when the
        // call is made.
        List<String[]> possibleColorList = new LinkedList<String[]>();
        if (AppLocator.prefs().isDarkMode()) {
            possibleColorList.add(new String[]{"#80662900", "#CCCCCC"});
            possibleColorList.add(new String[]{"#990000", "#3399ff"});
            possibleColorList.add(new String[]{"#80394b60", "#ffff00"});
            possibleColorList.add(new String[]{"#80332900", "#b35900"});
            possibleColorList.add(new String[]{"#0d592a", "#0099ff"});
        } else {
            possibleColorList.add(new String[]{"#80ff6600", "#ffffff"});
            possibleColorList.add(new String[]{"#ff1a1a", "#3399ff"});
            possibleColorList.add(new String[]{"#80afbecf", "#ffff00"});
            possibleColorList.add(new String[]{"#80ffcc00", "#b35900"});
            possibleColorList.add(new String[]{"#8fefb4", "#0099ff"});
        }


        return possibleColorList;
    }


    @Override
    public final void onItemChanged(WidgetConfig widgetConfig) {
        // Uses the same selection and fallback as the constructor; this method calls no invalidate
        // itself.
        colorIndex = Integer.parseInt(widgetConfig.bgColor);

        List<String[]> colorList = getPossibleColorList();
        if (colorList != null && colorIndex >= 0 && colorIndex < colorList.size()) {
            colors = colorList.get(colorIndex);
        } else {
            colors = colorList.get(0);
        }
    }

    // Draws the day and the year, then the month name with one of its letters drawn as a shape.
    public final void drawMonthDecor(Canvas canvas) {
        // The day is centered on a path from 3 to 15 units, so its middle sits at padding plus 9
        // units. The baseline is at 66 percent of height by integer math; for example, a height of
        // 300 gives 198.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor(colors[1]));
        paint.setTextSize(unit * 16);
        paint.setTextAlign(Paint.Align.CENTER);
        LayoutUtils.setTypefaceStyle(paint, 0);
        path.reset();
        path.moveTo(padding + unit * 3, height * 66 / 100);
        path.lineTo(padding + unit * 15, height * 66 / 100);
        canvas.drawTextOnPath(day, path, 0, 0, paint);

        paint.setTextSize(unit * 6);
        paint.setTextAlign(Paint.Align.LEFT);
        LayoutUtils.setTypefaceStyle(paint, 1);
        path.reset();
        path.moveTo(padding + unit * 19, height * 66 / 100);
        path.lineTo(innerWidth, height * 66 / 100);
        paint.setTextAlign(Paint.Align.LEFT);
        LayoutUtils.setTypefaceStyle(paint, 1);
        canvas.drawTextOnPath(year, path, 0, 0, paint);


        // Each month branch draws from about 19 to 30 units across and 6 to 11 units above the
        // baseline. Letters use a vOffset of -6 units, so their baseline lines up with the bottom
        // of the shapes.
        if (month.equals("january")) {
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(unit * 6);
            path.reset();
            path.moveTo(padding + unit * 19, height * 66 / 100);
            path.lineTo(padding + unit * 25, height * 66 / 100);
            canvas.drawTextOnPath("JA", path, 0, -unit * 6, paint);

            path.reset();
            // Filled right triangle with its vertical edge at 27 units, its base running to 30
            // units on the raised baseline, and its peak 5 units higher.
            path.moveTo(padding + unit * 27, height * 66 / 100 - unit * 6);
            path.lineTo(padding + unit * 27, height * 66 / 100 - unit * 11);
            path.lineTo(padding + unit * 30, height * 66 / 100 - unit * 6);
            path.close();

            canvas.drawPath(path, paint);

            // No stroke width is set in this branch, so the vertical line at 30 units uses the
            // width the shared paint last held.
            paint.setStyle(Paint.Style.STROKE);
            paint.setTextSize(unit * 2);
            canvas.drawLine(padding + unit * 30, height * 66 / 100 - unit * 6, padding + unit * 30, height * 66 / 100 - unit * 11, paint);


        } else if (month.equals("february")) {
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(unit * 6);
            path.reset();
            path.moveTo(padding + unit * 19, height * 66 / 100);
            path.lineTo(padding + unit * 25, height * 66 / 100);
            canvas.drawTextOnPath("FE", path, 0, -unit * 6, paint);

            paint.setStyle(Paint.Style.STROKE);
            // A one-unit stroke makes the bar one unit thick, from 6 to 10.5 units up; the two
            // circles of radius 1.3 units beside it are filled.
            paint.setStrokeWidth(unit);
            canvas.drawLine(padding + unit * 27, height * 66 / 100 - unit * 6, padding + unit * 27, height * 66 / 100 - unit * 10.5f, paint);

            paint.setStyle(Paint.Style.FILL);

            canvas.drawCircle(padding + unit * 28, height * 66 / 100 - unit * 9.2f, unit * 1.3f, paint);

            canvas.drawCircle(padding + unit * 28, height * 66 / 100 - unit * 7.2f, unit * 1.3f, paint);


        } else if (month.equals("march")) {
            // Thin closed outline (offsets in units above the baseline): up from (19,-6) to
            // (19,-10.5), down to (20.5,-8), up to (22,-10.5), down to (22,-6), and close returns
            // along the baseline.
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(unit / 4f);
            path.reset();
            path.moveTo(padding + unit * 19, height * 66 / 100 - unit * 6);
            path.lineTo(padding + unit * 19, height * 66 / 100 - unit * 10.5f);
            path.lineTo(padding + unit * 20.5f, height * 66 / 100 - unit * 8);
            path.lineTo(padding + unit * 22, height * 66 / 100 - unit * 10.5f);
            path.lineTo(padding + unit * 22, height * 66 / 100 - unit * 6);

            path.close();

            canvas.drawPath(path, paint);


            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(unit * 6);
            path.reset();
            path.moveTo(padding + unit * 23, height * 66 / 100);
            path.lineTo(padding + unit * 29, height * 66 / 100);
            canvas.drawTextOnPath("AR", path, 0, -unit * 6, paint);

        } else if (month.equals("april")) {

            // Letters and shapes alternate: a letter, a one-unit bar at 24.3 units with a circle
            // at 25.5, then a second letter from 27 units.
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(unit * 6);
            path.reset();
            path.moveTo(padding + unit * 19, height * 66 / 100);
            path.lineTo(padding + unit * 22, height * 66 / 100);
            canvas.drawTextOnPath("A", path, 0, -unit * 6, paint);

            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(unit);
            canvas.drawLine(padding + unit * 24.3f, height * 66 / 100 - unit * 6, padding + unit * 24.3f, height * 66 / 100 - unit * 10.5f, paint);

            paint.setStyle(Paint.Style.FILL);

            canvas.drawCircle(padding + unit * 25.5f, height * 66 / 100 - unit * 9.2f, unit * 1.3f, paint);

            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(unit * 6);
            path.reset();
            path.moveTo(padding + unit * 27, height * 66 / 100);
            path.lineTo(padding + unit * 30, height * 66 / 100);
            canvas.drawTextOnPath("R", path, 0, -unit * 6, paint);

        } else if (month.equals("may")) {


            // Same outline as in the March branch, followed by two letters from 23 units.
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(unit / 4f);
            path.reset();
            path.moveTo(padding + unit * 19, height * 66 / 100 - unit * 6);
            path.lineTo(padding + unit * 19, height * 66 / 100 - unit * 10.5f);
            path.lineTo(padding + unit * 20.5f, height * 66 / 100 - unit * 8);
            path.lineTo(padding + unit * 22, height * 66 / 100 - unit * 10.5f);
            path.lineTo(padding + unit * 22, height * 66 / 100 - unit * 6);

            path.close();

            canvas.drawPath(path, paint);

            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(unit * 6);
            path.reset();
            path.moveTo(padding + unit * 23, height * 66 / 100);
            path.lineTo(padding + unit * 29, height * 66 / 100);
            canvas.drawTextOnPath("AY", path, 0, -unit * 6, paint);

        } else if (month.equals("june")) {
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(unit * 6);
            path.reset();
            path.moveTo(padding + unit * 19, height * 66 / 100);
            path.lineTo(padding + unit * 25, height * 66 / 100);
            canvas.drawTextOnPath("JU", path, 0, -unit * 6, paint);

            path.reset();
            // Same triangle and line as in January, after a different pair of letters.
            path.moveTo(padding + unit * 27, height * 66 / 100 - unit * 6);
            path.lineTo(padding + unit * 27, height * 66 / 100 - unit * 11);
            path.lineTo(padding + unit * 30, height * 66 / 100 - unit * 6);
            path.close();

            canvas.drawPath(path, paint);

            paint.setStyle(Paint.Style.STROKE);
            paint.setTextSize(unit * 2);
            canvas.drawLine(padding + unit * 30, height * 66 / 100 - unit * 6, padding + unit * 30, height * 66 / 100 - unit * 11, paint);

        } else if (month.equals("july")) {
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(unit * 6);
            path.reset();
            path.moveTo(padding + unit * 19, height * 66 / 100);
            path.lineTo(padding + unit * 25, height * 66 / 100);
            canvas.drawTextOnPath("JU", path, 0, -unit * 6, paint);

            // Only the letters and one bar at 27.5 units, reaching 11 units above the baseline.
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(unit);
            canvas.drawLine(padding + unit * 27.5f, height * 66 / 100 - unit * 6, padding + unit * 27.5f, height * 66 / 100 - unit * 11, paint);


        } else if (month.equals("august")) {


            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(unit * 6);
            path.reset();
            path.moveTo(padding + unit * 19, height * 66 / 100);
            path.lineTo(padding + unit * 25, height * 66 / 100);
            canvas.drawTextOnPath("AU", path, 0, -unit * 6, paint);


            paint.setStyle(Paint.Style.STROKE);

            paint.setStrokeWidth(unit / 4f);

            // Oval 3 units wide and 4 tall, centered at 29 units across and 8 units above the
            // baseline.
            bounds.set(padding + unit * 27.5f, height * 66 / 100 - unit * 10, padding + unit * 30.5f, height * 66 / 100 - unit * 6);
            path.reset();
            // The path ends at (30.5,-8), the oval's 0-degree point, so arcTo with forceMoveTo
            // false adds no visible joining line. The 340-degree sweep then runs clockwise in
            // screen coordinates and leaves a 20-degree gap.
            path.moveTo(padding + unit * 29, height * 66 / 100 - unit * 6);
            path.lineTo(padding + unit * 29, height * 66 / 100 - unit * 8);
            path.lineTo(padding + unit * 30.5f, height * 66 / 100 - unit * 8);
            path.arcTo(bounds, 0, 340, false);
            canvas.drawPath(path, paint);

        } else if (month.equals("september")) {
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(unit * 6);
            path.reset();
            path.moveTo(padding + unit * 19, height * 66 / 100);
            path.lineTo(padding + unit * 25, height * 66 / 100);
            canvas.drawTextOnPath("SE", path, 0, -unit * 6, paint);


            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(unit);
            // Bar and circle are placed as in April, shifted to 27.3 and 28.5 units after the two
            // letters.
            canvas.drawLine(padding + unit * 27.3f, height * 66 / 100 - unit * 6, padding + unit * 27.3f, height * 66 / 100 - unit * 10.5f, paint);

            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(padding + unit * 28.5f, height * 66 / 100 - unit * 9.2f, unit * 1.3f, paint);

        } else if (month.equals("october")) {
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(unit * 6);
            path.reset();
            path.moveTo(padding + unit * 19, height * 66 / 100);
            path.lineTo(padding + unit * 25, height * 66 / 100);
            canvas.drawTextOnPath("OC", path, 0, -unit * 6, paint);


            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(unit);
            // A one-unit-thick horizontal bar 10 units up, then a quarter-unit vertical stroke
            // from its middle at 29.3 units down to 6.5 units up.
            canvas.drawLine(padding + unit * 28.3f, height * 66 / 100 - unit * 10, padding + unit * 30.3f, height * 66 / 100 - unit * 10, paint);


            paint.setStrokeWidth(unit / 4f);
            canvas.drawLine(padding + unit * 29.3f, height * 66 / 100 - unit * 6.5f, padding + unit * 29.3f, height * 66 / 100 - unit * 10, paint);


        } else if (month.equals("november")) {

            // No style is set before this path; the paint is still FILL from the start of the
            // method, so the triangle from 19 to 21 units is filled.
            path.reset();
            path.moveTo(padding + unit * 19, height * 66 / 100 - unit * 6);
            path.lineTo(padding + unit * 19, height * 66 / 100 - unit * 11);
            path.lineTo(padding + unit * 21, height * 66 / 100 - unit * 6);
            path.close();

            canvas.drawPath(path, paint);

            paint.setStyle(Paint.Style.STROKE);
            paint.setTextSize(unit * 2);
            canvas.drawLine(padding + unit * 21, height * 66 / 100 - unit * 6, padding + unit * 21, height * 66 / 100 - unit * 11, paint);

            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(unit * 6);
            path.reset();
            path.moveTo(padding + unit * 22, height * 66 / 100);
            path.lineTo(padding + unit * 28, height * 66 / 100);
            canvas.drawTextOnPath("OV", path, 0, -unit * 6, paint);

        } else if (month.equals("december")) {

                paint.setStyle(Paint.Style.FILL);
                paint.setStrokeWidth(unit);
                // Oval from 19 to 22 units across and 6 to 10 units up. The arc starts at 90
                // degrees (the bottom middle) and sweeps -180 degrees, counterclockwise, through
                // the right edge to the top middle.
                bounds.set(padding + unit * 19, height * 66 / 100 - unit * 10, padding + unit * 22, height * 66 / 100 - unit * 6);
                path.reset();
                // arcTo joins the line at 19.5 units to the arc's start, and the last line back to
                // 19 units gives the filled shape a straight left side and a round right side.
                path.moveTo(padding + unit * 19.5f, height * 66 / 100 - unit * 10);
                path.lineTo(padding + unit * 19.5f, height * 66 / 100 - unit * 6);
                path.arcTo(bounds, 90, -180, false);
                path.lineTo(padding + unit * 19, height * 66 / 100 - unit * 10);
                canvas.drawPath(path, paint);

                paint.setStyle(Paint.Style.FILL);
                paint.setTextSize(unit * 6);
                path.reset();
                path.moveTo(padding + unit * 23, height * 66 / 100);
                path.lineTo(padding + unit * 30, height * 66 / 100);
                canvas.drawTextOnPath("EC", path, 0, -unit * 6, paint);



        }
        // Leaves the shared paint at a text size of 2.5 units after every branch, including when
        // no month matches.
        paint.setTextSize(unit * 2.5f);
    }

    @Override
    public final void onClear() {
        // Posts a new DateTextUpdater for this view 350 ms later on a Handler bound to the calling
        // thread's Looper, as the constructor does.
        new Handler().postDelayed(new DateTextUpdater(this), 350);
    }

    @Override
    public final void onClick(View v) {
        // Taps in edit mode do nothing here; otherwise the calendar app opens with the stored
        // context.
        if (!LauncherAct.instance.getItemOption().getInEditMode())
            LauncherUtils.openCalendarApp(context);
    }


    @Override
    public final void onDraw(Canvas canvas) {
        // Later calls paint over earlier ones, so the rounded rectangle covers anything drawn
        // before it inside iconRect, the month decor sits on the tile, and the remove icon goes on
        // top.
        super.onDraw(canvas);
        setTextOnCanvas(canvas);

        iconPaint.setColor(Color.parseColor(colors[0]));
        // innerWidth and innerHeight serve as the right and bottom edges of the tile.
        iconRect.set(padding, padding, innerWidth, innerHeight);
        canvas.drawRoundRect(iconRect, cornerRadius, cornerRadius, iconPaint);


        drawMonthDecor(canvas);

        setRemoveIconOnCanvas(canvas);
    }
}
