/*
 * A grid of home icons inside a LockableScrollView that takes part in drag and drop and edit mode.
 * onDragOver records the dragged item and pulls its view out of the grid. canDrop builds a new
 * icon view from an item's config and places it at the config's cell. Two runnables, each paired
 * with a Handler, shift the icons at the target cell aside or move them back. Removals free the
 * cells, delete the database record and save the home layout. getAllViewsOnInsSt turns the icons
 * into value tuples, with folder children after their folder. A tap leaves edit mode; a long press
 * enters it.
 */
package app.workspace;

import app.drawer.HomeDatabase;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

import androidx.fragment.app.m0_2;

import app.calendar.WidgetUtils;
import app.drag.DragCallback;
import app.drag.LockableScrollView;
import app.drawer.DisplayUtils;
import app.drawer.LauncherUtils;
import app.home.ViewUtils;
import model.WidgetConfig;

import com.alvaria.ioslauncher.AppIconView;
import com.alvaria.ioslauncher.IconGridLayout;
import com.alvaria.ioslauncher.ItemOptionView;
import com.alvaria.ioslauncher.ItemViewFactory;
import com.alvaria.ioslauncher.LauncherAct;

import launcher.editor.EditableIconView;

import util.FlagUtils;

import java.util.Iterator;

public final class IconGridView extends IconGridLayout implements DragCallback, View.OnClickListener, View.OnLongClickListener {
    /**
     * Drag state: the item and view are set by onDragOver and cleared by clearDrag.
     */
    public WidgetConfig dragItem;
    public View dragView;
    /**
     * Cell under the drag, reset to (-1,-1) by clearDrag; here it is read only for the shift log
     * text.
     */
    public final Point targetCell = new Point();
    /**
     * Start cell passed to the shift methods in actionRunnable.
     */
    public int gridX = 0;
    public int gridY = 0;
    public ItemOptionView itemOption;
    public final Point lastTargetCell = new Point();
    /**
     * Half of the constructor's n; getSearchBaseViewHgt subtracts twice this value, which is n
     * rounded down to an even number (101 gives 100).
     */
    public int halfHeight;
    public int dropAction;
    public int cellWidth2;
    /**
     * Both handlers use the no-argument constructor, so they post to the looper of the thread that
     * constructs this view.
     */
    public final Handler shiftHandler;
    /**
     * (-1,-1,-1,1) is the starting value; shiftRunnable reads whatever this field holds when it
     * runs.
     */
    public Rect targetRect;
    public final Handler actionHandler;
    public long animDuration;
    public Rect lastTargetRect;
    /**
     * Pixel height of one row; setRowCount multiplies it by the row count to size the view.
     */
    public int rowHeight;
    public LockableScrollView scrollView;
    /**
     * Used in getSearchBaseViewHgt as the total height from which scroll and 2*halfHeight are
     * subtracted.
     */
    public int viewportHeight;
    public int lastDropAction;
    /**
     * Read here only as the direction code that actionRunnable passes through FlagUtils.toIndex;
     * it starts at 6.
     */
    public int gridColumnCount;
    public Runnable actionRunnable;
    public Runnable shiftRunnable;

