/*
 * Plain holder for one shortcut menu row: title and icon resources plus the action code.
 */
package shortcutmenu;

public final class MenuItem {
    public int actionType;
    public int iconRes;
    public int titleRes;

    public MenuItem(int titleRes2, int iconRes2, int actionType2) {
        this.titleRes = titleRes2;
        this.iconRes = iconRes2;
        this.actionType = actionType2;
    }
}
