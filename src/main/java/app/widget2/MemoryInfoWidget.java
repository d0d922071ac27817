/*
 * Draws a tile with a title and two gauges side by side, each over a 260-degree track with a gap
 * at the bottom: storage text and a progress arc on the left, and RAM text and a progress arc on
 * the right. Each palette entry holds four colors: the background, the text and track, the "used"
 * labels and RAM arc, and the storage arc. The left arc's length comes from memorySweep, which
 * DualAnimationUpdater mode 0 sets. The right arc's length comes from ramSweep, which
 * SwitchingAnimationUpdater mode 0 sets. The constructor, onUpdate and onRefresh all post the same
 * delayed TaskRunnable.
 */
package app.widget2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.text.TextPaint;
import android.view.View;

import app.calendar.WidgetUtils;
import app.drawer.LauncherUtils;

import com.alvaria.ioslauncher.LauncherAct;
import com.alvaria.ioslauncher.R;

import java.util.LinkedList;
import java.util.List;

import launcher.editor.EditableIconView;

import model.WidgetConfig;

import androidx.activity.result.AppLocator;

import ui.sidesheet.TaskRunnable;

import listeners.Refreshable3;
import listeners.Refreshable4;

public final class MemoryInfoWidget extends EditableIconView implements Refreshable3, Refreshable4, View.OnClickListener {
    public final Context context;
    public final Path path;
    public final int unit;
    public final TextPaint textPaint;
    public final Paint arcPaint;
    /**
     * Drawn under the memory label; it stays empty until assigned, so an empty line is drawn until
     * then.
     */
    public String storageUsed = "";

    public String ramUsed = "";
    public final RectF arcBounds;
    /**
     * Degrees along the left track, drawn clockwise from 140; the initial 260 fills the whole
     * track.
     */
    public float memorySweep = 260f;
    /**
     * Degrees along the right track, drawn counterclockwise from 40; the initial 260 also fills
     * it.
     */
    public float ramSweep = 260f;
    public String[] colorPair;
    public int colorIndex;
    public static final int DEFAULT_VALUE = 0;
    public MemoryInfoWidget(Context context, int tileX, int tileY,
                        int tileIndex, WidgetConfig config) {
        super(context, tileX, tileY, tileIndex, config);
        this.context = context;
        // Integer division of the width by 40; text sizes, stroke width and offsets are all
        // multiples of it.
        unit = super.width / 40;
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        arcBounds = new RectF();
        setOnClickListener(this);
        // This only posts the task, so it runs after the constructor has set colorPair.
        scheduleRefresh();

        // A non-numeric bgColor throws; an out-of-range index falls back to the first entry.
        colorIndex = Integer.parseInt(config.bgColor);
        List<String[]> colorList = getPossibleColorList();
        if (colorList != null && colorIndex >= 0 && colorIndex < colorList.size()) {
            this.colorPair = colorList.get(colorIndex);
        } else {
            this.colorPair = colorList.get(0);
        }
    }

    /**
     * Five four-color entries per theme, built fresh on each call; the saved index is a position
     * in this list.
     */
    public List<String[]> getPossibleColorList() {
        List<String[]> colorList = new LinkedList<>();
        if(AppLocator.prefs().isDarkMode()) {
            colorList.add(new String[]{"#000000", "#FFFFFF","#808080", "#FFFF00"});
            colorList.add(new String[]{"#223617", "#DFFF00", "#00FFFF", "#2C3E50"});
            colorList.add(new String[]{"#283747", "#00FFFF", "#ffffff", "#8920B6"});
            colorList.add(new String[]{"#117A65", "#500000", "#C0C0C0", "#500000"});
            colorList.add(new String[]{"#641E16", "#00FFFF", "#F7DC6F", "#239B56"});
        }else{
            colorList.add(new String[]{"#ffffff", "#000000","#808080", "#A9CCE3"});
            colorList.add(new String[]{"#000000", "#ffffff", "#808080", "#F4F6F7"});
            colorList.add(new String[]{"#C39BD3", "#000000", "#ffffff", "#8920B6"});
            colorList.add(new String[]{"#0F27DA", "#ffffff", "#000000", "#D0D3D4"});
            colorList.add(new String[]{"#E6F019", "#000000", "#FF0000", "#283747"});
        }
        return colorList;
    }

