/*
 * Draws a home-screen tile with a rounded background and four round icon buttons (Wi-Fi,
 * Bluetooth, mobile data, airplane mode) in a 2×2 grid around the tile centre. Each
 * `TileStateListener` callback stores an on/off flag for one icon and retints it with the active
 * palette's enabled or disabled colour. The palette is picked from the item's `bgColor` index and
 * the current dark-mode preference, and is re-picked on `onItemChanged`. On a short tap outside
 * edit mode, the quadrant under the down point opens the matching system settings screen through
 * `LauncherUtils`.
 */
package app.controlcenter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.activity.l_2;

import app.drawer.LauncherUtils;

import com.alvaria.ioslauncher.LauncherAct;
import com.alvaria.ioslauncher.R;

import java.util.LinkedList;
import java.util.List;

import launcher.editor.EditableIconView;

import listeners.TileStateListener;

import model.WidgetConfig;
import androidx.core.graphics.drawable.DrawableCompat;

public final class ConnectivityTile extends EditableIconView implements TileStateListener {
    public final Paint paint;
    public final Context context;

    /**
     * Half the width, used as the x of the tile centre; each button column sits one `iconSlot`
     * plus `iconPadding` to the left or right of it.
     */
    public final float horizontalMargin;
    public final float verticalCenter;
    /**
     * A quarter of the width less two paddings; for width 400, `iconPadding` is 400/35 ≈ 11.43 and
     * `iconSlot` is 100 − 22.86 ≈ 77.14.
     */
    public final float iconSlot;
    public final float iconPadding;

    /**
     * Recomputed by every `drawIconButton` call from the slot it is given.
     */
    public int iconRadius;

    /**
     * The touch-down position, held from ACTION_DOWN until ACTION_UP; the button hit test uses
     * this point, not the lift point.
     */
    public float downX11;
    public float downY11;

    public Drawable wifiIcon;
    public Drawable airplaneIcon;
    public Drawable bluetoothIcon;
    public Drawable dataIcon;

    /**
     * `colors` holds one palette of four colour strings: [0] tile background, [1] button circle,
     * [2] enabled icon tint, [3] disabled icon tint.
     */
    public int colorIndex;
    public String[] colors;
    /**
     * Written by the gesture listener and read on ACTION_UP, so a finger that stayed down long
     * enough to count as a long press does not open settings.
     */
    public boolean longPressed;
    /**
     * The last state reported for each icon, kept so `onItemChanged` can retint all four when the
     * palette changes.
     */
    private boolean wifiOn;
    private boolean bluetoothOn;
    private boolean dataOn;
    private boolean airplaneOn;



    public ConnectivityTile(Context context, int x, int y, int size, WidgetConfig item, boolean isDrag) {
        super(context, x, y, size, item);
        this.context = context;
        // A `bgColor` that is not an integer string makes `parseInt` throw `NumberFormatException`
        // here.
        this.colorIndex = Integer.parseInt(item.bgColor);
        this.dragging = isDrag;
        iconPadding = width / 35f;
        horizontalMargin = width / 2f;
        verticalCenter = height / 2f;
        iconSlot = (width / 4f) - (2 * iconPadding);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        wifiIcon = getResources().getDrawable(R.drawable.wifi);
        bluetoothIcon = getResources().getDrawable(R.drawable.bluetooth);
        dataIcon = getResources().getDrawable(R.drawable.data);
        airplaneIcon = getResources().getDrawable(R.drawable.airplane);
        // An index outside the list falls back to palette 0; for example, `bgColor` "7" with five
        // palettes uses palette 0.
        List<String[]> colorList = getPossibleColorList();
        if(colorList!=null && colorIndex>=0 && colorIndex<colorList.size()){
            colors = colorList.get(colorIndex);
        }else{
            colors = colorList.get(0);
        }
        // A live tile gets a gesture detector and posts a runnable built with this tile, to run
        // after 350 ms.
        if (!isDrag) {
            gestureDetector = new GestureDetector(context, new ConnectivityGestureListener());
            Handler mHandler = new Handler();
            mHandler.postDelayed(new l_2(this, 4),350);
        } else {
            // A drag preview has no live state, so it shows fixed sample states. Bluetooth and
            // airplane are shown on, and their flags are set so a later `onItemChanged` keeps that
            // look.
            tintIcon(false, wifiIcon, R.drawable.wifi);
            bluetoothOn = true;
            airplaneOn = true;
            tintIcon(true, bluetoothIcon, R.drawable.bluetooth);
            tintIcon(false, dataIcon, R.drawable.data);
            tintIcon(true, airplaneIcon, R.drawable.airplane);
        }
    }

