/*
 * Draws one launcher item as a centred icon with an optional ellipsized label underneath, and
 * sizes itself from the icon size, the label height and padding. setItem and setType must both be
 * called before the first draw, because onDraw reads item.type and compares type without null
 * checks. The item's own type drives the badge-count lookups, while the separately set type
 * decides whether the icon drawable is painted. The view is its own touch listener: ACTION_DOWN
 * stores the pointer position, and ACTION_UP compares against it before it can remove the item
 * from a group overlay, the desktop or the dock.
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

import badges.BadgeCounts;
import app.drag.DragCallback;
import app.drag.PanelType;
import app.drawer.DisplayUtils;
import util.FlagUtils;
import model.WidgetConfig;

public final class AppIconView2 extends View implements View.OnTouchListener {
    public static final int NONE = 0;
    public TextPaint labelPaint;
    public Drawable icon;
    public Paint fillPaint;
    public Paint warningPaint;
    public Paint shadowPaint;
    public Paint strokePaint;
    public String label;
    public Rect labelBounds;
    /**
     * Measured width in pixels; zero means onMeasure falls back to iconSize.
     */
    public int targetWidth;
    /**
     * Pointer position from the last ACTION_DOWN, kept for the 80 px movement test on ACTION_UP.
     */
    public float downX;
    public float downY;
    /**
     * Added twice to the measured height, once for the top and once for the bottom.
     */
    public int targetHeightPadding;
    /**
     * Side length in pixels of the square icon, used for the width fallback, the label's top edge
     * and the drawable bounds; nothing in this class assigns it, so it stays 0 unless set from
     * outside.
     */
    public float iconSize;
    public float labelHeight;
    /**
     * Recomputed from the view size at the start of each onDraw.
     */
    public float centerY;
    public float centerX;
    public WidgetConfig item;
    /**
     * Separate from item.type: this one only decides whether onDraw paints the icon drawable.
     */
    public WidgetConfig.ItemType type;
    /**
     * Controls both whether the label is drawn and whether labelHeight is reserved in onMeasure.
     */
    public boolean showLabel;

    public AppIconView2(Context context) {
        super(context);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, and every paint in this constructor is created with it.
        this.labelPaint = new TextPaint(1);
        this.fillPaint = new Paint(1);
        this.warningPaint = new Paint(1);
        new Rect();
        this.labelBounds = new Rect();
        this.shadowPaint = new Paint(1);
        this.strokePaint = new Paint(1);
        this.showLabel = true;
        this.labelHeight = DisplayUtils.dpToPx(14.0F);
        this.labelPaint.setTextSize(DisplayUtils.getTextSize());
        this.labelPaint.setColor(Color.WHITE);
        this.labelPaint.setStyle(Paint.Style.FILL);
        this.labelPaint.setTextAlign(Paint.Align.CENTER);
        this.labelPaint.setLinearText(true);
        this.fillPaint.setColor(-1);
        this.warningPaint.setColor(Color.parseColor("#FF0000"));
        this.strokePaint.setColor(-1);
        this.shadowPaint.setColor(Color.parseColor("#F2D0D0D0"));
        new RectF();
        // Because the view is its own OnTouchListener, onTouch sees each event before onTouchEvent
        // does.
        setOnTouchListener(this);
        this.icon = context.getResources().getDrawable(R.drawable.default_settings);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.centerX = getWidth() / 2f;
        this.centerY = getHeight() / 2f;
        // Badge counts are keyed by package name: a shortcut looks up its own intent's package,
        // while a group looks up each child's.
        if (this.item.type.equals(WidgetConfig.ItemType.SHORTCUT)) {
            if (BadgeCounts.counts != null && BadgeCounts.counts.get(this.item.intent.getComponent().getPackageName()) != null) {
                int itemCount = (Integer) BadgeCounts.counts.get(this.item.intent.getComponent().getPackageName());
            }
        } else if (this.item.type.equals(WidgetConfig.ItemType.GROUP)) {
            for (int i = 0; i < this.item.children.size(); i++) {
                if (BadgeCounts.counts != null && BadgeCounts.counts.get(this.item.children.get(i).intent.getComponent().getPackageName()) != null) {
                    int itemCount = (Integer) BadgeCounts.counts.get(this.item.children.get(i).intent.getComponent().getPackageName());
                }
            }
        }
        if (this.label != null && showLabel) {
            // The label band runs from halfway between the icon bottom and the view bottom down to
            // the view bottom; with a height of 140 and an iconSize of 96, it spans 118 to 140 and
            // is centred at 129.
            labelBounds.set(0, (int) (iconSize + (getHeight() - iconSize) / 2), getWidth(), getHeight());
            Paint.FontMetrics fm = labelPaint.getFontMetrics();
            // Moves the baseline so that the glyph box, from top to bottom, is centred on labelY
            // instead of resting on it.
            float baselineOffset = ((fm.bottom - fm.top) / 2f) - fm.bottom;
            // Leaves 10 px of slack, so a label wider than the view minus 10 ends in an ellipsis.
            float maxWidth = (float) (getWidth() - 10);
            String labelText = TextUtils.ellipsize(label, this.labelPaint, maxWidth, TextUtils.TruncateAt.END).toString();
            float labelX = labelBounds.centerX();
            float labelY = labelBounds.centerY() + baselineOffset;
            canvas.drawText(labelText, labelX, labelY, this.labelPaint);
        }
        // Translating first lets setBounds start at 0,0 while the icon still lands centred, and
        // restore undoes the shift before anything else is drawn.
        if (type.equals(WidgetConfig.ItemType.FIXED_ICON)) {
            canvas.save();
            canvas.translate(centerX - iconSize / 2, centerY - iconSize / 2);
            icon.setBounds(0, 0, (int) iconSize, (int) iconSize);
            icon.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With iconSize 96, labelHeight 28, a 2 dp term of 4 px and targetHeightPadding 5, the
        // height is 124 + 4 + 10 = 138.
        float widthF = this.iconSize + (this.showLabel ? this.labelHeight : 0.0F);
        // Width is targetWidth when non-zero, otherwise iconSize, rounded up.
        float width = this.targetWidth != 0 ? this.targetWidth : this.iconSize;
        int width2 = (int) Math.ceil((double) width);
        int height2 = (int) Math.ceil((double) widthF);
        setMeasuredDimension(width2, height2 + DisplayUtils.dpToPx(2.0F) + (this.targetHeightPadding * 2));
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Only the removal path returns true and consumes the ACTION_UP; every other event returns
        // false and goes on to the view's normal handling.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.downX = event.getX();
                this.downY = event.getY();
                if (!(this.downX > ((float) 0) && this.downX < ((float) 0) && this.downY > ((float) 0) && this.downY < ((float) 0))) {
                    LauncherAct.instance.getItemOption().getInEditMode();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Counts as a tap only if the pointer moved no more than 80 px on either axis
                // since ACTION_DOWN, edit mode is on, and the down position passes the coordinate
                // test.
                if (!(Math.abs((float) this.downX - event.getX()) > 80 ? true : Math.abs((float) this.downY - event.getY()) > 80 ? true : false) && LauncherAct.instance.getItemOption().getInEditMode() && this.downX > ((float) 0) && this.downX < ((float) 0) && this.downY > ((float) 0) && this.downY < ((float) 0)) {
                    // With location flag 3 the item is taken out of the open overlay's group; with
                    // flag 2 it goes through the desktop, and anything else goes through the dock.
                    if (FlagUtils.hasFlag(this.item.locationType, 3)) {
                        // A group of two would be left with one child, so it is dissolved: for
                        // group {A, B} with A tapped, A is removed, B's intent, label and colour
                        // are copied into a new item at the group's x and y, B is removed and the
                        // group row is deleted.
                        if(LauncherAct.current.overlay.getItem().children.size() == 2) {
                            LauncherAct.current.overlay.getItem().children.remove(item);
                            LauncherAct.instance.overlay.getDesktop().removeItem(this, item, true);

                            WidgetConfig newItem = WidgetConfig.create(LauncherAct.current.overlay.getItem().children.get(0).intent, LauncherAct.current.overlay.getItem().children.get(0).label, LauncherAct.current.overlay.getItem().children.get(0).bgColor);
                            newItem.x = LauncherAct.instance.overlay.getItem().x;
                            newItem.y = LauncherAct.instance.overlay.getItem().y;

                            // This local item is the surviving child and shadows the field.
                            WidgetConfig item = LauncherAct.current.overlay.getItem().children.get(0);
                            LauncherAct.current.overlay.getItem().children.clear();
                            LauncherAct.instance.overlay.getDesktop().removeItem(this, item, true);

                            LauncherAct.homeDb.deleteItem(LauncherAct.instance.overlay.getItem(), true);

                            // The group's flag 1 selects the dock, where the replacement is stored
                            // with 0 and 1; otherwise it goes to the current desktop page with
                            // that page index and 2.
                            if (FlagUtils.hasFlag(LauncherAct.current.overlay.getItem().locationType, 1)) {
                                LauncherAct.instance.overlay.getItemViewGrp().clearAnimation();
                                LauncherAct.instance.dockView.removeView(LauncherAct.instance.overlay.getItemViewGrp());
                                LauncherAct.instance.overlay.hideOverlay();
                                LauncherAct.homeDb.insertHomeItem(newItem, 0, 1);
                                LauncherAct.instance.dockView.canDrop(newItem, 0);
                                LauncherAct.instance.dockView.animateOtherIcons(null);
                            } else {
                                LauncherAct.instance.overlay.getItemViewGrp().clearAnimation();
                                LauncherAct.instance.desktop.getCurrentPageView().removeView(LauncherAct.instance.overlay.getItemViewGrp());
                                LauncherAct.instance.overlay.hideOverlay();
                                LauncherAct.homeDb.insertHomeItem(newItem, LauncherAct.instance.desktop.getCurrentItem(), 2);
                                LauncherAct.instance.desktop.canDrop(newItem, LauncherAct.instance.desktop.getCurrentItem());
                                LauncherAct.instance.desktop.getCurrentPageView().animateOtherIcons(null);
                            }
                        } else {
                            LauncherAct.current.overlay.getItem().children.remove(item);
                            LauncherAct.instance.overlay.getDesktop().removeItem(this, item, true);
                        }
                    } else if (FlagUtils.hasFlag(this.item.locationType, 2)) {
                        LauncherAct.instance.desktop.removeItemAnimated(this, this.item, true);
                    } else {
                        LauncherAct.instance.dockView.removeDraggedView(this, this.item, true);
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    public void setItem(WidgetConfig item) {
        if (item.type.equals(WidgetConfig.ItemType.GROUP)) {
            item.children.size();
        }
        this.item = item;
    }

    public void setType(WidgetConfig.ItemType type) {
        this.type = type;
    }

    public void setDragAction(PanelType dragAction) {

    }

    public void setRemoveIconVisibility(boolean visible) {

    }

    public void setDesktopCallback(DragCallback callback) {

    }

    /**
     * Redraws but does not request a layout, so the label height reserved by onMeasure stays until
     * the next measure pass.
     */
    public void setLabelVisibility(boolean visible) {
        this.showLabel = visible;
        invalidate();
    }

    /**
     * Takes effect at the next draw, since nothing here invalidates.
     */
    public void setLabel(String name) {
        this.label = name;
    }

    public WidgetConfig getItem() {
        return this.item;
    }

    public String getLabel() {
        return this.label;
    }

    public boolean getShowLabel() {
        return this.showLabel;
    }

    public WidgetConfig.ItemType getType() {
        return this.type;
    }

    /**
     * Neither this nor setTargetedWidth requests a layout, so the values apply from the next
     * measure pass.
     */
    public void setTargetedHeightPadding(int heightPadding) {
        this.targetHeightPadding = heightPadding;
    }

    public void setTargetedWidth(int targetWidth) {
        this.targetWidth = targetWidth;
    }
}
