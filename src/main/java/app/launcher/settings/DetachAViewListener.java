/*
 * On click, removes the panel's notification row if it is a direct child of the root layout, then
 * clears the field so repeat clicks do nothing.
 */
package app.launcher.settings;

import android.view.View;

public final class DetachAViewListener
        implements View.OnClickListener {

    public final SettingsPage panel;

    public DetachAViewListener(SettingsPage panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {

        if (panel.rootLayout == null) return;

        if (panel.notificationRow != null &&
                panel.notificationRow.getParent() == panel.rootLayout) {

            panel.rootLayout.removeView(panel.notificationRow);
            panel.notificationRow = null;
        }
    }
}
