/*
 * On click, removes the panel's permission row if it is a direct child of the root layout, clears
 * the field and makes the root background fully transparent. Otherwise nothing changes.
 */
package app.launcher.settings;

import android.graphics.Color;
import android.view.View;

public final class DetachZResetBackgroundListener
        implements View.OnClickListener {

    public final SettingsPage panel;

    public DetachZResetBackgroundListener(SettingsPage panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {

        if (panel.rootLayout == null) return;

        if (panel.permissionRow != null &&
                panel.permissionRow.getParent() == panel.rootLayout) {

            panel.rootLayout.removeView(panel.permissionRow);
            panel.permissionRow = null;

            panel.rootLayout.setBackgroundColor(
                    Color.parseColor("#00000000"));
        }
    }
}
