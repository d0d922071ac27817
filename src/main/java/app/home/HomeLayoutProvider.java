/*
 * Supplies a fixed home-screen setup by overriding LauncherConfig: constant strings and flags for
 * colors, icon size, spacing, labels and dock, plus one method that builds a single multi-row SQL
 * INSERT for the home table. buildInsertSql loads the item list through HomeItemLoader for the
 * current LauncherAct instance. It then writes a Clock row, items 0 to 3 through appendItems and
 * items 4 to 15 on page 0, followed by Battery and Network Info rows and items 16 to 23 on page 1.
 * The public seed field is shared state: every shortcut row receives it, and getIconColor returns
 * it. LauncherAct.instance must be non-null before buildInsertSql runs, because every shortcut row
 * is appended through a call on it.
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
 * Every getter returns a constant or the seed field, and setup, prepare and reset have empty
 * bodies, so buildInsertSql and appendItems hold all of the class's behavior.
 */
public final class HomeLayoutProvider extends LauncherConfig {

    /**
     * Passed as the last argument to every appendShortcutsSql call and returned by getIconColor.
     * Because the field is public and mutable, reassigning it changes both the icon color and the
     * shortcut rows built afterwards.
     */
    public String seed = "02a89e";

    @Override
    public String getAccentColor() {
        return "02a89e";
    }

    @Override
    public String getHighlightColor() {
        return "016b65";
    }

    @Override
    public String getDescription() {
        return "0021d2c8";
    }

    @Override
    public String getFilterName() {
        // Throws NullPointerException when AppLocator.prefs() yields null, so the filter name is
        // only returned once prefs are available.
        Objects.requireNonNull(AppLocator.prefs());
        return "white_appfilter";
    }

    @Override
    public void setup() {

    }

    @Override
    public void prepare() {

    }

    @Override
    public void reset() {

    }

    @Override
    public boolean isSupported() {
        // Always false; no condition is checked.
        return false;
    }

