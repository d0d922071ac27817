package app.launcher.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.drag.PageIndicatorView;

import model.WidgetConfig;

/**
 * The open-folder overlay over the home screen. LauncherAct builds one, full screen and hidden;
 * AppIconClickListener fills it for a group (config, label, source icon, pages of its pager) and
 * shows it. It holds a blurred backdrop (previewImage), the folder name (titleView, and
 * subtitleView to edit it in edit mode), the rounded folder box (highlight) with the pager of 3 by
 * 3 pages inside, and the pager's page dots.
 */
public final class DesktopHost extends RelativeLayout {
    public final Animation enterAnimation;
    public final Animation exitAnimation;
    public final ImageView previewImage;
    public final TextView titleView;
    public final EditText subtitleView;
    public final HoverHighlightView highlight;
    public final DesktopViewPager pager;
    public final PageIndicatorView pageIndicator;
    /** The group's icon in its grid; hidden while the overlay stands in for it. */
    public View sourceView;
    public View iconView;
    public WidgetConfig config;
    public String label;
    /** Width of the box's padding pair: each page is padded by half of it. */
    public int pageCount;
    /** The point the box grows from and shrinks back to (the group icon's cell). */
    public float centerX;
    public float centerY;
    /** True while a group is open in the overlay. */
    public boolean active;

    public DesktopHost(Context context, Animation enterAnimation, Animation exitAnimation) {
        super(context);
        this.enterAnimation = enterAnimation;
        this.exitAnimation = exitAnimation;
        previewImage = new ImageView(context);
        previewImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(previewImage, new LayoutParams(-1, -1));
        titleView = new TextView(context);
        subtitleView = new EditText(context);
        for (TextView text : new TextView[]{titleView, subtitleView}) {
            text.setTextColor(Color.WHITE);
            text.setGravity(Gravity.CENTER);
            text.setSingleLine(true);
            text.setBackgroundColor(Color.TRANSPARENT);
            addView(text);
        }
        highlight = new HoverHighlightView(context);
        addView(highlight);
        pager = new DesktopViewPager(context);
        highlight.addView(pager, new LayoutParams(-1, -1));
        pageIndicator = new PageIndicatorView(context, "FFFFFF");
        addView(pageIndicator);
        pager.setPageIndicator(pageIndicator);
        showViewMode();
        setVisibility(View.GONE);
    }

    /**
     * Places the box of 3 by 3 cells in the middle of a w by h screen, the name above it and the
     * page dots below it.
     */
    public final void layoutOverlay(int w, int h, int margin, int cellWidth) {
        pageCount = margin;
        int box = cellWidth * 3 + margin;
        int left = (w - box) / 2;
        int top = (h - box) / 2;
        highlight.setLayoutParams(new LayoutParams(box, box));
        highlight.setX(left);
        highlight.setY(top);
        int textHeight = margin;
        for (TextView text : new TextView[]{titleView, subtitleView}) {
            text.setLayoutParams(new LayoutParams(box, textHeight));
            text.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, textHeight * 0.55f);
            text.setX(left);
            text.setY(top - textHeight - margin / 2);
        }
        pageIndicator.setLayoutParams(new LayoutParams(box, margin / 2));
        pageIndicator.setX(left);
        pageIndicator.setY(top + box + margin / 4);
    }

    public final DesktopViewPager getDesktop() {
        return pager;
    }

    public final WidgetConfig getItem() {
        return config;
    }

    public final View getItemViewGrp() {
        return iconView;
    }

    /** Edit mode: the name can be edited. */
    public final void showEditMode() {
        subtitleView.setText(label);
        titleView.setVisibility(View.GONE);
        subtitleView.setVisibility(View.VISIBLE);
    }

    public final void showViewMode() {
        titleView.setText(label);
        subtitleView.setVisibility(View.GONE);
        titleView.setVisibility(View.VISIBLE);
    }

    /**
     * Closes the open group: the box shrinks back to its icon in 200 ms; when it has, the icon
     * shows again (rebound to the group as it is now) and the overlay hides (AnimationEndListener).
     */
    public final void hideOverlay() {
        active = false;
        highlight.hideAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.ABSOLUTE, centerX, Animation.ABSOLUTE, centerY);
        highlight.hideAnimation.setDuration(200);
        highlight.hideAnimation.setAnimationListener(new AnimationEndListener(previewImage, sourceView, this));
        highlight.startAnimation(highlight.hideAnimation);
    }

    /** Before the home layout is saved, a name edited in the open group goes into its item. */
    public final void prepareSave() {
        if (active && config != null && !TextUtils.isEmpty(subtitleView.getText())) {
            label = config.label = subtitleView.getText().toString();
            titleView.setText(label);
        }
    }
}
