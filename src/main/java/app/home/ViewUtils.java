/*
 * Static helpers with no shared state: appending random ids into SQL fragments, time-offset
 * arithmetic, a scaled Path segment, and mappings from integer codes to visibility and gravity
 * names.
 */
package app.home;

import android.graphics.Path;

import java.util.UUID;

public final class ViewUtils {
    /**
     * For example ("page", 3) gives "page3".
     */
    public static String concatWithIndex(String base, int index) {
        return base + index;
    }

    // Appends a random id, the prefix and middle, then a second random id and the suffix.
    public static void appendWithUuids(
            StringBuilder builder,
            String prefix,
            String middle,
            String suffix
    ) {
        builder.append(UUID.randomUUID().toString());
        builder.append(prefix);
        builder.append(middle);
        builder.append(UUID.randomUUID().toString());
        builder.append(suffix);
    }

    /**
     * Java's % keeps the sign of time, and interval 0 throws ArithmeticException. For example,
     * time 25, interval 10, end 100 and baseTime 5 give 100 - 5 + 5 = 100.
     */
    public static long computeOffset(long time, long interval, long end, long baseTime) {
        return end - time % interval + baseTime;
    }

    public static void lineToScaled(
            float progress,
            float height,
            float baseY,
            Path path,
            float x
    ) {
        // For example, progress 0.5, height 40 and baseY 10 put the point at y 30.
        path.lineTo(x, baseY + height * progress);
    }

    // 1 = Hidden, 2 = Visible; any other value throws.
    public static String toVisibilityStrict(int visibility) {
        if (visibility == 1) {
            return "Hidden";
        }

        if (visibility == 2) {
            return "Visible";
        }

        // throw null raises NullPointerException.
        throw null;
    }

    public static String toVisibilityName(int visibility) {
        if (visibility == 1) {
            return "Hidden";
        }

        // Unknown codes return the four-letter string "null", not a null reference.
        return visibility == 2 ? "Visible" : "null";
    }

    public static String toGravityName(int gravity) {
        if (gravity == 1) {
            return "Center";
        }
        if (gravity == 2) {
            return "Right";
        }
        if (gravity == 3) {
            return "Left";
        }
        if (gravity == 4) {
            return "Up";
        }
        if (gravity == 5) {
            return "Down";
        }

        // Codes outside 1 to 6 also yield the string "null".
        return gravity == 6 ? "None" : "null";
    }
}
