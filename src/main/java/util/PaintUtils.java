package util;

/**
 * Small drawing and text helpers shared by the widget views.
 */
public final class PaintUtils {

    /**
     * Point on a circle: centre + radius * sin(angle in radians). With the clock angle
     * (180 - degrees) in radians this is the x of a hand; with an angle from 3 o'clock it is the y.
     */
    public static double polarX(double angle, double radius, double centre) {
        return Math.sin(angle) * radius + centre;
    }

    /**
     * Upper edge of a square hit box of half-size halfSize around centre + factor * unit, e.g.
     * unit 10, factor 2.5, centre 100 and halfSize 30 give 155.
     */
    public static float upperBound(float unit, float factor, float centre, float halfSize) {
        return centre + factor * unit + halfSize;
    }

    /** a * b + c + d, e.g. 20, 0.35, 100, 5 give 112. */
    public static float scaledSum(float a, float b, float c, float d) {
        return a * b + c + d;
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    public static String appendAndBuild(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }
}
