/*
 * Supplies a fixed launcher home configuration: constant flags, colors, sizes and names, plus a
 * builder for the SQL that seeds the home table. buildInsertSql loads the app list once, then
 * writes widget rows and app rows into one StringBuilder in a fixed order, with the grid chosen by
 * LauncherAct.rowCount. appendAppEntries writes the first four app rows in every branch. Both
 * methods format app rows through the shared static LauncherAct.instance and pass accentColor3
 * with each row, so that instance must be set before the SQL is built.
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

public final class DefaultHomeLayout4 extends LauncherConfig {
    /**
     * Public and mutable, and read both by getIconColor and by every app row written here, so a
     * change affects the icon color and the next buildInsertSql result alike.
     */
    public String accentColor3 = "56a87c";

    @Override
    public final void prepare() {
    }

    @Override
    public final boolean isShowLabels() {
        return false;
    }

    @Override
    public final boolean isShowDock() {
        return false;
    }

    @Override
    public final void setup() {
    }

    @Override
    public final void reset() {
    }

    @Override
    public final boolean isSupported() {
        return false;
    }

    @Override
    public final String getAccentColor() {
        return "00faff";
    }

    @Override
    public final String getHighlightColor() {
        // Eight hex digits, unlike the six-digit accent and icon colors.
        return "80779db5";
    }

    @Override
    public final String getIconColor() {
        return accentColor3;
    }

    @Override
    public final String getIconPrefix() {
        // Callers receive null here, not an empty string, and must handle it.
        return null;
    }

    @Override
    public final String getFilterName() {
        // Throws NullPointerException if AppLocator.prefs() returns null. The value it returns is not used
        // otherwise.
        Objects.requireNonNull(AppLocator.prefs());
        return "ios_appfilter";
    }

    @Override
    public final int getIconSize() {
        return 32;
    }

    @Override
    public final int getIconSpacing() {
        return 18;
    }

    @Override
    public final String getDescription() {
        return null;
    }

    // Adds the first four apps as entries of type 1, side by side from x 0 to 3.
    public final void appendAppEntries(List<ThemeInfo> apps, StringBuilder sql) {
        // y only changes after the fourth pass, so all four rows land at y 0; the wrap to x 0, y 2
        // would only take effect if the loop ran longer.
        int x = 0, y = 0;
        for (int i = 0; i < 4; i++) {
            // The list must hold at least four items, or get throws IndexOutOfBoundsException.
            ThemeInfo app = apps.get(i);
            // No comma goes before the first row, because the text the caller wrote just before
            // this call already ends in "),".
            if (i > 0) sql.append(", ");
            // The 0 before accentColor3 matches page_index 0 in the page-one widget rows, while
            // the page-two rows pass 1.
            LauncherAct.instance.appendShortcutsSql(sql, x, y, app, 1, 0, accentColor3);
            if (x == 3) {
                x = 0;
                y = 2;
            } else {
                x++;
            }
        }
    }

    /**
     * Returns one multi-row INSERT for the home table, shaped by LauncherAct.rowCount. Mode 4 places
     * 18 apps, mode 5 places 24, and any other value places 32, across page indexes 0 and 1. The
     * loaded list must hold at least that many apps, or get throws IndexOutOfBoundsException.
     */
    @Override
    public final String buildInsertSql() {
        HomeItemLoader loader = new HomeItemLoader();
        LauncherAct launcher = LauncherAct.instance;
        // The returned value is dropped.
        AppLocator.prefs();
        // The list is used by position: indexes 0 to 3 go to appendAppEntries and every later
        // index goes to a fixed cell below.
        List<ThemeInfo> top8 = loader.loadItems(launcher);
        LauncherAct.LauncherLock launcherLock = LauncherAct.lock;

        // Throws NullPointerException before any SQL is built if the shared instance is null.
        Objects.requireNonNull(LauncherAct.instance);
        // Page 0 gets Calendar, Weather and 8 apps; page 1 gets Clock and 10 apps, for 18 apps in
        // all (indexes 0 to 17).
        if (LauncherAct.rowCount == 4) {
            StringBuilder sql = WidgetUtils.concatStrings("INSERT INTO home (id, type, label, x, y, data, page_index, location, state, bg_color) VALUES", "(\"");
            // The Weather row text ends in "),", so appendAppEntries can add its first row without
            // a separator.
            ViewUtils.appendWithUuids(sql, "\", \"CUSTOM_VIEW\", \"Calendar\", 0, 0,\"4#2#45\", 0, \"Desktop\", \"Visible\", \"0\"),",
                    "(\"", "\", \"CUSTOM_VIEW\", \"Weather\", 0, 2,\"2#2#31\", 0, \"Desktop\", \"Visible\", \"4\"),");
            appendAppEntries(top8, sql);
            sql.append(", ");
            // The cast needs the loader to return a LinkedList, otherwise ClassCastException is
            // thrown; LinkedList.get walks the list, so each call takes time in proportion to its
            // index.
            LinkedList<ThemeInfo> appList = (LinkedList<ThemeInfo>) top8;

            // Apps 4 to 7 fill the cells at x 2 and 3 of rows 2 and 3 on page 0.
            LauncherAct.instance.appendShortcutsSql(sql, 2, 2, appList.get(4), 2, 0, accentColor3);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 3, 2, appList.get(5), 2, 0, accentColor3);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 2, 3, appList.get(6), 2, 0, accentColor3);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 3, 3, appList.get(7), 2, 0, accentColor3);

            // === Page 2 ===
            LayoutUtils.appendWithRandomId(sql, ", ", "(\"",
                    "\", \"CUSTOM_VIEW\", \"Clock\", 0, 0,\"2#2#3\", 1, \"Desktop\", \"Visible\", \"0\"),");

            // The Clock text already ends in "),", so no separator comes before this row; apps 8
            // to 11 fill x 2 and 3 of rows 0 and 1, next to the clock at 0,0.
            LauncherAct.instance.appendShortcutsSql(sql, 2, 0, appList.get(8), 2, 1, accentColor3);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 3, 0, appList.get(9), 2, 1, accentColor3);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 2, 1, appList.get(10), 2, 1, accentColor3);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 3, 1, appList.get(11), 2, 1, accentColor3);
            sql.append(", ");

            // Apps 12 to 17 fill all of row 2 and the first two cells of row 3.
            LauncherAct.instance.appendShortcutsSql(sql, 0, 2, appList.get(12), 2, 1, accentColor3);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 1, 2, appList.get(13), 2, 1, accentColor3);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 2, 2, appList.get(14), 2, 1, accentColor3);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 3, 2, appList.get(15), 2, 1, accentColor3);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 0, 3, appList.get(16), 2, 1, accentColor3);
            sql.append(", ");
            // The last row gets no trailing separator, so the statement ends on a closed tuple.
            LauncherAct.instance.appendShortcutsSql(sql, 1, 3, appList.get(17), 2, 1, accentColor3);

            return sql.toString();
        }

        Objects.requireNonNull(LauncherAct.instance);
        // This branch writes the same rows as the previous one, then continues page 1 with six
        // more apps.
        if (LauncherAct.rowCount == 5) {
            StringBuilder sql = WidgetUtils.concatStrings("INSERT INTO home (id, type, label, x, y, data, page_index, location, state, bg_color) VALUES", "(\"");
            ViewUtils.appendWithUuids(sql, "\", \"CUSTOM_VIEW\", \"Calendar\", 0, 0,\"4#2#45\", 0, \"Desktop\", \"Visible\", \"0\"),",
                    "(\"", "\", \"CUSTOM_VIEW\", \"Weather\", 0, 2,\"2#2#31\", 0, \"Desktop\", \"Visible\", \"4\"),");
            appendAppEntries(top8, sql);
            sql.append(", ");
            LinkedList<ThemeInfo> appList = (LinkedList<ThemeInfo>) top8;

            LauncherAct.instance.appendShortcutsSql(sql, 2, 2, appList.get(4), 2, 0, accentColor3);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 3, 2, appList.get(5), 2, 0, accentColor3);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 2, 3, appList.get(6), 2, 0, accentColor3);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 3, 3, appList.get(7), 2, 0, accentColor3);

            // The ", " argument closes the app row written just before, since that row ends
            // without a comma.
            LayoutUtils.appendWithRandomId(sql, ", ", "(\"",
                    "\", \"CUSTOM_VIEW\", \"Clock\", 0, 0,\"2#2#3\", 1, \"Desktop\", \"Visible\", \"0\"),");

            LauncherAct.instance.appendShortcutsSql(sql, 2, 0, appList.get(8), 2, 1, accentColor3);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 3, 0, appList.get(9), 2, 1, accentColor3);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 2, 1, appList.get(10), 2, 1, accentColor3);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 3, 1, appList.get(11), 2, 1, accentColor3);
            sql.append(", ");

            LauncherAct.instance.appendShortcutsSql(sql, 0, 2, appList.get(12), 2, 1, accentColor3);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 1, 2, appList.get(13), 2, 1, accentColor3);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 2, 2, appList.get(14), 2, 1, accentColor3);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 3, 2, appList.get(15), 2, 1, accentColor3);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 0, 3, appList.get(16), 2, 1, accentColor3);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 1, 3, appList.get(17), 2, 1, accentColor3);
            // This separator, absent in the four-row branch, lets indexes 18 to 23 continue page 1
            // through the rest of row 3 and all of row 4.
            sql.append(", ");

            LauncherAct.instance.appendShortcutsSql(sql, 2, 3, appList.get(18), 2, 1, accentColor3);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 3, 3, appList.get(19), 2, 1, accentColor3);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 0, 4, appList.get(20), 2, 1, accentColor3);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 1, 4, appList.get(21), 2, 1, accentColor3);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 2, 4, appList.get(22), 2, 1, accentColor3);
            sql.append(", ");
            // Index 23 is the last one used, so this branch needs at least 24 items and ends
            // without a separator.
            LauncherAct.instance.appendShortcutsSql(sql, 3, 4, appList.get(23), 2, 1, accentColor3);

            return sql.toString();
        }

        // Any other rowCount: all three widgets go on page 0 in column 0 at y 0, 2 and 4, apps 4
        // to 11 fill x 2 and 3 of rows 2 to 5, and apps 12 to 31 fill page 1 four per row across
        // rows 0 to 4.
        StringBuilder sql = WidgetUtils.concatStrings("INSERT INTO home (id, type, label, x, y, data, page_index, location, state, bg_color) VALUES", "(\"");
        // Each widget row gets a fresh random UUID as its id, written inline here rather than
        // through the helper methods.
        sql.append(UUID.randomUUID().toString());
        sql.append("\", \"CUSTOM_VIEW\", \"Calendar\", 0, 0,\"4#2#45\", 0, \"Desktop\", \"Visible\", \"0\"),");
        sql.append("(\"");
        sql.append(UUID.randomUUID().toString());
        sql.append("\", \"CUSTOM_VIEW\", \"Weather\", 0, 2,\"2#2#31\", 0, \"Desktop\", \"Visible\", \"4\"),");
        sql.append("(\"");
        sql.append(UUID.randomUUID().toString());
        sql.append("\", \"CUSTOM_VIEW\", \"Clock\", 0, 4,\"2#2#3\", 0, \"Desktop\", \"Visible\", \"0\"),");
        // The Clock row text ends in "),", so the first app row needs no separator in front of it.
        appendAppEntries(top8, sql);
        sql.append(", ");
        LinkedList<ThemeInfo> appList = (LinkedList<ThemeInfo>) top8;

        // Page 0 pairs indexes with cells in steps of two per row: apps 4 and 5 at y 2, then 6 and
        // 7 at y 3, up to 10 and 11 at y 5.
        LauncherAct.instance.appendShortcutsSql(sql, 2, 2, appList.get(4), 2, 0, accentColor3);
        sql.append(", ");
        LauncherAct.instance.appendShortcutsSql(sql, 3, 2, appList.get(5), 2, 0, accentColor3);
        sql.append(", ");
        LauncherAct.instance.appendShortcutsSql(sql, 2, 3, appList.get(6), 2, 0, accentColor3);
        sql.append(", ");
        LauncherAct.instance.appendShortcutsSql(sql, 3, 3, appList.get(7), 2, 0, accentColor3);
        sql.append(", ");
        LauncherAct.instance.appendShortcutsSql(sql, 2, 4, appList.get(8), 2, 0, accentColor3);
        sql.append(", ");
        LauncherAct.instance.appendShortcutsSql(sql, 3, 4, appList.get(9), 2, 0, accentColor3);
        sql.append(", ");
        LauncherAct.instance.appendShortcutsSql(sql, 2, 5, appList.get(10), 2, 0, accentColor3);
        sql.append(", ");
        LauncherAct.instance.appendShortcutsSql(sql, 3, 5, appList.get(11), 2, 0, accentColor3);
        sql.append(", ");

        // === Page 2 ===
        LauncherAct.instance.appendShortcutsSql(sql, 0, 0, appList.get(12), 2, 1, accentColor3);
        sql.append(", ");
        LauncherAct.instance.appendShortcutsSql(sql, 1, 0, appList.get(13), 2, 1, accentColor3);
        sql.append(", ");
        LauncherAct.instance.appendShortcutsSql(sql, 2, 0, appList.get(14), 2, 1, accentColor3);
        sql.append(", ");
        LauncherAct.instance.appendShortcutsSql(sql, 3, 0, appList.get(15), 2, 1, accentColor3);
        sql.append(", ");
        LauncherAct.instance.appendShortcutsSql(sql, 0, 1, appList.get(16), 2, 1, accentColor3);
        sql.append(", ");
        LauncherAct.instance.appendShortcutsSql(sql, 1, 1, appList.get(17), 2, 1, accentColor3);
        sql.append(", ");
        LauncherAct.instance.appendShortcutsSql(sql, 2, 1, appList.get(18), 2, 1, accentColor3);
        sql.append(", ");
        LauncherAct.instance.appendShortcutsSql(sql, 3, 1, appList.get(19), 2, 1, accentColor3);
        sql.append(", ");
        LauncherAct.instance.appendShortcutsSql(sql, 0, 2, appList.get(20), 2, 1, accentColor3);
        sql.append(", ");
        LauncherAct.instance.appendShortcutsSql(sql, 1, 2, appList.get(21), 2, 1, accentColor3);
        sql.append(", ");
        LauncherAct.instance.appendShortcutsSql(sql, 2, 2, appList.get(22), 2, 1, accentColor3);
        sql.append(", ");
        LauncherAct.instance.appendShortcutsSql(sql, 3, 2, appList.get(23), 2, 1, accentColor3);
        sql.append(", ");
        LauncherAct.instance.appendShortcutsSql(sql, 0, 3, appList.get(24), 2, 1, accentColor3);
        sql.append(", ");
        LauncherAct.instance.appendShortcutsSql(sql, 1, 3, appList.get(25), 2, 1, accentColor3);
        sql.append(", ");
        LauncherAct.instance.appendShortcutsSql(sql, 2, 3, appList.get(26), 2, 1, accentColor3);
        sql.append(", ");
        LauncherAct.instance.appendShortcutsSql(sql, 3, 3, appList.get(27), 2, 1, accentColor3);
        sql.append(", ");
        LauncherAct.instance.appendShortcutsSql(sql, 0, 4, appList.get(28), 2, 1, accentColor3);
        sql.append(", ");
        LauncherAct.instance.appendShortcutsSql(sql, 1, 4, appList.get(29), 2, 1, accentColor3);
        sql.append(", ");
        LauncherAct.instance.appendShortcutsSql(sql, 2, 4, appList.get(30), 2, 1, accentColor3);
        sql.append(", ");
        // Index 31 is the last one used, so this branch needs at least 32 items; no separator
        // follows, which keeps the statement well formed.
        LauncherAct.instance.appendShortcutsSql(sql, 3, 4, appList.get(31), 2, 1, accentColor3);

        // Each call builds a new statement with new random widget ids, so two calls never return
        // the same text.
        return sql.toString();
    }
}
