/*
 * Adds failure handling around both message paths that zzflm provides. handleMessage stops any
 * Exception here and passes it to appState.zzu with a fixed tag. zza lets every Throwable escape,
 * but first sends it to CrashReporter when a context exists and the zzbdh.zzb flag reads true.
 */
package ads.bridge;

import android.content.Context;
import android.os.Looper;
import android.os.Message;

import com.google.android.gms.internal.ads.zzbdh;
import com.google.android.gms.internal.ads.zzflm;

import crash.CrashReporter;
import runtime.AdsRuntime;

public final class AdHandler extends zzflm {

    @Override
    public final void handleMessage(Message message) {
        // Only Exception is caught, so Errors still propagate; a caught exception is not rethrown,
        // and the message counts as handled.
        try {
            super.handleMessage(message);
        }
        catch (Exception ex) {
            AdsRuntime.instance.appState.zzu(ex, "AdMobHandler.handleMessage");
        }
    }

    @Override
    public final void zza(Message message) {
        try {
            super.zza(message);
        }
        catch (Throwable ex) {
            AdUtils adUtils = AdsRuntime.instance.adUtils;
            Context context = AdsRuntime.instance.appState.zzc();
            // Reports the failure when the flag allows it, then rethrows.
            if (context != null) {
                boolean reportingEnabled;
                try {
                    // A flag read that throws IllegalStateException counts as disabled, so the
                    // original failure is still rethrown unchanged.
                    reportingEnabled = ((Boolean)zzbdh.zzb.zze()).booleanValue();
                }
                catch (IllegalStateException ignored) {
                    reportingEnabled = false;
                }
                if (reportingEnabled) {
                    CrashReporter.report(context, ex);
                }
            }
            throw ex;
        }
    }

    public AdHandler(Looper looper) {
        super(looper);
    }
}
