/*
 * Shared click handler for Cancel, which notifies listeners and pops the picker off the back stack
 * without saving anything.
 */
package app.worldclock;

import android.view.View;

import com.alvaria.ioslauncher.LauncherAct;

public final class CloseClickListener implements View.OnClickListener {
    public final static CloseClickListener instance = new CloseClickListener();

    @Override
    public final void onClick(View view) {
        LauncherAct.listeners.notifyReset();
        LauncherAct.instance.popBackStack();
    }
}
