/*
 * Wraps one AppIconView as a Runnable whose run() only calls the view's invalidate().
 */
package com.alvaria.ioslauncher;

public final class InvalidateRunnable implements Runnable {
    public final AppIconView view;

    public InvalidateRunnable(AppIconView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.invalidate();
    }
}
