/*
 * Hosts the home-screen pages as a swipeable pager of IconGridLayout grids and handles items
 * dragged onto them. PagesAdapter reads its count and page views from pagesViewList, and
 * getCurrentPageView indexes the same list by the pager's current item, so list order must match
 * page positions. onDragOver records where a drag began and detaches the view, and canDrop places
 * an item on a chosen page. moveRunnable shifts icons in the direction held in pendingDragState,
 * and dismissItemOption cancels it on handler. resetDragState returns the drag markers to their
 * unset values.
 */
package app.launcher.view;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.fragment.app.m0_2;
import androidx.viewpager.widget.ViewPager;

import app.drag.DragCallback;
import app.drag.PageIndicatorView;
import app.drawer.LauncherUtils;

import com.alvaria.ioslauncher.AppIconView;
import com.alvaria.ioslauncher.IconGridLayout;
import com.alvaria.ioslauncher.ItemOptionView;
import com.alvaria.ioslauncher.ItemViewFactory;
import com.alvaria.ioslauncher.LauncherAct;

import model.WidgetConfig;

import util.FlagUtils;

import java.util.ArrayList;
import java.util.List;

public final class DesktopViewPager extends ViewPager implements DragCallback {

    /**
     * Page i of this list is the page shown at pager position i.
     */
    public final ArrayList pagesViewList;

    // Drop hover
    public Point hoverCell;

    /**
     * Cell handed to the shiftIcons…First calls in moveRunnable; both start at 0.
     */
    public int targetColumn;
    public int targetRow;

    /**
     * (-1, -1) marks it unset, both at construction and after resetDragState.
     */
    public final Point dragStartPoint;

    /**
     * Rect handed to reverseShiftedIcons by highlightRunnable; both rects start as (-1, -1, -1,
     * 1).
     */
    public Rect currentHoveringCells;
    public Rect previousHoveringCells;

    public DesktopEditListener editListener;

    public long animationDuration;

    /**
     * Handler from which dismissItemOption removes a queued moveRunnable, so no icon shift runs
     * after the option is dismissed.
     */
    public final Handler handler;

    public Runnable moveRunnable;

    /**
     * Page where the current drag began, taken from getCurrentItem in onDragOver; -1 after
     * resetDragState.
     */
    public int startPage;

    public PageIndicatorView pageIndicator;

    public PagesAdapter clickListener;

    /**
     * Each page is a 6 by 6 grid unless changed.
     */
    public int pageRows;
    public int pageColumns;

    public int dragState;

    // The last drop state seen while dragging over a page, and the move direction that
    // moveRunnable shifts icons in (both 6, no direction, until a drag sets them).
    public int hoverState = 6;
    public int pendingDragState = 6;

    public ItemOptionView itemOptionView;

    public WidgetConfig draggedItem;

    public View hoveringView;

    public final Handler longPressHandler = new Handler();


    /**
     * Cancels a queued moveRunnable first, then resets the option view's indicator; each step is
     * skipped when its target is null.
     */
    public void dismissItemOption() {
        Handler handler = this.handler;
        if (handler != null) {
            Runnable runnable = this.moveRunnable;
            if (runnable != null) {
                handler.removeCallbacks(runnable);
            }
        }
        ItemOptionView itemOptionView = this.itemOptionView;
        if (itemOptionView != null) {
            itemOptionView.resetIndicator();
        }
    }

    public void resetDragState() {
        this.hoveringView = null;
        this.startPage = -1;
        this.hoverCell.set(-1, -1);
        this.dragStartPoint.set(-1, -1);
    }

