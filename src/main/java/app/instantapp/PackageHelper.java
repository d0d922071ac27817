/*
 * Wraps a context's package manager to look up labels, application info and package info by
 * package name; each lookup throws NameNotFoundException for an unknown package. It also tells
 * whether the current Binder caller is an instant app, and hands off to InstantAppCheck when the
 * caller is this process itself.
 */
package app.instantapp;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;

import androidx.core.os.BuildCompat;

public final class PackageHelper {
    public final Context context;

    public PackageHelper(Context context) {
        this.context = context;
    }

    public final CharSequence getAppLabel(String name) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationLabel(context.getPackageManager().getApplicationInfo(name, 0));
    }

    public final ApplicationInfo getAppInfo(String name, int flag ) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationInfo(name, flag);
    }

    public final PackageInfo getPackageInfo2(String packageName, int flag) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName, flag);
    }

    public final boolean isCallerInstantApp() {
        // Equal UIDs mean the call came from this process, or that no IPC is in progress, so the
        // cached self-check applies.
        if (android.os.Process.myUid() == Binder.getCallingUid()) {
            return InstantAppCheck.isInstantApp2(context);
        }
        if (BuildCompat.isAtLeastO()) {
            // A UID with no package name yields false, and before API 26 the answer is always
            // false for other callers.
            String name = context.getPackageManager().getNameForUid(Binder.getCallingUid());
            if (name != null) {
                return context.getPackageManager().isInstantApp(name);
            }
            return false;
        }
        return false;
    }

}
