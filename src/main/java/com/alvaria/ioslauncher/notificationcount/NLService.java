/*
 * Keeps per-app badge counts from the notifications the system posts and removes. onCreate creates
 * the key map and resets the shared BadgeCounts.counts. A posted notification that passes the
 * filters and the user preference is stored under its key, and a removal deletes its key. After
 * either change, syncCounts rebuilds the per-package totals from the map, and the launcher
 * activity, if one exists, is asked to refresh.
 */
package com.alvaria.ioslauncher.notificationcount;

import android.app.Notification;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.alvaria.ioslauncher.LauncherAct;
import com.alvaria.ioslauncher.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import androidx.activity.result.AppLocator;
import badges.BadgeCounts;

public class NLService extends NotificationListenerService {

    /**
     * Maps each notification key to 1. It is created in onCreate, so recording and syncing rely on
     * onCreate having run first.
     */
    public HashMap notifications;

    public void recordNotification(StatusBarNotification sbn) {
        // An update of a notification is posted again under the same key, so it replaces its
        // entry: each entry stands for one notification.
        String key = sbn.getKey();
        notifications.put(key, 1);
        syncCounts();
        sbn.getPackageName();
        // The refresh is skipped when there is no launcher activity or resetCaches returns null.
        // The updated counts are still kept in BadgeCounts.
        if(LauncherAct.instance!=null&&LauncherAct.instance.resetCaches()!=null){
            LauncherAct.instance.resetCaches().updateNotificationCount();
        }
    }

    /**
     * Counts are rebuilt from scratch each time, so removed keys drop out. Every stored value is
     * 1, so a package's total is the number of its keys: two keys for one package give it 2.
     */
    public void syncCounts() {
        BadgeCounts.counts.clear();
        for (Map.Entry me : (Set<Map.Entry>) notifications.entrySet()) {
            // The notification key has the form "userId|packageName|...", so index 1 is the package.
            String packageName = me.getKey().toString().split("\\|")[1];
            if (BadgeCounts.counts != null && BadgeCounts.counts.get(packageName) != null) {
                BadgeCounts.counts.put(packageName, (int) BadgeCounts.counts.get(packageName) + (Integer) me.getValue());
            } else {
                BadgeCounts.counts.put(packageName, (Integer) me.getValue());
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notifications = new HashMap();
        BadgeCounts.counts=new HashMap();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        if (sbn == null) {
            return;
        }
        // Ongoing notifications are never counted, and the removal handler ignores them too.
        if(sbn.isOngoing()){
            return;
        }
        // A group summary would add one more to a package whose grouped notifications are already
        // counted.
        if ((sbn.getNotification().flags & Notification.FLAG_GROUP_SUMMARY) != 0) {
            return;
        }
        try {
            // Counting is off unless this preference is set. Any exception from the preference
            // read or from recording is swallowed, and the notification then goes uncounted.
            boolean notificationCountEnable=AppLocator.prefs().getBoolean2(R.string.pref_key__notification_status, false);
            if(notificationCountEnable){
                recordNotification(sbn);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        // Unlike posting, removal does not check the preference, so keys recorded earlier are
        // still cleared after counting is turned off.
        if (sbn == null || sbn.isOngoing()) {
            return;
        }
        String packageName = sbn.getPackageName();
        HashSet<String> keysToRemove = new HashSet();
        // One removal clears only the entry for that notification's key.
        for (Map.Entry me : (Set<Map.Entry>) notifications.entrySet()) {
            if (sbn.getKey().equals(me.getKey().toString())) {
                keysToRemove.add(me.getKey().toString());
            }
        }
        // Keys are collected first and removed afterwards, because removing from the map while
        // iterating its entry set would throw ConcurrentModificationException.
        for (String s : keysToRemove) {
            notifications.remove(s);
        }

        // This runs even when no key matched, which leaves the totals unchanged.
        syncCounts();
        sbn.getPackageName();
        if(LauncherAct.instance!=null&&LauncherAct.instance.resetCaches()!=null){
            LauncherAct.instance.resetCaches().updateNotificationCount();
        }
   }
}
