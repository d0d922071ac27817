/*
 * Supplies a fixed launcher configuration: constant strings, sizes and flags, plus a builder that
 * turns a loaded list of app items into one multi-row INSERT statement for the home table.
 * buildInsertSql loads the items through HomeItemLoader and picks a layout from
 * LauncherAct.rowCount. It writes widget rows as literals and hands each app row to
 * LauncherAct.instance.appendHomeItem, with getAppIcons placing the first four items. The public
 * fillValue is shared state: getIconColor returns it and every app row built here receives it, so
 * changing it before building affects both.
 */
package app.home;

import app.model.HomeItemLoader;
import app.model.ThemeInfo;
import androidx.activity.result.AppLocator;
import com.alvaria.ioslauncher.LauncherAct;

import java.util.List;
import java.util.Objects;
import java.util.UUID;

public final class DefaultHomeLayout2 extends LauncherConfig {
    /**
     * Public and mutable, so any change is seen by getIconColor and by every later buildInsertSql
     * call; the hard-coded strings in the other getters have no such link.
     */
    public String fillValue = "6d6e6d";

    @Override
    public final String getIconPrefix() {
        // Callers get null here, as with getDescription, so they must handle a missing value.
        return null;
    }

    @Override
    public final String getAccentColor() {
        return "4c4d4c";
    }

    @Override
    public final String getIconColor() {
        return fillValue;
    }

    @Override
    public final String getHighlightColor() {
        return "00faff";
    }

    @Override
    public final String getFilterName() {
        // This throws NullPointerException when AppLocator.prefs() returns null, so the filter name is only
        // returned once that value exists.
        Objects.requireNonNull(AppLocator.prefs());
        return "ios_appfilter";
    }

    @Override
    public final void setup() {
    }

    @Override
    public final int getIconSize() {
        return 2;
    }

    @Override
    public final int getIconSpacing() {
        return 44;
    }

    @Override
    public final boolean isShowLabels() {
        return false;
    }

    @Override
    public final boolean isShowDock() {
        return false;
    }

