/*
 * Calls updateTime on a DigitalClockView and then invalidates it, once per run; it doesn't repost
 * itself.
 */
package app.widget;

public final class ViewRefresher implements Runnable {
    public final DigitalClockView view;

    public ViewRefresher(DigitalClockView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.updateTime();
        view.invalidate();
    }
}
