/*
 * Full-size layer that shows an option popup beside a pressed item over a blurred backdrop, then
 * turns further touches into a drag reported to registered DragHandler targets. beginDrag fills
 * and positions the popup, and OverlayView draws the backdrop and an enlarged copy of
 * DragOverlay.dragBitmap. With the popup open, a touch down on the item or a move past
 * moveThreshold calls beginEditDrag, which sets dragging and hides the popup. While dragging in
 * edit mode, onTouchEvent tracks dragLocation and sends start, enter, over and exit callbacks, and
 * drop() finishes the drag on ACTION_UP. A separate rounded-rectangle indicator is drawn on this
 * view itself between startIndicator and resetIndicator.
 */
package com.alvaria.ioslauncher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.activity.result.AppLocator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import blur.BlurOptions;
import blur.BlurUtils;
import app.drag.DragCallback;
import app.drag.DragItemCallback;
import app.drag.PanelType;
import app.drawer.DisplayUtils;
import app.drawer.DragOverlay;
import launcher.dragdrop.DragHandler;
import popup.PopupListCallback;
import util.FlagUtils;
import model.WidgetConfig;
import com.alvaria.ioslauncher.util.WrapContentGridLayoutManager;
import shortcutmenu.MenuItem;
import shortcutmenu.ShortcutMenuAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class ItemOptionView extends FrameLayout {
    /**
     * Optional; drop and the popup-to-drag switch set its scrollEnabled back to true when it is
     * present.
     */
    public WrapContentGridLayoutManager gridLayoutManager;
    public DragCallback dropListener;
    public WidgetConfig dragItem;
    public PanelType dragAction;

    /**
     * Blurred snapshot of the main_base layout taken in beginDrag; OverlayView draws it only while
     * the popup is showing outside edit mode.
     */
    public Bitmap blurBitmap;

    /**
     * True from beginEditDrag until drop; while set in edit mode, this view intercepts touches and
     * OverlayView redraws every frame.
     */
    public boolean dragging;
    /**
     * Set by drop when at least one unlocked target contained the release point, then passed to
     * every onDragEnd.
     */
    public boolean dropTargetFound;
    /**
     * Touch point minus the item's top-left from itemLocation: a touch at (300,500) over an item
     * at (260,440) gives (40,60). Drawing and target offsets subtract it so the item keeps the
     * point where it was gripped.
     */
    public float[] dragOffset;
    /**
     * Last ACTION_DOWN position seen in onInterceptTouchEvent; deltaX and deltaY hold absolute
     * distances from it and are updated only on ACTION_MOVE.
     */
    public float touchDownX;
    public float touchDownY;
    public float deltaX;
    public float deltaY;

    public boolean inEditMode;
    public boolean openPageOnEdit;

    /**
     * Set once per drag, when the finger moves more than touchSlop from dragStartLocation; it
     * triggers onDragStart and hides the popup.
     */
    public boolean dragExceedThreshold;

    public final OverlayView overlayView;
    public final RecyclerView popupRecycler;
    public final ShortcutMenuAdapter adapter;

    public final MenuItem uninstallItem, infoItem, editItem, removeItem, settingItem, bgColorItem;

    public ArrayList<MenuItem> menuItems;

    public boolean popupShowing;

    /**
     * Subtracted from dragLocation, so it is taken in the same coordinates as the touch points
     * this view receives.
     */
    public int[] itemLocation;
    /**
     * Pixel distance from the last ACTION_DOWN that turns a move over the open popup into an edit
     * drag.
     */
    public float moveThreshold = 45f;

    /**
     * Shared with OverlayView, which changes its colour, so the indicator is painted in whichever
     * colour was set last.
     */
    public final Paint paint;

    /**
     * Pixel distance from dragStartLocation that a drag must pass before targets get onDragStart.
     */
    public final float touchSlop = 20f;

    /**
     * Registered targets with their per-drag state; HashMap iteration means targets are notified
     * in no fixed order.
     */
    public final HashMap<DragHandler, DragTargetState> dragTargets;

    /**
     * Reused by isPointInView so that no array is allocated per call.
     */
    public final int[] locationBuffer = new int[2];

    public PointF dragLocation;
    public PointF dragStartLocation;
    /**
     * Drag point in the coordinates of the target last passed to updateOffset, shifted to the
     * dragged bitmap's centre before callbacks.
     */
    public PointF offsetLocation;

    public boolean indicatorActive;

    public RectF indicatorRect;
    /**
     * Holds (-1,-1) when there is no indicator; onDraw skips the rectangle then.
     */
    public PointF indicatorLocation;
    /**
     * Read from preferences once, in the constructor.
     */
    public int indicatorSize;
    public float animProgress;

    public ItemOptionView(Context context, AttributeSet attr) {
        super(context, attr);
        inEditMode = false;
        dragOffset = new float[2];
        menuItems = new ArrayList<>();
        uninstallItem = new MenuItem(R.string.uninstall, R.drawable.ic_delete, 83);
        infoItem = new MenuItem(R.string.info, R.drawable.ic_info, 84);
        editItem = new MenuItem(R.string.edit, R.drawable.ic_edit, 85);
        removeItem = new MenuItem(R.string.remove, R.drawable.ic_close, 86);
        settingItem = new MenuItem(R.string.setting, R.drawable.ic_setting, 88);
        bgColorItem = new MenuItem(R.string.bgColor, R.drawable.ic_bg_color, 89);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dragTargets = new HashMap<>();
        dragLocation = new PointF();
        dragStartLocation = new PointF();
        offsetLocation = new PointF();
        menuItems.clear();
        adapter = new ShortcutMenuAdapter(context, menuItems);
        indicatorLocation = new PointF();
        paint.setFilterBitmap(true);
        paint.setColor(Color.parseColor("#ffffff"));
        // The overlay is added first and stretched to match the parent; the popup wraps its
        // content and is placed by translation in beginDrag.
        overlayView = new OverlayView();
        popupRecycler = new RecyclerView(context, null);
        // Hidden and fully transparent until beginDrag shows it.
        popupRecycler.setVisibility(View.INVISIBLE);
        popupRecycler.setAlpha(0f);
        popupRecycler.setOverScrollMode(OVER_SCROLL_NEVER);
        popupRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        popupRecycler.setAdapter(adapter);
        addView(overlayView, new LayoutParams(-1, -1));
        addView(popupRecycler, new LayoutParams(-2, -2));

        // Needed so that this FrameLayout's own onDraw runs and can paint the indicator.
        setWillNotDraw(false);
        indicatorRect = new RectF();
        indicatorSize = AppLocator.prefs().getCellContentWidth();
    }

    public void setGridLayoutManager(WrapContentGridLayoutManager mLayoutManager) {
        gridLayoutManager = mLayoutManager;
    }

    public WrapContentGridLayoutManager getGridLayoutManager() {
        return gridLayoutManager;
    }

    public void setInEditMode(boolean editMode) {
        inEditMode = editMode;
    }

    public boolean getInEditMode() {
        return inEditMode;
    }
  
    /**
     * Stops the indicator and stores the (-1,-1) sentinel so that onDraw draws nothing.
     */
    public final void resetIndicator() {
        indicatorActive=false;
        indicatorLocation.set(-1, -1);
        invalidate();
    }

    /**
     * Opens the option popup for an item without starting a drag. dragLocation must already hold
     * the touch point, because dragOffset is computed from it, and itemLocation needs at least two
     * entries.
     */
    public final void beginDrag(View view, WidgetConfig dragItem, PanelType dragAction, int[] itemLocation, LauncherAct activity, DragCallback listener, boolean openPageOnEdit) {
        this.dragItem = dragItem;
        this.dragAction = dragAction;
        this.itemLocation = itemLocation;
        dragView = view;
        dropListener = listener;
        this.openPageOnEdit = openPageOnEdit;
        dragOffset[0] = dragLocation.x - itemLocation[0];
        dragOffset[1] = dragLocation.y - itemLocation[1];

        View mock = new View(getContext());
        mock.setTag("f");

        // Blurs the main_base layout at its measured size with a translucent tint; OverlayView
        // later draws the bitmap behind the enlarged item.
        BlurOptions blurOptsForeground = new BlurOptions();
        blurOptsForeground.radius = 13;
        blurOptsForeground.sampling = 5;
        blurOptsForeground.color = Color.parseColor("#40000000");
        RelativeLayout background = activity.findViewById(R.id.main_base);

        blurOptsForeground.width = background.getMeasuredWidth();
        blurOptsForeground.height = background.getMeasuredHeight();
        blurBitmap = BlurUtils.blur(background, blurOptsForeground);

        // With openPageOnEdit only info and uninstall are offered; otherwise the entries follow
        // the type ordinal, and an ordinal not listed leaves the menu empty.
        menuItems.clear();
        if (openPageOnEdit) {
            menuItems.add(infoItem);
            menuItems.add(uninstallItem);
        } else {
            // options depend on the ordinal of the item type
            switch (getDragItem().type.ordinal()) {
                case 0:
                case 1:
                    menuItems.add(editItem);
                    menuItems.add(removeItem);
                    menuItems.add(infoItem);
                    menuItems.add(uninstallItem);
                    break;
                case 5:
                    menuItems.add(editItem);
                    menuItems.add(removeItem);
                    menuItems.add(bgColorItem);
                    break;
                case 2:
                case 3:
                    menuItems.add(editItem);
                    menuItems.add(removeItem);
                    break;
                case 6:
                   menuItems.add(settingItem);
                    break;
            }
        }

        float x;
        float y;

        // Custom views are placed from grid cell geometry rather than from itemLocation; flag 2 of
        // locationType chooses between the widget grid and the current desktop page.
        if (getDragItem().type.equals(WidgetConfig.ItemType.CUSTOM_VIEW)) {
            int width = DisplayUtils.dpToPx(200);

            if (!FlagUtils.hasFlag(getDragItem().locationType, 2)) {

                int itemLocationX = activity.widgetGrid.getCellLeft(getDragItem().x, getDragItem().y);
                int itemLocationY = activity.widgetGrid.getCellTop(getDragItem().x, getDragItem().y);
                int widgetYEnd = activity.widgetGrid.getSearchBaseViewHgt() + itemLocationY;

                x = itemLocationX + DisplayUtils.dpToPx(10);
                // Reserves 46dp per entry above the widget's end, which adds getSearchBaseViewHgt
                // to the cell top: three entries lift the popup by 138dp.
                y = widgetYEnd - DisplayUtils.dpToPx(menuItems.size() * 46);
                // A widget as wide as the grid gets its popup at the left of cell (2,2), minus
                // half of the 200dp popup width and a further 5dp.
                if (getDragItem().spanX == activity.widgetGrid.getCellSpanH()) {
                    x = activity.widgetGrid.getCellLeft(2, 2);
                    setPopupMenuShowDirection(true);
                    x = x - DisplayUtils.dpToPx(200) / 2 - DisplayUtils.dpToPx(10) / 2;
                } else if (x + activity.widgetGrid.getCellHeight() * getDragItem().spanY + LauncherAct.margin - DisplayUtils.dpToPx(10) > getWidth()) {
                    setPopupMenuShowDirection(true);
                    x = itemLocationX + activity.widgetGrid.getCellHeight() * getDragItem().spanY - width;
                } else {
                    setPopupMenuShowDirection(false);
                }
                // With no room above, the popup goes below the widget plus 40dp; otherwise it
                // moves 20dp down.
                if (y < 0) {
                    y = widgetYEnd + activity.widgetGrid.getCellHeight() * getDragItem().spanY;
                    y = y + DisplayUtils.dpToPx(40);
                } else {
                    y = y + DisplayUtils.dpToPx(20);
                }
            } else {
                // Same placement as in the branch above, measured against the current desktop page
                // and starting from the cell top.
                int itemLocationX = activity.desktop.getCurrentPageView().getCellLeft(getDragItem().x, getDragItem().y);
                int itemLocationY = activity.desktop.getCurrentPageView().getCellTop(getDragItem().x, getDragItem().y);
                x = itemLocationX + DisplayUtils.dpToPx(10);

                y = itemLocationY - DisplayUtils.dpToPx(menuItems.size() * 46);
                if (getDragItem().spanX == activity.desktop.getCurrentPageView().getCellSpanH()) {
                    x = activity.desktop.getCurrentPageView().getCellLeft(2, 2);
                    setPopupMenuShowDirection(true);
                    x = x - DisplayUtils.dpToPx(200) / 2 - DisplayUtils.dpToPx(10) / 2;
                } else if (x + activity.desktop.getCurrentPageView().getCellHeight() * getDragItem().spanY + LauncherAct.margin - DisplayUtils.dpToPx(10) > getWidth()) {
                    setPopupMenuShowDirection(true);
                    x = itemLocationX + activity.desktop.getCurrentPageView().getCellHeight() * getDragItem().spanY - width - DisplayUtils.dpToPx(10);
                } else {
                    setPopupMenuShowDirection(false);
                }
                if (y < 0) {
                    y = itemLocationY + activity.desktop.getCurrentPageView().getCellHeight() * getDragItem().spanY;
                    y = y + DisplayUtils.dpToPx(40);
                } else {
                    y = y + DisplayUtils.dpToPx(20);
                }
            }

        } else {
            // For other items the popup starts 10dp right of the item and 46dp per entry above it:
            // with two entries, an item at y 400 and 1dp as 1px, y = 400 - 92 = 308, then 4dp up
            // to 304.
            x = itemLocation[0] + DisplayUtils.dpToPx(10);
            y = itemLocation[1] - DisplayUtils.dpToPx((menuItems.size() * 46));
            // If a 200dp popup plus a 10dp margin overflows the width, it is moved 204dp left of
            // the item, then one cell width right, less 10dp.
            if ((x + DisplayUtils.dpToPx(200) + DisplayUtils.dpToPx(10)) > getWidth()) {
                setPopupMenuShowDirection(false);
                x = itemLocation[0] - DisplayUtils.dpToPx(200) - DisplayUtils.dpToPx(4);
                x = x + activity.desktop.getCurrentPageView().getCellWidth() - DisplayUtils.dpToPx(10);
            } else {
                setPopupMenuShowDirection(true);
            }
            // With no room above, the popup goes one cell height below the item's top, less 8dp.
            if (y < 0) {
                y = itemLocation[1] + activity.desktop.getCurrentPageView().getCellHeight();
                y = y - DisplayUtils.dpToPx(8);
            } else {
                y = y - DisplayUtils.dpToPx(4);
            }
        }

        ArrayList<MenuItem> items = menuItems;
        DragItemCallback callback = new DragItemCallback(this, activity);
        // Position, backdrop and listener are applied only when the popup is not already showing.
        if (!popupShowing) {
            popupShowing = true;
            popupRecycler.setVisibility(View.VISIBLE);
            popupRecycler.setTranslationX(x);
            popupRecycler.setTranslationY(y);
            popupRecycler.setAlpha(1f);

            // Added only once, because RecyclerView keeps every decoration that is added.
            if (popupRecycler.getItemDecorationCount() == 0) {
                popupRecycler.addItemDecoration(new PopupListCallback(LauncherAct.instance));
            }

            popupRecycler.setBackgroundResource(R.drawable.round_corner_popup);
            // The adapter's item list is a static field, so it is shared across adapter instances.
            ShortcutMenuAdapter.items = items;
            adapter.listener  = callback;
            adapter.notifyDataSetChanged();
        }
        // Redraws the overlay so that the blurred backdrop and the enlarged item appear.
        overlayView.invalidate();
    }

    public final void setPopupMenuShowDirection(boolean isNavtiveDirection) {
    }

    /**
     * Hides the popup. When no drag is running it also drops the item state and re-enables paging
     * on both desktops; beginEditDrag sets dragging first so that the item state is kept.
     */
    public final void dismissPopup() {
        if (popupShowing) {
            popupShowing = false;

            overlayView.invalidate();
            popupRecycler.setVisibility(View.INVISIBLE);
            ShortcutMenuAdapter.items.clear();
            if (!dragging) {
                dragView = null;
                dragItem = null;
                dragAction = null;
                LauncherAct.instance.getParentDesktop().setPagingEnabled(true);
                LauncherAct.instance.desktop.setPagingEnabled(true);
            }
        }
    }

    /**
     * Stores dragLocation translated into the given view's coordinates: with this view at screen
     * (0,0), the target at (0,200) and dragLocation (300,500), offsetLocation becomes (300,300).
     * It allocates two arrays per call.
     */
    public final void updateOffset(View view) {
        int[] overlayLocation = new int[2];
        int[] targetLocation = new int[2];
        getLocationOnScreen(overlayLocation);
        view.getLocationOnScreen(targetLocation);
        offsetLocation.set(overlayLocation[0] - targetLocation[0] + dragLocation.x, overlayLocation[1] - targetLocation[1] + dragLocation.y);
    }

    /**
     * Every unlocked target containing the point gets onDrop, so overlapping targets can each
     * receive it. Then every unlocked target gets onDragEnd with whether any of them matched.
     * Needs DragOverlay.dragBitmap to be non-null.
     */
    public final void drop() {
        // Grid scrolling is turned back on whatever the drop result.
        if (gridLayoutManager != null) {
            gridLayoutManager.scrollEnabled = true;
        }
        dragging = false;
        dropTargetFound = false;
        for (Map.Entry<DragHandler, DragTargetState> entry : dragTargets.entrySet()) {
            if (!entry.getValue().locked && isPointInView(entry.getKey().getView(), (int) dragLocation.x, (int) dragLocation.y)) {
                updateOffset(entry.getKey().getView());
                DragHandler key = entry.getKey();
                // Moves the point from the finger to the dragged bitmap's centre: (300,300) minus
                // dragOffset (40,60) plus half of a 100x100 bitmap gives (310,290).
                offsetLocation.x = offsetLocation.x - dragOffset[0] + DragOverlay.dragBitmap.getWidth() / 2;
                offsetLocation.y = offsetLocation.y - dragOffset[1] + DragOverlay.dragBitmap.getHeight()/2;
                dropTargetFound = true;
                key.onDrop(offsetLocation, dragItem);
            }
        }
        // A second pass lets onDragEnd carry the final result even to targets checked before the
        // match.
        for (Map.Entry<DragHandler, DragTargetState> entry : dragTargets.entrySet()) {
            if (!entry.getValue().locked) {
                entry.getKey().onDragEnd(dropTargetFound);
            }
        }
        resetIndicator();
    }

    /**
     * Tests the point against the view's current on-screen bounds, inclusive on every edge: a view
     * at (0,200) sized 100x50 accepts y from 200 to 250.
     */
    public final boolean isPointInView(View view, int x, int y) {
        view.getLocationOnScreen(locationBuffer);
        int viewX = locationBuffer[0];
        int viewY = locationBuffer[1];
        int width = view.getWidth();
        int height = view.getHeight();
        return x >= viewX && x <= viewX + width && y >= viewY && y <= viewY + height;
    }

    /**
     * Affects only targets already added with addDragTarget; the next beginEditDrag recomputes
     * locked from isAcceptingDrops and overrides this.
     */
    public final void setDragTargetEnabled(DragHandler target, boolean enabled) {
        if (dragTargets.get(target) != null) {
            DragTargetState state = dragTargets.get(target);
            if (state != null) {
                state.locked = !enabled;
            }
        }
    }

    /**
     * Full-size child that paints the blurred backdrop and the enlarged dragged bitmap, and closes
     * the popup when touched.
     */
    public final class OverlayView extends View {

        @Override
        @SuppressLint("ResourceType")
        public final void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Nothing is drawn without a drag bitmap or while dragLocation holds the (-1,-1)
            // sentinel.
            if (canvas == null || DragOverlay.dragBitmap == null || dragLocation.equals(-1, -1)) {
                return;
            }

            float x = dragLocation.x;
            float y = dragLocation.y;

            if (dragging) {
                paint.setColor(Color.parseColor("#80ffffff"));
                canvas.drawColor(0);
                // The bitmap corner is the touch point minus dragOffset, moved up and left by 5%
                // of the bitmap's size, and the canvas is scaled 1.1x about that corner: touch
                // (300,500), offset (40,60) and a 100px bitmap give corner (255,435), with the
                // bitmap drawn 110px wide.
                float centerX = x - dragOffset[0] - DragOverlay.dragBitmap.getWidth() * .05f;
                float centerY = y - dragOffset[1] - DragOverlay.dragBitmap.getHeight() * .05f;
                canvas.scale(1.1f, 1.1f, centerX, centerY);
                canvas.drawBitmap(DragOverlay.dragBitmap, centerX, centerY, paint);
            }

            // In edit mode the backdrop is skipped; otherwise blurBitmap must be set, which
            // beginDrag does before showing the popup.
            if (popupShowing && !inEditMode) {
                paint.setColor(Color.parseColor("#ffffff"));
                canvas.drawBitmap(blurBitmap, 0, 0, paint);
                float centerX = x - dragOffset[0] - DragOverlay.dragBitmap.getWidth() * .05f;
                float centerY = y - dragOffset[1] - DragOverlay.dragBitmap.getHeight() * .05f;
                canvas.scale(1.1f, 1.1f, centerX, centerY);
                canvas.drawBitmap(DragOverlay.dragBitmap, centerX, centerY, paint);
            }

            // Keeps redrawing on each frame while dragging, so the bitmap follows dragLocation.
            if (dragging) {
                invalidate();
            }
        }

        public OverlayView() {
            super(ItemOptionView.this.getContext());
            setWillNotDraw(false);
        }

        @Override
        public final boolean onTouchEvent(MotionEvent ev) {
            if (ev != null) {
                switch (ev.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        if (!getDragging() && popupShowing) {
                            dismissPopup();
                            return true;
                        }
                        break;
                }
            }
            return super.onTouchEvent(ev);
        }
    }

    /**
     * Ends any drag without a drop: every target, locked or not, gets onDragEnd(true), and the
     * item state is kept while the popup is still flagged as showing.
     */
    @Override
    public final void onDetachedFromWindow() {
        dragging = false;
        if (!popupShowing) {
            dragView = null;
            dragItem = null;
            dragAction = null;
        }
        for (Map.Entry<DragHandler, DragTargetState> entry : dragTargets.entrySet()) {
            entry.getKey().onDragEnd(true);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Ignored while an indicator is already active. The location is rootView's offset from this
     * view plus the offsets: root at screen (0,300), this view at (0,100) and offsets (50,40) give
     * (50,240).
     */
    public final void startIndicator(View rootView, float xOffset, float yOffset) {
        if(indicatorActive){
            return;
        }
        indicatorActive=true;

        int[] rootLoc = new int[2];
        int[] localLoc = new int[2];

        rootView.getLocationOnScreen(rootLoc);
        getLocationOnScreen(localLoc);

        int offsetX=rootLoc[0]-localLoc[0];
        int offsetY=rootLoc[1]-localLoc[1];

        indicatorLocation.set(offsetX+xOffset, offsetY+yOffset);

        animProgress=0f;
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The rectangle spans 0.63 of indicatorSize on each side of the location: with
        // indicatorSize 100 it is 126px square, with corner radius (100+63)*0.2237, about 36.5.
        if (canvas != null && indicatorActive && !indicatorLocation.equals(-1, -1)) {
            animProgress = DisplayUtils.clamp(animProgress + 0.08f, 0.5f, 1f);
            indicatorRect.set(indicatorLocation.x - indicatorSize * 0.63f, indicatorLocation.y - indicatorSize * 0.63f, indicatorLocation.x + indicatorSize * 0.63f, indicatorLocation.y + indicatorSize * 0.63f);
            float corner = (indicatorSize + indicatorSize * 0.63f) * 0.2237f;
            canvas.drawRoundRect(indicatorRect, corner, corner, paint);
        }
        // While the indicator is active the view redraws on every frame, until resetIndicator.
        if (indicatorActive) {
            invalidate();
        }
    }

    @Override
    public final void onViewAdded(View child) {
        // Any newly added child would cover the overlay, so both are raised again, the popup last
        // so that it stays topmost.
        super.onViewAdded(child);
        overlayView.bringToFront();
        popupRecycler.bringToFront();
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        // Down and move positions are recorded in every mode; deltaX and deltaY feed the
        // popup-to-drag check below.
        if(ev!=null && ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownX = ev.getX();
            touchDownY = ev.getY();
        } else if (ev!=null && ev.getAction() == MotionEvent.ACTION_MOVE)
        {
            deltaX = Math.abs(ev.getX() - touchDownX);
            deltaY = Math.abs(ev.getY() - touchDownY);
        }
        // In edit mode an up ends a drag, and while dragging every event is intercepted so that
        // onTouchEvent gets the rest of the gesture.
        if (inEditMode) {
            if (ev != null) {
                switch (ev.getActionMasked()) {
                    case MotionEvent.ACTION_UP:
                        if (dragging) {
                            drop();
                        }
                        break;
                }
            }
            if (dragging) {
                return true;
            }
            // Not dragging yet: the point is kept so that a following beginEditDrag starts from it
            // and computes dragOffset from it.
            if (ev != null) {
                dragLocation.set(ev.getX(), ev.getY());
            }
        } else if (dragItem != null && dragItem.locationType != 0 && FlagUtils.hasFlag(dragItem.locationType, 4)) {
           //Ignore
        } else {
            // Reached outside edit mode unless the item has flag 4 in locationType. With the popup
            // open, a down on the item or a move of moveThreshold from the last down switches to
            // edit mode and starts a drag.
            if (popupShowing) {
                if (ev != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
                    // The item's bounds are shifted by the status bar height before they are
                    // compared with the touch coordinates.
                    if (ev.getX() >= dragView.getX()
                            && ev.getX() < (dragView.getX() + dragView.getWidth())
                            && ev.getY() >= (dragView.getY() + LauncherAct.instance.statusBarHeight)
                            && ev.getY() < (dragView.getY() + dragView.getHeight() + LauncherAct.instance.statusBarHeight)) {
                        // openPageOnEdit also moves the parent desktop to page 1 before editing
                        // starts.
                        if (openPageOnEdit) {
                            LauncherAct.instance.getParentDesktop().setCurrentItem(1);
                            if (gridLayoutManager != null) {
                                gridLayoutManager.scrollEnabled = true;
                            }
                        }
                        LauncherAct.instance.enableEditMode(dragView);
                        dragLocation.set(ev.getX(), ev.getY());
                        beginEditDrag(dragView, dragItem, dragAction, itemLocation, true);
                    }
                } else if (ev != null && ev.getAction() == MotionEvent.ACTION_MOVE && (deltaX >= moveThreshold || deltaY >= moveThreshold)) {
                    if (openPageOnEdit) {
                        LauncherAct.instance.getParentDesktop().setCurrentItem(1);
                        if (gridLayoutManager != null) {
                            gridLayoutManager.scrollEnabled = true;
                        }
                    }
                    LauncherAct.instance.enableEditMode(dragView);
                    dragLocation.set(ev.getX(), ev.getY());
                    beginEditDrag(dragView, dragItem, dragAction, itemLocation, true);
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        // Only a drag in edit mode is handled here; every other event goes to the default
        // handling.
        if (ev == null || !dragging || !inEditMode) {
            return super.onTouchEvent(ev);
        }

        // Every event updates the drag point, including the final up that drop uses.
        dragLocation.set(ev.getX(), ev.getY());

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_UP:
                drop();
                break;
            case MotionEvent.ACTION_MOVE:
                // Checked once per drag: the first move more than touchSlop from the start on
                // either axis sends onDragStart to the unlocked targets.
                if (!dragExceedThreshold && (Math.abs(dragStartLocation.x - dragLocation.x) > touchSlop || Math.abs(dragStartLocation.y - dragLocation.y) > touchSlop)) {
                    dragExceedThreshold = true;
                    for (Map.Entry<DragHandler, DragTargetState> entry : dragTargets.entrySet()) {
                        if (!entry.getValue().locked) {
                            updateOffset(entry.getKey().getView());
                            entry.getKey().onDragStart();
                        }
                    }
                }
                // Once past the slop every move hides the popup; dismissPopup returns at once when
                // it is already hidden.
                if (dragExceedThreshold) {
                    dismissPopup();
                }
                // notified starts true. While the point is inside a target it gets onDragOver on
                // every move, plus onDragEnter on the first move inside. The first move outside
                // after that sends onDragExit.
                for (Map.Entry<DragHandler, DragTargetState> entry : dragTargets.entrySet()) {
                    DragHandler key = entry.getKey();
                    if (!entry.getValue().locked) {
                        updateOffset(entry.getKey().getView());
                        if (isPointInView(entry.getKey().getView(), (int) dragLocation.x, (int) dragLocation.y)) {
                            // Callbacks get the dragged bitmap's centre in target coordinates, as
                            // in drop.
                            offsetLocation.x = offsetLocation.x - dragOffset[0] + DragOverlay.dragBitmap.getWidth() / 2;
                            offsetLocation.y = offsetLocation.y - dragOffset[1] + DragOverlay.dragBitmap.getHeight()/2;
                            key.onDragOver(offsetLocation, dragItem);
                            if (entry.getValue().notified) {
                                entry.getValue().notified = false;
                                entry.getKey().onDragEnter();
                            }
                        } else if (!entry.getValue().notified) {
                            entry.getValue().notified = true;
                            entry.getKey().onDragExit(dragItem);
                        }
                    }
                }
                break;
        }

        // drop() clears dragging on up, so the final up falls through to the default handling.
        if (dragging) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Registers a target with fresh state; adding the same target again resets its state.
     */
    public final void addDragTarget(DragHandler target) {
        dragTargets.put(target, new DragTargetState());
    }

    /**
     * notified is true while the target counts as outside the drag point; locked targets get no
     * callbacks during a drag or drop.
     */
    public static final class DragTargetState {
        public boolean notified = true;
        public boolean locked;
    }

    /**
     * Starts the drag itself: every target is locked or unlocked by isAcceptingDrops and reset to
     * notified. With sendTargetCallback it also calls performHaptic, tells dropListener and hides
     * the popup, keeping the item state because dragging is already set.
     */
    public final void beginEditDrag(View view, WidgetConfig dragItem, PanelType dragAction, int[] itemLocation, boolean sendTargetCallback) {
        dragging = true;
        dragExceedThreshold = false;
        dragView = view;
        this.dragItem = dragItem;
        this.dragAction = dragAction;

        dragStartLocation.set(dragLocation);
        this.itemLocation = itemLocation;
        if (sendTargetCallback) {
            DisplayUtils.performHaptic(dragView);
        }
        for (Map.Entry<DragHandler, DragTargetState> entry : dragTargets.entrySet()) {
            updateOffset(entry.getKey().getView());
            isPointInView(entry.getKey().getView(), (int) dragLocation.x, (int) dragLocation.y);
            entry.getValue().locked = !entry.getKey().isAcceptingDrops();
            entry.getValue().notified = true;
        }
        if (sendTargetCallback) {
            if (dropListener != null) {
                dropListener.onDragOver(this.dragItem, dragView);
            }
            dismissPopup();
        }
        // Recomputed so the grip point matches the current touch; itemLocation must be non-null.
        dragOffset[0] = dragLocation.x - itemLocation[0];
        dragOffset[1] = dragLocation.y - itemLocation[1];
        overlayView.invalidate();
    }

    public float getTouchX() {
        return touchDownX;
    }

    public float getTouchY() {
        return touchDownY;
    }

    public View dragView;

    public final PanelType getDragAction() {
        return dragAction;
    }

    public final boolean getDragExceedThreshold() {
        return dragExceedThreshold;
    }

    public final WidgetConfig getDragItem() {
        return dragItem;
    }

    public final PointF getDragLocation() {
        return dragLocation;
    }

    public final boolean getDragging() {
        return dragging;
    }

    /**
     * Returns a new array on each call, with the coordinates truncated to int.
     */
    public int[] getActionDownLocation() {
        return new int[]{(int) touchDownX, (int) touchDownY};
    }

    public float getActionDownY() {
        return touchDownY;
    }
}
