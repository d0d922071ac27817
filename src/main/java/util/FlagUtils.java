package util;

/**
 * Helpers for the small int codes that stand for enum constants (the constant's ordinal + 1, so
 * 0 means none): location types 1 Dock .. 5 AppList, directions 1 Center .. 6 None, drop modes.
 */
public final class FlagUtils {

    /** True when both codes name the same constant. */
    public static boolean hasFlag(int code, int other) {
        return code == other;
    }

    /** The 0-based ordinal of a code, e.g. 1 gives 0 and 4 gives 3. */
    public static int toIndex(int code) {
        return code - 1;
    }
}
