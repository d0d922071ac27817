/*
 * Drop target that exposes an arbitrary view to the drag system and hands any drop straight to the
 * shared DropHandler. Hover, enter, exit, start and end callbacks are ignored, so only onDrop has
 * an effect. The icon grid passed in the constructor, not the exposed view, is what
 * placeDroppedItem receives, so the same placement and saving rules apply wherever the view sits.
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

public final class PageDropHandler implements DragHandler {
    public final LauncherAct activity;
    public final DesktopHost dragController;
    public final DropHandler host;
    /**
     * Only returned by getView; it takes no part in the drop itself.
     */
    public final View view;
    public final IconGridView workspace;

    public PageDropHandler(DropHandler dropHandler,View view, LauncherAct launcherAct, DesktopHost desktopPageHost, IconGridView iconGridView) {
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
    public final boolean isAcceptingDrops() {
        return true;
    }

    @Override
    public final void onDragEnter() {
    }

    @Override
    public final void onDragOver(PointF center, WidgetConfig dragItem) {
    }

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
     * The drop point is unused; placement relies on the host with the stored activity, desktop
     * host and grid.
     */
    @Override
    public final void onDrop(PointF dropCenter, WidgetConfig dragItem) {
        this.host.placeDroppedItem(this.activity, this.dragController, this.workspace, dragItem);
    }
}
