/*
 * Removes the search overlay only while it is attached to the background layout, then clears the
 * field so repeated clicks find nothing to remove.
 */
package app.weather;

import android.view.View;

public final class DismissOverlayListener implements View.OnClickListener {
    public final WeatherFragment host;

    public DismissOverlayListener(WeatherFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if (host.backgroundLayout != null && host.searchOverlay != null && host.searchOverlay.getParent() == host.backgroundLayout) {
            host.backgroundLayout.removeView(host.searchOverlay);
            host.searchOverlay = null;
        }
    }
}
