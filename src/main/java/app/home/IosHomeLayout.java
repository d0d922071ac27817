/*
 * Supplies a fixed launcher configuration: constant colour strings, icon settings, flags, a filter
 * name, and one SQL INSERT statement that seeds a two-page home screen. buildInsertSql loads theme
 * items through HomeItemLoader and writes the Calendar and Clock widget rows. It calls
 * appendEntries for the first four items, writes the Weather widget row, and passes each remaining
 * item with a column, row and page to LauncherAct.instance.appendShortcutsSql. The item indexes in
 * each rowCount branch continue from 4 without gaps, so the two methods must stay in step. The
 * token field is shared: getIconColor returns it and every shortcut row is built with it.
 */
package app.home;

import app.model.HomeItemLoader;
import app.model.ThemeInfo;
import app.calendar.WidgetUtils;
import androidx.activity.result.AppLocator;
import com.alvaria.ioslauncher.LauncherAct;

import java.util.LinkedList;
import java.util.List;

public final class IosHomeLayout extends LauncherConfig {

    /**
     * Public and mutable: assigning a new value changes both getIconColor's result and the colour
     * argument of every shortcut row built afterwards by buildInsertSql and appendEntries.
     */
    public String token = "87c9ae";

    @Override

    public final String getAccentColor() {
        // A fixed six-character string with no leading '#'; callers get the same value on every
        // call.
        return "00faff";
    }

    @Override
    public final String getHighlightColor() {
        return "3e6b59";
    }

    @Override
    public final int getIconSize() {
        // Constant 1, regardless of rowCount or of the loaded theme items.
        return 1;
    }

