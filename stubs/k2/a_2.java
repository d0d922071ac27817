// A stand-in for the ads SDK's interstitial ad (k2.a_2): an interstitial load reports a failure
// so no ad shows; there is no ad to show.
package k2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import z1.f_2;
import z1.k_2;
import z1.l_2;

public class a_2 {
    public k_2 fullScreenContentCallback;

    protected a_2() {
    }

    /** No ad network answers: the failure reaches the callback on the main thread, as a load would. */
    public static void load(Context context, String adUnitId, f_2 adRequest, final b_2 loadCallback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loadCallback.onAdFailedToLoad(new l_2(l_2.ERROR_CODE_NETWORK_ERROR, "The ads SDK is not available."));
            }
        });
    }

    public void show(Activity activity) {
    }

    public void setFullScreenContentCallback(k_2 callback) {
        this.fullScreenContentCallback = callback;
    }
}
