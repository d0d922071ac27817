package component;

import android.content.Context;

import app.drawer.HomeDatabase;

/**
 * Holds the objects shared for the life of the process, built from the first context given.
 */
public final class AppComponent {

    public HomeDatabase homeDatabase;

    public AppComponent(Context context) {
        homeDatabase = new HomeDatabase(context);
    }
}
