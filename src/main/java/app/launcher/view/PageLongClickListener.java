/*
 * Long-press listener for desktop pages that turns on edit mode and then refreshes the desktop.
 */
package app.launcher.view;

import android.view.View;

import app.drawer.DisplayUtils;

import com.alvaria.ioslauncher.LauncherAct;

import java.util.Objects;

public final class PageLongClickListener implements View.OnLongClickListener {
    public final DesktopViewPager.PagesAdapter pagesAdapter;

    public PageLongClickListener(DesktopViewPager.PagesAdapter pagesAdapter) {
        this.pagesAdapter = pagesAdapter;
    }

    @Override
    public boolean onLongClick(final View view) {
        // Throws NullPointerException on a long press if the listener was built with a null
        // adapter.
        Objects.requireNonNull(pagesAdapter);
        LauncherAct launcherAct = LauncherAct.instance;
        launcherAct.enableEditMode(null);
        DisplayUtils.refreshDesktop(LauncherAct.instance.desktop);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
