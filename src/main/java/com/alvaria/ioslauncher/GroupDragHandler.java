/*
 * Handles drags inside the group overlay by writing into the drag fields of the group's
 * DesktopViewPager: draggedItem, hoveringView, startPage, hoverCell, the hovering rects and the
 * drag states. onDragStart shows the page grids. onDragOver tracks the hovered cells and schedules
 * the highlight and move runnables. onDrop adds the item at the hovered cell and rewrites the
 * group's children and stored data, and onDragEnd hides the grids and turns paging back on.
 * onDragExit instead moves the item out of the group into the dock or the desktop and switches the
 * DropHandler targets.
 */
package com.alvaria.ioslauncher;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import app.drawer.DragOverlay;
import app.drawer.HomeDatabase;
import launcher.dragdrop.DragHandler;
import app.launcher.view.DesktopHost;
import app.launcher.view.DesktopViewPager;
import model.WidgetConfig;
import util.FlagUtils;
import app.workspace.IconGridView;

import java.util.ArrayList;

/**
 * Drag callbacks for items moved inside the group overlay. Apart from logging and onDragExit, every
 * callback acts only while launcher.overlay.active is set.
 */
public final class GroupDragHandler implements DragHandler {

    /**
     * Supplies the drag targets toggled here, and placeDroppedItem for drags that end without a
     * drop.
     */
    public final DropHandler dropHandler;
    /**
     * Holds the group's pager, plus the group config and view group that are used when an item
     * leaves.
     */
    public final DesktopHost desktopContainer;
    public final LauncherAct launcher;
    /**
     * Only passed on to placeDroppedItem.
     */
    public final IconGridView desktopCallback;
    /**
     * Its popup is dismissed after an item leaves the group.
     */
    public final ItemOptionView optionView;

    /**
     * Returns true only when the overlay is active, and then disables hoverAction. Otherwise this
     * handler itself is disabled and false is returned.
     */
    @Override
    public final boolean isAcceptingDrops() {
        Log.d("Morgan_Drag_log", "group drag event onStart");
        if (launcher.overlay.active){
            LauncherAct.current.getItemOption().setDragTargetEnabled(dropHandler.hoverAction, false);
            return true;
        }
        LauncherAct.current.getItemOption().setDragTargetEnabled(dropHandler.groupDragListener, false);
        return false;
    }

    @Override
    public final View getView() {
        // The group's pager, not the launcher desktop, is reported as this handler's view.
        return desktopContainer.getDesktop();
    }

    @Override
    public final void onDragEnd(boolean dropped) {
        Log.d("Morgan_Drag_log", "group drag event onEnd");
        if (launcher.overlay.active){
            // A drag with no drop passes a null config, which sends placeDroppedItem to its
            // delayed layout refresh.
            if (!dropped) {
                dropHandler.placeDroppedItem(launcher, desktopContainer, desktopCallback, null);
            }
            // Drop previews drawn by onDragOver are cleared on every group page.
            for (IconGridLayout page : desktopContainer.getDesktop().getPagesViewList()) {
                page.clearDrawPreview();
            }
            // Grids shown in onDragStart are hidden again, and paging on both pagers is turned
            // back on.
            launcher.dockView.setHideGrid(true);
            for (IconGridLayout page : desktopContainer.getDesktop().getPagesViewList()) {
                page.setHideGrid(true);
            }

            launcher.getParentDesktop().setPagingEnabled(true);
            launcher.desktop.setPagingEnabled(true);
        }
    }

    @Override
    public final void onDragEnter() {
        Log.d("Morgan_Drag_log", "group drag event onEnter");
    }

