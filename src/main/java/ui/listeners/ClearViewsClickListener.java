/*
 * Click handler that removes every child from the shared BadgeCounts.dialogLayout and hides it,
 * and does nothing when no layout is set.
 */
package ui.listeners;

import android.view.View;
import android.view.ViewGroup;

import badges.BadgeCounts;

// Clear views click listener
public final class ClearViewsClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        ViewGroup viewGroup = BadgeCounts.dialogLayout;
        if (viewGroup != null) {
            viewGroup.removeAllViews();
            BadgeCounts.dialogLayout.setVisibility(View.GONE);
        }
    }
}
