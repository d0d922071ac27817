/*
 * A grid layout manager whose vertical scrolling can be switched off through a public flag. Any
 * layout pass that throws IndexOutOfBoundsException is logged and abandoned instead of
 * propagating.
 */
package com.alvaria.ioslauncher.util;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class WrapContentGridLayoutManager extends GridLayoutManager {
    /** False while an app is dragged out of the list (DragOverlay), true again once it drops. */
    public boolean scrollEnabled = true;

    @Override
    public boolean canScrollVertically() {
        // Both the flag and the base orientation must allow vertical scrolling. A horizontal grid
        // never scrolls vertically, whatever the flag says.
        return scrollEnabled && super.canScrollVertically();
    }

    public WrapContentGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("TAG", "meet a IOOBE in RecyclerView");
        }
    }
}
