/*
 * Reports the Cancel button to the picker's Listener as onCancelled, the same call a dialog cancel
 * makes; nothing happens when the listener is null.
 */
package app.colorpicker;

import android.content.DialogInterface;

public final class NegativeClickListener implements DialogInterface.OnClickListener {
    public final ColorPickerDialog picker;

    public NegativeClickListener(ColorPickerDialog picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.picker.listener != null) {
            this.picker.listener.onCancelled();
        }
    }
}
