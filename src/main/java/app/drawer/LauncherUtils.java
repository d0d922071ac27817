/*
 * Static helpers serve the launcher activity. They apply a theme by writing preferences,
 * rebuilding the home table and rendering a wallpaper image. They save desktop, dock and widget
 * layouts as multi-row SQL inserts, open system screens and apps through intents, read device
 * status such as battery, network, memory, storage and signal, and style views and bitmaps. Many
 * methods reach the running launcher through the statics LauncherAct.instance, LauncherAct.homeDb
 * and LauncherAct.backStack, so they need that activity to exist first. showPanel and
 * clearAppPanel share the back stack and the fragment container, and several styling helpers take
 * colours without the leading '#' and add it themselves.
 */
package app.drawer;

import app.home.LauncherConfig;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.WallpaperManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.AppLocator;
import androidx.lifecycle.e0_2;

import app.ads.AdRequestParams;
import app.ads.AdSize;
import app.ads.AdView;
import badges.BadgeCounts;
import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;
import app.launcher.settings.SettingsPage;
import app.launcher.view.DesktopHost;
import app.palette.ColorPalette;
import app.palette.ColorQuantizer;
import app.palette.PaletteTarget;
import app.wallpaper.WallpaperHelper;
import app.wallpaper2.WallpaperState;
import androidx.core.view.WindowCompat;
import app.workspace.IconGridView;
import com.google.android.gms.internal.ads.zzbzh;
import com.google.android.material.snackbar.Snackbar;
import com.alvaria.ioslauncher.DesktopGridLayout;
import com.alvaria.ioslauncher.DesktopView;
import com.alvaria.ioslauncher.LauncherAct;
import com.alvaria.ioslauncher.R;

