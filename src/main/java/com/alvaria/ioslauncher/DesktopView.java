/*
 * A paged home screen: a ViewPager whose pages are IconGridLayout grids held in pagesViewList,
 * which the inner PageAdapter shows by index. During a drag, onDragOver takes the dragged view off
 * the current page and remembers where it came from, placeDraggedView puts it back, clearDragState
 * resets that state, and canDrop builds a view for a WidgetConfig and places it on a page.
 * moveRunnable and hoverRunnable shift icons on the current page and undo those shifts, using
 * hover fields set by other code. Folder merging and splitting in the static helpers write through
 * LauncherAct.homeDb, and getAllViewsOnDesktopInsSt turns every page item into comma-separated
 * value tuples.
 */
package com.alvaria.ioslauncher;

import app.drawer.HomeDatabase;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.fragment.app.m0_2;
import androidx.viewpager.widget.ViewPager;

import app.calendar.WidgetUtils;
import app.drag.DragCallback;
import app.drawer.DisplayUtils;
import app.drawer.LauncherUtils;
import launcher.editor.EditableIconView;
import app.home.ViewUtils;
import model.WidgetConfig;
import util.FlagUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

public final class DesktopView extends ViewPager implements DragCallback {

    /**
     * Holds the grid shape, padding and animations that addPage uses to build new pages, while the
     * page list itself stays in the outer view, so getCount and instantiateItem always follow
     * pagesViewList.
     */
    public final class PageAdapter extends androidx.viewpager.widget.PagerAdapter {
        public Animation pageHoverAnimation;
        public final DesktopView desktop;
        public final int columns;
        public final int rows;
        public final int paddingHorizontal;
        public final int paddingTop;
        public final int paddingBottom;
        public Animation pageInAnimation;
        public Animation pageOutAnimation;

        public PageAdapter(int columns, int padH, int padT, int padB, Animation pageInAnimation, Animation pageOutAnimation, Animation pageHoverAnimation) {
            this.desktop = DesktopView.this;
            this.columns = columns;
            // Rows are fixed at 4 whatever the caller passes; addPage hands rows and then columns
            // to setGridSize.
            this.rows = 4;
            this.paddingHorizontal = padH;
            this.paddingTop = padT;
            this.paddingBottom = padB;
            this.pageInAnimation = pageInAnimation;
            this.pageOutAnimation = pageOutAnimation;
            this.pageHoverAnimation = pageHoverAnimation;
            // Making an adapter empties the shared page list, so pages have to be added after the
            // adapter is set up.
            DesktopView.this.getPagesViewList().clear();
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            // Each page view is its own key, because instantiateItem returns the page itself.
            return view == object;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The position indexes pagesViewList directly, so every change to the list must be
            // followed by notifyDataSetChanged to keep the count and the positions in step.
            IconGridLayout page = this.desktop.getPagesViewList().get(position);
            container.addView(page);
            return page;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public final int getCount() {
            return DesktopView.this.getPagesViewList().size();
        }

        @Override
        public final void finishUpdate(ViewGroup container) {
        }
    }

    /**
     * Page grids in pager order; the list index is the ViewPager position and the page number
     * written to the database.
     */
    public final ArrayList<IconGridLayout> pagesViewList = new ArrayList<>();
    public PageAdapter pageAdapter;
    public PageIndicatorView pageIndicator;
    public DesktopEditListener desktopEditListener;
    /**
     * Set by onDragOver and used by placeDraggedView; clearDragState sets it back to null.
     */
    public View draggedView;
    /**
     * Page the dragged view came from; -1 means no drag is pending, which placeDraggedView checks.
     */
    public int previousPage;
    public ItemOptionView itemOptionView;
    /**
     * (-1, -1) means no touch; here it only appears in the log text of moveRunnable.
     */
    public Point currentTouchPoint = new Point(-1, -1);
    /**
     * Cell passed to the shift methods when the move runs; set outside this class.
     */
    public int hoverCellX = 0;
    public int hoverCellY = 0;
    public final Point hoverOrigin = new Point(-1, -1);
    public int unusedCounter;
    /**
     * Cell area that hoverRunnable asks the current page to restore.
     */
    public Rect currentHoveringCells = new Rect(-1, -1, -1, 1);
    public Rect previousHoveringCells = new Rect(-1, -1, -1, 1);
    public long animationDuration = 400L;
    /**
     * When false, both touch handlers return false without calling the pager, so swiping between
     * pages stops.
     */
    public boolean pagingEnabled = true;
    /**
     * cancelPendingMove removes moveRunnable from this handler, so a move must be posted here for
     * it to be cancellable.
     */
    public final Handler handler = new Handler();
    public int unusedLimit;
    // Encoded direction in which icons are shifted when the hovered cell is occupied
    public int moveDirection;
    public Runnable moveRunnable;
    /**
     * Carries hoverRunnable, separate from the move handler, so cancelling a move leaves a pending
     * restore in place.
     */
    public final Handler hoverHandler;
    public Runnable hoverRunnable;

