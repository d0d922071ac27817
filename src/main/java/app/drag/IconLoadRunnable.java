/*
 * Loads the icon for the view's item intent at the requested resolution and stores it in
 * view.icon. It then calls invalidate directly instead of posting it the way BatchIconLoader does.
 */
package app.drag;

import app.drawer.LauncherUtils;

import com.alvaria.ioslauncher.AppIconView;

public final class IconLoadRunnable implements Runnable {
    public final AppIconView view;
    public final boolean highRes;

    public IconLoadRunnable(AppIconView view, boolean highRes) {
        this.view = view;
        this.highRes = highRes;
    }

    @Override
    public final void run() {
        AppIconView view = this.view;
        boolean z = this.highRes;
        view.icon = LauncherUtils.loadAppIcon(view.getContext(), view.getItem().intent, z);
        view.invalidate();
    }
}
