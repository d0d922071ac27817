package ui.listeners;

import android.view.View;
import android.view.ViewGroup;

import overlay.BadgeCounts;

// Clear views click listener
public final class ClearViewsClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        // The shared container may be null; then the click does nothing.
        ViewGroup viewGroup = BadgeCounts.container;
        if (viewGroup != null) {
            viewGroup.removeAllViews();
            BadgeCounts.container.setVisibility(View.GONE);
        }
    }
}
