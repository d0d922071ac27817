/*
 * Draws a control-centre tile with a title and four icon circles, each with a label, and opens a
 * matching settings screen when a circle is tapped. The constructor picks a colour palette from
 * getPossibleColorList using the index stored in the widget config, and onItemChanged repeats that
 * choice when the config changes. Four TileStateListener callbacks each store an on/off state for
 * one icon and tint it with the palette's enabled or disabled colour; the stored states let a
 * palette change reapply the tints. onDraw reads the palette on every frame. onTouch records the
 * down point, and on release a tap check using GestureListener's long-press flag decides whether
 * the hit tests run.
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

import tasks.DelayedRedraw;

import listeners.TileStateListener;

import model.WidgetConfig;

import com.alvaria.ioslauncher.LauncherAct;
import com.alvaria.ioslauncher.R;

import java.util.LinkedList;
import java.util.List;
import util.PaintUtils;
import androidx.core.graphics.drawable.DrawableCompat;

public final class NetworkInfoTile2 extends EditableIconView implements TileStateListener {
    public final Context context;
    public final String title;
    public String wifiLabel = "", bluetoothLabel = "", dataLabel = "", airplaneLabel = "";
    public final Paint circlePaint;
    public final TextPaint titlePaint;
    public final Path path;
    public final Drawable wifiIcon, bluetoothIcon, dataIcon, airplaneIcon;
    /**
     * unit is a fortieth of the view width and scales every size in the tile, and iconSize is
     * three units. A 400 px wide tile gets unit 10 and iconSize 30.
     */
    public final float iconSize, unit;
    /**
     * iconRadius is overwritten by each drawIconCircle call, so after onDraw it holds the value
     * from the last circle drawn.
     */
    public int colorIndex, iconRadius;
    public String[] colorScheme;
    /**
     * Coordinates of the last ACTION_DOWN. The hit tests on ACTION_UP use these rather than the up
     * point.
     */
    public float downX14, downY13;
    /**
     * Set only by GestureListener: true after a long press, and false again only after a single
     * tap up.
     */
    public boolean longPressed;
    /**
     * Boxed so that null means no state has arrived yet. onItemChanged re-tints only icons whose
     * state is known.
     */
    private Boolean wifiOn, bluetoothOn, airplaneOn, dataOn;

    public NetworkInfoTile2(Context context, int xCount, int yCount, int id, WidgetConfig widgetConfig, boolean dragView) {
        super(context, xCount, yCount, id, widgetConfig);
        this.context = context;
        // parseInt throws NumberFormatException if bgColor is not a decimal integer. A number
        // outside the list's range falls back to palette 0 below.
        colorIndex = Integer.parseInt(widgetConfig.bgColor);
        this.dragging = dragView;
        unit = this.width / 40f;
        iconSize = unit * 3;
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
        this.titlePaint.setTextSize(unit * 2);
        this.titlePaint.setTextAlign(Paint.Align.CENTER);
        // Index 4 of a palette is the text colour for the title and the labels.
        this.titlePaint.setColor(Color.parseColor(colorScheme[4]));
        title = "NETWORK INFO";
        wifiLabel = getContext().getString(R.string.wifi);
        bluetoothLabel = getContext().getString(R.string.bluetooth);
        dataLabel = getContext().getString(R.string.data);
        airplaneLabel = getContext().getString(R.string.flight_mode);

        wifiIcon = getResources().getDrawable(R.drawable.wifi);
        bluetoothIcon = getResources().getDrawable(R.drawable.bluetooth);
        dataIcon = getResources().getDrawable(R.drawable.data);
        airplaneIcon = getResources().getDrawable(R.drawable.airplane);

        // A drag view gets no GestureDetector. onTouch returns before using the detector whenever
        // dragging is set, so the null detector is never reached.
        if (!dragView) {
            gestureDetector = new GestureDetector(context, new NetworkInfoTile2.GestureListener());
            Handler handler = new Handler();
            // Schedules DelayedRedraw on the current thread's Looper to run 350 ms after
            // construction.
            handler.postDelayed(new DelayedRedraw(this, 7), 350);
        }
    }

    /**
     * There are two sets of five palettes, and AppLocator.prefs().isDarkMode() chooses the set. Both sets hold five
     * entries, so a stored colorIndex stays in range whichever set is active.
     */
    public List<String[]> getPossibleColorList() {
        // Each palette holds five colours in a fixed order: tile background, circle fill, enabled
        // tint, disabled tint and text colour, as read by onDraw, drawIconCircle, tintIcon and the
        // title paint.
        List<String[]> retVal = new LinkedList<>();
        // The list is rebuilt on each call. A dark-mode change therefore reaches colorScheme only
        // at the next constructor or onItemChanged call.
        if (androidx.activity.result.AppLocator.prefs().isDarkMode()) {
            retVal.add(new String[]{"#000000", "#4DFFFFFF", "#ffffff", "#ffff00", "#FFFFFF"});
            retVal.add(new String[]{"#008080", "#8000FFFF", "#ffffff", "#000000", "#00FFFF"});
            retVal.add(new String[]{"#7B241C", "#99e699", "#FF4000", "#000000", "#99e699"});
            retVal.add(new String[]{"#0a5938", "#003366", "#ffffff", "#ffff00", "#00FFFF"});
            retVal.add(new String[]{"#003366", "#4Dffff00", "#ffffff", "#888888", "#33d6ff"});
        } else {
            retVal.add(new String[]{"#ffffff", "#80000000", "#ffffff", "#000000", "#000000"});
            retVal.add(new String[]{"#ffffff", "#ff00ff", "#ffffff", "#000000", "#ff00ff"});
            retVal.add(new String[]{"#ffffff", "#99e699", "#ffffff", "#000000", "#99e699"});
            retVal.add(new String[]{"#ffffff", "#e60000", "#ffffff", "#000000", "#e60000"});
            retVal.add(new String[]{"#ffffff", "#33d6ff", "#ffffff", "#000000", "#33d6ff"});
        }
        return retVal;
    }

    @Override
    public final void onScrollEnabledChanged(boolean enabled) {
        // Stores the state for the wifi icon so onItemChanged can reapply it, tints the icon, then
        // invalidate schedules a redraw.
        wifiOn = enabled;
        tintIcon(enabled, wifiIcon, R.drawable.wifi);
        invalidate();
    }

    @Override
    public final void onPagingChanged(boolean enabled) {
        // Same pattern for the data icon: state stored, icon tinted, redraw requested.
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
        // Re-selects the palette with the same fallback as the constructor. The title colour is
        // set again because titlePaint keeps its old colour until it is.
        colorIndex = Integer.parseInt(widgetConfig.bgColor);
        List<String[]> colorList = getPossibleColorList();
        if (colorList != null && colorIndex >= 0 && colorIndex < colorList.size()) {
            colorScheme = colorList.get(colorIndex);
        } else {
            colorScheme = colorList.get(0);
        }
        titlePaint.setColor(Color.parseColor(colorScheme[4]));
        // Icons whose callback has not fired yet keep the colours they were loaded with.
        if (wifiOn != null) tintIcon(wifiOn, wifiIcon, R.drawable.wifi);
        if (bluetoothOn != null) tintIcon(bluetoothOn, bluetoothIcon, R.drawable.bluetooth);
        if (airplaneOn != null) tintIcon(airplaneOn, airplaneIcon, R.drawable.airplane);
        if (dataOn != null) tintIcon(dataOn, dataIcon, R.drawable.data);
        invalidate();
    }

    public final void drawIconCircle(float xPos, float yPos, int wh, Drawable icon, Canvas canvas) {
        circlePaint.setColor(Color.parseColor(colorScheme[1]));
        // Integer arithmetic: wh 30 gives 90 / 4 = 22. The icon fills a 44 px square, and the
        // circle, one unit larger in radius, has radius 32 when unit is 10.
        iconRadius = 3 * wh / 4;
        // The circle is drawn first so the icon paints on top of its fill.
        canvas.drawCircle(xPos, yPos, iconRadius + unit, circlePaint);
        // A null icon leaves just the filled circle.
        if (icon != null) {
            icon.setBounds((int) xPos - iconRadius, (int) yPos - iconRadius, (int) xPos + iconRadius, (int) yPos + iconRadius);
            icon.draw(canvas);
        }
    }

    public final void tintIcon(boolean enabled, Drawable icon, int resId) {
        // With no drawable given, a fresh one is loaded from resId, and the tint then applies to
        // that local object.
        if (null == icon) {
            icon = getResources().getDrawable(resId);
        }
        // mutate gives the drawable its own state, so the tint does not carry over to other
        // drawables loaded from the same resource.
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
        // The background fill uses palette colour 0 and reuses the inherited iconPaint and
        // iconRect.
        iconPaint.setColor(Color.parseColor(colorScheme[0]));
        iconRect.set(padding, padding, innerWidth, innerHeight);
        canvas.drawRoundRect(iconRect, cornerRadius, cornerRadius, iconPaint);
        // The text size is reset on each frame because the labels below leave titlePaint at 1.5
        // units.
        titlePaint.setTextSize(unit * 2);

        path.reset();
        path.moveTo(0, innerHeight / 3f);
        path.lineTo(width, innerHeight / 3f);
        // The vertical offset of -unit lifts the title one unit above the line at a third of the
        // inner height. CENTER alignment centres it on the path, which spans the full width.
        canvas.drawTextOnPath(title, path, 0, -unit, titlePaint);

        titlePaint.setTextSize(unit * 3 / 2);

        path.reset();
        LayoutUtils.moveToOffset(unit, 6, innerHeight / 2f, path, width / 6f - unit * 2.5f);
        ViewUtils.lineToScaled(unit, 6, innerHeight / 2f, path, width / 6f + unit * 4.5f);
        canvas.drawTextOnPath(wifiLabel, path, 0, 0, titlePaint);

        path.reset();
        LayoutUtils.moveToOffset(unit, 6, innerHeight / 2f, path, width * 2 / 6f - unit);
        // Unlike the other labels, the Bluetooth path ends with a direct lineTo, six units right
        // of its x and six units below the middle line.
        path.lineTo(width * 2 / 6f + unit * 6, innerHeight / 2f + unit * 6);
        canvas.drawTextOnPath(bluetoothLabel, path, 0, 0, titlePaint);

        path.reset();
        LayoutUtils.moveToOffset(unit, 6, innerHeight / 2f, path, width * 3 / 6f + unit / 2f);
        ViewUtils.lineToScaled(unit, 6, innerHeight / 2f, path, width * 3 / 6f + unit * 7.5f);
        canvas.drawTextOnPath(airplaneLabel, path, 0, 0, titlePaint);

        path.reset();
        LayoutUtils.moveToOffset(unit, 6, innerHeight / 2f, path, width * 4 / 6f + unit * 2);
        ViewUtils.lineToScaled(unit, 6, innerHeight / 2f, path, width * 4 / 6f + unit * 9);
        canvas.drawTextOnPath(dataLabel, path, 0, 0, titlePaint);

        // Circles are drawn after the labels, so they cover any label text they overlap. Centres
        // sit at one to four sixths of the width plus 1, 2.5, 4 and 5.5 units, one unit below the
        // middle. With width 400 and unit 10, that gives x ≈ 76.7, 158.3, 240 and 321.7.
        drawIconCircle(width / 6f + unit, innerHeight / 2f + unit, (int) iconSize, wifiIcon, canvas);
        drawIconCircle(width * 2 / 6f + 2.5f * unit, innerHeight / 2f + unit, (int) iconSize, bluetoothIcon, canvas);
        drawIconCircle(width * 3 / 6f + 4 * unit, innerHeight / 2f + unit, (int) iconSize, airplaneIcon, canvas);
        drawIconCircle(width * 4 / 6f + 5.5f * unit, innerHeight / 2f + unit, (int) iconSize, dataIcon, canvas);
        // The remove icon is drawn last so it stays on top of everything else.
        setRemoveIconOnCanvas(canvas);
    }


    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // In edit mode or while dragging, touches go straight to the base class and no settings
        // screen opens.
        if (LauncherAct.instance.getItemOption().getInEditMode() || dragging) {
            return super.onTouch(v, event);
        }
        // Every event goes to the detector first, so longPressed is current by the time ACTION_UP
        // is handled.
        gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX14 = event.getX();
                downY13 = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float upX = event.getX();
                float upY = event.getY();
                // A tap on one of the four icon circles opens the matching settings screen
                if (LauncherUtils.isWithinThreshold(downX14, upX, downY13, upY, longPressed)) {
                    // The wifi hit box spans iconSize either side of the circle centre at width/6
                    // + unit. With width 400 and unit 10, that is x from about 46.7 to 106.7.
                    if (downX14 > (width / 6f + unit - iconSize) && downX14 < (width / 6f + unit + iconSize)) {
                        if (downY13 > androidx.activity.e_2.lowerBound(unit, 3.0f, innerHeight / 2f, iconSize) && downY13 < PaintUtils.upperBound(unit, 3.0f, innerHeight / 2f, iconSize)) {
                            LauncherUtils.openWifiSettings(context);
                            // break leaves the switch, so later boxes are not tested once one has
                            // matched.
                            break;
                        }
                    }
                    if (downX14 > androidx.activity.e_2.lowerBound(unit, 2.5f, width * 2 / 6f, iconSize) && downX14 < PaintUtils.upperBound(unit, 2.5f, width * 2 / 6f, iconSize)) {
                        if (downY13 > androidx.activity.e_2.lowerBound(unit, 3.0f, innerHeight / 2f, iconSize) && downY13 < PaintUtils.upperBound(unit, 3.0f, innerHeight / 2f, iconSize)) {
                            LauncherUtils.openBluetoothSettings(context);
                            break;
                        }
                    }
                    if (downX14 > androidx.activity.e_2.lowerBound(unit, 4.0f, width * 3 / 6f, iconSize) && downX14 < PaintUtils.upperBound(unit, 4.0f, width * 3 / 6f, iconSize)) {
                        if (downY13 > androidx.activity.e_2.lowerBound(unit, 3.0f, innerHeight / 2f, iconSize) && downY13 < PaintUtils.upperBound(unit, 3.0f, innerHeight / 2f, iconSize)) {
                            LauncherUtils.openAirplaneSettings(context);
                            break;
                        }
                    }
                    if (downX14 > androidx.activity.e_2.lowerBound(unit, 5.5f, width * 4 / 6f, iconSize) && downX14 < PaintUtils.upperBound(unit, 5.5f, width * 4 / 6f, iconSize)) {
                        if (downY13 > androidx.activity.e_2.lowerBound(unit, 3.0f, innerHeight / 2f, iconSize) && downY13 < PaintUtils.upperBound(unit, 3.0f, innerHeight / 2f, iconSize)) {
                            // The data circle opens the network operator settings. Control then
                            // reaches the shared break below.
                            LauncherUtils.openNetworkOperatorSettings(context);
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
