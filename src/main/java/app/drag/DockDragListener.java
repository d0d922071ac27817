/*
 * Routes drag-and-drop callbacks for the dock into the dock grid, the item option bar and the
 * desktop's drag state. onDragOver repeats the desktop's hover logic on the single dock grid and
 * keeps its state in dock fields such as lastCell, hoverRect and directionMask, so each call
 * compares against the one before. onDrop places single-cell items into a free dock cell,
 * otherwise tries the item under the pointer, and falls back to placeDroppedItem. onDragEnd
 * re-enables desktop paging after any placement.
 */
package app.drag;

import android.graphics.Point;
import android.graphics.PointF;
import android.view.View;

import com.alvaria.ioslauncher.ItemOptionView;
import com.alvaria.ioslauncher.LauncherAct;

import util.FlagUtils;
import model.WidgetConfig;
import app.drawer.DragOverlay;

/**
 * Drag handler for the dock. isAcceptingDrops always accepts, onDragEnter and onDragStart do nothing, and onDragEnd
 * and onDragExit run even while the overlay is locked.
 */
public final class DockDragListener implements launcher.dragdrop.DragHandler {
    /**
     * dragSession provides the placeDroppedItem fallback. desktopHost and dropFallback are only
     * passed on to it.
     */
    public final com.alvaria.ioslauncher.DropHandler dragSession;
    public final LauncherAct launcher;
    public final app.launcher.view.DesktopHost desktopHost;
    public final app.workspace.IconGridView dropFallback;
    public final ItemOptionView itemOptionView;

