/*
 * Builds the view for one WidgetConfig. It picks the view class from the config's type, wires
 * long-click drag handling to the given DragCallback, and sets the config as the view's tag so
 * that grid scans can read it back. The result can be null, both for widgets and for types in the
 * last branch whose ordinal is neither 1 nor 2, so callers must check it.
 */
package com.alvaria.ioslauncher;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.activity.result.AppLocator;
import androidx.lifecycle.e0_2;

import app.drawer.IconLongClickListener;
import app.drag.DragCallback;
import app.drag.PanelType;
import launcher.editor.EditableIconView;
import model.WidgetConfig;

public final class ItemViewFactory {

    public static View createItemView(Context context, DragCallback dragCallback, WidgetConfig config, Boolean showLabel) {
        View itemView = null;

        // Every icon built here gets the DESKTOP drag action, whatever panel it is added to.
        PanelType panel = PanelType.DESKTOP;

        if (config.type.equals(WidgetConfig.ItemType.WIDGET)) {
            // Widgets get no view here.
        }
        else if (config.type.equals(WidgetConfig.ItemType.FIXED_ICON)) {
            // Fixed icons always show a white label; the showLabel argument is ignored on this
            // path.
            AppIconView2 fixedIcon = new AppIconView2(context);
            itemView = fixedIcon;

            fixedIcon.setDragAction(panel);
            fixedIcon.setDesktopCallback(dragCallback);
            itemView.setOnLongClickListener(new IconLongClickListener(config, dragCallback));
            AppLocator.prefs().getCellPadding();

            fixedIcon.iconSize = (AppLocator.prefs().getCellContentWidth());
            fixedIcon.showLabel = true;
            fixedIcon.labelPaint.setColor(Color.WHITE);
            fixedIcon.setLabel(config.label);
            fixedIcon.setType(config.type);
            fixedIcon.setItem(config);
            itemView.setOnClickListener(new EditModeClickListener());
        }
        else if (config.type.equals(WidgetConfig.ItemType.CUSTOM_VIEW)) {
            // e0_2.createWidget receives the cell padding, content width and cell width from
            // prefs, plus false. The result gets no click listener here and is marked
            // non-removable.
            EditableIconView customView = e0_2.createWidget(
                    config.viewId,
                    context,
                    AppLocator.prefs().getCellPadding(),
                    AppLocator.prefs().getCellContentWidth(),
                    AppLocator.prefs().getCellWidth(),
                    config,
                    false
            );
            itemView = customView;

            itemView.setOnLongClickListener(new IconLongClickListener(config, dragCallback));
            customView.labelVisible = true;
            customView.removable = false;
        }
        else {
            AppIconView.IconBuilder builder = new AppIconView.IconBuilder(context);
            builder.view.setDragAction(panel);
            builder.view.setDesktopCallback(dragCallback);
            builder.view.setOnLongClickListener(new IconLongClickListener(config, dragCallback));
            AppLocator.prefs().getCellPadding();
            builder.setIconSize(AppLocator.prefs().getCellContentWidth());
            builder.view.showLabel = true;
            builder.view.removeIconVisible = false;
            builder.view.labelPaint.setColor(Color.WHITE);
            // A null showLabel keeps the default of true; only this path reads the argument.
            if (showLabel != null) {
                boolean show = showLabel;
                builder.view.showLabel = show;
            }

            // Only ordinals 1 and 2 produce a view. Ordinal 1 is bound in a single call, while
            // ordinal 2 sets the label, type and item, loads icons and gets an
            // AppIconClickListener.
            switch (config.type.ordinal()) {

                case 1:
                    builder.bind(config);
                    itemView = builder.view;
                    break;

                case 2:
                    builder.view.setLabel(config.label);
                    builder.view.setType(config.type);
                    builder.view.setItem(config);
                    builder.view.loadIcons();
                    builder.view.setOnClickListener(new AppIconClickListener(context, config, dragCallback));
                    itemView = builder.view;
                    break;
            }
        }

        // The tag is set on every non-null view; GroupDragHandler reads it back as a WidgetConfig.
        if (itemView != null) {
            itemView.setTag(config);
        }

        return itemView;
    }
}
