/*
 * Keeps the application object reachable statically once onCreate runs.
 */
package com.alvaria.ioslauncher;

import android.app.Application;

public class AppObj extends Application {

    public static AppObj instance;

    @Override
    public final void onCreate() {
        super.onCreate();
        instance = this;
    }
}
