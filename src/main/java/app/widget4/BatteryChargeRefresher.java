/*
 * Takes one battery reading for a BatteryArcView: truncates the percentage to int, derives the
 * 2.6-degree-per-percent sweep, picks the charging or discharging icon and requests a redraw.
 */
package app.widget4;

import app.drawer.LauncherUtils;

public final class BatteryChargeRefresher implements Runnable {
    public final BatteryArcView view;

    public BatteryChargeRefresher(BatteryArcView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.level = (int) LauncherUtils.getBatteryPercent(view.context);
        view.sweepAngle = view.level * 2.6f;
        if (LauncherUtils.isCharging(view.context)) {
            view.icon = view.chargeIcon;
        } else {
            view.icon = view.dischargeIcon;
        }
        view.invalidate();
    }
}
