/*
 * Supplies one fixed home-screen layout, both as configuration values and as a single SQL INSERT
 * statement for the home table. buildInsertSql loads an ordered list of ThemeInfo items through
 * HomeItemLoader. It then picks one of three layouts by LauncherAct.rowCount and appends the
 * VALUES tuples in turn to one StringBuilder, mostly through
 * LauncherAct.instance.appendShortcutsSql. appendFirstRow supplies the first four shortcut tuples,
 * which every layout shares. The other overrides return constants or do nothing; the class keeps
 * no state, and what it reads comes from static members of LauncherAct and AppLocator.
 */
package app.home;

import app.calendar.WidgetUtils;
import app.model.HomeItemLoader;
import app.model.ThemeInfo;
import androidx.activity.result.AppLocator;
import com.alvaria.ioslauncher.LauncherAct;
import com.alvaria.ioslauncher.LauncherAct.LauncherLock;

import java.util.List;
import java.util.Objects;
import java.util.UUID;

/**
 * Has no fields, so each method's result depends only on its arguments and on static LauncherAct
 * and AppLocator state; repeated buildInsertSql calls still differ, at least in the random UUIDs
 * the last branch writes.
 */
public final class DefaultLayoutSeeder extends LauncherConfig
{
    /**
     * Appends four tuples from themes[0..3], with second arguments 0 to 3 and the fourth-from-last
     * fixed at 1. They are joined by ", " with no separator before the first or after the last, so
     * the caller must add ", " on both sides as buildInsertSql does. A list shorter than four
     * throws IndexOutOfBoundsException from List.get after the earlier tuples are already in
     * query.
     */
    public void appendFirstRow(List<ThemeInfo> themes, StringBuilder query) {
        LauncherAct.instance.appendShortcutsSql(query, 0, 0, themes.get(0), 1, 0, "4c6557");
        query.append(", ");
        LauncherAct.instance.appendShortcutsSql(query, 1, 0, themes.get(1), 1, 0, "5c7263");
        query.append(", ");
        LauncherAct.instance.appendShortcutsSql(query, 2, 0, themes.get(2), 1, 0, "82967f");
        query.append(", ");
        LauncherAct.instance.appendShortcutsSql(query, 3, 0, themes.get(3), 1, 0, "a4b29d");
    }

    @Override
    public String getAccentColor() {
        return "ffffff";
    }

    @Override
    public String getIconPrefix() {
        return "222222";
    }

    @Override
    public String getHighlightColor() {
        // Same string as getIconColor and as the third tuple in appendFirstRow; editing one of
        // them does not update the others.
        return "82967f";
    }

