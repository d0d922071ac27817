package iconpicker;

import android.view.View;

import listeners.AppsListener;

/**
 * Registered by IconPackPanel.refresh: once the apps are loaded again with the chosen pack, the
 * preview row gets the new icons and the "please wait" cover is hidden.
 */
public final class DesktopEditListener implements AppsListener {
    public final IconPackPanel panel;

    public DesktopEditListener(IconPackPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onAppsChanged() {
        panel.iconRow.setIcons(panel.getIconDrawables());
        panel.panelLayout.setVisibility(View.GONE);
    }
}