    /**
     * n only sets halfHeight, while rowHeight, cellWidth2, viewportHeight and scrollView are
     * stored as given, and the three animations go to IconGridLayout. The view becomes its own
     * click and long-click listener.
     */
    public IconGridView(final Context context, final int n, final Animation animation, final Animation animation2, final Animation animation3, final int rowHeight, final int cellWidth2, final int viewportHeight, final LockableScrollView scrollView) {
        super(context, animation, animation2, animation3);
        this.shiftHandler = new Handler();
        this.gridX = 0;
        this.gridY = 0;
        this.targetRect = new Rect(-1, -1, -1, 1);
        this.lastTargetRect = new Rect(-1, -1, -1, 1);
        this.animDuration = 400L;
        this.lastDropAction = 6;
        this.gridColumnCount = 6;
        // Moves the icons occupying the target cell aside in the resolved direction.
        this.actionRunnable = new Runnable() {
            @Override
            public final void run() {
                // Codes 1 to 4 shift right, left, up and down; any other code leaves the grid as
                // it is. The shift starts from gridX and gridY, while targetCell only feeds the
                // log text.
                switch (FlagUtils.toIndex(gridColumnCount)) {
                    case 1:
                        m0_2.logAppended(androidx.activity.e_2.newBuilder("Grid occupied: Move Right Initiated at cord(")
                                .append(targetCell.x).append(","), targetCell.y, ")", "updateIconProjection: ");
                        shiftIconsRightFirst(gridX, gridY);
                        break;
                    case 2:
                        m0_2.logAppended(androidx.activity.e_2.newBuilder("Grid occupied: Move Left Initiated at cord(")
                                .append(targetCell.x).append(","), targetCell.y, ")", "updateIconProjection: ");
                        shiftIconsLeftFirst(gridX, gridY);
                        break;
                    case 3:
                        m0_2.logAppended(androidx.activity.e_2.newBuilder("Grid occupied: Move UP Initiated at cord(")
                                .append(targetCell.x).append(","), targetCell.y, ")", "updateIconProjection: ");
                        shiftIconsUpFirst(gridX, gridY);
                        break;
                    case 4:
                        m0_2.logAppended(androidx.activity.e_2.newBuilder("Grid occupied: Move Down Initiated at cord(")
                                .append(targetCell.x).append(","), targetCell.y, ")", "updateIconProjection: ");
                        shiftIconsDownFirst(gridX, gridY);
                        break;
                }
            }
        };
        this.actionHandler = new Handler();
        // Puts shifted icons back using whatever targetRect holds when the runnable runs, not
        // when it was posted.
        this.shiftRunnable = new Runnable() {
            @Override
            public final void run() {
                reverseShiftedIcons(targetRect);
            }
        };
        // ViewGroups skip onDraw by default; clearing willNotDraw makes onDraw get called.
        this.setWillNotDraw(false);
        this.halfHeight = n / 2;
        this.rowHeight = rowHeight;
        this.cellWidth2 = cellWidth2;
        this.viewportHeight = viewportHeight;
        this.scrollView = scrollView;
        final RectF rectF = new RectF();
        this.setOnClickListener((View.OnClickListener) this);
        this.setOnLongClickListener((View.OnLongClickListener) this);
    }

    /**
     * Resets all drag state so the next onDragOver starts fresh; (-1,-1) lies outside every cell.
     */
    public final void clearDrag() {
        this.dragItem = null;
        this.dragView = null;
        this.targetCell.set(-1, -1);
        this.lastTargetCell.set(-1, -1);
    }

    /**
     * Adds n rows beyond cellSpanV: height becomes rowHeight * (cellSpanV + n) and the grid
     * becomes 4 columns wide. Every child's cells are then marked occupied again for the new grid
     * size. Example: rowHeight 200, cellSpanV 5, n 2 gives height 1400 and a 4x7 grid. The height
     * is computed before setGridSize, so it uses the old cellSpanV.
     */
    public final void setRowCount(final int n) {
        this.getLayoutParams().height = this.rowHeight * (this.cellSpanV + n);
        this.setGridSize(4, this.cellSpanV + n);
        for (int i = 0; i < this.getChildCount(); ++i) {
            this.markOccupied(true, (CellLayoutParams) this.getChildAt(i).getLayoutParams());
        }
    }

