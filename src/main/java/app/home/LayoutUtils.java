/*
 * Stateless static helpers for Android text and path drawing and for string building; none depend
 * on each other or on call order.
 */
package app.home;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;

import java.util.UUID;

public final class LayoutUtils {

    public static void setTypefaceStyle(Paint textPaint, int i) {
        textPaint.setTypeface(Typeface.create(textPaint.getTypeface(), i));
    }

    public static String workRequestName(int i) {
        // Any code other than 1 or 2 yields the four-letter text "null", not a null reference.
        return i == 1 ? "RUN_AS_NON_EXPEDITED_WORK_REQUEST" : i == 2 ? "DROP_WORK_REQUEST" : "null";
    }

    public static String concat(String str, String str2) {
        return str + str2;
    }

    public static void moveToOffset(float f, float f2, float f3, Path path, float f4) {
        // x is f4 as given and y is f * f2 + f3, so (2, 3, 1, path, 5) moves to (5, 7).
        path.moveTo(f4, (f * f2) + f3);
    }

    public static void appendWithRandomId(StringBuilder sb, String str, String str2, String str3) {
        sb.append(str);
        sb.append(str2);
        sb.append(UUID.randomUUID().toString());
        sb.append(str3);
    }
}
