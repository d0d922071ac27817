/*
 * Drop target for the widget grid (activity.widgetGrid), which drives hover feedback, placement,
 * persistence and cleanup for a dragged item. onDragOver runs on each move: it asks the grid for a
 * drop mode and target cell, then either shows a preview and schedules a shift of other icons or
 * starts a drop-action timer. onDrop tries to place the item in a free span, saves it to the home
 * database and the layouts, and otherwise returns it to its source container. onDragEnd restores
 * paging and hides grid overlays on the desktop pages and the dock. The grid keeps the previous
 * target cell, rect and action between calls, so change checks compare against the last move.
 */
package app.drag;

import android.database.Cursor;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import app.drawer.HomeDatabase;
import app.drawer.LauncherUtils;
import app.drawer.DragOverlay;
import app.launcher.view.DesktopHost;
import app.workspace.IconGridView;
import com.alvaria.ioslauncher.DesktopView;
import com.alvaria.ioslauncher.DropHandler;
import com.alvaria.ioslauncher.IconGridLayout;
import com.alvaria.ioslauncher.ItemOptionView;
import com.alvaria.ioslauncher.ItemViewFactory;
import com.alvaria.ioslauncher.LauncherAct;
import launcher.dragdrop.DragHandler;
import launcher.editor.EditableIconView;
import model.WidgetConfig;
import util.FlagUtils;

import java.util.Iterator;

public final class LauncherDropHandler implements DragHandler {
    public final LauncherAct activity;
    /**
     * Host passed to placeDroppedItem from onDragEnd.
     */
    public final DesktopHost dragController;
    public final DropHandler host;
    public final ItemOptionView optionView;
    /**
     * Returned by getView and used to restore an item that came from the grid; onDragOver and
     * onDrop work on activity.widgetGrid instead.
     */
    public final IconGridView workspace;

    public LauncherDropHandler(DropHandler dropHandler, IconGridView iconGridView, LauncherAct launcherAct, ItemOptionView itemOptionView, DesktopHost desktopPageHost) {
        this.host = dropHandler;
        this.workspace = iconGridView;
        this.activity = launcherAct;
        this.optionView = itemOptionView;
        this.dragController = desktopPageHost;
    }

    @Override
    public final View getView() {
        return this.workspace;
    }

    @Override
    public final boolean isAcceptingDrops() {
        // Each time the drag system asks whether drops are accepted, the workspace is reset to 4
        // rows.
        this.workspace.setRowCount(4);
        return true;
    }

    @Override
    public final void onDragEnter() {
    }

    @Override
    public final void onDragEnd(boolean z) {
        LauncherAct activity = this.activity;
        activity.widgetGrid.clearDrawPreview();
        // When the flag is false, the host is asked to place with a null item, passing the same
        // activity, host and grid as a normal drop.
        if (!z) {
            this.host.placeDroppedItem(this.activity, this.dragController, this.workspace, null);
        }
        // Paging is re-enabled on both the parent pager and the desktop, and previews and grids
        // are cleared on every page, not just the current one.
        this.activity.getParentDesktop().setPagingEnabled(true);
        this.activity.desktop.setPagingEnabled(true);
        Iterator it = this.activity.desktop.getPagesViewList().iterator();
        while (it.hasNext()) {
            ((IconGridLayout) it.next()).clearDrawPreview();
        }
        this.activity.dockView.setHideGrid(true);
        Iterator it2 = this.activity.desktop.getPagesViewList().iterator();
        while (it2.hasNext()) {
            ((IconGridLayout) it2.next()).setHideGrid(true);
        }
    }

    @Override
    public final void onDragExit(WidgetConfig dragItem) {
        LauncherAct activity = this.activity;
        activity.widgetGrid.clearDrawPreview();
        this.optionView.resetIndicator();
    }

