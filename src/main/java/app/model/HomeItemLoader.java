package app.model;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.AlarmClock;
import android.provider.MediaStore;

import com.alvaria.ioslauncher.LauncherAct;
import com.alvaria.ioslauncher.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * The apps a theme places on a fresh home screen, and the App Library category of an app.
 */
public final class HomeItemLoader {

    /** The most entries a theme reads (indexes 0 to 31). */
    public static final int SLOTS = 32;

    public PackageManager packageManager;
    public String ownPackage;
    public String social, entertainment, photoVideo, news, maps, games, productivity, utilities;

    /**
     * The roles of the default apps, in the order they are placed: the first four go to the dock
     * (phone, messages, browser, music), the rest to the first desktop page.
     */
    public static List<Intent> roleIntents() {
        List<Intent> intents = new ArrayList<>();
        intents.add(new Intent(Intent.ACTION_DIAL));
        intents.add(Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_MESSAGING));
        intents.add(Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_BROWSER));
        intents.add(Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_MUSIC));
        intents.add(Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_CALENDAR));
        intents.add(Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_GALLERY));
        intents.add(new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA));
        intents.add(Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_EMAIL));
        intents.add(Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_MAPS));
        intents.add(new Intent(AlarmClock.ACTION_SHOW_ALARMS));
        intents.add(Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_CONTACTS));
        intents.add(Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_CALCULATOR));
        intents.add(Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_MARKET));
        intents.add(Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_FILES));
        return intents;
    }

    /** Reads the package manager and the category names (the same resources AppRepository lists). */
    public final void initialize(Context context) {
        packageManager = context.getPackageManager();
        ownPackage = context.getPackageName();
        social = context.getString(R.string.social);
        entertainment = context.getString(R.string.entertainment);
        photoVideo = context.getString(R.string.photovideo);
        news = context.getString(R.string.news);
        maps = context.getString(R.string.mapandtravel);
        games = context.getString(R.string.game);
        productivity = context.getString(R.string.productivity);
        utilities = context.getString(R.string.utility);
    }

    /**
     * The category the app declares in its manifest (android:appCategory), as one of AppRepository's
     * category names; system apps without one are utilities, any other app is "Other".
     */
    public final String getCategory(String packageName, String className) {
        ApplicationInfo info;
        try {
            info = packageManager.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return "Other";
        }
        switch (info.category) {
            case ApplicationInfo.CATEGORY_GAME:
                return games;
            case ApplicationInfo.CATEGORY_AUDIO:
            case ApplicationInfo.CATEGORY_VIDEO:
                return entertainment;
            case ApplicationInfo.CATEGORY_IMAGE:
                return photoVideo;
            case ApplicationInfo.CATEGORY_SOCIAL:
                return social;
            case ApplicationInfo.CATEGORY_NEWS:
                return news;
            case ApplicationInfo.CATEGORY_MAPS:
                return maps;
            case ApplicationInfo.CATEGORY_PRODUCTIVITY:
                return productivity;
            case ApplicationInfo.CATEGORY_ACCESSIBILITY:
                return utilities;
            default:
                return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0 ? utilities : "Other";
        }
    }

    /**
     * The entries a theme places, dock first: one installed app per role, then the launcher's own
     * settings icon (FIXED_ICON), then the other installed apps by label. The themes read fixed
     * indexes up to 31, so a device with fewer apps has the list repeated up to 32 entries.
     */
    public final LinkedList<ThemeInfo> loadItems(LauncherAct launcher) {
        initialize(launcher);
        Intent main = new Intent(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> launchables = new ArrayList<>();
        for (ResolveInfo info : packageManager.queryIntentActivities(main, 0)) {
            if (!ownPackage.equals(info.activityInfo.packageName)) {
                launchables.add(info);
            }
        }
        Collections.sort(launchables, new Comparator<ResolveInfo>() {
            @Override
            public int compare(ResolveInfo a, ResolveInfo b) {
                return label(a).compareToIgnoreCase(label(b));
            }
        });
        LinkedList<ThemeInfo> items = new LinkedList<>();
        List<ResolveInfo> placed = new ArrayList<>();
        for (Intent role : roleIntents()) {
            ResolveInfo app = launchableFor(role, launchables, placed);
            if (app != null) {
                placed.add(app);
                items.add(entry(app));
            }
        }
        ThemeInfo settings = new ThemeInfo(launcher.getString(R.string.settings), LauncherAct.class.getName(), ownPackage, utilities, null, null);
        settings.type = "FIXED_ICON";
        items.add(Math.min(4, items.size()), settings);
        for (ResolveInfo app : launchables) {
            if (!placed.contains(app)) {
                items.add(entry(app));
            }
        }
        for (int i = 0; items.size() < SLOTS; i++) {
            ThemeInfo again = items.get(i);
            ThemeInfo copy = new ThemeInfo(again.label, again.name, again.packageName, again.category, null, null);
            copy.type = again.type;
            items.add(copy);
        }
        return items;
    }

    /** The first launchable activity not placed yet of a package that handles the role intent. */
    public final ResolveInfo launchableFor(Intent role, List<ResolveInfo> launchables, List<ResolveInfo> placed) {
        for (ResolveInfo handler : packageManager.queryIntentActivities(role, 0)) {
            for (ResolveInfo app : launchables) {
                if (!placed.contains(app) && app.activityInfo.packageName.equals(handler.activityInfo.packageName)) {
                    return app;
                }
            }
        }
        return null;
    }

    public final ThemeInfo entry(ResolveInfo app) {
        String packageName = app.activityInfo.packageName;
        String className = app.activityInfo.name;
        return new ThemeInfo(label(app), className, packageName, getCategory(packageName, className), null, null);
    }

    public final String label(ResolveInfo app) {
        return app.loadLabel(packageManager).toString();
    }
}
