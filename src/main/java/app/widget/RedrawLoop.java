/*
 * Runs once: it posts DateFormatInitTask for the view after 500 ms, then invalidates the view
 * immediately.
 */
package app.widget;

import android.os.Handler;

public final class RedrawLoop implements Runnable {

    public final AnalogClockView view;

    public RedrawLoop(AnalogClockView view) {
        this.view = view;
    }

    @Override
    public void run() {
        new Handler().postDelayed(new DateFormatInitTask(view), 500L);
        view.invalidate();
    }
}
