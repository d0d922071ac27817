/*
 * Produces the default home-screen contents as one SQL INSERT statement into a home table, and
 * reports a set of fixed configuration values as a LauncherConfig subclass. buildInsertSql loads a
 * list of ThemeInfo items and picks one of three grid arrangements from the static
 * LauncherAct.rowCount. It writes fixed CUSTOM_VIEW rows first, then passes the builder to
 * appendItems for items 0–3 and to LauncherAct.instance.appendShortcutsSql for the rest. All rows
 * go through one shared StringBuilder, so they must be appended in order with exactly one
 * separator between them. LauncherAct.instance must be set before buildInsertSql runs, and the
 * loaded list must be long enough for the chosen branch.
 */
package app.home;

import androidx.activity.result.AppLocator;

import app.model.HomeItemLoader;
import app.model.ThemeInfo;
import app.calendar.WidgetUtils;

import com.alvaria.ioslauncher.LauncherAct;

import java.util.List;
import java.util.UUID;

/**
 * Most overrides return constants; only getIconColor reads state, namely the mutable defaultColor
 * field.
 */
public final class HomeLayoutSql extends LauncherConfig {
    /**
     * Hex color without a leading hash. getIconColor returns it, and every shortcut call in
     * buildInsertSql after the first four items also receives it as its last argument, so changing
     * it before building alters both.
     */
    public String defaultColor = "01193b";

    /**
     * Always reports support; no condition is checked.
     */
    @Override
    public final boolean isSupported() {
        return true;
    }

    @Override
    public final String getFilterName() {
        // The value returned by prefs() is not used; only the call itself happens before the
        // constant name is returned.
        AppLocator.prefs();
        return "ios_appfilter";
    }

