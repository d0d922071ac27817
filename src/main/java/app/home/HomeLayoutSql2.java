/*
 * Supplies a fixed home-screen configuration: constant colors, sizes and flags, plus an SQL INSERT
 * statement that seeds the home table. buildInsertSql loads the item list once, then picks one of
 * three layouts from LauncherAct.rowCount (4, 5, or anything else). Each layout appends literal
 * CUSTOM_VIEW rows for clock, weather, battery and network, mixed with shortcut rows that
 * LauncherAct.instance.appendShortcutsSql produces for fixed list indexes. appendRows places list
 * items 0 to 3 and is shared by all three layouts. Every shortcut row is passed the col field, so
 * changing col changes both getIconColor and the seeded rows.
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

public final class HomeLayoutSql2 extends LauncherConfig {
    /**
     * Public and mutable; getIconColor returns it and it is the last argument of every
     * appendShortcutsSql call, so a new value reaches both.
     */
    public String col = "478d9e";

    @Override
    public final String getIconColor() {
        return this.col;
    }

    @Override
    public final String getAccentColor() {
        return "00faff";
    }

    @Override
    public final String getHighlightColor() {
        return "30626e";
    }

    @Override
    public final String getIconPrefix() {
        // Callers get null here, not an empty string; getDescription behaves the same way.
        return null;
    }

    @Override
    public final String getFilterName() {
        // Throws NullPointerException when AppLocator.prefs() returns null; otherwise the returned
        // name is always the same constant.
        Objects.requireNonNull(AppLocator.prefs());
        return "ios_appfilter";
    }

    @Override
    public final String getDescription() {
        return null;
    }

    @Override
    public final boolean isSupported() {
        // All three boolean flags in this class are constant false.
        return false;
    }

    @Override
    public final boolean isShowDock() {
        return false;
    }

    @Override
    public final boolean isShowLabels() {
        return false;
    }

    @Override
    public final int getIconSpacing() {
        return 32;
    }

    @Override
    public final int getIconSize() {
        return 32;
    }

    // Builds the default home screen rows; the item positions depend on the launcher's layout mode.
    @Override
    public final String buildInsertSql() {
        HomeItemLoader homeItemLoader = new HomeItemLoader();
        LauncherAct launcherAct = LauncherAct.instance;
        AppLocator.prefs();
        // The list is read at fixed positions below: the rowCount 4 branch reads up to index 17
        // and the other two up to index 23. A shorter list makes get throw
        // IndexOutOfBoundsException partway through building, and no string is returned.
        List<ThemeInfo> homeList = homeItemLoader.loadItems(launcherAct);
        LauncherAct.LauncherLock launcherLock = LauncherAct.lock;
        // Fails with NullPointerException before any SQL is built if no LauncherAct instance
        // exists, since every shortcut row is produced through it.
        Objects.requireNonNull(LauncherAct.instance);
        if (LauncherAct.rowCount == 4) {
            // Each literal row string ends with its own comma, so the row after it (here
            // appendRows' first item) is appended with no ", " separator, while generated rows are
            // joined with ", ". The Clock and Weather rows are the same in all three branches.
            StringBuilder sb = WidgetUtils.concatStrings("INSERT INTO home (id, type, label, x, y, data, page_index, location, state, bg_color) VALUES", "(\"");
            ViewUtils.appendWithUuids(sb, "\", \"CUSTOM_VIEW\", \"Clock\", 0, 0,\"4#2#129\", 0, \"Desktop\", \"Visible\", \"0\"),", "(\"", "\", \"CUSTOM_VIEW\", \"Weather\", 2, 2,\"2#2#31\", 0, \"Desktop\", \"Visible\", \"3\"),");
            appendRows(homeList, sb);
            sb.append(", ");
            // Items 4 to 7 fill a 2x2 block at columns 0-1, rows 2-3, with 0 as the sixth
            // argument, the same value the literal rows above carry in page_index.
            LauncherAct.instance.appendShortcutsSql(sb, 0, 2, homeList.get(4), 2, 0, col);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 1, 2, homeList.get(5), 2, 0, col);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 0, 3, homeList.get(6), 2, 0, col);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 1, 3, homeList.get(7), 2, 0, col);
            // Battery and Network are literal rows with page_index 1 and a fresh random UUID each,
            // so every call produces new ids. The shortcut calls after them pass 1 as their sixth
            // argument.
            sb.append(", ").append("(\"").append(UUID.randomUUID().toString()).append("\", \"CUSTOM_VIEW\", \"Battery\", 0, 0,\"2#2#8\", 1, \"Desktop\", \"Visible\", \"5\"),").append("(\"").append(UUID.randomUUID().toString()).append("\", \"CUSTOM_VIEW\", \"Network\", 2, 0,\"2#2#41\", 1, \"Desktop\", \"Visible\", \"5\"),");
            LauncherAct.instance.appendShortcutsSql(sb, 0, 2, homeList.get(8), 2, 1, col);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 1, 2, homeList.get(9), 2, 1, col);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 2, 2, homeList.get(10), 2, 1, col);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 3, 2, homeList.get(11), 2, 1, col);
            sb.append(", ");
            // Indexes 12 to 15 are skipped in this layout; items 16 and 17 sit at row 3, columns 0
            // and 1.
            LauncherAct.instance.appendShortcutsSql(sb, 0, 3, homeList.get(16), 2, 1, col);
            sb.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb, 1, 3, homeList.get(17), 2, 1, col);
            return sb.toString();
        }
        Objects.requireNonNull(LauncherAct.instance);
        // Same rows as the rowCount 4 layout, plus items 22 and 23 at columns 2 and 3 of row 3.
        if (LauncherAct.rowCount == 5) {
            StringBuilder sb2 = WidgetUtils.concatStrings("INSERT INTO home (id, type, label, x, y, data, page_index, location, state, bg_color) VALUES", "(\"");
            ViewUtils.appendWithUuids(sb2, "\", \"CUSTOM_VIEW\", \"Clock\", 0, 0,\"4#2#129\", 0, \"Desktop\", \"Visible\", \"0\"),", "(\"", "\", \"CUSTOM_VIEW\", \"Weather\", 2, 2,\"2#2#31\", 0, \"Desktop\", \"Visible\", \"3\"),");
            appendRows(homeList, sb2);
            sb2.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb2, 0, 2, homeList.get(4), 2, 0, col);
            sb2.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb2, 1, 2, homeList.get(5), 2, 0, col);
            sb2.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb2, 0, 3, homeList.get(6), 2, 0, col);
            sb2.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb2, 1, 3, homeList.get(7), 2, 0, col);
            sb2.append(", ").append("(\"").append(UUID.randomUUID().toString()).append("\", \"CUSTOM_VIEW\", \"Battery\", 0, 0,\"2#2#8\", 1, \"Desktop\", \"Visible\", \"5\"),").append("(\"").append(UUID.randomUUID().toString()).append("\", \"CUSTOM_VIEW\", \"Network\", 2, 0,\"2#2#41\", 1, \"Desktop\", \"Visible\", \"5\"),");
            LauncherAct.instance.appendShortcutsSql(sb2, 0, 2, homeList.get(8), 2, 1, col);
            sb2.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb2, 1, 2, homeList.get(9), 2, 1, col);
            sb2.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb2, 2, 2, homeList.get(10), 2, 1, col);
            sb2.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb2, 3, 2, homeList.get(11), 2, 1, col);
            sb2.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb2, 0, 3, homeList.get(16), 2, 1, col);
            sb2.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb2, 1, 3, homeList.get(17), 2, 1, col);
            sb2.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb2, 2, 3, homeList.get(22), 2, 1, col);
            sb2.append(", ");
            LauncherAct.instance.appendShortcutsSql(sb2, 3, 3, homeList.get(23), 2, 1, col);
            return sb2.toString();
        }
        // Any other rowCount, for example 0 or 6, takes this layout: Battery and Network move to
        // row 4 with page_index 0, and items 8 to 23 fill a full 4x4 grid.
        StringBuilder sb3 = WidgetUtils.concatStrings("INSERT INTO home (id, type, label, x, y, data, page_index, location, state, bg_color) VALUES", "(\"");
        sb3.append(UUID.randomUUID().toString());
        sb3.append("\", \"CUSTOM_VIEW\", \"Clock\", 0, 0,\"4#2#129\", 0, \"Desktop\", \"Visible\", \"0\"),");
        sb3.append("(\"");
        sb3.append(UUID.randomUUID().toString());
        sb3.append("\", \"CUSTOM_VIEW\", \"Weather\", 2, 2,\"2#2#31\", 0, \"Desktop\", \"Visible\", \"3\"),");
        sb3.append("(\"");
        // This UUID becomes the Battery row's id, since the helper call below writes the Battery
        // literal right after it.
        sb3.append(UUID.randomUUID().toString());
        LayoutUtils.appendWithRandomId(sb3, "\", \"CUSTOM_VIEW\", \"Battery\", 0, 4,\"2#2#8\", 0, \"Desktop\", \"Visible\", \"5\"),", "(\"", "\", \"CUSTOM_VIEW\", \"Network\", 2, 4,\"2#2#41\", 0, \"Desktop\", \"Visible\", \"5\"),");
        appendRows(homeList, sb3);
        sb3.append(", ");
        LauncherAct.instance.appendShortcutsSql(sb3, 0, 2, homeList.get(4), 2, 0, col);
        sb3.append(", ");
        LauncherAct.instance.appendShortcutsSql(sb3, 1, 2, homeList.get(5), 2, 0, col);
        sb3.append(", ");
        LauncherAct.instance.appendShortcutsSql(sb3, 0, 3, homeList.get(6), 2, 0, col);
        sb3.append(", ");
        LauncherAct.instance.appendShortcutsSql(sb3, 1, 3, homeList.get(7), 2, 0, col);
        sb3.append(", ");
        // Index k from 8 to 23 lands at column (k - 8) % 4, row (k - 8) / 4; for example item 13
        // gives 5, so column 1, row 1.
        LauncherAct.instance.appendShortcutsSql(sb3, 0, 0, homeList.get(8), 2, 1, col);
        sb3.append(", ");
        LauncherAct.instance.appendShortcutsSql(sb3, 1, 0, homeList.get(9), 2, 1, col);
        sb3.append(", ");
        LauncherAct.instance.appendShortcutsSql(sb3, 2, 0, homeList.get(10), 2, 1, col);
        sb3.append(", ");
        LauncherAct.instance.appendShortcutsSql(sb3, 3, 0, homeList.get(11), 2, 1, col);
        sb3.append(", ");
        LauncherAct.instance.appendShortcutsSql(sb3, 0, 1, homeList.get(12), 2, 1, col);
        sb3.append(", ");
        LauncherAct.instance.appendShortcutsSql(sb3, 1, 1, homeList.get(13), 2, 1, col);
        sb3.append(", ");
        LauncherAct.instance.appendShortcutsSql(sb3, 2, 1, homeList.get(14), 2, 1, col);
        sb3.append(", ");
        LauncherAct.instance.appendShortcutsSql(sb3, 3, 1, homeList.get(15), 2, 1, col);
        sb3.append(", ");
        LauncherAct.instance.appendShortcutsSql(sb3, 0, 2, homeList.get(16), 2, 1, col);
        sb3.append(", ");
        LauncherAct.instance.appendShortcutsSql(sb3, 1, 2, homeList.get(17), 2, 1, col);
        sb3.append(", ");
        LauncherAct.instance.appendShortcutsSql(sb3, 2, 2, homeList.get(18), 2, 1, col);
        sb3.append(", ");
        LauncherAct.instance.appendShortcutsSql(sb3, 3, 2, homeList.get(19), 2, 1, col);
        sb3.append(", ");
        LauncherAct.instance.appendShortcutsSql(sb3, 0, 3, homeList.get(20), 2, 1, col);
        sb3.append(", ");
        LauncherAct.instance.appendShortcutsSql(sb3, 1, 3, homeList.get(21), 2, 1, col);
        sb3.append(", ");
        LauncherAct.instance.appendShortcutsSql(sb3, 2, 3, homeList.get(22), 2, 1, col);
        sb3.append(", ");
        LauncherAct.instance.appendShortcutsSql(sb3, 3, 3, homeList.get(23), 2, 1, col);
        return sb3.toString();
    }

    // Appends the first four items as single-cell entries on page 0.
    public final void appendRows(List<ThemeInfo> homeList, StringBuilder sb) {
        // column and i are the cursor for the next cell, starting at column 0, row 0.
        int column = 0;
        int i = 0;
        for (int i2 = 0; i2 < 4; i2++) {
            ThemeInfo themeInfo = homeList.get(i2);
            // The first item gets no ", " because the caller's last literal row already ends with
            // a comma.
            if (i2 > 0) {
                sb.append(", ");
            }
            LauncherAct.instance.appendShortcutsSql(sb, column, i, themeInfo, 1, 0, col);
            // The wrap moves the cursor to column 0, row 2, but it only happens after the fourth
            // and last call, so items 0 to 3 land at row 0, columns 0 to 3.
            if (column == 3) {
                i = 2;
                column = 0;
            } else {
                column++;
            }
        }
    }

    /**
     * setup, prepare and reset are empty, so this layout does no work at those points.
     */
    @Override
    public final void setup() {
    }

    @Override
    public final void prepare() {
    }

    @Override
    public final void reset() {
    }
}
