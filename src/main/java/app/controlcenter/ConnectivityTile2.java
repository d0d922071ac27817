/*
 * Draws a 2×2 connectivity tile: four filled circles holding icons for flight mode (top-left),
 * Wi-Fi (top-right), data (bottom-left) and Bluetooth (bottom-right), each with an
 * enabled/disabled caption. Layout derives from unit, one thirty-fifth of the width, and from the
 * view center. The four TileStateListener callbacks each set one caption, ellipsize it and
 * invalidate; drag previews instead show fixed sample captions. Outside edit mode, a tap whose
 * movement stays within threshold opens the settings screen for the quadrant that was pressed.
 */
package app.controlcenter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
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

import com.alvaria.ioslauncher.LauncherAct;
import com.alvaria.ioslauncher.R;

import java.util.LinkedList;
import java.util.List;

import launcher.editor.EditableIconView;

public final class ConnectivityTile2 extends EditableIconView implements TileStateListener {
    public final Context context;
    /**
     * Set by TileGestureListener and checked through isWithinThreshold on release.
     */
    public boolean longPressed;
    public final Paint circlePaint;
    public final TextPaint textPaint;
    public final Path textPath;
    public final Drawable wifiIcon;
    public final Drawable bluetoothIcon;
    public final Drawable dataIcon;
    public final Drawable airplaneIcon;
    /**
     * Down position; quadrant hit tests on ACTION_UP use these, not the up position.
     */
    public float downX;
    public float downY;
    /**
     * palette[0] fills the card, palette[1] fills the icon circles and palette[2] colors the
     * captions.
     */
    public String[] palette;
    public int colorIndex;
    public final float iconSize;
    /**
     * Rewritten by each drawIconCircle call to the half-size of the icon just drawn.
     */
    public int iconRadius;
    /**
     * Caption strings drawn under each icon; they start empty and are filled by the listener
     * callbacks or the drag preview branch.
     */
    public String wifiStatus = "";
    public String bluetoothStatus = "";
    public String dataStatus = "";
    public String airplaneStatus = "";
    public final float unit;
    public final float halfWidth;
    public final float halfHeight;
    public String disabledText;
    public String enabledText;

    public ConnectivityTile2(final Context context, final int spanX, final int spanY, final int defaultTextScale, final WidgetConfig w, final boolean isDrag) {
        super(context, spanX, spanY, defaultTextScale, w);
        this.context = context;
        colorIndex = Integer.parseInt(w.bgColor);
        dragging = isDrag;
        // For example width 350 gives unit 10 and iconSize 40.
        unit = (float) width / (5.0f * 7.0f);
        halfWidth = (float) width / 2.0f;
        halfHeight = (float) height / 2.0f;
        iconSize = (unit * 4.0f);
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPath = new Path();

        List<String[]> list = getPossibleColorList();
        if (null != list && colorIndex >= 0 && colorIndex < list.size()) {
            palette = list.get(colorIndex);
        } else {
            palette = list.get(0);
        }
        // The caption color is set only here and in onItemChanged, because onDraw never resets it.
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(unit * 2.5f);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.parseColor(palette[2]));

        wifiIcon = getResources().getDrawable(R.drawable.wifi);
        bluetoothIcon = getResources().getDrawable(R.drawable.bluetooth);
        dataIcon = getResources().getDrawable(R.drawable.data);
        airplaneIcon = getResources().getDrawable(R.drawable.airplane);

        enabledText = context.getResources().getString(R.string.enabled);
        disabledText = context.getResources().getString(R.string.disabled);

