/*
 * Passes the dialog and the theme number stored at construction to ThemeDialog.confirmTheme on
 * each click, with no checks of its own.
 */
package app.themes;

import android.view.View;

public final class ConfirmResetListener
implements View.OnClickListener {
    public final int theme;
    public final ThemeDialog dialog;

    public ConfirmResetListener(ThemeDialog themeDialog, int n) {
        this.dialog = themeDialog;
        this.theme = n;
    }

    @Override
    public final void onClick(View view) {
        ThemeDialog.confirmTheme(this.dialog, this.theme);
    }
}
