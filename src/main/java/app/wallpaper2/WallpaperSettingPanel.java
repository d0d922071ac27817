/*
 * Drives the screen for one wallpaper: an apply button and a bottom preview container that hosts
 * floating cards. ApplyWallpaperClickListener either shows an "already applied" card or runs
 * ApplyWallpaperTask. That task shows a progress card on the main thread and calls applyWallpaper
 * in the background to store the choice in prefs, render the wallpaper resource to a bitmap, save
 * it and pass it to WallpaperManager. Afterwards it replaces the button contents with a checked
 * "applied" row and refreshes the desktop wallpapers. wallpaperNumber and appliedIndex are
 * compared by the click listener; neither is written in this class.
 */
package app.wallpaper2;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.m0_2;

import app.drawer.DisplayUtils;
import app.drawer.LauncherUtils;
import base.BackHandler;
import base.BaseFragment;
import app.wallpaper.WallpaperHelper;

import com.alvaria.ioslauncher.LauncherAct;
import com.alvaria.ioslauncher.R;

public final class WallpaperSettingPanel extends BaseFragment implements BackHandler {
    /**
     * Container whose children get swapped. setApplyButtonLabel adds a label to it, and after
     * applying, the container is emptied and addCheckedRow fills it.
     */
    public LinearLayout applyButton;
    /**
     * Bottom host for the progress, result and "already applied" cards. Every step calls
     * removeAllViews before adding a card, so at most one card shows at a time.
     */
    public RelativeLayout previewContainer;
    /**
     * Chosen wallpaper; it is saved to prefs and passed to WallpaperHelper.getWallpaperRes when
     * applying.
     */
    public int wallpaperNumber;
    /**
     * Only equality with wallpaperNumber matters; ApplyWallpaperClickListener skips the apply when
     * they are equal.
     */
    public int appliedIndex;
    /**
     * The bitmap is recycled right after WallpaperManager.setBitmap, so after an apply this field
     * points to a recycled bitmap and must not be drawn again.
     */
    public Bitmap wallpaperBitmap;

    /**
     * Builds a card n2 wide and n2/2 tall holding a centered multi-line message and a green OK
     * button placed by absolute x/y; OK runs DismissClickListener. It also sets transparent system
     * bars on the panel's activity as a side effect. The caller adds the returned card to
     * previewContainer.
     */
    public static RelativeLayout buildAppliedCard(final WallpaperSettingPanel panel, final String text) {
        LauncherUtils.setTransparentBars(panel.activity);

        final int screenWidth = panel.screenWidth;
        // All sizes derive from a 1/40 screen unit. For screenWidth 1080: n = 27, n2 = 1080 - 108
        // = 972 (card width), n3 = n4 = 486 (card height), n5 = 972/8 = 121 (button height), n6 =
        // 486 - 121 = 365 (button width).
        final int n = screenWidth / 40;
        final int n2 = screenWidth - n * 4;
        final int n3 = n2 / 2;
        final int n4 = n3;
        final int n5 = n2 / 8;
        final int n6 = n3 - n5;

        final RelativeLayout relativeLayout = new RelativeLayout(panel.context);
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(n2, n4);
        // Rules 14 and 12 center the card horizontally and pin it to the container's bottom. The
        // bottom margin set below lifts it above the navigation bar.
        layoutParams.addRule(14);
        layoutParams.addRule(12);
        relativeLayout.setLayoutParams(layoutParams);
        layoutParams.setMargins(0, 0, 0, DisplayUtils.getNavigationBarHeight(panel.context));
        // A clickable card consumes touches on its own area rather than letting them reach the
        // views beneath it.
        relativeLayout.setClickable(true);
        relativeLayout.setBackgroundColor(Color.parseColor("#" + panel.bgColor));
        LauncherUtils.setRoundedRectBackground(relativeLayout, panel.bgColor, "ffffff", panel.unitSize / 5, 0);

        final TextView textView = new TextView(panel.context);
        final RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-1, -2);
        // Margins are 2 units at the sides, 4 on top and 1 below; for n = 27 that is 54, 108, 54
        // and 27 pixels.
        layoutParams2.setMargins(n * 2, n * 4, n * 2, n);
        textView.setLayoutParams(layoutParams2);
        textView.setText((CharSequence) text);
        textView.setGravity(17);
        LauncherUtils.styleText(textView, 16, panel.fontSize, panel.textColor, panel.typeface, 1);
        // Unlimited lines let the message wrap over as many lines as it needs.
        textView.setMaxLines(Integer.MAX_VALUE);
        relativeLayout.addView((View) textView);

