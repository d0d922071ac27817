/*
 * Builds one multi-row SQL INSERT statement for the home table that lays out a default two-page
 * home screen. The layout depends on the grid size in LauncherAct.rowCount. buildInsertSql loads
 * the item list once and writes fixed widget tuples itself. It hands each item tuple to
 * LauncherAct.instance.appendShortcutsSql with explicit column, row, size and page, and calls
 * appendItems for the first four items. Both methods append to the same StringBuilder, so the
 * order of calls fixes both the row order and the comma layout of the VALUES list. The remaining
 * overrides return fixed settings, and setup, prepare and reset do nothing.
 */
package app.home;

import app.calendar.WidgetUtils;
import app.model.HomeItemLoader;
import app.model.ThemeInfo;
import androidx.activity.result.AppLocator;
import com.alvaria.ioslauncher.LauncherAct;

import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

/**
 * Default home layout whose SQL depends on LauncherAct.rowCount. Every row it builds uses the same
 * location "Desktop" and state "Visible".
 */
public final class DefaultHomeLayout3 extends LauncherConfig {
    /**
     * Colour string passed as the last argument of every appendShortcutsSql call and returned by
     * getIconColor. It is public and not final, and it is read at build time, so it must be
     * changed before buildInsertSql runs to affect the generated rows.
     */
    public String defaultColor = "ffffff";
    /**
     * Left empty, so calling it changes no state. buildInsertSql reads everything it uses at the
     * moment it is called.
     */
    @Override
    public final void setup() {

    }

