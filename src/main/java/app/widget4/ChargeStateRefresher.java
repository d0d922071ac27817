package app.widget4;

import app.drawer.LauncherUtils;

/**
 * One-shot update of a BatteryChargingView's level and charging flag from the battery broadcast,
 * then a redraw.
 */
public final class ChargeStateRefresher implements Runnable {
    public final BatteryChargingView view;

    public ChargeStateRefresher(BatteryChargingView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // The (int) cast drops any fractional percent.
        view.level = (int) LauncherUtils.getBatteryPercent(view.context);
        view.charging = LauncherUtils.isCharging(view.context);
        view.invalidate();
    }
}
