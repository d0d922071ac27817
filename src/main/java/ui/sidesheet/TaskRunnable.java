/*
 * Refreshes a widget on demand: kind picks the widget type the target is cast to and the refresh
 * that runs, and every branch ends by invalidating the view so it redraws. Kinds 2 and 3 also
 * schedule a format initializer 500 ms later on a new Handler, which binds to the calling thread's
 * Looper, so those kinds must run on a thread that has one. A target whose type does not match its
 * kind fails with ClassCastException.
 */
package ui.sidesheet;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.text.format.DateFormat;

import app.widget.AnalogClockView9;
import app.widget.FormatInitTask;
import app.widget.WeatherFormatInitializer;
import app.widget.WeatherView;

import app.drawer.LauncherUtils;

import app.widget.ram.RamArcWidget;

import app.controlcenter.NetworkInfoTile;
import app.widget2.DualAnimationUpdater;
import app.widget2.MemoryInfoWidget;
import app.widget2.SwitchingAnimationUpdater;
import storage.widget.StorageRingView;

/**
 * Runnable that runs one of several tasks on its target, chosen by kind.
 */
public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch in run: 2 clock, 3 weather, 4 memory, 5 storage ring, 6 network tile.
     */
    public final int kind;
    public final Object target;

    public TaskRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2:
                AnalogClockView9 view = (AnalogClockView9) target;
                new Handler().postDelayed(new FormatInitTask(view), 500);

                view.invalidate();
                break;
            case 3:
                WeatherView view2 = (WeatherView) target;
                new Handler().postDelayed(new WeatherFormatInitializer(view2), 500);

                view2.calendar.setTimeInMillis(System.currentTimeMillis());
                // The hour follows the device's 24-hour setting: at 15:07 it is "15" when the
                // setting is on and "03" when it is off, while the minutes are always two digits,
                // here "07".
                view2.hourText = (String) DateFormat.format(DateFormat.is24HourFormat(view2.context) ? "HH" : "hh", view2.calendar);
                view2.minuteText = (String) DateFormat.format("mm", view2.calendar);

                view2.tempHolder = view2.weather.getTempUnit();
                int temp = view2.weather.getTempCurrent();

                // Celsius shows the raw value, e.g. 21 becomes "21°C"; other units go through
                // LauncherUtils.celsiusToFahrenheit first.
                if ("C".equalsIgnoreCase(view2.tempHolder)) {
                    view2.tempText = temp + "°" + view2.tempHolder;
                } else {
                    view2.tempText = LauncherUtils.celsiusToFahrenheit(temp) + "°" + view2.tempHolder;
                }

                view2.invalidate();
                break;
            case 4:
                MemoryInfoWidget view3 = (MemoryInfoWidget) target;
                float storageTotal = LauncherUtils.getTotalInternalStorage();
                float storageFree = LauncherUtils.getFreeInternalStorage();

                // The cast to long truncates the difference before formatting, dropping any
                // fractional part.
                view3.storageUsed = LauncherUtils.formatFileSize((long) (storageTotal - storageFree));

                // The target is the used share in percent: with total 64 and free 16, 100/64 =
                // 1.5625, times 16 gives 25, so the bar animates from 0 to 75 over one second. A
                // zero total makes 100/total infinite, which gives a non-finite target.
                ValueAnimator storageAnimator = ValueAnimator.ofFloat(0, (float) (100.0 - ((100 / storageTotal) * storageFree)));
                storageAnimator.setDuration(1000);
                storageAnimator.addUpdateListener(new DualAnimationUpdater(view3, 0));
                storageAnimator.start();


                float ramTotal = LauncherUtils.getTotalMemory(view3.context);
                float ramAvailable = LauncherUtils.getAvailableMemory(view3.context);

                view3.ramUsed = LauncherUtils.formatFileSize((long) (ramTotal - ramAvailable));

                // The same percentage formula for RAM drives a separate updater; for example, a
                // total of 8 with 2 available animates from 0 to 75.
                ValueAnimator ramAnimator = ValueAnimator.ofFloat(0, (float) (100.0 - ((100 / ramTotal) * ramAvailable)));
                ramAnimator.setDuration(1000);
                ramAnimator.addUpdateListener(new SwitchingAnimationUpdater(view3, 0));
                ramAnimator.start();

                view3.invalidate();
                break;
            case 5:
                StorageRingView view4 = (StorageRingView) target;
                view4.startAnimation();
                view4.invalidate();
                break;
            case 6:
                NetworkInfoTile view5 = (NetworkInfoTile) target;

                // Each toggle's on or off state decides how its icon is tinted, for Wi-Fi,
                // Bluetooth, airplane mode and mobile data.
                view5.tintIcon(LauncherUtils.isWifiEnabled(view5.context), view5.wifiIcon);
                view5.tintIcon(LauncherUtils.isBluetoothEnabled(), view5.bluetoothIcon);
                view5.tintIcon(LauncherUtils.isAirplaneModeOn(view5.context), view5.airplaneIcon);
                view5.tintIcon(LauncherUtils.isMobileDataEnabled(view5.context), view5.dataIcon);

                view5.invalidate();
                break;
            // Any kind outside 2 to 6, including 0 and 1, lands here and treats the target as a
            // RamArcWidget.
            default:
                RamArcWidget view6 = (RamArcWidget) target;
                view6.updateStats();
                view6.invalidate();
        }
    }


}
