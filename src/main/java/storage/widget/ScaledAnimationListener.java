/*
 * Feeds ValueAnimator frames into a ring gauge: the animated percentage is scaled to degrees,
 * written to the target's sweepAngle, and the view is invalidated to repaint. Type 0 casts the
 * target to StorageRingView with a full-circle scale of 3.6; any other type casts to RamArcWidget,
 * and a mismatched target throws ClassCastException.
 */
package storage.widget;

import android.animation.ValueAnimator;

import app.widget.ram.RamArcWidget;

import launcher.editor.EditableIconView;

public final class ScaledAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    public final int type;
    public final EditableIconView target;

    public ScaledAnimationListener(EditableIconView target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (type) {
            case 0:
                {
                    StorageRingView ringView = (StorageRingView) target;
                    ringView.sweepAngle = (Float) animation.getAnimatedValue()*(float)3.6;
                    ringView.invalidate();
                    return;
                }
            default:
                {
                    RamArcWidget arcWidget = (RamArcWidget) target;
                    // The 2.7 factor maps 0–100 to 0–270 degrees; 50 gives 135.
                    arcWidget.sweepAngle = (Float) animation.getAnimatedValue() *(float)2.7;
                    arcWidget.invalidate();
                    return;
                }
        }
    }
}
