/*
 * Draws a control-centre tile with four icon circles arranged around its centre, each with a
 * label, and opens a matching settings screen when a circle's quadrant is tapped. The constructor
 * derives all sizes from the view's width and height and picks a palette by the index stored in
 * the widget config. onItemChanged repeats that choice and re-tints the icons. Four
 * TileStateListener callbacks each record an on/off state for one icon and tint it with the
 * palette's enabled or disabled colour. onTouch stores the down point, and on release a tap check
 * using GestureListener's long-press flag decides whether the quadrant hit tests run.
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

import app.drawer.LauncherUtils;

import app.home.ViewUtils;
import app.home.LayoutUtils;

import launcher.editor.EditableIconView;

import listeners.TileStateListener;

import model.WidgetConfig;

import com.alvaria.ioslauncher.LauncherAct;
import com.alvaria.ioslauncher.R;

import java.util.LinkedList;
import java.util.List;
import androidx.core.graphics.drawable.DrawableCompat;

public final class NetworkStatusTile extends EditableIconView implements TileStateListener {
    public final Context context;
    public String wifiLabel = "", bluetoothLabel = "", dataLabel = "", airplaneLabel = "";
    public final Paint circlePaint;
    public final TextPaint titlePaint;
    public final Path path;
    public final Drawable wifiIcon, bluetoothIcon, dataIcon, airplaneIcon;
    /**
     * unit is one 35th of the width and iconInset is four units. A 350 px wide tile gets unit 10
     * and iconInset 40. halfWidth and halfHeight locate the centre that every icon and hit box is
     * placed around.
     */
    public final float iconInset, unit, halfWidth, halfHeight;
    /**
     * circleRadius is rewritten by each drawIconCircle call.
     */
    public int colorIndex, circleRadius;
    public String[] colorScheme;
    /**
     * Down coordinates. The quadrant tests use these, not the up point.
     */
    public float downX15, downY15;
    /**
     * Set only by GestureListener: true after a long press, and false again only after a single
     * tap up.
     */
    public boolean longPressed;
    /**
     * Boxed so that null means no state has been received. onItemChanged skips those icons.
     */
    private Boolean wifiOn, bluetoothOn, airplaneOn, dataOn;

    public NetworkStatusTile(Context context, int xCount, int yCount, int id, WidgetConfig widgetConfig, boolean dragView) {
        super(context, xCount, yCount, id, widgetConfig);
        this.context = context;
        // parseInt throws NumberFormatException if bgColor is not a decimal integer.
        colorIndex = Integer.parseInt(widgetConfig.bgColor);
        this.dragging = dragView;
        unit = this.width / 35f;
        halfWidth = this.width / 2f;
        halfHeight = this.height / 2f;

        iconInset = unit * 4;

        this.circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.path = new Path();

        List<String[]> colorList = getPossibleColorList();
        if (colorList != null && colorIndex >= 0 && colorIndex < colorList.size()) {
            colorScheme = colorList.get(colorIndex);
        } else {
            // Any index outside the list, including a negative one, selects the first palette.
            colorScheme = colorList.get(0);
        }
        this.titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // Label text is 2.5 units and CENTER aligned. onDraw never changes the size, so it is set
        // only here.
        this.titlePaint.setTextSize(unit * 5 / 2);
        this.titlePaint.setTextAlign(Paint.Align.CENTER);
        // Index 4 of a palette is the label text colour.
        this.titlePaint.setColor(Color.parseColor(colorScheme[4]));

        wifiIcon = getResources().getDrawable(R.drawable.wifi);
        bluetoothIcon = getResources().getDrawable(R.drawable.bluetooth);
        dataIcon = getResources().getDrawable(R.drawable.data);
        airplaneIcon = getResources().getDrawable(R.drawable.airplane);

        // The labels are fixed strings here rather than string resources.
        wifiLabel = "Wifi";
        bluetoothLabel = "Bluetooth";
        dataLabel = "Data";
        airplaneLabel = "Flight Mode";

        // A drag view gets no GestureDetector. onTouch returns before using the detector whenever
        // dragging is set.
        if (!dragView) {
            gestureDetector = new GestureDetector(context, new NetworkStatusTile.GestureListener());
            Handler handler = new Handler();
            // Posts androidx.activity.d_2(this, 7) on the current thread's Looper to run after 350
            // ms.
            handler.postDelayed(new androidx.activity.d_2(this, 7), 350);
        }
    }

    /**
     * There are two sets of five palettes, and AppLocator.prefs().isDarkMode() chooses the set. Equal lengths keep a
     * stored colorIndex valid in either set.
     */
    public List<String[]> getPossibleColorList() {
        // Each palette holds five colours in a fixed order: tile background, circle fill, enabled
        // tint, disabled tint and text colour.
        List<String[]> retVal = new LinkedList<>();
        if (androidx.activity.result.AppLocator.prefs().isDarkMode()) {
            retVal.add(new String[]{"#000000", "#030ffc", "#ffffff", "#888888", "#ffffff"});
            retVal.add(new String[]{"#000000", "#ff9900", "#ffffff", "#0000FF", "#FFFFFF"});
            retVal.add(new String[]{"#000000", "#003366", "#ffffff", "#808080", "#00FFFF"});
            retVal.add(new String[]{"#000000", "#e60000", "#003366", "#99ccff", "#ffff00"});
            retVal.add(new String[]{"#000000", "#008080", "#ffffff", "#030ffc", "#FF0000"});
        } else {
            retVal.add(new String[]{"#ffffff", "#030ffc", "#ffffff", "#888888", "#000000"});
            retVal.add(new String[]{"#ffffff", "#ff00ff", "#ffffff", "#666666", "#ff00ff"});
            retVal.add(new String[]{"#ffffff", "#99e699", "#ffffff", "#666666", "#99e699"});
            retVal.add(new String[]{"#ffffff", "#e60000", "#ffffff", "#666666", "#e60000"});
            retVal.add(new String[]{"#ffffff", "#33d6ff", "#ffffff", "#666666", "#33d6ff"});
        }
        return retVal;
    }

    @Override
    public final void onScrollEnabledChanged(boolean enabled) {
        // Stores the state for the wifi icon so onItemChanged can reapply it, tints the icon, then
        // schedules a redraw.
        wifiOn = enabled;
        tintIcon(enabled, wifiIcon, R.drawable.wifi);
        invalidate();
    }

    @Override
    public final void onPagingChanged(boolean enabled) {
        // Same pattern for the data icon.
        dataOn = enabled;
        tintIcon(enabled, dataIcon, R.drawable.data);
        invalidate();
    }

    @Override
    public final void onEditEnabledChanged(boolean enabled) {
        bluetoothOn = enabled;
        tintIcon(enabled, bluetoothIcon, R.drawable.bluetooth);
        invalidate();
    }

    @Override
    public final void onEditModeChanged(boolean enabled) {
        airplaneOn = enabled;
        tintIcon(enabled, airplaneIcon, R.drawable.airplane);
        invalidate();
    }

    @Override
    public final void onItemChanged(WidgetConfig widgetConfig) {
        // parseInt throws on a non-numeric index, and an out-of-range index falls back to palette
        // 0. The title colour and the icon tints of known states are reset; the other colours are
        // read at draw time.
        colorIndex = Integer.parseInt(widgetConfig.bgColor);
        List<String[]> colorList = getPossibleColorList();
        if (colorList != null && colorIndex >= 0 && colorIndex < colorList.size()) {
            colorScheme = colorList.get(colorIndex);
        } else {
            colorScheme = colorList.get(0);
        }
        titlePaint.setColor(Color.parseColor(colorScheme[4]));
        if (wifiOn != null) tintIcon(wifiOn, wifiIcon, R.drawable.wifi);
        if (bluetoothOn != null) tintIcon(bluetoothOn, bluetoothIcon, R.drawable.bluetooth);
        if (airplaneOn != null) tintIcon(airplaneOn, airplaneIcon, R.drawable.airplane);
        if (dataOn != null) tintIcon(dataOn, dataIcon, R.drawable.data);
        invalidate();
    }

    /**
     * onDraw passes iconInset as wh. With iconInset 40, circleRadius is 30, so the icon fills a 60
     * px square and the circle has radius 40 when unit is 10.
     */
    public final void drawIconCircle(float xPos, float yPos, int wh, Drawable icon, Canvas canvas) {
        circlePaint.setColor(Color.parseColor(colorScheme[1]));
        circleRadius = 3 * wh / 4;
        canvas.drawCircle(xPos, yPos, circleRadius + unit, circlePaint);
        if (icon != null) {
            icon.setBounds((int) xPos - circleRadius, (int) yPos - circleRadius, (int) xPos + circleRadius, (int) yPos + circleRadius);
            icon.draw(canvas);
        }
    }

    public final void tintIcon(boolean enabled, Drawable icon, int resId) {
        if (null == icon) {
            // When no drawable is given, a fresh one is loaded and mutated, and the tint then
            // lands on that local object.
            icon = getResources().getDrawable(resId).mutate();
        }
        // mutate keeps the tint from spreading to other drawables that share the same resource
        // state.
        icon = DrawableCompat.wrap(icon).mutate();
        if (enabled) {
            // Enabled uses palette colour 2, disabled uses colour 3.
            DrawableCompat.setTint(icon, Color.parseColor(colorScheme[2]));
        } else {
            DrawableCompat.setTint(icon, Color.parseColor(colorScheme[3]));
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setTextOnCanvas(canvas);
        // The background fill uses palette colour 0 with the inherited iconPaint and iconRect.
        iconPaint.setColor(Color.parseColor(colorScheme[0]));
        iconRect.set(padding, padding, innerWidth, innerHeight);
        canvas.drawRoundRect(iconRect, cornerRadius, cornerRadius, iconPaint);

        // Top-left circle: x is halfWidth - iconInset - 2 units and y is halfHeight - iconInset -
        // 4 units. With unit 10, it sits 60 px left of and 80 px above the centre. Only the x
        // offsets truncate iconInset to an int.
        drawIconCircle(halfWidth - (int) iconInset - 2 * unit, halfHeight - iconInset - 4 * unit, (int) iconInset, airplaneIcon, canvas);
        path.reset();
        LayoutUtils.moveToOffset(unit, 2.5f, halfHeight - iconInset, path, halfWidth - (int) iconInset - 8 * unit);
        ViewUtils.lineToScaled(unit, 2.5f, halfHeight - iconInset, path, halfWidth - (int) iconInset + 4 * unit);
        canvas.drawTextOnPath(airplaneLabel, path, 0, 0, titlePaint);

        // The top-right wifi circle mirrors it, 60 px right of the centre at unit 10.
        drawIconCircle(halfWidth + (int) iconInset + 2 * unit, halfHeight - iconInset - 4 * unit, (int) iconInset, wifiIcon, canvas);
        path.reset();
        LayoutUtils.moveToOffset(unit, 2.5f, halfHeight - iconInset, path, halfWidth + (int) iconInset - 5 * unit);
        ViewUtils.lineToScaled(unit, 2.5f, halfHeight - iconInset, path, halfWidth + (int) iconInset + 9 * unit);
        canvas.drawTextOnPath(wifiLabel, path, 0, 0, titlePaint);

        // The bottom row sits iconInset + unit below the centre, 50 px at unit 10, with data on
        // the left and Bluetooth on the right.
        drawIconCircle(halfWidth - (int) iconInset - 2 * unit, halfHeight + iconInset + unit, (int) iconInset, dataIcon, canvas);
        path.reset();
        LayoutUtils.moveToOffset(unit, 7.5f, halfHeight + iconInset, path, halfWidth - (int) iconInset - 7 * unit);
        ViewUtils.lineToScaled(unit, 7.5f, halfHeight + iconInset, path, halfWidth - (int) iconInset + 3 * unit);
        canvas.drawTextOnPath(dataLabel, path, 0, 0, titlePaint);

        drawIconCircle(halfWidth + (int) iconInset + 2 * unit, halfHeight + iconInset + unit, (int) iconInset, bluetoothIcon, canvas);
        path.reset();
        LayoutUtils.moveToOffset(unit, 7.5f, halfHeight + iconInset, path, halfWidth + (int) iconInset - 4 * unit);
        ViewUtils.lineToScaled(unit, 7.5f, halfHeight + iconInset, path, halfWidth + (int) iconInset + 8 * unit);
        canvas.drawTextOnPath(bluetoothLabel, path, 0, 0, titlePaint);

        // The remove icon is drawn last so it stays on top.
        setRemoveIconOnCanvas(canvas);
    }


    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // In edit mode or while dragging, touches go straight to the base class and no settings
        // screen opens.
        if (LauncherAct.instance.getItemOption().getInEditMode() || dragging) {
            return super.onTouch(v, event);
        }
        // Every event goes to the detector first, so longPressed is current when ACTION_UP
        // arrives.
        gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX15 = event.getX();
                downY15 = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float upX = event.getX();
                float upY = event.getY();
                // The four icons sit in the quadrants around the tile's centre
                if (LauncherUtils.isWithinThreshold(downX15, upX, downY15, upY, longPressed)) {
                    // Bottom-right box: x from halfWidth + unit to halfWidth + unit + 2·iconInset,
                    // which is 10 to 90 px right of the centre at unit 10. y covers the same span
                    // below the centre.
                    if (downX15 > (halfWidth + unit) && downX15 < (halfWidth + unit + 2 * iconInset)) {
                        if (downY15 > (halfHeight + unit) && downY15 < (halfHeight + unit + 2 * iconInset)) {
                            LauncherUtils.openBluetoothSettings(context);
                            // break leaves the switch, so later boxes are not tested once one has
                            // matched.
                            break;
                        }
                    }
                    if (downX15 > (halfWidth + unit) && downX15 < (halfWidth + unit + 2 * iconInset)) {
                        // Top boxes span from halfHeight - unit - 2·iconInset down to halfHeight -
                        // unit, which is 90 to 10 px above the centre at unit 10.
                        if (downY15 > (halfHeight - 2 * iconInset - unit) && downY15 < (halfHeight - unit)) {
                            LauncherUtils.openWifiSettings(context);
                            break;
                        }
                    }
                    // The left boxes mirror the right ones. Every box stays one unit clear of both
                    // centre lines, so the four never overlap, and a tap within one unit of either
                    // centre line opens nothing.
                    if (downX15 > (halfWidth - unit - 2 * iconInset) && downX15 < (halfWidth - unit)) {
                        if (downY15 > (halfHeight + unit) && downY15 < (halfHeight + unit + 2 * iconInset)) {
                            // The bottom-left data quadrant opens the network operator settings.
                            LauncherUtils.openNetworkOperatorSettings(context);
                            break;
                        }
                    }
                    if (downX15 > (halfWidth - unit - 2 * iconInset) && downX15 < (halfWidth - unit)) {
                        if (downY15 > (halfHeight - 2 * iconInset - unit) && downY15 < (halfHeight - unit)) {
                            LauncherUtils.openAirplaneSettings(context);
                        }
                    }
                }
                break;
        }
        // The base handler also receives every event handled here.
        return super.onTouch(v, event);
    }

    /**
     * Tracks only long presses for the tap check. Other gestures keep the SimpleOnGestureListener
     * defaults.
     */
    public final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public final void onLongPress(MotionEvent event) {
            longPressed = true;
            super.onLongPress(event);
        }

        @Override
        public final boolean onSingleTapUp(MotionEvent e) {
            longPressed = false;
            return super.onSingleTapUp(e);
        }
    }
}
