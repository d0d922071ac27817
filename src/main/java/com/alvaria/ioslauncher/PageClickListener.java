/*
 * addPage attaches this click listener to each desktop page; a tap on a page leaves launcher edit
 * mode through LauncherAct.instance.
 */
package com.alvaria.ioslauncher;

import android.view.View;

import java.util.Objects;

public final class PageClickListener implements View.OnClickListener {
    public final DesktopView.PageAdapter adapter;

    public PageClickListener(DesktopView.PageAdapter pageAdapter) {
        this.adapter = pageAdapter;
    }

    @Override
    public final void onClick(View view) {
        Objects.requireNonNull(this.adapter);
        LauncherAct.instance.exitEditMode();
    }
}
