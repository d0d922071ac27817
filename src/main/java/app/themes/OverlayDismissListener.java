/*
 * Closes the dialog's overlay on click by detaching it from the dialog's container and nulling the
 * field, acting only while the overlay is still that container's child.
 */
package app.themes;

import android.view.View;

public final class OverlayDismissListener
implements View.OnClickListener {
    public final ThemeDialog popup;

    public OverlayDismissListener(ThemeDialog themeDialog) {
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
