package allapps;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener of the side letter index. A touch jumps to the letter under the finger, as
 * TouchPositionListener does, and the owner's detector (ScrollGestureListener) then moves the point
 * with the finger, so sliding along the index keeps jumping.
 */
public final class PackPrefs implements View.OnTouchListener {
    public final AllAppsController owner;

    public PackPrefs(AllAppsController allAppsController) {
        this.owner = allAppsController;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
            this.owner.startX = motionEvent.getX();
            this.owner.startY = motionEvent.getY();
            AllAppsController.jumpToSection(this.owner);
        }
        return this.owner.gestureDetector.onTouchEvent(motionEvent);
    }
}
