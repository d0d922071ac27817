/*
 * Holds the paints and fixed gradient stops for drawing a shadow, with the shadow colour kept as
 * three alpha variants of one base colour. setShadowColor recomputes those variants and sets
 * shadowPaint to the first one; the constructor starts from opaque black.
 */
package graphics.shadow;

import android.graphics.Paint;
import android.graphics.Path;

import colors.ColorAlphaUtils;

public final class ShadowPainter {

    public static final int[] shadowColors3 = {0, 0, 0};

    public static final float[] shadowPositions3 = {0.0F, 0.5F, 1.0F};

    public static final int[] shadowColors4 = {0, 0, 0, 0};

    public static final float[] shadowPositions4 = {0.0F, 0.0F, 0.5F, 1.0F};
    public final Paint transparentPaint;
    public final Paint edgePaint;

    public final Path path = new Path();

    public final Paint cornerPaint;

    public final Paint shadowPaint;

    public int alphaStart;

    public int alphaMid;

    public int alphaEnd;

    public final void setShadowColor(int color) {
        alphaStart = ColorAlphaUtils.withAlpha(color, 68);
        alphaMid = ColorAlphaUtils.withAlpha(color, 20);
        alphaEnd = ColorAlphaUtils.withAlpha(color, 0);
        shadowPaint.setColor(alphaStart);
    }

    public ShadowPainter() {
        shadowPaint = new Paint();
        setShadowColor(0xFF000000);
        transparentPaint = new Paint();
        transparentPaint.setColor(0);
        edgePaint = new Paint(4);
        edgePaint.setStyle(Paint.Style.FILL);
        // Copying after setStyle gives cornerPaint the same flags and FILL style as edgePaint.
        cornerPaint = new Paint(edgePaint);
    }
}
