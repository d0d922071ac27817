/*
 * Loads every launcher activity into AppInfo records, caches their icons, and splits them into
 * category groups for the app drawer. reloadApps starts an AppLoadTask. Its onPreExecute prepares
 * fresh lists on the calling thread, and doInBackground enumerates activities and fills iconCache
 * under that map's lock. onPostExecute then swaps the new lists into the repository, rebuilds
 * groups in categoryNames order and notifies the listeners. getIcon reads the same cache through
 * the key format of AppInfo.getKey, and getInstance hands out one shared instance.
 */
package app.drawer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.UserHandle;
import android.util.DisplayMetrics;
import android.util.Log;

import listeners.AppsListener;
import listeners.GroupsListener;
import app.model.HomeItemLoader;
import com.alvaria.ioslauncher.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class AppRepository {

    /**
     * Set by the first getInstance call.
     */
    public static AppRepository instance;

    /**
     * Localized category titles in display order; onPostExecute builds one group per title, so
     * this order is the drawer's group order, and titles with no matching app are dropped.
     */
    public ArrayList categoryNames = new ArrayList();
    public List<AppInfo> apps = new ArrayList<>();
    /**
     * Keyed by className + "##" + packageName; written from the background thread and read through
     * getIcon, so both sides lock on the map itself.
     */
    public HashMap<String, Drawable> iconCache = new HashMap<>();
    public ArrayList<AppGroup> groups = new ArrayList<>();
    /**
     * Replaced, not updated in place, by each finished load; holds the same label-sorted AppInfo
     * objects as apps.
     */
    public List<AppInfo> sortedApps = new ArrayList<>();
    public AsyncTask loadTask;

    public final Context context;
    public final PackageManager packageManager;

    public final ArrayList<AppsListener> appsListeners = new ArrayList<>();
    public final ArrayList<GroupsListener> groupsListeners = new ArrayList<>();

    public AppRepository(final Context context) {
        this.context = context;
        this.packageManager = context.getPackageManager();
         // Shopping and food-drink share one title joined with "&", so an app's category must
         // equal that joined text to land in this group.
         categoryNames.add(context.getResources().getString(R.string.social));
         categoryNames.add(context.getResources().getString(R.string.entertainment));
         categoryNames.add(context.getResources().getString(R.string.finance));
         categoryNames.add(context.getResources().getString(R.string.shopping) +"&"+context.getResources().getString(R.string.fooddrink));
         categoryNames.add(context.getResources().getString(R.string.utility));
         categoryNames.add(context.getResources().getString(R.string.lifestyledating));
         categoryNames.add(context.getResources().getString(R.string.photovideo));
         categoryNames.add(context.getResources().getString(R.string.mapandtravel));
         categoryNames.add(context.getResources().getString(R.string.game));
         categoryNames.add(context.getResources().getString(R.string.healthfitness));
         categoryNames.add(context.getResources().getString(R.string.productivity));
         categoryNames.add(context.getResources().getString(R.string.business));
         categoryNames.add(context.getResources().getString(R.string.education));
         categoryNames.add(context.getResources().getString(R.string.news));
         categoryNames.add(context.getResources().getString(R.string.sports));

        // Fallback title appended last, so its group, when not empty, comes after every localized
        // one.
        categoryNames.add("Other");
    }
    /**
     * Returns the icon stored by a load for that component, or null when nothing was stored,
     * including before the first load has cached anything.
     */
    public final Drawable getIcon(final String packageName, final String className) {
        synchronized (iconCache) {
            if (iconCache.get(className + "##" + packageName) != null) {
                return iconCache.get(className + "##" + packageName);
            } else {
                return null;
            }
        }
    }

    /**
     * Starts a load when none exists or the last one finished; a running load is cancelled without
     * interruption and a new one queued, while a load still pending is left alone and no extra one
     * is added. Because the old task is cancelled, AsyncTask calls its onCancelled instead of
     * onPostExecute, so only the newer results get published.
     */
    public final void reloadApps() {
        if (loadTask == null || loadTask.getStatus() == AppLoadTask.Status.FINISHED ) {
            loadTask = new AppLoadTask().execute();
        } else {
            if (loadTask.getStatus() == AppLoadTask.Status.RUNNING) {
                loadTask.cancel(false);
                loadTask = new AppLoadTask().execute();
            }
        }
    }


    /**
     * Lazily creates the shared instance; the context passed on the first call is the one kept for
     * every later call.
     */
    public static AppRepository getInstance(final Context context) {
        if (instance == null) {
            instance = new AppRepository(context);
        }
        return instance;
    }

    /**
     * One full scan of launcher activities; its lists are created in onPreExecute and belong to
     * this task alone, so a cancelled task's lists never reach the repository.
     */
    public final class AppLoadTask extends android.os.AsyncTask<Void, Void, Void> {

        public ArrayList loadedApps;
        public ArrayList sortedApps;
        public HomeItemLoader iconFilter;
        public long startTimeMillis = 0;
        /**
         * True when the stored icon pack XML name equals the default one; system icons are then
         * themed before caching.
         */
        public boolean useIosFilter;

        @Override
        public final Void doInBackground(final Void... params) {
            // The filter is initialized on the background thread before any getCategory call below
            // uses it.
            iconFilter.initialize(context);
            // From API 26 the scan uses LauncherApps across every user profile; a null package
            // asks for all launchable activities in that profile.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                final LauncherApps launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
                for (final UserHandle profile : launcherApps.getProfiles()) {
                    for (final LauncherActivityInfo activityInfo : launcherApps.getActivityList(null, profile)) {

                        // Any exception for one activity skips only that activity; the scan
                        // carries on with the rest.
                        try {
                            String packageName = activityInfo.getComponentName().getPackageName();
                            String activityName = activityInfo.getName();
                            String label = activityInfo.getLabel().toString();
                            // An empty label is swapped for a fixed placeholder so the collator
                            // sort still has text to compare.
                            if (label.isEmpty()) label = "zzzzzzzzzzzzzzzzzzzzyyyyxxxwwwvvvuuutttsss";

                            AppInfo appInfo = new AppInfo();
                            appInfo.label = label;
                            appInfo.packageName = packageName;
                            appInfo.className = activityName;
                            appInfo.category = iconFilter.getCategory(packageName,activityName);

                            // An icon from the configured icon pack wins; only when it returns
                            // null is the system icon used, passed through createThemedIcon first
                            // when useIosFilter is set.
                            Drawable icon = IconPackLoader.loadComponentDrawable(context, packageName, activityName);

                            if (icon == null) {
                                if (useIosFilter){
                                    icon = new BitmapDrawable(context.getResources(), LauncherUtils.createThemedIcon(activityInfo.getIcon(DisplayMetrics.DENSITY_DEVICE_STABLE)));
                                } else {
                                    icon = activityInfo.getIcon(DisplayMetrics.DENSITY_DEVICE_STABLE);
                                }

                            }
                            // Same lock as getIcon; a later entry with an equal key replaces the
                            // earlier icon.
                            synchronized (iconCache) { iconCache.put(appInfo.getKey(), icon); }
                            sortedApps.add(appInfo);
                        } catch (Exception e) {
                        }
                    }
                }
            } else {
                // Before API 26 launchable activities are found by resolving ACTION_MAIN with
                // CATEGORY_LAUNCHER through the PackageManager.
                final Intent intent = new Intent(Intent.ACTION_MAIN, null);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                final List resolveInfos = packageManager.queryIntentActivities(intent, 0);
                for (final Object info : resolveInfos) {
                    try {
                        ResolveInfo resolveInfo = (ResolveInfo) info;
                        String packageName = resolveInfo.activityInfo.packageName;
                        String activityName = resolveInfo.activityInfo.name;
                        String label = resolveInfo.activityInfo.loadLabel(packageManager).toString();
                        if (label.isEmpty()) label = "zzzzzzzzzzzzzzzzzzzzyyyyxxxwwwvvvuuutttsss";

                        AppInfo appInfo = new AppInfo();
                        appInfo.label = label;
                        appInfo.packageName = packageName;
                        appInfo.className = activityName;
                        appInfo.category = iconFilter.getCategory(packageName,activityName);

                        Drawable icon = IconPackLoader.loadComponentDrawable(context, packageName, activityName);

                        if (icon == null) {
                            if (useIosFilter){
                                icon = new BitmapDrawable(context.getResources(), LauncherUtils.createThemedIcon(resolveInfo.activityInfo.loadIcon(packageManager)));
                            } else {
                                icon = resolveInfo.activityInfo.loadIcon(packageManager);
                            }

                        }
                        synchronized (iconCache) { iconCache.put(appInfo.getKey(), icon); }
                        sortedApps.add(appInfo);
                    } catch (Exception e) {
                    }
                }
            }
            // Sorting runs once after either scan path; loadedApps then holds the same objects in
            // the same order, so apps and sortedApps agree after publishing.
            Collections.sort(sortedApps, new LabelComparator());
            loadedApps.addAll(sortedApps);
            return null;
        }

        /**
         * Matches by getKey, so two entries count as the same app when class and package both
         * match, whatever their labels.
         */
        private boolean containsApp(final List<AppInfo> list, final AppInfo app) {
            for (AppInfo other : list) {
                if (other.getKey().equals(app.getKey())) return true;
            }
            return false;
        }

        @Override
        public final void onCancelled() {
            // Dropping the lists means nothing from this run can be published.
            loadedApps = null;
            sortedApps = null;
            super.onCancelled();
        }

        @Override
        public final void onPostExecute(final Void result) {
            // at most the first previously known app missing from the new list
            List<AppInfo> previousApps = AppRepository.this.apps;
            // Example: previous apps [A, B, C] and new list [A, C] give changes = [B]; on the
            // first load previousApps is empty, so groups listeners are not told.
            List<AppInfo> changes = new ArrayList<>();
            if (previousApps.size() != 0) {
                for (int i = 0; i < previousApps.size(); i++) {
                    if (!containsApp(loadedApps, previousApps.get(i))) {
                        changes.add(previousApps.get(i));
                        break;
                    }
                }
            }
            // Runs on the main thread; readers then see the new lists together with the groups
            // rebuilt below.
            AppRepository.this.apps = loadedApps;
            AppRepository.this.sortedApps = sortedApps;
            groups.clear();
            // Category matching ignores case, so an app whose category is "social" joins a
            // "Social" group; an app matching no title appears in no group.
            for (String categoryName : (ArrayList<String>) categoryNames) {
                ArrayList<AppInfo> category = new ArrayList<>();
                for (AppInfo appInfo : AppRepository.this.sortedApps) {
                    if (appInfo.category.toLowerCase().equals(categoryName.toLowerCase())) {
                        category.add(appInfo);
                    }
                }
                if (category.size() > 0) {
                    final AppGroup appGroup = new AppGroup();
                    appGroup.title = categoryName;
                    appGroup.apps = category;
                    groups.add(appGroup);
                }
            }
            // Apps listeners run after every finished load, groups listeners only when a
            // previously listed app is gone; new apps alone do not reach groups listeners.
            for (AppsListener appsListener : AppRepository.this.appsListeners) {
                appsListener.onAppsChanged();
            }
            if (changes.size() > 0) {
                for (GroupsListener groupsListener : groupsListeners) {
                    groupsListener.onGroupsChanged();
                }
            }
            super.onPostExecute(result);
            // Logs milliseconds since onPreExecute, covering the background scan and publishing.
            Log.d("APP_LOADING_TIME", System.currentTimeMillis() - startTimeMillis +" ");

        }

        @Override
        public final void onPreExecute() {
            // Runs on the thread that called execute, before doInBackground; fresh lists make each
            // run start empty.
            startTimeMillis = System.currentTimeMillis();
            loadedApps = new ArrayList<AppInfo>();
            sortedApps = new ArrayList<AppInfo>();
            iconFilter = new HomeItemLoader();
            // Read once per load, so an icon pack change takes effect at the next reloadApps.
            if (PrefsStore.instance.getIconpackXmlName().equals("ios_appfilter")) {
                useIosFilter = true;
            } else {
                useIosFilter = false;
            }

            super.onPreExecute();
        }

    }

}
