/*
 * Listens for page changes on a ViewPager. While the launcher is in edit mode, each newly selected
 * page triggers enableEditMode(null), so edit mode is reapplied; scroll callbacks do nothing.
 */
package com.alvaria.ioslauncher;

import androidx.viewpager.widget.ViewPager;

public final class EditModePageListener implements ViewPager.OnPageChangeListener {
    @Override
    public final void onPageSelected(int n) {
        LauncherAct.LauncherLock launcherLock = LauncherAct.lock;
        if (LauncherAct.launcher.getItemOption().getInEditMode()) {
            LauncherAct.launcher.enableEditMode(null);
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int n, float f, int positionOffsetPixels) {
    }
}
