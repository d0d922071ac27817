/*
 * Drop target that exposes a given view to the drag system and accepts any item, leaving every
 * hover, enter, exit, start and end callback empty. A drop ignores its coordinates and passes the
 * activity, the desktop host and the dragged WidgetConfig to the shared DropHandler. Each drop
 * follows the same placeDroppedItem path that the other drop handlers in this package use.
 */
package app.drag;

import android.graphics.PointF;
import android.view.View;

import app.launcher.view.DesktopHost;
import app.workspace.IconGridView;
import com.alvaria.ioslauncher.DropHandler;
import com.alvaria.ioslauncher.LauncherAct;
import launcher.dragdrop.DragHandler;
import model.WidgetConfig;

public final class ViewDropHandler implements DragHandler {
    public final LauncherAct activity;
    public final DesktopHost dragController;
    public final DropHandler host;
    /**
     * Returned by getView so the drag system can test drops against it.
     */
    public final View view;
    public final IconGridView workspace;

    public ViewDropHandler(DropHandler dropHandler, View view, LauncherAct launcherAct, DesktopHost desktopPageHost, IconGridView iconGridView) {
        this.host = dropHandler;
        this.view = view;
        this.activity = launcherAct;
        this.dragController = desktopPageHost;
        this.workspace = iconGridView;
    }

    @Override
    public final View getView() {
        return this.view;
    }

    @Override
    public final boolean isAcceptingDrops() { return true; }

    @Override public final void onDragEnter() {}
    @Override public final void onDragOver(PointF center, WidgetConfig dragItem) {}

    @Override
    public final void onDragEnd(boolean endDrag) {
    }

    @Override
    public final void onDragExit(WidgetConfig dragItem) {
    }

    @Override
    public final void onDragStart() {
    }

    @Override
    public final void onDrop(PointF dropCenter, WidgetConfig dragItem) {
        // The host places the item using the workspace grid, not the view returned by
        // getView.
        this.host.placeDroppedItem(this.activity, this.dragController, this.workspace, dragItem);
    }
}
