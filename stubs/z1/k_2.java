// A stand-in for the ads SDK's full-screen content callback (z1.k_2): a() dismissed, b() failed to
// show, c() shown. No interstitial ever loads, so none of them is called.
package z1;

public abstract class k_2 {
    public void a() {
    }

    public void b() {
    }

    public void c() {
    }
}
