/*
 * One page of the home grid: it paints a rounded translucent backing, accepts dropped items,
 * removes icons while freeing their cells, and serialises its icons into SQL value tuples. A drop
 * builds a view through ItemViewFactory and places it at the item's cell. A drag passing over
 * detaches the dragged view and frees its cells, and reset clears that drag state. Removal frees
 * the cells, deletes the database row, prunes empty pages and saves the whole layout through home,
 * so setHome must run first. The shift runnables read cellX, cellY and directionMask, which must
 * be set before they run.
 */
package com.alvaria.ioslauncher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

import androidx.activity.result.AppLocator;
import androidx.fragment.app.m0_2;

import app.drag.DragCallback;
import app.drawer.DisplayUtils;
import app.drawer.LauncherUtils;
import launcher.editor.EditableIconView;
import util.FlagUtils;
import model.WidgetConfig;
import app.calendar.WidgetUtils;
import app.home.ViewUtils;

import java.util.UUID;

public final class DesktopGridLayout extends IconGridLayout implements DragCallback {
    /**
     * Cell from which moveRunnable starts shifting icons.
     */
    public int cellX;
    public int cellY;
    public LauncherAct home;
    /**
     * Last hovered cell; reset sets both this and downCell to -1, -1.
     */
    public final Point lastCell = new Point();
    public Rect targetRect = new Rect(-1, -1, -1, 1);
    public Rect hoverRect = new Rect(-1, -1, -1, 1);
    public WidgetConfig draggedItem;
    public View draggedView;
    public int lastDirection = 6;
    public int directionMask = 6;
    public final Point downCell = new Point();
    public int pendingIndex;

    public long animDuration = 400;


    public Paint bgPaint;
    public ItemOptionView optionView;
    public final Handler handler = new Handler();
    public int padding = 0;
    public RectF roundRect;

    /**
     * Turns directionMask into an index with FlagUtils.toIndex: 1 shifts right, 4 down, 2 left and
     * 3 up, starting from cellX, cellY, and any other index does nothing. downCell only feeds the
     * log text.
     */
    public Runnable moveRunnable = new Runnable() {
        @Override
        public void run() {
            int direction = FlagUtils.toIndex(directionMask);
            switch (direction) {
                case 1:
                    m0_2.logAppended(new StringBuilder("Grid occupied: Move Right Initiated at cord(").append(downCell.x).append(","), downCell.y, ")", "updateIconProjection: ");
                    shiftIconsRightFirst(cellX, cellY);
                    break;

                case 4:
                    m0_2.logAppended(new StringBuilder("Grid occupied: Move Down Initiated at cord(").append(downCell.x).append(","), downCell.y, ")", "updateIconProjection: ");
                    shiftIconsDownFirst(cellX, cellY);
                    break;

                case 2:
                    m0_2.logAppended(new StringBuilder("Grid occupied: Move Left Initiated at cord(").append(downCell.x).append(","), downCell.y, ")", "updateIconProjection: ");
                    shiftIconsLeftFirst(cellX, cellY);
                    break;

                case 3:
                    m0_2.logAppended(new StringBuilder("Grid occupied: Move UP Initiated at cord(").append(downCell.x).append(","), downCell.y, ")", "updateIconProjection: ");
                    shiftIconsUpFirst(cellX, cellY);
                    break;
            }
        }
    };

    public final Handler moveHandler = new Handler();

    public DesktopGridLayout(Context context, int columnCount, Animation enterAnim, Animation exitAnim, Animation moveAnim) {
        super(context, enterAnim, exitAnim, moveAnim);

        // ViewGroups skip onDraw by default; without this line the rounded background would never
        // be painted.
        setWillNotDraw(false);
        // Integer half of the column count becomes the inset in pixels, so 5 columns give 2.
        this.padding = columnCount / 2;
        roundRect = new RectF();
        this.bgPaint = new Paint();
        // Picks one of two fill colours from the dark-mode preference at construction time only.
        this.bgPaint.setColor(AppLocator.prefs().isDarkMode() ? Color.parseColor("#73000000") : Color.parseColor("#73FFFFFF"));
    }

