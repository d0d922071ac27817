package androidx.activity;

import android.database.sqlite.SQLiteDatabase;

/**
 * The app's own small static helpers that callers reach under this name (not an androidx class).
 */
public final class e_2 {

    /** Point on a circle: centre + radius * cos(angle in degrees). */
    public static double cosPointDegrees(double angleDegrees, double radius, double centre) {
        return Math.cos(Math.toRadians(angleDegrees)) * radius + centre;
    }

    /**
     * Lower edge of a square hit box of half-size halfSize around centre + factor * unit, e.g.
     * unit 10, factor 2.5, centre 100 and halfSize 30 give 95.
     */
    public static float lowerBound(float unit, float factor, float centre, float halfSize) {
        return centre + factor * unit - halfSize;
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    /** Runs each statement in turn. */
    public static void execAll(SQLiteDatabase db, String... statements) {
        for (String statement : statements) {
            db.execSQL(statement);
        }
    }

    /** Point on a circle: centre + radius * cos(angle in radians). */
    public static double cosPoint(double angle, double radius, double centre) {
        return Math.cos(angle) * radius + centre;
    }
}
