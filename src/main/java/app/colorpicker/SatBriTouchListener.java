/*
 * Turns a touch on the saturation/brightness square into hsv[1] and hsv[2], then moves the target
 * cursor and repaints the new-color preview; the hue is left as it is.
 */
package app.colorpicker;

import android.view.MotionEvent;
import android.view.View;

public final class SatBriTouchListener implements View.OnTouchListener {
    public final ColorPickerDialog picker;

    public SatBriTouchListener(ColorPickerDialog picker) {
        this.picker = picker;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == 2 || event.getAction() == 0 || event.getAction() == 1) {
            float x = event.getX();
            float y = event.getY();
            // Coordinates are clamped to the square's exact edges, so saturation and value can
            // reach both 0 and 1.
            if (x < 0.0f) {
                x = 0.0f;
            }
            if (x > this.picker.satBriView.getMeasuredWidth()) {
                x = this.picker.satBriView.getMeasuredWidth();
            }
            if (y < 0.0f) {
                y = 0.0f;
            }
            if (y > this.picker.satBriView.getMeasuredHeight()) {
                y = this.picker.satBriView.getMeasuredHeight();
            }
            ColorPickerDialog colorPickerDialog = this.picker;
            // Saturation is x over width and value is one minus y over height; on a 200 by 200
            // square, x 50 and y 50 give 0.25 and 0.75.
            colorPickerDialog.hsv[1] = (1.0f / colorPickerDialog.satBriView.getMeasuredWidth()) * x;
            ColorPickerDialog colorPickerDialog2 = this.picker;
            colorPickerDialog2.hsv[2] = 1.0f - ((1.0f / colorPickerDialog2.satBriView.getMeasuredHeight()) * y);
            this.picker.updateSatBriCursor();
            View view = this.picker.newColorView;
            ColorPickerDialog colorPickerDialog3 = this.picker;
            view.setBackgroundColor(ColorPickerDialog.toArgb(colorPickerDialog3));
            return true;
        }
        return false;
    }
}
