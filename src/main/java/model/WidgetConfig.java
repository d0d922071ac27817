package model;

import android.content.Intent;

import java.util.List;
import java.util.UUID;

/**
 * One item of the home screen, dock, folder or widget page, as stored in a row of the home,
 * widget and theme tables (see HomeDatabase.insertHomeItem and readItem).
 */
public class WidgetConfig {

    /**
     * The item kinds. HomeDatabase stores the constant name in the type column and picks the
     * layout of the data column by ordinal, so the order of these constants is part of the
     * stored format: 0 and 1 keep an intent URI, 2 the child ids, 3 an integer, 4 and 5 three
     * integers, 6 an intent in the seeding SQL.
     */
    public enum ItemType {
        APP,
        SHORTCUT,
        GROUP,
        ACTION,
        WIDGET,
        CUSTOM_VIEW,
        FIXED_ICON
    }

    public String id = UUID.randomUUID().toString();
    public ItemType type;
    public String label;
    public int x;
    public int y;
    public Intent intent;
    public List<WidgetConfig> children;
    public int intValue;
    public int dataA;
    /** Cells the item covers; an icon covers one, widget rows store their own spans. */
    public int spanX = 1;
    public int spanY = 1;
    public int viewId;
    public String bgColor;
    public int locationType;

    /**
     * A one-cell app shortcut for the given launch intent.
     */
    public static WidgetConfig create(Intent intent, String label, String bgColor) {
        WidgetConfig item = new WidgetConfig();
        item.type = ItemType.SHORTCUT;
        item.intent = intent;
        item.label = label;
        item.bgColor = bgColor;
        item.spanX = 1;
        item.spanY = 1;
        return item;
    }
}
