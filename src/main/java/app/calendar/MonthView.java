/*
 * Draws a square launcher widget with a calendar icon, a month label, a percentage and a progress
 * bar, all placed on a grid unit of one fortieth of the widget size. The constructor and
 * onItemChanged pick a four-color palette by parsing bgColor as an index into
 * getPossibleColorList. Outside preview, the constructor makes the view its own click listener and
 * posts a MonthProgressRunnable 350 ms later, and onClear posts another. onDraw reads percent and
 * colors on every pass and paints back to front, so later shapes cover earlier ones.
 */
package app.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.text.TextPaint;
import android.view.View;

import androidx.activity.result.AppLocator;
import com.alvaria.ioslauncher.LauncherAct;
import com.alvaria.ioslauncher.R;
import model.WidgetConfig;
import app.drawer.LauncherUtils;
import launcher.editor.EditableIconView;
import app.home.LayoutUtils;
import listeners.Refreshable2;

import java.util.LinkedList;
import java.util.List;

public final class MonthView extends EditableIconView implements Refreshable2, View.OnClickListener {
    public int colorIndex;
    /**
     * Index 0 colors the percent text; 1 the calendar block, labels and bar fill; 2 the bar track;
     * 3 the rounded background.
     */
    public String[] colors;
    public Context context;
    public int fillValue;
    public final Paint paint = new Paint(1);
    public final TextPaint textPaint = new TextPaint(1);
    public final Path path = new Path();
    /**
     * Integer division, so a widgetSize of 400 gives 10 and 79 gives 1; anything under 40 gives 0
     * and every shape collapses onto the padding corner.
     */
    public final int cellSize;
    /**
     * The 3-cell radius rounds the calendar block, and smallCorner softens the joints of the white
     * outline.
     */
    public final CornerPathEffect bigCorner;
    public final CornerPathEffect smallCorner;
    // Share of the month that has passed, in percent
    public int percent;

    /**
     * Builds five palettes, taking the second set when AppLocator.prefs().isDarkMode() returns true. bgColor is an
     * index into this list, so reordering entries changes which colors an existing bgColor
     * selects.
     */
    public List<String[]> getPossibleColorList() {
        List<String[]> list = new LinkedList<>();
        boolean lightTheme = true;
        if (AppLocator.prefs().isDarkMode()) {
            lightTheme = false;
        }
        if (lightTheme) {
            // Eight-digit entries put an alpha byte before RGB, which Color.parseColor reads as
            // #AARRGGBB, so in every light palette the track at index 2 is a translucent copy of
            // the accent at index 1.
            list.add(new String[]{"#000000", "#ff0000", "#4Dff0000", "#ffffff"});
            list.add(new String[]{"#000000", "#fb9800", "#4Dfb9800", "#ffffff"});
            list.add(new String[]{"#00ff00", "#607c9f", "#4D607c9f", "#ffffff"});
            list.add(new String[]{"#ff0000", "#0000ff", "#4D0000ff", "#ffffff"});
            list.add(new String[]{"#000000", "#ff00ff", "#4Dff00ff", "#ffffff"});
        } else {
            list.add(new String[]{"#888888", "#7a0202", "#4D888888", "#222222"});
            list.add(new String[]{"#888888", "#fb9800", "#4Dfb9800", "#222222"});
            list.add(new String[]{"#9900ff00", "#607c9f", "#4D607c9f", "#222222"});
            list.add(new String[]{"#99ff0000", "#990000ff", "#4D0000ff", "#222222"});
            list.add(new String[]{"#888888", "#99ff00ff", "#4Dff00ff", "#222222"});
        }
        return list;
    }

    @Override
    public final void onItemChanged(WidgetConfig widget) {
        // Integer.parseInt throws NumberFormatException on a non-numeric bgColor. An index
        // outside the list falls back to palette 0.
        this.colorIndex = Integer.parseInt(widget.bgColor);
        List<String[]> colorList = getPossibleColorList();
        // getPossibleColorList never returns null, so the line after this block runs only for an
        // index below 0 or above 4; for example, bgColor "5" gives palette 0.
        if (colorList != null) {
            int i = this.colorIndex;
            if (i >= 0 && i < colorList.size()) {
                this.colors = colorList.get(this.colorIndex);
                return;
            }
        }
        this.colors = colorList.get(0);
    }