    /**
     * groupDragListener and dropAction are disabled here and the other handlers enabled,
     * before the item is taken out of the group.
     */
    @Override
    public final void onDragExit(WidgetConfig dragItem) {
        Log.d("Morgan_Drag_log", "group drag event onExit");
        LauncherAct.current.getItemOption().setDragTargetEnabled(dropHandler.groupDragListener, false);
        LauncherAct.current.getItemOption().setDragTargetEnabled(dropHandler.dropAction, false);
        LauncherAct.current.getItemOption().setDragTargetEnabled(dropHandler.hoverAction, true);
        LauncherAct.current.getItemOption().setDragTargetEnabled(dropHandler.longPressAction, true);
        LauncherAct.current.getItemOption().setDragTargetEnabled(dropHandler.flingAction, true);
        LauncherAct.current.getItemOption().setDragTargetEnabled(dropHandler.cancelAction, true);
        LauncherAct.current.getItemOption().setDragTargetEnabled(dropHandler.scrollAction, true);
        LauncherAct.current.getItemOption().setDragTargetEnabled(dropHandler.resizeAction, true);
        launcher.overlay.hideOverlay();
        // When the group's locationType carries flag 1, the item goes to the dock view with arguments 0
        // and 1. Otherwise it goes to the desktop's current page and index with argument 2.
        if (FlagUtils.hasFlag(desktopContainer.getItem().locationType, 1)) {
            DesktopView.removeItemFromGroup(
                    dragItem,
                    desktopContainer.getItem(),
                    desktopContainer.getItemViewGrp(),
                    launcher.dockView,
                    0,
                    1,
                    launcher.dockView
            );
            // Drag and shift state is cleared on both the main desktop and the group pager, so
            // neither keeps hover or shift data for the next drag.
            launcher.desktop.clearDragState();
            launcher.desktop.getCurrentPageView().clearShiftState();
            desktopContainer.getDesktop().resetDragState();
            desktopContainer.getDesktop().getCurrentPageView().clearShiftState();
            launcher.dockView.animateOtherIcons(null);
        } else {
            DesktopView.removeItemFromGroup(
                    dragItem,
                    desktopContainer.getItem(),
                    desktopContainer.getItemViewGrp(),
                    launcher.desktop.getCurrentPageView(),
                    launcher.desktop.getCurrentItem(),
                    2,
                    launcher.desktop
            );
            launcher.desktop.clearDragState();
            launcher.desktop.getCurrentPageView().clearShiftState();
            desktopContainer.getDesktop().resetDragState();
            desktopContainer.getDesktop().getCurrentPageView().clearShiftState();
            launcher.desktop.getCurrentPageView().animateOtherIcons(null);
        }
        // Checked after hideOverlay: previews and the option popup are cleaned up only if the
        // overlay still reports active.
        if (launcher.overlay.active) {
            for (IconGridLayout page : desktopContainer.getDesktop().getPagesViewList()) {
                page.clearDrawPreview();
            }
            optionView.dismissPopup();
        }
    }

