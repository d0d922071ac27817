/*
 * Drag target that acts while an item hovers over its layout. On each tick it resets the current
 * page's drag state, switches the parent desktop to item 1 and moves the desktop to page 0.
 * onDragEnter starts this loop on the handler, and onDragEnd and onDragExit stop it. onDrop hands
 * the drop to DropHandler.scheduleDrop with the stored folder.
 */
package app.drag;

import android.graphics.PointF;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import app.launcher.view.DesktopHost;
import app.workspace.IconGridView;

import com.alvaria.ioslauncher.DropHandler;
import com.alvaria.ioslauncher.LauncherAct;

import launcher.dragdrop.DragHandler;

import model.WidgetConfig;

public final class HomeDragHandler implements DragHandler {
    public final DropHandler dragSource;
    public final LauncherAct launcher;
    public final Handler handler;
    public final RelativeLayout layout;
    public final DesktopHost dragLayer;
    public final IconGridView folder;
    public Runnable scrollRunnable;
    public HomeDragHandler(DropHandler dragSource, LauncherAct launcher, Handler handler, RelativeLayout layout, DesktopHost dragLayer, IconGridView folder) {
        this.dragSource = dragSource;
        this.launcher = launcher;
        this.handler = handler;
        this.layout = layout;
        this.dragLayer = dragLayer;
        this.folder = folder;
        this.scrollRunnable = new Runnable() {
            @Override
            public final void run() {
                // Runs at once on drag enter and then every 1000 ms. Each tick clears the current
                // page's drag and shift state before switching pages.
                HomeDragHandler.this.launcher.desktop.getCurrentPageView().resetDragState();
                HomeDragHandler.this.launcher.desktop.getCurrentPageView().clearShiftState();
                HomeDragHandler.this.launcher.getParentDesktop().setCurrentItem(1, true);
                HomeDragHandler.this.launcher.desktop.setCurrentItem(0, true);
                // Repeats until onDragEnd or onDragExit clears the handler.
                HomeDragHandler.this.handler.postDelayed(this, 1000);
            }
        };
    }

    @Override
    public final View getView() {
        return this.layout;
    }

    @Override
    public final void onDragStart() {
    }

    @Override
    public final boolean isAcceptingDrops() {
        // Accepts drops whatever item is dragged.
        return true;
    }

    @Override
    public final void onDragEnd(boolean z) {
        // removeCallbacksAndMessages(null) drops every pending callback and message on this
        // handler, not only scrollRunnable. Any other work posted to the same handler is cancelled
        // too.
        this.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void onDragExit(WidgetConfig wLItem) {
        this.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void onDrop(PointF pointF, WidgetConfig wLItem) {
        DropHandler.scheduleDrop(this.dragSource, this.launcher, this.folder);
    }

    @Override
    public final void onDragOver(PointF pointF, WidgetConfig wLItem) {
    }

    @Override
    public final void onDragEnter() {
        this.handler.post(this.scrollRunnable);
    }
}
