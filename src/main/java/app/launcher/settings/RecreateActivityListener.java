/*
 * Clears the app panel, then recreates the shared launcher activity at once rather than deferring
 * it.
 */
package app.launcher.settings;

import android.view.View;

import app.drawer.LauncherUtils;

import com.alvaria.ioslauncher.LauncherAct;

public final class RecreateActivityListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        LauncherUtils.clearAppPanel();
        LauncherAct.instance.recreate();
    }
}
