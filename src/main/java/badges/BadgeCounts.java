package badges;

import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.List;

import app.home.DefaultHomeLayout;
import app.home.DefaultHomeLayout2;
import app.home.DefaultHomeLayout3;
import app.home.DefaultHomeLayout4;
import app.home.DefaultLayout;
import app.home.DefaultLayoutSeeder;
import app.home.DesktopLayoutConfig;
import app.home.HomeLayoutProvider;
import app.home.HomeLayoutSeed;
import app.home.HomeLayoutSeed2;
import app.home.HomeLayoutSeed3;
import app.home.HomeLayoutSeeder;
import app.home.HomeLayoutSettings;
import app.home.HomeLayoutSql;
import app.home.HomeLayoutSql2;
import app.home.HomeLayoutSqlBuilder;
import app.home.HomeSeedProvider;
import app.home.IosHomeLayout;
import app.home.LauncherConfig;
import app.home.WhiteTheme;
import app.home.WhiteThemeLayout;
import app.wallpaper2.WallpaperState;
import launcher.quote.Quote;

/**
 * Shared state of the launcher, held in static fields.
 */
public class BadgeCounts {

    /** The quotes the quote widgets step through (filled in LauncherAct.onCreate). */
    public static List<Quote> quotes;

    /** Notification count per package name (written by NLService, read by the app icons). */
    public static HashMap<String, Integer> counts;

    /** Wallpaper state per wallpaper number (LauncherUtils.registerEntry). */
    public static HashMap<Integer, WallpaperState> wallpaperStates;

    /** The activity's dialog overlay (R.id.launcherActivityDialogLayout). */
    public static RelativeLayout dialogLayout;

    /** Whether the soft keyboard is up (kept by LauncherAct's layout listener). */
    public static boolean keyboardVisible;

    /** Whether the search of the app list is open. */
    public static boolean searchOpened;

    /** Read by ThemeResetListener; nothing sets it. */
    public static boolean enabled;

    /**
     * The theme with the given number of the theme list (1 to ThemeDialog.THEME_COUNT). Theme 1,
     * PrefsStore's default, is the one whose values are PrefsStore's defaults (wallpaper 1,
     * "ios_appfilter", light); the others follow by class name. Another number gives theme 1.
     */
    public LauncherConfig loadConfig(int themeNumber) {
        switch (themeNumber) {
            case 1: return new IosHomeLayout();
            case 2: return new DefaultHomeLayout();
            case 3: return new DefaultHomeLayout2();
            case 4: return new DefaultHomeLayout3();
            case 5: return new DefaultHomeLayout4();
            case 6: return new DefaultLayout();
            case 7: return new DefaultLayoutSeeder();
            case 8: return new DesktopLayoutConfig();
            case 9: return new HomeLayoutProvider();
            case 10: return new HomeLayoutSeed();
            case 11: return new HomeLayoutSeed2();
            case 12: return new HomeLayoutSeed3();
            case 13: return new HomeLayoutSeeder();
            case 14: return new HomeLayoutSettings();
            case 15: return new HomeLayoutSql();
            case 16: return new HomeLayoutSql2();
            case 17: return new HomeLayoutSqlBuilder();
            case 18: return new HomeSeedProvider();
            case 19: return new WhiteTheme();
            case 20: return new WhiteThemeLayout();
            default: return new IosHomeLayout();
        }
    }
}
