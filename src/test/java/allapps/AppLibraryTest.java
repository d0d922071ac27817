/*
 * These are Robolectric tests of the App Library page. The start method installs ten fake packages
 * in three categories, both through the shadow package manager and the shadow LauncherApps. It
 * then builds LauncherAct, waits for the app load, builds the page and lays it out at 1080x2000.
 * Each test drives the page with clicks, text changes, raw touch events or back presses. It checks
 * the adapters, grouping, launched components, back-stack entries and drawn bounds.
 */
package allapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.IncrementalStatesInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherActivityInfoInternal;
import android.content.pm.LauncherApps;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.AppLocator;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaria.ioslauncher.LauncherAct;
import com.alvaria.ioslauncher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.drawer.AppInfo;
import app.drawer.AppRepository;
import badges.BadgeCounts;

/**
 * The App Library page (ParentDesktop page 2). The start stops at applyThemeConfig's package check
 * and AllAppsController.onAppsChanged stops at its own, so each test loads the installed apps with
 * the real repository and then runs what that check guards, AllAppsController.buildPage.
 * Robolectric reports each app's package name as its label.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLibraryTest {
    /**
     * The lists are written in alphabetical order and installed in that order. The folder
     * assertions compare whole lists against them, so order matters.
     */
    private static final List<String> SOCIAL = Arrays.asList("chat.alpha", "chat.bravo", "chat.charlie", "chat.delta", "chat.echo");
    private static final List<String> GAMES = Arrays.asList("game.one", "game.three", "game.two", "game.zero");
    private static final List<String> NEWS = Arrays.asList("news.daily");

    /**
     * These hold the partly started launcher and its App Library controller, rebuilt for each test
     * by start.
     */
    private LauncherAct activity;
    private AllAppsController library;

    @Before
    public void start() throws Exception {
        // The repository, back stack and search flag are static and outlive a test, so they are
        // reset before anything is installed or built.
        AppRepository.instance = null;
        LauncherAct.backStack.clear();
        BadgeCounts.searchOpened = false;
        // This installs five social apps, four games and one news app, which gives the grid three
        // tiles and the ten apps counted after an empty search.
        for (String pkg : SOCIAL) install(pkg, ApplicationInfo.CATEGORY_SOCIAL);
        for (String pkg : GAMES) install(pkg, ApplicationInfo.CATEGORY_GAME);
        for (String pkg : NEWS) install(pkg, ApplicationInfo.CATEGORY_NEWS);
        try {
            // The activity is started through setup(); the package check throws part-way, so the
            // exception is swallowed here.
            Robolectric.buildActivity(LauncherAct.class).setup();
        } catch (RuntimeException stoppedAtPackageCheck) {
        }
        // The controller from buildActivity is never kept, so the partly started instance is read
        // from the static field.
        activity = LauncherAct.current;
        library = activity.getParentDesktop().getAppList();
        AppRepository repository = AppLocator.apps();
        // Waiting on loadTask blocks until the load ends, and idling the main looper then runs
        // anything the load posted, before buildPage reads the apps.
        repository.reloadApps();
        repository.loadTask.get();
        shadowOf(Looper.getMainLooper()).idle();
        library.buildPage();
        // Laying out gives the views real sizes, so child lists, tile sizes and drawn bounds have
        // meaningful values.
        layout(library.root);
    }

    /**
     * This registers one launchable app twice: as an installed package carrying the given
     * category, and as a LauncherApps activity for the current user built by reflection from a
     * LauncherActivityInfoInternal.
     */
    private static void install(String pkg, int category) {
        Context context = RuntimeEnvironment.getApplication();
        ActivityInfo activityInfo = new ActivityInfo();
        activityInfo.packageName = pkg;
        // The activity name is pkg + ".Main", for example game.one.Main, which is the class the
        // launch assertions expect in the started component.
        activityInfo.name = pkg + ".Main";
        activityInfo.applicationInfo = new ApplicationInfo();
        activityInfo.applicationInfo.packageName = pkg;
        // The category decides which folder the app is grouped into on the grid.
        activityInfo.applicationInfo.category = category;
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = pkg;
        packageInfo.applicationInfo = activityInfo.applicationInfo;
        packageInfo.activities = new ActivityInfo[]{activityInfo};
        shadowOf(context.getPackageManager()).installPackage(packageInfo);
        LauncherActivityInfo launcherInfo = ReflectionHelpers.callConstructor(LauncherActivityInfo.class,
                ClassParameter.from(Context.class, context),
                ClassParameter.from(LauncherActivityInfoInternal.class, new LauncherActivityInfoInternal(
                        activityInfo, new IncrementalStatesInfo(false, 0f, 0L), Process.myUserHandle())));
        shadowOf(context.getSystemService(LauncherApps.class)).addActivity(Process.myUserHandle(), launcherInfo);
    }

    private static void layout(View view) {
        // The view is measured exactly at 1080x2000 and placed at the origin; RecyclerView
        // children exist only after such a layout pass.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 2000);
    }

    /**
     * This maps apps to their package names, keeping order, so lists compare as plain strings.
     */
    private static List<String> packages(List<AppInfo> apps) {
        List<String> packages = new ArrayList<>();
        for (AppInfo app : apps) packages.add(app.packageName);
        return packages;
    }

    /** The grid tile of the group with this title. */
    private FolderPreviewView folder(int titleRes) {
        // The title is localized through the same string resource the page uses; only laid-out
        // children are scanned, and no match fails the test with the missing title.
        String title = activity.getString(titleRes);
        for (int i = 0; i < library.appList.getChildCount(); i++) {
            FolderPreviewView tile = (FolderPreviewView) library.appList.getChildAt(i);
            if (title.equals(tile.label)) return tile;
        }
        throw new AssertionError("no folder " + title);
    }

    /** A finger down and up at the same point of the tile, given as shares of its size. */
    private static void tap(FolderPreviewView tile, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The point is a share times tile.size on both axes, so 0.75 on a tile of size 200 gives
        // (150, 150). The up event shares the down time and comes 50 ms later, making a short tap.
        tile.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, tile.size * x, tile.size * y, 0));
        tile.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, tile.size * x, tile.size * y, 0));
    }

    private ComponentName nextLaunch() {
        // getNextStartedActivity consumes the intent, so each call sees only launches made since
        // the previous call, and null means nothing was started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent();
    }

    @Test
    public void anotherLoadRebuildsThePageWithoutAddingViews() {
        ViewGroup searchBar = library.root.findViewById(R.id.searchViewBack);
        // Child counts of the page and of the search bar are taken before a second build; equal
        // counts afterwards show the build does not append views again.
        int pageViews = library.root.getChildCount();
        int barViews = searchBar.getChildCount();
        library.buildPage();
        assertEquals(pageViews, library.root.getChildCount());
        assertEquals(barViews, searchBar.getChildCount());
    }

    @Test
    public void installedAppsAreGroupedIntoTheirCategoriesOnTheGrid() {
        // In grid mode the list uses GridAdapter; search mode swaps in other adapters, which are
        // checked in the search test.
        assertTrue(library.appList.getAdapter() instanceof GridAdapter);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < library.appList.getChildCount(); i++) {
            titles.add(((FolderPreviewView) library.appList.getChildAt(i)).label);
        }
        // The tiles come in the order social, game, news, and each folder holds its category's
        // packages in the same order as the constants.
        assertEquals(Arrays.asList(activity.getString(R.string.social), activity.getString(R.string.game),
                activity.getString(R.string.news)), titles);
        assertEquals(SOCIAL, packages(folder(R.string.social).apps));
        assertEquals(GAMES, packages(folder(R.string.game).apps));
        assertEquals(NEWS, packages(folder(R.string.news).apps));
    }

    /** On a 1080x2340 screen the previews lie inside the tile's background, above its name. */
    @Test
    @Config(qualifiers = "w360dp-h780dp-port-xxhdpi")
    public void eachTileDrawsItsPreviewIconsInsideItsBackgroundAboveItsName() {
        for (int i = 0; i < library.appList.getChildCount(); i++) {
            FolderPreviewView tile = (FolderPreviewView) library.appList.getChildAt(i);
            // Four stub ColorDrawables stand in for the previews, so their bounds record where
            // draw placed each one.
            Drawable[] icons = {new ColorDrawable(), new ColorDrawable(), new ColorDrawable(), new ColorDrawable()};
            tile.firstIcon = icons[0];
            tile.secondIcon = icons[1];
            tile.thirdIcon = icons[2];
            tile.fourthIcon = icons[3];
            // Drawing into a bitmap the tile's own size runs the code that sets each icon's
            // bounds.
            tile.draw(new Canvas(Bitmap.createBitmap(tile.getWidth(), tile.getHeight(), Bitmap.Config.ARGB_8888)));
            RectF background = new RectF(tile.padding, tile.padding, tile.boundsRight, tile.boundsBottom);
            Rect name = new Rect();
            tile.textPaint.getTextBounds(tile.label, 0, tile.label.length(), name);
            // Text bounds are relative to the baseline, so adding name.top to the baseline height
            // - 0.2 * padding gives the label's top. For example, height 300, padding 20 and top
            // -30 give 266.
            float nameTop = tile.getHeight() - tile.padding * 0.2f + name.top;
            // Only as many icons as the folder has apps, up to four, are checked, so the news tile
            // checks only its first icon.
            for (int k = 0; k < Math.min(4, tile.apps.size()); k++) {
                Rect drawn = icons[k].getBounds();
                assertTrue(tile.label + " " + k + ": " + drawn + " in " + background, background.contains(new RectF(drawn)));
                assertTrue(tile.label + " " + k + ": " + drawn + " above " + nameTop, drawn.bottom < nameTop);
            }
        }
    }

    @Test
    public void searchListsTheMatchingAppsOnlyAndAnEmptySearchListsAllUntilBackClosesIt() {
        // Clicking the search bar opens search mode and sets the static flag.
        library.root.findViewById(R.id.searchViewBack).performClick();
        assertTrue(BadgeCounts.searchOpened);

        // "HA" matches every chat package only when case is ignored, so the search ignores case.
        library.searchField.setText("HA");
        AppIconAdapter2 results = (AppIconAdapter2) library.appList.getAdapter();
        assertEquals(Arrays.asList("chat.alpha", "chat.bravo", "chat.charlie", "chat.delta", "chat.echo"), packages(results.apps));
        // "me.t" spans the dot, matching game.three and game.two but not game.one or game.zero, so
        // the query is matched as a substring of the whole label.
        library.searchField.setText("me.t");
        assertEquals(Arrays.asList("game.three", "game.two"), packages(((AppIconAdapter2) library.appList.getAdapter()).apps));

        // An empty query switches to SectionAdapter, with one section per first letter: C, G and
        // N, holding all ten apps.
        library.searchField.setText("");
        SectionAdapter sections = (SectionAdapter) library.appList.getAdapter();
        List<String> listed = new ArrayList<>();
        List<String> letters = new ArrayList<>();
        // Each section is a map whose SECTION_ALPHABET key holds the letter and whose SECTION_LIST
        // key holds its apps.
        for (HashMap<String, Object> section : sections.sections) {
            letters.add((String) section.get("SECTION_ALPHABET"));
            listed.addAll(packages((List<AppInfo>) section.get("SECTION_LIST")));
        }
        assertEquals(Arrays.asList("C", "G", "N"), letters);
        assertEquals(10, listed.size());

        // Back leaves search mode: the flag is cleared, the grid adapter returns and the field is
        // hidden.
        activity.onBackPressed();
        assertFalse(BadgeCounts.searchOpened);
        assertTrue(library.appList.getAdapter() instanceof GridAdapter);
        assertEquals(View.GONE, library.searchField.getVisibility());
    }

    @Test
    public void aTapOnAQuadrantStartsThatAppsLaunchIntent() {
        // The quadrants of the game tile map to the apps in GAMES order: top-left is the first,
        // top-right the second, bottom-left the third.
        tap(folder(R.string.game), 0.25f, 0.25f);
        assertEquals(new ComponentName("game.one", "game.one.Main"), nextLaunch());
        tap(folder(R.string.game), 0.75f, 0.25f);
        assertEquals(new ComponentName("game.three", "game.three.Main"), nextLaunch());
        tap(folder(R.string.game), 0.25f, 0.75f);
        assertEquals(new ComponentName("game.two", "game.two.Main"), nextLaunch());
        // A folder of exactly four apps draws the fourth in the bottom-right cell and launches it.
        tap(folder(R.string.game), 0.75f, 0.75f);
        assertEquals(new ComponentName("game.zero", "game.zero.Main"), nextLaunch());
        // A quadrant with no app in it starts nothing.
        tap(folder(R.string.news), 0.75f, 0.25f);
        assertNull(nextLaunch());
    }

    @Test
    public void bottomRightOfALargerFolderOpensTheFolderPanelThatBackCloses() {
        layout(activity.getItemOption());
        // Social has five apps, more than the four quadrants, so its bottom-right quadrant opens a
        // panel instead of launching.
        tap(folder(R.string.social), 0.75f, 0.75f);
        assertNull(nextLaunch());
        // Opening the panel pushes the "Folder" entry, which back pops later.
        assertEquals("Folder", LauncherAct.backStack.peek());
        // The panel's first child is its content, which holds the title TextView at index 0 and
        // the app grid at index 1.
        ViewGroup panel = (ViewGroup) activity.getFragmentContainer().getChildAt(0);
        ViewGroup content = (ViewGroup) panel.getChildAt(0);
        assertEquals(activity.getString(R.string.social), ((TextView) content.getChildAt(0)).getText().toString());
        RecyclerView grid = (RecyclerView) content.getChildAt(1);
        assertEquals(SOCIAL, packages(((AppIconAdapter) grid.getAdapter()).apps));

        layout(panel);
        // Index 4 is the fifth app, chat.echo, which has no quadrant on the tile but can be
        // reached in the panel.
        grid.getChildAt(4).performClick();
        assertEquals(new ComponentName("chat.echo", "chat.echo.Main"), nextLaunch());

        // Back closes the panel, so the back stack empties and the fragment container loses the
        // panel.
        activity.onBackPressed();
        assertTrue(LauncherAct.backStack.isEmpty());
        assertEquals(0, activity.getFragmentContainer().getChildCount());
    }

    @Test
    public void touchingALetterOfTheSideIndexScrollsTheSearchListToItsSection() {
        library.root.findViewById(R.id.searchViewBack).performClick();
        layout(library.root);
        // Index 1 of the side index is G, the second of the letters C, G and N.
        View letterG = library.sideIndex.getChildAt(1);
        assertEquals("G", ((TextView) letterG).getText().toString());
        long now = SystemClock.uptimeMillis();
        // A single down event at x 5, one pixel inside G's top, is enough to jump; no move or up
        // event is sent.
        library.sideIndex.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, letterG.getTop() + 1, 0));
        // A second layout lets the list apply the scroll before the section row's position is
        // read.
        layout(library.root);
        // G's section row now starts at the top of the list, 2 px below its padding.
        assertEquals(library.appList.getPaddingTop() + 2, library.gridLayoutManager.findViewByPosition(1).getTop());
    }

    /** The search icon stands left of the "App Library" hint when shown and after Cancel. */
    @Test
    @Config(qualifiers = "w360dp-h780dp-port-xxhdpi")
    public void searchIconStandsLeftOfTheHintWhenShownAndAfterCancel() {
        // The position is checked in the first layout, and again after search is opened and then
        // closed with Cancel (id cancleTV), which must restore it.
        assertIconLeftOfHint();
        library.root.findViewById(R.id.searchViewBack).performClick();
        layout(library.root);
        library.root.findViewById(R.id.cancleTV).performClick();
        layout(library.root);
        assertIconLeftOfHint();
    }

    private void assertIconLeftOfHint() {
        // The icon's right edge is its x plus its width.
        float iconRight = library.searchIcon.getX() + library.searchIcon.getWidth();
        // The hint's text starts after its left padding.
        float hintLeft = library.searchHint.getX() + library.searchHint.getPaddingLeft();
        // For example, x 40 and width 48 give 88; this must be more than the width, so the icon is
        // not at x 0, and must not exceed the hint's x plus padding.
        assertTrue(iconRight + " <= " + hintLeft, iconRight > library.searchIcon.getWidth() && iconRight <= hintLeft);
    }
}
