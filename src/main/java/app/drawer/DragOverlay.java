package app.drawer;

import android.graphics.Bitmap;
import android.view.View;

import com.alvaria.ioslauncher.LauncherAct;
import app.drag.PanelType;
import model.WidgetConfig;

public final class DragOverlay {
    public static Bitmap dragBitmap;

    /**
     * Starts a drag from a bitmap the caller prepared. It leaves edit mode, freezes grid scrolling
     * and paging, then starts the drag with no callback and true as the last flag.
     */
    public static void startDrag(View view, Bitmap bitmap, WidgetConfig item, int[] loc) {
        PanelType location = PanelType.DESKTOP;
        ViewUtils.onDragStart(view);
        dragBitmap = bitmap;
        LauncherAct.current.getItemOption().setInEditMode(false);
        LauncherAct.current.getItemOption().getGridLayoutManager().scrollEnabled = false;
        LauncherAct.current.getParentDesktop().setPagingEnabled(false);
        LauncherAct.current.getItemOption().beginDrag(view, item, location, loc, LauncherAct.current, null, true);
    }
}
