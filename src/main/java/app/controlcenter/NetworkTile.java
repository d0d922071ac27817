/*
 * A launcher tile that draws a rounded panel with a title and four icon-and-label pairs for Wi-Fi,
 * Bluetooth, airplane mode and mobile data, and opens the matching settings screen when an icon is
 * tapped. Colors come from a five-entry palette chosen by dark mode and indexed by the config's
 * bgColor. The labels start empty and are filled either by a delayed LabelRefresher or by the
 * TileStateListener callbacks; each callback rewrites one label and redraws. A tile created while
 * dragging gets fixed labels and no gesture detector, and onTouch skips all of its handling in
 * that case.
 */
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
import app.home.ViewUtils;
import app.home.LayoutUtils;
import listeners.TileStateListener;
import model.WidgetConfig;
import androidx.activity.e_2;
import androidx.activity.result.AppLocator;
import androidx.core.graphics.drawable.DrawableCompat;
import launcher.editor.EditableIconView;

import com.alvaria.ioslauncher.LauncherAct;
import com.alvaria.ioslauncher.R;

import java.util.LinkedList;
import java.util.List;
import util.PaintUtils;

public final class NetworkTile extends EditableIconView implements TileStateListener {
    /**
     * Position of the last ACTION_DOWN. On ACTION_UP this press point, not the release point, is
     * hit-tested against the icons.
     */
    public float downX13;
    public float downY13;
    public final Drawable airplaneIcon;
    public String airplaneLabel;
    public final Drawable bluetoothIcon;
    public String bluetoothLabel;
    public final Drawable dataIcon;
    public String dataLabel;
    public String disabledText;
    /**
     * Palette entry of three color strings: 0 fills the panel, 1 colors the text and tints the
     * icons, and 2 is set on fillPaint in drawIcon.
     */
    public String[] colors;
    public int colorIndex;
    public final String networkInfoTitle;
    /**
     * Layout step equal to width / 40. With a width of 400, unit is 10 and iconSize is 30.
     */
    public final float unit;
    public final float iconSize;
    /**
     * One path reused for the title and for every label; it is reset before each use.
     */
    public final Path labelPath;
    /**
     * Set by GestureListener and passed to the tap-distance check on ACTION_UP.
     */
    public boolean longPressed;
    public final Paint fillPaint;
    public String enabledText;
    public String wifiLabel;
    public final Drawable wifiIcon;
    public final TextPaint textPaint;
    public final Context context;

    @Override
    public final void onScrollEnabledChanged(final boolean enabled) {
        // Wi-Fi label: it is assigned the raw text, then overwritten with the version clipped to
        // half the width.
        this.wifiLabel = (String) TextUtils.ellipsize(this.wifiLabel = this.labelFor(enabled), this.textPaint, this.width / 2.0f, TextUtils.TruncateAt.END);
        this.invalidate();
    }

    /**
     * Maps a boolean state to the localized enabled or disabled text loaded in the constructor.
     */
    public final String labelFor(boolean state) {
        if (state) {
            return enabledText;
        }
        else {
            return disabledText;
        }
    }

    /**
     * The palette is chosen by AppLocator.prefs().isDarkMode(). Both branches hold five entries, so a stored
     * colorIndex from 0 to 4 selects the same slot in either palette.
     */
    public List<String[]> getPossibleColorList() {
        // A new list is built on every call, so a dark-mode change is picked up the next time
        // colors are resolved.
        LinkedList<String[]> list = new LinkedList<>();
        if (AppLocator.prefs().isDarkMode()) {
            // black
            list.add(new String[]{
                    "#000000",
                    "#FFFFFF",
                    "#FF00FF"
            });
            list.add(new String[]{
                    "#008080",
                    "#00FFFF",
                    "#4D000000"
            });
            list.add(new String[]{
                    "#003366",
                    "#FFFF00",
                    "#4D000000"
            });
            list.add(new String[]{
                    "#ff9900",
                    "#003366",
                    "#4D000000"
            });
            list.add(new String[]{
                    "#800000",
                    "#ccffff",
                    "#4D000000"
            });
        } else {
            // white
            list.add(new String[]{
                    "#ffffff",
                    "#000000",
                    "#4D000000"
            });
            // blue / light blue
            list.add(new String[]{
                    "#b3d1ff",
                    "#005ce6",
                    "#4D000000"
            });
            list.add(new String[]{
                    "#ffb3ff",
                    "#46d246",
                    "#4D000000"
            });
            list.add(new String[]{
                    "#ffcccc",
                    "#e60000",
                    "#4D000000"
            });
            list.add(new String[]{
                    "#ccffdd",
                    "#008fb3",
                    "#4D000000"
            });
        }
        return list;
    }

