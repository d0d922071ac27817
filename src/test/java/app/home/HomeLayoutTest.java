/*
 * Checks how a theme becomes rows of the home table and how those rows become views. seed applies
 * a theme through LauncherUtils.applyThemeConfig, which writes the rows and then throws
 * ArithmeticException, and that throw is the expected end. rows reads the rows back through the
 * database's own readItem. build drops them into a DesktopView and a dock grid through canDrop,
 * and two tests then write the views back with saveHomeLayout and query again. setUp must run
 * first, because every helper reads the static LauncherAct fields and homeDb that it assigns.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.activity.result.AppLocator;

import app.drawer.LauncherUtils;
import app.drawer.ListenerRegistry;
import app.launcher.view.DesktopHost;
import badges.BadgeCounts;
import com.alvaria.ioslauncher.AppIconView;
import com.alvaria.ioslauncher.AppIconView2;
import com.alvaria.ioslauncher.DesktopGridLayout;
import com.alvaria.ioslauncher.DesktopView;
import com.alvaria.ioslauncher.IconGridLayout;
import com.alvaria.ioslauncher.LauncherAct;
import com.alvaria.ioslauncher.PageIndicatorView;
import com.alvaria.ioslauncher.R;
import component.AppComponent;
import model.WidgetConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPackageManager;

/** Themes seed the home table; the desktop pages and the dock are built from its rows. */
@RunWith(RobolectricTestRunner.class)
public class HomeLayoutTest {
    LauncherAct act;

    /** A launcher activity without its start, the home database, 41 installed apps (the last a dialer). */
    @Before
    public void setUp() {
        act = Robolectric.buildActivity(LauncherAct.class).get();
        // All four statics point at one activity, since code under test reaches it by different
        // names.
        LauncherAct.current = LauncherAct.instance = LauncherAct.launcher = LauncherAct.activity = act;
        AppLocator.component = new AppComponent(act);
        LauncherAct.homeDb = AppLocator.component().homeDatabase;
        LauncherAct.listeners = new ListenerRegistry();
        ShadowPackageManager pm = Shadows.shadowOf(act.getPackageManager());
        // i runs from 0 to 40, giving 41 packages, org.example.app10 to org.example.app50. Only
        // app50 also answers ACTION_DIAL, and the default-theme test expects it first in the dock.
        for (int i = 0; i <= 40; i++) {
            ComponentName app = new ComponentName("org.example.app" + (10 + i), "org.example.app" + (10 + i) + ".Main");
            pm.addActivityIfNotPresent(app);
            IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
            launcher.addCategory(Intent.CATEGORY_LAUNCHER);
            pm.addIntentFilterForActivity(app, launcher);
            if (i == 40) {
                pm.addIntentFilterForActivity(app, new IntentFilter(Intent.ACTION_DIAL));
            }
        }
    }

    /** Applies the theme as a theme change does; it stops at the package check after seeding. */
    void seed(int theme, int rows) {
        // Set before applying, since seeding fits its items to this row count. The loops below try
        // 4, 5 and 6.
        LauncherAct.rowCount = rows;
        act.wallpaperConfig = new BadgeCounts().loadConfig(theme);
        try {
            LauncherUtils.applyThemeConfig(act, act, act.wallpaperConfig, AppLocator.prefs());
            // fail throws AssertionError, which the ArithmeticException catch does not take, so a
            // seed that returns normally fails the test.
            fail("the package check passed");
        } catch (ArithmeticException stopsAtTheCheck) {
        }
    }

    static List<WidgetConfig> rows(String where) {
        List<WidgetConfig> items = new ArrayList<>();
        // The where clause is appended as given, so rows("1") selects every row.
        // try-with-resources closes the cursor even when readItem throws.
        try (Cursor c = LauncherAct.homeDb.sqLiteDatabase.rawQuery("SELECT * FROM home WHERE " + where, null)) {
            while (c.moveToNext()) {
                items.add(LauncherAct.homeDb.readItem(c));
            }
        }
        return items;
    }

