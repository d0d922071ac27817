/*
 * Shows wallpapers as a grid of tiles and, when one is tapped, builds the panel for applying it.
 * onCreateViewHolder makes each tile as a vertical LinearLayout holding an ImageView and then a
 * TextView, and WallpaperHolder finds those two children by position. onBindViewHolder fills a
 * tile from the shared BitmapCache or starts an IconBitmapTask, and stores the wallpaper id as a
 * view tag. WallpaperHolder.onClick reads that tag back and builds a WallpaperSettingPanel, then
 * opens it with LauncherUtils.showPanel.
 */
package app.wallpaper2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.drawer.IconBitmapTask;
import app.drawer.SelectionFrameView;
import app.drawer.LauncherUtils;
import app.wallpaper.WallpaperHelper;
import allapps.BitmapCache;

import com.alvaria.ioslauncher.LauncherAct;
import com.alvaria.ioslauncher.R;

import java.util.ArrayList;

public final class WallpaperAdapter extends RecyclerView.Adapter {

    /**
     * Kept by reference, not copied, so tiles show the ids in the caller's list order and
     * getItemCount follows its current size.
     */
    public final ArrayList<Integer> wallpaperIds;
    public final Context context;
    public final Activity activity;
    public final int screenWidth;
    public final int screenHeight;
    public final String fontName;
    public final String fontPath;
    public final int textColor;
    public final Typeface typeface;
    /**
     * Shared instance from BitmapCache.getInstance; onBindViewHolder looks tiles up in its cache
     * map by keys of the form "<id>_wallpaper".
     */
    public final BitmapCache wallpaperCache;

    public WallpaperAdapter(Context context,
                            Activity activity,
                            ArrayList<Integer> wallpaperIds,
                            int screenWidth,
                            int screenHeight,
                            String fontPath,
                            String fontName,
                            int textColor,
                            Typeface typeface) {
        this.context = context;
        this.activity = activity;
        this.wallpaperIds = wallpaperIds;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.fontName = fontName;
        this.fontPath = fontPath;
        this.textColor = textColor;
        this.typeface = typeface;
        this.wallpaperCache = BitmapCache.getInstance();
        // initCache runs every time an adapter is constructed, on the same shared instance.
        this.wallpaperCache.initCache();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout linearLayout = new LinearLayout(context);
        // Tile size is a share of the screen, using integer division: on a 1080x1920 screen the
        // tile is 356x672 and the image below is 324x576.
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(33 * screenWidth / 100, 35 * screenHeight / 100);
        linearLayout.setLayoutParams(linearLayoutParams);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(30 * screenWidth / 100, 30 * screenHeight / 100));
        linearLayout.addView(imageView);

        TextView textView = new TextView(context);
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setGravity(Gravity.LEFT);
        LauncherUtils.styleText(textView, 9, textColor, this.fontName, typeface, 0);
        // Left and top padding scale with screen width: 2160/100 = 21 and 1080/100 = 10 pixels on
        // a 1080-wide screen.
        textView.setPadding(2 * screenWidth / 100, screenWidth / 100, 0, 0);
        linearLayout.addView(textView);

