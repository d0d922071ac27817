// A stand-in for the ads SDK's ad request (z1.f_2) and its builder: the request carries nothing,
// since an interstitial load reports a failure so no ad shows.
package z1;

public final class f_2 {
    public f_2(a_2 builder) {
    }

    public static final class a_2 {
    }
}
