package ads.mediation;

/**
 * Provides a banner view and tells whether it is ready.
 */
public interface BannerView extends AdViewProvider {

    /**
     * Returns true if the banner is ready.
     *
     * @return true if the banner is ready.
     */
    boolean isReady();
}