    @Override
    public final String getIconPrefix() {
        return "FFFFFF";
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
    public final int getIconSize() {
        return 16;
    }

    @Override
    public final int getIconSpacing() {
        return 49;
    }

    @Override
    public final String getIconColor() {
        return defaultColor;
    }

    /**
     * Returns null, so callers that format or compare the description need to handle a missing
     * value.
     */
    @Override
    public final String getDescription() {
        return null;
    }

    /**
     * Same hash-free hex form as defaultColor, but fixed rather than read from a field.
     */
    @Override
    public final String getHighlightColor() {
        return "023f96";
    }

    @Override
    public final String getAccentColor() {
        return "ffffff";
    }

    /**
     * reset, prepare and setup have empty bodies, so calling them in any order leaves this class
     * unchanged.
     */
    @Override
    public final void reset() {}

    @Override
    public final void prepare() {}

    @Override
    public final void setup() {}

    // Builds the default home screen rows for the current layout mode.
    @Override
    public final String buildInsertSql() {
        HomeItemLoader loader = new HomeItemLoader();
        // Read once from the static field and passed to the loader, while the later calls go
        // through LauncherAct.instance again, so the field must be non-null for the whole build.
        LauncherAct launcher = LauncherAct.instance;
        AppLocator.prefs();
        // Items are read by fixed index with list.get. A list shorter than 24 items (rowCount 4)
        // or 28 items (the other two branches) throws IndexOutOfBoundsException part way through,
        // and no statement is returned.
        List<ThemeInfo> list = loader.loadItems(launcher);
        StringBuilder builder;
        // Three arrangements: rowCount 4 uses Clock and Network views, rowCount 5 uses a single
        // Calendar view, and any other value uses Clock, Network and Calendar.
        if (LauncherAct.rowCount == 4) {
            // Starts the statement with the column list and opens the first tuple's quote, so the
            // next text written must be the id value.
            builder = WidgetUtils.concatStrings("INSERT INTO home (id, type, label, x, y, data, page_index, location, state, bg_color) VALUES",
                    "(\"");
            // Each custom row literal ends with "),". That trailing comma separates it from the
            // first shortcut row, which is why appendItems writes no comma before its first item.
            ViewUtils.appendWithUuids(builder,
                    "\", \"CUSTOM_VIEW\", \"Clock\", 0, 0,\"2#2#5\", 0, \"Desktop\", \"Visible\", \"2\"),",
                    "(\"",
                    "\", \"CUSTOM_VIEW\", \"Network\", 2, 2,\"2#2#62\", 0, \"Desktop\", \"Visible\", \"1\"),");
            // Items 0–3 are written first. Every later item is preceded by ", ", so the values
            // list never gets a doubled or trailing comma.
            appendItems(list, builder);
            // page 1
            builder.append(", ");
            // Page-0 shortcuts here use items 4–11 at
            // (2,0),(3,0),(2,1),(3,1),(0,2),(1,2),(0,3),(1,3). This leaves out the cells x 0–1, y
            // 0–1 and x 2–3, y 2–3, and the Clock and Network rows start at (0,0) and (2,2).
            LauncherAct.instance.appendShortcutsSql(builder, 2, 0, list.get(4),
                    2, 0, defaultColor);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 3, 0, list.get(5),
                    2, 0, defaultColor);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 2, 1, list.get(6),
                    2, 0, defaultColor);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 3, 1, list.get(7),
                    2, 0, defaultColor);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 0, 2, list.get(8),
                    2, 0, defaultColor);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 1, 2, list.get(9),
                    2, 0, defaultColor);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 0, 3, list.get(10),
                    2, 0, defaultColor);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 1, 3, list.get(11),
                    2, 0, defaultColor);
            // page 2
            builder.append(", ");
            // Items 12–23 fill x 0–3 for each y from 0 to 2, twelve cells in all, with the sixth
            // argument set to 1 instead of 0.
            LauncherAct.instance.appendShortcutsSql(builder, 0, 0, list.get(12),
                    2, 1, defaultColor);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 1, 0, list.get(13),
                    2, 1, defaultColor);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 2, 0, list.get(14),
                    2, 1, defaultColor);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 3, 0, list.get(15),
                    2, 1, defaultColor);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 0, 1, list.get(16),
                    2, 1, defaultColor);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 1, 1, list.get(17),
                    2, 1, defaultColor);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 2, 1, list.get(18),
                    2, 1, defaultColor);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 3, 1, list.get(19),
                    2, 1, defaultColor);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 0, 2, list.get(20),
                    2, 1, defaultColor);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 1, 2, list.get(21),
                    2, 1, defaultColor);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 2, 2, list.get(22),
                    2, 1, defaultColor);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 3, 2, list.get(23),
                    2, 1, defaultColor);
        } else if (LauncherAct.rowCount == 5) {
            builder = WidgetUtils.concatStrings("INSERT INTO home (id, type, label, x, y, data, page_index, location, state, bg_color) VALUES",
                    "(\"");
            // Each randomUUID call yields a fresh id, so two calls of buildInsertSql produce
            // different ids for the same layout.
            builder.append(UUID.randomUUID().toString());
            // Calendar starts at (0,2) here, and the page-0 shortcuts in this branch stay in y
            // 0–1.
            builder.append("\", \"CUSTOM_VIEW\", \"Calendar\", 0, 2,\"4#2#65\", 0, \"Desktop\", \"Visible\", \"4\"),");
            appendItems(list, builder);
            builder.append(", ");
            // Items 4–11 fill x 0–3 for y 0 and 1 with sixth argument 0. Items 12–27 then fill x
            // 0–3, y 0–3 with sixth argument 1, for 28 items in all.
            LauncherAct.instance.appendShortcutsSql(builder, 0, 0, list.get(4),
                    2, 0, defaultColor);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 1, 0, list.get(5),
                    2, 0, defaultColor);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 2, 0, list.get(6),
                    2, 0, defaultColor);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 3, 0, list.get(7),
                    2, 0, defaultColor);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 0, 1, list.get(8),
                    2, 0, defaultColor);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 1, 1, list.get(9),
                    2, 0, defaultColor);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 2, 1, list.get(10),
                    2, 0, defaultColor);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 3, 1, list.get(11),
                    2, 0, defaultColor);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 0, 0, list.get(12),
                    2, 1, defaultColor);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 1, 0, list.get(13),
                    2, 1, defaultColor);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 2, 0, list.get(14),
                    2, 1, defaultColor);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 3, 0, list.get(15),
                    2, 1, defaultColor);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 0, 1, list.get(16),
                    2, 1, defaultColor);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 1, 1, list.get(17),
                    2, 1, defaultColor);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 2, 1, list.get(18),
                    2, 1, defaultColor);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 3, 1, list.get(19),
                    2, 1, defaultColor);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 0, 2, list.get(20),
                    2, 1, defaultColor);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 1, 2, list.get(21),
                    2, 1, defaultColor);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 2, 2, list.get(22),
                    2, 1, defaultColor);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 3, 2, list.get(23),
                    2, 1, defaultColor);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 0, 3, list.get(24),
                    2, 1, defaultColor);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 1, 3, list.get(25),
                    2, 1, defaultColor);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 2, 3, list.get(26),
                    2, 1, defaultColor);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 3, 3, list.get(27),
                    2, 1, defaultColor);
        } else {
            // Fallback branch for every rowCount value other than 4 and 5.
            builder = WidgetUtils.concatStrings("INSERT INTO home (id, type, label, x, y, data, page_index, location, state, bg_color) VALUES",
                    "(\"");
            builder.append(UUID.randomUUID().toString());
            builder.append("\", \"CUSTOM_VIEW\", \"Clock\", 0, 0,\"2#2#5\", 0, \"Desktop\", \"Visible\", \"2\"),");
            builder.append("(\"");
            builder.append(UUID.randomUUID().toString());
            builder.append("\", \"CUSTOM_VIEW\", \"Network\", 2, 2,\"2#2#62\", 0, \"Desktop\", \"Visible\", \"1\"),");
            builder.append("(\"");
            builder.append(UUID.randomUUID().toString());
            // Calendar starts at (0,4), below the Clock and Network rows, so page 0 in this branch
            // reaches down to y 5.
            builder.append("\", \"CUSTOM_VIEW\", \"Calendar\", 0, 4,\"2#2#80\", 0, \"Desktop\", \"Visible\", \"1\"),");
            appendItems(list, builder);
            builder.append(", ");
            // Page 0 takes items 4–15: the same eight cells as the rowCount 4 branch, plus
            // (2,4),(3,4),(2,5),(3,5) beside the Calendar row. Items 16–27 then use sixth argument
            // 1 at x 0–3, y 0–2.
            LauncherAct.instance.appendShortcutsSql(builder, 2, 0, list.get(4),
                    2, 0, defaultColor);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 3, 0, list.get(5),
                    2, 0, defaultColor);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 2, 1, list.get(6),
                    2, 0, defaultColor);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 3, 1, list.get(7),
                    2, 0, defaultColor);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 0, 2, list.get(8),
                    2, 0, defaultColor);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 1, 2, list.get(9),
                    2, 0, defaultColor);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 0, 3, list.get(10),
                    2, 0, defaultColor);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 1, 3, list.get(11),
                    2, 0, defaultColor);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 2, 4, list.get(12),
                    2, 0, defaultColor);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 3, 4, list.get(13),
                    2, 0, defaultColor);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 2, 5, list.get(14),
                    2, 0, defaultColor);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 3, 5, list.get(15),
                    2, 0, defaultColor);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 0, 0, list.get(16),
                    2, 1, defaultColor);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 1, 0, list.get(17),
                    2, 1, defaultColor);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 2, 0, list.get(18),
                    2, 1, defaultColor);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 3, 0, list.get(19),
                    2, 1, defaultColor);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 0, 1, list.get(20),
                    2, 1, defaultColor);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 1, 1, list.get(21),
                    2, 1, defaultColor);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 2, 1, list.get(22),
                    2, 1, defaultColor);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 3, 1, list.get(23),
                    2, 1, defaultColor);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 0, 2, list.get(24),
                    2, 1, defaultColor);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 1, 2, list.get(25),
                    2, 1, defaultColor);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 2, 2, list.get(26),
                    2, 1, defaultColor);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 3, 2, list.get(27),
                    2, 1, defaultColor);
        }
        // The statement ends after the last tuple with no semicolon, so whatever executes it
        // receives exactly one INSERT.
        return builder.toString();
    }

    // Appends the first four items with location 1, page 0 and a black background.
    public final void appendItems(List<ThemeInfo> list, StringBuilder builder) {
        // i and j are passed as the two position arguments; j stays 0 until i wraps after reaching
        // 3.
        int i = 0, j = 0;
        // Trace: k from 0 to 3 gives positions (0,0),(1,0),(2,0),(3,0). The wrap to i = 0, j = 2
        // follows the fourth call, when the loop ends.
        for (int k = 0; k < 4; k++) {
            final var info = list.get(k);
            // No comma before the first item, because the preceding CUSTOM_VIEW literal already
            // ends with one.
            if (k > 0) builder.append(", ");
            // These calls differ from the later shortcut calls in the fifth argument and the fixed
            // color string, which do not depend on defaultColor.
            LauncherAct.instance.appendShortcutsSql(builder, i, j, info, 1, 0, "000000");
            if (i == 3) {
                j = 2;
                i = 0;
            } else i++;
        }
    }
}