    @Override
    public String getFilterName() {
        // Throws NullPointerException when AppLocator.prefs() returns null, so the filter name is never
        // returned in that case.
        Objects.requireNonNull(AppLocator.prefs());
        return "white_appfilter";
    }
    @Override
    public String getIconColor() {
        return "82967f";
    }
    @Override
    public boolean isShowLabels() {
        return false;
    }
    @Override
    public int getIconSize() {
        // Fixed constant, independent of LauncherAct.rowCount, unlike the layout chosen in
        // buildInsertSql.
        return 14;
    }
    @Override
    public int getIconSpacing() {
        return 39;
    }
    @Override
    public boolean isShowDock() {
        return true;
    }
    @Override
    public String buildInsertSql() {
        HomeItemLoader loader = new HomeItemLoader();
        LauncherAct launcher = LauncherAct.instance;
        AppLocator.prefs();
        // Every slot below reads a fixed index, so the order of this list alone decides which item
        // lands where.
        List<ThemeInfo> themes = loader.loadItems(launcher);
        LauncherLock launcherLock = LauncherAct.lock;
        StringBuilder query;
        // Any rowCount other than 4 or 5, including 0 or values above 5, takes the else branch.
        // The 4 and 5 branches read up to themes[25] and so need at least 26 items; the else
        // branch reads up to themes[31] and needs 32.
        if (LauncherAct.rowCount == 4) {
            // The header ends with the opening quote of the first tuple, so the next text appended
            // must be that tuple's id; the else branch shows this with an explicit UUID.
            query = WidgetUtils.concatStrings("INSERT INTO home (id, type, label, x, y, data, page_index, location, state, bg_color) VALUES", "(\"");

            // Gets the tail of the Weather tuple, the opening of the next tuple and the tail of
            // the Clock tuple; both tails end in "),", so the shortcut tuple after them needs no
            // leading separator.
            ViewUtils.appendWithUuids(query, "\", \"CUSTOM_VIEW\", \"Weather\", 2, 0,\"2#2#34\", 0, \"Desktop\", \"Visible\", \"0\"),", "(\"",
                    "\", \"CUSTOM_VIEW\", \"Clock\", 0, 2,\"2#2#5\", 0, \"Desktop\", \"Visible\", \"0\"),");

            // Row of 4 apps
            appendFirstRow(themes, query);
            // appendFirstRow leaves no trailing separator, so this one joins its last tuple to the
            // next shortcut.
            query.append(", ");

            // Front page
            LauncherAct.instance.appendShortcutsSql(query, 0, 0, themes.get(4), 2, 0, "495d50");
            query.append(", ");

            LauncherAct.instance.appendShortcutsSql(query, 1, 0, themes.get(5), 2, 0, "768072");
            query.append(", ");

            LauncherAct.instance.appendShortcutsSql(query, 0, 1, themes.get(6), 2, 0, "7e907a");
            query.append(", ");

            LauncherAct.instance.appendShortcutsSql(query, 1, 1, themes.get(7), 2, 0, "3a4e41");
            query.append(", ");

            LauncherAct.instance.appendShortcutsSql(query, 2, 2, themes.get(8), 2, 0, "a4b29d");
            query.append(", ");

            LauncherAct.instance.appendShortcutsSql(query, 3, 2, themes.get(9), 2, 0, "83977e");
            query.append(", ");

            LauncherAct.instance.appendShortcutsSql(query, 2, 3, themes.get(10), 2, 0, "5f7566");
            query.append(", ");

            // No ", " follows this tuple; the next call receives ", " as its second argument
            // instead.
            LauncherAct.instance.appendShortcutsSql(query, 3, 3, themes.get(11), 2, 0, "99a594");

            // Adds a second Weather row whose seventh column, page_index, is 1, between the page-0
            // and page-1 shortcuts; its literal also ends in "),".
            LayoutUtils.appendWithRandomId(query, ", ", "(\"", "\", \"CUSTOM_VIEW\", \"Weather\", 2, 0,\"2#2#13\", 1, \"Desktop\", \"Visible\", \"0\"),");

            // Next page
            LauncherAct.instance.appendShortcutsSql(query, 0, 0, themes.get(12), 2, 1, "5f7568");
            query.append(", ");

            LauncherAct.instance.appendShortcutsSql(query, 1, 0, themes.get(13), 2, 1, "82967e");
            query.append(", ");

            LauncherAct.instance.appendShortcutsSql(query, 0, 1, themes.get(14), 2, 1, "a4b29c");
            query.append(", ");

            LauncherAct.instance.appendShortcutsSql(query, 1, 1, themes.get(15), 2, 1, "3a4e41");
            query.append(", ");

            LauncherAct.instance.appendShortcutsSql(query, 0, 2, themes.get(18), 2, 1, "7e907a");
            query.append(", ");

            LauncherAct.instance.appendShortcutsSql(query, 1, 2, themes.get(19), 2, 1, "3a4e41");
            query.append(", ");

            LauncherAct.instance.appendShortcutsSql(query, 2, 2, themes.get(20), 2, 1, "495d50");
            query.append(", ");

            LauncherAct.instance.appendShortcutsSql(query, 3, 2, themes.get(21), 2, 1, "768072");
            query.append(", ");

            LauncherAct.instance.appendShortcutsSql(query, 0, 3, themes.get(22), 2, 1, "7e907a");
            query.append(", ");

            LauncherAct.instance.appendShortcutsSql(query, 1, 3, themes.get(23), 2, 1, "3a4e41");
            query.append(", ");

            LauncherAct.instance.appendShortcutsSql(query, 2, 3, themes.get(24), 2, 1, "495d50");
            query.append(", ");

            // Final tuple with no trailing separator, so the VALUES list does not end in a comma.
            LauncherAct.instance.appendShortcutsSql(query, 3, 3, themes.get(25), 2, 1, "768072");
        } else if (LauncherAct.rowCount == 5) {
            query = WidgetUtils.concatStrings("INSERT INTO home (id, type, label, x, y, data, page_index, location, state, bg_color) VALUES", "(\"");

            ViewUtils.appendWithUuids(query, "\", \"CUSTOM_VIEW\", \"Weather\", 2, 0,\"2#2#34\", 0, \"Desktop\", \"Visible\", \"0\"),", "(\"",
                    "\", \"CUSTOM_VIEW\", \"Clock\", 0, 2,\"2#2#5\", 0, \"Desktop\", \"Visible\", \"0\"),");

            appendFirstRow(themes, query);
            query.append(", ");

            LauncherAct.instance.appendShortcutsSql(query, 0, 0, themes.get(4), 2, 0, "495d50");
            query.append(", ");

            LauncherAct.instance.appendShortcutsSql(query, 1, 0, themes.get(5), 2, 0, "768072");
            query.append(", ");

            LauncherAct.instance.appendShortcutsSql(query, 0, 1, themes.get(6), 2, 0, "7e907a");
            query.append(", ");

            LauncherAct.instance.appendShortcutsSql(query, 1, 1, themes.get(7), 2, 0, "3a4e41");
            query.append(", ");

            LauncherAct.instance.appendShortcutsSql(query, 2, 2, themes.get(8), 2, 0, "a4b29d");
            query.append(", ");

            LauncherAct.instance.appendShortcutsSql(query, 3, 2, themes.get(9), 2, 0, "83977e");
            query.append(", ");

            LauncherAct.instance.appendShortcutsSql(query, 2, 3, themes.get(10), 2, 0, "5f7566");
            query.append(", ");

            LauncherAct.instance.appendShortcutsSql(query, 3, 3, themes.get(11), 2, 0, "99a594");

            LayoutUtils.appendWithRandomId(query, ", ", "(\"", "\", \"CUSTOM_VIEW\", \"Weather\", 2, 0,\"2#2#13\", 1, \"Desktop\", \"Visible\", \"0\"),");

            // Next page
            LauncherAct.instance.appendShortcutsSql(query, 0, 0, themes.get(12), 2, 1, "5f7568");
            query.append(", ");

            LauncherAct.instance.appendShortcutsSql(query, 1, 0, themes.get(13), 2, 1, "82967e");
            query.append(", ");

            LauncherAct.instance.appendShortcutsSql(query, 0, 1, themes.get(14), 2, 1, "a4b29c");
            query.append(", ");

            LauncherAct.instance.appendShortcutsSql(query, 1, 1, themes.get(15), 2, 1, "3a4e41");
            query.append(", ");

            LauncherAct.instance.appendShortcutsSql(query, 0, 2, themes.get(18), 2, 1, "7e907a");
            query.append(", ");

            LauncherAct.instance.appendShortcutsSql(query, 1, 2, themes.get(19), 2, 1, "3a4e41");
            query.append(", ");

            LauncherAct.instance.appendShortcutsSql(query, 2, 2, themes.get(20), 2, 1, "495d50");
            query.append(", ");

            LauncherAct.instance.appendShortcutsSql(query, 3, 2, themes.get(21), 2, 1, "768072");
            query.append(", ");

            LauncherAct.instance.appendShortcutsSql(query, 0, 3, themes.get(22), 2, 1, "7e907a");
            query.append(", ");

            LauncherAct.instance.appendShortcutsSql(query, 1, 3, themes.get(23), 2, 1, "3a4e41");
            query.append(", ");

            LauncherAct.instance.appendShortcutsSql(query, 2, 3, themes.get(24), 2, 1, "495d50");
            query.append(", ");

            LauncherAct.instance.appendShortcutsSql(query, 3, 3, themes.get(25), 2, 1, "768072");
        } else {
            // Writes the ids itself with UUID.randomUUID(), so each call yields new ids for these
            // three rows.
            query = WidgetUtils.concatStrings("INSERT INTO home (id, type, label, x, y, data, page_index, location, state, bg_color) VALUES", "(\"");

            query.append(UUID.randomUUID().toString());
            query.append("\", \"CUSTOM_VIEW\", \"Weather\", 2, 0,\"2#2#34\", 0, \"Desktop\", \"Visible\", \"0\"),");
            query.append("(\"");
            query.append(UUID.randomUUID().toString());
            // The Clock tuple here has different data and last-column values from the Clock tuple
            // in the other two branches.
            query.append("\", \"CUSTOM_VIEW\", \"Clock\", 0, 2,\"2#2#7\", 0, \"Desktop\", \"Visible\", \"9\"),");
            query.append("(\"");
            query.append(UUID.randomUUID().toString());
            // Third custom-view row, written only in this branch; its "")," ending lets
            // appendFirstRow follow directly.
            query.append("\", \"CUSTOM_VIEW\", \"Google\", 2, 4,\"2#2#13\", 0, \"Desktop\", \"Visible\", \"0\"),");

            appendFirstRow(themes, query);
            query.append(", ");

            LauncherAct.instance.appendShortcutsSql(query, 0, 0, themes.get(4), 2, 0, "495d50");
            query.append(", ");

            LauncherAct.instance.appendShortcutsSql(query, 1, 0, themes.get(5), 2, 0, "768072");
            query.append(", ");

            LauncherAct.instance.appendShortcutsSql(query, 0, 1, themes.get(6), 2, 0, "7e907a");
            query.append(", ");

            LauncherAct.instance.appendShortcutsSql(query, 1, 1, themes.get(7), 2, 0, "3a4e41");
            query.append(", ");

            LauncherAct.instance.appendShortcutsSql(query, 2, 2, themes.get(8), 2, 0, "a4b29d");
            query.append(", ");

            LauncherAct.instance.appendShortcutsSql(query, 3, 2, themes.get(9), 2, 0, "83977e");
            query.append(", ");

            LauncherAct.instance.appendShortcutsSql(query, 2, 3, themes.get(10), 2, 0, "5f7566");
            query.append(", ");

            LauncherAct.instance.appendShortcutsSql(query, 3, 3, themes.get(11), 2, 0, "99a594");
            query.append(", ");


            // Extends page 0 with themes[12..15] at third-argument values 4 and 5, where the other
            // branches put these items on page 1.
            LauncherAct.instance.appendShortcutsSql(query, 0, 4, themes.get(12), 2, 0, "5f7568");
            query.append(", ");

            LauncherAct.instance.appendShortcutsSql(query, 1, 4, themes.get(13), 2, 0, "82967e");
            query.append(", ");

            LauncherAct.instance.appendShortcutsSql(query, 0, 5, themes.get(14), 2, 0, "a4b29c");
            query.append(", ");

            LauncherAct.instance.appendShortcutsSql(query, 1, 5, themes.get(15), 2, 0, "3a4e41");
            query.append(", ");


            // Page 1 is a full four-by-four sweep over themes[16..31]: item n gets second argument
            // (n-16)%4 and third (n-16)/4, e.g. themes[21] gives 5%4=1 and 5/4=1, so (1,1).
            LauncherAct.instance.appendShortcutsSql(query, 0, 0, themes.get(16), 2, 1, "495d50");
            query.append(", ");

            LauncherAct.instance.appendShortcutsSql(query, 1, 0, themes.get(17), 2, 1, "768072");
            query.append(", ");

            LauncherAct.instance.appendShortcutsSql(query, 2, 0, themes.get(18), 2, 1, "7e907a");
            query.append(", ");

            LauncherAct.instance.appendShortcutsSql(query, 3, 0, themes.get(19), 2, 1, "3a4e41");
            query.append(", ");


            LauncherAct.instance.appendShortcutsSql(query, 0, 1, themes.get(20), 2, 1, "495d50");
            query.append(", ");

            LauncherAct.instance.appendShortcutsSql(query, 1, 1, themes.get(21), 2, 1, "768072");
            query.append(", ");

            LauncherAct.instance.appendShortcutsSql(query, 2, 1, themes.get(22), 2, 1, "7e907a");
            query.append(", ");

            LauncherAct.instance.appendShortcutsSql(query, 3, 1, themes.get(23), 2, 1, "3a4e41");
            query.append(", ");


            LauncherAct.instance.appendShortcutsSql(query, 0, 2, themes.get(24), 2, 1, "495d50");
            query.append(", ");

            LauncherAct.instance.appendShortcutsSql(query, 1, 2, themes.get(25), 2, 1, "768072");
            query.append(", ");

            LauncherAct.instance.appendShortcutsSql(query, 2, 2, themes.get(26), 2, 1, "7e907a");
            query.append(", ");

            LauncherAct.instance.appendShortcutsSql(query, 3, 2, themes.get(27), 2, 1, "3a4e41");
            query.append(", ");


            LauncherAct.instance.appendShortcutsSql(query, 0, 3, themes.get(28), 2, 1, "495d50");
            query.append(", ");

            LauncherAct.instance.appendShortcutsSql(query, 1, 3, themes.get(29), 2, 1, "768072");
            query.append(", ");

            LauncherAct.instance.appendShortcutsSql(query, 2, 3, themes.get(30), 2, 1, "7e907a");
            query.append(", ");

            // Last tuple, again with no trailing separator.
            LauncherAct.instance.appendShortcutsSql(query, 3, 3, themes.get(31), 2, 1, "495d50");
        }

        // Only builds the text; nothing in this class executes the statement.
        return query.toString();
    }
    @Override
    public String getDescription() { return null; }

    @Override
    public boolean isSupported() { return false; }

    @Override
    public void prepare() { }

    @Override
    public void setup() { }

    @Override
    public void reset() { }
}
