/*
 * Lazily created shared holder whose cache stays null until initCache runs. initCache sizes the
 * cache at one eighth of the maximum heap in kilobytes: a 256 MB heap gives 32768.
 */
package allapps;

public final class BitmapCache {
    public static BitmapCache instance;
    public BitmapLruCache cache;

    public final void initCache() {
        int n = (int)(Runtime.getRuntime().maxMemory() / 1024L) / 8;
        System.out.println("cache size = " + n);
        this.cache = new BitmapLruCache(n);
    }

    public static BitmapCache getInstance() {
        if (instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }

}
