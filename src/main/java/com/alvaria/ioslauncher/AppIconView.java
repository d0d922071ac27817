/*
 * Draws one home-screen item as a custom View: either a single app shortcut, or a group tile
 * showing up to nine mini icons in a 3×3 grid, with an optional label underneath, a red count
 * badge and, in edit mode, a remove button. IconBuilder creates the view and sets iconSize. Its
 * bind() then sets the label, type and item, starts icon loading and attaches the launch click
 * listener. onMeasure and onDraw both depend on iconSize, type and item being set. Icons are
 * looked up through AppLocator, and for groups or missing icons the work is handed to
 * BatchIconLoader or IconLoadRunnable on a new single-thread executor. onDraw writes the
 * remove-button geometry that onTouch later hit-tests, and removeItem changes shared LauncherAct
 * state and saves the home layout.
 */
package com.alvaria.ioslauncher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.activity.result.AppLocator;
import androidx.lifecycle.e0_2;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import badges.BadgeCounts;
import util.FlagUtils;
import app.drag.BatchIconLoader;
import app.drag.DragCallback;
import app.drag.IconLoadRunnable;
import app.drag.PanelType;
import model.WidgetConfig;
import model.WidgetConfig.ItemType;
import app.drawer.DisplayUtils;
import app.drawer.LauncherUtils;
import app.drawer.PrefsStore;

public final class AppIconView extends View implements View.OnTouchListener {
    /**
     * Selects the onDraw branch. onDraw calls type.equals, so type must be set before the first
     * draw. A type other than SHORTCUT or GROUP draws only the label.
     */
    public ItemType type;
    /**
     * Recorded on ACTION_DOWN and reused on ACTION_UP, both for the remove-button hit test and for
     * the click distance check.
     */
    public float touchDownX;
    public float touchDownY;
    /**
     * Recomputed at the start of every onDraw as half the current width and height, so the icon is
     * always centred in the view.
     */
    public float centerX;
    public float centerY;

    public Drawable icon = null;
    /**
     * For groups this is index-aligned with item.children. onPackageChanged removes entries in
     * step with children, and drawMiniIcon skips indexes that are not loaded yet or hold null.
     */
    public final ArrayList<Drawable> miniIcons = new ArrayList<>();

    public final TextPaint labelPaint;
    public final Paint countPaint;
    public final Paint badgePaint;
    public final Paint removeIconPaint;
    public final Paint backgroundPaint;
    public WidgetConfig item;
    public String label;
    public final Rect labelRect = new Rect();
    /**
     * Side of the square icon in pixels, set through IconBuilder.setIconSize. Measurement, the
     * background, the mini-icon grid, the badge and the remove button are all scaled from it.
     */
    public float iconSize;
    public boolean showLabel = true;
    public boolean removeIconVisible = false;
    /**
     * Written only by onDraw while the remove button is visible. Until then all three are 0, and
     * onTouch's strict comparisons against a zero-width box can never match.
     */
    public float removeCenterX;
    public float removeCenterY;
    public float removeRadius;
    /**
     * Number of grid cells onDraw tries to fill. setItem and onPackageChanged keep it equal to
     * item.children.size() for groups.
     */
    public int miniIconCount = 0;
    /**
     * Recomputed by updateBadgeCount on every draw, so changes in BadgeCounts.counts show up at
     * the next redraw.
     */
    public int badgeCount = 0;
    public float miniIconSize;
    /**
     * Vertical space reserved below the icon for the label, 14dp converted to pixels once in the
     * constructor.
     */
    public final float labelPadding;

    /**
     * When nonzero, this replaces the icon-derived width. targetedHeightPadding is added once
     * above and once below the content height.
     */
    public int targetedWidth;
    public int targetedHeightPadding;
    /**
     * Hex colour without the leading '#', read from the wallpaper accent. It is used for the group
     * background only with the white or line icon packs, and a null is replaced by fully
     * transparent "00000000" at draw time.
     */
    public String groupColor;

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        if (targetedWidth != 0) {
            width = targetedWidth;
        } else {
            width = (int) Math.ceil(iconSize);
        }

