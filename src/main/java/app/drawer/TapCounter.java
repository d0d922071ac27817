/*
 * Detects ten quick taps. Each registerTap cancels the pending reset. On the tenth tap it resets
 * the count and returns true; otherwise it schedules a reset two seconds later, so a longer pause
 * restarts the count.
 */
package app.drawer;

import android.os.Handler;

public final class TapCounter {
    public static TapCounter instance = new TapCounter();
    public Handler handler = new Handler();
    public Runnable resetTask = new Runnable() {
        @Override
        public final void run() {
            tapCount = 0;
        }
    };
    public int tapCount = 0;

    public final boolean registerTap() {
        tapCount++;
        handler.removeCallbacks(resetTask);
        if (tapCount >= 10) {
            tapCount = 0;
            return true;
        } else {
            handler.postDelayed(resetTask, 2000);
            return false;
        }
    }
}
