/*
 * Exposes one View, returned by getAdView, for types that implement it.
 */
package ads.mediation;

import android.view.View;

public abstract interface AdViewProvider
{
  public abstract View getAdView();
}
