/*
 * Draws a home-screen tile with a rounded background, a "NETWORK INFO" title, and a row of four
 * round icon buttons (Wi-Fi, Bluetooth, airplane, data). Each `TileStateListener` callback tints
 * one icon and records that state in `tintStates`, so a palette change from `onItemChanged` can
 * reapply every recorded tint. All sizes derive from `unit`, one fortieth of the width. `onDraw`
 * and the tap hit boxes in `onTouch` both use the same per-button x bases and `unit` multipliers.
 * A short tap outside edit mode opens the settings screen for the button under the down point.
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
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.activity.e_2;

import app.drawer.LauncherUtils;

import com.alvaria.ioslauncher.LauncherAct;
import com.alvaria.ioslauncher.R;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import launcher.editor.EditableIconView;

import listeners.TileStateListener;

import ui.sidesheet.TaskRunnable;


import model.WidgetConfig;
import util.PaintUtils;
import androidx.core.graphics.drawable.DrawableCompat;

public final class NetworkInfoTile extends EditableIconView implements TileStateListener {
    public final Paint paint;
    public final Context context;

    /**
     * With width 400, `unit` is 10, so `iconSpacing` is 30 and the title text size is 20.
     */
    public final float unit;
    public int iconRadius;
    public final float iconSpacing;

    /**
     * Reset and rebuilt on each draw as a horizontal line at one third of the inner height, for
     * `drawTextOnPath`.
     */
    public final Path titlePath;
    public String title;

    /**
     * The touch-down position, held until ACTION_UP; the hit test checks this point, not the lift
     * point.
     */
    public float downX12;
    public float downY12;
    public final Drawable wifiIcon;
    public final Drawable airplaneIcon;
    public final Drawable bluetoothIcon;
    public final Drawable dataIcon;
    public final TextPaint titlePaint;

    public int colorIndex;
    /**
     * Palette of five colour strings: [0] tile background, [1] title and button circles, [3]
     * enabled icon tint, [4] disabled icon tint.
     */
    public String[] colors;

    public boolean longPressed;

    /**
     * Maps each tinted drawable to its last enabled flag. Only icons tinted at least once have an
     * entry, and those are the ones `onItemChanged` can retint.
     */
    private final Map<Drawable, Boolean> tintStates = new HashMap<>();

    public NetworkInfoTile(Context context, int x, int y, int size, WidgetConfig item, boolean isDrag) {
        super(context, x, y, size, item);
        this.context = context;
        // A non-integer `bgColor` throws `NumberFormatException`. An index outside 0–4 falls back
        // to palette 0 just below.
        this.colorIndex = Integer.parseInt(item.bgColor);
        this.dragging = isDrag;
        unit = width / 40f;
        iconSpacing = 3 * unit;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        titlePath = new Path();
        List<String[]> colorList = getPossibleColorList();
        if (colorList != null && colorIndex >= 0 && colorIndex < colorList.size()) {
            colors = colorList.get(colorIndex);
        } else {
            colors = colorList.get(0);
        }
        titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setTextSize(unit * 2);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setColor(Color.parseColor(colors[1]));
        title = "NETWORK INFO";
        wifiIcon = getResources().getDrawable(R.drawable.wifi);
        bluetoothIcon = getResources().getDrawable(R.drawable.bluetooth);
        dataIcon = getResources().getDrawable(R.drawable.data);
        airplaneIcon = getResources().getDrawable(R.drawable.airplane);
        // A live tile gets a gesture detector and posts a runnable built with this tile, to run
        // after 350 ms.
        if (!isDrag) {
            gestureDetector = new GestureDetector(context, new NetworkInfoGestureListener());
            Handler mHandler = new Handler();
            mHandler.postDelayed(new TaskRunnable(this, 6), 350);
        } else {
            // A drag preview shows fixed sample states: Bluetooth and Wi-Fi off, data and airplane
            // on. These calls also fill `tintStates`.
            tintIcon(false, bluetoothIcon);
            tintIcon(false, wifiIcon);
            tintIcon(true, dataIcon);
            tintIcon(true, airplaneIcon);
        }
    }

    @Override
    public final void onItemChanged(WidgetConfig item) {
        colorIndex = Integer.parseInt(item.bgColor);
        List<String[]> colorList = getPossibleColorList();
        if (colorList != null && colorIndex >= 0 && colorIndex < colorList.size()) {
            colors = colorList.get(colorIndex);
        } else {
            colors = colorList.get(0);
        }
        // The title colour and every recorded tint are reapplied, because both read colours from
        // the palette just replaced.
        titlePaint.setColor(Color.parseColor(colors[1]));
        for (Map.Entry<Drawable, Boolean> entry : tintStates.entrySet()) {
            tintIcon(entry.getValue(), entry.getKey());
        }
    }

    @Override
    public final void onScrollEnabledChanged(boolean isEnabled) {
        // Callback mapping: scroll-enabled tints Wi-Fi, edit-enabled tints Bluetooth, paging tints
        // data, and edit-mode tints airplane.
        tintIcon(isEnabled, wifiIcon);
        invalidate();
    }

    @Override
    public final void onEditEnabledChanged(boolean isEnabled) {
        tintIcon(isEnabled, bluetoothIcon);
        invalidate();
    }

    @Override
    public final void onPagingChanged(boolean isEnabled) {
        tintIcon(isEnabled, dataIcon);
        invalidate();
    }

    @Override
    public final void onEditModeChanged(boolean isEnabled) {
        tintIcon(isEnabled, airplaneIcon);
        invalidate();
    }

    /**
     * Called with `iconSpacing` as the slot. For width 400, slot 30 gives radius 3·30/4 = 22, a
     * circle of radius 22 + 10 = 32, and a 44-pixel square icon centred on (x, y).
     */
    public final void drawIconButton(float x, float y, int iconSlot, Drawable icon, Canvas canvas) {
        int color = Color.parseColor(colors[1]);
        paint.setColor(color);
        iconRadius = 3 * iconSlot / 4;
        canvas.drawCircle(x, y, iconRadius + unit, paint);
        if (icon != null) {
            int cx = (int) x;
            int cy = (int) y;
            icon.setBounds(cx - iconRadius, cy - iconRadius, cx + iconRadius, cy + iconRadius);
            icon.draw(canvas);
        }
    }

    /**
     * A null icon is neither tinted nor recorded. The state is stored before tinting, so
     * `tintStates` always holds the latest request. `mutate()` keeps the tint off other drawables
     * sharing the same resource state.
     */
    public final void tintIcon(boolean isEnabled, Drawable icon) {
        if (icon != null) {
            tintStates.put(icon, isEnabled);
            int color;
            Drawable drawable = DrawableCompat.wrap(icon).mutate();
            if (isEnabled) {
                color = Color.parseColor(colors[3]);
                DrawableCompat.setTint(drawable, color);
            } else {
                color = Color.parseColor(colors[4]);
                DrawableCompat.setTint(drawable, color);
            }
        }
    }

    /**
     * The list is rebuilt on each call with dark mode read fresh, giving five palettes per mode,
     * indexed by `bgColor`.
     */
    public List<String[]> getPossibleColorList() {
        LinkedList<String[]> ll = new LinkedList<>();
        boolean isDarkMode = androidx.activity.result.AppLocator.prefs().isDarkMode();
        if (isDarkMode) {
            ll.add(new String[]{"#000000", "#00FFFF", "#000000", "#ffffff", "#808080"});
            ll.add(new String[]{"#003399", "#1affff", "#000000", "#ffffff", "#000000"});
            ll.add(new String[]{"#660033", "#99e699", "#000000", "#ffffff", "#808080"});
            ll.add(new String[]{"#cc9900", "#FFFF00", "#000000", "#000000", "#000FFF"});
            ll.add(new String[]{"#008080", "#6C0202", "#000000", "#ffffff", "#FFFF00"});
        } else {
            ll.add(new String[]{"#ffffff", "#000000", "#4D000000", "#ffffff", "#808080"});
            ll.add(new String[]{"#b3d1ff", "#3385ff", "#4D000000", "#ffffff", "#808080"});
            ll.add(new String[]{"#ffb3ff", "#99e699", "#4D000000", "#ffffff", "#808080"});
            ll.add(new String[]{"#ff9999", "#e60000", "#4D000000", "#ffffff", "#808080"});
            ll.add(new String[]{"#66ff99", "#33d6ff", "#4D000000", "#ffffff", "#808080"});
        }
        return ll;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Layers are painted in order: base view, label, background round rect, title, buttons,
        // and the remove badge last.
        super.onDraw(canvas);
        setTextOnCanvas(canvas);
        iconPaint.setColor(Color.parseColor(colors[0]));
        iconRect.set(padding, padding, innerWidth, innerHeight);
        canvas.drawRoundRect(iconRect, cornerRadius, cornerRadius, iconPaint);
        // Without `reset`, each draw would add another segment to the path.
        titlePath.reset();
        titlePath.moveTo(0, innerHeight / 3f);
        titlePath.lineTo(width, innerHeight / 3f);
        // With centre alignment, the title is centred on the path's midpoint, which is width/2.
        canvas.drawTextOnPath(title, titlePath, 0, 0, titlePaint);
        // Button n (1 to 4) is centred at width·n/6 + (1 + 1.5·(n−1))·`unit`, at height
        // `innerHeight`/2 + 3·`unit`. For width 400, the x values are about 76.67, 158.33, 240 and
        // 321.67.
        drawIconButton(width/6f + unit, innerHeight/2f + 3 * unit, (int) iconSpacing, wifiIcon, canvas);
        drawIconButton(width*2/6f + 2.5f *unit, innerHeight/2f + 3 * unit, (int) iconSpacing, bluetoothIcon, canvas);
        drawIconButton(width*3/6f + 4 *unit, innerHeight/2f + 3 * unit, (int) iconSpacing, airplaneIcon, canvas);
        drawIconButton(width*4/6f + 5.5f *unit, innerHeight/2f + 3 * unit, (int) iconSpacing, dataIcon, canvas);
        setRemoveIconOnCanvas(canvas);
    }
    /**
     * Records whether the current press became a long press, for the tap check on ACTION_UP.
     */
    public final class NetworkInfoGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public final boolean onSingleTapUp(MotionEvent e) {
            longPressed = false;
            return super.onSingleTapUp(e);
        }

        @Override
        public final void onLongPress(MotionEvent e) {
            longPressed = true;
            super.onLongPress(e);
        }
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // In edit mode or while dragging, the base view handles the event and no settings screen
        // opens.
        if (LauncherAct.instance.getItemOption().getInEditMode() || dragging) {
            return super.onTouch(view, event);
        }
        // The detector runs first, so `longPressed` reflects this gesture before ACTION_UP reads
        // it.
        gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX12 = event.getX();
                downY12 = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float currentX = event.getX();
                float currentY = event.getY();
                boolean isTap = LauncherUtils.isWithinThreshold(downX12, currentX, downY12, currentY, longPressed);
                // Each box is tested on the down point. The Wi-Fi x range is ±`iconSpacing` around
                // its centre; for width 400 that is (46.67, 106.67). The other boxes pass
                // `e_2.lowerBound` and `PaintUtils.upperBound` the same base and `unit` multiplier
                // as the matching `drawIconButton` call. The first box that matches wins.
                if (isTap) {
                    // Wi-Fi button tap
                    if (downX12 > width/6f + unit - iconSpacing && downX12 < width /6f + unit + iconSpacing && downY12 > e_2.lowerBound(unit, 3f, innerHeight/2f, iconSpacing) && downY12 < PaintUtils.upperBound(unit, 3f, innerHeight/2f, iconSpacing)) {
                        LauncherUtils.openWifiSettings(context);
                    } // Bluetooth button tap
                    else if (downX12 > e_2.lowerBound(unit, 2.5f, width*2/6f, iconSpacing) && downX12 < PaintUtils.upperBound(unit, 2.5f, width*2/6f, iconSpacing) && downY12 > e_2.lowerBound(unit, 3f, innerHeight/2f, iconSpacing) && downY12 < PaintUtils.upperBound(unit, 3f, innerHeight/2f, iconSpacing)) {
                        LauncherUtils.openBluetoothSettings(context);
                    }// Airplane button tap
                    else if (downX12 > e_2.lowerBound(unit, 4f, width*3/6f, iconSpacing) && downX12 < PaintUtils.upperBound(unit, 4f, width*3/6f, iconSpacing) && downY12 > e_2.lowerBound(unit, 3f, innerHeight/2f, iconSpacing) && downY12 < PaintUtils.upperBound(unit, 3f, innerHeight/2f, iconSpacing)) {
                        LauncherUtils.openAirplaneSettings(context);
                    } // Data button tap
                    else if (downX12 > e_2.lowerBound(unit, 5.5f, width*4/6f, iconSpacing) && downX12 < PaintUtils.upperBound(unit, 5.5f, width*4/6f, iconSpacing) && downY12 > e_2.lowerBound(unit, 3f, innerHeight/2f, iconSpacing) && downY12 < PaintUtils.upperBound(unit, 3f, innerHeight/2f, iconSpacing)) {
                        LauncherUtils.openNetworkOperatorSettings(context);
                    }
                }
                break;
            default:
                break;
        }
        // The event is always forwarded to the base view afterwards, and its result is returned.
        return super.onTouch(view, event);
    }
}
