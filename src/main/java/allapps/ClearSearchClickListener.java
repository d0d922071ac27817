/*
 * Clearing the field through setText fires any attached text watcher with empty text, then focus
 * returns to the field for new typing.
 */
package allapps;

import android.view.View;

public final class ClearSearchClickListener implements View.OnClickListener {
    public final AllAppsController owner;

    @Override
    public final void onClick(View view) {
        this.owner.searchField.setText("");
        this.owner.searchField.requestFocus();
    }

    public ClearSearchClickListener(AllAppsController allAppsController) {
        this.owner = allAppsController;
    }
}
