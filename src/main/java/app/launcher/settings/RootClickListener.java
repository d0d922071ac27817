package app.launcher.settings;

import android.view.View;

/**
 * Used on rootLayout; its presence alone makes the root absorb taps.
 */
public final class RootClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        // Consumes clicks so they do not reach views beneath the page
    }
}
