/*
 * Deprecated callback contract through which a banner adapter reports its lifecycle: load success,
 * or failure with an AdError, then open, close, click, and custom events carried as a name and
 * value pair. Each call passes the adapter it concerns.
 */
package ads.mediation;

import com.google.android.gms.ads.mediation.MediationBannerAdapter;

import ads.AdError;

/**
 * Receives the events of a mediated banner ad.
 */
@Deprecated
public abstract interface MediationBannerListener
{
  public abstract void onAdClicked(MediationBannerAdapter adapter);

  public abstract void onAdClosed(MediationBannerAdapter adapter);

  public abstract void onAdFailedToLoad(MediationBannerAdapter adapter, AdError adError);

  public abstract void onAdLoaded(MediationBannerAdapter adapter);

  public abstract void onAdOpened(MediationBannerAdapter adapter);

  public abstract void onCustomEvent(MediationBannerAdapter adapter, String name, String value);
}
