/*
 * Places icons and widgets on a grid of equal cells and, while an item is dragged over the grid,
 * picks a target cell and moves the items in its way to make room. Each child carries
 * CellLayoutParams with its top-left cell and span, and the occupied matrix, indexed
 * [column][row], mirrors those spans; every move in this class frees a view's old cells before
 * marking its new ones. A drag step can go from computeDropTarget, which records dragStartCell, to
 * a shiftIcons*First method that tries the four directional shifts in a fixed order and falls back
 * to pushIconsAside. Each directional shift runs a recursive push* check that only fills tempViews
 * and shiftAmounts, and moves views only when that check passes. Displaced views are kept in
 * shiftViews with their original cells, so reverseShiftedIcons or resetDragState can move them
 * back and clearShiftState can keep the new places; all of these share scratch fields, so calls
 * must not interleave.
 */
package com.alvaria.ioslauncher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import launcher.editor.EditableIconView;
import gesture.GestureSettings;
import model.WidgetConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

public class IconGridLayout extends ViewGroup {

    /**
     * Pixel size of one cell, set in onLayout as the padded content size divided by the cell count
     * with the remainder dropped; the animation and rect code multiplies cell indices by it to get
     * pixel offsets.
     */
    public int cellWidth;
    public int cellHeight;

    /**
     * Number of columns (cellSpanH) and rows (cellSpanV); setGridSize sets them, and onLayout
     * raises a zero to 1 so its divisions cannot fail.
     */
    public int cellSpanH;
    public int cellSpanV;

    /**
     * Occupancy per cell, indexed [column][row]; a cell is true while some child's span covers it.
     * It is allocated by setGridSize, so that must run before addView or any marking, and
     * setOccupiedRegion and markOccupied index it without bounds checks, so the regions passed to
     * them must lie inside the grid.
     */
    public boolean[][] occupied;
    /**
     * Pixel rect of every cell, indexed [column][row] and offset by the padding; rebuilt on each
     * onLayout and null before the first one, which computeCellForDrop and computeDropTarget turn
     * into a (-1,-1) cell.
     */
    public Rect[][] cells;

    /**
     * Stroke and fill for the grid overlay; both start at alpha 0 and draw steps their alpha a
     * little each frame.
     */
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Views displaced during the current drag, in the order they were first moved; each has moved
     * set and its pre-drag cell saved in originalCellX/Y. resetDragState and reverseShiftedIcons
     * walk it from the end and drop the views they put back, while clearShiftState and
     * resetShiftMembers empty it.
     */
    public ArrayList shiftViews = new ArrayList(); //list of shifting views

    // various use variables
    public LinkedHashSet<View> touchedViews = new LinkedHashSet<>();
    /**
     * Scratch list shared by the shift methods: collectViewsInRegion first fills it with the views
     * over the drag region, then the push* recursion refills it with every view that has to be
     * displaced; pushIconsAside also uses it. Each user clears it first, so these calls must not
     * interleave.
     */
    public ArrayList<View> tempViews = new ArrayList<>();
    /**
     * Copy of the views that sat over the drag region, taken by the shift methods before the push
     * check reuses tempViews; these views move as one block to the far side of placeCordX or
     * placeCordY, the others by their shiftAmounts.
     */
    public ArrayList<View> backupViews = new ArrayList<>();
    /**
     * Cells each displaced view must move, filled by the push* recursion; when a view is reached
     * along several paths the largest amount is kept.
     */
    public HashMap<View, Integer> shiftAmounts = new HashMap<>();
    /**
     * Kept empty by onLayout and used there as the end-cell rect when a child's span runs past the
     * grid.
     */
    public final Rect spanRect = new Rect();
    /**
     * When true draw fades the grid stroke out, when false it fades it in; setHideGrid changes it.
     */
    public boolean hideGrid = true;
    /**
     * computeDropMode sets this to -1 whenever the target cell differs from previousPoint and then
     * stamps the current time in the same call, so it holds the moment the drag arrived on the
     * current cell.
     */
    public Long lastMoveTime = (long) -1;
    /**
     * Last target cell computeDropMode saw; (-1,-1) until its first call.
     */
    public Point previousPoint = new Point(-1, -1);
    public Point startPoint = new Point();

    //Used to draw drag-over effects
    public final Paint dragPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Preview bitmap drawn at hoverCell's top-left corner; while it is null draw paints no
     * preview.
     */
    public Bitmap dragBitmap;
    /**
     * Cell where the preview is drawn; (-1,-1) turns the preview block in draw off. setDragPreview
     * fills it.
     */
    public Point hoverCell = new Point(-1, -1);

    /**
     * Top-left cell of the region the dragged item wants, copied by computeDropTarget from its
     * incoming result point; the shift methods and pushIconsAside clear the dragSpanX by dragSpanY
     * cells starting here.
     */
    public Point dragStartCell = new Point(-1, -1);

    //Shift Animation
    public Animation removeAnimation, smallShiftAnimation, largeShiftAnimation;

    // members for shift icons logic and drop target zones
    public int placeCordX, placeCordY;
    /**
     * Set by the push* recursion once any view would leave the grid; every push* call returns
     * false at once while it is set, which unwinds the whole recursion. The shift methods reset it
     * before and after each attempt.
     */
    public boolean shiftOverflow;
    /**
     * These dragging bounds hold the pixel rect of the single view found under a sample point in
     * computeDropTarget, plus its 30% and 70% zone offsets; they persist between calls and are
     * refreshed only when a sampled cell holds exactly one view.
     */
    public float dragBottom;
    public float dragZoneBottom;
    public float dragZoneLeft;
    public float dragZoneRight;
    public float dragZoneTop;
    public float dragHeight;
    public float dragWidth;
    public float dragLeft;
    public float dragTop;
    public float dragRight;
    /**
     * Scratch rect for a shifted view's original bounds; Rect.intersect overwrites it on overlap,
     * so it is refilled before every test.
     */
    public Rect tempRect = new Rect(-1, -1, -1, -1);
    /**
     * While true onInterceptTouchEvent claims every event, so children receive none; setBlockTouch
     * changes it.
     */
    public boolean touchBlocked;

