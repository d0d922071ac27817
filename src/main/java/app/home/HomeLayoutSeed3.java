/*
 * Builds one SQL INSERT statement that seeds a "home" table with a starting launcher layout, and
 * returns fixed settings through the overridden getters. buildInsertSql loads a list of ThemeInfo
 * items and picks a layout by the static LauncherAct.rowCount: 4, 5, or any other value. It writes
 * widget rows for Network, Clock and Calendar, lets appendItems place the first four items, then
 * adds the remaining items one by one by list index through
 * LauncherAct.instance.appendShortcutsSql. The seedTag field is shared: every appendShortcutsSql
 * call receives it, and getIconColor returns it.
 */
package app.home;

import app.model.HomeItemLoader;
import app.model.ThemeInfo;
import app.calendar.WidgetUtils;
import androidx.activity.result.AppLocator;
import com.alvaria.ioslauncher.LauncherAct;

import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

public final class HomeLayoutSeed3 extends LauncherConfig {

    /**
     * Passed as the last argument of every appendShortcutsSql call and returned by getIconColor,
     * so reassigning it changes both the generated rows and that getter.
     */
    public String seedTag = "d4b253";

    /**
     * Returns the statement text without running it: a single VALUES list whose rows are separated
     * by commas, with none after the last row. The literal widget rows carry their own trailing
     * comma, so whatever follows them is appended directly, while a row written by
     * appendShortcutsSql needs an explicit ", " before the next one.
     */
    @Override
    public String buildInsertSql() {
        HomeItemLoader loader = new HomeItemLoader();
        // The same static instance is passed to loadItems here and is read again for every
        // appendShortcutsSql call below.
        LauncherAct activity = LauncherAct.instance;
        AppLocator.prefs();
        // The list must reach the highest index read below: 20 items when mode is 4, 24 when it is
        // 5 and 32 otherwise; a shorter list makes get throw IndexOutOfBoundsException partway
        // through, and nothing is returned.
        List<ThemeInfo> items = loader.loadItems(activity);
        // Only 4 and 5 have their own branch; every other value, including 0 or a negative one,
        // falls through to the final block.
        int mode = LauncherAct.rowCount;

        // Page 0 gets Network, Clock, the four items from appendItems, and items 4 to 11 at x 2–3
        // for y 0–1 and at x 0–1 for y 2–3; page 1 starts with the Calendar row and takes items 12
        // to 19.
        if (mode == 4) {
            StringBuilder sql = WidgetUtils.concatStrings("INSERT INTO home (id, type, label, x, y, data, page_index, location, state, bg_color) VALUES",
                    "(\"");
            ViewUtils.appendWithUuids(sql, "\", \"CUSTOM_VIEW\", \"Network\", 0, 0,\"2#2#62\", 0, \"Desktop\", \"Visible\", \"5\"),",
                    "(\"", "\", \"CUSTOM_VIEW\", \"Clock\", 2, 2,\"2#2#128\", 0, \"Desktop\", \"Visible\", \"0\"),");

            // appendItems leaves no separator after its last row, hence the ", " that follows.
            appendItems(items, sql);
            sql.append(", ");
            // The cast requires loadItems to return a LinkedList, otherwise ClassCastException is
            // thrown here; because get on a LinkedList walks the links, each lookup below costs
            // time in proportion to its index.
            LinkedList<ThemeInfo> safeItems = (LinkedList<ThemeInfo>) items;
            // The fifth argument is 2 in every call in buildInsertSql and 1 in appendItems; in
            // this branch the sixth is 0 up to the Calendar row and 1 after it, matching that
            // row's literal page_index of 1.
            LauncherAct.instance.appendShortcutsSql(sql, 2, 0, safeItems.get(4), 2, 0, seedTag);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 3, 0, safeItems.get(5), 2, 0, seedTag);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 2, 1, safeItems.get(6), 2, 0, seedTag);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 3, 1, safeItems.get(7), 2, 0, seedTag);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 0, 2, safeItems.get(8), 2, 0, seedTag);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 1, 2, safeItems.get(9), 2, 0, seedTag);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 0, 3, safeItems.get(10), 2, 0, seedTag);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 1, 3, safeItems.get(11), 2, 0, seedTag);

            // This literal row ends with a comma, so the next appendShortcutsSql call follows with
            // no ", " of its own; dropping that trailing comma would join two rows with no
            // separator.
            LayoutUtils.appendWithRandomId(sql, ", ", "(\"", "\", \"CUSTOM_VIEW\", \"Calendar\", 0, 0,\"2#2#1\", 1, \"Desktop\", \"Visible\", \"0\"),");
            // Items 12–15 fill x 2–3 for y 0–1 of page 1, and items 16–19 run along y 2 from x 0
            // to x 3.
            LauncherAct.instance.appendShortcutsSql(sql, 2, 0, safeItems.get(12), 2, 1, seedTag);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 3, 0, safeItems.get(13), 2, 1, seedTag);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 2, 1, safeItems.get(14), 2, 1, seedTag);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 3, 1, safeItems.get(15), 2, 1, seedTag);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 0, 2, safeItems.get(16), 2, 1, seedTag);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 1, 2, safeItems.get(17), 2, 1, seedTag);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 2, 2, safeItems.get(18), 2, 1, seedTag);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 3, 2, safeItems.get(19), 2, 1, seedTag);
            return sql.toString();
        }

        // Identical to the mode 4 layout up to item 19, after which items 20 to 23 fill y 3 of
        // page 1 from x 0 to x 3, so the list needs at least 24 entries.
        if (mode == 5) {
            StringBuilder sql = WidgetUtils.concatStrings("INSERT INTO home (id, type, label, x, y, data, page_index, location, state, bg_color) VALUES",
                    "(\"");
            ViewUtils.appendWithUuids(sql, "\", \"CUSTOM_VIEW\", \"Network\", 0, 0,\"2#2#62\", 0, \"Desktop\", \"Visible\", \"5\"),",
                    "(\"", "\", \"CUSTOM_VIEW\", \"Clock\", 2, 2,\"2#2#128\", 0, \"Desktop\", \"Visible\", \"0\"),");

            appendItems(items, sql);
            sql.append(", ");
            LinkedList<ThemeInfo> safeItems = (LinkedList<ThemeInfo>) items;
            LauncherAct.instance.appendShortcutsSql(sql, 2, 0, safeItems.get(4), 2, 0, seedTag);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 3, 0, safeItems.get(5), 2, 0, seedTag);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 2, 1, safeItems.get(6), 2, 0, seedTag);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 3, 1, safeItems.get(7), 2, 0, seedTag);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 0, 2, safeItems.get(8), 2, 0, seedTag);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 1, 2, safeItems.get(9), 2, 0, seedTag);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 0, 3, safeItems.get(10), 2, 0, seedTag);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 1, 3, safeItems.get(11), 2, 0, seedTag);

            LayoutUtils.appendWithRandomId(sql, ", ", "(\"", "\", \"CUSTOM_VIEW\", \"Calendar\", 0, 0,\"2#2#1\", 1, \"Desktop\", \"Visible\", \"0\"),");
            LauncherAct.instance.appendShortcutsSql(sql, 2, 0, safeItems.get(12), 2, 1, seedTag);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 3, 0, safeItems.get(13), 2, 1, seedTag);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 2, 1, safeItems.get(14), 2, 1, seedTag);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 3, 1, safeItems.get(15), 2, 1, seedTag);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 0, 2, safeItems.get(16), 2, 1, seedTag);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 1, 2, safeItems.get(17), 2, 1, seedTag);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 2, 2, safeItems.get(18), 2, 1, seedTag);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 3, 2, safeItems.get(19), 2, 1, seedTag);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 0, 3, safeItems.get(20), 2, 1, seedTag);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 1, 3, safeItems.get(21), 2, 1, seedTag);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 2, 3, safeItems.get(22), 2, 1, seedTag);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 3, 3, safeItems.get(23), 2, 1, seedTag);
            return sql.toString();
        }

        {
            // Fallback layout: all three widget rows are written inline with UUID.randomUUID ids,
            // and Calendar sits on page 0 at x 0, y 4 rather than opening page 1.
            StringBuilder sql = WidgetUtils.concatStrings("INSERT INTO home (id, type, label, x, y, data, page_index, location, state, bg_color) VALUES",
                    "(\"");

            // Each widget id is a fresh random UUID string, so repeated calls give different ids
            // for the same layout.
            sql.append(UUID.randomUUID().toString()).append("\", \"CUSTOM_VIEW\", \"Network\", 0, 0,\"2#2#62\", 0, \"Desktop\", \"Visible\", \"5\"),");
            sql.append("(\"").append(UUID.randomUUID().toString()).append("\", \"CUSTOM_VIEW\", \"Clock\", 2, 2,\"2#2#128\", 0, \"Desktop\", \"Visible\", \"0\"),");
            sql.append("(\"").append(UUID.randomUUID().toString()).append("\", \"CUSTOM_VIEW\", \"Calendar\", 0, 4,\"2#2#1\", 0, \"Desktop\", \"Visible\", \"0\"),");

            appendItems(items, sql);
            sql.append(", ");
            LinkedList<ThemeInfo> safeItems = (LinkedList<ThemeInfo>) items;
            LauncherAct.instance.appendShortcutsSql(sql, 2, 0, safeItems.get(4), 2, 0, seedTag);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 3, 0, safeItems.get(5), 2, 0, seedTag);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 2, 1, safeItems.get(6), 2, 0, seedTag);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 3, 1, safeItems.get(7), 2, 0, seedTag);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 0, 2, safeItems.get(8), 2, 0, seedTag);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 1, 2, safeItems.get(9), 2, 0, seedTag);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 0, 3, safeItems.get(10), 2, 0, seedTag);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 1, 3, safeItems.get(11), 2, 0, seedTag);
            sql.append(", ");
            // Items 12 to 15 continue page 0 at x 2–3 for y 4–5, beside the Calendar row placed at
            // x 0, y 4.
            LauncherAct.instance.appendShortcutsSql(sql, 2, 4, safeItems.get(12), 2, 0, seedTag);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 3, 4, safeItems.get(13), 2, 0, seedTag);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 2, 5, safeItems.get(14), 2, 0, seedTag);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 3, 5, safeItems.get(15), 2, 0, seedTag);

            sql.append(", ");
            // Page 1 is filled row by row: item 16 + 4*y + x lands at (x, y) for y 0 to 3, so
            // items 16 to 31 take all sixteen cells of a 4-by-4 grid; for example item 25 gives 25
            // − 16 = 9 = 4*2 + 1, so x 1, y 2.
            LauncherAct.instance.appendShortcutsSql(sql, 0, 0, safeItems.get(16), 2, 1, seedTag);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 1, 0, safeItems.get(17), 2, 1, seedTag);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 2, 0, safeItems.get(18), 2, 1, seedTag);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 3, 0, safeItems.get(19), 2, 1, seedTag);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 0, 1, safeItems.get(20), 2, 1, seedTag);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 1, 1, safeItems.get(21), 2, 1, seedTag);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 2, 1, safeItems.get(22), 2, 1, seedTag);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 3, 1, safeItems.get(23), 2, 1, seedTag);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 0, 2, safeItems.get(24), 2, 1, seedTag);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 1, 2, safeItems.get(25), 2, 1, seedTag);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 2, 2, safeItems.get(26), 2, 1, seedTag);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 3, 2, safeItems.get(27), 2, 1, seedTag);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 0, 3, safeItems.get(28), 2, 1, seedTag);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 1, 3, safeItems.get(29), 2, 1, seedTag);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 2, 3, safeItems.get(30), 2, 1, seedTag);
            sql.append(", ");
            // The last row gets no separator, so the returned text ends right after it, with no
            // semicolon.
            LauncherAct.instance.appendShortcutsSql(sql, 3, 3, safeItems.get(31), 2, 1, seedTag);
            return sql.toString();
        }
    }

    // Writes the first four items as single-cell entries on the first page.
    public final void appendItems(List<ThemeInfo> items, StringBuilder sql) {
        // Across the four iterations x takes 0, 1, 2, 3 while y stays 0, so items 0 to 3 land at
        // (0,0), (1,0), (2,0) and (3,0).
        int x = 0;
        int y = 0;
        // The bound is fixed at 4, so items must hold at least four entries or get throws
        // IndexOutOfBoundsException; later entries are left for buildInsertSql, which reads from
        // index 4 on.
        for (int i = 0; i < 4; i++) {
            ThemeInfo info = items.get(i);
            // The separator goes before every row except the first, leaving none at the end for
            // the caller to add.
            if (i > 0) {
                sql.append(", ");
            }

            LauncherAct.instance.appendShortcutsSql(sql, x, y, info, 1, 0, seedTag);
            if (x == 3) {
                x = 0;
                y = 2;
            } else {
                x++;
            }
        }
    }

    @Override
    public void prepare() {
    }

    /**
     * A fixed literal, unlike getIconColor, which follows seedTag.
     */
    @Override
    public String getHighlightColor() {
        return "9c823b";
    }

    @Override
    public int getIconSize() {
        return 32;
    }

    @Override
    public int getIconSpacing() {
        return 19;
    }

    @Override
    public void reset() {
    }

    @Override
    public String getDescription() {
        return null;
    }

    /**
     * Throws NullPointerException if AppLocator.prefs() returns null; otherwise the same constant
     * name comes back whatever the preferences hold.
     */
    @Override
    public String getFilterName() {
        Objects.requireNonNull(AppLocator.prefs());
        return "ios_appfilter";
    }

    /**
     * Reports the same value the rows from buildInsertSql were written with, as long as seedTag is
     * not reassigned between the two calls.
     */
    @Override
    public String getIconColor() {
        return seedTag;
    }

    @Override
    public String getAccentColor() {
        return "00faff";
    }

    @Override
    public String getIconPrefix() {
        return null;
    }

    /**
     * Constant false, with no check of rowCount or of the loaded items.
     */
    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    public void setup() {
    }

    /**
     * Like isShowDock below, a constant false that no other state here can change.
     */
    @Override
    public boolean isShowLabels() {
        return false;
    }

    @Override
    public boolean isShowDock() {
        return false;
    }
}
