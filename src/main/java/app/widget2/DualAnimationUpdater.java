/*
 * Turns each animation frame's value into a sweep angle on a widget and asks the widget to redraw.
 * Mode 0 treats the widget as a MemoryInfoWidget and sets memorySweep; any other mode treats it as
 * a RamFreeUsedWidget and sets sweepAngle.
 */
package app.widget2;

import android.animation.ValueAnimator;

import app.widget.ram.RamFreeUsedWidget;

import java.util.Objects;

import launcher.editor.EditableIconView;

public final class DualAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {

    /**
     * Selects the cast in onAnimationUpdate; a widget whose type does not match the mode throws
     * ClassCastException on the first frame.
     */
    public final int mode;
    public final EditableIconView widget;

    public DualAnimationUpdater(EditableIconView widget, int mode) {
        this.mode = mode;
        this.widget = widget;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (mode) {
            case 0:
                MemoryInfoWidget memoryWidget = (MemoryInfoWidget) widget;
                // The animator must produce Float values or this cast fails.
                float animatedValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                Objects.requireNonNull(memoryWidget);
                // The sweep scales by 2.6, so 50 gives 130 degrees, drawn clockwise over the
                // 260-degree track.
                memoryWidget.memorySweep = animatedValue * 2.6f;
                memoryWidget.invalidate();
                return;
            default:
                RamFreeUsedWidget ramWidget = (RamFreeUsedWidget) widget;
                int ramDefaultIndex = RamFreeUsedWidget.DEFAULT_INDEX;
                float ramAnimatedValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                Objects.requireNonNull(ramWidget);
                // Scaled by 3.6, so 100 gives a full 360 degrees and 25 gives 90.
                ramWidget.sweepAngle = ramAnimatedValue * 3.6f;
                ramWidget.invalidate();
                return;
        }
    }
}