    @Override
    public final void onClick(View view) {
        // While getInEditMode() is true, a tap is ignored and no calendar is launched.
        if (!LauncherAct.launcherAct.getItemOption().getInEditMode()) {
            LauncherUtils.openCalendarApp(this.context);
        }
    }

    public MonthView(Context context, int x, int y, int width, WidgetConfig widget, boolean preview) {
        super(context, x, y, width, widget);
        this.context = context;
        this.colorIndex = Integer.parseInt(widget.bgColor);
        this.cellSize = this.widgetSize / 40;
        this.bigCorner = new CornerPathEffect(this.cellSize * 3);
        this.smallCorner = new CornerPathEffect(this.cellSize / 3.0f);
        List<String[]> colorList = getPossibleColorList();
        int i = this.colorIndex;
        if (colorList != null && i >= 0 && i < colorList.size()) {
            this.colors = colorList.get(this.colorIndex);
        } else {
            this.colors = colorList.get(0);
        }
        // A preview gets fixed values (percent 9) and returns before the listener and runnable are
        // set up, so it neither reacts to taps nor updates itself.
        if (preview) {
            this.fillValue = 3;
            this.percent = 9;
            return;
        }
        setOnClickListener(this);
        // new Handler() binds to the constructing thread's Looper and throws if that thread has
        // none; the runnable runs there after construction has finished.
        new Handler().postDelayed(new MonthProgressRunnable(this), 350L);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setTextOnCanvas(canvas);
        this.iconPaint.setColor(Color.parseColor(this.colors[3]));
        // innerWidth and innerHeight act as right and bottom coordinates, not sizes; the same
        // right edge bounds the label path and the bar.
        this.iconRect.set(this.padding, this.padding, this.innerWidth, this.innerHeight);
        canvas.drawRoundRect(this.iconRect, this.cornerRadius, this.cornerRadius, this.iconPaint);
        this.paint.setColor(Color.parseColor(this.colors[1]));
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setPathEffect(this.bigCorner);
        // A 12-cell square from x 3c to 15c and y 2.5c to 15c (c = cellSize), started mid-edge at
        // 9c so each of its four corners is a turn that bigCorner rounds.
        this.path.reset();
        this.path.moveTo(this.padding + (this.cellSize * 9), this.padding + (this.cellSize * 2.5f));
        this.path.lineTo(this.padding + (this.cellSize * 15), this.padding + (this.cellSize * 2.5f));
        this.path.lineTo(this.padding + (this.cellSize * 15), this.padding + (15 * this.cellSize));
        this.path.lineTo(this.padding + (this.cellSize * 3), this.padding + (15 * this.cellSize));
        this.path.lineTo(this.padding + (this.cellSize * 3), this.padding + (2.5f * this.cellSize));
        this.path.close();
        canvas.drawPath(this.path, this.paint);
        // -1 is opaque white, and it stays in force for the three straight lines drawn after the
        // outline.
        this.paint.setPathEffect(this.smallCorner);
        this.paint.setColor(-1);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth((this.cellSize * 3) / 4.0f);
        this.path.reset();
        this.path.moveTo(this.padding + (this.cellSize * 7), this.padding + (this.cellSize * 5.5f));
        this.path.lineTo(this.padding + (this.cellSize * 11), this.padding + (5.5f * this.cellSize));
        this.path.lineTo(this.padding + (this.cellSize * 11), this.padding + (6.5f * this.cellSize));
        this.path.lineTo(this.padding + (this.cellSize * 9.5f), this.padding + (8.0f * this.cellSize));
        this.path.lineTo(this.padding + (this.cellSize * 9.5f), this.padding + (this.cellSize * 9.5f));
        this.path.lineTo(this.padding + (this.cellSize * 11), this.padding + (this.cellSize * 11.0f));
        this.path.lineTo(this.padding + (this.cellSize * 11), this.padding + (this.cellSize * 12.0f));
        this.path.lineTo(this.padding + (this.cellSize * 7), this.padding + (12.0f * this.cellSize));
        this.path.lineTo(this.padding + (this.cellSize * 7), this.padding + (11.0f * this.cellSize));
        this.path.lineTo(this.padding + (this.cellSize * 8.5f), this.padding + (9.5f * this.cellSize));
        this.path.lineTo(this.padding + (this.cellSize * 8.5f), this.padding + (8.0f * this.cellSize));
        this.path.lineTo(this.padding + (this.cellSize * 7), this.padding + (6.5f * this.cellSize));
        this.path.close();
        canvas.drawPath(this.path, this.paint);
        // One-cell bar across the outline's top at y 6c, then two half-cell diagonals that fan out
        // from the neck at y 9.5c down to y 11.7c.
        this.paint.setPathEffect(null);
        this.paint.setStrokeWidth(this.cellSize);
        canvas.drawLine(this.padding + (this.cellSize * 6.8f), this.padding + (this.cellSize * 6), this.padding + (this.cellSize * 11.2f), this.padding + (this.cellSize * 6), this.paint);
        this.paint.setStrokeWidth(this.cellSize / 2.0f);
        canvas.drawLine(this.padding + (this.cellSize * 9.4f), this.padding + (this.cellSize * 9.5f), this.padding + (this.cellSize * 10.7f), this.padding + (this.cellSize * 11.7f), this.paint);
        canvas.drawLine(this.padding + (this.cellSize * 8.5f), this.padding + (9.5f * this.cellSize), this.padding + (this.cellSize * 7.4f), this.padding + (this.cellSize * 11.7f), this.paint);
        this.textPaint.setTextSize(this.cellSize * 3.5f);
        this.textPaint.setTextAlign(Paint.Align.LEFT);
        this.textPaint.setStyle(Paint.Style.FILL);
        LayoutUtils.setTypefaceStyle(this.textPaint, 1);
        this.textPaint.setColor(Color.parseColor(this.colors[1]));
        // One horizontal baseline at y padding+19c serves all three texts; their vertical offsets
        // place the title, "PROGRESS" and the percent at 19c, 23c and 27.5c.
        this.path.reset();
        this.path.moveTo(this.padding + (this.cellSize * 3), this.padding + (this.cellSize * 19));
        this.path.lineTo(this.innerWidth, this.padding + (this.cellSize * 19));
        canvas.drawTextOnPath(getContext().getString(R.string.month), this.path, 0.0f, 0.0f, this.textPaint);
        canvas.drawTextOnPath("PROGRESS", this.path, 0.0f, this.cellSize * 4, this.textPaint);
        this.textPaint.setColor(Color.parseColor(this.colors[0]));
        this.textPaint.setTextSize(this.cellSize * 4.0f);
        canvas.drawTextOnPath(this.percent + "%", this.path, 0.0f, this.cellSize * 8.5f, this.textPaint);
        this.paint.setColor(Color.parseColor(this.colors[2]));
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        this.paint.setStrokeWidth((this.cellSize * 3) / 2.0f);
        canvas.drawLine(this.padding + (this.cellSize * 3), this.padding + (this.cellSize * 30), this.innerWidth - (this.cellSize * 3), this.padding + (this.cellSize * 30), this.paint);
        this.paint.setColor(Color.parseColor(this.colors[1]));
        // Integer math scales the track length by percent/100. With padding 20, innerWidth 380 and
        // c 10, the length is 300, so percent 9 ends the fill at 20+30+27=77, and 100 ends it at
        // 350, the track end.
        canvas.drawLine(this.padding + (this.cellSize * 3), this.padding + (this.cellSize * 30), this.padding + (this.cellSize * 3) + ((int) (this.innerWidth - this.padding - (this.cellSize * 6)) * this.percent / 100), this.padding + (this.cellSize * 30), this.paint);
        // Restores butt caps so that the icon lines in the next pass are not drawn with rounded
        // ends.
        this.paint.setStrokeCap(Paint.Cap.BUTT);
        setRemoveIconOnCanvas(canvas);
    }

    /**
     * Each call posts a new runnable on a new Handler, so calls less than 350 ms apart queue
     * separate runs.
     */
    @Override
    public final void onClear() {
        new Handler().postDelayed(new MonthProgressRunnable(this), 350);
    }
}