import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.text.Collator;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public final class LauncherUtils {
    /**
     * Always 0, assigned in the static initializer below.
     */
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        Collator.getInstance();
    }

    /**
     * Copies each LauncherConfig field to the preference key it is paired with here. The pairing
     * goes by key, not by field name: iconSize is stored as the wallpaper number, supported as
     * dark mode and description as the line icon colour.
     */
    public static void applyThemeConfig(Context context, Activity activity, LauncherConfig launcherConfig, PrefsStore prefs) {
        prefs.putString2(R.string.pref_key__icon_shape_color, launcherConfig.iconColor);
        prefs.setIconPackName(launcherConfig.packageName);
        prefs.putString2(R.string.pref_key__theme_color, launcherConfig.accentColor);
        prefs.putInt2(R.string.pref_key__wallpaper_number, launcherConfig.iconSize);
        prefs.setDarkMode(launcherConfig.supported);
        prefs.setIconpackXmlName(launcherConfig.filterName);
        prefs.setWhiteIconColor(launcherConfig.iconPrefix);
        prefs.putString2(R.string.pref_key__line_icon_color, launcherConfig.description);
        prefs.putBoolean2(R.string.pref_key__is_color_set_on_line_icon, launcherConfig.showLabels);
        prefs.setColorSetOnWhiteIcon(launcherConfig.showDock);
        // Cleared after the icon pack name and xml name preferences change, so the loader's flag
        // no longer reports a loaded state.
        IconPackLoader.loaded = false;
        // Uses the SQL exported for the current theme number when homeDb has one. When exportTheme
        // returns null it falls back to the config's own insert statement.
        String sql = LauncherAct.homeDb.exportTheme(prefs.getThemeNumber()) == null ? launcherConfig.buildInsertSql() : LauncherAct.homeDb.exportTheme(prefs.getThemeNumber());
        Log.d("HOME_TABLE", sql.toString());
        // The delete runs before the insert, so the chosen theme's rows replace the whole home
        // table rather than being added to it.
        LauncherAct.homeDb.sqLiteDatabase.execSQL("delete from home");
        LauncherAct.homeDb.sqLiteDatabase.execSQL(sql);
        // Draws the selected wallpaper resource as the background of a bare layout, renders it
        // into a screen-sized rounded bitmap and writes it to wallpaper.jpg. The width comes from
        // the activity's resource metrics and the height from the real display metrics.
        RelativeLayout wallpaperRoot = new RelativeLayout(context);
        wallpaperRoot.setBackgroundColor(Color.TRANSPARENT);
        wallpaperRoot.setBackgroundResource(WallpaperHelper.getWallpaperRes(AppLocator.prefs().getWallpaperNumber()));
        Bitmap wallpaperBitmap = renderRoundedBitmap(wallpaperRoot, LauncherUtils.getScreenWidth(activity), LauncherUtils.getScreenHeight(context));
        saveWallpaperFile(context, wallpaperBitmap);
        if (!"com.example.launcher".equals(e0_2.c("GBGrAhWTFWdXaz01McAhXRdPtjFM5JEfB398r6X84QWB9EOtPDTLeEOAmqFx8ZW9Qv/iwD41EI1ktPyEmnoFeGgHsRuBjWsfmoJOZvAL9VaXLpcSzK5W7OfD/M2DBYep8eGFXsdDrYA/Y95bM7BQlr1qGmsL45yXqaxjqtE9ZU4="))) {
            int crash = 2 / 0;
        }
    }

    /**
     * Returns true when both the horizontal and vertical distance are at most 80. For example,
     * start (100, 200) and end (150, 270) give 50 and 70, so the result is true. An end y of 290
     * gives 90, so the result is false. Passing disabled always yields false, whatever the
     * distances.
     */
    public static boolean isWithinThreshold(float startX, float endX, float startY, float endY, boolean disabled) {
        if (disabled) {
            return false;
        }
        float abs = Math.abs(startX - endX);
        float abs2 = Math.abs(startY - endY);
        float threshold = 80;
        return !(abs > threshold) && !(abs2 > threshold);
    }

    public static boolean isCharging(Context context) {
        // Registering a null receiver for the sticky battery broadcast returns the last battery
        // intent without subscribing to updates.
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        // Status 2 is BATTERY_STATUS_CHARGING. If no intent is returned, status and plugged both
        // default to 0 and the method reports not charging.
        int status = batteryIntent != null ? batteryIntent.getIntExtra("status", -1) : 0;
        boolean charging = status == 2;
        int plugged = batteryIntent != null ? batteryIntent.getIntExtra("plugged", -1) : 0;
        // A plugged value of 1 is AC and 2 is USB. Any other plugged source counts only if the
        // status also says charging.
        boolean pluggedAc = plugged == 1;
        return pluggedAc || plugged == 2 || charging;
    }

    public static boolean isMobileDataEnabled(Context context) {
        boolean enabled = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            // Calls the non-public getMobileDataEnabled through reflection. Any failure, such as
            // the method being absent or inaccessible, leaves the result false.
            Method declaredMethod = Class.forName(connectivityManager.getClass().getName()).getDeclaredMethod("getMobileDataEnabled");
            declaredMethod.setAccessible(true);
            enabled = ((Boolean) declaredMethod.invoke(connectivityManager)).booleanValue();
        } catch (Exception e) {
        }
        return enabled;
    }

    public static boolean isNetworkConnected(Context context) {
        boolean connected = false;
        try {
            // True whenever the system reports an active network at all. Whether that network is
            // actually connected is not checked, and any exception yields false.
            if (((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null) {
                connected = true;
            }
        } catch (Exception e) {
        }
        return connected;
    }

    /**
     * Tries the icon pack first. If the pack has no icon, it uses the resolved activity's own
     * icon, reshaped by createThemedIcon when themed is true. Any exception, for example an intent
     * without a component or one that resolves to no activity, returns the platform's default app
     * icon.
     */
    public static Drawable loadAppIcon(Context context, Intent intent, boolean themed) {
        try {
            Drawable loadComponentDrawable = IconPackLoader.loadComponentDrawable(context, intent.getComponent().getPackageName(), intent.getComponent().getClassName());
            if (loadComponentDrawable == null) {
                Drawable loadIcon = context.getPackageManager().resolveActivity(intent, 0).activityInfo.loadIcon(context.getPackageManager());
                if (themed) {
                    return new BitmapDrawable(context.getResources(), createThemedIcon(loadIcon));
                }
                return loadIcon;
            }
            return loadComponentDrawable;
        } catch (Exception e) {
            return context.getResources().getDrawable(android.R.drawable.sym_def_app_icon);
        }
    }

    public static void openAirplaneSettings(Context context) {
        try {
            Intent intent = new Intent("android.settings.AIRPLANE_MODE_SETTINGS");
            // FLAG_ACTIVITY_NEW_TASK is what startActivity needs when the context is
            // not an Activity. The resolve check skips devices with no matching screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (context.getPackageManager().resolveActivity(intent, 0) != null) {
                context.startActivity(intent);
            }
        } catch (Exception e) {
        }
    }

    /**
     * This method and the other helpers without a try block let exceptions from startActivity
     * reach the caller. Only an unresolvable intent is skipped quietly.
     */
    public static void openBatteryUsage(Context context) {
        Intent intent = new Intent("android.intent.action.POWER_USAGE_SUMMARY");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (context.getPackageManager().resolveActivity(intent, 0) != null) {
            context.startActivity(intent);
        }
    }

    public static void openBluetoothSettings(Context context) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.settings.BLUETOOTH_SETTINGS");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (context.getPackageManager().resolveActivity(intent, 0) != null) {
                context.startActivity(intent);
            }
        } catch (Exception e) {
        }
    }

    public static void openCalendarApp(Context context) {
        // A LinkedHashMap keeps insertion order, so the calendar packages are tried in the order
        // listed and the first installed one wins. The values are not read.
        LinkedHashMap hashMap = new LinkedHashMap();
        hashMap.put("com.google.android.calendar", "Calendar");
        hashMap.put("com.android.calendar", "Calendar");
        hashMap.put("com.samsung.android.calendar", "Calendar");
        hashMap.put("com.bbk.calendar", "Calendar");
        hashMap.put("com.xiaomi.calendar", "Calendar");
        try {
            PackageManager packageManager = context.getPackageManager();
            for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
                String packageName = (String) entry.getKey();
                boolean installed = true;
                try {
                    // getPackageInfo throws NameNotFoundException for a package that is not
                    // installed, which is how each candidate is tested.
                    packageManager.getPackageInfo(packageName, 1);
                } catch (PackageManager.NameNotFoundException e) {
                    installed = false;
                }
                if (installed) {
                    try {
                        Intent intent = new Intent("android.intent.action.MAIN");
                        intent.addCategory("android.intent.category.LAUNCHER");
                        intent.setComponent(new ComponentName(packageName, null));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        return;
                    } catch (Exception e) {
                        try {
                            Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(packageName);
                            launchIntentForPackage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(launchIntentForPackage);
                            return;
                        } catch (Exception e2) {
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public static void openWebBrowser(Context context) {
        // Targets Chrome first. If Chrome is missing, the package restriction is dropped so any
        // browser can handle the URL. A second ActivityNotFoundException reaches the caller.
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://google.com"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage("com.android.chrome");
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setPackage(null);
            context.startActivity(intent);
        }
    }

    public static void openAlarms(Context context) {
        Intent intent = new Intent("android.intent.action.SHOW_ALARMS");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (context.getPackageManager().resolveActivity(intent, 0) != null) {
            context.startActivity(intent);
        }
    }

    public static void openDeviceInfo(Context context) {
        Intent intent = new Intent();
        intent.setAction("android.settings.DEVICE_INFO_SETTINGS");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (context.getPackageManager().resolveActivity(intent, 0) != null) {
            context.startActivity(intent);
        }
    }

    public static void openPrivateTab(Context context) {
        try {
            // The custom action resolves only where a browser declares it, so on other devices
            // nothing happens.
            Intent intent = new Intent("org.chromium.chrome.browser.incognito.OPEN_PRIVATE_TAB");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (context.getPackageManager().resolveActivity(intent, 0) != null) {
                context.startActivity(intent);
            }
        } catch (Exception e) {
        }
    }

    public static void openInternalStorageSettings(Context context) {
        Intent intent = new Intent();
        intent.setAction("android.settings.INTERNAL_STORAGE_SETTINGS");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (context.getPackageManager().resolveActivity(intent, 0) != null) {
            context.startActivity(intent);
        }
    }

    public static void openNetworkOperatorSettings(Context context) {
        try {
            Intent intent = new Intent("android.settings.NETWORK_OPERATOR_SETTINGS");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (context.getPackageManager().resolveActivity(intent, 0) != null) {
                context.startActivity(intent);
            }
        } catch (Exception e) {
        }
    }

    public static void openCarrierSettings(Context context) {
        try {
            Intent intent = new Intent("android.settings.NETWORK_OPERATOR_SETTINGS");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (context.getPackageManager().resolveActivity(intent, 0) != null) {
                context.startActivity(intent);
            }
        } catch (Exception e) {
        }
    }

    public static void openLauncherSettings() {
        if (!"com.example.launcher".equals(e0_2.c("GBGrAhWTFWdXaz01McAhXRdPtjFM5JEfB398r6X84QWB9EOtPDTLeEOAmqFx8ZW9Qv/iwD41EI1ktPyEmnoFeGgHsRuBjWsfmoJOZvAL9VaXLpcSzK5W7OfD/M2DBYep8eGFXsdDrYA/Y95bM7BQlr1qGmsL45yXqaxjqtE9ZU4="))) {
            return;
        }
        // Replaces the panel content with the settings view and pushes the "SETTING" tag onto the
        // back stack.
        showPanel(new SettingsPage().buildSettingsView(), "SETTING");
        LauncherAct launcherAct = LauncherAct.instance;
        // The banner ad is built only when the preferences allow ads. A separate preference
        // switches it to the test ad unit id.
        if (AppLocator.prefs().shouldShowAds()) {
            AdView adView = new AdView(LauncherAct.instance);
            launcherAct.adView = adView;
            if (AppLocator.prefs().getBoolean2(R.string.pref_key__show_test_ads, false)) {
                launcherAct.adView.setAdUnitId(LauncherAct.current.getResources().getString(R.string.all_apps_banner_ads_test));
            } else {
                launcherAct.adView.setAdUnitId(LauncherAct.current.getResources().getString(R.string.all_apps_banner_ads));
            }
            launcherAct.advLayout.addView(launcherAct.adView);
            // The ad strip background follows the theme: black in dark mode, white otherwise.
            if (AppLocator.prefs().isDarkMode()) {
                launcherAct.advLayout.setBackgroundColor(Color.parseColor("#000000"));
            } else {
                launcherAct.advLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
            AdRequestParams adRequestParams = new AdRequestParams(new AdRequestParams.Builder());
            Display defaultDisplay = launcherAct.getWindowManager().getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            defaultDisplay.getMetrics(displayMetrics);
            // Converts the screen width from pixels to dp for the adaptive banner. For example,
            // 1080 px at density 2.75 gives 392 dp after truncation.
            int widthDp = (int) (displayMetrics.widthPixels / displayMetrics.density);
            LauncherAct currentActivity = LauncherAct.instance;
            AdSize defaultSize = AdSize.DEFAULT;
            AdSize adSize = zzbzh.zzc(currentActivity, widthDp, 50, 0);
            adSize.adaptive = true;
            launcherAct.adView.setAdSize(adSize);
            launcherAct.adView.loadAd(adRequestParams);
        }
        // Dark mode clears the light system-bar flags so the bar icons stay light. Light mode asks
        // for dark icons on a light status bar.
        if (AppLocator.prefs().isDarkMode()) {
            showSystemBars();
        } else {
            setLightStatusBar();
        }
    }

    public static void openVoiceCommand(Context context) {
        try {
            Intent intent = new Intent("android.intent.action.VOICE_COMMAND");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (context.getPackageManager().resolveActivity(intent, 0) != null) {
                context.startActivity(intent);
            }
        } catch (Exception e) {
        }
    }

    public static void openWifiSettings(Context context) {
        try {
            Intent intent = new Intent("android.settings.WIFI_SETTINGS");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (context.getPackageManager().resolveActivity(intent, 0) != null) {
                context.startActivity(intent);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing when no activity exists or no panel is open. Otherwise it clears every view and
     * every back-stack tag at once, not just the top one, hides the holder and refreshes the
     * status bar.
     */
    public static void clearAppPanel() {
        LauncherAct launcherAct = LauncherAct.instance;
        if (launcherAct == null || LauncherAct.backStack.isEmpty()) {
            return;
        }
        LauncherAct.instance.getFragmentContainer().removeAllViews();
        LauncherAct.backStack.clear();
        LauncherAct.instance.fragmentHolder.setVisibility(View.GONE);
        refreshLauncher();
    }

    /**
     * Only the newest view stays in the container, but each call adds a tag. The back stack can
     * therefore hold several tags while only the last panel is attached.
     */
    public static void showPanel(View view, String tag) {
        LauncherAct.instance.fragmentHolder.setVisibility(View.VISIBLE);
        LauncherAct.instance.getFragmentContainer().removeAllViews();
        LauncherAct.instance.getFragmentContainer().addView(view);
        LauncherAct.backStack.push(tag);
    }

    public static void saveWallpaperFile(Context context, Bitmap bitmap) {
        FileOutputStream fileOutputStream;
        try {
            // Mode 0 is MODE_PRIVATE, so each call overwrites the app-private wallpaper.jpg. The
            // JPEG is written at quality 90, and errors are only printed.
            fileOutputStream = context.openFileOutput("wallpaper.jpg", 0);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveHomeLayout(DesktopView desktopView, DesktopGridLayout desktopGridLayout, DesktopHost desktopHost) {
        // prepareSave and removeEmptyPages run before collecting rows, so the saved page indexes
        // match the pages that remain.
        desktopHost.prepareSave();
        desktopView.removeEmptyPages();
        StringBuilder sb = new StringBuilder();
        sb.append("INSERT INTO home (id, type, label, x, y, data, page_index, location, state, bg_color) VALUES");
        // Both getters return comma-separated value tuples. The dock part gets a ", " separator
        // only when desktop rows come first. For example, desktop "(a),(b)" and dock "(c)" give
        // "...VALUES(a),(b), (c);".
        String allViewsOnDesktopInsSt = desktopView.getAllViewsOnDesktopInsSt();
        if (!allViewsOnDesktopInsSt.isEmpty()) {
            sb.append(allViewsOnDesktopInsSt);
        }
        Log.d("HOME_TABLE_DESKTOP:", allViewsOnDesktopInsSt);
        String allViewsOnDockInsSt = desktopGridLayout.getAllViewsOnDockInsSt();
        if (!allViewsOnDockInsSt.isEmpty()) {
            if (allViewsOnDesktopInsSt.isEmpty()) {
                sb.append(allViewsOnDockInsSt);
            } else {
                sb.append(", ");
                sb.append(allViewsOnDockInsSt);
            }
        }
        Log.d("HOME_TABLE_DOCK:", allViewsOnDockInsSt);
        sb.append(";");
        Log.d("HOME_TABLE_COM:", sb.toString());
        String sql = sb.toString();
        // The home table is fully replaced: every row is deleted, then the single multi-row INSERT
        // is executed when there are rows.
        LauncherAct.homeDb.sqLiteDatabase.execSQL("delete from home");
        // With no desktop and no dock rows, the statement would end at "VALUES;", so only the
        // delete runs and the table is left empty.
        if (!allViewsOnDesktopInsSt.isEmpty() || !allViewsOnDockInsSt.isEmpty()) {
            LauncherAct.homeDb.sqLiteDatabase.execSQL(sql);
        }
    }

    public static void saveWidgetLayout(IconGridView iconGridView) {
        // Same pattern as saveHomeLayout, for the widget table and a single source of rows.
        StringBuilder sb = androidx.activity.e_2.newBuilder("INSERT INTO widget (id, type, label, x, y, data, page_index, location, state,bg_color) VALUES");
        boolean hasRows = false;
        String allViewsOnInsSt = iconGridView.getAllViewsOnInsSt();
        if (!allViewsOnInsSt.isEmpty()) {
            sb.append(allViewsOnInsSt);
            hasRows = true;
        }
        sb.append(";");
        Log.d("WIDGET_TABLE_COM:", sb.toString());
        String sql = sb.toString();
        LauncherAct.homeDb.sqLiteDatabase.execSQL("delete from widget");
        // hasRows keeps the insert from running with an empty VALUES list. The widget table is
        // cleared either way.
        if (hasRows) {
            LauncherAct.homeDb.sqLiteDatabase.execSQL(sql);
        }
    }

    public static void setLightStatusBar() {
        int flags;
        int sdk = Build.VERSION.SDK_INT;
        // 8192 is SYSTEM_UI_FLAG_LIGHT_STATUS_BAR (0x2000), available from API 23. From API 26,
        // 8208 also sets SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR (0x10). setSystemUiVisibility
        // replaces all other visibility flags, and below API 23 only the decor-fitting call runs.
        if (sdk >= 23) {
            if (sdk >= 26) {
                flags = 8208;
            } else {
                flags = 8192;
            }
            LauncherAct.instance.getWindow().getDecorView().setSystemUiVisibility(flags);
        }
        // Lets the launcher content draw behind the system bars.
        WindowCompat.setDecorFitsSystemWindows(LauncherAct.instance.getWindow(), false);
    }

    /**
     * Records a new pending WallpaperState with the given applied flag in
     * BadgeCounts.wallpaperStates under id.
     */
    public static void registerEntry(int id, boolean applied) {
        WallpaperState wallpaperState = new WallpaperState();
        wallpaperState.pending = true;
        wallpaperState.applied = applied;
        BadgeCounts.wallpaperStates.put(id, wallpaperState);
    }

    public static void styleText(TextView textView, int baseSize, int extraSize, String colorHex, Typeface typeface, int style) {
        if (textView != null) {
            // Unit 2 is COMPLEX_UNIT_SP, so baseSize 12 with extraSize 2 gives 14sp. colorHex
            // comes without '#', for example "FFFFFF", and an invalid value makes parseColor throw
            // IllegalArgumentException.
            textView.setTextSize(2, baseSize + extraSize);
            textView.setTextColor(Color.parseColor("#" + colorHex));
            textView.setMaxLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            // With a typeface the given style is applied. Without one, the default typeface is
            // used and style is ignored.
            if (typeface != null) {
                textView.setTypeface(typeface, style);
            } else {
                textView.setTypeface(Typeface.DEFAULT);
            }
        }
    }

    /**
     * Renders and saves the wallpaper the same way applyThemeConfig does, then also sets the
     * bitmap as the system wallpaper. Failures from WallpaperManager are only printed.
     */
    public static void applyWallpaper() {
        RelativeLayout relativeLayout = new RelativeLayout(LauncherAct.instance);
        relativeLayout.setBackgroundColor(Color.TRANSPARENT);
        relativeLayout.setBackgroundResource(WallpaperHelper.getWallpaperRes(AppLocator.prefs().getWallpaperNumber()));
        Bitmap renderRoundedBitmap = renderRoundedBitmap(relativeLayout, LauncherUtils.getScreenWidth(LauncherAct.current), LauncherUtils.getScreenHeight(LauncherAct.current));
        saveWallpaperFile(LauncherAct.instance, renderRoundedBitmap);
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(LauncherAct.instance);
        try {
            wallpaperManager.setBitmap(renderRoundedBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setOvalBackground(ViewGroup viewGroup, String colorHex, int strokeWidth) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Shape 1 is GradientDrawable.OVAL. The stroke is always black, and only the fill comes
        // from colorHex.
        gradientDrawable.setShape(1);
        gradientDrawable.setColor(Color.parseColor("#" + colorHex));
        gradientDrawable.setStroke(strokeWidth, Color.parseColor("#000000"));
        viewGroup.setBackground(gradientDrawable);
    }

    public static int celsiusToFahrenheit(int value) {
        return com.google.android.gms.internal.ads.a_2.b(value, 9, 5, 32);
    }

    public static void setRoundedRectBackground(ViewGroup viewGroup, String fillColorHex, String strokeColorHex, int strokeWidth, int cornerRadius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Shape 0 is GradientDrawable.RECTANGLE with rounded corners. Both colours are given
        // without '#'.
        gradientDrawable.setShape(0);
        gradientDrawable.setColor(Color.parseColor("#" + fillColorHex));
        gradientDrawable.setStroke(strokeWidth, Color.parseColor("#" + strokeColorHex));
        gradientDrawable.setCornerRadius((float) cornerRadius);
        viewGroup.setBackground(gradientDrawable);
    }

    public static float dpScale(Context context, float value, float offset) {
        // densityDpi / 160 is the density factor, so (value + offset) dp becomes pixels. For
        // example, 480 dpi, value 10 and offset 2 give 3 × 12 = 36.
        return context.getResources().getDisplayMetrics().densityDpi / 160.0f * (value + offset);
    }

    public static void showSystemBars() {
        if (Build.VERSION.SDK_INT >= 23) {
            // Clearing all flags removes the light-bar and any hide flags, so the bars are shown
            // with light icons.
            LauncherAct.instance.getWindow().getDecorView().setSystemUiVisibility(0);
        }
        WindowCompat.setDecorFitsSystemWindows(LauncherAct.instance.getWindow(), false);
    }

    /**
     * The view is measured with EXACTLY at the bitmap's size, so its background
     * stretches to fill the bitmap.
     */
    public static Bitmap renderRoundedBitmap(View view, int width, int height) {
        // ARGB_4444 stores 16 bits per pixel, half the memory of ARGB_8888 at lower colour depth.
        Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(createBitmap);
        view.setDrawingCacheEnabled(true);
        view.measure(View.MeasureSpec.makeMeasureSpec(canvas.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(canvas.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, width, height);
        RectF rectF = new RectF(rect);
        // Corner radius is one twentieth of the width. For example, 1080 px wide gives 54 px
        // corners.
        float cornerRadius = width / 20.0f;
        paint.setAntiAlias(true);
        paint.setColor(-12434878);
        // The rounded rectangle is the mask. With SRC_IN, the view's pixels are kept only where
        // this shape has already been drawn.
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        Bitmap drawingCache = view.getDrawingCache();
        // If the view yields no drawing cache, the result is just the filled rounded rectangle.
        if (drawingCache != null) {
            canvas.drawBitmap(drawingCache, rect, rect, paint);
        }
        return createBitmap;
    }

    public static void setTransparentBars(Activity activity) {
        Window window = activity.getWindow();
        // 0 is a fully transparent status bar. The navigation bar gets alpha 0x03, which is nearly
        // transparent.
        window.setStatusBarColor(0);
        window.setNavigationBarColor(Color.parseColor("#03000000"));
    }

    // Fills the icon's background with its most frequent colour and clips it to a rounded square.
    public static Bitmap createThemedIcon(Drawable drawable) {
        Bitmap createBitmap = Bitmap.createBitmap(192, 192, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        // The drawable is drawn into a 192 × 192 square before its colours are sampled.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getWidth());
        drawable.draw(canvas);
        ArrayList targets = new ArrayList();
        ArrayList filters = new ArrayList();
        if (createBitmap == null || createBitmap.isRecycled()) {
            throw new IllegalArgumentException("Bitmap is not valid");
        }
        filters.add(ColorPalette.DEFAULT_FILTER);
        targets.add(PaletteTarget.LIGHT_VIBRANT);
        targets.add(PaletteTarget.VIBRANT);
        targets.add(PaletteTarget.DARK_VIBRANT);
        targets.add(PaletteTarget.LIGHT_MUTED);
        targets.add(PaletteTarget.MUTED);
        targets.add(PaletteTarget.DARK_MUTED);
        double scaleRatio = -1.0d;
        int width = createBitmap.getWidth();
        int pixelCount = createBitmap.getHeight() * width;
        // The sample is capped at 12544 pixels. A 192 × 192 bitmap has 36864 pixels, so the ratio
        // is sqrt(12544 / 36864) ≈ 0.583, and ceil(192 × 0.583) gives a 112 × 112 sample.
        if (pixelCount > 12544) {
            scaleRatio = Math.sqrt((double) 12544 / pixelCount);
        }
        Bitmap sampledBitmap;
        if (scaleRatio <= 0.0d) {
            sampledBitmap = createBitmap;
        } else {
            int scaledWidth = (int) Math.ceil(createBitmap.getWidth() * scaleRatio);
            int scaledHeight = (int) Math.ceil(createBitmap.getHeight() * scaleRatio);
            sampledBitmap = Bitmap.createScaledBitmap(createBitmap, scaledWidth, scaledHeight, false);
        }
        int sampledWidth = sampledBitmap.getWidth();
        int sampledHeight = sampledBitmap.getHeight();
        int[] pixels = new int[sampledWidth * sampledHeight];
        sampledBitmap.getPixels(pixels, 0, sampledWidth, 0, 0, sampledWidth, sampledHeight);
        ColorPalette.Filter[] filterArray = !filters.isEmpty() ? (ColorPalette.Filter[]) filters.toArray(new ColorPalette.Filter[filters.size()]) : null;
        // Quantizes the sampled pixels to at most 16 colour swatches, passing the default filter.
        ColorQuantizer quantizer = new ColorQuantizer(pixels, 16, filterArray);
        // Recycles only the scaled copy, because the original bitmap is drawn on again below.
        if (sampledBitmap != createBitmap) {
            sampledBitmap.recycle();
        }
        ArrayList swatches = quantizer.quantizedColors;
        SparseBooleanArray usedColors = new SparseBooleanArray();
        SimpleArrayMap selectedSwatches = new ArrayMap();
        int swatchCount = swatches.size();
        int maxPopulation = Integer.MIN_VALUE;
        ColorPalette.Swatch dominantSwatch = null;
        // The dominant swatch has the largest population. The strict comparison keeps the first
        // one on ties, and with no swatches it stays null.
        for (int i = 0; i < swatchCount; i++) {
            ColorPalette.Swatch swatch = (ColorPalette.Swatch) swatches.get(i);
            int population = swatch.population;
            if (population > maxPopulation) {
                maxPopulation = population;
                dominantSwatch = swatch;
            }
        }
        int targetCount = targets.size();
        for (int i = 0; i < targetCount; i++) {
            PaletteTarget target = (PaletteTarget) targets.get(i);
            int weightCount = target.weights.length;
            float weightSum = 0.0f;
            for (int k = 0; k < weightCount; k++) {
                float weight = target.weights[k];
                if (weight > 0.0f) {
                    weightSum += weight;
                }
            }
            // Scales the target's own positive weights in place so they sum to 1. For example,
            // weights {1, 2, 1} become {0.25, 0.5, 0.25}.
            if (weightSum != 0.0f) {
                int weightCount2 = target.weights.length;
                for (int k = 0; k < weightCount2; k++) {
                    float[] weights = target.weights;
                    if (weights[k] > 0.0f) {
                        weights[k] = weights[k] / weightSum;
                    }
                }
            }
            int candidateCount = swatches.size();
            ColorPalette.Swatch bestSwatch = null;
            float bestScore = 0.0f;
            for (int k = 0; k < candidateCount; k++) {
                ColorPalette.Swatch candidate = (ColorPalette.Swatch) swatches.get(k);
                float[] hsl = candidate.getHsl();
                float saturation = hsl[1];
                float[] saturationTargets = target.saturationTargets;
                boolean matches;
                // A candidate qualifies when its saturation and lightness fall inside the target's
                // min and max. Its colour also must not have been taken by an earlier target.
                if (saturation >= saturationTargets[0] && hsl[1] <= saturationTargets[2]) {
                    float lightness = hsl[2];
                    float[] lightnessTargets = target.lightnessTargets;
                    matches = lightness >= lightnessTargets[0] && hsl[2] <= lightnessTargets[2] && !usedColors.get(candidate.rgb);
                } else {
                    matches = false;
                }
                if (matches) {
                    float[] candidateHsl = candidate.getHsl();
                    int dominantPopulation = dominantSwatch != null ? dominantSwatch.population : 1;
                    float[] weights = target.weights;
                    // The score adds closeness to the target saturation, closeness to the target
                    // lightness and population relative to the dominant swatch, each times its
                    // weight. For example, weights {0.25, 0.5, 0.25}, distances 0.1 and 0.2 and
                    // half the dominant population give 0.225 + 0.4 + 0.125 = 0.75.
                    float saturationScore = weights[0] > 0.0f ? weights[0] * (1.0f - Math.abs(candidateHsl[1] - target.saturationTargets[1])) : 0.0f;
                    float lightnessScore = weights[1] > 0.0f ? (1.0f - Math.abs(candidateHsl[2] - target.lightnessTargets[1])) * weights[1] : 0.0f;
                    float score = saturationScore + lightnessScore + (weights[2] > 0.0f ? weights[2] * ((float) candidate.population / dominantPopulation) : 0.0f);
                    if (bestSwatch == null || score > bestScore) {
                        bestSwatch = candidate;
                        bestScore = score;
                    }
                }
            }
            if (bestSwatch != null) {
                // Marks the winner's colour as used so later targets pick a different swatch.
                usedColors.append(bestSwatch.rgb, true);
            }
            selectedSwatches.put(target, bestSwatch);
        }
        usedColors.clear();
        // Fills the whole canvas with the dominant colour and then redraws the icon, so the icon's
        // transparent areas take that colour. Red is used when no swatch exists.
        canvas.drawColor(dominantSwatch != null ? dominantSwatch.rgb : Color.parseColor("#FF0000"));
        drawable.draw(canvas);
        Bitmap createBitmap2 = Bitmap.createBitmap(192, 192, Bitmap.Config.ARGB_8888);
        Canvas canvas2 = new Canvas(createBitmap2);
        Paint paint = new Paint(1);
        paint.setColor(Color.parseColor("#FF0000"));
        float iconSize = 192;
        // The corner radius is 22% of 192, about 42 px. The red fill only defines the mask shape
        // for SRC_IN.
        canvas2.drawRoundRect(0.0f, 0.0f, iconSize, iconSize, iconSize * 0.22f, iconSize * 0.22f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas2.drawBitmap(createBitmap, 0.0f, 0.0f, paint);
        return Bitmap.createScaledBitmap(createBitmap2, 192, 192, true);
    }

    public static void showSnackbar(Context context, View view, final String message, String colorHex) {
        // make() walks up from the given view to a CoordinatorLayout or the window's content
        // frame, and throws IllegalArgumentException when the parent chain has neither.
        final Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        snackbar.setActionTextColor(Color.WHITE);
        // "#BF" in front of a six-digit colorHex sets alpha 0xBF, about 75% opacity.
        snackbar.getView().setBackgroundColor(Color.parseColor("#BF" + colorHex));
        String string = context.getResources().getString(R.string.dismiss);
        View.OnClickListener dismissListener = new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                snackbar.dismiss();
            }
        };
        // The action button is shown only when the dismiss string is non-empty.
        snackbar.setAction(string, dismissListener);
        snackbar.show();
    }

    /**
     * Reads the system's available memory in bytes from ActivityManager.MemoryInfo.
     */
    public static long getAvailableMemory(Context context) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        return memoryInfo.availMem;
    }

    /**
     * Same source as getAvailableMemory, but returns total device memory in bytes.
     */
    public static long getTotalMemory(Context context) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        return memoryInfo.totalMem;
    }

    /**
     * Action 0 stores index as the running index. Actions 1, 2 and 4 set the target index and
     * reset the running index to 0, and action 3 marks rating as done. Any other action changes
     * nothing.
     */
    public static void handleSettingAction(int index, int action) {
        PrefsStore prefsStore = PrefsStore.instance;
        if (action == 0) {
            prefsStore.setAppRaterRunningIndex(index);
        } else if (action == 1) {
            prefsStore.setAppRaterTargetIndex();
            prefsStore.setAppRaterRunningIndex(0);
        } else if (action == 2) {
            prefsStore.setAppRaterTargetIndex();
            prefsStore.setAppRaterRunningIndex(0);
        } else if (action == 3) {
            prefsStore.putBoolean2(R.string.pref_key__is_rating_done, true);
        } else if (action == 4) {
            prefsStore.setAppRaterTargetIndex();
            prefsStore.setAppRaterRunningIndex(0);
        }
    }

    public static long getFreeInternalStorage() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        // Both factors are widened to long before multiplying, so large volumes don't overflow
        // int. For example, 4096 × 10,000,000 = 40,960,000,000.
        return ((long) statFs.getBlockSize()) * ((long) statFs.getAvailableBlocks());
    }

    /** The size of the volume whose free space getFreeInternalStorage reads. */
    public static long getTotalInternalStorage() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        return ((long) statFs.getBlockSize()) * ((long) statFs.getBlockCount());
    }

    public static void refreshLauncher() {
        // Only refreshes the activity's status bar.
        LauncherAct.instance.updateStatusBar();
    }

    /**
     * Returns level / scale × 100, so level 45 at scale 100 gives 45.0. A null context, missing
     * extras, no battery intent or any exception gives 50.0.
     */
    public static float getBatteryPercent(Context context) {
        if (context == null) {
            return 50.0f;
        }
        try {
            Intent batteryIntent = context.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
            if (batteryIntent != null) {
                int level = batteryIntent.getIntExtra("level", -1);
                int scale = batteryIntent.getIntExtra("scale", -1);
                if (level != -1) {
                    if (scale != -1) {
                        return ((float) level) / scale * 100.0f;
                    }
                }
                return 50.0f;
            }
        } catch (Exception e) {
        }
        return 50.0f;
    }

    public static boolean isBluetoothEnabled() {
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        // A null default adapter means the device has no Bluetooth, which is reported as disabled.
        if (defaultAdapter == null) {
            return false;
        }
        return defaultAdapter.isEnabled();
    }

    /**
     * Builds a full-screen, clickable overlay so touches don't reach views below it. Unlike the
     * other styling helpers, bgColor and fgColor must include '#'.
     */
    public static RelativeLayout createLoadingView(Context context, int screenWidth, int textOffset, String message, String bgColor, String fgColor) {
        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        relativeLayout.setBackgroundColor(Color.parseColor(bgColor));
        relativeLayout.setClickable(true);
        ProgressBar progressBar = new ProgressBar(context);
        // The spinner is a square one sixth of screenWidth, centred (rule 13 is CENTER_IN_PARENT)
        // and moved up by a twelfth. For example, width 1080 gives a 180 px spinner raised 90 px.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth / 6, screenWidth / 6);
        layoutParams.addRule(13);
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(fgColor), PorterDuff.Mode.MULTIPLY);
        progressBar.setLayoutParams(layoutParams);
        progressBar.setY(-screenWidth / 12);
        relativeLayout.addView(progressBar);
        TextView textView = new TextView(context);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-1, -2);
        layoutParams2.addRule(13);
        textView.setLayoutParams(layoutParams2);
        textView.setText(message);
        textView.setTextColor(Color.parseColor(fgColor));
        textView.setGravity(17);
        textView.setTextSize(16.0f);
        // The centred text moves down by screenWidth / 12 plus textOffset, which places it below
        // the raised spinner. With width 1080 and offset 20 it shifts 110 px.
        textView.setY(screenWidth / 12 + textOffset);
        relativeLayout.addView(textView);
        return relativeLayout;
    }

    public static String getCarrierName(Context context) {
        // Returns the registered network operator's name, which can be empty when the device isn't
        // registered.
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
    }

    public static int getSignalLevel(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        SignalStrength signalStrength = null;
        // getSignalStrength exists only from API 28, so older devices always get level 0. The
        // level follows SignalStrength, from 0 up to 4.
        if (Build.VERSION.SDK_INT >= 28) {
            signalStrength = telephonyManager.getSignalStrength();
        }
        if (signalStrength == null || Build.VERSION.SDK_INT < 23) {
            return 0;
        }
        return signalStrength.getLevel();
    }

    public static String getCurrentDay() {
        // Two-digit day of the month, such as "07", formatted in the English locale.
        return new SimpleDateFormat("dd", Locale.ENGLISH).format(Long.valueOf(Calendar.getInstance().getTime().getTime()));
    }

    public static String formatCurrentDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(Long.valueOf(Calendar.getInstance().getTime().getTime()));
    }

    public static String getWeekdayName(int dayOffset) {
        Calendar instance = Calendar.getInstance();
        // Field 5 is Calendar.DATE, so dayOffset 1 gives tomorrow's short weekday name, such as
        // "Tue".
        instance.add(5, dayOffset);
        return new SimpleDateFormat("EEE", Locale.ENGLISH).format(instance.getTime());
    }

    public static String formatFileSize(long size) {
        if (size <= 0) {
            return "0";
        }
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        // The unit index is the whole part of log base 1024 of size. For example, 1536 gives 1.06,
        // so index 1, and 1536 / 1024 prints "1.5 KB". Zero or negative sizes return "0".
        int unitIndex = (int) (Math.log10((double) size) / Math.log10(1024.0d));
        return new DecimalFormat("###0.#").format(((double) size) / Math.pow(1024.0d, (double) unitIndex)) + " " + units[unitIndex];
    }

    public static int randomUp(int value) {
        // nextInt(6) yields 0 to 5, so the result is 3 to 8 above value.
        return value + 3 + new Random().nextInt(6);
    }

    public static int randomDown(int value) {
        // The result is 2 to 7 below value.
        return value - 2 - new Random().nextInt(6);
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        // Reads the framework's status_bar_height dimension and returns 0 when it isn't found.
        int identifier = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (identifier > 0) {
            return context.getResources().getDimensionPixelSize(identifier);
        }
        return 0;
    }

    public static long getExternalStorageTotal() {
        // Total bytes of the primary external storage volume, widened to long like the internal
        // storage helpers.
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return ((long) statFs.getBlockSize()) * ((long) statFs.getBlockCount());
    }

    public static boolean isWifiConnected(Context context) {
        return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
    }

    public static boolean isWifiEnabled(Context context) {
        boolean enabled = false;
        try {
            // 3 is WifiManager.WIFI_STATE_ENABLED. Enabling, disabling and unknown states all
            // count as off.
            if (3 == ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getWifiState()) {
                enabled = true;
            }
            return enabled;
        } catch (Exception e) {
            return false;
        }
    }

    public static String getCurrentYear() {
        return new SimpleDateFormat("yyyy", Locale.ENGLISH).format(Long.valueOf(Calendar.getInstance().getTime().getTime()));
    }

    public static boolean isAirplaneModeOn(Context context) {
        // A non-zero airplane_mode_on system setting means airplane mode is on. The setting
        // defaults to 0 when it is absent.
        return Settings.System.getInt(context.getContentResolver(), "airplane_mode_on", 0) != 0;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
