/*
 * Copies each frame of a float ValueAnimator into MemoryInfoView.usedAngle, scaled by 2.7, and
 * invalidates the view so it redraws at the new angle.
 */
package storage.widget;

import android.animation.ValueAnimator;

import java.util.Objects;

public final class ProgressAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final MemoryInfoView owner;

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        MemoryInfoView view = owner;
        Objects.requireNonNull(view);
        view.usedAngle = (Float) animation.getAnimatedValue() * 2.7f;
        view.invalidate();
    }

    public ProgressAnimatorListener(MemoryInfoView view) {
        this.owner = view;
    }
}
