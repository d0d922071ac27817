/*
 * Loads an icon for each child entry of the view's item into its miniIcons list, using the highRes
 * flag for every icon. The view is then redrawn through runOnUiThread on the launcher activity.
 */
package app.drag;

import app.drawer.LauncherUtils;

import com.alvaria.ioslauncher.AppIconView;
import com.alvaria.ioslauncher.InvalidateRunnable;
import com.alvaria.ioslauncher.LauncherAct;
import com.alvaria.ioslauncher.LauncherAct.LauncherLock;

public final class BatchIconLoader implements Runnable {
    public final AppIconView view;
    public final boolean highRes;

    public BatchIconLoader(AppIconView view, boolean highRes) {
        this.view = view;
        this.highRes = highRes;
    }

    @Override
    public final void run() {
        AppIconView view = this.view;
        boolean z = this.highRes;
        for (int i = 0; i < view.item.children.size(); i++) {
            view.miniIcons.add(LauncherUtils.loadAppIcon(view.getContext(), view.item.children.get(i).intent, z));
        }
        LauncherLock lock = LauncherAct.lock;
        LauncherAct launcherAct = LauncherAct.launcher;
        // The redraw is posted with the static LauncherAct.launcher instance rather than the
        // view's own context.
        launcherAct.runOnUiThread(new InvalidateRunnable(view));
    }
}
