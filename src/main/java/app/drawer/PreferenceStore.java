/*
 * Reads and writes typed preference values whose keys are string resource ids, turning each id
 * into its text through the application context. Every method except getBoolean2 works on the
 * store's own SharedPreferences file unless one is passed as the first optional argument.
 */
package app.drawer;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class PreferenceStore {
    /**
     * Name of the preferences file the constructor opens.
     */
    final static String PACKAGE_NAME = "com.alvaria.ioslauncher";
    public final Context context;
    public final SharedPreferences preferences;

    public PreferenceStore(Context context) {
        // Keeps the application context, so the store does not hold on to an Activity passed in.
        this.context = context.getApplicationContext();
        // If PACKAGE_NAME is empty, the name falls back to the package name plus _preferences, the
        // file name Android's default preferences use.
        String preferenceFile = TextUtils.isEmpty(PACKAGE_NAME) ? this.context.getPackageName() + "_preferences" : PACKAGE_NAME;
        preferences = this.context.getSharedPreferences(preferenceFile, Context.MODE_PRIVATE);
    }

    /**
     * If the key holds a value of another type, getInt throws ClassCastException and defaultValue
     * is returned instead.
     */
    public final int getInt2(int keyResId, int defaultValue, SharedPreferences... sharedPreferences) {
        String key = resolveKey(keyResId);
        try {
            return resolvePreferences(sharedPreferences).getInt(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    /**
     * Always reads the store's own file; there is no argument for another one.
     */
    public final boolean getBoolean2(int keyResId, boolean defaultValue) {
        String key = resolveKey(keyResId);
        try {
            return resolvePreferences(preferences).getBoolean(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    /**
     * Unlike getInt2 and getBoolean2, a value of another type under the key is not caught here.
     */
    public final String getString2(int keyResId, String defaultValue, SharedPreferences... sharedPreferences) {
        return resolvePreferences(sharedPreferences).getString(resolveKey(keyResId), defaultValue);
    }

    /**
     * Only the first extra argument is used; a null or empty array selects the store's own file.
     */
    public final SharedPreferences resolvePreferences(SharedPreferences... sharedPreferences) {
        return (sharedPreferences == null || sharedPreferences.length <= 0) ? preferences : sharedPreferences[0];
    }

    /**
     * Keys are string resources, so an unknown id makes getString throw
     * Resources.NotFoundException.
     */
    public final String resolveKey(int keyResId) {
        return context.getString(keyResId);
    }

    /**
     * apply() updates the in-memory values at once and writes to disk in the background, returning
     * no result.
     */
    public final void putBoolean2(int keyResId, boolean value, SharedPreferences... sharedPreferences) {
        String key = resolveKey(keyResId);
        resolvePreferences(sharedPreferences).edit().putBoolean(key, value).apply();
    }

    public final void putInt2(int keyResId, int value, SharedPreferences... sharedPreferences) {
        String key = resolveKey(keyResId);
        resolvePreferences(sharedPreferences).edit().putInt(key, value).apply();
    }

    public final void putString2(int keyResId, String value, SharedPreferences... sharedPreferences) {
        String key = resolveKey(keyResId);
        resolvePreferences(sharedPreferences).edit().putString(key, value).apply();
    }
}
