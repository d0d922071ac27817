/*
 * Creates LauncherAct, lets it throw at its package check, then rebuilds by hand what the skipped
 * start would have set up. That covers the desktop page adapter and one page, the page indicator,
 * the dock and widget grid sizes, the activity-result launcher, and six drag handlers registered
 * on the item option view. The tests drive that view with synthetic MotionEvents plus long clicks
 * and advance the main looper. They then read positions back from the home and widget tables of
 * LauncherAct.homeDb as "x, y, location, bg_color" strings. The helpers place apps and widgets,
 * turn grid cells into screen points and find clickable views by their text.
 */
package tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.AppLocator;
import androidx.activity.result.contract.ActivityResultContracts;

import app.drag.ActivityResultHandler;
import app.drag.DesktopDragListener;
import app.drag.DockDragListener;
import app.drag.DockDropHandler;
import app.drag.LauncherDropHandler;
import app.drag.RightEdgeDragHandler;
import app.drawer.PrefsStore;

import com.alvaria.ioslauncher.DropHandler;
import com.alvaria.ioslauncher.GroupDragHandler;
import com.alvaria.ioslauncher.IconGridLayout;
import com.alvaria.ioslauncher.ItemOptionView;
import com.alvaria.ioslauncher.LauncherAct;
import com.alvaria.ioslauncher.R;

import launcher.editor.EditableIconView;

import model.WidgetConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.Predicate;

/**
 * The start stops at applyThemeConfig's check in setupHomeLayout, so setup does what that
 * method does behind it (page, grid sizes, result launcher, drop targets); edit mode is switched on
 * as enableEditMode does behind its check.
 */
@RunWith(RobolectricTestRunner.class)
public class EditDragDropTest {
    LauncherAct act;
    ItemOptionView option;
    DropHandler drop;
    /**
     * Kept so that a test can move the activity on to started later, which the uninstall test
     * needs for result delivery.
     */
    ActivityController<LauncherAct> controller;

