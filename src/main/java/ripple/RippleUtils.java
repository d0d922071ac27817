/*
 * Helpers for ripple effects. validateColor turns a possibly null ColorStateList into a usable one
 * and logs a warning about a transparent default on some API levels. hasEnabledAndInteractiveState
 * tests a drawable state set, and RippleDrawableFactory builds a masked ripple tinted with the
 * theme's highlight colour.
 */
package ripple;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;

import compat.ColorStateLists;

import app.font.ThemeAttributes;

import com.alvaria.ioslauncher.R;

public final class RippleUtils {
    /**
     * State set used to look up the pressed colour in validateColor.
     */
    public static final int[] stateEnabledPressed;

    public static final String TAG;

    static {
        TAG = RippleUtils.class.getSimpleName();
        stateEnabledPressed = new int[]{ android.R.attr.state_enabled, android.R.attr.state_pressed };
    }

    public static ColorStateList validateColor(ColorStateList colorStateList) {
        if (colorStateList != null) {
            int sdkInt = Build.VERSION.SDK_INT;
            // Only API 22 to 27 are checked: the warning fires when the default colour has zero
            // alpha but the enabled-and-pressed colour, with 0 as the fallback, does not.
            if (sdkInt >= 22 && sdkInt <= 27 && Color.alpha(colorStateList.getDefaultColor()) == 0 && Color.alpha(colorStateList.getColorForState(RippleUtils.stateEnabledPressed, 0)) != 0) {
                Log.w(TAG, "Use a non-transparent color for the default color as it will be used to finish ripple animations.");
            }
            return colorStateList;
        }
        // A null list becomes a fully transparent one, so callers never receive null.
        return ColorStateList.valueOf(Color.TRANSPARENT);
    }

    // True when the state set is enabled and also focused, pressed or hovered.
    public static boolean hasEnabledAndInteractiveState(int[] states) {
        boolean enabled = false;
        boolean interactive = false;
        // For example, {enabled, pressed} gives true, {pressed} alone gives false, and an empty
        // array gives false.
        for (int state : states) {
            if (state == android.R.attr.state_enabled) {
                enabled = true;
            } else if (state == android.R.attr.state_focused || state == android.R.attr.state_pressed
                    || state == android.R.attr.state_hovered) {
                interactive = true;
            }
        }
        return enabled && interactive;
    }

    public static final class RippleDrawableFactory {
        private static Drawable createRipple(Context paramContext, int inset) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            int i = Color.WHITE;
            gradientDrawable.setColor(i);
            // Shape 1 is GradientDrawable.OVAL; the white oval serves only as the ripple mask,
            // shrunk by inset pixels on every side.
            gradientDrawable.setShape(1);
            InsetDrawable insetDrawable = new InsetDrawable(gradientDrawable, inset, inset, inset, inset);
            ColorStateList colorStateList2 = ColorStateList.valueOf(0);
            TypedValue attribute = ThemeAttributes.resolveAttribute(paramContext, R.attr.colorControlHighlight);
            ColorStateList colorStateList1 = null;
            // A resource id means a colour resource is loaded as a state list; otherwise data
            // holds the raw colour, and an unresolved attribute leaves the ripple transparent.
            if (attribute != null) {
                inset = attribute.resourceId;
                if (inset != 0) {
                    colorStateList1 = ColorStateLists.getColorStateList(paramContext, inset);
                } else {
                    inset = attribute.data;
                    colorStateList1 = ColorStateList.valueOf(inset);
                }
            }
            ColorStateList colorStateList = colorStateList1 != null ? colorStateList1 : colorStateList2;
            // With null content only the ripple is drawn, clipped to the inset oval.
            return new RippleDrawable(colorStateList, null, insetDrawable);
        }
        public static Drawable create(Context context, int i) {
            return RippleUtils.RippleDrawableFactory.createRipple(context, i);
        }
    }
}
