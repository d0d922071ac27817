/*
 * Supplies a RecyclerView with rows built in code, one per MenuItem, each showing the item's icon
 * and title string. Tapping a row looks up its MenuItem in the static list and casts the listener
 * to DragItemCallback. It then takes the target item from the callback's option view. The row's
 * action code picks one of: uninstalling, opening app details, entering edit mode, removing the
 * item from its container, opening launcher settings, or showing a style panel. The popup is
 * dismissed after any tap that passes the position checks. The list lives in a static field that
 * each constructor overwrites, so every holder reads whichever list the latest adapter was given.
 */
package shortcutmenu;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.drawer.DisplayUtils;
import app.drawer.LauncherUtils;

import app.drag.DragItemCallback;

import app.launcher.view.DesktopViewPager;

import app.workspace.IconGridView;

import com.alvaria.ioslauncher.DesktopGridLayout;
import com.alvaria.ioslauncher.DesktopView;
import com.alvaria.ioslauncher.LauncherAct;

import java.util.ArrayList;

import launcher.editor.BackgroundEditor;
import launcher.editor.ColorPickerClickListener;
import launcher.editor.IconStyleMenu;
import launcher.editor.OptionClickListener;

import model.WidgetConfig;

import util.FlagUtils;

public final class ShortcutMenuAdapter extends RecyclerView.Adapter {
    /**
     * Static, so it is shared by every adapter and holder; each constructor call replaces it, and
     * the click handler reads it directly rather than through an adapter instance.
     */
    public static ArrayList<MenuItem> items;

    /**
     * Used both to build the row views and to resolve each title string resource.
     */
    public Context context;
    /**
     * Handed to each holder when onCreateViewHolder() runs; it must be a DragItemCallback, since
     * the click handler casts it to one. While it is null, row taps do nothing.
     */
    public ShortcutMenuListener listener;

    /**
     * Declares no methods; it only types the listener, which the click code casts to
     * DragItemCallback.
     */
    public interface ShortcutMenuListener{

    }

    /**
     * Holds the icon and label views of a row built in onCreateViewHolder(). The holder also owns
     * the tap handling that dispatches on MenuItem.actionType.
     */
    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView label;