        // WallpaperHolder reads the image as child 0 and the label as child 1, so the addView
        // order above must not change.
        return new app.wallpaper2.WallpaperAdapter.WallpaperHolder(linearLayout);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder _holder, int position) {
        app.wallpaper2.WallpaperAdapter.WallpaperHolder holder = (app.wallpaper2.WallpaperAdapter.WallpaperHolder) _holder;
        // Uses the holder's current adapter position rather than the position argument. That
        // position can be -1 (NO_POSITION), and the range check below then leaves the tile
        // unbound.
        int adapterPosition = holder.getAdapterPosition();

        if (wallpaperIds != null && adapterPosition >= 0 && adapterPosition < wallpaperIds.size()) {
            // The cache key is the id plus a suffix: id 7 gives "7_wallpaper". The same key is
            // handed to IconBitmapTask on a miss.
            String key = wallpaperIds.get(adapterPosition) + "_wallpaper";
            Bitmap cachedBitmap;
            if (key != null) {
                cachedBitmap = (Bitmap) this.wallpaperCache.cache.get(key);
            } else {
                cachedBitmap = null;
            }

            // On a cache hit the bitmap is shown at once. On a miss a loading drawable fills the
            // tile while IconBitmapTask, given this adapter and the key, produces the image.
            if (cachedBitmap != null) {
                holder.image.setImageBitmap(cachedBitmap);
            } else {
                holder.image.setImageResource(R.drawable.ic_loading);

                // The task's target size is 28% of each screen side, such as 302x537 on a
                // 1080x1920 screen, a bit smaller than the 30% image view.
                IconBitmapTask iconBitmapTask = new IconBitmapTask(this, 28 * screenWidth / 100, 28 * screenHeight / 100, context);
                iconBitmapTask.execute(new String[]{key});
            }

            // Label is the wallpaper string resource, a space, then the numeric id.
            String wallpaperName = context.getResources().getString(R.string.wallpaper) + " " + String.valueOf(wallpaperIds.get(adapterPosition));
            holder.label.setText(wallpaperName);

            // onClick reads TAG_WALLPAPER_NUMBER back and unboxes it, so a tile must be bound
            // before it can be clicked. Every bound tile is tagged as not locked.
            holder.itemView.setTag(R.string.TAG_WALLPAPER_NUMBER, wallpaperIds.get(adapterPosition));
            holder.itemView.setTag(R.string.TAG_WALLPAPER_LOCKED, "NO");
        }
    }

    @Override
    public final int getItemCount() {
        return wallpaperIds.size();
    }

    /**
     * Holds one tile's image and label and acts as the click listener for the whole tile.
     */
    public final class WallpaperHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView image;
        public TextView label;

        public WallpaperHolder(LinearLayout linearLayout2) {
            super(linearLayout2);
            image = (ImageView) linearLayout2.getChildAt(0);
            label = (TextView) linearLayout2.getChildAt(1);
            // The listener is on the tile's root layout, which is the view onClick receives and
            // reads its tags from.
            linearLayout2.setOnClickListener(this);
        }

        @Override
        public final void onClick(View v) {
            int wallpaperNumber = (Integer) v.getTag(R.string.TAG_WALLPAPER_NUMBER);
            // A new panel is created on each click, and its wallpaperNumber must be set before
            // init and before the preview resource is chosen below.
            WallpaperSettingPanel panel = new WallpaperSettingPanel();
            panel.wallpaperNumber = wallpaperNumber;
            // The panel fields used below, such as prefs, container and the sizes, are read
            // only after init.
            panel.init();
            // The wallpaper number saved in prefs. When it equals the tapped number, the apply
            // button is labelled as already applied.
            panel.appliedIndex = panel.prefs.getWallpaperNumber();
            int defaultIndex = LauncherUtils.DEFAULT_VALUE;
            LauncherAct.LauncherLock lock = LauncherAct.lock;
            LauncherAct.instance.showInterstitialAd();

            LinearLayout panelLayout = new LinearLayout(panel.activity);
            ViewGroup.MarginLayoutParams panelLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            panelLayout.setLayoutParams(panelLayoutParams);
            panelLayout.setOrientation(LinearLayout.VERTICAL);
            // These margins keep the content below the top inset plus the header and above the
            // bottom inset. The params object is changed after setLayoutParams, but that happens
            // before the view is added to container.
            panelLayoutParams.setMargins(0, panel.statusBarHeight + panel.headerHeight, 0, panel.bottomInset);
            // bgColor is stored without the leading '#', which parseColor requires.
            panelLayout.setBackgroundColor(Color.parseColor("#" + panel.bgColor));
            // panelLayout goes into the panel's container first, so the overlay added later draws
            // above it.
            panel.container.addView(panelLayout);
            // Records this panel as the launcher's current fragment before its views are finished.
            LauncherAct.instance.currentFragment = panel;

            // Dimmed overlay covering the panel, hidden until needed
            panel.previewContainer = new RelativeLayout(panel.activity);
            RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            panel.previewContainer.setLayoutParams(overlayParams);
            panel.previewContainer.setBackgroundColor(Color.parseColor("#D9000000"));
            panel.previewContainer.setClickable(true);
            // The overlay is attached while still visible and then set to GONE, so it takes no
            // space or touches until shown.
            panel.container.addView(panel.previewContainer);
            panel.previewContainer.setVisibility(View.GONE);
            panel.addHeader(panel.activity.getResources().getString(R.string.apply_wallpaper));
            panel.backButton.setOnClickListener(new PanelOpenClickListener());

            // Wraps the preview and bottom bar so they can scroll when taller than the space
            // between the header and the bottom inset.
            ScrollView scrollView = new ScrollView(panel.activity);
            scrollView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            panelLayout.addView(scrollView);
            LinearLayout contentLayout = new LinearLayout(panel.activity);
            contentLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            contentLayout.setOrientation(LinearLayout.VERTICAL);
            contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            scrollView.addView(contentLayout);

            // Preview is drawn at 55% of the screen size
            int previewWidth = panel.screenWidth * 55 / 100;
            int height = panel.screenHeight;
            // Preview height is 55% of the screen height plus one and a half status bar heights.
            // With a 72-pixel status bar and height 1920: (108 + 1920) * 55 / 100 = 1115.
            int previewHeight = (LauncherUtils.getStatusBarHeight(panel.activity) * 3 / 2 + height) * 55 / 100;
            // A separate view from panel.previewContainer. It spans the full screen width so the
            // narrower preview can be centred in it.
            RelativeLayout previewContainer = new RelativeLayout(panel.activity);
            previewContainer.setLayoutParams(new RelativeLayout.LayoutParams(panel.screenWidth, previewHeight));
            previewContainer.setBackgroundColor(Color.parseColor("#B3000000"));
            contentLayout.addView(previewContainer);
            View wallpaperView = new RelativeLayout(panel.activity);
            wallpaperView.setLayoutParams(new RelativeLayout.LayoutParams(previewWidth, previewHeight));
            wallpaperView.setBackgroundColor(0);
            wallpaperView.setBackgroundResource(WallpaperHelper.getWallpaperRes(panel.wallpaperNumber));
            // wallpaperView is never attached; it only carries the wallpaper drawable so
            // renderRoundedBitmap can draw it at preview size. The result is kept on the panel and
            // handed to SelectionFrameView.
            panel.wallpaperBitmap = LauncherUtils.renderRoundedBitmap(wallpaperView, previewWidth, previewHeight);
            View previewView = new SelectionFrameView(panel.activity, previewWidth, previewHeight, panel.wallpaperBitmap);
            RelativeLayout.LayoutParams previewParams = new RelativeLayout.LayoutParams(previewWidth, previewHeight);
            previewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            previewView.setLayoutParams(previewParams);
            previewView.setBackgroundColor(0);
            previewContainer.addView(previewView);

            LinearLayout bottomBar = new LinearLayout(panel.activity);
            // Bar height and the margins and padding below are multiples of panel.density, so they
            // scale together.
            bottomBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, panel.density * 11));
            bottomBar.setOrientation(LinearLayout.HORIZONTAL);
            bottomBar.setGravity(Gravity.CENTER_VERTICAL);
            contentLayout.addView(bottomBar);
            TextView titleView = new TextView(panel.activity);
            ViewGroup.MarginLayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0F);
            int spacing = panel.density;
            titleParams.setMargins(spacing * 2, spacing, spacing, spacing);
            titleView.setLayoutParams(titleParams);
            LauncherUtils.styleText(titleView, 17, panel.fontSize, panel.textColor, panel.typeface, 1);
            int padding = panel.density;
            titleView.setPadding(padding, padding, padding, padding);
            titleView.setGravity(Gravity.CENTER_VERTICAL);
            titleView.setText(panel.activity.getResources().getString(R.string.wallpaper) + " " + panel.wallpaperNumber);
            bottomBar.addView(titleView);

            LauncherAct panelActivity = panel.activity;
            Typeface panelTypeface = panel.typeface;
            int buttonSpacing = panel.density;
            // The button takes a third of the screen width (360 on a 1080-wide screen) and is six
            // density units tall.
            int buttonWidth = panel.screenWidth / 3;
            panel.applyButton = new LinearLayout(panelActivity);
            ViewGroup.MarginLayoutParams buttonParams = new LinearLayout.LayoutParams(buttonWidth, buttonSpacing * 6);
            buttonParams.setMargins(buttonSpacing, buttonSpacing, buttonSpacing * 2, buttonSpacing);
            panel.applyButton.setLayoutParams(buttonParams);
            panel.applyButton.setGravity(Gravity.CENTER);
            panel.applyButton.setBackgroundResource(R.drawable.rounded_corner_green);
            // The listener gets the panel itself, so it works with the same applyButton and
            // wallpaperNumber set here.
            panel.applyButton.setOnClickListener(new ApplyWallpaperClickListener(panel, panelActivity));
            // Label choice depends on appliedIndex read from prefs above, so the two values must
            // agree in numbering.
            if (panel.appliedIndex == panel.wallpaperNumber) {
                panel.setApplyButtonLabel(panelActivity, panelTypeface, buttonSpacing, panelActivity.getResources().getString(R.string.applied));
            } else {
                panel.setApplyButtonLabel(panelActivity, panelTypeface, buttonSpacing, panelActivity.getResources().getString(R.string.apply));
            }
            bottomBar.addView(panel.applyButton);
            panel.backButton.setOnClickListener(new SecondaryPanelClickListener());
            // Called last, once every view is in the container under the "APPLY_WALLPAPER" tag.
            LauncherUtils.showPanel(panel.container, "APPLY_WALLPAPER");
        }
    }
}
