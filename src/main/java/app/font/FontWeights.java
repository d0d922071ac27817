/*
 * Builds a copy of a typeface with its weight shifted by the system font-weight adjustment. It
 * returns null below Android 12, when no adjustment or a zero adjustment is set, or when no base
 * is given.
 */
package app.font;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;

import loader.ColorUtils;

public final class FontWeights
{

	public static Typeface createWeightAdjustedTypeface(final Configuration configuration, final Typeface base)
	{
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return null;
		if (configuration.fontWeightAdjustment == Configuration.FONT_WEIGHT_ADJUSTMENT_UNDEFINED) return null;
		if (configuration.fontWeightAdjustment == 0) return null;
		if (base == null) return null;

		// Keeps the italic flag and clamps the shifted weight to 1–1000; for example, base 400
		// plus adjustment 300 gives 700.
		return Typeface.create
		(
			base,
			ColorUtils.clamp(base.getWeight() + configuration.fontWeightAdjustment, 1, 1000),
			base.isItalic()
		);
	}

}
