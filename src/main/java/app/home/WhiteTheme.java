/*
 * Holds one launcher theme's fixed settings and builds one SQL INSERT statement that seeds the
 * home table with its default layout. Most overrides return constants, and prepare, reset and
 * setup do nothing. buildInsertSql loads an ordered item list through HomeItemLoader and reads the
 * static LauncherAct.rowCount to choose one of three layouts. It then writes three widget rows and
 * adds one row per item through LauncherAct.instance.appendShortcutsSql. Each layout calls
 * appendDockItems for items 0 to 3 before the rest, so the statement always lists the widgets,
 * then items 0 to 3, then the remaining items.
 */
package app.home;

import app.model.HomeItemLoader;
import app.model.ThemeInfo;
import androidx.activity.result.AppLocator;
import com.alvaria.ioslauncher.LauncherAct;

import java.util.List;
import java.util.Objects;
import java.util.UUID;

/**
 * Has no fields of its own; everything it returns comes from constants or from LauncherAct static
 * fields read at call time.
 */
public final class WhiteTheme extends LauncherConfig {
    /**
     * Empty body, like reset and setup below, so calling any of these three hooks on this theme
     * has no effect.
     */
    @Override
    public final void prepare() {
    }

    @Override
    public final void reset() {
    }

    @Override
    public final void setup() {
    }

    @Override
    public final boolean isSupported() {
        // Unconditional, so this theme reports itself supported whatever the device state or
        // settings.
        return true;
    }

    @Override
    public final boolean isShowDock() {
        return true;
    }

    /**
     * Labels are off while the dock is on; both are fixed constants.
     */
    @Override
    public final boolean isShowLabels() {
        return false;
    }

    @Override
    public final int getIconSize() {
        // Returned as is, with no scaling in this class, together with the spacing of 8 below.
        return 16;
    }

    @Override
    public final int getIconSpacing() {
        return 8;
    }

    @Override
    public final String getIconPrefix() {
        // A bare six-character string with no leading '#'.
        return "FFFFFF";
    }

    @Override
    public final String getFilterName() {
        // Throws NullPointerException if AppLocator.prefs() returns null, so the filter name is returned only
        // once that value exists.
        Objects.requireNonNull(AppLocator.prefs());
        return "white_appfilter";
    }

    @Override
    public final String getIconColor() {
        // Same value that most appendShortcutsSql calls in this class pass as their last argument;
        // the few tiles marked with 8a2511 are the exceptions.
        return "01193b";
    }

    @Override
    public final String getHighlightColor() {
        return "476b9e";
    }

    @Override
    public final String getAccentColor() {
        return "ffffff";
    }

    @Override
    public final String getDescription() {
        // Null rather than an empty string, so callers must handle a missing description.
        return null;
    }