    public DesktopView(Context context) {
        super(context, null);
        new Handler();
        this.unusedLimit = 6;
        this.moveDirection = 6;
        this.moveRunnable = new Runnable() {
            @Override
            public final void run() {
                // FlagUtils.toIndex maps the stored direction to 1 for right, 2 for left, 3 for up
                // and 4 for down; any other index does nothing. Each branch logs the touch point
                // and then shifts icons on the current page, starting at the hovered cell.
                int direction = FlagUtils.toIndex(DesktopView.this.moveDirection);
                if (direction != 1) {
                    if (direction != 2) {
                        if (direction != 3) {
                            if (direction == 4) {
                                m0_2.logAppended(androidx.activity.e_2.newBuilder("Grid occupied: Move Down Initiated at cord(").append(DesktopView.this.currentTouchPoint.x).append(","), DesktopView.this.currentTouchPoint.y, ")", "updateIconProjection: ");
                                DesktopView.this.getCurrentPageView().shiftIconsDownFirst(DesktopView.this.hoverCellX, DesktopView.this.hoverCellY);
                            }
                        } else {
                            m0_2.logAppended(androidx.activity.e_2.newBuilder("Grid occupied: Move UP Initiated at cord(").append(DesktopView.this.currentTouchPoint.x).append(","), DesktopView.this.currentTouchPoint.y, ")", "updateIconProjection: ");
                            DesktopView.this.getCurrentPageView().shiftIconsUpFirst(DesktopView.this.hoverCellX, DesktopView.this.hoverCellY);
                        }
                    } else {
                        m0_2.logAppended(androidx.activity.e_2.newBuilder("Grid occupied: Move Left Initiated at cord(").append(DesktopView.this.currentTouchPoint.x).append(","), DesktopView.this.currentTouchPoint.y, ")", "updateIconProjection: ");
                        DesktopView.this.getCurrentPageView().shiftIconsLeftFirst(DesktopView.this.hoverCellX, DesktopView.this.hoverCellY);
                    }
                } else {
                    m0_2.logAppended(androidx.activity.e_2.newBuilder("Grid occupied: Move Right Initiated at cord(").append(DesktopView.this.currentTouchPoint.x).append(","), DesktopView.this.currentTouchPoint.y, ")", "updateIconProjection: ");
                    DesktopView.this.getCurrentPageView().shiftIconsRightFirst(DesktopView.this.hoverCellX, DesktopView.this.hoverCellY);
                }
            }
        };
        this.hoverHandler = new Handler();
        this.hoverRunnable = new Runnable() {
            @Override
            public final void run() {
                // Puts icons moved by an earlier shift back inside currentHoveringCells on the
                // current page.
                DesktopView.this.getCurrentPageView().reverseShiftedIcons(DesktopView.this.currentHoveringCells);
            }
        };
    }

    public final void setDesktopEditListener(DesktopEditListener desktopEditListener) {
        this.desktopEditListener = desktopEditListener;
    }

    public final DesktopEditListener getDesktopEditListener() {
        return this.desktopEditListener;
    }

    public final void setInEditMode(boolean inEditMode) {
    }