        if (!dragging) {
            gestureDetector = new GestureDetector(context, new TileGestureListener());
            // Non-drag tiles get a gesture detector and a delayed a_2 post with (this, 4) after
            // 350 ms.
            new Handler().postDelayed(new androidx.appcompat.widget.a_2(this, 4), 350);
        } else {
            // A drag preview has no listener updates, so it shows a fixed mix of enabled and
            // disabled captions.
            wifiStatus = enabledText;
            bluetoothStatus = disabledText;
            dataStatus = enabledText;
            airplaneStatus = disabledText;
        }
    }
    /**
     * Five palettes per theme, indexed by the stored bgColor; eight-digit entries use
     * Color.parseColor's #AARRGGBB form, so those circles are drawn translucent.
     */
    public List<String[]> getPossibleColorList() {
        List<String[]> list = new LinkedList<String[]>();

        if (androidx.activity.result.AppLocator.prefs().isDarkMode()) {
            list.add(new String[]{"#000000", "#4DFFFFFF", "#FFFFFF"});     // 0
            list.add(new String[]{"#808080", "#023c7a", "#FFFFFF"});       // 1
            list.add(new String[]{"#003366", "#46d246", "#46d246"});       // 2
            list.add(new String[]{"#008080", "#80003366", "#00FFFF"});     // 3
            list.add(new String[]{"#186A3B", "#ff9900", "#000000"});       // 4
        } else {
            list.add(new String[]{"#ffffff", "#4D000000", "#000000"});     // 0
            list.add(new String[]{"#6583a3", "#023c7a", "#023c7a"});       // 1
            list.add(new String[]{"#ffffff", "#46d246", "#46d246"});       // 2
            list.add(new String[]{"#ffffff", "#e60000", "#e60000"});       // 3
            list.add(new String[]{"#ffffff", "#33d6ff", "#33d6ff"});       // 4
        }

        return list;
    }

    /**
     * Maps a flag to the localized enabled or disabled string loaded in the constructor.
     */
    public final String statusText(final boolean isEnabled) {
        return isEnabled ? enabledText : disabledText;
    }

    /**
     * This callback drives the Wi-Fi caption; the pairing continues with onEditEnabledChanged for
     * Bluetooth, onPagingChanged for data and onEditModeChanged for flight mode.
     */
    @Override
    public final void onScrollEnabledChanged(final boolean isEnabled) {
        wifiStatus = statusText(isEnabled);
        // Clips the caption to half the view width as measured with textPaint, adding an ellipsis
        // at the end; width 350 allows 175 px.
        wifiStatus = (String) TextUtils.ellipsize(wifiStatus, textPaint, (float) width / 2.0f, TextUtils.TruncateAt.END);
        // Requests a redraw so the new caption appears.
        invalidate();
    }

    @Override
    public final void onEditEnabledChanged(final boolean isEnabled) {
        bluetoothStatus = statusText(isEnabled);
        bluetoothStatus = (String) TextUtils.ellipsize(bluetoothStatus, textPaint, (float) width / 2.0f, TextUtils.TruncateAt.END);
        invalidate();
    }

    @Override
    public final void onPagingChanged(final boolean isEnabled) {
        dataStatus = statusText(isEnabled);
        dataStatus = (String) TextUtils.ellipsize(dataStatus, textPaint, (float) width / 2.0f, TextUtils.TruncateAt.END);
        invalidate();
    }

    @Override
    public final void onEditModeChanged(final boolean isEnabled) {
        airplaneStatus = statusText(isEnabled);
        airplaneStatus = (String) TextUtils.ellipsize(airplaneStatus, textPaint, (float) width / 2, TextUtils.TruncateAt.END);
        invalidate();
    }
    @Override
    public final void onItemChanged(final WidgetConfig widgetConfig) {
        colorIndex = Integer.parseInt(widgetConfig.bgColor);
        List<String[]> list = getPossibleColorList();
        if (null != list && colorIndex >= 0 && colorIndex < list.size()) {
            palette = list.get(colorIndex);
        } else {
            palette = list.get(0);
        }
        // The caption paint is recolored too, because its color is otherwise fixed after
        // construction.
        textPaint.setColor(Color.parseColor(palette[2]));
    }

    /**
     * The icon is drawn at three quarters of radius (integer division) inside a circle one unit
     * larger; radius 40 with unit 10 gives an icon half-size of 30 and a circle radius of 40.
     */
    public final void drawIconCircle(final float x, final float y, final int radius, final Drawable icon, final Canvas canvas) {
        circlePaint.setColor(Color.parseColor(palette[1]));
        iconRadius = radius * 3 / 4;
        canvas.drawCircle(x, y, iconRadius + unit, circlePaint);
        if (null != icon) {
            icon.setBounds((int) x - iconRadius, (int) y - iconRadius, (int) x + iconRadius, (int) y + iconRadius);
            icon.draw(canvas);
        }
    }

    @Override
    public final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        setTextOnCanvas(canvas);

        iconPaint.setColor(Color.parseColor(palette[0]));
        iconRect.set(padding, padding, innerWidth, innerHeight);
        canvas.drawRoundRect(iconRect, cornerRadius, cornerRadius, iconPaint);

        // Icon centers sit ±(iconSize + 2 * unit) from the horizontal center, the top row at
        // halfHeight - iconSize - 4 * unit and the bottom row at halfHeight + iconSize + unit;
        // width 350 gives x = halfWidth ∓ 60 and rows at halfHeight - 80 and halfHeight + 50.
        drawIconCircle(halfWidth - (int) iconSize - 2 * unit, halfHeight - iconSize - 4 * unit, (int) iconSize, airplaneIcon, canvas);
        textPath.reset();
        // The caption segment runs from 8 units left to 4 units right of iconSize from center,
        // which is symmetric about the icon's x, so the centered caption lines up under the
        // circle.
        LayoutUtils.moveToOffset(unit, 2.5f, halfHeight - iconSize, textPath, halfWidth - (int) iconSize - 8 * unit);
        ViewUtils.lineToScaled(unit, 2.5F, halfHeight - iconSize, textPath, halfWidth - (int) iconSize + 4 * unit);
        canvas.drawTextOnPath(airplaneStatus, textPath, 0.0f, 0.0f, textPaint);

        drawIconCircle(halfWidth + (int) iconSize + 2 * unit, halfHeight - iconSize - 4 * unit, (int) iconSize, wifiIcon, canvas);
        textPath.reset();
        LayoutUtils.moveToOffset(unit, 2.5f, halfHeight - iconSize, textPath, halfWidth + (int) iconSize - 5 * unit);
        ViewUtils.lineToScaled(unit, 2.5f, halfHeight - iconSize, textPath, halfWidth + (int) iconSize + 9 * unit);
        canvas.drawTextOnPath(wifiStatus, textPath, 0.0f, 0.0f, textPaint);

        drawIconCircle(halfWidth - (int) iconSize - 2 * unit, halfHeight + iconSize + unit, (int) iconSize, dataIcon, canvas);
        textPath.reset();
        LayoutUtils.moveToOffset(unit, 7.5f, halfHeight + iconSize, textPath, halfWidth - (int) iconSize - 7 * unit);
        ViewUtils.lineToScaled(unit, 7.5f, halfHeight + iconSize, textPath, halfWidth - (int) iconSize + 3 * unit);
        canvas.drawTextOnPath(dataStatus, textPath, 0.0f, 0.0f, textPaint);

        drawIconCircle(halfWidth + (int) iconSize + 2 * unit, halfHeight + iconSize + unit, (int) iconSize, bluetoothIcon, canvas);
        textPath.reset();
        LayoutUtils.moveToOffset(unit, 7.5f, halfHeight + iconSize, textPath, halfWidth + (int) iconSize - 4 * unit);
        ViewUtils.lineToScaled(unit, 7.5f, halfHeight + iconSize, textPath, halfWidth + (int) iconSize + 8 * unit);
        canvas.drawTextOnPath(bluetoothStatus, textPath, 0.0f, 0.0f, textPaint);

        // The remove badge is drawn last so it sits above the icons.
        setRemoveIconOnCanvas(canvas);
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent ev) {
        // Edit mode or dragging skips tap handling entirely.
        if (!LauncherAct.instance.getItemOption().getInEditMode() && !dragging) {
            gestureDetector.onTouchEvent(ev);
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN -> {
                    downX = ev.getX();
                    downY = ev.getY();
                }
                case MotionEvent.ACTION_UP -> {
                    final float newX = ev.getX();
                    final float newY = ev.getY();
                    if (LauncherUtils.isWithinThreshold(downX, newX, downY, newY, longPressed)) {
                        // Each quadrant's hit box is a 2 * iconSize square that starts one unit
                        // from the center lines; with unit 10 and iconSize 40, Bluetooth takes x
                        // in (halfWidth + 10, halfWidth + 90) and y in (halfHeight + 10,
                        // halfHeight + 90). The four boxes do not overlap, so their order does not
                        // matter.
                        if (downX > halfWidth + unit && downX < halfWidth + unit + 2 * iconSize && downY > halfHeight + unit && downY < halfHeight + unit + 2 * iconSize) {
                            LauncherUtils.openBluetoothSettings(context);
                            return super.onTouch(v, ev);
                        }
                        if (downX > halfWidth + unit && downX < halfWidth + unit + 2 * iconSize && downY > halfHeight - 2 * iconSize - unit && downY < halfHeight - unit) {
                            LauncherUtils.openWifiSettings(context);
                            return super.onTouch(v, ev);
                        }
                        if (downX > halfWidth - unit - 2 * iconSize && downX < halfWidth - unit && downY > halfHeight + unit && downY < halfHeight + unit + 2 * iconSize) {
                            LauncherUtils.openNetworkOperatorSettings(context);
                            return super.onTouch(v, ev);
                        }
                        if (downX > halfWidth - unit - 2 * iconSize && downX < halfWidth - unit && downY > halfHeight - 2 * iconSize - unit && downY < halfHeight - unit) {
                            LauncherUtils.openAirplaneSettings(context);
                        }
                    }
                }
            }
        }

        return super.onTouch(v, ev);
    }

    /**
     * Tracks long presses for the threshold check; a single tap-up resets the flag.
     */
    public final class TileGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public final void onLongPress(final MotionEvent e) {
            longPressed = true;
            super.onLongPress(e);
        }
        @Override
        public final boolean onSingleTapUp(final MotionEvent e) {
            longPressed = false;
            return super.onSingleTapUp(e);
        }
    }
}
