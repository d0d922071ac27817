/*
 * Draws a battery widget tile: a rounded background, a badge with a battery glyph, label text, the
 * level as a percentage and a progress bar. The constructor picks a palette from item.bgColor.
 * Unless the tile is a preview, it also makes the tile clickable and posts a BatteryLevelRefresher
 * after 350 ms; onHidden posts another one. onItemChanged picks the palette again, and onDraw
 * reads colors and batteryLevel on every draw. Preview tiles show a fixed level of 70.
 */
package app.widget4;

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
import com.alvaria.ioslauncher.R;

import launcher.editor.EditableIconView;

import model.WidgetConfig;

import listeners.HideListener;

import java.util.LinkedList;
import java.util.List;

public final class BatteryView extends EditableIconView implements HideListener, View.OnClickListener {

    public final Context context;
    /**
     * Drawing grid step, one fortieth of widgetSize by integer division. A 400 px widget gives 10
     * px, and coordinates in onDraw are padding plus multiples of it.
     */
    public final int unit;
    public final Paint paint;
    public final TextPaint textPaint;
    public final Path path;
    /**
     * Corner radius of unit/3 for the battery outline, while the large effect uses unit*3 for the
     * badge. With a unit of 10 these are about 3.3 px and 30 px.
     */
    public final CornerPathEffect smallCornerEffect;
    public final CornerPathEffect largeCornerEffect;

    /**
     * Current palette; onDraw reads its entries 0 to 3.
     */
    public String[] colors;
    /**
     * Percentage shown as text and used to scale the filled bar; previews set it to 70.
     */
    public int batteryLevel;
    public int colorIndex;

    public BatteryView(Context context, int x, int y, int width, WidgetConfig item, boolean preview) {
        super(context, x, y, width, item);
        this.context = context;
        unit = widgetSize / 40;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
        smallCornerEffect = new CornerPathEffect((float) unit / 3);
        largeCornerEffect = new CornerPathEffect((float) unit * 3);
        if (preview) {
            batteryLevel = 70;
        } else {
            setOnClickListener(this);
            Handler handler = new Handler();
            handler.postDelayed(new BatteryLevelRefresher(this), 350);
        }
        // Throws NumberFormatException if bgColor is not an integer string.
        colorIndex = Integer.parseInt(item.bgColor);

        List<String[]> list = getPossibleColorList();
        // An index outside the list falls back to the first palette. For example, bgColor "7" with
        // five palettes gives palette 0.
        if (list != null && colorIndex >= 0 && colorIndex < list.size()) {
            colors = list.get(colorIndex);
        } else {
            colors = list.get(0);
        }
    }

    @Override
    public void onItemChanged(WidgetConfig item) {
        // The palette is picked again the same way as in the constructor. It also reflects the
        // dark-mode setting at the time of this call.
        colorIndex = Integer.parseInt(item.bgColor);
        List<String[]> list = getPossibleColorList();

        if (list != null && colorIndex >= 0 && colorIndex < list.size()) {
            colors = list.get(colorIndex);
        } else {
            colors = list.get(0);
        }
    }

    @Override
    public void onHidden() {
        Handler handler = new Handler();
        handler.postDelayed(new BatteryLevelRefresher(this), 350);
    }

    @Override
    public void onClick(View view) {
        // Taps open the battery usage screen only outside edit mode, so tapping the tile while
        // editing the home screen does not launch it.
        if (!LauncherAct.instance.getItemOption().getInEditMode()) {
            LauncherUtils.openBatteryUsage(context);
        }
    }

