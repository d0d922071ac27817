/*
 * On click, removes the panel's permission row if it is a direct child of the root layout and
 * clears the field. Unlike the reset variant, the background is left as it was.
 */
package app.launcher.settings;

import android.view.View;

public final class DetachZViewListener
        implements View.OnClickListener {

    public final SettingsPage panel;

    public DetachZViewListener(SettingsPage panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {

        if (panel.rootLayout == null) return;

        if (panel.permissionRow != null &&
                panel.permissionRow.getParent() == panel.rootLayout) {

            panel.rootLayout.removeView(panel.permissionRow);
            panel.permissionRow = null;
        }
    }
}
