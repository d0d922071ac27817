/*
 * Drives the settings page that SettingsPage.buildSettingsView builds, using real clicks. find
 * searches the view tree for a TextView by its text, and click climbs to the nearest ancestor with
 * a click listener. Outcomes are read from LauncherAct.backStack, the shadow activity's started
 * intents, the preferences and the home database. start clears the preferences and the shared
 * singletons before creating the activity, so each test begins from the same state. The theme
 * panel tests reuse start, click, find and rows.
 */
package app.launcher.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.AppLocator;

import app.drawer.LauncherUtils;
import app.drawer.PrefsStore;
import app.drawer.TapCounter;
import badges.BadgeCounts;

import com.alvaria.ioslauncher.LauncherAct;
import com.alvaria.ioslauncher.LauncherRestarter;
import com.alvaria.ioslauncher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import iconpicker.IconPackPanel;

import ui.listeners.ClearCacheClickListener;

/** The settings page, its rows and dialogs, the terms sheet and the rate answer. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPageTest {
    LauncherAct act;
    SettingsPage page;

    /** Starts the activity (its start stops at applyThemeConfig's package check). */
    public static LauncherAct start() {
        // commit writes synchronously, so the cleared values are in place before the activity
        // reads them.
        PrefsStore.instance.preferences.edit().clear().commit();
        // The singletons are nulled so they are rebuilt against the new activity rather than one
        // from an earlier test.
        AppLocator.component = null;
        app.drawer.AppRepository.instance = null;
        LauncherAct.backStack.clear();
        try {
            // create() throws before it returns an activity, so the activity is read from
            // LauncherAct.current, which creation sets before the throw.
            Robolectric.buildActivity(LauncherAct.class).create();
        } catch (ArithmeticException expected) {
            // LauncherUtils.applyThemeConfig's check
        }
        return LauncherAct.current;
    }

    /** Clicks the nearest view with a click listener that holds a text view showing text. */
    public static void click(View root, String text) {
        View v = find(root, text);
        // If no ancestor has a listener, the climb reaches the root's parent, which is not a View,
        // and the cast fails. If the text is absent, v is null.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    public static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            // Children are searched last to first, so when two views show the same text, the one
            // added later wins. That is the dialog's button rather than a page row underneath.
            for (int i = ((ViewGroup) root).getChildCount() - 1; i >= 0; i--) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    String str(int id) {
        return act.getString(id);
    }

    @Before
    public void setUp() {
        act = start();
        // What LauncherUtils.openLauncherSettings shows behind its package check
        page = new SettingsPage();
        // "SETTING" becomes the top of the back stack, which each row test returns to.
        LauncherUtils.showPanel(page.buildSettingsView(), "SETTING");
    }

    @Test
    public void eachRowOpensWhatItNames() {
        ShadowActivity shadow = shadowOf(act);
        for (int row : new int[]{R.string.themes, R.string.wallpaper, R.string.weather}) {
            click(page.rootLayout, str(row));
            // Each row pushes its own tag, and popBackStack must bring SETTING back before the
            // next row is tried.
            assertEquals(row == R.string.themes ? "THEME" : row == R.string.wallpaper ? "WALLPAPER" : "WEATHER", LauncherAct.backStack.peek());
            act.popBackStack();
            assertEquals("SETTING", LauncherAct.backStack.peek());
        }
        click(page.rootLayout, str(R.string.rateUs));
        assertEquals("market://details?id=com.alvaria.ioslauncher", shadow.getNextStartedActivity().getDataString());
        // the links through e0_2.c open the string as given
        click(page.rootLayout, str(R.string.privacy_policy));
        assertTrue(shadow.getNextStartedActivity().getDataString().startsWith("jAbV6QzChngj"));
        click(page.rootLayout, str(R.string.terms_and_conditions_setting));
        assertTrue(shadow.getNextStartedActivity().getDataString().startsWith("NnIUJEF7eePR"));
        // The date settings intent is made resolvable before its row is tapped.
        resolvable(new Intent("android.settings.DATE_SETTINGS"), 0);
        click(page.rootLayout, str(R.string.time_format));
        assertEquals("android.settings.DATE_SETTINGS", shadow.getNextStartedActivity().getAction());

        ComponentName mailApp = new ComponentName("mail.app", "mail.app.Send");
        shadowOf(act.getPackageManager()).addActivityIfNotPresent(mailApp);
        IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
        mailto.addDataScheme("mailto");
        shadowOf(act.getPackageManager()).addIntentFilterForActivity(mailApp, mailto);
        click(page.rootLayout, str(R.string.feedback));
        // The feedback row starts a chooser, and the mailto intent it wraps is read from
        // EXTRA_INTENT.
        Intent mail = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(mail.getDataString().startsWith("mailto:?subject="));

        click(page.rootLayout, str(R.string.notification));
        resolvable(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"), 0);
        ((CompoundButton) ((ViewGroup) page.notificationRow.getChildAt(0)).getChildAt(2)).setChecked(true);
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadow.getNextStartedActivity().getAction());
        assertNull(page.notificationRow);

        // the banner shown when another app is the default home app
        resolvable(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), 1);
        resolvable(new Intent(Settings.ACTION_HOME_SETTINGS), 0);
        page = new SettingsPage();
        LauncherUtils.showPanel(page.buildSettingsView(), "SETTING");
        click(page.rootLayout, str(R.string.make_default_launcher));
        assertEquals(Settings.ACTION_HOME_SETTINGS, shadow.getNextStartedActivity().getAction());
    }

    /** Lets the package manager resolve intent to an activity of another app. */
    void resolvable(Intent intent, int priority) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "other.app";
        info.activityInfo.name = "other.app.Screen";
        info.priority = priority;
        shadowOf(act.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    @Test
    public void darkModeIsStoredAndTheActivityRecreated() {
        // The first click opens a tip listing the modes, and the second picks dark mode inside
        // that tip.
        click(page.rootLayout, str(R.string.dark_mode));
        click(page.tipView, str(R.string.dark_mode));
        assertTrue(AppLocator.prefs().isDarkMode());
        assertEquals("DARK", AppLocator.prefs().getString2(R.string.pref_key__selected_mode, null));
        // recreateLater queues the LauncherRestarter that recreates LauncherAct.current
        boolean restartQueued = false;
        // The main looper's pending messages are walked through the private fields mMessages and
        // next without running them, so the recreation itself never happens in this test.
        for (Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next")) {
            restartQueued |= m.getCallback() instanceof LauncherRestarter;
        }
        assertTrue(restartQueued);
    }

    public static long rows(String table) {
        // Counts every row of the named table.
        return DatabaseUtils.queryNumEntries(LauncherAct.homeDb.sqLiteDatabase, table);
    }

    @Test
    public void resetEmptiesHomeAndWidgetTablesAndSeedsThemAgain() {
        // Theme 4 is stored first, so the reset's return to theme 1 is visible.
        AppLocator.prefs().putInt2(R.string.pref_key__theme_number, 4);
        // Marker rows in both tables show the reset empties them instead of only adding seeded
        // rows.
        LauncherAct.homeDb.sqLiteDatabase.execSQL("INSERT INTO home (id, label) VALUES ('marker', 'marker')");
        LauncherAct.homeDb.sqLiteDatabase.execSQL("INSERT INTO widget (id, label) VALUES ('marker', 'marker')");
        click(page.rootLayout, str(R.string.reset));
        try {
            // The confirmation reseeds and then throws, so the assertions below read the state the
            // reset left.
            click(page.bannerView, str(R.string.yes));
        } catch (ArithmeticException expected) {
            // applyThemeConfig's check, after the seeding
        }
        assertEquals(1, AppLocator.prefs().getThemeNumber());
        assertEquals(0, DatabaseUtils.queryNumEntries(LauncherAct.homeDb.sqLiteDatabase, "home", "id = 'marker'"));
        assertEquals(0, DatabaseUtils.queryNumEntries(LauncherAct.homeDb.sqLiteDatabase, "widget", "id = 'marker'"));
        assertTrue(rows("home") > 0);
        // Reseeding theme 1 writes exactly five widget rows.
        assertEquals(5, rows("widget"));
    }

    @Test
    public void resetNoClosesTheDialogAndUndoesTheDim() {
        click(page.rootLayout, str(R.string.reset));
        click(page.bannerView, str(R.string.no));
        assertNull(page.bannerView);
        // A background colour of 0 means the dim layer is fully gone.
        assertEquals(0, ((ColorDrawable) page.rootLayout.getBackground()).getColor());
    }

    @Test
    public void versionPanelOpensOnTheTenthQuickTapNotTheNinth() {
        // The counter is a shared static, so it is zeroed to keep taps from other tests out of the
        // count.
        TapCounter.instance.tapCount = 0;
        String version = str(R.string.version_setting) + " 9";
        // No time is advanced between taps, so all ten count as quick.
        for (int i = 0; i < 9; i++) {
            click(page.rootLayout, version);
        }
        assertNull(page.infoOverlay);
        click(page.rootLayout, version);
        // The overlay is added directly to rootLayout.
        assertSame(page.rootLayout, page.infoOverlay.getParent());
    }

    @Test
    public void acceptingTheTermsStoresTheFlagSoTheSheetDoesNotComeBack() {
        BadgeCounts.dialogLayout = (RelativeLayout) act.findViewById(R.id.launcherActivityDialogLayout);
        act.showTermsDialog();
        assertEquals(View.VISIBLE, BadgeCounts.dialogLayout.getVisibility());
        click(BadgeCounts.dialogLayout, str(R.string.continu));
        // The default passed is true, so reading false proves the flag was written.
        assertFalse(AppLocator.prefs().getBoolean2(R.string.pref_key__is_term_condition_dialog_open, true));
        assertEquals(View.GONE, BadgeCounts.dialogLayout.getVisibility());
        act.showTermsDialog();
        // With the flag stored, a second call leaves the sheet hidden.
        assertEquals(View.GONE, BadgeCounts.dialogLayout.getVisibility());
    }

    @Test
    public void rateAnswerMarksRatingDoneAndOpensTheStorePage() {
        // The listener does not use the view it receives, so null is passed.
        new ClearCacheClickListener(act).onClick(null);
        assertTrue(AppLocator.prefs().getBoolean2(R.string.pref_key__is_rating_done, false));
        assertEquals("market://details?id=com.alvaria.ioslauncher", shadowOf(act).getNextStartedActivity().getDataString());
    }

    /**
     * Lays out root at 1080x2340, draws the arrow's parent and compares the arrow's first and last
     * drawn columns: -1 when its narrow tip is on the left, 1 when on the right.
     */
    static int arrowDirection(View root, View arrow) {
        // A fixed 1080x2340 layout gives every view a size before drawing.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2340, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2340);
        View parent = (View) arrow.getParent();
        Bitmap drawn = Bitmap.createBitmap(parent.getWidth(), parent.getHeight(), Bitmap.Config.ARGB_8888);
        parent.draw(new Canvas(drawn));
        // The arrow's top-left pixel is taken as the background, so that corner must lie outside
        // the glyph.
        int background = drawn.getPixel(arrow.getLeft(), arrow.getTop());
        int first = 0;
        int last = 0;
        for (int x = arrow.getLeft(); x < arrow.getRight(); x++) {
            int count = 0;
            for (int y = arrow.getTop(); y < arrow.getBottom(); y++) {
                count += drawn.getPixel(x, y) != background ? 1 : 0;
            }
            if (count > 0) {
                // first keeps the first non-empty column's pixel count, and last keeps the latest.
                // For a left-pointing arrow the counts might run 2 up to 20, giving compare(2, 20)
                // = -1.
                first = first == 0 ? count : first;
                last = count;
            }
        }
        // Equal tip and base heights give 0, which matches neither expected direction.
        return Integer.compare(first, last);
    }

    /** The headers' back buttons point left, the rows' chevrons right. */
    @Test
    @Config(qualifiers = "w360dp-h780dp-port-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void backButtonsPointLeftAndRowArrowsPointRight() {
        page = new SettingsPage();
        LauncherUtils.showPanel(page.buildSettingsView(), "SETTING");
        // The header is the parent of the title text, and its first child is the back button.
        View header = (View) find(page.rootLayout, str(R.string.settings)).getParent();
        assertEquals(-1, arrowDirection(page.container, ((ViewGroup) header).getChildAt(0)));
        ViewGroup row = (ViewGroup) find(page.rootLayout, str(R.string.themes)).getParent();
        // The row's chevron is its last child.
        assertEquals(1, arrowDirection(page.container, row.getChildAt(row.getChildCount() - 1)));
        click(page.rootLayout, str(R.string.icon_pack));
        // Opening the icon-pack row makes IconPackPanel the current fragment.
        IconPackPanel panel = (IconPackPanel) act.currentFragment;
        assertEquals(-1, arrowDirection(panel.container, panel.backButton));
    }
}
