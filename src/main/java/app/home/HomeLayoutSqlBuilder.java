/*
 * Supplies a fixed launcher configuration and builds one multi-row SQL INSERT statement for the
 * home table. buildInsertSql loads items through HomeItemLoader and picks a layout from the static
 * LauncherAct.rowCount. It then writes one CUSTOM_VIEW Calendar tuple followed by one
 * LauncherAct.launcher.appendShortcutsSql call per placed item. appendIconRow writes the first
 * four items and is shared by all three layouts. The class keeps no state of its own;
 * LauncherAct.launcher must be non-null when buildInsertSql runs, because every shortcut tuple is
 * appended through it.
 */
package app.home;

import app.calendar.WidgetUtils;
import app.model.HomeItemLoader;
import app.model.ThemeInfo;
import androidx.activity.result.AppLocator;
import com.alvaria.ioslauncher.LauncherAct;

import java.util.List;
import java.util.Objects;
import java.util.UUID;

/**
 * Most overrides return literals. The only real work is the statement built by buildInsertSql, and
 * its output depends on the loaded item order and on LauncherAct.rowCount.
 */
public final class HomeLayoutSqlBuilder extends LauncherConfig {

    @Override
    public final int getIconSize() {
        return 16;
    }

    @Override
    public final int getIconSpacing() {
        return 31;
    }

    /**
     * The same literal is passed for items 0 and 1 in appendIconRow, but the two are written
     * separately, so changing one leaves the other as it is.
     */
    @Override
    public final String getIconColor() {
        return "ff5b2a";
    }

    @Override
    public final String getHighlightColor() {
        return "ffffff";
    }

    @Override
    public final String getAccentColor() {
        return "ffffff";
    }

    @Override
    public final String getFilterName() {
        // Throws NullPointerException if AppLocator.prefs() returns null, before the filter name is returned.
        Objects.requireNonNull(AppLocator.prefs());
        return "white_appfilter";
    }

