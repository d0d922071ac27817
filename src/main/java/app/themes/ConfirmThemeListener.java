/*
 * On click, hands its dialog and the theme number captured at construction to
 * ThemeDialog.confirmTheme, adding no logic of its own.
 */
package app.themes;

import android.view.View;

public final class ConfirmThemeListener
implements View.OnClickListener {
    public final ThemeDialog dialog;
    public final int theme;

    public ConfirmThemeListener(ThemeDialog themeDialog, int n) {
        this.dialog = themeDialog;
        this.theme = n;
    }

    @Override
    public final void onClick(View view) {
        ThemeDialog.confirmTheme(this.dialog, this.theme);
    }
}