    @Override
    public final void onItemChanged(WidgetConfig item) {
        // The palette is rebuilt from the new index, and dark mode is read again inside
        // `getPossibleColorList`.
        colorIndex = Integer.parseInt(item.bgColor);
        List<String[]> colorList = getPossibleColorList();
        if(colorList!=null && colorIndex>=0 && colorIndex<colorList.size()){
            colors = colorList.get(colorIndex);
        }else{
            colors = colorList.get(0);
        }
        // Every icon is retinted from its stored flag, because the enabled and disabled colours
        // come from the palette that just changed.
        tintIcon(wifiOn, wifiIcon, R.drawable.wifi);
        tintIcon(bluetoothOn, bluetoothIcon, R.drawable.bluetooth);
        tintIcon(dataOn, dataIcon, R.drawable.data);
        tintIcon(airplaneOn, airplaneIcon, R.drawable.airplane);
        invalidate();
    }

    @Override
    public final void onScrollEnabledChanged(boolean isEnabled) {
        // Each callback drives one icon: scroll-enabled sets Wi-Fi, edit-enabled sets Bluetooth,
        // paging sets data, and edit-mode sets airplane.
        wifiOn = isEnabled;
        tintIcon(isEnabled, wifiIcon, R.drawable.wifi);
        invalidate();
    }

    @Override
    public final void onEditEnabledChanged(boolean isEnabled) {
        bluetoothOn = isEnabled;
        tintIcon(isEnabled, bluetoothIcon, R.drawable.bluetooth);
        invalidate();
    }

    @Override
    public final void onPagingChanged(boolean isEnabled) {
        dataOn = isEnabled;
        tintIcon(isEnabled, dataIcon, R.drawable.data);
        invalidate();
    }

    @Override
    public final void onEditModeChanged(boolean isEnabled) {
        airplaneOn = isEnabled;
        tintIcon(isEnabled, airplaneIcon, R.drawable.airplane);
        invalidate();
    }

    /**
     * The circle is drawn before the icon, so the icon sits on top. Integer division sets the
     * radius: a slot of 77 gives 3·77/4 = 57. The circle radius is then 57 + 11.43 = 68.43, and
     * the icon bounds are a 114-pixel square centred on (x, y).
     */
    public final void drawIconButton(float x, float y, int iconSlot, Drawable icon, Canvas canvas) {
        int color = Color.parseColor(colors[1]);
        paint.setColor(color);
        iconRadius = 3 * iconSlot / 4;
        canvas.drawCircle(x, y, iconRadius + iconPadding, paint);
        if (icon != null) {
            int cx = (int) x;
            int cy = (int) y;
            icon.setBounds(cx - iconRadius, cy - iconRadius, cx + iconRadius, cy + iconRadius);
            icon.draw(canvas);
        }
    }

    /**
     * Enabled icons take palette colour [2] and disabled ones take [3]. `mutate()` keeps the tint
     * from spreading to other drawables that share the same resource state. A null icon is
     * replaced by a fresh drawable loaded from `drawableId`, and that drawable is tinted instead.
     */
    public final void tintIcon(boolean isEnabled, Drawable icon, int drawableId) {
        int color;
        if (icon == null){
            icon = getResources().getDrawable(drawableId);
        }
        Drawable drawable = DrawableCompat.wrap(icon).mutate();
        if (isEnabled) {
            color = Color.parseColor(colors[2]);
            DrawableCompat.setTint(drawable, color);
        } else {
            color = Color.parseColor(colors[3]);
            DrawableCompat.setTint(drawable, color);
        }
    }

