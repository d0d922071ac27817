/*
 * Builds one multi-row SQL INSERT statement that seeds the launcher's home table with a fixed
 * layout, and supplies constant theme settings for it. buildInsertSql loads the item list once and
 * then picks a placement by the static LauncherAct.rowCount: the values 4 and 5 give identical
 * rows, and any other value gives a denser layout. Every row after the widgets comes from
 * LauncherAct.instance.appendShortcutsSql, which takes a list entry, grid x and y, a 1 or 2
 * argument, a page index and the icon color. appendRowCells fills the first four of these rows in
 * every branch.
 */
package app.home;

import app.model.HomeItemLoader;
import app.model.ThemeInfo;
import androidx.activity.result.AppLocator;
import com.alvaria.ioslauncher.LauncherAct;

import java.util.List;
import java.util.UUID;

/**
 * Fixed home layout: the list position of an item alone decides its page and cell.
 */
public final class HomeLayoutSeed2 extends LauncherConfig {

  @Override
  public final String buildInsertSql() {
    // Entries are read by index, so the 4 and 5 branches need at least 24 items and the default
    // branch needs 32, or List.get throws IndexOutOfBoundsException.
    HomeItemLoader loader = new HomeItemLoader();
    AppLocator.prefs();
    List<ThemeInfo> source = loader.loadItems(LauncherAct.instance);
    LauncherAct.LauncherLock lock = LauncherAct.lock;
    StringBuilder sb;
    // Any rowCount other than 4 or 5 falls through to the default layout at the end of the method.
    if (LauncherAct.rowCount == 4) {
      sb =
          new StringBuilder(
              "INSERT INTO home (id, type, label, x, y, data, page_index, location, state,"
                  + " bg_color) VALUES");
      // Calendar widget row on page 0 at (0, 0) with a fresh random UUID as its id; the literal
      // ends in "),", which already supplies the separator, so appendRowCells follows with no ",
      // ".
      sb.append("(\"")
          .append(UUID.randomUUID().toString())
          .append(
              "\", \"CUSTOM_VIEW\", \"Calendar\", 0, 0,\"4#2#120\", 0, \"Desktop\", \"Visible\","
                  + " \"4\"),");
      // Items 0 to 3 go to row y = 0.
      appendRowCells(source, sb);
      sb.append(", ");
      // Items 4 to 11 fill rows y = 2 and y = 3 of page 0 from x = 0 to 3. Each call is preceded
      // by a ", " separator, and nothing is appended after the last call.
      LauncherAct.instance.appendShortcutsSql(sb, 0, 2, source.get(4), 2, 0, "a20a1f");
      sb.append(", ");
      LauncherAct.instance.appendShortcutsSql(sb, 1, 2, source.get(5), 2, 0, "a20a1f");
      sb.append(", ");
      LauncherAct.instance.appendShortcutsSql(sb, 2, 2, source.get(6), 2, 0, "a20a1f");
      sb.append(", ");
      LauncherAct.instance.appendShortcutsSql(sb, 3, 2, source.get(7), 2, 0, "a20a1f");
      sb.append(", ");
      LauncherAct.instance.appendShortcutsSql(sb, 0, 3, source.get(8), 2, 0, "a20a1f");
      sb.append(", ");
      LauncherAct.instance.appendShortcutsSql(sb, 1, 3, source.get(9), 2, 0, "a20a1f");
      sb.append(", ");
      LauncherAct.instance.appendShortcutsSql(sb, 2, 3, source.get(10), 2, 0, "a20a1f");
      sb.append(", ");
      LauncherAct.instance.appendShortcutsSql(sb, 3, 3, source.get(11), 2, 0, "a20a1f");
      // Clock widget on page 1 at (0, 0), with ", " as separator and "(\"" as the opening. Its
      // closing literal ends in "),", so the shortcut at the next line is appended with no further
      // separator.
      LayoutUtils.appendWithRandomId(
          sb,
          ", ",
          "(\"",
          "\", \"CUSTOM_VIEW\", \"Clock\", 0, 0,\"2#2#119\", 1, \"Desktop\", \"Visible\","
              + " \"4\"),");
      // Items 12 to 15 take x = 2 and 3 on rows 0 and 1 of page 1, so item 14 lands at (2, 1).
      // Items 16 to 23 then fill rows 2 and 3 of that page.
      LauncherAct.instance.appendShortcutsSql(sb, 2, 0, source.get(12), 2, 1, "a20a1f");
      sb.append(", ");
      LauncherAct.instance.appendShortcutsSql(sb, 3, 0, source.get(13), 2, 1, "a20a1f");
      sb.append(", ");
      LauncherAct.instance.appendShortcutsSql(sb, 2, 1, source.get(14), 2, 1, "a20a1f");
      sb.append(", ");
      LauncherAct.instance.appendShortcutsSql(sb, 3, 1, source.get(15), 2, 1, "a20a1f");
      sb.append(", ");
      LauncherAct.instance.appendShortcutsSql(sb, 0, 2, source.get(16), 2, 1, "a20a1f");
      sb.append(", ");
      LauncherAct.instance.appendShortcutsSql(sb, 1, 2, source.get(17), 2, 1, "a20a1f");
      sb.append(", ");
      LauncherAct.instance.appendShortcutsSql(sb, 2, 2, source.get(18), 2, 1, "a20a1f");
      sb.append(", ");
      LauncherAct.instance.appendShortcutsSql(sb, 3, 2, source.get(19), 2, 1, "a20a1f");
      sb.append(", ");
      LauncherAct.instance.appendShortcutsSql(sb, 0, 3, source.get(20), 2, 1, "a20a1f");
      sb.append(", ");
      LauncherAct.instance.appendShortcutsSql(sb, 1, 3, source.get(21), 2, 1, "a20a1f");
      sb.append(", ");
      LauncherAct.instance.appendShortcutsSql(sb, 2, 3, source.get(22), 2, 1, "a20a1f");
      sb.append(", ");
      LauncherAct.instance.appendShortcutsSql(sb, 3, 3, source.get(23), 2, 1, "a20a1f");
      // The statement ends with the last shortcut's text, and no semicolon is added here.
      return sb.toString();
    }
    // Produces exactly the same rows as the rowCount == 4 branch.
    if (LauncherAct.rowCount == 5) {
      sb =
          new StringBuilder(
              "INSERT INTO home (id, type, label, x, y, data, page_index, location, state,"
                  + " bg_color) VALUES");
      sb.append("(\"")
          .append(UUID.randomUUID().toString())
          .append(
              "\", \"CUSTOM_VIEW\", \"Calendar\", 0, 0,\"4#2#120\", 0, \"Desktop\", \"Visible\","
                  + " \"4\"),");
      appendRowCells(source, sb);
      sb.append(", ");
      LauncherAct.instance.appendShortcutsSql(sb, 0, 2, source.get(4), 2, 0, "a20a1f");
      sb.append(", ");
      LauncherAct.instance.appendShortcutsSql(sb, 1, 2, source.get(5), 2, 0, "a20a1f");
      sb.append(", ");
      LauncherAct.instance.appendShortcutsSql(sb, 2, 2, source.get(6), 2, 0, "a20a1f");
      sb.append(", ");
      LauncherAct.instance.appendShortcutsSql(sb, 3, 2, source.get(7), 2, 0, "a20a1f");
      sb.append(", ");
      LauncherAct.instance.appendShortcutsSql(sb, 0, 3, source.get(8), 2, 0, "a20a1f");
      sb.append(", ");
      LauncherAct.instance.appendShortcutsSql(sb, 1, 3, source.get(9), 2, 0, "a20a1f");
      sb.append(", ");
      LauncherAct.instance.appendShortcutsSql(sb, 2, 3, source.get(10), 2, 0, "a20a1f");
      sb.append(", ");
      LauncherAct.instance.appendShortcutsSql(sb, 3, 3, source.get(11), 2, 0, "a20a1f");
      LayoutUtils.appendWithRandomId(
          sb,
          ", ",
          "(\"",
          "\", \"CUSTOM_VIEW\", \"Clock\", 0, 0,\"2#2#119\", 1, \"Desktop\", \"Visible\","
              + " \"4\"),");
      LauncherAct.instance.appendShortcutsSql(sb, 2, 0, source.get(12), 2, 1, "a20a1f");
      sb.append(", ");
      LauncherAct.instance.appendShortcutsSql(sb, 3, 0, source.get(13), 2, 1, "a20a1f");
      sb.append(", ");
      LauncherAct.instance.appendShortcutsSql(sb, 2, 1, source.get(14), 2, 1, "a20a1f");
      sb.append(", ");
      LauncherAct.instance.appendShortcutsSql(sb, 3, 1, source.get(15), 2, 1, "a20a1f");
      sb.append(", ");
      LauncherAct.instance.appendShortcutsSql(sb, 0, 2, source.get(16), 2, 1, "a20a1f");
      sb.append(", ");
      LauncherAct.instance.appendShortcutsSql(sb, 1, 2, source.get(17), 2, 1, "a20a1f");
      sb.append(", ");
      LauncherAct.instance.appendShortcutsSql(sb, 2, 2, source.get(18), 2, 1, "a20a1f");
      sb.append(", ");
      LauncherAct.instance.appendShortcutsSql(sb, 3, 2, source.get(19), 2, 1, "a20a1f");
      sb.append(", ");
      LauncherAct.instance.appendShortcutsSql(sb, 0, 3, source.get(20), 2, 1, "a20a1f");
      sb.append(", ");
      LauncherAct.instance.appendShortcutsSql(sb, 1, 3, source.get(21), 2, 1, "a20a1f");
      sb.append(", ");
      LauncherAct.instance.appendShortcutsSql(sb, 2, 3, source.get(22), 2, 1, "a20a1f");
      sb.append(", ");
      LauncherAct.instance.appendShortcutsSql(sb, 3, 3, source.get(23), 2, 1, "a20a1f");
      return sb.toString();
    }
    // Default layout: both widgets sit on page 0 and the shortcuts spread over pages 0 and 1.
    sb =
        new StringBuilder(
            "INSERT INTO home (id, type, label, x, y, data, page_index, location, state,"
                + " bg_color) VALUES");
    // The calendar at (0, 0) and the clock at (0, 4) are chained in one expression, each with its
    // own UUID; the clock literal's trailing "),", separates it from the row cells.
    sb.append("(\"").append(UUID.randomUUID().toString()).append(
        "\", \"CUSTOM_VIEW\", \"Calendar\", 0, 0,\"4#2#120\", 0, \"Desktop\", \"Visible\", \"4\")," )
      .append("(\"").append(UUID.randomUUID().toString()).append(
        "\", \"CUSTOM_VIEW\", \"Clock\", 0, 4,\"2#2#119\", 0, \"Desktop\", \"Visible\", \"4\"),");
    appendRowCells(source, sb);
    sb.append(", ");
    LauncherAct.instance.appendShortcutsSql(sb, 0, 2, source.get(4), 2, 0, "a20a1f");
    sb.append(", ");
    LauncherAct.instance.appendShortcutsSql(sb, 1, 2, source.get(5), 2, 0, "a20a1f");
    sb.append(", ");
    LauncherAct.instance.appendShortcutsSql(sb, 2, 2, source.get(6), 2, 0, "a20a1f");
    sb.append(", ");
    LauncherAct.instance.appendShortcutsSql(sb, 3, 2, source.get(7), 2, 0, "a20a1f");
    sb.append(", ");
    LauncherAct.instance.appendShortcutsSql(sb, 0, 3, source.get(8), 2, 0, "a20a1f");
    sb.append(", ");
    LauncherAct.instance.appendShortcutsSql(sb, 1, 3, source.get(9), 2, 0, "a20a1f");
    sb.append(", ");
    LauncherAct.instance.appendShortcutsSql(sb, 2, 3, source.get(10), 2, 0, "a20a1f");
    sb.append(", ");
    LauncherAct.instance.appendShortcutsSql(sb, 3, 3, source.get(11), 2, 0, "a20a1f");
    sb.append(", ");
    // Items 12 to 15 take x = 2 and 3 on rows 4 and 5 of page 0, beside the clock, so item 13
    // lands at (3, 4).
    LauncherAct.instance.appendShortcutsSql(sb, 2, 4, source.get(12), 2, 0, "a20a1f");
    sb.append(", ");
    LauncherAct.instance.appendShortcutsSql(sb, 3, 4, source.get(13), 2, 0, "a20a1f");
    sb.append(", ");
    LauncherAct.instance.appendShortcutsSql(sb, 2, 5, source.get(14), 2, 0, "a20a1f");
    sb.append(", ");
    LauncherAct.instance.appendShortcutsSql(sb, 3, 5, source.get(15), 2, 0, "a20a1f");
    sb.append(", ");
    // Items 16 to 31 fill the 4x4 grid of page 1 in row order. Item i goes to x = (i - 16) % 4 and
    // y = (i - 16) / 4; for item 26 that is x = 10 % 4 = 2 and y = 10 / 4 = 2, matching the call
    // for source.get(26).
    LauncherAct.instance.appendShortcutsSql(sb, 0, 0, source.get(16), 2, 1, "a20a1f");
    sb.append(", ");
    LauncherAct.instance.appendShortcutsSql(sb, 1, 0, source.get(17), 2, 1, "a20a1f");
    sb.append(", ");
    LauncherAct.instance.appendShortcutsSql(sb, 2, 0, source.get(18), 2, 1, "a20a1f");
    sb.append(", ");
    LauncherAct.instance.appendShortcutsSql(sb, 3, 0, source.get(19), 2, 1, "a20a1f");
    sb.append(", ");
    LauncherAct.instance.appendShortcutsSql(sb, 0, 1, source.get(20), 2, 1, "a20a1f");
    sb.append(", ");
    LauncherAct.instance.appendShortcutsSql(sb, 1, 1, source.get(21), 2, 1, "a20a1f");
    sb.append(", ");
    LauncherAct.instance.appendShortcutsSql(sb, 2, 1, source.get(22), 2, 1, "a20a1f");
    sb.append(", ");
    LauncherAct.instance.appendShortcutsSql(sb, 3, 1, source.get(23), 2, 1, "a20a1f");
    sb.append(", ");
    LauncherAct.instance.appendShortcutsSql(sb, 0, 2, source.get(24), 2, 1, "a20a1f");
    sb.append(", ");
    LauncherAct.instance.appendShortcutsSql(sb, 1, 2, source.get(25), 2, 1, "a20a1f");
    sb.append(", ");
    LauncherAct.instance.appendShortcutsSql(sb, 2, 2, source.get(26), 2, 1, "a20a1f");
    sb.append(", ");
    LauncherAct.instance.appendShortcutsSql(sb, 3, 2, source.get(27), 2, 1, "a20a1f");
    sb.append(", ");
    LauncherAct.instance.appendShortcutsSql(sb, 0, 3, source.get(28), 2, 1, "a20a1f");
    sb.append(", ");
    LauncherAct.instance.appendShortcutsSql(sb, 1, 3, source.get(29), 2, 1, "a20a1f");
    sb.append(", ");
    LauncherAct.instance.appendShortcutsSql(sb, 2, 3, source.get(30), 2, 1, "a20a1f");
    sb.append(", ");
    LauncherAct.instance.appendShortcutsSql(sb, 3, 3, source.get(31), 2, 1, "a20a1f");
    return sb.toString();
  }

