/*
 * Builds one SQL INSERT statement for a `home` table, laying out a default home screen. The
 * statement holds shortcut entries from a loaded item list, placed on a four-column grid, plus
 * Clock custom-view rows, with background colors taken from the four color fields. buildInsertSql
 * loads the items, calls appendRow for the first four, then adds further entries through
 * LauncherAct.instance.appendShortcutsSql, choosing how many by LauncherAct.rowCount. The
 * statement is only returned as text; nothing here executes it.
 */
package app.home;

import androidx.activity.result.AppLocator;
import app.model.HomeItemLoader;
import app.model.ThemeInfo;
import com.alvaria.ioslauncher.LauncherAct;

import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

/**
 * Apart from buildInsertSql and getIconColor, every override returns a constant or does nothing,
 * so the layout content lives almost entirely in the generated SQL.
 */
public final class WhiteThemeLayout extends LauncherConfig {

    /**
     * These four public, mutable color strings feed the last argument of every appendShortcutsSql
     * call, and colorAccent also feeds getIconColor. Reassigning one before buildInsertSql changes
     * the generated rows, but it does not change the hard-coded bg_color values of the Clock rows.
     */
    public String colorPrimary = "f1c9bf";
    public String colorAccent = "e29c5f";
    public String colorText = "acbcb2";
    public String colorBackground = "465b5c";

    @Override
    public final void prepare() {
    }

    @Override
    public final void setup() {
    }

    @Override
    public final void reset() {
    }

    @Override
    public final boolean isSupported() {
        return false;
    }

    @Override
    public final String getFilterName() {
        AppLocator.prefs();
        return "white_appfilter";
    }

    @Override
    public final String getIconPrefix() {
        return "FFFFFF";
    }

    /**
     * Reads the field at call time rather than a copy, so it follows any reassignment of
     * colorAccent.
     */
    @Override
    public final String getIconColor() {
        return colorAccent;
    }

    @Override
    public final int getIconSize() {
        return 10;
    }

    @Override
    public final int getIconSpacing() {
        return 34;
    }

    @Override
    public final String getDescription() {
        return null;
    }

    @Override
    public final String getHighlightColor() {
        return "acbcb2";
    }

    @Override
    public final String getAccentColor() {
        return "ffffff";
    }

    @Override
    public final boolean isShowDock() {
        return true;
    }

    @Override
    public final boolean isShowLabels() {
        return false;
    }

