package com.alvaria.ioslauncher;

import androidx.viewpager.widget.ViewPager;

public final class EditModePageListener implements ViewPager.i_2 {
    @Override
    public final void b(int n) {
        LauncherAct.LauncherLock launcherLock = LauncherAct.lock;
        // Only acts when edit mode is already on. Calling enableEditMode again reapplies it.
        if (LauncherAct.launcher.getItemOption().getInEditMode()) {
            LauncherAct.launcher.enableEditMode(null);
        }
    }

    @Override
    public final void a() {
    }

    @Override
    public final void c(int n, float f) {
    }
}
