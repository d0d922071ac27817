package app.drag;

import android.graphics.PointF;
import android.os.Handler;
import android.view.View;

import app.launcher.view.DesktopHost;
import app.workspace.IconGridView;

import com.alvaria.ioslauncher.DropHandler;
import com.alvaria.ioslauncher.LauncherAct;

import dragdrop.DragHandler;

import model.WidgetConfig;

/**
 * Left-edge drop zone. While hovered, the desktop moves back one page each second.
 */
public final class LeftEdgeDragHandler implements DragHandler {
    public final DropHandler dragSource;
    public final LauncherAct launcher;
    public final Handler handler;
    public final View view;
    public final DesktopHost dragLayer;
    public final IconGridView folder;
    public Runnable scrollRunnable;
    /**
     * Last item reported by onDrag; it is not cleared when the drag ends.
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
                LeftEdgeDragHandler.this.launcher.desktop.getCurrentPageView().refreshViews();
                int currentItem = LeftEdgeDragHandler.this.launcher.desktop.getCurrentItem();
                // On the first page, only a custom-view item switches the parent pager to its page
                // 0. Other items stay put.
                if (currentItem > 0) {
                    LeftEdgeDragHandler.this.launcher.desktop.scrollToPage(currentItem - 1, true);
                } else if (LeftEdgeDragHandler.this.hoveredItem != null && LeftEdgeDragHandler.this.hoveredItem.type.equals(WidgetConfig.ItemType.CUSTOM_VIEW) && currentItem == 0) {
                    LeftEdgeDragHandler.this.launcher.getParentDesktop().setCurrentItem(0);
                }
                // Reschedules itself until onEnd or onExit clears the handler.
                LeftEdgeDragHandler.this.handler.postDelayed(this, 1000);
            }
        };
    }

    @Override
    public final View getView() {
        return this.view;
    }

    @Override
    public final boolean onStart() {
        return true;
    }

    @Override
    public final void onEnd(boolean z) {
        this.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void onExit(WidgetConfig wLItem) {
        // Turns back on the hover action switched off in onEnter. Group dragging stays off.
        LauncherAct.launcher.getItemOption().set(this.dragSource.hoverAction, true);
        LauncherAct.launcher.getItemOption().set(this.dragSource.groupDragListener, false);
        this.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void onDrop(PointF pointF, WidgetConfig wLItem) {
        DropHandler.scheduleDrop(this.dragSource, this.launcher, this.folder);
    }

    @Override
    public final void onDrag(PointF pointF, WidgetConfig wLItem) {
        // Recorded for the scroll tick, which decides by the item type.
        this.hoveredItem = wLItem;
    }

    @Override
    public final void onEnter() {
        LauncherAct.launcher.getItemOption().set(this.dragSource.hoverAction, false);
        LauncherAct.launcher.getItemOption().set(this.dragSource.groupDragListener, false);
        this.handler.post(this.scrollRunnable);
    }

    @Override
    public final void onCancel() {
    }
}
