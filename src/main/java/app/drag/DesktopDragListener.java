/*
 * Routes drag-and-drop callbacks for the desktop pages into the launcher's desktop view, its
 * current page grid, the dock and the item option bar. onDragStart reveals cell grids, onDragOver
 * turns each pointer position into a hovered cell and rectangle and picks a preview, shift or swap
 * indicator, onDrop places or merges the item and saves the layout, and onDragEnd hides grids and
 * re-enables paging. onDragOver keeps its state in fields of the shared desktop view, such as
 * hoverOrigin, previousHoveringCells, unusedLimit and the hover and move runnables, so each call
 * depends on what the previous call stored there.
 */
package app.drag;

import android.graphics.Point;
import android.graphics.PointF;
import android.util.Log;
import android.view.View;

import com.alvaria.ioslauncher.IconGridLayout;
import com.alvaria.ioslauncher.ItemOptionView;
import com.alvaria.ioslauncher.LauncherAct;

import java.util.ArrayList;
import java.util.Iterator;

import util.FlagUtils;
import model.WidgetConfig;
import app.drawer.DragOverlay;

/**
 * Drag handler for the desktop pages. Apart from logging, every callback except isAcceptingDrops and
 * getView does nothing while the overlay is locked, with one exception: the final
 * animateOtherIcons call in onDrop.
 */
public final class DesktopDragListener implements launcher.dragdrop.DragHandler {
    /**
     * dragSession supplies the action targets switched on or off in isAcceptingDrops and the
     * placeDroppedItem fallback. desktopHost and dropFallback are only handed on to
     * placeDroppedItem.
     */
    public final com.alvaria.ioslauncher.DropHandler dragSession;
    public final LauncherAct launcher;
    public final app.launcher.view.DesktopHost desktopHost;
    public final app.workspace.IconGridView dropFallback;
    public final ItemOptionView itemOptionView;

    public DesktopDragListener(
            com.alvaria.ioslauncher.DropHandler dragSession,
            LauncherAct launcher,
            app.launcher.view.DesktopHost desktopHost,
            app.workspace.IconGridView dropFallback,
            ItemOptionView itemOptionView
    ) {
        this.dragSession = dragSession;
        this.launcher = launcher;
        this.desktopHost = desktopHost;
        this.dropFallback = dropFallback;
        this.itemOptionView = itemOptionView;
    }

    @Override
    public void onDragEnter() {
        Log.d("Sam_Drag_log", "desktop drag event onEnter");
    }

    @Override
    public boolean isAcceptingDrops() {
        Log.d("Sam_Drag_log", "desktop drag event onStart");
        com.alvaria.ioslauncher.DropHandler session = dragSession;
        // The overlay flag and the item option bar are read through the static
        // LauncherAct.instance and LauncherAct.current here, not through the launcher field. While
        // the overlay is active, the six session actions are disabled, the group listener and the
        // null target are enabled, and false refuses the drop. Otherwise the mirror set is applied
        // and true is returned.
        if (LauncherAct.instance.overlay.active) {
            LauncherAct.current.getItemOption().setDragTargetEnabled(session.hoverAction, false);
            LauncherAct.current.getItemOption().setDragTargetEnabled(session.longPressAction, false);
            LauncherAct.current.getItemOption().setDragTargetEnabled(session.flingAction, false);
            LauncherAct.current.getItemOption().setDragTargetEnabled(session.cancelAction, false);
            LauncherAct.current.getItemOption().setDragTargetEnabled(session.scrollAction, false);
            LauncherAct.current.getItemOption().setDragTargetEnabled(session.resizeAction, false);
            LauncherAct.current.getItemOption().setDragTargetEnabled(session.groupDragListener, true);
            // The null target is switched in step with groupDragListener in both branches.
            LauncherAct.current.getItemOption().setDragTargetEnabled(null, true);
            return false;
        }

        LauncherAct.current.getItemOption().setDragTargetEnabled(session.groupDragListener, false);
        LauncherAct.current.getItemOption().setDragTargetEnabled(null, false);
        LauncherAct.current.getItemOption().setDragTargetEnabled(session.hoverAction, true);
        LauncherAct.current.getItemOption().setDragTargetEnabled(session.longPressAction, true);
        LauncherAct.current.getItemOption().setDragTargetEnabled(session.flingAction, true);
        LauncherAct.current.getItemOption().setDragTargetEnabled(session.cancelAction, true);
        LauncherAct.current.getItemOption().setDragTargetEnabled(session.scrollAction, true);
        LauncherAct.current.getItemOption().setDragTargetEnabled(session.resizeAction, true);
        return true;
    }

