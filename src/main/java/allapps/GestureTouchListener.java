/*
 * Forwards each touch to the owner's gestureDetector and consumes the event only when the detector
 * reports it handled; otherwise the view's normal touch handling continues.
 */
package allapps;

import android.view.MotionEvent;
import android.view.View;

public final class GestureTouchListener implements View.OnTouchListener {
    public final AllAppsController owner;

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (this.owner.gestureDetector.onTouchEvent(motionEvent)) {
            return true;
        }
        return false;
    }

    public GestureTouchListener(AllAppsController allAppsController) {
        this.owner = allAppsController;
    }
}
