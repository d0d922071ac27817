/*
 * Forwards a dialog cancel, such as a back press, to the picker's Listener as onCancelled, and
 * does nothing when no listener was given.
 */
package app.colorpicker;

import android.content.DialogInterface;

public final class CancelCallbackListener implements DialogInterface.OnCancelListener {
    public final ColorPickerDialog picker;

    public CancelCallbackListener(ColorPickerDialog picker) {
        this.picker = picker;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (this.picker.listener != null) {
            this.picker.listener.onCancelled();
        }
    }
}
