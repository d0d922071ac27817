// A stand-in for the ads SDK's ad request (app.ads.AdRequestParams) and its builder: the request
// carries nothing, since a banner load does nothing.
package app.ads;

public final class AdRequestParams {
    public AdRequestParams(Builder builder) {
    }

    public static final class Builder {
    }
}
