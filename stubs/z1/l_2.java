// A stand-in for the ads SDK's load error (z1.l_2): what an interstitial load reports when it
// fails, which it always does, so no ad shows.
package z1;

public final class l_2 {
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    public final int code;
    public final String message;

    public l_2(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
