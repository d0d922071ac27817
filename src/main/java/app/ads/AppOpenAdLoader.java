/*
 * Runnable that starts an app-open ad load. run hands the stored context, ad unit id, internal
 * request and callback to a new zzavu and calls its zza, passing the fixed value 3 where
 * OrientedAppOpenAdLoader passes its caller's int.
 */
package app.ads;

import android.content.Context;

import com.google.android.gms.internal.ads.zzavu;
import com.google.android.gms.internal.ads.zzbst;

import ads.AdRequestParams;

public final class AppOpenAdLoader implements Runnable {
    public final Context context;
    public final String adUnitId;
    public final AdRequestParams adRequest;
    public final AppOpenAdCallbacks.LoadCallback callback;

    public AppOpenAdLoader(Context context, String adUnitId, AdRequestParams adRequest, AppOpenAdCallbacks.LoadCallback callback) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.adRequest = adRequest;
        this.callback = callback;
    }

    @Override
    public final void run() {
        Context context = this.context;
        String adUnitId = this.adUnitId;
        AdRequestParams adRequest = this.adRequest;
        AppOpenAdCallbacks.LoadCallback callback = this.callback;

        // An IllegalStateException from the load is reported through zzbst with the tag
        // "AppOpenAd.load" instead of leaving run; any other exception still propagates.
        try {
            (new zzavu(context, adUnitId, adRequest.internalRequest, 3, callback)).zza();
        } catch (IllegalStateException e) {
            zzbst.zza(context).zzf(e, "AppOpenAd.load");
        }

    }
}
