/*
 * Turns each animated percent into the widget's arc angle and requests a redraw.
 */
package app.widget.ram;

import android.animation.ValueAnimator;

public final class RamUsageAnimListener implements ValueAnimator.AnimatorUpdateListener{
    public final RamUsageWidget widget;

    public RamUsageAnimListener(RamUsageWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Percent to arc degrees
        widget.sweepAngle = (float) valueAnimator.getAnimatedValue() * 3.6f;
        // Schedules onDraw so that each step's angle gets drawn.
        widget.invalidate();
    }
}
