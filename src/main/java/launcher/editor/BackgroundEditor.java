/*
 * Holds the widget item, its grid slot and a context for a background colour editor, plus a list
 * of preset colours. updateBackground applies a chosen colour in a fixed order. It stores the
 * colour on the item and writes it to the home table row with the item's id. It then closes the
 * editor, finds the view drawn at the item's x and y in the desktop, dock or overlay page, and
 * copies the colour to that view's item before redrawing it.
 */
package launcher.editor;

import android.content.ContentValues;
import android.content.Context;
import android.view.View;

import com.alvaria.ioslauncher.AppIconView;
import com.alvaria.ioslauncher.IconGridLayout;
import com.alvaria.ioslauncher.LauncherAct;

import app.drawer.HomeDatabase;

import model.WidgetConfig;

import util.FlagUtils;

import java.util.ArrayList;
import java.util.Objects;

public final class BackgroundEditor {

    /**
     * Preset colour strings; OptionClickListener passes the entry at its index to
     * updateBackground.
     */
    public final ArrayList<String> options = new ArrayList<>();

    public WidgetConfig item;
    public int pageIndex, slotIndex;
    public Context context;

    /**
     * n is the colour as text; ColorPickerClickListener passes six hex digits without a leading
     * '#'.
     */
    public static void updateBackground(final BackgroundEditor settings, final String n) {
        settings.item.bgColor = n;

        HomeDatabase database = LauncherAct.homeDb;
        // Throws NullPointerException if the launcher has no home database yet, before anything is
        // written.
        Objects.requireNonNull(database);
        new ContentValues().put("bg_color", settings.item.bgColor);
        // The colour goes in as a bound argument, and only the row whose id equals item.id
        // changes.
        database.sqLiteDatabase.execSQL("UPDATE home SET bg_color = ? WHERE id = ?",
                new Object[] {settings.item.bgColor, settings.item.id});

        LauncherAct.instance.popBackStack();

        View selectedApp = null;
        // Location flags are tested in the order 2, 1, 3, and the first one found chooses the grid
        // to search.
        if(FlagUtils.hasFlag(settings.item.locationType, 2)) {
            IconGridLayout iconLayout = LauncherAct.instance.desktop.getCurrentPageView();
            selectedApp = iconLayout.getViewAt(settings.item.x, settings.item.y);
        } else if(FlagUtils.hasFlag(settings.item.locationType, 1)) {
            IconGridLayout iconLayout = LauncherAct.instance.dockView;
            selectedApp = iconLayout.getViewAt(settings.item.x, settings.item.y);
        } else if(FlagUtils.hasFlag(settings.item.locationType, 3)) {
            IconGridLayout iconLayout = LauncherAct.instance.overlay.getDesktop().getCurrentPageView();
            selectedApp = iconLayout.getViewAt(settings.item.x, settings.item.y);
        }
        // When no flag matched or no view sits at those cells, only the stored value changes; a
        // view that is found must be an AppIconView or the cast throws.
        if (selectedApp != null) {
            AppIconView appIcon;
            appIcon = (AppIconView) selectedApp;
            appIcon.item.bgColor = n;

            appIcon.invalidate();
        }
    }

}
