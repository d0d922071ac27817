/*
 * On click, opens a colour picker for the owner's widget and applies the picked colour through
 * BackgroundEditor.updateBackground.
 */
package launcher.editor;

import android.view.View;

import app.colorpicker.ColorPickerDialog;

public final class ColorPickerClickListener implements View.OnClickListener {
    public final BackgroundEditor owner;

    @Override
    public final void onClick(final View view) {
        final ColorPickerDialog picker = new ColorPickerDialog(owner.context, new ColorPickerDialog.Listener() {
            @Override
            public final void onColorSelected(final int selectedColor) {
                // Masking with 0xFFFFFF drops the alpha byte. For example 0xFF336699 formats as
                // "#336699", and substring(1) passes "336699".
                final String str = String.format("#%06X", 16777215 & selectedColor);
                BackgroundEditor.updateBackground(ColorPickerClickListener.this.owner, str.substring(1));
            }

            // Cancelling the picker leaves the colour and the back stack unchanged.
            @Override
            public final void onCancelled() {
            }
        });

        picker.dialog.show();
    }

    public ColorPickerClickListener(final BackgroundEditor owner) {
        this.owner = owner;
    }
}