    @Override
    public final void onDragOver(PointF center, WidgetConfig widgetConfig) {
        LauncherAct activity = this.activity;
        // While the overlay is active, hover feedback is skipped and the last-target fields keep
        // their old values.
        if (activity.overlay.active) {
            return;
        }
        IconGridView grid = activity.widgetGrid;
        int x = (int) center.x;
        int y = (int) center.y;
        int spanX = widgetConfig.spanX;
        int spanY = widgetConfig.spanY;
        grid.itemOption = LauncherAct.instance.getItemOption();
        grid.gridX = spanX;
        grid.gridY = spanY;
        // computeDropMode writes the chosen cell into grid.targetCell; getCellBounds then fills
        // targetRect from that cell and the item's span.
        int cellResult = grid.computeDropMode(x, y, grid.targetCell, spanX, spanY);
        Rect targetRect = grid.targetRect;
        Point targetCell = grid.targetCell;
        grid.getCellBounds(targetRect, targetCell.x, targetCell.y, spanX, spanY);
        if (!grid.targetCell.equals(grid.lastTargetCell)) {
            WidgetConfig.ItemType itemType = grid.itemOption.getDragItem().type;
        }
        // FlagUtils.toIndex maps the mode to 0..3; any other index skips all four branches and
        // only updates the last-target fields.
        int resultIndex = FlagUtils.toIndex(cellResult);
        if (resultIndex == 0) {
            grid.setDragPreview(grid.targetCell, DragOverlay.dragBitmap);
            // Setting lastDropAction to 6 makes the next pass through case 3 compare its new
            // action against 6.
            grid.lastDropAction = 6;
            Handler actionHandler = grid.actionHandler;
            if (actionHandler != null) {
                Runnable actionRunnable = grid.actionRunnable;
                if (actionRunnable != null) {
                    actionHandler.removeCallbacks(actionRunnable);
                }
            }
            ItemOptionView itemOption = grid.itemOption;
            if (itemOption != null) {
                itemOption.resetIndicator();
            }
            // Only a move to a different rect restarts the shift; a rect left or top of -1 marks
            // no valid target. Removing the pending callback before postDelayed means only a
            // position held for 100 ms triggers the shift.
            if (!grid.targetRect.equals(grid.lastTargetRect)) {
                Rect rect = grid.targetRect;
                if (rect.left != -1 && rect.top != -1 && grid.getShiftViewList().size() > 0) {
                    grid.shiftHandler.removeCallbacks(grid.shiftRunnable);
                    grid.shiftHandler.postDelayed(grid.shiftRunnable, 100L);
                }
            }
        } else if (resultIndex == 1) {
            grid.lastDropAction = 6;
        } else if (resultIndex == 2) {
            grid.lastDropAction = 6;
        } else if (resultIndex == 3) {
            grid.clearDrawPreview();
            // computeDropTarget's result is stored in dropAction, and the block below runs only
            // when hasFlag(dropAction, lastDropAction) is false, so repeated moves with the same
            // action do not restart the timers.
            if (!FlagUtils.hasFlag(grid.dropAction = grid.computeDropTarget(x, y, grid.itemOption.getDragItem(), grid.targetCell), grid.lastDropAction)) {
                // gridColumnCount is overwritten with the action code here.
                grid.gridColumnCount = grid.dropAction;
                Handler actionHandler = grid.actionHandler;
                if (actionHandler != null) {
                    Runnable actionRunnable = grid.actionRunnable;
                    if (actionRunnable != null) {
                        actionHandler.removeCallbacks(actionRunnable);
                    }
                }
                ItemOptionView itemOption = grid.itemOption;
                if (itemOption != null) {
                    itemOption.resetIndicator();
                }
                // When hasFlag(1, dropAction) holds, the indicator is centred on the target cell;
                // for example, a cell at left 40 with width 100 gives centerX 40 + 100 * 0.5 = 90.
                if (FlagUtils.hasFlag(1, grid.dropAction)) {
                    if (grid.getShiftViewList().size() > 0 && grid.canRevertShifted(grid.targetRect)) {
                        grid.shiftHandler.removeCallbacks(grid.shiftRunnable);
                        grid.shiftHandler.postDelayed(grid.shiftRunnable, 100L);
                    } else if (grid.isSwapTarget(grid.targetCell, grid.gridX, grid.gridY)) {
                        // show the option view centred on the target cell
                        ItemOptionView option = grid.itemOption;
                        Point cell = grid.targetCell;
                        float left = grid.getCellLeft(cell.x, cell.y);
                        float centerX = grid.getCellWidth() * 0.5F + left;
                        Point cell2 = grid.targetCell;
                        float top = grid.getCellTop(cell2.x, cell2.y);
                        option.startIndicator(grid, centerX, grid.getCellHeight() * 0.5F + top);
                    }
                } else {
                    if (grid.getShiftViewList().size() > 0 && grid.canRevertShifted(grid.targetRect)) {
                        grid.shiftHandler.removeCallbacks(grid.shiftRunnable);
                        grid.shiftHandler.postDelayed(grid.shiftRunnable, 100L);
                    }
                    // The action runnable fires after animDuration unless a later move cancels it
                    // through removeCallbacks.
                    grid.actionHandler.postDelayed(grid.actionRunnable, grid.animDuration);
                }
            }
            // Recorded whenever index 3 is taken, even when the block above was skipped.
            grid.lastDropAction = grid.dropAction;
        }
        // Saving the current cell and rect lets the next onDragOver detect that the target
        // changed.
        Point lastTargetCell = grid.lastTargetCell;
        Point currentCell = grid.targetCell;
        lastTargetCell.set(currentCell.x, currentCell.y);
        grid.lastTargetRect.set(grid.targetRect);
    }