    @Override
    public final void onEditModeChanged(final boolean enabled) {
        // The airplane label is updated here, clipped to half the width like the others.
        this.airplaneLabel = (String) TextUtils.ellipsize(this.airplaneLabel = this.labelFor(enabled), this.textPaint, this.width / 2.0f, TextUtils.TruncateAt.END);
        this.invalidate();
    }

    /**
     * Records whether the current gesture became a long press. A single tap clears the flag, so a
     * later short tap is not treated as a long press.
     */
    public final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public final void onLongPress(final MotionEvent motionEvent) {
            NetworkTile.this.longPressed = true;
            super.onLongPress(motionEvent);
        }

        @Override
        public final boolean onSingleTapUp(final MotionEvent motionEvent) {
            NetworkTile.this.longPressed = false;
            return super.onSingleTapUp(motionEvent);
        }
    }

    @Override
    public final void onPagingChanged(final boolean enabled) {
        // The mobile-data label is updated here, using the same clip-and-redraw step.
        this.dataLabel = (String) TextUtils.ellipsize(this.dataLabel = this.labelFor(enabled), this.textPaint, this.width / 2.0f, TextUtils.TruncateAt.END);
        this.invalidate();
    }

    public NetworkTile(final Context context, final int x, final int y, final int size, final WidgetConfig widgetConfig, final boolean dragging) {
        super(context, x, y, size, widgetConfig);
        // Labels stay empty until LabelRefresher runs, so the first draws show icons without
        // status text.
        this.wifiLabel = "";
        this.bluetoothLabel = "";
        this.dataLabel = "";
        this.airplaneLabel = "";
        this.context = context;
        // bgColor must hold a decimal integer; otherwise Integer.parseInt throws
        // NumberFormatException and the tile is not created.
        this.colorIndex = Integer.parseInt(widgetConfig.bgColor);
        this.dragging = dragging;
        this.unit = this.width / 40.0f;
        this.iconSize = this.unit * 3.0f;
        this.fillPaint = new Paint(1);
        this.labelPath = new Path();

        List<String[]> possibleColorList = getPossibleColorList();
        // An index outside 0 to 4 falls back to the first palette entry; for example, colorIndex 7
        // uses entry 0.
        if (possibleColorList != null &&
                this.colorIndex >= 0 &&
                this.colorIndex < possibleColorList.size()) {
            this.colors = possibleColorList.get(this.colorIndex);
        } else {
            this.colors = possibleColorList.get(0);
        }

        this.textPaint = new TextPaint(1);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setColor(Color.parseColor(this.colors[1]));
        this.networkInfoTitle = this.getContext().getString(R.string.network_info);
        this.enabledText = context.getResources().getString(R.string.enabled);
        this.disabledText = context.getResources().getString(R.string.disabled);
        this.wifiIcon = this.getResources().getDrawable(R.drawable.wifi);
        this.bluetoothIcon = this.getResources().getDrawable(R.drawable.bluetooth);
        this.dataIcon = this.getResources().getDrawable(R.drawable.data);
        this.airplaneIcon = this.getResources().getDrawable(R.drawable.airplane);

        // Only a tile that is not being dragged gets touch gestures and live state. A dragged
        // preview shows Wi-Fi and data as enabled and Bluetooth and airplane mode as disabled,
        // without clipping.
        if (!this.dragging) {
            this.gestureDetector = new GestureDetector(context, new GestureListener());
            new Handler().postDelayed(new LabelRefresher(this), 350L);
        } else {
            this.wifiLabel = (this.dataLabel = this.enabledText);
            this.bluetoothLabel = (this.airplaneLabel = this.disabledText);
        }
    }

    @Override
    public final void onItemChanged(WidgetConfig config) {
        // Colors are resolved again with the same out-of-range fallback as the constructor. The
        // new text color applies from the next draw.
        this.colorIndex = Integer.parseInt(config.bgColor);

        List<String[]> possibleColorList = getPossibleColorList();
        if (possibleColorList != null &&
                this.colorIndex >= 0 &&
                this.colorIndex < possibleColorList.size()) {
            this.colors = possibleColorList.get(this.colorIndex);
        } else {
            this.colors = possibleColorList.get(0);
        }

        this.textPaint.setColor(Color.parseColor(this.colors[1]));
    }

    @Override
    public final void onEditEnabledChanged(final boolean enabled) {
        // The Bluetooth label is updated here, using the same clip-and-redraw step.
        this.bluetoothLabel = (String) TextUtils.ellipsize(this.bluetoothLabel = this.labelFor(enabled), this.textPaint, this.width / 2.0f, TextUtils.TruncateAt.END);
        this.invalidate();
    }

    public final void drawIcon(final float centerX, final float centerY, final int size, final Drawable drawable, final Canvas canvas) {
        this.fillPaint.setColor(Color.parseColor(this.colors[2]));
        // Despite its name, halfSize is three quarters of size, so the icon box spans 1.5 × size.
        // For size 30, integer math gives 90 / 4 = 22, which makes a 44-pixel square around the
        // center.
        final int halfSize = size * 3 / 4;
        if (drawable != null) {
            drawable.setBounds((int) centerX - halfSize, (int) centerY - halfSize, (int) centerX + halfSize, (int) centerY + halfSize);
            // The tint is applied to a mutated drawable so that its state is kept separate from
            // other drawables loaded from the same resource.
            final Drawable mutate = DrawableCompat.wrap(drawable).mutate();
            DrawableCompat.setTint(mutate, Color.parseColor(this.colors[1]));
            mutate.draw(canvas);
        }
    }

    @Override
    public final void onDraw(final Canvas canvas) {
        // Drawing order is: base view, text, panel, title, labels, icons, and the remove badge
        // last so that it stays on top.
        super.onDraw(canvas);
        this.setTextOnCanvas(canvas);
        this.iconPaint.setColor(Color.parseColor(this.colors[0]));
        this.iconRect.set(this.padding, this.padding, this.innerWidth, this.innerHeight);
        canvas.drawRoundRect(this.iconRect, this.cornerRadius, this.cornerRadius, this.iconPaint);
        // The title is drawn at 2 × unit (20 pixels when unit is 10) along a full-width line at
        // one third of innerHeight. The vertical offset of -unit lifts it above that line, and
        // centered alignment places it mid-width.
        this.textPaint.setTextSize(this.unit * 2.0f);
        this.labelPath.reset();
        labelPath.moveTo(0, this.innerHeight / 3f);
        labelPath.lineTo(this.width, this.innerHeight / 3f);
        canvas.drawTextOnPath(networkInfoTitle, labelPath, 0, -this.unit, textPaint);
        // Labels use 1.5 × unit. Each label has its own path, built by the layout helpers from a
        // horizontal offset near its icon's column.
        this.textPaint.setTextSize(this.unit * 3 / 2f);
        this.labelPath.reset();
        LayoutUtils.moveToOffset(this.unit, 5.0f, this.innerHeight / 2f, this.labelPath, this.width / 6f - this.unit * 2.0f);
        ViewUtils.lineToScaled(this.unit, 5.0f, this.innerHeight / 2f, this.labelPath, this.unit * 4.0f + this.width / 6f);
        canvas.drawTextOnPath(this.wifiLabel, this.labelPath, 0, 0, this.textPaint);
        this.labelPath.reset();
        LayoutUtils.moveToOffset(this.unit, 5.0f, this.innerHeight / 2f, this.labelPath, this.width * 2 / 6f - 0.5f * this.unit);
        ViewUtils.lineToScaled(this.unit, 5.0f, this.innerHeight / 2f, this.labelPath, this.unit * 5.5f + this.width * 2 / 6f);
        canvas.drawTextOnPath(this.bluetoothLabel, this.labelPath, 0, 0, this.textPaint);
        this.labelPath.reset();
        LayoutUtils.moveToOffset(this.unit, 5.0f, this.innerHeight / 2f, this.labelPath, this.width * 3 / 6f + this.unit);
        ViewUtils.lineToScaled(this.unit, 5.0f, this.innerHeight / 2f, this.labelPath, 7.0f * this.unit + this.width * 3 / 6f);
        canvas.drawTextOnPath(this.airplaneLabel, this.labelPath, 0, 0, this.textPaint);
        this.labelPath.reset();
        LayoutUtils.moveToOffset(this.unit, 5.0f, this.innerHeight / 2f, this.labelPath, this.unit * 2.5f + this.width * 4 / 6f);
        ViewUtils.lineToScaled(this.unit, 5.0f, this.innerHeight / 2f, this.labelPath, 8.5f * this.unit + this.width * 4 / 6f);
        canvas.drawTextOnPath(this.dataLabel, this.labelPath, 0, 0, this.textPaint);
        // Icon centers sit at k/6 of the width plus 1, 2.5, 4 and 5.5 units, at innerHeight / 2 +
        // unit. With width 400 and unit 10, the x centers are about 76.7, 158.3, 240 and 321.7.
        this.drawIcon(this.width / 6f + this.unit, this.innerHeight / 2f + this.unit, (int) this.iconSize, this.wifiIcon, canvas);
        this.drawIcon(this.width * 2 / 6f + this.unit * 2.5f, this.innerHeight / 2f + this.unit, (int) this.iconSize, this.bluetoothIcon, canvas);
        this.drawIcon(this.width * 3 / 6f + this.unit * 4.0f, this.innerHeight / 2f + this.unit, (int) this.iconSize, this.airplaneIcon, canvas);
        this.drawIcon(this.width * 4 / 6f + this.unit * 5.5f, this.innerHeight / 2f + this.unit, (int) this.iconSize, this.dataIcon, canvas);
        this.setRemoveIconOnCanvas(canvas);
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        // In edit mode or while dragging, the tile does no handling of its own. The dragging check
        // also keeps the null gestureDetector of a dragged tile from being used.
        if (!LauncherAct.instance.getItemOption().getInEditMode() && !this.dragging) {
            this.gestureDetector.onTouchEvent(motionEvent);
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    this.downX13 = motionEvent.getX();
                    this.downY13 = motionEvent.getY();
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    final float x = motionEvent.getX();
                    final float y = motionEvent.getY();
                    // Only a press that passes the threshold check, given the long-press flag,
                    // counts as a tap.
                    if (LauncherUtils.isWithinThreshold(this.downX13, x, this.downY13, y, this.longPressed)) {
                        // Hit-test the press position against each icon
                        if (this.downX13 > this.unit + this.width / 6f - this.iconSize && this.downX13 < this.unit + this.width / 6f + this.iconSize && this.downY13 > e_2.lowerBound(this.unit, 3.0f, this.innerHeight / 2f, this.iconSize) && this.downY13 < PaintUtils.upperBound(this.unit, 3.0f, this.innerHeight / 2f, this.iconSize)) {
                            LauncherUtils.openWifiSettings(this.context);
                        } else if (this.downX13 > e_2.lowerBound(this.unit, 2.5f, this.width * 2 / 6f, this.iconSize) && this.downX13 < PaintUtils.upperBound(this.unit, 2.5f, this.width * 2 / 6f, this.iconSize) && this.downY13 > e_2.lowerBound(this.unit, 3.0f, this.innerHeight / 2f, this.iconSize) && this.downY13 < PaintUtils.upperBound(this.unit, 3.0f, this.innerHeight / 2f, this.iconSize)) {
                            LauncherUtils.openBluetoothSettings(this.context);
                        } else if (this.downX13 > e_2.lowerBound(this.unit, 4.0f, this.width * 3 / 6f, this.iconSize) && this.downX13 < PaintUtils.upperBound(this.unit, 4.0f, this.width * 3 / 6f, this.iconSize) && this.downY13 > e_2.lowerBound(this.unit, 3.0f, this.innerHeight / 2f, this.iconSize) && this.downY13 < PaintUtils.upperBound(this.unit, 3.0f, this.innerHeight / 2f, this.iconSize)) {
                            LauncherUtils.openAirplaneSettings(this.context);
                        } else if (this.downX13 > e_2.lowerBound(this.unit, 5.5f, this.width * 4 / 6f, this.iconSize) && this.downX13 < PaintUtils.upperBound(this.unit, 5.5f, this.width * 4 / 6f, this.iconSize) && this.downY13 > e_2.lowerBound(this.unit, 3.0f, this.innerHeight / 2f, this.iconSize) && this.downY13 < PaintUtils.upperBound(this.unit, 3.0f, this.innerHeight / 2f, this.iconSize)) {
                            LauncherUtils.openNetworkOperatorSettings(this.context);
                        }
                        break;
                    }
                    break;
                }
            }
        }
        // The base class always gets the event and decides the return value, whether or not a
        // settings screen was opened.
        return super.onTouch(view, motionEvent);
    }
}
