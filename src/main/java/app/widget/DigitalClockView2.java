/*
 * Draws a digital clock widget for the launcher: a rounded card with the hour above the vertical
 * centre and the minutes below it. onDraw only paints hourText and minuteText.
 * DigitalClockUpdater2 fills them, and the constructor and onReset each post it after 350 ms.
 * Colours come from a palette chosen by the integer in the config's bgColor, from a dark set or a
 * light set, with palette 0 as the fallback. A click opens alarms unless the launcher is in edit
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

import androidx.activity.result.AppLocator;

import app.drawer.LauncherUtils;
import com.alvaria.ioslauncher.LauncherAct;
import model.WidgetConfig;
import launcher.editor.EditableIconView;
import listeners.Refreshable;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import app.home.LayoutUtils;

public final class DigitalClockView2 extends EditableIconView implements Refreshable, View.OnClickListener {
    public final int center;
    public final int unit;
    public final Paint paint;
    public final Path path;
    public final Calendar calendar;
    /**
     * Both strings start empty, so a non-preview view shows no digits until the first update runs.
     */
    public String hourText = "";
    public String minuteText = "";
    public String[] palette;
    public int colorIndex;
    public final Context appContext;
    /**
     * Written by DigitalClockUpdater2 on each run.
     */
    public String hourPattern;

    public DigitalClockView2(Context context, int width, int height, int textSize, WidgetConfig widgetConfigItem, boolean isPreview) {
        super(context, width, height, textSize, widgetConfigItem);
        this.appContext = context;
        // Integer.parseInt throws NumberFormatException if bgColor is not a decimal integer.
        this.colorIndex = Integer.parseInt(widgetConfigItem.bgColor);
        // A width of 200 gives unit 5 and center 100.
        this.unit = this.width / 40;
        this.center = this.width / 2;
        this.paint = new Paint(1);
        this.path = new Path();
        this.calendar = Calendar.getInstance();
        List<String[]> possibleColorList = getPossibleColorList();
        // Any index outside the list falls back to palette 0.
        if (possibleColorList != null && this.colorIndex >= 0 && this.colorIndex < possibleColorList.size()) {
            this.palette = possibleColorList.get(this.colorIndex);
        } else {
            this.palette = possibleColorList.get(0);
        }
        // A preview shows a fixed 09:10, gets no click listener and is never updated.
        if (isPreview) {
            this.hourText = "09";
            this.minuteText = "10";
            return;
        }
        setOnClickListener(this);
        // Only one update is posted here; later ones come through onReset.
        new Handler().postDelayed(new DigitalClockUpdater2(this), 350L);
    }

    /**
     * Each palette has two colours: [0] background card, [1] digits. Which set is built depends on
     * AppLocator.prefs().isDarkMode().
     */
    public List<String[]> getPossibleColorList() {
        LinkedList<String[]> linkedList = new LinkedList<>();
        if (AppLocator.prefs().isDarkMode()) {
            linkedList.add(new String[]{"#91630f", "#FFA500"});
            linkedList.add(new String[]{"#4d1663", "#d57afa"});
            linkedList.add(new String[]{"#1c4273", "#759ac9"});
            linkedList.add(new String[]{"#495915", "#b5d93f"});
            linkedList.add(new String[]{"#750622", "#f24b75"});
        } else {
            linkedList.add(new String[]{"#FFA500", "#ffffff"});
            linkedList.add(new String[]{"#d57afa", "#4d1663"});
            linkedList.add(new String[]{"#759ac9", "#ffffff"});
            linkedList.add(new String[]{"#b5d93f", "#495915"});
            linkedList.add(new String[]{"#f24b75", "#ffffff"});
        }
        return linkedList;
    }

    @Override
    public final void onItemChanged(WidgetConfig widgetConfigItem) {
        // There is no invalidate here, so the new colours appear on the next draw.
        this.colorIndex = Integer.parseInt(widgetConfigItem.bgColor);
        List<String[]> possibleColorList = getPossibleColorList();
        if (possibleColorList != null && this.colorIndex >= 0 && this.colorIndex < possibleColorList.size()) {
            this.palette = possibleColorList.get(this.colorIndex);
        } else {
            this.palette = possibleColorList.get(0);
        }
    }

    @Override
    public final void onClick(View view) {
        // Taps made while the launcher is in edit mode are ignored here.
        if (!LauncherAct.instance.getItemOption().getInEditMode()) {
            LauncherUtils.openAlarms(this.appContext);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setTextOnCanvas(canvas);
        this.iconPaint.setColor(Color.parseColor(this.palette[0]));
        this.iconRect.set(this.padding, this.padding, this.innerWidth, this.innerHeight);
        canvas.drawRoundRect(this.iconRect, this.cornerRadius, this.cornerRadius, this.iconPaint);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(Color.parseColor(this.palette[1]));
        LayoutUtils.setTypefaceStyle(this.paint, 1);
        // Clears any path effect so the digits are filled plainly.
        this.paint.setPathEffect(null);
        this.paint.setTextSize(this.unit * 18.0f);
        // Centre alignment along a path that spans the full width centres the digits horizontally.
        this.paint.setTextAlign(Paint.Align.CENTER);
        this.path.reset();
        this.path.moveTo(0.0f, this.center);
        this.path.lineTo(this.width, this.center);
        // The vertical offsets put the hour baseline two units above centre and the minutes
        // fifteen units below it. With width 200 (unit 5), the text is 90 px and the baselines
        // fall at y 90 and 175.
        canvas.drawTextOnPath(this.hourText, this.path, 0.0f, -(this.unit * 2), this.paint);
        canvas.drawTextOnPath(this.minuteText, this.path, 0.0f, this.unit * 15, this.paint);
        // The remove icon is drawn last, so it sits above the digits.
        setRemoveIconOnCanvas(canvas);
    }

    @Override
    public final void onReset() {
        new Handler().postDelayed(new DigitalClockUpdater2(this), 350L);
    }
}
