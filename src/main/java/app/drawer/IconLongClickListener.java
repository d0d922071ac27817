/*
 * Turns a long press on a desktop icon into a drag. It snapshots the view into a bitmap with its
 * label blanked and publishes that bitmap through DragOverlay.dragBitmap. It then disables paging
 * on both desktops and starts either an edit-mode drag or a normal drag through the launcher's
 * item option handler.
 */
package app.drawer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import app.drag.DragCallback;
import app.drag.PanelType;
import com.alvaria.ioslauncher.AppIconView;
import com.alvaria.ioslauncher.LauncherAct;
import launcher.editor.EditableIconView;
import model.WidgetConfig;

public final class IconLongClickListener implements View.OnLongClickListener {
    public final WidgetConfig item;
    public final PanelType location;
    public final DragCallback listener;

    @Override
    public final boolean onLongClick(View view) {
        DisplayUtils.performHaptic(view);

        WidgetConfig item = this.item;
        PanelType location = this.location;
        DragCallback listener = this.listener;

        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);

        // Hide label while capturing
        String savedLabel = null;
        // Labels of AppIconView and EditableIconView are swapped for a single space while drawing,
        // so the snapshot shows only the icon. The saved label is restored right after.
        boolean hasLabel = view instanceof AppIconView;
        if (hasLabel) {
            AppIconView av = (AppIconView) view;
            savedLabel = av.getLabel();
            av.setLabel(" ");
        } else if (view instanceof EditableIconView) {
            EditableIconView ev = (EditableIconView) view;
            savedLabel = ev.getLabel();
            ev.setLabel(" ");
        }

        view.layout(0, 0, view.getWidth(), view.getHeight());
        view.draw(canvas);

        if (hasLabel) {
            ((AppIconView) view).setLabel(savedLabel);
        } else if (view instanceof EditableIconView) {
            ((EditableIconView) view).setLabel(savedLabel);
        }

        // layout has just moved the view's left and top to 0, so these calls turn its screen
        // position into its translation.
        view.setX(loc[0]);
        view.setY(loc[1]);
        view.getParent().requestLayout();
        DragOverlay.dragBitmap = bmp;

        LauncherAct.instance.desktop.setPagingEnabled(false);
        LauncherAct.instance.getParentDesktop().setPagingEnabled(false);

        // In edit mode, the callback, if any, is told at once that the item is over it. Outside
        // edit mode, the callback is passed to beginDrag instead. Returning true consumes the
        // press.
        if (LauncherAct.instance.getItemOption().getInEditMode()) {
            LauncherAct.instance.getItemOption().beginEditDrag(view, item, location, loc, false);
            if (listener != null) {
                view.clearAnimation();
                listener.onDragOver(item, view);
            }
        } else {
            LauncherAct.instance.getItemOption().beginDrag(view, item, location, loc,
                    LauncherAct.instance, listener, false);
        }
        return true;
    }

    public IconLongClickListener(WidgetConfig item, DragCallback listener) {
        this.item = item;
        this.location = PanelType.DESKTOP;
        this.listener = listener;
    }
}
