/*
 * Runnable that reloads the clock view's four zones and then requests a redraw.
 */
package app.worldclock;

public final class ClockRefresher implements Runnable {
    public final WorldClockView clock;

    @Override
    public void run() {
        clock.initZones();
        clock.invalidate();
    }

    public ClockRefresher(WorldClockView clock) {
        this.clock = clock;
    }
}
