/*
 * Sets up a launcher whose four-by-one dock holds icons for two packages, turns counting on
 * through the Settings page's notification switch, and creates NLService. The tests feed the
 * service posted and removed StatusBarNotifications, then draw each icon and read the badge it
 * used. They check three things: counts are kept per package; a repost with the same id does not
 * add to the count while a removal lowers it; and ongoing notifications, group summaries and
 * anything posted with the switch off leave no badge.
 */
package com.alvaria.ioslauncher.notificationcount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;

import app.drawer.LauncherUtils;
import app.launcher.settings.SettingsPage;
import app.launcher.settings.SettingsPageTest;
import badges.BadgeCounts;
import com.alvaria.ioslauncher.AppIconView;
import com.alvaria.ioslauncher.DesktopGridLayout;
import com.alvaria.ioslauncher.DesktopView;
import com.alvaria.ioslauncher.LauncherAct;
import com.alvaria.ioslauncher.R;
import model.WidgetConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** NLService counts the notifications per app while the Settings switch is on; the icons show the counts as badges. */
@RunWith(RobolectricTestRunner.class)
public class NotificationBadgeTest {
    /**
     * The activity comes from SettingsPageTest.start; service is created last in setUp, after
     * counting is switched on.
     */
    LauncherAct act;
    NLService service;
    AppIconView mail;
    AppIconView chat;

    /**
     * Builds a white item for the package's Main class and offers it to the dock. It takes the
     * dock's last child, so it relies on canDrop appending the new icon at the end.
     */
    AppIconView icon(String pkg) {
        Intent intent = new Intent().setClassName(pkg, pkg + ".Main");
        WidgetConfig item = WidgetConfig.create(intent, pkg, "FFFFFF");
        act.dockView.canDrop(item, 0);
        return (AppIconView) act.dockView.getChildAt(act.dockView.getChildCount() - 1);
    }

    /** Flips the notification switch of the Settings page, as the user does. */
    void switchCounting(boolean on) {
        // Each call builds a fresh Settings page and shows it. Clicking the notification entry by
        // its text comes before the switch is reached, by position, as the third child of the
        // row's first child.
        SettingsPage page = new SettingsPage();
        LauncherUtils.showPanel(page.buildSettingsView(), "SETTING");
        SettingsPageTest.click(page.rootLayout, act.getString(R.string.notification));
        ((CompoundButton) ((ViewGroup) page.notificationRow.getChildAt(0)).getChildAt(2)).setChecked(on);
    }

    /** The dock holds the icons of two apps; the service counts (switched on in Settings). */
    @Before
    public void setUp() {
        act = SettingsPageTest.start();
        act.wallpaperConfig = new BadgeCounts().loadConfig(1);
        // One wobble animation is shared by all three animation slots of the dock.
        Animation a = AnimationUtils.loadAnimation(act, R.anim.wobble_icon);
        act.desktop = new DesktopView(act);
        act.dockView = new DesktopGridLayout(act, 40, a, a, a);
        // A four-by-one grid, so both icons fit in one row with two cells to spare.
        act.dockView.setGridSize(4, 1);
        mail = icon("org.example.mail");
        chat = icon("org.example.chat");
        switchCounting(true);
        // Create runs only onCreate; the tests then call the listener callbacks directly instead
        // of through a bound system connection.
        service = Robolectric.buildService(NLService.class).create().get();
    }

    /**
     * Uses the package as both package and op package, with a null tag, uid 10001 and the current
     * user. Two calls with the same package and id differ only in post time, so the second stands
     * for an update of the first.
     */
    static StatusBarNotification sbn(String pkg, int id, long postTime, int flags) {
        Notification notification = new Notification();
        notification.flags = flags;
        return new StatusBarNotification(pkg, pkg, id, null, 10001, 0, notification, Process.myUserHandle(), null, postTime);
    }

    /** Draws the icon; returns the badge it shows. */
    static int badge(AppIconView view) {
        // The icon is laid out at 100 by 120 and drawn into a throwaway bitmap; badgeCount is read
        // after this draw, so it reflects what the draw used.
        view.layout(0, 0, 100, 120);
        view.draw(new Canvas(Bitmap.createBitmap(100, 120, Bitmap.Config.ARGB_8888)));
        return view.badgeCount;
    }

    @Test
    public void postedNotificationsShowAsBadgesOnTheirAppsIcons() {
        // Clears the flag so the check below only sees invalidations caused by the three posts.
        Shadows.shadowOf(mail).clearWasInvalidated();
        service.onNotificationPosted(sbn("org.example.mail", 1, 1000L, 0));
        service.onNotificationPosted(sbn("org.example.mail", 2, 2000L, 0));
        service.onNotificationPosted(sbn("org.example.chat", 1, 3000L, 0));
        assertTrue(Shadows.shadowOf(mail).wasInvalidated());
        // Ids 1 and 2 for mail give 2; the single chat id gives 1.
        assertEquals(2, badge(mail));
        assertEquals(1, badge(chat));
    }

    @Test
    public void anUpdateKeepsTheCountAndARemovalLowersIt() {
        service.onNotificationPosted(sbn("org.example.mail", 1, 1000L, 0));
        service.onNotificationPosted(sbn("org.example.mail", 2, 2000L, 0));
        // Id 1 again, with a later time, is an update of the first post, so mail still counts 2,
        // not 3.
        service.onNotificationPosted(sbn("org.example.mail", 1, 5000L, 0));
        assertEquals(2, badge(mail));
        service.onNotificationPosted(sbn("org.example.chat", 1, 3000L, 0));
        // Removing id 2 leaves only id 1 for mail, 2 minus 1 gives 1; chat's count is untouched.
        service.onNotificationRemoved(sbn("org.example.mail", 2, 2000L, 0));
        assertEquals(1, badge(mail));
        assertEquals(1, badge(chat));
    }

    @Test
    public void ongoingNotificationsGroupSummariesAndCountingOffShowNoBadge() {
        // An ongoing notification must not be counted.
        service.onNotificationPosted(sbn("org.example.mail", 1, 1000L, Notification.FLAG_ONGOING_EVENT));
        // A group summary must not be counted either, so mail ends at 0.
        service.onNotificationPosted(sbn("org.example.mail", 2, 1000L, Notification.FLAG_GROUP_SUMMARY));
        // access granted, the switch shows on; the user turns it off
        Settings.Secure.putString(act.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(act, NLService.class).flattenToString());
        // With listener access recorded as granted, the switch starts on and this turn-off is a
        // real change of state.
        switchCounting(false);
        // Posted after counting was switched off, so chat must stay at 0.
        service.onNotificationPosted(sbn("org.example.chat", 1, 1000L, 0));
        assertEquals(0, badge(mail));
        assertEquals(0, badge(chat));
    }
}
