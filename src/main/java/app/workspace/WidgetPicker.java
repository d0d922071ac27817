/*
 * Builds the widget picker sheet and the per-category variant sheet it opens. createPanel stores
 * the context in a field, fills widgets with thirteen category entries, and lays out their
 * previews through addRowPair and addSingleWidget. Both of those rely on that context and route
 * taps to bindWidgetPage, so createPanel has to run first. A tap builds a fresh WidgetPage for the
 * tapped label. It wraps the variants in a ViewPager with a page indicator, a close button handled
 * by WidgetRemoveListener, and an add button handled by WidgetAddListener, then adds the sheet to
 * the launcher's fragment container.
 */
package app.workspace;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.AppLocator;
import androidx.lifecycle.e0_2;
import androidx.viewpager.widget.ViewPager;

import app.drag.PageIndicatorView;
import app.drawer.LauncherUtils;
import app.drawer.DisplayUtils;
import model.WidgetConfig;

import com.alvaria.ioslauncher.LauncherAct;
import com.alvaria.ioslauncher.R;

import java.util.ArrayList;

import launcher.editor.EditableIconView;

public final class WidgetPicker {

    /**
     * Set by createPanel and read later by the row builders and by every tap handler, so it must
     * stay valid after that call returns.
     */
    public Context context;
    /**
     * Kept in a field so the close button's listener can start the slide-down animation on it.
     */
    public RelativeLayout panel;

    /**
     * Raw list of WidgetConfig. createPanel reads it by index, so the order of the addWidgetInfo
     * calls fixes which entry each index refers to.
     */
    public ArrayList widgets;

    public WidgetPicker() {
    }