    public DockDragListener(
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
    public boolean isAcceptingDrops() {
        return true;
    }

    @Override
    public void onDragEnter() {
    }

    @Override
    public void onDragStart() {
    }

    @Override
    public void onDragOver(PointF screenPos, WidgetConfig dragItem) {
        // While the overlay is active, a hover changes nothing, including the saved lastCell and
        // hoverRect.
        if (launcher.overlay.active) {
            return;
        }
        com.alvaria.ioslauncher.DesktopGridLayout dock = launcher.dockView;
        int screenX = (int) screenPos.x;
        int screenY = (int) screenPos.y;
        int spanX = dragItem.spanX;
        int spanY = dragItem.spanY;
        int moveFlag;
        dock.optionView = LauncherAct.instance.getItemOption();
        dock.cellX = spanX;
        dock.cellY = spanY;
        // computeDropMode writes the hovered cell into downCell. getCellBounds then builds
        // targetRect from that cell and the span, so the two calls must stay in this order.
        moveFlag = dock.computeDropMode(screenX, screenY, dock.downCell, spanX, spanY);
        dock.getCellBounds(dock.targetRect, dock.downCell.x, dock.downCell.y, spanX, spanY);
        if (!dock.downCell.equals(dock.lastCell)) {
            WidgetConfig.ItemType itemType = dock.optionView.getDragItem().type;
        }
        int flagIndex = FlagUtils.toIndex(moveFlag);
        switch (flagIndex) {
            case 0:
                dock.setDragPreview(dock.downCell, DragOverlay.dragBitmap);
                // Resetting directionMask to 6 gives the next mode-3 call a fresh value to compare
                // against.
                dock.directionMask = 6;
                // The dock removes moveRunnable directly from its handler, with null checks, and
                // resets any indicator.
                if (dock.handler != null && dock.moveRunnable != null) {
                    dock.handler.removeCallbacks(dock.moveRunnable);
                }
                if (dock.optionView != null) {
                    dock.optionView.resetIndicator();
                }
                // The clear runnable is rescheduled only when the rectangle changed, has a valid
                // cell (not -1) and shifted views exist. Removing it first keeps one pending call
                // and restarts its 100 ms wait.
                if (!dock.targetRect.equals(dock.hoverRect) && dock.targetRect.left != -1 && dock.targetRect.top != -1 && dock.getShiftViewList().size() > 0) {
                    dock.moveHandler.removeCallbacks(dock.clearTargetRunnable);
                    dock.moveHandler.postDelayed(dock.clearTargetRunnable, 100L);
                }
                break;
            case 1:
            case 2:
                dock.directionMask = 6;
                break;
            case 3:
                // Only the dock's own preview is cleared.
                dock.clearDrawPreview();
                dock.pendingIndex = dock.computeDropTarget(screenX, screenY, dock.optionView.getDragItem(), dock.downCell);
                // Only react when the direction differs from the previous move.
                if (!FlagUtils.hasFlag(dock.pendingIndex, dock.directionMask)) {
                    dock.lastDirection = dock.pendingIndex;
                    if (dock.handler != null && dock.moveRunnable != null) {
                        dock.handler.removeCallbacks(dock.moveRunnable);
                    }
                    if (dock.optionView != null) {
                        dock.optionView.resetIndicator();
                    }
                    // Unlike the desktop, the dock has no group-item check, so any item type can
                    // start the swap indicator.
                    if (FlagUtils.hasFlag(1, dock.pendingIndex)) {
                        if (dock.getShiftViewList().size() > 0 && dock.canRevertShifted(dock.targetRect)) {
                            dock.moveHandler.removeCallbacks(dock.clearTargetRunnable);
                            dock.moveHandler.postDelayed(dock.clearTargetRunnable, 100L);
                        } else if (dock.isSwapTarget(dock.downCell, dock.cellX, dock.cellY)) {
                            // The indicator is centred in the hovered dock cell: for example, a
                            // left of 30 and a width of 60 give x = 30 + 30 = 60.
                            dock.optionView.startIndicator(dock, dock.getCellLeft(dock.downCell.x, dock.downCell.y) + (dock.getCellWidth() * 0.5f), dock.getCellTop(dock.downCell.x, dock.downCell.y) + (dock.getCellHeight() * 0.5f));
                        }
                    } else {
                        if (dock.getShiftViewList().size() > 0 && dock.canRevertShifted(dock.targetRect)) {
                            dock.moveHandler.removeCallbacks(dock.clearTargetRunnable);
                            dock.moveHandler.postDelayed(dock.clearTargetRunnable, 100L);
                        }
                        dock.handler.postDelayed(dock.moveRunnable, dock.animDuration);
                    }
                }
                // directionMask takes the new direction whether or not the block above ran.
                dock.directionMask = dock.pendingIndex;
                break;
        }
        // The next onDragOver compares against these values.
        dock.lastCell.set(dock.downCell.x, dock.downCell.y);
        dock.hoverRect.set(dock.targetRect);
    }

    @Override
    public void onDragEnd(boolean cancelled) {
        // The dock preview is cleared whatever the overlay state.
        launcher.dockView.clearDrawPreview();
        if (!cancelled) {
            // The null item here tells placeDroppedItem that no item was given, unlike the onDrop
            // fallbacks.
            dragSession.placeDroppedItem(launcher, desktopHost, dropFallback, null);
        }
        launcher.getParentDesktop().setPagingEnabled(true);
        launcher.desktop.setPagingEnabled(true);
    }

    @Override
    public void onDrop(PointF screenPos, WidgetConfig dragItem) {
        if (!launcher.overlay.active) {
            int screenX = (int) screenPos.x;
            int screenY = (int) screenPos.y;
            boolean dropped = false;
            View emptyCell;
            // Only 1x1 items are placed directly into a free dock cell.
            if (dragItem.spanX == 1 && dragItem.spanY == 1) {
                com.alvaria.ioslauncher.DesktopGridLayout dock = launcher.dockView;
                int spanX = dragItem.spanX;
                int spanY = dragItem.spanY;
                com.alvaria.ioslauncher.IconGridLayout.CellLayoutParams params = dock.makeLayoutParamsAt(screenX, screenY, spanX, spanY);
                // A null result means no free place was found, so the drop goes to the
                // item-under-pointer branch.
                if (params != null) {
                    dropped = true;
                    // Dock items use locationType 1. They are recorded with page 0 and kind 1.
                    dragItem.locationType = 1;
                    dragItem.x = params.cellX;
                    dragItem.y = params.cellY;
                    // The dock passes Boolean false to createItemView where the desktop passes
                    // null. Its effect is decided by the factory.
                    emptyCell = com.alvaria.ioslauncher.ItemViewFactory.createItemView(dock.getContext(), dock, dragItem, new Boolean(false));
                    if (emptyCell != null) {
                        emptyCell.setLayoutParams(params);
                        dock.addView(emptyCell);
                    }
                    // Icons placed in the dock have their label hidden.
                    if (emptyCell instanceof com.alvaria.ioslauncher.AppIconView2) {
                        ((com.alvaria.ioslauncher.AppIconView2) emptyCell).setLabelVisibility(false);
                    }
                }
            } else {
                emptyCell = null;
            }
            if (dropped) {
                launcher.desktop.clearDragState();
                launcher.desktop.getCurrentPageView().clearShiftState();
                launcher.dockView.reset();
                launcher.dockView.clearShiftState();
                LauncherAct.homeDb.saveItem(dragItem, 0, 1);
                app.drawer.LauncherUtils.saveHomeLayout(launcher.desktop, launcher.dockView, launcher.overlay);
            } else {
                Point cell = new Point();
                com.alvaria.ioslauncher.DesktopGridLayout dock = launcher.dockView;
                int spanX = dragItem.spanX;
                int spanY = dragItem.spanY;
                // The cell is computed only to find an existing dock view under the pointer.
                dock.computeCellForDrop(cell, screenX, screenY, spanX, spanY, false);
                View targetCell = launcher.dockView.getViewAt(cell.x, cell.y);
                if (targetCell != null) {
                    Object tag = targetCell.getTag();
                    com.alvaria.ioslauncher.DesktopGridLayout dock2 = launcher.dockView;
                    int dockId = 0;
                    // The dock grid is passed both as the grid and as the target view, with page 0
                    // and kind 1. This success path writes the layout but makes no saveItem call.
                    if (com.alvaria.ioslauncher.DesktopView.tryDropOnItem(dragItem, (WidgetConfig) tag, targetCell, dock2, dockId, 1, dock2)) {
                        launcher.desktop.clearDragState();
                        launcher.dockView.reset();
                        app.drawer.LauncherUtils.saveHomeLayout(launcher.desktop, launcher.dockView, launcher.overlay);
                    } else {
                        dragSession.placeDroppedItem(launcher, desktopHost, dropFallback, dragItem);
                    }
                } else {
                    dragSession.placeDroppedItem(launcher, desktopHost, dropFallback, dragItem);
                }
            }
            // Other icons are animated only when the overlay is inactive, unlike the desktop
            // handler.
            launcher.dockView.animateOtherIcons(null);
        }
    }

    @Override
    public void onDragExit(WidgetConfig dragItem) {
        launcher.dockView.clearDrawPreview();
        // Exit clears the dock preview and the indicator even while the overlay is active.
        itemOptionView.resetIndicator();
    }

    @Override
    public android.view.View getView() {
        // The dock grid is the view this handler reports.
        return launcher.dockView;
    }
}