    /**
     * Takes the three animations that animateOtherIcons starts on children. The grid counts stay 0
     * and occupied stays null until setGridSize runs.
     */
    public IconGridLayout(Context context, Animation removeAnimation, Animation smallShiftAnimation, Animation largeShiftAnimation) {
        super(context, null);
        placeCordX = placeCordY = 0;
        shiftOverflow = false;

        // grid style
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2f);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setColor(Color.WHITE);
        // Alpha 0 keeps the grid invisible until setHideGrid(false) lets draw fade it in.
        strokePaint.setAlpha(0);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.WHITE);
        fillPaint.setAlpha(0);

        // drag preview style
        dragPaint.setColor(Color.WHITE);
        dragPaint.setAlpha(0); // initially invisible

        // A ViewGroup skips its own drawing by default; clearing that flag makes the framework
        // call draw, which paints the grid and drag preview over the children.
        setWillNotDraw(false);
        this.removeAnimation = removeAnimation;
        this.smallShiftAnimation = smallShiftAnimation;
        this.largeShiftAnimation = largeShiftAnimation;
    }

    /**
     * Reports a one-for-one swap: the target region must be blocked, exactly one distinct view may
     * overlap it, and that view must start exactly at targetCell with the dragged span. A region
     * past the right or bottom edge counts as blocked, but countOccupiedViews returns 0 for it, so
     * the result is false there. Example: a 2x2 widget at (1,1) and a 2x2 drag to (1,1) gives
     * true; the same drag to (1,0) gives false because the widget does not start at that cell.
     */
    public final boolean isSwapTarget(Point targetCell, int dragSpanX, int dragSpanY) {
        boolean result = this.hasOccupiedInDirection(targetCell.x, targetCell.y, dragSpanX, dragSpanY, "Y_FORWARD");
        if (result && countOccupiedViews(targetCell.x, targetCell.y, dragSpanX, dragSpanY) == 1) {
            View neighbour = findViewByCell(targetCell.x, targetCell.y);
            if (neighbour != null) {
                CellLayoutParams nlp = (CellLayoutParams) neighbour.getLayoutParams();
                if (nlp.spanX == dragSpanX && nlp.spanY == dragSpanY) return true;
            }
        }
        return false;
    }

    /**
     * Fallback when no directional shift works: each view over the drag region is sent to the
     * first cell, in row-major order, that can hold its whole span and whose top-left cell is
     * outside the drag region. Spots are reserved as they are found, so later views skip them; if
     * any view finds none, every reservation is released and nothing moves. A span reaching past
     * the grid fails the hasOccupiedInDirection test, so moved views stay inside it.
     */
    public final void pushIconsAside(int dragSpanX, int dragSpanY) {

        tempViews.clear();

        tempViews.clear();
        ArrayList<View> views = this.tempViews;
        Point mDragStartCell = this.dragStartCell;
        int findx = mDragStartCell.x;
        int x2 = dragSpanX + findx;
        int findy = mDragStartCell.y;
        int y2 = dragSpanY + findy;
        int Cell_SpanH = this.cellSpanH;
        int Cell_SpanV = this.cellSpanV;
        // Views are collected only when the drag region fits inside the grid; otherwise the list
        // stays empty, notFound2 stays true and the method ends without moving anything.
        if (x2 <= Cell_SpanH) {
            if (y2 <= Cell_SpanV) {
                for (int j = findy; j < y2; j++) {
                    for (int i = findx; i < x2; i++) {
                        if (i < 0 || j < 0 || !this.occupied[i][j]) {
                            continue;
                        }
                        View view = getViewAt(i, j);
                        if (!views.contains(view)) {
                            views.add(view);
                        }
                    }
                }
            }
        }
        // Still true after the search when some view found no spot, or when no view was collected
        // at all.
        boolean notFound2 = true;

        for (View i : this.tempViews) {
            if (i != null) {
                CellLayoutParams lp = (CellLayoutParams) i.getLayoutParams();
                boolean Newspot = false;
                notFound2 = true;
                // Candidate cells are scanned row by row from the top, left to right within a row.
                for (int j = 0; j < Cell_SpanV; j++) {
                    for (int k = 0; k < Cell_SpanH; k++) {
                        // Newspot marks a candidate whose top-left cell lies inside the drag
                        // region; only that one cell is compared with the region.
                        for (int l = dragStartCell.y; l < dragStartCell.y + dragSpanY; l++) {
                            for (int m = dragStartCell.x; m < dragStartCell.x + dragSpanX; m++) {
                                if (k == m && j == l) {
                                    Newspot = true;
                                    break;
                                }
                            }
                            if (Newspot) {
                                break;
                            }
                        }
                        if (this.hasOccupiedInDirection(k, j, lp.spanX, lp.spanY, "Y_FORWARD") || Newspot) {
                            Newspot = false;
                        } else {
                            // The chosen cell is parked in the view's tags and its span reserved
                            // in occupied, so the next view cannot pick overlapping cells; layout
                            // params change only after every view has a spot.
                            i.setTag(R.string.tag_x, k);
                            i.setTag(R.string.tag_y, j);
                            this.setOccupiedRegion(true, k, j, lp.spanX, lp.spanY);
                            notFound2 = false;
                            break;
                        }
                    }

                    if (!notFound2) {
                        break;
                    }
                }

            }

            // One view without a spot ends the search, since the move is all or nothing.
            if (notFound2) {
                break;
            }
        }
        if (notFound2 != true) {    //Found sure
            for (View i : this.tempViews) {
                if (i != null) {
                    CellLayoutParams lp = (CellLayoutParams) i.getLayoutParams();
                    if (lp != null) {
                        this.markOccupied(false, lp);
                        // prevX/prevY keep the old cell for the animation offset and, on a view's
                        // first move of this drag, for originalCellX/Y, so a view shifted several
                        // times still returns to its pre-drag cell.
                        int prevX = lp.cellX;
                        int prevY = lp.cellY;
                        //update location to the new one
                        lp.cellX = (int) i.getTag(R.string.tag_x);
                        lp.cellY = (int) i.getTag(R.string.tag_y);
                        i.setTag(R.string.tag_x, null);
                        i.setTag(R.string.tag_y, null);

                        // reserve new cell
                        markOccupied(true, lp);

                        // bookkeep shifted icon info
                        if (!lp.moved) {
                            lp.moved = true;
                            lp.originalCellX = prevX;
                            lp.originalCellY = prevY;
                            this.shiftViews.add(i);
                        }
                        animateIconTo(i, lp.cellX, lp.cellY, prevX, prevY);

                    }
                }
            }
        } else {    //Clear out

            // Release the spans reserved for views that did get a parked cell and clear every tag;
            // the views keep their current cells, which were never freed.
            for (View i : this.tempViews) {
                if (i != null) {
                    CellLayoutParams lp = (CellLayoutParams) i.getLayoutParams();
                    if (lp != null) {
                        if (i.getTag(R.string.tag_x) != null && i.getTag(R.string.tag_y) != null) {
                            setOccupiedRegion(false, (int) i.getTag(R.string.tag_x), (int) i.getTag(R.string.tag_y), lp.spanX, lp.spanY);
                        }
                        i.setTag(R.string.tag_x, null);
                        i.setTag(R.string.tag_y, null);
                    }
                }
            }
        }
        tempViews.clear();
    }

    //.......Animate shifting icons start
    public final void animateIconTo(final View icon, int newX, int newY, float prevX, float prevY) {
        WidgetConfig info = (WidgetConfig) icon.getTag();
        info.x = newX;
        info.y = newY;
        icon.setTag(info);

        icon.animate().setDuration(200)
                .translationX(newX * this.cellWidth - prevX * this.cellWidth)
                .translationY(newY * this.cellHeight - prevY * this.cellHeight)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // At the end the view is pinned to the unpadded cell origin and a layout
                        // is requested; onLayout then places it from its layout params at the
                        // padded cell rect.
                        int finalLeft = newX * IconGridLayout.this.cellWidth;
                        int finalTop = newY * IconGridLayout.this.cellHeight;

                        icon.setX(finalLeft);
                        icon.setY(finalTop);

                        requestLayout();
                    }

                }).withStartAction(new EmptyRunnable());


    }

    /**
     * Maps a touch point to the cell under the dragged item's top-left and classifies it: 2 when
     * no cell is found, 4 when the span placed there overlaps an occupied cell or runs past the
     * right or bottom edge, 1 when it fits. iconSpan is the output point; computeCellForDrop
     * leaves it unchanged when the point lies in no cell, so its earlier value is classified then.
     * It also records in lastMoveTime and previousPoint when the drag reached that cell.
     */
    public final int computeDropMode(int iconX, int iconY, Point iconSpan, int dragSpanX, int spanY) {
        this.computeCellForDrop(iconSpan, iconX, iconY, dragSpanX, spanY, false);
        if (iconSpan.x == -1 || iconSpan.y == -1) {
            return 2;
        }

        // find the start point
        if (this.startPoint == null) this.startPoint = iconSpan;

        // reset the move time when the target cell changes
        if (!previousPoint.equals(iconSpan)) lastMoveTime = (long) -1;
        // The cell-change check above resets lastMoveTime, so this block runs once per new target
        // cell; the Long is unboxed for the comparison, which is why null is checked first.
        if (this.lastMoveTime != null && lastMoveTime == -1) {
            int direction = this.startPoint.y - iconSpan.y;
            // store the time of the move
            this.lastMoveTime = System.currentTimeMillis();
            // Keeps a copy, since the caller may reuse its Point.
            this.previousPoint.set(iconSpan.x, iconSpan.y);
        }

        if (this.hasOccupiedInDirection(iconSpan.x, iconSpan.y, dragSpanX, spanY, "Y_FORWARD")) {
            return 4;

        } else {
            return 1;

        }
    }

    /**
     * Debug aid: logs the occupancy matrix one grid row per text line, each entry labelled with
     * its [column][row] index.
     */
    public final void dumpOccupied() {
        StringBuilder sb = new StringBuilder("Occupied Info:\n");
        for (int y = 0; y < this.cellSpanV; y++) {
            for (int x = 0; x < this.cellSpanH; x++) {
                sb.append("_occupied[").append(x).append("][").append(y).append("]:").append(this.occupied[x][y]).append(", ");
            }
            sb.append("\n");
        }
        Log.d("updateIconProjection: ", sb.toString());
    }

    /**
     * Points the preview at a cell; the parameter is that cell, not a span. Moving to a different
     * cell sets the paint alpha back to 0, and the coordinates are copied so the caller may reuse
     * its Point.
     */
    public final void setDragPreview(Point spanXspanY, Bitmap bitmap) {

        this.dragBitmap = bitmap;
        if (!this.hoverCell.equals(spanXspanY)) this.dragPaint.setAlpha(0);

        this.hoverCell.set(spanXspanY.x, spanXspanY.y);
        this.invalidate();
    }

    // restore shifted icons to their original position
    public final void resetDragState() {
        // Cancels every shift of the drag: each moved view frees its current cells, gets its
        // pre-drag cell back in both layout params and WidgetConfig, and is placed there without
        // animation. Going from the end undoes moves in reverse of the order views were first
        // displaced and lets remove() drop the current entry without disturbing the lower indices
        // still to visit. Entries that are null or not marked moved stay in the list.
        for (int i = this.shiftViews.size() - 1; i >= 0; --i) {
            View shiftedIcon = (View) this.shiftViews.get(i);
            if (shiftedIcon == null) continue;

            CellLayoutParams lp = (CellLayoutParams) shiftedIcon.getLayoutParams();
            if (lp == null || !lp.moved) continue;

            // remove its occupancy flag at the new location
            markOccupied(false, lp);

            // display it at the old location
            int oldX = lp.originalCellX;
            int oldY = lp.originalCellY;
            lp.cellX = oldX;
            lp.cellY = oldY;
            WidgetConfig info = (WidgetConfig) shiftedIcon.getTag();
            info.x = oldX;
            info.y = oldY;

            // clear up the backup space
            lp.moved = false;
            lp.originalCellX = -1;
            lp.originalCellY = -1;

            // reserve new cell
            markOccupied(true, lp);

            // An Animation started with startAnimation, such as the one from animateOtherIcons, is
            // cancelled before the view is pinned to its restored cell; the requested layout then
            // moves it to the padded cell rect.
            Animation animation = shiftedIcon.getAnimation();
            if (animation != null) animation.cancel();

            int finalLeft = oldX * this.cellWidth;
            int finalTop = oldY * this.cellHeight;
            shiftedIcon.setX(finalLeft);
            shiftedIcon.setY(finalTop);

            this.requestLayout();

            this.shiftViews.remove(shiftedIcon);
        }

        this.requestLayout();
    }

    /**
     * Puts back, with animation, each shifted view whose original cells are free again and whose
     * original pixel rect does not overlap dragRect; views that still cannot return keep their
     * shifted cells and stay listed. The view's own cells are freed during the test so its current
     * position does not block its original one, then marked again wherever it ends up. Returns
     * true if at least one view moved back.
     */
    public final boolean reverseShiftedIcons(Rect dragRect) {
        boolean success = false;

        for (int i = this.shiftViews.size() - 1; i >= 0; --i) {
            View icon = (View) this.shiftViews.get(i);
            if (icon == null) continue;

            // get the lp
            CellLayoutParams lp = (CellLayoutParams) icon.getLayoutParams();
            if (lp == null || !lp.moved) continue;

            // fill up the original rect object
            Rect iconRect = this.tempRect;
            // Original bounds in unpadded pixels, e.g. a 2x1 view from cell (1,0) with cellWidth
            // 100 and cellHeight 120 gives 100,0,300,120; dragRect is compared in that same space.
            int rectL = lp.originalCellX * this.cellWidth;
            int rectT = lp.originalCellY * this.cellHeight;
            int rectR = rectL + lp.spanX * this.cellWidth;
            int rectB = rectT + lp.spanY * this.cellHeight;
            iconRect.set(rectL, rectT, rectR, rectB);

            // check if the orig rect intersects with current drag rect
            this.markOccupied(false, lp);
            // Rect.intersect is strict, so rects that only share an edge do not count as
            // overlapping. A span running past the right or bottom edge counts as blocked and
            // keeps the view where it is.
            if (!iconRect.intersect(dragRect) && !this.hasOccupiedInDirection(lp.originalCellX, lp.originalCellY, lp.spanX, lp.spanY, "Y_FORWARD")) {
                int prevX = lp.originalCellX;
                int prevY = lp.originalCellY;
                int newX = lp.cellX;
                int newY = lp.cellY;
                lp.cellX = prevX;
                lp.cellY = prevY;

                lp.moved = false;
                lp.originalCellX = -1;
                lp.originalCellY = -1;
                markOccupied(true, lp);
                this.animateIconTo(icon, prevX, prevY, newX, newY);

                shiftViews.remove(icon);
                success = true;
            } else {
                this.markOccupied(true, lp);
            }
        }
        Log.d("updateIconProjection", "Stack Size at end of reverseBackShiftedIcon: " + this.shiftViews.size());
        return success;
    }

    /**
     * Fills pos with the pixel rect of a span starting at the given cell: the start cell's padded
     * top-left plus span times cell size, e.g. cell (1,0) with spanX 2, cellWidth 100 and no
     * padding gives left 100 and right 300. The span is not clipped to the grid, and a start cell
     * outside the grid leaves pos holding whatever it held before.
     */
    public final void getCellBounds(Rect pos, int cellX, int cellY, int spanX, int spanY) {
        if (cellX < 0 || cellY < 0 || cellX >= this.cellSpanH || cellY >= this.cellSpanV)
            return;
        pos.set(this.cells[cellX][cellY].left, this.cells[cellX][cellY].top,
                this.cells[cellX][cellY].left + spanX * this.cellWidth,
                this.cells[cellX][cellY].top + spanY * this.cellHeight);
    }

    /**
     * Replaces the occupancy matrix with an empty one of the new size, so all earlier marks are
     * lost; rebuildOccupiedGrid can mark the current children again. The requested layout rebuilds
     * cells and cell sizes for the new counts.
     */
    public final void setGridSize(int x, int y) {
        this.cellSpanV = y;
        this.cellSpanH = x;
        this.occupied = new boolean[this.cellSpanH][this.cellSpanV];
        for (int i = 0; i < this.cellSpanH; i++) {
            for (int j = 0; j < this.cellSpanV; j++) {
                this.occupied[i][j] = false;
            }
        }
        requestLayout();
    }

    /**
     * Sets every cell of the rectangle to the flag with no bounds checks, e.g. (true, 1, 2, 2, 1)
     * marks [1][2] and [2][2]. Used for ranges without layout params, such as parked spots and the
     * temporary release in the push* methods.
     */
    public final void setOccupiedRegion(boolean occupied, int cellX, int cellY, int spanX, int spanY) {
        for (int i = cellX; i < cellX + spanX; ++i) {
            for (int j = cellY; j < cellY + spanY; ++j) {
                this.occupied[i][j] = occupied;
            }
        }
    }

    /**
     * Same as setOccupiedRegion for the rectangle stored in lp. Marks are plain booleans, not
     * counts: freeing a view's cells clears them even if another view also covers them, so each
     * move frees the old span before the new one is marked.
     */
    public final void markOccupied(boolean mark, CellLayoutParams lp) {
        for (int i = lp.cellX; i < lp.cellX + lp.spanX; i++) {
            for (int j = lp.cellY; j < lp.cellY + lp.spanY; j++) {
                this.occupied[i][j] = mark;
            }
        }
    }

    /**
     * Tries to clear the drag region by moving the views over it down below it, pushing whatever
     * lies beneath further down. It gathers the views on the region's rows, widening the column
     * band to their full spans, sets NeededY to min(block bottom, placeCordY) minus block top, and
     * fails if the block would not fit below placeCordY. pushDownIcons then checks the chain
     * without moving anything; only when it passes do pushed views move by their shiftAmounts and
     * the gathered block move so its top lands on placeCordY. Returns true when views moved.
     */
    public final boolean shiftDown(int dragSpanX, int dragSpanY) {

        // placeCordY is the row just below the drag region; the gathered views are stacked again
        // from here.
        placeCordY = this.dragStartCell.y + dragSpanY;

        tempViews.clear();
        int minimumX = dragStartCell.x;
        int maximumX = minimumX + dragSpanX;

        // Each row is gathered with the band widened so far, so a wide view on an upper row widens
        // the band for lower rows: region columns 1-2 with a 3-wide view at column 0 on the first
        // row widens the band to columns 0-2.
        for (int i = this.dragStartCell.y; i < this.dragStartCell.y + dragSpanY; i++) { //From Start Y to end Y
            if (collectViewsInRegion(tempViews, minimumX, i, maximumX - minimumX, 1) > 0) {
                if (minimumX > minLeftEdge(tempViews, minimumX))
                    minimumX = minLeftEdge(tempViews, minimumX);
                if (maximumX < maxRightEdge(tempViews, maximumX))
                    maximumX = maxRightEdge(tempViews, maximumX);
            }
        }

        // Both branches turn maximumX from an edge into a width: from the band's left column to
        // the rightmost gathered edge, e.g. band from column 0 with views ending at column 3 gives
        // 3.
        if (maximumX > this.dragStartCell.x + dragSpanX) {   //Starts outside region
            maximumX = maximumX - minimumX;
        } else if (maxRightEdge(tempViews, 0) <= maximumX) {  //Fall inside region
            maximumX = maxRightEdge(tempViews, 0) - minimumX;
        }

        int minimumY = minTopEdge(tempViews, 1000);
        int maximumY = maxBottomEdge(tempViews, 0);
        int NeededY;

        // NeededY counts the block's rows above placeCordY. Example: region rows 1-2, so
        // placeCordY is 3; a block on rows 0-1 needs 2, a block on rows 2-3 needs 1.
        if (maximumY >= placeCordY) {
            NeededY = placeCordY - minimumY;
        } else {
            NeededY = (placeCordY - minimumY) - (placeCordY - maximumY);
        }

        Log.d("updateIconProjection", "Immediate Down cord (minX,maxX)(" + minimumX + "," + maximumX + "), placeCordY: " + placeCordY + " and required space: " + NeededY);

        // The block stacked from placeCordY would end past the last row, e.g. placeCordY 4 and
        // NeededY 3 on a 6-row grid gives 7 > 6, so nothing can move down.
        if (placeCordY + NeededY > this.cellSpanV) {
            Log.d("updateIconProjection", "Exceed limit of _cellSpanV:" + placeCordY + "+" + NeededY + ">" + this.cellSpanV);
            return false;
        } else {

            backupViews.clear();
            // The gathered views are kept here because pushDownIcons reuses tempViews to list the
            // views below that must move.
            backupViews = (ArrayList) tempViews.clone();

            shiftOverflow = false;
            tempViews.clear();
            shiftAmounts.clear();

            // Dry run from placeCordY: rows [placeCordY, placeCordY + NeededY) across the band
            // must be cleared, and each view found there is pushed recursively; only amounts are
            // recorded.
            if (this.pushDownIcons(NeededY, minimumX, placeCordY, maximumX, NeededY, true)) {
                //Shifting icons to their place
                Log.d("updateIconProjection", "Can shift Down, View count: " + tempViews.size());
                // Sorted by row and applied from the lowest view up, so each view's destination
                // has been freed by the views below it before it is marked; the other order would
                // let a lower view's release erase marks just written.
                Collections.sort(tempViews, new IconGridLayout.YOrderComparator());

                for (int i = tempViews.size() - 1; i >= 0; --i) {
                    // Views gathered over the drag region are skipped here; they are placed as one
                    // block below.
                    if (!backupViews.contains(tempViews.get(i))) {
                        CellLayoutParams lp = (CellLayoutParams) tempViews.get(i).getLayoutParams();
                        if (lp != null) {
                            markOccupied(false, lp);
                            int prevX = lp.cellX, prevY = lp.cellY;
                            lp.cellX = prevX;
                            lp.cellY = prevY + shiftAmounts.get(tempViews.get(i));

                            markOccupied(true, lp);
                            if (!lp.moved) {
                                lp.moved = true;
                                lp.originalCellX = prevX;
                                lp.originalCellY = prevY;

                                this.shiftViews.add(tempViews.get(i));
                            }
                            this.animateIconTo(tempViews.get(i), lp.cellX, lp.cellY, prevX, prevY);
                        }
                    }
                }
                Collections.sort(backupViews, new IconGridLayout.YOrderComparator());

                // Each gathered view keeps its offset inside the block, whose top row lands on
                // placeCordY: with placeCordY 3 and block top 1, a view at row 2 moves to row 4.
                minimumY = minTopEdge(backupViews, 1000);
                for (int i = backupViews.size() - 1; i >= 0; --i) {
                    if (backupViews.get(i) == null) continue;

                    CellLayoutParams lp2 = (CellLayoutParams) backupViews.get(i).getLayoutParams();
                    if (lp2 != null) {
                        markOccupied(false, lp2);
                        int prevX = lp2.cellX, prevY = lp2.cellY;
                        lp2.cellX = prevX;
                        lp2.cellY = prevY - minimumY + placeCordY;
                        markOccupied(true, lp2);
                        if (!lp2.moved) {
                            lp2.moved = true;
                            lp2.originalCellX = prevX;
                            lp2.originalCellY = prevY;

                            this.shiftViews.add(backupViews.get(i));
                        }
                        this.animateIconTo(backupViews.get(i), lp2.cellX, lp2.cellY, prevX, prevY);
                    }
                }
                shiftOverflow = false;
                shiftAmounts.clear();
                tempViews.clear();
                backupViews.clear();
                return true;
            } else {
                shiftOverflow = false;
                shiftAmounts.clear();
                tempViews.clear();
                backupViews.clear();

                Log.d("updateIconProjection", "Can not shift view Down");
            }
        }
        return false;
    }

    /**
     * Mirror of shiftDown toward the left: views over the region's columns move left of
     * placeCordX, the region's left edge, and whatever lies there is pushed further left. The row
     * band grows to the gathered views' full heights, and NeededX is block right minus max(block
     * left, placeCordX), the block's columns at or right of placeCordX. Fails when placeCordX -
     * NeededX is below 0, or when pushLeftIcons finds a chain that would cross column 0.
     */
    public final boolean shiftLeft(int dragSpanX, int dragSpanY) {
        placeCordX = this.dragStartCell.x;
        tempViews.clear();
        int minimumY = this.dragStartCell.y;
        int maximumY = minimumY + dragSpanY;

        // Columns are gathered from the region's right edge leftward, each with the row band
        // widened so far.
        for (int j = this.dragStartCell.x + dragSpanX - 1; j >= this.dragStartCell.x; j--) { //From StartX+Span-1 down to Start X
            if (collectViewsInRegion(tempViews, j, minimumY, 1, maximumY - minimumY) > 0) {
                if (minimumY > minTopEdge(tempViews, minimumY))
                    minimumY = minTopEdge(tempViews, minimumY);
                if (maximumY < maxBottomEdge(tempViews, maximumY))
                    maximumY = maxBottomEdge(tempViews, maximumY);
            }
        }

        //Checking whether the icons shoots outside reason
        if (maximumY > this.dragStartCell.y + dragSpanY) { //Starts outside region
            // Both branches leave maximumY as the band height, from its top row to the lowest
            // gathered bottom edge.
            maximumY = maximumY - minimumY;
        } else if (maxBottomEdge(tempViews, 0) <= maximumY) {  //Fall inside region
            maximumY = maxBottomEdge(tempViews, 0) - minimumY;
        }

        int minimumX = minLeftEdge(tempViews, 1000);
        int maximumX = maxRightEdge(tempViews, 0);
        int NeededX;

        // Example: placeCordX 2 and a block on columns 1-3 gives NeededX 4 - 2 = 2; a block on
        // columns 2-4 gives 3, its whole width.
        if (minimumX < placeCordX) {
            NeededX = Math.abs(placeCordX - maximumX);
        } else {
            NeededX = Math.abs((Math.abs(placeCordX - maximumX)) - (Math.abs(placeCordX - minimumX)));
        }

        Log.d("updateIconProjection", "Immediate Down cord (minX,maxX)(" + minimumY + "," + maximumY + "), placeCordX: " + placeCordX + " and required space: " + NeededX);

        // The block placed with its right edge on placeCordX would start left of column 0.
        if (placeCordX - NeededX < 0) {
            Log.d("updateIconProjection", "Exceed limit of _cellSpanV:" + placeCordX + "-" + NeededX + "< 0");
            return false;
        } else {
            backupViews.clear();
            backupViews = (ArrayList) tempViews.clone();

            shiftOverflow = false;
            tempViews.clear();
            shiftAmounts.clear();


            // Dry run for columns [placeCordX - NeededX, placeCordX) across the row band.
            if (this.pushLeftIcons(NeededX, placeCordX, minimumY, NeededX, maximumY, true)) {
                //Shifting icons to their place
                Log.d("updateIconProjection", "Can shift Down, View count: " + tempViews.size());
                // Sorted by column and applied leftmost first, so each view's destination has been
                // freed by the views further left before it is marked.
                Collections.sort(tempViews, new IconGridLayout.XOrderComparator());

                for (int i = 0; i < tempViews.size(); i++) {
                    if (!backupViews.contains(tempViews.get(i))) {
                        CellLayoutParams lp = (CellLayoutParams) tempViews.get(i).getLayoutParams();
                        if (lp != null) {
                            markOccupied(false, lp);
                            int prevX = lp.cellX, prevY = lp.cellY;
                            lp.cellX = prevX - shiftAmounts.get(tempViews.get(i));
                            lp.cellY = prevY;

                            markOccupied(true, lp);
                            if (!lp.moved) {
                                lp.moved = true;
                                lp.originalCellX = prevX;
                                lp.originalCellY = prevY;
                                this.shiftViews.add(tempViews.get(i));
                            }
                            this.animateIconTo(tempViews.get(i), lp.cellX, lp.cellY, prevX, prevY);

                        }

                    }
                }
                Collections.sort(backupViews, new IconGridLayout.XOrderComparator());

                // The gathered block is placed with its right edge on placeCordX, each view
                // keeping its distance from that edge: placeCordX 2, block right edge 4, a view at
                // column 3 moves to column 1.
                maximumX = maxRightEdge(backupViews, 0);
                for (int i = 0; i < backupViews.size(); i++) {
                    if (backupViews.get(i) == null) continue;
                    CellLayoutParams lp2 = (CellLayoutParams) backupViews.get(i).getLayoutParams();
                    if (lp2 != null) {
                        markOccupied(false, lp2);
                        int prevX = lp2.cellX, prevY = lp2.cellY;
                        lp2.cellX = placeCordX - Math.abs(prevX - maximumX);
                        lp2.cellY = prevY;
                        markOccupied(true, lp2);

                        if (!lp2.moved) {
                            lp2.moved = true;
                            lp2.originalCellX = prevX;
                            lp2.originalCellY = prevY;

                            this.shiftViews.add(backupViews.get(i));
                        }
                        this.animateIconTo(backupViews.get(i), lp2.cellX, lp2.cellY, prevX, prevY);
                    }
                }
                shiftOverflow = false;
                shiftAmounts.clear();
                tempViews.clear();
                backupViews.clear();
                return true;

            } else {
                shiftOverflow = false;
                shiftAmounts.clear();
                tempViews.clear();
                backupViews.clear();
                Log.d("updateIconProjection", "Can not shift view Down");
                return false;
            }
        }
    }

    /**
     * Mirror of shiftDown toward the right: placeCordX is the column just past the drag region,
     * NeededX is min(block right, placeCordX) minus block left, and the attempt fails when the
     * block would run past the last column. On success pushed views move right by their
     * shiftAmounts, rightmost first, and the gathered block is laid out with its left edge on
     * placeCordX.
     */
    public final boolean shiftRight(int dragSpanX, int dragSpanY) {
        placeCordX = this.dragStartCell.x + dragSpanX;
        tempViews.clear();
        int minimumY = this.dragStartCell.y;
        int maximumY = minimumY + dragSpanY;

        for (int j = this.dragStartCell.x; j < this.dragStartCell.x + dragSpanX; j++) { //From Start X to StartX+Span
            if (collectViewsInRegion(tempViews, j, minimumY, 1, maximumY - minimumY) > 0) {
                if (minimumY > minTopEdge(tempViews, minimumY))
                    minimumY = minTopEdge(tempViews, minimumY);
                if (maximumY < maxBottomEdge(tempViews, maximumY))
                    maximumY = maxBottomEdge(tempViews, maximumY);
            }
        }

        //Checking whether the icons shoots outside reason
        if (maximumY > this.dragStartCell.y + dragSpanY) { //Starts outside region
            maximumY = maximumY - minimumY;
        } else if (maxBottomEdge(tempViews, 0) <= maximumY) {  //Fall inside region
            maximumY = maxBottomEdge(tempViews, 0) - minimumY;
        }

        int minimumX = minLeftEdge(tempViews, 1000);
        int maximumX = maxRightEdge(tempViews, 0);
        int NeededX;

        if (maximumX >= placeCordX) {
            NeededX = placeCordX - minimumX;
        } else {
            NeededX = (placeCordX - minimumX) - (placeCordX - maximumX);
        }

        Log.d("updateIconProjection", "Immediate Right cord (minX,maxX)(" + minimumX + "," + maximumX + "), (minY,maxY)(" + minimumY + "," + maximumY + ") placeCordX: " + placeCordX + " and required space: " + NeededX);

        // Example: placeCordX 3 and NeededX 2 on a 4-column grid gives 5 > 4, so nothing can move
        // right.
        if (placeCordX + NeededX > this.cellSpanH) {
            Log.d("updateIconProjection", "Exceed limit of _cellSpanV:" + placeCordX + "+" + NeededX + ">" + this.cellSpanH);
            return false;
        } else {

            backupViews.clear();
            backupViews = (ArrayList) tempViews.clone();

            shiftOverflow = false;
            tempViews.clear();
            shiftAmounts.clear();

            // Dry run for columns [placeCordX, placeCordX + NeededX) across the row band.
            if (this.pushRightIcons(NeededX, placeCordX, minimumY, NeededX, maximumY, true)) { //Left to Right child shifting
                //Shifting icons to their place
                Log.d("updateIconProjection", "Can shift Down, View count: " + tempViews.size());
                Collections.sort(tempViews, new IconGridLayout.XOrderComparator());

                // Applied from the rightmost view back, so destinations are freed before they are
                // marked, as in shiftDown.
                for (int i = tempViews.size() - 1; i >= 0; i--) {
                    if (!backupViews.contains(tempViews.get(i))) {
                        CellLayoutParams lp = (CellLayoutParams) tempViews.get(i).getLayoutParams();
                        if (lp != null) {
                            markOccupied(false, lp);
                            int prevX = lp.cellX, prevY = lp.cellY;
                            lp.cellX = prevX + shiftAmounts.get(tempViews.get(i));
                            lp.cellY = prevY;

                            markOccupied(true, lp);
                            if (!lp.moved) {
                                lp.moved = true;
                                lp.originalCellX = prevX;
                                lp.originalCellY = prevY;
                                this.shiftViews.add(tempViews.get(i));
                            }
                            this.animateIconTo(tempViews.get(i), lp.cellX, lp.cellY, prevX, prevY);
                        }

                    }
                }
                Collections.sort(backupViews, new IconGridLayout.XOrderComparator());

                minimumX = minLeftEdge(backupViews, 1000);
                for (int i = backupViews.size() - 1; i >= 0; i--) {
                    if (backupViews.get(i) == null) continue;

                    CellLayoutParams lp2 = (CellLayoutParams) backupViews.get(i).getLayoutParams();
                    if (lp2 != null) {
                        markOccupied(false, lp2);
                        int prevX = lp2.cellX, prevY = lp2.cellY;
                        // Offsets inside the block are kept while its left edge moves to
                        // placeCordX: placeCordX 3, block left 1, a view at column 2 goes to
                        // column 4.
                        lp2.cellX = prevX - minimumX + placeCordX;
                        lp2.cellY = prevY;
                        markOccupied(true, lp2);

                        if (!lp2.moved) {
                            lp2.moved = true;
                            lp2.originalCellX = prevX;
                            lp2.originalCellY = prevY;
                            this.shiftViews.add(backupViews.get(i));

                        }
                        this.animateIconTo(backupViews.get(i), lp2.cellX, lp2.cellY, prevX, prevY);
                    }
                }
                shiftOverflow = false;
                shiftAmounts.clear();
                tempViews.clear();
                backupViews.clear();

                return true;

            } else {    //Can not shift to right
                shiftOverflow = false;
                shiftAmounts.clear();
                tempViews.clear();
                backupViews.clear();

                Log.d("updateIconProjection", "Can not shift view Down");
                return false;
            }
        }
    }

    /**
     * Tries down, right, left and up in that order and stops at the first that moves views;
     * pushIconsAside is the last resort. A direction that fails has moved nothing, so the next one
     * starts from the same grid.
     */
    public final void shiftIconsDownFirst(int dragSpanX, int dragSpanY) {
        placeCordX = placeCordY = 0;
        tempViews.clear();
        shiftAmounts.clear();
        Log.d("updateIconProjection", "Shifting logic started: " + "dragStartShiftCord: (" + dragStartCell.x + "," + dragStartCell.y + ")");

        if (shiftDown(dragSpanX, dragSpanY)) {
            return;
        } else if (shiftRight(dragSpanX, dragSpanY)) {
            return;
        } else if (shiftLeft(dragSpanX, dragSpanY)) {
            return;
        } else if (shiftUp(dragSpanX, dragSpanY)) {
            return;
        } else {
            this.pushIconsAside(dragSpanX, dragSpanY);
            return;
        }
    }

    /**
     * Same fallback chain, starting with a left shift, then right, down, up and finally
     * pushIconsAside.
     */
    public final void shiftIconsLeftFirst(int dragSpanX, int dragSpanY) {
        placeCordX = placeCordY = 0;
        tempViews.clear();
        shiftAmounts.clear();
        Log.d("updateIconProjection", "Shifting logic started: " + "dragStartShiftCord: (" + dragStartCell.x + "," + dragStartCell.y + ")");

        if (shiftLeft(dragSpanX, dragSpanY)) {
            return;
        } else if (shiftRight(dragSpanX, dragSpanY)) {
            return;
        } else if (shiftDown(dragSpanX, dragSpanY)) {
            return;
        } else if (shiftUp(dragSpanX, dragSpanY)) {
            return;
        } else {
            this.pushIconsAside(dragSpanX, dragSpanY);
            return;
        }
    }

    /**
     * Same fallback chain, starting with a right shift, then left, down, up and finally
     * pushIconsAside.
     */
    public final void shiftIconsRightFirst(int dragSpanX, int dragSpanY) {
        placeCordX = placeCordY = 0;
        tempViews.clear();
        shiftAmounts.clear();
        Log.d("updateIconProjection", "Shifting logic started: " + "dragStartShiftCord: (" + dragStartCell.x + "," + dragStartCell.y + ")");

        if (shiftRight(dragSpanX, dragSpanY)) {
            return;
        } else if (shiftLeft(dragSpanX, dragSpanY)) {
            return;
        } else if (shiftDown(dragSpanX, dragSpanY)) {
            return;
        } else if (shiftUp(dragSpanX, dragSpanY)) {
            return;
        } else {
            this.pushIconsAside(dragSpanX, dragSpanY);
            return;
        }
    }

    /**
     * Same fallback chain, starting with an up shift, then down, right, left and finally
     * pushIconsAside.
     */
    public final void shiftIconsUpFirst(int dragSpanX, int dragSpanY) {
        placeCordX = placeCordY = 0;
        tempViews.clear();
        shiftAmounts.clear();
        Log.d("updateIconProjection", "Shifting logic started: " + "dragStartShiftCord: (" + dragStartCell.x + "," + dragStartCell.y + ")");

        if (shiftUp(dragSpanX, dragSpanY)) {
            return;
        } else if (shiftDown(dragSpanX, dragSpanY)) {
            return;
        } else if (shiftRight(dragSpanX, dragSpanY)) {
            return;
        } else if (shiftLeft(dragSpanX, dragSpanY)) {
            return;
        } else {
            this.pushIconsAside(dragSpanX, dragSpanY);
            return;
        }
    }

    /**
     * Mirror of shiftLeft on the vertical axis: placeCordY is the region's top row, NeededY is
     * block bottom minus max(block top, placeCordY), the attempt fails when the block would start
     * above row 0, pushed views are applied topmost first, and the block is placed with its bottom
     * edge on placeCordY.
     */
    public final boolean shiftUp(int dragSpanX, int dragSpanY) {
        placeCordY = this.dragStartCell.y;
        tempViews.clear();
        int minimumX = this.dragStartCell.x;
        int maximumX = minimumX + dragSpanX;

        for (int j = this.dragStartCell.y + dragSpanY - 1; j >= this.dragStartCell.y; j--) { //From StartY+Span-1 down to Start Y
            if (collectViewsInRegion(tempViews, minimumX, j, maximumX - minimumX, 1) > 0) {
                if (minimumX > minLeftEdge(tempViews, minimumX))
                    minimumX = minLeftEdge(tempViews, minimumX);
                if (maximumX < maxRightEdge(tempViews, maximumX))
                    maximumX = maxRightEdge(tempViews, maximumX);
            }
        }

        //Checking whether the icons shoots outside reason
        if (maximumX > this.dragStartCell.x + dragSpanX) { //Starts outside region
            maximumX = maximumX - minimumX;
        } else if (maxRightEdge(tempViews, 0) <= maximumX) {  //Fall inside region
            maximumX = maxRightEdge(tempViews, 0) - minimumX;
        }

        int minimumY = minTopEdge(tempViews, 1000);
        int maximumY = maxBottomEdge(tempViews, 0);
        int NeededY;

        if (minimumY < placeCordY) {
            NeededY = Math.abs(placeCordY - maximumY);
        } else {
            NeededY = Math.abs((Math.abs(placeCordY - maximumY)) - (Math.abs(placeCordY - minimumY)));
        }

        Log.d("updateIconProjection", "Immediate Down cord (minX,maxX)(" + minimumX + "," + maximumX + "), placeCordY: " + placeCordY + " and required space: " + NeededY);

        if (placeCordY - NeededY < 0) {
            Log.d("updateIconProjection", "Exceed limit of _cellSpanV:" + placeCordY + "-" + NeededY + "< 0");
            return false;
        } else {
            backupViews.clear();
            backupViews = (ArrayList) tempViews.clone();

            shiftOverflow = false;
            tempViews.clear();
            shiftAmounts.clear();

            if (this.pushUpIcons(NeededY, minimumX, placeCordY, maximumX, NeededY, true)) {
                //Shifting icons to their place
                Log.d("updateIconProjection", "Can shift Down, View count: " + tempViews.size());
                Collections.sort(tempViews, new IconGridLayout.YOrderComparator());

                for (int i = 0; i < tempViews.size(); i++) {
                    if (!backupViews.contains(tempViews.get(i))) {
                        CellLayoutParams lp = (CellLayoutParams) tempViews.get(i).getLayoutParams();
                        if (lp != null) {
                            markOccupied(false, lp);
                            int prevX = lp.cellX, prevY = lp.cellY;
                            lp.cellX = prevX;
                            lp.cellY = prevY - shiftAmounts.get(tempViews.get(i));
                            markOccupied(true, lp);
                            if (!lp.moved) {
                                lp.moved = true;
                                lp.originalCellX = prevX;
                                lp.originalCellY = prevY;
                                this.shiftViews.add(tempViews.get(i));
                            }
                            this.animateIconTo(tempViews.get(i), lp.cellX, lp.cellY, prevX, prevY);
                        }

                    }
                }
                Collections.sort(backupViews, new IconGridLayout.YOrderComparator());
                maximumY = maxBottomEdge(backupViews, 0);

                for (int i = 0; i < backupViews.size(); i++) {
                    if (backupViews.get(i) == null) continue;
                    CellLayoutParams lp2 = (CellLayoutParams) backupViews.get(i).getLayoutParams();
                    if (lp2 != null) {
                        markOccupied(false, lp2);
                        int prevX = lp2.cellX, prevY = lp2.cellY;

                        lp2.cellX = prevX;
                        // Example: placeCordY 2 and block bottom edge 4, so a view at row 3 moves
                        // to row 1.
                        lp2.cellY = placeCordY - Math.abs(prevY - maximumY);
                        markOccupied(true, lp2);

                        if (!lp2.moved) {
                            lp2.moved = true;
                            lp2.originalCellX = prevX;
                            lp2.originalCellY = prevY;
                            this.shiftViews.add(backupViews.get(i));
                        }
                        this.animateIconTo(backupViews.get(i), lp2.cellX, lp2.cellY, prevX, prevY);
                    }
                }
                shiftOverflow = false;
                backupViews.clear();
                shiftAmounts.clear();
                tempViews.clear();

                return true;

            } else {
                shiftOverflow = false;
                backupViews.clear();
                shiftAmounts.clear();
                tempViews.clear();

                Log.d("updateIconProjection", "Can not shift view Down");
                return false;
            }
        }
    }

    // Animate all existing icons with removable style and shift animation.
    public final void animateOtherIcons(View movingIcon) {
        // animate others
        for (int i = 0, count = this.getChildCount(); i < count; i++) {
            // Every child except movingIcon, or every child when it is null, gets an edit-mode
            // look chosen by its class; children of other classes are left alone.
            View currIcon = this.getChildAt(i);
            if (movingIcon == null || movingIcon != currIcon) {
                if (this.getChildAt(i) instanceof AppIconView) {
                    ((AppIconView) this.getChildAt(i)).setRemoveIconVisibility(true);
                    this.getChildAt(i).startAnimation(this.removeAnimation);
                } else if (this.getChildAt(i) instanceof AppIconView2) {
                    ((AppIconView2) this.getChildAt(i)).setRemoveIconVisibility(true);
                    this.getChildAt(i).startAnimation(this.removeAnimation);

                } else if (this.getChildAt(i) instanceof EditableIconView) {
                    CellLayoutParams lp = (CellLayoutParams) this.getChildAt(i).getLayoutParams();
                    ((EditableIconView) this.getChildAt(i)).removable = true;

                    // Editable views two cells wide get smallShiftAnimation and wider ones
                    // largeShiftAnimation; a one-cell editable view gets none.
                    if (lp.spanX == 2) {
                        this.getChildAt(i).startAnimation(this.smallShiftAnimation);
                    } else if (lp.spanX >= 2) {
                        this.getChildAt(i).startAnimation(this.largeShiftAnimation);
                    }
                }
            }
        }
    }

    /**
     * Finds the cell for the top-left of a span-sized item centred at (x, y), writing it to
     * dragCell, or (-1,-1) when cells is null. The point is first moved back by half a cell per
     * extra span cell: spanX 3, cellWidth 100 and x 250 give frameX 150, inside column 1, so the
     * item covers columns 1-3. With useLayoutParams the cell is clamped so the span fits and
     * rejected when any covered cell is occupied.
     */
    public final void computeCellForDrop(Point dragCell, int x, int y, int spanX, int spanY,
                                      boolean useLayoutParams) {
        // if grid not initialized, return
        if (this.cells == null) {
            dragCell.set(-1, -1);
            return;
        }

        // compute touched cell
        int frameX = (int) (x - (spanX - 1) * this.cellWidth / 2.0f);
        int frameY = (int) (y - (spanY - 1) * this.cellHeight / 2.0f);
        int touchX;
        int touchY;

        if (useLayoutParams) {
            // column of the touch point; past the right edge gives cellSpanH, left of the grid gives 0
            touchX = this.cellSpanH;
            if (frameX <= this.cellWidth * this.cellSpanH) {
                touchX = 0;
                if (frameX >= 0) {
                    findColumn:
                    for (; touchX < this.cellSpanH; touchX++) {
                        for (int j = 0; j < this.cellSpanV; j++) {
                            Rect cellRect = this.cells[touchX][j];
                            if (frameX >= cellRect.left && frameX <= cellRect.right) {
                                break findColumn;
                            }
                        }
                    }
                }
            }
            // Rows follow the same rules: below the grid gives cellSpanV, above it 0, and a
            // boundary picks the upper row.
            if (frameY > this.cellHeight * this.cellSpanV) {
                touchY = this.cellSpanV;
            } else if (frameY < 0) {
                touchY = 0;
            } else {
                touchY = 0;
                findRow:
                for (int i = 0; i < this.cellSpanH; i++) {
                    for (touchY = 0; touchY < this.cellSpanV; touchY++) {
                        Rect cellRect = this.cells[i][touchY];
                        if (frameY >= cellRect.top && frameY <= cellRect.bottom) {
                            break findRow;
                        }
                    }
                }
            }
            int right = touchX + spanX - 1;
            int bottom = touchY + spanY - 1;
            // Clamping keeps the span inside the grid: 4 columns, spanX 2 and touchX 3 give right
            // 4, so touchX becomes 2.
            if (right >= this.cellSpanH) {
                touchX = (this.cellSpanH - 1) - (spanX - 1);
            }
            if (bottom >= this.cellSpanV) {
                touchY = (this.cellSpanV - 1) - (spanY - 1);
            }

            // The clamped span is rejected as a whole if any covered cell is occupied; cells
            // outside the grid are skipped.
            for (int i = touchX; i < touchX + spanX; i++) {
                for (int j = touchY; j < touchY + spanY; j++) {
                    if (j >= this.cellSpanV
                            || i >= this.cellSpanH
                            || i < 0
                            || j < 0) continue;
                    if (i >= 0 && j >= 0) {
                        if (this.occupied[i][j]) {
                            dragCell.set(-1, -1);
                            return;
                        }
                    }
                }
            }
            dragCell.set(touchX, touchY);
        } else {
            // go through each cell and check if contains the touch point
            for (int i = 0; i < this.cellSpanH; i++) {
                for (int j = 0; j < this.cellSpanV; j++) {
                    Rect ch = this.cells[i][j];
                    if (frameY >= ch.top && frameY <= ch.bottom && frameX >= ch.left && frameX <= ch.right) {
                        touchX = i;
                        touchY = j;

                        if (useLayoutParams) {
                            if (touchX >= 0 && touchY >= 0) {
                                if (this.occupied[touchX][touchY]) {
                                    dragCell.set(-1, -1);
                                    return;
                                }

                                int right = touchX + spanX - 1;
                                int bottom = touchY + spanY - 1;
                                if (right >= this.cellSpanH) {
                                    touchX = (this.cellSpanH - 1) - (spanX - 1);
                                }
                                if (bottom >= this.cellSpanV) {
                                    touchY = (this.cellSpanV - 1) - (spanY - 1);
                                }
                                for (int x1 = touchX; x1 < touchX + spanX; x1++) {
                                    for (int y1 = touchY; y1 < touchY + spanY; y1++) {
                                        if (x1 < 0 || y1 < 0) continue;
                                        if (this.occupied[x1][y1]) {
                                            dragCell.set(-1, -1);
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                        dragCell.set(touchX, touchY);
                        return;
                    }
                }
            }
        }
    }


    // Object APIs
    @Override
    public final void addView(View child) {
        // Marks the child's span before adding, so the child must already carry CellLayoutParams
        // inside the grid and setGridSize must have run; cells already covered by another child
        // are marked again without complaint.
        CellLayoutParams lp = (CellLayoutParams) child.getLayoutParams();
        this.markOccupied(true, lp);

        super.addView(child);
    }

    /**
     * Sets fresh CellLayoutParams without any occupancy check and adds the child through addView,
     * which marks its cells.
     */
    public final void addIconAt(View child, int cellX, int cellY, int spanX, int spanY) {
        child.setLayoutParams(new CellLayoutParams(cellX, cellY, spanX, spanY));
        this.addView(child);
    }

    //.......Exit animation
    public final void exitAnimationEffect() {
        // Undoes animateOtherIcons for every child: hides the remove badge or clears the removable
        // flag, stops its Animation and redraws it.
        for (int i = 0, count = this.getChildCount(); i < count; i++) {
            if (this.getChildAt(i) instanceof AppIconView) {
                ((AppIconView) this.getChildAt(i)).setRemoveIconVisibility(false);
                this.getChildAt(i).clearAnimation();
                this.getChildAt(i).invalidate();
            } else if (this.getChildAt(i) instanceof AppIconView2) {
                ((AppIconView2) this.getChildAt(i)).setRemoveIconVisibility(false);
                this.getChildAt(i).clearAnimation();
                this.getChildAt(i).invalidate();
            } else if (this.getChildAt(i) instanceof EditableIconView) {
                ((EditableIconView) this.getChildAt(i)).removable = false;
                this.getChildAt(i).clearAnimation();
                this.getChildAt(i).invalidate();
            }
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        // Children are drawn first by super.draw, so the drag preview and grid overlay land on top
        // of them. Each alpha step calls invalidate, so the fades advance one step per frame until
        // they reach their target.
        super.draw(canvas);

        // fade in drag view
        LauncherAct launcher = LauncherAct.current;

        // The preview is drawn only while the launcher activity exists and its item option reports
        // that the drag has passed its threshold.
        if (launcher != null && launcher.getItemOption().getDragExceedThreshold()) {
            // invalidate each frame to enable animation
            if (hoverCell.x != -1 && hoverCell.y != -1) {
                if (this.dragPaint.getAlpha() != 160)
                    this.dragPaint.setAlpha(Math.min(this.dragPaint.getAlpha() + 20, 160));

                // Any exception here, such as cells still being null or hoverCell lying outside
                // the grid, drops the preview for this frame only.
                try {
                    Rect dropRect = this.cells[hoverCell.x][hoverCell.y];
                    Bitmap mDragOutline = this.dragBitmap;
                    if (mDragOutline != null) {
                        float xOffset = dropRect.left;
                        float yOffset = dropRect.top;
                        this.dragPaint.setAlpha(100);
                        canvas.drawBitmap(mDragOutline, xOffset, yOffset, this.dragPaint);
                    }
                } catch (Exception e) {

                }
                if (this.dragPaint.getAlpha() <= 160) invalidate();
            }
        }


        // The grid stroke moves 20 alpha units per frame toward 0 when hidden and 255 when shown,
        // so a full fade-in takes 13 frames; the fill only fades out, 10 units per frame.
        if (this.hideGrid && this.strokePaint.getAlpha() != 0) {
            this.strokePaint.setAlpha(Math.max(this.strokePaint.getAlpha() - 20, 0));
            invalidate();
        } else if (!this.hideGrid && this.strokePaint.getAlpha() != 255) {
            this.strokePaint.setAlpha(Math.min(this.strokePaint.getAlpha() + 20, 255));
            invalidate();
        }
        if (this.fillPaint.getAlpha() != 0) {
            this.fillPaint.setAlpha(Math.max(this.fillPaint.getAlpha() - 10, 0));
            invalidate();
        }
        // The grid outlines every cell with the stroke as it stands after this frame's step.
        if (this.strokePaint.getAlpha() != 0 && this.cells != null) {
            for (Rect[] column : this.cells) {
                for (Rect cell : column) canvas.drawRect(cell, this.strokePaint);
            }
        }

    }

    /**
     * Drops the preview bitmap and alpha; hoverCell is kept, so draw still enters the preview
     * block but has no bitmap to paint.
     */
    public final void clearDrawPreview() {
        this.dragPaint.setAlpha(0);
        this.dragBitmap = null;
        this.invalidate();
    }

    /**
     * Accepts the current layout as final: every shifted view loses its moved flag and original
     * cell, so later resetDragState or reverseShiftedIcons calls have nothing to undo. Each entry
     * must be a non-null view with CellLayoutParams; occupancy is left as it stands.
     */
    public final void clearShiftState() {
        Iterator<View> it = shiftViews.iterator();
        while (it.hasNext()) {
            View icon = it.next();
            CellLayoutParams lp = (CellLayoutParams) icon.getLayoutParams();
            lp.moved = false;
            lp.originalCellX = -1;
            lp.originalCellY = -1;
        }
        shiftViews.clear();
        tempViews.clear();
        backupViews.clear();
        shiftAmounts.clear();
        requestLayout();
    }

    /**
     * Returns the first child, in child order, whose span covers the cell, or null; a linear scan
     * over all children, GONE ones included.
     */
    public final View getViewAt(int x, int y) {
        for (int i = 0; i < this.getChildCount(); i++) {
            CellLayoutParams lp = (CellLayoutParams) this.getChildAt(i).getLayoutParams();
            if (x >= lp.cellX && y >= lp.cellY && x < lp.cellX + lp.spanX && y < lp.cellY + lp.spanY)
                return this.getChildAt(i);
        }
        return null;
    }

    /**
     * Matches only a child whose top-left cell is exactly (x, y); a span covering the cell from
     * elsewhere does not count, unlike getViewAt.
     */
    public final View findViewByCell(int x, int y) {
        for (int i = 0; i < this.getChildCount(); i++) {
            CellLayoutParams lp = (CellLayoutParams) this.getChildAt(i).getLayoutParams();
            if (x == lp.cellX && y == lp.cellY) return this.getChildAt(i);
        }
        return null;
    }

    /**
     * Builds params for a span-sized item centred at pixel (x, y) through the clamped,
     * occupancy-checked lookup; returns null when that span would overlap an occupied cell or no
     * cells exist yet.
     */
    public final CellLayoutParams makeLayoutParamsAt(int x, int y, int spanX, int spanY) {
        Point cellXY = new Point();
        this.computeCellForDrop(cellXY, x, y, spanX, spanY, true);
        if (cellXY.equals(-1, -1)) return null;
        return new CellLayoutParams(cellXY.x, cellXY.y, spanX, spanY);
    }

    /**
     * Recursive check of a downward push. At the top call (testDry true) minX and minY are the
     * band's left column and placeCordY, maxX the band width and maxY equal to neededY; recursive
     * calls pass an overlapped view's cell and span. Each view found in the rows to clear gets the
     * rows it still has to move stored in shiftAmounts and is pushed in turn, and any view passing
     * the last row sets shiftOverflow, failing the whole chain. Nothing moves: occupancy is only
     * released around the overlap test and restored.
     */
    public final boolean pushDownIcons(int neededY, int minX, int minY, int maxX, int maxY, boolean testDry) {
        if (this.shiftOverflow) return false;

        // A pushed view fails when its new bottom edge passes the grid: a view at row 3 with span
        // 2 pushed by 2 on a 6-row grid ends at 7 > 6.
        if (testDry ? minY + maxY > this.cellSpanV : minY + neededY + maxY > this.cellSpanV) {
            this.shiftOverflow = true;
            return false;
        } else {
            boolean overlapped2 = false;

            int endY, endX;
            if (testDry) {
                endY = minY;
                overlapped2 = this.hasOccupiedInDirection(minX, minY, maxX, neededY, "Y_FORWARD");
                endX = minX + maxX;
                endY += neededY;
            } else {
                // The test covers the neededY rows just below the view's bottom edge; its own
                // cells are released around it and marked again before the scan.
                this.setOccupiedRegion(false, minX, minY, maxX, maxY);
                endY = minY + maxY;
                overlapped2 = this.hasOccupiedInDirection(minX, endY, maxX, neededY, "Y_FORWARD");
                endX = minX + maxX;
                endY += neededY;
                this.setOccupiedRegion(true, minX, minY, maxX, maxY);
            }

            if (overlapped2) {
                // a moved icon only has to clear the rows below itself
                if (!testDry) minY += maxY;
                for (int j = minY; j < endY; j++) {
                    for (int k = minX; k < endX; k++) {
                        if (k < 0 || k >= this.cellSpanH
                                || j < 0 || j >= this.cellSpanV || k < 0 || j < 0 || !this.occupied[k][j])
                            continue;

                        View overlappedView = getViewAt(k, j);
                        if (overlappedView != null) {
                            CellLayoutParams lp = (CellLayoutParams) overlappedView.getLayoutParams();

                            // The amount is how far this view must still move: neededY minus how
                            // far below the scan's first row it already starts. Example: neededY 2
                            // and scan from row 4, a view at row 5 moves 1, while a view starting
                            // above row 4 moves the full 2.
                            int amount = neededY;
                            int projectedIconYPos = lp.cellY - minY;   //To check what will be it bottom position once moved

                            if (projectedIconYPos >= 0) { //It has enough space to move to shift
                                amount = neededY - projectedIconYPos;
                            }

                            if (this.shiftAmounts.containsKey(overlappedView)) {  //Already moved icon
                                int x = this.shiftAmounts.get(overlappedView);
                                if (amount > x) this.shiftAmounts.put(overlappedView, amount);
                            } else {
                                this.shiftAmounts.put(overlappedView, amount);
                            }

                            // track overlapped views for forward moving validation later;
                            if (!tempViews.contains(overlappedView)) this.tempViews.add(overlappedView);
                            // The recursion runs for a view once per occupied cell of it met in
                            // the scan; shiftAmounts keeps the largest amount any pass asked for.
                            this.pushDownIcons(amount, lp.cellX, lp.cellY, lp.spanX, lp.spanY, false);
                            if (shiftOverflow) return false;
                        }
                    }
                }
            }
            return true;
        }
    }

    /**
     * Leftward version of pushDownIcons. At the top call minX is placeCordX, neededX and maxX are
     * the columns to clear and maxY the band height; recursive calls pass an overlapped view's
     * cell and span. Columns left of minX are scanned right to left across the band's rows, and a
     * view that would cross column 0 sets shiftOverflow.
     */
    public final boolean pushLeftIcons(int neededX, int minX, int minY, int maxX, int maxY, boolean testDry) {
        if (this.shiftOverflow) return false;

        if (testDry ? minX - maxX < 0 : minX - neededX < 0) {
            this.shiftOverflow = true;
            return false;
        } else {
            boolean overlapped2 = false;
            int startX, endX;
            // endX holds the band's end row, minY + maxY, and bounds the row loop.
            endX = minY + maxY;
            if (testDry) {
                startX = minX - neededX - 1;
                overlapped2 = this.hasOccupiedInDirection(minX, minY, neededX, maxY, "X_BACKWARD");
            } else {
                this.setOccupiedRegion(false, minX, minY, maxX, maxY);
                startX = minX - neededX;
                overlapped2 = this.hasOccupiedInDirection(minX, minY, neededX, maxY, "X_BACKWARD");
                this.setOccupiedRegion(true, minX, minY, maxX, maxY);
            }
            if (overlapped2) {

                for (int j = minY; j < endX; j++) {
                    for (int k = minX - 1; k >= startX; k--) {
                        if (k < 0 || k >= this.cellSpanH || j < 0 || j >= this.cellSpanV || k < 0 || j < 0 || !this.occupied[k][j])
                            continue;

                        View overlappedView = getViewAt(k, j);
                        if (overlappedView != null) {
                            CellLayoutParams lp = (CellLayoutParams) overlappedView.getLayoutParams();
                            if (!tempViews.contains(overlappedView))
                                tempViews.add(overlappedView);

                            int amount = neededX;

                            int p = (lp.cellX + lp.spanX);
                            // The gap between the view's right edge and minX is subtracted:
                            // neededX 2, minX 4, a view at column 1 with span 2 ends at 3, gap 1,
                            // so it moves 1.
                            int projectedIconXPos = minX - p;   //To check what will be it bottom position once moved

                            if (projectedIconXPos >= 0) { //It has enough space to move up to shift
                                amount = neededX - projectedIconXPos;
                            }

                            if (this.shiftAmounts.containsKey(overlappedView)) {  //Already moved icon
                                int i = this.shiftAmounts.get(overlappedView);
                                if (amount > i) this.shiftAmounts.put(overlappedView, amount);
                            } else {
                                this.shiftAmounts.put(overlappedView, amount);
                            }
                            this.pushLeftIcons(amount, lp.cellX, lp.cellY, lp.spanX, lp.spanY, false);
                            if (shiftOverflow) return false;
                        }
                    }
                }
            }
            return true;
        }
    }

    /**
     * Rightward version of pushDownIcons: in recursive calls the scan starts at the view's right
     * edge, the test covers the neededX columns there, and a view that would pass the last column
     * sets shiftOverflow. Y_FORWARD is the plain forward rectangle test, used here for columns.
     */
    public final boolean pushRightIcons(int neededX, int minX, int minY, int maxX, int maxY, boolean testDry) {
        if (this.shiftOverflow) return false;

        // Example: a view at column 2 with span 2 pushed by 1 on a 4-column grid ends at 5 > 4.
        if (testDry ? minX + maxX > this.cellSpanH : minX + neededX + maxX > this.cellSpanH) {
            this.shiftOverflow = true;
            return false;
        } else {
            boolean overlapped2 = false;

            int startX = minX;
            int endX, endY;
            if (testDry) {
                overlapped2 = this.hasOccupiedInDirection(minX, minY, neededX, maxY, "Y_FORWARD");
                endX = minX + neededX;
                endY = minY + maxY;
            } else {
                this.setOccupiedRegion(false, minX, minY, maxX, maxY);
                startX = minX + maxX;
                overlapped2 = this.hasOccupiedInDirection(startX, minY, neededX, maxY, "Y_FORWARD");
                endX = startX + neededX;
                endY = minY + maxY;
                this.setOccupiedRegion(true, minX, minY, maxX, maxY);
            }

            if (overlapped2) {
                for (int j = minY; j < endY; j++) {
                    for (int k = startX; k < endX; k++) {
                        if (k < 0 || k >= this.cellSpanH || j < 0 || j >= this.cellSpanV || k < 0 || j < 0 || !this.occupied[k][j])
                            continue;

                        View overlappedView = getViewAt(k, j);
                        if (overlappedView != null) {
                            CellLayoutParams lp = (CellLayoutParams) overlappedView.getLayoutParams();
                            int amount = neededX;

                            // How far right of the scan's first column the view already starts:
                            // neededX 2 and scan from column 3, a view at column 4 moves 1.
                            int p = (lp.cellX - startX);
                            int projectedIconXPos = p;   //To check what will be it bottom position once moved

                            if (projectedIconXPos >= 0) {  //It has enough space to move to shift
                                amount = neededX - projectedIconXPos;
                            }

                            if (this.shiftAmounts.containsKey(overlappedView)) {  //Already moved icon
                                int i = this.shiftAmounts.get(overlappedView);
                                if (amount > i) this.shiftAmounts.put(overlappedView, amount);
                            } else {
                                this.shiftAmounts.put(overlappedView, amount);
                            }

                            // track overlapped views for forward moving valditaion later
                            if (!tempViews.contains(overlappedView)) this.tempViews.add(overlappedView);

                            this.pushRightIcons(amount, lp.cellX, lp.cellY, lp.spanX, lp.spanY, false);
                            if (shiftOverflow) return false;
                        }
                    }
                }
            }

            return true;
        }
    }

    /**
     * Upward version of pushDownIcons, with lastCordY in the role of neededY. Rows above minY are
     * scanned upward across the band's columns, each view's amount is reduced by the gap between
     * its bottom edge and minY, and a view that would rise above row 0 sets shiftOverflow.
     */
    public final boolean pushUpIcons(int lastCordY, int minX, int minY, int maxX, int maxY, boolean testDry) {
        if (this.shiftOverflow) return false;

        if (testDry ? minY - maxY < 0 : minY - lastCordY < 0) {
            this.shiftOverflow = true;
            return false;
        } else {
            boolean overlapped2 = false;

            int startY, endX;
            endX = minX + maxX;
            if (testDry) {
                startY = minY - lastCordY - 1;
                overlapped2 = this.hasOccupiedInDirection(minX, minY, maxX, lastCordY, "Y_BACKWARD");
            } else {
                this.setOccupiedRegion(false, minX, minY, maxX, maxY);
                startY = minY - lastCordY;
                overlapped2 = this.hasOccupiedInDirection(minX, minY, maxX, lastCordY, "Y_BACKWARD");
                this.setOccupiedRegion(true, minX, minY, maxX, maxY);
            }
            if (overlapped2) {

                for (int j = minY - 1; j >= startY; j--) {
                    for (int k = minX; k < endX; k++) {
                        if (k < 0 || k >= this.cellSpanH || j < 0 || j >= this.cellSpanV || k < 0 || j < 0 || !this.occupied[k][j])
                            continue;

                        View overlappedView = getViewAt(k, j);
                        if (overlappedView != null) {
                            CellLayoutParams lp = (CellLayoutParams) overlappedView.getLayoutParams();
                            if (!tempViews.contains(overlappedView))
                                tempViews.add(overlappedView);

                            int amount = lastCordY;

                            int p = (lp.cellY + lp.spanY);
                            // Example: lastCordY 2 and minY 4, a view at row 1 with span 2 ends at
                            // 3, gap 1, so it moves 1.
                            int projectedIconYPos = minY - p;   //To check what will be it bottom position once moved

                            if (projectedIconYPos >= 0) { //It has enough space to move up to shift
                                amount = lastCordY - projectedIconYPos;
                            }

                            if (this.shiftAmounts.containsKey(overlappedView)) {  //Already moved icon
                                int n = this.shiftAmounts.get(overlappedView);
                                if (amount > n) this.shiftAmounts.put(overlappedView, amount);
                            } else {
                                this.shiftAmounts.put(overlappedView, amount);
                            }

                            this.pushUpIcons(amount, lp.cellX, lp.cellY, lp.spanX, lp.spanY, false);
                            if (shiftOverflow) return false;
                        }
                    }
                }
            }
            return true;
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        if (touchBlocked) return true;
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Rebuilds the cell rects from the current size and lays each non-GONE child over its span.
     * Cell sizes use integer division, so leftover pixels stay unused at the right and bottom:
     * 1080 px over 4 columns gives 270 each, 1000 px over 3 gives 333 and leaves 1.
     */
    @Override
    public final void onLayout(boolean bln, int i, int i1, int i2, int i3) {
        // cell sizes
        int width = i2 - i - this.getPaddingLeft() - this.getPaddingRight();
        int height = i3 - i1 - this.getPaddingTop() - this.getPaddingBottom();
        // A zero count is raised to 1 so the divisions below cannot fail before setGridSize has
        // run; this changes the fields themselves, not just the local math.
        if (this.cellSpanH == 0) this.cellSpanH = 1;
        if (this.cellSpanV == 0) this.cellSpanV = 1;
        this.cellWidth = width / this.cellSpanH;
        this.cellHeight = height / this.cellSpanV;

        // create the cells array for the grid spans
        this.spanRect.setEmpty();
        int cL = this.getPaddingLeft();
        int cT = this.getPaddingTop();
        int cR = this.getPaddingLeft();
        int cB = this.getPaddingTop();
        this.cells = new Rect[this.cellSpanH][this.cellSpanV];
        int left = cL;
        int top = cT;
        int right = cR + this.cellWidth;
        int bottom = cB + this.cellHeight;

        // caculate the position of each cell
        for (int j = 0; j < this.cellSpanH; j++) {
            if (j != 0) {
                left += this.cellWidth;
                right += this.cellWidth;
            }
            top = cT;
            bottom = cB + this.cellHeight;
            for (int k = 0; k < this.cellSpanV; k++) {
                if (k != 0) {
                    top += this.cellHeight;
                    bottom += this.cellHeight;
                }

                Rect cell = new Rect(left, top, right, bottom);
                this.cells[j][k] = cell;
            }
        }

        // layout each child
        int count = this.getChildCount();
        if (this.cells != null) {
            for (int i5 = 0; i5 < count; i5++) {
                View child = this.getChildAt(i5);
                if (child.getVisibility() != GONE) {
                    CellLayoutParams lp = (CellLayoutParams) child.getLayoutParams();

                    // measure the child icon
                    int cellWidthSpec = View.MeasureSpec.makeMeasureSpec(lp.spanX * this.cellWidth, View.MeasureSpec.EXACTLY);

                    int cellHeight = View.MeasureSpec.makeMeasureSpec(lp.spanY * this.cellHeight, View.MeasureSpec.EXACTLY);
                    child.measure(cellWidthSpec, cellHeight);

                    // grab the starting cell and the last cell of the span
                    Rect r = this.cells[lp.cellX][lp.cellY];
                    Rect boundary = this.spanRect;
                    // The span's last cell supplies the right and bottom edges; when the span runs
                    // past the grid the empty spanRect is used instead.
                    if (lp.cellX + lp.spanX - 1 < this.cellSpanH && lp.cellY + lp.spanY - 1 < this.cellSpanV)
                        boundary = this.cells[lp.cellX + lp.spanX - 1][lp.cellY + lp.spanY - 1];
                    if (lp.spanX == 1 && lp.spanY == 1) {
                        child.layout(r.left, r.top, r.right, r.bottom);
                    } else if (lp.spanX > 1 && lp.spanY > 1) {
                        child.layout(r.left, r.top, boundary.right, boundary.bottom);
                    } else if (lp.spanX > 1) {
                        child.layout(r.left, r.top, boundary.right, r.bottom);
                    } else if (lp.spanY > 1) {
                        child.layout(r.left, r.top, r.right, boundary.bottom);
                    }

                    // make sure the layout position remain
                    child.setX(r.left);
                    child.setY(r.top);
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        if (touchBlocked) return super.onTouchEvent(ev);

        return super.onTouchEvent(ev);
    }

    /**
     * Recomputes occupancy from scratch from every child's layout params, GONE children included;
     * each child's span must fit the current grid.
     */
    public final void rebuildOccupiedGrid() {
        for (int i = 0; i < this.cellSpanH; i++) {
            for (int j = 0; j < this.cellSpanV; j++) {
                this.occupied[i][j] = false;
            }
        }

        int count = this.getChildCount();
        for (int i = 0; i < count; i++) {
            CellLayoutParams lp = (CellLayoutParams) this.getChildAt(i).getLayoutParams();
            this.markOccupied(true, lp);
        }
    }

    /**
     * Appends to viewLst each distinct view covering a cell of the region, scanning from its
     * bottom-right cell to its top-left, and returns how many were new. A region running past the
     * right or bottom edge returns 0 without scanning. Views already listed are not added again,
     * which lets repeated calls build one list.
     */
    public final int collectViewsInRegion(ArrayList<View> viewLst, int x, int y, int spanX, int spanY) {
        int newViews = 0;
        if (x + spanX > this.cellSpanH || y + spanY > this.cellSpanV) return 0;     //Will shot outside region by moving

        for (int j = y + spanY - 1; j >= y; j--) {
            for (int i = x + spanX - 1; i >= x; i--) {
                if (i < 0 || j < 0 || i >= this.cellSpanH || j >= this.cellSpanV) continue;
                if (this.occupied[i][j]) {
                    View overlappedView = getViewAt(i, j);
                    if (!viewLst.contains(overlappedView)) {      //List does not contains the element
                        viewLst.add(overlappedView);
                        newViews += 1;
                    }
                }
            }
        }
        return newViews;
    }

    /**
     * Counts distinct views overlapping the region through touchedViews, cleared before and after,
     * so a view spanning several cells counts once; a region past the right or bottom edge counts
     * 0.
     */
    public final int countOccupiedViews(int x, int y, int spanX, int spanY) {
        int views = 0;
        // quick check for range
        if (x + spanX > this.cellSpanH || y + spanY > this.cellSpanV) return views;
        touchedViews.clear();
        for (int i = x; i < x + spanX; i++) {
            for (int j = y; j < y + spanY; j++) {
                if (i < 0 || j < 0 || !this.occupied[i][j]) continue;
                View overlappedView = getViewAt(i, j);
                touchedViews.add(overlappedView);
            }
        }
        views = touchedViews.size();
        touchedViews.clear();
        return views;
    }

    /**
     * Classifies where the dragged item sits relative to the view under it, sampling one point per
     * cell of the item's span from its top-left cell centre. Each sample's cell goes into result;
     * empty cells are skipped, and a cell held by one view records that view's bounds and zone
     * lines. The first sample inside those bounds decides: the centre gives 1 when the spans match
     * and the item is not a GROUP, else 2; the left strip 2, right strip 3, top strip 5, bottom
     * strip 4. Returns 6 when no sample lands in a zone.
     */
    public final int computeDropTarget(int x, int y, WidgetConfig info, Point result) {
        WidgetConfig.ItemType type =  WidgetConfig.ItemType.GROUP;

        int touchX = (int) (x - (info.spanX - 1) * this.cellWidth / 2.0f);
        int touchY = (int) (y - (info.spanY - 1) * this.cellHeight / 2.0f);
        boolean validSwap = false;
        // dragStartCell takes result as passed in, before the loop overwrites result with sampled
        // cells.
        this.dragStartCell.set(result.x, result.y);

        // different decision parameters based on thee drag-spans
        for (int i = touchY; i <= touchY + (info.spanY - 1) * this.cellHeight; i += this.cellHeight) {
            for (int j = touchX; j <= touchX + (info.spanX - 1) * this.cellWidth; j += this.cellWidth) {
                if (this.cells != null) {
                    findCell:
                    for (int k = 0; k < this.cellSpanH; k++) {
                        for (int l = 0; l < this.cellSpanV; l++) {
                            Rect ch = this.cells[k][l];
                            if (i >= ch.top && i <= ch.bottom && j >= ch.left && j <= ch.right) {
                                result.set(k, l);
                                break findCell;
                            }
                        }
                    }
                } else {
                    result.set(-1, -1);
                }

                int views = countOccupiedViews(result.x, result.y, 1, 1);
                if (views == 0) continue;
                if (views == 1) {
                    View child = getViewAt(result.x, result.y);
                    if (child != null) {
                        CellLayoutParams lp = (CellLayoutParams) child.getLayoutParams();
                        // A swap needs the view under the point to have exactly the dragged item's
                        // span and the item not to be of type GROUP.
                        validSwap = lp.spanX == info.spanX && lp.spanY == info.spanY && !info.type.equals(type);

                        this.dragWidth = lp.spanX * this.cellWidth;
                        this.dragHeight = lp.spanY * this.cellHeight;
                        this.dragLeft = lp.cellX * this.cellWidth + this.getPaddingLeft();
                        this.dragTop = lp.cellY * this.cellHeight + this.getPaddingTop();
                        this.dragRight = this.dragLeft + this.dragWidth;
                        this.dragBottom = this.dragTop + this.dragHeight;
                        // Zone lines sit at 30% and 70% of the view's size: for a 100 px wide view
                        // at left 200 the left strip is 200-230, the centre 230-270 and the right
                        // strip 270-300.
                        this.dragZoneLeft = this.dragWidth * 0.3f;
                        this.dragZoneTop = this.dragHeight * 0.3f;
                        this.dragZoneRight = this.dragWidth * 0.7f;
                        this.dragZoneBottom = this.dragHeight * 0.7f;
                    }
                }

                // When the sampled cell held more than one view, bounds from an earlier sample or
                // call are used here. Comparisons are strict, so a sample exactly on the 30% line
                // matches neither the left strip nor the centre and falls through to the top and
                // bottom tests.
                if (i >= this.dragTop && i <= this.dragBottom && j >= this.dragLeft && j <= this.dragRight) {
                    if (j > this.dragLeft + this.dragZoneLeft && i > this.dragTop + this.dragZoneTop && j < this.dragLeft + this.dragZoneRight && i < this.dragTop + this.dragZoneBottom) {
                        return validSwap && !info.type.equals(type) ? 1 : 2;

                    } else if (j > this.dragLeft && i > this.dragTop && j < this.dragLeft + this.dragZoneLeft && i < this.dragBottom) {
                        return 2;

                    } else if (j > this.dragLeft + this.dragZoneRight && i > this.dragTop && j < this.dragRight && i < this.dragBottom) {
                        return 3;

                    } else if (j > this.dragLeft && i > this.dragTop && j < this.dragRight && i < this.dragTop + this.dragZoneTop) {
                        return 5;

                    } else if (j > this.dragLeft && i > this.dragTop + this.dragZoneBottom && j < this.dragRight && i < this.dragBottom) {
                        return 4;
                    }
                }
            }
        }
        return 6;
    }

    /**
     * Empties the shift scratch state but leaves each view's moved flag and original cell, unlike
     * clearShiftState.
     */
    public final void resetShiftMembers() {
        shiftViews.clear();
        tempViews.clear();
        backupViews.clear();
        shiftAmounts.clear();
    }

    public final void setBlockTouch(boolean singleDirection) {
        this.touchBlocked = singleDirection;
    }

    /**
     * Returns the live list, not a copy; changes made through it affect the reset and reverse
     * methods.
     */
    public List<View> getShiftViewList() {
        return this.shiftViews;
    }

    /**
     * Same test as reverseShiftedIcons without moving anything: true as soon as one shifted view's
     * original cells are free and its original rect does not overlap dragRect. Occupancy is
     * restored before either return.
     */
    public final boolean canRevertShifted(Rect dragRect) {
        for (int index = this.shiftViews.size() - 1; index >= 0; --index) {
            View view = (View) this.shiftViews.get(index);
            if (view == null) continue;

            CellLayoutParams lp = (CellLayoutParams) view.getLayoutParams();
            if (lp == null || !lp.moved) continue;

            // original rect of the shifted icon
            int rectL = lp.originalCellX * this.cellWidth;
            int rectT = lp.originalCellY * this.cellHeight;
            this.tempRect.set(rectL, rectT, rectL + lp.spanX * this.cellWidth, rectT + lp.spanY * this.cellHeight);
            this.markOccupied(false, lp);
            if (!this.tempRect.intersect(dragRect) && !this.hasOccupiedInDirection(lp.originalCellX, lp.originalCellY, lp.spanX, lp.spanY, "Y_FORWARD")) {
                this.markOccupied(true, lp);
                return true;
            }
            this.markOccupied(true, lp);
        }
        return false;
    }

    /**
     * Tests a rectangle of cells beside an anchor for any occupied cell. Y_FORWARD covers newX
     * columns and newY rows from (x, y) and is true when they pass the right or bottom edge, e.g.
     * (3, 0) with 2x1 on a 4-column grid; Y_BACKWARD covers the newY rows above y over newX
     * columns; X_BACKWARD covers the newX columns left of x over newY rows. Cells with a negative
     * index are skipped, so off-grid cells above or to the left count as free, and any other
     * direction string returns false.
     */
    public final boolean hasOccupiedInDirection(int singleDirectionX, int singleDirectionY, int newX, int newY, String singleDirection) {
        int endX;
        boolean result = false;

        if (singleDirection.equals("Y_FORWARD")) {
            int endY = singleDirectionY + newY;
            endX = singleDirectionX + newX;
            if (endX > this.cellSpanH || endY > this.cellSpanV) {
                return true;
            }

            for (int j = singleDirectionY; j < endY; j++) {
                for (int k = singleDirectionX; k < endX; k++) {
                    if (k < 0 || j < 0) continue;
                    if (this.occupied[k][j]) {
                        result = true;
                        // break only leaves the column loop; the row loop keeps scanning, but
                        // result stays true.
                        break;
                    }
                }
            }
        } else if (singleDirection.equals("Y_BACKWARD")) {
            int _y = singleDirectionY - newY;
            endX = singleDirectionX + newX;
            if (endX > this.cellSpanH || _y > this.cellSpanV) {
                return true;
            }
            for (int j = singleDirectionY - 1; j >= _y; j--) {
                for (int k = singleDirectionX; k < endX; k++) {
                    if (k < 0 || j < 0) continue;
                    if (this.occupied[k][j]) {
                        result = true;
                        break;
                    }
                }
            }
        } else if (singleDirection.equals("X_BACKWARD")) {
            endX = singleDirectionY + newY;
            int _x = singleDirectionX - newX;
            if (_x > this.cellSpanH || endX > this.cellSpanV) {
                return true;
            }
            for (int j = singleDirectionY; j < endX; j++) {
                for (int k = singleDirectionX - 1; k >= _x; k--) {
                    if (k < 0 || j < 0) continue;
                    if (this.occupied[k][j]) {
                        result = true;
                        break;
                    }
                }
            }
        }

        return result;
    }

    // GETTER & SETTER
    public final Rect[][] getCell() {
        return this.cells;
    }

    public final int getCellHeight() {
        return this.cellHeight;
    }

    public final int getCellSpanH() {
        return this.cellSpanH;
    }

    public final int getCellSpanV() {
        return this.cellSpanV;
    }

    public final int getCellWidth() {
        return this.cellWidth;
    }

    /**
     * Padded left edge of a cell, with no bounds check; cells is null before the first layout.
     */
    public final int getCellLeft(int x, int y) {
        return this.cells[x][y].left;
    }

    public final int getCellTop(int x, int y) {
        return this.cells[x][y].top;
    }

    /**
     * Grid placement of a child as top-left cell and span in cells. moved and originalCellX/Y are
     * set on a view's first displacement in a drag and cleared when it is put back or the layout
     * is accepted, with -1 meaning no saved cell. The WRAP_CONTENT base sizes are not read by
     * onLayout, which measures children from the span.
     */
    public static final class CellLayoutParams extends ViewGroup.LayoutParams {

        // properties
        public int cellX;
        public int cellY;
        public int spanX;
        public int spanY;

        // used for returning back shift icons
        public boolean moved = false;
        public int originalCellX = -1;
        public int originalCellY = -1;

        // constructor
        public CellLayoutParams(int cellX, int cellY, int spanX, int spanY) {
            super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            this.cellX = cellX;
            this.cellY = cellY;
            this.spanX = spanX;
            this.spanY = spanY;
        }
    }


    /**
     * Orders views by ascending cellX; as a raw Comparator it casts, so elements must be views
     * carrying CellLayoutParams, and a null on either side compares equal.
     */
    public static final class XOrderComparator implements Comparator {
        @Override
        public final int compare(Object o1, Object o2) {
            View Ov1 = (View) o1;
            View Ov2 = (View) o2;
            int cellX1, cellX2;

            if (Ov1 != null && Ov2 != null) {
                cellX1 = ((IconGridLayout.CellLayoutParams) Ov1.getLayoutParams()).cellX;
                cellX2 = ((IconGridLayout.CellLayoutParams) Ov2.getLayoutParams()).cellX;
                return cellX1 - cellX2;
            }
            return 0;
        }
    }

    /**
     * Orders views by ascending cellY under the same rules as XOrderComparator.
     */
    public static final class YOrderComparator implements Comparator {
        @Override
        public final int compare(Object o1, Object o2) {
            View Ov1 = (View) o1;
            View Ov2 = (View) o2;
            int cellY1, cellY2;

            if (Ov1 != null && Ov2 != null) {
                cellY1 = ((IconGridLayout.CellLayoutParams) Ov1.getLayoutParams()).cellY;
                cellY2 = ((IconGridLayout.CellLayoutParams) Ov2.getLayoutParams()).cellY;
                return cellY1 - cellY2;
            }
            return 0;
        }
    }

    /**
     * Largest cellX + spanX in the list, or initValue when none exceeds it: views at column 0 with
     * span 2 and column 3 with span 1 give 4. Passing the current edge as the seed returns the
     * larger of the two, which the shift methods use to widen a band.
     */
    public final int maxRightEdge(ArrayList<View> list, int initValue) {
        int max = initValue;
        for (View i : list) {
            if (i != null && ((IconGridLayout.CellLayoutParams) i.getLayoutParams()).cellX + ((IconGridLayout.CellLayoutParams) i.getLayoutParams()).spanX > max) {
                max = ((IconGridLayout.CellLayoutParams) i.getLayoutParams()).cellX + ((IconGridLayout.CellLayoutParams) i.getLayoutParams()).spanX;
            }
        }
        return max;
    }

    /**
     * Largest cellY + spanY in the list, seeded the same way as maxRightEdge.
     */
    public final int maxBottomEdge(ArrayList<View> list, int initValue) {
        int max = initValue;
        for (View i : list) {
            if (i != null && ((IconGridLayout.CellLayoutParams) i.getLayoutParams()).cellY + ((IconGridLayout.CellLayoutParams) i.getLayoutParams()).spanY > max) {
                max = ((IconGridLayout.CellLayoutParams) i.getLayoutParams()).cellY + ((IconGridLayout.CellLayoutParams) i.getLayoutParams()).spanY;
            }
        }
        return max;
    }

    /**
     * Smallest cellX in the list, or initValue when none is smaller; callers seed it with 1000 for
     * a plain minimum, so an empty list returns 1000, or with the current bound to widen it.
     */
    public final int minLeftEdge(ArrayList<View> list, int initValue) {
        int min = initValue;
        for (View i : list) {
            if (i != null && ((IconGridLayout.CellLayoutParams) i.getLayoutParams()).cellX < min) {
                min = ((IconGridLayout.CellLayoutParams) i.getLayoutParams()).cellX;
            }
        }
        return min;
    }

    /**
     * Smallest cellY in the list, seeded the same way as minLeftEdge.
     */
    public final int minTopEdge(ArrayList<View> list, int initValue) {
        int min = initValue;
        for (View i : list) {
            if (i != null && ((IconGridLayout.CellLayoutParams) i.getLayoutParams()).cellY < min) {
                min = ((IconGridLayout.CellLayoutParams) i.getLayoutParams()).cellY;
            }
        }
        return min;
    }

    /**
     * draw then fades the stroke toward the new state over the following frames.
     */
    public final void setHideGrid(boolean hideGrid) {
        this.hideGrid = hideGrid;
        this.invalidate();
    }

    /**
     * Empties every scratch collection, creating one first if the field has been set to null;
     * moved flags on views are left alone.
     */
    public final void resetLists() {
        if (shiftViews == null)
            shiftViews = new ArrayList<View>();
        else
            shiftViews.clear();

        if (touchedViews == null)
            touchedViews = new LinkedHashSet<View>();
        else
            touchedViews.clear();

        if (tempViews == null)
            tempViews = new ArrayList<View>();
        else
            tempViews.clear();

        if (backupViews == null)
            backupViews = new ArrayList<View>();
        else
            backupViews.clear();

        if (shiftAmounts == null)
            shiftAmounts = new HashMap<View, Integer>();
        else
            shiftAmounts.clear();
    }

    public final void setGestures(GestureSettings gestures) {

    }
}
