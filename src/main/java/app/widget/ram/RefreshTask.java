/*
 * Runnable that refreshes a RamBarWidget's memory stats, then requests a redraw.
 */
package app.widget.ram;

public final class RefreshTask implements Runnable {

    public final RamBarWidget owner;

    public RefreshTask(RamBarWidget owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.updateStats();
        owner.invalidate();
    }
}
