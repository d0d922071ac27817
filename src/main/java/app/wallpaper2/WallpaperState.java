/*
 * Plain holder of two boolean flags, pending and applied, both false by default.
 */
package app.wallpaper2;

public final class WallpaperState {
    public boolean pending;
    public boolean applied;
}
