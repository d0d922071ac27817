/*
 * Places the widget variant currently shown in a WidgetPage pager when its add button is tapped.
 * On parent desktop page 1 the widget goes into the first free slot on the desktop, or onto a
 * newly added last page. On page 0 it is appended below the lowest row of the widget grid. Either
 * way the layout is saved, edit mode is re-entered and the app panel is cleared; on any other
 * parent page the tap does nothing.
 */
package app.workspace;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.drawer.LauncherUtils;
import model.WidgetConfig;

import com.alvaria.ioslauncher.IconGridLayout;
import com.alvaria.ioslauncher.LauncherAct;

public final class WidgetAddListener implements View.OnClickListener {

    public final WidgetPage page;
    public final ViewPager pager;

    public WidgetAddListener(WidgetPage page, ViewPager pager) {
        this.page = page;
        this.pager = pager;
    }

    @Override
    public void onClick(View v) {
        // The same WidgetConfig object is placed, so its x and y are overwritten below.
        WidgetConfig item = page.widgets.get(pager.getCurrentItem());

        // findFreeSpace answers with x, y and page index in pos[0], pos[1] and pos[2], where -1 in
        // x or y means no slot fits spanX by spanY.
        if (LauncherAct.instance.getParentDesktop().getCurrentItem() == 1) {
            int[] pos = LauncherAct.instance.desktop.findFreeSpace(item.spanX, item.spanY, 0);

            if (pos[0] == -1 || pos[1] == -1) {
                // No free slot on the existing pages: put the widget on a new last page
                item.x = 0;
                item.y = 0;
                LauncherAct.instance.desktop.addPage(false);
                // addPage appends, so the new page is at size minus one: with five pages after the
                // add, the widget lands on page 4 at cell (0, 0).
                int lastPage = LauncherAct.instance.desktop.getPagesViewList().size() - 1;
                LauncherAct.instance.desktop.canDrop(item, lastPage);
                LauncherAct.instance.desktop.setCurrentItem(lastPage);
            } else {
                item.x = pos[0];
                item.y = pos[1];
                LauncherAct.instance.desktop.canDrop(item, pos[2]);
                LauncherAct.instance.desktop.setCurrentItem(pos[2]);
            }

            LauncherAct.instance.getParentDesktop().setCurrentItem(1);
            LauncherUtils.saveHomeLayout(
                    LauncherAct.instance.desktop,
                    LauncherAct.instance.dockView,
                    LauncherAct.instance.overlay
            );
            LauncherAct.instance.enableEditMode(null);
            LauncherUtils.clearAppPanel();
        } else if (LauncherAct.instance.getParentDesktop().getCurrentItem() == 0) {
            IconGridView grid = LauncherAct.instance.widgetGrid;

            // The widget is appended below the lowest occupied row
            int maxRowEnd = 0;
            // A child's row end is cellY plus spanY. Children at cellY 0 with spanY 2, and cellY 2
            // with spanY 4, give maxRowEnd 6, so the widget starts at row 6. An empty grid leaves
            // maxRowEnd at 0, putting the widget at the top.
            for (int i = 0; i < grid.getChildCount(); i++) {
                View child = grid.getChildAt(i);
                IconGridLayout.CellLayoutParams childParams = (IconGridLayout.CellLayoutParams) child.getLayoutParams();
                int childRowEnd = childParams.cellY + childParams.spanY;
                if (maxRowEnd < childRowEnd) {
                    maxRowEnd = childRowEnd;
                }
            }

            grid.setRowCount(item.spanY);
            item.x = 0;
            item.y = maxRowEnd;

            grid.canDrop(item, 0);
            // post queues the scroll on the UI thread rather than running it inside this click,
            // after the new child has been handed to the grid.
            grid.getScrollView().post(new ScrollToBottomTask(grid));

            LauncherUtils.saveWidgetLayout(LauncherAct.current.widgetGrid);
            LauncherAct.instance.enableEditMode(null);
            LauncherUtils.clearAppPanel();
        }
    }
}
