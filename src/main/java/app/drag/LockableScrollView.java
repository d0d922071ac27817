/*
 * ScrollView whose scrolling can be switched off: while scrollingEnabled is false, both touch
 * hooks return false without calling super, so the view neither intercepts touches from its
 * children nor scrolls on its own touches. Setting it back to true restores ScrollView's usual
 * handling.
 */
package app.drag;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ScrollView;

public final class LockableScrollView extends ScrollView {
    public boolean scrollingEnabled = true;

    public LockableScrollView(Context context) {
        super(context);
    }

    @Override // android.view.ViewGroup
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        // The short-circuit skips super entirely when disabled, so ScrollView's internal drag
        // tracking sees none of those events.
        return this.scrollingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override // android.view.View
    public boolean onTouchEvent(MotionEvent ev) {
        return this.scrollingEnabled && super.onTouchEvent(ev);
    }

    public void setScrollingEnabled(boolean value) {
        this.scrollingEnabled = value;
    }
}