    @Override
    public final void onDragStart() {
    }

    @Override
    public final void onDrop(PointF dropCenter, WidgetConfig dragItem) {
        LauncherAct activity = this.activity;
        if (activity.overlay.active) {
            return;
        }
        int x = (int) dropCenter.x;
        int y = (int) dropCenter.y;
        IconGridView widgetGrid = activity.widgetGrid;
        // makeLayoutParamsAt returns null when the span does not fit anywhere. That gives dropMode 0,
        // and the item goes back to its source.
        IconGridLayout.CellLayoutParams cellParams = widgetGrid.makeLayoutParamsAt(x, y, dragItem.spanX, dragItem.spanY);
        int dropMode;
        if (cellParams == null) {
            dropMode = 0;
        } else {
            // A successful placement rewrites the item as locationType 4 at the cell found, before
            // the view is built from it.
            dragItem.locationType = 4;
            dragItem.x = cellParams.cellX;
            dragItem.y = cellParams.cellY;
            View view = ItemViewFactory.createItemView(widgetGrid.getContext(), widgetGrid, dragItem, new Boolean(false));
            // Only an EditableIconView is laid out and added, with its label hidden; any other
            // view is dropped, yet dropMode is still 1.
            if (view != null && view instanceof EditableIconView) {
                view.setLayoutParams(cellParams);
                ((EditableIconView) view).labelVisible = false;
                widgetGrid.addView(view);
            }
            dropMode = 1;
        }
        // The saved item and layouts are written only after drag and shift state are cleared on
        // the desktop page, the dock and the widget grid.
        if (dropMode != 0) {
            this.activity.desktop.clearDragState();
            this.activity.desktop.getCurrentPageView().clearShiftState();
            this.activity.dockView.reset();
            this.activity.dockView.clearShiftState();
            this.activity.widgetGrid.clearDrag();
            this.activity.widgetGrid.clearShiftState();
            HomeDatabase homeDatabase = LauncherAct.homeDb;
            // A row with this id is replaced by delete plus insert; no row means a plain insert,
            // and two or more rows match neither branch, so nothing is written.
            Cursor rawQuery = homeDatabase.sqLiteDatabase.rawQuery("SELECT * FROM widget WHERE id = ?", new String[]{String.valueOf(dragItem.id)});
            if (rawQuery.getCount() == 0) {
                homeDatabase.insertWidget(dragItem);
            } else if (rawQuery.getCount() == 1) {
                Log.i(HomeDatabase.class.getName(), String.format("updateItem: %s %s", dragItem.label, dragItem.id));
                homeDatabase.deleteWidget(dragItem);
                homeDatabase.insertWidget(dragItem);
            }
            rawQuery.close();
            LauncherUtils.saveWidgetLayout(this.activity.widgetGrid);
            // The item is also saved with the desktop's current page and the value 2.
            LauncherAct.homeDb.saveItem(dragItem, this.activity.desktop.getCurrentItem(), 2);
            LauncherAct activity2 = this.activity;
            LauncherUtils.saveHomeLayout(activity2.desktop, activity2.dockView, activity2.overlay);
        } else {
            // A failed drop sends the item back by its original flags: 4 re-adds the workspace's
            // held drag view, while 2 puts the view back on the desktop and returns the parent
            // pager to page 1 and the desktop to its previous page.
            if (FlagUtils.hasFlag(dragItem.locationType, 4)) {
                View view = this.workspace.dragView;
                if (view != null && this.workspace.dragItem != null) {
                    IconGridView iconGridView = this.workspace;
                    iconGridView.addView(view);
                    IconGridView iconGridView2 = this.workspace;
                    iconGridView2.dragItem = null;
                    iconGridView2.dragView = null;
                }
                this.workspace.clearDrag();
            } else if (FlagUtils.hasFlag(dragItem.locationType, 2)) {
                this.activity.desktop.placeDraggedView();
                this.activity.desktop.clearDragState();
                this.activity.getParentDesktop().setCurrentItem(1);
                DesktopView desktopView2 = this.activity.desktop;
                desktopView2.setCurrentItem(desktopView2.getPreviousPage());
            }
            LauncherAct instance = LauncherAct.instance;
            // The static LauncherAct.instance is used here rather than this.activity to save the
            // home layout.
            LauncherUtils.saveHomeLayout(instance.desktop, instance.dockView, instance.overlay);
        }
        // Runs after both branches, so other icons are animated whether or not the drop was
        // placed.
        this.activity.widgetGrid.animateOtherIcons(null);
    }
}
