/*
 * When run, reloads the view's zones from the registry, then requests a redraw.
 */
package app.worldclock;

public final class ClockRefreshTask implements Runnable {

    public final WorldClockView2 view;


    public ClockRefreshTask(WorldClockView2 view) {
        this.view = view;

    }


    @Override
    public final void run() {
        view.updateZones();
        view.invalidate();
    }
}
