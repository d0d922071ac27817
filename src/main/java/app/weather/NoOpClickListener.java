/*
 * Click listener whose handler ignores every click it receives.
 */
package app.weather;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        // Does nothing.
    }
}
