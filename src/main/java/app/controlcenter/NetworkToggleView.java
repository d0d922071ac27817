package app.controlcenter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.drawer.LauncherUtils;
import app.home.LayoutUtils;
import app.home.ViewUtils;
import listeners.TileStateListener;
import model.WidgetConfig;
import app.task.DelayedRefresh;
import launcher.editor.EditableIconView;

import com.alvaria.ioslauncher.LauncherAct;
import com.alvaria.ioslauncher.R;

import java.util.LinkedList;
import java.util.List;
import util.PaintUtils;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Control-center widget that displays current network status and provides
 * icons/touch targets to open the relevant system settings screens.
 *
 * The widget shows four states:
 * - Wi-Fi connection
 * - Bluetooth state
 * - Mobile data state
 * - Airplane mode state
 *
 * In non-edit mode, tapping an icon opens the corresponding settings screen.
 */
public final class NetworkToggleView extends EditableIconView implements TileStateListener {

    /** Base layout unit, a fortieth of the widget width. */
    public final float unit;

    /** Size passed to each icon; also the half-width of its touch target. */
    public final float iconSize;

    /** Paint used to render the icon background circle. */
    public final Paint circlePaint;
    public final Path arcPath;
    public final TextPaint textPaint;

    public final Drawable wifiIcon, bluetoothIcon, dataIcon, airplaneIcon;

    /** Current Wi-Fi label displayed under the Wi-Fi icon. */
    public String wifiStatus = "";

    /** Current Bluetooth label displayed under the Bluetooth icon. */
    public String bluetoothStatus = "";

    /** Current mobile-data label displayed under the data icon. */
    public String dataStatus = "";

    /** Current airplane-mode label displayed under the airplane icon. */
    public String airplaneStatus = "";

    public final Context context;
    public String title;

    /** Position where the current touch started. */
    public float touchDownX, touchDownY;

    public String onText;
    public String offText;
    /**
     * Slot order in each scheme: [0] widget background, [1] icon circle, [2] "on" icon tint, [3]
     * "off" icon tint, [4] text color.
     */
    public String[] colorScheme;
    public int colorIndex;

    /**
     * Overwritten by every drawIcon call, so it holds the last icon's value.
     */
    public int iconRadius;

    /**
     * Tracks whether a long-press happened.
     */
    public boolean longPressed;

    /**
     * Creates the network toggle view.
     *
     * Outside of a drag view it sets up gesture detection and posts a delayed task;
     * a drag view shows fixed on/off states instead.
     */
    public NetworkToggleView(Context context, int xPos, int yPos, int location, WidgetConfig widgetConfig, boolean dragView) {
        super(context, xPos, yPos, location, widgetConfig);
        this.context = context;
        // A non-numeric colorIndex throws here; a numeric index outside 0..4 falls back to scheme
        // 0 below.
        colorIndex = Integer.parseInt(widgetConfig.bgColor);
        this.dragging = dragView;

        // Example: width 400 gives unit 10, iconSize 30, title text 20 and label text 15.
        unit = this.width / 40f;
        iconSize = 3f * unit;

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPath = new Path();

        List<String[]> colorList = getPossibleColorList();
        if (colorList != null && colorIndex >= 0 && colorIndex < colorList.size()) {
            colorScheme = colorList.get(colorIndex);
        } else {
            colorScheme = colorList.get(0);
        }

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(unit * 2);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.parseColor(colorScheme[4]));
        title = "NETWORK INFO";
        onText = "ON";
        offText = "OFF";

        wifiIcon = getResources().getDrawable(R.drawable.wifi);
        bluetoothIcon = getResources().getDrawable(R.drawable.bluetooth);
        dataIcon = getResources().getDrawable(R.drawable.data);
        airplaneIcon = getResources().getDrawable(R.drawable.airplane);

        if (!dragView) {
            gestureDetector = new GestureDetector(context, new GestureListener());
        }

