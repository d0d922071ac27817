/*
 * Starts a drag that originates on the desktop: haptic feedback, the drag image kept in the shared
 * static field, edit mode, grid scrolling and desktop paging switched off, then the item handed to
 * the launcher's beginDrag.
 */
package app.drawer;

import android.graphics.Bitmap;
import android.view.View;

import com.alvaria.ioslauncher.LauncherAct;
import app.drag.PanelType;
import model.WidgetConfig;

public final class DragOverlay {
    public static Bitmap dragBitmap;

    public static void startDrag(View view, Bitmap bitmap, WidgetConfig item, int[] loc) {
        PanelType location = PanelType.DESKTOP;
        DisplayUtils.performHaptic(view);
        dragBitmap = bitmap;
        LauncherAct.instance.getItemOption().setInEditMode(false);
        LauncherAct.instance.getItemOption().getGridLayoutManager().scrollEnabled = false;
        LauncherAct.instance.getParentDesktop().setPagingEnabled(false);
        LauncherAct.instance.getItemOption().beginDrag(view, item, location, loc, LauncherAct.instance, null, true);
    }
}