    @Override
    public void onItemChanged(WidgetConfig widgetConfig) {
        // Re-resolves the palette entry; the change appears on the next draw.
        colorIndex = Integer.parseInt(widgetConfig.bgColor);
        List<String[]> colorList = getPossibleColorList();
        if (colorList != null && colorIndex >= 0 && colorIndex < colorList.size()) {
            this.colorPair = colorList.get(colorIndex);
        } else {
            this.colorPair = colorList.get(0);
        }
    }
    public void onClick(final View v) {
        // Outside edit mode a tap opens internal storage settings.
        if (!LauncherAct.instance.getItemOption().getInEditMode()) {
            LauncherUtils.openInternalStorageSettings(this.context);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setTextOnCanvas(canvas);
        iconPaint.setColor(Color.parseColor(colorPair[0]));
        iconRect.set(padding, padding, innerWidth, innerHeight);
        canvas.drawRoundRect(iconRect, cornerRadius, cornerRadius, iconPaint);

        textPaint.setColor(Color.parseColor(colorPair[1]));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(unit * 1.8f);
        textPaint.setTextAlign(Paint.Align.CENTER);
        path.reset();
        // The label path spans the same x range as the left arc, so centered text puts each label
        // over the arc's middle. The value and "used" rows follow at 7 and 9 units below.
        path.moveTo(padding+(unit * 3), unit * 6);
        path.lineTo(padding+(innerWidth* 33f / 100)+(unit * 3), unit * 6);
        canvas.drawTextOnPath(getContext().getString(R.string.memory), path, 0, 0, textPaint);

        textPaint.setTextSize(unit*2);
        canvas.drawTextOnPath(storageUsed, path, 0, unit*7, textPaint);

        textPaint.setColor(Color.parseColor(colorPair[2]));
        textPaint.setTextSize(unit * 1.5f);
        canvas.drawTextOnPath(getContext().getString(R.string.used), path, 0, unit * 9, textPaint);

        arcPaint.setColor(Color.parseColor(colorPair[1]));

        arcPaint.setStyle(Paint.Style.STROKE);
        // The stroke is three quarters of a unit, 7.5 px at unit 10, with round ends.
        arcPaint.setStrokeWidth(unit * 3f / 4);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        float ax = unit * 3;
        // A square whose side is 33% of innerWidth, used for both width and height so the arc
        // stays circular; its top sits 28% down innerHeight. With innerWidth 300 the side is 99
        // px.
        arcBounds.set(padding+ax, padding+(innerHeight* 28f / 100), padding+(innerWidth* 33f / 100)+ax, (innerWidth* 33f / 100)+(padding+(innerHeight* 28f / 100)));
        // The track runs clockwise from 140 degrees through the top to 400, which is 40 degrees,
        // leaving a 100-degree gap centered on the bottom.
        canvas.drawArc(arcBounds, 140, 260, false, arcPaint);

        arcPaint.setColor(Color.parseColor(colorPair[3]));
        // The storage arc shares the track's start, so a memorySweep of 130 reaches straight up at
        // 270 degrees.
        canvas.drawArc(arcBounds, 140, memorySweep, false, arcPaint);

        textPaint.setColor(Color.parseColor(colorPair[1]));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(unit * 1.8f);
        textPaint.setTextAlign(Paint.Align.CENTER);
        path.reset();
        // Right column: the path ends at the right arc's right edge, innerWidth minus 3 units, and
        // its start comes from WidgetUtils.solveLinear.
        path.moveTo(WidgetUtils.solveLinear(innerWidth, 33f, 100f, innerWidth-(unit * 3)), unit * 6);
        path.lineTo(innerWidth-(unit * 3), unit * 6);
        canvas.drawTextOnPath("RAM", path, 0, 0, textPaint);

        textPaint.setTextSize(unit*2);
        canvas.drawTextOnPath(ramUsed, path, 0, unit*7, textPaint);

        textPaint.setColor(Color.parseColor(colorPair[2]));
        textPaint.setTextSize(unit * 1.5f);
        canvas.drawTextOnPath(getContext().getString(R.string.used), path, 0, unit * 9, textPaint);

        textPaint.setTextSize(unit*2);
        textPaint.setColor(Color.parseColor(colorPair[1]));

        path.reset();
        // The title baseline is at 4 units, centered across padding to innerWidth and above both
        // gauges.
        path.moveTo(padding, unit * 4);
        path.lineTo(innerWidth, unit * 4);
        canvas.drawTextOnPath(getContext().getString(R.string.infoaboutstorage), path, 0, 0, textPaint);

        arcPaint.setColor(Color.parseColor(colorPair[1]));

        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(unit * 3f / 4);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);

        // Mirrors the left box: the right edge is 3 units inside innerWidth, with the same size
        // and top.
        arcBounds.set(innerWidth-(unit * 3)-(innerWidth* 33f / 100), padding+(innerHeight* 28f / 100), innerWidth-(unit * 3), (innerWidth* 33f / 100)+(padding+(innerHeight* 28f / 100)));
        canvas.drawArc(arcBounds, 140, 260, false, arcPaint);

        arcPaint.setColor(Color.parseColor(colorPair[2]));
        // A negative sweep runs counterclockwise from 40, the track's right end, so the RAM arc
        // grows from the other side; a ramSweep of 130 also ends at 270.
        canvas.drawArc(arcBounds, 40, -1 * ramSweep, false, arcPaint);

        setRemoveIconOnCanvas(canvas);
    }

    /**
     * Posts the update task after a short delay.
     */
    public final void scheduleRefresh() {
        // The handler binds to the calling thread's looper. Each call posts its own task and none
        // is cancelled, so calls less than 350 ms apart queue several runs.
        new Handler().postDelayed(new TaskRunnable(this, 4), 350);
    }
    @Override
    public void onUpdate() {
        // Both listener callbacks lead to the same delayed refresh.
        scheduleRefresh();
    }
    @Override
    public void onRefresh() {
        scheduleRefresh();
    }
}
