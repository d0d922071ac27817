/*
 * Supplies one fixed launcher configuration: constant appearance values (color strings, sizes,
 * flags and a filter name) plus a generated SQL INSERT that fills the home table with a calendar
 * view and app shortcuts. buildInsertSql loads a list of ThemeInfo items from HomeItemLoader for
 * the shared LauncherAct.instance and writes the calendar tuple itself. It then passes items 0 to
 * 3 to appendLayoutItems and every later item to LauncherAct.instance.appendShortcutsSql, one
 * tuple per item. The static LauncherAct.rowCount chooses how many items are placed and where. All
 * tuples go into one StringBuilder, so the call order and the ", " separators between calls decide
 * whether the statement is well formed.
 */
package app.home;

import androidx.activity.result.AppLocator;
import com.alvaria.ioslauncher.LauncherAct;
import app.calendar.WidgetUtils;
import app.model.HomeItemLoader;
import app.model.ThemeInfo;

import java.util.List;
import java.util.Objects;
import java.util.UUID;

/**
 * Every override returns a constant or does nothing, except buildInsertSql, whose output varies
 * per call because of its random id and its reads of LauncherAct state.
 */
public final class HomeLayoutSeeder extends LauncherConfig {

    /**
     * Reports support unconditionally, with no check of device or launcher state.
     */
    @Override
    public final boolean isSupported() {
        return true;
    }

    /**
     * prepare, setup and reset have empty bodies, so for this configuration they have no effect
     * and can be called in any order.
     */
    @Override
    public final void prepare() {
    }

    @Override
    public final void setup() {
    }

    @Override
    public final void reset() {
    }

    /**
     * Returns null rather than text, so a caller that formats or measures the description must
     * handle null.
     */
    @Override
    public final String getDescription() {
        return null;
    }

    /**
     * Same six letters as getAccentColor but in upper case; a case-sensitive comparison of the two
     * does not match.
     */
    @Override
    public final String getIconPrefix() {
        return "FFFFFF";
    }

    @Override
    public final int getIconSize() {
        return 11;
    }

    @Override
    public final int getIconSpacing() {
        return 35;
    }

    @Override
    public final boolean isShowLabels() {
        return false;
    }

    @Override
    public final boolean isShowDock() {
        return true;
    }

    @Override
    public final String getFilterName() {
        // Throws NullPointerException if AppLocator.prefs() returns null, even though the returned name never
        // depends on it.
        Objects.requireNonNull(AppLocator.prefs());
        return "white_appfilter";
    }

    @Override
    public final String getAccentColor() {
        return "ffffff";
    }

    @Override
    public final String getIconColor() {
        // Same literal as getHighlightColor and as the last color passed in appendLayoutItems;
        // each is written separately, so changing one leaves the others as they are.
        return "9d5a23";
    }

    @Override
    public final String getHighlightColor() {
        return "9d5a23";
    }

