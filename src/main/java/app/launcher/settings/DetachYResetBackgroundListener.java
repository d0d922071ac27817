/*
 * On click, removes the panel's tip view if it is a direct child of the root layout, clears the
 * field and makes the root background fully transparent. Otherwise nothing changes.
 */
package app.launcher.settings;

import android.graphics.Color;
import android.view.View;

public final class DetachYResetBackgroundListener
        implements View.OnClickListener {

    public final SettingsPage panel;

    public DetachYResetBackgroundListener(SettingsPage panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {

        if (panel.rootLayout == null) return;

        if (panel.tipView != null &&
                panel.tipView.getParent() == panel.rootLayout) {

            panel.rootLayout.removeView(panel.tipView);
            panel.tipView = null;

            panel.rootLayout.setBackgroundColor(
                    Color.parseColor("#00000000"));
        }
    }
}
