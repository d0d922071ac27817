/*
 * Draws a square control-center tile split into four quadrants for airplane mode, Wi-Fi, Bluetooth
 * and mobile data, each with an arrow-shaped fill, a tinted icon and an on/off label. The
 * constructor fixes all geometry from the width and then either schedules LabelRefresher2 after
 * 350 ms or, while dragging, shows fixed labels. updateLabel is the shared path that records each
 * radio state, picks the label and tints the icon from the current colorScheme. The listener
 * callbacks and onItemChanged feed it, then invalidate so onDraw repaints. Taps outside edit mode
 * open the settings screen of the touched quadrant.
 */
package app.controlcenter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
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

import com.alvaria.ioslauncher.LauncherAct;
import com.alvaria.ioslauncher.R;

import java.util.LinkedList;
import java.util.List;

import launcher.editor.EditableIconView;

import model.WidgetConfig;

import listeners.TileStateListener;
import androidx.core.graphics.drawable.DrawableCompat;

public final class ToggleTile extends EditableIconView implements TileStateListener {

    /**
     * Coordinates of the last ACTION_DOWN; onTouch uses them both for the tap-distance check and
     * to choose the quadrant.
     */
    public float downX;
    public float downY;
    /**
     * Set by TileGestureListener on a long press and cleared on a single tap-up, then passed to
     * the tap threshold check on ACTION_UP.
     */
    public boolean longPressed;
    public int colorIndex = 0;
    /**
     * One fiftieth of the tile width; it is the base length for stroke width, text size, label
     * width, insets and arrow corners.
     */
    public final float unit;
    /**
     * Five color strings indexed by role: 0 background fill, 1 arrows and diamond outline, 2 label
     * text, 3 icon tint when off, 4 icon tint when on.
     */
    public String[] colorScheme;
    public String wifiLabel = "";
    public String bluetoothLabel = "";
    public String dataLabel = "";
    public String airplaneLabel = "";
    /**
     * Last state passed to updateLabel for each radio; it stays null until that radio has been
     * updated once, so onItemChanged only re-tints icons whose state is known.
     */
    private Boolean wifiOn, bluetoothOn, dataOn, airplaneOn;
    public final float centerX;
    public final float centerY;
    public final float iconOffset;
    public final Paint strokePaint;
    public final Path iconPath;
    public final Context context;
    public final TextPaint textPaint;

    public final Drawable wifiIcon;
    public final Drawable bluetoothIcon;
    public final Drawable dataIcon;
    public final Drawable airplaneIcon;

    public final String onText;
    public final String offText;

    public final CornerPathEffect cornerEffect;

    public ToggleTile(Context context, int row, int col, int width, WidgetConfig item, boolean isDragging) {
        super(context, row, col, width, item);
        this.context = context;
        // Integer.parseInt throws NumberFormatException if item.bgColor is not numeric, so the
        // stored index must be a plain integer string.
        colorIndex = Integer.parseInt(item.bgColor);
        this.dragging = isDragging;

        unit = this.width / 50f;
        cornerEffect = new CornerPathEffect(4 * unit);

        centerX = this.width / 2f;
        centerY = height / 2f;
        // Distance from the center to the outer corners of the arrows, e.g. width 500 gives unit
        // 10 and 125 + 30 = 155.
        iconOffset = (int) ((this.width / 4) + (this.unit * 3));

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        iconPath = new Path();
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

        wifiIcon = getResources().getDrawable(R.drawable.wifi);
        bluetoothIcon = getResources().getDrawable(R.drawable.bluetooth);
        dataIcon = getResources().getDrawable(R.drawable.data);
        airplaneIcon = getResources().getDrawable(R.drawable.airplane);

        onText = context.getResources().getString(R.string.on);
        offText = context.getResources().getString(R.string.off);
        List<String[]> possibleColors = getPossibleColorList();
        // Falls back to the first scheme when the stored index is outside the list, e.g. index 7
        // with five schemes.
        if (possibleColors != null && colorIndex >= 0 && colorIndex < possibleColors.size()) {
            colorScheme = possibleColors.get(colorIndex);
        } else {
            colorScheme = possibleColors.get(0);
        }

        // no gestures or delayed label refresh while the tile is being dragged
        if (!isDragging) {
            gestureDetector = new GestureDetector(context, new TileGestureListener());
            // new Handler() binds to the calling thread's looper, so the refresh runs on that
            // thread after 350 ms; colorScheme is already set at this point, which updateLabel
            // needs for tinting.
            new Handler().postDelayed(new LabelRefresher2(this), 350);
        } else {
            // display text without delay
            wifiLabel = onText;
            bluetoothLabel = offText;
            airplaneLabel = offText;
            dataLabel = onText;
        }
    }

