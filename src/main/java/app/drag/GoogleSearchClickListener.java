/*
 * On click, opens the launch activity of the first of two fixed packages that has one, trying the
 * search app package before the browser package. If getLaunchIntentForPackage returns null for
 * both, the click does nothing.
 */
package app.drag;

import android.content.Intent;
import android.view.View;

import com.alvaria.ioslauncher.LauncherAct;

public final class GoogleSearchClickListener implements View.OnClickListener {
    public final LauncherAct activity;

    public GoogleSearchClickListener(LauncherAct launcherAct) {
        this.activity = launcherAct;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Intent launchIntentForPackage = this.activity.getPackageManager().getLaunchIntentForPackage("com.google.android.googlequicksearchbox");
        if (launchIntentForPackage == null) {
            launchIntentForPackage = this.activity.getPackageManager().getLaunchIntentForPackage("com.android.chrome");
        }
        if (launchIntentForPackage != null) {
            // setFlags replaces any flags the launch
            // intent already had.
            launchIntentForPackage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // FLAG_ACTIVITY_NEW_TASK, set just above, is required when starting an activity from a
            // context outside an existing task's stack; here it opens the app in its own task.
            this.activity.startActivity(launchIntentForPackage);
        }
    }
}
