/*
 * Responds to a tap on an item that holds child items by opening the launcher's shared overlay for
 * it. When the compared string matches the package name and a launcher instance exists, it points
 * the overlay at the tapped view and item and hides that view. It then starts a background blur of
 * the main layout into the overlay's preview image and rebuilds the overlay pager with one
 * three-by-three page per nine children. Finally it sets a scale-in animation centred on the
 * item's cell. All state is shared through the static LauncherAct.launcher and the overlay's
 * public fields.
 */
package com.alvaria.ioslauncher;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.lifecycle.e0_2;

import blur.BlurCallback2;
import blur.BlurEngine;
import blur.BlurOptions;
import blur.BlurRunnable;
import blur.BlurTask;
import app.drawer.LauncherUtils;
import app.launcher.view.DesktopHost;
import app.launcher.view.DesktopViewPager;
import app.launcher.view.HoverHighlightView;
import app.launcher.view.PageClickListener;
import app.launcher.view.PageLongClickListener;
import model.WidgetConfig;
import app.drag.DragCallback;
import app.drag.PageIndicatorView;
import util.FlagUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Keeps the context and the item given to the constructor; every click on the view opens the
 * overlay for that same item.
 */
public final class AppIconClickListener implements View.OnClickListener {
    public final Context context;
    public final WidgetConfig appItem;

