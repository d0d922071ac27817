/*
 * Takes one battery reading for a BatteryFillView: stores the truncated percentage, selects the
 * charging or discharging icon and invalidates, so onDraw picks up both.
 */
package app.widget4;

import app.drawer.LauncherUtils;

public final class BatteryFillRefresher implements Runnable {
    public final BatteryFillView view;

    public BatteryFillRefresher(BatteryFillView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.level = (int) LauncherUtils.getBatteryPercent(view.context);
        if (LauncherUtils.isCharging(view.context)) {
            view.icon = view.chargeIcon;
        } else {
            view.icon = view.dischargeIcon;
        }
        view.invalidate();
    }
}
