package app.palette;

/**
 * A kind of colour to pick from the swatches: [minimum, target, maximum] of saturation and of
 * lightness, and the weights of saturation, lightness and population in a swatch's score.
 */
public final class PaletteTarget {
    public final float[] saturationTargets;
    public final float[] lightnessTargets;
    public final float[] weights = {0.24f, 0.52f, 0.24f};

    public PaletteTarget(float[] saturation, float[] lightness) {
        this.saturationTargets = saturation;
        this.lightnessTargets = lightness;
    }

    public static final float[] VIVID = {0.35f, 1f, 1f};
    public static final float[] SOFT = {0f, 0.3f, 0.4f};
    public static final float[] LIGHT = {0.55f, 0.74f, 1f};
    public static final float[] NORMAL = {0.3f, 0.5f, 0.7f};
    public static final float[] DARK = {0f, 0.26f, 0.45f};

    public static final PaletteTarget LIGHT_VIBRANT = new PaletteTarget(VIVID, LIGHT);
    public static final PaletteTarget VIBRANT = new PaletteTarget(VIVID, NORMAL);
    public static final PaletteTarget DARK_VIBRANT = new PaletteTarget(VIVID, DARK);
    public static final PaletteTarget LIGHT_MUTED = new PaletteTarget(SOFT, LIGHT);
    public static final PaletteTarget MUTED = new PaletteTarget(SOFT, NORMAL);
    public static final PaletteTarget DARK_MUTED = new PaletteTarget(SOFT, DARK);
}
