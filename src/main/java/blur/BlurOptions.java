package blur;

/**
 * What a blur does: the size of the picture taken (width, height), how far each pixel is spread
 * (radius), by how much the picture is scaled down first (sampling; 5 blurs a fifth of the width
 * and height) and the colour painted over the result.
 */
public final class BlurOptions {
    public int width;
    public int height;
    public int radius;
    public int sampling = 1;
    public int color;
}
