/*
 * Handles the apply tap on the wallpaper setting panel. If the panel's appliedIndex already equals
 * its chosen wallpaperNumber, it shows an "already applied" card in the preview container and
 * starts no work. Otherwise it starts the panel's ApplyWallpaperTask with no arguments.
 */
package app.wallpaper2;

import android.content.Context;
import android.view.View;

import com.alvaria.ioslauncher.R;

public final class ApplyWallpaperClickListener implements View.OnClickListener {
    public final WallpaperSettingPanel panel;
    public final Context context;

    public ApplyWallpaperClickListener(final WallpaperSettingPanel panel, final Context context) {
        this.panel = panel;
        this.context = context;
    }

    @Override
    public final void onClick(final View view) {
        if (this.panel.appliedIndex == this.panel.wallpaperNumber) {
            // The old card is removed first so only one card shows. setVisibility(0) is VISIBLE,
            // which undoes the GONE that DismissClickListener may have set.
            this.panel.previewContainer.removeAllViews();
            this.panel.previewContainer.setVisibility(0);
            this.panel.previewContainer.addView(WallpaperSettingPanel.buildAppliedCard(this.panel, this.context.getResources().getString(R.string.already_applied_wall)));
        } else {
            this.panel.new ApplyWallpaperTask().execute(new Void[0]);
        }
    }
}
