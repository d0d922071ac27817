/*
 * Click listener that ignores every click; setting it still makes a view clickable.
 */
package app.drawer;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    @Override public void onClick(View view) { /* no-op */ }
}