    @Override
    public final void onDrop(PointF point, WidgetConfig dragItem) {
        Log.d("Morgan_Drag_log", "group drag event onDrop");
        if (launcher.overlay.active){
            // Any item option popup is dismissed before placement.
            desktopContainer.getDesktop().dismissItemOption();

            int x = (int) point.x;
            int y = (int) point.y;
            boolean canPlace = false;
            desktopContainer.getDesktop().getCurrentPageView().dumpOccupied();

            DesktopViewPager pager = desktopContainer.getDesktop();

            IconGridLayout.CellLayoutParams lp =
                    pager.getCurrentPageView().makeLayoutParamsAt(x, y, dragItem.spanX, dragItem.spanY);

            // A null result from makeLayoutParamsAt leaves canPlace false and takes the restore
            // path. canPlace only records that layout params were found, and it decides between
            // rebuilding the group's children and restoring the hovering view.
            if (lp != null) {
                canPlace = true;

                // The config gets locationType 3 and its cell before the view is built. The factory sets
                // it as the view's tag, which the scan below reads back.
                dragItem.locationType = 3;
                // lp.cellX and lp.cellY are the cell chosen for the point, so the config matches
                // the place where the view is added.
                dragItem.x = lp.cellX;
                dragItem.y = lp.cellY;

                View targetView = ItemViewFactory.createItemView(
                        pager.getContext(),
                        pager,
                        dragItem,
                        null
                );

                // A null view is skipped, but canPlace stays true, so the rescan below still runs.
                if (targetView != null) {
                    targetView.setLayoutParams(lp);
                    pager.getCurrentPageView().addView(targetView);
                }
            }

            if (canPlace) {
                desktopContainer.getDesktop().resetDragState();
                desktopContainer.getDesktop().getCurrentPageView().clearShiftState();
                // Children are rebuilt from the grid rather than patched. Every page is scanned
                // row by row from left to right, and each cell that hasOccupiedInDirection reports
                // gives up the tag of the view there.
                ArrayList<WidgetConfig> folderItems = new ArrayList<>();
                for (IconGridLayout page : desktopContainer.getDesktop().getPagesViewList()) {
                    for (int cellY=0; cellY<page.getCellSpanV(); cellY++){
                        for (int cellX=0; cellX<page.getCellSpanH(); cellX++){
                            if (page.hasOccupiedInDirection(cellX, cellY,1,1, "Y_FORWARD")){
                                View view = page.getViewAt(cellX,cellY);
                                if (view != null){
                                    // The cast expects every grid view's tag to be a WidgetConfig,
                                    // as ItemViewFactory sets it.
                                    WidgetConfig item = (WidgetConfig) view.getTag();
                                    folderItems.add(item);
                                }
                            }
                        }
                    }
                }
                // The overlay item's children list is emptied before it is refilled, so its order
                // follows the scan rather than the earlier order.
                launcher.overlay.getItem().children.clear();
                // Ids are joined in scan order, each followed by '#': children a then b give the
                // data "a#b#".
                StringBuilder data = new StringBuilder();
                for (WidgetConfig item : folderItems){
                    data.append(item.id).append("#");
                    launcher.overlay.getItem().children.add(item);
                }
                HomeDatabase homeDatabase = LauncherAct.homeDb;
                String folderData = data.toString();
                String folderId = launcher.overlay.getItem().id;
                // The home row whose id is the overlay item's id gets the new data, with both
                // values bound as arguments.
                homeDatabase.sqLiteDatabase.execSQL("update home set data = ? where id = ?;", new Object[]{folderData, folderId});
            } else {
                // The hovering view is restored only when three things hold: a dragged item
                // exists, startPage is above -1, and clickListener.b() is above startPage. The
                // drag fields are then reset.
                if (desktopContainer.getDesktop().draggedItem != null
                        && desktopContainer.getDesktop().clickListener.getCount() > desktopContainer.getDesktop().startPage
                        && desktopContainer.getDesktop().startPage > -1) {

                    ((IconGridLayout) desktopContainer.getDesktop().pagesViewList.get(desktopContainer.getDesktop().startPage))
                            .addView(desktopContainer.getDesktop().hoveringView);
                    desktopContainer.getDesktop().draggedItem = null;
                    desktopContainer.getDesktop().hoveringView = null;
                    desktopContainer.getDesktop().startPage = -1;
                }
            }
            launcher.overlay.getDesktop().getCurrentPageView().animateOtherIcons(null);
        }
    }

