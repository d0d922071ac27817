/*
 * Root layout of the launcher that routes touch input three ways: dragging an item over registered
 * drop targets, showing a long-press popup menu, and swiping the bottom panel up from the desktop.
 * Targets join through registerTarget. showPopup, called once a touch already lands on an item,
 * sets the drag state from the last intercepted touchPoint and lays out a menu built for the
 * item's type. After that, onInterceptTouchEvent claims the gesture and onTouchEvent feeds moves
 * to the targets until handleDrop. The popup list and overlay view are children, and panels,
 * pagers and screen size come from the Launcher.instance singleton.
 */
package com.alvaria.ioslauncher;

import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import anim.AnimatorUpdateHandler;

import desktop.DesktopPage;
import desktop.DesktopPager;
import desktop.DraggableView;
import desktop.DropTargetState;
import desktop.GestureType;
import desktop.OverlayView;

import drag.DropTarget;

import handlers.ClickHandler;

import internal.EnumUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import panel.BottomPanel;
import panel.PanelAnimatorListener;
import panel.TopPanel;

import popup.PopupAdapter;
import popup.PopupDivider;
import popup.PopupItem;
import popup.PopupListView;

import theme.ThemeColors;

import utils.AppUtils;
import utils.ItemInfo;

/**
 * The base view present in the root of the launcher notifying touch events for
 * dragging views and swiping the panels, and also showing the popups.
 */
public final class LauncherBaseView extends FrameLayout {

    /**
     * Child kept above every other child (see onViewAdded and closePopup). It is invalidated
     * whenever drag or popup state changes.
     */
    public final OverlayView overlayView;

    // property for handling touch events for popup menu
    public final PointF touchPoint;

    /**
     * Adapter for popupList. Its item list is the static PopupAdapter.items, which is pointed at
     * popupItems.
     */
    public final PopupAdapter popupAdapter;

    public final PopupListView popupList;

    /**
     * Resting position of the popup computed in showPopup. While a drag has not yet left the 30 px
     * zone, the list's translation is offset from this point.
     */
    public final PointF popupPosition;

    /**
     * View under the finger when showPopup ran. It must implement DraggableView, because showPopup
     * casts it to read its centre.
     */
    public View draggedView;

    /**
     * True when the popup was opened for a widget. In that mode mainPager is hidden until
     * closePopup or a real drag restores or changes the page.
     */
    public boolean widgetMode;

    // property for handling touch events for dragging
    public boolean dragging;

    /**
     * Becomes true once the finger travels more than moveThreshold from startPoint. It gates the
     * one-time onDragStart calls and the switch into edit mode.
     */
    public boolean moved;

    /**
     * Touch position minus the dragged view's centre, in pixels. Subtracted from dragOffset so
     * targets receive where the view's centre would land rather than where the finger is.
     */
    public int offsetX, offsetY;

    /**
     * Reused output point passed to DropTarget.onDrop and onDragOver. It holds dragOffset minus
     * offsetX/offsetY.
     */
    public final Point targetPoint;

    /**
     * Touch position relative to the dragged view's top-left corner.
     */
    public final PointF dragPosition;

    public ItemInfo dragItem;

    public boolean placeAnimationRunning;

    /**
     * Touch point translated into the local coordinates of whichever target computeViewOffset was
     * last called for.
     */
    public final PointF dragOffset;

    /**
     * Scratch array for isPointInView, so the per-move hit tests allocate nothing.
     */
    public final int[] tmpLocation;

    /**
     * Every registered target with its per-drag state: inactive skips the target in all loops, and
     * outside tracks enter/exit so each transition fires only once.
     */
    public final HashMap<DropTarget, DropTargetState> dragTargets;

    /**
     * Full screen rectangle from Launcher's screen size. Building it requires Launcher.instance to
     * exist before this view is constructed.
     */
    public final RectF bounds;

    /**
     * Blurred wallpaper fetched on each non-edit-mode showPopup. It may be null if the launcher
     * returns none.
     */
    public Bitmap snapshot;

    public final PopupItem uninstallItem;

    public final PopupItem infoItem;

    public final PopupItem editItem;

    public final PopupItem removeItem;

    public final PopupItem settingItem;

    public final PopupItem editWidgetItem;

