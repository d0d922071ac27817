/*
 * Turns touches on a folder preview into actions. A short tap in one of its four cells launches
 * that app, or, when the folder holds more than four apps, opens a blurred full-screen panel
 * listing the group. A long press in a cell starts dragging that app as a one-cell icon. onTouch
 * stores the down point in the folder view's iconSizeF and borderWidth fields, then forwards every
 * event to a GestureDetector whose inner listener handles long press and fling. Both reach that
 * folder view by casting this to IconTouchListener, so an instance must be an IconTouchListener.
 */
package app.drawer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.AppLocator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import allapps.AppIconAdapter;
import allapps.AppIconConfig;
import allapps.BackKeyListener;
import allapps.FolderPreviewView;
import allapps.HomeClickListener;
import allapps.IconTouchListener;
import blur.BlurEngine;
import blur.BlurOptions;
import blur.BlurUtils;
import com.alvaria.ioslauncher.AppIconView;
import com.alvaria.ioslauncher.LauncherAct;
import com.alvaria.ioslauncher.util.WrapContentGridLayoutManager;
import model.WidgetConfig;

import java.util.List;

public class FolderTouchListener implements View.OnTouchListener {
    /**
     * Gets every event from onTouch and drives the FolderGestureListener callbacks, including the
     * delayed onLongPress.
     */
    public final GestureDetector gestureDetector;

