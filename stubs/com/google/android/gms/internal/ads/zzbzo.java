// A stand-in for the ads SDK's logger (zzbzo): writes to the Android log under the tag "Ads".
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class zzbzo {
    public static void zze(String message) {
        Log.i("Ads", message);
    }

    public static void zzk(String message, Throwable throwable) {
        Log.w("Ads", message, throwable);
    }
}
