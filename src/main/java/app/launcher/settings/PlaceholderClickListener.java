/*
 * Click listener with an empty onClick, so a view consumes taps silently.
 */
package app.launcher.settings;

import android.view.View;

public final class PlaceholderClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        // Intentionally does nothing
    }
}