    /**
     * Update the Airplane tile label and invalidate.
     */
    @Override
    public final void onEditModeChanged(boolean enabled) {
        // Re-reads airplane mode from the system rather than using the enabled argument.
        airplaneLabel = updateLabel(airplaneLabel, airplaneIcon, LauncherUtils.isAirplaneModeOn(context), R.drawable.airplane);
        airplaneLabel = (String) TextUtils.ellipsize(airplaneLabel, textPaint, unit * 8, TextUtils.TruncateAt.END);
        invalidate();
    }

    @Override
    public final void onPagingChanged(boolean enabled) {
        // Ignores the argument and re-reads mobile data from the system.
        dataLabel = updateLabel(dataLabel, dataIcon, LauncherUtils.isMobileDataEnabled(context), R.drawable.data);
        dataLabel = (String) TextUtils.ellipsize(dataLabel, textPaint, unit * 8, TextUtils.TruncateAt.END);
        invalidate();
    }

    @Override
    public final void onScrollEnabledChanged(boolean enabled) {
        // Unlike the other callbacks, this one takes the passed flag itself as the Wi-Fi state.
        wifiLabel = updateLabel(wifiLabel, wifiIcon, enabled, R.drawable.wifi);
        wifiLabel = (String) TextUtils.ellipsize(wifiLabel, textPaint, unit * 8, TextUtils.TruncateAt.END);
        invalidate();
    }

    /**
     * Builds a new list of five schemes on each call, choosing the dark set when the app
     * preferences report dark mode; the item's bgColor is an index into this list.
     */
    public List<String[]> getPossibleColorList() {
        List<String[]> colorSchemes = new LinkedList<>();
        if (androidx.activity.result.AppLocator.prefs().isDarkMode()) {
            colorSchemes.add(new String[]{"#000000", "#BFffffff", "#ffffff", "#888888", "#000000"});
            colorSchemes.add(new String[]{"#000000", "#008080", "#008080", "#ffb3ff", "#ffffff"});
            colorSchemes.add(new String[]{"#000000", "#ff9900", "#ff9900", "#515A5A", "#ffffff"});
            colorSchemes.add(new String[]{"#000000", "#ff0000", "#ff0000", "#515A5A", "#ffffff"});
            colorSchemes.add(new String[]{"#000000", "#0B5345", "#C0C0C0", "#C0C0C0", "#80000000"});
        } else {
            colorSchemes.add(new String[]{"#ffffff", "#BF000000", "#000000", "#888888", "#ffffff"});
            colorSchemes.add(new String[]{"#ffffff", "#ff00ff", "#000000", "#ffb3ff", "#ffffff"});
            colorSchemes.add(new String[]{"#ffffff", "#32cd32", "#000000", "#d6f5d6", "#ffffff"});
            colorSchemes.add(new String[]{"#ffffff", "#ff0000", "#000000", "#ffcccc", "#ffffff"});
            colorSchemes.add(new String[]{"#ffffff", "#00ccff", "#000000", "#ccf5ff", "#ffffff"});
        }

        return colorSchemes;
    }

    /**
     * Update the Bluetooth tile label and invalidate.
     */
    @Override
    public final void onEditEnabledChanged(boolean enabled) {
        // Re-reads Bluetooth state from the system; the argument is not used.
        bluetoothLabel = updateLabel(bluetoothLabel, bluetoothIcon, LauncherUtils.isBluetoothEnabled(), R.drawable.bluetooth);
        bluetoothLabel = (String) TextUtils.ellipsize(bluetoothLabel, textPaint, unit * 8, TextUtils.TruncateAt.END);
        invalidate();
    }

    @Override
    public final void onItemChanged(WidgetConfig item) {
        // Re-resolves the scheme as the constructor does, then re-runs updateLabel with each
        // remembered state so icon tints follow the new colors at indices 3 and 4.
        colorIndex = Integer.parseInt(item.bgColor);
        List<String[]> possibleColors = getPossibleColorList();
        if (possibleColors != null && colorIndex >= 0 && colorIndex < possibleColors.size()) {
            colorScheme = possibleColors.get(colorIndex);
        } else {
            colorScheme = possibleColors.get(0);
        }
        if (wifiOn != null) updateLabel(wifiLabel, wifiIcon, wifiOn, R.drawable.wifi);
        if (bluetoothOn != null) updateLabel(bluetoothLabel, bluetoothIcon, bluetoothOn, R.drawable.bluetooth);
        if (dataOn != null) updateLabel(dataLabel, dataIcon, dataOn, R.drawable.data);
        if (airplaneOn != null) updateLabel(airplaneLabel, airplaneIcon, airplaneOn, R.drawable.airplane);
        invalidate();
    }