    /**
     * Shrinks the view to zero over 100 ms (skipped when b is false), then removes it, deletes its widgetDb record,
     * refreshes the icons and saves the home layout. The parent check in the end action skips all
     * of this if the view left this grid during the animation.
     */
    public final void removeIconAnimated(final View view, final WidgetConfig widgetConfig, final boolean b) {
        if (view != null && b) {
            view.animate().setDuration(100L).scaleX(0.0f).scaleY(0.0f).withEndAction(new Runnable() {
                @Override
                public final void run() {
                    if (!(view.getParent() == null) && view.getParent().equals(IconGridView.this)) {
                        markOccupied(false, (CellLayoutParams) view.getLayoutParams());
                        removeView(view);
                        LauncherAct.homeDb.deleteWidget(widgetConfig);
                        LauncherAct.activity.desktop.removeEmptyPages();
                        LauncherUtils.saveHomeLayout(LauncherAct.activity.desktop, LauncherAct.activity.dockView, LauncherAct.activity.overlay);
                    }
                }
            });
        } else if (view != null && view.getParent() != null && this.equals(view.getParent())) {
            this.markOccupied(false, (CellLayoutParams) view.getLayoutParams());
            this.removeView(view);
            LauncherAct.homeDb.deleteWidget(widgetConfig);
            LauncherAct.activity.desktop.removeEmptyPages();
            LauncherUtils.saveHomeLayout(LauncherAct.activity.desktop, LauncherAct.activity.dockView, LauncherAct.activity.overlay);
        }
    }

    @Override
    public final boolean canDrop(final WidgetConfig itemConfig, final int cellY) {
        final View view = ItemViewFactory.createItemView(this.getContext(), this, itemConfig, false);
        if (view == null) {
            return false;
        }
        ((EditableIconView) view).labelVisible = false;
        itemConfig.locationType = 4;
        this.addIconAt(view, itemConfig.x, itemConfig.y, itemConfig.spanX, itemConfig.spanY);
        return true;
    }

    @Override
    public final void onDragOver(final WidgetConfig dragItem, final View dragView) {
        this.dragView = dragView;
        this.dragItem = dragItem;
        if (this.equals(dragView.getParent())) {
            this.markOccupied(false, (CellLayoutParams) dragView.getLayoutParams());
            this.removeView(dragView);
        }
    }

