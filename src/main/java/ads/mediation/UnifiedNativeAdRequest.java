package ads.mediation;

import ads.formats.NativeAdOptions;
import ads.nativead.NativeAdRequestOptions;

import java.util.Map;

/**
 * Ad request for native ads.
 */
@Deprecated
public interface UnifiedNativeAdRequest extends MediationAdRequest {

    /**
     * Returns the NativeAdOptions specified when requesting a native ad.
     */
    @Deprecated
    NativeAdOptions getNativeAdOptions();

    /**
     * Returns the {@link NativeAdRequestOptions} specified when requesting a native ad.
     */
    NativeAdRequestOptions getNativeAdRequestOptions();

    /**
     * Returns whether or not a unified native ad was requested.
     */
    boolean isUnifiedNativeAdRequested();

    /**
     * Returns the custom parameters set on the request.
     */
    Map getCustomParams();

    /**
     * Returns whether or not a native ad was requested.
     */
    boolean isNativeAdRequested();
}