    /**
     * Draw an icon centered on the given point.
     *
     * @param cx      Center X
     * @param cy      Center Y
     * @param padding Half of the icon's size
     */
    public final void drawIcon(float cx, float cy, int padding, Drawable icon, Canvas canvas) {
        if (icon != null) {
            // Bounds are a square of side 2 × padding around the rounded-down center, e.g. center
            // (301.6, 198.3) with padding 50 gives 251,148 to 351,248.
            icon.setBounds((int) cx - padding, (int) cy - padding, (int) cx + padding, (int) cy + padding);
            icon.draw(canvas);
        }
    }

    /**
     * Update a tile's label based on the state of the radio and tint corresponding
     * icon.
     *
     * @param label     The tile's label
     * @param icon      The tile's icon
     * @param enabled   The state of a tile. ON if a radio is enabled, OFF if not.
     * @param resId     The resource Id of the icon
     */
    public final String updateLabel(String label, Drawable icon, boolean enabled, int resId) {
        // resId tells which radio this call is for; any other id records no state.
        if (resId == R.drawable.wifi) wifiOn = enabled;
        else if (resId == R.drawable.bluetooth) bluetoothOn = enabled;
        else if (resId == R.drawable.data) dataOn = enabled;
        else if (resId == R.drawable.airplane) airplaneOn = enabled;
        // When no icon is passed, a fresh copy is loaded from resId.
        icon = icon != null ? icon : getResources().getDrawable(resId).mutate();
        if (icon != null) {
            // mutate gives this drawable its own state, so the tint set below does not change
            // other drawables loaded from the same resource.
            icon = DrawableCompat.wrap(icon).mutate();
            if (enabled) {
                label = onText;
                DrawableCompat.setTint(icon, Color.parseColor(colorScheme[4]));
            } else {
                label = offText;
                DrawableCompat.setTint(icon, Color.parseColor(colorScheme[3]));
            }
        }
        // The incoming label comes back unchanged only when no drawable is available.
        return label;
    }

