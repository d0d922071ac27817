/*
 * Moves a view along with a window-insets animation so that it first holds its old screen position
 * and then slides into its new one. onStart measures how far the view has shifted on screen from
 * initialY and translates it back by that amount. Each progress update then eases that offset
 * toward zero, using the first running animation whose type mask has bit 8 set.
 */
package ui.sheet;

import android.view.View;

import java.util.List;

import anim.AnimationMath;
import insets.DigitalClockView;
import insets.RedrawTask;

public final class BottomInsetsCallback extends RedrawTask.Callback {

    public final View view;
    public final int[] location;
    /**
     * Never assigned here, so it stays 0 unless set from outside before onStart runs.
     */
    public int initialY;
    public int translationOffset;

    public BottomInsetsCallback(View view) {
        this.location = new int[2];
        this.view = view;
    }

    @Override
    public final RedrawTask.BoundsCompat onStart(RedrawTask.BoundsCompat bounds) {
        view.getLocationOnScreen(location);
        // If initialY is 900 and the view now sits at y 600, the offset is 300, pushing the view
        // back down to where it was.
        translationOffset = initialY - location[1];
        view.setTranslationY((float) translationOffset);
      
        return bounds;
    }

    @Override
    public final DigitalClockView onApplyWindowInsets(DigitalClockView insets, List<RedrawTask> runningAnimations) {
        for (RedrawTask animation : runningAnimations) {
            // The break means only the first matching animation drives the translation; later ones
            // are ignored.
            if ((animation.impl.getTypeMask() & 8) != 0) {
                // Move the view from its start offset back to 0 as the animation progresses
                float f = AnimationMath.lerp(
                        translationOffset,
                        0,
                        animation.impl.getInterpolatedFraction());
                view.setTranslationY(f);
                break;
            }
        }
        // Insets pass through unchanged, since only the view's translation is adjusted.
        return insets;
    }
}