  /**
   * Shared by all three branches, this places the first four entries on row 0 of page 0 and passes
   * 1 as the fifth argument where every other call passes 2. It adds no leading or trailing
   * separator, so each caller appends ", " after it.
   */
  public final void appendRowCells(List<ThemeInfo> shortcuts, StringBuilder sb) {
    LauncherAct.instance.appendShortcutsSql(sb, 0, 0, shortcuts.get(0), 1, 0, "a20a1f");
    sb.append(", ");
    LauncherAct.instance.appendShortcutsSql(sb, 1, 0, shortcuts.get(1), 1, 0, "a20a1f");
    sb.append(", ");
    LauncherAct.instance.appendShortcutsSql(sb, 2, 0, shortcuts.get(2), 1, 0, "a20a1f");
    sb.append(", ");
    LauncherAct.instance.appendShortcutsSql(sb, 3, 0, shortcuts.get(3), 1, 0, "a20a1f");
  }

  /**
   * Returns null, so callers of getDescription must accept a null value.
   */
  @Override
  public final String getDescription() {
    return null;
  }

  @Override
  public final String getAccentColor() {
    return "ffffff";
  }

  @Override
  public final String getIconColor() {
    return "a20a1f";
  }

  @Override
  public final int getIconSpacing() {
    return 39;
  }

  @Override
  public final int getIconSize() {
    return 17;
  }

  /**
   * Calls AppLocator.prefs() and then always returns the same filter name.
   */
  @Override
  public final String getFilterName() {
    AppLocator.prefs();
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
  public final String getHighlightColor() {
    return "cc6a78";
  }

  /**
   * No-op hook: this layout needs no preparation.
   */
  @Override
  public final void prepare() {}

  @Override
  public final boolean isSupported() {
    return true;
  }

  /**
   * Empty hook: setup does nothing for this layout.
   */
  @Override
  public final void setup() {}

  /**
   * Empty hook: reset leaves nothing to clear because this class keeps no state.
   */
  @Override
  public final void reset() {}
}
