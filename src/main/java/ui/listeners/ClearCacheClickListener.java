/*
 * Click handler that resets state through ResetHelper.reset, using the context given at
 * construction, and then hides the shared BadgeCounts.dialogLayout.
 */
package ui.listeners;

import android.content.Context;
import android.view.View;

import badges.BadgeCounts;

public final class ClearCacheClickListener implements View.OnClickListener {
    public final Context context;

    public ClearCacheClickListener(final Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        ResetHelper.reset(context);

        View view = BadgeCounts.dialogLayout;
        // The static dialog layout may be unset, so hiding is skipped when it is null.
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