    /**
     * The list is built on every call and checks dark mode each time, giving five palettes per
     * mode, in the same order, indexed by `bgColor`.
     */
    public List<String[]> getPossibleColorList(){
        LinkedList<String[]> ll = new LinkedList<>();
        boolean isDarkMode = androidx.activity.result.AppLocator.prefs().isDarkMode();
        if(isDarkMode){
            ll.add(new String[]{"#4D000000", "#333BD4", "#ffffff", "#888888"});
            ll.add(new String[]{"#014743", "#195e5a","#ffffff","#4D000000"});
            ll.add(new String[]{"#99004d", "#66ffcc","#000000","#808080"});
            ll.add(new String[]{"#80000000", "#66ff99","#ffffff","#4D000000"});
            ll.add(new String[]{"#000000", "#66ff99","#ffffff","#4D000000"});
        }else{
            ll.add(new String[]{"#4D000000", "#030ffc", "#ffffff", "#888888"});
            ll.add(new String[]{"#02a89e", "#4ab8b0","#ffffff","#4D000000"});
            ll.add(new String[]{"#99e699", "#ff33ff","#ffffff","#4D000000"});
            ll.add(new String[]{"#80ffffff", "#66ff99","#ffffff","#4D000000"});
            ll.add(new String[]{"#ffffff", "#66ff99","#ffffff","#4D000000"});
        }
        return ll;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Layers are painted in order: base view, label text, background round rect from palette
        // [0], the four buttons, and the remove badge last so it stays on top.
        super.onDraw(canvas);
        setTextOnCanvas(canvas);
        iconPaint.setColor(Color.parseColor(colors[0]));
        iconRect.set(padding,padding,innerWidth,innerHeight);
        canvas.drawRoundRect(iconRect,cornerRadius,cornerRadius,iconPaint);

        // Each button centre is offset by `iconSlot` + `iconPadding` on both axes: Wi-Fi lower
        // right, Bluetooth upper right, airplane upper left, data lower left. For a 400×400 tile,
        // the Wi-Fi centre is about (288.43, 288.57).
        drawIconButton(horizontalMargin + (int) iconSlot + iconPadding, verticalCenter + iconSlot + iconPadding, (int) iconSlot, wifiIcon, canvas);
        drawIconButton(horizontalMargin + (int) iconSlot + iconPadding, verticalCenter - iconSlot - iconPadding, (int) iconSlot, bluetoothIcon, canvas);
        drawIconButton(horizontalMargin - (int) iconSlot - iconPadding, verticalCenter - iconSlot - iconPadding, (int) iconSlot, airplaneIcon, canvas);
        drawIconButton(horizontalMargin - (int) iconSlot - iconPadding, verticalCenter + iconSlot + iconPadding, (int) iconSlot, dataIcon, canvas);
        setRemoveIconOnCanvas(canvas);
    }
    /**
     * Tracks only long press versus single tap; the settings launch itself happens in `onTouch`.
     */
    public final class ConnectivityGestureListener extends GestureDetector.SimpleOnGestureListener {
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
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // While the launcher is in edit mode or the tile is being dragged, touches go straight to
        // the base view for move and remove handling, and no settings screen opens.
        if (LauncherAct.instance.getItemOption().getInEditMode() || dragging) {
            return super.onTouch(view, event);
        }
        // The detector sees the event first, so `longPressed` is up to date before the ACTION_UP
        // branch reads it.
        gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX11 = event.getX();
                downY11 = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float currentX = event.getX();
                float currentY = event.getY();
                // `isWithinThreshold` gets both positions and the long-press flag, and only a true
                // result counts as a button tap.
                boolean isTap = LauncherUtils.isWithinThreshold(downX11, currentX, downY11, currentY, longPressed);
                // Each hit box spans from `iconPadding` to `iconPadding` + 2·`iconSlot` from the
                // centre on both axes, one per quadrant. For width and height 400, the Wi-Fi box
                // is x and y in (211.43, 365.71). A down point in the gap around the centre lines
                // matches no box and does nothing.
                if (isTap) {
                    // Wi-Fi button tap
                    if (downX11 > horizontalMargin + iconPadding && downX11 < horizontalMargin + iconSlot * 2 + iconPadding && downY11 > verticalCenter + iconPadding && downY11 < verticalCenter + iconSlot * 2 + iconPadding) {
                        LauncherUtils.openWifiSettings(context);
                        // Bluetooth button tap
                    } else if (downX11 > horizontalMargin + iconPadding && downX11 < horizontalMargin + iconSlot * 2 + iconPadding && downY11 > verticalCenter - iconSlot * 2 - iconPadding && downY11 < verticalCenter - iconPadding) {
                        LauncherUtils.openBluetoothSettings(context);
                        // Data button tap
                    } else if (downX11 > horizontalMargin - iconPadding - iconSlot * 2 && downX11 < horizontalMargin - iconPadding && downY11 > verticalCenter + iconPadding && downY11 < verticalCenter + iconSlot * 2 + iconPadding) {
                        LauncherUtils.openNetworkOperatorSettings(context);
                        // Airplane mode button tap
                    } else if (downX11 > horizontalMargin - iconPadding - iconSlot * 2 && downX11 < horizontalMargin - iconPadding && downY11 > verticalCenter - iconSlot * 2 - iconPadding && downY11 < verticalCenter - iconPadding) {
                        LauncherUtils.openAirplaneSettings(context);
                    }
                }
                break;
            default:
                break;
        }
        // After any handling, the event is always passed to the base view, and its result is
        // returned.
        return super.onTouch(view, event);
    }

}
