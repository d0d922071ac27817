/*
 * RelativeLayout with drawing enabled, so its own onDraw runs instead of being skipped.
 */
package app.drag;

import android.content.Context;
import android.widget.RelativeLayout;

public final class DrawingRelativeLayout extends RelativeLayout {
    public DrawingRelativeLayout(Context context) {
        super(context);
        setWillNotDraw(false);
    }
}
