/*
 * Each touch stores its coordinates as the owner's start point and jumps to the matching section.
 * Returning false lets the view's own touch handling still run.
 */
package allapps;

import android.view.MotionEvent;
import android.view.View;

public final class TouchPositionListener implements View.OnTouchListener {
    public final AllAppsController owner;

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        this.owner.startX = motionEvent.getX();
        this.owner.startY = motionEvent.getY();
        AllAppsController.jumpToSection(this.owner);
        return false;
    }

    public TouchPositionListener(AllAppsController allAppsController) {
        this.owner = allAppsController;
    }
}