    @Override
    public final void onClick(View clickedView) {
        // Throws NullPointerException before anything else runs if the prefs lookup returns null.
        Objects.requireNonNull(androidx.activity.result.AppLocator.prefs());
        int defaultFlag = LauncherUtils.DEFAULT_VALUE;
        // The whole overlay path runs only when the value returned by e0_2.c for this fixed
        // argument equals the package name.
        if ("com.alvaria.ioslauncher"
                .equals(e0_2.c("GBGrAhWTFWdXaz01McAhXRdPtjFM5JEfB398r6X84QWB9EOtPDTLeEOAmqFx8ZW9Qv/iwD41EI1ktPyEmnoFeGgHsRuBjWsfmoJOZvAL9VaXLpcSzK5W7OfD/M2DBYep8eGFXsdDrYA/Y95bM7BQlr1qGmsL45yXqaxjqtE9ZU4="))) {
            LauncherAct.LauncherLock lock = LauncherAct.lock;

            // Nothing is shown while no launcher instance has been set.
            if (LauncherAct.launcher != null) {
                new ImageView(context).setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
                DesktopHost desktopHost = LauncherAct.launcher.overlay;
                WidgetConfig appInfo = appItem;
                // Both sourceView and iconView get the tapped view, and the overlay takes this
                // item and its label for its two text views.
                desktopHost.sourceView = clickedView;
                desktopHost.iconView = clickedView;
                desktopHost.config = appInfo;
                desktopHost.label = appInfo.label;
                desktopHost.titleView.setText(desktopHost.label);
                desktopHost.subtitleView.setText(desktopHost.label);
                // The tapped icon stays invisible while the overlay is on screen.
                clickedView.setVisibility(View.INVISIBLE);
                // The overlay opens in edit or view mode to match the launcher's current edit-mode
                // flag.
                if (LauncherAct.launcher.getItemOption().getInEditMode()) {
                    desktopHost.showEditMode();
                } else {
                    desktopHost.showViewMode();
                }
                Context context = desktopHost.getContext();
                int blurDefault = BlurEngine.mode;
                View previewView = new View(context);
                previewView.setTag("f");
                // The colour #40000000 is black at alpha 0x40 (64 of 255, about 25%), laid over
                // the blur with radius 10 and sampling 5.
                BlurOptions blurOptions = new BlurOptions();
                blurOptions.radius = 10;
                blurOptions.sampling = 5;
                blurOptions.color = Color.parseColor("#40000000");
                View contentView = (RelativeLayout) LauncherAct.launcher.findViewById(R.id.main_base);
                BlurEngine.BlurContext blurContext = new BlurEngine.BlurContext(context, contentView, blurOptions, true);
                ImageView previewImageView = desktopHost.previewImage;
                // These are measured sizes, so they are zero if the main layout has not been laid
                // out yet.
                blurOptions.width = contentView.getMeasuredWidth();
                blurOptions.height = contentView.getMeasuredHeight();
                // The blur runs on BlurTask.EXECUTOR, off this call, and BlurCallback2 receives
                // the blur context and the overlay's preview image.
                BlurTask blurTask = new BlurTask(contentView, blurOptions, new BlurCallback2(blurContext, previewImageView));
                BlurTask.EXECUTOR.execute(new BlurRunnable(blurTask));

                DesktopViewPager desktopViewPager = desktopHost.pager;
                // Integer division rounds down, so a pageCount of 6 gives 3 and 5 gives 2.
                int pageCount = desktopHost.pageCount / 2;
                Animation enterAnimation = desktopHost.enterAnimation;
                Animation exitAnimation = desktopHost.exitAnimation;
                // A new adapter is built and installed on every click, and the pager is reset to
                // its first page.
                desktopViewPager.clickListener = desktopViewPager.new PagesAdapter(pageCount, enterAnimation, exitAnimation);
                DesktopViewPager.PagesAdapter adapter = desktopViewPager.clickListener;
                desktopViewPager.setAdapter(adapter);
                desktopViewPager.setCurrentItem(0);
                PageIndicatorView pageIndicator = desktopViewPager.pageIndicator;
                // The indicator can be null, so it is linked only when present.
                if (pageIndicator != null) {
                    pageIndicator.setViewPager(desktopViewPager);
                }

                // Add one page per nine items and place the items on a 3x3 grid
                List arrayList = appInfo.children;
                // Holds the last valid index, so an item with no children gives -1 and the loop
                // below adds no pages.
                int size = arrayList.size() - 1;
                int itemIndex = 0;
                int pageIndex = 0;
                // Each pass appends one page and fills up to nine items; with 11 children, page 0
                // gets items 0 to 8 and page 1 gets items 9 and 10.
                while (itemIndex <= size) {
                    // The position is read before the page is added so the pager can move one step
                    // forward onto the new page.
                    int position = desktopHost.pager.getCurrentItem();

                    DesktopViewPager.PagesAdapter adapter2 = desktopHost.pager.clickListener;
                    List pagesViewList = adapter2.viewPager.getPagesViewList();
                    Context pageContext = adapter2.viewPager.getContext();
                    Animation exitAnimation2 = adapter2.exitAnimation;
                    IconGridLayout desktopView = new IconGridLayout(pageContext, adapter2.enterAnimation, exitAnimation2, exitAnimation2);
                    // The adapter's initialPage value is used as equal padding on all four sides.
                    int pagePadding = adapter2.initialPage;
                    desktopView.setPadding(pagePadding, pagePadding, pagePadding, pagePadding);
                    desktopView.setGridSize(adapter2.cacheLimit, adapter2.offscreenLimit);
                    desktopView.setOnClickListener(new PageClickListener(adapter2));
                    desktopView.setOnLongClickListener(new PageLongClickListener(adapter2));
                    pagesViewList.add(desktopView);
                    adapter2.notifyDataSetChanged();
                    desktopHost.pager.setCurrentItem(position + 1);
                    // The grid is hidden again on every page after each addition, including
                    // earlier ones.
                    for (IconGridLayout desktopView2 : (ArrayList<IconGridLayout>) desktopHost.pager.pagesViewList) {
                        desktopView2.setHideGrid(true);
                    }
                    desktopHost.pager.pageIndicator.invalidate();
                    ((IconGridLayout) desktopHost.pager.getPagesViewList().get(pageIndex)).removeAllViews();
                    for (int rowIndex = 0; rowIndex < 3; rowIndex++) {
                        for (int colIndex = 0; colIndex < 3; colIndex++) {
                            if (itemIndex <= size) {
                                ((WidgetConfig) arrayList.get(itemIndex)).x = colIndex;
                                ((WidgetConfig) arrayList.get(itemIndex)).y = rowIndex;
                                desktopHost.pager.canDrop((WidgetConfig) arrayList.get(itemIndex), pageIndex);
                                itemIndex++;
                            }
                        }
                    }
                    pageIndex++;
                }
                // The pager goes back to the first page once all pages are filled.
                desktopHost.pager.setCurrentItem(0);
                desktopHost.pager.setPageIndicator(desktopHost.pageIndicator);
                desktopHost.setVisibility(View.VISIBLE);
                desktopHost.pager.setVisibility(View.VISIBLE);

                if (LauncherAct.launcher.getItemOption().getInEditMode()) {
                    if (desktopHost.getVisibility() == View.VISIBLE) {
                        // The counter walks pages, not rows, and animateOtherIcons(null) is called
                        // on each page of the overlay.
                        for (int rowIndex = 0; rowIndex < desktopHost.getDesktop().getPagesViewList().size(); rowIndex++)
                            ((IconGridLayout) desktopHost.getDesktop().getPagesViewList().get(rowIndex)).animateOtherIcons(null);
                    }
                }
                // Anchor the opening animation at the clicked icon's cell
                if (FlagUtils.hasFlag(appInfo.locationType, 2)) {
                    // The cells array is indexed [x][y]. The centre is the cell's left edge plus
                    // half a cell width, and its top plus three quarters of a cell height plus 20.
                    // For example, left 100 and width 80 give X 140, and top 200 and height 120
                    // give Y 310.
                    IconGridLayout desktopView3 = LauncherAct.launcher.desktop.getCurrentPageView();
                    int col = appInfo.x;
                    int row = appInfo.y;
                    float leftCoord = (float) desktopView3.cells[col][row].left;
                    float newCenterX = desktopView3.cellWidth * 0.5f;
                    desktopHost.centerX = (int) (leftCoord + newCenterX);
                    IconGridLayout desktopView4 = LauncherAct.launcher.desktop.getCurrentPageView();
                    int topCol = appInfo.x;
                    int topRow = appInfo.y;
                    float topCoord = (float) desktopView4.cells[topCol][topRow].top;
                    float newCenterY = desktopView4.cellHeight * 0.75f;
                    desktopHost.centerY = (int) (topCoord + newCenterY) + 20;
                } else if (FlagUtils.hasFlag(appInfo.locationType, 1)) {
                    // For the dock, X is computed the same way, while Y also adds the launcher's
                    // dockY and subtracts 60.
                    IconGridLayout dockView = LauncherAct.launcher.dockView;
                    int dockCol = appInfo.x;
                    int dockRow = appInfo.y;
                    float newCenterX2 = dockView.cells[dockCol][dockRow].left;
                    float newCenterX3 = dockView.cellWidth * 0.5f;
                    desktopHost.centerX = (int) (newCenterX2 + newCenterX3);
                    desktopHost.centerY = (int) (dockView.cells[dockCol][dockRow].top + (dockView.cellHeight * 0.75f)) + LauncherAct.launcher.dockY - 60.0f;
                }
                // If neither flag is set, centerX and centerY keep whatever values they held from
                // an earlier opening.
                desktopHost.active = true;
                HoverHighlightView highlightView = desktopHost.highlight;

                float centerX = desktopHost.centerX;
                float centerY = desktopHost.centerY;
                highlightView.touchX = centerX;
                highlightView.touchY = centerY;

                // Pivot type 0 is Animation.ABSOLUTE, so the pivot is the centre in pixels. The
                // view grows from zero to full size over 200 ms and keeps its final state because
                // of setFillAfter.
                highlightView.showAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, 0, centerX, 0, centerY);
                highlightView.showAnimation.setDuration(200);
                highlightView.showAnimation.setFillAfter(true);
                highlightView.setAnimation(highlightView.showAnimation);

            }
        } else {
            int i = 2 / 0;
        }
    }

    public AppIconClickListener(Context context, WidgetConfig appItem, DragCallback dragCallback) {
        this.context = context;
        this.appItem = appItem;
    }
}
