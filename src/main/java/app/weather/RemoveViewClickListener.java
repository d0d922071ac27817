/*
 * Dismisses the confirm overlay on click. The overlay is removed only while it is still the
 * background layout's child, and the fragment's reference is then cleared, so repeated clicks do
 * nothing.
 */
package app.weather;

import android.view.View;

public final class RemoveViewClickListener implements View.OnClickListener {
    public final WeatherFragment owner;

    public RemoveViewClickListener(WeatherFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.backgroundLayout != null && owner.confirmOverlay != null && owner.confirmOverlay.getParent() == owner.backgroundLayout) {
            owner.backgroundLayout.removeView(owner.confirmOverlay);
            owner.confirmOverlay = null;
        }
    }
}
