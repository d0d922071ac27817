package compat;

import android.app.Application;

/** Removes the recreate's lifecycle callbacks once the recreate has been asked for. */
final class UnregisterTask implements Runnable {
    private final Application application;
    private final RecreateHelper.LifecycleCallbacks callbacks;

    UnregisterTask(Application application, RecreateHelper.LifecycleCallbacks callbacks) {
        this.application = application;
        this.callbacks = callbacks;
    }

    @Override
    public void run() {
        application.unregisterActivityLifecycleCallbacks(callbacks);
    }
}
