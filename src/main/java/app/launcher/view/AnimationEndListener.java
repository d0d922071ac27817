package app.launcher.view;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.alvaria.ioslauncher.AppIconView;
import com.alvaria.ioslauncher.LauncherAct;

public final class AnimationEndListener implements Animation.AnimationListener {
    public final ImageView iconView;

    public final View itemView;
    public final DesktopHost container;
    public AnimationEndListener(ImageView iconView, View itemView, DesktopHost weatherPanel) {
        this.iconView = iconView;
        this.itemView = itemView;
        this.container = weatherPanel;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationStart(Animation animation) {
        // The item-option background and the icon image are cleared as soon as the animation
        // starts.
        LauncherAct.instance.getItemOption().setBackground(null);
        this.iconView.setImageDrawable(null);
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationEnd(Animation animation) {
        View view = this.itemView;
        // Only app icons are rebound to the overlay's current item, label and icons; other views
        // are only made visible again.
        if (view instanceof AppIconView) {
            AppIconView appIconView = (AppIconView) view;
            LauncherAct.LauncherLock lock = LauncherAct.lock;
            LauncherAct launcherAct = LauncherAct.instance;
            appIconView.setItem(launcherAct.overlay.getItem());
            ((AppIconView) this.itemView).setLabel(LauncherAct.instance.overlay.getItem().label);
            ((AppIconView) this.itemView).loadIcons();
            // Redraws the icon with the new label and icons.
            this.itemView.invalidate();
        }
        // Shows the item and hides the panel, so after the animation only the item is visible.
        this.itemView.setVisibility(View.VISIBLE);
        this.container.setVisibility(View.INVISIBLE);
    }
}
