/*
 * Empty-state listener whose onEmpty callback does nothing when called.
 */
package app.drag;

import launcher.callbacks.EmptyStateListener;

public final class EmptyDropCallback implements EmptyStateListener {
    @Override
    public final void onEmpty() {
    }
}
