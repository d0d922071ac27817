package android.app.wallpaper;

/**
 * Host stand-in, tests only: Robolectric 4.18.1's wallpaper shadow names this Android 16 class in its
 * methods, and android-all 15 lacks it, so WallpaperManager could not load. The empty class lets it load.
 */
public final class WallpaperDescription {
}
