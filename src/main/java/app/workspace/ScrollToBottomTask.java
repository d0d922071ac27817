/*
 * Runnable that scrolls the icon grid's scroll view to its end. fullScroll(130) uses
 * View.FOCUS_DOWN, which jumps to the bottom.
 */
package app.workspace;

import android.widget.ScrollView;

public final class ScrollToBottomTask implements Runnable {
    public final IconGridView iconGrid;

    public ScrollToBottomTask(final IconGridView iconGrid) {
        this.iconGrid = iconGrid;
    }

    @Override
    public final void run() {
        final ScrollView scrollView = this.iconGrid.getScrollView();
        this.iconGrid.getScrollView();
        scrollView.fullScroll(130);
    }
}