    /**
     * Sends gestures back to the outer listener. onLongPress reads and writes the same folder view
     * state as onTouch.
     */
    public class FolderGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Returning true makes GestureDetector.onTouchEvent report ACTION_DOWN as handled. onTouch
         * returns that, so the view keeps getting the MOVE and UP events of the gesture.
         */
        @Override
        public boolean onDown(final MotionEvent event) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            FolderTouchListener.this.onSingleTap();
            return true;
        }

        /**
         * A fling counts only along its dominant axis, and only when both the distance and the
         * velocity on that axis exceed 100. Example: dx -150, dy 40, velocityX -800 gives a left
         * swipe; dx 80, dy 20 gives nothing because 80 is not above 100.
         */
        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
            boolean result = false;
            try {
                float diffY = event2.getY() - event1.getY();
                float diffX = event2.getX() - event1.getX();
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > 100.0f && Math.abs(velocityX) > 100.0f) {
                        if (diffX > 0.0f) {
                            FolderTouchListener.this.onSwipeRight();
                        } else {
                            FolderTouchListener.this.onSwipeLeft();
                        }
                        result = true;
                    }
                } else if (Math.abs(diffY) > 100.0f && Math.abs(velocityY) > 100.0f) {
                    if (diffY > 0.0f) {
                        FolderTouchListener.this.onSwipeDown();
                    } else {
                        FolderTouchListener.this.onSwipeTop();
                    }
                    result = true;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return result;
        }

        @Override
        public void onLongPress(MotionEvent event) {
            // Nothing is recomputed here: the down point comes from onTouch's ACTION_DOWN, and
            // iconDiameter keeps whatever value onTouch last stored.
            final FolderPreviewView folderView = ((IconTouchListener) FolderTouchListener.this).folderView;
            // Marks this as a long press so that the ACTION_UP ending it skips the tap launch.
            // onTouch clears the flag again after that UP.
            folderView.initialized = true;
            // Which quadrant of the 2x2 folder preview the touch went down in
            int position;
            // Each axis is split at iconDiameter - labelSpacing. Left or top runs from
            // iconDiameter - labelMaxWidth to the split; right or bottom runs from the split to
            // iconDiameter + labelMaxWidth; all bounds are exclusive. Example: size 200
            // (iconDiameter 100), labelMaxWidth 60, labelSpacing 10 give x cells 40..90 and
            // 90..160, so a down point at (50, 120) is position 2.
            if (folderView.iconSizeF > folderView.iconDiameter - folderView.labelMaxWidth && folderView.iconSizeF < folderView.iconDiameter - folderView.labelSpacing && folderView.borderWidth > folderView.iconDiameter - folderView.labelMaxWidth && folderView.borderWidth < folderView.iconDiameter - folderView.labelSpacing) {
                position = 0;
            } else if (folderView.iconSizeF > folderView.iconDiameter - folderView.labelSpacing && folderView.iconSizeF < folderView.iconDiameter + folderView.labelMaxWidth && folderView.borderWidth > folderView.iconDiameter - folderView.labelMaxWidth && folderView.borderWidth < folderView.iconDiameter - folderView.labelSpacing) {
                position = 1;
            } else if (folderView.iconSizeF > folderView.iconDiameter - folderView.labelMaxWidth && folderView.iconSizeF < folderView.iconDiameter - folderView.labelSpacing && folderView.borderWidth > folderView.iconDiameter - folderView.labelSpacing && folderView.borderWidth < folderView.iconDiameter + folderView.labelMaxWidth) {
                position = 2;
            } else if (folderView.iconSizeF > folderView.iconDiameter - folderView.labelSpacing && folderView.iconSizeF < folderView.iconDiameter + folderView.labelMaxWidth && folderView.borderWidth > folderView.iconDiameter - folderView.labelSpacing && folderView.borderWidth < folderView.iconDiameter + folderView.labelMaxWidth && folderView.apps.size() == 4) {
                // The bottom-right cell can be dragged only when the folder holds exactly four
                // apps. Otherwise it, like any point outside the cells, gives -1 and no drag.
                position = 3;
            } else {
                position = -1;
            }
            if (position != -1) {
                // Paging is turned off before the apps.size() check, so a long press on an empty
                // cell 0 to 2 also turns it off without starting a drag.
                LauncherAct.instance.getParentDesktop().setPagingEnabled(false);
                LauncherAct.instance.desktop.setPagingEnabled(false);
                if (position < folderView.apps.size()) {
                    String packageName = folderView.apps.get(position).packageName;
                    String className = folderView.apps.get(position).className;
                    String label = folderView.apps.get(position).label;

                    int iconSize = AppLocator.prefs().getCellWidth();
                    int[] iconPos = LauncherAct.instance.getItemOption().getActionDownLocation();

                    // Moves the finger position up and left by half a cell so the icon is centred
                    // under it. Example: cell width 120 and down at (300, 500) give (240, 440).
                    iconPos[0] -= iconSize / 2;
                    iconPos[1] -= iconSize / 2;

                    AppLocator.apps().getIcon(packageName, className);
                    // Launch intent carried by the new one-cell item built from the pressed app's
                    // package, class and label.
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClassName(packageName, className);

                    WidgetConfig widget = WidgetConfig.create(intent, label, AppLocator.prefs().getIconShapeColor());
                    widget.locationType = 5;
                    widget.spanX = 1;
                    widget.spanY = 1;

                    AppIconView.IconBuilder builder = new AppIconView.IconBuilder(folderView.context);
                    AppLocator.prefs().getCellPadding();
                    builder.setIconSize(AppLocator.prefs().getCellContentWidth());
                    builder.view.showLabel = false;
                    builder.bind(widget);
                    View iconItem = builder.view;
                    iconItem.setLayoutParams(new RelativeLayout.LayoutParams(iconSize, iconSize));
                    iconItem.setX(iconPos[0]);
                    iconItem.setY(iconPos[1]);

                    // The icon view is not attached to a window, so layout() sizes it to iconSize
                    // by hand before drawing. Without that it would have zero size and draw
                    // nothing into the ARGB bitmap.
                    Bitmap bitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    iconItem.layout(0, 0, iconSize, iconSize);
                    iconItem.draw(canvas);

                    // Hands the view, its snapshot, the new item and its top-left position to the
                    // drag overlay.
                    DragOverlay.startDrag(iconItem, bitmap, widget, iconPos);
                }
            }
            super.onLongPress(event);
        }
    }

    public FolderTouchListener(final Context context) {
        gestureDetector = new GestureDetector(context, new FolderGestureListener());
    }

    /**
     * Stores the down point, decides on a tap at ACTION_UP, and always returns the detector's
     * answer, so the view consumes the gesture whenever the detector does.
     */
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        final FolderPreviewView folderView = ((IconTouchListener) this).folderView;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // iconSizeF and borderWidth hold the down x and y in view coordinates; the cell
                // tests here and in onLongPress read them.
                folderView.iconSizeF = event.getX();
                folderView.borderWidth = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                    final float localX = event.getX();
                    final float localY = event.getY();
                // If the finger ended more than 200 pixels from its down point on either axis, it
                // is not a tap: the flag is cleared and nothing launches.
                if (
                        (Math.abs(folderView.iconSizeF - localX) > 200) ||
                                (Math.abs(folderView.borderWidth - localY) > 200)
                ) {
                    folderView.initialized = false;
                    break;
                }

                // Skipped after a long press, which set initialized.
                if (!folderView.initialized) {
                    // Half the folder view's size, the centre line from which all four cells are
                    // measured.
                    folderView.iconDiameter = (int) (folderView.size * 50.0f / 100.0f);
                    // The cell tests share open bounds at iconDiameter - labelSpacing, so at most
                    // one matches. Each launches only if that slot holds an app.
                    if (folderView.iconSizeF > folderView.iconDiameter - folderView.labelMaxWidth && folderView.iconSizeF < folderView.iconDiameter - folderView.labelSpacing && folderView.borderWidth > folderView.iconDiameter - folderView.labelMaxWidth && folderView.borderWidth < folderView.iconDiameter - folderView.labelSpacing) {
                        if (folderView.apps.size() > 0) {
                            FolderPreviewView.launchApp(folderView, 0);
                        }
                    }
                    if (folderView.iconSizeF > folderView.iconDiameter - folderView.labelSpacing && folderView.iconSizeF < folderView.iconDiameter + folderView.labelMaxWidth && folderView.borderWidth > folderView.iconDiameter - folderView.labelMaxWidth && folderView.borderWidth < folderView.iconDiameter - folderView.labelSpacing) {
                        if (folderView.apps.size() > 1) {
                            FolderPreviewView.launchApp(folderView, 1);
                        }
                    }
                    if (folderView.iconSizeF > folderView.iconDiameter - folderView.labelMaxWidth && folderView.iconSizeF < folderView.iconDiameter - folderView.labelSpacing && folderView.borderWidth > folderView.iconDiameter - folderView.labelSpacing && folderView.borderWidth < folderView.iconDiameter + folderView.labelMaxWidth) {
                        if (folderView.apps.size() > 2) {
                            FolderPreviewView.launchApp(folderView, 2);
                        }
                    }
                    // With more than four apps, a tap in the bottom-right cell opens the whole
                    // folder; with exactly four it launches app 3, which the preview draws there.
                    if (folderView.iconSizeF > folderView.iconDiameter - folderView.labelSpacing && folderView.iconSizeF < folderView.iconDiameter + folderView.labelMaxWidth && folderView.borderWidth > folderView.iconDiameter - folderView.labelSpacing && folderView.borderWidth < folderView.iconDiameter + folderView.labelMaxWidth && folderView.apps.size() > 4) {

                        // Open folder

                        final Context context = folderView.getContext();
                        final int blurMode = BlurEngine.mode;

                        View v1 = new View(context);
                        v1.setTag("f");

                        final BlurOptions blurOptions = new BlurOptions();

                        // Blurs the item-option view at its measured size with radius 10 and
                        // sampling 5, tinted 60% black (alpha 0x99). The result is kept in the
                        // static cachedBitmap and used below as the panel background.
                        blurOptions.radius = 10;
                        blurOptions.sampling = 5;
                        blurOptions.color = Color.parseColor("#99000000");

                        View vOption = LauncherAct.instance.getItemOption();
                        blurOptions.width = vOption.getMeasuredWidth();
                        blurOptions.height = vOption.getMeasuredHeight();

                        FolderPreviewView.cachedBitmap = BlurUtils.blur(vOption, blurOptions);
                        final BackKeyListener currentFragment = new BackKeyListener();
                        final LauncherAct instance = LauncherAct.instance;

                        // The panel lists the apps of group r from AppLocator.apps().groups, not
                        // folderView.apps.
                        final int r = folderView.index;
                        // The grid is 94% of the screen width; with 1080 pixels that is 1015.
                        final int popupWidth = 94 * LauncherUtils.getScreenWidth(instance) / 100;

                        final int screenWidth = LauncherUtils.getScreenWidth(instance);
                        final int screenHeight = LauncherUtils.getScreenHeight(instance);
                        final List<AppInfo> apps = ((AppGroup) AppLocator.apps().groups.get(r)).apps;
                        instance.currentFragment = currentFragment;
                        final int paddingInPercentage = 3;

                        // Full-screen panel; clicks that reach it go to HomeClickListener.
                        RelativeLayout panel = new RelativeLayout(instance);
                        panel.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                        panel.setBackgroundColor(Color.TRANSPARENT);
                        panel.setOnClickListener(new HomeClickListener());

                        final Drawable draw = new BitmapDrawable(instance.getResources(), FolderPreviewView.cachedBitmap);
                        panel.setBackground(draw);
                        
                        final LinearLayout mainLayout = new LinearLayout(instance);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        mainLayout.setLayoutParams(layoutParams);
                        // Adding the rule after setLayoutParams still works, because the view
                        // holds this same params object and reads it at layout time.
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

                        mainLayout.setBackgroundColor(Color.TRANSPARENT);
                        mainLayout.setOrientation(LinearLayout.VERTICAL);
                        panel.addView(mainLayout);

                        TextView titleTextView = new TextView(instance);
                        LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        titleTextView.setLayoutParams(textLayoutParams);
                        // The title is shifted right by 6% of the screen width, twice the 3% left
                        // margin given to the grid.
                        titleTextView.setX(paddingInPercentage * 2 * screenWidth / 100.0f);
                        titleTextView.setText(((AppGroup) AppLocator.apps().groups.get(r)).title);
                        titleTextView.setBackgroundColor(Color.TRANSPARENT);
                        titleTextView.setTextSize(26);
                        final Typeface typeface = Typeface.DEFAULT_BOLD;
                        titleTextView.setTypeface(typeface);
                        mainLayout.addView(titleTextView);

                        RecyclerView gridRecyclerView = new RecyclerView(instance, null);
                        RelativeLayout.LayoutParams recyclerLayoutRules = new RelativeLayout.LayoutParams(popupWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        gridRecyclerView.setLayoutParams(recyclerLayoutRules);
                        recyclerLayoutRules.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        // The left margin is 3% of the screen width; the top gap below the title
                        // is 4% of the screen height.
                        recyclerLayoutRules.setMargins(paddingInPercentage * screenWidth / 100, 4 * screenHeight / 100, 0, 0);
                        mainLayout.addView(gridRecyclerView);

                        // Cell size is 95% of the grid width minus five paddings of 4% of it each,
                        // divided by three, and the cell is 75% as tall. With popupWidth 1015:
                        // 964, padding 38, width (964 - 190) / 3 = 258, height 193.
                        final int deviceIndent = 95 * popupWidth / 100;
                        final int padding = deviceIndent * 4 / 100;
                        final int requestedColumns = 3;
                        final int width = (deviceIndent - 5 * padding) / requestedColumns;
                        final int height = width * 75 / 100;

                        final AppIconConfig iconConfig = new AppIconConfig();
                        iconConfig.width = width;
                        iconConfig.height = height;
                        iconConfig.columns = 0;
                        iconConfig.badgeSizePercent = 80;
                        iconConfig.labelHeightPercent = 80;
                        iconConfig.iconSizePercent = 60;
                        iconConfig.textSize = 7;
                        iconConfig.textColor = "ffffff";
                        iconConfig.typeface = Typeface.DEFAULT;
                        iconConfig.showLabel = true;

                        // Lays out four icons per row, scrolling vertically.
                        final WrapContentGridLayoutManager gridLayoutManager = new WrapContentGridLayoutManager(instance, 4);
                        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        // The adapter shows group r's apps with the cell size computed above.
                        final AppIconAdapter adapter = new AppIconAdapter(instance, apps, iconConfig);

                        gridRecyclerView.setAdapter(adapter);
                        gridRecyclerView.setLayoutManager(gridLayoutManager);
                        gridRecyclerView.setBackgroundColor(Color.TRANSPARENT);

                        // Shows the panel under the name Folder.
                        LauncherUtils.showPanel(panel, "Folder");
                    } else if (folderView.iconSizeF > folderView.iconDiameter - folderView.labelSpacing && folderView.iconSizeF < folderView.iconDiameter + folderView.labelMaxWidth && folderView.borderWidth > folderView.iconDiameter - folderView.labelSpacing && folderView.borderWidth < folderView.iconDiameter + folderView.labelMaxWidth) {
                        if (folderView.apps.size() > 3) {
                            FolderPreviewView.launchApp(folderView, 3);
                        }
                    }
                }

                // Reset after every UP that passed the movement check, whether or not a cell
                // matched, so a long press suppresses only its own tap.
                folderView.initialized = false;
                break;
                default:
                    break;
        }
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Called by onFling for a rightward horizontal fling.
     */
    private void onSwipeRight() {
    }

    /**
     * Called by onFling for a leftward horizontal fling.
     */
    private void onSwipeLeft() {
    }

    /**
     * Called by onFling for an upward vertical fling.
     */
    private void onSwipeTop() {
    }

    /**
     * Called by onFling for a downward vertical fling.
     */
    private void onSwipeDown() {
    }

    /**
     * Called from onSingleTapUp; the tap launch itself happens in onTouch.
     */
    private void onSingleTap() {
    }

}
