/*
 * onScroll subtracts each scroll distance from the owner's start point (50 minus 10 gives 40) and
 * jumps to a section only while both coordinates stay non-negative. onDown returning true keeps
 * the gesture stream coming.
 */
package allapps;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final AllAppsController owner;

    @Override
    public final boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
        this.owner.startX -= distanceX;
        this.owner.startY -= distanceY;
        if (this.owner.startX >= 0.0f && this.owner.startY >= 0.0f) {
            AllAppsController.jumpToSection(this.owner);
        }
        return super.onScroll(downEvent, moveEvent, distanceX, distanceY);
    }

    public ScrollGestureListener(AllAppsController allAppsController) {
        this.owner = allAppsController;
    }

    @Override
    public final boolean onDown(MotionEvent motionEvent) {
        return true;
    }
}