    @Test
    public void seedingTheDefaultThemeFillsTheDockAndTwoDesktopPages() {
        seed(AppLocator.prefs().getThemeNumber(), 6);
        List<WidgetConfig> dock = rows("location = 'Dock' AND state = 'Visible'");
        assertEquals(4, dock.size());
        assertEquals("org.example.app50", dock.get(0).intent.getComponent().getPackageName());
        assertEquals(1, rows("location = 'Desktop' AND type = 'FIXED_ICON'").size());
        assertEquals(2, rows("location = 'Desktop' AND type = 'CUSTOM_VIEW' AND page_index = 0").size());
        // The desktop holds 31 rows across both pages, three of which are the fixed icon and the
        // two custom views counted above.
        assertEquals(31, rows("location = 'Desktop'").size());
        assertTrue(rows("location = 'Desktop' AND page_index = 1").size() > 0);
        // Applying the theme copies config fields into prefs: iconSize into the wallpaper number
        // and filterName into the icon-pack XML name.
        assertEquals(act.wallpaperConfig.iconSize, AppLocator.prefs().getWallpaperNumber());
        assertEquals(act.wallpaperConfig.filterName, AppLocator.prefs().getIconpackXmlName());
    }

    @Test
    public void everyThemeSeedsADockOfFourForEveryRowCount() {
        // 3 row counts times 20 themes gives 60 seeds in one test. Four dock rows after every seed
        // holds only if no seed piles onto the previous seed's rows.
        for (int rows = 4; rows <= 6; rows++) {
            for (int theme = 1; theme <= 20; theme++) {
                seed(theme, rows);
                String which = "theme " + theme + ", " + rows + " rows";
                assertEquals(which, 4, rows("location = 'Dock'").size());
                assertTrue(which, rows("location = 'Desktop' AND page_index = 1").size() > 0);
            }
        }
    }

    @Test
    public void noSeededItemSharesACellOrRepeatsAShortcut() {
        for (int rows = 4; rows <= 6; rows++) {
            for (int theme = 1; theme <= 20; theme++) {
                seed(theme, rows);
                String which = "theme " + theme + ", " + rows + " rows";
                // One set first takes the shortcut labels, then keys of the form page:x,y, so any
                // cell claimed twice on the same page fails add.
                Set<String> taken = new HashSet<>();
                for (WidgetConfig item : rows("location = 'Desktop' AND type = 'SHORTCUT'")) {
                    assertTrue(which + " repeats " + item.label, taken.add(item.label));
                }
                for (int page = 0; page < 3; page++) {
                    for (WidgetConfig item : rows("location = 'Desktop' AND page_index = " + page)) {
                        // An item claims every cell in its span. For example, x=1, spanX=2, y=0,
                        // spanY=2 claims 1,0 1,1 2,0 and 2,1.
                        for (int x = item.x; x < item.x + item.spanX; x++) {
                            for (int y = item.y; y < item.y + item.spanY; y++) {
                                assertTrue(which + ", page " + page + " cell " + x + "," + y, taken.add(page + ":" + x + "," + y));
                            }
                        }
                    }
                }
            }
        }
    }

    DesktopView desktop;
    DesktopGridLayout dock;

    /** Desktop and dock as setupHomeLayout builds them from the rows loadPages reads. */
    void build() {
        // A single loaded animation is passed for all three animation parameters below.
        Animation a = AnimationUtils.loadAnimation(act, R.anim.wobble_icon);
        desktop = act.desktop = new DesktopView(act);
        desktop.setPageIndicator(new PageIndicatorView(act, 10, 10));
        // PageAdapter is an inner class of DesktopView, so it is created through desktop.new. The
        // numbers are passed as setupHomeLayout uses them.
        desktop.setAdapter(desktop.pageAdapter = desktop.new PageAdapter(LauncherAct.rowCount, 40, 10, 10, a, a, a));
        for (int page = 0; page < 2; page++) {
            // A page must exist before canDrop places items on that page index.
            desktop.addPage(false);
            for (WidgetConfig item : rows("location = 'Desktop' AND state = 'Visible' AND page_index = " + page)) {
                assertTrue(desktop.canDrop(item, page));
            }
        }
        dock = act.dockView = new DesktopGridLayout(act, 40, a, a, a);
        // A 4 by 1 grid, so the four dock rows fill it exactly.
        dock.setGridSize(4, 1);
        for (WidgetConfig item : rows("location = 'Dock' AND state = 'Visible'")) {
            assertTrue(dock.canDrop(item, 0));
        }
    }

