/*
 * Generates one multi-row SQL INSERT statement that seeds a home table with a default layout, and
 * supplies fixed theme settings through LauncherConfig overrides. buildInsertSql loads the item
 * list from the running launcher and writes two CUSTOM_VIEW rows, one for Calendar and one for
 * Weather. It then hands the first four items to appendSlotValues and places the rest on a grid
 * whose extent is picked by LauncherAct.rowCount. Every shortcut row goes through
 * LauncherAct.instance.appendShortcutsSql with accentHex as its last argument, which ties the
 * generated SQL to getIconColor. Rows take items by fixed index, so the size of the loaded list
 * decides whether generation succeeds.
 */
package app.home;

import androidx.activity.result.AppLocator;
import app.calendar.WidgetUtils;
import app.model.HomeItemLoader;
import app.model.ThemeInfo;
import com.alvaria.ioslauncher.LauncherAct;

import java.util.List;

/**
 * The overrides here either return constants or have empty bodies, apart from getFilterName's call
 * to AppLocator.prefs(); the one field is accentHex, and the real work is building the seed SQL.
 */
public final class HomeSeedProvider extends LauncherConfig {
    /**
     * Public and mutable: a value set here before buildInsertSql runs is written into every
     * shortcut row and is also what getIconColor returns, so the two stay in step.
     */
    public String accentHex = "2b7387";
    @Override public final void setup() {}
    @Override public final boolean isSupported() { return false; }
    @Override public final void prepare() {}

