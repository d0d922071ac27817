/*
 * Reads colors and drawables from styled attribute arrays. Each reader first resolves an attribute
 * that references a resource through the app's own loaders. When that yields nothing, it falls
 * back to the array's built-in getter. The two color readers differ only in taking a TypedArray or
 * a TintTypedArray. A separate check reports whether the configured font scale counts as large.
 */
package app.font;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.TintTypedArray;

import app.compat.ColorStateLists;
import app.drawable.ResourceDrawables;

public final class ThemeResources
{

	// Theme-aware color state list read with fallback.
	public static ColorStateList readColorStateList(
		final Context context,
		final TypedArray styledAttributes,
		final int index)
	{
		ColorStateList colorList;
		if (styledAttributes.hasValue(index))
		{
			// A resource id of 0 means the attribute holds no resource reference, for example a
			// literal color. The loader is then skipped.
			final int resourceId = styledAttributes.getResourceId(index, 0);
			if (resourceId != 0)
			{
				colorList = ColorStateLists.load(context, resourceId);
				// A null from the loader falls through to the array getter below instead of being
				// returned.
				if (colorList != null) return colorList;
			}
		}
		return styledAttributes.getColorStateList(index);
	}

	/**
	 * Same lookup order as readColorStateList, for arrays wrapped by AppCompat's TintTypedArray.
	 */
	public static ColorStateList readTintColorStateList(
		final Context context,
		final TintTypedArray styledAttributes,
		final int index)
	{
		ColorStateList colorList;
		if (styledAttributes.hasValue(index))
		{
			final int resourceId = styledAttributes.getResourceId(index, 0);
			if (resourceId != 0)
			{
				colorList = ColorStateLists.load(context, resourceId);
				if (colorList != null) return colorList;
			}
		}
		return styledAttributes.getColorStateList(index);
	}

	// Theme-aware drawable read with fallback.
	public static Drawable readDrawable(
		final Context context,
		final TypedArray styledAttributes,
		final int index)
	{
		Drawable drawable;
		if (styledAttributes.hasValue(index))
		{
			final int resourceId = styledAttributes.getResourceId(index, 0);
			if (resourceId != 0)
			{
				// As with colors, a null drawable from the loader drops through to the array's own
				// getDrawable.
				drawable = ResourceDrawables.load(context, resourceId);
				if (drawable != null) return drawable;
			}
		}
		return styledAttributes.getDrawable(index);
	}

	// Minimum font scale threshold.
	private static final float FONT_SCALE_THRESHOLD = 1.3f;

	public static boolean isLargeFontScale(final Context context)
	{
		// Inclusive comparison, so a scale of exactly 1.3 counts as large while 1.15 does not.
		return context.getResources().getConfiguration().fontScale >= FONT_SCALE_THRESHOLD;
	}

}
