/*
 * Apply button handler: records the currently stored theme number in the home database, then
 * starts the dialog's ApplyTask for the chosen theme, in that order.
 */
package app.themes;

import android.view.View;

import com.alvaria.ioslauncher.LauncherAct;

public final class ApplyThemeListener
implements View.OnClickListener {
    public final ThemeDialog dialog;
    public final int theme;

    public ApplyThemeListener(ThemeDialog themeDialog, int n) {
        this.dialog = themeDialog;
        this.theme = n;
    }

    @Override
    public final void onClick(View view) {
        LauncherAct.homeDb.saveTheme(androidx.activity.result.AppLocator.prefs().getThemeNumber());
        this.dialog.new ApplyTask(this.theme).execute(new Void[0]);
    }
}
