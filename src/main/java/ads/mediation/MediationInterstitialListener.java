/*
 * Deprecated callback contract through which an interstitial adapter reports load success or
 * failure, open and close, with each call passing the adapter it concerns.
 */
package ads.mediation;

import com.google.android.gms.ads.mediation.MediationInterstitialAdapter;

import ads.AdError;

/**
 * Receives the events of a mediated interstitial ad.
 */
@Deprecated
public abstract interface MediationInterstitialListener
{
  public abstract void onAdClosed(MediationInterstitialAdapter adapter);

  /**
   * Older failure form that carries only a bare int code; the AdError overload is the
   * non-deprecated way to report a load failure.
   */
  @Deprecated
  public abstract void onAdFailedToLoad(MediationInterstitialAdapter adapter, int errorCode);

  public abstract void onAdFailedToLoad(MediationInterstitialAdapter adapter, AdError adError);

  public abstract void onAdLoaded(MediationInterstitialAdapter adapter);

  public abstract void onAdOpened(MediationInterstitialAdapter adapter);
}
