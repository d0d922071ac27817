/*
 * Forwards a drop on the page indicator to the shared DropHandler, together with the activity, the
 * desktop host and the icon grid it was built with. The drag system finds this target through
 * getView, and isAcceptingDrops returning true lets any item through. onDrop passes the dragged
 * WidgetConfig on unchanged, so all placement and saving happen in placeDroppedItem. The drop
 * point is never read.
 */
package app.drag;

import android.graphics.PointF;
import android.view.View;

import app.launcher.view.DesktopHost;
import app.workspace.IconGridView;
import com.alvaria.ioslauncher.DropHandler;
import com.alvaria.ioslauncher.PageIndicatorView;
import com.alvaria.ioslauncher.LauncherAct;
import launcher.dragdrop.DragHandler;
import model.WidgetConfig;

/**
 * Drop target that hands every drop to the host. getView returns the target view, and all
 * drag-progress callbacks do nothing.
 */
public final class DockDropHandler implements DragHandler {
    public final LauncherAct activity;
    public final DesktopHost dragController;
    public final DropHandler host;
    public final PageIndicatorView view;
    /**
     * Grid passed to placeDroppedItem on each drop; it is a separate object from the indicator
     * returned by getView.
     */
    public final IconGridView workspace;

    public DockDropHandler(DropHandler dropHandler, PageIndicatorView dropTargetView, LauncherAct launcherAct, DesktopHost desktopPageHost, IconGridView iconGridView) {
        this.host = dropHandler;
        this.view = dropTargetView;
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

    /**
     * The drop coordinates are ignored; only the item and the stored collaborators reach the host.
     */
    @Override
    public final void onDrop(PointF dropCenter, WidgetConfig dragItem) {
        this.host.placeDroppedItem(this.activity, this.dragController, this.workspace, dragItem);
    }
}
