/*
 * On click, removes the panel's banner view if it is a direct child of the root layout and clears
 * the field. The root background is left as it was.
 */
package app.launcher.settings;

import android.view.View;

public final class DetachXViewListener
        implements View.OnClickListener {

    public final SettingsPage panel;

    public DetachXViewListener(SettingsPage panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {

        if (panel.rootLayout == null) return;

        if (panel.bannerView != null &&
                panel.bannerView.getParent() == panel.rootLayout) {

            panel.rootLayout.removeView(panel.bannerView);
            panel.bannerView = null;
        }
    }
}
