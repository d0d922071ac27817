// A stand-in for the ads SDK's banner size (app.ads.AdSize): a width and height in dp; DEFAULT is
// the empty size, and adaptive marks a size worked out for the screen width.
package app.ads;

public final class AdSize {
    public static final AdSize DEFAULT = new AdSize(0, 0);

    public final int width;
    public final int height;
    public boolean adaptive;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
