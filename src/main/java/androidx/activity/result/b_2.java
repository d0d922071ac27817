package androidx.activity.result;

import com.alvaria.ioslauncher.AppObj;

import app.drawer.AppRepository;
import app.drawer.PrefsStore;
import component.AppComponent;

/**
 * The app's own locator for its shared objects (the name is the app's, not an androidx class).
 */
public final class b_2 {

    /** Created once per process by LauncherAct.onCreate. */
    public static AppComponent c;

    public static PrefsStore f() {
        return PrefsStore.instance;
    }

    public static AppRepository e() {
        return AppRepository.getInstance(AppObj.instance);
    }

    public static AppComponent g() {
        return c;
    }
}
