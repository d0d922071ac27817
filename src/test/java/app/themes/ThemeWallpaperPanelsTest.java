/*
 * Drives the theme, wallpaper and icon-pack panels through clicks, reusing start, click and rows
 * from SettingsPageTest. setUp makes AsyncTask work run on the calling thread, so apply work
 * started by a click finishes or throws inside that click. tapThroughCheck therefore expects the
 * ArithmeticException wrapped in a RuntimeException. Results are read from preferences, the home
 * and theme tables, a file in the app's files dir, icons from the app repository and pixels drawn
 * with native graphics.
 */
package app.themes;

import static app.launcher.settings.SettingsPageTest.click;
import static app.launcher.settings.SettingsPageTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.IncrementalStatesInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherActivityInfoInternal;
import android.content.pm.LauncherApps;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.AppLocator;
import androidx.recyclerview.widget.RecyclerView;

import app.drawer.AppRepositoryTest;
import app.drawer.IconPackLoader;
import app.drawer.LauncherUtils;
import app.drawer.SelectionFrameView;
import app.launcher.settings.SettingsPage;
import app.launcher.settings.SettingsPageTest;
import app.wallpaper2.WallpaperAdapter;
import app.wallpaper2.WallpaperGridPanel;
import app.wallpaper2.WallpaperSettingPanel;
import badges.BadgeCounts;

import com.alvaria.ioslauncher.LauncherAct;
import com.alvaria.ioslauncher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import iconpicker.IconPackPanel;

import java.io.File;

/** The theme, wallpaper and icon-pack panels. */
@RunWith(RobolectricTestRunner.class)
public class ThemeWallpaperPanelsTest {
    LauncherAct act;

