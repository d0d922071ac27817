package blur;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/** Blurs a view's picture or a bitmap as its BlurOptions say. */
public final class BlurUtils {

    /** Draws the view at options.width by options.height and blurs that picture. */
    public static Bitmap blur(View view, BlurOptions options) {
        return blur(capture(view, options), options);
    }

    public static Bitmap capture(View view, BlurOptions options) {
        Bitmap capture = Bitmap.createBitmap(options.width, options.height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(capture));
        return capture;
    }

    /**
     * Scales the bitmap down by options.sampling, spreads each pixel over options.radius pixels
     * (a box average, run twice in each direction), paints options.color over it and hands it
     * back at the source's size.
     */
    public static Bitmap blur(Bitmap source, BlurOptions options) {
        int sampling = Math.max(1, options.sampling);
        int w = Math.max(1, source.getWidth() / sampling);
        int h = Math.max(1, source.getHeight() / sampling);
        Bitmap small = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(small);
        canvas.scale(1.0f / sampling, 1.0f / sampling);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(source, 0.0f, 0.0f, paint);
        if (options.radius > 0) {
            int[] pixels = new int[w * h];
            small.getPixels(pixels, 0, w, 0, 0, w, h);
            int[] temp = new int[w * h];
            for (int pass = 0; pass < 2; pass++) {
                boxBlur(pixels, temp, w, h, options.radius, 1, w);
                boxBlur(temp, pixels, h, w, options.radius, w, 1);
            }
            small.setPixels(pixels, 0, w, 0, 0, w, h);
        }
        canvas.setMatrix(null);
        canvas.drawColor(options.color);
        return Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true);
    }

    /**
     * Averages each run of pixels along one direction (lines of length len, count lines; step is
     * the distance between neighbours in a line, lineStep between lines) over a window of
     * 2 * radius + 1, clamped at the ends.
     */
    private static void boxBlur(int[] in, int[] out, int len, int count, int radius, int step, int lineStep) {
        int window = radius * 2 + 1;
        for (int line = 0; line < count; line++) {
            int base = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int c = in[base + Math.min(Math.max(i, 0), len - 1) * step];
                a += c >>> 24; r += (c >> 16) & 0xFF; g += (c >> 8) & 0xFF; b += c & 0xFF;
            }
            for (int i = 0; i < len; i++) {
                out[base + i * step] = (a / window) << 24 | (r / window) << 16 | (g / window) << 8 | (b / window);
                int leaving = in[base + Math.max(i - radius, 0) * step];
                int entering = in[base + Math.min(i + radius + 1, len - 1) * step];
                a += (entering >>> 24) - (leaving >>> 24);
                r += ((entering >> 16) & 0xFF) - ((leaving >> 16) & 0xFF);
                g += ((entering >> 8) & 0xFF) - ((leaving >> 8) & 0xFF);
                b += (entering & 0xFF) - (leaving & 0xFF);
            }
        }
    }
}