    // Builds the SQL that fills the default home screen for the current grid size.
    @Override
    public final String buildInsertSql() {
        // A new loader is made on every call, so the item list reflects whatever loadItems returns
        // for the current LauncherAct.instance at that moment.
        HomeItemLoader homeItemLoader = new HomeItemLoader();
        LauncherAct launcherAct = LauncherAct.instance;
        AppLocator.prefs();
        // The result is cast to LinkedList, so loadItems must return one or this throws
        // ClassCastException. The 4-column grid reads indices 0 to 19, the 5-column grid 0 to 23
        // and every other grid 0 to 27, so a shorter list throws IndexOutOfBoundsException
        // partway through building.
        LinkedList<ThemeInfo> themes = (LinkedList<ThemeInfo>) homeItemLoader.loadItems(launcherAct);
        LauncherAct.LauncherLock launcherLock = LauncherAct.lock;
        Objects.requireNonNull(LauncherAct.instance);
        // Only rowCount picks the branch. A value of 4 takes the first branch, 5 the second, and
        // any other value, such as 3 or 6, falls to the last branch, which uses the most rows and
        // items.
        boolean is4By4 = LauncherAct.rowCount == 4;

        Objects.requireNonNull(LauncherAct.instance);
        boolean is5By5 = LauncherAct.rowCount == 5;
        LauncherAct launcherAct1;

        // page is the first page index (0) and page1 the second (1). fixedSize (2) serves as the
        // shortcut size, as widget coordinates and as parts of the widget data strings.
        int page = 0;
        int page1 = 1;
        String location = "Desktop";
        String state = "Visible";
        int fixedSize = 2;
        StringBuilder builder;
        // Yields 22 tuples: Clock, four small shortcuts, eight page-0 shortcuts, Battery, Network
        // Info and eight page-1 shortcuts, using item indices 0 to 19.
        if (is4By4) {
            // Writes the column list and opens the first tuple. The Clock widget is always the
            // first row, at x 0, y 0 on page 0, with bg_color "4".
            builder = WidgetUtils.concatStrings("INSERT INTO home (id, type, label, x, y, data, page_index, location, state, bg_color) VALUES", "(\"");
            builder.append(UUID.randomUUID().toString());
            builder.append("\", \"CUSTOM_VIEW\", \"");
            builder.append("Clock");
            builder.append("\", ");
            builder.append(0);
            builder.append(", ");
            builder.append(0);
            // The data column is three parts joined by '#', here "4", fixedSize and "65", giving
            // the string 4#2#65.
            builder.append(",\"");
            builder.append("4");
            builder.append("#");
            builder.append(fixedSize);
            builder.append("#");
            builder.append("65");
            builder.append("\", ");
            builder.append(page);
            builder.append(", \"");
            builder.append(location);
            builder.append("\", \"");
            builder.append(state);
            builder.append("\", \"");
            builder.append("4");
            // Widget tuples end with "),", so the next row follows with no separator of its own.
            // That is why appendItems is called directly here without appending ", " first.
            builder.append("\"),");
            // Adds items 0 to 3 as size-1 shortcuts on page 0 before the larger shortcuts below.
            appendItems(themes, builder);
            // Each shortcut row is preceded by ", " rather than followed by one. This keeps the
            // VALUES list free of a dangling comma as long as the final call in each branch is a
            // shortcut.
            builder.append(", ");
            launcherAct = LauncherAct.instance;
            // Page 0 shortcuts fill columns 0 to 3 on rows 2 and 3 with size fixedSize. For
            // example, themes.get(4) lands at (0,2) and themes.get(11) at (3,3).
            launcherAct.appendShortcutsSql(builder, 0, 2, themes.get(4), fixedSize, 0, defaultColor);
            builder.append(", ");
            launcherAct1 = LauncherAct.instance;
            launcherAct1.appendShortcutsSql(builder, 1, 2, themes.get(5), fixedSize, 0, defaultColor);
            builder.append(", ");
            launcherAct1 = LauncherAct.instance;
            launcherAct1.appendShortcutsSql(builder, 2, 2, themes.get(6), fixedSize, 0, defaultColor);
            builder.append(", ");
            launcherAct1 = LauncherAct.instance;
            launcherAct1.appendShortcutsSql(builder, 3, 2, themes.get(7), fixedSize, 0, defaultColor);
            builder.append(", ");
            launcherAct1 = LauncherAct.instance;
            launcherAct1.appendShortcutsSql(builder, 0, 3, themes.get(8), fixedSize, 0, defaultColor);
            builder.append(", ");
            launcherAct1 = LauncherAct.instance;
            launcherAct1.appendShortcutsSql(builder, 1, 3, themes.get(9), fixedSize, 0, defaultColor);
            builder.append(", ");
            launcherAct1 = LauncherAct.instance;
            launcherAct1.appendShortcutsSql(builder, 2, 3, themes.get(10), fixedSize, 0, defaultColor);
            builder.append(", ");
            launcherAct1 = LauncherAct.instance;
            launcherAct1.appendShortcutsSql(builder, 3, 3, themes.get(11), fixedSize, 0, defaultColor);
            builder.append(", ");
            // Battery widget row. Its x is fixedSize (2), its y comes from the page variable (0),
            // and its page_index is page1, so it is placed on the second page with bg_color "0".
            builder.append("(\"");
            builder.append(UUID.randomUUID().toString());
            builder.append("\", \"CUSTOM_VIEW\", \"");
            builder.append("Battery");
            builder.append("\", ");
            builder.append(fixedSize);
            builder.append(", ");
            builder.append(page);
            builder.append(",\"");
            builder.append(fixedSize);
            builder.append("#");
            builder.append(fixedSize);
            builder.append("#");
            builder.append("10");
            builder.append("\", ");
            builder.append(page1);
            builder.append(", \"");
            builder.append(location);
            builder.append("\", \"");
            builder.append(state);
            builder.append("\", \"");
            builder.append("0");
            builder.append("\"),");
            // Network Info starts right after Battery because Battery's tuple already closed with
            // "),". It sits at x 2, y 2 on page 1 with data 2#2#41.
            builder.append("(\"");
            builder.append(UUID.randomUUID().toString());
            builder.append("\", \"CUSTOM_VIEW\", \"");
            builder.append("Network Info");
            builder.append("\", ");
            builder.append(fixedSize);
            builder.append(", ");
            builder.append(fixedSize);
            builder.append(",\"");
            builder.append(fixedSize);
            builder.append("#");
            builder.append(fixedSize);
            builder.append("#");
            builder.append("41");
            builder.append("\", ");
            builder.append(page1);
            builder.append(", \"");
            builder.append(location);
            builder.append("\", \"");
            builder.append(state);
            builder.append("\", \"");
            builder.append("0");
            builder.append("\"),");
            // Page 1 shortcuts take columns 0 and 1 on rows 0 to 3, filling row by row. Here that
            // is items 12 to 19, so themes.get(12) goes to (0,0) and themes.get(19) to (1,3).
            launcherAct1 = LauncherAct.instance;
            launcherAct1.appendShortcutsSql(builder, 0, 0, themes.get(12), fixedSize, page1, defaultColor);
            builder.append(", ");
            launcherAct1 = LauncherAct.instance;
            launcherAct1.appendShortcutsSql(builder, 1, 0, themes.get(13), fixedSize, page1, defaultColor);
            builder.append(", ");
            launcherAct1 = LauncherAct.instance;
            launcherAct1.appendShortcutsSql(builder, 0, 1, themes.get(14), fixedSize, page1, defaultColor);
            builder.append(", ");
            launcherAct1 = LauncherAct.instance;
            launcherAct1.appendShortcutsSql(builder, 1, 1, themes.get(15), fixedSize, page1, defaultColor);
            builder.append(", ");
            launcherAct1 = LauncherAct.instance;
            launcherAct1.appendShortcutsSql(builder, 0, 2, themes.get(16), fixedSize, page1, defaultColor);
            builder.append(", ");
            launcherAct1 = LauncherAct.instance;
            launcherAct1.appendShortcutsSql(builder, 1, 2, themes.get(17), fixedSize, page1, defaultColor);
            builder.append(", ");
            launcherAct1 = LauncherAct.instance;
            launcherAct1.appendShortcutsSql(builder, 0, 3, themes.get(18), fixedSize, page1, defaultColor);
            builder.append(", ");
            launcherAct1 = LauncherAct.instance;
            // The last tuple is appended with no trailing separator and no semicolon. The returned
            // string therefore ends with that tuple's closing parenthesis.
            launcherAct1.appendShortcutsSql(builder, 1, 3, themes.get(19), fixedSize, page1, defaultColor);
            return builder.toString();
        } else if (is5By5) {
            builder = WidgetUtils.concatStrings("INSERT INTO home (id, type, label, x, y, data, page_index, location, state, bg_color) VALUES", "(\"");
            builder.append(UUID.randomUUID().toString());
            builder.append("\", \"CUSTOM_VIEW\", \"");
            builder.append("Clock");
            builder.append("\", ");
            builder.append(0);
            builder.append(", ");
            builder.append(0);
            builder.append(",\"");
            builder.append("4");
            builder.append("#");
            builder.append(fixedSize);
            builder.append("#");
            builder.append("65");
            builder.append("\", ");
            builder.append(page);
            builder.append(", \"");
            builder.append(location);
            builder.append("\", \"");
            builder.append(state);
            builder.append("\", \"");
            builder.append("4");
            builder.append("\"),");
            appendItems(themes, builder);
            builder.append(", ");
            // Page 0 shortcuts cover rows 2 to 4 in columns 0 to 3, using items 4 to 15. For
            // example, themes.get(12) lands at (0,4).
            launcherAct1 = LauncherAct.instance;
            launcherAct1.appendShortcutsSql(builder, 0, 2, themes.get(4), fixedSize, 0, defaultColor);
            builder.append(", ");
            launcherAct1 = LauncherAct.instance;
            launcherAct1.appendShortcutsSql(builder, 1, 2, themes.get(5), fixedSize, 0, defaultColor);
            builder.append(", ");
            launcherAct1 = LauncherAct.instance;
            launcherAct1.appendShortcutsSql(builder, 2, 2, themes.get(6), fixedSize, 0, defaultColor);
            builder.append(", ");
            launcherAct1 = LauncherAct.instance;
            launcherAct1.appendShortcutsSql(builder, 3, 2, themes.get(7), fixedSize, 0, defaultColor);
            builder.append(", ");
            launcherAct1 = LauncherAct.instance;
            launcherAct1.appendShortcutsSql(builder, 0, 3, themes.get(8), fixedSize, 0, defaultColor);
            builder.append(", ");
            launcherAct1 = LauncherAct.instance;
            launcherAct1.appendShortcutsSql(builder, 1, 3, themes.get(9), fixedSize, 0, defaultColor);
            builder.append(", ");
            launcherAct1 = LauncherAct.instance;
            launcherAct1.appendShortcutsSql(builder, 2, 3, themes.get(10), fixedSize, 0, defaultColor);
            builder.append(", ");
            launcherAct1 = LauncherAct.instance;
            launcherAct1.appendShortcutsSql(builder, 3, 3, themes.get(11), fixedSize, 0, defaultColor);
            builder.append(", ");
            launcherAct1 = LauncherAct.instance;
            launcherAct1.appendShortcutsSql(builder, 0, 4, themes.get(12), fixedSize, 0, defaultColor);
            builder.append(", ");
            launcherAct1 = LauncherAct.instance;
            launcherAct1.appendShortcutsSql(builder, 1, 4, themes.get(13), fixedSize, 0, defaultColor);
            builder.append(", ");
            launcherAct1 = LauncherAct.instance;
            launcherAct1.appendShortcutsSql(builder, 2, 4, themes.get(14), fixedSize, 0, defaultColor);
            builder.append(", ");
            launcherAct1 = LauncherAct.instance;
            launcherAct1.appendShortcutsSql(builder, 3, 4, themes.get(15), fixedSize, 0, defaultColor);
            builder.append(", ");
            // The Battery and Network Info tuples are identical to those in the 4-row branch. Only
            // the item indices around them shift.
            builder.append("(\"");
            builder.append(UUID.randomUUID().toString());
            builder.append("\", \"CUSTOM_VIEW\", \"");
            builder.append("Battery");
            builder.append("\", ");
            builder.append(fixedSize);
            builder.append(", ");
            builder.append(page);
            builder.append(",\"");
            builder.append(fixedSize);
            builder.append("#");
            builder.append(fixedSize);
            builder.append("#");
            builder.append("10");
            builder.append("\", ");
            builder.append(page1);
            builder.append(", \"");
            builder.append(location);
            builder.append("\", \"");
            builder.append(state);
            builder.append("\", \"");
            builder.append("0");
            builder.append("\"),");
            builder.append("(\"");
            builder.append(UUID.randomUUID().toString());
            builder.append("\", \"CUSTOM_VIEW\", \"");
            builder.append("Network Info");
            builder.append("\", ");
            builder.append(fixedSize);
            builder.append(", ");
            builder.append(fixedSize);
            builder.append(",\"");
            builder.append(fixedSize);
            builder.append("#");
            builder.append(fixedSize);
            builder.append("#");
            builder.append("41");
            builder.append("\", ");
            builder.append(page1);
            builder.append(", \"");
            builder.append(location);
            builder.append("\", \"");
            builder.append(state);
            builder.append("\", \"");
            builder.append("0");
            builder.append("\"),");
            // Page 1 again uses columns 0 and 1 on rows 0 to 3, now fed from items 16 to 23. For
            // example, themes.get(16) goes to (0,0).
            launcherAct1 = LauncherAct.instance;
            launcherAct1.appendShortcutsSql(builder, 0, 0, themes.get(16), fixedSize, page1, defaultColor);
            builder.append(", ");
            launcherAct1 = LauncherAct.instance;
            launcherAct1.appendShortcutsSql(builder, 1, 0, themes.get(17), fixedSize, page1, defaultColor);
            builder.append(", ");
            launcherAct1 = LauncherAct.instance;
            launcherAct1.appendShortcutsSql(builder, 0, 1, themes.get(18), fixedSize, page1, defaultColor);
            builder.append(", ");
            launcherAct1 = LauncherAct.instance;
            launcherAct1.appendShortcutsSql(builder, 1, 1, themes.get(19), fixedSize, page1, defaultColor);
            builder.append(", ");
            launcherAct1 = LauncherAct.instance;
            launcherAct1.appendShortcutsSql(builder, 0, 2, themes.get(20), fixedSize, page1, defaultColor);
            builder.append(", ");
            launcherAct1 = LauncherAct.instance;
            launcherAct1.appendShortcutsSql(builder, 1, 2, themes.get(21), fixedSize, page1, defaultColor);
            builder.append(", ");
            launcherAct1 = LauncherAct.instance;
            launcherAct1.appendShortcutsSql(builder, 0, 3, themes.get(22), fixedSize, page1, defaultColor);
            builder.append(", ");
            launcherAct1 = LauncherAct.instance;
            launcherAct1.appendShortcutsSql(builder, 1, 3, themes.get(23), fixedSize, page1, defaultColor);
            return builder.toString();
        } else {
            builder = WidgetUtils.concatStrings("INSERT INTO home (id, type, label, x, y, data, page_index, location, state, bg_color) VALUES", "(\"");
            builder.append(UUID.randomUUID().toString());
            builder.append("\", \"CUSTOM_VIEW\", \"");
            builder.append("Clock");
            builder.append("\", ");
            builder.append(0);
            builder.append(", ");
            builder.append(0);
            builder.append(",\"");
            builder.append("4");
            builder.append("#");
            builder.append(fixedSize);
            builder.append("#");
            builder.append("65");
            builder.append("\", ");
            builder.append(page);
            builder.append(", \"");
            builder.append(location);
            builder.append("\", \"");
            builder.append(state);
            builder.append("\", \"");
            builder.append("4");
            builder.append("\"),");
            appendItems(themes, builder);
            builder.append(", ");
            // Page 0 shortcuts cover rows 2 to 5 in columns 0 to 3, using items 4 to 19. For
            // example, themes.get(19) lands at (3,5).
            launcherAct1 = LauncherAct.instance;
            launcherAct1.appendShortcutsSql(builder, 0, 2, themes.get(4), fixedSize, 0, defaultColor);
            builder.append(", ");
            launcherAct1 = LauncherAct.instance;
            launcherAct1.appendShortcutsSql(builder, 1, 2, themes.get(5), fixedSize, 0, defaultColor);
            builder.append(", ");
            launcherAct1 = LauncherAct.instance;
            launcherAct1.appendShortcutsSql(builder, 2, 2, themes.get(6), fixedSize, 0, defaultColor);
            builder.append(", ");
            launcherAct1 = LauncherAct.instance;
            launcherAct1.appendShortcutsSql(builder, 3, 2, themes.get(7), fixedSize, 0, defaultColor);
            builder.append(", ");
            launcherAct1 = LauncherAct.instance;
            launcherAct1.appendShortcutsSql(builder, 0, 3, themes.get(8), fixedSize, 0, defaultColor);
            builder.append(", ");
            launcherAct1 = LauncherAct.instance;
            launcherAct1.appendShortcutsSql(builder, 1, 3, themes.get(9), fixedSize, 0, defaultColor);
            builder.append(", ");
            launcherAct1 = LauncherAct.instance;
            launcherAct1.appendShortcutsSql(builder, 2, 3, themes.get(10), fixedSize, 0, defaultColor);
            builder.append(", ");
            launcherAct1 = LauncherAct.instance;
            launcherAct1.appendShortcutsSql(builder, 3, 3, themes.get(11), fixedSize, 0, defaultColor);
            builder.append(", ");
            launcherAct1 = LauncherAct.instance;
            launcherAct1.appendShortcutsSql(builder, 0, 4, themes.get(12), fixedSize, 0, defaultColor);
            builder.append(", ");
            launcherAct1 = LauncherAct.instance;
            launcherAct1.appendShortcutsSql(builder, 1, 4, themes.get(13), fixedSize, 0, defaultColor);
            builder.append(", ");
            launcherAct1 = LauncherAct.instance;
            launcherAct1.appendShortcutsSql(builder, 2, 4, themes.get(14), fixedSize, 0, defaultColor);
            builder.append(", ");
            launcherAct1 = LauncherAct.instance;
            launcherAct1.appendShortcutsSql(builder, 3, 4, themes.get(15), fixedSize, 0, defaultColor);
            builder.append(", ");
            launcherAct1 = LauncherAct.instance;
            launcherAct1.appendShortcutsSql(builder, 0, 5, themes.get(16), fixedSize, 0, defaultColor);
            builder.append(", ");
            launcherAct1 = LauncherAct.instance;
            launcherAct1.appendShortcutsSql(builder, 1, 5, themes.get(17), fixedSize, 0, defaultColor);
            builder.append(", ");
            launcherAct1 = LauncherAct.instance;
            launcherAct1.appendShortcutsSql(builder, 2, 5, themes.get(18), fixedSize, 0, defaultColor);
            builder.append(", ");
            launcherAct1 = LauncherAct.instance;
            launcherAct1.appendShortcutsSql(builder, 3, 5, themes.get(19), fixedSize, 0, defaultColor);
            builder.append(", ");
            builder.append("(\"");
            builder.append(UUID.randomUUID().toString());
            builder.append("\", \"CUSTOM_VIEW\", \"");
            builder.append("Battery");
            builder.append("\", ");
            builder.append(fixedSize);
            builder.append(", ");
            builder.append(page);
            builder.append(",\"");
            builder.append(fixedSize);
            builder.append("#");
            builder.append(fixedSize);
            builder.append("#");
            builder.append("10");
            builder.append("\", ");
            builder.append(page1);
            builder.append(", \"");
            builder.append(location);
            builder.append("\", \"");
            builder.append(state);
            builder.append("\", \"");
            builder.append("0");
            builder.append("\"),");
            builder.append("(\"");
            builder.append(UUID.randomUUID().toString());
            builder.append("\", \"CUSTOM_VIEW\", \"");
            builder.append("Network Info");
            builder.append("\", ");
            builder.append(fixedSize);
            builder.append(", ");
            builder.append(fixedSize);
            builder.append(",\"");
            builder.append(fixedSize);
            builder.append("#");
            builder.append(fixedSize);
            builder.append("#");
            builder.append("41");
            builder.append("\", ");
            builder.append(page1);
            builder.append(", \"");
            builder.append(location);
            builder.append("\", \"");
            builder.append(state);
            builder.append("\", \"");
            builder.append("0");
            builder.append("\"),");
            // The page 1 block starts at item 20, so the eight shortcuts take items 20 to 27.
            // themes.get(20) goes to (0,0) and themes.get(27) to (1,3).
            launcherAct1 = LauncherAct.instance;
            launcherAct1.appendShortcutsSql(builder, 0, 0, themes.get(20), fixedSize, page1, defaultColor);
            builder.append(", ");
            launcherAct1 = LauncherAct.instance;
            launcherAct1.appendShortcutsSql(builder, 1, 0, themes.get(21), fixedSize, page1, defaultColor);
            builder.append(", ");
            launcherAct1 = LauncherAct.instance;
            launcherAct1.appendShortcutsSql(builder, 0, 1, themes.get(22), fixedSize, page1, defaultColor);
            builder.append(", ");
            launcherAct1 = LauncherAct.instance;
            launcherAct1.appendShortcutsSql(builder, 1, 1, themes.get(23), fixedSize, page1, defaultColor);
            builder.append(", ");
            launcherAct1 = LauncherAct.instance;
            launcherAct1.appendShortcutsSql(builder, 0, 2, themes.get(24), fixedSize, page1, defaultColor);
            builder.append(", ");
            launcherAct1 = LauncherAct.instance;
            launcherAct1.appendShortcutsSql(builder, 1, 2, themes.get(25), fixedSize, page1, defaultColor);
            builder.append(", ");
            launcherAct1 = LauncherAct.instance;
            launcherAct1.appendShortcutsSql(builder, 0, 3, themes.get(26), fixedSize, page1, defaultColor);
            builder.append(", ");
            launcherAct1 = LauncherAct.instance;
            launcherAct1.appendShortcutsSql(builder, 1, 3, themes.get(27), fixedSize, page1, defaultColor);
            // As in the other branches, the string ends with the last shortcut tuple and carries
            // no terminating semicolon.
            return builder.toString();
        }
    }

