/*
 * Keeps edit mode and the app list in step with the desktop pager: each page selection hides the
 * app list keyboard when an app list exists, and selecting page 2 also exits edit mode and resets
 * the search.
 */
package com.alvaria.ioslauncher;

import androidx.viewpager.widget.ViewPager;

public final class DesktopPageChangeListener implements ViewPager.OnPageChangeListener {
    public final ParentDesktop desktop;
    public DesktopPageChangeListener(ParentDesktop desktop) {
        super();
        this.desktop = desktop;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }

    @Override
    public final void onPageSelected(int page) {
        if(desktop.appList!=null)
            desktop.appList.hideKeyboard();
        if(page == 2){
            LauncherAct.instance.exitEditMode();
            if(desktop.appList!=null)
                desktop.appList.resetSearch();
        } else {
            // On any other page, enableEditMode(null) is called again only while the item option
            // reports edit mode.
            if (LauncherAct.instance.getItemOption().getInEditMode()) {
                LauncherAct.instance.enableEditMode(null);
            }
        }
    }
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
}