    @Override
    public final int getIconSpacing() {
        return 1;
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
    public final boolean isSupported() {
        // Reported as unsupported; buildInsertSql and appendEntries do not consult this flag.
        return false;
    }

    /**
     * Empty body, so calling it has no effect and it need not run before buildInsertSql.
     */
    @Override
    public final void prepare() {
    }

    @Override
    public final String getDescription() {
        // Returns null, so callers must handle a missing description.
        return null;
    }

    @Override
    public final String getIconPrefix() {
        // Returns null, so callers must handle a missing prefix.
        return null;
    }

    @Override
    public final String getIconColor() {
        // Reads the token field on each call rather than a constant, so it follows any
        // reassignment of token.
        return token;
    }

    @Override
    public final String getFilterName() {
        AppLocator.prefs();
        return "ios_appfilter";
    }

    @Override
    public final void reset() {
    }

    @Override
    public final void setup() {
    }

    /**
     * The grid depends on LauncherAct.rowCount. Mode 4 fills rows 2–3 on page 0 and rows 2–3 on
     * page 1, using list items 0–19. Mode 5 fills rows 2–4, then rows 2–3, using items 0–23. Any
     * other value fills rows 2–5, then rows 2–4, using items 0–31. Items are taken in list order,
     * four columns per row.
     */
    @Override
    public final String buildInsertSql() {
        HomeItemLoader loader = new HomeItemLoader();
        // LauncherAct.instance must already be set, because the loader gets it here and every
        // shortcut row below is appended through it.
        LauncherAct launcher = LauncherAct.instance;
        AppLocator.prefs();
        // The result is cast to LinkedList, so a loader that returns another List type fails here
        // with ClassCastException; LinkedList.get walks the list, so each indexed lookup below
        // costs time that grows with the index.
        LinkedList<ThemeInfo> themeInfoList = (LinkedList<ThemeInfo>) loader.loadItems(launcher);
        // Starts with the column list and the opening quote of the first row's id; the Calendar
        // template that follows begins by closing that quote.
        StringBuilder sql = WidgetUtils.concatStrings(
                "INSERT INTO home (id, type, label, x, y, data, page_index, location, state, bg_color) VALUES", "(\"");
        // Each branch needs at least 20, 24 or 32 items respectively; a shorter list makes get
        // throw IndexOutOfBoundsException partway through, and no statement is returned.
        if (LauncherAct.rowCount == 4) {
            // The Clock template ends with "),", which is why appendEntries adds no separator
            // before its first item.
            ViewUtils.appendWithUuids(sql, "\", \"CUSTOM_VIEW\", \"Calendar\", 0, 0,\"2#2#1\", 0, \"Desktop\", \"Visible\", \"0\"),",
                    "(\"", "\", \"CUSTOM_VIEW\", \"Clock\", 2, 0,\"2#2#3\", 0, \"Desktop\", \"Visible\", \"0\"),");

            // Items 0–3 go to row 0 of page 0, so the indexed items below start at 4.
            appendEntries(themeInfoList, sql);
            sql.append(", ");
            // Arguments after sql are column, row, item, the value 2 (appendEntries passes 1
            // instead), page index 0, and the token colour.
            LauncherAct.instance.appendShortcutsSql(sql, 0, 2, themeInfoList.get(4), 2, 0, token);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 1, 2, themeInfoList.get(5), 2, 0, token);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 2, 2, themeInfoList.get(6), 2, 0, token);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 3, 2, themeInfoList.get(7), 2, 0, token);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 0, 3, themeInfoList.get(8), 2, 0, token);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 1, 3, themeInfoList.get(9), 2, 0, token);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 2, 3, themeInfoList.get(10), 2, 0, token);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 3, 3, themeInfoList.get(11), 2, 0, token);

            // Starts page 1: the Weather template carries page_index 1 and ends with "),", so the
            // next shortcut is appended with no ", " before it.
            LayoutUtils.appendWithRandomId(sql, ", ", "(\"", "\", \"CUSTOM_VIEW\", \"Weather\", 0, 0,\"4#2#4\", 1, \"Desktop\", \"Visible\", \"0\"),");

            // Same column and row pattern as page 0, but the last argument is 1 to place the item
            // on page 1.
            LauncherAct.instance.appendShortcutsSql(sql, 0, 2, themeInfoList.get(12), 2, 1, token);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 1, 2, themeInfoList.get(13), 2, 1, token);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 2, 2, themeInfoList.get(14), 2, 1, token);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 3, 2, themeInfoList.get(15), 2, 1, token);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 0, 3, themeInfoList.get(16), 2, 1, token);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 1, 3, themeInfoList.get(17), 2, 1, token);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 2, 3, themeInfoList.get(18), 2, 1, token);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 3, 3, themeInfoList.get(19), 2, 1, token);
        } else if (LauncherAct.rowCount == 5) {
            ViewUtils.appendWithUuids(sql, "\", \"CUSTOM_VIEW\", \"Calendar\", 0, 0,\"2#2#1\", 0, \"Desktop\", \"Visible\", \"0\"),",
                    "(\"", "\", \"CUSTOM_VIEW\", \"Clock\", 2, 0,\"2#2#3\", 0, \"Desktop\", \"Visible\", \"0\"),");

            appendEntries(themeInfoList, sql);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 0, 2, themeInfoList.get(4), 2, 0, token);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 1, 2, themeInfoList.get(5), 2, 0, token);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 2, 2, themeInfoList.get(6), 2, 0, token);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 3, 2, themeInfoList.get(7), 2, 0, token);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 0, 3, themeInfoList.get(8), 2, 0, token);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 1, 3, themeInfoList.get(9), 2, 0, token);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 2, 3, themeInfoList.get(10), 2, 0, token);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 3, 3, themeInfoList.get(11), 2, 0, token);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 0, 4, themeInfoList.get(12), 2, 0, token);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 1, 4, themeInfoList.get(13), 2, 0, token);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 2, 4, themeInfoList.get(14), 2, 0, token);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 3, 4, themeInfoList.get(15), 2, 0, token);

            // Weather opens page 1 here too; its template already supplies the comma before the
            // next row.
            LayoutUtils.appendWithRandomId(sql, ", ", "(\"", "\", \"CUSTOM_VIEW\", \"Weather\", 0, 0,\"4#2#4\", 1, \"Desktop\", \"Visible\", \"0\"),");

            LauncherAct.instance.appendShortcutsSql(sql, 0, 2, themeInfoList.get(16), 2, 1, token);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 1, 2, themeInfoList.get(17), 2, 1, token);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 2, 2, themeInfoList.get(18), 2, 1, token);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 3, 2, themeInfoList.get(19), 2, 1, token);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 0, 3, themeInfoList.get(20), 2, 1, token);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 1, 3, themeInfoList.get(21), 2, 1, token);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 2, 3, themeInfoList.get(22), 2, 1, token);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 3, 3, themeInfoList.get(23), 2, 1, token);
        } else {
            ViewUtils.appendWithUuids(sql, "\", \"CUSTOM_VIEW\", \"Calendar\", 0, 0,\"2#2#1\", 0, \"Desktop\", \"Visible\", \"0\"),",
                    "(\"", "\", \"CUSTOM_VIEW\", \"Clock\", 2, 0,\"2#2#3\", 0, \"Desktop\", \"Visible\", \"0\"),");

            appendEntries(themeInfoList, sql);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 0, 2, themeInfoList.get(4), 2, 0, token);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 1, 2, themeInfoList.get(5), 2, 0, token);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 2, 2, themeInfoList.get(6), 2, 0, token);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 3, 2, themeInfoList.get(7), 2, 0, token);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 0, 3, themeInfoList.get(8), 2, 0, token);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 1, 3, themeInfoList.get(9), 2, 0, token);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 2, 3, themeInfoList.get(10), 2, 0, token);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 3, 3, themeInfoList.get(11), 2, 0, token);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 0, 4, themeInfoList.get(12), 2, 0, token);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 1, 4, themeInfoList.get(13), 2, 0, token);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 2, 4, themeInfoList.get(14), 2, 0, token);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 3, 4, themeInfoList.get(15), 2, 0, token);
            sql.append(", ");
            // Row 5 is used only in this branch, which is why page 1 starts at item 20 instead of
            // 16.
            LauncherAct.instance.appendShortcutsSql(sql, 0, 5, themeInfoList.get(16), 2, 0, token);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 1, 5, themeInfoList.get(17), 2, 0, token);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 2, 5, themeInfoList.get(18), 2, 0, token);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 3, 5, themeInfoList.get(19), 2, 0, token);

            // As in the other branches, the Weather row's trailing comma replaces the ", "
            // separator for the first page-1 shortcut.
            LayoutUtils.appendWithRandomId(sql, ", ", "(\"", "\", \"CUSTOM_VIEW\", \"Weather\", 0, 0,\"4#2#4\", 1, \"Desktop\", \"Visible\", \"0\"),");

            LauncherAct.instance.appendShortcutsSql(sql, 0, 2, themeInfoList.get(20), 2, 1, token);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 1, 2, themeInfoList.get(21), 2, 1, token);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 2, 2, themeInfoList.get(22), 2, 1, token);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 3, 2, themeInfoList.get(23), 2, 1, token);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 0, 3, themeInfoList.get(24), 2, 1, token);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 1, 3, themeInfoList.get(25), 2, 1, token);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 2, 3, themeInfoList.get(26), 2, 1, token);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 3, 3, themeInfoList.get(27), 2, 1, token);
            sql.append(", ");
            // Row 4 on page 1 is also unique to this branch, taking items 28–31.
            LauncherAct.instance.appendShortcutsSql(sql, 0, 4, themeInfoList.get(28), 2, 1, token);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 1, 4, themeInfoList.get(29), 2, 1, token);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 2, 4, themeInfoList.get(30), 2, 1, token);
            sql.append(", ");
            LauncherAct.instance.appendShortcutsSql(sql, 3, 4, themeInfoList.get(31), 2, 1, token);
        }
        // Returns the whole multi-row INSERT as one string; nothing in this class executes it.
        return sql.toString();
    }

    // Appends the first four entries on the first page; after the fourth column the row jumps to 2.
    public final void appendEntries(List<ThemeInfo> themeInfoList, StringBuilder sql) {
        // Worked trace: i = 0, 1, 2, 3 write cells (0,0), (1,0), (2,0), (3,0); the switch to x =
        // 0, y = 2 happens only after the last item, so no entry lands in row 2 here.
        int x = 0;
        int y = 0;
        for (int i = 0; i < 4; i++) {
            // Throws IndexOutOfBoundsException when the list holds fewer than four items.
            ThemeInfo info = themeInfoList.get(i);
            // No separator before the first item, because the preceding Clock template already
            // ends with a comma.
            if (i > 0) {
                sql.append(", ");
            }
            // Always page 0, and 1 where buildInsertSql passes 2 in the same argument position.
            LauncherAct.instance.appendShortcutsSql(sql, x, y, info, 1, 0, token);
            // Column 3 is the last of four columns, matching the four-per-row grid buildInsertSql
            // uses.
            if (x == 3) {
                x = 0;
                y = 2;
            } else {
                x++;
            }
        }
    }
}
