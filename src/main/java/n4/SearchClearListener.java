package n4;

import android.view.View;

import app.worldclock.SearchPanel;

/**
 * The clear button of the city search: empties the field, and the text watcher then lists every
 * city again.
 */
public final class SearchClearListener implements View.OnClickListener {
    public final SearchPanel panel;
    public final int kind;

    public SearchClearListener(SearchPanel panel, int kind) {
        this.panel = panel;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        panel.searchInput.setText("");
        panel.searchInput.requestFocus();
    }
}