        public ItemViewHolder(LinearLayout linearLayout, final ShortcutMenuListener listener) {
            super(linearLayout);
            // Relies on onCreateViewHolder() adding the ImageView first and the TextView second.
            // Reordering the children there breaks these casts.
            this.icon = (ImageView) linearLayout.getChildAt(0);
            this.label = (TextView) linearLayout.getChildAt(1);
            // Captured once at creation, so assigning the adapter's listener later does not reach
            // holders already built.
            final ShortcutMenuListener listener2 = listener;
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (listener2 != null) {
                        // getAdapterPosition() returns -1 while the holder has no bound position,
                        // for example during removal; the size check also covers the static list
                        // having been replaced by a shorter one.
                        int position = ItemViewHolder.this.getAdapterPosition();
                        if (position != -1 && ShortcutMenuAdapter.items.size() > position) {
                            ShortcutMenuListener shortcutMenuListener = listener2;
                            MenuItem menuItem = ShortcutMenuAdapter.items.get(position);
                            // Throws ClassCastException if the listener is any
                            // ShortcutMenuListener other than a DragItemCallback.
                            DragItemCallback callback = (DragItemCallback) shortcutMenuListener;
                            WidgetConfig.ItemType shortcut = WidgetConfig.ItemType.SHORTCUT;
                            // The item the menu was opened for; when it is null no action runs,
                            // but the popup is still dismissed after the switch.
                            WidgetConfig dragItem = callback.optionView.getDragItem();
                            if (dragItem != null) {
                                LauncherAct activity = callback.activity;
                                // Codes not listed here fall to default and only lead to the popup
                                // being dismissed.
                                switch (menuItem.actionType) {
                                    case 83:
                                        // Requires dragItem.intent to carry an explicit component,
                                        // whose package name forms the package: URI handed to the
                                        // uninstaller.
                                        Uri parse = Uri.parse("package:" + dragItem.intent.getComponent().getPackageName());
                                        Intent intent = new Intent("android.intent.action.UNINSTALL_PACKAGE", parse);
                                        // Recorded on the activity before the launch, so the item
                                        // remains reachable after this click handler returns.
                                        activity.pendingItem = dragItem;
                                        // RETURN_RESULT asks the system uninstaller to report the
                                        // outcome back as an activity result.
                                        intent.putExtra("android.intent.extra.RETURN_RESULT", true);
                                        activity.permissionLauncher.launch(intent);
                                        break;
                                    case 84:
                                        // Only shortcuts get an app details screen; other item
                                        // types reach the break without doing anything.
                                        if (dragItem.type == shortcut) {
                                            LauncherAct.LauncherLock lock3 = LauncherAct.lock;
                                            Context launcherContext = LauncherAct.instance;
                                            int flag = LauncherUtils.DEFAULT_VALUE;
                                            try {
                                                // Opens the system details page for the shortcut's
                                                // package; if no activity handles that action, the
                                                // catch opens the general application list instead.
                                                Intent intent2 = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                                intent2.setData(Uri.parse("package:" + dragItem.intent.getComponent().getPackageName()));
                                                launcherContext.startActivity(intent2);
                                                break;
                                            } catch (ActivityNotFoundException unused) {
                                                launcherContext.startActivity(new Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS"));
                                                break;
                                            }
                                        }
                                        break;
                                    case 85:
                                        // Passes null; the popup is dismissed after the switch, as
                                        // with every other action.
                                        activity.enableEditMode(null);
                                        break;
                                    // Removes dragItem from the container given by its location
                                    // flags, tested in the order 3, 2, 1, 4; only the first match
                                    // runs, and an item with none of them stays in place.
                                    case 86:
                                        // Inside a folder: a folder left with a single item is replaced by that item
                                        if (FlagUtils.hasFlag(dragItem.locationType, 3)) {
                                            // Two children before removal means one remains
                                            // afterwards, so the folder itself is dissolved; any
                                            // other count takes the else branch, which only
                                            // removes dragItem and its view.
                                            if (activity.overlay.getItem().children.size() == 2) {
                                                // After this remove, children.get(0) is the
                                                // surviving child that the steps below rely on.
                                                activity.overlay.getItem().children.remove(dragItem);
                                                DesktopViewPager desktop = activity.overlay.getDesktop();
                                                // The view is found by dragItem's x,y cell on the
                                                // overlay's current page, and removeItem() receives
                                                // both the view and the config.
                                                View cellView = desktop.getCurrentPageView().getViewAt(dragItem.x, dragItem.y);
                                                activity.overlay.getDesktop().removeItem(cellView, dragItem, true);
                                                // The replacement copies only the survivor's intent,
                                                // label and background color, and takes the folder's
                                                // own cell; for example, a folder at (2,3) yields a
                                                // new icon at (2,3).
                                                WidgetConfig newConfig = WidgetConfig.create(activity.overlay.getItem().children.get(0).intent, activity.overlay.getItem().children.get(0).label, activity.overlay.getItem().children.get(0).bgColor);
                                                newConfig.x = activity.overlay.getItem().x;
                                                newConfig.y = activity.overlay.getItem().y;
                                                // Read before clear() because the list is empty
                                                // afterwards; the survivor's view is then removed
                                                // from the overlay as well.
                                                WidgetConfig first = activity.overlay.getItem().children.get(0);
                                                activity.overlay.getItem().children.clear();
                                                View firstView = desktop.getCurrentPageView().getViewAt(first.x, first.y);
                                                activity.overlay.getDesktop().removeItem(firstView, first, true);
                                                // The folder record is deleted here, and the
                                                // replacement is inserted afterwards in whichever
                                                // branch below applies.
                                                LauncherAct.homeDb.deleteItem(activity.overlay.getItem(), true);
                                                // Location flag 1 on the folder sends the
                                                // replacement to dockView; otherwise it goes to the
                                                // desktop's current page.
                                                if (FlagUtils.hasFlag(activity.overlay.getItem().locationType, 1)) {
                                                    // The animation is cleared before the folder's view
                                                    // group is detached from the dock.
                                                    activity.overlay.getItemViewGrp().clearAnimation();
                                                    activity.dockView.removeView(activity.overlay.getItemViewGrp());
                                                    activity.overlay.hideOverlay();
                                                    // The dock path passes 0 and 1 to insertHomeItem,
                                                    // while the desktop path passes the current page and
                                                    // 2.
                                                    LauncherAct.homeDb.insertHomeItem(newConfig, 0, 1);
                                                    activity.dockView.canDrop(newConfig, 0);
                                                    LauncherAct.LauncherLock lock = LauncherAct.lock;
                                                    // In edit mode the remaining dock icons are
                                                    // re-animated after the drop.
                                                    if (LauncherAct.instance.getItemOption().getInEditMode()) {
                                                        activity.dockView.animateOtherIcons(null);
                                                    }
                                                    LauncherAct launcher = LauncherAct.instance;
                                                    // Persists desktop, dock and overlay after the
                                                    // change; the desktop branch ends the same way.
                                                    LauncherUtils.saveHomeLayout(launcher.desktop, launcher.dockView, launcher.overlay);
                                                } else {
                                                    // Mirrors the dock branch but detaches the folder's
                                                    // view group from the desktop's current page
                                                    // instead.
                                                    activity.overlay.getItemViewGrp().clearAnimation();
                                                    ViewGroup currentPageView = activity.desktop.getCurrentPageView();
                                                    LauncherAct.LauncherLock lock2 = LauncherAct.lock;
                                                    currentPageView.removeView(LauncherAct.instance.overlay.getItemViewGrp());
                                                    activity.overlay.hideOverlay();
                                                    // Inserted on the page currently shown, then dropped
                                                    // onto that same page.
                                                    LauncherAct.homeDb.insertHomeItem(newConfig, activity.desktop.getCurrentItem(), 2);
                                                    DesktopView desktopView = activity.desktop;
                                                    desktopView.canDrop(newConfig, desktopView.getCurrentItem());
                                                    if (activity.getItemOption().getInEditMode()) {
                                                        activity.desktop.getCurrentPageView().animateOtherIcons(null);
                                                    }
                                                    LauncherAct launcher2 = LauncherAct.instance;
                                                    LauncherUtils.saveHomeLayout(launcher2.desktop, launcher2.dockView, launcher2.overlay);
                                                }
                                            } else {
                                                // More than two children: the folder stays, and only
                                                // dragItem and its view leave it.
                                                activity.overlay.getItem().children.remove(dragItem);
                                                DesktopViewPager desktop2 = activity.overlay.getDesktop();
                                                desktop2.removeItem(desktop2.getCurrentPageView().getViewAt(dragItem.x, dragItem.y), dragItem, true);
                                            }
                                        } else if (FlagUtils.hasFlag(dragItem.locationType, 2)) {
                                            DesktopView desktopView2 = activity.desktop;
                                            // Uses the animated removal on the current page, so
                                            // the item must be on the page being shown.
                                            desktopView2.removeItemAnimated(desktopView2.getCurrentPageView().getViewAt(dragItem.x, dragItem.y), dragItem, true);
                                        } else if (FlagUtils.hasFlag(dragItem.locationType, 1)) {
                                            DesktopGridLayout gridLayout = activity.dockView;
                                            // Dock items are found by their x,y cell in dockView
                                            // itself rather than on a page.
                                            gridLayout.removeDraggedView(gridLayout.getViewAt(dragItem.x, dragItem.y), dragItem, true);
                                        } else if (FlagUtils.hasFlag(dragItem.locationType, 4)) {
                                            IconGridView iconGrid = activity.widgetGrid;
                                            // Items with flag 4 are looked up and removed in
                                            // widgetGrid.
                                            iconGrid.removeIconAnimated(iconGrid.getViewAt(dragItem.x, dragItem.y), dragItem, true);
                                        }
                                        break;
                                    case 88:
                                        LauncherAct.LauncherLock lock4 = LauncherAct.lock;
                                        LauncherAct launcher3 = LauncherAct.instance;
                                        // Opens launcher settings; this action does not use
                                        // dragItem.
                                        LauncherUtils.openLauncherSettings();
                                        break;
                                    case 89:
                                        // Shortcuts get the color grid and CUSTOM_VIEW items get
                                        // IconStyleMenu's panel; any other type does nothing.
                                        if (dragItem.type.equals(shortcut)) {
                                            // Color grid: 7 rows of 5 swatches, followed by a "More Color" button
                                            final BackgroundEditor backgroundEditor = new BackgroundEditor();
                                            final LauncherAct launcher4 = LauncherAct.instance;
                                            // pageIndex holds the screen width in pixels and
                                            // slotIndex one sixtieth of it; every size below
                                            // derives from these two. For example, a width of 1080
                                            // gives a slotIndex of 18.
                                            backgroundEditor.pageIndex = LauncherUtils.getScreenWidth(launcher4);
                                            backgroundEditor.slotIndex = backgroundEditor.pageIndex / 60;
                                            backgroundEditor.item = dragItem;
                                            backgroundEditor.context = launcher4;
                                            // 35 entries, one per swatch; the grid loop reads
                                            // indices 0 to 34, so this count must match the grid's
                                            // size.
                                            backgroundEditor.options.add("FF0000");
                                            backgroundEditor.options.add("FFCD02");
                                            backgroundEditor.options.add("0BD318");
                                            backgroundEditor.options.add("87CEFA");
                                            backgroundEditor.options.add("01FDD7");
                                            backgroundEditor.options.add("FF2D55");
                                            backgroundEditor.options.add("C86EDF");
                                            backgroundEditor.options.add("808000");
                                            backgroundEditor.options.add("E91E63");
                                            backgroundEditor.options.add("F0A30A");
                                            backgroundEditor.options.add("A04000");
                                            backgroundEditor.options.add("647687");
                                            backgroundEditor.options.add("EF4DB6");
                                            backgroundEditor.options.add("b3ffb3");
                                            backgroundEditor.options.add("6A00FF");
                                            backgroundEditor.options.add("A20025");
                                            backgroundEditor.options.add("FFFFFF");
                                            backgroundEditor.options.add("CCCCCC");
                                            backgroundEditor.options.add("76608A");
                                            backgroundEditor.options.add("87794E");
                                            backgroundEditor.options.add("D80073");
                                            backgroundEditor.options.add("6D8764");
                                            backgroundEditor.options.add("825A2C");
                                            backgroundEditor.options.add("4d79ff");
                                            backgroundEditor.options.add("ff6600");
                                            backgroundEditor.options.add("AA00FF");
                                            backgroundEditor.options.add("1BA1E2");
                                            backgroundEditor.options.add("026911");
                                            backgroundEditor.options.add("82305f");
                                            backgroundEditor.options.add("9e8c00");
                                            backgroundEditor.options.add("f5b66e");
                                            backgroundEditor.options.add("d3fc19");
                                            backgroundEditor.options.add("b0e69a");
                                            backgroundEditor.options.add("217f8a");
                                            backgroundEditor.options.add("abe7eb");
                                            // Full-screen container, inset by the status bar
                                            // height at the top and the navigation bar height at
                                            // the bottom.
                                            RelativeLayout relativeLayout = new RelativeLayout(launcher4);
                                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
                                            relativeLayout.setLayoutParams(layoutParams);
                                            layoutParams.setMargins(0, LauncherUtils.getStatusBarHeight(LauncherAct.current), 0, DisplayUtils.getNavigationBarHeight(launcher4));
                                            relativeLayout.setBackgroundColor(-7829368);
                                            ScrollView scrollView = new ScrollView(backgroundEditor.context);
                                            scrollView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                                            int i = backgroundEditor.pageIndex;
                                            // The grid width is the screen width less four slots,
                                            // for example 1080 - 4*18 = 1008. The column is
                                            // shifted right by two slots and down by one.
                                            int i2 = i - (backgroundEditor.slotIndex * 4);
                                            LinearLayout linearLayout = new LinearLayout(backgroundEditor.context);
                                            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(i2, -2);
                                            linearLayout.setLayoutParams(layoutParams2);
                                            linearLayout.setX((float) (backgroundEditor.slotIndex * 2));
                                            linearLayout.setY((float) backgroundEditor.slotIndex);
                                            layoutParams2.addRule(13);
                                            linearLayout.setOrientation(1);
                                            linearLayout.setBackgroundColor(0);
                                            scrollView.addView(linearLayout);
                                            // i3 is one fifth of the grid width and serves as both
                                            // row height and cell size, for example 1008/5 = 201.
                                            // i4 shrinks the swatch by three slots, for example
                                            // 201 - 54 = 147, and the swatch is centered in its
                                            // cell.
                                            int i3 = i2 / 5;
                                            int i4 = i3 - (backgroundEditor.slotIndex * 3);
                                            // i5 runs across rows as one index into options, so
                                            // row r, column c uses entry 5r+c.
                                            int i5 = 0;
                                            for (int i6 = 0; i6 < 7; i6++) {
                                                LinearLayout linearLayout2 = new LinearLayout(backgroundEditor.context);
                                                linearLayout2.setLayoutParams(new LinearLayout.LayoutParams(i2, i3));
                                                linearLayout.addView(linearLayout2);
                                                linearLayout2.setBackgroundColor(0);
                                                for (int i7 = 0; i7 < 5; i7++) {
                                                    RelativeLayout relativeLayout2 = new RelativeLayout(backgroundEditor.context);
                                                    relativeLayout2.setLayoutParams(new RelativeLayout.LayoutParams(i3, i3));
                                                    relativeLayout2.setBackgroundColor(0);
                                                    RelativeLayout relativeLayout3 = new RelativeLayout(backgroundEditor.context);
                                                    RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(i4, i4);
                                                    layoutParams3.addRule(13);
                                                    relativeLayout3.setLayoutParams(layoutParams3);
                                                    relativeLayout3.setBackgroundColor(0);
                                                    relativeLayout2.addView(relativeLayout3);
                                                    // The oval's corner value is a quarter slot, for
                                                    // example 18/4 = 4.
                                                    LauncherUtils.setOvalBackground(relativeLayout3, backgroundEditor.options.get(i5), backgroundEditor.slotIndex / 4);
                                                    linearLayout2.addView(relativeLayout2);
                                                    // The listener keeps the editor and this swatch's
                                                    // index, so the choice is resolved against options
                                                    // when the swatch is tapped.
                                                    relativeLayout3.setOnClickListener(new OptionClickListener(backgroundEditor, i5));
                                                    i5 = i5 + 1;
                                                }
                                            }
                                            LinearLayout linearLayout3 = linearLayout;
                                            // The button text height is a seventh of the screen
                                            // width, for example 1080/7 = 154.
                                            int i8 = backgroundEditor.pageIndex / 7;
                                            RelativeLayout relativeLayout4 = new RelativeLayout(backgroundEditor.context);
                                            // The button width is 60% of the screen, and setX
                                            // places it at 20% less two slots. For a width of 1080
                                            // that is 648 wide at x = 216 - 36 = 180.
                                            LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams((backgroundEditor.pageIndex * 60) / 100, -2);
                                            layoutParams4.setMargins(backgroundEditor.slotIndex / 2, backgroundEditor.slotIndex * 2, backgroundEditor.slotIndex / 2, backgroundEditor.slotIndex);
                                            relativeLayout4.setLayoutParams(layoutParams4);
                                            relativeLayout4.setX(backgroundEditor.pageIndex * 20 / 100.0f - backgroundEditor.slotIndex * 2);
                                            relativeLayout4.setBackgroundColor(0);
                                            LauncherUtils.setRoundedRectBackground(relativeLayout4, "00000000", "ffffff", backgroundEditor.slotIndex / 4, 5);
                                            TextView textView = new TextView(backgroundEditor.context);
                                            RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(-1, i8);
                                            layoutParams5.addRule(13);
                                            textView.setLayoutParams(layoutParams5);
                                            textView.setText("More Color");
                                            textView.setGravity(17);
                                            textView.setPadding(10, 10, 10, 10);
                                            relativeLayout4.addView(textView);
                                            // The button hands the same editor, which already
                                            // holds dragItem, to ColorPickerClickListener.
                                            textView.setOnClickListener(new ColorPickerClickListener(backgroundEditor));
                                            linearLayout3.addView(relativeLayout4);
                                            // Only the scroll view is added; it holds the grid
                                            // column and the button, and showPanel displays the
                                            // whole container with the label Icon.
                                            relativeLayout.addView(scrollView);
                                            LauncherUtils.showPanel(relativeLayout, "Icon");
                                            break;
                                        } else if (dragItem.type.equals(WidgetConfig.ItemType.CUSTOM_VIEW)) {
                                            // Takes the cell view from the desktop's current page
                                            // for flag 2, or from widgetGrid for flag 4; with
                                            // neither flag, no panel opens.
                                            if (FlagUtils.hasFlag(dragItem.locationType, 2)) {
                                                View cellView2 = activity.desktop.getCurrentPageView().getViewAt(dragItem.x, dragItem.y);
                                                LauncherUtils.showPanel(new IconStyleMenu().buildMenu(LauncherAct.instance, dragItem, cellView2), "Widget");
                                                break;
                                            } else if (FlagUtils.hasFlag(dragItem.locationType, 4)) {
                                                View cellView3 = activity.widgetGrid.getViewAt(dragItem.x, dragItem.y);
                                                LauncherUtils.showPanel(new IconStyleMenu().buildMenu(LauncherAct.instance, dragItem, cellView3), "Widget");
                                                break;
                                            }
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                            // Runs whether or not an action ran or dragItem was null, once the
                            // listener and position checks pass.
                            callback.optionView.dismissPopup();
                        }
                    }
                }
            });
        }
    }

