/*
 * Drag target on the left edge that pages the desktop backwards while an item hovers over it.
 * onDragEnter turns off the hover action and group drag targets in the item options and starts
 * scrollRunnable on the handler. onDragOver records the hovered item that the runnable checks.
 * onDragExit turns the hover action back on and stops the loop, while onDragEnd only stops it.
 * onDrop passes the drop to DropHandler.scheduleDrop.
 */
package app.drag;

import android.graphics.PointF;
import android.os.Handler;
import android.view.View;

import app.launcher.view.DesktopHost;
import app.workspace.IconGridView;

import com.alvaria.ioslauncher.DropHandler;
import com.alvaria.ioslauncher.LauncherAct;

import launcher.dragdrop.DragHandler;

import model.WidgetConfig;

public final class LeftEdgeDragHandler implements DragHandler {
    public final DropHandler dragSource;
    public final LauncherAct launcher;
    public final Handler handler;
    public final View view;
    public final DesktopHost dragLayer;
    public final IconGridView folder;
    public Runnable scrollRunnable;
    /**
     * Last item reported by onDragOver; it is not cleared when the drag ends.
     */
    public WidgetConfig hoveredItem;

    public LeftEdgeDragHandler(DropHandler dragSource, LauncherAct launcher, Handler handler, View view, DesktopHost dragLayer, IconGridView folder) {
        this.dragSource = dragSource;
        this.launcher = launcher;
        this.handler = handler;
        this.view = view;
        this.dragLayer = dragLayer;
        this.folder = folder;
        // Moves to the previous page every second while hovering; a custom view on the first page switches the parent pager.
        this.scrollRunnable = new Runnable() {
            @Override
            public final void run() {
                LeftEdgeDragHandler.this.launcher.desktop.getCurrentPageView().resetDragState();
                LeftEdgeDragHandler.this.launcher.desktop.getCurrentPageView().clearShiftState();
                // Example starting on page 2: the first tick, right after onDragEnter, goes to
                // page 1, and the next one, a second later, goes to page 0. From then on, each
                // tick sets the parent pager to item 0 if the hovered item is a CUSTOM_VIEW.
                // Otherwise nothing moves, but the loop keeps running.
                int currentItem = LeftEdgeDragHandler.this.launcher.desktop.getCurrentItem();
                if (currentItem > 0) {
                    LeftEdgeDragHandler.this.launcher.desktop.setCurrentItem(currentItem - 1, true);
                } else if (LeftEdgeDragHandler.this.hoveredItem != null && LeftEdgeDragHandler.this.hoveredItem.type.equals(WidgetConfig.ItemType.CUSTOM_VIEW) && currentItem == 0) {
                    LeftEdgeDragHandler.this.launcher.getParentDesktop().setCurrentItem(0);
                }
                // Reschedules itself until onDragEnd or onDragExit clears the handler.
                LeftEdgeDragHandler.this.handler.postDelayed(this, 1000);
            }
        };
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
    public final void onDragEnd(boolean z) {
        // Unlike onDragExit, this leaves the hover action target disabled.
        this.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void onDragExit(WidgetConfig wLItem) {
        // Turns back on the hover action switched off in onDragEnter. Group dragging stays off.
        LauncherAct.current.getItemOption().setDragTargetEnabled(this.dragSource.hoverAction, true);
        LauncherAct.current.getItemOption().setDragTargetEnabled(this.dragSource.groupDragListener, false);
        this.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void onDrop(PointF pointF, WidgetConfig wLItem) {
        DropHandler.scheduleDrop(this.dragSource, this.launcher, this.folder);
    }

    @Override
    public final void onDragOver(PointF pointF, WidgetConfig wLItem) {
        // Overwritten on every drag-over call, so the runnable sees the item reported most
        // recently.
        this.hoveredItem = wLItem;
    }

    @Override
    public final void onDragEnter() {
        LauncherAct.current.getItemOption().setDragTargetEnabled(this.dragSource.hoverAction, false);
        LauncherAct.current.getItemOption().setDragTargetEnabled(this.dragSource.groupDragListener, false);
        this.handler.post(this.scrollRunnable);
    }

    @Override
    public final void onDragStart() {
    }
}
