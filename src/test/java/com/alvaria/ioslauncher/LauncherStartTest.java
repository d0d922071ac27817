/*
 * Checks what a launcher start leaves behind when it stops at the package check in
 * applyThemeConfig, and how the clock task decides that a day has changed. The first test reads
 * home.db through SQLite queries, the wallpaper file and the view tree; the second runs clockTask
 * directly on an activity whose lifecycle never ran, after setting the static last minute, hour
 * and day it compares against. Statics such as AppLocator.component, LauncherAct.current and those
 * clock fields carry over between tests, so each test sets the ones it uses.
 */
package com.alvaria.ioslauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;

import androidx.activity.result.AppLocator;

import app.drawer.ListenerRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class LauncherStartTest {

    @Before
    public void freshProcess() {
        // Each test is a fresh start of the app: no component from an earlier test.
        AppLocator.component = null;
    }

    /**
     * Returns the first column of the first row; meant for single-value queries such as count(*),
     * which always yield one row, and the cursor is closed by try-with-resources.
     */
    private static long count(SQLiteDatabase db, String sql) {
        try (Cursor cursor = db.rawQuery(sql, null)) {
            cursor.moveToFirst();
            return cursor.getLong(0);
        }
    }

    /**
     * Same as count for text; group_concat over no rows gives SQL NULL, which comes back as null.
     */
    private static String text(SQLiteDatabase db, String sql) {
        try (Cursor cursor = db.rawQuery(sql, null)) {
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }

    /**
     * The start seeds home.db and the wallpaper from the current theme, then stops at the package
     * check in applyThemeConfig; the views onCreate built before it are in place.
     */
    @Test
    public void startSeedsTheHomeAndStopsAtThePackageCheck() {
        Throwable stop = null;
        try {
            Robolectric.buildActivity(LauncherAct.class).setup();
        } catch (RuntimeException e) {
            stop = StartRunner.rootCause(e);
        }
        // String.valueOf keeps the failure message readable even when nothing was thrown and stop
        // is still null.
        assertTrue(String.valueOf(stop), stop instanceof ArithmeticException);
        StackTraceElement where = StartRunner.programFrame(stop);
        assertEquals("app.drawer.LauncherUtils", where.getClassName());
        assertEquals("applyThemeConfig", where.getMethodName());

        LauncherAct activity = LauncherAct.current;
        assertTrue(activity.getDatabasePath("home.db").exists());
        SQLiteDatabase db = LauncherAct.homeDb.sqLiteDatabase;
        // Counting names in sqlite_master confirms all four tables exist, whatever other tables
        // the database holds.
        assertEquals(4, count(db, "SELECT count(*) FROM sqlite_master WHERE type = 'table'"
                + " AND name IN ('home', 'widget', 'theme', 'TAB_QUOTES')"));
        assertEquals(5, count(db, "SELECT count(*) FROM widget"));
        assertEquals(200, count(db, "SELECT count(*) FROM TAB_QUOTES"));
        // The home table holds the current theme's desktop and dock (the rows its own SQL makes),
        // and the theme's colours are applied.
        assertTrue(count(db, "SELECT count(*) FROM home WHERE location = 'Desktop'") > 0);
        assertTrue(count(db, "SELECT count(*) FROM home WHERE location = 'Dock'") > 0);
        // Each home row becomes "label@x,y:location", joined by '|' in a fixed order, so two
        // fillings of the table compare as one string.
        String rows = "SELECT group_concat(label || '@' || x || ',' || y || ':' || location, '|')"
                + " FROM (SELECT * FROM home ORDER BY location, page_index, y, x, label)";
        String seeded = text(db, rows);
        // endTransaction without setTransactionSuccessful rolls back, so the delete and re-insert
        // are undone and the seeded rows stay for the checks after.
        db.beginTransaction();
        try {
            db.execSQL("DELETE FROM home");
            // Re-running the theme's own insert SQL must rebuild exactly the seeded rows, showing
            // home holds nothing else.
            db.execSQL(activity.wallpaperConfig.buildInsertSql());
            assertEquals(text(db, rows), seeded);
        } finally {
            db.endTransaction();
        }
        // The theme's accent colour is the value stored under pref_key__theme_color.
        assertEquals(activity.wallpaperConfig.accentColor, AppLocator.prefs().getString2(R.string.pref_key__theme_color, null));

        File wallpaper = new File(activity.getFilesDir(), "wallpaper.jpg");
        Bitmap bitmap = BitmapFactory.decodeFile(wallpaper.getPath());
        assertNotNull(bitmap);
        // The saved wallpaper is as wide as the screen.
        assertEquals(activity.screenWidth, bitmap.getWidth());

        ParentDesktop parent = activity.getParentDesktop();
        // The desktop pager opens on page 1, and that page holds the desktop, the dock and the
        // page indicator.
        assertEquals(1, parent.getCurrentItem());
        View home = parent.getPagesViewList().get(1);
        assertSame(home, activity.desktop.getParent());
        assertSame(home, activity.dockView.getParent());
        assertSame(home, activity.pageIndicator.getParent());
        assertEquals(activity.dockY, activity.dockView.getY(), 0.0f);
        assertEquals(LauncherAct.edgeWidth, activity.leftEdgeView.getLayoutParams().width);
    }

    /** A new minute within the same hour is no new day, even when the stored day differs. */
    @Test
    public void clockTaskReportsADayChangeOnlyWithANewHour() {
        // get() makes the activity without running its lifecycle, so current and listeners are set
        // by hand for clockTask to use.
        LauncherAct activity = Robolectric.buildActivity(LauncherAct.class).get();
        LauncherAct.current = activity;
        LauncherAct.listeners = new ListenerRegistry();
        // Far from the fifth tick, which also reads the system settings through the activity.
        LauncherAct.tickCount = 0;
        final int[] days = {0};
        LauncherAct.listeners.addClearListener(() -> days[0]++);
        Calendar now = Calendar.getInstance();
        // Adding 30 mod 60 always gives a minute other than the current one, e.g. 45 becomes 15,
        // so the task sees a new minute.
        LauncherAct.lastMinute = (now.get(Calendar.MINUTE) + 30) % 60;
        LauncherAct.lastHour = now.get(Calendar.HOUR_OF_DAY);
        // day % 28 + 1 never equals today's day: 5 gives 6, 28 gives 1, 31 gives 4.
        LauncherAct.lastDay = now.get(Calendar.DAY_OF_MONTH) % 28 + 1;
        activity.clockTask.run();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Same hour, so no day change is reported despite the differing day.
        assertEquals(0, days[0]);

        // Both fields are set again so this run also sees a new minute, now with the hour one past
        // the current one (23 wraps to 0).
        LauncherAct.lastMinute = (now.get(Calendar.MINUTE) + 30) % 60;
        LauncherAct.lastHour = (now.get(Calendar.HOUR_OF_DAY) + 1) % 24;
        activity.clockTask.run();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The new hour makes the task fire the clear listener once.
        assertEquals(1, days[0]);
    }
}
