/*
 * Turns each animation frame's value into a widget's sweep angle and asks the widget to redraw.
 * Mode 0 sets MemoryInfoWidget.ramSweep and mode 1 sets StorageBarView2.sweepAngle. Any other mode
 * casts to RamBarWidget and only invalidates it, without reading the frame value.
 */
package app.widget2;

import android.animation.ValueAnimator;
import android.view.View;

import app.widget.ram.RamBarWidget;

import storage.widget.StorageBarView2;

import java.util.Objects;

import launcher.editor.EditableIconView;

public final class SwitchingAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {

    /**
     * Must match the widget's type; a mismatch throws ClassCastException on the first frame.
     */
    public final int mode;
    public final EditableIconView widget;

    public SwitchingAnimationUpdater(EditableIconView widget, int mode) {
        this.mode = mode;
        this.widget = widget;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (mode) {
            case 0:
                MemoryInfoWidget memoryWidget = (MemoryInfoWidget) widget;
                // The animator must produce Float values. The sweep scales by 2.6, so 50 gives 130
                // degrees and 100 gives 260.
                float animatedValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                Objects.requireNonNull(memoryWidget);
                // MemoryInfoWidget draws ramSweep counterclockwise from 40 degrees on its right
                // gauge.
                memoryWidget.ramSweep = animatedValue * 2.6f;
                memoryWidget.invalidate();
                return;
            case 1:
                StorageBarView2 storageWidget = (StorageBarView2) widget;
                int storageDefaultIndex = StorageBarView2.DEFAULT_INDEX;
                float storageAnimatedValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                Objects.requireNonNull(storageWidget);
                // Scaled by 3.6 for a full circle, so 75 gives 270 degrees.
                storageWidget.sweepAngle = storageAnimatedValue * 3.6f;
                storageWidget.invalidate();
                return;
            default:
                // The cast fails if the widget is not a RamBarWidget; the frame value is not used
                // in this branch.
                View ramBarWidget = (RamBarWidget) widget;
                int ramDefaultIndex = RamBarWidget.DEFAULT_INDEX;
                ramBarWidget.invalidate();
                return;
        }
    }
}