    // Builds the SQL that fills the home screen with its default widgets and apps.
    @Override
    public final String buildInsertSql() {
        // A new loader is created on each call, so the item list is reloaded rather than cached
        // between builds.
        HomeItemLoader loader = new HomeItemLoader();
        LauncherAct launcher = LauncherAct.instance;
        AppLocator.prefs();
        // Every branch reads fixed indices up to 23, so this list needs at least 24 entries or get
        // throws IndexOutOfBoundsException.
        List<ThemeInfo> items = loader.loadItems(launcher);
        StringBuilder sql = new StringBuilder();
        // Rows are appended after this header with no trailing semicolon; each value group is
        // separated by a comma written either at the end of a widget literal or as an explicit ",
        // ".
        sql.append("INSERT INTO home (id, type, label, x, y, data, page_index, location, state, bg_color) VALUES");

        // For example, rowCount 4 uses this branch: two page-0 widgets stacked in column 0 at y 0
        // and 2, then apps on both pages.
        if (LauncherAct.rowCount == 4) {
            // Each widget literal gets a fresh random UUID as its id and ends with a comma, so the
            // next row can be appended directly after it.
            sql.append("(\"").append(UUID.randomUUID().toString()).append("\", \"CUSTOM_VIEW\", \"Weather\", 0, 0,\"2#2#31\", 0, \"Desktop\", \"Visible\", \"0\"),");
            sql.append("(\"").append(UUID.randomUUID().toString()).append("\", \"CUSTOM_VIEW\", \"Clock\", 0, 2,\"2#2#3\", 0, \"Desktop\", \"Visible\", \"0\"),");
            // Writes items 0 to 3 with separators only between them, so the ", " after this call
            // is what divides them from item 4.
            getAppIcons(items, sql);
            sql.append(", ");
            // Items 4 to 11 fill columns 2 and 3, rows 0 to 3, on page 0; the fifth argument is 2
            // here, while getAppIcons passes 1.
            LauncherAct.instance.appendHomeItem(sql, 2, 0, items.get(4), 2, 0, fillValue);
            sql.append(", ");
            LauncherAct.instance.appendHomeItem(sql, 3, 0, items.get(5), 2, 0, fillValue);
            sql.append(", ");
            LauncherAct.instance.appendHomeItem(sql, 2, 1, items.get(6), 2, 0, fillValue);
            sql.append(", ");
            LauncherAct.instance.appendHomeItem(sql, 3, 1, items.get(7), 2, 0, fillValue);
            sql.append(", ");
            LauncherAct.instance.appendHomeItem(sql, 2, 2, items.get(8), 2, 0, fillValue);
            sql.append(", ");
            LauncherAct.instance.appendHomeItem(sql, 3, 2, items.get(9), 2, 0, fillValue);
            sql.append(", ");
            LauncherAct.instance.appendHomeItem(sql, 2, 3, items.get(10), 2, 0, fillValue);
            sql.append(", ");
            LauncherAct.instance.appendHomeItem(sql, 3, 3, items.get(11), 2, 0, fillValue);
            // The leading ", " closes off the previous app row, and the Date widget is the first
            // row whose page_index is 1.
            sql.append(", (\"").append(UUID.randomUUID().toString()).append("\", \"CUSTOM_VIEW\", \"Date\", 0, 0,\"2#2#1\", 1, \"Desktop\", \"Visible\", \"0\"),");
            // The sixth argument follows the page split of the widget rows: 0 for page 0 above, 1
            // for page 1 from here. Indices 12 to 15 are skipped in this branch.
            LauncherAct.instance.appendHomeItem(sql, 2, 0, items.get(16), 2, 1, fillValue);
            sql.append(", ");
            LauncherAct.instance.appendHomeItem(sql, 3, 0, items.get(17), 2, 1, fillValue);
            sql.append(", ");
            LauncherAct.instance.appendHomeItem(sql, 2, 1, items.get(18), 2, 1, fillValue);
            sql.append(", ");
            LauncherAct.instance.appendHomeItem(sql, 3, 1, items.get(19), 2, 1, fillValue);
            sql.append(", ");
            LauncherAct.instance.appendHomeItem(sql, 0, 2, items.get(20), 2, 1, fillValue);
            sql.append(", ");
            LauncherAct.instance.appendHomeItem(sql, 1, 2, items.get(21), 2, 1, fillValue);
            sql.append(", ");
            LauncherAct.instance.appendHomeItem(sql, 2, 2, items.get(22), 2, 1, fillValue);
            sql.append(", ");
            LauncherAct.instance.appendHomeItem(sql, 3, 2, items.get(23), 2, 1, fillValue);
            // The last app row has no trailing separator, so the statement ends cleanly after it.
            return sql.toString();
        }
        // Builds exactly the same rows as the rowCount 4 branch, so a change to one layout has to
        // be repeated in the other.
        if (LauncherAct.rowCount == 5) {
            sql.append("(\"").append(UUID.randomUUID().toString()).append("\", \"CUSTOM_VIEW\", \"Weather\", 0, 0,\"2#2#31\", 0, \"Desktop\", \"Visible\", \"0\"),");
            sql.append("(\"").append(UUID.randomUUID().toString()).append("\", \"CUSTOM_VIEW\", \"Clock\", 0, 2,\"2#2#3\", 0, \"Desktop\", \"Visible\", \"0\"),");
            getAppIcons(items, sql);
            sql.append(", ");
            LauncherAct.instance.appendHomeItem(sql, 2, 0, items.get(4), 2, 0, fillValue);
            sql.append(", ");
            LauncherAct.instance.appendHomeItem(sql, 3, 0, items.get(5), 2, 0, fillValue);
            sql.append(", ");
            LauncherAct.instance.appendHomeItem(sql, 2, 1, items.get(6), 2, 0, fillValue);
            sql.append(", ");
            LauncherAct.instance.appendHomeItem(sql, 3, 1, items.get(7), 2, 0, fillValue);
            sql.append(", ");
            LauncherAct.instance.appendHomeItem(sql, 2, 2, items.get(8), 2, 0, fillValue);
            sql.append(", ");
            LauncherAct.instance.appendHomeItem(sql, 3, 2, items.get(9), 2, 0, fillValue);
            sql.append(", ");
            LauncherAct.instance.appendHomeItem(sql, 2, 3, items.get(10), 2, 0, fillValue);
            sql.append(", ");
            LauncherAct.instance.appendHomeItem(sql, 3, 3, items.get(11), 2, 0, fillValue);
            sql.append(", (\"").append(UUID.randomUUID().toString()).append("\", \"CUSTOM_VIEW\", \"Date\", 0, 0,\"2#2#1\", 1, \"Desktop\", \"Visible\", \"0\"),");
            LauncherAct.instance.appendHomeItem(sql, 2, 0, items.get(16), 2, 1, fillValue);
            sql.append(", ");
            LauncherAct.instance.appendHomeItem(sql, 3, 0, items.get(17), 2, 1, fillValue);
            sql.append(", ");
            LauncherAct.instance.appendHomeItem(sql, 2, 1, items.get(18), 2, 1, fillValue);
            sql.append(", ");
            LauncherAct.instance.appendHomeItem(sql, 3, 1, items.get(19), 2, 1, fillValue);
            sql.append(", ");
            LauncherAct.instance.appendHomeItem(sql, 0, 2, items.get(20), 2, 1, fillValue);
            sql.append(", ");
            LauncherAct.instance.appendHomeItem(sql, 1, 2, items.get(21), 2, 1, fillValue);
            sql.append(", ");
            LauncherAct.instance.appendHomeItem(sql, 2, 2, items.get(22), 2, 1, fillValue);
            sql.append(", ");
            LauncherAct.instance.appendHomeItem(sql, 3, 2, items.get(23), 2, 1, fillValue);
            return sql.toString();
        }
        // Any other rowCount, for example 6, reaches this layout: three page-0 widgets in column 0
        // at y 0, 2 and 4.
        sql.append("(\"").append(UUID.randomUUID().toString()).append("\", \"CUSTOM_VIEW\", \"Calendar\", 0, 0,\"2#2#1\", 0, \"Desktop\", \"Visible\", \"0\"),");
        sql.append("(\"").append(UUID.randomUUID().toString()).append("\", \"CUSTOM_VIEW\", \"Weather\", 0, 2,\"2#2#31\", 0, \"Desktop\", \"Visible\", \"0\"),");
        sql.append("(\"").append(UUID.randomUUID().toString()).append("\", \"CUSTOM_VIEW\", \"Clock\", 0, 4,\"2#2#3\", 0, \"Desktop\", \"Visible\", \"0\"),");
        getAppIcons(items, sql);
        sql.append(", ");
        LauncherAct.instance.appendHomeItem(sql, 2, 0, items.get(4), 2, 0, fillValue);
        sql.append(", ");
        LauncherAct.instance.appendHomeItem(sql, 3, 0, items.get(5), 2, 0, fillValue);
        sql.append(", ");
        LauncherAct.instance.appendHomeItem(sql, 2, 1, items.get(6), 2, 0, fillValue);
        sql.append(", ");
        LauncherAct.instance.appendHomeItem(sql, 3, 1, items.get(7), 2, 0, fillValue);
        sql.append(", ");
        LauncherAct.instance.appendHomeItem(sql, 2, 2, items.get(8), 2, 0, fillValue);
        sql.append(", ");
        LauncherAct.instance.appendHomeItem(sql, 3, 2, items.get(9), 2, 0, fillValue);
        sql.append(", ");
        LauncherAct.instance.appendHomeItem(sql, 2, 3, items.get(10), 2, 0, fillValue);
        sql.append(", ");
        LauncherAct.instance.appendHomeItem(sql, 3, 3, items.get(11), 2, 0, fillValue);
        sql.append(", ");
        // Only this layout writes items 12 to 15, extending the right-hand columns down to rows 4
        // and 5.
        LauncherAct.instance.appendHomeItem(sql, 2, 4, items.get(12), 2, 0, fillValue);
        sql.append(", ");
        LauncherAct.instance.appendHomeItem(sql, 3, 4, items.get(13), 2, 0, fillValue);
        sql.append(", ");
        LauncherAct.instance.appendHomeItem(sql, 2, 5, items.get(14), 2, 0, fillValue);
        sql.append(", ");
        LauncherAct.instance.appendHomeItem(sql, 3, 5, items.get(15), 2, 0, fillValue);

        // Page 1 here starts with two widgets in column 2 at y 0 and 2, so the apps that follow
        // move to columns 0 and 1.
        sql.append(", (\"").append(UUID.randomUUID().toString()).append("\", \"CUSTOM_VIEW\", \"Battery\", 2, 0,\"2#2#10\", 1, \"Desktop\", \"Visible\", \"0\"),");
        sql.append("(\"").append(UUID.randomUUID().toString()).append("\", \"CUSTOM_VIEW\", \"Clock\", 2, 2,\"2#2#41\", 1, \"Desktop\", \"Visible\", \"0\"),");
        // Items 16 to 23 fill columns 0 and 1, rows 0 to 3, on page 1.
        LauncherAct.instance.appendHomeItem(sql, 0, 0, items.get(16), 2, 1, fillValue);
        sql.append(", ");
        LauncherAct.instance.appendHomeItem(sql, 1, 0, items.get(17), 2, 1, fillValue);
        sql.append(", ");
        LauncherAct.instance.appendHomeItem(sql, 0, 1, items.get(18), 2, 1, fillValue);
        sql.append(", ");
        LauncherAct.instance.appendHomeItem(sql, 1, 1, items.get(19), 2, 1, fillValue);
        sql.append(", ");
        LauncherAct.instance.appendHomeItem(sql, 0, 2, items.get(20), 2, 1, fillValue);
        sql.append(", ");
        LauncherAct.instance.appendHomeItem(sql, 1, 2, items.get(21), 2, 1, fillValue);
        sql.append(", ");
        LauncherAct.instance.appendHomeItem(sql, 0, 3, items.get(22), 2, 1, fillValue);
        sql.append(", ");
        LauncherAct.instance.appendHomeItem(sql, 1, 3, items.get(23), 2, 1, fillValue);

        return sql.toString();
    }

    // Appends the first four items on page 0, four per row.
    public final void getAppIcons(List<ThemeInfo> items, StringBuilder sql) {
        // Trace: j 0 to 3 place items at x 0, 1, 2 and 3 on row 0; the wrap on the last step sets
        // x 0 and y 2, but the loop ends before those values are used.
        int cellIndexX = 0;
        int cellIndexY = 0;
        for (int j = 0; j < 4; j++) {
            ThemeInfo itemData = items.get(j);
            // The first item gets no leading separator because the caller's widget row already
            // ended with a comma.
            if (j > 0) {
                sql.append(", ");
            }
            LauncherAct.instance.appendHomeItem(sql, cellIndexX, cellIndexY, itemData, 1, 0, fillValue);
            // After column 3 the position moves to column 0 of row 2, skipping row 1.
            if (cellIndexX == 3) {
                cellIndexY = 2;
                cellIndexX = 0;
            } else {
                cellIndexX++;
            }
        }
    }

    @Override
    public final String getDescription() {
        return null;
    }

    @Override
    public final void prepare() {
    }

    @Override
    public final boolean isSupported() {
        // Always reports this configuration as usable, with no check on device or state.
        return true;
    }

    @Override
    public final void reset() {
    }
}
