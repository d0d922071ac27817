package ads.mediation;

import ads.AdError;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Listener that is told when a mediated ad fails to load.
 *
 * @param <MediationAdT> type of the mediated ad.
 * @param <MediationAdCallbackT> type of the mediated ad's callback.
 */
@ParametersAreNonnullByDefault
public interface AdLoadFailureListener<MediationAdT, MediationAdCallbackT> {

    /**
     * Called when the ad failed to load.
     * @param adError the error that caused the failure.
     */
    void onFailure(AdError adError);
}
