package launcher.dragdrop;

import android.graphics.PointF;
import android.view.View;

import model.WidgetConfig;

/**
 * A drop target registered with ItemOptionView.addDragTarget. Points are in the target view's
 * coordinates.
 */
public interface DragHandler {

    /** The view whose bounds decide whether the drag point is inside this target. */
    View getView();

    /** Asked when a drag starts; a target answering false stays locked for that drag. */
    boolean isAcceptingDrops();

    /** The drag has moved past the touch slop. */
    void onDragStart();

    /** The drag point has come inside the view. */
    void onDragEnter();

    /** Every move while the drag point is inside the view. */
    void onDragOver(PointF point, WidgetConfig item);

    /** The drag point has left the view. */
    void onDragExit(WidgetConfig item);

    /** The item was released inside the view. */
    void onDrop(PointF point, WidgetConfig item);

    /** The drag has ended; dropped tells whether any target took the drop. */
    void onDragEnd(boolean dropped);
}