    @Override
    public final void onDragOver(PointF point, WidgetConfig dragItem) {
        // Nothing happens outside the overlay. Inside it, the drop mode and target are recomputed
        // from the point on every call.
        if (launcher.overlay.active){
            DesktopViewPager desktop = desktopContainer.getDesktop();
            int x = (int) point.x;
            int y = (int) point.y;
            int column = dragItem.spanX;
            int row = dragItem.spanY;
            desktop.itemOptionView = LauncherAct.instance.getItemOption();
            desktop.targetColumn = column;
            desktop.targetRow = row;
            int dropMode = desktop.getCurrentPageView().computeDropMode(x, y, desktop.hoverCell, column, row);
            IconGridLayout currentPageView = desktop.getCurrentPageView();
            Rect currentHoveringCells = desktop.currentHoveringCells;
            Point hoverCell = desktop.hoverCell;
            // getCellBounds fills currentHoveringCells with the rectangle for the item's span at
            // hoverCell; cases 0 and 3 below compare and test that rectangle.
            currentPageView.getCellBounds(currentHoveringCells, hoverCell.x, hoverCell.y, column, row);
            if (!desktop.hoverCell.equals(desktop.dragStartPoint)) {
                WidgetConfig.ItemType dragType = desktop.itemOptionView.getDragItem().type;
            }
            // FlagUtils.toIndex turns the drop mode into a case index. Indexes outside 0 to 3
            // change nothing here except the tracking update after the switch.
            switch (FlagUtils.toIndex(dropMode)) {
                case 0:
                    desktop.getCurrentPageView().setDragPreview(desktop.hoverCell, DragOverlay.dragBitmap);
                    desktop.hoverState = 6;
                    desktop.dismissItemOption();
                    if (!desktop.currentHoveringCells.equals(desktop.previousHoveringCells)) {
                        Rect hoveringCells = desktop.currentHoveringCells;
                        if (hoveringCells.left != -1 && hoveringCells.top != -1
                                && desktop.getCurrentPageView().getShiftViewList().size() > 0) {
                            // Removing before posting keeps at most one highlightRunnable pending,
                            // so hovering over new cells in quick succession restarts its 100 ms
                            // wait instead of stacking runs.
                            desktop.longPressHandler.removeCallbacks(desktop.highlightRunnable);
                            desktop.longPressHandler.postDelayed(desktop.highlightRunnable, 100L);
                        }
                    }
                    break;
                case 1:
                case 2:
                    desktop.hoverState = 6;
                    break;
                case 3:
                    for (IconGridLayout page : (ArrayList<IconGridLayout>) desktop.pagesViewList) {
                        page.clearDrawPreview();
                    }
                    desktop.dragState = desktop.getCurrentPageView().computeDropTarget(x, y, desktop.itemOptionView.getDragItem(), desktop.hoverCell);
                    // The block runs only when FlagUtils.hasFlag(dragState, hoverState) is false.
                    // hoverState takes dragState at the end of the case, so each call compares
                    // against the state from the previous call.
                    if (!FlagUtils.hasFlag(desktop.dragState, desktop.hoverState)) {
                        desktop.pendingDragState = desktop.dragState;
                        desktop.dismissItemOption();
                        // When hasFlag(1, dragState) holds, only the highlight is rescheduled;
                        // otherwise moveRunnable is also posted after animationDuration.
                        if (FlagUtils.hasFlag(1, desktop.dragState)) {
                            if (desktop.getCurrentPageView().getShiftViewList().size() > 0
                                    && desktop.getCurrentPageView().canRevertShifted(desktop.currentHoveringCells)) {
                                desktop.longPressHandler.removeCallbacks(desktop.highlightRunnable);
                                desktop.longPressHandler.postDelayed(desktop.highlightRunnable, 100L);
                            }
                        } else {
                            if (desktop.getCurrentPageView().getShiftViewList().size() > 0
                                    && desktop.getCurrentPageView().canRevertShifted(desktop.currentHoveringCells)) {
                                desktop.longPressHandler.removeCallbacks(desktop.highlightRunnable);
                                desktop.longPressHandler.postDelayed(desktop.highlightRunnable, 100L);
                            }
                            desktop.handler.postDelayed(desktop.moveRunnable, desktop.animationDuration);
                        }
                    }
                    desktop.hoverState = desktop.dragState;
                    break;
            }

            // Updated after every call, so the next call compares hoverCell and the hovering rect
            // against this one.
            Point dragStartPoint = desktop.dragStartPoint;
            Point currentCell = desktop.hoverCell;
            dragStartPoint.set(currentCell.x, currentCell.y);
            desktop.previousHoveringCells.set(desktop.currentHoveringCells);
        }
    }

    @Override
    public final void onDragStart() {
        Log.d("Morgan_Drag_log", "group drag event onStartDrag");
        if (launcher.overlay.active) {
            // The grids stay shown until onDragEnd hides them again.
            for (IconGridLayout page : desktopContainer.getDesktop().getPagesViewList()) {
                page.setHideGrid(false);
            }
            desktopContainer.getDesktop().getCurrentPageView().resetLists();
            desktopContainer.getDesktop().getCurrentPageView().dumpOccupied();
        }
    }

    /**
     * Only stores its collaborators; nothing is registered here.
     */
    public GroupDragHandler(DropHandler dropHandler, DesktopHost desktopContainer, LauncherAct launcher, IconGridView desktopCallback, ItemOptionView optionView) {
        this.dropHandler = dropHandler;
        this.desktopContainer = desktopContainer;
        this.launcher = launcher;
        this.desktopCallback = desktopCallback;
        this.optionView = optionView;
    }
}