    @Before
    public void setUp() {
        act = SettingsPageTest.start();
        // Runnable::run executes each background task inline on the test thread, so its exceptions
        // and writes happen before the click returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Builds the theme panel and taps the row of theme number. */
    ThemeDialog tapTheme(int number) {
        ThemeDialog dialog = new ThemeDialog();
        LauncherUtils.showPanel(dialog.buildThemeView(), "THEME");
        // Theme numbers start at 1 and list positions at 0, so theme 2 is position 1.
        cell(dialog.container, number - 1).performClick();
        return dialog;
    }

    /** Lays out the panel's list (its last child) and returns the item view at position. */
    static View cell(ViewGroup panel, int position) {
        // The list must be the panel's last child. The 4000 px height lays out enough items, since
        // findViewByPosition returns null for positions that are not laid out.
        RecyclerView list = (RecyclerView) panel.getChildAt(panel.getChildCount() - 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** Taps a button; the apply work stops at applyThemeConfig's package check after seeding. */
    void tapThroughCheck(View root, int text) {
        try {
            click(root, act.getString(text));
        } catch (RuntimeException expected) {
            // Any RuntimeException with another cause fails the test. AssertionError is not a
            // RuntimeException, so it passes through.
            assertTrue(expected.getCause() instanceof ArithmeticException);
        }
    }

    @Test
    public void choosingAnotherThemeReseedsHomeWithItsRowsAndStoresItsNumber() {
        // start cleared the prefs, so the stored theme begins at 1.
        assertEquals(1, AppLocator.prefs().getThemeNumber());
        ThemeDialog dialog = tapTheme(2);
        tapThroughCheck(dialog.overlay, R.string.apply);
        assertEquals(2, AppLocator.prefs().getThemeNumber());
        assertEquals(new BadgeCounts().loadConfig(2).iconSize, AppLocator.prefs().getWallpaperNumber());
        // theme 1's home was saved and none of its rows are left in home
        assertTrue(DatabaseUtils.queryNumEntries(LauncherAct.homeDb.sqLiteDatabase, "theme", "theme_no = 1") > 0);
        // No id saved for theme 1 remains in home, so the new seed replaced the old rows.
        assertEquals(0, DatabaseUtils.queryNumEntries(LauncherAct.homeDb.sqLiteDatabase, "home", "id IN (SELECT id FROM theme)"));
        assertTrue(rows("home") > 0);
        // the same home may stand under two theme numbers
        LauncherAct.homeDb.saveTheme(2);
        LauncherAct.homeDb.saveTheme(3);
        assertEquals(rows("home"), DatabaseUtils.queryNumEntries(LauncherAct.homeDb.sqLiteDatabase, "theme", "theme_no = 3"));
    }

    @Test
    public void resetOfTheCurrentThemeSeedsItAgain() {
        LauncherAct.homeDb.sqLiteDatabase.execSQL("INSERT INTO home (id, label) VALUES ('marker', 'marker')");
        // Theme 1 is saved with the marker in it. The marker's absence afterwards shows the reset
        // reseeds rather than restoring this saved copy.
        LauncherAct.homeDb.saveTheme(1);
        ThemeDialog dialog = tapTheme(1);
        // Tapping the current theme asks for a yes or no reset instead of offering apply.
        tapThroughCheck(dialog.overlay, R.string.yes);
        assertEquals(1, AppLocator.prefs().getThemeNumber());
        assertEquals(0, DatabaseUtils.queryNumEntries(LauncherAct.homeDb.sqLiteDatabase, "home", "id = 'marker'"));
        assertTrue(rows("home") > 0);
    }

    /**
     * Opens the grid and taps wallpaper 7. The grid's package check empties its list; behind it,
     * the list holds the number.
     */
    WallpaperSettingPanel tapWallpaper() {
        ViewGroup grid = (ViewGroup) new WallpaperGridPanel().createView();
        LauncherUtils.showPanel(grid, "WALLPAPER");
        RecyclerView list = (RecyclerView) grid.getChildAt(grid.getChildCount() - 1);
        ((WallpaperAdapter) list.getAdapter()).wallpaperIds.add(7);
        // The adapter is told its data changed so the list rebinds and position 0 shows wallpaper
        // 7.
        list.getAdapter().notifyDataSetChanged();
        cell(grid, 0).performClick();
        assertEquals("APPLY_WALLPAPER", LauncherAct.backStack.peek());
        return (WallpaperSettingPanel) act.currentFragment;
    }

    static String label(ViewGroup button) {
        // The button's text is its last child.
        return ((TextView) ((ViewGroup) button).getChildAt(button.getChildCount() - 1)).getText().toString();
    }

    @Test
    public void applyingWallpaperStoresItsNumberWritesTheFileAndShowsAsAppliedNextTime() {
        File file = new File(act.getFilesDir(), "wallpaper.jpg");
        file.delete();
        WallpaperSettingPanel panel = tapWallpaper();
        assertEquals(act.getString(R.string.apply), label(panel.applyButton));
        // The decor's flags are set to a nonzero value first, so reading 0 later shows the apply
        // cleared them.
        act.getWindow().getDecorView().setSystemUiVisibility(8208);
        panel.applyButton.performClick();
        // idle runs what the apply posted to the main thread, including the status bar update.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, AppLocator.prefs().getWallpaperNumber());
        // The file was deleted at the start, so its existence shows this apply wrote it.
        assertTrue(file.exists());
        // wallpaper 7's registered state (applied) reaches updateStatusBar: light bar icons
        assertEquals(0, act.getWindow().getDecorView().getSystemUiVisibility());
        panel = tapWallpaper();
        // Reopening shows "applied" because the stored number now equals 7.
        assertEquals(act.getString(R.string.applied), label(panel.applyButton));
    }

    /** A landscape preview keeps its picture inside the frame; the dot in the notch lies over it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void thePreviewFrameFitsALandscapeViewAndDrawsItsDotOver() {
        Bitmap picture = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        // Background set to transparent so only the picture, frame and dot draw into the bitmap.
        View preview = new SelectionFrameView(act, 600, 400, picture);
        preview.setBackgroundColor(0);
        preview.layout(0, 0, 600, 400);
        Bitmap drawn = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        preview.draw(new Canvas(drawn));
        // the picture spans rows 18 to 382, the frame around it 0 to 400
        assertEquals(Color.RED, drawn.getPixel(100, 30));
        assertEquals(Color.RED, drawn.getPixel(100, 370));
        // the dot's 50% white centre over the 40% white frame
        assertTrue(Color.alpha(drawn.getPixel(300, 31)) > 0x80);
    }

    @Test
    public void backFromApplyWallpaperShowsTheGridAgain() {
        WallpaperSettingPanel panel = tapWallpaper();
        // Back removes APPLY_WALLPAPER from the stack and puts the grid back into the fragment
        // container.
        panel.backButton.performClick();
        assertEquals("WALLPAPER", LauncherAct.backStack.peek());
        ViewGroup grid = (ViewGroup) act.getFragmentContainer().getChildAt(0);
        RecyclerView list = (RecyclerView) grid.getChildAt(grid.getChildCount() - 1);
        assertTrue(list.getAdapter() instanceof WallpaperAdapter);
        assertFalse(LauncherAct.backStack.contains("APPLY_WALLPAPER"));
    }

    /** Opens the icon-pack panel from its settings row; LauncherApps reports the launcher itself. */
    IconPackPanel openIconPacks() throws Exception {
        // The launcher's own activity info, so LauncherApps lists the launcher itself.
        ActivityInfo own = act.getPackageManager().getActivityInfo(new ComponentName(act, LauncherAct.class), 0);
        LauncherActivityInfo info = ReflectionHelpers.callConstructor(LauncherActivityInfo.class,
                ClassParameter.from(Context.class, act),
                ClassParameter.from(LauncherActivityInfoInternal.class, new LauncherActivityInfoInternal(own, new IncrementalStatesInfo(false, 0f, 0L), Process.myUserHandle())));
        shadowOf(act.getSystemService(LauncherApps.class)).addActivity(Process.myUserHandle(), info);
        SettingsPage page = new SettingsPage();
        LauncherUtils.showPanel(page.buildSettingsView(), "SETTING");
        click(page.rootLayout, act.getString(R.string.icon_pack));
        assertEquals("ICONPACK", LauncherAct.backStack.peek());
        return (IconPackPanel) act.currentFragment;
    }

    @Test
    public void chosenIconPackIsStoredAndItsPreviewRowShowsIcons() throws Exception {
        IconPackPanel panel = openIconPacks();
        // panelLayout shows while the pack loads, and it hides once idle runs the posted
        // completion.
        click(panel.colorLayout, act.getString(R.string.white_icon));
        assertEquals(View.VISIBLE, panel.panelLayout.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("white_appfilter", AppLocator.prefs().getIconpackXmlName());
        assertEquals(View.GONE, panel.panelLayout.getVisibility());
        assertFalse(panel.iconRow.icons.isEmpty());
    }

    Drawable chrome() {
        shadowOf(Looper.getMainLooper()).idle();
        // The looper is drained first, so the repository's reload after a pack change has run
        // before the lookup.
        return AppLocator.apps().getIcon("com.android.chrome", "com.android.chrome.Main");
    }

    boolean shows(String asset, Drawable icon) {
        // sameAs compares pixels, so an icon counts only if it equals the asset bitmap exactly.
        return icon instanceof BitmapDrawable && ((BitmapDrawable) icon).getBitmap()
                .sameAs(((BitmapDrawable) IconPackLoader.loadAssetDrawable(asset, act)).getBitmap());
    }

    /** The iOS and white packs give an app their icons, a colour dot tints the white one, the system choice loads once. */
    @Test
    public void packsGiveAppsTheirIconsADotTintsTheWhiteOnesAndTheSystemChoiceLoadsOnce() throws Exception {
        // Installed before the panel opens, so the repository holds this app.
        AppRepositoryTest.install(act, "com.android.chrome", ApplicationInfo.CATEGORY_UNDEFINED);
        IconPackPanel panel = openIconPacks();
        click(panel.colorLayout, act.getString(R.string.default_icon));
        assertTrue(shows("iosicon/com_android_chrome.png", chrome()));

        click(panel.colorLayout, act.getString(R.string.white_icon));
        assertTrue(shows("whiteicon/com_android_chrome.png", chrome()));
        // The white icon starts without a tint.
        assertNull(chrome().getColorFilter());
        ((ViewGroup) ((ViewGroup) panel.colorLayout.getChildAt(1)).getChildAt(0)).getChildAt(0).performClick();
        // PorterDuffColorFilter equality compares colour and mode. panel.colors holds hex strings
        // without '#', so one is added.
        assertEquals(new PorterDuffColorFilter(Color.parseColor("#" + panel.colors.get(0)), PorterDuff.Mode.SRC_ATOP), chrome().getColorFilter());

        click(panel.colorLayout, act.getString(R.string.system_icon));
        Drawable system = chrome();
        // The system choice shows neither pack's bitmap.
        assertFalse(shows("iosicon/com_android_chrome.png", system) || shows("whiteicon/com_android_chrome.png", system));
        assertTrue(IconPackLoader.loaded);
        Object map = IconPackLoader.componentMap;
        // A lookup after the map has loaded returns null and leaves the same map in place, showing
        // it is not rebuilt.
        assertNull(IconPackLoader.loadComponentDrawable(act, "com.android.chrome", "com.android.chrome.Main"));
        assertSame(map, IconPackLoader.componentMap);
    }

    @Test
    public void plusColourOfTheLinePackIsStoredUnderTheLinePackKeys() throws Exception {
        // The line pack is selected before opening, so the colour row acts on it.
        AppLocator.prefs().setIconpackXmlName("line_appfilter");
        IconPackPanel panel = openIconPacks();
        ViewGroup colourRow = (ViewGroup) panel.colorLayout.getChildAt(1);
        ((ViewGroup) colourRow.getChildAt(4)).getChildAt(0).performClick();
        // The picker's listener is called directly instead of through the dialog's controls.
        panel.colorPicker.listener.onColorSelected(0xFF12AB34);
        // Stored as six hex digits without alpha, so 0xFF12AB34 becomes "12AB34".
        assertEquals("12AB34", AppLocator.prefs().getString2(R.string.pref_key__line_icon_color, null));
        assertTrue(AppLocator.prefs().getBoolean2(R.string.pref_key__is_color_set_on_line_icon, false));
        // The white pack's flag stays false, since the colour is keyed to the current pack.
        assertFalse(AppLocator.prefs().getBoolean2(R.string.pref_key__is_color_set_on_white_icon, false));
    }

    /** On a 1080x2340 xxhdpi screen the colour cells are 210 px and the + draws inside its cell. */
    @Test
    @Config(qualifiers = "w360dp-h780dp-port-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void colourRowCellsFollowTheDisplayDensityAndThePlusShowsInsideItsCell() throws Exception {
        AppLocator.prefs().setIconpackXmlName("white_appfilter");
        IconPackPanel panel = openIconPacks();
        ViewGroup colourRow = (ViewGroup) panel.colorLayout.getChildAt(1);
        // UNSPECIFIED lets the row size itself, so cell sizes come from density. 210 px at xxhdpi
        // (3x) is 70 dp.
        colourRow.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        colourRow.layout(0, 0, colourRow.getMeasuredWidth(), colourRow.getMeasuredHeight());
        for (int i = 0; i < 5; i++) {
            assertEquals(210, colourRow.getChildAt(i).getWidth());
            assertEquals(210, colourRow.getChildAt(i).getHeight());
        }
        ViewGroup plusCell = (ViewGroup) colourRow.getChildAt(4);
        ImageView plus = (ImageView) ((ViewGroup) plusCell.getChildAt(0)).getChildAt(0);
        Bitmap drawn = Bitmap.createBitmap(210, 210, Bitmap.Config.ARGB_8888);
        plusCell.draw(new Canvas(drawn));
        int shown = 0;
        for (int x = 0; x < 210; x++) {
            for (int y = 0; y < 210; y++) {
                shown += Color.alpha(drawn.getPixel(x, y)) > 0 ? 1 : 0;
            }
        }
        // More than a quarter of 210 x 210 = 44100 pixels, that is more than 11025, must be drawn
        // non-transparent.
        assertTrue(shown > 210 * 210 / 4);
        // The plus's content area, width minus padding, must exceed 150 of the cell's 210 px.
        assertTrue(plus.getWidth() - plus.getPaddingLeft() - plus.getPaddingRight() > 150);

        ((ViewGroup) plusCell).getChildAt(0).performClick();
        // Clicking the + shows the colour picker dialog.
        assertTrue(panel.colorPicker.dialog.isShowing());
    }
}
