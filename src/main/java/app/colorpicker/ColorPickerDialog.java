/*
 * Builds an HSV color picker inside an AlertDialog. Touch listeners on the hue strip and on the
 * saturation/brightness square write into the shared hsv array, then move the cursors and repaint
 * the new-color preview. OK, Cancel and a dialog cancel all report through Listener, and OK passes
 * the value from toArgb. Cursor placement needs measured sizes, so the first placement waits for
 * LayoutReadyListener, and later moves come from the touch listeners.
 */
package app.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.calendar.WidgetUtils;

import com.alvaria.ioslauncher.R;

import yuku.ambilwarna.AmbilWarnaSquare;

public final class ColorPickerDialog {
    public final AlertDialog dialog;
    public final AmbilWarnaSquare satBriView;
    public final ImageView cursor;
    public final ImageView targetView;
    public final ViewGroup container;
    public final ImageView alphaCursor;
    public final ImageView alphaCheckered;
    /**
     * Alpha byte for the result. It is set from the starting color, and toArgb places it in the
     * top eight bits.
     */
    public int alpha;
    /**
     * Holds hue in [0, 360) at index 0, and saturation and value in [0, 1] at indexes 1 and 2.
     * HueTouchListener writes index 0 and SatBriTouchListener writes the other two.
     */
    public final float[] hsv = new float[3];
    public final View hueView;
    public final View oldColorView;
    public final View newColorView;
    public final View overlayView;
    /**
     * May be null, so every callback class checks it before calling.
     */
    public final Listener listener;

    /**
     * onCancelled comes from both the Cancel button and a dialog cancel; onColorSelected comes
     * only from OK.
     */
    public interface Listener {
        void onCancelled();

        void onColorSelected(int color);
    }

    public ColorPickerDialog(Context context, Listener listener) {
        this.listener = listener;
        // One starting color seeds hsv, alpha and both preview swatches, so the old and new
        // swatches match until the first touch.
        Color.colorToHSV(-16711936, this.hsv);
        this.alpha = Color.alpha(-16711936);
        View view = LayoutInflater.from(context).inflate(R.layout.ambilwarna_dialog, (ViewGroup) null);
        this.hueView = view.findViewById(R.id.ambilwarna_viewHue);
        this.satBriView = (AmbilWarnaSquare) view.findViewById(R.id.ambilwarna_viewSatBri);
        this.cursor = (ImageView) view.findViewById(R.id.ambilwarna_cursor);
        this.oldColorView = view.findViewById(R.id.ambilwarna_oldColor);
        this.newColorView = view.findViewById(R.id.ambilwarna_newColor);
        this.targetView = (ImageView) view.findViewById(R.id.ambilwarna_target);
        this.container = (ViewGroup) view.findViewById(R.id.ambilwarna_viewContainer);
        this.overlayView = view.findViewById(R.id.ambilwarna_overlay);
        this.alphaCursor = (ImageView) view.findViewById(R.id.ambilwarna_alphaCursor);
        this.alphaCheckered = (ImageView) view.findViewById(R.id.ambilwarna_alphaCheckered);
        // The overlay and both alpha views are set to GONE, so only hue and saturation/brightness
        // are edited here.
        this.overlayView.setVisibility(8);
        this.alphaCursor.setVisibility(8);
        this.alphaCheckered.setVisibility(8);
        setSquareHue(this.hsv[0]);
        this.oldColorView.setBackgroundColor(-16711936);
        this.newColorView.setBackgroundColor(-16711936);
        this.hueView.setOnTouchListener(new HueTouchListener(this));
        this.satBriView.setOnTouchListener(new SatBriTouchListener(this));
        this.dialog = new AlertDialog.Builder(context).setPositiveButton(android.R.string.ok, new PositiveClickListener(this)).setNegativeButton(android.R.string.cancel, new NegativeClickListener(this)).setOnCancelListener(new CancelCallbackListener(this)).create();
        this.dialog.setView(view, 0, 0, 0, 0);
        // Measured sizes are zero until layout runs, so cursor placement is deferred to this
        // one-shot listener.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this, view));
    }

    /**
     * Keeps the low 24 RGB bits of the HSV color and puts alpha in the top byte; for example,
     * alpha 128 turns any RGB into 0x80RRGGBB.
     */
    public static int toArgb(ColorPickerDialog ctx) {
        int rgb = Color.HSVToColor(ctx.hsv);
        return (rgb & 16777215) | (ctx.alpha << 24);
    }

    /**
     * Fills the overlay with a top-to-bottom gradient that runs from the current opaque HSV color
     * to fully transparent (0).
     */
    public static void updateGradient(ColorPickerDialog ctx) {
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.HSVToColor(ctx.hsv), 0});
        ctx.overlayView.setBackgroundDrawable(gradientDrawable);
    }

    /**
     * AmbilWarnaSquare.setHue is not public, so the square's field for this hue is laid over it as
     * its foreground: white to the pure hue from left to right, darkened to black from top to
     * bottom, as the square draws it itself.
     */
    public void setSquareHue(float hue) {
        int pure = Color.HSVToColor(new float[]{hue, 1.0f, 1.0f});
        GradientDrawable hueLayer = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{Color.WHITE, pure});
        GradientDrawable darkLayer = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.TRANSPARENT, Color.BLACK});
        this.satBriView.setForeground(new LayerDrawable(new Drawable[]{hueLayer, darkLayer}));
    }

    /**
     * Centers the hue cursor at the hue's height on the strip. Container padding is subtracted
     * because margins are measured inside it.
     */
    public void updateHueCursor() {
        float height = this.hueView.getMeasuredHeight();
        float y = WidgetUtils.solveLinear(this.hsv[0], this.hueView.getMeasuredHeight(), 360.0f, height);
        // A result at the full strip height is drawn at the top instead, which matches
        // HueTouchListener mapping the top edge to hue 0.
        if (y == this.hueView.getMeasuredHeight()) {
            y = 0.0f;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.cursor.getLayoutParams();
        layoutParams.leftMargin = (int) ((this.hueView.getLeft() - Math.floor(this.cursor.getMeasuredWidth() / 2)) - this.container.getPaddingLeft());
        layoutParams.topMargin = (int) ((this.hueView.getTop() + y) - Math.floor(this.cursor.getMeasuredHeight() / 2) - this.container.getPaddingTop());
        this.cursor.setLayoutParams(layoutParams);
    }

    /**
     * Saturation maps left to right and value bottom to top; on a 200 by 200 square, hsv 0.5 and
     * 0.25 put the target center at x 100, y 150.
     */
    public void updateSatBriCursor() {
        float x = this.hsv[1] * this.satBriView.getMeasuredWidth();
        float y = (1.0f - this.hsv[2]) * this.satBriView.getMeasuredHeight();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.targetView.getLayoutParams();
        layoutParams.leftMargin = (int) ((this.satBriView.getLeft() + x) - Math.floor(this.targetView.getMeasuredWidth() / 2) - this.container.getPaddingLeft());
        layoutParams.topMargin = (int) ((this.satBriView.getTop() + y) - Math.floor(this.targetView.getMeasuredHeight() / 2) - this.container.getPaddingTop());
        this.targetView.setLayoutParams(layoutParams);
    }
}