    /**
     * Removes an item from the current page and the home database, then saves the layout. With
     * withAnimation the view first shrinks to zero over 100 ms, and the parent check runs only
     * when that animation ends: if the pager is on another page by then, nothing is removed or
     * deleted.
     */
    public void removeItem(final View view, final WidgetConfig widgetConfig, boolean withAnimation) {

        if (withAnimation) {
            view.animate().setDuration(100).scaleX(0.0f).scaleY(0.0f).withEndAction(new Runnable() {
                @Override
                public void run() {
                    if (getCurrentPageView().equals(view.getParent())) {
                        // Cells are freed before the view is detached, then the database row is
                        // deleted and the whole home layout is saved, in that order.
                        getCurrentPageView().markOccupied(false, (IconGridLayout.CellLayoutParams) view.getLayoutParams());
                        getCurrentPageView().removeView(view);
                        LauncherAct.homeDb.deleteItem(widgetConfig, true);
                        LauncherAct.LauncherLock lock = LauncherAct.lock;
                        LauncherAct launcherAct = LauncherAct.instance;
                        LauncherUtils.saveHomeLayout(launcherAct.desktop, launcherAct.dockView, launcherAct.overlay);
                    }
                }
            });
        } else {
            // Without animation the same steps run at once, again only if the view sits on the
            // current page.
            if (getCurrentPageView().equals(view.getParent())) {
                getCurrentPageView().markOccupied(false, (IconGridLayout.CellLayoutParams) view.getLayoutParams());
                getCurrentPageView().removeView(view);
                LauncherAct.homeDb.deleteItem(widgetConfig, true);
                LauncherAct.LauncherLock lock = LauncherAct.lock;
                LauncherAct launcherAct = LauncherAct.instance;
                LauncherUtils.saveHomeLayout(launcherAct.desktop, launcherAct.dockView, launcherAct.overlay);
            }
        }
    }

    @Override
    public boolean canDrop(WidgetConfig widgetConfig, int i) {

        View createItemView = ItemViewFactory.createItemView(getContext(), this, widgetConfig, null);
        if (createItemView == null) {
            return false;
        }
        widgetConfig.locationType = 3;
        ((IconGridLayout) pagesViewList.get(i)).addIconAt(createItemView, widgetConfig.x, widgetConfig.y, widgetConfig.spanX, widgetConfig.spanY);

        AppIconView appIconView = (AppIconView) createItemView;
        // A group shows as many mini icons as it has children, e.g. a group of 4 apps gets 4.
        if (appIconView.item.type.equals(WidgetConfig.ItemType.GROUP)) {
            appIconView.miniIconCount = appIconView.item.children.size();
        }

        appIconView.invalidate();
        return true;
    }

    @Override
    public void onDragOver(final WidgetConfig widgetConfig, final View view) {
        this.startPage = getCurrentItem();
        this.hoveringView = view;
        this.draggedItem = widgetConfig;
        if (getCurrentPageView().equals(view.getParent())) {
            getCurrentPageView().markOccupied(false, (IconGridLayout.CellLayoutParams) view.getLayoutParams());
            getCurrentPageView().removeView(view);
        }
    }

    public Rect getCurrentHoveringCells() {
        return this.currentHoveringCells;
    }

    /**
     * Throws IndexOutOfBoundsException when the list has no entry for the current item, e.g. while
     * it is empty.
     */
    public final IconGridLayout getCurrentPageView() {
        return (IconGridLayout) pagesViewList.get(getCurrentItem());
    }

    public void setPageIndicator(PageIndicatorView pageIndicatorView) {
        this.pageIndicator = pageIndicatorView;
    }

    public void setInEditMode(boolean z) {

    }

    public Runnable highlightRunnable = new Runnable() {
        @Override
        public void run() {
            getCurrentPageView().reverseShiftedIcons(currentHoveringCells);
        }
    };

    /**
     * Pager adapter whose page objects are the IconGridLayout views themselves.
     */
    public final class PagesAdapter extends androidx.viewpager.widget.PagerAdapter {
        public Animation exitAnimation;
        public Animation enterAnimation;
        public final int cacheLimit;
        public final int initialPage;
        public final int offscreenLimit;

        public final app.launcher.view.DesktopViewPager viewPager;

        /**
         * i becomes initialPage. The constructor empties the outer pagesViewList, so pages must be
         * added after the adapter is built, and getCount returns 0 until they are.
         */
        public PagesAdapter(final int i, final Animation animation, final Animation animation2) {
            this.viewPager = app.launcher.view.DesktopViewPager.this;
            this.offscreenLimit = 3;
            this.cacheLimit = 3;
            this.initialPage = i;
            this.enterAnimation = animation;
            this.exitAnimation = animation2;
            DesktopViewPager.this.getPagesViewList().clear();
        }

