package badges;

import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.List;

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
}
