// A stand-in for the ads SDK's interstitial load callback (k2.b_2): an interstitial load reports
// a failure through onAdFailedToLoad, so onAdLoaded is never reached.
package k2;

import z1.l_2;

public abstract class b_2 {
    public void onAdLoaded(a_2 ad) {
    }

    public void onAdFailedToLoad(l_2 error) {
    }
}
