/*
 * Dismisses the dialog's overlay by removing it and setting the field to null, but only while it
 * is still a child of the dialog's container, so repeat clicks do nothing.
 */
package app.themes;

import android.view.View;

public final class CloseOverlayListener
implements View.OnClickListener {
    public final ThemeDialog popup;

    public CloseOverlayListener(ThemeDialog themeDialog) {
        this.popup = themeDialog;
    }

    @Override
    public final void onClick(View view) {
        if (this.popup.container != null && this.popup.overlay != null && this.popup.overlay.getParent() == this.popup.container) {
            this.popup.container.removeView(this.popup.overlay);
            this.popup.overlay = null;
        }
    }
}
