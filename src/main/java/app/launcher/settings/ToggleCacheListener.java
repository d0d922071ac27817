package app.launcher.settings;

import android.widget.CompoundButton;

import badges.BadgeCounts;

/**
 * Both states open notification settings. Unchecking also empties the badge map, so icons show
 * zero on their next bind.
 */
public final class ToggleCacheListener
        implements CompoundButton.OnCheckedChangeListener {

    public final SettingsPage panel;

    public ToggleCacheListener(SettingsPage panel) {
        this.panel = panel;
    }

    @Override
    public void onCheckedChanged(
            CompoundButton buttonView,
            boolean isChecked) {

        if (isChecked) {

            SettingsPage.openNotificationSettings(panel);

        } else {

            SettingsPage.openNotificationSettings(panel);

            if (BadgeCounts.counts != null) {
                BadgeCounts.counts.clear();
            }
        }
    }
}
