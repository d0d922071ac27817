/*
 * Hides the keyboard whenever the user starts dragging the all-apps list.
 */
package allapps;

import androidx.recyclerview.widget.RecyclerView;

public final class AllAppsScrollListener extends RecyclerView.OnScrollListener {
    public final AllAppsController controller;

    public AllAppsScrollListener(AllAppsController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int state) {
        // State 1 is RecyclerView.SCROLL_STATE_DRAGGING; idle and settling leave the keyboard
        // alone.
        if (state == 1) {
            this.controller.hideKeyboard();
        }
    }
}
