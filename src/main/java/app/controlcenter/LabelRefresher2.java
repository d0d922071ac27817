/*
 * Re-reads the Wi-Fi, Bluetooth, airplane-mode and mobile-data states through LauncherUtils and
 * stores each as an on/off label on the given ToggleTile, whose updateLabel also records the state
 * and tints the matching icon. It then shortens each label to fit and asks the tile to redraw.
 */
package app.controlcenter;

import android.text.TextUtils;

import app.drawer.LauncherUtils;

import com.alvaria.ioslauncher.R;

/**
 * Runnable that refreshes the tile's labels.
 */
public final class LabelRefresher2 implements Runnable {
    public final ToggleTile tile;

    public LabelRefresher2(ToggleTile tile) {
        this.tile = tile;
    }

    @Override
    public final void run() {
        // Each label goes through updateLabel first and is ellipsized second, so the width cap
        // applies to the final on/off text; eight units is 8/50 of the tile width, e.g. 80 px on a
        // 500 px tile.
        tile.wifiLabel = tile.updateLabel(tile.wifiLabel, tile.wifiIcon, LauncherUtils.isWifiEnabled(tile.context), R.drawable.wifi);
        tile.wifiLabel = (String) TextUtils.ellipsize(tile.wifiLabel, tile.textPaint, tile.unit * 8, TextUtils.TruncateAt.END);

        tile.bluetoothLabel = tile.updateLabel(tile.bluetoothLabel, tile.bluetoothIcon, LauncherUtils.isBluetoothEnabled(), R.drawable.bluetooth);
        tile.bluetoothLabel = (String) TextUtils.ellipsize(tile.bluetoothLabel, tile.textPaint, tile.unit * 8, TextUtils.TruncateAt.END);

        tile.airplaneLabel = tile.updateLabel(tile.airplaneLabel, tile.airplaneIcon, LauncherUtils.isAirplaneModeOn(tile.context), R.drawable.airplane);
        tile.airplaneLabel = (String) TextUtils.ellipsize(tile.airplaneLabel, tile.textPaint, tile.unit * 8, TextUtils.TruncateAt.END);

        tile.dataLabel = tile.updateLabel(tile.dataLabel, tile.dataIcon, LauncherUtils.isMobileDataEnabled(tile.context), R.drawable.data);
        tile.dataLabel = (String) TextUtils.ellipsize(tile.dataLabel, tile.textPaint, tile.unit * 8, TextUtils.TruncateAt.END);
        // refresh the canvas
        tile.invalidate();
    }
}
