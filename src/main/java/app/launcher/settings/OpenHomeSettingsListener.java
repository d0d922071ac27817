/*
 * Opens the system screen for picking the default home app, but only if some activity resolves
 * that intent. NEW_TASK allows starting it from the panel's context. It then hides the shared
 * badge dialog when one exists, and any exception is only printed.
 */
package app.launcher.settings;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import badges.BadgeCounts;

public final class OpenHomeSettingsListener implements View.OnClickListener {

    public final SettingsPage panel;

    public OpenHomeSettingsListener(SettingsPage panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        try {
            Intent intent = new Intent(Settings.ACTION_HOME_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (panel.context.getPackageManager().resolveActivity(intent, 0) != null) {
                panel.context.startActivity(intent);
            }

            if (BadgeCounts.dialogLayout != null) {
                BadgeCounts.dialogLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
