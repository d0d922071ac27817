/*
 * Builds one SQL INSERT statement that seeds the home table with a clock view, a calendar view and
 * a fixed grid of app shortcuts, and reports fixed colour, size and display settings for this
 * layout. buildInsertSql loads items through HomeItemLoader, casts the list to LinkedList and
 * picks a placement from LauncherAct.rowCount: the 4-row and 5-row branches place 20 items, and
 * any other row count places 32. Every branch starts with the same header and two custom-view
 * rows. It then calls appendCells for items 0 to 3 and appends the remaining shortcut rows with
 * appendShortcutsSql, joined by commas. The other overrides return constants or do nothing, apart
 * from getFilterName, which checks prefs first.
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

public final class HomeLayoutSeed extends LauncherConfig {
    // Appends the first four items as type-1 cells on page 0.
    public void appendCells(List<ThemeInfo> infos, StringBuilder builder) {
        // x walks columns 0 to 3 while y stays 0, so the four items land at (0,0), (1,0), (2,0)
        // and (3,0). After the fourth item x returns to 0 and y becomes 2, but the loop has ended
        // by then.
        int x = 0;
        int y = 0;

        // Needs at least four items; a shorter list makes infos.get throw
        // IndexOutOfBoundsException.
        for (int i = 0; i < 4; i++) {
            ThemeInfo info = infos.get(i);

            // The separator goes before every item except the first, so nothing follows the last
            // one and the caller must add its own comma before further rows.
            if (i > 0) {
                builder.append(", ");
            }

            // "000000" is the same string getIconColor returns.
            LauncherAct.instance.appendShortcutsSql(builder, x, y, info, 1, 0, "000000");

            if (x == 3) {
                y = 2;
                x = 0;
            } else {
                x++;
            }
        }
    }

    @Override
    public String buildInsertSql() {
        HomeItemLoader loader = new HomeItemLoader();
        LauncherAct launcher = LauncherAct.instance;
        AppLocator.prefs();

        List<ThemeInfo> infos = loader.loadItems(launcher);

        // The cast requires loadItems to return a LinkedList; any other List type throws
        // ClassCastException here.
        LinkedList<ThemeInfo> linkedInfos = (LinkedList<ThemeInfo>) infos;
        LauncherAct.LauncherLock lock = LauncherAct.lock;

        StringBuilder builder;

        // Throws NullPointerException if LauncherAct.instance is unset, before any text is built.
        Objects.requireNonNull(LauncherAct.instance);

        // The row count selects the placement. 4 and 5 produce identical statements with 20 items,
        // while every other value, including 0 or 6, takes the 32-item layout.
        if (LauncherAct.rowCount == 4) {
            // Starts the statement with the column list and the opening quote of the first tuple,
            // so the UUID appended next fills its id column.
            builder = WidgetUtils.concatStrings(
                    "INSERT INTO home (id, type, label, x, y, data, page_index, location, state, bg_color) VALUES",
                    "(\""
            );
            // Gives two custom-view rows, Clock at (0,0) and Calendar at (2,2), each with its own
            // random id. The trailing comma inside the last string separates them from the
            // shortcut rows.
            ViewUtils.appendWithUuids(
                    builder,
                    "\", \"CUSTOM_VIEW\", \"Clock\", 0, 0,\"4#2#65\", 0, \"Desktop\", \"Visible\", \"4\"),",
                    "(\"",
                    "\", \"CUSTOM_VIEW\", \"Calendar\", 2, 2,\"2#2#50\", 0, \"Desktop\", \"Visible\", \"0\"),"
            );
            // Items 0 to 3 take row 0 of page 0; appendCells leaves no trailing comma, hence the
            // append after it.
            appendCells(linkedInfos, builder);
            builder.append(", ");

            // Items 4 to 7 fill a 2-by-2 block at columns 0 to 1, rows 2 to 3 of page 0, with type
            // code 2 instead of appendCells' 1.
            LauncherAct.instance.appendShortcutsSql(builder, 0, 2, linkedInfos.get(4), 2, 0, "000000");
            builder.append(", ");

            LauncherAct.instance.appendShortcutsSql(builder, 1, 2, linkedInfos.get(5), 2, 0, "000000");
            builder.append(", ");

            LauncherAct.instance.appendShortcutsSql(builder, 0, 3, linkedInfos.get(6), 2, 0, "000000");
            builder.append(", ");

            LauncherAct.instance.appendShortcutsSql(builder, 1, 3, linkedInfos.get(7), 2, 0, "000000");
            builder.append(", ");

            // Items 8 to 19 fill page 1 row by row, four per row, over rows 0 to 2: item 8 at
            // (0,0), item 12 at (0,1), item 19 at (3,2).
            LauncherAct.instance.appendShortcutsSql(builder, 0, 0, linkedInfos.get(8), 2, 1, "000000");
            builder.append(", ");

            LauncherAct.instance.appendShortcutsSql(builder, 1, 0, linkedInfos.get(9), 2, 1, "000000");
            builder.append(", ");

            LauncherAct.instance.appendShortcutsSql(builder, 2, 0, linkedInfos.get(10), 2, 1, "000000");
            builder.append(", ");

            LauncherAct.instance.appendShortcutsSql(builder, 3, 0, linkedInfos.get(11), 2, 1, "000000");
            builder.append(", ");

            LauncherAct.instance.appendShortcutsSql(builder, 0, 1, linkedInfos.get(12), 2, 1, "000000");
            builder.append(", ");

            LauncherAct.instance.appendShortcutsSql(builder, 1, 1, linkedInfos.get(13), 2, 1, "000000");
            builder.append(", ");

            LauncherAct.instance.appendShortcutsSql(builder, 2, 1, linkedInfos.get(14), 2, 1, "000000");
            builder.append(", ");

            LauncherAct.instance.appendShortcutsSql(builder, 3, 1, linkedInfos.get(15), 2, 1, "000000");
            builder.append(", ");

            LauncherAct.instance.appendShortcutsSql(builder, 0, 2, linkedInfos.get(16), 2, 1, "000000");
            builder.append(", ");

            LauncherAct.instance.appendShortcutsSql(builder, 1, 2, linkedInfos.get(17), 2, 1, "000000");
            builder.append(", ");

            LauncherAct.instance.appendShortcutsSql(builder, 2, 2, linkedInfos.get(18), 2, 1, "000000");
            builder.append(", ");

            // No comma after this last row; the list must hold at least 20 items or get throws
            // IndexOutOfBoundsException.
            LauncherAct.instance.appendShortcutsSql(builder, 3, 2, linkedInfos.get(19), 2, 1, "000000");
        } else {
            Objects.requireNonNull(LauncherAct.instance);

            if (LauncherAct.rowCount == 5) {
                builder = WidgetUtils.concatStrings(
                        "INSERT INTO home (id, type, label, x, y, data, page_index, location, state, bg_color) VALUES",
                        "(\""
                );
                ViewUtils.appendWithUuids(
                        builder,
                        "\", \"CUSTOM_VIEW\", \"Clock\", 0, 0,\"4#2#65\", 0, \"Desktop\", \"Visible\", \"4\"),",
                        "(\"",
                        "\", \"CUSTOM_VIEW\", \"Calendar\", 2, 2,\"2#2#50\", 0, \"Desktop\", \"Visible\", \"0\"),"
                );
                // From here the 5-row branch repeats the 4-row sequence item for item.
                appendCells(linkedInfos, builder);
                builder.append(", ");

                LauncherAct.instance.appendShortcutsSql(builder, 0, 2, linkedInfos.get(4), 2, 0, "000000");
                builder.append(", ");

                LauncherAct.instance.appendShortcutsSql(builder, 1, 2, linkedInfos.get(5), 2, 0, "000000");
                builder.append(", ");

                LauncherAct.instance.appendShortcutsSql(builder, 0, 3, linkedInfos.get(6), 2, 0, "000000");
                builder.append(", ");

                LauncherAct.instance.appendShortcutsSql(builder, 1, 3, linkedInfos.get(7), 2, 0, "000000");
                builder.append(", ");

                LauncherAct.instance.appendShortcutsSql(builder, 0, 0, linkedInfos.get(8), 2, 1, "000000");
                builder.append(", ");

                LauncherAct.instance.appendShortcutsSql(builder, 1, 0, linkedInfos.get(9), 2, 1, "000000");
                builder.append(", ");

                LauncherAct.instance.appendShortcutsSql(builder, 2, 0, linkedInfos.get(10), 2, 1, "000000");
                builder.append(", ");

                LauncherAct.instance.appendShortcutsSql(builder, 3, 0, linkedInfos.get(11), 2, 1, "000000");
                builder.append(", ");

                LauncherAct.instance.appendShortcutsSql(builder, 0, 1, linkedInfos.get(12), 2, 1, "000000");
                builder.append(", ");

                LauncherAct.instance.appendShortcutsSql(builder, 1, 1, linkedInfos.get(13), 2, 1, "000000");
                builder.append(", ");

                LauncherAct.instance.appendShortcutsSql(builder, 2, 1, linkedInfos.get(14), 2, 1, "000000");
                builder.append(", ");

                LauncherAct.instance.appendShortcutsSql(builder, 3, 1, linkedInfos.get(15), 2, 1, "000000");
                builder.append(", ");

                LauncherAct.instance.appendShortcutsSql(builder, 0, 2, linkedInfos.get(16), 2, 1, "000000");
                builder.append(", ");

                LauncherAct.instance.appendShortcutsSql(builder, 1, 2, linkedInfos.get(17), 2, 1, "000000");
                builder.append(", ");

                LauncherAct.instance.appendShortcutsSql(builder, 2, 2, linkedInfos.get(18), 2, 1, "000000");
                builder.append(", ");

                LauncherAct.instance.appendShortcutsSql(builder, 3, 2, linkedInfos.get(19), 2, 1, "000000");
            } else {
                // Any other row count uses a taller page 0 and needs at least 32 items.
                builder = WidgetUtils.concatStrings(
                        "INSERT INTO home (id, type, label, x, y, data, page_index, location, state, bg_color) VALUES",
                        "(\""
                );
                ViewUtils.appendWithUuids(
                        builder,
                        "\", \"CUSTOM_VIEW\", \"Clock\", 0, 0,\"4#2#65\", 0, \"Desktop\", \"Visible\", \"4\"),",
                        "(\"",
                        "\", \"CUSTOM_VIEW\", \"Calendar\", 2, 2,\"2#2#50\", 0, \"Desktop\", \"Visible\", \"0\"),"
                );
                appendCells(linkedInfos, builder);
                builder.append(", ");

                LauncherAct.instance.appendShortcutsSql(builder, 0, 2, linkedInfos.get(4), 2, 0, "000000");
                builder.append(", ");

                LauncherAct.instance.appendShortcutsSql(builder, 1, 2, linkedInfos.get(5), 2, 0, "000000");
                builder.append(", ");

                LauncherAct.instance.appendShortcutsSql(builder, 0, 3, linkedInfos.get(6), 2, 0, "000000");
                builder.append(", ");

                LauncherAct.instance.appendShortcutsSql(builder, 1, 3, linkedInfos.get(7), 2, 0, "000000");
                builder.append(", ");

                // Items 8 to 15 take rows 4 and 5 of page 0, four per row; the 4- and 5-row
                // branches put these items on page 1 instead.
                LauncherAct.instance.appendShortcutsSql(builder, 0, 4, linkedInfos.get(8), 2, 0, "000000");
                builder.append(", ");

                LauncherAct.instance.appendShortcutsSql(builder, 1, 4, linkedInfos.get(9), 2, 0, "000000");
                builder.append(", ");

                LauncherAct.instance.appendShortcutsSql(builder, 2, 4, linkedInfos.get(10), 2, 0, "000000");
                builder.append(", ");

                LauncherAct.instance.appendShortcutsSql(builder, 3, 4, linkedInfos.get(11), 2, 0, "000000");
                builder.append(", ");

                LauncherAct.instance.appendShortcutsSql(builder, 0, 5, linkedInfos.get(12), 2, 0, "000000");
                builder.append(", ");

                LauncherAct.instance.appendShortcutsSql(builder, 1, 5, linkedInfos.get(13), 2, 0, "000000");
                builder.append(", ");

                LauncherAct.instance.appendShortcutsSql(builder, 2, 5, linkedInfos.get(14), 2, 0, "000000");
                builder.append(", ");

                LauncherAct.instance.appendShortcutsSql(builder, 3, 5, linkedInfos.get(15), 2, 0, "000000");
                builder.append(", ");

                // Items 16 to 31 fill page 1 as a 4-by-4 grid: item 16 at (0,0), item 20 at (0,1),
                // item 31 at (3,3).
                LauncherAct.instance.appendShortcutsSql(builder, 0, 0, linkedInfos.get(16), 2, 1, "000000");
                builder.append(", ");

                LauncherAct.instance.appendShortcutsSql(builder, 1, 0, linkedInfos.get(17), 2, 1, "000000");
                builder.append(", ");

                LauncherAct.instance.appendShortcutsSql(builder, 2, 0, linkedInfos.get(18), 2, 1, "000000");
                builder.append(", ");

                LauncherAct.instance.appendShortcutsSql(builder, 3, 0, linkedInfos.get(19), 2, 1, "000000");
                builder.append(", ");

                LauncherAct.instance.appendShortcutsSql(builder, 0, 1, linkedInfos.get(20), 2, 1, "000000");
                builder.append(", ");

                LauncherAct.instance.appendShortcutsSql(builder, 1, 1, linkedInfos.get(21), 2, 1, "000000");
                builder.append(", ");

                LauncherAct.instance.appendShortcutsSql(builder, 2, 1, linkedInfos.get(22), 2, 1, "000000");
                builder.append(", ");

                LauncherAct.instance.appendShortcutsSql(builder, 3, 1, linkedInfos.get(23), 2, 1, "000000");
                builder.append(", ");

                LauncherAct.instance.appendShortcutsSql(builder, 0, 2, linkedInfos.get(24), 2, 1, "000000");
                builder.append(", ");

                LauncherAct.instance.appendShortcutsSql(builder, 1, 2, linkedInfos.get(25), 2, 1, "000000");
                builder.append(", ");

                LauncherAct.instance.appendShortcutsSql(builder, 2, 2, linkedInfos.get(26), 2, 1, "000000");
                builder.append(", ");

                LauncherAct.instance.appendShortcutsSql(builder, 3, 2, linkedInfos.get(27), 2, 1, "000000");
                builder.append(", ");

                LauncherAct.instance.appendShortcutsSql(builder, 0, 3, linkedInfos.get(28), 2, 1, "000000");
                builder.append(", ");

                LauncherAct.instance.appendShortcutsSql(builder, 1, 3, linkedInfos.get(29), 2, 1, "000000");
                builder.append(", ");

                LauncherAct.instance.appendShortcutsSql(builder, 2, 3, linkedInfos.get(30), 2, 1, "000000");
                builder.append(", ");

                // The last tuple, with no comma after it, ends the VALUES list.
                LauncherAct.instance.appendShortcutsSql(builder, 3, 3, linkedInfos.get(31), 2, 1, "000000");
            }
        }

        // The two view ids are new random UUIDs on each call, so separate calls return different
        // text.
        return builder.toString();
    }

    @Override
    public String getHighlightColor() {
        // Colours in this class are six-digit hex strings without a leading '#'.
        return "6b6b6b";
    }

    /**
     * Left empty, like reset and setup, so calling these in any order has no effect here.
     */
    @Override
    public void prepare() {
    }

    @Override
    public String getFilterName() {
        // Throws NullPointerException when AppLocator.prefs() returns null; the filter name itself is fixed.
        Objects.requireNonNull(AppLocator.prefs());
        return "white_appfilter";
    }

    @Override
    public String getIconColor() {
        // Matches the colour argument passed with every shortcut row in buildInsertSql and
        // appendCells.
        return "000000";
    }

    @Override
    public void reset() {
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public String getDescription() {
        // Returns null rather than text, so callers must cope with a missing description.
        return null;
    }

    @Override
    public String getAccentColor() {
        return "ffffff";
    }

    @Override
    public void setup() {
    }

    @Override
    public int getIconSize() {
        return 10;
    }

    @Override
    public int getIconSpacing() {
        return 20;
    }

    @Override
    public String getIconPrefix() {
        return "FFFFFF";
    }

    @Override
    public boolean isShowLabels() {
        return false;
    }

    @Override
    public boolean isShowDock() {
        return true;
    }
}
