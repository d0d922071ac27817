/*
 * Finishes drops that did not land on a regular target. placeDroppedItem picks one of four paths
 * from the dropped config and from whether the launcher overlay is active. A flag-3 item outside
 * the overlay is placed in free desktop space. A flag-3 item inside the overlay is put back on its
 * start page. A flag-5 item is placed like the first path but without touching drag state.
 * Anything else, including null, gets a delayed layout refresh. The drag target fields are shared
 * with GroupDragHandler, which enables and disables them as a set.
 */
package com.alvaria.ioslauncher;

import android.os.Handler;
import android.util.Log;

import app.drawer.LauncherUtils;
import app.drag.DesktopDragListener;
import app.drag.DockDragListener;
import app.drag.DockDropHandler;
import app.drag.LauncherDropHandler;
import app.drag.LayoutRefreshRunnable;
import app.drag.LeftEdgeDragHandler;
import app.drag.PageDropHandler;
import app.drag.RightEdgeDragHandler;
import app.drag.ViewDropHandler;
import app.launcher.view.DesktopHost;
import app.launcher.view.DesktopViewPager;
import model.WidgetConfig;
import util.FlagUtils;
import app.workspace.IconGridView;

import java.util.UUID;

public final class DropHandler {

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * this DropHandler; scheduleDrop posts through it.
     */
    public final Handler uiHandler = new Handler();

    /**
     * These drag targets are public and assigned from outside this class; GroupDragHandler
     * switches them on or off through the item option view.
     */
    public LeftEdgeDragHandler longPressAction;
    public RightEdgeDragHandler flingAction;
    public DesktopDragListener hoverAction;
    public LauncherDropHandler dismissAction;
    public DockDragListener dropAction;
    public GroupDragHandler groupDragListener;
    public PageDropHandler resizeAction;
    public ViewDropHandler scrollAction;
    public DockDropHandler cancelAction;

    public final void placeDroppedItem(LauncherAct launcher, DesktopHost desktopContainer, IconGridView desktopCallback, WidgetConfig launchItem){
        if (launchItem!= null && FlagUtils.hasFlag(launchItem.locationType, 3) && !launcher.overlay.active) {
            DesktopViewPager pager = desktopContainer.getDesktop();
            // The item placed is the pager's dragged item, not launchItem. With no dragged item,
            // nothing is placed, but the drag fields below are still reset.
            if (pager.draggedItem != null) {
                Log.d("BUG_1", "findSpaceAndPlaceItem called");
                DesktopView desktopView = LauncherAct.instance.desktop;
                WidgetConfig item = pager.draggedItem;
                // findFreeSpace is given the item's span and the current page and returns {x, y,
                // page}; -1 in x or y means no room. For example, {1, 2, 0} puts the item at cell
                // (1,2) on page 0, and that page is then shown.
                int[] freeSpace = desktopView.findFreeSpace(item.spanX,item.spanY,desktopView.getCurrentItem());
                if (freeSpace[0] != -1 && freeSpace[1] != -1) {
                    item.x = freeSpace[0];
                    item.y = freeSpace[1];
                    int targetPage = freeSpace[2];
                    // The placed item gets a new random id and becomes a SHORTCUT of locationType 2 before
                    // it is added and stored.
                    item.id = UUID.randomUUID().toString();
                    item.type = WidgetConfig.ItemType.SHORTCUT;
                    item.locationType = 2;

                    LauncherAct.instance.desktop.canDrop(item,targetPage);
                    LauncherAct.instance.desktop.setCurrentItem(targetPage);
                    // pager.draggedItem is the same object as item, so the saved record carries
                    // the new id, cell, type and locationType.
                    LauncherAct.homeDb.saveItem(pager.draggedItem,targetPage, 2);
                    LauncherUtils.saveHomeLayout(LauncherAct.current.desktop,LauncherAct.current.dockView,LauncherAct.current.overlay);
                    LauncherAct.instance.desktop.getCurrentPageView().animateOtherIcons(null);
                }
            }
            // Reset whether or not space was found, so the next drag starts with no dragged item,
            // hovering view or start page.
            pager.draggedItem = null;
            pager.hoveringView = null;
            pager.startPage = -1;
            desktopContainer.getDesktop().resetDragState();
        } else if (launchItem != null && FlagUtils.hasFlag(launchItem.locationType,3) && launcher.overlay.active) {
            DesktopViewPager pager = desktopContainer.getDesktop();
            // Inside the overlay, the hovering view returns to startPage only when that page is
            // valid and clickListener.b() is above it. The layout is saved in either case.
            if (pager.draggedItem != null
                    && pager.clickListener.getCount() > pager.startPage
                    && pager.startPage > -1) {

                ((IconGridLayout) pager.pagesViewList.get(pager.startPage))
                        .addView(pager.hoveringView);
                pager.draggedItem = null;
                pager.hoveringView = null;
                pager.startPage = -1;
            }
            desktopContainer.getDesktop().resetDragState();
            LauncherUtils.saveHomeLayout(LauncherAct.current.desktop,LauncherAct.current.dockView,LauncherAct.current.overlay);
        } else if (launchItem != null && FlagUtils.hasFlag(launchItem.locationType,5)) {
            Log.d("BUG_1", "findSpaceAndPlaceItem called");
            DesktopView desktopView = LauncherAct.instance.desktop;
            // Same placement as the first branch, but it works on launchItem itself and leaves the
            // pager's drag fields untouched.
            int[] freeSpace = desktopView.findFreeSpace(launchItem.spanX,launchItem.spanY,desktopView.getCurrentItem());
            if (freeSpace[0] != -1 && freeSpace[1] != -1) {
                launchItem.x = freeSpace[0];
                launchItem.y = freeSpace[1];
                int targetPage = freeSpace[2];
                launchItem.id = UUID.randomUUID().toString();
                launchItem.type = WidgetConfig.ItemType.SHORTCUT;
                launchItem.locationType = 2;
                LauncherAct.instance.desktop.canDrop(launchItem,targetPage);
                LauncherAct.instance.desktop.setCurrentItem(targetPage);
                LauncherAct.homeDb.saveItem(launchItem,targetPage, 2);
                LauncherUtils.saveHomeLayout(LauncherAct.current.desktop,LauncherAct.current.dockView,LauncherAct.current.overlay);
                LauncherAct.instance.desktop.getCurrentPageView().animateOtherIcons(null);
            }
        } else {
            // Reached for null configs and for any locationType without flag 3 or 5;
            // GroupDragHandler.onDragEnd passes null when nothing was dropped.
            scheduleDrop(this, launcher, desktopCallback);
        }
    }

    public static void scheduleDrop(DropHandler dropHandler, LauncherAct instance, IconGridView dropAdapter) {
        // The layout is refreshed 250 ms later on uiHandler rather than at once; the method is
        // static, so the handler is passed in.
        dropHandler.uiHandler.postDelayed(new LayoutRefreshRunnable(instance, dropAdapter), 250L);
    }
}
