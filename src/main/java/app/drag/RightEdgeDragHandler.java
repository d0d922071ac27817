/*
 * Drag target on the right edge that pages the desktop forward while an item hovers over it,
 * adding a page when the last one already holds children. onDragEnter starts scrollRunnable on the
 * handler and turns off the hover action and group drag targets. onDragExit turns the hover action
 * back on and stops the loop, and onDragEnd only stops it. Enter, exit, end, drop and
 * isAcceptingDrops write debug log lines.
 */
package app.drag;

import android.graphics.PointF;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import app.launcher.view.DesktopHost;
import app.workspace.IconGridView;

import com.alvaria.ioslauncher.DropHandler;
import com.alvaria.ioslauncher.IconGridLayout;
import com.alvaria.ioslauncher.LauncherAct;

import launcher.dragdrop.DragHandler;

import model.WidgetConfig;

public final class RightEdgeDragHandler implements DragHandler {
    public final DropHandler dragSource;
    public final LauncherAct launcher;
    public final Handler handler;
    public final View view;
    public final DesktopHost dragLayer;
    public final IconGridView folder;
    public Runnable scrollRunnable;

    public RightEdgeDragHandler(DropHandler dragSource, LauncherAct launcher, Handler handler, View view, DesktopHost dragLayer, IconGridView folder) {
        this.dragSource = dragSource;
        this.launcher = launcher;
        this.handler = handler;
        this.view = view;
        this.dragLayer = dragLayer;
        this.folder = folder;
        // Moves to the next page every second while hovering; on a non-empty last page a new page is added.
        this.scrollRunnable = new Runnable() {
            @Override
            public final void run() {
                RightEdgeDragHandler.this.launcher.desktop.getCurrentPageView().resetDragState();
                RightEdgeDragHandler.this.launcher.desktop.getCurrentPageView().clearShiftState();
                // Example with 3 pages, starting on page 0: the first tick goes to page 1 and the
                // next to page 2. On page 2, a tick calls addPage(true) only if that page has
                // children. An empty last page leaves the loop idling until the drag stops.
                int currentItem = RightEdgeDragHandler.this.launcher.desktop.getCurrentItem();
                if (currentItem < RightEdgeDragHandler.this.launcher.desktop.getPagesViewList().size() - 1) {
                    RightEdgeDragHandler.this.launcher.desktop.setCurrentItem(currentItem + 1, true);
                } else if (currentItem == RightEdgeDragHandler.this.launcher.desktop.getPagesViewList().size() - 1 && ((IconGridLayout) RightEdgeDragHandler.this.launcher.desktop.getPagesViewList().get(currentItem)).getChildCount() != 0) {
                    RightEdgeDragHandler.this.launcher.desktop.addPage(true);
                }
                // Reschedules itself. Only removeCallbacksAndMessages in onDragEnd or onDragExit stops the
                // loop.
                RightEdgeDragHandler.this.handler.postDelayed(this, 1000);
            }
        };
    }

    @Override
    public final View getView() {
        return this.view;
    }

    @Override
    public final void onDragStart() {
    }

    @Override
    public final boolean isAcceptingDrops() {
        Log.d("Alex_Drag_log","Right drag handle event onStart");
        return true;
    }

    @Override
    public final void onDragEnd(boolean z) {
        Log.d("Alex_Drag_log","Right drag handle event onEnd");
        // As in onDragExit, the loop is stopped along with any other work posted to the handler.
        // Unlike onDragExit, the hover action target is left disabled.
        this.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void onDragExit(WidgetConfig wLItem) {
        Log.d("Alex_Drag_log","Right drag handle event onExit");
        // Turns back on the hover action switched off in onDragEnter. Group dragging stays off.
        LauncherAct.current.getItemOption().setDragTargetEnabled(this.dragSource.hoverAction, true);
        LauncherAct.current.getItemOption().setDragTargetEnabled(this.dragSource.groupDragListener, false);
        this.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void onDrop(PointF pointF, WidgetConfig wLItem) {
        Log.d("Alex_Drag_log","Right drag handle event onDrop");
        // Places the item directly with the dropped WidgetConfig, whereas the left edge and home
        // handlers schedule the drop through DropHandler.scheduleDrop.
        this.dragSource.placeDroppedItem(this.launcher, this.dragLayer, this.folder, wLItem);
    }

    @Override
    public final void onDragOver(PointF pointF, WidgetConfig wLItem) {
    }

    @Override
    public final void onDragEnter() {
        Log.d("Alex_Drag_log","Right drag handle event onEnter");
        // The runnable is queued before the drag targets are turned off; the left edge handler
        // does these two steps in the reverse order.
        this.handler.post(this.scrollRunnable);
        LauncherAct.current.getItemOption().setDragTargetEnabled(this.dragSource.hoverAction, false);
        LauncherAct.current.getItemOption().setDragTargetEnabled(this.dragSource.groupDragListener, false);
    }
}