    public final void reset() {
        draggedItem = null;
        draggedView = null;
        this.downCell.set(-1, -1);
        this.lastCell.set(-1, -1);
    }

    /**
     * A null view is ignored in both branches.
     */
    public final void removeDraggedView(View v, WidgetConfig item, boolean showAnim) {
        if (v != null && showAnim) {
            final View fv = v;

            // Shrinks to nothing over 100 ms, so the cleanup in the end action runs only after the
            // animation.
            v.animate()
                    .setDuration(100)
                    .scaleX(0f)
                    .scaleY(0f)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            // The parent is checked again because the view may have been moved or
                            // removed during the 100 ms; only a view still in this layout is
                            // cleaned up.
                            if (fv.getParent() != null && fv.getParent().equals(DesktopGridLayout.this)) {
                                // Cells are freed from the view's layout params while the view is
                                // still attached.
                                markOccupied(false, (CellLayoutParams) fv.getLayoutParams());
                                DesktopGridLayout.this.removeView(fv);

                                LauncherAct.homeDb.deleteItem(item, true);

                                LauncherAct.instance.desktop.removeEmptyPages();

                                // Saves desktop, dock and overlay together, so home must already
                                // be set through setHome.
                                LauncherUtils.saveHomeLayout(home.desktop, home.dockView, home.overlay);
                            }
                        }
                    });
        } else {
            if (v != null && v.getParent() != null && equals(v.getParent())) {
                markOccupied(false, (CellLayoutParams) v.getLayoutParams());
                DesktopGridLayout.this.removeView(v);

                LauncherAct.homeDb.deleteItem(item, true);

                LauncherAct.instance.desktop.removeEmptyPages();
                LauncherUtils.saveHomeLayout(home.desktop, home.dockView, home.overlay);
            }
        }
    }

    @Override
    public final boolean canDrop(WidgetConfig item, int pageIndex) {
        // If no view can be made for the item, the method returns false and the item's
        // locationType is left unchanged.
        View view = ItemViewFactory.createItemView(getContext(), this, item, new Boolean(false));
        if (view != null) {
            // Sets locationType to 1 before placement; the item's own x, y and span choose the
            // cells.
            item.locationType = 1;
            addIconAt(view, item.x, item.y, item.spanX, item.spanY);
            // Hides the label on plain icons placed here.
            if (view instanceof AppIconView2) {
                ((AppIconView2) view).setLabelVisibility(false);
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void onDragOver(final WidgetConfig item, View draggedView) {
        this.draggedView = draggedView;
        this.draggedItem = item;

        // Only a view this layout currently owns is detached, which frees its cells for the drop
        // to reuse.
        if (equals(draggedView.getParent())) {
            markOccupied(false, (CellLayoutParams) draggedView.getLayoutParams());
            DesktopGridLayout.this.removeView(draggedView);
        }
    }

    // Builds the value tuples of an insert statement for every item on this layout;
    // the children of grouped items follow their parent.
    public String getAllViewsOnDockInsSt() {
        StringBuilder allItems = new StringBuilder();

        int count = 1;
        // Refreshes occupancy before the children are read.
        rebuildOccupiedGrid();

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (getChildAt(i) instanceof AppIconView || getChildAt(i) instanceof EditableIconView || getChildAt(i) instanceof AppIconView2) {
                WidgetConfig item = (WidgetConfig) getChildAt(i).getTag();

                // count only decides whether a separator is needed; an empty layout yields an
                // empty string.
                if (count > 1) {
                    allItems.append(", ");
                }
                // Each tuple holds a fresh UUID, the type, label, x, y, a type-specific data
                // column, 0, a page type name, a visibility name and the background colour.
                allItems.append("(\"").append(UUID.randomUUID().toString()).append("\"")
                        .append(", \"").append(item.type).append("\"")
                        .append(", ").append(quoted(item.label))
                        .append(", ").append(item.x)
                        .append(", ").append(item.y)
                        .append(",");
                boolean hasChild = false;
                // Ordinals 0, 1 and 6 store the encoded intent, and 3 stores an empty string.
                switch (item.type.ordinal()) {
                    case 0:
                    case 1:
                    case 6:
                        allItems.append(quoted(DisplayUtils.encodeIntent(item.intent))).append(", ");
                        break;
                    case 2:
                        StringBuilder slideItems = new StringBuilder();
                        hasChild = true;
                        // Each non-null child gets a fresh id written back into the item; the ids
                        // are joined with # plus a trailing #, so two children give id1#id2#, and
                        // the child tuples below reuse those ids.
                        for (int j = 0; j < item.children.size(); j++) {
                            if (item.children.get(j) != null) {
                                item.children.get(j).id = UUID.randomUUID().toString();
                                slideItems.append(item.children.get(j).id).append("#");
                            }
                        }
                        allItems.append(quoted(slideItems)).append(", ");
                        break;
                    case 4:
                        // For example, a dataA of x with a 2 by 2 span gives x#2#2.
                        String dateTimeName = item.dataA + "#" + item.spanX + "#" + item.spanY;
                        allItems.append(quoted(dateTimeName)).append(", ");
                        break;
                    case 5:
                        // Same # form, but the spans come first and viewId last.
                        String calendarName = item.spanX + "#" + item.spanY + "#" + item.viewId;
                        allItems.append(quoted(calendarName)).append(", ");
                        break;
                    case 3:
                        allItems.append("\"").append("").append("\"").append(", ");
                        break;
                }
                allItems.append("0, \"").append(WidgetUtils.pageTypeNameOrNull(1)).append("\"")
                        .append(", \"").append(ViewUtils.toVisibilityName(2)).append("\"")
                        .append(",").append(quoted(item.bgColor)).append(")");
                // Child rows carry page type name 3 and visibility name 1 instead of the parent's
                // 1 and 2, and null children are skipped as in the id loop.
                if (hasChild) {
                    for (int j = 0; j < item.children.size(); j++) {
                        if (item.children.get(j) == null) { continue; }
                        allItems.append(", (\"").append(item.children.get(j).id).append("\"")
                                .append(", \"").append(item.children.get(j).type).append("\"")
                                .append(", ").append(quoted(item.children.get(j).label))
                                .append(", ").append(item.children.get(j).x)
                                .append(", ").append(item.children.get(j).y)
                                .append(", ").append(quoted(DisplayUtils.encodeIntent(item.children.get(j).intent)))
                                .append(", ").append(0).append(", \"").append(WidgetUtils.pageTypeNameOrNull(3)).append("\""
                                ).append(", \"").append(ViewUtils.toVisibilityName(1)).append("\"").
                                append("," + quoted(item.children.get(j).bgColor) + ")");
                    }
                }
                count++;
            }
        }
        return allItems.toString();
    }

    /**
     * Wraps the value in double quotes and doubles any embedded quote, so a"b becomes "a""b"; a
     * null value becomes the quoted text null.
     */
    private static String quoted(Object value) {
        return "\"" + String.valueOf(value).replace("\"", "\"\"") + "\"";
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The background is inset by padding on every side, with a corner radius of 35% of the
        // inner height; a height of 200 and a padding of 2 give a radius of 68.6.
        roundRect.set(this.padding, this.padding, getWidth() - this.padding, getHeight() - this.padding);
        canvas.drawRoundRect(roundRect, (this.getMeasuredHeight() - (this.padding * 2)) * 0.35f, (this.getMeasuredHeight() - (this.padding * 2)) * 0.35f, this.bgPaint);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // Children still receive the event, but returning true claims the whole gesture for this
        // layout whatever the children returned.
        super.dispatchTouchEvent(event);

        return true;
    }

    /**
     * Undoes the icon shifts recorded against targetRect.
     */
    public Runnable clearTargetRunnable = new Runnable() {
        @Override
        public void run() {
            reverseShiftedIcons(targetRect);
        }
    };

    public void setHome(LauncherAct home) {
        this.home = home;
    }
}
