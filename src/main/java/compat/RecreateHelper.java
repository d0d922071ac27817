package compat;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * What UpdateRunnable's recreate needs on Android 8.0 and 8.1 (API 26, 27), where a plain
 * recreate() can leave the old activity unstopped: the framework's ActivityThread, the activity's
 * token and thread fields, ActivityThread's relaunch request and its stop calls (found by
 * reflection; null where they don't exist), and callbacks that stop the old instance when it is
 * destroyed without a stop.
 */
final class RecreateHelper {
    static final Handler handler = new Handler(Looper.getMainLooper());
    static final Class<?> activityClass = find("android.app.ActivityThread");
    static final Field instanceField = field("mMainThread");
    static final Field tokenField = field("mToken");
    /** performStopActivity(IBinder, boolean, String) */
    static final Method altMethod = method("performStopActivity", android.os.IBinder.class, boolean.class, String.class);
    /** performStopActivity(IBinder, boolean) */
    static final Method altField = method("performStopActivity", android.os.IBinder.class, boolean.class);
    static final Method resumeMethod = isSupported() ? method("requestRelaunchActivity", android.os.IBinder.class, java.util.List.class, java.util.List.class, int.class, boolean.class, android.content.res.Configuration.class, android.content.res.Configuration.class, boolean.class, boolean.class) : null;

    /** True where the relaunch request must be made by hand (API 26 and 27). */
    static boolean isSupported() {
        return Build.VERSION.SDK_INT == 26 || Build.VERSION.SDK_INT == 27;
    }

    private static Class<?> find(String name) {
        try {
            return Class.forName(name);
        } catch (Throwable t) {
            return null;
        }
    }

    private static Field field(String name) {
        try {
            Field field = Activity.class.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (Throwable t) {
            return null;
        }
    }

    private static Method method(String name, Class<?>... types) {
        try {
            Method method = activityClass.getDeclaredMethod(name, types);
            method.setAccessible(true);
            return method;
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Watches the activity being recreated: if the old instance (token currentlyRecreatingToken)
     * was destroyed without having been started again, its stop is asked for when a pause comes.
     */
    static final class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        Object currentlyRecreatingToken;
        private Activity activity;
        private final int hash;
        private boolean started;
        private boolean destroyed;
        private boolean stopQueued;

        LifecycleCallbacks(Activity activity) {
            this.activity = activity;
            this.hash = activity.hashCode();
        }

        public void onActivityCreated(Activity a, Bundle b) {
        }

        public void onActivityStarted(Activity a) {
            if (activity == a) {
                started = true;
            }
        }

        public void onActivityResumed(Activity a) {
        }

        public void onActivityPaused(Activity a) {
            if (destroyed && !stopQueued && !started && queueStop(a)) {
                stopQueued = true;
                currentlyRecreatingToken = null;
            }
        }

        private boolean queueStop(Activity a) {
            try {
                final Object token = tokenField.get(a);
                if (token != currentlyRecreatingToken || a.hashCode() != hash) {
                    return false;
                }
                final Object thread = instanceField.get(a);
                handler.postAtFrontOfQueue(new Runnable() {
                    public void run() {
                        try {
                            if (altMethod != null) {
                                altMethod.invoke(thread, token, false, "AppCompat recreation");
                            } else {
                                altField.invoke(thread, token, false);
                            }
                        } catch (Throwable ignored) {
                        }
                    }
                });
                return true;
            } catch (Throwable t) {
                return false;
            }
        }

        public void onActivityStopped(Activity a) {
        }

        public void onActivitySaveInstanceState(Activity a, Bundle b) {
        }

        public void onActivityDestroyed(Activity a) {
            if (activity == a) {
                activity = null;
                destroyed = true;
            }
        }
    }
}
