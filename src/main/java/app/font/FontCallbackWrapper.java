/*
 * Wraps another font callback. On success it first applies the typeface to the stored paint
 * through the TypefaceApplier, using the stored context, and then forwards the same result and
 * final flag. Failures skip the paint and go straight to the delegate.
 */
package app.font;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.google.android.material.resources.TextAppearanceFontCallback;

public final class FontCallbackWrapper extends TextAppearanceFontCallback
{

	public final Context context;

	public final TypefaceApplier fontApplier;

	public final TextPaint paint;

	public final TextAppearanceFontCallback delegate;

	public FontCallbackWrapper
	(
		final TypefaceApplier fontApplier,
		final Context context,
		final TextPaint paint,
		final TextAppearanceFontCallback delegate
	)
	{
		this.fontApplier = fontApplier;
		this.context = context;
		this.paint = paint;
		this.delegate = delegate;
	}

	// Typeface retrieved: apply it to the paint, then pass it on.
	@Override
	public final void onFontRetrieved(final Typeface typeface, final boolean final_)
	{
		// Runs before forwarding, so the paint already carries the new typeface when the delegate
		// is called.
		fontApplier.apply(context, paint, typeface);
		delegate.onFontRetrieved(typeface, final_);
	}

	// Retrieval failed: pass it on.
	@Override
	public final void onFontRetrievalFailed(final int reason)
	{
		delegate.onFontRetrievalFailed(reason);
	}


}
