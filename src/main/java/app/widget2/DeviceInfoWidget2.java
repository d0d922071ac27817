/*
 * Draws a rounded tile with device details in two columns: a heading, system version and uptime on
 * the left, and name and ID on the right. Its colors are a pair picked from a palette that depends
 * on dark mode. The config's bgColor string is parsed as the palette index at construction and
 * again in onItemChanged. Attaching creates a handler and runs a ViewRefreshTask once, and
 * detaching sets the detached flag and removes that task from the handler. Every draw reads the
 * public uptime, version, name and ID fields, and a click opens device info outside edit mode.
 */
package app.widget2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.l_2;
import androidx.activity.result.AppLocator;


import app.drawer.LauncherUtils;
import app.home.LayoutUtils;
import app.widget.ViewRefreshTask;

import com.alvaria.ioslauncher.LauncherAct;
import com.alvaria.ioslauncher.R;

import java.util.LinkedList;
import java.util.List;

import launcher.editor.EditableIconView;

import model.WidgetConfig;
import util.PaintUtils;

public final class DeviceInfoWidget2 extends EditableIconView implements View.OnClickListener {
    public final Context context;
    public final Path path;
    public final TextPaint textPaint;
    public final int unit;
    public static final int DEFAULT_VALUE = 0;
    public Handler handler;
    public int uptimeDays;
    public int uptimeHours;
    public String uptimeMinutes = "";
    public int systemVersion;
    public String deviceName = "";
    public String deviceId = "";
    public ViewRefreshTask uptimeUpdater;
    public boolean detached = false;
    /**
     * Index 0 is the background fill and index 1 is the text color.
     */
    public String[] colorPair;
    public int colorIndex;
    public DeviceInfoWidget2(Context context, int tileX, int tileY,
                         int tileIndex, WidgetConfig config) {
        super(context, tileX, tileY, tileIndex, config);
        this.context = context;

        // Integer division, so a width of 400 gives 10 and any width under 40 gives 0; every text
        // size and offset in onDraw is a multiple of this.
        unit = super.width / 40;
        path = new Path();
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        deviceName = Build.MODEL;
        // new Handler() binds to the constructing thread's looper, so l_2 in mode 3 runs with this
        // view 350 ms later, not during construction.
        new Handler().postDelayed(new l_2(this, 3), 350);

        setOnClickListener(this);
        // Throws NumberFormatException if bgColor is not an integer string; an index outside the
        // list, such as 5 or -1 with five pairs, falls back to the first pair.
        colorIndex = Integer.parseInt(config.bgColor);
        List<String[]> colorList = getPossibleColorList();
        if (colorList != null && colorIndex >= 0 && colorIndex < colorList.size()) {
            this.colorPair = colorList.get(colorIndex);
        } else {
            this.colorPair = colorList.get(0);
        }
    }

    /**
     * Returns a new list on each call with five pairs per theme; the saved index is a position
     * here, so the same index maps to a different pair when dark mode changes.
     */
    public List<String[]> getPossibleColorList() {
        List<String[]> colorList = new LinkedList<>();
        if(AppLocator.prefs().isDarkMode()) {
            colorList.add(new String[]{"#000000", "#FFFFFF"});
            colorList.add(new String[]{"#75591c", "#FAE5D3"});
            colorList.add(new String[]{"#392740", "#00FFFF"});
            colorList.add(new String[]{"#008080", "#F4D03F"});
            colorList.add(new String[]{"#223617", "#FFFFFF"});
        }else {
            colorList.add(new String[]{"#ffffff", "#000000"});
            colorList.add(new String[]{"#E67E22", "#ffffff"});
            colorList.add(new String[]{"#95A5A6", "#000000"});
            colorList.add(new String[]{"#F4D03F", "#000000"});
            colorList.add(new String[]{"#AF7AC5", "#ffffff"});
        }
        return colorList;
    }

    @Override
    public void onItemChanged(WidgetConfig widgetConfig) {
        // Same resolution as the constructor; the new colors appear on the next draw.
        colorIndex = Integer.parseInt(widgetConfig.bgColor);
        List<String[]> colorList = getPossibleColorList();
        if (colorList != null && colorIndex >= 0 && colorIndex < colorList.size()) {
            this.colorPair = colorList.get(colorIndex);
        } else {
            this.colorPair = colorList.get(0);
        }
    }


