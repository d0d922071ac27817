package com.alvaria.ioslauncher.notificationcount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.activity.result.b_2;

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

/** Issue 14: NLService counts the notifications per app; the icons show the counts as badges. */
@RunWith(RobolectricTestRunner.class)
public class NotificationBadgeTest {
    LauncherAct act;
    NLService service;
    AppIconView mail;
    AppIconView chat;

    AppIconView icon(String pkg) {
        Intent intent = new Intent().setClassName(pkg, pkg + ".Main");
        WidgetConfig item = WidgetConfig.create(intent, pkg, "FFFFFF");
        act.dockView.canDrop(item, 0);
        return (AppIconView) act.dockView.getChildAt(act.dockView.getChildCount() - 1);
    }

    /** The dock holds the icons of two apps; the service counts (the setting is on). */
    @Before
    public void setUp() {
        act = Robolectric.buildActivity(LauncherAct.class).get();
        LauncherAct.current = LauncherAct.instance = LauncherAct.activity = act;
        act.wallpaperConfig = new BadgeCounts().loadConfig(1);
        Animation a = AnimationUtils.loadAnimation(act, R.anim.wobble_icon);
        act.desktop = new DesktopView(act);
        act.dockView = new DesktopGridLayout(act, 40, a, a, a);
        act.dockView.setGridSize(4, 1);
        mail = icon("org.example.mail");
        chat = icon("org.example.chat");
        b_2.f().putBoolean2(R.string.pref_key__notification_status, true);
        service = Robolectric.buildService(NLService.class).create().get();
    }

    static StatusBarNotification sbn(String pkg, int id, long postTime, int flags) {
        Notification notification = new Notification();
        notification.flags = flags;
        return new StatusBarNotification(pkg, pkg, id, null, 10001, 0, notification, Process.myUserHandle(), null, postTime);
    }

    /** Draws the icon; returns the badge it shows. */
    static int badge(AppIconView view) {
        view.layout(0, 0, 100, 120);
        view.draw(new Canvas(Bitmap.createBitmap(100, 120, Bitmap.Config.ARGB_8888)));
        return view.badgeCount;
    }

    @Test
    public void postedNotificationsShowAsBadgesOnTheirAppsIcons() {
        Shadows.shadowOf(mail).clearWasInvalidated();
        service.onNotificationPosted(sbn("org.example.mail", 1, 1000L, 0));
        service.onNotificationPosted(sbn("org.example.mail", 2, 2000L, 0));
        service.onNotificationPosted(sbn("org.example.chat", 1, 3000L, 0));
        assertTrue(Shadows.shadowOf(mail).wasInvalidated());
        assertEquals(2, badge(mail));
        assertEquals(1, badge(chat));
    }

    @Test
    public void anUpdateKeepsTheCountAndARemovalLowersIt() {
        service.onNotificationPosted(sbn("org.example.mail", 1, 1000L, 0));
        service.onNotificationPosted(sbn("org.example.mail", 2, 2000L, 0));
        service.onNotificationPosted(sbn("org.example.mail", 1, 5000L, 0));
        assertEquals(2, badge(mail));
        service.onNotificationPosted(sbn("org.example.chat", 1, 3000L, 0));
        service.onNotificationRemoved(sbn("org.example.mail", 2, 2000L, 0));
        assertEquals(0, badge(mail));
        assertEquals(1, badge(chat));
    }

    @Test
    public void ongoingNotificationsGroupSummariesAndCountingOffShowNoBadge() {
        service.onNotificationPosted(sbn("org.example.mail", 1, 1000L, Notification.FLAG_ONGOING_EVENT));
        service.onNotificationPosted(sbn("org.example.mail", 2, 1000L, Notification.FLAG_GROUP_SUMMARY));
        b_2.f().putBoolean2(R.string.pref_key__notification_status, false);
        service.onNotificationPosted(sbn("org.example.chat", 1, 1000L, 0));
        assertEquals(0, badge(mail));
        assertEquals(0, badge(chat));
    }
}
