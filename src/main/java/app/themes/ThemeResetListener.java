/*
 * Only when BadgeCounts.enabled is true does a click clear the app panel and then ask the current
 * activity to recreate later.
 */
package app.themes;

import android.view.View;

import badges.BadgeCounts;
import app.drawer.LauncherUtils;

import com.alvaria.ioslauncher.LauncherAct;

public final class ThemeResetListener
implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        if (BadgeCounts.enabled) {
            LauncherUtils.clearAppPanel();
            LauncherAct.current.recreateLater();
        }
    }
}