        int labelHeight = 0;
        if (showLabel) {
            labelHeight = (int) Math.ceil(labelPadding);
        }
        float newIconSize = iconSize + labelHeight;
        height = (int) Math.ceil((double) newIconSize) + DisplayUtils.dpToPx(2.0F);

        setMeasuredDimension(width, height + targetedHeightPadding * 2);
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }


    /**
     * Scratch rectangle shared by onDraw and drawMiniIcon for every rounded background, so no
     * RectF is allocated during drawing.
     */
    public final RectF bounds;


    public AppIconView(final Context context) {
        super(context);

        new Rect();

        this.labelPadding = DisplayUtils.dpToPx(14.0F);

        labelPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        labelPaint.setTextSize(DisplayUtils.getTextSize());
        labelPaint.setColor(Color.WHITE);
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setLinearText(true);

        countPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        countPaint.setColor(Color.WHITE);

        badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        badgePaint.setColor(Color.parseColor("#FF0000"));

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(Color.WHITE);

        removeIconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // onDraw switches this paint to black for the minus stroke, so it is reset to this grey
        // before each circle is drawn.
        removeIconPaint.setColor(Color.parseColor("#F2D0D0D0"));

        bounds = new RectF();

        // Reads LauncherAct.activity directly, so the activity and its wallpaperConfig must exist
        // before any icon view is constructed.
        groupColor = LauncherAct.activity.wallpaperConfig.accentColor;

        // The view listens to its own touches. onTouch returns false except after a removal, which
        // lets the normal click handling (and so the launch listener) still run.
        this.setOnTouchListener(this);
    }

    /**
     * A matching child is removed from the group's children, along with its mini icon, and a
     * group left empty is removed.
     * miniIconCount is then re-read so onDraw never asks for more mini icons than there are
     * children.
     */
    public final void onPackageChanged(String pkg) {
        if (item.type.equals(ItemType.GROUP)) {
            boolean removed = false;
            // After a removal, i-- makes the loop re-examine the element that shifted into slot i.
            // Example: children [A, B, A] with pkg A removes index 0, checks B at 0, then removes
            // A at 1, leaving [B].
            for (int i = 0; i < item.children.size(); i++) {
                if (item.children.get(i).intent.getComponent().getPackageName().equals(pkg)) {
                    item.children.remove(i);
                    if (miniIcons.size() > i) {
                        miniIcons.remove(i);
                    }
                    i--;
                    removed = true;
                }
            }
            miniIconCount = item.children.size();
            if (item.children.isEmpty()) {
                removeItem();
            } else if (removed) {
                // The layout is saved here only when something was removed and the group survives,
                // because removeItem saves the layout itself.
                LauncherUtils.saveHomeLayout(LauncherAct.activity.desktop, LauncherAct.activity.dockView, LauncherAct.activity.overlay);
            }
        } else {
            if (item.intent.getComponent().getPackageName().equals(pkg)) {
                removeItem();
            }
        }
        invalidate();
    }

    /**
     * Synchronous variant of loadIcons: it looks every icon up on the calling thread and rebuilds
     * miniIcons in children order. An entry may be null and is then skipped at draw time.
     */
    public final void loadIcon() {
        if (item.type.equals(ItemType.GROUP)) {
            miniIcons.clear();
            for (int i = 0; i < item.children.size(); i++) {
                miniIcons.add(AppLocator.apps().getIcon(item.children.get(i).intent.getComponent().getPackageName(), item.children.get(i).intent.getComponent().getClassName()));
            }
        } else {
            icon = AppLocator.apps().getIcon(this.getItem().intent.getComponent().getPackageName(), this.getItem().intent.getComponent().getClassName());
        }
        invalidate();
    }

    /**
     * Three cases are handled. With location flag 3, the item is a child of the group open in the
     * overlay and is taken out of that group. With flag 2 it is removed from the desktop with
     * animation. Otherwise it is removed from the dock. Every path ends by saving the layout.
     */
    public final void removeItem() {
        if (FlagUtils.hasFlag(item.locationType, 3)) {
            // With two children, removing one would leave a group of one, so the group is
            // dissolved. The remaining child is copied into a new standalone item at the group's x
            // and y, the group's views and database row are removed, and the copy is inserted into
            // the dock when the group has flag 1, or otherwise into the current desktop page.
            if (LauncherAct.activity.overlay.getItem().children.size() == 2) {
                LauncherAct.activity.overlay.getItem().children.remove(item);
                LauncherAct.activity.overlay.getDesktop().removeItem(this, item, true);

                // The copy is built before children.clear() below, because its intent, label and
                // bgColor come from the child that is about to be cleared.
                WidgetConfig remainingItem = WidgetConfig.create(
                        LauncherAct.activity.overlay.getItem().children.get(0).intent,
                        LauncherAct.activity.overlay.getItem().children.get(0).label,
                        LauncherAct.current.overlay.getItem().children.get(0).bgColor);

                remainingItem.x = LauncherAct.current.overlay.getItem().x;
                remainingItem.y = LauncherAct.current.overlay.getItem().y;

                WidgetConfig remaining = LauncherAct.activity.overlay.getItem().children.get(0);
                LauncherAct.activity.overlay.getItem().children.clear();
                LauncherAct.activity.overlay.getDesktop().removeItem(this, remaining, true);

                LauncherAct.homeDb.deleteItem(LauncherAct.activity.overlay.getItem(), true);

                if (FlagUtils.hasFlag(LauncherAct.current.overlay.getItem().locationType, 1)) {
                    LauncherAct.activity.overlay.getItemViewGrp().clearAnimation();
                    LauncherAct.activity.dockView.removeView(LauncherAct.activity.overlay.getItemViewGrp());
                    LauncherAct.activity.overlay.hideOverlay();

                    LauncherAct.homeDb.insertHomeItem(remainingItem, 0, 1);
                    LauncherAct.activity.dockView.canDrop(remainingItem, 0);
                    if (LauncherAct.activity.getItemOption().isInEditMode()) {
                        LauncherAct.activity.dockView.animateOtherIcons(null);
                    }
                } else {
                    LauncherAct.activity.overlay.getItemViewGrp().clearAnimation();
                    LauncherAct.activity.desktop.getCurrentPageView().removeView(LauncherAct.activity.overlay.getItemViewGrp());
                    LauncherAct.activity.overlay.hideOverlay();

                    LauncherAct.homeDb.insertHomeItem(remainingItem, LauncherAct.activity.desktop.getCurrentItem(), 2);
                    LauncherAct.activity.desktop.canDrop(remainingItem, LauncherAct.activity.desktop.getCurrentItem());
                    if (LauncherAct.activity.getItemOption().isInEditMode()) {
                        LauncherAct.activity.desktop.getCurrentPageView().animateOtherIcons(null);
                    }
                }
            } else {
                // With more than two children the group survives; only this child and its view are
                // removed.
                LauncherAct.activity.overlay.getItem().children.remove(item);
                LauncherAct.activity.overlay.getDesktop().removeItem(this, item, false);
            }
        } else {
            if (FlagUtils.hasFlag(item.locationType, 2)) {
                LauncherAct.activity.desktop.removeItemAnimated(this, item, true);
            } else {
                LauncherAct.activity.dockView.removeDraggedView(this, item, true);
            }
        }
        LauncherUtils.saveHomeLayout(LauncherAct.activity.desktop, LauncherAct.activity.dockView, LauncherAct.activity.overlay);
    }

    public final void loadIcons() {
        // True only when the selected icon pack is "ios_appfilter". The flag is passed to the
        // background loaders.
        boolean iconExists = PrefsStore.instance.getIconpackXmlName().equals("ios_appfilter");
        if (item.type.equals(ItemType.GROUP)) {
            // Groups always load on a background thread. miniIcons is cleared first, so onDraw
            // shows just the group background until the loader fills the list.
            miniIcons.clear();
            Executor executor = Executors.newSingleThreadExecutor();
            executor.execute(new BatchIconLoader(this, iconExists));
        } else {
            icon = AppLocator.apps().getIcon(this.getItem().intent.getComponent().getPackageName(), this.getItem().intent.getComponent().getClassName());
            // A shortcut tries a synchronous lookup first and falls back to a background load only
            // when no icon was returned.
            if (icon == null) {
                Executor executor = Executors.newSingleThreadExecutor();
                executor.execute(new IconLoadRunnable(this, iconExists));
            } else {
                invalidate();
            }
        }
    }

    /**
     * Draws nothing when the index is outside children, not yet loaded into miniIcons, or null. A
     * non-null bgColor must be valid hex, otherwise Color.parseColor throws
     * IllegalArgumentException.
     */
    public final void drawMiniIcon(Canvas canvas, int index, float x, float y) {
        if (this.item.children.size() > index && index >= 0) {
            if (miniIcons.size() > index) {
                if (this.item.children.get(index).bgColor != null) {
                    backgroundPaint.setColor(Color.parseColor("#" + this.item.children.get(index).bgColor));
                } else {
                    backgroundPaint.setColor(Color.parseColor("#80FFFFFF"));
                }
                if (miniIcons.get(index) != null) {
                    canvas.save();
                    canvas.translate(x, y);
                    // Only the white and line icon packs get a rounded background tile. The corner
                    // radius is 0.2237 × size, for example about 4.9px for a 22px mini icon.
                    if (AppLocator.prefs().getIconpackXmlName().equals("white_appfilter") || AppLocator.prefs().getIconpackXmlName().equals("line_appfilter")) {
                        bounds.set(0, 0, miniIconSize, miniIconSize);
                        canvas.drawRoundRect(bounds, 0.2237f * miniIconSize, 0.2237f * miniIconSize, backgroundPaint);
                    }
                    // The canvas was translated to (x, y), so the bounds start at the origin. The
                    // cast truncates a fractional size.
                    miniIcons.get(index).setBounds(0, 0, (int) miniIconSize, (int) miniIconSize);
                    miniIcons.get(index).draw(canvas);
                    canvas.restore();
                }
            }
        }
    }

    /**
     * A shortcut takes its own package's count, and a group sums its children's counts; any other
     * type ends at 0. A package that appears twice in a group is counted twice. Example: children
     * with counts 3 and 5 give 8.
     */
    public final void updateBadgeCount(boolean invalidate) {
        badgeCount = 0;
        if (item.type.equals(ItemType.SHORTCUT)) {
            if (BadgeCounts.counts != null && BadgeCounts.counts.get(item.intent.getComponent().getPackageName()) != null) {
                badgeCount = (Integer) BadgeCounts.counts.get(item.intent.getComponent().getPackageName());
            }
        } else if (item.type.equals(ItemType.GROUP)) {
            for (int i = 0; i < item.children.size(); i++) {
                if (BadgeCounts.counts != null && BadgeCounts.counts.get(item.children.get(i).intent.getComponent().getPackageName()) != null) {
                    badgeCount = badgeCount + (Integer) BadgeCounts.counts.get(item.children.get(i).intent.getComponent().getPackageName());
                }
            }
        }
        // onDraw passes false, because calling invalidate from inside onDraw would schedule
        // another draw on every frame.
        if (invalidate) {
            invalidate();
        }
    }

    @Override
    public final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        centerX = getWidth() / 2f;
        centerY = getHeight() / 2f;

        updateBadgeCount(false);

        //text
        if (label != null && showLabel) {
            // The label box runs from the bottom edge of the centred icon to the bottom of the
            // view.
            labelRect.set(0, (int) (((getHeight() - iconSize) / 2f) + iconSize), getWidth(), getHeight());
            Paint.FontMetrics fm = labelPaint.getFontMetrics();
            float fontHeight = fm.bottom - fm.top;
            // Turns the box centre into a baseline that centres the glyphs. Example: top -30 and
            // bottom 8 give a height of 38 and an offset of 19 - 8 = 11 below the centre.
            float textBaseY = fontHeight / 2f - fm.bottom;
            // Ellipsized to the width minus 10px. The text is centre-aligned, which leaves 5px on
            // each side.
            final String text = TextUtils.ellipsize(label, labelPaint, getWidth() - 10, TextUtils.TruncateAt.END).toString();
            canvas.drawText(text, labelRect.centerX(), labelRect.centerY() + textBaseY, labelPaint);
        }

        if (type.equals(ItemType.SHORTCUT)) {
            if (icon != null) {
                if (AppLocator.prefs().getIconpackXmlName().equals("white_appfilter") || AppLocator.prefs().getIconpackXmlName().equals("line_appfilter")) {
                    if (this.item.bgColor != null) {
                        backgroundPaint.setColor(Color.parseColor("#" + this.item.bgColor));
                    } else {
                        backgroundPaint.setColor(Color.parseColor("#80FFFFFF"));
                    }
                    bounds.set(centerX - iconSize / 2f, centerY - iconSize / 2f, centerX + iconSize / 2f, centerY + iconSize / 2f);
                    canvas.drawRoundRect(bounds, 0.2237f * iconSize, 0.2237f * iconSize, backgroundPaint);
                }
                // The icon is translated to its top-left corner so the drawable can be given
                // bounds at the origin.
                canvas.save();
                canvas.translate(centerX - iconSize / 2f, centerY - iconSize / 2f);
                icon.setBounds(0, 0, (int) iconSize, (int) iconSize);
                icon.draw(canvas);
                canvas.restore();

                if (removeIconVisible) {
                    // The button radius is 0.19 × iconSize, centred on the icon's top-left corner
                    // pulled inward by radius/5. Example: iconSize 100 in a 120×150 view gives
                    // radius 19 and a centre at (13.8, 28.8). The minus line is one radius long,
                    // with a stroke of radius/7.
                    removeRadius = (0.19f * iconSize);
                    removeCenterX = ((getWidth() - iconSize) / 2f) + removeRadius / 5f;
                    removeCenterY = ((getHeight() - iconSize) / 2f) + removeRadius / 5f;
                    removeIconPaint.setColor(Color.parseColor("#F2D0D0D0"));
                    canvas.drawCircle(removeCenterX, removeCenterY, removeRadius, removeIconPaint);
                    removeIconPaint.setStrokeWidth(removeRadius / 7);
                    removeIconPaint.setColor(Color.BLACK);
                    canvas.drawLine((((getWidth() - iconSize) / 2f) + removeRadius / 5f) - removeRadius / 2f, ((getHeight() - iconSize) / 2f) + removeRadius / 5f,
                            (((getWidth() - iconSize) / 2f) + removeRadius / 5f) + removeRadius / 2f, ((getHeight() - iconSize) / 2f) + removeRadius / 5f
                            , removeIconPaint);
                }
            }
        } else if (type.equals(ItemType.GROUP)) {
            // Mini icons are 0.22 × iconSize. Columns and rows start at -1.75, -0.5 and +0.75 mini
            // sizes from the centre, so the 3×3 grid spans 3.5 mini sizes. Example: iconSize 100
            // gives 22px cells across a centred 77px block.
            miniIconSize = iconSize * 0.22f;
            if (this.item != null && this.item.bgColor != null) {
                // The accent groupColor is used only when the item has a bgColor and the pack is
                // white or line. Every other case uses translucent black in dark mode and
                // translucent white otherwise.
                if (AppLocator.prefs().getIconpackXmlName().equals("white_appfilter") || AppLocator.prefs().getIconpackXmlName().equals("line_appfilter")) {
                    if (groupColor == null) {
                        groupColor = "00000000";
                    }
                    backgroundPaint.setColor(Color.parseColor("#" + groupColor));
                } else {
                    if (AppLocator.prefs().isDarkMode()) {
                        backgroundPaint.setColor(Color.parseColor("#80000000"));
                    } else {
                        backgroundPaint.setColor(Color.parseColor("#80FFFFFF"));
                    }
                }
            } else {
                if (AppLocator.prefs().isDarkMode()) {
                    backgroundPaint.setColor(Color.parseColor("#80000000"));
                } else {
                    backgroundPaint.setColor(Color.parseColor("#80FFFFFF"));
                }
            }

            bounds.set(centerX - iconSize / 2f, centerY - iconSize / 2f, centerX + iconSize / 2f, centerY + iconSize / 2f);
            canvas.drawRoundRect(bounds, 0.2237f * iconSize, 0.2237f * iconSize, backgroundPaint);

            // Cells are filled row by row, with index = row × 3 + column. Children beyond the
            // ninth are never drawn.
            if (miniIconCount > 0) {
                drawMiniIcon(canvas, 0, centerX - miniIconSize * 1.75f, centerY - miniIconSize * 1.75f);
            }
            if (miniIconCount > 1) {
                drawMiniIcon(canvas, 1, centerX - miniIconSize * 0.5f, centerY - miniIconSize * 1.75f);
            }
            if (miniIconCount > 2) {
                drawMiniIcon(canvas, 2, centerX + miniIconSize * 0.75f, centerY - miniIconSize * 1.75f);
            }
            if (miniIconCount > 3) {
                drawMiniIcon(canvas, 3, centerX - miniIconSize * 1.75f, centerY - miniIconSize * 0.5f);
            }
            if (miniIconCount > 4) {
                drawMiniIcon(canvas, 4, centerX - miniIconSize * 0.5f, centerY - miniIconSize * 0.5f);
            }
            if (miniIconCount > 5) {
                drawMiniIcon(canvas, 5, centerX + miniIconSize * 0.75f, centerY - miniIconSize * 0.5f);
            }
            if (miniIconCount > 6) {
                drawMiniIcon(canvas, 6, centerX - miniIconSize * 1.75f, centerY + miniIconSize * 0.75f);
            }
            if (miniIconCount > 7) {
                drawMiniIcon(canvas, 7, centerX - miniIconSize * 0.5f, centerY + miniIconSize * 0.75f);
            }
            if (miniIconCount > 8) {
                drawMiniIcon(canvas, 8, centerX + miniIconSize * 0.75f, centerY + miniIconSize * 0.75f);
            }

            // Same remove-button geometry as the shortcut branch. These values are what onTouch
            // hit-tests.
            if (removeIconVisible) {
                removeRadius = (0.19f * iconSize);
                removeCenterX = ((getWidth() - iconSize) / 2f) + removeRadius / 5f;
                removeCenterY = ((getHeight() - iconSize) / 2f) + removeRadius / 5f;
                removeIconPaint.setColor(Color.parseColor("#F2D0D0D0"));
                canvas.drawCircle(removeCenterX, removeCenterY, removeRadius, removeIconPaint);
                removeIconPaint.setStrokeWidth(removeRadius / 7);
                removeIconPaint.setColor(Color.BLACK);
                canvas.drawLine((((getWidth() - iconSize) / 2f) + removeRadius / 5f) - removeRadius / 2f, ((getHeight() - iconSize) / 2f) + removeRadius / 5f,
                        (((getWidth() - iconSize) / 2f) + removeRadius / 5f) + removeRadius / 2f, ((getHeight() - iconSize) / 2f) + removeRadius / 5f
                        , removeIconPaint);
            }
        }
        // The badge is drawn for any type, but updateBadgeCount only gives SHORTCUT and GROUP
        // items a nonzero count.
        int badge = badgeCount;
        if (badge > 0) {
            String count;
            // Counts above 99 are shown as "99", so the text fits the circle.
            if (badge > 99) {
                count = "99";
            } else {
                count = String.valueOf(badge);
            }

            float radius = (0.19f * iconSize);
            // Red circle centred on the icon's top-right corner pulled inward by radius/5,
            // mirroring the remove button on the left.
            canvas.drawCircle((((getWidth() - iconSize) / 2f) + iconSize) - radius / 5f, ((getHeight() - iconSize) / 2f) + radius / 5f, radius, badgePaint);

            // Text size is 1.3 × radius truncated to an int, for example 24 for radius 19.
            int density = (int) (radius * 1.3);
            countPaint.setTextSize(density);
            // The text is centred horizontally by half its measured width, and vertically by the
            // midpoint of ascent and descent.
            canvas.drawText(count, (((getWidth() - iconSize) / 2f) + iconSize) - radius / 5f - countPaint.measureText(count) / 2, ((getHeight() - iconSize) / 2f) + radius / 5f - ((countPaint.descent() + countPaint.ascent()) / 2), countPaint);
        }
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();

                // The hit test uses a square of side 2 × removeRadius around the button centre,
                // not the circle itself.
                if ((this.touchDownX > removeCenterX - removeRadius && this.touchDownX < removeCenterX + removeRadius) && (this.touchDownY > removeCenterY - removeRadius && this.touchDownY < removeCenterY + removeRadius)) {
                    return false;
                }
                LauncherAct.activity.getItemOption().getInEditMode();
                break;
            case MotionEvent.ACTION_UP:
                float upX = event.getX();
                float upY = event.getY();

                float deltaX = touchDownX - upX;
                float deltaY = touchDownY - upY;

                // A touch counts as a click when the finger moved at most 80px on each axis.
                // Example: down at (13, 30) and up at (50, 40) gives deltas of -37 and -10, which
                // is a click.
                boolean isClick = (!(Math.abs(deltaX) > 80 || Math.abs(deltaY) > 80));

                if (isClick && LauncherAct.activity.getItemOption().getInEditMode()) {
                    // The down point, not the up point, must lie on the remove button. Returning
                    // true consumes the event, so the launch click does not also fire.
                    if ((this.touchDownX > removeCenterX - removeRadius && this.touchDownX < removeCenterX + removeRadius) && (this.touchDownY > removeCenterY - removeRadius && this.touchDownY < removeCenterY + removeRadius)) {
                        removeItem();
                        return true;
                    }

                }
                break;
        }
        return false;
    }


    public void setType(final ItemType type) {
        this.type = type;
    }

    public void setDragAction(PanelType dragAction) {
    }

    public void setDesktopCallback(DragCallback callback) {
    }

    public ItemType getType() {
        return this.type;
    }

    public void setLabel(final String label) {
        this.label = label;
    }

    public WidgetConfig getItem() {
        return this.item;
    }

    public String getLabel() {
        return this.label;
    }

    /**
     * miniIconCount is updated only for groups. A non-group keeps its earlier value, 0 by default.
     */
    public void setItem(WidgetConfig item) {
        if (item.type.equals(ItemType.GROUP)) {
            miniIconCount = item.children.size();
        }
        this.item = item;
    }

    public boolean getShowLabel() {
        return this.showLabel;
    }

    /**
     * Takes effect at the next draw; callers must invalidate the view themselves.
     */
    public void setRemoveIconVisibility(boolean visibility) {
        removeIconVisible = visibility;
    }

    /**
     * Takes effect at the next measure pass; no layout is requested here.
     */
    public void setTargetedWidth(int size) {
        targetedWidth = size;
    }

    public void setTargetedHeightPadding(int padding) {
        targetedHeightPadding = padding;
    }

    public final static class IconBuilder {

        public AppIconView view;

        /**
         * The builder owns the view it creates. Set the icon size and call bind before the view is
         * laid out or drawn.
         */
        public IconBuilder(final Context context) {
            this.view = new AppIconView(context);
        }

        public final IconBuilder setIconSize(int iconSize) {
            this.view.iconSize = iconSize;
            return this;
        }

        /**
         * Label, type and item are set before loadIcons, because loadIcons reads item.type and the
         * item's intent or children.
         */
        public final IconBuilder bind(final WidgetConfig item) {
            this.view.setLabel(item.label);
            this.view.setType(item.type);
            this.view.setItem(item);
            this.view.loadIcons();
            this.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    int launcherState = LauncherUtils.DEFAULT_VALUE;
                    // Launch only when the package check passes; otherwise fail deliberately
                    if ("com.alvaria.ioslauncher"
                            .equals(e0_2.c("GBGrAhWTFWdXaz01McAhXRdPtjFM5JEfB398r6X84QWB9EOtPDTLeEOAmqFx8ZW9Qv/iwD41EI1ktPyEmnoFeGgHsRuBjWsfmoJOZvAL9VaXLpcSzK5W7OfD/M2DBYep8eGFXsdDrYA/Y95bM7BQlr1qGmsL45yXqaxjqtE9ZU4="))) {
                        // A launch happens only outside edit mode. It first clears the app panel
                        // and sets the can-show-ads preference.
                        if (!LauncherAct.activity.getItemOption().getInEditMode()) {
                            LauncherUtils.clearAppPanel();
                            AppLocator.prefs().setCanShowAds(true);
                            try {
                                // Exceptions from startActivity, such as a missing activity, are
                                // swallowed, so a failed launch does nothing visible.
                                IconBuilder.this.view.getContext().startActivity(item.intent);
                            } catch (Exception e) {
                            }
                        }
                    } else {
                        int crash = 2 / 0;
                    }
                }
            });
            return this;
        }
    }

}
