/*
 * Single-method callback; DesktopEditListener implements onAppsChanged to refresh its preview
 * icons after a reload.
 */
package listeners;

public interface AppsListener {
    void onAppsChanged();
}
