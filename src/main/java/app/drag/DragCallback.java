/*
 * Callback that checks a drop of a WidgetConfig and reports drag-over views.
 */
package app.drag;

import android.view.View;

import model.WidgetConfig;

public interface DragCallback {
    boolean canDrop(WidgetConfig widgetConfig, int i);

    void onDragOver(WidgetConfig widgetConfig, View view);
}
