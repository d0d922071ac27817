/*
 * Shared click listener that dismisses the item options popup and then pops the launcher back
 * stack.
 */
package launcher.editor;

import android.view.View;

import com.alvaria.ioslauncher.LauncherAct;

public final class DismissClickListener implements View.OnClickListener {
    /**
     * It holds no state, so one instance serves every view.
     */
    public static final DismissClickListener instance;

    @Override
    public final void onClick(final View view) {
        LauncherAct.instance.getItemOption().dismissPopup();
        LauncherAct.instance.popBackStack();
    }

    static {
        instance = new DismissClickListener();
    }
}
