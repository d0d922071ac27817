/*
 * Runs a three-page home-screen pager: position 0 shows the decoded wallpaper, 1 is the supplied
 * home page and 2 is an inflated app list with a blurred copy of the wallpaper. PagesAdapter
 * builds the pages into pagesViewList once and serves them by index. Building the pages also
 * creates wallpaperView and blurView, which applyWallpapers then fills. The touch, scroll-check
 * and page-scroll overrides read that shared list and the launcher's screen metrics to decide when
 * a horizontal drag pages the desktop and when it is left to the views on the page.
 */
package com.alvaria.ioslauncher;

import allapps.AllAppsController;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.m0_2;
import androidx.viewpager.widget.ViewPager;

import blur.BlurCallback;
import blur.BlurEngine;
import blur.BlurOptions;
import blur.BlurRunnable;
import blur.BlurTask;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public final class ParentDesktop extends ViewPager {
    /**
     * Counts createPage calls and picks which page the next call returns; nothing here resets it.
     */
    public int pagesCreated = 0;
    public boolean pagingEnabled = true;
    /**
     * Bottom edge of the dock in pager coordinates; canScroll treats the band from dockY -
     * dockHeight up to, but not including, dockY as the dock.
     */
    public int dockY;
    public int dockHeight;

    /**
     * The index in this list is the pager position, so getCurrentPageView and instantiateItem
     * depend on pages being added in the order 0, 1, 2.
     */
    public final ArrayList pagesViewList = new ArrayList<>();
    public ImageView wallpaperView;
    public ImageView blurView;

    public AllAppsController getAppList() {
        return appList;
    }

    public AllAppsController appList;

    public ParentDesktop(final Context context, final AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * Reads wallpaper.jpg from app storage and blurs it in the background into the given view; a
     * null view, a failed read or a failed decode leaves the view unchanged.
     */
    private void setWallpaper(ImageView view) {
        if (view != null) {
            Bitmap bitmap = null;
            try {
                FileInputStream inputStream = LauncherAct.launcher.openFileInput("wallpaper.jpg");
                bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (bitmap != null) {
                View blurView = new View(LauncherAct.launcher);
                blurView.setTag("f");

                BlurOptions options = new BlurOptions();
                //Blur options
                options.radius = 25;
                options.sampling = 4;
                options.color = Color.parseColor("#00000000");

                BlurEngine.BlurJob job = new BlurEngine.BlurJob(LauncherAct.launcher, bitmap, options, true);
                // Width and height are set on the shared options after the job is built but before
                // the task, so the task sees the full bitmap size.
                options.width = bitmap.getWidth();
                options.height = bitmap.getHeight();
                BlurTask task = new BlurTask(view.getContext(), bitmap, options, new BlurCallback(job, view));
                // The blur runs on the task's executor, and the callback receives both the job and
                // the target view.
                BlurTask.EXECUTOR.execute(new BlurRunnable(task));
            }
        }
    }

    /**
     * Both views are created by createPage, so this only has an effect after the adapter has built
     * the pages.
     */
    public final void applyWallpapers() {
        setWallpaper(wallpaperView);
        setWallpaper(blurView);
    }

    public boolean swipeEnabled = true;

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Fires once on the first page while the offset is below half; it clears swipeEnabled so
        // later scrolls pass straight through until setSwipeEnabled(true).
        if (LauncherAct.launcher.desktop.getCurrentItem() == 0 && swipeEnabled && 0.5f > positionOffset) {
            m0_2.logAppended(new StringBuilder().append("position: ").append(position).append(", Offset: ").append(positionOffset)
                    .append(", offsetPixels: "), positionOffsetPixels, ", Dir: Left , Should not move", "Offset Parent Desktop:");
            swipeEnabled = false;
            // Reports page 1 at offset 0 before the real values are forwarded below.
            super.onPageScrolled(1, 0, 0);
        }
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public final boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        int currentItem = 0;
        if (v instanceof ViewPager) {
            currentItem = ((ViewPager) v).getCurrentItem();

            // Returning true reports the child as scrollable, so the pager does not take the drag
            // while the overlay is visible.
            if (LauncherAct.launcher.overlay.getVisibility() == View.VISIBLE) {
                return true;
            }
            // Touch inside the dock area of the home page
            if (currentItem == 1 && y >= dockY - dockHeight && y < dockY) {
                if (LauncherAct.launcher.desktop.getAdapter() == null) {
                    return false;
                }
                // Inside the dock band, a leftward drag on the last page or a rightward drag on
                // the first page is left to the pager; every other dock drag is claimed for the
                // child.
                if ((LauncherAct.current.desktop.getAdapter().getCount() - 1) == LauncherAct.current.desktop.getCurrentItem() && dx < 0) {
                    //Last Item : Move right
                    return false;
                } else if (LauncherAct.launcher.desktop.getCurrentItem() == 0 && dx > 0) {
                    return false;
                }
                return true;
            }

            // With dockY = 1800, y = 1850 is claimed here, but y = 1800 falls through to the
            // default check.
            if (currentItem == 1 && y > dockY) {
                return true;
            }
        }
        boolean r = super.canScroll(v, checkV, dx, x, y);

        return r;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        // On the home page, touches within half an edge width of either side, or in the bottom
        // band from desktopHeight - gridPaddingBottom to screenHeight, are never intercepted.
        if (getCurrentItem() == 1) {
            // For example, with edgeWidth 40 the cutoff is 20 px, since the division is integer
            // division.
            if (event.getX() < LauncherAct.edgeWidth / 2) {
                return false;
            }
            if (event.getX() > LauncherAct.launcher.screenWidth - LauncherAct.edgeWidth / 2) {
                return false;
            }
            if (event.getY() >= LauncherAct.launcher.desktopHeight - LauncherAct.launcher.gridPaddingBottom && event.getY() <= LauncherAct.launcher.screenHeight) {
                return false;
            }
        }

        try {
            // Any exception from the pager's own handling counts as consumed, so the event is
            // intercepted.
            return pagingEnabled && super.onInterceptTouchEvent(event);
        } catch (Exception e) {
            return true;
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        try {
            // With paging disabled the pager never consumes touches.
            return pagingEnabled && super.onTouchEvent(event);
        } catch (Exception e) {
            return true;
        }
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }

    public final RelativeLayout getCurrentPageView() {
        // Fails if the current item is outside the list, such as before the adapter has filled it.
        return (RelativeLayout) pagesViewList.get(getCurrentItem());
    }

    public final List<RelativeLayout> getPagesViewList() {
        return pagesViewList;
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    public final class PagesAdapter extends androidx.viewpager.widget.PagerAdapter {
        public final ParentDesktop parent;
        public final RelativeLayout homePage;
        public final RelativeLayout wallpaperPage;


        public PagesAdapter(ParentDesktop parent, RelativeLayout homePage, RelativeLayout wallpaperPage) {
            this.parent = parent;
            this.homePage = homePage;
            this.wallpaperPage = wallpaperPage;

            // The list is cleared and then filled by three createPage calls, which return the
            // wallpaper, home and app-list pages in turn.
            parent.getPagesViewList().clear();
            parent.getPagesViewList().add(createPage());
            parent.getPagesViewList().add(createPage());
            parent.getPagesViewList().add(createPage());

            // A limit of 3 is at least the 2 neighbours that three pages can have, so all pages
            // stay attached.
            setOffscreenPageLimit(3);
            // Must follow page creation, because createPage is what assigns wallpaperView and
            // blurView.
            applyWallpapers();
        }

        @Override
        public final void finishUpdate(ViewGroup container) {
        }

        @Override
        public final int getCount() {
            return parent.getPagesViewList().size();
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity is the match.
            return view == object;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // Pages are reused from the list rather than built here; destroyItem only detaches
            // them.
            RelativeLayout v = (RelativeLayout) parent.getPagesViewList().get(position);
            container.addView(v);
            return v;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * The third call also finds the blur image view in the inflated layout and builds the
         * app-list controller, so getAppList is null until then.
         */
        public final RelativeLayout createPage() {
            if (pagesCreated == 0) {
                pagesCreated++;
                wallpaperView = new ImageView(parent.getContext());
                RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                wallpaperView.setLayoutParams(imageViewParams);
                wallpaperPage.addView(wallpaperView);
                return wallpaperPage;
            } else if (pagesCreated == 1) {
                pagesCreated++;
                return homePage;
            } else if (pagesCreated == 2) {
                pagesCreated++;
                RelativeLayout appListPage = (RelativeLayout) LayoutInflater.from(LauncherAct.launcher).inflate(R.layout.app_list_layout, null);
                blurView = (ImageView) appListPage.findViewById(R.id.blur_iv);
                appList = new AllAppsController(appListPage, parent.getContext(), LauncherAct.launcher);
                return appListPage;
            }
            // Reached on every call after the third, since pagesCreated is then 3 or more.
            return null;
        }

    }
}
