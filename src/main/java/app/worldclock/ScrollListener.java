/*
 * When the user starts dragging the city list (state 1, RecyclerView's dragging state), calls
 * showKeyboard on the owning panel.
 */
package app.worldclock;

import androidx.recyclerview.widget.RecyclerView;

public final class ScrollListener extends RecyclerView.OnScrollListener {
    public final SearchPanel owner;

    public ScrollListener(SearchPanel cityList) {
        this.owner = cityList;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if(newState == 1 /* dragging */) {
            this.owner.showKeyboard();
        }
    }
}
