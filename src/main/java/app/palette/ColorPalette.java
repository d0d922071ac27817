package app.palette;

import android.graphics.Color;

/**
 * Colour swatches of an image, as LauncherUtils.createThemedIcon samples them.
 */
public final class ColorPalette {

    /** Decides whether a colour may become a swatch. */
    public interface Filter {
        boolean isAllowed(int rgb, float[] hsl);
    }

    /** Leaves out near-black, near-white and the pale red-orange band of skin tones. */
    public static final Filter DEFAULT_FILTER = new Filter() {
        @Override
        public boolean isAllowed(int rgb, float[] hsl) {
            boolean black = hsl[2] <= 0.05f;
            boolean white = hsl[2] >= 0.95f;
            boolean skin = hsl[0] >= 10f && hsl[0] <= 37f && hsl[1] <= 0.82f;
            return !black && !white && !skin;
        }
    };

    /** One colour of the image and how many sampled pixels it stands for. */
    public static final class Swatch {
        public final int rgb;
        public final int population;
        public float[] hsl;

        public Swatch(int rgb, int population) {
            this.rgb = rgb;
            this.population = population;
        }

        /** Hue in degrees (0-360), saturation and lightness (0-1). */
        public float[] getHsl() {
            if (hsl == null) {
                hsl = toHsl(Color.red(rgb), Color.green(rgb), Color.blue(rgb));
            }
            return hsl;
        }
    }

    public static float[] toHsl(int r, int g, int b) {
        float rf = r / 255f, gf = g / 255f, bf = b / 255f;
        float max = Math.max(rf, Math.max(gf, bf));
        float min = Math.min(rf, Math.min(gf, bf));
        float delta = max - min;
        float l = (max + min) / 2f;
        float h = 0f, s = 0f;
        if (delta != 0f) {
            if (max == rf) {
                h = ((gf - bf) / delta) % 6f;
            } else if (max == gf) {
                h = (bf - rf) / delta + 2f;
            } else {
                h = (rf - gf) / delta + 4f;
            }
            s = delta / (1f - Math.abs(2f * l - 1f));
        }
        h = (h * 60f) % 360f;
        if (h < 0) {
            h += 360f;
        }
        return new float[]{h, Math.min(1f, s), Math.max(0f, Math.min(1f, l))};
    }
}
