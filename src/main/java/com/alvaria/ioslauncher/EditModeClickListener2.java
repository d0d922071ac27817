/*
 * Click listener in which every click calls enableEditMode(null) on the launcher's static
 * instance.
 */
package com.alvaria.ioslauncher;

import android.view.View;

public final class EditModeClickListener2 implements View.OnClickListener {

    public EditModeClickListener2() {

    }
    @Override
    public final void onClick(View view) {
        LauncherAct.instance.enableEditMode(null);
    }
}
