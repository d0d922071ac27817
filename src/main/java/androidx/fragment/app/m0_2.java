package androidx.fragment.app;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

/**
 * The app's own small static helpers that callers reach under this name (not an androidx class).
 */
public final class m0_2 {

    public static String appendToString(StringBuilder builder, int value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }

    /** Sets the view's text from a string resource. */
    public static void setTextFromResource(Context context, int resId, TextView textView) {
        textView.setText(context.getResources().getString(resId));
    }

    /** Logs builder + value + suffix under the tag. */
    public static void logAppended(StringBuilder builder, int value, String suffix, String tag) {
        Log.d(tag, builder.append(value).append(suffix).toString());
    }
}
