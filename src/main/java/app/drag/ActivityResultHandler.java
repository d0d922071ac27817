/*
 * Handles the result of an activity launched for the item held in LauncherAct.pendingItem. When
 * the result is RESULT_OK (-1) and a pending item exists, it removes that item's view from where
 * its locationType flags place it: the current desktop page or the dock, found by the item's x and
 * y cell. Any other result code clears pendingItem, while on RESULT_OK the field is left set.
 */
package app.drag;

import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.alvaria.ioslauncher.LauncherAct;
import model.WidgetConfig;
import util.FlagUtils;

public final class ActivityResultHandler implements ActivityResultCallback {
    public final LauncherAct activity;


    public ActivityResultHandler(LauncherAct launcherAct) {
        this.activity = launcherAct;
    }

    @Override
    public final void onActivityResult(Object obj) {
        // -1 is Activity.RESULT_OK; every other code, including a cancel, falls through to
        // clearing pendingItem below.
        if (((ActivityResult) obj).getResultCode() == -1) {
            WidgetConfig widgetConfig = this.activity.pendingItem;
            if (widgetConfig != null) {
                int i = widgetConfig.locationType;
                // A locationType of 0 carries no flags, so there is no container to remove the
                // view from.
                if (i == 0) {
                    return;
                }
                // Flag 2 is checked before flag 1, so an item carrying both is removed from the
                // desktop page only.
                if (FlagUtils.hasFlag(i, 2)) {

                    View view = this.activity.desktop.getCurrentPageView().getViewAt(this.activity.pendingItem.x, this.activity.pendingItem.y);
                    LauncherAct launcherAct = this.activity;
                    launcherAct.desktop.removeItemAnimated(view, launcherAct.pendingItem, true);
                    return;
                } else if (FlagUtils.hasFlag(this.activity.pendingItem.locationType, 1)) {

                    // The dock is searched by the same x and y cell that the desktop branch uses.
                    View view2 = this.activity.dockView.getViewAt(this.activity.pendingItem.x, this.activity.pendingItem.y);
                    LauncherAct launcherAct2 = this.activity;
                    launcherAct2.dockView.removeDraggedView(view2, launcherAct2.pendingItem, true);
                    return;
                } else {
                    return;
                }
            }
            return;
        }
        // Reached only when the result is not RESULT_OK, so a cancelled launch drops the pending
        // item without touching any view.
        this.activity.pendingItem = null;
    }
}