        final TextView textView2 = new TextView(panel.context);
        textView2.setLayoutParams(new RelativeLayout.LayoutParams(n6, n5));
        textView2.setText((CharSequence) panel.context.getResources().getString(R.string.ok));
        textView2.setGravity(17);
        textView2.setBackgroundResource(R.drawable.rounded_corner_green);
        // For width 1080 the button sits at y = 365 - 81 = 284 and x = 486 - 182.5 = 303.5, so it
        // is centered and its bottom edge (405) stays inside the 486-tall card.
        textView2.setY((float) (n6 - n * 3));
        textView2.setX(n2 / 2.0f - n6 / 2.0f);
        LauncherUtils.styleText(textView2, 15, panel.fontSize, panel.textColor, panel.typeface, 1);
        relativeLayout.addView((View) textView2);
        textView2.setOnClickListener((View.OnClickListener) new DismissClickListener(panel));
        return relativeLayout;
    }

    /**
     * Adds a centered horizontal row to applyButton: a check icon 3n square, then the text in
     * white at size 12. It also calls LauncherAct.activity.loadWallpaper as part of this step.
     * onPostExecute empties applyButton first, so the row replaces the old label.
     */
    public final void addCheckedRow(final Context context, final Typeface typeface, final int n, final String text) {
        final LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(-2, -1));
        linearLayout.setOrientation(0);
        linearLayout.setGravity(17);
        this.applyButton.addView((View) linearLayout);
        LauncherAct.activity.loadWallpaper();

        ImageView checkbox = new ImageView(context);
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(n * 3, n * 3);
        layoutParams.addRule(15);
        checkbox.setLayoutParams(layoutParams);
        checkbox.setImageResource(R.drawable.right_check);
        linearLayout.addView(checkbox);

        final TextView textView = new TextView(context);
        final RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-1, -1);
        // An n/2 left margin separates the text from the check icon.
        layoutParams2.setMargins(n / 2, 0, 0, 0);
        textView.setLayoutParams(layoutParams2);
        textView.setText((CharSequence) text);
        // Gravity 19 is vertical center combined with left alignment.
        textView.setGravity(19);
        LauncherUtils.styleText(textView, 12, fontSize, "ffffff", typeface, 1);
        linearLayout.addView((View) textView);
    }

    /**
     * Puts the label ("apply" or "applied") into the apply button, white on its green background,
     * with n/2 padding on each side.
     */
    public final void setApplyButtonLabel(final Context context, final Typeface typeface, final int n, final String text) {
        final TextView textView = new TextView(context);
        textView.setLayoutParams(new LinearLayout.LayoutParams(-2, -1));
        textView.setPadding(n / 2, 0, n / 2, 0);
        textView.setText((CharSequence) text);
        textView.setGravity(17);
        LauncherUtils.styleText(textView, 12, fontSize, "ffffff", typeface, 1);
        this.applyButton.addView((View) textView);
    }

    @Override
    public final boolean isTranslucent() {
        return false;
    }

    @Override
    public final boolean onHomePressed() {
        return false;
    }

    // Applies the selected wallpaper off the main thread, showing a progress card before and a result after.
    public final class ApplyWallpaperTask extends AsyncTask<Void, Void, Void> {
        /**
         * Exceptions are printed and not rethrown, so onPostExecute runs and shows the applied
         * state in either case.
         */
        protected Void doInBackground(final Void... array) {
            try {
                applyWallpaper(WallpaperSettingPanel.this, WallpaperSettingPanel.this.context);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        /**
         * Both branches clear and show the container, refresh the desktop wallpapers and put the
         * checked "applied" row into the button. On API 31 and above, the app panel is then
         * cleared with LauncherUtils.clearAppPanel. Below 31, a "wallpaper applied" card is added
         * to the container instead.
         */
        protected void onPostExecute(final Void void1) {
            super.onPostExecute(void1);
            if (Build.VERSION.SDK_INT >= 31) {
                WallpaperSettingPanel.this.previewContainer.removeAllViews();
                WallpaperSettingPanel.this.previewContainer.setVisibility(0);
                WallpaperSettingPanel.this.applyButton.removeAllViews();
                LauncherAct.activity.getParentDesktop().applyWallpapers();
                addCheckedRow(WallpaperSettingPanel.this.context, WallpaperSettingPanel.this.typeface, WallpaperSettingPanel.this.unitSize, WallpaperSettingPanel.this.context.getResources().getString(R.string.applied));
                LauncherUtils.clearAppPanel();
            } else {
                WallpaperSettingPanel.this.previewContainer.removeAllViews();
                WallpaperSettingPanel.this.previewContainer.setVisibility(0);
                WallpaperSettingPanel.this.applyButton.removeAllViews();
                LauncherAct.activity.getParentDesktop().applyWallpapers();
                addCheckedRow(WallpaperSettingPanel.this.context, WallpaperSettingPanel.this.typeface, WallpaperSettingPanel.this.unitSize, WallpaperSettingPanel.this.context.getResources().getString(R.string.applied));
                WallpaperSettingPanel.this.previewContainer.addView(buildAppliedCard(WallpaperSettingPanel.this, WallpaperSettingPanel.this.context.getResources().getString(R.string.wallpaper_applied)));
            }
        }

        /**
         * Shows a progress card before the background work starts. It is the same width as the
         * result card but taller by n2/5. For width 1080: n2 = 972, n3 = 486, n4 = 486 + 194 =
         * 680.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            WallpaperSettingPanel.this.previewContainer.removeAllViews();
            WallpaperSettingPanel.this.previewContainer.setVisibility(0);
            final ViewGroup viewGroup = WallpaperSettingPanel.this.previewContainer;
            final int n = WallpaperSettingPanel.this.screenWidth;
            // Integer division happens before the multiply: 1080/40 = 27, times 4 = 108. For width
            // 1090, 1090/40 is also 27, so n2 = 982.
            final int n2 = n - n / 40 * 4;
            final int n3 = n2 / 2;
            final int n4 = n3 + n2 / 5;
            final RelativeLayout relativeLayout = new RelativeLayout(WallpaperSettingPanel.this.context);
            final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(n2, n4);
            layoutParams.addRule(14);
            layoutParams.addRule(12);
            relativeLayout.setLayoutParams(layoutParams);
            final Context context = WallpaperSettingPanel.this.context;
            final LauncherAct activity = WallpaperSettingPanel.this.activity;
            final int navBarHeight = DisplayUtils.getNavigationBarHeight(context);
            layoutParams.setMargins(0, 0, 0, navBarHeight);
            relativeLayout.setClickable(true);
            relativeLayout.setBackgroundColor(Color.parseColor("#" + WallpaperSettingPanel.this.bgColor));
            LauncherUtils.setRoundedRectBackground(relativeLayout, WallpaperSettingPanel.this.bgColor, "ffffff", WallpaperSettingPanel.this.unitSize / 5, 0);
            final ProgressBar progressBar = new ProgressBar(WallpaperSettingPanel.this.context);
            final int n5 = WallpaperSettingPanel.this.screenWidth / 6;
            final RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(n5, n5);
            layoutParams2.addRule(13);
            final Drawable indeterminateDrawable = progressBar.getIndeterminateDrawable();
            final StringBuilder sb = new StringBuilder();
            sb.append("#");
            sb.append(WallpaperSettingPanel.this.textColor);
            // MULTIPLY tints the spinner's indeterminate drawable with the panel's text color.
            indeterminateDrawable.setColorFilter(Color.parseColor(sb.toString()), PorterDuff.Mode.MULTIPLY);
            progressBar.setLayoutParams(layoutParams2);
            // The spinner is screenWidth/6 square (180 for width 1080), centered, then moved up by
            // screenWidth/12 (90), so it sits just above the card's center.
            progressBar.setY(-(WallpaperSettingPanel.this.screenWidth / 12.0f));
            relativeLayout.addView((View) progressBar);
            final TextView textView = new TextView(WallpaperSettingPanel.this.context);
            final RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(-1, -2);
            layoutParams3.addRule(13);
            textView.setLayoutParams(layoutParams3);
            m0_2.setTextFromResource(WallpaperSettingPanel.this.context, R.string.applying_wallpaper, textView);
            LauncherUtils.styleText(textView, 16, WallpaperSettingPanel.this.fontSize, WallpaperSettingPanel.this.textColor, WallpaperSettingPanel.this.typeface, 1);
            textView.setGravity(17);
            // The message is moved down from center by screenWidth/12 plus unitSize, placing it
            // under the raised spinner.
            textView.setY(WallpaperSettingPanel.this.screenWidth / 12.0f + WallpaperSettingPanel.this.unitSize);
            relativeLayout.addView((View) textView);
            viewGroup.addView((View) relativeLayout);
        }
    }

    /**
     * Runs on ApplyWallpaperTask's background thread. It writes the wallpaper number and a color
     * index of 0 to prefs before rendering, so prefs hold the new choice even if a later step
     * throws. It then renders the wallpaper resource as the background of a detached layout into a
     * bitmap, saves that bitmap to a file and sets it as the system wallpaper.
     */
    public static void applyWallpaper(final WallpaperSettingPanel panel, final Context context) {
        panel.prefs.putInt2(R.string.pref_key__wallpaper_number, panel.wallpaperNumber);
        panel.prefs.putInt2(R.string.pref_key__wallpaper_color_index, 0);
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        panel.activity.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        final int widthPixels = displayMetrics.widthPixels;
        final int heightPixels = displayMetrics.heightPixels;
        // Integer division: on a 1080x2400 screen n is 0, so n3 equals widthPixels (1080) and n2
        // is 2400 plus the status bar height. These two values are read only in the catch branch.
        final int n = widthPixels / heightPixels;
        final int n2 = LauncherUtils.getStatusBarHeight(context) + heightPixels;
        final int n3 = LauncherUtils.getStatusBarHeight(context) * n + widthPixels;
        try {
            final RelativeLayout relativeLayout = new RelativeLayout(context);
            relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(400, 600));
            relativeLayout.setBackgroundColor(0);
            relativeLayout.setBackgroundResource(WallpaperHelper.getWallpaperRes(panel.wallpaperNumber));
            // The screen width and height from LauncherUtils are passed to renderRoundedBitmap
            // together with the layout.
            final int availableWidth = LauncherUtils.getScreenWidth(panel.activity);
            final int availableHeight = LauncherUtils.getScreenHeight(panel.activity);
            panel.wallpaperBitmap = LauncherUtils.renderRoundedBitmap((View) relativeLayout, availableWidth, availableHeight);
            LauncherUtils.saveWallpaperFile(context, panel.wallpaperBitmap);
            WallpaperManager.getInstance(context).setBitmap(panel.wallpaperBitmap);
            // Recycling frees the pixels right after the manager has received them; the field
            // still points to the recycled bitmap.
            panel.wallpaperBitmap.recycle();
        } catch (Exception ex) {
            // On any exception, builds an n3 x n2 layout with wallpaper resource 1 as its
            // background and prints the trace. No bitmap is saved or set in this branch.
            final RelativeLayout relativeLayout2 = new RelativeLayout(context);
            relativeLayout2.setLayoutParams(new RelativeLayout.LayoutParams(n3, n2));
            relativeLayout2.setBackgroundColor(0);
            relativeLayout2.setBackgroundResource(WallpaperHelper.getWallpaperRes(1));
            ex.printStackTrace();
        }
    }
}