    @Override
    public final String getIconPrefix() {
        return "FFFFFF";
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
    public final boolean isSupported() {
        return false;
    }

    @Override
    public final void setup() {
    }

    @Override
    public final void reset() {
    }

    @Override
    public final void prepare() {
    }

    /**
     * Returns null, so callers must check for null before dereferencing the description.
     */
    @Override
    public final String getDescription() {
        return null;
    }

    /**
     * Appends items 0 to 3 with the leading ints stepping (0,0), (1,0), (2,0), (3,0) and the two
     * ints after the item fixed at 1 and 0. Items 0 and 1 get "ff5b2a" and items 2 and 3 get
     * "000000". Separators go only between these four calls, so the caller supplies the comma
     * before and after them. With fewer than four items, List.get throws
     * IndexOutOfBoundsException.
     */
    public final void appendIconRow(final List<ThemeInfo> iconData, final StringBuilder sqlBuilder) {
        LauncherAct.launcher.appendShortcutsSql(sqlBuilder, 0, 0, iconData.get(0), 1, 0, "ff5b2a");
        sqlBuilder.append(", ");
        LauncherAct.launcher.appendShortcutsSql(sqlBuilder, 1, 0, iconData.get(1), 1, 0, "ff5b2a");
        sqlBuilder.append(", ");
        LauncherAct.launcher.appendShortcutsSql(sqlBuilder, 2, 0, iconData.get(2), 1, 0, "000000");
        sqlBuilder.append(", ");
        LauncherAct.launcher.appendShortcutsSql(sqlBuilder, 3, 0, iconData.get(3), 1, 0, "000000");
    }

    @Override
    public final String buildInsertSql() {
        // A new loader is made on every call, and the returned list's order alone decides which
        // item lands in which slot below.
        final HomeItemLoader loader = new HomeItemLoader();
        final LauncherAct launcher = LauncherAct.launcher;
        AppLocator.prefs();
        // Every branch reads items by fixed index. The rowCount 4 and 5 layouts need at least 28
        // items (indexes 0 to 27) and the other layout needs 32 (0 to 31). A shorter list makes
        // List.get throw, so no statement is returned.
        final List<ThemeInfo> iconData = loader.loadItems(launcher);
                final LauncherAct.LauncherLock lock = LauncherAct.lock;
        // Only 4 and 5 are matched exactly; any other value, such as 0 or 6, falls through to the
        // else layout.
        if (LauncherAct.rowCount == 4) {
            // The header names ten columns, so every tuple appended afterwards must carry ten
            // values in that order. The second argument opens the first tuple with a parenthesis
            // and quote, which the UUID then fills.
            final StringBuilder s = WidgetUtils.concatStrings("INSERT INTO home (id, type, label, x, y, data, page_index, location, state, bg_color) VALUES","(\"");
            // A random UUID is drawn on each call, so the Calendar row id and the returned string
            // differ from one build to the next.
            s.append(UUID.randomUUID().toString());
            // Closes the Calendar tuple (x 0, y 2, page_index 0) with a trailing comma, which is
            // why appendIconRow follows with no separator in front of it.
            s.append("\", \"CUSTOM_VIEW\", \"Calendar\", 0, 2,\"4#2#65\", 0, \"Desktop\", \"Visible\", \"3\"),");
            appendIconRow(iconData, s);
            s.append(", ");
            // Items 4 to 11 use 2 and 0 after the item and two lines of leading ints: (0,0) to
            // (3,0), then (0,1) to (3,1). Items 4 and 5 take "8a2511".
            LauncherAct.launcher.appendShortcutsSql(s, 0, 0, iconData.get(4), 2, 0, "8a2511");
            s.append(", ");
            LauncherAct.launcher.appendShortcutsSql(s, 1, 0, iconData.get(5), 2, 0, "8a2511");
            s.append(", ");
            LauncherAct.launcher.appendShortcutsSql(s, 2, 0, iconData.get(6), 2, 0, "01193b");
            s.append(", ");
            LauncherAct.launcher.appendShortcutsSql(s, 3, 0, iconData.get(7), 2, 0, "01193b");
            s.append(", ");
            LauncherAct.launcher.appendShortcutsSql(s, 0, 1, iconData.get(8), 2, 0, "01193b");
            s.append(", ");
            LauncherAct.launcher.appendShortcutsSql(s, 1, 1, iconData.get(9), 2, 0, "01193b");
            s.append(", ");
            LauncherAct.launcher.appendShortcutsSql(s, 2, 1, iconData.get(10), 2, 0, "01193b");
            s.append(", ");
            LauncherAct.launcher.appendShortcutsSql(s, 3, 1, iconData.get(11), 2, 0, "01193b");
            s.append(", ");
            // From item 12 the last int becomes 1 and the leading ints restart, walking a 4 by 4
            // grid up to item 27 at (3,3). For example, item 17 gives offset 17 - 12 = 5, so the
            // first int is 5 % 4 = 1 and the second is 5 / 4 = 1.
            LauncherAct.launcher.appendShortcutsSql(s, 0, 0, iconData.get(12), 2, 1, "01193b");
            s.append(", ");
            LauncherAct.launcher.appendShortcutsSql(s, 1, 0, iconData.get(13), 2, 1, "01193b");
            s.append(", ");
            LauncherAct.launcher.appendShortcutsSql(s, 2, 0, iconData.get(14), 2, 1, "01193b");
            s.append(", ");
            LauncherAct.launcher.appendShortcutsSql(s, 3, 0, iconData.get(15), 2, 1, "01193b");
            s.append(", ");
            // Items 16, 20 and 27 are the only ones in this grid with "8a2511"; the rest use
            // "01193b".
            LauncherAct.launcher.appendShortcutsSql(s, 0, 1, iconData.get(16), 2, 1, "8a2511");
            s.append(", ");
            LauncherAct.launcher.appendShortcutsSql(s, 1, 1, iconData.get(17), 2, 1, "01193b");
            s.append(", ");
            LauncherAct.launcher.appendShortcutsSql(s, 2, 1, iconData.get(18), 2, 1, "01193b");
            s.append(", ");
            LauncherAct.launcher.appendShortcutsSql(s, 3, 1, iconData.get(19), 2, 1, "01193b");
            s.append(", ");
            LauncherAct.launcher.appendShortcutsSql(s, 0, 2, iconData.get(20), 2, 1, "8a2511");
            s.append(", ");
            LauncherAct.launcher.appendShortcutsSql(s, 1, 2, iconData.get(21), 2, 1, "01193b");
            s.append(", ");
            LauncherAct.launcher.appendShortcutsSql(s, 2, 2, iconData.get(22), 2, 1, "01193b");
            s.append(", ");
            LauncherAct.launcher.appendShortcutsSql(s, 3, 2, iconData.get(23), 2, 1, "01193b");
            s.append(", ");
            LauncherAct.launcher.appendShortcutsSql(s, 0, 3, iconData.get(24), 2, 1, "01193b");
            s.append(", ");
            LauncherAct.launcher.appendShortcutsSql(s, 1, 3, iconData.get(25), 2, 1, "01193b");
            s.append(", ");
            LauncherAct.launcher.appendShortcutsSql(s, 2, 3, iconData.get(26), 2, 1, "01193b");
            s.append(", ");
            LauncherAct.launcher.appendShortcutsSql(s, 3, 3, iconData.get(27), 2, 1, "8a2511");
            // The final call has no separator after it, so the statement ends right after item
            // 27's output. Any items past index 27 are ignored.
            return s.toString();
        } else if (LauncherAct.rowCount == 5) {
            final StringBuilder s = WidgetUtils.concatStrings("INSERT INTO home (id, type, label, x, y, data, page_index, location, state, bg_color) VALUES","(\"");
            s.append(UUID.randomUUID().toString());
            s.append("\", \"CUSTOM_VIEW\", \"Calendar\", 0, 2,\"4#2#65\", 0, \"Desktop\", \"Visible\", \"3\"),");
            appendIconRow(iconData, s);
            s.append(", ");
            LauncherAct.launcher.appendShortcutsSql(s, 0, 0, iconData.get(4), 2, 0, "8a2511");
            s.append(", ");
            LauncherAct.launcher.appendShortcutsSql(s, 1, 0, iconData.get(5), 2, 0, "8a2511");
            s.append(", ");
            LauncherAct.launcher.appendShortcutsSql(s, 2, 0, iconData.get(6), 2, 0, "01193b");
            s.append(", ");
            LauncherAct.launcher.appendShortcutsSql(s, 3, 0, iconData.get(7), 2, 0, "01193b");
            s.append(", ");
            LauncherAct.launcher.appendShortcutsSql(s, 0, 1, iconData.get(8), 2, 0, "01193b");
            s.append(", ");
            LauncherAct.launcher.appendShortcutsSql(s, 1, 1, iconData.get(9), 2, 0, "01193b");
            s.append(", ");
            LauncherAct.launcher.appendShortcutsSql(s, 2, 1, iconData.get(10), 2, 0, "01193b");
            s.append(", ");
            LauncherAct.launcher.appendShortcutsSql(s, 3, 1, iconData.get(11), 2, 0, "01193b");
            s.append(", ");
            LauncherAct.launcher.appendShortcutsSql(s, 0, 0, iconData.get(12), 2, 1, "01193b");
            s.append(", ");
            LauncherAct.launcher.appendShortcutsSql(s, 1, 0, iconData.get(13), 2, 1, "01193b");
            s.append(", ");
            LauncherAct.launcher.appendShortcutsSql(s, 2, 0, iconData.get(14), 2, 1, "01193b");
            s.append(", ");
            LauncherAct.launcher.appendShortcutsSql(s, 3, 0, iconData.get(15), 2, 1, "01193b");
            s.append(", ");
            LauncherAct.launcher.appendShortcutsSql(s, 0, 1, iconData.get(16), 2, 1, "8a2511");
            s.append(", ");
            LauncherAct.launcher.appendShortcutsSql(s, 1, 1, iconData.get(17), 2, 1, "01193b");
            s.append(", ");
            LauncherAct.launcher.appendShortcutsSql(s, 2, 1, iconData.get(18), 2, 1, "01193b");
            s.append(", ");
            LauncherAct.launcher.appendShortcutsSql(s, 3, 1, iconData.get(19), 2, 1, "01193b");
            s.append(", ");
            LauncherAct.launcher.appendShortcutsSql(s, 0, 2, iconData.get(20), 2, 1, "8a2511");
            s.append(", ");
            LauncherAct.launcher.appendShortcutsSql(s, 1, 2, iconData.get(21), 2, 1, "01193b");
            s.append(", ");
            LauncherAct.launcher.appendShortcutsSql(s, 2, 2, iconData.get(22), 2, 1, "01193b");
            s.append(", ");
            LauncherAct.launcher.appendShortcutsSql(s, 3, 2, iconData.get(23), 2, 1, "01193b");
            s.append(", ");
            LauncherAct.launcher.appendShortcutsSql(s, 0, 3, iconData.get(24), 2, 1, "01193b");
            s.append(", ");
            LauncherAct.launcher.appendShortcutsSql(s, 1, 3, iconData.get(25), 2, 1, "01193b");
            s.append(", ");
            LauncherAct.launcher.appendShortcutsSql(s, 2, 3, iconData.get(26), 2, 1, "01193b");
            s.append(", ");
            LauncherAct.launcher.appendShortcutsSql(s, 3, 3, iconData.get(27), 2, 1, "8a2511");
            return s.toString();
        } else {
            final StringBuilder s = WidgetUtils.concatStrings("INSERT INTO home (id, type, label, x, y, data, page_index, location, state, bg_color) VALUES","(\"");
            s.append(UUID.randomUUID().toString());
            s.append("\", \"CUSTOM_VIEW\", \"Calendar\", 0, 2,\"4#2#65\", 0, \"Desktop\", \"Visible\", \"3\"),");
            appendIconRow(iconData, s);
        s.append(", ");
            LauncherAct.launcher.appendShortcutsSql(s, 0, 0, iconData.get(4), 2, 0, "8a2511");
        s.append(", ");
            LauncherAct.launcher.appendShortcutsSql(s, 1, 0, iconData.get(5), 2, 0, "8a2511");
                s.append(", ");
                LauncherAct.launcher.appendShortcutsSql(s, 2, 0, iconData.get(6), 2, 0, "01193b");
                s.append(", ");
                LauncherAct.launcher.appendShortcutsSql(s, 3, 0, iconData.get(7), 2, 0, "01193b");
                s.append(", ");
            // Items 8 to 11 continue the first set with second leading int 1, just as in the other
            // layouts.
            LauncherAct.launcher.appendShortcutsSql(s, 0, 1, iconData.get(8), 2, 0, "01193b");
                s.append(", ");
                LauncherAct.launcher.appendShortcutsSql(s, 1, 1, iconData.get(9), 2, 0, "01193b");
                s.append(", ");
                LauncherAct.launcher.appendShortcutsSql(s, 2, 1, iconData.get(10), 2, 0, "01193b");
        s.append(", ");
            LauncherAct.launcher.appendShortcutsSql(s, 3, 1, iconData.get(11), 2, 0, "01193b");
        s.append(", ");
            // Items 12 to 19 keep the last int at 0 but use second leading ints 4 and 5. Together
            // with items 4 to 11, this set therefore covers values 0, 1, 4 and 5 and skips 2 and
            // 3.
            LauncherAct.launcher.appendShortcutsSql(s, 0, 4, iconData.get(12), 2, 0, "01193b");
            s.append(", ");
            LauncherAct.launcher.appendShortcutsSql(s, 1, 4, iconData.get(13), 2, 0, "01193b");
            s.append(", ");
            LauncherAct.launcher.appendShortcutsSql(s, 2, 4, iconData.get(14), 2, 0, "01193b");
                s.append(", ");
                LauncherAct.launcher.appendShortcutsSql(s, 3, 4, iconData.get(15), 2, 0, "01193b");
                    s.append(", ");
            // Item 16 takes "8a2511" here as in the other layouts, but in this layout it sits at
            // (0,5) with last int 0.
            LauncherAct.launcher.appendShortcutsSql(s, 0, 5, iconData.get(16), 2, 0, "8a2511");
        s.append(", ");
            LauncherAct.launcher.appendShortcutsSql(s, 1, 5, iconData.get(17), 2, 0, "01193b");
        s.append(", ");
            LauncherAct.launcher.appendShortcutsSql(s, 2, 5, iconData.get(18), 2, 0, "01193b");
                s.append(", ");
            LauncherAct.launcher.appendShortcutsSql(s, 3, 5, iconData.get(19), 2, 0, "01193b");
        s.append(", ");
            // Items 20 to 31 switch the last int to 1 and cover three lines of four, with leading
            // ints (0,0) through (3,2). Among these, only items 20 and 27 get "8a2511".
            LauncherAct.launcher.appendShortcutsSql(s, 0, 0, iconData.get(20), 2, 1, "8a2511");
        s.append(", ");
            LauncherAct.launcher.appendShortcutsSql(s, 1, 0, iconData.get(21), 2, 1, "01193b");
        s.append(", ");
            LauncherAct.launcher.appendShortcutsSql(s, 2, 0, iconData.get(22), 2, 1, "01193b");
                s.append(", ");
            LauncherAct.launcher.appendShortcutsSql(s, 3, 0, iconData.get(23), 2, 1, "01193b");
                s.append(", ");
            LauncherAct.launcher.appendShortcutsSql(s, 0, 1, iconData.get(24), 2, 1, "01193b");
                s.append(", ");
                LauncherAct.launcher.appendShortcutsSql(s, 1, 1, iconData.get(25), 2, 1, "01193b");
                s.append(", ");
            LauncherAct.launcher.appendShortcutsSql(s, 2, 1, iconData.get(26), 2, 1, "01193b");
                s.append(", ");
                LauncherAct.launcher.appendShortcutsSql(s, 3, 1, iconData.get(27), 2, 1, "8a2511");
                            s.append(", ");
            // Indexes 28 to 31 are read only in this layout, which is where the 32-item minimum
            // comes from.
            LauncherAct.launcher.appendShortcutsSql(s, 0, 2, iconData.get(28), 2, 1, "01193b");
            s.append(", ");
            LauncherAct.launcher.appendShortcutsSql(s, 1, 2, iconData.get(29), 2, 1, "01193b");
                s.append(", ");
                LauncherAct.launcher.appendShortcutsSql(s, 2, 2, iconData.get(30), 2, 1, "01193b");
                    s.append(", ");
            LauncherAct.launcher.appendShortcutsSql(s, 3, 2, iconData.get(31), 2, 1, "01193b");
            // Ends after item 31 with no trailing separator; list entries beyond index 31 are not
            // written.
            return s.toString();
        }}
}