    public void setPagingEnabled(boolean z) {
        this.pagingEnabled = z;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        try {
            // Any exception thrown by the pager's own handling is caught, and the event is
            // reported as consumed.
            return this.pagingEnabled && super.onInterceptTouchEvent(motionEvent);
        } catch (Exception e) {
            return true;
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        try {
            return this.pagingEnabled && super.onTouchEvent(motionEvent);
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Drops pages that have no children but always keeps at least one page, then calls
     * enableEditMode again if edit mode is on.
     */
    public final void removeEmptyPages() {
        // With a single page nothing is removed; with no pages the loop condition stops at once.
        if (getPagesViewList().size() != 1) {
            for (int i = 0; i < this.pagesViewList.size() && this.pagesViewList.size() > 1; i++) {
                if ((this.pagesViewList.get(i)).getChildCount() == 0) {
                    PageAdapter adapter = this.pageAdapter;
                    // The index steps back after a removal so the page that slides into slot i is
                    // checked too. Example: [empty, empty, full] removes slot 0 twice and leaves
                    // only the full page; [empty, empty] stops after one removal because size
                    // reaches 1.
                    adapter.desktop.getPagesViewList().remove(i--);
                    adapter.notifyDataSetChanged();
                    this.pageIndicator.invalidate();
                }
            }
        }
        if (LauncherAct.instance.getItemOption().getInEditMode()) {
            LauncherAct.instance.enableEditMode(null);
        }
    }

    public int getPreviousPage() {
        return this.previousPage;
    }

    public Rect getCurrentHoveringCells() {
        return this.currentHoveringCells;
    }

    /**
     * Builds one tuple per app, editable or AppIconView2 child on every page, as (id, type, label,
     * x, y, type data, page, page type, visibility, colour), with folder members written as extra
     * tuples after their folder. Each call makes fresh random ids, so two calls never give the
     * same text.
     */
    public String getAllViewsOnDesktopInsSt() {
        StringBuilder sb = new StringBuilder();
        int itemCount = 1;
        for (int pageIndex = 0; pageIndex < this.pagesViewList.size(); pageIndex++) {
            IconGridLayout pageView = this.pagesViewList.get(pageIndex);
            // Each page's occupied grid is rebuilt before its children are read.
            pageView.rebuildOccupiedGrid();
            int childCount = pageView.getChildCount();
            for (int childIndex = 0; childIndex < childCount; childIndex++) {
                if ((pageView.getChildAt(childIndex) instanceof AppIconView) || (pageView.getChildAt(childIndex) instanceof EditableIconView) || (pageView.getChildAt(childIndex) instanceof AppIconView2)) {
                    // Set only for folders, so their member tuples are added after the folder's
                    // own tuple.
                    boolean whileUis = false;

                    // Every matched child must carry a WidgetConfig tag; any other tag throws
                    // ClassCastException.
                    WidgetConfig newLayoutItem = (WidgetConfig) pageView.getChildAt(childIndex).getTag();
                    // A separator goes before every top-level tuple except the first; member
                    // tuples add their own leading separator.
                    if (itemCount > 1) {
                        sb.append(", ");
                    }
                    sb.append("(");
                    sb.append("\"");
                    sb.append(UUID.randomUUID().toString());
                    sb.append("\", ");
                    sb.append("\"");
                    sb.append(newLayoutItem.type);
                    sb.append("\", ");
                    sb.append("\"");
                    sb.append(HomeDatabase.quoteText(newLayoutItem.label));
                    sb.append("\", ");
                    sb.append(newLayoutItem.x);
                    sb.append(", ");
                    sb.append(newLayoutItem.y);
                    sb.append(",");

                    // Ordinals 0, 1 and 6 write the encoded intent; 2 (a folder with a children
                    // list) writes member ids; 3 writes an empty quoted field; 4 writes
                    // dataA#spanX#spanY; 5 writes spanX#spanY#viewId. Other ordinals write
                    // nothing, so their tuple has one field fewer. Example: ordinal 4 with dataA
                    // "w", spanX 2 and spanY 1 gives "w#2#1".
                    switch (newLayoutItem.type.ordinal()) {
                        case 0:
                        case 1:
                        case 6:
                            sb.append("\"");
                            sb.append(DisplayUtils.encodeIntent(newLayoutItem.intent));
                            sb.append("\"");
                            sb.append(", ");
                            break;
                        case 2:
                            // Folder: give each child a fresh id and list the ids
                            String childIds = "";
                            for (int i4 = 0; i4 < newLayoutItem.children.size(); i4++) {
                                if (newLayoutItem.children.get(i4) != null) {
                                    // Member ids are replaced on the objects themselves, so the id
                                    // list here matches the member tuples written below. Two
                                    // members give "idA#idB#", with a trailing #.
                                    newLayoutItem.children.get(i4).id = UUID.randomUUID().toString();
                                    StringBuilder sb2 = androidx.activity.e_2.newBuilder(childIds);
                                    sb2.append(newLayoutItem.children.get(i4).id);
                                    sb2.append("#");
                                    childIds = sb2.toString();
                                }
                            }
                            sb.append("\"");
                            sb.append(childIds);
                            sb.append("\"");
                            sb.append(", ");
                            whileUis = true;
                            break;
                        case 3:
                            sb.append("\"");
                            sb.append("");
                            sb.append("\"");
                            sb.append(", ");
                            break;
                        case 4:
                            sb.append("\"");
                            sb.append(newLayoutItem.dataA + "#" + newLayoutItem.spanX + "#" + newLayoutItem.spanY);
                            sb.append("\"");
                            sb.append(", ");
                            break;
                        case 5:
                            sb.append("\"");
                            sb.append(newLayoutItem.spanX + "#" + newLayoutItem.spanY + "#" + newLayoutItem.viewId);
                            sb.append("\"");
                            sb.append(", ");
                            break;
                        default:
                            break;
                    }
                    // Top-level items pass 2 to both name helpers, while folder members pass 3 and
                    // 1.
                    sb.append(pageIndex);
                    sb.append(", ");
                    sb.append("\"");
                    sb.append(WidgetUtils.pageTypeNameOrNull(2));
                    sb.append("\"");
                    sb.append(", ");
                    sb.append("\"");
                    sb.append(ViewUtils.toVisibilityName(2));
                    sb.append("\"");
                    sb.append(", ");
                    sb.append("\"");
                    sb.append(newLayoutItem.bgColor);
                    sb.append("\"");
                    sb.append(")");

                    if (whileUis) {
                        // Null members are skipped here as they were when ids were assigned, so
                        // the two loops cover the same members.
                        for (int i5 = 0; i5 < newLayoutItem.children.size(); i5++) {
                            if (newLayoutItem.children.get(i5) == null) {
                                continue;
                            }
                            sb.append(", ");
                            sb.append("(");
                            sb.append("\"");
                            sb.append(newLayoutItem.children.get(i5).id);
                            sb.append("\", ");
                            sb.append("\"");
                            sb.append(newLayoutItem.children.get(i5).type);
                            sb.append("\", ");
                            sb.append("\"");
                            sb.append(HomeDatabase.quoteText(newLayoutItem.children.get(i5).label));
                            sb.append("\", ");
                            sb.append(newLayoutItem.children.get(i5).x);
                            sb.append(", ");
                            sb.append(newLayoutItem.children.get(i5).y);
                            sb.append(", ");
                            sb.append("\"");
                            sb.append(DisplayUtils.encodeIntent(newLayoutItem.children.get(i5).intent));
                            sb.append("\"");
                            sb.append(", ");
                            sb.append(pageIndex);
                            sb.append(", ");
                            sb.append("\"");
                            sb.append(WidgetUtils.pageTypeNameOrNull(3));
                            sb.append("\"");
                            sb.append(", ");
                            sb.append("\"");
                            sb.append(ViewUtils.toVisibilityName(1));
                            sb.append("\"");
                            sb.append(", ");
                            sb.append("\"");
                            sb.append((newLayoutItem.children.get(i5).bgColor));
                            sb.append("\"");
                            sb.append(")");
                        }
                    }
                    itemCount++;
                }
            }
        }
        return sb.toString();
    }

    public final void setPageIndicator(PageIndicatorView pageIndicatorView) {
        this.pageIndicator = pageIndicatorView;
    }

    /**
     * Builds a page from the adapter's settings, adds it at the end and then moves to current + 1.
     * Only from the last page is that the new page: with 3 pages on page 0, the new page gets
     * index 3 but the view moves to page 1.
     */
    public final void addPage(boolean z) {
        int current = getCurrentItem();
        PageAdapter adapter = this.pageAdapter;
        List<IconGridLayout> pagesViewList = adapter.desktop.getPagesViewList();
        IconGridLayout newPage = new IconGridLayout(adapter.desktop.getContext(), adapter.pageInAnimation, adapter.pageOutAnimation, adapter.pageHoverAnimation);
        newPage.setPadding(adapter.paddingHorizontal, adapter.paddingTop, adapter.paddingHorizontal, adapter.paddingBottom);
        newPage.setGridSize(adapter.rows, adapter.columns);
        // A tap on a page leaves edit mode and a long press enters it.
        newPage.setOnClickListener(new PageClickListener(adapter));
        newPage.setOnLongClickListener(new PageLongClickListener(adapter));
        pagesViewList.add(newPage);
        adapter.notifyDataSetChanged();
        setCurrentItem(current + 1);
        this.pageIndicator.invalidate();
    }

    public final IconGridLayout getCurrentPageView() {
        // Needs at least one page; an empty list makes get throw.
        return this.pagesViewList.get(getCurrentItem());
    }

    // Dropping an app or shortcut on an app or shortcut creates a folder; dropping it on a folder adds it there
    public static boolean tryDropOnItem(WidgetConfig view, WidgetConfig widgetConfig, View view2, IconGridLayout iconGridLayout, int currentPage, int cellPos, DragCallback dragCallback) {
        WidgetConfig.ItemType shortcutType = WidgetConfig.ItemType.SHORTCUT;
        WidgetConfig.ItemType appType = WidgetConfig.ItemType.APP;
        // A null target or dragged item, or a target with no type, returns false and changes
        // nothing.
        if (widgetConfig != null && view != null) {
            WidgetConfig.ItemType targetType = widgetConfig.type;
            if (targetType != null) {
                int ordinal = targetType.ordinal();
                // Target ordinals 0 and 1 make a new folder and ordinal 2 adds to an existing
                // folder; any other target only has the overlay desktop null-checked and returns
                // false.
                if (ordinal != 0 && ordinal != 1) {
                    if (ordinal != 2) {
                        Objects.requireNonNull(LauncherAct.instance.overlay.getDesktop());
                    } else if (appType.equals(view.type) || shortcutType.equals(view.type)) {
                        view2.clearAnimation();
                        iconGridLayout.removeView(view2);
                        // locationType 3 marks a folder member; canDrop later sets 2 for items
                        // placed on a page.
                        view.locationType = 3;
                        widgetConfig.children.add(view);
                        LauncherAct.homeDb.saveItem(view, currentPage, 3);
                        LauncherAct.homeDb.updateItem(view);
                        LauncherAct.homeDb.saveItem(widgetConfig, currentPage, cellPos);
                        // canDrop builds a new view for the updated folder and places it at the
                        // folder's cell.
                        dragCallback.canDrop(widgetConfig, currentPage);
                        LauncherAct launcher = LauncherAct.instance;
                        if (launcher != null) {
                            launcher.desktop.clearDragState();
                            launcher.dockView.reset();
                        }
                        LauncherAct current = LauncherAct.instance;
                        // The full home layout is saved after the change.
                        LauncherUtils.saveHomeLayout(current.desktop, current.dockView, current.overlay);
                        return true;
                    }
                } else if (appType.equals(view.type) || shortcutType.equals(view.type)) {
                    // Removes view2 from the page before the new folder takes the target's cell.
                    view2.clearAnimation();
                    iconGridLayout.removeView(view2);
                    // The new folder is 1x1 at the target's position, holds the target first and
                    // the dragged item second, and ends up labelled "Folder".
                    WidgetConfig folder = new WidgetConfig();
                    folder.type = WidgetConfig.ItemType.GROUP;
                    folder.label = "";
                    folder.spanX = 1;
                    folder.spanY = 1;
                    folder.bgColor = "FF00FF";
                    ArrayList<WidgetConfig> list = new ArrayList<>();
                    folder.children = list;
                    folder.label = "Folder";
                    widgetConfig.locationType = 3;
                    view.locationType = 3;
                    list.add(widgetConfig);
                    folder.children.add(view);
                    folder.x = widgetConfig.x;
                    folder.y = widgetConfig.y;
                    // Both members are saved and updated before the folder itself is saved at
                    // cellPos.
                    LauncherAct.homeDb.saveItem(widgetConfig, currentPage, 3);
                    LauncherAct.homeDb.saveItem(view, currentPage, 3);
                    LauncherAct.homeDb.updateItem(widgetConfig);
                    LauncherAct.homeDb.updateItem(view);
                    LauncherAct.homeDb.saveItem(folder, currentPage, cellPos);
                    dragCallback.canDrop(folder, currentPage);
                    LauncherAct launcher = LauncherAct.instance;
                    if (launcher != null) {
                        launcher.desktop.clearDragState();
                        launcher.dockView.reset();
                    }
                    LauncherAct current = LauncherAct.instance;
                    LauncherUtils.saveHomeLayout(current.desktop, current.dockView, current.overlay);
                    return true;
                }
            }
        }
        return false;
    }

    // Removes an item from a folder; a folder left with a single item is replaced by that item
    public static void removeItemFromGroup(WidgetConfig item, WidgetConfig group, View view, IconGridLayout page, int currentPage, int cellPos, DragCallback dragCallback) {
        view.clearAnimation();
        page.removeView(view);
        // With more than two members the item is removed and the folder is saved again. With
        // exactly two, the last member is rebuilt from its intent, label and colour at the
        // folder's cell and the folder is deleted. Example: a 3-member folder stays a folder of 2,
        // and a 2-member folder becomes a single item. With fewer than two members only the view
        // is removed and the drag state is reset.
        if (group.children.size() > 2) {
            group.children.remove(item);
            LauncherAct.homeDb.saveItem(group, currentPage, cellPos);
            dragCallback.canDrop(group, currentPage);
        } else if (group.children.size() == 2) {
            group.children.remove(item);
            // The item is removed before get(0) is read, so index 0 is the member that stays.
            WidgetConfig remaining = WidgetConfig.create(group.children.get(0).intent, group.children.get(0).label, group.children.get(0).bgColor);
            remaining.x = group.x;
            remaining.y = group.y;
            LauncherAct.homeDb.deleteItem(group, true);
            LauncherAct.homeDb.saveItem(remaining, currentPage, cellPos);
            dragCallback.canDrop(remaining, currentPage);
        }
        LauncherAct launcher = LauncherAct.instance;
        if (launcher != null) {
            launcher.desktop.clearDragState();
            launcher.dockView.reset();
        }
    }

    /**
     * Puts every drag field back to its no-drag value: null view and -1 page and points.
     */
    public final void clearDragState() {
        this.draggedView = null;
        this.previousPage = -1;
        this.currentTouchPoint.set(-1, -1);
        this.hoverOrigin.set(-1, -1);
    }

    @Override
    public final boolean canDrop(WidgetConfig appConfig, int page) {
        View newItem = ItemViewFactory.createItemView(getContext(), this, appConfig, null);
        if (newItem == null) {
            return false;
        }
        appConfig.locationType = 2;
        this.pagesViewList.get(page).addIconAt(newItem, appConfig.x, appConfig.y, appConfig.spanX, appConfig.spanY);
        return true;
    }

    @Override
    public final void onDragOver(WidgetConfig appConfig, View view) {
        // Records the page and view so placeDraggedView can restore them, and frees the view's
        // cells and detaches it only if it sits on the current page.
        this.previousPage = getCurrentItem();
        this.draggedView = view;
        if (getCurrentPageView().equals(view.getParent())) {
            getCurrentPageView().markOccupied(false, (IconGridLayout.CellLayoutParams) view.getLayoutParams());
            getCurrentPageView().removeView(view);
        }
    }

    // Returns {column, row, page} of the first free area of the given span, starting at startPage, or -1s
    public final int[] findFreeSpace(int spanX, int spanY, int startPage) {
        // Scans pages from startPage in order and takes the first page that has room.
        for (int pageIndex = startPage; pageIndex < getPagesViewList().size(); pageIndex++) {
            IconGridLayout pageView = getPagesViewList().get(pageIndex);
            Objects.requireNonNull(pageView);
            int[] currentCell = {-1, -1, -1};
            search:
            for (int row = 0; row < pageView.cellSpanV; row++) {
                for (int column = 0; column < pageView.cellSpanH; column++) {
                    // Areas that run past the grid edge are skipped. Example: with 4 columns and
                    // spanX 2, column 3 is never tried because 3 + 2 > 4.
                    if (column + spanX <= pageView.cellSpanH && row + spanY <= pageView.cellSpanV) {
                        boolean occupied = false;
                        for (int y = row; y < row + spanY; y++) {
                            for (int x = column; x < column + spanX; x++) {
                                // occupied is indexed [column][row]; one taken cell rules out the
                                // whole area.
                                if (x >= 0 && y >= 0 && pageView.occupied[x][y]) {
                                    occupied = true;
                                    break;
                                }
                            }
                            if (occupied) {
                                break;
                            }
                        }
                        if (!occupied) {
                            currentCell[0] = column;
                            currentCell[1] = row;
                            break search;
                        }
                    }
                }
            }
            if (currentCell[0] != -1 && currentCell[1] != -1) {
                // The page is filled in only after a cell is found; otherwise the next page is
                // searched and all -1s come back if none fits.
                currentCell[2] = pageIndex;
                return currentCell;
            }
        }
        return new int[]{-1, -1, -1};
    }

    /**
     * Removes a move that is still waiting on the handler, then resets the option view's
     * indicator; a pending hoverRunnable is left alone.
     */
    public final void cancelPendingMove() {
        if (this.handler != null && this.moveRunnable != null) {
            this.handler.removeCallbacks(this.moveRunnable);
        }
        if (this.itemOptionView != null) {
            this.itemOptionView.resetIndicator();
        }
    }

    public final void placeDraggedView() {
        // Does nothing unless a view is held and previousPage is a valid page, so it is a no-op
        // after clearDragState has set -1.
        if (this.draggedView != null && pageAdapter.getCount() > this.previousPage && this.previousPage > -1) {
            this.pagesViewList.get(this.previousPage).addView(this.draggedView);
            this.draggedView = null;
            this.previousPage = -1;
        }
    }

    public final void removeItemAnimated(final View view, final WidgetConfig item, boolean z) {
        // With z set, the view shrinks for 100 ms before removal; otherwise it is removed at once
        // and empty pages are not pruned.
        if (view != null && z) {
            view.animate().setDuration(100L).scaleX(0.0F).scaleY(0.0F).withEndAction(new Runnable() {
                @Override
                public final void run() {
                    // Checked again when the animation ends, so if the user has moved to another
                    // page meanwhile, nothing is removed or deleted.
                    if (view.getParent() != null && DesktopView.this.getCurrentPageView().equals(view.getParent())) {
                        DesktopView.this.getCurrentPageView().markOccupied(false, (IconGridLayout.CellLayoutParams) view.getLayoutParams());
                        DesktopView.this.getCurrentPageView().removeView(view);
                        LauncherAct.homeDb.deleteItem(item, true);
                        LauncherAct.instance.desktop.removeEmptyPages();
                        LauncherUtils.saveHomeLayout(LauncherAct.instance.desktop, LauncherAct.instance.dockView, LauncherAct.instance.overlay);
                    }
                }
            });
        } else if (view != null && view.getParent() != null && getCurrentPageView().equals(view.getParent())) {
            getCurrentPageView().markOccupied(false, (IconGridLayout.CellLayoutParams) view.getLayoutParams());
            getCurrentPageView().removeView(view);
            LauncherAct.homeDb.deleteItem(item, true);
            LauncherUtils.saveHomeLayout(LauncherAct.instance.desktop, LauncherAct.instance.dockView, LauncherAct.instance.overlay);
        }
    }

    @Override
    public final boolean canScroll(View view, boolean z, int i, int i2, int i3) {
        Log.d("Offset Desktop:", "canScroll --> dx:" + i + ",  checkV:" + z);
        // When the overlay is active and the view checked is this desktop, it reports the content
        // as scrollable, so the pager leaves the gesture alone instead of turning pages.
        return (view instanceof DesktopView) && LauncherAct.instance.overlay.active || super.canScroll(view, z, i, i2, i3);
    }

    public final List<IconGridLayout> getPagesViewList() {
        return this.pagesViewList;
    }

    /**
     * Empty type, only stored and returned by setDesktopEditListener and getDesktopEditListener.
     */
    public interface DesktopEditListener {
    }
}