    public final View createPanel(final Context context, final Activity activity) {
        this.context = context;
        final int width = LauncherUtils.getScreenWidth(context);
        final int height = LauncherUtils.getScreenHeight(context);
        // Both sizes scale with screen width: at 1080 px the padding is 18 px and the close button
        // 151 px square, since 1080 * 14 / 100 is 151 in integer division.
        int padding = width / 60;
        int size = width * 14 / 100;

        panel = new RelativeLayout(context);
        RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(-1, height);
        panel.setLayoutParams(panelParams);
        panelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The sheet is as tall as the screen but moved down by the status bar height. The equal
        // bottom padding keeps its content from running past the lower edge by that shift.
        panel.setY(LauncherUtils.getStatusBarHeight(activity));
        panel.setPadding(0, 0, 0, LauncherUtils.getStatusBarHeight(context));

        // The corner radius is 8 percent of width, 86 px on a 1080 px screen; dark mode only
        // changes the fill colour.
        if (AppLocator.prefs().isDarkMode()) {
            LauncherUtils.setRoundedRectBackground(panel, "4f4f4f", "00000000", 0, width * 8 / 100);
        } else {
            LauncherUtils.setRoundedRectBackground(panel, "ebebeb", "00000000", 0, width * 8 / 100);
        }

        Animation animation = AnimationUtils.loadAnimation(context, R.anim.bottom_up);
        panel.startAnimation(animation);

        // Rebuilt on each createPanel call, so indexes 0 to 12 below always refer to the entries
        // added right after.
        widgets = new ArrayList();

        // Each entry is spanX, spanY, view id and label. The label is also the category key that
        // bindWidgetPage switches on, so a new entry needs a matching case there.
        addWidgetInfo(2, 2, 3, "Clock");
        addWidgetInfo(2, 2, 18, "Digital Clock");
        addWidgetInfo(4, 2, 4, "Weather");
        addWidgetInfo(2, 2, 1, "Calender");
        addWidgetInfo(2, 2, 9, "Battery");
        addWidgetInfo(4, 2, 127, "World Clock");
        addWidgetInfo(4, 2, 28, "Device Info");
        addWidgetInfo(2, 2, 12, "Google");
        addWidgetInfo(2, 2, 41, "Network");
        addWidgetInfo(2, 2, 72, "Memory");
        addWidgetInfo(2, 2, 77, "Ram");
        addWidgetInfo(4, 2, 70, "Internet Speed");
        addWidgetInfo(4, 4, 91, "Quotes");

        // The close button is size by size in the top-right corner. Tapping it slides the sheet
        // down, hides the fragment holder, empties the fragment container and calls
        // enableEditMode(null).
        ImageView close = new ImageView(context);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(size, size);
        close.setLayoutParams(closeParams);
        close.setPadding(padding, padding, padding, padding);
        close.setImageResource(R.drawable.cancel);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        close.setColorFilter(Color.parseColor("#000000"));
        panel.addView(close);
        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Animation bottomDown = AnimationUtils.loadAnimation(context, R.anim.bottom_down);
                panel.startAnimation(bottomDown);

                // Visibility 8 is View.GONE. The container is emptied right after, which also
                // takes off any variant sheet added to it by bindWidgetPage.
                LauncherAct.instance.fragmentHolder.setVisibility(8);
                LauncherAct.instance.getFragmentContainer().removeAllViews();
                LauncherAct.instance.enableEditMode(null);
            }
        });

        ScrollView scrollView = new ScrollView(context);
        ViewGroup.MarginLayoutParams scrollParams = new LinearLayout.LayoutParams(-1, -1);
        scrollView.setLayoutParams(scrollParams);
        // A top margin of size keeps the list below the close button, whose height is also size.
        scrollParams.setMargins(0, size, 0, 0);
        scrollView.setPadding(0, 0, 0, 0);
        panel.addView(scrollView);

        LinearLayout content = new LinearLayout(context);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(-1, -2);
        content.setLayoutParams(contentParams);
        // Orientation 1 is LinearLayout.VERTICAL, so rows stack downward in the order they are
        // added below.
        content.setOrientation(1);
        scrollView.addView(content);

        // Layout order by index is 0 with 1, then 2, 3 with 4, 5, 7 with 9, 6, 8 with 10, 11, and
        // 12. Each of the thirteen entries appears once. Every paired entry is 2x2, and every
        // single entry is 4x2, except Quotes, which is 4x4.
        addRowPair(content, (WidgetConfig) this.widgets.get(0), (WidgetConfig) this.widgets.get(1));
        addSingleWidget(content, (WidgetConfig) this.widgets.get(2));
        addRowPair(content, (WidgetConfig) this.widgets.get(3), (WidgetConfig) this.widgets.get(4));
        addSingleWidget(content, (WidgetConfig) this.widgets.get(5));
        addRowPair(content, (WidgetConfig) this.widgets.get(7), (WidgetConfig) this.widgets.get(9));
        addSingleWidget(content, (WidgetConfig) this.widgets.get(6));
        addRowPair(content, (WidgetConfig) this.widgets.get(8), (WidgetConfig) this.widgets.get(10));
        addSingleWidget(content, (WidgetConfig) this.widgets.get(11));
        addSingleWidget(content, (WidgetConfig) this.widgets.get(12));

        return panel;
    }

    public final void addWidgetInfo(int x, int y, int resId, String label) {
        // Unlike WidgetPage.addWidget, this leaves type and locationType unset. The config only
        // drives the picker preview and supplies the category label.
        WidgetConfig item = new WidgetConfig();
        item.spanX = x;
        item.spanY = y;
        item.viewId = resId;
        item.label = label;
        item.bgColor = "0";
        widgets.add(item);
    }

    /**
     * One row of two previews, sized four by two times AppLocator.prefs().getCellWidth(). That is the same unit
     * addSingleWidget multiplies by span, so both entries should be 2x2.
     */
    public final void addRowPair(LinearLayout content, WidgetConfig first, WidgetConfig second) {
        final LinearLayout rowLayout = new LinearLayout(context);
        // With a cell width of 250 px the row is 1000 by 500 px, room for two 2x2 previews side by
        // side.
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                AppLocator.prefs().getCellWidth() * 4,
                AppLocator.prefs().getCellWidth() * 2
        );
        rowLayout.setLayoutParams(rowParams);
        // Shifting by the cell padding lines rows up with addSingleWidget's wrappers, which use
        // the same offset.
        rowLayout.setX(AppLocator.prefs().getCellPadding());
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        content.addView(rowLayout);

        // Every preview uses the same cell padding, content width and cell width preferences, so
        // preview sizes follow whatever those preferences hold.
        final EditableIconView child1 = e0_2.createWidget(
                first.viewId,
                context,
                AppLocator.prefs().getCellPadding(),
                AppLocator.prefs().getCellContentWidth(),
                AppLocator.prefs().getCellWidth(),
                first,
                true
        );

        final EditableIconView child2 = e0_2.createWidget(
                second.viewId,
                context,
                AppLocator.prefs().getCellPadding(),
                AppLocator.prefs().getCellContentWidth(),
                AppLocator.prefs().getCellWidth(),
                second,
                true
        );

        rowLayout.addView(child1);
        rowLayout.addView(child2);

        // Each preview opens its own category; the first row, for instance, opens Clock on the
        // left and Digital Clock on the right.
        bindWidgetPage(child1, first.label);
        bindWidgetPage(child2, second.label);
    }

    /**
     * One preview inside a wrapper sized as span times AppLocator.prefs().getCellWidth(); the wrapper, not the preview,
     * takes the tap.
     */
    public final void addSingleWidget(LinearLayout content, WidgetConfig widgetConfig) {
        final LinearLayout wrapper = new LinearLayout(this.context);
        // Span times cell width: at 250 px, Weather (4x2) gets 1000 by 500 px and Quotes (4x4)
        // gets 1000 by 1000 px.
        LinearLayout.LayoutParams wrapperParams = new LinearLayout.LayoutParams(
                AppLocator.prefs().getCellWidth() * widgetConfig.spanX,
                AppLocator.prefs().getCellWidth() * widgetConfig.spanY
        );
        wrapper.setLayoutParams(wrapperParams);
        wrapper.setX(AppLocator.prefs().getCellPadding());
        // Centres the preview vertically when it is shorter than the wrapper.
        wrapper.setGravity(Gravity.CENTER_VERTICAL);
        content.addView(wrapper);

        final EditableIconView widgetView = e0_2.createWidget(
                widgetConfig.viewId,
                context,
                AppLocator.prefs().getCellPadding(),
                AppLocator.prefs().getCellContentWidth(),
                AppLocator.prefs().getCellWidth(),
                widgetConfig,
                true
        );
        wrapper.addView(widgetView);

        bindWidgetPage(wrapper, widgetConfig.label);
    }

    public final void bindWidgetPage(final View view, final String category) {
        // Every tap builds a new WidgetPage with its own list, previews and views; nothing is
        // reused from an earlier tap.
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                WidgetPage widgetPage = new WidgetPage();
                Context context = WidgetPicker.this.context;
                int width = LauncherUtils.getScreenWidth(context);
                widgetPage.height = LauncherUtils.getScreenHeight(context);
                widgetPage.context = context;
                AppLocator.prefs().getFontColor();
                // Titles use black text whatever the theme.
                widgetPage.colorHex = "000000";

                widgetPage.container = new RelativeLayout(context);
                // The sheet is 90 percent of screen height, 1800 px on a 2000 px screen. Rule 12
                // is RelativeLayout.ALIGN_PARENT_BOTTOM, so the gap is left at the top.
                RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(-1, (widgetPage.height * 90) / 100);
                widgetPage.container.setLayoutParams(containerParams);
                containerParams.addRule(12);

                // Same 8 percent corner radius as the picker sheet, with different greys for dark
                // and light mode.
                if (AppLocator.prefs().isDarkMode()) {
                    LauncherUtils.setRoundedRectBackground(widgetPage.container, "3d3d3d", "00000000", 0, width * 8 / 100);
                } else {
                    LauncherUtils.setRoundedRectBackground(widgetPage.container, "f2f2f2", "00000000", 0, width * 8 / 100);
                }

                Animation bottomUp = AnimationUtils.loadAnimation(context, R.anim.bottom_up);
                widgetPage.container.startAnimation(bottomUp);

                // Same padding and close-button formulas as createPanel, recomputed from width.
                int padding = width / 60;
                int size = width * 14 / 100;

                // Must exist before the switch, since addWidget appends to it.
                widgetPage.widgets = new ArrayList();

                // Widget variants offered for the tapped category
                switch (category) {
                    // The thirteen cases match the thirteen labels added in createPanel. An
                    // unmatched label would leave the list empty and the pager with no pages.
                    case "Weather":
                        widgetPage.addWidget(4, 2, 4, "Weather");
                        widgetPage.addWidget(2, 2, 31, "Weather");
                        widgetPage.addWidget(4, 4, 32, "Weather");
                        widgetPage.addWidget(4, 2, 33, "Weather");
                        widgetPage.addWidget(2, 2, 34, "Weather");
                        widgetPage.addWidget(2, 2, 35, "Weather");
                        widgetPage.addWidget(2, 2, 67, "Weather");
                        widgetPage.addWidget(4, 2, 84, "Weather");
                        widgetPage.addWidget(2, 2, 115, "Weather");
                        widgetPage.addWidget(4, 2, 117, "Weather");
                        widgetPage.addWidget(4, 2, 118, "Weather");
                        widgetPage.addWidget(4, 2, 122, "Weather");
                        break;
                    case "Calender":
                        widgetPage.addWidget(2, 2, 1, "Calender");
                        widgetPage.addWidget(2, 2, 2, "Calender");
                        widgetPage.addWidget(2, 2, 40, "Calender");
                        widgetPage.addWidget(4, 2, 45, "Calender");
                        widgetPage.addWidget(4, 2, 46, "Calender");
                        widgetPage.addWidget(4, 2, 47, "Calender");
                        widgetPage.addWidget(4, 4, 48, "Calender");
                        widgetPage.addWidget(4, 2, 49, "Calender");
                        widgetPage.addWidget(2, 2, 50, "Calender");
                        widgetPage.addWidget(2, 2, 51, "Calender");
                        widgetPage.addWidget(4, 2, 52, "Calender");
                        widgetPage.addWidget(2, 2, 53, "Calender");
                        widgetPage.addWidget(4, 2, 54, "Calender");
                        widgetPage.addWidget(4, 2, 55, "Calender");
                        widgetPage.addWidget(4, 2, 56, "Calender");
                        widgetPage.addWidget(4, 2, 66, "Calender");
                        widgetPage.addWidget(2, 2, 80, "Calender");
                        widgetPage.addWidget(2, 2, 83, "Calender");
                        widgetPage.addWidget(2, 2, 98, "Calender");
                        widgetPage.addWidget(2, 2, 99, "Calender");
                        widgetPage.addWidget(2, 2, 105, "Calender");
                        widgetPage.addWidget(2, 2, 110, "Calender");
                        widgetPage.addWidget(2, 2, 111, "Calender");
                        widgetPage.addWidget(4, 2, 112, "Calender");
                        widgetPage.addWidget(4, 2, 120, "Calender");
                        break;
                    case "Network":
                        widgetPage.addWidget(2, 2, 41, "Network");
                        widgetPage.addWidget(4, 2, 57, "Network");
                        widgetPage.addWidget(4, 2, 58, "Network");
                        widgetPage.addWidget(4, 2, 59, "Network");
                        widgetPage.addWidget(2, 2, 60, "Network");
                        widgetPage.addWidget(4, 2, 61, "Network");
                        widgetPage.addWidget(2, 2, 62, "Network");
                        widgetPage.addWidget(4, 2, 123, "Network");
                        widgetPage.addWidget(2, 2, 125, "Network");
                        break;
                    case "Device Info":
                        widgetPage.addWidget(4, 2, 28, "Device Info");
                        widgetPage.addWidget(2, 2, 29, "Device Info");
                        widgetPage.addWidget(4, 2, 30, "Device Info");
                        widgetPage.addWidget(4, 2, 88, "Device Info");
                        break;
                    case "Google":
                        // The label given to a variant can differ from the category key: Google
                        // variants are labelled Google Search, and Digital Clock variants are
                        // labelled Clock.
                        widgetPage.addWidget(2, 2, 12, "Google Search");
                        widgetPage.addWidget(2, 2, 13, "Google Search");
                        widgetPage.addWidget(4, 2, 14, "Google Search");
                        widgetPage.addWidget(4, 2, 15, "Google Search");
                        widgetPage.addWidget(4, 2, 16, "Google Search");
                        widgetPage.addWidget(4, 2, 17, "Google Search");
                        break;
                    case "Battery":
                        widgetPage.addWidget(2, 2, 8, "Battery");
                        widgetPage.addWidget(2, 2, 9, "Battery");
                        widgetPage.addWidget(2, 2, 10, "Battery");
                        widgetPage.addWidget(4, 4, 11, "Battery");
                        widgetPage.addWidget(2, 2, 87, "Battery");
                        widgetPage.addWidget(2, 2, 96, "Battery");
                        widgetPage.addWidget(2, 2, 113, "Battery");
                        break;
                    case "Clock":
                        widgetPage.addWidget(2, 2, 3, "Clock");
                        widgetPage.addWidget(2, 2, 5, "Clock");
                        widgetPage.addWidget(2, 2, 6, "Clock");
                        widgetPage.addWidget(2, 2, 7, "Clock");
                        widgetPage.addWidget(2, 2, 63, "Clock");
                        widgetPage.addWidget(2, 2, 64, "Clock");
                        widgetPage.addWidget(4, 4, 82, "Clock");
                        widgetPage.addWidget(4, 2, 89, "Clock");
                        widgetPage.addWidget(2, 2, 103, "Clock");
                        widgetPage.addWidget(2, 2, 106, "Clock");
                        widgetPage.addWidget(2, 2, 107, "Clock");
                        widgetPage.addWidget(2, 2, 116, "Clock");
                        widgetPage.addWidget(2, 2, 124, "Clock");
                        break;
                    case "Digital Clock":
                        widgetPage.addWidget(2, 2, 18, "Clock");
                        widgetPage.addWidget(2, 2, 19, "Clock");
                        widgetPage.addWidget(2, 2, 20, "Clock");
                        widgetPage.addWidget(2, 2, 21, "Clock");
                        widgetPage.addWidget(2, 2, 22, "Clock");
                        widgetPage.addWidget(2, 2, 23, "Clock");
                        widgetPage.addWidget(2, 2, 24, "Clock");
                        widgetPage.addWidget(4, 2, 25, "Clock");
                        widgetPage.addWidget(2, 2, 26, "Clock");
                        widgetPage.addWidget(2, 2, 27, "Clock");
                        widgetPage.addWidget(4, 4, 43, "Clock");
                        widgetPage.addWidget(4, 2, 65, "Clock");
                        widgetPage.addWidget(4, 2, 81, "Clock");
                        widgetPage.addWidget(2, 2, 97, "Clock");
                        widgetPage.addWidget(2, 2, 100, "Clock");
                        widgetPage.addWidget(4, 2, 101, "Clock");
                        widgetPage.addWidget(2, 2, 102, "Clock");
                        widgetPage.addWidget(4, 2, 104, "Clock");
                        widgetPage.addWidget(2, 2, 114, "Clock");
                        widgetPage.addWidget(2, 2, 119, "Clock");
                        widgetPage.addWidget(4, 2, 121, "Clock");
                        break;
                    case "Memory":
                        widgetPage.addWidget(4, 2, 36, "Memory");
                        widgetPage.addWidget(2, 2, 37, "Memory");
                        widgetPage.addWidget(4, 2, 38, "Memory");
                        widgetPage.addWidget(2, 2, 39, "Memory");
                        widgetPage.addWidget(2, 2, 72, "Memory");
                        widgetPage.addWidget(4, 2, 78, "Memory");
                        widgetPage.addWidget(4, 2, 85, "Memory");
                        widgetPage.addWidget(2, 2, 108, "Memory");
                        break;
                    case "Internet Speed":
                        widgetPage.addWidget(2, 2, 68, "Internet Speed");
                        widgetPage.addWidget(2, 2, 69, "Internet Speed");
                        widgetPage.addWidget(4, 2, 70, "Internet Speed");
                        widgetPage.addWidget(2, 2, 71, "Internet Speed");
                        break;
                    case "Ram":
                        widgetPage.addWidget(4, 2, 73, "Ram");
                        widgetPage.addWidget(2, 2, 74, "Ram");
                        widgetPage.addWidget(4, 2, 75, "Ram");
                        widgetPage.addWidget(2, 2, 76, "Ram");
                        widgetPage.addWidget(2, 2, 77, "Ram");
                        widgetPage.addWidget(4, 2, 79, "Ram");
                        widgetPage.addWidget(4, 2, 86, "Ram");
                        widgetPage.addWidget(2, 2, 109, "Ram");
                        break;
                    case "World Clock":
                        widgetPage.addWidget(4, 2, 127, "World Clock");
                        widgetPage.addWidget(2, 2, 128, "World Clock");
                        widgetPage.addWidget(4, 2, 129, "World Clock");
                        break;
                    case "Quotes":
                        widgetPage.addWidget(4, 4, 91, "Quotes");
                        widgetPage.addWidget(4, 4, 92, "Quotes");
                        widgetPage.addWidget(4, 2, 93, "Quotes");
                        widgetPage.addWidget(4, 2, 94, "Quotes");
                        widgetPage.addWidget(4, 4, 95, "Quotes");
                        break;
                }

                ViewPager pager = new ViewPager(context);
                RelativeLayout.LayoutParams pagerParams = new RelativeLayout.LayoutParams(-2, -2);

                pager.setLayoutParams(pagerParams);
                // The adapter is built only after the switch, because its constructor creates
                // every preview from the list as it stands at that moment.
                pager.setAdapter(widgetPage.new WidgetPagerAdapter());
                widgetPage.container.addView(pager);

                ImageView close = new ImageView(context);
                RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(size, size);

                close.setLayoutParams(closeParams);
                close.setPadding(padding, padding, padding, padding);
                close.setImageResource(R.drawable.cancel);
                closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                close.setColorFilter(Color.parseColor("#000000"));
                widgetPage.container.addView(close);
                // The remove listener holds this WidgetPage so it can take its container off
                // screen and drop the cached previews.
                close.setOnClickListener(new WidgetRemoveListener(widgetPage, context));

                PageIndicatorView indicator = new PageIndicatorView(context, "000000");
                // The indicator is 20 px tall, pinned to the bottom and lifted 15 percent of
                // screen height, 300 px on a 2000 px screen. That is higher than the add button's
                // 5 percent lift.
                RelativeLayout.LayoutParams indicatorParams = new RelativeLayout.LayoutParams(-1, 20);

                indicator.setY(-((float) (widgetPage.height * 15) / 100.0f));
                indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                indicator.setLayoutParams(indicatorParams);
                indicator.setViewPager(pager);
                widgetPage.container.addView(indicator);

                RelativeLayout addButton = new RelativeLayout(context);
                // The button is 85 percent of width by 50 dp, centred, and lifted 5 percent of
                // screen height: 918 px wide on a 1080 px screen and raised 100 px on a 2000 px
                // one.
                RelativeLayout.LayoutParams addParams = new RelativeLayout.LayoutParams((width * 85) / 100, DisplayUtils.dpToPx(50.0f));

                addButton.setY(-((float) (widgetPage.height * 5) / 100.0f));
                addParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                addParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                addButton.setLayoutParams(addParams);
                addButton.setBackgroundColor(Color.RED);
                LauncherUtils.setRoundedRectBackground(addButton, "ff0000", "00000000", 0, DisplayUtils.dpToPx(28.0f));
                widgetPage.container.addView(addButton);

                TextView addText = new TextView(context);
                RelativeLayout.LayoutParams addTextParams = new RelativeLayout.LayoutParams(-1, -1);
                addText.setLayoutParams(addTextParams);
                addText.setText("+ Add Widget");
                addText.setTextColor(Color.WHITE);
                addText.setGravity(Gravity.CENTER);
                addButton.addView(addText);
                // The add listener gets the same pager so it can read the current page index and
                // place the matching variant.
                addButton.setOnClickListener(new WidgetAddListener(widgetPage, pager));

                // Added to the same fragment container that the picker's close button empties.
                LauncherAct.instance.getFragmentContainer().addView(widgetPage.container);

                // A back-stack entry is pushed on every tap, one for each variant sheet opened.
                LauncherAct.backStack.push("ADDWIDGET");
            }
        });
    }
}
