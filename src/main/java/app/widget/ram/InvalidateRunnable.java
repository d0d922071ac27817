/*
 * Reloads the memory figures of the RamUsageView it holds and then asks that view to redraw, each
 * time it runs.
 */
package app.widget.ram;

public final class InvalidateRunnable implements Runnable {
    public final RamUsageView view;

    @Override
    public final void run() {
        view.updateStorageInfo();
        view.invalidate();
    }

    public InvalidateRunnable(final RamUsageView view) {
        this.view = view;
    }
}
