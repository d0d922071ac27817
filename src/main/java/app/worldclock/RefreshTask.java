/*
 * Runnable that reloads a WorldClockView3's zones and then asks it to redraw; the view's
 * constructor posts it once after a delay.
 */
package app.worldclock;

public final class RefreshTask implements Runnable {
    public final WorldClockView3 view;

    @Override
    public final void run() {
        view.loadZones();
        view.invalidate();
    }

    public RefreshTask(WorldClockView3 worldClockView3) {
        this.view = worldClockView3;
    }
}
