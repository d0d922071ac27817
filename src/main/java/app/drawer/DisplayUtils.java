package app.drawer;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.HapticFeedbackConstants;
import android.view.View;

/**
 * Display sizes, unit conversion and small view helpers that LauncherUtils does not hold.
 */
public final class DisplayUtils {

    /** Converts dp to whole pixels with the system density, e.g. 14 dp at density 3 gives 42. */
    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** The icon label text size: 14 sp in pixels. */
    public static float getTextSize() {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14.0f, Resources.getSystem().getDisplayMetrics());
    }

    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    /** The intent as the URI string that HomeDatabase reads back with Intent.parseUri(s, 0). */
    public static String encodeIntent(Intent intent) {
        return intent.toUri(0);
    }

    /**
     * Reads the framework's navigation_bar_height dimension, and returns 0 when the platform does
     * not define it.
     */
    public static int getNavigationBarHeight(Context context) {
        int identifier = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (identifier > 0) {
            return context.getResources().getDimensionPixelSize(identifier);
        }
        return 0;
    }

    public static void performHaptic(View view) {
        view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
    }

    /** Redraws the desktop after a change of mode. */
    public static void refreshDesktop(View desktop) {
        desktop.invalidate();
    }
}