    @Override
    public void onDragEnd(boolean cancelled) {
        Log.d("Sam_Drag_log", "desktop drag event onEnd... ");
        // When the drag was not cancelled, placeDroppedItem runs with a null item, unlike the
        // fallbacks in onDrop, which pass dragItem. Previews and grids are then cleared on every
        // page, not only the current one.
        if (!launcher.overlay.active) {
            if (!cancelled) {
                dragSession.placeDroppedItem(launcher, desktopHost, dropFallback, null);
            }
            Iterator<IconGridLayout> it2 = launcher.desktop.getPagesViewList().iterator();
            while (it2.hasNext()) {
                IconGridLayout pageView = it2.next();
                pageView.clearDrawPreview();
            }
            launcher.dockView.setHideGrid(true);
            Iterator<IconGridLayout> it3 = launcher.desktop.getPagesViewList().iterator();
            while (it3.hasNext()) {
                IconGridLayout pageView = it3.next();
                pageView.setHideGrid(true);
            }
            // Paging is re-enabled on both the parent desktop and the desktop view.
            launcher.getParentDesktop().setPagingEnabled(true);
            launcher.desktop.setPagingEnabled(true);
        }
    }

    @Override
    public void onDragOver(PointF screenPos, WidgetConfig dragItem) {
        if (launcher.overlay.active) {
            return;
        }
        com.alvaria.ioslauncher.DesktopView desktop = launcher.desktop;
        // The cast truncates toward zero, so a pointer at 120.7 becomes pixel 120.
        int screenX = (int) screenPos.x;
        int screenY = (int) screenPos.y;
        int itemWidth = dragItem.spanX;
        int itemHeight = dragItem.spanY;
        int moveFlag;
        desktop.itemOptionView = LauncherAct.instance.getItemOption();
        // hoverCellX and hoverCellY hold the item's span, not a cell position. isSwapTarget later
        // reads them as the span.
        desktop.hoverCellX = itemWidth;
        desktop.hoverCellY = itemHeight;
        // computeDropMode writes the hovered cell into currentTouchPoint. getCellBounds must run
        // after it, because it builds currentHoveringCells from that cell and the span.
        moveFlag = desktop.getCurrentPageView().computeDropMode(screenX, screenY, desktop.currentTouchPoint, itemWidth, itemHeight);
        desktop.getCurrentPageView().getCellBounds(desktop.currentHoveringCells, desktop.currentTouchPoint.x, desktop.currentTouchPoint.y, itemWidth, itemHeight);
        if (!desktop.currentTouchPoint.equals(desktop.hoverOrigin)) {
            WidgetConfig.ItemType itemType = desktop.itemOptionView.getDragItem().type;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("X,Y: ");
        sb.append(screenX);
        sb.append(",");
        sb.append(screenY);
        sb.append("Change: currentHoveringCells:");
        sb.append(desktop.currentHoveringCells);
        Log.d("updateIconProjection : ", sb.toString());

        // Only indexes 0 to 3 have a case. Any other index skips the switch but still updates the
        // saved hover state below.
        int flagIndex = FlagUtils.toIndex(moveFlag);
        switch (flagIndex) {
            case 0:
                // Mode 0 draws the preview bitmap at the hovered cell and resets the direction
                // limit to 6 after cancelPendingMove.
                desktop.getCurrentPageView().setDragPreview(desktop.currentTouchPoint, DragOverlay.dragBitmap);
                desktop.unusedLimit = 6;
                desktop.cancelPendingMove();
                if (!desktop.currentHoveringCells.equals(desktop.previousHoveringCells)) {
                    // A left or top of -1 marks no valid cell. Removing the callback before
                    // posting keeps at most one hoverRunnable pending, and each change of
                    // rectangle restarts its 100 ms wait.
                    if (desktop.currentHoveringCells.left != -1 && desktop.currentHoveringCells.top != -1 && desktop.getCurrentPageView().getShiftViewList().size() > 0) {
                        desktop.hoverHandler.removeCallbacks(desktop.hoverRunnable);
                        desktop.hoverHandler.postDelayed(desktop.hoverRunnable, 100L);
                    }
                }
                break;
            case 1:
            case 2:
                // Modes 1 and 2 only reset the limit to 6, which is the value the next mode-3 call
                // compares against.
                desktop.unusedLimit = 6;
                break;
            case 3:
                // Previews are cleared on every page before a move is considered.
                for (IconGridLayout pageView : (ArrayList<IconGridLayout>) desktop.pagesViewList) {
                    pageView.clearDrawPreview();
                }
                desktop.unusedCounter = desktop.getCurrentPageView().computeDropTarget(screenX, screenY, desktop.itemOptionView.getDragItem(), desktop.currentTouchPoint);
                Log.d("updateIconProjection: ", "Move direction: " + app.home.ViewUtils.toGravityName(desktop.unusedCounter));
                // Only react when the direction differs from the previous move.
                if (!FlagUtils.hasFlag(desktop.unusedCounter, desktop.unusedLimit)) {
                    desktop.moveDirection = desktop.unusedCounter;
                    desktop.cancelPendingMove();
                    // When flag 1 is set in the direction, the code either reverts shifted icons
                    // or shows a swap indicator. Group items get no indicator and have it reset
                    // instead.
                    if (FlagUtils.hasFlag(1, desktop.unusedCounter)) {
                        if (desktop.getCurrentPageView().getShiftViewList().size() > 0 && desktop.getCurrentPageView().canRevertShifted(desktop.currentHoveringCells)) {
                            desktop.hoverHandler.removeCallbacks(desktop.hoverRunnable);
                            desktop.hoverHandler.postDelayed(desktop.hoverRunnable, 100L);
                        } else if (desktop.itemOptionView.getDragItem().type.equals(WidgetConfig.ItemType.GROUP)) {
                            desktop.itemOptionView.resetIndicator();
                        } else {
                            if (desktop.getCurrentPageView().isSwapTarget(desktop.currentTouchPoint, desktop.hoverCellX, desktop.hoverCellY)) {
                                // The indicator is centred in the hovered cell. For example, a
                                // cell left of 200 with a width of 80 gives x = 200 + 40 = 240,
                                // and y is found the same way from the top and height.
                                desktop.itemOptionView.startIndicator(desktop, desktop.getCurrentPageView().getCellLeft(desktop.currentTouchPoint.x, desktop.currentTouchPoint.y) + (desktop.getCurrentPageView().getCellWidth() * 0.5f), desktop.getCurrentPageView().getCellTop(desktop.currentTouchPoint.x, desktop.currentTouchPoint.y) + (desktop.getCurrentPageView().getCellHeight() * 0.5f));
                            }
                        }
                    } else {
                        if (desktop.getCurrentPageView().getShiftViewList().size() > 0 && desktop.getCurrentPageView().canRevertShifted(desktop.currentHoveringCells)) {
                            desktop.hoverHandler.removeCallbacks(desktop.hoverRunnable);
                            desktop.hoverHandler.postDelayed(desktop.hoverRunnable, 100L);
                        }
                        // In every other direction, moveRunnable is posted after
                        // animationDuration, following any revert of shifted icons.
                        desktop.handler.postDelayed(desktop.moveRunnable, desktop.animationDuration);
                    }
                }
                // The limit takes the new direction even when the check above skipped the
                // reaction, so a repeated direction stays ignored.
                desktop.unusedLimit = desktop.unusedCounter;
                break;
        }
        // The cell and rectangle kept here are what the next onDragOver compares against, in the
        // hoverOrigin and previousHoveringCells checks.
        desktop.hoverOrigin.set(desktop.currentTouchPoint.x, desktop.currentTouchPoint.y);
        desktop.previousHoveringCells.set(desktop.currentHoveringCells);
    }

    @Override
    public void onDrop(PointF screenPos, WidgetConfig dragItem) {
        Log.d("Sam_Drag_log", "desktop drag event onDrop");
        if (!launcher.overlay.active) {
            // cancelPendingMove is the same call onDragOver makes before it posts a new move.
            // dumpOccupied and the bare getCurrentPageView call that follow return nothing that is
            // used.
            launcher.desktop.cancelPendingMove();
            int screenX = (int) screenPos.x;
            int screenY = (int) screenPos.y;
            boolean dropped = false;
            launcher.desktop.getCurrentPageView().dumpOccupied();
            launcher.desktop.getCurrentPageView();
            View emptyCell = null;
            com.alvaria.ioslauncher.DesktopView targetView = launcher.desktop;
            IconGridLayout gridView = targetView.getCurrentPageView();
            int spanX = dragItem.spanX;
            int spanY = dragItem.spanY;
            // makeLayoutParamsAt returns null when no place is found for the span at this point.
            // In that case the code goes to the item-under-pointer branch.
            IconGridLayout.CellLayoutParams params = gridView.makeLayoutParamsAt(screenX, screenY, spanX, spanY);
            if (params != null) {
                // Desktop items use locationType 2 and are saved below with the current page index
                // and kind 2.
                dragItem.locationType = 2;
                dragItem.x = params.cellX;
                dragItem.y = params.cellY;

                emptyCell = com.alvaria.ioslauncher.ItemViewFactory.createItemView(targetView.getContext(), targetView, dragItem, null);
                if (emptyCell != null) {
                    emptyCell.setLayoutParams(params);
                    targetView.getCurrentPageView().addView(emptyCell);
                }
                // dropped is set even when createItemView returns null, so the item is still saved
                // and the layout written.
                dropped = true;
            }
            if (dropped) {
                // Drag, shift and option state is cleared on the desktop, the dock and the widget
                // grid before the item and the whole home layout are saved.
                launcher.desktop.clearDragState();
                launcher.dockView.reset();

                desktopHost.getDesktop().dismissItemOption();
                launcher.desktop.getCurrentPageView().clearShiftState();
                launcher.dockView.clearShiftState();
                launcher.widgetGrid.clearDrag();
                launcher.widgetGrid.clearShiftState();
                LauncherAct.homeDb.saveItem(dragItem, launcher.desktop.getCurrentItem(), 2);
                app.drawer.LauncherUtils.saveHomeLayout(launcher.desktop, launcher.dockView, launcher.overlay);
            } else {
                Point cell = new Point();
                gridView = launcher.desktop.getCurrentPageView();
                // computeCellForDrop fills cell with the grid position under the pointer, which is
                // used only to find an existing view to drop onto.
                gridView.computeCellForDrop(cell, screenX, screenY, spanX, spanY, false);
                targetView = launcher.desktop;
                View targetCell = targetView.getCurrentPageView().getViewAt(cell.x, cell.y);
                if (targetCell != null) {
                    Object tag = targetCell.getTag();
                    IconGridLayout view2 = launcher.desktop.getCurrentPageView();
                    int currentItem = launcher.desktop.getCurrentItem();
                    com.alvaria.ioslauncher.DesktopView targetView2 = launcher.desktop;
                    // The target view's tag must be a WidgetConfig for this cast. tryDropOnItem
                    // receives the current page index and kind 2, and true means it handled the
                    // drop itself.
                    if (com.alvaria.ioslauncher.DesktopView.tryDropOnItem(dragItem, (WidgetConfig) tag, targetCell, view2, currentItem, 2, targetView2)) {
                        launcher.desktop.clearDragState();
                        launcher.desktop.getCurrentPageView().clearShiftState();
                        desktopHost.getDesktop().dismissItemOption();
                        desktopHost.getDesktop();
                    } else {
                        // placeDroppedItem receives dragItem when the target refuses the item or
                        // the cell is empty.
                        dragSession.placeDroppedItem(launcher, desktopHost, dropFallback, dragItem);
                    }
                } else {
                    dragSession.placeDroppedItem(launcher, desktopHost, dropFallback, dragItem);
                }
            }
        }
        launcher.desktop.getCurrentPageView().animateOtherIcons(null);
    }

    @Override
    public void onDragExit(WidgetConfig dragItem) {
        Log.d("Sam_Drag_log", "desktop drag event onExit");
        if (!launcher.overlay.active) {
            // Leaving the desktop clears previews on every page and resets the indicator through
            // the injected itemOptionView.
            Iterator<IconGridLayout> it2 = launcher.desktop.getPagesViewList().iterator();
            while (it2.hasNext()) {
                IconGridLayout pageView = it2.next();
                pageView.clearDrawPreview();
            }
            itemOptionView.resetIndicator();
        }
    }

    @Override
    public void onDragStart() {
        Log.d("Sam_Drag_log", "desktop drag event onStartDrag");
        // Grids shown here on the dock and on every page are hidden again in onDragEnd.
        if (!launcher.overlay.active) {
            launcher.dockView.setHideGrid(false);
            Iterator<IconGridLayout> it2 = launcher.desktop.getPagesViewList().iterator();
            while (it2.hasNext()) {
                IconGridLayout pageView = it2.next();
                pageView.setHideGrid(false);
            }
            // resetLists runs only on the current page, after the grids are revealed.
            launcher.desktop.getCurrentPageView().resetLists();
        }
    }

    @Override
    public android.view.View getView() {
        // The desktop view is returned whatever the overlay state.
        return launcher.desktop;
    }
}
