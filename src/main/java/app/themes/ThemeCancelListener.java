/*
 * On click, pops the back stack of the current launcher activity.
 */
package app.themes;

import android.view.View;

import com.alvaria.ioslauncher.LauncherAct;

public final class ThemeCancelListener
implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        LauncherAct.current.popBackStack();
    }
}