    /**
     * Empty, so calling it has no effect on the later SQL or on the getters.
     */
    @Override
    public final void prepare() {

    }

    /**
     * Fixed setting. The dock is shown regardless of grid size.
     */
    @Override
    public final boolean isShowDock() {
        return true;
    }

    /**
     * Returns a constant that does not change with rowCount, unlike the SQL layout.
     */
    @Override
    public final int getIconSize() {
        return 4;
    }

    /**
     * Constant spacing value, independent of the grid size.
     */
    @Override
    public final int getIconSpacing() {
        return 30;
    }

    @Override
    public final boolean isShowLabels() {
        return true;
    }

    /**
     * Empty, so defaultColor keeps any value set on it.
     */
    @Override
    public final void reset() {

    }

    // Appends the first four items as small shortcuts on the first page.
    public final void appendItems(List<ThemeInfo> themes, StringBuilder builder) {
        // Columns advance 0, 1, 2, 3 along row 0. Tracing the loop, items 0 to 3 land at (0,0),
        // (1,0), (2,0) and (3,0).
        int x = 0;
        int y = 0;
        // Exactly four items are read, so a list with fewer than four entries throws
        // IndexOutOfBoundsException from themes.get.
        for (int i = 0; i < 4; i++) {
            ThemeInfo theme = themes.get(i);
            // A separator comes before every item except the first. The caller appends its own ",
            // " after this method returns, so the list ends without a trailing comma.
            if (i > 0) {
                builder.append(", ");
            }
            // Each item is written with size 1 on page 0 using the shared defaultColor. It goes
            // through the static LauncherAct.instance, so a null instance throws
            // NullPointerException.
            LauncherAct.instance.appendShortcutsSql(builder, x, y, theme, 1, 0, defaultColor);
            // After column 3 the position wraps to column 0 of row 2, matching the row where
            // buildInsertSql places its next shortcut.
            if (x == 3) {
                x = 0;
                y = 2;
            } else {
                x++;
            }
        }
    }

    /**
     * Objects.requireNonNull throws NullPointerException when prefs() returns null. Otherwise the
     * filter name is the same constant every time.
     */
    @Override
    public final String getFilterName() {
        Objects.requireNonNull(AppLocator.prefs());
        return "white_appfilter";
    }

    /**
     * Always reports false, whatever the grid or preferences.
     */
    @Override
    public final boolean isSupported() {
        return false;
    }

    /**
     * Returns the same constant string as getDescription.
     */
    @Override
    public final String getIconPrefix() {
        return "21d2c8";
    }

    @Override
    public final String getDescription() {
        return "21d2c8";
    }

    /**
     * Fixed colour string, unlike getIconColor, which follows the mutable defaultColor field.
     */
    @Override
    public final String getAccentColor() {
        return "00faff";
    }

    /**
     * Returns the current defaultColor, so changing that field changes both this value and the
     * bg_color passed for every shortcut row.
     */
    @Override
    public final String getIconColor() {
        return defaultColor;
    }

    /**
     * Fixed colour string, independent of defaultColor.
     */
    @Override
    public final String getHighlightColor() {
        return "c4c4c4";
    }
}