    // Builds the SQL that seeds the home screen; the item positions depend on the launcher's layout mode.
    @Override
    public final String buildInsertSql() {
        // The indices below are fixed, so the loaded list must hold at least 25 items when
        // rowCount is 4 or 5 and at least 32 otherwise. A shorter list makes values.get throw
        // IndexOutOfBoundsException partway through, after the builder is half filled, and no SQL
        // is returned.
        HomeItemLoader loader = new HomeItemLoader();
        LauncherAct launcher = LauncherAct.instance;
        AppLocator.prefs();
        List<ThemeInfo> values = loader.loadItems(launcher);
        LauncherAct.LauncherLock lock = LauncherAct.lock;
        // Fails fast with NullPointerException when no launcher instance exists, before any
        // appendShortcutsSql call dereferences it.
        Objects.requireNonNull(LauncherAct.instance);
        // Any rowCount other than 4 or 5, including 0 or a negative value, takes the final branch.
        if (LauncherAct.rowCount == 4) {
            // concatStrings gets the column list and the start of the first tuple; the UUID and
            // its closing quote come next, so the builder must end with that opening quote.
            StringBuilder builder = WidgetUtils.concatStrings("INSERT INTO home (id, type, label, x, y, data, page_index, location, state, bg_color) VALUES",
                    "(\"");
            // The calendar row gets a fresh random id on every call, so the generated SQL differs
            // between calls even when the launcher state is the same.
            builder.append(UUID.randomUUID().toString());
            // Unlike the shortcut tuples, this tuple carries its own trailing comma, so no
            // separator is appended before appendLayoutItems.
            builder.append("\", \"CUSTOM_VIEW\", \"Calendar\", 0, 2,\"4#2#46\", 0, \"Desktop\", \"Visible\", \"0\"),");
            // appendLayoutItems writes no trailing separator, hence the explicit ", " after it.
            this.appendLayoutItems(values, builder);
            builder.append(", ");
            // Items 4 to 11 take a sixth argument of 0 and items 12 to 24 take 1. Within each
            // group the two ints after the builder run 0 to 3 and then the second one steps up,
            // e.g. item 8 gets (0, 1) and item 16 gets (0, 1) again in the second group.
            LauncherAct.instance.appendShortcutsSql(builder, 0, 0, values.get(4), 2, 0, "955a24");
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 1, 0, values.get(5), 2, 0, "4f110a");
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 2, 0, values.get(6), 2, 0, "210803");
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 3, 0, values.get(7), 2, 0, "480302");
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 0, 1, values.get(8), 2, 0, "002825");
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 1, 1, values.get(9), 2, 0, "9a5c28");
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 2, 1, values.get(10), 2, 0, "9a5c28");
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 3, 1, values.get(11), 2, 0, "9a5c28");
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 0, 0, values.get(12), 2, 1, "9a5c28");
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 1, 0, values.get(13), 2, 1, "9a5c28");
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 2, 0, values.get(14), 2, 1, "9a5c28");
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 3, 0, values.get(15), 2, 1, "012825");
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 0, 1, values.get(16), 2, 1, "012824");
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 1, 1, values.get(17), 2, 1, "9a5e31");
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 2, 1, values.get(18), 2, 1, "092926");
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 3, 1, values.get(19), 2, 1, "9c5e23");
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 0, 2, values.get(20), 2, 1, "955a24");
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 1, 2, values.get(21), 2, 1, "4f110a");
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 2, 2, values.get(22), 2, 1, "210803");
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 3, 2, values.get(23), 2, 1, "480302");
            builder.append(", ");
            LauncherAct.instance.appendShortcutsSql(builder, 0, 3, values.get(24), 2, 1, "002825");
            // The last tuple has no separator after it, so the statement ends without a dangling
            // comma; a new item needs ", " written before it.
            return builder.toString();
        } else {
            Objects.requireNonNull(LauncherAct.instance);
            // This branch writes the same 26 tuples as the rowCount 4 branch, with the same items,
            // arguments and colors: 1 calendar, 4 from appendLayoutItems and 21 here.
            if (LauncherAct.rowCount == 5) {
                StringBuilder builder = WidgetUtils.concatStrings("INSERT INTO home (id, type, label, x, y, data, page_index, location, state, bg_color) VALUES",
                        "(\"");
                builder.append(UUID.randomUUID().toString());
                builder.append("\", \"CUSTOM_VIEW\", \"Calendar\", 0, 2,\"4#2#46\", 0, \"Desktop\", \"Visible\", \"0\"),");
                this.appendLayoutItems(values, builder);
                builder.append(", ");
                LauncherAct.instance.appendShortcutsSql(builder, 0, 0, values.get(4), 2, 0, "955a24");
                builder.append(", ");
                LauncherAct.instance.appendShortcutsSql(builder, 1, 0, values.get(5), 2, 0, "4f110a");
                builder.append(", ");
                LauncherAct.instance.appendShortcutsSql(builder, 2, 0, values.get(6), 2, 0, "210803");
                builder.append(", ");
                LauncherAct.instance.appendShortcutsSql(builder, 3, 0, values.get(7), 2, 0, "480302");
                builder.append(", ");
                LauncherAct.instance.appendShortcutsSql(builder, 0, 1, values.get(8), 2, 0, "002825");
                builder.append(", ");
                LauncherAct.instance.appendShortcutsSql(builder, 1, 1, values.get(9), 2, 0, "9a5c28");
                builder.append(", ");
                LauncherAct.instance.appendShortcutsSql(builder, 2, 1, values.get(10), 2, 0, "9a5c28");
                builder.append(", ");
                LauncherAct.instance.appendShortcutsSql(builder, 3, 1, values.get(11), 2, 0, "9a5c28");
                builder.append(", ");
                LauncherAct.instance.appendShortcutsSql(builder, 0, 0, values.get(12), 2, 1, "9a5c28");
                builder.append(", ");
                LauncherAct.instance.appendShortcutsSql(builder, 1, 0, values.get(13), 2, 1, "9a5c28");
                builder.append(", ");
                LauncherAct.instance.appendShortcutsSql(builder, 2, 0, values.get(14), 2, 1, "9a5c28");
                builder.append(", ");
                LauncherAct.instance.appendShortcutsSql(builder, 3, 0, values.get(15), 2, 1, "012825");
                builder.append(", ");
                LauncherAct.instance.appendShortcutsSql(builder, 0, 1, values.get(16), 2, 1, "012824");
                builder.append(", ");
                LauncherAct.instance.appendShortcutsSql(builder, 1, 1, values.get(17), 2, 1, "9a5e31");
                builder.append(", ");
                LauncherAct.instance.appendShortcutsSql(builder, 2, 1, values.get(18), 2, 1, "092926");
                builder.append(", ");
                LauncherAct.instance.appendShortcutsSql(builder, 3, 1, values.get(19), 2, 1, "9c5e23");
                builder.append(", ");
                LauncherAct.instance.appendShortcutsSql(builder, 0, 2, values.get(20), 2, 1, "955a24");
                builder.append(", ");
                LauncherAct.instance.appendShortcutsSql(builder, 1, 2, values.get(21), 2, 1, "4f110a");
                builder.append(", ");
                LauncherAct.instance.appendShortcutsSql(builder, 2, 2, values.get(22), 2, 1, "210803");
                builder.append(", ");
                LauncherAct.instance.appendShortcutsSql(builder, 3, 2, values.get(23), 2, 1, "480302");
                builder.append(", ");
                LauncherAct.instance.appendShortcutsSql(builder, 0, 3, values.get(24), 2, 1, "002825");
                return builder.toString();
            } else {
                // Layout for every other rowCount: 33 tuples in total, reading items up to index
                // 31.
                StringBuilder builder = WidgetUtils.concatStrings("INSERT INTO home (id, type, label, x, y, data, page_index, location, state, bg_color) VALUES",
                        "(\"");
                builder.append(UUID.randomUUID().toString());
                builder.append("\", \"CUSTOM_VIEW\", \"Calendar\", 0, 2,\"4#2#46\", 0, \"Desktop\", \"Visible\", \"0\"),");
                this.appendLayoutItems(values, builder);
                builder.append(", ");
                // Items 4 to 19 all take a sixth argument of 0, but the second int goes 0 and 1
                // and then jumps to 4 and 5 for items 12 to 19. Items 20 to 31 switch to a sixth
                // argument of 1 and restart at (0, 0).
                LauncherAct.instance.appendShortcutsSql(builder, 0, 0, values.get(4), 2, 0, "955a24");
                builder.append(", ");
                LauncherAct.instance.appendShortcutsSql(builder, 1, 0, values.get(5), 2, 0, "4f110a");
                builder.append(", ");
                LauncherAct.instance.appendShortcutsSql(builder, 2, 0, values.get(6), 2, 0, "210803");
                builder.append(", ");
                LauncherAct.instance.appendShortcutsSql(builder, 3, 0, values.get(7), 2, 0, "480302");
                builder.append(", ");
                LauncherAct.instance.appendShortcutsSql(builder, 0, 1, values.get(8), 2, 0, "002825");
                builder.append(", ");
                LauncherAct.instance.appendShortcutsSql(builder, 1, 1, values.get(9), 2, 0, "9a5c28");
                builder.append(", ");
                LauncherAct.instance.appendShortcutsSql(builder, 2, 1, values.get(10), 2, 0, "9a5c28");
                builder.append(", ");
                LauncherAct.instance.appendShortcutsSql(builder, 3, 1, values.get(11), 2, 0, "9a5c28");
                builder.append(", ");
                LauncherAct.instance.appendShortcutsSql(builder, 0, 4, values.get(12), 2, 0, "9a5c28");
                builder.append(", ");
                LauncherAct.instance.appendShortcutsSql(builder, 1, 4, values.get(13), 2, 0, "9a5c28");
                builder.append(", ");
                LauncherAct.instance.appendShortcutsSql(builder, 2, 4, values.get(14), 2, 0, "9a5c28");
                builder.append(", ");
                LauncherAct.instance.appendShortcutsSql(builder, 3, 4, values.get(15), 2, 0, "012825");
                builder.append(", ");
                LauncherAct.instance.appendShortcutsSql(builder, 0, 5, values.get(16), 2, 0, "012824");
                builder.append(", ");
                LauncherAct.instance.appendShortcutsSql(builder, 1, 5, values.get(17), 2, 0, "9a5e31");
                builder.append(", ");
                LauncherAct.instance.appendShortcutsSql(builder, 2, 5, values.get(18), 2, 0, "092926");
                builder.append(", ");
                LauncherAct.instance.appendShortcutsSql(builder, 3, 5, values.get(19), 2, 0, "9c5e23");
                builder.append(", ");
                LauncherAct.instance.appendShortcutsSql(builder, 0, 0, values.get(20), 2, 1, "955a24");
                builder.append(", ");
                LauncherAct.instance.appendShortcutsSql(builder, 1, 0, values.get(21), 2, 1, "4f110a");
                builder.append(", ");
                LauncherAct.instance.appendShortcutsSql(builder, 2, 0, values.get(22), 2, 1, "210803");
                builder.append(", ");
                LauncherAct.instance.appendShortcutsSql(builder, 3, 0, values.get(23), 2, 1, "480302");
                builder.append(", ");
                LauncherAct.instance.appendShortcutsSql(builder, 0, 1, values.get(24), 2, 1, "002825");
                builder.append(", ");
                LauncherAct.instance.appendShortcutsSql(builder, 1, 1, values.get(25), 2, 1, "9a5c28");
                builder.append(", ");
                LauncherAct.instance.appendShortcutsSql(builder, 2, 1, values.get(26), 2, 1, "9a5c28");
                builder.append(", ");
                LauncherAct.instance.appendShortcutsSql(builder, 3, 1, values.get(27), 2, 1, "9a5c28");
                builder.append(", ");
                LauncherAct.instance.appendShortcutsSql(builder, 0, 2, values.get(28), 2, 1, "9a5c28");
                builder.append(", ");
                LauncherAct.instance.appendShortcutsSql(builder, 1, 2, values.get(29), 2, 1, "012825");
                builder.append(", ");
                LauncherAct.instance.appendShortcutsSql(builder, 2, 2, values.get(30), 2, 1, "9a5e31");
                builder.append(", ");
                LauncherAct.instance.appendShortcutsSql(builder, 3, 2, values.get(31), 2, 1, "9c5e23");
                return builder.toString();
            }
        }
    }

    /**
     * Writes tuples for items 0 to 3 with a fifth argument of 1, where all later shortcut tuples
     * use 2, and a sixth argument of 0. Separators go only between these four, so callers add the
     * joining ones. It reads LauncherAct.instance without its own null check and needs at least
     * four items.
     */
    public final void appendLayoutItems(List<ThemeInfo> values, StringBuilder builder) {
        ThemeInfo iconInfo = values.get(0);
        LauncherAct.instance.appendShortcutsSql(builder, 0, 0, iconInfo, 1, 0, "210703");
        builder.append(", ");
        ThemeInfo secondInfo = values.get(1);
        LauncherAct.instance.appendShortcutsSql(builder, 1, 0, secondInfo, 1, 0, "002b1f");
        builder.append(", ");
        ThemeInfo thirdInfo = values.get(2);
        LauncherAct.instance.appendShortcutsSql(builder, 2, 0, thirdInfo, 1, 0, "5a0703");
        builder.append(", ");
        ThemeInfo fourthInfo = values.get(3);
        LauncherAct.instance.appendShortcutsSql(builder, 3, 0, fourthInfo, 1, 0, "9d5a23");
    }
}