    // Builds the SQL that seeds the default home screen; the grid depends on the launcher's layout type.
    @Override
    public final String buildInsertSql() {
        // The items are loaded through the launcher read once here, while the rows below read
        // LauncherAct.instance again on each call; both come from the same static field.
        HomeItemLoader loader = new HomeItemLoader();
        LauncherAct launcher = LauncherAct.instance;
        AppLocator.prefs();
        List<ThemeInfo> apps = loader.loadItems(launcher);
        // The branch is chosen by the static row count alone: 4 and 5 get their own layouts, and
        // every other value, such as 3 or 6, falls to the last branch.
        if (LauncherAct.rowCount == 4) {
            // The two strings are the column list and the opening of the first tuple; each row
            // written after this must supply values in the same ten-column order.
            StringBuilder sb = WidgetUtils.concatStrings("INSERT INTO home (id, type, label, x, y, data, page_index, location, state, bg_color) VALUES", "(\"");
            // Writes the Calendar row at (0, 0) and the Weather row at (0, 2), and the Weather
            // text ends in "),", which is why no separator is appended before appendSlotValues.
            ViewUtils.appendWithUuids(sb, "\", \"CUSTOM_VIEW\", \"Calendar\", 0, 0,\"4#2#112\", 0, \"Desktop\", \"Visible\", \"2\"),",
                    "(\"", "\", \"CUSTOM_VIEW\", \"Weather\", 0, 2,\"4#2#4\", 0, \"Desktop\", \"Visible\", \"4\"),");
            // Consumes items 0 to 3, so the grid below starts at index 4. The explicit ", " before
            // each later call keeps the tuples apart, and the final row gets none, so the string
            // ends right after it with no trailing comma or semicolon.
            appendSlotValues(apps, sb);
            sb.append(", ");
            // Fills a 4-by-4 grid row by row with items 4 to 19; for item 9 the grid index is 5,
            // giving x = 5 % 4 = 1 and y = 5 / 4 = 1. The list needs at least 20 entries, or
            // List.get throws IndexOutOfBoundsException before any SQL is returned.
            LauncherAct.instance.appendShortcutsSql(sb, 0, 0, apps.get(4), 2, 1, accentHex);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 1, 0, apps.get(5), 2, 1, accentHex);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 2, 0, apps.get(6), 2, 1, accentHex);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 3, 0, apps.get(7), 2, 1, accentHex);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 0, 1, apps.get(8), 2, 1, accentHex);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 1, 1, apps.get(9), 2, 1, accentHex);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 2, 1, apps.get(10), 2, 1, accentHex);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 3, 1, apps.get(11), 2, 1, accentHex);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 0, 2, apps.get(12), 2, 1, accentHex);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 1, 2, apps.get(13), 2, 1, accentHex);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 2, 2, apps.get(14), 2, 1, accentHex);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 3, 2, apps.get(15), 2, 1, accentHex);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 0, 3, apps.get(16), 2, 1, accentHex);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 1, 3, apps.get(17), 2, 1, accentHex);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 2, 3, apps.get(18), 2, 1, accentHex);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 3, 3, apps.get(19), 2, 1, accentHex);
            return sb.toString();
        } else if (LauncherAct.rowCount == 5) {
            // Same header, widget rows and first four items as the 4-row branch.
            StringBuilder sb = WidgetUtils.concatStrings("INSERT INTO home (id, type, label, x, y, data, page_index, location, state, bg_color) VALUES", "(\"");
            ViewUtils.appendWithUuids(sb, "\", \"CUSTOM_VIEW\", \"Calendar\", 0, 0,\"4#2#112\", 0, \"Desktop\", \"Visible\", \"2\"),",
                    "(\"", "\", \"CUSTOM_VIEW\", \"Weather\", 0, 2,\"4#2#4\", 0, \"Desktop\", \"Visible\", \"4\"),");
            appendSlotValues(apps, sb);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 0, 0, apps.get(4), 2, 1, accentHex);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 1, 0, apps.get(5), 2, 1, accentHex);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 2, 0, apps.get(6), 2, 1, accentHex);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 3, 0, apps.get(7), 2, 1, accentHex);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 0, 1, apps.get(8), 2, 1, accentHex);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 1, 1, apps.get(9), 2, 1, accentHex);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 2, 1, apps.get(10), 2, 1, accentHex);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 3, 1, apps.get(11), 2, 1, accentHex);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 0, 2, apps.get(12), 2, 1, accentHex);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 1, 2, apps.get(13), 2, 1, accentHex);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 2, 2, apps.get(14), 2, 1, accentHex);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 3, 2, apps.get(15), 2, 1, accentHex);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 0, 3, apps.get(16), 2, 1, accentHex);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 1, 3, apps.get(17), 2, 1, accentHex);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 2, 3, apps.get(18), 2, 1, accentHex);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 3, 3, apps.get(19), 2, 1, accentHex);
            sb.append(", ");
            // The only difference from the 4-row layout is this extra item 20 at (0, 4), so this
            // branch needs at least 21 items.
            LauncherAct.instance.appendShortcutsSql(sb, 0, 4, apps.get(20), 2, 1, accentHex);
            return sb.toString();
        } else {
            // Needs at least 32 items: 4 from appendSlotValues, then 8 in rows 4 and 5, and 20 in
            // rows 0 to 4.
            StringBuilder sb = WidgetUtils.concatStrings("INSERT INTO home (id, type, label, x, y, data, page_index, location, state, bg_color) VALUES", "(\"");
            ViewUtils.appendWithUuids(sb, "\", \"CUSTOM_VIEW\", \"Calendar\", 0, 0,\"4#2#112\", 0, \"Desktop\", \"Visible\", \"2\"),",
                    "(\"", "\", \"CUSTOM_VIEW\", \"Weather\", 0, 2,\"4#2#4\", 0, \"Desktop\", \"Visible\", \"4\"),");
            appendSlotValues(apps, sb);
            sb.append(", ");
            // Items 4 to 11 fill rows 4 and 5 and, unlike the other grid calls, pass 0 as the
            // sixth argument, the same value appendSlotValues uses.
            LauncherAct.instance.appendShortcutsSql(sb, 0, 4, apps.get(4), 2, 0, accentHex);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 1, 4, apps.get(5), 2, 0, accentHex);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 2, 4, apps.get(6), 2, 0, accentHex);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 3, 4, apps.get(7), 2, 0, accentHex);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 0, 5, apps.get(8), 2, 0, accentHex);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 1, 5, apps.get(9), 2, 0, accentHex);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 2, 5, apps.get(10), 2, 0, accentHex);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 3, 5, apps.get(11), 2, 0, accentHex);
            sb.append(", ");
            // From item 12 the grid restarts at (0, 0) with sixth argument 1, so rows 0 to 4 hold
            // items 12 to 31; item 28, for example, lands at (0, 4), the same x and y as item 4
            // but with the other sixth-argument value.
            LauncherAct.instance.appendShortcutsSql(sb, 0, 0, apps.get(12), 2, 1, accentHex);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 1, 0, apps.get(13), 2, 1, accentHex);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 2, 0, apps.get(14), 2, 1, accentHex);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 3, 0, apps.get(15), 2, 1, accentHex);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 0, 1, apps.get(16), 2, 1, accentHex);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 1, 1, apps.get(17), 2, 1, accentHex);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 2, 1, apps.get(18), 2, 1, accentHex);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 3, 1, apps.get(19), 2, 1, accentHex);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 0, 2, apps.get(20), 2, 1, accentHex);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 1, 2, apps.get(21), 2, 1, accentHex);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 2, 2, apps.get(22), 2, 1, accentHex);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 3, 2, apps.get(23), 2, 1, accentHex);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 0, 3, apps.get(24), 2, 1, accentHex);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 1, 3, apps.get(25), 2, 1, accentHex);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 2, 3, apps.get(26), 2, 1, accentHex);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 3, 3, apps.get(27), 2, 1, accentHex);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 0, 4, apps.get(28), 2, 1, accentHex);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 1, 4, apps.get(29), 2, 1, accentHex);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 2, 4, apps.get(30), 2, 1, accentHex);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 3, 4, apps.get(31), 2, 1, accentHex);
            return sb.toString();
        }
    }

    // Places the first four items in a row of single-width cells, moving to row 2 after the fourth column.
    public final void appendSlotValues(List<ThemeInfo> slots, StringBuilder sb) {
        // x and y hold the cell for the next item; every call here passes 1 and 0 as the fifth and
        // sixth arguments, where the grid rows in buildInsertSql pass 2.
        int x = 0;
        int y = 0;
        // Reads only indexes 0 to 3, so slots needs at least four entries; for i = 0 to 3 the
        // cells written are (0, 0), (1, 0), (2, 0) and (3, 0).
        for (int i = 0; i < 4; i++) {
            ThemeInfo info = slots.get(i);
            // No separator goes before the first item, because the Weather text written just
            // before already ends with a comma; the caller adds the separator after the last one.
            if (i > 0) sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, x, y, info, 1, 0, accentHex);
            if (x == 3) {
                x = 0;
                y = 2;
            } else {
                x++;
            }
        }
    }

    @Override public final void reset() {}
    @Override public final String getIconPrefix() { return null; }
    @Override public final String getFilterName() {
        // Calls AppLocator.prefs() first, as buildInsertSql does, and discards its result; the
        // name returned does not depend on it.
        AppLocator.prefs();
        return "ios_appfilter";
    }
    @Override public final String getIconColor() { return accentHex; }
    /**
     * Unlike getIconColor, this value and the highlight color below are fixed and do not follow
     * accentHex.
     */
    @Override public final String getAccentColor() { return "00faff"; }
    @Override public final String getHighlightColor() { return "2a8da8"; }
    @Override public final String getDescription() { return null; }
    @Override public final int getIconSize() { return 32; }
    @Override public final int getIconSpacing() { return 17; }
    @Override public final boolean isShowLabels() { return false; }
    @Override public final boolean isShowDock() { return false; }
}
