/*
 * Builds a full-screen grey scrolling list with five previews of one widget, for styles 0 to 4.
 * Each preview is a widget view drawn from a copy of the item whose bgColor holds that style
 * number, so the live item keeps its own style while the menu is open. Tapping a preview hands the
 * live item and its number to IconStyleClickListener. buildMenu stores the context and the target
 * view, so the listener can refresh the target later through the menu.
 */
package launcher.editor;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.activity.result.AppLocator;
import androidx.lifecycle.e0_2;

import com.alvaria.ioslauncher.LauncherAct;

import app.drawer.DisplayUtils;
import app.drawer.LauncherUtils;

import model.WidgetConfig;

public final class IconStyleMenu {
    public Context context;
    /**
     * The on-grid view refreshed after a pick; set by buildMenu.
     */
    public View target;


    public final View buildMenu(
            Context context, final WidgetConfig item, View target) {
        this.context = context;
        this.target = target;

        final RelativeLayout rl = new RelativeLayout(context);
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT.
        rl.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        // Padding by the status bar and navigation bar heights keeps the previews clear of the
        // system bars.
        rl.setPadding(0, LauncherUtils.getStatusBarHeight(LauncherAct.current),
                0, DisplayUtils.getNavigationBarHeight(context));
        rl.setBackgroundColor(Color.GRAY);
        final ScrollView sv = new ScrollView(context);
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        sv.setLayoutParams(params);
        // Rule 14 is RELATIVE CENTER_HORIZONTAL; it is added to the params object already set on
        // sv, so it still applies at layout.
        params.addRule(14);
        rl.addView(sv);


        final LinearLayout container = new LinearLayout(context);
        container.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        container.setOrientation(LinearLayout.VERTICAL);
            container.setGravity(Gravity.CENTER_HORIZONTAL);
        sv.addView(container);


        // one preview per icon style
        for (int i = 0; i <= 4; i++) {
            // Each preview draws a copy carrying style i, so the live item keeps its style until a
            // preview is picked; every listener gets the live item.
            WidgetConfig preview = previewOf(item, i);
            View widgetView = e0_2.createWidget(item.viewId, this.context
                    , AppLocator.prefs().getCellPadding(), AppLocator.prefs().getCellContentWidth(), AppLocator.prefs().getCellWidth(), preview, true);
            container.addView(widgetView);
            // The listener gets the live item, not the preview, so the pick changes the widget
            // itself.
            widgetView.setOnClickListener(new IconStyleClickListener(this, item, i));
        }

        return rl;
    }

    /** A copy of item with bgColor set to the style number. */
    public static WidgetConfig previewOf(WidgetConfig item, int style) {
        // Fields are copied one by one, so any WidgetConfig field not listed keeps its default in
        // the preview.
        WidgetConfig preview = new WidgetConfig();
        preview.id = item.id;
        preview.type = item.type;
        preview.label = item.label;
        preview.x = item.x;
        preview.y = item.y;
        preview.intent = item.intent;
        preview.children = item.children;
        preview.intValue = item.intValue;
        preview.dataA = item.dataA;
        preview.spanX = item.spanX;
        preview.spanY = item.spanY;
        preview.viewId = item.viewId;
        preview.locationType = item.locationType;
        preview.bgColor = String.valueOf(style);
        return preview;
    }
}
