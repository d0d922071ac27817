/*
 * Reads the battery percentage, truncated to int, into the given BatteryView's batteryLevel field
 * and then requests a redraw.
 */
package app.widget4;

import app.drawer.LauncherUtils;

public final class BatteryLevelRefresher implements Runnable {
    public final BatteryView view;

    public BatteryLevelRefresher(BatteryView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.batteryLevel = (int) LauncherUtils.getBatteryPercent(view.context);
        view.invalidate();
    }
}
