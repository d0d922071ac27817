/*
 * Static helpers: a sine-based offset, a binder unwrapping step, string and list helpers, a linear
 * formula, and two mappings from page codes 1 to 5 to page type names.
 */
package app.calendar;

import android.os.Parcel;

import app.settings.LanguageSettingsFragment;

import java.util.ArrayList;

public final class WidgetUtils {


    public static double sinOffset(double angle, double bias, double scale) {
        // The angle is in degrees. For angle 90, bias 10 and scale 5, the result is 15.
        return Math.sin(Math.toRadians(angle)) * bias + scale;
    }

    public static com.google.android.gms.dynamic.IObjectWrapper readInterfaceFromParcel(Parcel parcel) {
        com.google.android.gms.dynamic.IObjectWrapper binderInterface = com.google.android.gms.dynamic.IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        // The parcel is recycled after the read, so callers must not use it afterwards.
        parcel.recycle();
        return binderInterface;
    }

    public static StringBuilder concatStrings(String str, String str2) {
        return new StringBuilder().append(str).append(str2);
    }

    public static void addPairTo(String first, String second, ArrayList arrayList) {
        arrayList.add(new LanguageSettingsFragment.LanguageEntry(first, second));
    }

    public static float solveLinear(float a, float b, float c, float d) {
        // Uses float division: a=2, b=3, c=4, d=5 gives 3.5. A c of zero yields an infinite or NaN
        // result rather than an exception.
        return d - (a * b) / c;
    }

    public static String pageTypeNameOrNull(int page) {
        if (page == 1) {
            return "Dock";
        }
        if (page == 2) {
            return "Desktop";
        }
        if (page == 3) {
            return "Group";
        }
        if (page == 4) {
            return "Widget";
        }
        if (page == 5) {
            return "AppList";
        }
        // Unknown codes return the text "null", not a null reference.
        return "null";
    }

    public static String pageTypeName(int page) {
        if (page == 1) {
            return "Dock";
        }
        if (page == 2) {
            return "Desktop";
        }
        if (page == 3) {
            return "Group";
        }
        if (page == 4) {
            return "Widget";
        }
        if (page == 5) {
            return "AppList";
        }
        // Any code outside 1 to 5 throws NullPointerException here, because throwing null does so.
        throw null;
    }
}
