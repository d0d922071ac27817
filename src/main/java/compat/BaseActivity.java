/*
 * Gives a plain platform Activity an androidx Lifecycle and sends key events through
 * KeyDispatcher. lifecycleRegistry is both the Lifecycle it reports and the registry
 * ReportFragment updates.
 */
package compat;

import android.annotation.SuppressLint;
import android.view.KeyEvent;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ReportFragment;

import keyevent.KeyDispatcher;

public class BaseActivity extends android.app.Activity implements LifecycleOwner, KeyDispatcher.Receiver
{
    public LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    @Override
    public boolean dispatchKeyEvent(android.view.KeyEvent event) {
        android.view.View decor = getWindow().getDecorView();
        // When the decor view is missing or preDispatch does not consume the event,
        // KeyDispatcher.dispatch decides, with this activity as both host and Receiver.
        if (decor == null || !KeyDispatcher.preDispatch(decor, event)) {
            return KeyDispatcher.dispatch(this, decor, this, event);
        }
        return true;
    }

    @Override
    public final boolean dispatchKeyShortcutEvent(android.view.KeyEvent event) {
        View decor = getWindow().getDecorView();
        if (decor != null && KeyDispatcher.preDispatch(decor, event)) {
            return true;
        }
        return super.dispatchKeyShortcutEvent(event);
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ReportFragment forwards lifecycle events to lifecycleRegistry for this LifecycleOwner.
        ReportFragment.injectIfNeededIn(this);
    }

    @Override
    public void onSaveInstanceState(android.os.Bundle outState) {
        // Marked CREATED before the state is saved.
        lifecycleRegistry.markState(Lifecycle.State.CREATED);
        super.onSaveInstanceState(outState);
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    @Override
    public final boolean dispatchKeyEventDirect(KeyEvent event) {
        // Reaches the platform's dispatchKeyEvent directly; calling dispatchKeyEvent here instead
        // would re-enter the override above.
        return super.dispatchKeyEvent(event);
    }

}
