/*
 * Touching the search field focuses it and shows its cursor. Returning false leaves the touch for
 * the EditText to handle as usual.
 */
package app.worldclock;

import android.view.MotionEvent;
import android.view.View;

public final class SearchTouchListener implements View.OnTouchListener {
    public final SearchPanel state;

    public SearchTouchListener(SearchPanel panel) {
        this.state = panel;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        this.state.searchInput.requestFocus();
        this.state.searchInput.setCursorVisible(true);
        return false;
    }
}
