/*
 * Click handler for accepting the terms dialog: it hides the shared dialog layout, stores false
 * under the terms-dialog-open preference key and applies transparent system bars to the given
 * activity.
 */
package ui.listeners;

import android.app.Activity;
import android.view.View;

import app.drawer.LauncherUtils;
import app.drawer.PrefsStore;
import app.drawer.PreferenceStore;

import com.alvaria.ioslauncher.R;

import badges.BadgeCounts;

// Terms and condition click listener
public final class TermsAcceptClickListener implements View.OnClickListener {
    public final PrefsStore settings;
    public final Activity activity;

    public TermsAcceptClickListener(final PrefsStore settings, final Activity activity) {
        this.settings = settings;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Unlike the sibling listeners, this line has no null check, so BadgeCounts.dialogLayout
        // must be set before this click or a NullPointerException follows.
        BadgeCounts.dialogLayout.setVisibility(View.GONE);

        PreferenceStore preferenceStore = settings;

        // Writing false records in the stored preferences that the terms dialog is closed.
        preferenceStore.putBoolean2(R.string.pref_key__is_term_condition_dialog_open, false);

        LauncherUtils.setTransparentBars(activity);
    }
}
