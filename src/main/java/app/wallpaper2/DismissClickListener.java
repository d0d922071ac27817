/*
 * Closes whatever card the wallpaper panel's preview container holds by emptying it and setting it
 * GONE (8), then calls LauncherUtils.clearAppPanel.
 */
package app.wallpaper2;

import android.view.View;

import app.drawer.LauncherUtils;

public final class DismissClickListener implements View.OnClickListener {
    public final WallpaperSettingPanel panel;

    public DismissClickListener(final WallpaperSettingPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(final View view) {
        // The null check lets a dismiss run safely before the container has been created.
        if (this.panel.previewContainer != null) {
            this.panel.previewContainer.removeAllViews();
            this.panel.previewContainer.setVisibility(8);
        }
        LauncherUtils.clearAppPanel();
    }
}
