// A stand-in for the ads SDK's flag table (zzbbf): the start-up reads one flag, whether to start
// on a background thread, which is off; loading the flags does nothing.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class zzbbf {
    public static final Boolean zzjz = Boolean.FALSE;

    public static void zza(Context context) {
    }
}