    /**
     * Writes the list into the static items field, replacing the list seen by every existing
     * holder; the listener is not set here.
     */
    public ShortcutMenuAdapter(Context context2, ArrayList<MenuItem> arrayList) {
        this.context = context2;
        items = arrayList;
    }

    @Override
    public final int getItemCount() {
        // Reads the shared static list, so the count follows the latest constructor call.
        return items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Each row is a horizontal 200 by 46 dp layout, centered, with the icon added before the
        // label.
        LinearLayout linearLayout = new LinearLayout(this.context);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.dpToPx(200.0f), DisplayUtils.dpToPx(46.0f)));
        linearLayout.setOrientation(0);
        linearLayout.setGravity(17);
        ImageView imageView = new ImageView(this.context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(20.0f), DisplayUtils.dpToPx(20.0f));
        layoutParams.setMargins(DisplayUtils.dpToPx(14.0f), 0, 0, 0);
        imageView.setLayoutParams(layoutParams);
        linearLayout.addView(imageView);
        TextView textView = new TextView(this.context);
        // Width and height match the parent with weight 1, so the label takes all the space left
        // after the 20 dp icon and its 14 dp margin.
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, -1, 1.0f);
        layoutParams2.setMargins(DisplayUtils.dpToPx(14.0f), 0, 0, 0);
        textView.setGravity(16);
        textView.setLayoutParams(layoutParams2);
        textView.setTextColor(-16777216);
        linearLayout.addView(textView);
        // Hands over the listener's current value; with a null listener the row ignores taps.
        return new ItemViewHolder(linearLayout, this.listener);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        // The position is read from the holder rather than from the parameter; a position of -1,
        // or one at or beyond the list's end, leaves the row's old icon and text in place.
        int position = itemViewHolder.getAdapterPosition();
        if (items != null && position >= 0 && position < items.size()) {
            itemViewHolder.icon.setImageResource(items.get(position).iconRes);
            // titleRes is resolved through the context as a string resource, so it must name a
            // string.
            itemViewHolder.label.setText(this.context.getString(items.get(position).titleRes));
        }
    }
}
