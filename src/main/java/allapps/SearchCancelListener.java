/*
 * Click listener for the search bar's cancel text; each tap puts the controller back to idle
 * through resetSearch.
 */
package allapps;

import android.view.View;

public final class SearchCancelListener implements View.OnClickListener {
    public final AllAppsController controller;

    public SearchCancelListener(AllAppsController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        this.controller.resetSearch();
    }
}
