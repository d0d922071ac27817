/*
 * Opens the launcher settings on click, but only while the item options are not in edit mode.
 */
package com.alvaria.ioslauncher;

import android.view.View;

import app.drawer.LauncherUtils;

public final class EditModeClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View it) {
        if (!LauncherAct.instance.getItemOption().getInEditMode()) {
            LauncherUtils.openLauncherSettings();
        }
    }
}
