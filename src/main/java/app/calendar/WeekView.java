/*
 * Draws a square widget with a calendar icon, a week label, a percentage and a progress bar,
 * scaled on a grid unit of one fortieth of the widget size. Both the constructor and onItemChanged
 * parse bgColor as an index into getPossibleColorList to choose the palette. Outside preview, the
 * constructor makes the view its own click listener and posts a WeekRefresher 350 ms later, which
 * sets percent from the day of the week and invalidates; onClear posts another. onDraw reads
 * percent and colors on every pass.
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

public final class WeekView extends EditableIconView implements Refreshable2, View.OnClickListener {

    public int colorIndex;
    /**
     * Four color strings in the same slot order as MonthView: percent text, accent, bar track,
     * background.
     */
    public String[] colors;
    public final Paint paint = new Paint(1);
    public final TextPaint textPaint = new TextPaint(1);
    public final Path path = new Path();
    public final Context context;
    /**
     * widgetSize / 40, truncated; every coordinate in onDraw is padding plus a multiple of it, so
     * the drawing scales with the widget.
     */
    public final int cellSize;
    public final CornerPathEffect bigCorner;
    public final CornerPathEffect smallCorner;
    // Share of the week that has passed, in percent
    public int percent;

    /**
     * The first and last entries are swapped relative to MonthView, so the same bgColor yields
     * different colors in the two widgets. The first set applies when AppLocator.prefs().isDarkMode() returns true.
     */
    public List<String[]> getPossibleColorList() {
        List<String[]> list = new LinkedList<>();
        boolean darkTheme = false;
        if (AppLocator.prefs().isDarkMode()) {
            darkTheme = true;
        }
        if (darkTheme) {
            // Dark entries sit on #222222, and several carry a 99 alpha prefix that dims the
            // accent; here it is the last palette whose track is tinted from grey rather than from
            // its accent.
            list.add(new String[]{"#888888", "#99ff00ff", "#4Dff00ff", "#222222"});
            list.add(new String[]{"#888888", "#fb9800", "#4Dfb9800", "#222222"});
            list.add(new String[]{"#9900ff00", "#607c9f", "#4D607c9f", "#222222"});
            list.add(new String[]{"#99ff0000", "#990000ff", "#4D0000ff", "#222222"});
            list.add(new String[]{"#888888", "#7a0202", "#4D888888", "#222222"});
        } else {
            list.add(new String[]{"#000000", "#ff00ff", "#4Dff00ff", "#ffffff"});
            list.add(new String[]{"#000000", "#fb9800", "#4Dfb9800", "#ffffff"});
            list.add(new String[]{"#00ff00", "#607c9f", "#4D607c9f", "#ffffff"});
            list.add(new String[]{"#ff0000", "#0000ff", "#4D0000ff", "#ffffff"});
            list.add(new String[]{"#000000", "#ff0000", "#4Dff0000", "#ffffff"});
        }
        return list;
    }

    /**
     * The list is rebuilt here, so a dark-mode switch made since construction applies with the
     * same index; the new colors appear only when the view is next redrawn.
     */
    @Override
    public final void onItemChanged(WidgetConfig widget) {
        // A non-numeric bgColor makes Integer.parseInt throw. Out-of-range indexes fall back
        // to entry 0.
        this.colorIndex = Integer.parseInt(widget.bgColor);
        List<String[]> colorList = getPossibleColorList();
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
        if (!LauncherAct.launcherAct.getItemOption().getInEditMode()) {
            LauncherUtils.openCalendarApp(this.context);
        }
    }

    public WeekView(Context context, int x, int y, int width, WidgetConfig widget, boolean preview) {
        super(context, x, y, width, widget);
        this.context = context;
        // This parse has the same fallback rules as onItemChanged, so a non-numeric bgColor throws
        // NumberFormatException from the constructor.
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
        // Preview shows 71 percent, which is what WeekRefresher computes for DAY_OF_WEEK 5 (500 /
        // 7); it returns before the tap listener and the refresh are set up.
        if (preview) {
            this.percent = 71;
            return;
        }
        setOnClickListener(this);
        // The first refresh runs 350 ms after construction on the thread whose Looper the new
        // Handler picked up.
        new Handler().postDelayed(new WeekRefresher(this), 350L);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Layers go back to front: superclass and text, rounded background, accent block, white
        // outline and lines, labels, track, fill, and the remove icon last so that it stays on
        // top.
        setTextOnCanvas(canvas);
        this.iconPaint.setColor(Color.parseColor(this.colors[3]));
        this.iconRect.set(this.padding, this.padding, this.innerWidth, this.innerHeight);
        canvas.drawRoundRect(this.iconRect, this.cornerRadius, this.cornerRadius, this.iconPaint);
        this.paint.setColor(Color.parseColor(this.colors[1]));
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setPathEffect(this.bigCorner);
        this.path.reset();
        this.path.moveTo(this.padding + (this.cellSize * 9), this.padding + (this.cellSize * 2.5f));
        this.path.lineTo(this.padding + (this.cellSize * 15), this.padding + (this.cellSize * 2.5f));
        this.path.lineTo(this.padding + (this.cellSize * 15), this.padding + (15 * this.cellSize));
        this.path.lineTo(this.padding + (this.cellSize * 3), this.padding + (15 * this.cellSize));
        this.path.lineTo(this.padding + (this.cellSize * 3), this.padding + (2.5f * this.cellSize));
        this.path.close();
        canvas.drawPath(this.path, this.paint);
        this.paint.setPathEffect(this.smallCorner);
        this.paint.setColor(-1);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth((this.cellSize * 3) / 4.0f);
        this.path.reset();
        // The outline is 4 cells wide, from y 5.5c to 12c, and pinches to a one-cell neck between
        // x 8.5c and 9.5c from y 8c to 9.5c.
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
        // The lines drawn below have no corners, so they are drawn without a corner effect, still
        // in white.
        this.paint.setPathEffect(null);
        this.paint.setStrokeWidth(this.cellSize);
        canvas.drawLine(this.padding + (this.cellSize * 6.8f), this.padding + (this.cellSize * 6), this.padding + (this.cellSize * 11.2f), this.padding + (this.cellSize * 6), this.paint);
        this.paint.setStrokeWidth(this.cellSize / 2.0f);
        canvas.drawLine(this.padding + (this.cellSize * 9.4f), this.padding + (this.cellSize * 9.5f), this.padding + (this.cellSize * 10.7f), this.padding + (this.cellSize * 11.7f), this.paint);
        canvas.drawLine(this.padding + (this.cellSize * 8.5f), this.padding + (9.5f * this.cellSize), this.padding + (this.cellSize * 7.4f), this.padding + (this.cellSize * 11.7f), this.paint);
        // The title and "PROGRESS" use 3.5 cells in the accent color; the percent then switches to
        // colors[0] at 4 cells, and the next pass resets both here.
        this.textPaint.setTextSize(this.cellSize * 3.5f);
        this.textPaint.setTextAlign(Paint.Align.LEFT);
        this.textPaint.setStyle(Paint.Style.FILL);
        LayoutUtils.setTypefaceStyle(this.textPaint, 1);
        this.textPaint.setColor(Color.parseColor(this.colors[1]));
        this.path.reset();
        this.path.moveTo(this.padding + (this.cellSize * 3), this.padding + (this.cellSize * 19));
        this.path.lineTo(this.innerWidth, this.padding + (this.cellSize * 19));
        canvas.drawTextOnPath(getContext().getString(R.string.week), this.path, 0.0f, 0.0f, this.textPaint);
        canvas.drawTextOnPath("PROGRESS", this.path, 0.0f, this.cellSize * 4, this.textPaint);
        this.textPaint.setColor(Color.parseColor(this.colors[0]));
        this.textPaint.setTextSize(this.cellSize * 4.0f);
        canvas.drawTextOnPath(this.percent + "%", this.path, 0.0f, this.cellSize * 8.5f, this.textPaint);
        this.paint.setColor(Color.parseColor(this.colors[2]));
        // Round caps extend each end by half the 1.5-cell stroke, giving the track and fill
        // rounded tips.
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        this.paint.setStrokeWidth((this.cellSize * 3) / 2.0f);
        // The track runs from padding+3c to innerWidth-3c, a length of innerWidth-padding-6c.
        canvas.drawLine(this.padding + (this.cellSize * 3), this.padding + (this.cellSize * 30), this.innerWidth - (this.cellSize * 3), this.padding + (this.cellSize * 30), this.paint);
        this.paint.setColor(Color.parseColor(this.colors[1]));
        // The fill's end is the track length times percent / 100 in integer math. With padding 10,
        // innerWidth 210 and c 5, the length is 170, so 57 percent gives 9690/100=96 and ends at
        // 10+15+96=121, against the track end at 195.
        canvas.drawLine(this.padding + (this.cellSize * 3), this.padding + (this.cellSize * 30), this.padding + (this.cellSize * 3) + ((int) (this.innerWidth - this.padding - (this.cellSize * 6)) * this.percent / 100), this.padding + (this.cellSize * 30), this.paint);
        this.paint.setStrokeCap(Paint.Cap.BUTT);
        setRemoveIconOnCanvas(canvas);
    }

    @Override
    public final void onClear() {
        // WeekRefresher updates once and does not repost itself, so the percent changes again only
        // when onClear is called again.
        new Handler().postDelayed(new WeekRefresher(this), 350);
    }
}
