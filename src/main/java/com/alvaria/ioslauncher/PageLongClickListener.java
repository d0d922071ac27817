/*
 * addPage attaches this long-click listener to each desktop page; a long press puts the launcher
 * into edit mode and returns true to consume the press.
 */
package com.alvaria.ioslauncher;

import android.view.View;

import java.util.Objects;

public final class PageLongClickListener implements View.OnLongClickListener {
    public final DesktopView.PageAdapter adapter;

    public PageLongClickListener(DesktopView.PageAdapter pageAdapter) {
        this.adapter = pageAdapter;
    }

    @Override
    public final boolean onLongClick(View view) {
        Objects.requireNonNull(this.adapter);
        LauncherAct.instance.enableEditMode(null);
        return true;
    }
}
