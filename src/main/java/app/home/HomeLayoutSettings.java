/*
 * Supplies fixed theme values for one launcher configuration and builds the SQL that seeds its
 * home table. buildInsertSql loads the item list through HomeItemLoader and writes one INSERT into
 * a single StringBuilder: first two or four CUSTOM_VIEW rows, then 24 shortcut entries. Each
 * shortcut entry is added by LauncherAct.instance.appendShortcutsSql. appendFirstRow writes the
 * first four entries and is called partway through, right after the CUSTOM_VIEW rows. The static
 * LauncherAct.rowCount picks the layout, and the accentColor2 field is passed into every shortcut
 * entry and returned as the icon colour.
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

public final class HomeLayoutSettings extends LauncherConfig {
    /**
     * Public and mutable, so a change here reaches both getIconColor and the colour argument of
     * every later appendShortcutsSql call made by this object.
     */
    public String accentColor2 = "ff5b2a";

    /**
     * Returns a constant and, unlike getIconColor, ignores accentColor2, so changing that field
     * leaves the accent colour as it is.
     */
    @Override
    public String getAccentColor() {
        return "ffffff";
    }

    @Override
    public String getIconColor() {
        return accentColor2;
    }

    /**
     * The spacing and size below are fixed and do not follow LauncherAct.rowCount, even though the
     * insert layout does.
     */
    @Override
    public int getIconSpacing() {
        return 38;
    }

    @Override
    public int getIconSize() {
        return 16;
    }

    @Override
    public String getHighlightColor() {
        return "ffffff";
    }

    /**
     * prepare, reset and setup all have empty bodies, so any call order is harmless and none of
     * them sets state that buildInsertSql reads.
     */
    @Override
    public void prepare() {
    }

    @Override
    public void reset() {
    }

    @Override
    public void setup() {
    }

    /**
     * Always false, whatever the values the other getters return.
     */
    @Override
    public boolean isSupported() {
        return false;
    }

    /**
     * Builds one multi-row INSERT for the home table. The placement depends on
     * LauncherAct.rowCount. Modes 4 and 5 produce identical statements, and every other mode
     * uses the fallback layout at the end.
     */
    @Override
    public String buildInsertSql() {
        // A fresh loader is made on every call, so each build reloads the item list rather than
        // reusing an earlier one.
        final HomeItemLoader homeItemLoader = new HomeItemLoader();
        final LauncherAct launcher = LauncherAct.instance;
        AppLocator.prefs();
        // Every branch indexes this list up to position 23, so it needs at least 24 items. With
        // fewer, get throws IndexOutOfBoundsException partway through, and no SQL string is
        // returned.
        final List<ThemeInfo> listData = homeItemLoader.loadItems(launcher);
        StringBuilder sb;
        // Fails with NullPointerException before any SQL is built if the static instance is null,
        // because each shortcut entry is written through that instance.
        Objects.requireNonNull(LauncherAct.instance);
        if (LauncherAct.rowCount == 4) {
            // Opens the statement and the first value tuple. The CUSTOM_VIEW rows are written as
            // literal text, and each one ends in "),", so the next tuple can follow directly.
            sb = WidgetUtils.concatStrings("INSERT INTO home (id, type, label, x, y, data, page_index, location, state, bg_color) VALUES", "(\"");
            // Each row gets its own random UUID, so two calls never produce the same ids and the
            // statement cannot be compared between runs.
            sb.append(UUID.randomUUID().toString());
            sb.append("\", \"CUSTOM_VIEW\", \"Clock\", 0, 0,\"2#2#114\", 0, \"Desktop\", \"Visible\", \"1\"),");
            sb.append("(\"");
            sb.append(UUID.randomUUID().toString());
            sb.append("\", \"CUSTOM_VIEW\", \"Calendar\", 2, 0,\"2#2#110\", 0, \"Desktop\", \"Visible\", \"1\"),");
            // No separator is added before this call because the Calendar row above already ends
            // with a comma. The ", " after it joins the fourth entry to the fifth.
            appendFirstRow(listData, sb);
            sb.append(", ");
            // The cast needs loadItems to return a LinkedList at run time; any other List type
            // makes it throw ClassCastException.
            final LinkedList<ThemeInfo> linkedItems = (LinkedList<ThemeInfo>) listData;
            // Items 4 to 11 fill two rows of four with the fifth argument 2 and the sixth 0. For
            // example, item 9 gets first two ints (1, 3): 9 − 8 = 1 across, second row of the
            // group.
            LauncherAct.instance.appendShortcutsSql(sb, 0, 2, linkedItems.get(4), 2, 0, accentColor2);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 1, 2, linkedItems.get(5), 2, 0, accentColor2);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 2, 2, linkedItems.get(6), 2, 0, accentColor2);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 3, 2, linkedItems.get(7), 2, 0, accentColor2);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 0, 3, linkedItems.get(8), 2, 0, accentColor2);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 1, 3, linkedItems.get(9), 2, 0, accentColor2);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 2, 3, linkedItems.get(10), 2, 0, accentColor2);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 3, 3, linkedItems.get(11), 2, 0, accentColor2);
            sb.append(", ");
            // From item 12 on, the sixth argument becomes 1 and the first two ints restart at (0,
            // 0). Items 12 to 23 form three rows of four, so item 22 gets (2, 2).
            LauncherAct.instance.appendShortcutsSql(sb, 0, 0, linkedItems.get(12), 2, 1, accentColor2);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 1, 0, linkedItems.get(13), 2, 1, accentColor2);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 2, 0, linkedItems.get(14), 2, 1, accentColor2);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 3, 0, linkedItems.get(15), 2, 1, accentColor2);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 0, 1, linkedItems.get(16), 2, 1, accentColor2);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 1, 1, linkedItems.get(17), 2, 1, accentColor2);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 2, 1, linkedItems.get(18), 2, 1, accentColor2);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 3, 1, linkedItems.get(19), 2, 1, accentColor2);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 0, 2, linkedItems.get(20), 2, 1, accentColor2);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 1, 2, linkedItems.get(21), 2, 1, accentColor2);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 2, 2, linkedItems.get(22), 2, 1, accentColor2);
            sb.append(", ");
            // The last entry has no ", " after it. The code adds separators only between entries,
            // so the statement ends right after this tuple.
            LauncherAct.instance.appendShortcutsSql(sb, 3, 2, linkedItems.get(23), 2, 1, accentColor2);
            return sb.toString();
        }
        // Reached only when rowCount is not 4, so the null check is repeated before the rowCount
        // == 5 test.
        Objects.requireNonNull(LauncherAct.instance);
        if (LauncherAct.rowCount == 5) {
            sb = WidgetUtils.concatStrings("INSERT INTO home (id, type, label, x, y, data, page_index, location, state, bg_color) VALUES", "(\"");
            sb.append(UUID.randomUUID().toString());
            sb.append("\", \"CUSTOM_VIEW\", \"Clock\", 0, 0,\"2#2#114\", 0, \"Desktop\", \"Visible\", \"1\"),");
            sb.append("(\"");
            sb.append(UUID.randomUUID().toString());
            sb.append("\", \"CUSTOM_VIEW\", \"Calendar\", 2, 0,\"2#2#110\", 0, \"Desktop\", \"Visible\", \"1\"),");
            appendFirstRow(listData, sb);
            sb.append(", ");
            final LinkedList<ThemeInfo> linkedItems = (LinkedList<ThemeInfo>) listData;
            LauncherAct.instance.appendShortcutsSql(sb, 0, 2, linkedItems.get(4), 2, 0, accentColor2);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 1, 2, linkedItems.get(5), 2, 0, accentColor2);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 2, 2, linkedItems.get(6), 2, 0, accentColor2);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 3, 2, linkedItems.get(7), 2, 0, accentColor2);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 0, 3, linkedItems.get(8), 2, 0, accentColor2);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 1, 3, linkedItems.get(9), 2, 0, accentColor2);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 2, 3, linkedItems.get(10), 2, 0, accentColor2);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 3, 3, linkedItems.get(11), 2, 0, accentColor2);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 0, 0, linkedItems.get(12), 2, 1, accentColor2);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 1, 0, linkedItems.get(13), 2, 1, accentColor2);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 2, 0, linkedItems.get(14), 2, 1, accentColor2);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 3, 0, linkedItems.get(15), 2, 1, accentColor2);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 0, 1, linkedItems.get(16), 2, 1, accentColor2);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 1, 1, linkedItems.get(17), 2, 1, accentColor2);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 2, 1, linkedItems.get(18), 2, 1, accentColor2);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 3, 1, linkedItems.get(19), 2, 1, accentColor2);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 0, 2, linkedItems.get(20), 2, 1, accentColor2);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 1, 2, linkedItems.get(21), 2, 1, accentColor2);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 2, 2, linkedItems.get(22), 2, 1, accentColor2);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 3, 2, linkedItems.get(23), 2, 1, accentColor2);
            return sb.toString();
        }
        // Any rowCount other than 4 or 5, including 0 or a negative value, ends up here.
        sb = WidgetUtils.concatStrings("INSERT INTO home (id, type, label, x, y, data, page_index, location, state, bg_color) VALUES", "(\"");
        sb.append(UUID.randomUUID().toString());
        sb.append("\", \"CUSTOM_VIEW\", \"Clock\", 0, 0,\"2#2#114\", 0, \"Desktop\", \"Visible\", \"1\"),");
        sb.append("(\"");
        sb.append(UUID.randomUUID().toString());
        sb.append("\", \"CUSTOM_VIEW\", \"Calendar\", 2, 0,\"2#2#110\", 0, \"Desktop\", \"Visible\", \"1\"),");
        // Two more CUSTOM_VIEW rows at (0, 2) and (2, 2) take up the rows where the other modes
        // place items 4 to 11.
        sb.append("(\"");
        sb.append(UUID.randomUUID().toString());
        sb.append("\", \"CUSTOM_VIEW\", \"Calendar\", 0, 2,\"2#2#105\", 0, \"Desktop\", \"Visible\", \"1\"),");
        sb.append("(\"");
        sb.append(UUID.randomUUID().toString());
        sb.append("\", \"CUSTOM_VIEW\", \"Battery\", 2, 2,\"2#2#113\", 0, \"Desktop\", \"Visible\", \"1\"),");
        appendFirstRow(listData, sb);
        sb.append(", ");
        final LinkedList<ThemeInfo> linkedItems = (LinkedList<ThemeInfo>) listData;
        // Because of the extra views, items 4 to 11 move down to second-coordinate values 4 and 5
        // instead of 2 and 3. For example, item 9 gets (1, 5) here but (1, 3) in modes 4 and 5.
        LauncherAct.instance.appendShortcutsSql(sb, 0, 4, linkedItems.get(4), 2, 0, accentColor2);
        sb.append(", ");
        LauncherAct.instance.appendShortcutsSql(sb, 1, 4, linkedItems.get(5), 2, 0, accentColor2);
        sb.append(", ");
        LauncherAct.instance.appendShortcutsSql(sb, 2, 4, linkedItems.get(6), 2, 0, accentColor2);
        sb.append(", ");
        LauncherAct.instance.appendShortcutsSql(sb, 3, 4, linkedItems.get(7), 2, 0, accentColor2);
        sb.append(", ");
        LauncherAct.instance.appendShortcutsSql(sb, 0, 5, linkedItems.get(8), 2, 0, accentColor2);
        sb.append(", ");
        LauncherAct.instance.appendShortcutsSql(sb, 1, 5, linkedItems.get(9), 2, 0, accentColor2);
        sb.append(", ");
        LauncherAct.instance.appendShortcutsSql(sb, 2, 5, linkedItems.get(10), 2, 0, accentColor2);
        sb.append(", ");
        LauncherAct.instance.appendShortcutsSql(sb, 3, 5, linkedItems.get(11), 2, 0, accentColor2);
        sb.append(", ");
        // Entries with sixth argument 1 use the same coordinates as in modes 4 and 5, because only
        // entries with sixth argument 0 are moved by the extra views.
        LauncherAct.instance.appendShortcutsSql(sb, 0, 0, linkedItems.get(12), 2, 1, accentColor2);
        sb.append(", ");
        LauncherAct.instance.appendShortcutsSql(sb, 1, 0, linkedItems.get(13), 2, 1, accentColor2);
        sb.append(", ");
        LauncherAct.instance.appendShortcutsSql(sb, 2, 0, linkedItems.get(14), 2, 1, accentColor2);
        sb.append(", ");
        LauncherAct.instance.appendShortcutsSql(sb, 3, 0, linkedItems.get(15), 2, 1, accentColor2);
        sb.append(", ");
        LauncherAct.instance.appendShortcutsSql(sb, 0, 1, linkedItems.get(16), 2, 1, accentColor2);
        sb.append(", ");
        LauncherAct.instance.appendShortcutsSql(sb, 1, 1, linkedItems.get(17), 2, 1, accentColor2);
        sb.append(", ");
        LauncherAct.instance.appendShortcutsSql(sb, 2, 1, linkedItems.get(18), 2, 1, accentColor2);
        sb.append(", ");
        LauncherAct.instance.appendShortcutsSql(sb, 3, 1, linkedItems.get(19), 2, 1, accentColor2);
        sb.append(", ");
        LauncherAct.instance.appendShortcutsSql(sb, 0, 2, linkedItems.get(20), 2, 1, accentColor2);
        sb.append(", ");
        LauncherAct.instance.appendShortcutsSql(sb, 1, 2, linkedItems.get(21), 2, 1, accentColor2);
        sb.append(", ");
        LauncherAct.instance.appendShortcutsSql(sb, 2, 2, linkedItems.get(22), 2, 1, accentColor2);
        sb.append(", ");
        LauncherAct.instance.appendShortcutsSql(sb, 3, 2, linkedItems.get(23), 2, 1, accentColor2);
        return sb.toString();
    }

    /**
     * Writes items 0 to 3 as four comma-separated entries with first two ints (0..3, 0), fifth
     * argument 1 and sixth argument 0. It adds no separator before the first entry or after the
     * last, so the caller must supply both. The list needs at least four items, or get throws
     * IndexOutOfBoundsException after some entries are already appended.
     */
    public void appendFirstRow(final List<ThemeInfo> apps, final StringBuilder sql) {
        final ThemeInfo app1_0_0 = apps.get(0);
        // Each get happens just before its entry is written. If the list is too short, the builder
        // keeps the entries appended before the failure.
        LauncherAct.instance.appendShortcutsSql(sql, 0, 0, app1_0_0, 1, 0, accentColor2);
        final ThemeInfo app1_1_0 = apps.get(1);
        sql.append(", ");
        LauncherAct.instance.appendShortcutsSql(sql, 1, 0, app1_1_0, 1, 0, accentColor2);
        final ThemeInfo app1_2_0 = apps.get(2);
        sql.append(", ");
        LauncherAct.instance.appendShortcutsSql(sql, 2, 0, app1_2_0, 1, 0, accentColor2);
        final ThemeInfo app1_3_0 = apps.get(3);
        sql.append(", ");
        LauncherAct.instance.appendShortcutsSql(sql, 3, 0, app1_3_0, 1, 0, accentColor2);
    }

    @Override
    public String getFilterName() {
        // Throws NullPointerException if AppLocator.prefs() returns null. Otherwise the result is unused and
        // the name is constant.
        Objects.requireNonNull(AppLocator.prefs());
        return "ios_appfilter";
    }

    /**
     * Labels and dock are both reported as off, as constants.
     */
    @Override
    public boolean isShowLabels() {
        return false;
    }

    @Override
    public boolean isShowDock() {
        return false;
    }

    /**
     * Returns null instead of text, so callers that read the description must handle a null value.
     */
    @Override
    public String getDescription() {
        return null;
    }

    /**
     * A constant that does not follow accentColor2, so changing the field leaves this prefix as it
     * is.
     */
    @Override
    public String getIconPrefix() {
        return "FFFFFF";
    }
}
