/*
 * Refreshes clock, device-info, connectivity and storage widgets by kind, and holds two static
 * helpers other refresh runnables reuse: setUptime fills uptime fields and sendStates pushes four
 * radio states into a tile. Kinds 1 to 4 have branches; any other value treats target as a
 * StorageUsageView. Each branch ends in invalidate or in sendStates, so the view redraws with its
 * new values.
 */
package androidx.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;

import app.controlcenter.ConnectivityTile;
import app.drawer.LauncherUtils;
import app.widget.ClockFormatInitializer;
import app.widget.ClockWidget;
import app.widget.MinuteFormatInitTask;
import app.widget.TextClockView;
import app.widget.ram.StorageUsageView;
import app.widget2.DeviceInfoWidget2;
import listeners.TileStateListener;

/**
 * The delayed refresh a widget posts 350 ms after it is built and on each refresh call; kind picks
 * the widget, and a target of another class throws ClassCastException.
 */
public final class l_2 implements Runnable {
    public final Object target;
    public final int kind;

    public l_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                ClockWidget view = (ClockWidget) target;
                // Both clock kinds post their task, ClockFormatInitializer or
                // MinuteFormatInitTask, another 500 ms later on a Handler bound to the calling
                // thread's Looper.
                new Handler().postDelayed(new ClockFormatInitializer(view), 500);
                view.invalidate();
                break;
            }
            case 2: {
                TextClockView view = (TextClockView) target;
                new Handler().postDelayed(new MinuteFormatInitTask(view), 500);
                view.invalidate();
                break;
            }
            case 3: {
                DeviceInfoWidget2 view = (DeviceInfoWidget2) target;
                setUptime(view);
                // SDK_INT is the platform API level as a number.
                view.systemVersion = Build.VERSION.SDK_INT;
                view.deviceId = Build.ID;
                view.invalidate();
                break;
            }
            case 4:
                sendStates((ConnectivityTile) target);
                break;
            default: {
                StorageUsageView view = (StorageUsageView) target;
                float total = LauncherUtils.getTotalMemory(view.context);
                float available = LauncherUtils.getAvailableMemory(view.context);
                // Used bytes, like the total, are truncated to long before formatting.
                view.usedText = LauncherUtils.formatFileSize((long) (total - available));
                view.totalText = LauncherUtils.formatFileSize((long) total);
                float used = 100f - 100f / total * available;
                // Rounds to two decimals: 62.3456 gives Math.round(6234.56) = 6235, then 62.35;
                // the animator below still gets the unrounded value.
                view.usedPercent = Math.round(used * 100) / 100.0;
                ValueAnimator animator = ValueAnimator.ofFloat(0f, used);
                animator.setDuration(1000);
                animator.addUpdateListener(a -> {
                    view.sweepAngle = (float) a.getAnimatedValue() * 3.6f;
                    view.invalidate();
                });
                animator.start();
                view.invalidate();
                break;
            }
        }
    }

    /** Days, hours and minutes since boot into the uptime fields of the device info tile. */
    public static void setUptime(DeviceInfoWidget2 view) {
        // Whole minutes since boot, counting deep sleep since elapsedRealtime does.
        long minutes = SystemClock.elapsedRealtime() / 60000;
        // With 3000 minutes: 3000 / 1440 = 2 days, 3000 / 60 % 24 = 2 hours, 3000 % 60 = 0
        // minutes.
        view.uptimeDays = (int) (minutes / 1440);
        view.uptimeHours = (int) (minutes / 60 % 24);
        view.uptimeMinutes = String.valueOf(minutes % 60);
    }

    /**
     * Gives a control-centre tile the current radio states through the calls ListenerRegistry
     * makes: scroll is Wi-Fi, edit-enabled Bluetooth, paging mobile data, edit mode airplane.
     */
    public static void sendStates(TileStateListener tile) {
        // The cast needs each tile to be a View as well; any other implementer throws
        // ClassCastException here.
        Context context = ((View) tile).getContext();
        tile.onScrollEnabledChanged(LauncherUtils.isWifiEnabled(context));
        // Bluetooth is the only state read without the context.
        tile.onEditEnabledChanged(LauncherUtils.isBluetoothEnabled());
        tile.onPagingChanged(LauncherUtils.isMobileDataEnabled(context));
        tile.onEditModeChanged(LauncherUtils.isAirplaneModeOn(context));
    }
}
