/*
 * Reports whether the app runs as an instant app and caches the answer in static fields, tied to
 * the application context it was computed for. Calls are synchronized, so the check and the cache
 * update happen together. On API 26 and later the package manager answers; earlier, a class-loader
 * probe decides.
 */
package app.instantapp;

import android.content.Context;

import androidx.core.os.BuildCompat;

public final class InstantAppCheck {
    public static Context appContext;
    public static Boolean cachedInstantApp;

    public synchronized static boolean isInstantApp2(Context context) {
        Context applicationContext = context.getApplicationContext();
        // A different application context than the cached one discards the cached answer and
        // recomputes it.
        if (appContext == null || cachedInstantApp == null || appContext != applicationContext) {
            cachedInstantApp = null;
            if (BuildCompat.isAtLeastO()) {
                cachedInstantApp = applicationContext.getPackageManager()
                        .isInstantApp();
            } else {
                // Without the platform API, probe for the instant apps runtime class
                try {
                    context.getClassLoader()
                            .loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                    cachedInstantApp = true;
                } catch (ClassNotFoundException e) {
                    cachedInstantApp = false;
                }
            }
            appContext = applicationContext;
        }
        return cachedInstantApp;
    }

}
