package androidx.lifecycle;

/**
 * The app's own helpers that callers reach under this name.
 */
public final class e0_2 {

    /** Hands back the string it is given. */
    public static String c(String value) {
        return value;
    }
}
