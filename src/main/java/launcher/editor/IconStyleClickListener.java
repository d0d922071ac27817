/*
 * Applies one icon style when its preview is tapped. It stores the style number as the item's
 * bgColor and closes the menu. It then has the menu's target view react to the change and redraw,
 * and saves the layout of the parent page now shown.
 */
package launcher.editor;

import android.view.View;

import com.alvaria.ioslauncher.LauncherAct;

import app.drawer.LauncherUtils;

import model.WidgetConfig;

public final class IconStyleClickListener implements View.OnClickListener {
    public final IconStyleMenu menu;
    public final WidgetConfig item;
    public final int style;

    @Override
    public final void onClick(final View view) {
        // The style is stored as text, so style 3 becomes "3", the same form previewOf gives the
        // previews.
        item.bgColor = String.valueOf(style);
        LauncherAct.instance.popBackStack();
        ((EditableIconView) menu.target).onItemChanged(item);
        ((EditableIconView) menu.target).invalidate();
        // Page 1 saves the desktop, dock and overlay, page 0 saves the widget grid, and any other
        // page saves nothing.
        if(LauncherAct.instance.getParentDesktop().getCurrentItem() == 1) {
            LauncherUtils.saveHomeLayout(LauncherAct.instance.desktop, LauncherAct.instance.dockView, LauncherAct.instance.overlay);
        } else if(LauncherAct.instance.getParentDesktop().getCurrentItem() == 0) {
            LauncherUtils.saveWidgetLayout(LauncherAct.instance.widgetGrid);
        }


    }


    public IconStyleClickListener(final IconStyleMenu menu, final WidgetConfig item, final int style) {
        this.menu = menu;
        this.item = item;
        this.style = style;
    }
}
