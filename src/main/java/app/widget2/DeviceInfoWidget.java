/*
 * Draws a home-screen card with a title, the device model and manufacturer, the API level, the
 * storage total and the RAM total, each row pair with a tinted icon, over a rounded background.
 * The constructor reads the build fields and both size totals once and keeps them as formatted
 * strings. The palette is resolved from the item's bgColor, both there and in onItemChanged.
 * onDraw lays everything out on a grid derived from the widget width and colors text and icons
 * from that palette. Tapping opens device info unless the launcher is in edit mode or the widget
 * was built for preview.
 */
package app.widget2;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import model.WidgetConfig;
import app.drawer.LauncherUtils;
import launcher.editor.EditableIconView;

import com.alvaria.ioslauncher.LauncherAct;
import com.alvaria.ioslauncher.R;

import java.util.LinkedList;
import java.util.List;
import androidx.core.graphics.drawable.DrawableCompat;

public final class DeviceInfoWidget extends EditableIconView implements View.OnClickListener {
    public final Context context;

    /**
     * Grid step for every position and text size in onDraw: one fortieth of the width by integer
     * division, so a 400-pixel-wide widget gives 10 and anything narrower than 40 gives 0.
     */
    public final int unit;
    public final Paint labelPaint2;
    public final Path linePath;
    public final TextPaint textPaint;

    public int colorIndex;
    public String[] palette;
    public String deviceModel = "";
    public String manufacturer = "";
    public String storageText = "";
    public String ramText = "";

    public final Drawable phoneIcon;
    public final Drawable versionIcon;
    public final Drawable sdStorageIcon;
    public final Drawable storageIcon;
    public final int sdkVersion;

    public DeviceInfoWidget(Context context, int width, int height, int padding, WidgetConfig item, boolean inPreview) {
        super(context, width, height, padding, item);
        this.context = context;
        unit = this.width / 40;
        labelPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePath = new Path();
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

        deviceModel = Build.MODEL;
        manufacturer = Build.MANUFACTURER;
        sdkVersion = Build.VERSION.SDK_INT;

        // parseInt throws NumberFormatException for a bgColor that is not a plain integer string,
        // so such an item cannot build the widget.
        this.colorIndex = Integer.parseInt(item.bgColor);
        List<String[]> colorList = getPossibleColorList();
        // The list always has five entries, so an index such as -1 or 7 falls back to the first
        // palette.
        if (colorList == null || (colorIndex < 0 || colorIndex >= colorList.size())) {
            palette = colorList.get(0);
        } else {
            palette = colorList.get(colorIndex);
        }

        // Icons are loaded once and re-tinted on every draw, so a palette change needs no reload.
        phoneIcon = context.getResources().getDrawable(R.drawable.ic_phone_img);
        versionIcon = context.getResources().getDrawable(R.drawable.ic_version);
        sdStorageIcon = context.getResources().getDrawable(R.drawable.ic_sd_storage);
        storageIcon = context.getResources().getDrawable(R.drawable.ic_storage);

        // Preview instances get no click listener, so taps on them never reach onClick.
        if (!inPreview) {
            setOnClickListener(this);
        }

        // Both totals are read only here and kept as text, so onDraw never queries the system and
        // the shown values stay fixed for the life of the view.
        long totalStorage = (long) (float) LauncherUtils.getExternalStorageTotal();
        storageText = LauncherUtils.formatFileSize(totalStorage);

        // getMemoryInfo fills the supplied MemoryInfo in place, and its totalMem, in bytes, is
        // formatted the same way as storage.
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(memoryInfo);

        ramText = LauncherUtils.formatFileSize(memoryInfo.totalMem);
    }

    /**
     * Each palette is {text and icon tint, secondary text, background}. Which set of five is
     * returned depends on androidx.activity.result.AppLocator.prefs().isDarkMode().
     */
    public List<String[]> getPossibleColorList() {
        List<String[]> list = new LinkedList<>();
        if (androidx.activity.result.AppLocator.prefs().isDarkMode()) {
            list.add(new String[]{"#FFFFFF", "#999999", "#000000"});
            list.add(new String[]{"#ffffff", "#808080", "#392740"});
            list.add(new String[]{"#ffffff", "#B2BABB", "#7B241C"});
            list.add(new String[]{"#000000", "#F5B041", "#008080"});
            list.add(new String[]{"#00FFFF", "#EC7063", "#223617"});
        } else {
            list.add(new String[]{"#000000", "#808080", "#ffffff"});
            list.add(new String[]{"#ffffff", "#808080", "#5DADE2"});
            list.add(new String[]{"#ffffff", "#000000", "#C0392B"});
            list.add(new String[]{"#ffffff", "#A6ACAF", "#17202A"});
            list.add(new String[]{"#ECF0F1", "#808080", "#52BE80"});
        }
        return list;
    }

    /**
     * Resolves palette with the same rules as the constructor, so the next onDraw uses the new
     * color choice.
     */
    @Override
    public final void onItemChanged(WidgetConfig item) {
        this.colorIndex = Integer.parseInt(item.bgColor);
        List<String[]> colorList = getPossibleColorList();
        if (colorList == null || (colorIndex < 0 || colorIndex >= colorList.size())) {
            palette = colorList.get(0);
        } else {
            palette = colorList.get(colorIndex);
        }
    }

