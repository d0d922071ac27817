/*
 * Supplies the default home-screen configuration: fixed colors, icon size and spacing, hidden
 * labels and dock, and a single multi-row INSERT INTO home statement that seeds the layout.
 * buildInsertSql loads ThemeInfo items through HomeItemLoader from LauncherAct.launcher and writes
 * the CUSTOM_VIEW widget rows itself. It hands each shortcut row to
 * LauncherAct.launcher.appendShortcutsSql, with appendItems placing the first four items. Values 4
 * and 5 of rowCount give two widgets and 24 shortcuts, and any other value gives four widgets and
 * 32 shortcuts. The overrides return constants that the LauncherConfig constructor copies into its
 * public fields.
 */
package app.home;

import com.alvaria.ioslauncher.LauncherAct;

import app.model.HomeItemLoader;
import app.model.ThemeInfo;

import java.util.List;
import java.util.Objects;
import java.util.UUID;

/**
 * Default home layout. It builds the home table's widget and shortcut rows as one INSERT
 * statement, with the layout chosen by LauncherAct.rowCount.
 */
public final class DefaultLayout extends LauncherConfig {

    /**
     * Passed as the final argument of every shortcut row and returned by getIconColor; it is
     * public and non-final, so changing it before buildInsertSql runs recolors all shortcut rows
     * but not the widget rows, whose bg_color is written literally.
     */
    public String defaultIconColor = "525252";

    @Override
    public String getIconPrefix() {
        // Returning null leaves the inherited iconPrefix field null after construction.
        return null;
    }

    @Override
    public String getFilterName() {
        // Throws NullPointerException when AppLocator.prefs() returns null, and since the base
        // constructor calls this, construction fails then; otherwise the prefs value is not used
        // and the name is a constant.
        Objects.requireNonNull(androidx.activity.result.AppLocator.prefs());
        return "ios_appfilter";
    }

    @Override
    public String getDescription() {
        // Returning null leaves the inherited description field null.
        return null;
    }

    /**
     * Left empty; the base constructor calls it right after iconSpacing is set.
     */
    @Override
    public void prepare() {

    }

    /**
     * Left empty; the base constructor calls it right after iconSize is read.
     */
    @Override
    public void setup() {

    }

