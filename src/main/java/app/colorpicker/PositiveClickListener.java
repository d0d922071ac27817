/*
 * Reports the OK button by passing the picker's current color, which toArgb builds from hsv and
 * alpha, to onColorSelected when a listener exists.
 */
package app.colorpicker;

import android.content.DialogInterface;

public final class PositiveClickListener implements DialogInterface.OnClickListener {
    public final ColorPickerDialog picker;

    public PositiveClickListener(ColorPickerDialog picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.picker.listener != null) {
            this.picker.listener.onColorSelected(ColorPickerDialog.toArgb(this.picker));
        }
    }
}
