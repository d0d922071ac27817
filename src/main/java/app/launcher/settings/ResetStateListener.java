/*
 * Clears the app panel on click and does nothing else.
 */
package app.launcher.settings;

import android.view.View;

import app.drawer.LauncherUtils;

public final class ResetStateListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        LauncherUtils.clearAppPanel();
    }
}
