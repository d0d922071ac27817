/*
 * Ends a drag by returning the desktop, dock and folder to a resting state, putting back any
 * lifted view, and then saving the home layout. The launcher and folder parts are each skipped
 * when null. The save always runs, and it uses the static LauncherAct.launcher rather than the
 * stored launcher.
 */
package app.drag;

import app.drawer.LauncherUtils;
import app.workspace.IconGridView;

import com.alvaria.ioslauncher.LauncherAct;

public final class LayoutRefreshRunnable implements Runnable {
    public final LauncherAct launcher;
    public final IconGridView folder;

    public LayoutRefreshRunnable(LauncherAct launcher, IconGridView folder) {
        this.launcher = launcher;
        this.folder = folder;
    }

    @Override
    public final void run() {
        if (this.launcher != null) {
            this.launcher.desktop.getCurrentPageView().resetDragState();
            this.launcher.dockView.resetDragState();
            this.launcher.desktop.placeDraggedView();
            // Put a view that was lifted out of the dock back in place
            if (this.launcher.dockView.draggedView != null && this.launcher.dockView.draggedItem != null) {
                this.launcher.dockView.addView(this.launcher.dockView.draggedView);
                this.launcher.dockView.draggedItem = null;
                this.launcher.dockView.draggedView = null;
            }
            this.launcher.desktop.clearDragState();
            this.launcher.dockView.reset();
            this.launcher.desktop.getCurrentPageView().clearShiftState();
            this.launcher.dockView.clearShiftState();
            this.launcher.desktop.getCurrentPageView().clearDrawPreview();
            this.launcher.dockView.clearDrawPreview();
        }
        if (this.folder != null) {
            // A folder view lifted during the drag is added back only when both dragView and
            // dragItem are set. Both are then nulled so a later run does not add the view again.
            if (!(this.folder.dragView == null || this.folder.dragItem == null)) {
                this.folder.addView(this.folder.dragView);
                this.folder.dragItem = null;
                this.folder.dragView = null;
            }
            this.folder.clearDrag();
        }
        LauncherUtils.saveHomeLayout(LauncherAct.launcher.desktop, LauncherAct.launcher.dockView, LauncherAct.launcher.overlay);
    }
}
