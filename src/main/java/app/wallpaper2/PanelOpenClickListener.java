/*
 * Click handler that pops the shared launcher activity's back stack, whichever view was clicked.
 */
package app.wallpaper2;

import android.view.View;

import com.alvaria.ioslauncher.LauncherAct;

public final class PanelOpenClickListener implements View.OnClickListener {
    @Override
    public final void onClick(final View view) {
        LauncherAct.activity.popBackStack();
    }
}
