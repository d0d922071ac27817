/*
 * Pairs an item option view with the launcher activity for use as a shortcut menu listener; it
 * declares no methods, so ShortcutMenuListener can have no abstract ones left for it to implement.
 */
package app.drag;

import com.alvaria.ioslauncher.ItemOptionView;
import com.alvaria.ioslauncher.LauncherAct;
import shortcutmenu.ShortcutMenuAdapter;

public final class DragItemCallback implements ShortcutMenuAdapter.ShortcutMenuListener {
    public final LauncherAct activity;
    public final ItemOptionView optionView;

    public DragItemCallback(ItemOptionView dragItem, LauncherAct launcherAct) {
        this.optionView = dragItem;
        this.activity = launcherAct;
    }
}
