/*
 * Flips the visible field of the SearchAdapter given at construction whenever the lifecycle it is
 * registered on starts or stops.
 */
package app.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

// Marks the adapter visible between ON_START and ON_STOP.
public final class VisibilityObserver implements LifecycleEventObserver {
    public final SearchAdapter adapter;

    public VisibilityObserver(SearchAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        // Events other than start and stop leave the flag untouched, so it keeps the value set by
        // the last of those two.
        if (event == Lifecycle.Event.ON_START) {
            this.adapter.visible = true;
        } else if (event == Lifecycle.Event.ON_STOP) {
            this.adapter.visible = false;
        }
    }
}
