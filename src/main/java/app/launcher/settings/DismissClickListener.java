package app.launcher.settings;

import android.view.View;

/**
 * Left empty: attaching any listener makes the view clickable, which absorbs the tap.
 */
public final class DismissClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        // Consumes clicks on the overlay backdrop
    }
}