    // Builds the SQL that fills the home screen with this theme's default widgets and shortcuts.
    @Override
    public final String buildInsertSql() {
        // Each item's place is set only by its index in the list, through the fixed calls below,
        // and not by any field of ThemeInfo.
        HomeItemLoader homeItemLoader = new HomeItemLoader();
        LauncherAct launcher = LauncherAct.instance;
        AppLocator.prefs();
        // The list must hold at least 24 items when rowCount is 4 or 5, and at least 32 otherwise.
        // A shorter list makes List.get throw IndexOutOfBoundsException partway through, and no
        // SQL is returned.
        List<ThemeInfo> items = homeItemLoader.loadItems(launcher);
        LauncherAct.LauncherLock launcherLock = LauncherAct.lock;
        Objects.requireNonNull(LauncherAct.instance);
        // rowCount is a static field, so the layout follows whatever value it holds at this
        // moment.
        if (LauncherAct.rowCount == 4) {
            StringBuilder sql = new StringBuilder("");
            // The value order inside each widget tuple below must match this column list: id,
            // type, label, x, y, data, page_index, location, state, bg_color.
            sql.append("INSERT INTO home (id, type, label, x, y, data, page_index, location, state, bg_color) VALUES");
            // Each widget row gets a fresh random UUID, so two calls never return the same string.
            // Clock sits at x 0, y 0, Memory at x 2, y 0 and Weather at x 0, y 2, all with
            // page_index 0.
            sql.append("(\"" + UUID.randomUUID().toString() + "\", \"CUSTOM_VIEW\", \"Clock\", 0, 0,\"2#2#107\", 0, \"Desktop\", \"Visible\", \"0\"),");
            sql.append("(\"" + UUID.randomUUID().toString() + "\", \"CUSTOM_VIEW\", \"Memory\", 2, 0,\"2#2#108\", 0, \"Desktop\", \"Visible\", \"0\"),");
            sql.append("(\"" + UUID.randomUUID().toString() + "\", \"CUSTOM_VIEW\", \"Weather\", 0, 2,\"2#2#67\", 0, \"Desktop\", \"Visible\", \"0\"),");
            // No ', ' is added before this call because the Weather row already ends with a comma.
            // From here on an explicit ', ' comes before each item row, and nothing follows the
            // last one.
            appendDockItems(items, sql);
            sql.append(", ");
            // Items 4 to 7 fill x 2 to 3, y 2 to 3 with sixth argument 0, the same page value as
            // the widgets. Items 4 and 5 take 8a2511; items 6 and 7 take 01193b.
            LauncherAct.instance.appendShortcutsSql(sql, 2, 2, items.get(4), 2, 0, "8a2511");
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 3, 2, items.get(5), 2, 0, "8a2511");
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 2, 3, items.get(6), 2, 0, "01193b");
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 3, 3, items.get(7), 2, 0, "01193b");
            sql.append(", ");
            // Items 8 to 23 fill a 4-by-4 grid with sixth argument 1, row by row. Item 8 + 4*y + x
            // sits at column x, row y; for example, item 17 is at x 1, y 2. Items 16 and 20, which
            // start rows 2 and 3, take 8a2511.
            LauncherAct.instance.appendShortcutsSql(sql, 0, 0, items.get(8), 2, 1, "01193b");
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 1, 0, items.get(9), 2, 1, "01193b");
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 2, 0, items.get(10), 2, 1, "01193b");
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 3, 0, items.get(11), 2, 1, "01193b");
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 0, 1, items.get(12), 2, 1, "01193b");
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 1, 1, items.get(13), 2, 1, "01193b");
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 2, 1, items.get(14), 2, 1, "01193b");
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 3, 1, items.get(15), 2, 1, "01193b");
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 0, 2, items.get(16), 2, 1, "8a2511");
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 1, 2, items.get(17), 2, 1, "01193b");
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 2, 2, items.get(18), 2, 1, "01193b");
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 3, 2, items.get(19), 2, 1, "01193b");
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 0, 3, items.get(20), 2, 1, "8a2511");
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 1, 3, items.get(21), 2, 1, "01193b");
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 2, 3, items.get(22), 2, 1, "01193b");
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 3, 3, items.get(23), 2, 1, "01193b");
            // No semicolon or other text is added after the last item row.
            return sql.toString();
        }
        // Reached only when rowCount was not 4; the instance is checked again before rowCount is
        // read a second time.
        Objects.requireNonNull(LauncherAct.instance);
        // Same rows as the rowCount 4 branch, item for item, so rowCount 5 yields the same layout
        // and only the random ids differ.
        if (LauncherAct.rowCount == 5) {
            StringBuilder sql = new StringBuilder("");
            sql.append("INSERT INTO home (id, type, label, x, y, data, page_index, location, state, bg_color) VALUES");
            sql.append("(\"" + UUID.randomUUID().toString() + "\", \"CUSTOM_VIEW\", \"Clock\", 0, 0,\"2#2#107\", 0, \"Desktop\", \"Visible\", \"0\"),");
            sql.append("(\"" + UUID.randomUUID().toString() + "\", \"CUSTOM_VIEW\", \"Memory\", 2, 0,\"2#2#108\", 0, \"Desktop\", \"Visible\", \"0\"),");
            sql.append("(\"" + UUID.randomUUID().toString() + "\", \"CUSTOM_VIEW\", \"Weather\", 0, 2,\"2#2#67\", 0, \"Desktop\", \"Visible\", \"0\"),");
            appendDockItems(items, sql);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 2, 2, items.get(4), 2, 0, "8a2511");
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 3, 2, items.get(5), 2, 0, "8a2511");
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 2, 3, items.get(6), 2, 0, "01193b");
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 3, 3, items.get(7), 2, 0, "01193b");
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 0, 0, items.get(8), 2, 1, "01193b");
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 1, 0, items.get(9), 2, 1, "01193b");
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 2, 0, items.get(10), 2, 1, "01193b");
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 3, 0, items.get(11), 2, 1, "01193b");
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 0, 1, items.get(12), 2, 1, "01193b");
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 1, 1, items.get(13), 2, 1, "01193b");
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 2, 1, items.get(14), 2, 1, "01193b");
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 3, 1, items.get(15), 2, 1, "01193b");
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 0, 2, items.get(16), 2, 1, "8a2511");
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 1, 2, items.get(17), 2, 1, "01193b");
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 2, 2, items.get(18), 2, 1, "01193b");
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 3, 2, items.get(19), 2, 1, "01193b");
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 0, 3, items.get(20), 2, 1, "8a2511");
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 1, 3, items.get(21), 2, 1, "01193b");
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 2, 3, items.get(22), 2, 1, "01193b");
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 3, 3, items.get(23), 2, 1, "01193b");
            return sql.toString();
        }
        // Any other screen size type uses a taller page 0 that also fills rows 4 and 5, so the
        // list must hold 32 items. Items 20 to 31 go on page 1 in rows 0 to 2, and 16 to 19 in row 3.
        StringBuilder sql = new StringBuilder("");
        sql.append("INSERT INTO home (id, type, label, x, y, data, page_index, location, state, bg_color) VALUES");
        sql.append("(\"" + UUID.randomUUID().toString() + "\", \"CUSTOM_VIEW\", \"Clock\", 0, 0,\"2#2#107\", 0, \"Desktop\", \"Visible\", \"0\"),");
        sql.append("(\"" + UUID.randomUUID().toString() + "\", \"CUSTOM_VIEW\", \"Memory\", 2, 0,\"2#2#108\", 0, \"Desktop\", \"Visible\", \"0\"),");
        sql.append("(\"" + UUID.randomUUID().toString() + "\", \"CUSTOM_VIEW\", \"Weather\", 0, 2,\"2#2#67\", 0, \"Desktop\", \"Visible\", \"0\"),");
        appendDockItems(items, sql);
        sql.append(", ");
        LauncherAct.instance.appendShortcutsSql(sql, 2, 2, items.get(4), 2, 0, "8a2511");
        sql.append(", ");
        LauncherAct.instance.appendShortcutsSql(sql, 3, 2, items.get(5), 2, 0, "8a2511");
        sql.append(", ");
        LauncherAct.instance.appendShortcutsSql(sql, 2, 3, items.get(6), 2, 0, "01193b");
        sql.append(", ");
        LauncherAct.instance.appendShortcutsSql(sql, 3, 3, items.get(7), 2, 0, "01193b");
        sql.append(", ");
        // Items 8 to 15 stay on page 0 in rows 4 and 5 at position 8 + 4*(y - 4) + x. For example,
        // item 13 is at x 1, y 5.
        LauncherAct.instance.appendShortcutsSql(sql, 0, 4, items.get(8), 2, 0, "01193b");
        sql.append(", ");
        LauncherAct.instance.appendShortcutsSql(sql, 1, 4, items.get(9), 2, 0, "01193b");
        sql.append(", ");
        LauncherAct.instance.appendShortcutsSql(sql, 2, 4, items.get(10), 2, 0, "01193b");
        sql.append(", ");
        LauncherAct.instance.appendShortcutsSql(sql, 3, 4, items.get(11), 2, 0, "01193b");
        sql.append(", ");
        LauncherAct.instance.appendShortcutsSql(sql, 0, 5, items.get(12), 2, 0, "01193b");
        sql.append(", ");
        LauncherAct.instance.appendShortcutsSql(sql, 1, 5, items.get(13), 2, 0, "01193b");
        sql.append(", ");
        LauncherAct.instance.appendShortcutsSql(sql, 2, 5, items.get(14), 2, 0, "01193b");
        sql.append(", ");
        LauncherAct.instance.appendShortcutsSql(sql, 3, 5, items.get(15), 2, 0, "01193b");
        sql.append(", ");
        // In this row only item 16, at x 0, takes 8a2511.
        LauncherAct.instance.appendShortcutsSql(sql, 0, 3, items.get(16), 2, 1, "8a2511");
        sql.append(", ");
        LauncherAct.instance.appendShortcutsSql(sql, 1, 3, items.get(17), 2, 1, "01193b");
        sql.append(", ");
        LauncherAct.instance.appendShortcutsSql(sql, 2, 3, items.get(18), 2, 1, "01193b");
        sql.append(", ");
        LauncherAct.instance.appendShortcutsSql(sql, 3, 3, items.get(19), 2, 1, "01193b");
        sql.append(", ");
        // Items 20 to 31 start again at column 0, row 0 of page 1, because items 8 to 15 fill
        // page 0.
        LauncherAct.instance.appendShortcutsSql(sql, 0, 0, items.get(20), 2, 1, "8a2511");
        sql.append(", ");
        LauncherAct.instance.appendShortcutsSql(sql, 1, 0, items.get(21), 2, 1, "01193b");
        sql.append(", ");
        LauncherAct.instance.appendShortcutsSql(sql, 2, 0, items.get(22), 2, 1, "01193b");
        sql.append(", ");
        LauncherAct.instance.appendShortcutsSql(sql, 3, 0, items.get(23), 2, 1, "01193b");
        sql.append(", ");
        LauncherAct.instance.appendShortcutsSql(sql, 0, 1, items.get(24), 2, 1, "01193b");
        sql.append(", ");
        LauncherAct.instance.appendShortcutsSql(sql, 1, 1, items.get(25), 2, 1, "01193b");
        sql.append(", ");
        LauncherAct.instance.appendShortcutsSql(sql, 2, 1, items.get(26), 2, 1, "01193b");
        sql.append(", ");
        // In this branch item 27, at the end of row 1, takes 8a2511. Together with item 20 at x 0,
        // y 0, these are the only two such tiles in rows 0 to 2.
        LauncherAct.instance.appendShortcutsSql(sql, 3, 1, items.get(27), 2, 1, "8a2511");
        sql.append(", ");
        LauncherAct.instance.appendShortcutsSql(sql, 0, 2, items.get(28), 2, 1, "01193b");
        sql.append(", ");
        LauncherAct.instance.appendShortcutsSql(sql, 1, 2, items.get(29), 2, 1, "01193b");
        sql.append(", ");
        LauncherAct.instance.appendShortcutsSql(sql, 2, 2, items.get(30), 2, 1, "01193b");
        sql.append(", ");
        // Item 31 is the highest index read here. With it at x 3, y 2, page 1 is completely
        // filled: rows 0 to 2 come from items 20 to 31 and row 3 from items 16 to 19.
        LauncherAct.instance.appendShortcutsSql(sql, 3, 2, items.get(31), 2, 1, "01193b");
        return sql.toString();
    }

    /**
     * Writes items 0 to 3 as four tuples joined by ', ', at x 0 to 3 and y 0, with fifth argument
     * 1 instead of the 2 used for grid items. It adds no separator before the first tuple or after
     * the last, so the caller supplies them. With fewer than four entries, List.get throws after
     * any earlier tuples have already been written into sql.
     */
    public final void appendDockItems(List<ThemeInfo> list, StringBuilder sql) {
        ThemeInfo first = list.get(0);
        LauncherAct.instance.appendShortcutsSql(sql, 0, 0, first, 1, 0, "01193b");
        ThemeInfo second = list.get(1);
        sql.append(", ");
        // Only the second item, at x 1, takes 8a2511; the other three use 01193b.
        LauncherAct.instance.appendShortcutsSql(sql, 1, 0, second, 1, 0, "8a2511");
        ThemeInfo third = list.get(2);
        sql.append(", ");
        LauncherAct.instance.appendShortcutsSql(sql, 2, 0, third, 1, 0, "01193b");
        ThemeInfo fourth = list.get(3);
        sql.append(", ");
        LauncherAct.instance.appendShortcutsSql(sql, 3, 0, fourth, 1, 0, "01193b");
    }
}