    @Override
    public String buildInsertSql() {
        // Each call returns a fresh string, because every literal custom-view row gets a new
        // random UUID, so two calls never produce identical statements.
        HomeItemLoader loader = new HomeItemLoader();
        LauncherAct launcher = LauncherAct.instance;
        AppLocator.prefs();
        // The branches below read indices 0 through 23, so the list needs at least 24 entries; a
        // shorter list throws IndexOutOfBoundsException partway through building.
        List<ThemeInfo> items = loader.loadItems(launcher);
        // Layout modes 4 and 5 place the shortcuts in a plain grid; other modes make room for a calendar widget.
        if (LauncherAct.rowCount == 4) {
            // Each tuple must follow this column order: id, type, label, x, y, data, page_index,
            // location, state, bg_color. For example, the Clock row puts x=0, y=0 and page_index=0
            // on the Desktop.
            StringBuilder sb = WidgetUtils.concatStrings("INSERT INTO home (id, type, label, x, y, data, page_index, location, state, bg_color) VALUES", "(\"");
            sb.append(UUID.randomUUID().toString());
            sb.append("\", \"CUSTOM_VIEW\", \"Clock\", 0, 0,\"2#2#43\", 0, \"Desktop\", \"Visible\", \"1\"),");
            // appendItems only places separators between its own four entries, so this ", " is
            // needed before item 4's tuple.
            appendItems(items, sb);
            sb.append(", ");
            // This cast throws ClassCastException unless loadItems returns a LinkedList.
            LinkedList<ThemeInfo> linkedItems = (LinkedList<ThemeInfo>) items;
            // Items 4 to 7 fill (2,0), (3,0), (2,1) and (3,1). Items 8 to 15 fill rows 2 and 3
            // with x from 0 to 3, and the trailing 0 argument matches page_index 0.
            LauncherAct.instance.appendShortcutsSql(sb, 2, 0, linkedItems.get(4), 2, 0, seed);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 3, 0, linkedItems.get(5), 2, 0, seed);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 2, 1, linkedItems.get(6), 2, 0, seed);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 3, 1, linkedItems.get(7), 2, 0, seed);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 0, 2, linkedItems.get(8), 2, 0, seed);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 1, 2, linkedItems.get(9), 2, 0, seed);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 2, 2, linkedItems.get(10), 2, 0, seed);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 3, 2, linkedItems.get(11), 2, 0, seed);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 0, 3, linkedItems.get(12), 2, 0, seed);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 1, 3, linkedItems.get(13), 2, 0, seed);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 2, 3, linkedItems.get(14), 2, 0, seed);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 3, 3, linkedItems.get(15), 2, 0, seed);
            sb.append(", ");
            // These literal rows end with "),", so no ", " is appended after them. Both are
            // written with page_index 1.
            sb.append("(\"").append(UUID.randomUUID().toString()).append("\", \"CUSTOM_VIEW\", \"Battery\", 2, 0,\"2#2#9\", 1, \"Desktop\", \"Visible\", \"1\"),");
            sb.append("(\"").append(UUID.randomUUID().toString()).append("\", \"CUSTOM_VIEW\", \"Network Info\", 0, 2,\"2#2#41\", 1, \"Desktop\", \"Visible\", \"1\"),");
            // Items 16 to 23 go to page 1, with the last int argument set to 1, at (0,0), (1,0),
            // (0,1), (1,1), (2,2), (3,2), (2,3) and (3,3).
            LauncherAct.instance.appendShortcutsSql(sb, 0, 0, linkedItems.get(16), 2, 1, seed);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 1, 0, linkedItems.get(17), 2, 1, seed);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 0, 1, linkedItems.get(18), 2, 1, seed);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 1, 1, linkedItems.get(19), 2, 1, seed);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 2, 2, linkedItems.get(20), 2, 1, seed);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 3, 2, linkedItems.get(21), 2, 1, seed);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 2, 3, linkedItems.get(22), 2, 1, seed);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 3, 3, linkedItems.get(23), 2, 1, seed);
            // No separator follows item 23, so the statement ends with the last tuple and its
            // closing parenthesis.
            return sb.toString();
        } else if (LauncherAct.rowCount == 5) {
            StringBuilder sb = WidgetUtils.concatStrings("INSERT INTO home (id, type, label, x, y, data, page_index, location, state, bg_color) VALUES", "(\"");
            sb.append(UUID.randomUUID().toString());
            sb.append("\", \"CUSTOM_VIEW\", \"Clock\", 0, 0,\"2#2#43\", 0, \"Desktop\", \"Visible\", \"1\"),");
            appendItems(items, sb);
            sb.append(", ");
            LinkedList<ThemeInfo> linkedItems = (LinkedList<ThemeInfo>) items;
            LauncherAct.instance.appendShortcutsSql(sb, 2, 0, linkedItems.get(4), 2, 0, seed);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 3, 0, linkedItems.get(5), 2, 0, seed);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 2, 1, linkedItems.get(6), 2, 0, seed);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 3, 1, linkedItems.get(7), 2, 0, seed);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 0, 2, linkedItems.get(8), 2, 0, seed);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 1, 2, linkedItems.get(9), 2, 0, seed);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 2, 2, linkedItems.get(10), 2, 0, seed);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 3, 2, linkedItems.get(11), 2, 0, seed);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 0, 3, linkedItems.get(12), 2, 0, seed);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 1, 3, linkedItems.get(13), 2, 0, seed);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 2, 3, linkedItems.get(14), 2, 0, seed);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 3, 3, linkedItems.get(15), 2, 0, seed);
            sb.append(", ");
            sb.append("(\"").append(UUID.randomUUID().toString()).append("\", \"CUSTOM_VIEW\", \"Battery\", 2, 0,\"2#2#9\", 1, \"Desktop\", \"Visible\", \"1\"),");
            sb.append("(\"").append(UUID.randomUUID().toString()).append("\", \"CUSTOM_VIEW\", \"Network Info\", 0, 2,\"2#2#41\", 1, \"Desktop\", \"Visible\", \"1\"),");
            LauncherAct.instance.appendShortcutsSql(sb, 0, 0, linkedItems.get(16), 2, 1, seed);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 1, 0, linkedItems.get(17), 2, 1, seed);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 0, 1, linkedItems.get(18), 2, 1, seed);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 1, 1, linkedItems.get(19), 2, 1, seed);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 2, 2, linkedItems.get(20), 2, 1, seed);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 3, 2, linkedItems.get(21), 2, 1, seed);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 2, 3, linkedItems.get(22), 2, 1, seed);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 3, 3, linkedItems.get(23), 2, 1, seed);
            return sb.toString();
        } else {
            StringBuilder sb = WidgetUtils.concatStrings("INSERT INTO home (id, type, label, x, y, data, page_index, location, state, bg_color) VALUES", "(\"");
            sb.append(UUID.randomUUID().toString());
            sb.append("\", \"CUSTOM_VIEW\", \"Clock\", 0, 0,\"2#2#43\", 0, \"Desktop\", \"Visible\", \"1\"),");
            appendItems(items, sb);
            sb.append(", ");
            LinkedList<ThemeInfo> linkedItems = (LinkedList<ThemeInfo>) items;
            LauncherAct.instance.appendShortcutsSql(sb, 2, 0, linkedItems.get(4), 2, 0, seed);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 3, 0, linkedItems.get(5), 2, 0, seed);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 2, 1, linkedItems.get(6), 2, 0, seed);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 3, 1, linkedItems.get(7), 2, 0, seed);
            // The ", " argument stands where the other branches append a separator before the next
            // tuple. The Calender row at (0,2) on page 0 ends with "),", so item 8 follows without
            // another separator.
            LayoutUtils.appendWithRandomId(sb, ", ", "(\"",
                    "\", \"CUSTOM_VIEW\", \"Calender\", 0, 2,\"4#2#66\", 0, \"Desktop\", \"Visible\", \"1\"),");
            // Because the Calender row sits at y=2, items 8 to 15 move down to rows 4 and 5
            // instead of rows 2 and 3.
            LauncherAct.instance.appendShortcutsSql(sb, 0, 4, linkedItems.get(8), 2, 0, seed);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 1, 4, linkedItems.get(9), 2, 0, seed);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 2, 4, linkedItems.get(10), 2, 0, seed);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 3, 4, linkedItems.get(11), 2, 0, seed);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 0, 5, linkedItems.get(12), 2, 0, seed);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 1, 5, linkedItems.get(13), 2, 0, seed);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 2, 5, linkedItems.get(14), 2, 0, seed);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 3, 5, linkedItems.get(15), 2, 0, seed);
            sb.append(", ");
            // Page 1 is built exactly as in the other two branches.
            sb.append("(\"").append(UUID.randomUUID().toString()).append("\", \"CUSTOM_VIEW\", \"Battery\", 2, 0,\"2#2#9\", 1, \"Desktop\", \"Visible\", \"1\"),");
            sb.append("(\"").append(UUID.randomUUID().toString()).append("\", \"CUSTOM_VIEW\", \"Network Info\", 0, 2,\"2#2#41\", 1, \"Desktop\", \"Visible\", \"1\"),");
            LauncherAct.instance.appendShortcutsSql(sb, 0, 0, linkedItems.get(16), 2, 1, seed);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 1, 0, linkedItems.get(17), 2, 1, seed);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 0, 1, linkedItems.get(18), 2, 1, seed);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 1, 1, linkedItems.get(19), 2, 1, seed);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 2, 2, linkedItems.get(20), 2, 1, seed);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 3, 2, linkedItems.get(21), 2, 1, seed);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 2, 3, linkedItems.get(22), 2, 1, seed);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 3, 3, linkedItems.get(23), 2, 1, seed);
            return sb.toString();
        }
    }

    // Places the first four items on the first page: three in row 0, the fourth wraps to row 2.
    public void appendItems(List<ThemeInfo> items, StringBuilder sb) {
        int x = 0, y = 0;
        for (int i = 0; i < 4; i++) {
            ThemeInfo item = items.get(i);
            if (i > 0) {
                sb.append(", ");
            }
            // Passes 1 as the fifth argument, where the grid rows in buildInsertSql pass 2, and 0
            // as the page argument.
            LauncherAct.instance.appendShortcutsSql(sb, x, y, item, 1, 0, seed);
            // Tracing from x=0, y=0, the four items get (0,0), (1,0), (2,0) and (3,0). The branch
            // that resets x to 0 and sets y to 2 only runs after the fourth placement.
            if (x == 3) {
                x = 0;
                y = 2;
            } else {
                x++;
            }
        }
    }

    @Override
    public int getIconSize() {
        // A constant; nothing in the class derives it.
        return 4;
    }

    @Override
    public String getIconColor() {
        // Returns the live seed value rather than a copy taken at construction, so later
        // assignments to seed are visible here.
        return seed;
    }

    @Override
    public String getIconPrefix() {
        return "00000000";
    }

    @Override
    public boolean isShowLabels() {
        return false;
    }

    @Override
    public boolean isShowDock() {
        return false;
    }

    @Override
    public int getIconSpacing() {
        // A constant, independent of rowCount and of the branch buildInsertSql takes.
        return 22;
    }
}