    /**
     * Source rectangle covering the whole snapshot bitmap. It is only updated when a snapshot
     * exists.
     */
    public final Rect snapshotBounds;

    public final Paint paint;

    /**
     * Reference point for the moveThreshold test that decides when a drag has really started.
     */
    public final PointF startPoint;

    /**
     * Screen position of the item the popup belongs to, as [x, y]. It anchors the popup layout.
     */
    public int[] anchorLocation;

    /**
     * Absolute distance of the current touch from actionDownX/actionDownY. These distances move
     * the popup and decide the 30 px hand-off into edit mode.
     */
    public float deltaX, deltaY;

    public float actionDownX, actionDownY;

    public float startX, startY;

    public boolean popupVisible;

    /**
     * The list shown by the popup. It is cleared and refilled on each showPopup and cleared again
     * by closePopup through the shared static reference.
     */
    public final ArrayList popupItems = new ArrayList();

    public boolean editMode = false;

    public float downY;

    public long downTime;

    public float lastY;

    public long lastMoveTime;

    /**
     * Vertical distance in pixels that counts as a swipe. It is used both to start intercepting an
     * upward swipe and to detect an intense swipe between 200 ms samples.
     */
    public final float swipeThreshold = 100;

    /**
     * Set when the finger covered more than swipeThreshold in the gesture's direction within one
     * sampling step. On release it forces the quick-swipe branch.
     */
    public boolean intenseSwipe = false;

    /**
     * Current vertical gesture classification. Anything other than SWIPE_NONE makes onTouchEvent
     * consume the event for panel movement.
     */
    public GestureType gestureType;

    public float currentY;

    public float swipeDeltaY;

    /**
     * Distance in pixels the finger must move from startPoint before a press becomes a drag.
     */
    public final float moveThreshold;

    public LauncherBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips onDraw by default, so drawing is enabled explicitly.
        setWillNotDraw(false);

        moveThreshold = 20f;
        dragTargets = new HashMap<>();
        touchPoint = new PointF();
        dragOffset = new PointF();
        targetPoint = new Point();
        tmpLocation = new int[2];
        startPoint = new PointF();

        paint = new Paint(1);