    @Override
    public void onAttachedToWindow() {
        // Cleared first so the flag reads false for as long as the view is attached.
        this.detached = false;
        super.onAttachedToWindow();
        this.handler = new Handler();
        // A fresh handler and task are made on each attach; run() is called directly, so the first
        // pass happens now on the attaching thread.
        this.uptimeUpdater = new ViewRefreshTask(this, 2);
        this.uptimeUpdater.run();
    }

    public void onClick(final View v) {
        // In edit mode taps are left to the editor and do not open device info.
        if (!LauncherAct.instance.getItemOption().getInEditMode()) {
            LauncherUtils.openDeviceInfo(this.context);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.detached = true;
        // Drops pending posts of this task from the handler so it does not keep running for a view
        // that is no longer in a window.
        this.handler.removeCallbacks(this.uptimeUpdater);
    }

    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        setTextOnCanvas(canvas);
        iconPaint.setColor(Color.parseColor(colorPair[0]));
        // The background is inset by padding on the top and left and ends at innerWidth and
        // innerHeight.
        iconRect.set(padding, padding, innerWidth, innerHeight);
        canvas.drawRoundRect(iconRect, cornerRadius, cornerRadius, iconPaint);

        textPaint.setColor(Color.parseColor(colorPair[1]));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(unit * 2);
        textPaint.setTextAlign(Paint.Align.LEFT);
        // Style 1 applies to the heading only, and style 0 is restored for the remaining rows.
        LayoutUtils.setTypefaceStyle(textPaint, 1);
        path.reset();
        // Left column: the baseline is at 5 units and runs from x = 3 units to half the width.
        // Offsets of 3, 6, 9 and 12 units stack the rows, so with unit 10 the rows sit at y 50,
        // 80, 110, 140 and 170.
        path.moveTo(unit*3, unit * 5);
        path.lineTo(width /2f , unit*5);
        canvas.drawTextOnPath(getContext().getString(R.string.device), path, 0, 0, textPaint);
        LayoutUtils.setTypefaceStyle(textPaint, 0);
        textPaint.setTextSize(unit * 2);
        canvas.drawTextOnPath(getContext().getString(R.string.system_version), path, 0, unit*3, textPaint);
        canvas.drawTextOnPath(String.valueOf(systemVersion), path, 0, unit*6, textPaint);
        canvas.drawTextOnPath(getContext().getString(R.string.uptime), path, 0, unit*9, textPaint);
        // Days and hours are formatted as, for example, "2d 5h " and passed with the minutes
        // string and "m" to PaintUtils.appendAndBuild.
        canvas.drawTextOnPath(PaintUtils.appendAndBuild(new StringBuilder().append(uptimeDays).append("d ").append(uptimeHours).append("h "), uptimeMinutes, "m"), path, 0, unit*12, textPaint);
        path.reset();
        // The right column starts 3 units past the middle with its baseline at 7 units, two units
        // below the left column, and its rows sit at offsets 0, 3, 6 and 9 units.
        path.moveTo((width /2f) + (unit*3), unit * 7);
        path.lineTo(width  , unit*7);
        canvas.drawTextOnPath(getContext().getString(R.string.name), path, 0, 0, textPaint);
        // The ellipsized result replaces deviceName, so later draws work from the truncated text;
        // the limit is 13 units, which is 130 px at unit 10.
        deviceName = (String) TextUtils.ellipsize(deviceName, textPaint, unit*13f, TextUtils.TruncateAt.END);
        canvas.drawTextOnPath(deviceName, path, 0, unit*3, textPaint);
        canvas.drawTextOnPath(getContext().getString(R.string.id), path, 0, unit*6, textPaint);

        // The ID gets 15 units before it is cut with an ellipsis at the end, and the shortened
        // value is kept in the field.
        deviceId = (String) TextUtils.ellipsize(deviceId, textPaint, unit*15f, TextUtils.TruncateAt.END);
        canvas.drawTextOnPath(deviceId, path, 0, unit*9, textPaint);


        // Drawn last so the remove icon sits above the tile content.
        setRemoveIconOnCanvas(canvas);
    }

}
