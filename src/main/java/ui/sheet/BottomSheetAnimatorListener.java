/*
 * Forwards each animated float from a ValueAnimator to the drawable held in the
 * BottomSheetBehavior's field i, through its p method. Frames are skipped while that drawable is
 * null.
 */
package ui.sheet;

import android.animation.ValueAnimator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.wallpaper.MaterialShapeDrawable;

public final class BottomSheetAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public final BottomSheetBehavior behavior;

    public BottomSheetAnimatorListener(BottomSheetBehavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The cast assumes the animator produces Float values; any other value type throws
        // ClassCastException here.
        float floatValue = (float) valueAnimator.getAnimatedValue();
        MaterialShapeDrawable materialShapeDrawable = behavior.i;
        if (materialShapeDrawable!= null) {
            materialShapeDrawable.p(floatValue);
        }
    }
}
