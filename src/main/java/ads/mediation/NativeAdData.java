package ads.mediation;

import android.os.Bundle;
import android.view.View;

import ads.formats.NativeAdImage;
import ads.Image;

import java.util.List;

/**
 * Holds the assets of a mediated native ad.
 */
public abstract class NativeAdData {

    /**
     * The headline of the ad.
     */
    public String headline;

    /**
     * The images of the ad.
     */
    public List images;

    /**
     * The body text of the ad.
     */
    public String body;

    /**
     * The ad's icon.
     */
    public NativeAdImage icon;

    /**
     * The call to action text of the ad.
     */
    public String callToAction;

    /**
     * The advertiser of this ad.
     */
    public String advertiser;

    /**
     * The star rating of the ad.
     */
    public Double starRating;

    /**
     * The store of the ad.
     */
    public String store;

    /**
     * The price of the ad.
     */
    public String price;

    /**
     * The ad's AdChoices asset.
     */
    public Image adChoices;

    /**
     * The underlying ad object from the mediated SDK.
     */
    public Object adObject;

    // Additional optional assets.
    public Bundle extras = new Bundle();

    /**
     * The extras Bundle above starts empty, so it is never null on a new instance; this flag
     * defaults to false.
     */
    public boolean overrideClickHandling;

    /**
     * Defaults to false until set; starRating above is a boxed Double and may stay null.
     */
    public boolean hasVideoContent;

    /**
     * Empty implementation of {@link NativeAdData#trackView(View)}.
     */
    public void trackView(View view) {
    }
}