    // Each entry: background, level text, accent, progress track
    public List<String[]> getPossibleColorList() {
        List<String[]> list = new LinkedList<>();
        // The list is built from the dark-mode setting at call time. A mode change reaches colors
        // only when the constructor or onItemChanged next builds it.
        boolean darkLogo = AppLocator.prefs().isDarkMode();
        // The dark list puts green first and the light list puts red first, so the same stored
        // index can give a different accent in each mode.
        if (darkLogo) {
            list.add(new String[]{"#000000", "#000000", "#33cc33", "#99e699"});
            list.add(new String[]{"#000000", "#000000", "#ff0000", "#ffad99"});
            list.add(new String[]{"#000000", "#000000", "#6666ff", "#b3b3ff"});
            list.add(new String[]{"#000000", "#000000", "#ff8000", "#ffbf80"});
            list.add(new String[]{"#000000", "#000000", "#5c8a8a", "#b3cccc"});
        } else {
            list.add(new String[]{"#ffffff", "#000000", "#ff0000", "#ffad99"});
            list.add(new String[]{"#ffffff", "#000000", "#33cc33", "#99e699"});
            list.add(new String[]{"#ffffff", "#000000", "#6666ff", "#b3b3ff"});
            list.add(new String[]{"#ffffff", "#000000", "#ff8000", "#ffbf80"});
            list.add(new String[]{"#ffffff", "#000000", "#5c8a8a", "#b3cccc"});
        }
        return list;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The tile is painted after the base drawing and setTextOnCanvas, and
        // setRemoveIconOnCanvas runs last so its icon sits on top of everything.
        super.onDraw(canvas);
        setTextOnCanvas(canvas);

        iconPaint.setColor(Color.parseColor(colors[0]));
        iconRect.set(padding, padding, innerWidth, innerHeight);
        canvas.drawRoundRect(iconRect, cornerRadius, cornerRadius, iconPaint);

        // Filled badge behind the battery glyph
        paint.setColor(Color.parseColor(colors[2]));
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(largeCornerEffect);
        // One Path object is reused for every shape in this draw, so it must be reset before each
        // new shape.
        path.reset();
        LayoutUtils.moveToOffset(unit, 2.5f, padding, path, padding + unit * 9);
        ViewUtils.lineToScaled(unit, 2.5f, padding, path, padding + unit * 15);
        path.lineTo(padding + unit * 15, padding + unit * 15);
        path.lineTo(padding + unit * 3, padding + unit * 15);
        ViewUtils.lineToScaled(unit, 2.5f, padding, path, padding + unit * 3);
        path.close();
        canvas.drawPath(path, paint);

        // Battery outline
        paint.setPathEffect(smallCornerEffect);
        paint.setColor(Color.parseColor(colors[0]));
        paint.setStyle(Paint.Style.STROKE);
        // Three quarters of a unit, for example 7.5 px when the unit is 10.
        paint.setStrokeWidth((float) (unit * 3) / 4);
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

        paint.setPathEffect(null);
        // The first line is one unit thick; the next two are half a unit thick and share the
        // outline colour.
        paint.setStrokeWidth(unit);
        canvas.drawLine(padding + unit * 6.8f, padding + unit * 6, padding + unit * 11.2f, padding + unit * 6, paint);
        paint.setStrokeWidth((float) unit / 2);
        canvas.drawLine(padding + unit * 9.4f, padding + unit * 9.5f, padding + unit * 10.7f, padding + unit * 11.7f, paint);
        canvas.drawLine(padding + unit * 8.5f, padding + unit * 9.5f, padding + unit * 7.4f, padding + unit * 11.7f, paint);

        textPaint.setTextSize(unit * 3.5f);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setStyle(Paint.Style.FILL);

        LayoutUtils.setTypefaceStyle(textPaint, Typeface.BOLD);
        textPaint.setColor(Color.parseColor(colors[2]));

        // One horizontal path at padding plus 19 units carries all three text rows. The vertical
        // offsets of 0, 4 and 8.5 units stack them below each other.
        path.reset();
        path.moveTo(padding + unit * 3, padding + unit * 19);
        path.lineTo(innerWidth, padding + unit * 19);
        String text = "BATTERY";
        canvas.drawTextOnPath(text, path, 0, 0, textPaint);
        canvas.drawTextOnPath(getContext().getString(R.string.progress), path, 0, unit * 4, textPaint);

        textPaint.setColor(Color.parseColor(colors[1]));
        textPaint.setTextSize(unit * 4);
        canvas.drawTextOnPath(batteryLevel + "%", path, 0, unit * 8.5f, textPaint);

        // Progress track, then the filled part for the current level
        paint.setColor(Color.parseColor(colors[3]));
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(unit * 3 / 2f);
        // The track runs from 3 units inside the left padding to 3 units short of innerWidth.
        canvas.drawLine(padding + unit * 3, padding + unit * 30, innerWidth - unit * 3, padding + unit * 30, paint);
        paint.setColor(Color.parseColor(colors[2]));
        // The fill scales the track length by batteryLevel/100 using integer arithmetic. With
        // innerWidth 380, padding 10, unit 10 and level 70, (380 - 10 - 60) * 70 / 100 gives 217
        // px. At level 100 the fill ends exactly where the track ends.
        int batteryWidth = (int) (innerWidth - padding - unit * 6) * batteryLevel / 100;
        canvas.drawLine(padding + unit * 3, padding + unit * 30, padding + unit * 3 + batteryWidth, padding + unit * 30, paint);
        // The cap goes back to flat ends because this paint persists across draws, and the outline
        // strokes at the start of the next draw use it.
        paint.setStrokeCap(Paint.Cap.BUTT);

        setRemoveIconOnCanvas(canvas);
    }
}