    // Builds value tuples for every icon on this grid, followed by the children of folders.
    public String getAllViewsOnInsSt() {
        final StringBuilder sb = new StringBuilder();
        final int childCount = this.getChildCount();
        // n counts tuples already written, so ", " goes before every top-level tuple but the
        // first. Folder child tuples write their own leading ", ".
        int n = 1;
        for (int i = 0; i < childCount; ++i) {
            // Only AppIconView and EditableIconView children are written; other children are
            // skipped and do not advance n.
            if (this.getChildAt(i) instanceof AppIconView || this.getChildAt(i) instanceof EditableIconView) {
                // Each written child's tag must hold its WidgetConfig. A tuple begins like ("7",
                // "<type>", "<label>", 1, 2, for id 7 at x 1 and y 2.
                final WidgetConfig itemConfig = (WidgetConfig) this.getChildAt(i).getTag();
                if (n > 1) {
                    sb.append(", ");
                }
                sb.append("(\"");
                sb.append(itemConfig.id);
                sb.append("\", \"");
                sb.append(itemConfig.type);
                sb.append("\", \"");
                sb.append(HomeDatabase.quoteText(itemConfig.label));
                sb.append("\", ");
                sb.append(itemConfig.x);
                sb.append(", ");
                sb.append(itemConfig.y);
                sb.append(",");
                String s = "";
                int b = 0;
                // Ordinals 0 and 1 write the encoded intent. Ordinal 2 writes each non-null child
                // label followed by '#', e.g. children A and B give "A#B#". Ordinal 3 writes an
                // empty string, 4 writes dataA#spanX#spanY and 5 writes spanX#spanY#viewId. Any
                // other ordinal writes no field here. Only ordinal 2 sets b, so only folders
                // append child tuples.
                switch (itemConfig.type.ordinal()) {
                    case 0:
                    case 1:
                        b = 0;
                        sb.append("\"");
                        sb.append(DisplayUtils.encodeIntent(itemConfig.intent));
                        sb.append("\", ");
                        break;
                    case 2:
                        // Null children are skipped here and again when the child tuples are
                        // written below.
                        final Iterator<WidgetConfig> iterator = (Iterator<WidgetConfig>) itemConfig.children.iterator();
                        while (iterator.hasNext()) {
                            final WidgetConfig folderItemConfig = iterator.next();
                            if (folderItemConfig != null) {
                                final StringBuilder sb2 = new StringBuilder();
                                sb2.append(s);
                                sb2.append(HomeDatabase.quoteText(folderItemConfig.label));
                                sb2.append("#");
                                s = sb2.toString();
                            }
                        }
                        sb.append("\"");
                        sb.append(s);
                        sb.append("\", ");
                        b = 1;
                        break;
                    case 4:
                        final StringBuilder sb3 = new StringBuilder();
                        sb3.append(itemConfig.dataA);
                        sb3.append("#");
                        sb3.append(itemConfig.spanX);
                        sb3.append("#");
                        sb3.append(itemConfig.spanY);
                        final String string = sb3.toString();
                        sb.append("\"");
                        sb.append(string);
                        sb.append("\", ");
                        break;
                    case 3:
                        sb.append("\"");
                        sb.append("");
                        sb.append("\", ");
                        b = 0;
                        break;
                    case 5:
                        final StringBuilder sb4 = new StringBuilder();
                        sb4.append(itemConfig.spanX);
                        sb4.append("#");
                        sb4.append(itemConfig.spanY);
                        sb4.append("#");
                        sb4.append(itemConfig.viewId);
                        final String string2 = sb4.toString();
                        sb.append("\"");
                        sb.append(string2);
                        sb.append("\", ");
                        b = 0;
                        break;
                }
                // Every top-level tuple ends with 0, the names from pageTypeNameOrNull(4) and
                // toVisibilityName(2), and the bgColor. Folder child tuples use 3 and 1 instead and
                // carry no bgColor.
                sb.append("0, \"" + WidgetUtils.pageTypeNameOrNull(4) + "\", \"" + ViewUtils.toVisibilityName(2) + "\", \"");
                sb.append(itemConfig.bgColor);
                sb.append("\" )");
                if (b != 0) {
                    // The field after y is always the child's encoded intent, whatever the child's
                    // type.
                    for (int j = 0; j < itemConfig.children.size(); ++j) {
                        if (itemConfig.children.get(j) == null) {
                            continue;
                        }
                        sb.append(", (\"");
                        sb.append(itemConfig.children.get(j).id);
                        sb.append("\", \"");
                        sb.append(itemConfig.children.get(j).type);
                        sb.append("\", \"");
                        sb.append(HomeDatabase.quoteText(itemConfig.children.get(j).label));
                        sb.append("\", ");
                        sb.append(itemConfig.children.get(j).x);
                        sb.append(", ");
                        sb.append(itemConfig.children.get(j).y);
                        sb.append(", \"");
                        sb.append(DisplayUtils.encodeIntent(itemConfig.children.get(j).intent));
                        sb.append("\", ");
                        sb.append(0);
                        sb.append(", \"");
                        sb.append(WidgetUtils.pageTypeNameOrNull(3));
                        sb.append("\", \"");
                        sb.append(ViewUtils.toVisibilityName(1));
                        sb.append("\")");
                    }
                }
                // Advances only after an icon tuple has been written, which keeps the separator
                // rule correct.
                ++n;
            }
        }
        return sb.toString();
    }

    @Override
    public final void onClick(final View view) {
        if (LauncherAct.activity.getItemOption().getInEditMode()) {
            LauncherAct.activity.exitEditMode();
        }
    }

    @Override
    public final boolean onLongClick(final View view) {
        LauncherAct.activity.enableEditMode(null);
        return true;
    }

    public LockableScrollView getScrollView() {
        return this.scrollView;
    }

    /**
     * Viewport height minus the current scroll offset minus 2*halfHeight. Example: viewport 2000,
     * scrolled 300 and n 100 give 2000 - 300 - 100 = 1600; the value shrinks as the user scrolls
     * down.
     */
    public int getSearchBaseViewHgt() {
        return this.viewportHeight - this.scrollView.getScrollY() - this.halfHeight * 2;
    }

    @Override
    public final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setHome(final LauncherAct act) {
    }
}
