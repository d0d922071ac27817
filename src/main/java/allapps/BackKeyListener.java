package allapps;

import com.alvaria.ioslauncher.LauncherAct;

import navigation.BackHandler;

public final class BackKeyListener implements BackHandler {
    @Override
    public final boolean onBackPressed() {
        LauncherAct.LauncherLock unused = LauncherAct.lock;
        // Back pops the launcher back stack, and the press is reported as handled.
        LauncherAct.instance.popBackStack();
        return true;
    }

    @Override
    public final boolean isActive() {
        return false;
    }
}
