/*
 * On click, stores LIGHT as the selected mode and clears the dark-mode flag, then reapplies the
 * wallpaper, clears the app panel and asks the launcher activity to recreate later. Both
 * preferences are written before the wallpaper is reapplied.
 */
package app.launcher.settings;

import android.view.View;

import app.drawer.LauncherUtils;

import com.alvaria.ioslauncher.LauncherAct;
import com.alvaria.ioslauncher.R;

public final class SetLightModeListener implements View.OnClickListener {

    public final SettingsPage panel;

    public SetLightModeListener(SettingsPage panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.prefs.putString2(
                R.string.pref_key__selected_mode,
                "LIGHT"
        );
        panel.prefs.setDarkMode(false);
        LauncherUtils.applyWallpaper();
        LauncherUtils.clearAppPanel();
        LauncherAct.instance.recreateLater();
    }
}
