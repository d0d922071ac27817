/*
 * Request-configuration type built on AdConfig, whose one constructor takes the request's context,
 * bid response, configuration and mediation-extras bundles, test-request flag, location,
 * child-directed and under-age treatment tags, maximum ad content rating and watermark.
 */
package ads.mediation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Configuration that passes location and other targeting information to ad networks.
 */
@ParametersAreNonnullByDefault
public final class AdRequestConfig extends AdConfig {

    public AdRequestConfig(
            Context context,
            String bidResponse,
            Bundle configuration,
            Bundle mediationExtras,
            boolean isTestRequest,
            Location location,
            int taggedForChildDirectedTreatment,
            int taggedForUnderAgeTreatment,
            String maxAdContentRating,
            String watermark) {
    }
}
