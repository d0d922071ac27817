/*
 * Builds a fixed default home-screen layout as one SQL INSERT statement, and returns constant
 * settings through the LauncherConfig overrides. buildInsertSql loads the item list, opens the
 * statement with two custom-view rows, and then calls appendDockItems for the first four items. It
 * places the remaining items at hard-coded coordinates through
 * LauncherAct.instance.appendShortcutsSql, all writing into one shared StringBuilder. This class
 * appends the ", " separators between those calls, so rows must be appended in the order shown for
 * the value list to stay well formed. LauncherAct.instance and LauncherAct.rowCount are static
 * state that must be set before buildInsertSql runs.
 */
package app.home;

import androidx.activity.result.AppLocator;
import app.calendar.WidgetUtils;
import app.model.HomeItemLoader;
import app.model.ThemeInfo;
import com.alvaria.ioslauncher.LauncherAct;

import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

/**
 * Every getter returns a constant; only buildInsertSql depends on runtime state.
 */
public final class DefaultHomeLayout extends LauncherConfig {
    /**
     * Appends rows for list items 0 to 3 into sb, with the fifth argument set to 1 where the grid
     * items below pass 2. The list must hold at least four items or get throws
     * IndexOutOfBoundsException.
     */
    public void appendDockItems(List<ThemeInfo> list, StringBuilder sb) {
        // i and i2 are passed as the second and third coordinate arguments and start at 0, 0.
        int i = 0;
        int i2 = 0;
        for (int i3 = 0; i3 < 4; i3++) {
            // When the list is a LinkedList, each get walks the nodes from the nearer end.
            ThemeInfo item = list.get(i3);
            // A separator goes before every item but the first, so the block neither starts nor
            // ends with a comma; buildInsertSql adds the ", " that follows it.
            if (i3 > 0) sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, i, i2, item, 1, 0, "FFFFFF");
            // After the fourth column, continue at row 2
            if (i == 3) {
                 // The loop stops after four items, so this reset only runs after the last call.
                 // The four items are therefore written at (0,0), (1,0), (2,0) and (3,0).
                 i = 0;
                 i2 = 2;
            } else {
                 i++;
            }
        }
    }

    // Builds the SQL that fills the home table with the default layout
    @Override
    public String buildInsertSql() {
        // A new loader is created on each call, so the list is reloaded every time the SQL is
        // built.
        HomeItemLoader loader = new HomeItemLoader();
        // The value returned by prefs() is not used here.
        AppLocator.prefs();
        // The list order decides placement: index 0 to 3 go to appendDockItems and later indexes
        // go to fixed grid cells.
        List<ThemeInfo> list = loader.loadItems(LauncherAct.instance);
        
        // Row counts 4 and 5 produce identical SQL needing 20 items. Any other value, including 0
        // or negative, takes the last branch, which needs 32 items.
        if (LauncherAct.rowCount == 4) {
            // The statement starts with the column list, followed by `("`, which leaves the first
            // row's quoted id value open.
            StringBuilder sb = WidgetUtils.concatStrings("INSERT INTO home (id, type, label, x, y, data, page_index, location, state, bg_color) VALUES", 
            "(\"");
            // Writes the Clock and Motivation CUSTOM_VIEW rows. Each fragment ends with "),", so
            // the next row can follow without another separator.
            ViewUtils.appendWithUuids(sb, "\", \"CUSTOM_VIEW\", \"Clock\", 0, 0,\"2#2#43\", 0, \"Desktop\", \"Visible\", \"0\"),", 
            "(\"", "\", \"CUSTOM_VIEW\", \"Motivation\", 0, 2,\"4#2#94\", 0, \"Desktop\", \"Visible\", \"0\"),");
            // Dock rows come straight after the Motivation row's trailing comma.
            appendDockItems(list, sb);
            sb.append(", ");
            // This cast requires loadItems to return a LinkedList; any other List type throws
            // ClassCastException here.
            LinkedList<ThemeInfo> items = (LinkedList<ThemeInfo>) list;
            // Items 4 to 7 fill a 2×2 block at x 2–3, y 0–1, with the last int argument 0.
            LauncherAct.instance.appendShortcutsSql(sb, 2, 0, items.get(4), 2, 0, "FFFFFF");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 3, 0, items.get(5), 2, 0, "FFFFFF");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 2, 1, items.get(6), 2, 0, "FFFFFF");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 3, 1, items.get(7), 2, 0, "FFFFFF");
            sb.append(", ");
            // From item 8 on, the last int argument becomes 1 and the items fill four columns by
            // three rows. Index = 8 + 4*y + x, so item 14 lands at (2,1).
            LauncherAct.instance.appendShortcutsSql(sb, 0, 0, items.get(8), 2, 1, "FFFFFF");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 1, 0, items.get(9), 2, 1, "FFFFFF");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 2, 0, items.get(10), 2, 1, "FFFFFF");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 3, 0, items.get(11), 2, 1, "FFFFFF");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 0, 1, items.get(12), 2, 1, "FFFFFF");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 1, 1, items.get(13), 2, 1, "FFFFFF");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 2, 1, items.get(14), 2, 1, "FFFFFF");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 3, 1, items.get(15), 2, 1, "FFFFFF");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 0, 2, items.get(16), 2, 1, "FFFFFF");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 1, 2, items.get(17), 2, 1, "FFFFFF");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 2, 2, items.get(18), 2, 1, "FFFFFF");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 3, 2, items.get(19), 2, 1, "FFFFFF");
            // No separator or semicolon follows the last row, so the statement ends with item 19's
            // row.
            return sb.toString();
        } else if (LauncherAct.rowCount == 5) {
            // Same text as the four-row branch.
            StringBuilder sb = WidgetUtils.concatStrings("INSERT INTO home (id, type, label, x, y, data, page_index, location, state, bg_color) VALUES", 
            "(\"");
            ViewUtils.appendWithUuids(sb, "\", \"CUSTOM_VIEW\", \"Clock\", 0, 0,\"2#2#43\", 0, \"Desktop\", \"Visible\", \"0\"),", 
            "(\"", "\", \"CUSTOM_VIEW\", \"Motivation\", 0, 2,\"4#2#94\", 0, \"Desktop\", \"Visible\", \"0\"),");
            appendDockItems(list, sb);
            sb.append(", ");
            LinkedList<ThemeInfo> items = (LinkedList<ThemeInfo>) list;
            LauncherAct.instance.appendShortcutsSql(sb, 2, 0, items.get(4), 2, 0, "FFFFFF");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 3, 0, items.get(5), 2, 0, "FFFFFF");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 2, 1, items.get(6), 2, 0, "FFFFFF");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 3, 1, items.get(7), 2, 0, "FFFFFF");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 0, 0, items.get(8), 2, 1, "FFFFFF");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 1, 0, items.get(9), 2, 1, "FFFFFF");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 2, 0, items.get(10), 2, 1, "FFFFFF");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 3, 0, items.get(11), 2, 1, "FFFFFF");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 0, 1, items.get(12), 2, 1, "FFFFFF");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 1, 1, items.get(13), 2, 1, "FFFFFF");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 2, 1, items.get(14), 2, 1, "FFFFFF");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 3, 1, items.get(15), 2, 1, "FFFFFF");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 0, 2, items.get(16), 2, 1, "FFFFFF");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 1, 2, items.get(17), 2, 1, "FFFFFF");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 2, 2, items.get(18), 2, 1, "FFFFFF");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 3, 2, items.get(19), 2, 1, "FFFFFF");
            return sb.toString();
        } else {
            // Fallback for every other row count.
            StringBuilder sb = WidgetUtils.concatStrings("INSERT INTO home (id, type, label, x, y, data, page_index, location, state, bg_color) VALUES", 
            "(\"");
            ViewUtils.appendWithUuids(sb, "\", \"CUSTOM_VIEW\", \"Clock\", 0, 0,\"2#2#43\", 0, \"Desktop\", \"Visible\", \"0\"),", 
            "(\"", "\", \"CUSTOM_VIEW\", \"Motivation\", 0, 2,\"4#2#94\", 0, \"Desktop\", \"Visible\", \"0\"),");
            appendDockItems(list, sb);
            sb.append(", ");
            LinkedList<ThemeInfo> items = (LinkedList<ThemeInfo>) list;
            LauncherAct.instance.appendShortcutsSql(sb, 2, 0, items.get(4), 2, 0, "FFFFFF");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 3, 0, items.get(5), 2, 0, "FFFFFF");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 2, 1, items.get(6), 2, 0, "FFFFFF");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 3, 1, items.get(7), 2, 0, "FFFFFF");
            sb.append(", ");
            // Items 8 to 15 stay on the same last-argument value 0 as items 4 to 7, filling rows y
            // 4 and 5. Index = 8 + 4*(y-4) + x, so item 13 lands at (1,5).
            LauncherAct.instance.appendShortcutsSql(sb, 0, 4, items.get(8), 2, 0, "FFFFFF");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 1, 4, items.get(9), 2, 0, "FFFFFF");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 2, 4, items.get(10), 2, 0, "FFFFFF");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 3, 4, items.get(11), 2, 0, "FFFFFF");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 0, 5, items.get(12), 2, 0, "FFFFFF");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 1, 5, items.get(13), 2, 0, "FFFFFF");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 2, 5, items.get(14), 2, 0, "FFFFFF");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 3, 5, items.get(15), 2, 0, "FFFFFF");
            sb.append(", ");
            // Items 16 to 31 fill a 4×4 grid with last argument 1. Index = 16 + 4*y + x, so item
            // 27 lands at (3,2).
            LauncherAct.instance.appendShortcutsSql(sb, 0, 0, items.get(16), 2, 1, "FFFFFF");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 1, 0, items.get(17), 2, 1, "FFFFFF");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 2, 0, items.get(18), 2, 1, "FFFFFF");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 3, 0, items.get(19), 2, 1, "FFFFFF");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 0, 1, items.get(20), 2, 1, "FFFFFF");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 1, 1, items.get(21), 2, 1, "FFFFFF");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 2, 1, items.get(22), 2, 1, "FFFFFF");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 3, 1, items.get(23), 2, 1, "FFFFFF");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 0, 2, items.get(24), 2, 1, "FFFFFF");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 1, 2, items.get(25), 2, 1, "FFFFFF");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 2, 2, items.get(26), 2, 1, "FFFFFF");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 3, 2, items.get(27), 2, 1, "FFFFFF");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 0, 3, items.get(28), 2, 1, "FFFFFF");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 1, 3, items.get(29), 2, 1, "FFFFFF");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 2, 3, items.get(30), 2, 1, "FFFFFF");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 3, 3, items.get(31), 2, 1, "FFFFFF");
            // Items 0 to 31 must all exist, or get throws before any SQL is returned.
            return sb.toString();
        }
    }
    /**
     * Reports this layout as not supported; the remaining lifecycle hooks do nothing.
     */
    @Override public boolean isSupported() { return false; }
    @Override public void prepare() {}
    @Override public void reset() {}
    @Override public void setup() {}
    @Override
    public String getFilterName() {
        // requireNonNull throws NullPointerException when prefs() returns null, so the filter name
        // is only returned when that call yields a value.
        Objects.requireNonNull(AppLocator.prefs());
        return "white_appfilter";
    }
    @Override
    public String getIconColor() {
        // Lower-case hex with no '#', while the SQL rows are built with upper-case "FFFFFF".
        return "ffffff";
    }
    @Override
    public String getHighlightColor() {
        return "000000";
    }
    /**
     * Returns the same string as getHighlightColor and getIconPrefix.
     */
    @Override
    public String getDescription() {
        return "000000";
    }
    @Override
    public String getIconPrefix() {
        return "000000";
    }
    @Override
    public String getAccentColor() {
        return "ffffff";
    }
    /**
     * The dock and labels are both always enabled for this layout.
     */
    @Override
    public boolean isShowDock() {
        return true;
    }
    @Override
    public boolean isShowLabels() {
        return true;
    }
    /**
     * Spacing 24 and size 13 are fixed here; their units are set by whatever reads them.
     */
    @Override
    public int getIconSpacing() {
        return 24;
    }
    @Override
    public int getIconSize() {
        return 13;
    }
}
