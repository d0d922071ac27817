/*
 * Checks the app loader end to end under Robolectric. install registers a fake package in both the
 * shadow package manager and the shadow LauncherApps. The test then starts a reload, blocks on the
 * load task and drains the main looper so callbacks posted there run. Its assertions read the
 * ordered app list, the icon cache and the category groups the repository built from four
 * packages.
 */
package app.drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.IncrementalStatesInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherActivityInfoInternal;
import android.content.pm.LauncherApps;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;

import com.alvaria.ioslauncher.LauncherAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The installed apps reach AppRepository.apps, its icon cache and its category groups. */
@RunWith(RobolectricTestRunner.class)
public class AppRepositoryTest {

    /**
     * Each package gets one activity named pkg + ".Main", and icon lookups use that exact pair.
     * The method is public and static because the theme panel tests reuse it.
     */
    public static void install(Context context, String pkg, int category) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.category = category;
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = pkg;
        activity.name = pkg + ".Main";
        activity.applicationInfo = info.applicationInfo;
        info.activities = new ActivityInfo[]{activity};
        Shadows.shadowOf(context.getPackageManager()).installPackage(info);
        // LauncherActivityInfo has no public constructor, so its internal record is built by hand
        // and handed in reflectively. The same user handle must go to addActivity below.
        LauncherActivityInfoInternal internal = new LauncherActivityInfoInternal(activity, new IncrementalStatesInfo(false, 1f, 0L), Process.myUserHandle());
        LauncherActivityInfo launchable = ReflectionHelpers.callConstructor(LauncherActivityInfo.class,
                ClassParameter.from(Context.class, context), ClassParameter.from(LauncherActivityInfoInternal.class, internal));
        Shadows.shadowOf(context.getSystemService(LauncherApps.class)).addActivity(Process.myUserHandle(), launchable);
    }

    @Test
    public void installedAppsReachAppsIconsAndCategoryGroups() throws Exception {
        LauncherAct act = Robolectric.buildActivity(LauncherAct.class).get();
        // Assigned before getInstance, because the repository may reach the activity through this
        // static.
        LauncherAct.instance = act;
        install(act, "org.example.b", ApplicationInfo.CATEGORY_GAME);
        install(act, "org.example.a", ApplicationInfo.CATEGORY_GAME);
        install(act, "org.example.c", ApplicationInfo.CATEGORY_NEWS);
        install(act, "org.example.d", ApplicationInfo.CATEGORY_UNDEFINED);
        AppRepository repository = AppRepository.getInstance(act);
        final int[] told = {0};
        repository.appsListeners.add(() -> told[0]++);
        repository.reloadApps();
        // get() blocks until the background load ends. idle then runs what it posted to the main
        // thread, such as the listener, so told reads 1 only after both steps.
        repository.loadTask.get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, told[0]);
        assertEquals(4, repository.apps.size());
        // Installed in the order b, a, c, d, so a in first place shows the list is reordered
        // rather than kept in install order.
        assertEquals("org.example.a", repository.apps.get(0).packageName);
        assertNotNull(repository.getIcon("org.example.c", "org.example.c.Main"));
        // Two games, one news app and one undefined app give three groups. The undefined category
        // lands in the last group, titled "Other".
        assertEquals(3, repository.groups.size());
        AppGroup games = repository.groups.get(0);
        assertEquals(act.getString(com.alvaria.ioslauncher.R.string.game), games.title);
        assertEquals(2, games.apps.size());
        assertEquals(act.getString(com.alvaria.ioslauncher.R.string.news), repository.groups.get(1).title);
        assertEquals("Other", repository.groups.get(2).title);
        assertEquals("org.example.d", repository.groups.get(2).apps.get(0).packageName);
    }
}
