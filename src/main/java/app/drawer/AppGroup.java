/*
 * Holds one titled drawer section and the apps listed under it.
 */
package app.drawer;

import java.util.List;

public final class AppGroup {

    public String title;
    public List<AppInfo> apps;

}
