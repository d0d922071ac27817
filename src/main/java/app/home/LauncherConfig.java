/*
 * Base type for launcher layouts: its constructor calls each abstract getter once, stores the
 * result in a public field, and runs the setup, prepare and reset hooks in between. buildInsertSql
 * is the only abstract method the constructor does not call.
 */
package app.home;

public abstract class LauncherConfig {
    // packageName
    public String packageName;
    public String accentColor;
    public String highlightColor;
    public String iconColor;//ICON COLOR
    public int iconSpacing;
    public String iconPrefix;
    public boolean showLabels;
    public boolean showDock;

    public boolean supported;

    public String filterName;

    public String description;

    public int iconSize;

    /**
     * Overrides run here before the subclass's field initializers, so a getter returning a
     * subclass instance field yields its default (null for a String); order is iconSize, setup,
     * accentColor, iconSpacing, prepare, packageName, iconColor, reset, then the rest.
     */
    public LauncherConfig() {
        iconSize = getIconSize();
        setup();
        
        accentColor = getAccentColor();

        iconSpacing = getIconSpacing();
        prepare();

        this.packageName = "com.alvaria.ioslauncher";
        this.iconColor = getIconColor();//ICON COLOR
        reset();
        supported = isSupported();
        filterName = getFilterName();
        description = getDescription();
        iconPrefix = getIconPrefix();
        showLabels = isShowLabels();
        showDock = isShowDock();
        highlightColor = getHighlightColor();
    }

    public abstract void setup();

    public abstract void reset();

    public abstract String getDescription();
    //ICON COLOR
    public abstract String getIconColor();

    public abstract void prepare();

    public abstract String getAccentColor();

    public abstract int getIconSize();

    public abstract int getIconSpacing();

    public abstract boolean isSupported();

    public abstract String getIconPrefix();
    public abstract String buildInsertSql();

    public abstract String getFilterName();

    public abstract boolean isShowLabels();

    public abstract boolean isShowDock();

    public abstract String getHighlightColor();

}
