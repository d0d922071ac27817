/*
 * Drives a storage or RAM gauge from a ValueAnimator: each frame turns the animated percentage
 * into degrees, stores it in the target's sweepAngle and invalidates the view so its onDraw
 * repaints the arc. The type fixed at construction picks the cast: 0 means StorageCompactView, any
 * other value RamTotalWidget, and a mismatched target throws ClassCastException.
 */
package storage.widget;

import android.animation.ValueAnimator;

import app.widget.ram.RamTotalWidget;

import launcher.editor.EditableIconView;

public final class ArcAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    public final int type;
    public final EditableIconView target;

    public ArcAnimationListener(EditableIconView target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (type) {
            case 0:
                {
                    StorageCompactView compactView = (StorageCompactView) target;
                    // Multiplying by 3.6 maps 0–100 to 0–360 degrees; a value of 25 gives 90.
                    compactView.sweepAngle = (Float) animation.getAnimatedValue()*(float)3.6;
                    compactView.invalidate();
                    return;
                }
            default:
                {
                    RamTotalWidget ramView = (RamTotalWidget) target;
                    ramView.sweepAngle = (Float) animation.getAnimatedValue()*(float)3.6;
                    ramView.invalidate();
                    return;
                }
        }
    }
}
