package androidx.activity.result;

import com.alvaria.ioslauncher.AppObj;

import app.drawer.AppRepository;
import app.drawer.PrefsStore;
import component.AppComponent;

/**
 * The app's own locator for its shared objects (the name is the app's, not an androidx class).
 */
public final class AppLocator {

    /** Created once per process by LauncherAct.onCreate. */
    public static AppComponent component;

    public static PrefsStore prefs() {
        return PrefsStore.instance;
    }

    public static AppRepository apps() {
        return AppRepository.getInstance(AppObj.instance);
    }

    public static AppComponent component() {
        return component;
    }
}
