/*
 * Describes one launchable activity; getKey joins class and package with "##" for lookups.
 */
package app.drawer;

public final class AppInfo {
    public String label;
    public String packageName;
    public String className;
    public String category;

    public final String getKey() {
        return className + "##" + packageName;
    }

}
