/*
 * Back handling for this screen: isTranslucent pops the launcher's back stack and reports true,
 * while onHomePressed declines with false.
 */
package allapps;

import com.alvaria.ioslauncher.LauncherAct;

import base.BackHandler;

public final class BackKeyListener implements BackHandler {
    @Override
    public final boolean isTranslucent() {
        LauncherAct.LauncherLock unused = LauncherAct.lock;
        LauncherAct.instance.popBackStack();
        return true;
    }

    @Override
    public final boolean onHomePressed() {
        return false;
    }
}
