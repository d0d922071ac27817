/*
 * Reads the current Wi-Fi, Bluetooth, airplane-mode and mobile-data states through LauncherUtils
 * and turns each into the tile's enabled or disabled text. Each text is clipped with a trailing
 * ellipsis to half the tile width, measured with the tile's own text paint. The four results go
 * into the tile's label fields, and then one redraw is requested. NetworkTile posts this runnable
 * once from its constructor, 350 ms after creation, when the tile is not being dragged.
 */
package app.controlcenter;

import android.text.TextUtils;

import app.drawer.LauncherUtils;

public final class LabelRefresher implements Runnable {

    /**
     * Tile whose label fields run() overwrites; it also supplies the context, paint and width used
     * for measuring.
     */
    public final NetworkTile tile;


    @Override
    public final void run() {
        final NetworkTile tile = this.tile;
        tile.wifiLabel = tile.labelFor(LauncherUtils.isWifiEnabled(this.tile.context));
        final NetworkTile tile2 = this.tile;
        // The raw text is stored first and then replaced by its clipped form. With a tile width of
        // 400, each label is limited to 200 pixels.
        tile2.wifiLabel = (String) TextUtils.ellipsize(tile2.wifiLabel, this.tile.textPaint, this.tile.width / 2.0f, TextUtils.TruncateAt.END);

        final NetworkTile tile3 = this.tile;
        tile3.bluetoothLabel = tile3.labelFor(LauncherUtils.isBluetoothEnabled());
        final NetworkTile tile4 = this.tile;
        tile4.bluetoothLabel = (String) TextUtils.ellipsize(tile4.bluetoothLabel, this.tile.textPaint, this.tile.width / 2.0f, TextUtils.TruncateAt.END);

        final NetworkTile tile5 = this.tile;
        tile5.airplaneLabel = tile5.labelFor(LauncherUtils.isAirplaneModeOn(this.tile.context));
        final NetworkTile tile6 = this.tile;
        tile6.airplaneLabel = (String) TextUtils.ellipsize(tile6.airplaneLabel, this.tile.textPaint, this.tile.width / 2.0f, TextUtils.TruncateAt.END);

        final NetworkTile tile7 = this.tile;
        tile7.dataLabel = tile7.labelFor(LauncherUtils.isMobileDataEnabled(this.tile.context));
        final NetworkTile tile8 = this.tile;
        tile8.dataLabel = (String) TextUtils.ellipsize(tile8.dataLabel, this.tile.textPaint, this.tile.width / 2.0f, TextUtils.TruncateAt.END);
        // Invalidating once, after all four labels are set, means a single redraw shows every new
        // state.
        this.tile.invalidate();
    }

    public LabelRefresher(final NetworkTile tile) {
        super();
        this.tile = tile;
    }
}