        @Override
        public void destroyItem(final ViewGroup viewGroup, int position, final Object o) {
            viewGroup.removeView((View) o);
        }

        @Override
        public int getCount() {
            return viewPager.getPagesViewList().size();
        }

        @Override
        public void finishUpdate(ViewGroup container) {
        }

        @Override
        public Object instantiateItem(final ViewGroup viewGroup, final int i) {
            // Returns the same view it adds as the page key, which isViewFromObject matches by
            // identity and destroyItem removes.
            final IconGridLayout iconGridLayout = viewPager.getPagesViewList().get(i);
            viewGroup.addView(iconGridLayout);
            return iconGridLayout;
        }

        @Override
        public boolean isViewFromObject(final View view, final Object o) {
            return view == o;
        }
    }

    public final void setDesktopEditListener(app.launcher.view.DesktopViewPager.DesktopEditListener desktopEditListener) {
        this.editListener = desktopEditListener;
    }

    public final app.launcher.view.DesktopViewPager.DesktopEditListener getDesktopEditListener() {
        return this.editListener;
    }

    public final List<IconGridLayout> getPagesViewList() {
        return this.pagesViewList;
    }

    public interface DesktopEditListener {
    }

    public DesktopViewPager(Context context) {
        super(context, null);
        this.pagesViewList = new ArrayList();
        this.hoverCell = new Point(-1, -1);
        this.targetColumn = 0;
        this.targetRow = 0;
        this.dragStartPoint = new Point(-1, -1);
        this.currentHoveringCells = new Rect(-1, -1, -1, 1);
        this.previousHoveringCells = new Rect(-1, -1, -1, 1);
        this.animationDuration = 400;
        this.handler = new Handler();
        // Extra handler instance that is never kept
        new Handler();
        this.pageRows = 6;
        this.pageColumns = 6;

        // FlagUtils.toIndex turns pendingDragState into a direction. Index 1 shifts icons right, 2
        // left, 3 up and 4 down, each from (targetColumn, targetRow) on the current page, after a
        // message with hoverCell's coordinates is built. Any other index does nothing. For
        // example, index 3 calls shiftIconsUpFirst(targetColumn, targetRow).
        this.moveRunnable = new Runnable() {
            public void run() {
                int direction = FlagUtils.toIndex(pendingDragState);
                if (direction != 1) {
                    if (direction != 2) {
                        if (direction != 3) {
                            if (direction == 4) {
                                StringBuilder message =
                                        androidx.activity.e_2.newBuilder("Grid occupied: Move Down Initiated at cord(")
                                                .append(hoverCell.x).append(",");
                                m0_2.logAppended(message, hoverCell.y, ")", "updateIconProjection: ");
                                getCurrentPageView().shiftIconsDownFirst(targetColumn, targetRow);
                                return;
                            }
                            return;
                        }
                        StringBuilder message =
                                androidx.activity.e_2.newBuilder("Grid occupied: Move UP Initiated at cord(")
                                        .append(hoverCell.x).append(",");
                        m0_2.logAppended(message, hoverCell.y, ")", "updateIconProjection: ");
                        getCurrentPageView().shiftIconsUpFirst(targetColumn, targetRow);
                        return;
                    }
                    StringBuilder message =
                            androidx.activity.e_2.newBuilder("Grid occupied: Move Left Initiated at cord(")
                                    .append(hoverCell.x).append(",");
                    m0_2.logAppended(message, hoverCell.y, ")", "updateIconProjection: ");
                    getCurrentPageView().shiftIconsLeftFirst(targetColumn, targetRow);
                    return;
                }

                StringBuilder message =
                        androidx.activity.e_2.newBuilder("Grid occupied: Move Right Initiated at cord(")
                                .append(hoverCell.x).append(",");
                m0_2.logAppended(message, hoverCell.y, ")", "updateIconProjection: ");
                getCurrentPageView().shiftIconsRightFirst(targetColumn, targetRow);
            }
        };
    }
}