    static void assertInItsCell(View view) {
        WidgetConfig item = (WidgetConfig) view.getTag();
        IconGridLayout.CellLayoutParams cell = (IconGridLayout.CellLayoutParams) view.getLayoutParams();
        assertEquals(item.x, cell.cellX);
        assertEquals(item.y, cell.cellY);
        assertEquals(item.spanX, cell.spanX);
        assertEquals(item.spanY, cell.spanY);
        // A span below 1 would leave the view in no cell.
        assertTrue(cell.spanX >= 1 && cell.spanY >= 1);
        if (item.type == WidgetConfig.ItemType.SHORTCUT) {
            assertTrue(view instanceof AppIconView);
        } else if (item.type == WidgetConfig.ItemType.FIXED_ICON) {
            assertTrue(view instanceof AppIconView2);
        }
    }

    @Test
    public void theRowsBuildOneViewPerRowInItsCell() {
        seed(1, 6);
        build();
        for (int page = 0; page < 2; page++) {
            IconGridLayout grid = desktop.pagesViewList.get(page);
            // Child count equals row count, so each row produced exactly one view.
            assertEquals(rows("location = 'Desktop' AND page_index = " + page).size(), grid.getChildCount());
            for (int i = 0; i < grid.getChildCount(); i++) {
                assertInItsCell(grid.getChildAt(i));
            }
        }
        assertEquals(4, dock.getChildCount());
        for (int i = 0; i < 4; i++) {
            assertInItsCell(dock.getChildAt(i));
        }
    }

    @Test
    public void aMovedItemSavedBySaveHomeLayoutReadsBackInItsNewCell() {
        seed(1, 6);
        build();
        act.setContentView(R.layout.activity_launcher);
        View moved = desktop.pagesViewList.get(1).getChildAt(1);
        WidgetConfig item = (WidgetConfig) moved.getTag();
        // Only the tag's fields change, not the layout params. The cell that reads back therefore
        // shows saveHomeLayout takes positions from the items.
        item.x = 3;
        item.y = 5;
        LauncherUtils.saveHomeLayout(desktop, dock, new DesktopHost(act, null, null));
        // Looking the row up by label relies on labels not repeating, as the shortcut test checks.
        List<WidgetConfig> back = rows("label = '" + item.label + "'");
        assertEquals(1, back.size());
        assertEquals(3, back.get(0).x);
        assertEquals(5, back.get(0).y);
        // Saving after the move still leaves exactly the four dock rows.
        assertEquals(4, rows("location = 'Dock'").size());
    }

    @Test
    public void savingDropsEveryEmptyPageAndAnEmptyHomeSavesNoRows() {
        seed(1, 6);
        build();
        act.setContentView(R.layout.activity_launcher);
        // A third page is added, and the one kept view is moved there while the first two pages
        // are emptied. After saving only one page is left, so empty pages are dropped even when
        // they come before a full one.
        desktop.addPage(false);
        View kept = desktop.pagesViewList.get(1).getChildAt(0);
        desktop.pagesViewList.get(0).removeAllViews();
        desktop.pagesViewList.get(1).removeAllViews();
        desktop.pagesViewList.get(2).addView(kept);
        LauncherUtils.saveHomeLayout(desktop, dock, new DesktopHost(act, null, null));
        assertEquals(1, desktop.pagesViewList.size());

        desktop.pagesViewList.get(0).removeAllViews();
        dock.removeAllViews();
        LauncherUtils.saveHomeLayout(desktop, dock, new DesktopHost(act, null, null));
        // With both the desktop and the dock empty, saving leaves no row at all in home.
        assertEquals(0, rows("1").size());
    }
}
