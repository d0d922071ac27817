/*
 * A tap closes the current screen by popping the launcher activity's back stack.
 */
package allapps;

import android.view.View;

import com.alvaria.ioslauncher.LauncherAct;

public final class HomeClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        LauncherAct.LauncherLock unused = LauncherAct.lock;
        LauncherAct.instance.popBackStack();
    }
}
