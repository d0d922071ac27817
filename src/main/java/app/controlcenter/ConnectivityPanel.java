/*
 * Draws a rounded-card connectivity widget: a header line built from networkLabel, networkName and
 * networkDetail, and four tinted toggle icons for Wi-Fi, Bluetooth, flight mode and data, each
 * with a caption and a diagonal slash when off. All geometry derives from unit, one fortieth of
 * the view width, so the layout scales with the card. The palette chosen by the widget's bgColor
 * index colors the background, icons, slashes and text. Outside edit mode and when not being
 * dragged, a tap that stays within threshold on the header or an icon opens the matching system
 * screen. onDraw and every TileStateListener callback re-post a delayed update through
 * scheduleRedraw.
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
import app.home.LayoutUtils;
import app.home.ViewUtils;
import listeners.Refreshable;
import listeners.TileStateListener;
import model.WidgetConfig;

import com.alvaria.ioslauncher.LauncherAct;
import com.alvaria.ioslauncher.R;

import compat.UpdateRunnable;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

import launcher.editor.EditableIconView;
import util.PaintUtils;
import androidx.core.graphics.drawable.DrawableCompat;

public final class ConnectivityPanel extends EditableIconView implements TileStateListener, Refreshable {
    public final Context context;
    public final Drawable wifiIcon;
    public final Drawable bluetoothIcon;
    public final Drawable dataIcon;
    public final Drawable airplaneIcon;
    /**
     * Holds the wrapped, mutated copy made by the most recent drawToggleIcon call; each icon draw
     * overwrites it.
     */
    public Drawable tintedIcon;
    public String title;
    public final String wifiLabel;
    public final String bluetoothLabel;
    public final String dataLabel;
    public final String flightModeLabel;
    public final Path textPath;
    public final TextPaint textPaint;
    /**
     * Index into getPossibleColorList; palette[0] fills the card, and palette[1] colors the icon
     * tint, the slash and all text.
     */
    public int colorIndex;
    public String[] palette;
    /**
     * Base layout length, width / 40; for example width 400 gives unit 10 and iconRadius 30.
     */
    public final float unit;
    public final float iconRadius;
    public final Paint slashPaint;
    public final Calendar calendar;

    /**
     * Captured on ACTION_DOWN; the hit tests on ACTION_UP use these down coordinates, and the up
     * coordinates only feed the movement threshold.
     */
    public float touchX;
    public float touchY;
    /**
     * Set by PanelGestureListener and passed to isWithinThreshold, so the release of a long press
     * can be kept from counting as a tap.
     */
    public boolean longPressed;
    /**
     * These three flags decide whether their icon gets the off slash; Wi-Fi is instead read live
     * in onDraw.
     */
    public boolean bluetoothOn;
    public boolean dataOn;
    public boolean airplaneOn;
    /**
     * Joined in onDraw as "label : name detail" for the header line.
     */
    public String networkLabel = "";
    public String networkName = "";
    public String networkDetail = "";

    public ConnectivityPanel(final Context context, final int spanX, final int spanY, final int defaultTextScale, final WidgetConfig w, final boolean isDrag) {
        super(context, spanX, spanY, defaultTextScale, w);
        this.context = context;
        // Integer.parseInt throws NumberFormatException when bgColor is not a decimal integer; an
        // out-of-range number is handled below instead.
        colorIndex = Integer.parseInt(w.bgColor);
        dragging = isDrag;
        unit = (float) width / 40.0f;
        iconRadius = unit * 3.0f;
        slashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPath = new Path();
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

        calendar = Calendar.getInstance();
        wifiLabel = "Wifi";
        bluetoothLabel = "Bluetooth";
        dataLabel = "Data";
        flightModeLabel = "Flight Mode";
        wifiIcon = getResources().getDrawable(R.drawable.wifi);
        bluetoothIcon = getResources().getDrawable(R.drawable.bluetooth);
        dataIcon = getResources().getDrawable(R.drawable.data);
        airplaneIcon = getResources().getDrawable(R.drawable.airplane);

        // An index outside the list falls back to entry 0; for example bgColor "7" with five
        // palettes selects palette 0.
        List<String[]> list = getPossibleColorList();
        if (null != list && colorIndex >= 0 && colorIndex < list.size()) {
            palette = list.get(colorIndex);
        } else {
            palette = list.get(0);
        }

        // Drag previews get no gesture detector and no redraw loop; onTouch checks dragging before
        // touching gestureDetector.
        if (!dragging) {
            gestureDetector = new GestureDetector(context, new PanelGestureListener());
            scheduleRedraw();
        }
    }

    /**
     * Builds five three-color palettes, choosing the set by dark mode; a stored bgColor is an
     * index into this list, so reordering entries changes the colors of existing widgets.
     */
    public List<String[]> getPossibleColorList() {
        List<String[]> list = new LinkedList<String[]>();

        if (androidx.activity.result.AppLocator.prefs().isDarkMode()) {
            list.add(new String[]{"#000000", "#FFFFFF", "#FFFFFF"});     // 0
            list.add(new String[]{"#212F3C", "#00FFFF", "#00FFFF"});     // 1
            list.add(new String[]{"#145A32", "#46d246", "#46d246"});     // 2
            list.add(new String[]{"#7B7D7D", "#000000", "#000000"});     // 3
            list.add(new String[]{"#943126", "#F8C471", "#F8C471"});     // 4
        } else {
            list.add(new String[]{"#ffffff", "#000000", "#000000"});     // 0
            list.add(new String[]{"#ffe6ff", "#ff00ff", "#ff00ff"});     // 1
            list.add(new String[]{"#eafaea", "#46d246", "#46d246"});     // 2
            list.add(new String[]{"#ffe6e6", "#e60000", "#e60000"});     // 3
            list.add(new String[]{"#e6faff", "#33d6ff", "#33d6ff"});     // 4
        }

        return list;
    }
    /**
     * Reselects the palette with the same fallback as the constructor; the new colors show on the
     * next draw, since this method does not invalidate.
     */
    @Override
    public final void onItemChanged(final WidgetConfig widgetConfig) {
        colorIndex = Integer.parseInt(widgetConfig.bgColor);
        List<String[]> list = getPossibleColorList();
        if (null != list && colorIndex >= 0 && colorIndex < list.size()) {
            palette = list.get(colorIndex);
        } else {
            palette = list.get(0);
        }
    }

    /**
     * Centers the icon in a square of side 2 * iconRadius and tints a mutated wrapper, because
     * mutate() keeps the tint from spreading to other drawables that share the resource's state.
     */
    public final void drawToggleIcon(final float iconCenterX, final float iconCenterY, final int iconRadius, final Drawable icon, final Canvas canvas, final Boolean status) {
        if (null != icon) {
            icon.setBounds((int) iconCenterX - iconRadius, (int) iconCenterY - iconRadius, (int) iconCenterX + iconRadius, (int) iconCenterY + iconRadius);
            tintedIcon = DrawableCompat.wrap(icon).mutate();
            DrawableCompat.setTint(tintedIcon, Color.parseColor(palette[1]));
            tintedIcon.draw(canvas);
        }

        // A diagonal stroke marks a toggle that is off
        if (!status) {
            // Runs over the middle half of the icon, top-left to bottom-right; with iconRadius 30
            // at center (76, 220) the stroke goes from (61, 205) to (91, 235).
            canvas.drawLine(iconCenterX - iconRadius/2.0f, iconCenterY - iconRadius/2.0f, iconCenterX + iconRadius/2.0f, iconCenterY + iconRadius/2.0f, slashPaint);
        }
    }

    @Override
    public final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // Base text goes first and the card is painted over it; icons and labels follow, and the
        // remove badge comes last so it stays on top.
        setTextOnCanvas(canvas);
        iconPaint.setColor(Color.parseColor(palette[0]));
        iconRect.set(padding, padding, innerWidth, innerHeight);
        canvas.drawRoundRect(iconRect, cornerRadius, cornerRadius, iconPaint);

        // Re-posting from every draw keeps the periodic update going for as long as the view keeps
        // being drawn.
        scheduleRedraw();
        slashPaint.setColor(Color.parseColor(palette[1]));
        // Stroke is a third of unit, about 3.3 px when unit is 10.
        slashPaint.setStrokeWidth(unit/3.0f);

        // Wi-Fi state is queried on each frame, while the other three toggles come from fields.
        boolean wifiStatus = LauncherUtils.isWifiEnabled(context);
        // Icon centers sit at k * width / 6 plus offsets of 1, 2.5, 4 and 5.5 units; width 400
        // gives x of about 76.7, 158.3, 240 and 321.7, all at innerHeight / 2 + 2 * unit.
        drawToggleIcon(1 * width / 6.0f + unit, 1 * innerHeight / 2.0f + 2 * unit, (int) iconRadius, wifiIcon, canvas, wifiStatus);
        drawToggleIcon(2 * width / 6.0f + 2.5f * unit, 1 * innerHeight / 2.0f + 2 * unit, (int) iconRadius, bluetoothIcon, canvas, bluetoothOn);
        drawToggleIcon(3 * width / 6.0f + 4 * unit, 1 * innerHeight / 2.0f + 2 * unit, (int) iconRadius, airplaneIcon, canvas, airplaneOn);
        drawToggleIcon(4 * width / 6.0f + 5.5f * unit, 1 * innerHeight / 2.0f + 2 * unit, (int) iconRadius, dataIcon, canvas, dataOn);

        textPaint.setTextSize(5.0f * unit);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.parseColor(palette[1]));

        // The path is reset before reuse, because each label is drawn along its own segment; with
        // CENTER alignment the text centers on the segment's length.
        textPath.reset();
        LayoutUtils.moveToOffset(unit, 5.5f, padding, textPath, padding+unit * 2.0f);
        textPath.lineTo(innerWidth - unit * 2.0f, unit * 5.5f + padding);
        canvas.drawTextOnPath(networkLabel + " : " + networkName + " " + networkDetail, textPath, 0.0f, 0.0f, textPaint);

        // Captions use 1.5 * unit, 15 px when unit is 10.
        textPaint.setTextSize(3.0f / 2.0f * unit);
        textPath.reset();
        // Each caption's start and end x are placed symmetrically about its icon's center; width /
        // 6 - 2.5 * unit and width / 6 + 4.5 * unit straddle the Wi-Fi center width / 6 + unit,
        // and the other three pairs straddle theirs the same way.
        LayoutUtils.moveToOffset(unit, 7.0f, innerHeight / 2.0f, textPath, 1 * width / 6.0f - 2.5f * unit);
        ViewUtils.lineToScaled(unit, 7.0f, innerHeight / 2.0f, textPath, 1 * width / 6.0f + 4.5f * unit);
        canvas.drawTextOnPath(wifiLabel, textPath, 0.0f, 0.0f, textPaint);

        textPath.reset();
        LayoutUtils.moveToOffset(unit, 7.0f, innerHeight / 2.0f, textPath, 2 * width / 6.0f - unit);
        ViewUtils.lineToScaled(unit, 7.0f, innerHeight / 2.0f, textPath, 2 * width / 6.0f + 6 * unit);
        canvas.drawTextOnPath(bluetoothLabel, textPath, 0.0f, 0.0f, textPaint);

        textPath.reset();
        LayoutUtils.moveToOffset(unit, 7.0f, innerHeight / 2.0f, textPath, 3 * width / 6.0f + unit/2.0f);
        ViewUtils.lineToScaled(unit, 7.0f, innerHeight / 2.0f, textPath, 3 * width / 6.0f + 7.5f * unit);
        canvas.drawTextOnPath(flightModeLabel, textPath, 0.0f, 0.0f, textPaint);

        textPath.reset();
        LayoutUtils.moveToOffset(unit, 7.0f, innerHeight / 2.0f, textPath, 4 * width / 6.0f + 2 * unit);
        ViewUtils.lineToScaled(unit, 7.0f, innerHeight / 2.0f, textPath, 4 * width / 6.0f + 9 * unit);
        canvas.drawTextOnPath(dataLabel, textPath, 0.0f, 0.0f, textPaint);

        setRemoveIconOnCanvas(canvas);
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent ev) {
        // In edit mode or while dragging, every touch goes straight to the superclass.
        if (!LauncherAct.instance.getItemOption().getInEditMode() && !dragging) {
            // The detector is fed before the switch, so a long press has already set longPressed
            // by the time ACTION_UP is checked.
            gestureDetector.onTouchEvent(ev);
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN -> {
                    touchX = ev.getX();
                    touchY = ev.getY();
                }
                case MotionEvent.ACTION_UP -> {
                    final float newX = ev.getX();
                    final float newY = ev.getY();
                    // A release counts as a tap only if isWithinThreshold accepts the movement and
                    // the longPressed flag.
                    if (LauncherUtils.isWithinThreshold(touchX, newX, touchY, newY, longPressed)) {
                        // The header strip spans padding to padding + 5.5 * unit vertically, the
                        // same band the header text is laid out in.
                        if (touchX > padding && touchX < innerWidth && touchY > padding && touchY < padding + 5.5f * unit) {
                            LauncherUtils.openAlarms(context);
                        } else if (touchX > (1 * width / 6.0f + unit) - iconRadius && touchX < (1 * width / 6.0f + unit) + iconRadius && touchY > androidx.activity.e_2.lowerBound(unit, 2.0f, innerHeight / 2.0f, iconRadius) && touchY < PaintUtils.upperBound(unit, 2.0f, innerHeight / 2.0f, iconRadius)) {
                            LauncherUtils.openWifiSettings(context);
                            // The early returns give the same result as falling through to the
                            // final superclass call.
                            return super.onTouch(v, ev);
                        } else if (touchX > androidx.activity.e_2.lowerBound(unit, 2.5f, 2 * width / 6.0f, iconRadius) && touchX < PaintUtils.upperBound(unit, 2.5f, 2 * width / 6.0f, iconRadius) && touchY > androidx.activity.e_2.lowerBound(unit, 2.0f, innerHeight / 2.0f, iconRadius) && touchY < PaintUtils.upperBound(unit, 2.0f, innerHeight / 2.0f, iconRadius)) {
                            LauncherUtils.openBluetoothSettings(context);
                            return super.onTouch(v, ev);
                        } else if (touchX > androidx.activity.e_2.lowerBound(unit, 4.0f, 3 * width / 6.0f, iconRadius) && touchX < PaintUtils.upperBound(unit, 4.0f, 3 * width / 6.0f, iconRadius) && touchY > androidx.activity.e_2.lowerBound(unit, 2.0f, innerHeight / 2.0f, iconRadius) && touchY < PaintUtils.upperBound(unit, 2.0f, innerHeight / 2.0f, iconRadius)) {
                            LauncherUtils.openAirplaneSettings(context);
                            return super.onTouch(v, ev);
                        } else if (touchX > androidx.activity.e_2.lowerBound(unit, 5.5f, 4 * width / 6.0f, iconRadius) && touchX < PaintUtils.upperBound(5.5f, unit, 4 * width / 6.0f, iconRadius) && touchY > androidx.activity.e_2.lowerBound(unit, 2.0f, innerHeight / 2.0f, iconRadius) && touchY < PaintUtils.upperBound(unit, 2.0f, innerHeight / 2.0f, iconRadius)) {
                            LauncherUtils.openNetworkOperatorSettings(context);
                        }
                    }
                }
            }
        }
        return super.onTouch(v, ev);
    }

    @Override
    public final void onEditModeChanged(final boolean status) {
        scheduleRedraw();
    }

    @Override
    public final void onPagingChanged(final boolean status) {
        scheduleRedraw();
    }

    @Override
    public final void onScrollEnabledChanged(final boolean status) {
        scheduleRedraw();
    }

    @Override
    public final void onEditEnabledChanged(final boolean status) {
        scheduleRedraw();
    }

    @Override
    public final void onReset() {
        scheduleRedraw();
    }

    /**
     * Posts UpdateRunnable(this, 5) after 350 ms on a Handler bound to the calling thread's
     * Looper; every call posts a new one, so back-to-back callbacks queue several.
     */
    public final void scheduleRedraw() {
        new Handler().postDelayed(new UpdateRunnable(this, 5), 350);
    }

    /**
     * Records whether the current gesture became a long press; a single tap-up clears the flag for
     * the next gesture.
     */
    public final class PanelGestureListener extends GestureDetector.SimpleOnGestureListener {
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