    @Before
    public void start() {
        // Preferences, the located component and the back stack are held in static state that
        // outlives a test. Clearing them keeps one test's items and screens out of the next.
        PrefsStore.instance.preferences.edit().clear().commit();
        AppLocator.component = null;
        LauncherAct.backStack.clear();
        controller = Robolectric.buildActivity(LauncherAct.class);
        try {
            // Create throws at the package check; the catch keeps the half-built activity, which
            // is then read from LauncherAct.current.
            controller.create();
        } catch (ArithmeticException expected) {
            // LauncherUtils.applyThemeConfig's check
        }
        act = LauncherAct.current;
        option = act.getItemOption();
        // Builds the page adapter from the activity's row count, half its margin, its top and
        // bottom grid padding and three wobble animations. The same expression stores it both in
        // pageAdapter and on the pager.
        act.desktop.setAdapter(act.desktop.pageAdapter = act.desktop.new PageAdapter(LauncherAct.rowCount,
                LauncherAct.margin / 2, act.gridPaddingTop, act.gridPaddingBottom, act.iconWobble, act.widgetWobble, act.widgetWobbleFull));
        // Adds a single desktop page; every test works on this page through page().
        act.desktop.addPage(false);
        act.pageIndicator.setViewPager(act.desktop);
        act.dockView.setGridSize(4, 1);
        act.widgetGrid.setGridSize(4, act.widgetGrid.cellWidth2);
        // Registered here, before the activity is started, because activity-result registration
        // has to happen before the STARTED state.
        act.permissionLauncher = act.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultHandler(act));
        // All six handlers share this DropHandler, the activity, the overlay and the widget grid;
        // the fields they are stored in are what the tests look them up by.
        drop = new DropHandler();
        drop.flingAction = new RightEdgeDragHandler(drop, act, new Handler(), act.rightEdgeView, act.overlay, act.widgetGrid);
        drop.hoverAction = new DesktopDragListener(drop, act, act.overlay, act.widgetGrid, option);
        drop.dropAction = new DockDragListener(drop, act, act.overlay, act.widgetGrid, option);
        drop.groupDragListener = new GroupDragHandler(drop, act.overlay, act, act.widgetGrid, option);
        drop.dismissAction = new LauncherDropHandler(drop, act.widgetGrid, act, option, act.overlay);
        drop.cancelAction = new DockDropHandler(drop, act.pageIndicator, act, act.overlay, act.widgetGrid);
        // Option.dragTargets is keyed by these handler objects, as the enter-and-exit test reads
        // its entry for hoverAction.
        option.addDragTarget(drop.flingAction);
        option.addDragTarget(drop.hoverAction);
        option.addDragTarget(drop.dropAction);
        option.addDragTarget(drop.groupDragListener);
        option.addDragTarget(drop.dismissAction);
        option.addDragTarget(drop.cancelAction);
        // Visible attaches the window and lays the views out, so getLocationOnScreen and the cell
        // positions return real coordinates.
        controller.visible();
        idle(0);
    }

    /**
     * Advances the main looper's clock by millis and runs every task that falls due; 0 runs only
     * what is already due.
     */
    void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    IconGridLayout page() {
        return act.desktop.getCurrentPageView();
    }

    /**
     * Gives the app the component com.example.<label>/com.example.Main, so "Alpha" becomes package
     * com.example.Alpha, as the uninstall intent expects. It places the item on page 0, saves its
     * row, and returns the same object for identity and bgColor checks.
     */
    WidgetConfig app(String label, int x, int y) {
        WidgetConfig item = WidgetConfig.create(new Intent().setComponent(new ComponentName("com.example." + label, "com.example.Main")), label, "FFFFFF");
        item.x = x;
        item.y = y;
        act.desktop.canDrop(item, 0);
        LauncherAct.homeDb.saveItem(item, 0, 2);
        idle(0);
        return item;
    }

    /**
     * Builds a two-by-two custom view item with background "2" but does not place it; callers drop
     * it on a grid themselves.
     */
    WidgetConfig widget(String label, int viewId, int x, int y) {
        WidgetConfig item = new WidgetConfig();
        item.type = WidgetConfig.ItemType.CUSTOM_VIEW;
        item.label = label;
        item.viewId = viewId;
        item.spanX = item.spanY = 2;
        item.x = x;
        item.y = y;
        item.bgColor = "2";
        return item;
    }

    /** The centre of a grid cell in the option view's (the screen's) coordinates. */
    float[] cell(IconGridLayout grid, int x, int y) {
        // Screen position of the grid plus the cell's offset plus half a cell. A grid at (0, 200)
        // with a cell left of 270 and a cell width of 270 gives x = 0 + 270 + 135 = 405.
        int[] at = new int[2];
        grid.getLocationOnScreen(at);
        return new float[]{at[0] + grid.getCellLeft(x, y) + grid.getCellWidth() / 2f, at[1] + grid.getCellTop(x, y) + grid.getCellHeight() / 2f};
    }

    void touch(int action, float[] at) {
        // Every event goes to the option view with down time, event time and meta state 0; the
        // option view's coordinates are taken to be the screen's.
        option.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0], at[1], 0));
    }

    /** In edit mode: presses and long-presses the icon, moves in steps to the point, stays, lets go. */
    void drag(View icon, float[] from, float[] to) {
        // The down event comes before the long click so that the option view has the gesture's
        // start point when the drag begins.
        touch(MotionEvent.ACTION_DOWN, from);
        icon.performLongClick();
        for (int i = 1; i <= 4; i++) {
            // Four moves at quarter steps: from (0, 0) to (400, 200) they land at (100, 50), (200,
            // 100), (300, 150) and (400, 200).
            touch(MotionEvent.ACTION_MOVE, new float[]{from[0] + (to[0] - from[0]) * i / 4, from[1] + (to[1] - from[1]) * i / 4});
        }
        // Tasks the hover posts within half a second run before the release; the second wait lets
        // the drop's posted work finish before rows are read.
        idle(500);
        touch(MotionEvent.ACTION_UP, to);
        idle(500);
    }

    /** Outside edit mode: long-presses the item at (x, y) of the page (opening the popup), lets go. */
    void popup(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, cell(page(), x, y));
        page().getViewAt(x, y).performLongClick();
        // Cancel rather than up ends the gesture without a release at a drop point.
        touch(MotionEvent.ACTION_CANCEL, cell(page(), x, y));
        idle(0);
    }

    void tap(View root, String text) {
        // Find returns null when no clickable view shows the text, and the click then throws a
        // NullPointerException.
        find(root, v -> shows(v, text)).performClick();
        idle(500);
    }

    /** "x, y, location, bg_color" of the label's row, or null. */
    String row(String table, String label) {
        // The table name is pasted into the SQL and the label is bound as a parameter. Only the
        // first matching row is read; a missing row gives null, which the removal tests assert.
        try (Cursor c = LauncherAct.homeDb.sqLiteDatabase.rawQuery("SELECT x, y, location, bg_color FROM " + table + " WHERE label = ?", new String[]{label})) {
            return c.moveToFirst() ? c.getString(0) + ", " + c.getString(1) + ", " + c.getString(2) + ", " + c.getString(3) : null;
        }
    }

    /** The first view under root that takes clicks and passes the test. */
    static View find(View root, Predicate<View> test) {
        // Depth-first and parent before children: a clickable parent that passes the test wins
        // over any of its children, and the test is only asked of views that have click listeners.
        if (root.hasOnClickListeners() && test.test(root)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** True when the view is, or holds, a text view showing text. */
    static boolean shows(View view, String text) {
        // A TextView answers for itself alone with an exact, case-sensitive match; a group answers
        // true when any descendant matches.
        if (view instanceof TextView) {
            return text.equals(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void dragToAnotherCellAndToTheDockSavesTheNewPlace() {
        app("Alpha", 0, 0);
        option.setInEditMode(true);
        // Moving Alpha from (0, 0) to (2, 1) must rewrite its row with the new cell and the
        // Desktop location.
        drag(page().getViewAt(0, 0), cell(page(), 0, 0), cell(page(), 2, 1));
        assertEquals("2, 1, Desktop, FFFFFF", row("home", "Alpha"));
        // Dropping onto dock cell (1, 0) changes the location to Dock and must free the page cell
        // it came from.
        drag(page().getViewAt(2, 1), cell(page(), 2, 1), cell(act.dockView, 1, 0));
        assertEquals("1, 0, Dock, FFFFFF", row("home", "Alpha"));
        assertNull(page().getViewAt(2, 1));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theGridShowsWhileAnIconIsDragged() {
        app("Alpha", 0, 0);
        option.setInEditMode(true);
        touch(MotionEvent.ACTION_DOWN, cell(page(), 0, 0));
        page().getViewAt(0, 0).performLongClick();
        // The first move goes to the start cell itself, the second to (1, 1), so the drag is in
        // progress while the page is drawn.
        touch(MotionEvent.ACTION_MOVE, cell(page(), 0, 0));
        touch(MotionEvent.ACTION_MOVE, cell(page(), 1, 1));
        Bitmap drawn = Bitmap.createBitmap(page().getWidth(), page().getHeight(), Bitmap.Config.ARGB_8888);
        // The page is drawn thirteen times into the same bitmap and only the last result is read.
        for (int frame = 0; frame < 13; frame++) {
            page().draw(new Canvas(drawn));
        }
        // the line between cells (2,2) and (3,2), where no icon is
        assertEquals(255, Color.alpha(drawn.getPixel(page().getCellLeft(3, 2), page().getCellTop(3, 2) + 5)));
        // The release ends the drag so no gesture stays open.
        touch(MotionEvent.ACTION_UP, cell(page(), 1, 1));
    }

    @Test
    public void dropOnACoveredCellFollowsTheGridRules() {
        // Hovering on the left 30% of Alpha's cell shifts Alpha right and frees the cell.
        app("Alpha", 0, 0);
        app("Beta", 2, 0);
        option.setInEditMode(true);
        float[] left = cell(page(), 0, 0);
        // Moving 0.35 of a cell width left of the centre puts the point at 15% of the cell from
        // its left edge, inside the left 30%.
        left[0] -= page().getCellWidth() * 0.35f;
        // Beta leaves (2, 0) for that point: it takes (0, 0) and Alpha shifts one cell right, to
        // (1, 0).
        drag(page().getViewAt(2, 0), cell(page(), 2, 0), left);
        assertEquals("0, 0, Desktop, FFFFFF", row("home", "Beta"));
        assertEquals("1, 0, Desktop, FFFFFF", row("home", "Alpha"));
        // The middle of a same-size item makes a folder of both.
        drag(page().getViewAt(0, 0), cell(page(), 0, 0), cell(page(), 1, 0));
        WidgetConfig folder = (WidgetConfig) page().getViewAt(1, 0).getTag();
        assertEquals(WidgetConfig.ItemType.GROUP, folder.type);
        assertEquals(2, folder.children.size());
        // Occupied is indexed [x][y] here: the group holds (1, 0) and (0, 0) is free again.
        assertTrue(page().occupied[1][0]);
        assertFalse(page().occupied[0][0]);
    }

    @Test
    public void aDropOutsideEveryCellPutsTheIconBack() {
        app("Alpha", 1, 1);
        option.setInEditMode(true);
        int[] at = new int[2];
        act.pageIndicator.getLocationOnScreen(at);
        // A point 5 px in from the page indicator's left edge at half its height lies outside
        // every cell, so Alpha must return to (1, 1) with its row unchanged.
        drag(page().getViewAt(1, 1), cell(page(), 1, 1), new float[]{at[0] + 5, at[1] + act.pageIndicator.getHeight() / 2f});
        assertNotNull(page().getViewAt(1, 1));
        assertEquals("1, 1, Desktop, FFFFFF", row("home", "Alpha"));
    }

    @Test
    public void enteringATargetCallsEnterAndLeavingItCallsExit() {
        app("Alpha", 1, 1);
        option.setInEditMode(true);
        float[] from = cell(page(), 1, 1);
        int[] edge = new int[2];
        act.rightEdgeView.getLocationOnScreen(edge);
        touch(MotionEvent.ACTION_DOWN, from);
        page().getViewAt(1, 1).performLongClick();
        // A short 30 px move starts the drag before the jump to the centre of the right edge.
        touch(MotionEvent.ACTION_MOVE, new float[]{from[0] + 30, from[1]});
        touch(MotionEvent.ACTION_MOVE, new float[]{edge[0] + act.rightEdgeView.getWidth() / 2f, from[1]});
        // The right edge's enter turns the desktop target off while the item is over the edge.
        assertTrue(option.dragTargets.get(drop.hoverAction).locked);
        // Moving back over the page runs the edge's exit, which unlocks the desktop target again.
        touch(MotionEvent.ACTION_MOVE, from);
        assertFalse(option.dragTargets.get(drop.hoverAction).locked);
        touch(MotionEvent.ACTION_UP, from);
    }

    @Test
    public void removeFromTheMenuDeletesTheRow() {
        app("Alpha", 0, 0);
        app("Beta", 1, 0);
        popup(0, 0);
        // the menu's blurred backdrop covers the whole screen
        View screen = act.findViewById(R.id.main_base);
        assertTrue(screen.getWidth() > 0);
        // The blurred backdrop must match the main layout's size exactly, compared as
        // "widthxheight".
        assertEquals(screen.getWidth() + "x" + screen.getHeight(), option.blurBitmap.getWidth() + "x" + option.blurBitmap.getHeight());
        tap(option.popupRecycler, "Remove");
        assertNull(row("home", "Alpha"));
        assertNull(page().getViewAt(0, 0));
        // Remove also closes the popup.
        assertFalse(option.popupShowing);
    }

    @Test
    public void anUninstallResultRemovesThatAppsIcon() {
        WidgetConfig alpha = app("Alpha", 0, 0);
        app("Beta", 1, 0);
        popup(0, 0);
        tap(option.popupRecycler, "Uninstall");
        // The uninstall intent carries the app's package as package:com.example.Alpha, and the
        // activity keeps the item in pendingItem until the result comes back.
        Intent sent = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals("package:com.example.Alpha", sent.getDataString());
        assertSame(alpha, act.pendingItem);
        // The result is only queued here; nothing is removed until the activity starts.
        shadowOf(act).receiveResult(sent, Activity.RESULT_OK, null);
        // Results reach the launcher's callback once the activity has started.
        controller.start();
        idle(500);
        assertNull(page().getViewAt(0, 0));
        assertNull(row("home", "Alpha"));
        // Beta at (1, 0) must survive the removal of Alpha.
        assertNotNull(page().getViewAt(1, 0));
    }

    /**
     * The popup offers the "Background color" row to custom views (which get the style menu); an
     * app's colour grid is reached through the same row, added here.
     */
    void openColourGrid() {
        popup(0, 0);
        // Adds the row to the menu's list; notifyDataSetChanged and idle(0) let the popup show it
        // before tap searches for its text.
        option.menuItems.add(option.bgColorItem);
        option.adapter.notifyDataSetChanged();
        idle(0);
        tap(option.popupRecycler, "Background color");
    }

    @Test
    public void aColourPickedOnTheGridOrInThePickerIsStoredInBgColor() {
        WidgetConfig alpha = app("Alpha", 0, 0);
        app("Beta", 1, 0);
        openColourGrid();
        // Opening the grid pushes "Icon" onto the back stack.
        assertEquals("Icon", LauncherAct.backStack.peek());
        // The first clickable view in the container that is not a TextView is the first swatch,
        // which stores FF0000 both in the object and in the row.
        find(act.getFragmentContainer(), v -> !(v instanceof TextView)).performClick();
        assertEquals("0, 0, Desktop, FF0000", row("home", "Alpha"));
        assertEquals("FF0000", alpha.bgColor);

        // "More Color": a touch halfway down the hue strip picks hue 180 (full saturation and value).
        openColourGrid();
        tap(act.getFragmentContainer(), "More Color");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        View hue = dialog.findViewById(R.id.ambilwarna_viewHue);
        // The touch goes down at x 1 and half the strip's measured height.
        hue.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, hue.getMeasuredHeight() / 2f, 0));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        // 00FFFF is hue 180 at full saturation and value.
        assertEquals("0, 0, Desktop, 00FFFF", row("home", "Alpha"));
    }

    @Test
    public void backingOutOfTheStyleMenuKeepsTheWidgetsStyle() {
        app("Beta", 3, 0);
        // View id 3 at (0, 0) with background "2", the value the style menu must leave alone until
        // a style is picked.
        WidgetConfig clock = widget("Clock", 3, 0, 0);
        act.desktop.canDrop(clock, 0);
        idle(0);
        // The first pass backs out of the menu, which must empty the back stack and keep "2"; the
        // second pass stays in the menu for the pick below.
        for (int pass = 0; pass < 2; pass++) {
            popup(0, 0);
            tap(option.popupRecycler, "Background color");
            assertEquals("Widget", LauncherAct.backStack.peek());
            assertEquals("2", clock.bgColor);
            if (pass == 0) {
                act.onBackPressed();
                assertTrue(LauncherAct.backStack.isEmpty());
                assertEquals("2", clock.bgColor);
            }
        }
        // The fourth preview is style 3.
        ViewGroup previews = (ViewGroup) ((ViewGroup) ((ViewGroup) act.getFragmentContainer().getChildAt(0)).getChildAt(0)).getChildAt(0);
        // Index 3 is the fourth preview; picking it writes "3" both to the item and to its row.
        previews.getChildAt(3).performClick();
        assertEquals("3", clock.bgColor);
        assertEquals("0, 0, Desktop, 3", row("home", "Clock"));
    }

    @Test
    public void aWidgetAddedFromThePickerGetsAWidgetRow() {
        // The picker is opened from page 0, and its category screen is pushed as WIDGET_CATEGORY.
        act.getParentDesktop().setCurrentItem(0);
        act.addButton.performClick();
        assertEquals("WIDGET_CATEGORY", LauncherAct.backStack.peek());
        View picker = act.getFragmentContainer();
        find(picker, v -> v instanceof EditableIconView && "Battery".equals(((EditableIconView) v).item.label)).performClick();
        tap(picker, "+ Add Widget");
        // The battery widget gets a widget row at (0, 0) with background 0, and its two-by-two
        // span covers cell (1, 1).
        assertEquals("0, 0, Widget, 0", row("widget", "Battery"));
        assertEquals(1, act.widgetGrid.getChildCount());
        assertTrue(act.widgetGrid.occupied[1][1]);
    }

    @Test
    public void theDoneButtonLeavesEditModeAndMovesWidgetsUpIntoEmptyRows() {
        act.widgetGrid.setRowCount(3);
        // Battery, id 9, sits at (0, 0); Ram, id 77, sits at (2, 3), with an empty row above it.
        act.widgetGrid.canDrop(widget("Battery", 9, 0, 0), 0);
        act.widgetGrid.canDrop(widget("Ram", 77, 2, 3), 0);
        option.setInEditMode(true);
        act.closeButton.setVisibility(View.VISIBLE);
        act.addButton.setVisibility(View.VISIBLE);
        // Done leaves edit mode, hides both buttons and packs the widgets upward.
        act.closeButton.performClick();
        assertFalse(option.getInEditMode());
        assertEquals(View.INVISIBLE, act.closeButton.getVisibility());
        assertEquals(View.INVISIBLE, act.addButton.getVisibility());
        // Ram moves up from y 3 to y 2 while Battery stays at (0, 0); both keep the background "2"
        // given by widget().
        assertEquals("2, 2, Widget, 2", row("widget", "Ram"));
        assertEquals("0, 0, Widget, 2", row("widget", "Battery"));
        assertTrue(act.widgetGrid.occupied[2][2]);
        // With Ram at y 2 and two cells tall it covers y 2 and 3, so (2, 4), which it reached
        // before, is free.
        assertFalse(act.widgetGrid.occupied[2][4]);
    }
}
