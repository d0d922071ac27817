/*
 * Returns the launcher to a starting state on click. It points the icon pack back at the built-in
 * package, resets the stored weather values and theme number, empties the home, widget and theme
 * tables, reinserts default widgets, reapplies the theme and schedules recreation.
 */
package app.launcher.settings;

import android.view.View;

import com.alvaria.ioslauncher.LauncherAct;
import com.alvaria.ioslauncher.R;

import app.drawer.HomeDatabase;
import app.drawer.IconPackLoader;
import app.drawer.LauncherUtils;
import app.drawer.PrefsStore;
import app.home.LauncherConfig;

public final class ResetDatabaseListener
        implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        LauncherUtils.clearAppPanel();
        LauncherAct activity = LauncherAct.instance;
        PrefsStore prefs = androidx.activity.result.AppLocator.prefs();
        // Resets both the in-memory loader state and the stored preferences to the built-in pack,
        // so the two agree.
        IconPackLoader.loaded = false;
        IconPackLoader.packageName = "com.alvaria.ioslauncher";
        prefs.setIconPackName("com.alvaria.ioslauncher");
        prefs.setIconpackXmlName("ios_appfilter");
        prefs.setTempCity("New York");
        prefs.setTempCondition("Clear");
        prefs.setTempCurrent(7);
        prefs.setTempUnit("C");
        prefs.setTempMin(5);
        prefs.setTempMax(10);
        prefs.setLastRefreshTime("01-01-2022 10:10:40 AM");
        prefs.setTempLastNewCallTime("01-01-2022 10:10:40 AM");
        // Written before loadConfig below reads getThemeNumber, so the config loaded is theme 1.
        prefs.putInt2(R.string.pref_key__theme_number, 1);
        HomeDatabase database = LauncherAct.homeDb;
        database.sqLiteDatabase.execSQL("delete from home");
        database.sqLiteDatabase.execSQL("delete from widget");
        // With no saved theme copy left, applyThemeConfig below seeds home from theme 1's own
        // layout. The widget table gets its default rows back.
        database.sqLiteDatabase.execSQL("delete from theme");
        database.sqLiteDatabase.execSQL(database.buildDefaultWidgetsSql());
        // The loaded config is also kept as the activity's wallpaperConfig.
        LauncherConfig theme = activity.wallpaperConfig =
                activity.theme.loadConfig(androidx.activity.result.AppLocator.prefs().getThemeNumber());
        LauncherUtils.applyThemeConfig(activity, LauncherAct.instance, theme, prefs);
        // Recreation is deferred through recreateLater, unlike RecreateActivityListener's
        // immediate recreate.
        activity.recreateLater();
    }
}
