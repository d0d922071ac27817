/*
 * Turns a touch on the hue strip into a hue and stores it in the picker's hsv. It then redraws the
 * square, the hue cursor, the new-color preview and the overlay gradient, in that order.
 */
package app.colorpicker;

import android.view.MotionEvent;
import android.view.View;

public final class HueTouchListener implements View.OnTouchListener {
    public final ColorPickerDialog picker;

    public HueTouchListener(ColorPickerDialog picker) {
        this.picker = picker;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Handles move, down and up. Returning true keeps the gesture coming here, and other
        // actions return false.
        if (event.getAction() == 2 || event.getAction() == 0 || event.getAction() == 1) {
            float y = event.getY();
            if (y < 0.0f) {
                y = 0.0f;
            }
            if (y > this.picker.hueView.getMeasuredHeight()) {
                y = this.picker.hueView.getMeasuredHeight() - 0.001f;
            }
            // The top maps to 360 and the bottom toward 0; with height 360, y 90 gives hue 270,
            // and 360 is folded to 0.
            float hue = 360.0f - ((360.0f / this.picker.hueView.getMeasuredHeight()) * y);
            if (hue == 360.0f) {
                hue = 0.0f;
            }
            ColorPickerDialog colorPickerDialog = this.picker;
            colorPickerDialog.hsv[0] = hue;
            colorPickerDialog.setSquareHue(colorPickerDialog.hsv[0]);
            this.picker.updateHueCursor();
            View view = this.picker.newColorView;
            ColorPickerDialog colorPickerDialog2 = this.picker;
            view.setBackgroundColor(ColorPickerDialog.toArgb(colorPickerDialog2));
            ColorPickerDialog.updateGradient(this.picker);
            return true;
        }
        return false;
    }
}
