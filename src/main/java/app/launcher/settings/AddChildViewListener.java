/*
 * On each click, asks the panel's themeMode to register the tap, and only when that returns true
 * adds a newly created info overlay to the root layout.
 */
package app.launcher.settings;

import android.view.View;

public final class AddChildViewListener
        implements View.OnClickListener {

    public final SettingsPage panel;

    public AddChildViewListener(SettingsPage panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {

        if (panel.themeMode.registerTap()) {
            panel.rootLayout.addView(panel.createInfoOverlay());
        }
    }
}
