/*
 * Supplies one launcher theme configuration: fixed appearance values plus a method that builds the
 * SQL that fills the home table with a default layout. buildInsertSql loads an ordered item list
 * from HomeItemLoader and reads LauncherAct.rowCount to pick one of three layouts. It then writes
 * Calendar and Weather widget rows and the shortcut rows into a single multi-row INSERT statement.
 * appendRow places the first four items in every layout, and the remaining items are then placed
 * by fixed index. Every shortcut row is rendered by LauncherAct.instance.appendShortcutsSql, so a
 * launcher instance must exist before buildInsertSql runs.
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
 * Every getter returns a constant, except getFilterName, which first checks that
 * AppLocator.prefs() is non-null.
 */
public final class DesktopLayoutConfig extends LauncherConfig {
    // Builds the default home screen layout as one SQL insert, depending on the launcher page setting.
    @Override
    public final String buildInsertSql() {
        HomeItemLoader loader = new HomeItemLoader();
        LauncherAct launcher = LauncherAct.instance;
        AppLocator.prefs();
        // Items are consumed by position: indices 0 to 3 go through appendRow and the rest are
        // read by index below, so the list order decides which item lands in which cell.
        List<ThemeInfo> infoOut = loader.loadItems(launcher);
        // Throws NullPointerException here, before any SQL is built, when no launcher instance is
        // set; every shortcut row below is written through that instance.
        Objects.requireNonNull(LauncherAct.instance);
        // Four-row setting: reads indices 0 to 31, so the list needs at least 32 items or
        // items.get throws IndexOutOfBoundsException. It appends the same rows in the same order
        // as the fallback at the end of the method.
        if (LauncherAct.rowCount == 4) {
            // The builder starts with the column list and the opening quote of the first row's id
            // value, so the next text appended must be the id itself.
            StringBuilder sb = WidgetUtils.concatStrings(
                    "INSERT INTO home (id, type, label, x, y, data, page_index, location, state, bg_color) VALUES",
                    "(\"");
            // Calendar goes at x 0, y 0 and Weather at x 2, y 4, both with page_index 0. Each
            // literal ends in a comma that separates it from the next row, which is why appendRow
            // is not preceded by ", ".
            ViewUtils.appendWithUuids(sb, "\", \"CUSTOM_VIEW\", \"Calendar\", 0, 0,\"4#2#47\", 0, \"Desktop\", \"Visible\", \"0\"),",
                    "(\"", "\", \"CUSTOM_VIEW\", \"Weather\", 2, 4,\"2#2#31\", 0, \"Desktop\", \"Visible\", \"3\"),");
            appendRow(infoOut, sb);
            sb.append(", ");
            // The cast throws ClassCastException unless loadItems returned a LinkedList; each get
            // on it walks the list from the nearer end.
            LinkedList<ThemeInfo> items = (LinkedList<ThemeInfo>) infoOut;
            // Items 4 to 15 take x 0 to 3 on y 2 and 3, then x 0 and 1 on y 4 and 5, all with last
            // int argument 0. The ", " between calls separates rows, and the final row gets none
            // so the VALUES list ends without a dangling comma.
            LauncherAct.instance.appendShortcutsSql(sb, 0, 2, items.get(4), 2, 0, "000000");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 1, 2, items.get(5), 2, 0, "000000");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 2, 2, items.get(6), 2, 0, "000000");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 3, 2, items.get(7), 2, 0, "000000");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 0, 3, items.get(8), 2, 0, "000000");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 1, 3, items.get(9), 2, 0, "000000");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 2, 3, items.get(10), 2, 0, "000000");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 3, 3, items.get(11), 2, 0, "000000");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 0, 4, items.get(12), 2, 0, "000000");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 1, 4, items.get(13), 2, 0, "000000");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 0, 5, items.get(14), 2, 0, "000000");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 1, 5, items.get(15), 2, 0, "000000");
            sb.append(", ");
            // Items 16 to 31 fill a 4 by 4 grid, x 0 to 3 and y 0 to 3, with the last int argument
            // switched to 1.
            LauncherAct.instance.appendShortcutsSql(sb, 0, 0, items.get(16), 2, 1, "000000");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 1, 0, items.get(17), 2, 1, "000000");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 2, 0, items.get(18), 2, 1, "000000");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 3, 0, items.get(19), 2, 1, "000000");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 0, 1, items.get(20), 2, 1, "000000");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 1, 1, items.get(21), 2, 1, "000000");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 2, 1, items.get(22), 2, 1, "000000");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 3, 1, items.get(23), 2, 1, "000000");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 0, 2, items.get(24), 2, 1, "000000");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 1, 2, items.get(25), 2, 1, "000000");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 2, 2, items.get(26), 2, 1, "000000");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 3, 2, items.get(27), 2, 1, "000000");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 0, 3, items.get(28), 2, 1, "000000");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 1, 3, items.get(29), 2, 1, "000000");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 2, 3, items.get(30), 2, 1, "000000");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 3, 3, items.get(31), 2, 1, "000000");
            // The statement ends with the last row's text; no terminating semicolon is added.
            return sb.toString();
        }
        Objects.requireNonNull(LauncherAct.instance);
        // Five-row setting: reads indices 0 to 23, so the list needs at least 24 items.
        if (LauncherAct.rowCount == 5) {
            StringBuilder sb = WidgetUtils.concatStrings(
                    "INSERT INTO home (id, type, label, x, y, data, page_index, location, state, bg_color) VALUES",
                    "(\"");
            // The Calendar id is written inline here, and no Weather row follows it in this
            // branch. appendRow starts right after the Calendar literal's trailing comma.
            sb.append(UUID.randomUUID().toString());
            sb.append("\", \"CUSTOM_VIEW\", \"Calendar\", 0, 0,\"4#2#47\", 0, \"Desktop\", \"Visible\", \"0\"),");
            appendRow(infoOut, sb);
            sb.append(", ");
            LinkedList<ThemeInfo> items = (LinkedList<ThemeInfo>) infoOut;
            // Items 4 to 11 fill x 0 to 3 on y 2 and 3, with last int argument 0.
            LauncherAct.instance.appendShortcutsSql(sb, 0, 2, items.get(4), 2, 0, "000000");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 1, 2, items.get(5), 2, 0, "000000");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 2, 2, items.get(6), 2, 0, "000000");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 3, 2, items.get(7), 2, 0, "000000");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 0, 3, items.get(8), 2, 0, "000000");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 1, 3, items.get(9), 2, 0, "000000");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 2, 3, items.get(10), 2, 0, "000000");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 3, 3, items.get(11), 2, 0, "000000");
            // Appends the separator and then the Weather row, at x 0, y 0 with page_index 1. Its
            // literal ends in a comma, which is why the next shortcut call is not preceded by ",
            // ".
            LayoutUtils.appendWithRandomId(sb, ", ", "(\"", "\", \"CUSTOM_VIEW\", \"Weather\", 0, 0,\"2#2#31\", 1, \"Desktop\", \"Visible\", \"3\"),");
            // Items 12 to 15 take x 2 and 3 on y 0 and 1, leaving x 0 and 1 of those rows free.
            // Items 16 to 23 then fill all four columns of y 2 and 3, all with last int argument
            // 1.
            LauncherAct.instance.appendShortcutsSql(sb, 2, 0, items.get(12), 2, 1, "000000");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 3, 0, items.get(13), 2, 1, "000000");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 2, 1, items.get(14), 2, 1, "000000");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 3, 1, items.get(15), 2, 1, "000000");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 0, 2, items.get(16), 2, 1, "000000");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 1, 2, items.get(17), 2, 1, "000000");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 2, 2, items.get(18), 2, 1, "000000");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 3, 2, items.get(19), 2, 1, "000000");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 0, 3, items.get(20), 2, 1, "000000");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 1, 3, items.get(21), 2, 1, "000000");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 2, 3, items.get(22), 2, 1, "000000");
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 3, 3, items.get(23), 2, 1, "000000");
            return sb.toString();
        }
        // Any rowCount other than 4 or 5 falls through to the same layout as the four-row branch,
        // with the same 32-item minimum.
        StringBuilder sb = WidgetUtils.concatStrings(
                "INSERT INTO home (id, type, label, x, y, data, page_index, location, state, bg_color) VALUES",
                "(\"");
        ViewUtils.appendWithUuids(sb, "\", \"CUSTOM_VIEW\", \"Calendar\", 0, 0,\"4#2#47\", 0, \"Desktop\", \"Visible\", \"0\"),",
                "(\"", "\", \"CUSTOM_VIEW\", \"Weather\", 2, 4,\"2#2#31\", 0, \"Desktop\", \"Visible\", \"3\"),");
        appendRow(infoOut, sb);
        sb.append(", ");
        LinkedList<ThemeInfo> items = (LinkedList<ThemeInfo>) infoOut;
        LauncherAct.instance.appendShortcutsSql(sb, 0, 2, items.get(4), 2, 0, "000000");
        sb.append(", ");
        LauncherAct.instance.appendShortcutsSql(sb, 1, 2, items.get(5), 2, 0, "000000");
        sb.append(", ");
        LauncherAct.instance.appendShortcutsSql(sb, 2, 2, items.get(6), 2, 0, "000000");
        sb.append(", ");
        LauncherAct.instance.appendShortcutsSql(sb, 3, 2, items.get(7), 2, 0, "000000");
        sb.append(", ");
        LauncherAct.instance.appendShortcutsSql(sb, 0, 3, items.get(8), 2, 0, "000000");
        sb.append(", ");
        LauncherAct.instance.appendShortcutsSql(sb, 1, 3, items.get(9), 2, 0, "000000");
        sb.append(", ");
        LauncherAct.instance.appendShortcutsSql(sb, 2, 3, items.get(10), 2, 0, "000000");
        sb.append(", ");
        LauncherAct.instance.appendShortcutsSql(sb, 3, 3, items.get(11), 2, 0, "000000");
        sb.append(", ");
        LauncherAct.instance.appendShortcutsSql(sb, 0, 4, items.get(12), 2, 0, "000000");
        sb.append(", ");
        LauncherAct.instance.appendShortcutsSql(sb, 1, 4, items.get(13), 2, 0, "000000");
        sb.append(", ");
        LauncherAct.instance.appendShortcutsSql(sb, 0, 5, items.get(14), 2, 0, "000000");
        sb.append(", ");
        LauncherAct.instance.appendShortcutsSql(sb, 1, 5, items.get(15), 2, 0, "000000");
        sb.append(", ");
        LauncherAct.instance.appendShortcutsSql(sb, 0, 0, items.get(16), 2, 1, "000000");
        sb.append(", ");
        LauncherAct.instance.appendShortcutsSql(sb, 1, 0, items.get(17), 2, 1, "000000");
        sb.append(", ");
        LauncherAct.instance.appendShortcutsSql(sb, 2, 0, items.get(18), 2, 1, "000000");
        sb.append(", ");
        LauncherAct.instance.appendShortcutsSql(sb, 3, 0, items.get(19), 2, 1, "000000");
        sb.append(", ");
        LauncherAct.instance.appendShortcutsSql(sb, 0, 1, items.get(20), 2, 1, "000000");
        sb.append(", ");
        LauncherAct.instance.appendShortcutsSql(sb, 1, 1, items.get(21), 2, 1, "000000");
        sb.append(", ");
        LauncherAct.instance.appendShortcutsSql(sb, 2, 1, items.get(22), 2, 1, "000000");
        sb.append(", ");
        LauncherAct.instance.appendShortcutsSql(sb, 3, 1, items.get(23), 2, 1, "000000");
        sb.append(", ");
        LauncherAct.instance.appendShortcutsSql(sb, 0, 2, items.get(24), 2, 1, "000000");
        sb.append(", ");
        LauncherAct.instance.appendShortcutsSql(sb, 1, 2, items.get(25), 2, 1, "000000");
        sb.append(", ");
        LauncherAct.instance.appendShortcutsSql(sb, 2, 2, items.get(26), 2, 1, "000000");
        sb.append(", ");
        LauncherAct.instance.appendShortcutsSql(sb, 3, 2, items.get(27), 2, 1, "000000");
        sb.append(", ");
        LauncherAct.instance.appendShortcutsSql(sb, 0, 3, items.get(28), 2, 1, "000000");
        sb.append(", ");
        LauncherAct.instance.appendShortcutsSql(sb, 1, 3, items.get(29), 2, 1, "000000");
        sb.append(", ");
        LauncherAct.instance.appendShortcutsSql(sb, 2, 3, items.get(30), 2, 1, "000000");
        sb.append(", ");
        LauncherAct.instance.appendShortcutsSql(sb, 3, 3, items.get(31), 2, 1, "000000");
        return sb.toString();
    }

    /**
     * Writes items 0 to 3 as the first shortcut rows, with int arguments 1 and 0. It puts ", "
     * between them but none before the first or after the last, so the caller supplies the
     * separator that follows. With four iterations the items land at x 0, 1, 2, 3 on y 0; the wrap
     * to x 0, y 2 would only take effect for a fifth item. Fewer than four items make items.get
     * throw.
     */
    public final void appendRow(List<ThemeInfo> items, StringBuilder sb) {
        int x = 0;
        int y = 0;
        for (int i = 0; i < 4; i++) {
            ThemeInfo item = items.get(i);
            if (i > 0) {
                sb.append(", ");
            }
            LauncherAct.instance.appendShortcutsSql(sb, x, y, item, 1, 0, "000000");
            if (x == 3) {
                y = 2;
                x = 0;
            } else {
                x++;
            }
        }
    }

    @Override
    public final String getFilterName() {
        // Throws NullPointerException when AppLocator.prefs() returns null; otherwise the filter
        // name is fixed.
        Objects.requireNonNull(AppLocator.prefs());
        return "white_appfilter";
    }

    @Override
    public final String getHighlightColor() {
        // Colours in this class are six-digit hex strings without a leading '#', the same form as
        // the "000000" passed for every shortcut row.
        return "828282";
    }

    @Override
    public final int getIconSize() {
        return 14;
    }

    @Override
    public final String getIconPrefix() {
        return "585859";
    }

    @Override
    public final String getIconColor() {
        return "000000";
    }

    @Override
    public final int getIconSpacing() {
        return 27;
    }

    /**
     * Does nothing, like prepare and setup below.
     */
    @Override
    public final void reset() {

    }

    @Override
    public final void prepare() {

    }

    @Override
    public final boolean isShowDock() {
        return true;
    }

    @Override
    public final boolean isShowLabels() {
        return false;
    }

    @Override
    public final String getAccentColor() {
        return "ffffff";
    }

    @Override
    public final void setup() {

    }

    /**
     * Returns null, so callers reading the description must handle a missing value.
     */
    @Override
    public final String getDescription() {
        return null;
    }

    /**
     * Reports this configuration as unsupported; buildInsertSql and the getters do not read this
     * flag and work the same either way.
     */
    @Override
    public final boolean isSupported() {
        return false;
    }
}
