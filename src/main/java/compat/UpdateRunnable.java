/*
 * Runs one of seven refresh jobs on a target object, picked by the integer type given at
 * construction. Type 0 recreates an Activity, types 1 to 5 refresh a clock, calendar, storage or
 * connectivity view, and any other value refreshes a RAM widget. Each branch casts target to the
 * class it expects, so the pair must match or the cast throws ClassCastException. Most branches
 * store freshly formatted text or state on the view's fields and then call invalidate so it
 * redraws with them.
 */
package compat;

import app.widget.AnalogClockView3;
import app.widget.DigitalClockView4;
import app.widget.CalendarWidgetView;
import app.widget.LegacyFormatInitializer;
import app.widget.ram.RamTotalWidget;
import app.controlcenter.ConnectivityPanel;
import app.drawer.LauncherUtils;
import storage.widget.StorageCompactView;
import storage.widget.ArcAnimationListener;

public final class UpdateRunnable implements java.lang.Runnable
{
    private final int type;
    private final java.lang.Object target;
    public UpdateRunnable(Object target, int type)
    {
        this.type = type;
        this.target = target;
    }
    @Override
    public final void run()
    {
        int type = this.type;
        // Set when a recreate has already been done, so the plain recreate at the end of case 0 is
        // skipped.
        boolean workaround = false;
        switch (type)
        {
            case 0:
                {
                    android.app.Activity activity = (android.app.Activity) target;
                    // A finishing activity is left alone.
                    if (!activity.isFinishing())
                    {
                        Class<?> activityClass = RecreateHelper.activityClass;
                        // From API 28 recreate is called directly and the reflective path is
                        // skipped.
                        if (android.os.Build.VERSION.SDK_INT >= 28)
                        {
                            activity.recreate();
                            workaround = true;
                        }
                        else if (!(RecreateHelper.isSupported() && RecreateHelper.resumeMethod == null)
                                && !(RecreateHelper.altMethod == null && RecreateHelper.altField == null))
                        {
                            // Reached only when isSupported with a null resumeMethod does not hold
                            // and at least one of altMethod or altField is set. Any Throwable
                            // inside is swallowed, leaving workaround false so the plain recreate
                            // below runs.
                            try
                            {
                                // Both reflected fields must be non-null, or nothing is done here
                                // and the plain recreate runs.
                                Object token = RecreateHelper.tokenField.get(activity);
                                if (token != null)
                                {
                                    Object instance = RecreateHelper.instanceField.get(activity);
                                    if (instance != null)
                                    {
                                        android.app.Application application = activity.getApplication();
                                        RecreateHelper.LifecycleCallbacks callbacks = new RecreateHelper.LifecycleCallbacks(activity);
                                        application.registerActivityLifecycleCallbacks(callbacks);
                                        android.os.Handler handler = RecreateHelper.handler;
                                        // Posted to the same handler as the UnregisterTask below,
                                        // so it runs first and the callbacks stay registered until
                                        // it has run.
                                        handler.post(new PostTokenTask(callbacks, token));
                                        try
                                        {
                                            if (RecreateHelper.isSupported())
                                            {
                                                // Calls the reflected method on the instance field's
                                                // value with the token and fixed null, zero and
                                                // false arguments.
                                                RecreateHelper.resumeMethod.invoke(instance, token, null, null, 0,
                                                                                   false, null, null, false, false);
                                            }
                                            else
                                            {
                                                activity.recreate();
                                            }
                                        }
                                        catch (Throwable t)
                                        {
                                            // Unregistering is posted even on failure before the
                                            // error is rethrown to the outer catch.
                                            RecreateHelper.handler.post(new UnregisterTask(application, callbacks));
                                            throw t;
                                        }
                                        handler.post(new UnregisterTask(application, callbacks));
                                        workaround = true;
                                    }
                                }
                            }
                            catch (Throwable ignored)
                            {
                                // NO-OP
                            }
                        }
                        if (!workaround)
                        {
                            activity.recreate();
                        }
                    }
                    break;
                }
            case 1:
                AnalogClockView3 analogClockView3 = (AnalogClockView3) target;
                int analogIndex = AnalogClockView3.zero;
                // new Handler() binds to the calling thread's Looper, so this case must run on a
                // thread that has one. The initializer runs 500 ms later.
                new android.os.Handler().postDelayed(new LegacyFormatInitializer(analogClockView3), 500);
                analogClockView3.dayText = LauncherUtils.getCurrentDay();
                analogClockView3.weekdayText = LauncherUtils.formatCurrentDate("EEE");
                analogClockView3.monthText = LauncherUtils.formatCurrentDate("MMM");
                analogClockView3.calendar.setTimeInMillis(java.lang.System.currentTimeMillis());
                boolean is24HourFormat = android.text.format.DateFormat.is24HourFormat(analogClockView3.context);
                // The hour pattern follows the system 24-hour setting: at 14:05 "HH" gives "14"
                // and "hh" gives "02"; minutes give "05".
                String string = "hh";
                if (is24HourFormat)
                {
                    string = "HH";
                }
                // The calendar was set to the current time just above, so hour and minute come
                // from the same moment.
                analogClockView3.hourText = (String) android.text.format.DateFormat.format(string, analogClockView3.calendar);
                analogClockView3.minuteText =
                        (String) android.text.format.DateFormat.format("mm", analogClockView3.calendar);
                analogClockView3.invalidate();
                break;
            case 2:
                DigitalClockView4 digitalClockView4 = (DigitalClockView4) target;
                int digitalIndex = DigitalClockView4.DEFAULT_INDEX;
                // updateTime is called before invalidate so the redraw uses the new time.
                digitalClockView4.updateTime();
                digitalClockView4.invalidate();
                break;
            case 3:
                CalendarWidgetView calendarWidgetView = (CalendarWidgetView) target;
                calendarWidgetView.calendar.setTimeInMillis(java.lang.System.currentTimeMillis());
                boolean is24HourFormat2 = android.text.format.DateFormat.is24HourFormat(calendarWidgetView.context);
                if (is24HourFormat2)
                {
                    // label6 keeps the hour pattern that leftText is formatted with just below.
                    calendarWidgetView.label6 = "HH";
                }
                else
                {
                    calendarWidgetView.label6 = "hh";
                }
                calendarWidgetView.leftText = (String) android.text.format.DateFormat
                        .format(calendarWidgetView.label6, calendarWidgetView.calendar);
                calendarWidgetView.rightText = (String) android.text.format.DateFormat.format("mm", calendarWidgetView.calendar);
                calendarWidgetView.weekdayText = LauncherUtils.formatCurrentDate("EEE");
                calendarWidgetView.monthText = LauncherUtils.formatCurrentDate("MMM");
                calendarWidgetView.dayText = LauncherUtils.getCurrentDay();
                calendarWidgetView.invalidate();
                break;
            case 4:
                StorageCompactView storageCompactView = (StorageCompactView) target;
                int storageIndex = StorageCompactView.DEFAULT_INDEX;
                // The usage animation is started before invalidate.
                storageCompactView.startUsageAnimation();
                storageCompactView.invalidate();
                break;
            case 5:
                ConnectivityPanel connectivityPanel = (ConnectivityPanel) target;
                LauncherUtils.isWifiEnabled(connectivityPanel.context);
                connectivityPanel.bluetoothOn = LauncherUtils.isBluetoothEnabled();
                connectivityPanel.airplaneOn = LauncherUtils.isAirplaneModeOn(connectivityPanel.context);
                connectivityPanel.dataOn = LauncherUtils.isMobileDataEnabled(connectivityPanel.context);
                connectivityPanel.calendar.setTimeInMillis(java.lang.System.currentTimeMillis());
                boolean is24HourFormat3 = android.text.format.DateFormat.is24HourFormat(connectivityPanel.context);
                // In 24-hour mode no AM/PM marker is kept. In 12-hour mode networkDetail gets the
                // "aa" marker, so 14:05 gives "PM" with networkLabel "02" and networkName "05".
                if (is24HourFormat3)
                {
                    connectivityPanel.title = "HH";
                    connectivityPanel.networkDetail = "";
                }
                else
                {
                    connectivityPanel.title = "hh";
                    connectivityPanel.networkDetail = (String) android.text.format.DateFormat
                            .format("aa", connectivityPanel.calendar);
                }
                connectivityPanel.networkLabel = (String) android.text.format.DateFormat
                        .format(connectivityPanel.title, connectivityPanel.calendar);
                connectivityPanel.networkName = (String) android.text.format.DateFormat.format("mm", connectivityPanel.calendar);
                connectivityPanel.invalidate();
                break;
            default:
                RamTotalWidget ramTotalWidget = (RamTotalWidget) target;
                float totalMemory = LauncherUtils.getTotalMemory(ramTotalWidget.context);
                float availableMemory = LauncherUtils.getAvailableMemory(ramTotalWidget.context);
                // Used memory is total minus available. With 4,000,000,000 total and 1,000,000,000
                // available, used is 3,000,000,000 bytes.
                float usedMemory = totalMemory - availableMemory;
                ramTotalWidget.memoryText = LauncherUtils.formatFileSize((long) usedMemory);
                ramTotalWidget.totalText = LauncherUtils.formatFileSize((long) totalMemory);
                // Free share in percent: 100 / 4e9 * 1e9 = 25.0, so percent becomes 75.0, the used
                // share.
                double freePercent = (double) (100.0f / totalMemory * availableMemory);
                double round = ((double) java.lang.Math.round(freePercent * 100.0d)) / 100.0;
                ramTotalWidget.percent = (float) (100.0 - freePercent);
                java.lang.Math.round((100.0 - round) * 100.0);
                // The arc animates from 0 up to the used percent over one second, with
                // ArcAnimationListener receiving each animated value.
                android.animation.ValueAnimator animator = android.animation.ValueAnimator.ofFloat(new float[]{0.0f, ramTotalWidget.percent});
                animator.setDuration(1000);
                animator.addUpdateListener(new ArcAnimationListener(ramTotalWidget, 1));
                animator.start();
                ramTotalWidget.invalidate();
                break;
        }
    }
}
