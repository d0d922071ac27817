/*
 * Click handler that forwards a settings action to LauncherUtils.handleSettingAction with the
 * fixed arguments 0 and 1, then hides the shared BadgeCounts.dialogLayout when one is set.
 */
package ui.listeners;

import android.content.Context;
import android.view.View;

import app.drawer.LauncherUtils;

import badges.BadgeCounts;

// Preference click listener
public final class PreferenceClickListener implements View.OnClickListener {
    public final Context context;

    public PreferenceClickListener(final Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        LauncherUtils.handleSettingAction(0, 1);

        View view = BadgeCounts.dialogLayout;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
