/*
 * Routes ValueAnimator frames to one of three views chosen by the type given at construction: 0
 * casts to StorageBarView, 1 to StorageBarView3 and any other value to RamUsageView. For type 0
 * and the default, the animated percentage times 3.6 becomes the view's sweepAngle, so 0–100 maps
 * to 0–360 degrees. Each branch then invalidates its view so it redraws.
 */
package storage.widget;

import android.animation.ValueAnimator;

import app.widget.ram.RamUsageView;

import launcher.editor.EditableIconView;

public final class ViewAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    public final int type;
    public final EditableIconView target;

    public ViewAnimationListener(EditableIconView target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (type) {
            case 0:
                {
                    StorageBarView barView = (StorageBarView) target;
                    // StorageBarView passes type 0, so its arc grows from 0 to (100 - percent) ×
                    // 3.6 degrees.
                    barView.sweepAngle = (Float) animation.getAnimatedValue()*(float)3.6;
                    barView.invalidate();
                    return;
                }
            case 1:
                {
                    StorageBarView3 barView = (StorageBarView3) target;
                    // The animated value is read but not kept; the view only redraws.
                    ((Float) animation.getAnimatedValue()).floatValue();
                    barView.invalidate();
                    return;
                }
            default:
                {
                    RamUsageView ramView = (RamUsageView) target;
                    ramView.sweepAngle = (Float) animation.getAnimatedValue()*(float)3.6;
                    ramView.invalidate();
                    return;
                }
        }
    }
}
