/*
 * Places both picker cursors once the dialog view has been measured, then unregisters itself so
 * this happens only on the first layout pass.
 */
package app.colorpicker;

import android.view.View;
import android.view.ViewTreeObserver;

public final class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ColorPickerDialog picker;
    public final View view;

    public LayoutReadyListener(ColorPickerDialog picker, View view) {
        this.picker = picker;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        this.picker.updateHueCursor();
        this.picker.updateSatBriCursor();
        this.view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