        if (!dragView) {
            // Outside a drag view, labels stay empty until a state callback fills them.
            new Handler().postDelayed(new DelayedRefresh(this, 4), 350);
        } else {
            // Drag views show a fixed preview: Wi-Fi and Bluetooth ON, mobile data and airplane
            // mode OFF.
            wifiStatus = updateStatus(wifiStatus, wifiIcon, true, R.drawable.wifi);
            bluetoothStatus = updateStatus(bluetoothStatus, bluetoothIcon, true, R.drawable.bluetooth);
            dataStatus = updateStatus(dataStatus, dataIcon, false, R.drawable.data);
            airplaneStatus = updateStatus(airplaneStatus, airplaneIcon, false, R.drawable.airplane);
        }
    }

    @Override
    public void onScrollEnabledChanged(boolean enabled) {
        // This callback uses the passed flag, while the other three re-read state from
        // LauncherUtils.
        wifiStatus = updateStatus(wifiStatus, wifiIcon, enabled, R.drawable.wifi);
        // The ellipsize call measures with textPaint's current size, which is unit * 3 / 2 after
        // any draw. Labels are cut to half the widget width.
        wifiStatus = (String) TextUtils.ellipsize(wifiStatus, textPaint, width / 2, TextUtils.TruncateAt.END);
        invalidate();
    }

    @Override
    public void onEditEnabledChanged(boolean enabled) {
        bluetoothStatus = updateStatus(bluetoothStatus, bluetoothIcon, LauncherUtils.isBluetoothEnabled(), R.drawable.bluetooth);
        bluetoothStatus = (String) TextUtils.ellipsize(bluetoothStatus, textPaint, width / 2, TextUtils.TruncateAt.END);
        invalidate();
    }

    @Override
    public void onPagingChanged(boolean enabled) {
        dataStatus = updateStatus(dataStatus, dataIcon, LauncherUtils.isMobileDataEnabled(context), R.drawable.data);
        dataStatus = (String) TextUtils.ellipsize(dataStatus, textPaint, width / 2, TextUtils.TruncateAt.END);
        invalidate();
    }

    @Override
    public void onEditModeChanged(boolean enabled) {
        airplaneStatus = updateStatus(airplaneStatus, airplaneIcon, LauncherUtils.isAirplaneModeOn(context), R.drawable.airplane);
        airplaneStatus = (String) TextUtils.ellipsize(airplaneStatus, textPaint, width / 2, TextUtils.TruncateAt.END);
        invalidate();
    }

    /**
     * Builds the preset color schemes available for this control-center widget.
     *
     * The selected scheme drives:
     * - widget background
     * - text color
     * - icon circle color
     * - active/inactive icon tinting
     */
    public java.util.List<String[]> getPossibleColorList() {
        List<String[]> colorList = new LinkedList<>();

        // Both branches add five schemes, so a stored colorIndex of 0..4 is valid in either set.
        if (androidx.activity.result.AppLocator.prefs().isDarkMode()) {
            // Dark background
            colorList.add(new String[]{"#000000", "#030ffc", "#ffffff", "#C0C0C0", "#FFFFFF"});
            colorList.add(new String[]{"#000000", "#ff9900", "#ffffff", "#0000FF", "#FFFFFF"});
            colorList.add(new String[]{"#000000", "#003366", "#ffffff", "#808080", "#00FFFF"});
            colorList.add(new String[]{"#000000", "#e60000", "#003366", "#99ccff", "#ffff00"});
            colorList.add(new String[]{"#000000", "#008080", "#ffffff", "#030ffc", "#FF0000"});

        } else {
            // Light background
            colorList.add(new String[]{"#ffffff", "#030ffc", "#ffffff", "#888888", "#000000"});
            colorList.add(new String[]{"#ffffff", "#ff00ff", "#ffffff", "#666666", "#000000"});
            colorList.add(new String[]{"#ffffff", "#99e699", "#ffffff", "#666666", "#000000"});
            colorList.add(new String[]{"#ffffff", "#e60000", "#ffffff", "#888888", "#000000"});
            colorList.add(new String[]{"#ffffff", "#33d6ff", "#ffffff", "#888888", "#000000"});
        }

        return colorList;
    }

    /**
     * Reapplies the current color scheme when this item is edited/configured.
     */
    @Override
    public void onItemChanged(WidgetConfig item) {
        colorIndex = Integer.parseInt(item.bgColor);
        List<String[]> colorList = getPossibleColorList();
        if (colorList != null && colorIndex >= 0 && colorIndex < colorList.size()) {
            colorScheme = colorList.get(colorIndex);
        } else {
            // getPossibleColorList always adds five entries, so index 0 exists.
            colorScheme = colorList.get(0);
        }
        textPaint.setColor(Color.parseColor(colorScheme[4]));
        // Re-tint icons whose state is already known so they follow the new scheme.
        if (!TextUtils.isEmpty(wifiStatus)) wifiStatus = updateStatus(wifiStatus, wifiIcon, onText.equals(wifiStatus), R.drawable.wifi);
        if (!TextUtils.isEmpty(bluetoothStatus)) bluetoothStatus = updateStatus(bluetoothStatus, bluetoothIcon, onText.equals(bluetoothStatus), R.drawable.bluetooth);
        if (!TextUtils.isEmpty(dataStatus)) dataStatus = updateStatus(dataStatus, dataIcon, onText.equals(dataStatus), R.drawable.data);
        if (!TextUtils.isEmpty(airplaneStatus)) airplaneStatus = updateStatus(airplaneStatus, airplaneIcon, onText.equals(airplaneStatus), R.drawable.airplane);
        invalidate();
    }

    /**
     * Draws a background circle around the center point cx,cy and the drawable centered on it.
     */
    public void drawIcon(float cx, float cy, int radius, Drawable drawable, Canvas canvas) {
        circlePaint.setColor(Color.parseColor(colorScheme[1]));
        // Integer math: radius 30 gives iconRadius 22 (90 / 4). The circle is then 22 + unit wide
        // in radius and the icon sits in a 44 x 44 square.
        iconRadius = radius * 3 / 4;
        canvas.drawCircle(cx, cy, iconRadius + unit, circlePaint);

        if (drawable != null) {
            drawable.setBounds((int) cx - iconRadius, (int) cy - iconRadius,
                    (int) cx + iconRadius, (int) cy + iconRadius);
            drawable.draw(canvas);
        }
    }

    /**
     * Updates the displayed status text to ON/OFF and tints the icon
     * so the user can see on/off at a glance.
     */
    public String updateStatus(String status, Drawable drawable, boolean isOn, int resourceId) {
        // A fresh drawable is mutated so its tint does not spread to other users of the same
        // resource.
        if (drawable == null) {
            drawable = getResources().getDrawable(resourceId).mutate();
        }
        if (drawable != null) {
            drawable = DrawableCompat.wrap(drawable).mutate();
            if (isOn) {
                // The returned label is always onText or offText whenever a drawable is available,
                // so the incoming status is ignored.
                status = onText;
                DrawableCompat.setTint(drawable, Color.parseColor(colorScheme[2]));
            } else {
                status = offText;
                DrawableCompat.setTint(drawable, Color.parseColor(colorScheme[3]));
            }
        }
        return status;
    }

    /**
     * Draws the full widget: background, section title, four status labels,
     * and four corresponding icon buttons.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setTextOnCanvas(canvas);
        iconPaint.setColor(Color.parseColor(colorScheme[0]));
        bounds.set(padding, padding, innerWidth, innerHeight);
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, iconPaint);

        //Draw title
        textPaint.setTextSize(unit * 2);
        arcPath.reset();
        arcPath.moveTo(0, innerHeight / 3f);
        arcPath.lineTo(width, innerHeight / 3f);
        // With CENTER alignment the title is centered on width / 2. The vertical offset -unit
        // lifts it one unit above the line.
        canvas.drawTextOnPath(title, arcPath, 0, -unit, textPaint);

        //Draw Wifi status
        textPaint.setTextSize(unit * 3 / 2);
        arcPath.reset();
        // Labels run left to right as Wi-Fi, Bluetooth, airplane, data, matching the icon order
        // below.
        LayoutUtils.moveToOffset(unit, 6, innerHeight / 2f, arcPath, (width / 6f) - 2f * unit);
        ViewUtils.lineToScaled(unit, 6, innerHeight / 2f, arcPath, (width / 6f) + 4f * unit);
        canvas.drawTextOnPath(wifiStatus, arcPath, 0, 0, textPaint);

        arcPath.reset();
        LayoutUtils.moveToOffset(unit, 6, innerHeight / 2f, arcPath, (2 * width / 6f) - 0.5f * unit);
        ViewUtils.lineToScaled(unit, 6, innerHeight / 2f, arcPath, (2 * width / 6f) + 5.5f * unit);
        canvas.drawTextOnPath(bluetoothStatus, arcPath, 0, 0, textPaint);

        arcPath.reset();
        LayoutUtils.moveToOffset(unit, 6, innerHeight / 2f, arcPath, (3 * width / 6f) + unit);
        ViewUtils.lineToScaled(unit, 6, innerHeight / 2f, arcPath, (3 * width / 6f) + 7f * unit);
        canvas.drawTextOnPath(airplaneStatus, arcPath, 0, 0, textPaint);

        arcPath.reset();
        LayoutUtils.moveToOffset(unit, 6, innerHeight / 2f, arcPath, (4 * width / 6f) + 2.5f * unit);
        ViewUtils.lineToScaled(unit, 6, innerHeight / 2f, arcPath, (4 * width / 6f) + 8.5f * unit);
        canvas.drawTextOnPath(dataStatus, arcPath, 0, 0, textPaint);

        //Draw Wifi
        float x = width / 6f + unit;
        float y = innerHeight / 2f + unit;
        drawIcon(x, y, (int) iconSize, wifiIcon, canvas);

        //Draw Bluetooth
        x = 2 * width / 6f + 2.5f * unit;
        y = innerHeight / 2f + unit;
        drawIcon(x, y, (int) iconSize, bluetoothIcon, canvas);

        //Draw Airplane
        x = 3 * width / 6f + 4f * unit;
        y = innerHeight / 2f + unit;
        drawIcon(x, y, (int) iconSize, airplaneIcon, canvas);

        //Draw Mobile data
        x = 4 * width / 6f + 5.5f * unit;
        y = innerHeight / 2f + unit;
        drawIcon(x, y, (int) iconSize, dataIcon, canvas);


        // Drawn last so the remove icon sits on top of everything else.
        setRemoveIconOnCanvas(canvas);
    }

    public final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public void onLongPress(MotionEvent e) {
            // This stays true until a later single tap clears it.
            longPressed = true;
            super.onLongPress(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            longPressed = false;
            return super.onSingleTapUp(e);
        }
    }

    /**
     * Handles taps on the individual icon regions and passes events
     * to the base {@link EditableIconView} implementation.
     *
     * The touch hit-testing is geometric and based on each icon center position.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Edit mode and drag views skip tap handling. This check must come first because
        // gestureDetector is only created when dragView is false.
        if (LauncherAct.instance.getItemOption().getInEditMode() || dragging) {
            return super.onTouch(v, event);
        }
        // Feeding the detector before the ACTION_UP branch lets onSingleTapUp clear longPressed
        // for this gesture before isWithinThreshold reads it.
        gestureDetector.onTouchEvent(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                break;

            case MotionEvent.ACTION_UP:
                float upX = event.getX();
                float upY = event.getY();

                // Hit-testing uses the touch-down point, not the release point, and each test
                // returns after the first match, so only one settings screen opens.
                if (LauncherUtils.isWithinThreshold(touchDownX, upX, touchDownY, upY, longPressed)) {
                    //Open wifi settings
                    if (touchDownX > (width / 6f + unit) - iconSize && touchDownX < (width / 6f + unit) + iconSize && touchDownY > androidx.activity.e_2.lowerBound(unit, 3, innerHeight / 2f, iconSize) && touchDownY < PaintUtils.upperBound(unit, 3, innerHeight / 2f, iconSize)) {
                        LauncherUtils.openWifiSettings(context);
                        return super.onTouch(v, event);
                    }
                    //Open bluetooth settings
                    if (touchDownX > androidx.activity.e_2.lowerBound(unit, 2.5f, 2 * width / 6f, iconSize) && touchDownX < PaintUtils.upperBound(unit, 2.5f, 2 * width / 6f, iconSize) && touchDownY > androidx.activity.e_2.lowerBound(unit, 3, innerHeight / 2f, iconSize) && touchDownY < PaintUtils.upperBound(unit, 3, innerHeight / 2f, iconSize)) {
                        LauncherUtils.openBluetoothSettings(context);
                        return super.onTouch(v, event);
                    }
                    //Open airplane settings
                    if (touchDownX > androidx.activity.e_2.lowerBound(unit, 4, 3 * width / 6f, iconSize) && touchDownX < PaintUtils.upperBound(unit, 4, 3 * width / 6f, iconSize) && touchDownY > androidx.activity.e_2.lowerBound(unit, 3, innerHeight / 2f, iconSize) && touchDownY < PaintUtils.upperBound(unit, 3, innerHeight / 2f, iconSize)) {
                        LauncherUtils.openAirplaneSettings(context);
                        return super.onTouch(v, event);
                    }
                    //Open mobile data settings
                    if (touchDownX > androidx.activity.e_2.lowerBound(unit, 5.5f, 4 * width / 6f, iconSize) && touchDownX < PaintUtils.upperBound(unit, 5.5f, 4 * width / 6f, iconSize) && touchDownY > androidx.activity.e_2.lowerBound(unit, 3, innerHeight / 2f, iconSize) && touchDownY < PaintUtils.upperBound(unit, 3, innerHeight / 2f, iconSize)) {
                        LauncherUtils.openNetworkOperatorSettings(context);
                    }
                }
                break;
        }

        return super.onTouch(v, event);
    }
}
