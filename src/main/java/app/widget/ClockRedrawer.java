/*
 * A one-shot Runnable that AnalogClockView4 posts from its constructor and from onReset. It
 * redraws the clock and chains a FormatInitializer for the same view.
 */
package app.widget;

import android.os.Handler;

import java.util.Objects;

/**
 * Invalidates the view now and queues its FormatInitializer 500 ms later.
 */
public final class ClockRedrawer implements Runnable {

    public final AnalogClockView4 view;

    public ClockRedrawer(AnalogClockView4 analogClockView) {
        this.view = analogClockView;
    }

    @Override
    public final void run() {
        AnalogClockView4 analogClockView = this.view;
        // A null view throws NullPointerException here, before anything is posted.
        Objects.requireNonNull(analogClockView);
        new Handler().postDelayed(new FormatInitializer(analogClockView), 500L);
        this.view.invalidate();
    }
}
