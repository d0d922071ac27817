/*
 * Receives the outcome of an asynchronous font load and hands a typeface to the owner's
 * FontController. On failure it falls back to the typeface given at construction. Setting the
 * cancelled flag stops any later result from being applied. The owner must also be a FontHolder,
 * because applyTypeface casts it.
 */
package app.font;

import android.graphics.Typeface;

import com.google.android.material.resources.TextAppearanceFontCallback;

import app.text.FontController;
import app.text.FontHolder;

public final class FontCallback extends TextAppearanceFontCallback
{

	public final Typeface originalTypeface;

	public final TypefaceOwner owner;

	public boolean cancelled;

	public interface TypefaceOwner
	{
	}

	public final void applyTypeface(final Typeface result)
	{
		if (! cancelled)
		{
			final FontController controller = ((FontHolder) owner).controller;
			// The loading flag is cleared only when the controller's shouldApply accepts this
			// typeface. A rejected result leaves the loading state untouched.
			if (controller.shouldApply(result)) controller.setLoading(false);
		}
	}

	public FontCallback(final TypefaceOwner owner, final Typeface originalTypeface)
	{
		this.originalTypeface = originalTypeface;
		this.owner = owner;
	}

	// Typeface retrieved: apply it.
	@Override
	public final void onFontRetrieved(final Typeface typeface, final boolean isFinalResult)
	{
		applyTypeface(typeface);
	}

	// Retrieval failed: fall back to the original typeface.
	@Override
	public final void onFontRetrievalFailed(final int reason)
	{
		applyTypeface(originalTypeface);
	}


}
