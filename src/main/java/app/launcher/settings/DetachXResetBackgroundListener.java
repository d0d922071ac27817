/*
 * On click, removes the panel's banner view if it is a direct child of the root layout, clears the
 * field and makes the root background fully transparent. Otherwise nothing changes.
 */
package app.launcher.settings;

import android.graphics.Color;
import android.view.View;

public final class DetachXResetBackgroundListener
        implements View.OnClickListener {

    public final SettingsPage panel;

    public DetachXResetBackgroundListener(SettingsPage panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {

        if (panel.rootLayout == null) return;

        if (panel.bannerView != null &&
                panel.bannerView.getParent() == panel.rootLayout) {

            panel.rootLayout.removeView(panel.bannerView);
            panel.bannerView = null;

            panel.rootLayout.setBackgroundColor(
                    Color.parseColor("#00000000"));
        }
    }
}
