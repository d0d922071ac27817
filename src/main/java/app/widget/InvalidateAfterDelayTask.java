/*
 * Redraws a ClockView immediately and queues a TimeFormatInitializer for it 500 ms later on a new
 * Handler; a null view makes run throw NullPointerException.
 */
package app.widget;

import android.os.Handler;

import java.util.Objects;

public final class InvalidateAfterDelayTask implements Runnable {
    public final ClockView view;

    public InvalidateAfterDelayTask(ClockView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        ClockView view = this.view;
        Objects.requireNonNull(view);
        (new Handler()).postDelayed(new TimeFormatInitializer(view), 500L);
        this.view.invalidate();
    }
}
