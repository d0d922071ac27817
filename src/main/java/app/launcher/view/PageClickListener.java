/*
 * Click listener for desktop pages that takes the launcher out of edit mode.
 */
package app.launcher.view;

import android.view.View;

import com.alvaria.ioslauncher.LauncherAct;

import java.util.Objects;

public final class PageClickListener implements View.OnClickListener {
    public final DesktopViewPager.PagesAdapter pagesAdapter;

    public PageClickListener(DesktopViewPager.PagesAdapter pagesAdapter) {
        this.pagesAdapter = pagesAdapter;
    }

    @Override
    public void onClick(final View view) {
        // Throws NullPointerException at click time if the listener was built with a null adapter.
        Objects.requireNonNull(pagesAdapter);
        LauncherAct launcherAct = LauncherAct.instance;
        launcherAct.exitEditMode();
    }
}
