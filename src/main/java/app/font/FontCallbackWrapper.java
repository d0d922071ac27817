package app.font;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

import androidx.activity.result.b_2;

public final class FontCallbackWrapper extends b_2
{

	public final Context context;

	public final TypefaceApplier fontApplier;

	public final TextPaint paint;

	public final b_2 delegate;

	public FontCallbackWrapper
	(
		final TypefaceApplier fontApplier,
		final Context context,
		final TextPaint paint,
		final b_2 delegate
	)
	{
		this.fontApplier = fontApplier;
		this.context = context;
		this.paint = paint;
		this.delegate = delegate;
	}

	// Typeface retrieved: apply it to the paint, then pass it on.
	@Override
	public final void o(final Typeface typeface, final boolean final_)
	{
		// The paint is updated before the delegate is told, so the delegate already sees the new
		// typeface.
		fontApplier.apply(context, paint, typeface);
		delegate.o(typeface, final_);
	}

	// Retrieval failed: pass it on.
	@Override
	public final void n(final int reason)
	{
		// On failure the paint keeps its current typeface.
		delegate.n(reason);
	}


}
