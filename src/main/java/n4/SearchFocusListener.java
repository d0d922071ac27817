package n4;

import android.view.View;

import app.worldclock.SearchPanel;

/**
 * The city search field shows its cursor only while it has the focus.
 */
public final class SearchFocusListener implements View.OnFocusChangeListener {
    public final SearchPanel panel;
    public final int kind;

    public SearchFocusListener(SearchPanel panel, int kind) {
        this.panel = panel;
        this.kind = kind;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        panel.searchInput.setCursorVisible(hasFocus);
    }
}
