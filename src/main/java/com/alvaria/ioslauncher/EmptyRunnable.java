package com.alvaria.ioslauncher;

/**
 * Start action for animateIconTo; running it does nothing.
 */
public final class EmptyRunnable implements Runnable {
    @Override
    public final void run() {
        // Runnable to run on animation has started
    }
}
