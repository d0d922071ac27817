/*
 * Follows the same load path as AppOpenAdLoader, except that the int given to the constructor goes
 * to zzavu in place of the fixed 3. run reads only the final fields set at construction, so each
 * call builds a fresh zzavu from the same arguments.
 */
package app.ads;

import android.content.Context;

import com.google.android.gms.internal.ads.zzavu;
import com.google.android.gms.internal.ads.zzbst;

import ads.AdRequestParams;

public final class OrientedAppOpenAdLoader implements Runnable {
    public final Context context;
    public final String adUnitId;
    public final AdRequestParams adRequest;
    /**
     * Passed through to zzavu unchanged; no range is checked here.
     */
    public final int orientation;
    public final AppOpenAdCallbacks.LoadCallback callback;

    public OrientedAppOpenAdLoader(Context context, String adUnitId, AdRequestParams adRequest, int orientation, AppOpenAdCallbacks.LoadCallback callback) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.adRequest = adRequest;
        this.orientation = orientation;
        this.callback = callback;
    }

    @Override
    public final void run() {
        Context context = this.context;
        String adUnitId = this.adUnitId;
        AdRequestParams adRequest = this.adRequest;
        int orientation = this.orientation;
        AppOpenAdCallbacks.LoadCallback callback = this.callback;

        // Only IllegalStateException is caught and reported under "AppOpenAd.load"; other
        // exceptions escape run.
        try {
            (new zzavu(context, adUnitId, adRequest.internalRequest, orientation, callback)).zza();
        } catch (IllegalStateException e) {
            zzbst.zza(context).zzf(e, "AppOpenAd.load");
        }

    }
}
