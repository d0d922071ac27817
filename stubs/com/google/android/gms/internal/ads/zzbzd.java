// A stand-in for the ads SDK's executors (zzbzd): background executors for the start-up, which
// does nothing and runs on the calling thread.
package com.google.android.gms.internal.ads;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

public final class zzbzd {
    public static final Executor zza = AsyncTask.THREAD_POOL_EXECUTOR;
    public static final Executor zzb = AsyncTask.SERIAL_EXECUTOR;
}