    /**
     * Draw the control center.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setTextOnCanvas(canvas);
        // Layers are painted in order: background, four arrows, icons, diamond outline, labels,
        // remove icon, each over the previous.
        iconPaint.setColor(Color.parseColor(colorScheme[0]));

        iconRect.set(padding, padding, innerWidth, innerHeight);
        canvas.drawRoundRect(iconRect, cornerRadius, cornerRadius, iconPaint);
        strokePaint.setColor(Color.parseColor(colorScheme[1]));
        strokePaint.setStyle(Paint.Style.FILL);
        strokePaint.setStrokeWidth(unit);
        // The corner effect rounds the triangle corners with a radius of 4 units; it is cleared
        // after the arrows so the diamond keeps sharp corners.
        strokePaint.setPathEffect(cornerEffect);
        // draw arrows pointed to corners diagonal!
        iconPath.reset();
        // Each triangle has its right angle one unit off the center toward a corner and legs
        // reaching iconOffset along the axes, e.g. top-right runs (c+10, c−10) to (c+155, c−10) to
        // (c+10, c−155) for unit 10.
        iconPath.moveTo(centerX + unit, centerY - unit);
        iconPath.lineTo(centerX + iconOffset, centerY - unit);
        iconPath.lineTo(centerX + unit, centerY - iconOffset);
        iconPath.close();
        canvas.drawPath(iconPath, strokePaint);
        iconPath.reset();
        iconPath.moveTo(centerX + unit, centerY + unit);
        iconPath.lineTo(centerX + iconOffset, centerY + unit);
        iconPath.lineTo(centerX + unit, centerY + iconOffset);
        iconPath.close();
        canvas.drawPath(iconPath, strokePaint);
        iconPath.reset();
        iconPath.moveTo(centerX - unit, centerY + unit);
        iconPath.lineTo(centerX - iconOffset, centerY + unit);
        iconPath.lineTo(centerX - unit, centerY + iconOffset);
        iconPath.close();
        canvas.drawPath(iconPath, strokePaint);
        iconPath.reset();
        iconPath.moveTo(centerX - unit, centerY - unit);
        iconPath.lineTo(centerX - iconOffset, centerY - unit);
        iconPath.lineTo(centerX - unit, centerY - iconOffset);
        iconPath.close();
        canvas.drawPath(iconPath, strokePaint);
        strokePaint.setPathEffect(null); // disable Path Effect

        // iconSize is half the icon's side, so each icon is width/5 square, centered a third of
        // iconOffset from the center in its quadrant; each icon's quadrant matches the settings
        // screen opened in onTouch.
        int iconSize = width / 10;
        drawIcon(centerX + (iconOffset / 3), centerY - (iconOffset / 3), iconSize, wifiIcon, canvas);
        drawIcon(centerX + (iconOffset / 3), centerY + (iconOffset / 3), iconSize, dataIcon, canvas);
        drawIcon(centerX - (iconOffset / 3), centerY - (iconOffset / 3), iconSize, airplaneIcon, canvas);
        drawIcon(centerX - (iconOffset / 3), centerY + (iconOffset / 3), iconSize, bluetoothIcon, canvas);

        // draw diamond
        strokePaint.setStrokeWidth(unit);
        strokePaint.setStyle(Paint.Style.STROKE);
        iconPath.reset();
        // Diamond vertices sit on the middle of each inner edge, inset by one unit from the
        // padding and inner bounds.
        iconPath.moveTo(centerX, padding + unit);
        iconPath.lineTo(padding + unit, centerY);
        iconPath.lineTo(centerX, innerHeight - unit);
        iconPath.lineTo(innerWidth - unit, centerY);
        iconPath.close();
        canvas.drawPath(iconPath, strokePaint);

        // draw labels
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.parseColor(colorScheme[2]));
        // Text size is four units, e.g. 40 px on a 500 px tile.
        textPaint.setTextSize(unit * 4);
        // align the left labels to the start of the path
        textPaint.setTextAlign(Paint.Align.LEFT);
        iconPath.reset();
        // The left path spans from three units past the padding to the horizontal middle; the
        // lower label reuses it with a vertical offset of 24 units.
        LayoutUtils.moveToOffset(unit, 10, padding, iconPath, padding + (3 * unit));
        ViewUtils.lineToScaled(unit, 10, padding, iconPath, (innerWidth / 2f));
        canvas.drawTextOnPath(airplaneLabel, iconPath, 0, 0, textPaint);
        canvas.drawTextOnPath(bluetoothLabel, iconPath, 0, unit * 24, textPaint);
        // align the right labels to the end of the path
        textPaint.setTextAlign(Paint.Align.RIGHT);
        iconPath.reset();
        LayoutUtils.moveToOffset(unit, 10, padding, iconPath, (innerWidth / 2f));
        // The right path spans from the middle to three units before the inner edge, and right
        // alignment pins the text to its end.
        ViewUtils.lineToScaled(unit, 10, padding, iconPath, innerWidth - (3 * unit));
        canvas.drawTextOnPath(wifiLabel, iconPath, 0, 0, textPaint);
        canvas.drawTextOnPath(dataLabel, iconPath, 0, unit * 24, textPaint);
        // draw the remove drawable on canvas
        setRemoveIconOnCanvas(canvas);
    }

    @Override
    public final boolean onTouch(View v, MotionEvent me) {
        // Touches do nothing here while the launcher is in edit mode or the tile is dragging; the
        // dragging check also guards gestureDetector, which is created only when the tile was not
        // dragging at construction. The event still reaches super.onTouch.
        if (!LauncherAct.instance.getItemOption().getInEditMode()) {
            if (!dragging) {
                // The detector sees the event first, so longPressed is already updated by the time
                // ACTION_UP is handled.
                gestureDetector.onTouchEvent(me);
                switch (me.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = me.getX();
                        downY = me.getY();
                        break;

                    case MotionEvent.ACTION_UP: {
                        float upX = me.getX();
                        float upY = me.getY();
                        // Settings open only if isWithinThreshold accepts the down and up points
                        // and the long-press flag; the quadrant comes from the down point alone.
                        if (LauncherUtils.isWithinThreshold(downX, upX, downY, upY, longPressed)) {
                            // Quadrants split at width/2 and height/2 and exclude the padding
                            // band, so a down point exactly on a split line or inside the padding
                            // opens nothing: top-left airplane, top-right Wi-Fi, bottom-left
                            // Bluetooth, bottom-right network operator.
                            if (downX > padding && downX < width / 2f && downY > padding && downY < height / 2f) {
                                LauncherUtils.openAirplaneSettings(context);
                            } else if (downX > width / 2f && downX < innerWidth && downY > padding && downY < height / 2f) {
                                LauncherUtils.openWifiSettings(context);
                            } else if (downX > padding && downX < width / 2f && downY > height / 2f && downY < innerHeight) {
                                LauncherUtils.openBluetoothSettings(context);
                            } else if (downX > width / 2f && downX < innerWidth && downY > height / 2f && downY < innerHeight) {
                                LauncherUtils.openNetworkOperatorSettings(context);
                            }
                        }
                        break;
                    }
                }
            }
        }
        return super.onTouch(v, me);
    }

    /**
     * Only tracks long presses for onTouch; default gesture behavior is kept through the super
     * calls.
     */
    public final class TileGestureListener extends GestureDetector.SimpleOnGestureListener {

        TileGestureListener() {
            super();
        }

        @Override
        public final void onLongPress(MotionEvent e) {
            longPressed = true;
            super.onLongPress(e);
        }

        @Override
        public final boolean onSingleTapUp(MotionEvent e) {
            longPressed = false;
            return super.onSingleTapUp(e);
        }
    }
}
