/*
 * Holds the variants of one widget category and feeds them to a ViewPager, one centred preview per
 * page with a title above it. A caller assigns context, height, colorHex, container and a fresh
 * widgets list, fills the list through addWidget, and only then constructs WidgetPagerAdapter. The
 * adapter's constructor builds every preview up front into pageViews, so index i of pageViews
 * matches index i of widgets and position i of the pager.
 */
package app.workspace;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.AppLocator;
import androidx.lifecycle.e0_2;

import app.drawer.LauncherUtils;
import model.WidgetConfig;

import java.util.ArrayList;

import launcher.editor.EditableIconView;

public final class WidgetPage {

    public String colorHex;
    public int height;
    public Context context;
    public RelativeLayout container;
    /**
     * Must be assigned before addWidget runs; pager positions index straight into it.
     */
    public ArrayList<WidgetConfig> widgets;
    /**
     * Filled only by the adapter constructor and emptied by WidgetRemoveListener. It is appended
     * to, never reset here, so one adapter per WidgetPage keeps its indexes aligned with widgets.
     */
    public final ArrayList pageViews = new ArrayList();

    public WidgetPage() {
    }

    public final void addWidget(int x, int y, int res, String view) {
        // The first two arguments become spanX and spanY, res the view id, and view the label;
        // type, locationType and bgColor are the same for every variant.
        WidgetConfig config = new WidgetConfig();
        config.spanX = x;
        config.spanY = y;
        config.viewId = res;
        config.label = view;
        config.type = WidgetConfig.ItemType.CUSTOM_VIEW;
        config.locationType = 2;
        config.bgColor = "0";
        this.widgets.add(config);
    }

    public final class WidgetPagerAdapter extends androidx.viewpager.widget.PagerAdapter {

        @Override
        public int getCount() {
            return WidgetPage.this.widgets.size();
        }

        public WidgetPagerAdapter() {
            for (int i = 0; i < WidgetPage.this.widgets.size(); i++) {
                WidgetPage.this.pageViews.add(
                        e0_2.createWidget(
                                WidgetPage.this.widgets.get(i).viewId,
                                WidgetPage.this.context,
                                AppLocator.prefs().getCellPadding(),
                                AppLocator.prefs().getCellContentWidth(),
                                AppLocator.prefs().getCellWidth(),
                                WidgetPage.this.widgets.get(i),
                                true
                        )
                );
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns pageLayout itself as the page key, so identity is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the page layout leaves the pager. The preview stays cached in pageViews and
            // still sits in its old inner container until that position is built again.
            container.removeView((View) object);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
        }

        @Override
        public Object instantiateItem(ViewGroup group, int position) {
            RelativeLayout pageLayout = new RelativeLayout(WidgetPage.this.context);
            RelativeLayout.LayoutParams pageParams = new RelativeLayout.LayoutParams(-2, -2);
            pageLayout.setLayoutParams(pageParams);
            pageLayout.setBackgroundColor(Color.TRANSPARENT);
            group.addView(pageLayout);

            RelativeLayout container = new RelativeLayout(WidgetPage.this.context);
            RelativeLayout.LayoutParams widgetParams = new RelativeLayout.LayoutParams(-2, -2);
            // Rule 13 is RelativeLayout.CENTER_IN_PARENT, centring the inner container within the
            // page.
            widgetParams.addRule(13);
            container.setLayoutParams(widgetParams);
            container.setBackgroundColor(Color.TRANSPARENT);
            pageLayout.addView(container);

            // A position with no cached preview yields an empty page instead of reading past the
            // end of pageViews.
            if (WidgetPage.this.pageViews.size() > position) {
                EditableIconView widgetView = (EditableIconView) WidgetPage.this.pageViews.get(position);
                RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(-2, -2);
                widgetView.setLayoutParams(viewParams);
                // The rule is added after setLayoutParams but goes onto the same params object, so
                // it still centres the preview.
                viewParams.addRule(13);

                TextView title = new TextView(WidgetPage.this.context);
                RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(-1, -2);
                title.setLayoutParams(titleParams);
                title.setText(widgetView.getLabel());
                title.setGravity(Gravity.CENTER_HORIZONTAL);
                // The title sits 10 percent of the screen height down, for example 200 px on a
                // 2000 px screen.
                title.setY((float) (WidgetPage.this.height * 10) / 100.0f);

                LauncherUtils.styleText(
                        title,
                        28,
                        AppLocator.prefs().getFontSize(),
                        WidgetPage.this.colorHex,
                        AppLocator.prefs().loadTypeface(),
                        1
                );

                pageLayout.addView(title);

                // A revisited position finds its preview still attached to the container built on
                // the earlier visit. Android refuses to add a view that already has a parent, so
                // that old container is emptied first.
                RelativeLayout oldParent = (RelativeLayout) widgetView.getParent();
                if (oldParent != null) {
                    oldParent.removeAllViews();
                }

                container.addView(widgetView);
            }

            return pageLayout;
        }
    }

}