    @Override
    public final void onClick(View view) {
        // In edit mode the tap is ignored, so editing the home screen does not launch device info.
        if (LauncherAct.instance.getItemOption().getInEditMode()) return;
        LauncherUtils.openDeviceInfo(context);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.setTextOnCanvas(canvas);

        iconPaint.setColor(Color.parseColor(palette[2]));
        // The rounded background spans from padding to innerWidth and innerHeight, using the
        // inherited corner radius.
        iconRect.set(padding, padding, innerWidth, innerHeight);
        canvas.drawRoundRect(iconRect, cornerRadius, cornerRadius, iconPaint);

        // labelPaint2 is never given a typeface in this class, so getTypeface returns null and
        // this yields the default family in bold.
        textPaint.setTypeface(Typeface.create(labelPaint2.getTypeface(), Typeface.BOLD));

        textPaint.setColor(Color.parseColor(palette[0]));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(2.5f * unit);
        textPaint.setTextAlign(Paint.Align.CENTER);

        linePath.reset();
        // The title is centered on a full-width line at 5 units, and the -unit/2 offset lifts it
        // half a unit, so with unit 10 its baseline sits at 45.
        linePath.moveTo(0, unit * 5);
        linePath.lineTo(width, unit * 5);
        canvas.drawTextOnPath(getContext().getString(R.string.device_status), linePath, 0, -unit / 2f, textPaint);

        textPaint.setTextSize(2 * unit);
        textPaint.setTextAlign(Paint.Align.LEFT);

        linePath.reset();
        // One left-column path at 8 units, from 7 units to mid-width, carries four rows by
        // vertical offset: model at 0, manufacturer at +2, API label at +6 and API level at +8
        // units.
        linePath.moveTo(unit * 7, unit * 8);
        linePath.lineTo(width / 2f, unit * 8);
        // The ellipsized text is written back, so each later draw starts from the already
        // shortened string, cut to a third of the width at the 2-unit size.
        deviceModel = (String) TextUtils.ellipsize(deviceModel, textPaint, width / 3f, TextUtils.TruncateAt.END);
        canvas.drawTextOnPath(deviceModel.toUpperCase(), linePath, 0, 0, textPaint);

        canvas.drawTextOnPath(getContext().getString(R.string.api_version), linePath, 0, unit * 6, textPaint);

        // Values switch to palette[1] at 1.5 units, smaller than the 2-unit labels above them.
        textPaint.setColor(Color.parseColor(palette[1]));
        textPaint.setTextSize(1.5f * unit);
        manufacturer = (String) TextUtils.ellipsize(manufacturer, textPaint, width / 3f, TextUtils.TruncateAt.END);
        canvas.drawTextOnPath(manufacturer, linePath, 0, unit * 2, textPaint);
        canvas.drawTextOnPath(String.valueOf(sdkVersion), linePath, 0, unit * 8, textPaint);

        textPaint.setColor(Color.parseColor(palette[0]));
        textPaint.setTextSize(2 * unit);

        linePath.reset();
        // The right column starts 6 units past mid-width and reuses the same offsets: storage and
        // RAM labels at 0 and +6, their totals at +2 and +8.
        linePath.moveTo(width / 2f + (unit * 6), unit * 8);
        linePath.lineTo(width, unit * 8);
        canvas.drawTextOnPath(getContext().getString(R.string.storage), linePath, 0, 0, textPaint);
        canvas.drawTextOnPath(getContext().getString(R.string.ram), linePath, 0, unit * 6, textPaint);
        textPaint.setColor(Color.parseColor(palette[1]));
        textPaint.setTextSize(1.5f * unit);
        canvas.drawTextOnPath(storageText, linePath, 0, unit * 2, textPaint);
        canvas.drawTextOnPath(ramText, linePath, 0, unit * 8, textPaint);

        if (phoneIcon != null) {
            // Each icon is a 4-unit square beside its row pair, 6 to 10 units down for the first
            // and 12 to 16 for the second, so with unit 10 the phone icon spans 20,60 to 60,100.
            phoneIcon.setBounds(unit * 2, unit * 6, unit * 6, unit * 10);
            DrawableCompat.setTint(DrawableCompat.wrap(phoneIcon), Color.parseColor(palette[0]));
            phoneIcon.draw(canvas);
        }
        if (versionIcon != null) {
            versionIcon.setBounds(unit * 2, unit * 12, unit * 6, unit * 16);
            DrawableCompat.setTint(DrawableCompat.wrap(versionIcon), Color.parseColor(palette[0]));
            versionIcon.draw(canvas);
        }
        if (sdStorageIcon != null) {
            // Right-column icons run from 1 to 5 units past mid-width, leaving one unit before
            // that column's text.
            sdStorageIcon.setBounds((int) (width / 2f + unit), unit * 6, (int) (width / 2f + (unit * 5)), unit * 10);
            DrawableCompat.setTint(DrawableCompat.wrap(sdStorageIcon), Color.parseColor(palette[0]));
            sdStorageIcon.draw(canvas);
        }
        if (storageIcon != null) {
            storageIcon.setBounds((int) (width / 2f + unit), unit * 12, (int) (width / 2f + (unit * 5)), unit * 16);
            DrawableCompat.setTint(DrawableCompat.wrap(storageIcon), Color.parseColor(palette[0]));
            storageIcon.draw(canvas);
        }

        // Drawn last, so it sits above the background, text and icons painted here.
        this.setRemoveIconOnCanvas(canvas);
    }
}
