package animation;

import android.animation.ValueAnimator;

import launcher.editor.EditableIconView;
import storage.widget.MemoryUsageView;
import storage.widget.StorageView;

/**
 * Turns an animated percentage into the ring sweep of one of two views, picked by kind: 1 a
 * StorageView, any other kind a MemoryUsageView. A mismatched target throws ClassCastException.
 */
public final class PercentUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final EditableIconView target;
    public final int kind;

    public PercentUpdateListener(EditableIconView target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // 3.6 maps 0-100 % onto a full circle, e.g. 25 becomes 90 degrees.
        float sweep = (Float) animation.getAnimatedValue() * 3.6f;
        if (kind == 1) {
            StorageView view = (StorageView) target;
            view.sweepAngle = sweep;
            view.invalidate();
        } else {
            MemoryUsageView view = (MemoryUsageView) target;
            view.sweepAngle = sweep;
            view.invalidate();
        }
    }
}