    /**
     * Each call produces fresh UUIDs for the Clock rows, so two calls never return identical SQL.
     * Every tuple is joined by ", " or by a trailing comma inside a literal. The result has no
     * terminating semicolon and ends with the last shortcut's text.
     */
    @Override
    public final String buildInsertSql() {
        HomeItemLoader shortcuts = new HomeItemLoader();
        AppLocator.prefs();
        // The cast requires loadItems to return a LinkedList; any other List type throws
        // ClassCastException here. Every later get is positional, so the list must hold at least
        // 24 items when rowCount is 4 or 5, and at least 32 otherwise, or get throws
        // IndexOutOfBoundsException.
        LinkedList<ThemeInfo> shortCutItems = (LinkedList<ThemeInfo>) shortcuts.loadItems(LauncherAct.instance);

        StringBuilder builder = null;
        // Only the value of LauncherAct.rowCount, read once here, decides which layout is emitted.
        if (LauncherAct.rowCount == 4) {
            builder = new StringBuilder();
            builder.append("INSERT INTO home (id, type, label, x, y, data, page_index, location, state, bg_color)");
            builder.append(" VALUES");
            // appendRow leaves a trailing ", ", which is why the first appendShortcutsSql call
            // below is not preceded by a separator.
            appendRow(shortCutItems, builder);
            // first row
            LauncherAct.instance.appendShortcutsSql(builder, 0, 0, shortCutItems.get(4), 2, 0, colorPrimary);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 1, 0, shortCutItems.get(5), 2, 0, colorAccent);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 2, 0, shortCutItems.get(6), 2, 0, colorText);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 3, 0, shortCutItems.get(7), 2, 0, colorBackground);
            // second row
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 0, 1, shortCutItems.get(8), 2, 0, colorAccent);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 1, 1, shortCutItems.get(9), 2, 0, colorText);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 2, 1, shortCutItems.get(10), 2, 0, colorPrimary);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 3, 1, shortCutItems.get(11), 2, 0, colorText);

            // widget
            builder.append(", ");
            // Each Clock literal ends with its own comma, so the next entry is appended without ",
            // ". The literal's columns follow the INSERT column order: the first Clock sits at x
            // 0, y 2 with page_index 0, and the second at x 0, y 0 with page_index 1.
            builder.append("(\"").append(UUID.randomUUID().toString()).append("\", \"CUSTOM_VIEW\", \"Clock\", 0, 2,\"4#2#112\", 0, \"Desktop\", \"Visible\", \"2\"),");
            builder.append("(\"").append(UUID.randomUUID().toString()).append("\", \"CUSTOM_VIEW\", \"Clock\", 0, 0,\"4#2#127\", 1, \"Desktop\", \"Visible\", \"0\"),");

            // third row
            LauncherAct.instance.appendShortcutsSql(builder, 0, 2, shortCutItems.get(20), 2, 1, colorPrimary);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 1, 2, shortCutItems.get(21), 2, 1, colorText);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 2, 2, shortCutItems.get(22), 2, 1, colorAccent);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 3, 2, shortCutItems.get(23), 2, 1, colorBackground);
        } else if (LauncherAct.rowCount == 5) {
            builder = new StringBuilder();
            builder.append("INSERT INTO home (id, type, label, x, y, data, page_index, location, state, bg_color)");
            builder.append(" VALUES");
            appendRow(shortCutItems, builder);
            // first row
            LauncherAct.instance.appendShortcutsSql(builder, 0, 0, shortCutItems.get(4), 2, 0, colorPrimary);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 1, 0, shortCutItems.get(5), 2, 0, colorAccent);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 2, 0, shortCutItems.get(6), 2, 0, colorText);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 3, 0, shortCutItems.get(7), 2, 0, colorBackground);
            // second row
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 0, 1, shortCutItems.get(8), 2, 0, colorAccent);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 1, 1, shortCutItems.get(9), 2, 0, colorText);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 2, 1, shortCutItems.get(10), 2, 0, colorPrimary);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 3, 1, shortCutItems.get(11), 2, 0, colorText);

            // widget
            builder.append(", ");
            builder.append("(\"").append(UUID.randomUUID().toString()).append("\", \"CUSTOM_VIEW\", \"Clock\", 0, 2,\"4#2#112\", 0, \"Desktop\", \"Visible\", \"2\"),");
            builder.append("(\"").append(UUID.randomUUID().toString()).append("\", \"CUSTOM_VIEW\", \"Clock\", 0, 0,\"4#2#127\", 1, \"Desktop\", \"Visible\", \"0\"),");

            // third row
            LauncherAct.instance.appendShortcutsSql(builder, 0, 2, shortCutItems.get(20), 2, 1, colorPrimary);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 1, 2, shortCutItems.get(21), 2, 1, colorText);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 2, 2, shortCutItems.get(22), 2, 1, colorAccent);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 3, 2, shortCutItems.get(23), 2, 1, colorBackground);
        } else {
            builder = new StringBuilder();
            builder.append("INSERT INTO home (id, type, label, x, y, data, page_index, location, state, bg_color)");
            builder.append(" VALUES");
            appendRow(shortCutItems, builder);
            // first row
            LauncherAct.instance.appendShortcutsSql(builder, 0, 0, shortCutItems.get(4), 2, 0, colorPrimary);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 1, 0, shortCutItems.get(5), 2, 0, colorAccent);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 2, 0, shortCutItems.get(6), 2, 0, colorText);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 3, 0, shortCutItems.get(7), 2, 0, colorBackground);
            // second row
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 0, 1, shortCutItems.get(8), 2, 0, colorAccent);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 1, 1, shortCutItems.get(9), 2, 0, colorText);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 2, 1, shortCutItems.get(10), 2, 0, colorPrimary);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 3, 1, shortCutItems.get(11), 2, 0, colorText);

            // widget
            builder.append(", ");
            // Only the first Clock is written at this point. Its trailing comma lets the y 4 row
            // below follow directly.
            builder.append("(\"").append(UUID.randomUUID().toString()).append("\", \"CUSTOM_VIEW\", \"Clock\", 0, 2,\"4#2#112\", 0, \"Desktop\", \"Visible\", \"2\"),");
            //row 5
            LauncherAct.instance.appendShortcutsSql(builder, 0, 4, shortCutItems.get(12), 2, 0, colorPrimary);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 1, 4, shortCutItems.get(13), 2, 0, colorAccent);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 2, 4, shortCutItems.get(14), 2, 0, colorBackground);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 3, 4, shortCutItems.get(15), 2, 0, colorAccent);
            //row 6
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 0, 5, shortCutItems.get(16), 2, 0, colorBackground);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 1, 5, shortCutItems.get(17), 2, 0, colorPrimary);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 2, 5, shortCutItems.get(18), 2, 0, colorAccent);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 3, 5, shortCutItems.get(19), 2, 0, colorPrimary);

            // widget
            builder.append(", ");
            // The second Clock comes after a ", " and also ends with a comma, so the next
            // appendShortcutsSql call again needs no separator.
            builder.append("(\"").append(UUID.randomUUID().toString()).append("\", \"CUSTOM_VIEW\", \"Clock\", 0, 0,\"4#2#127\", 1, \"Desktop\", \"Visible\", \"0\"),");
            // third row
            LauncherAct.instance.appendShortcutsSql(builder, 0, 2, shortCutItems.get(20), 2, 1, colorPrimary);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 1, 2, shortCutItems.get(21), 2, 1, colorText);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 2, 2, shortCutItems.get(22), 2, 1, colorAccent);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 3, 2, shortCutItems.get(23), 2, 1, colorBackground);
            builder.append(", ");
            // The remaining cells continue the grid with sixth argument 1, filling y 3 and y 4
            // with items 24 to 31. For example, item 27 lands at x 3, y 3.
            LauncherAct.instance.appendShortcutsSql(builder, 0, 3, shortCutItems.get(24), 2, 1, colorText);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 1, 3, shortCutItems.get(25), 2, 1, colorPrimary);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 2, 3, shortCutItems.get(26), 2, 1, colorAccent);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 3, 3, shortCutItems.get(27), 2, 1, colorText);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 0, 4, shortCutItems.get(28), 2, 1, colorBackground);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 1, 4, shortCutItems.get(29), 2, 1, colorAccent);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 2, 4, shortCutItems.get(30), 2, 1, colorPrimary);
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 3, 4, shortCutItems.get(31), 2, 1, colorAccent);
        }


        // Every branch assigns builder, so this dereference cannot see the initial null.
        return builder.toString();
    }

    /**
     * Writes items 0 to 3 across x 0 to 3 at y 0, with fifth argument 1 and sixth argument 0. It
     * uses the accent, primary, accent and background colors in that order. Its trailing ", "
     * means the caller must append another entry afterwards, or the statement ends with a dangling
     * comma.
     */
    public final void appendRow(List<ThemeInfo> shortCutItems, StringBuilder builder) {
        LauncherAct.instance.appendShortcutsSql(builder, 0, 0, shortCutItems.get(0), 1, 0, colorAccent);
        builder.append(", ");
        LauncherAct.instance.appendShortcutsSql(builder, 1, 0, shortCutItems.get(1), 1, 0, colorPrimary);
        builder.append(", ");
        LauncherAct.instance.appendShortcutsSql(builder, 2, 0, shortCutItems.get(2), 1, 0, colorAccent);
        builder.append(", ");
        LauncherAct.instance.appendShortcutsSql(builder, 3, 0, shortCutItems.get(3), 1, 0, colorBackground);
        builder.append(", ");
    }
}