        // add overlays view
        overlayView = new OverlayView(this);
        // Overlay fills the whole view. onViewAdded keeps it on top of later children.
        addView(overlayView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // offset of the touch point inside the dragged view
        dragPosition = new PointF();

        // add popup list
        popupAdapter = new PopupAdapter();
        popupAdapter.context = context;
        // The adapter reads from a static field, so it is pointed at this view's popupItems list
        // before any menu is shown.
        PopupAdapter.items = popupItems;
        popupList = new PopupListView(context, null);
        popupList.bounds = new RectF();
        Paint backgroundPaint = new Paint(1);
        popupList.backgroundPaint = backgroundPaint;
        backgroundPaint.setColor(Color.parseColor(ThemeColors.popupBackground));
        backgroundPaint.setStyle(Paint.Style.FILL);
        // Popup starts hidden and fully transparent. showPopup reveals it and closePopup hides it
        // again.
        popupList.setVisibility(INVISIBLE);
        popupList.setAlpha(0f);
        popupList.setOverScrollMode(OVER_SCROLL_NEVER);
        popupList.setLayoutManager(new LinearLayoutManager(context));
        popupList.setAdapter(popupAdapter);
        // Popup sizes to its content, and showPopup positions it with setX/setY.
        addView(popupList, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // initialize object to store the current position of popup menu
        popupPosition = new PointF();

        // get usable screen area
        bounds = new RectF(0, 0, Launcher.instance.screenWidth, Launcher.instance.screenHeight);

        snapshotBounds = new Rect();

        uninstallItem = new PopupItem(com.alvaria.ioslauncher.R.string.popup_uninstall, com.alvaria.ioslauncher.R.drawable.ic_delete, 83);
        infoItem = new PopupItem(com.alvaria.ioslauncher.R.string.popup_info, com.alvaria.ioslauncher.R.drawable.ic_info, 84);
        editItem = new PopupItem(com.alvaria.ioslauncher.R.string.popup_edit, com.alvaria.ioslauncher.R.drawable.ic_edit, 85);
        removeItem = new PopupItem(com.alvaria.ioslauncher.R.string.popup_remove, com.alvaria.ioslauncher.R.drawable.ic_close, 86);
        settingItem = new PopupItem(com.alvaria.ioslauncher.R.string.popup_setting, com.alvaria.ioslauncher.R.drawable.ic_setting, 88);
        editWidgetItem = new PopupItem(com.alvaria.ioslauncher.R.string.edit_widget, com.alvaria.ioslauncher.R.drawable.ic_info, 89);
    }

    /**
     * New targets start outside, so the first onDragOver inside them also triggers onDragEnter.
     * Registering the same target again replaces its state.
     */
    public final void registerTarget(DropTarget target) {
        DropTargetState state = new DropTargetState();
        state.outside = true;
        dragTargets.put(target, state);
    }

    /**
     * Targets that were never registered are ignored. An active target has inactive cleared, so
     * the drag loops include it.
     */
    public final void setTargetActive(DropTarget target, boolean isActive) {
        if (dragTargets.get(target) != null) {
            dragTargets.get(target).inactive = !isActive;
        }
    }

    /**
     * Enters drag state and, outside edit mode, shows the menu for info. It relies on touchPoint
     * still holding the press recorded by onInterceptTouchEvent. Example: touch (300,500), view at
     * (250,420) with centre (60,60) gives dragPosition (50,80) and offsetX/offsetY (-10,20).
     */
    public final void showPopup(View view, ItemInfo info, int i, int[] anchorLocation, boolean widget) {
        placeAnimationRunning = false;
        dragging = true;
        moved = false;

        draggedView = view;
        dragItem = info;
        this.anchorLocation = anchorLocation;
        widgetMode = widget;

        dragPosition.set(touchPoint.x - draggedView.getX(), touchPoint.y - draggedView.getY());
        offsetX = (int) (touchPoint.x
                - (draggedView.getX() + ((DraggableView) draggedView).getViewCenterX()));
        offsetY = (int) (touchPoint.y
                - (draggedView.getY() + ((DraggableView) draggedView).getViewCenterY()));

        // In edit mode no popup appears; the item only enters drag state.
        if (!getInEditMode()) {
            Launcher launcher = Launcher.instance;
            downY = -1;

            /*
             * Snapshot of the blurred wallpaper
             */
            popupList.bringToFront();
            // Hidden mainPager, blur snapshot and popup raised to the front all prepare the popup
            // to draw over the desktop.
            snapshot = Launcher.instance.getBlurredWallpaper();
            if (snapshot != null && snapshotBounds != null) {
                snapshotBounds.set(0, 0, snapshot.getWidth(), snapshot.getHeight());
            }

            // add menu item
            popupItems.clear();
            // Widgets get a fixed two-item menu. Other items choose by the ordinal of itemType,
            // and an ordinal with no case, such as 4, leaves the menu empty.
            if (widgetMode) {
                popupItems.add(infoItem);
                popupItems.add(uninstallItem);
            } else {
                switch (EnumUtils.ordinal(this.dragItem.itemType)) {
                    case 0:
                        popupItems.add(infoItem);
                        popupItems.add(uninstallItem);
                        popupItems.add(settingItem);
                        break;

                    case 1:
                        popupItems.add(removeItem);
                        popupItems.add(infoItem);
                        popupItems.add(uninstallItem);
                        popupItems.add(editItem);
                        popupItems.add(settingItem);
                        break;

                    case 2:
                    case 3:
                        popupItems.add(removeItem);
                        popupItems.add(editItem);
                        break;

                    case 5:
                        popupItems.add(editWidgetItem);
                        popupItems.add(editItem);
                        popupItems.add(settingItem);
                        popupItems.add(removeItem);
                        break;

                    case 6:
                        popupItems.add(settingItem);
                        popupItems.add(editItem);
                        break;
                }
            }

            // calculate position of popup menu
            final float offset = launcher.iconWidth / 2;
            float x, y;
            int length = AppUtils.dpToPx(200);
            final int margin = AppUtils.dpToPx(10);
            x = anchorLocation[0] + offset;
            y = anchorLocation[1] - margin - AppUtils.dpToPx(popupItems.size() * 46);
            if (widgetMode) {
                Launcher.instance.mainPager.setVisibility(INVISIBLE);
            }
            // Example with dpToPx(200)=400, offset 50, cellWidth 200 and spanX 1: anchor x 800
            // gives x 850, and 850+400+50 exceeds a width of 1080. So x becomes
            // 850+200-400-100=550, which aligns the popup's right side with the item.
            if (x + length + offset > getWidth()) {
                // popup menu does not fit in current screen
                x = x + Launcher.instance.cellWidth * this.dragItem.spanX - AppUtils.dpToPx(200)
                        - offset * 2;
            }
            // If the menu would start above the screen, it flips below the item: under the icon's
            // bottom edge across spanY cells, less the empty space left below the icon in its last
            // cell.
            if (y < 0) {
                // popup menu is appearing above top of screen
                y = anchorLocation[1] + margin + launcher.iconTopPadding
                        + this.dragItem.spanY * launcher.cellHeight
                        - (launcher.cellHeight - (launcher.iconTopPadding + launcher.iconHeight));
            }
            popupPosition.set(x, y);

            final Launcher launcher2 = Launcher.instance;

            final ClickHandler listener = new ClickHandler(7, this, launcher2);

            // Displaying popup list

            if (!popupVisible) {
                popupVisible = true;
                popupList.setVisibility(VISIBLE);
                popupList.setX(x);
                popupList.setY(y);
                popupList.setAlpha(1f);

                Launcher val = Launcher.instance;
                PopupDivider divider = new PopupDivider();
                divider.drawable = val.getResources().getDrawable(com.alvaria.ioslauncher.R.drawable.recycler_horizontal_divider);
                popupList.addDivider(divider);

                PopupAdapter.items = popupItems;
                popupAdapter.listener = listener;
                popupAdapter.refresh();
            }
        }

        // Each drag starts fresh: a target's inactive flag follows its current isActive, and every
        // target counts as outside until the first move over it.
        for (Map.Entry<DropTarget, DropTargetState> entry : dragTargets.entrySet()) {
            computeViewOffset(entry.getKey().getView());
            isPointInView(entry.getKey().getView(), (int) touchPoint.x, (int) touchPoint.y);
            entry.getValue().inactive = !entry.getKey().isActive();
            entry.getValue().outside = true;
        }

        overlayView.invalidate();
    }

    /**
     * Raises the overlay even when no popup is showing. The shared item list is cleared, and in
     * widget mode the hidden pager is shown again and the flag reset.
     */
    public final void closePopup() {
        overlayView.bringToFront();
        if (popupVisible) {
            popupVisible = false;
            overlayView.invalidate();
            popupList.setVisibility(INVISIBLE);
            PopupAdapter.items.clear();
            if (widgetMode) {
                Launcher.instance.mainPager.setVisibility(VISIBLE);
                widgetMode = false;
                overlayView.invalidate();
            }
        }
    }

    /**
     * Builds a 200 ms animation of paired "x" and "y" values from startX/startY to the given end
     * point. The values are applied by AnimatorUpdateHandler. The animator is returned unstarted,
     * with placeAnimationRunning already true, so the caller must start it.
     */
    public final ValueAnimator createMoveAnimator(float endX, float endY,
            AnimatorListenerAdapter listener) {
        placeAnimationRunning = true;
        ValueAnimator valueAnimator = ValueAnimator
                .ofPropertyValuesHolder(
                        PropertyValuesHolder.ofFloat("x", startX, endX),
                        PropertyValuesHolder.ofFloat("y", startY, endY))
                .setDuration(200);
        valueAnimator.addUpdateListener(new AnimatorUpdateHandler(this, 2));
        valueAnimator.addListener(listener);
        return valueAnimator;
    }

    /**
     * Converts touchPoint into the given view's local coordinates through the difference of the
     * two screen origins. Example: this view at (0,0), target at (0,300), touch (150,500) gives
     * dragOffset (150,200).
     */
    public final void computeViewOffset(View view) {
        int[] iArr = new int[2];
        int[] iArr2 = new int[2];
        getLocationOnScreen(iArr);
        view.getLocationOnScreen(iArr2);
        dragOffset.set(iArr[0] - iArr2[0] + touchPoint.x,
                iArr[1] - iArr2[1] + touchPoint.y);
    }

    /**
     * Ends the drag in two passes. First every active target containing the touch point receives
     * onDrop, and more than one can if their areas overlap. Then every active target receives
     * onDragEnd, with dropped telling whether any drop happened.
     */
    public final void handleDrop() {
        boolean dropped = false;
        dragging = false;
        // traverse the registered targets
        for (Map.Entry<DropTarget, DropTargetState> entry : dragTargets.entrySet()) {
            if (entry.getValue().inactive) {
                continue;
            }
            if (isPointInView(entry.getKey().getView(), (int) touchPoint.x, (int) touchPoint.y)) {
                // drop occurred on the current target
                dropped = true;
                computeViewOffset(entry.getKey().getView());
                targetPoint.set((int) (dragOffset.x - offsetX),
                        (int) (dragOffset.y - offsetY));
                entry.getKey().onDrop(targetPoint, dragItem);
            }
        }

        for (Map.Entry<DropTarget, DropTargetState> entry : dragTargets.entrySet()) {
            if (entry.getValue().inactive) {
                continue;
            }
            entry.getKey().onDragEnd(dragItem, dropped);
        }

        // A visible popup snaps back from its finger-following offset to its computed resting
        // position.
        if (popupVisible) {
            popupList.setTranslationX(popupPosition.x);
            popupList.setTranslationY(popupPosition.y);
        }
    }

    /**
     * Hit test in screen coordinates. The edges are inclusive, so a point exactly on the right or
     * bottom edge counts as inside.
     */
    public final boolean isPointInView(View view, int x, int y) {
        view.getLocationOnScreen(tmpLocation);
        int left = tmpLocation[0];
        int top = tmpLocation[1];
        int right = left + view.getWidth();
        int bottom = top + view.getHeight();
        return x >= left && x <= right && y >= top && y <= bottom;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // An active overlay gets every touch untouched.
        if (Launcher.instance.activeOverlay != null) {
            return false;
        }
        // A second finger snaps a showing bottom panel fully open or fully closed, depending on
        // whether it is above half the screen. The gesture is then claimed.
        if (motionEvent != null && motionEvent.getPointerCount() > 1) {
            if (Launcher.instance.bottomPanel.isShowing()) {
                if (Launcher.instance.bottomPanel.getY() > Launcher.instance.screenHeight * 0.5f) {
                    Launcher.instance.bottomPanel.setYValueDirect(Launcher.instance.screenHeight);
                } else {
                    Launcher.instance.bottomPanel.setYValueDirect(0);
                }
            }
            return true;
        }
        // The down position is kept for the drag distance checks and for getActionDownLocation.
        if (motionEvent != null && motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            actionDownX = motionEvent.getX();
            actionDownY = motionEvent.getY();
        } else if (motionEvent != null && motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            deltaX = Math.abs(motionEvent.getX() - actionDownX);
            deltaY = Math.abs(motionEvent.getY() - actionDownY);
        }
        // A release can reach this method before any move has moved the gesture to onTouchEvent,
        // for example a long press released in place. In that case the drop is finished here.
        if (motionEvent != null && motionEvent.getActionMasked() == MotionEvent.ACTION_UP) {
            if (dragging) {
                handleDrop();
            }
        }
        // Once a drag is active, the gesture is taken from the child that started it, and later
        // events go to onTouchEvent.
        if (dragging) {
            return true;
        }
        if (motionEvent != null) {
            touchPoint.set(motionEvent.getX(0), motionEvent.getY(0));
        }
        // Each new press resets the swipe classification and records where and when it started.
        if (motionEvent != null && motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            downY = motionEvent.getY();
            downTime = System.currentTimeMillis();
            gestureType = GestureType.SWIPE_NONE;
        }
        // Edit mode and an open popup disable the swipe handling below.
        if (getInEditMode() || popupVisible) {
            return super.onInterceptTouchEvent(motionEvent);

        }
        currentY = motionEvent.getY();
        if (Launcher.instance.bottomPanel.isShowing()) {
            return false;
        }
        else if (Launcher.instance.topPanel.getY() >= 0) {
            Launcher.instance.topPanel.shown = true;
        }
        if (Launcher.instance.topPanel.getY() <= -Launcher.instance.screenHeight) {
            Launcher.instance.topPanel.shown = false;
        }
        if (Launcher.instance.topPanel.shown) {
            return false;
        }
        // Swipes are only taken on mainPager page 1 with no fragment or overlay holder visible.
        if (Launcher.instance.mainPager.getCurrentItem() != 1
                || Launcher.instance.fragmentHolder.getVisibility() == VISIBLE
                || Launcher.instance.overlayHolder.getVisibility() == VISIBLE) {
            return false;
        }

        // Example: a down at y=1500 moved to y=1380 gives -120, which is past the 100 px
        // threshold. The gesture is classified as SWIPE_UP and taken from the children.
        if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            swipeDeltaY = motionEvent.getY() - downY;
            if (swipeDeltaY < -swipeThreshold) {
                gestureType = GestureType.SWIPE_UP;
                return true;
            }
        }
        return super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        // While a swipe is classified, every event is consumed here and the panel follows the
        // finger.
        if (gestureType != GestureType.SWIPE_NONE) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    swipeDeltaY = motionEvent.getY() - downY;
                    if (gestureType == GestureType.SWIPE_UP) {
                        // The bottom panel rests one screen height down and rises by the swipe
                        // distance. With a height of 2000 and a delta of -300 it sits at 1700.
                        Launcher.instance.bottomPanel.setYValueOnActionMove(Launcher.instance.screenHeight + swipeDeltaY);
                    }
                    if (gestureType == GestureType.SWIPE_DOWN) {
                        Launcher.instance.topPanel.setYValueOnActionMove(-Launcher.instance.screenHeight + swipeDeltaY);
                    }
                    // The finger is sampled at most every 200 ms. A jump of more than
                    // swipeThreshold in the swipe's direction since the last sample marks the
                    // swipe as intense.
                    if (System.currentTimeMillis() - lastMoveTime > 200) {
                        if (Math.abs(motionEvent.getY() - lastY) > swipeThreshold) {
                            Log.d("TOUCH_LEARNING", "onTouchEvent->Move, LauncherBaseView, intense swipe");
                            if ((motionEvent.getY() - lastY) < -swipeThreshold && gestureType == GestureType.SWIPE_UP) {
                                intenseSwipe = true;
                            } else if ((motionEvent.getY() - lastY) > swipeThreshold && gestureType == GestureType.SWIPE_DOWN) {
                                intenseSwipe = true;
                            } else {
                                intenseSwipe = false;
                            }
                        } else {
                            intenseSwipe = false;
                            Log.d("TOUCH_LEARNING", "onTouchEvent->Move, LauncherBaseView, not intense swipe");
                        }
                        lastY = motionEvent.getY();
                        lastMoveTime = System.currentTimeMillis();
                    } else if (Math.abs(motionEvent.getY() - lastY) > swipeThreshold) {
                        if ((motionEvent.getY() - lastY) < -swipeThreshold && gestureType == GestureType.SWIPE_UP) {
                            intenseSwipe = true;
                        } else if ((motionEvent.getY() - lastY) > swipeThreshold && gestureType == GestureType.SWIPE_DOWN) {
                            intenseSwipe = true;
                        } else {
                            intenseSwipe = false;
                        }
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    downY = motionEvent.getY();
                    downTime = System.currentTimeMillis();
                    lastMoveTime = System.currentTimeMillis();
                    lastY = downY;
                    break;
                case MotionEvent.ACTION_UP:
                    // An intense swipe moves downTime to now, so the elapsed time below is near
                    // zero and takes the quick-swipe branch whenever quickSwipeTime is above it.
                    if (intenseSwipe == true) {
                        intenseSwipe = false;
                        downTime = System.currentTimeMillis();
                    }
                    swipeDeltaY = motionEvent.getY() - downY;
                    // Release decides the bottom panel. A quick swipe, or one longer than 35% of
                    // the screen (700 px on a 2000 px screen), animates it open to 0. Anything
                    // else animates it back to screenHeight. A gesture that was not an upward
                    // swipe past the threshold snaps it hidden.
                    if (swipeDeltaY < -swipeThreshold && gestureType == GestureType.SWIPE_UP) {
                        BottomPanel bottomPanel = Launcher.instance.bottomPanel;
                        long elapsed = System.currentTimeMillis() - downTime;
                        float panelY = bottomPanel.getY();
                        ObjectAnimator animator;
                        // a quick or long enough swipe opens the panel, otherwise it goes back
                        if (elapsed < bottomPanel.quickSwipeTime) {
                            animator = ObjectAnimator.ofFloat(bottomPanel, "translationY", bottomPanel.getY(), 0.0F);
                        } else if (Math.abs(swipeDeltaY) > Launcher.instance.screenHeight * 35 / 100) {
                            animator = ObjectAnimator.ofFloat(bottomPanel, "translationY", bottomPanel.getY(), 0.0F);
                        } else {
                            animator = ObjectAnimator.ofFloat(bottomPanel, "translationY", bottomPanel.getY(),
                                    Launcher.instance.screenHeight);
                        }
                        // The duration is the panel's distance from 0 divided by 10. A panel at
                        // 1500 animates for 150 ms.
                        animator.setDuration((long) (Math.abs(panelY * 100.0F) / 1000.0F));
                        animator.start();
                        animator.addListener(new PanelAnimatorListener(bottomPanel, 1));
                        Log.d("TOUCH_LEARNING", "performActionForGesture, LauncherBaseView, gestureType:" + gestureType);
                        switch (gestureType) {
                            case SWIPE_UP:
                                break;
                        }
                    } else {
                        Launcher.instance.bottomPanel.setYValueDirect(Launcher.instance.screenHeight);
                    }
                    // Same decision for the top panel with a downward swipe. Every other release
                    // moves it straight to a full screen height above, so an upward swipe also
                    // resets it.
                    if (swipeDeltaY > swipeThreshold && gestureType == GestureType.SWIPE_DOWN) {
                        TopPanel topPanel = Launcher.instance.topPanel;
                        long elapsed = System.currentTimeMillis() - downTime;
                        float panelY = topPanel.getY();
                        ObjectAnimator animator;
                        // a quick or long enough swipe opens the panel, otherwise it goes back
                        if (elapsed < topPanel.quickSwipeTime) {
                            animator = ObjectAnimator.ofFloat(topPanel, "translationY", topPanel.getY(), 0.0F);
                        } else if (swipeDeltaY > Launcher.instance.screenHeight * 35 / 100) {
                            animator = ObjectAnimator.ofFloat(topPanel, "translationY", topPanel.getY(), 0.0F);
                        } else {
                            animator = ObjectAnimator.ofFloat(topPanel, "translationY", topPanel.getY(),
                                    -Launcher.instance.screenHeight);
                        }
                        animator.setDuration((long) (Math.abs(panelY * 100.0F) / 1000.0F));
                        animator.start();
                        Log.d("TOUCH_LEARNING", "performActionForGesture, LauncherBaseView, gestureType:" + gestureType);
                        switch (gestureType) {
                            case SWIPE_DOWN:
                                break;
                        }
                    } else {
                        Launcher.instance.topPanel.setY(-Launcher.instance.screenHeight);
                    }
                    break;
            }
            return true;
        }
        // Drag handling. The touch point is refreshed from pointer 0 so targets and the popup
        // follow the finger.
        if (motionEvent != null && dragging) {
            touchPoint.set(motionEvent.getX(0), motionEvent.getY(0));
            switch (motionEvent.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    if (!moved) {
                        // check if the drag has started
                        float dx = Math.abs(startPoint.x - touchPoint.x);
                        float dy = Math.abs(startPoint.y - touchPoint.y);
                        // The first move beyond 20 px from startPoint starts the drag. Each active
                        // target gets onDragStart once, after its offset is computed.
                        if (dx > moveThreshold || dy > moveThreshold) {
                            moved = true;
                            for (Map.Entry<DropTarget, DropTargetState> entry : dragTargets.entrySet()) {
                                if (entry.getValue().inactive) {
                                    continue;
                                }
                                Log.d("Robin: ", "LauncherBaseView.handleMovement() method called:" + moved);
                                computeViewOffset(entry.getKey().getView());
                                entry.getKey().onDragStart();
                            }
                        }
                    }
                    deltaX = Math.abs(touchPoint.x - actionDownX);
                    deltaY = Math.abs(touchPoint.y - actionDownY);
                    // Past 30 px from the down point the press becomes a real drag: the popup
                    // closes and edit mode starts. Below that, the popup moves by the same
                    // displacement as the finger.
                    if (moved && (Math.abs(touchPoint.x - actionDownX) > 30
                            || Math.abs(touchPoint.y - actionDownY) > 30)) {
                        if (widgetMode) {
                            if (Launcher.instance.floatingViewHolder.view != null
                                    && Launcher.instance.floatingViewHolder.view.getParent() != null) {
                                Launcher.instance.floatingViewHolder.remove();
                            }
                            // A widget drag lands on the desktop's last page. A page is added
                            // first when findEmptyCell reports (-1,-1) for the widget's span, and
                            // the pager then jumps to the last page.
                            Launcher.instance.mainPager.setCurrentItem(1);
                            DesktopPage currentPage = Launcher.instance.pagerDesktop.getPageViewList()
                                    .get(Launcher.instance.pagerDesktop.getPageViewList().size() - 1);
                            int[] desiredMatrix = currentPage.findEmptyCell(dragItem.spanX, dragItem.spanY);
                            if (desiredMatrix[0] == -1 && desiredMatrix[1] == -1) {
                                Launcher.instance.pagerDesktop.addPage();
                            }
                            int currentItem = Launcher.instance.pagerDesktop.getPageViewList().size()
                                    - 1;
                            DesktopPager pagerDesktop = Launcher.instance.pagerDesktop;
                            pagerDesktop.populatePending = false;
                            pagerDesktop.setCurrentItemInternal(currentItem, 0, true, false);
                        }
                        closePopup();
                        if (!getInEditMode()) {
                            Launcher.instance.enableEditMode(draggedView);
                        }
                    } else {
                        if (actionDownX <= touchPoint.x) {
                            popupList.setTranslationX(popupPosition.x + deltaX);
                        } else {
                            popupList.setTranslationX(popupPosition.x - deltaX);
                        }
                        if (actionDownY <= touchPoint.y) {
                            popupList.setTranslationY(popupPosition.y + deltaY);
                        } else {
                            popupList.setTranslationY(popupPosition.y - deltaY);
                        }
                    }
                    // For each active target under the finger, onDragOver receives the point where
                    // the dragged view's centre would land. The outside flag makes onDragEnter and
                    // onDragExit fire only on transitions.
                    for (Map.Entry<DropTarget, DropTargetState> entry : dragTargets.entrySet()) {
                        DropTarget key = entry.getKey();
                        if (entry.getValue().inactive) {
                            continue;
                        }
                        computeViewOffset(entry.getKey().getView());
                        if (isPointInView(entry.getKey().getView(), (int) touchPoint.x, (int) touchPoint.y)) {
                            targetPoint.set((int) (dragOffset.x - offsetX),
                                    (int) (dragOffset.y - offsetY));
                            key.onDragOver(targetPoint, dragItem, draggedView);
                            if (entry.getValue().outside) {
                                entry.getValue().outside = false;
                                key.onDragEnter();
                            }
                        } else {
                            if (!entry.getValue().outside) {
                                entry.getValue().outside = true;
                                key.onDragExit(dragItem);
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    handleDrop();
                    break;
            }
            // The drag keeps consuming events until handleDrop clears dragging.
            return dragging || super.onTouchEvent(motionEvent);
        }
        return super.onTouchEvent(motionEvent);
    }

    @Override
    public final void onViewAdded(View child) {
        super.onViewAdded(child);
        if (overlayView != null) {
            overlayView.bringToFront();
        }
    }

    /**
     * Only the first classification of a gesture sticks; later calls are ignored until gestureType
     * returns to SWIPE_NONE.
     */
    private void setGestureType(GestureType gestureType) {
        if (this.gestureType == GestureType.SWIPE_NONE) {
            this.gestureType = gestureType;
        }
    }

    public float getCurrentY() {
        return currentY;
    }

    public float getDownY() {
        return downY;
    }

    /**
     * Returns a new PointF each call, so callers cannot change the stored down position.
     */
    public PointF getActionDownLocation() {
        PointF actionDownPointF = new PointF();
        actionDownPointF.set(actionDownX, actionDownY);
        return actionDownPointF;
    }

    public boolean getInEditMode() {
        return editMode;
    }

    public void setInEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public boolean getPlaceViewAnimationRunning() {
        return placeAnimationRunning;
    }

    public void setPlaceViewAnimationRunning(boolean running) {
        this.placeAnimationRunning = running;
    }
}
