/*
 * Loads a rewarded ad as a Runnable task. It keeps the context, ad unit id, request parameters and
 * callback given to its constructor. On run it passes them to a zzbwe built from the context and
 * ad unit id. An IllegalStateException thrown by that call is reported instead of leaving run.
 */
package ads.reward;

import android.content.Context;

import com.google.android.gms.internal.ads.zzbst;
import com.google.android.gms.internal.ads.zzbwe;

import adrequest.AdRequestParams;

public final class RewardedAdLoader implements Runnable {
    public final Context context;
    public final String adUnitId;
    public final AdRequestParams request;
    public final RewardedAdLoadCallback callback;

    public RewardedAdLoader(Context context, String str, AdRequestParams adRequestParams, RewardedAdLoadCallback rewardedAdLoadCallback) {
        this.context = context;
        this.adUnitId = str;
        this.request = adRequestParams;
        this.callback = rewardedAdLoadCallback;
    }

    @Override
    public final void run() {
        Context context = this.context;
        String str = this.adUnitId;
        AdRequestParams adRequestParams = this.request;
        RewardedAdLoadCallback rewardedAdLoadCallback = this.callback;
        try {
            // Only the internalRequest wrapped inside AdRequestParams is passed on, together with
            // the caller's callback.
            new zzbwe(context, str).zza(adRequestParams.internalRequest, rewardedAdLoadCallback);
        } catch (IllegalStateException e) {
            // The exception goes to the reporter obtained for this context, tagged
            // "RewardedInterstitialAd.load", so the thread running this task never sees it.
            zzbst.zza(context).zzf(e, "RewardedInterstitialAd.load");
        }
    }
}
