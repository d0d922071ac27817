package app.launcher.settings;

import android.widget.CompoundButton;

import androidx.activity.result.AppLocator;

import badges.BadgeCounts;
import com.alvaria.ioslauncher.R;

/**
 * Both states store the switch's state, which NLService reads before it counts, and open
 * notification settings. Unchecking also empties the badge map, so icons show zero on their next bind.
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

        AppLocator.prefs().putBoolean2(R.string.pref_key__notification_status, isChecked);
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
