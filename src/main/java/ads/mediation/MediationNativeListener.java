/*
 * Deprecated callback contract through which a native adapter reports load results, impressions,
 * opens, closes and clicks, plus clicks and payload events on custom-template ads, with each call
 * passing the adapter it concerns.
 */
package ads.mediation;

import com.google.android.gms.ads.mediation.MediationNativeAdapter;

import ads.formats.CustomTemplateAd;
import ads.AdError;

/**
 * Receives the events of a mediated native ad.
 */
@Deprecated
public abstract interface MediationNativeListener {

    public abstract void onAdClicked(
            MediationNativeAdapter adapter);

    public abstract void onAdClosed(
            MediationNativeAdapter adapter);

    public abstract void onAdFailedToLoad(
            MediationNativeAdapter adapter,
            AdError adError);

    public abstract void onAdImpression(
            MediationNativeAdapter adapter);

    /**
     * Success delivers the mapped assets as a NativeAdData, whose public fields hold the headline,
     * images, body, icon, extras and the mediated SDK's own ad object.
     */
    public abstract void onAdLoaded(
            MediationNativeAdapter adapter, NativeAdData adData);

    public abstract void onAdOpened(
            MediationNativeAdapter adapter);

    public abstract void onCustomClick(
            MediationNativeAdapter adapter, CustomTemplateAd customTemplateAd);

    /**
     * Like onCustomClick, but also carries a free-form payload string alongside the template ad.
     */
    public abstract void onCustomEventWithPayload(
            MediationNativeAdapter adapter, CustomTemplateAd customTemplateAd, String payload);
}
