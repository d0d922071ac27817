/*
 * Draws a home-screen card with a large device icon, the model name, a CPU count and an uptime
 * line over a rounded background whose colors come from the item's bgColor. The model is read once
 * at construction, while the CPU count and the day, hour and minute fields are only read here, by
 * onDraw. Attaching to a window creates a handler and runs the l_2 task kept in refreshTask.
 * Detaching sets detached and removes that task from the same handler, so it relies on an attach
 * having run first. Tapping opens device info unless the launcher is in edit mode.
 */
package app.widget2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.h_2;
import androidx.emoji2.text.l_2;

import model.WidgetConfig;
import app.home.LayoutUtils;
import app.drawer.LauncherUtils;
import launcher.editor.EditableIconView;

import com.alvaria.ioslauncher.LauncherAct;
import com.alvaria.ioslauncher.R;

import java.util.LinkedList;
import java.util.List;
import util.PaintUtils;
import androidx.core.graphics.drawable.DrawableCompat;

public final class UptimeWidget extends EditableIconView implements View.OnClickListener {
    public static final int DEFAULT_INDEX = 0;
    public final Context context;
    public Handler handler;
    public final int unit;
    public final Path linePath;
    public final TextPaint textPaint;

    public String deviceModel = "";
    public String uptimeMinutes = "";
    public int uptimeDays;
    public int uptimeHours;
    public int cpuCount;

    public final Drawable deviceIcon;
    public l_2 refreshTask;
    public int colorIndex;
    public String[] palette;
    public String[] palette2;
    public boolean detached = false;

    public UptimeWidget(Context context, int width, int height, int padding, WidgetConfig item) {
        super(context, width, height, padding, item);
        this.context = context;
        unit = this.width / 40;
        linePath = new Path();
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

        deviceModel = Build.MODEL;
        deviceIcon = context.getResources().getDrawable(R.drawable.ic_device);

        // This h_2 task is posted once, 350 ms after construction, on its own Handler rather than
        // the handler field, so onDetachedFromWindow does not remove it.
        new Handler().postDelayed(new h_2(this, 4), 350);

        setOnClickListener(this);

        // A bgColor that is not an integer string makes parseInt throw, and an index outside 0 to
        // 4 falls back to the first pair.
        this.colorIndex = Integer.parseInt(item.bgColor);
        List<String[]> colorList = getPossibleColorList();
        if (colorList == null || (colorIndex < 0 || colorIndex >= colorList.size())) {
            palette2 = colorList.get(0);
        } else {
            palette2 = colorList.get(colorIndex);
        }
    }

    /**
     * Each palette is {background, text and icon tint}. Which set is returned depends on
     * androidx.activity.result.AppLocator.prefs().isDarkMode().
     */
    public List<String[]> getPossibleColorList() {
        List<String[]> list = new LinkedList<>();
        if (androidx.activity.result.AppLocator.prefs().isDarkMode()) {
            list.add(new String[]{"#000000", "#FFFFFF"});
            list.add(new String[]{"#223617", "#FFFF00"});
            list.add(new String[]{"#008080", "#000000"});
            list.add(new String[]{"#75591c", "#000000"});
            list.add(new String[]{"#7B241C", "#00FFFF"});
        } else {
            list.add(new String[]{"#ffffff", "#000000"});
            list.add(new String[]{"#808080", "#ffffff"});
            list.add(new String[]{"#5DADE2", "#000000"});
            list.add(new String[]{"#82E0AA", "#000000"});
            list.add(new String[]{"#000000", "#ffffff"});
        }
        return list;
    }

    @Override
    public final void onItemChanged(WidgetConfig item) {
        this.colorIndex = Integer.parseInt(item.bgColor);
        List<String[]> colorList = getPossibleColorList();
        if (colorList == null || (colorIndex < 0 || colorIndex >= colorList.size())) {
            palette2 = colorList.get(0);
        } else {
            palette2 = colorList.get(colorIndex);
        }
    }

    @Override
    public final void onAttachedToWindow() {
        this.detached = false;
        super.onAttachedToWindow();
        // A new handler is made on each attach, and the task is stored in refreshTask so detach
        // can remove it from that handler; it runs once at once rather than being posted.
        this.handler = new Handler();
        l_2 task = new l_2(this, 3);
        this.refreshTask = task;
        task.run();
    }

    @Override
    public final void onClick(View view) {
        if (LauncherAct.instance.getItemOption().getInEditMode()) return;
        LauncherUtils.openDeviceInfo(context);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.detached = true;
        // removeCallbacks clears only pending posts of this exact task instance on this handler.
        this.handler.removeCallbacks(this.refreshTask);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.setTextOnCanvas(canvas);

        // Each palette2 entry is ordered background first, then the tint used for text and icon.
        iconPaint.setColor(Color.parseColor(palette2[0]));
        iconRect.set(padding, padding, innerWidth, innerHeight);
        canvas.drawRoundRect(iconRect, cornerRadius, cornerRadius, iconPaint);

        LayoutUtils.setTypefaceStyle(textPaint, Typeface.BOLD);

        textPaint.setColor(Color.parseColor(palette2[1]));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(3.5f * unit);
        textPaint.setTextAlign(Paint.Align.CENTER);

        linePath.reset();
        // One centered line at 22 units, inset by padding at both ends, carries three rows at
        // offsets 0, +6 and +12 units, so with unit 10 the baselines fall at 220, 280 and 340.
        linePath.moveTo(padding, unit * 22);
        linePath.lineTo(width - padding, unit * 22);
        // Cut to 30 units at the 3.5-unit size and stored back, so later draws start from the
        // shortened text.
        deviceModel = (String) TextUtils.ellipsize(deviceModel, textPaint, unit * 30, TextUtils.TruncateAt.END);
        canvas.drawTextOnPath(deviceModel.toUpperCase(), linePath, 0, 0, textPaint);

        canvas.drawTextOnPath(String.valueOf(cpuCount), linePath, 0, unit * 6, textPaint);

        textPaint.setTextSize(3f * unit);
        // The builder holds the uptime label, then days and hours with their suffixes, and the
        // minutes string and the trailing m go to appendAndBuild; with 2 days and 5 hours it ends
        // in "2d 5h ".
        String uptime = PaintUtils.appendAndBuild(new StringBuilder()
                .append(getContext().getString(R.string.uptime))
                .append(uptimeDays).append("d ")
                .append(uptimeHours).append("h "), uptimeMinutes, "m");
        canvas.drawTextOnPath(uptime, linePath, 0, unit * 12, textPaint);

        if (deviceIcon != null) {
            // The icon spans 10 to 30 units across, centered in the 40-unit grid, and 2 to 20
            // units down, just above the model line at 22.
            deviceIcon.setBounds(unit * 10, unit * 2, unit * 30, unit * 20);
            DrawableCompat.setTint(DrawableCompat.wrap(deviceIcon), Color.parseColor(palette2[1]));
            deviceIcon.draw(canvas);
        }

        // Drawn last, so it overlays everything painted above.
        this.setRemoveIconOnCanvas(canvas);
    }
}
