/*
 * Runs once: it posts SecondaryDateFormatInitTask for the clock after 500 ms, then redraws the
 * clock immediately.
 */
package app.widget;

import android.os.Handler;

public final class AnalogRedrawTicker implements Runnable {

    public final AnalogClockView2 clock;

    public AnalogRedrawTicker(AnalogClockView2 clock) {
        this.clock = clock;
    }

    @Override
    public void run() {
        new Handler().postDelayed(new SecondaryDateFormatInitTask(clock), 500L);
        clock.invalidate();
    }
}