    /**
     * Returns one statement whose VALUES list holds the widget rows followed by one shortcut row
     * per item used, joined by commas with no separator after the last row; each call draws fresh
     * random UUIDs, so two calls give different ids for the same layout.
     */
    @Override
    public String buildInsertSql() { 

        HomeItemLoader loader = new HomeItemLoader();
        androidx.activity.result.AppLocator.prefs();
        // Every later list.get index assumes at least 24 entries (32 in the final branch); a
        // shorter list makes list.get throw IndexOutOfBoundsException before any SQL is returned.
        List<ThemeInfo>list = loader.loadItems(LauncherAct.launcher);

    	// Values 4 and 5 produce identical statements; every other value, including 0 or 6, falls
    	// through to the four-widget layout.
    	if(LauncherAct.rowCount == 4){
    		StringBuilder sb = new StringBuilder();
    		// Ten columns; each literal widget row supplies its values in exactly this order,
    		// ending with bg_color.
    		sb.append("INSERT INTO home (id, type, label, x, y, data, page_index, location, state, bg_color) VALUES");
    		// Weather sits at x 0 and Calender at x 2 on y 0, both on page_index 0; each widget
    		// row ends with '),' so the next row can follow directly.
    		sb.append("(\"").append(UUID.randomUUID().toString()).append("\", \"CUSTOM_VIEW\", \"Weather\", 0, 0,\"2#2#115\", 0, \"Desktop\", \"Visible\", \"1\"),");
            sb.append("(\"").append(UUID.randomUUID().toString()).append("\", \"CUSTOM_VIEW\", \"Calender\", 2, 0,\"2#2#2\", 0, \"Desktop\", \"Visible\", \"1\"),");
            // appendItems writes items 0 to 3 with no leading comma, relying on the widget row's
            // trailing comma; the ', ' after it separates them from item 4.
            appendItems(list , sb);
            sb.append(", ");
            // Items 4 to 11 fill x 0 to 3 on y 2 and 3 with the sixth argument 0: item n goes to x
            // = (n - 4) % 4, y = 2 + (n - 4) / 4, e.g. item 9 lands at x 1, y 3.
            LauncherAct.launcher.appendShortcutsSql(sb, 0, 2, list.get(4), 2, 0, defaultIconColor); 
            sb.append(", ");
            LauncherAct.launcher.appendShortcutsSql(sb, 1, 2, list.get(5), 2, 0, defaultIconColor);
            sb.append(", ");
            LauncherAct.launcher.appendShortcutsSql(sb, 2, 2, list.get(6), 2, 0, defaultIconColor);
            sb.append(", ");
            LauncherAct.launcher.appendShortcutsSql(sb, 3, 2, list.get(7), 2, 0, defaultIconColor);
            sb.append(", ");
             LauncherAct.launcher.appendShortcutsSql(sb, 0, 3, list.get(8), 2, 0, defaultIconColor);
            sb.append(", ");
            LauncherAct.launcher.appendShortcutsSql(sb, 1, 3, list.get(9), 2, 0, defaultIconColor);
            sb.append(", ");
            LauncherAct.launcher.appendShortcutsSql(sb, 2, 3, list.get(10), 2, 0, defaultIconColor);
            sb.append(", ");
            LauncherAct.launcher.appendShortcutsSql(sb, 3, 3, list.get(11), 2, 0, defaultIconColor);
            sb.append(", ");

            // Items 12 to 23 restart at y 0 with the sixth argument 1, so positions repeat; x 0, y
            // 2 is used by both item 4 and item 20, and those two calls differ only in the item
            // and this argument.
            LauncherAct.launcher.appendShortcutsSql(sb, 0, 0, list.get(12), 2, 1, defaultIconColor); 
            sb.append(", ");
            LauncherAct.launcher.appendShortcutsSql(sb, 1, 0, list.get(13), 2, 1, defaultIconColor);
            sb.append(", ");
            LauncherAct.launcher.appendShortcutsSql(sb, 2, 0, list.get(14), 2, 1, defaultIconColor);
            sb.append(", ");
            LauncherAct.launcher.appendShortcutsSql(sb, 3, 0, list.get(15), 2, 1, defaultIconColor);
            sb.append(", ");
             LauncherAct.launcher.appendShortcutsSql(sb, 0, 1, list.get(16), 2, 1, defaultIconColor);
            sb.append(", ");
            LauncherAct.launcher.appendShortcutsSql(sb, 1, 1, list.get(17), 2, 1, defaultIconColor);
            sb.append(", ");
            LauncherAct.launcher.appendShortcutsSql(sb, 2, 1, list.get(18), 2, 1, defaultIconColor);
            sb.append(", ");
            LauncherAct.launcher.appendShortcutsSql(sb, 3, 1, list.get(19), 2, 1, defaultIconColor);
            sb.append(", ");
            LauncherAct.launcher.appendShortcutsSql(sb, 0, 2, list.get(20), 2, 1, defaultIconColor); 
            sb.append(", ");
            LauncherAct.launcher.appendShortcutsSql(sb, 1, 2, list.get(21), 2, 1, defaultIconColor);
            sb.append(", ");
            LauncherAct.launcher.appendShortcutsSql(sb, 2, 2, list.get(22), 2, 1, defaultIconColor);
            sb.append(", ");
            // No ', ' follows the last shortcut, so the VALUES list ends on a row rather than a
            // separator.
            LauncherAct.launcher.appendShortcutsSql(sb, 3, 2, list.get(23), 2, 1, defaultIconColor);

            return sb.toString();
    	}
		else if(LauncherAct.rowCount == 5){
	    		// Same statement as the rowCount 4 branch row for row, so a layout change made in
	    		// one branch must be copied to the other to keep them equal.
	    		StringBuilder sb = new StringBuilder();
	    		sb.append("INSERT INTO home (id, type, label, x, y, data, page_index, location, state, bg_color) VALUES");
	    		sb.append("(\"").append(UUID.randomUUID().toString()).append("\", \"CUSTOM_VIEW\", \"Weather\", 0, 0,\"2#2#115\", 0, \"Desktop\", \"Visible\", \"1\"),");
	            sb.append("(\"").append(UUID.randomUUID().toString()).append("\", \"CUSTOM_VIEW\", \"Calender\", 2, 0,\"2#2#2\", 0, \"Desktop\", \"Visible\", \"1\"),");
	            appendItems(list , sb);
	            sb.append(", ");
	            LauncherAct.launcher.appendShortcutsSql(sb, 0, 2, list.get(4), 2, 0, defaultIconColor); 
	            sb.append(", ");
	            LauncherAct.launcher.appendShortcutsSql(sb, 1, 2, list.get(5), 2, 0, defaultIconColor);
	            sb.append(", ");
	            LauncherAct.launcher.appendShortcutsSql(sb, 2, 2, list.get(6), 2, 0, defaultIconColor);
	            sb.append(", ");
	            LauncherAct.launcher.appendShortcutsSql(sb, 3, 2, list.get(7), 2, 0, defaultIconColor);
	            sb.append(", ");
	             LauncherAct.launcher.appendShortcutsSql(sb, 0, 3, list.get(8), 2, 0, defaultIconColor);
	            sb.append(", ");
	            LauncherAct.launcher.appendShortcutsSql(sb, 1, 3, list.get(9), 2, 0, defaultIconColor);
	            sb.append(", ");
	            LauncherAct.launcher.appendShortcutsSql(sb, 2, 3, list.get(10), 2, 0, defaultIconColor);
	            sb.append(", ");
	            LauncherAct.launcher.appendShortcutsSql(sb, 3, 3, list.get(11), 2, 0, defaultIconColor);
	            sb.append(", ");
	
	            LauncherAct.launcher.appendShortcutsSql(sb, 0, 0, list.get(12), 2, 1, defaultIconColor); 
	            sb.append(", ");
	            LauncherAct.launcher.appendShortcutsSql(sb, 1, 0, list.get(13), 2, 1, defaultIconColor);
	            sb.append(", ");
	            LauncherAct.launcher.appendShortcutsSql(sb, 2, 0, list.get(14), 2, 1, defaultIconColor);
	            sb.append(", ");
	            LauncherAct.launcher.appendShortcutsSql(sb, 3, 0, list.get(15), 2, 1, defaultIconColor);
	            sb.append(", ");
	             LauncherAct.launcher.appendShortcutsSql(sb, 0, 1, list.get(16), 2, 1, defaultIconColor);
	            sb.append(", ");
	            LauncherAct.launcher.appendShortcutsSql(sb, 1, 1, list.get(17), 2, 1, defaultIconColor);
	            sb.append(", ");
	            LauncherAct.launcher.appendShortcutsSql(sb, 2, 1, list.get(18), 2, 1, defaultIconColor);
	            sb.append(", ");
	            LauncherAct.launcher.appendShortcutsSql(sb, 3, 1, list.get(19), 2, 1, defaultIconColor);
	            sb.append(", ");
	            LauncherAct.launcher.appendShortcutsSql(sb, 0, 2, list.get(20), 2, 1, defaultIconColor); 
	            sb.append(", ");
	            LauncherAct.launcher.appendShortcutsSql(sb, 1, 2, list.get(21), 2, 1, defaultIconColor);
	            sb.append(", ");
	            LauncherAct.launcher.appendShortcutsSql(sb, 2, 2, list.get(22), 2, 1, defaultIconColor);
	            sb.append(", ");
	            LauncherAct.launcher.appendShortcutsSql(sb, 3, 2, list.get(23), 2, 1, defaultIconColor);
	
	            return sb.toString();
	    	}        else{
        // Taken for every rowCount other than 4 and 5: four widgets and 32 shortcuts, so the list
        // needs at least 32 items.
        StringBuilder sb = new StringBuilder();
        sb.append("INSERT INTO home (id, type, label, x, y, data, page_index, location, state, bg_color) VALUES");
                sb.append("(\"").append(UUID.randomUUID().toString()).append("\", \"CUSTOM_VIEW\", \"Weather\", 0, 0,\"2#2#115\", 0, \"Desktop\", \"Visible\", \"1\"),");
                sb.append("(\"").append(UUID.randomUUID().toString()).append("\", \"CUSTOM_VIEW\", \"Calender\", 2, 0,\"2#2#2\", 0, \"Desktop\", \"Visible\", \"1\"),");

                // Battery and Google take y 2 beside the first two widgets and use bg_color "0"
                // instead of "1".
                sb.append("(\"").append(UUID.randomUUID().toString()).append("\", \"CUSTOM_VIEW\", \"Battery\", 0, 2,\"2#2#8\", 0, \"Desktop\", \"Visible\", \"0\"),");
                sb.append("(\"").append(UUID.randomUUID().toString()).append("\", \"CUSTOM_VIEW\", \"Google\", 2, 2,\"2#2#12\", 0, \"Desktop\", \"Visible\", \"0\"),");

                appendItems(list , sb);
                sb.append(", ");
                // Items 4 to 11 go to y 4 and 5 here, two rows lower than in the other branches,
                // below the extra widgets.
                LauncherAct.launcher.appendShortcutsSql(sb, 0, 4, list.get(4), 2, 0, defaultIconColor); 
                sb.append(", ");
                LauncherAct.launcher.appendShortcutsSql(sb, 1, 4, list.get(5), 2, 0, defaultIconColor);
                sb.append(", ");
                LauncherAct.launcher.appendShortcutsSql(sb, 2, 4, list.get(6), 2, 0, defaultIconColor);
                sb.append(", ");
                LauncherAct.launcher.appendShortcutsSql(sb, 3, 4, list.get(7), 2, 0, defaultIconColor);
                sb.append(", ");
                 LauncherAct.launcher.appendShortcutsSql(sb, 0, 5, list.get(8), 2, 0, defaultIconColor);
                sb.append(", ");
                LauncherAct.launcher.appendShortcutsSql(sb, 1, 5, list.get(9), 2, 0, defaultIconColor);
                sb.append(", ");
                LauncherAct.launcher.appendShortcutsSql(sb, 2, 5, list.get(10), 2, 0, defaultIconColor);
                sb.append(", ");
                LauncherAct.launcher.appendShortcutsSql(sb, 3, 5, list.get(11), 2, 0, defaultIconColor);
                sb.append(", ");

                // Items 12 to 31 fill x 0 to 3 on y 0 to 4 with the sixth argument 1: item n lands
                // at x = (n - 12) % 4, y = (n - 12) / 4, e.g. item 29 at x 1, y 4.
                LauncherAct.launcher.appendShortcutsSql(sb, 0, 0, list.get(12), 2, 1, defaultIconColor); 
                sb.append(", ");
                LauncherAct.launcher.appendShortcutsSql(sb, 1, 0, list.get(13), 2, 1, defaultIconColor);
                sb.append(", ");
                LauncherAct.launcher.appendShortcutsSql(sb, 2, 0, list.get(14), 2, 1, defaultIconColor);
                sb.append(", ");
                LauncherAct.launcher.appendShortcutsSql(sb, 3, 0, list.get(15), 2, 1, defaultIconColor);
                sb.append(", ");
                 LauncherAct.launcher.appendShortcutsSql(sb, 0, 1, list.get(16), 2, 1, defaultIconColor);
                sb.append(", ");
                LauncherAct.launcher.appendShortcutsSql(sb, 1, 1, list.get(17), 2, 1, defaultIconColor);
                sb.append(", ");
                LauncherAct.launcher.appendShortcutsSql(sb, 2, 1, list.get(18), 2, 1, defaultIconColor);
                sb.append(", ");
                LauncherAct.launcher.appendShortcutsSql(sb, 3, 1, list.get(19), 2, 1, defaultIconColor);
                sb.append(", ");
                LauncherAct.launcher.appendShortcutsSql(sb, 0, 2, list.get(20), 2, 1, defaultIconColor); 
                sb.append(", ");
                LauncherAct.launcher.appendShortcutsSql(sb, 1, 2, list.get(21), 2, 1, defaultIconColor);
                sb.append(", ");
                LauncherAct.launcher.appendShortcutsSql(sb, 2, 2, list.get(22), 2, 1, defaultIconColor);
                sb.append(", ");
                LauncherAct.launcher.appendShortcutsSql(sb, 3, 2, list.get(23), 2, 1, defaultIconColor);
                sb.append(", ");
                LauncherAct.launcher.appendShortcutsSql(sb, 0, 3, list.get(24), 2, 1, defaultIconColor); 
                sb.append(", ");
                LauncherAct.launcher.appendShortcutsSql(sb, 1, 3, list.get(25), 2, 1, defaultIconColor);
                sb.append(", ");
                LauncherAct.launcher.appendShortcutsSql(sb, 2, 3, list.get(26), 2, 1, defaultIconColor);
                sb.append(", ");
                LauncherAct.launcher.appendShortcutsSql(sb, 3, 3, list.get(27), 2, 1, defaultIconColor);
                sb.append(", ");
                LauncherAct.launcher.appendShortcutsSql(sb, 0, 4, list.get(28), 2, 1, defaultIconColor); 
                sb.append(", ");
                LauncherAct.launcher.appendShortcutsSql(sb, 1, 4, list.get(29), 2, 1, defaultIconColor);
                sb.append(", ");
                LauncherAct.launcher.appendShortcutsSql(sb, 2, 4, list.get(30), 2, 1, defaultIconColor);
                sb.append(", ");
                // Final row, again with no trailing separator before the statement is returned.
                LauncherAct.launcher.appendShortcutsSql(sb, 3, 4, list.get(31), 2, 1, defaultIconColor);


        		
        return sb.toString();
	}
    }
			// Appends the first four items, one per column, on the first page
			public void appendItems(List<ThemeInfo> list , StringBuilder sb){
				// x advances from 0 to 3 while y stays 0, so the four items land at (0,0), (1,0),
				// (2,0) and (3,0).
				int x = 0;
				int y = 0;
				
						// Reads indices 0 to 3, so the list needs at least four entries;
						// buildInsertSql continues from index 4.
						for (int pos = 0; pos < 4; ++pos) {
							ThemeInfo app = list.get(pos);
							// No comma before the first item, so the caller must already have
							// ended its previous row with a separator.
							if (pos > 0)
								sb.append(", ");
							// These rows pass 1 as the fifth argument and 0 as the sixth, where
							// the later shortcut rows pass 2.
							LauncherAct.launcher.appendShortcutsSql(sb, x, y, app, 1, 0, defaultIconColor); 
							if (x == 3) {
								y = 2;
								x = 0;
							} else {
								x++;
							}
						}
								
			}
    @Override
    public boolean isShowLabels() {
        return false;
    }
    @Override
    public boolean isShowDock() {
        return false;
    }

         /**
          * Left empty; the base constructor calls it right after iconColor is set.
          */
         @Override
         public void reset() {

         }
         /**
          * This value and the spacing and color constants below are read once, by the base
          * constructor, into its public fields.
          */
         @Override
         public int getIconSize() {
             return 32;
         }
         @Override
         public int getIconSpacing() {
             return 21;
         }
         @Override
         public String getIconColor() {
             return defaultIconColor;
         }
         @Override
         public String getAccentColor() {
             return "00faff";
         }
         @Override
         public String getHighlightColor() {
             return "6b6a6a";
         }
         @Override
         public boolean isSupported() {
             // Always true, so the supported field is true for every instance of this class.
             return true;
         }
     }
