/*
 * Posted by LauncherAct.recreateLater; recreates whichever instance LauncherAct.current holds when
 * it runs.
 */
package com.alvaria.ioslauncher;

// Recreates the launcher activity
public final class LauncherRestarter implements Runnable {
    @Override
    public final void run() {
        LauncherAct.LauncherLock lock = LauncherAct.lock;
        LauncherAct.current.recreate();
    }
}
