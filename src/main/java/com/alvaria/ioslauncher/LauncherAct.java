/*
 * Runs the home screen. onCreate derives cell size, rows and paddings from the screen size and
 * builds the pager, desktop pages, dock, indicator, edge strips and overlay. setupHomeLayout then
 * fills them from homeDb and wires the drag targets. Static members set in onCreate, such as
 * current, margin, rowCount, homeDb and listeners, are how other classes and the nested listeners
 * reach the live instance, so nothing may use them earlier. clockTask polls time and system
 * toggles, reposting itself on the static handler; onResume starts it, and onPause or the paused
 * flag stops it. Panels over the home screen are tracked by tag in backStack.
 */
package com.alvaria.ioslauncher;

import android.content.Context;
import app.ads.AdView;
import app.home.LauncherConfig;
import app.home.ViewUtils;
import app.calendar.WidgetUtils;
import app.drawer.AppInfo;
import app.drawer.AppRepository;
import app.drawer.DisplayUtils;
import app.drawer.HomeDatabase;
import app.drawer.IconPackLoader;
import app.drawer.LauncherUtils;
import app.drawer.ListenerRegistry;
import app.drawer.PrefsStore;
import app.launcher.view.DesktopHost;
import app.workspace.IconGridView;
import app.workspace.WidgetPicker;
import app.drag.ActivityResultHandler;
import app.drag.EmptyCallback;
import app.drag.DesktopDragListener;
import app.drag.DockDragListener;
import app.drag.DockDropHandler;
import app.drag.DoneButtonView;
import app.drag.DrawingRelativeLayout;
import app.drag.EmptyDropCallback;
import app.drag.GoogleSearchClickListener;
import app.drag.HomeDragHandler;
import app.drag.LauncherDropHandler;
import app.drag.LeftEdgeDragHandler;
import app.drag.LockableScrollView;
import app.drag.PageDropHandler;
import app.drag.PlusIconView;
import app.drag.RightEdgeDragHandler;
import app.drag.ViewDropHandler;
import app.launcher.settings.SettingsPage;
import app.themes.ThemeDialog;
import app.wallpaper.WallpaperHelper;
import app.wallpaper2.WallpaperGridPanel;
import app.wallpaper2.WallpaperState;
import app.worldclock.ZoneEntry;
import worldclock.ZoneRegistry;
import app.model.ThemeInfo;
import launcher.quote.CopyQuoteListener;
import quote.QuoteContainer;
import launcher.quote.QuoteManager;
import launcher.quote.ShareQuoteListener;
import ui.listeners.ClearCacheClickListener;
import ui.listeners.ClearViewsClickListener;
import ui.listeners.OpenLinkClickListener;
import ui.listeners.OpenUrlClickListener;
import ui.listeners.PreferenceClickListener;
import ui.listeners.ResetClickListener;
import ui.listeners.TermsAcceptClickListener;
import model.WidgetConfig;
import base.BackHandler;
import badges.BadgeCounts;
import component.AppComponent;

import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.activity.result.AppLocator;
import androidx.fragment.app.m0_2;
import androidx.lifecycle.e0_2;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;

import com.google.android.gms.internal.ads.zzbbf;
import com.google.android.gms.internal.ads.zzbcw;
import com.google.android.gms.internal.ads.zzbnq;
import com.google.android.gms.internal.ads.zzbzd;
import com.google.android.gms.internal.ads.zzbzo;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Stack;
import java.util.TimeZone;
import java.util.UUID;
import util.PaintUtils;

public class LauncherAct extends AppCompatActivity implements DesktopView.DesktopEditListener {

    /**
     * Last LauncherUtils.isAirplaneModeOn reading, refreshed by clockTask on every fifth run. When
     * it differs from wifiNotified, the posted runnable flips wifiNotified and sends it through
     * dispatchEditMode.
     */
    public static boolean wifiConnected;
    /**
     * Last LauncherUtils.isBluetoothEnabled reading from clockTask. A difference from
     * bluetoothNotified leads to dispatchEditEnabled with the new value.
     */
    public static boolean bluetoothOn;
    /**
     * Last LauncherUtils.isMobileDataEnabled reading from clockTask. A difference from
     * locationNotified leads to dispatchPaging with the new value.
     */
    public static boolean locationOn;
    /**
     * Set to the newest instance at the very start of onCreate, before super.onCreate. clockTask,
     * the button listeners, onBackPressed, exitEditMode and the ad loader go through it rather
     * than this, so after a recreate they act on the new activity.
     */
    public static LauncherAct current;
    /** The names other classes read current under; onCreate sets them with it. */
    public static LauncherAct instance, launcher, activity, launcherAct;
    /**
     * 8 percent of the screen width with integer division, set in onCreate; for 1080 px it is 86.
     * It drives the grid padding (half of it), the edge strips, the button placement and the
     * search bar height.
     */
    public static int margin;
    /**
     * Width of the edge strips beside the desktop, 0.75 margin (e.g. 64 px); ParentDesktop leaves
     * touches within half of it from either side to the views below.
     */
    public static int edgeWidth;
    /**
     * Rows per desktop page from the onCreate layout math, 7 in the 1080 by 2400 example there.
     * setupHomeLayout skips stored page items whose y plus spanY goes past it.
     */
    public static int rowCount;
    /**
     * Taken from AppLocator.component() in onCreate. setupHomeLayout queries its SQLite database
     * directly for the dock and widget rows.
     */
    public static HomeDatabase homeDb;
    /**
     * Created in onCreate after setContentView. onStart, clockTask, refreshPreferences and the
     * permission callback all notify through it, so it is null until the first onCreate.
     */
    public static ListenerRegistry listeners;
    /**
     * Together with lastHour and lastDay, the time fields clockTask compares against. They start
     * at 0. The hour is only read when the minute changed, and the day only when the hour changed,
     * so a new day is always flagged together with a new hour and minute.
     */
    public static int lastMinute;
    public static int lastHour;
    public static int lastDay;
    /**
     * chargingNotified and the three flags below hold the value last dispatched to listeners for
     * each polled toggle. They start false, so a toggle that is already on is dispatched as true
     * at the first poll. onStart dispatches fresh readings without touching these flags.
     */
    public static boolean chargingNotified;
    public static boolean wifiNotified;
    public static boolean bluetoothNotified;
    public static boolean locationNotified;
    /**
     * Last LauncherUtils.isWifiEnabled reading from clockTask, paired with chargingNotified and
     * dispatchScroll.
     */
    public static boolean chargingState;
    public static final LauncherLock lock = new LauncherLock();
    /**
     * Carries clockTask's self-reposts; onPause removes any pending one with removeCallbacks.
     */
    public static final Handler handler = new Handler();
    /**
     * Counts clockTask runs. Once it reaches 5, the run polls the four toggles, and the posted UI
     * runnable sets it back to 0 after dispatching.
     */
    public static int tickCount = 0;
    /**
     * Tags of panels shown in fragmentHolder, newest last. popBackStack rebuilds the panel for the
     * tag left on top and knows SETTING, WIDGET_CATEGORY, WALLPAPER and THEME. onNewIntent clears
     * it all at once.
     */
    public static final Stack<String> backStack = new Stack<>();
    public PageIndicatorView pageIndicator;
    public View leftEdgeView;
    public View rightEdgeView;
    public DesktopHost overlay;
    public DesktopGridLayout dockView;
    public IconGridView widgetGrid;
    /**
     * gridPaddingBottom and gridPaddingTop both start as half of margin, and the onCreate layout
     * math may widen one of them. setupHomeLayout passes them to the desktop PageAdapter, and
     * gridPaddingBottom also becomes the parent pager's dockHeight.
     */
    public int gridPaddingBottom;
    public int gridPaddingTop;
    public PlusIconView addButton;
    public DoneButtonView closeButton;
    /**
     * The three wobble animations are loaded once in onCreate, only when still null. The same
     * instances are handed to the desktop pages, dock, widget grid and overlay.
     */
    public Animation iconWobble;
    public Animation widgetWobble;
    public Animation widgetWobbleFull;
    public LinearLayout fragmentHolder;
    public RelativeLayout rightEdgeLayout;
    public ActivityResultLauncher<Intent> permissionLauncher;
    public WidgetConfig pendingItem;
    /**
     * Screen y of the dock's top edge: screenHeight minus navBarHeight minus cellHeight, 1940 in
     * the onCreate example.
     */
    public float dockY;
    public RelativeLayout bottomBar;
    public DrawingRelativeLayout dockPanel;
    public LauncherConfig wallpaperConfig;
    public BadgeCounts theme;
    /**
     * The active panel's BackHandler. onBackPressed treats a translucent one as having consumed
     * Back, onNewIntent lets it take Home through onHomePressed, and popBackStack sets it to null.
     */
    public BackHandler currentFragment;
    public AdView adView;
    /**
     * Stays null until the load callback stores a loaded ad, and is set back to null when loading
     * fails. showInterstitialAd starts a new load when it finds null.
     */
    public k2.a_2 interstitialAd;
    public RelativeLayout advLayout;
    public int statusBarHeight;
    /**
     * Screen y at which the page indicator is placed. It starts as indicatorTop and is then moved
     * by whichever branch the onCreate layout math takes.
     */
    public int desktopHeight;
    public int screenWidth;
    public int screenHeight;
    public int navBarHeight;
    public String packageName;
    /**
     * Reused between onResume calls and cleared first each time. Holds the "activity##package"
     * keys of cached apps that no longer resolve as launcher activities.
     */
    public ArrayList<String> missingApps;
    public DesktopView desktop;
    /**
     * Scratch flag inside onBackPressed. The overlay and page resets run only when nothing earlier
     * handled Back, and the flag is cleared again before the method returns.
     */
    public boolean handledBack = false;
    /**
     * Set on detach and cleared on attach. A clockTask run that sees it set returns before
     * reposting, so the chain stops and only restarts when onResume calls run again.
     */
    public boolean paused = false;

    /**
     * Each run detects minute, hour and day changes and polls the toggles on every fifth run. It
     * moves to the UI thread only when there is something to report. It then reposts itself for
     * the uptime ViewUtils.computeOffset returns from the current uptime and the 1000 ms
     * arguments. onResume runs it directly to start the chain.
     */
    public final Runnable clockTask = new Runnable() {
        // These three flags live on the task, not per run. The runnable posted to the UI thread
        // reads them when it executes, after this run has set them.
        public boolean minuteChanged;
        public boolean hourChanged;
        public boolean dayChanged;

        @Override
        public final void run() {
            if (LauncherAct.this.paused) {
                return;
            }
            Calendar instance = Calendar.getInstance();
            instance.setTimeInMillis(System.currentTimeMillis());
            int minute = instance.get(Calendar.MINUTE);
            int day = 0;
            minuteChanged = false;
            dayChanged = false;
            hourChanged = false;
            // The checks cascade. From 10:59 to 11:00, minute and hour are flagged and the day is
            // read but unchanged; from 23:59 to 00:00 all three are flagged. Because of the
            // cascade, an hour change always brings a minute change, so listeners also get
            // notifyReset.
            if (minute != lastMinute) {
                lastMinute = minute;
                minuteChanged = true;
                int hourOfDay = instance.get(Calendar.HOUR_OF_DAY);
                if (lastHour != hourOfDay) {
                    lastHour = hourOfDay;
                    hourChanged = true;
                    day = instance.get(Calendar.DAY_OF_MONTH);
                    if (lastDay != day) {
                        lastDay = day;
                        dayChanged = true;
                    }
                }
            }
            // The increment happens on every run, so the toggles are read on every fifth run. The
            // count stays at 5 or more until the UI runnable resets it, so a run that comes before
            // that reset also polls.
            if (++tickCount >= 5) {
                // Each reading goes into the field paired with one dispatch below: isWifiEnabled
                // into chargingState, isAirplaneModeOn into wifiConnected, isBluetoothEnabled into
                // bluetoothOn and isMobileDataEnabled into locationOn.
                chargingState = LauncherUtils.isWifiEnabled(current);
                wifiConnected = LauncherUtils.isAirplaneModeOn(current);
                LauncherAct activity = current;
                bluetoothOn = LauncherUtils.isBluetoothEnabled();
                locationOn = LauncherUtils.isMobileDataEnabled(current);
            }
            // Skips the UI-thread post entirely on runs where nothing changed and no poll
            // happened.
            if (minuteChanged || hourChanged || dayChanged || tickCount >= 5) {
                current.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        // A minute change sends notifyReset, an hour change sends notifyRefresh
                        // and notifyUpdate, and a day change sends notifyClear and notifyLoad.
                        if (minuteChanged) {
                            listeners.notifyReset();
                        }
                        if (hourChanged) {
                            listeners.notifyRefresh();
                            listeners.notifyUpdate();
                        }
                        if (dayChanged) {
                            listeners.notifyClear();
                            listeners.notifyLoad();
                        }
                        if (tickCount >= 5) {
                            tickCount = 0;
                            // Each toggle is dispatched only on a transition. The notified flag is
                            // flipped to match the new reading, so a reading that stays the same
                            // sends nothing on later polls.
                            if (chargingNotified != chargingState) {
                                chargingNotified = !chargingNotified;
                                listeners.dispatchScroll(chargingNotified);
                            }
                            if (wifiNotified != wifiConnected) {
                                wifiNotified = !wifiNotified;
                                listeners.dispatchEditMode(wifiNotified);
                            }
                            if (bluetoothNotified != bluetoothOn) {
                                bluetoothNotified = !bluetoothNotified;
                                listeners.dispatchEditEnabled(bluetoothNotified);
                            }
                            if (locationNotified != locationOn) {
                                locationNotified = !locationNotified;
                                listeners.dispatchPaging(locationNotified);
                            }
                            // Sent on every poll, whether or not any toggle changed.
                            listeners.notifyHidden();
                        }
                    }
                });
            }
            long uptimeMillis;
            long now = uptimeMillis = SystemClock.uptimeMillis();
            long nextTick = ViewUtils.computeOffset(uptimeMillis, 1000L, 1000L, now);
            handler.postAtTime(LauncherAct.this.clockTask, nextTick);
        }
    };

    /**
     * Fills the desktop pages, dock and widget grid from homeDb and registers every drag target on
     * the ItemOptionView. onCreate calls it last, once desktop, dock, widget grid, edge views,
     * bottom bar, dock panel, page indicator and overlay all exist, because it reads each of them.
     */
    private void setupHomeLayout() {
        this.desktop.setPageIndicator(pageIndicator);
        // With no stored pages, applyThemeConfig runs with wallpaperConfig before the pages are
        // read again below.
        if (homeDb.loadPages().size() == 0) {
            LauncherUtils.applyThemeConfig(this, this, wallpaperConfig, AppLocator.prefs());
        }
        DesktopView desktopView = this.desktop;
        int rows = rowCount;
        int cellWidth = margin / 2;
        Animation animation = this.iconWobble;
        Animation animation2 = this.widgetWobble;
        Animation animation3 = this.widgetWobbleFull;
        Objects.requireNonNull(desktopView);
        // pageAdapter is assigned inside the call, so the field is set before setAdapter takes the
        // adapter.
        desktopView.setAdapter(desktopView.pageAdapter = desktopView.new PageAdapter(rows, cellWidth, gridPaddingTop, gridPaddingBottom, animation, animation2, animation3));
        PageIndicatorView pageIndicatorView = desktopView.pageIndicator;
        if (pageIndicatorView != null) {
            pageIndicatorView.setViewPager(desktopView);
        }
        List<List<WidgetConfig>> all = homeDb.loadPages();
        // One page is added per stored page and cleared. Each item is then placed only if it fits
        // 4 columns and rowCount rows; with 6 rows, an item at y 5 with spanY 2 reaches 7 and is
        // left off the page.
        for (int i4 = 0; i4 < all.size(); i4++) {
            List<WidgetConfig> page = all.get(i4);
            desktopView.addPage(false);
            ((IconGridLayout) desktopView.pagesViewList.get(i4)).removeAllViews();
            for (int j = 0; j < page.size(); j++) {
                WidgetConfig item = page.get(j);
                if (item.x + item.spanX <= 4 && item.y + item.spanY <= rows) {
                    desktopView.canDrop(item, i4);
                }
            }
        }
        desktopView.setCurrentItem(0);
        desktopView.addOnPageChangeListener(new EditModePageListener());
        // The dock is a 4 by 1 grid, so only items on row 0 with x plus spanX at most 4 are
        // placed.
        DesktopGridLayout dock = this.dockView;
        dock.setGridSize(4, 1);
        HomeDatabase db = homeDb;
        // Scans the whole home table and keeps rows whose location is "Dock" and state is
        // "Visible". readItem builds a WidgetConfig from the cursor's current row.
        Cursor cursor = db.sqLiteDatabase.rawQuery("SELECT * FROM home", null);
        List<WidgetConfig> dockItemsList = new ArrayList<>();
        if (cursor.moveToFirst()) {
            int locationColumnIndex = cursor.getColumnIndex("location");
            int stateColumnIndex = cursor.getColumnIndex("state");
            do {
                String locationStr = cursor.getString(locationColumnIndex);
                String stateStr = cursor.getString(stateColumnIndex);
                if ("Dock".equals(locationStr) && "Visible".equals(stateStr)) {
                    dockItemsList.add(db.readItem(cursor));
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        dock.removeAllViews();
        for (WidgetConfig item : dockItemsList) {
            if (item.x + item.spanX <= 4 && item.y + item.spanY <= 1) {
                dock.canDrop(item, 0);
            }
        }
        dock.measure(dock.getMeasuredWidth() - 100, dock.getMeasuredHeight() - 50);
        IconGridView widget = this.widgetGrid;
        Objects.requireNonNull(widget);
        HomeDatabase db2 = homeDb;
        Objects.requireNonNull(db2);
        List<WidgetConfig> cols = new ArrayList<>();
        Objects.requireNonNull(AppLocator.prefs());
        int flag = LauncherUtils.DEFAULT_VALUE;
        WidgetConfig lastColumn;
        // Widget rows are read only when e0_2.c of this constant equals the package name literal.
        // Otherwise cols stays empty, lastColumn stays null, maxTop stays 0, and the grid gets its
        // minimum rows and no children.
        if ("com.alvaria.ioslauncher"
                .equals(e0_2.c("GBGrAhWTFWdXaz01McAhXRdPtjFM5JEfB398r6X84QWB9EOtPDTLeEOAmqFx8ZW9Qv/iwD41EI1ktPyEmnoFeGgHsRuBjWsfmoJOZvAL9VaXLpcSzK5W7OfD/M2DBYep8eGFXsdDrYA/Y95bM7BQlr1qGmsL45yXqaxjqtE9ZU4="))) {
            SQLiteDatabase database = db2.sqLiteDatabase;
            lastColumn = null;
            // Same filter as the dock scan, but on the widget table with location "Widget".
            Cursor cursor2 = database.rawQuery("SELECT * FROM widget", null);
            if (cursor2.moveToFirst()) {
                int locationColumnIndex = cursor2.getColumnIndex("location");
                int stateColumnIndex = cursor2.getColumnIndex("state");
                do {
                    String locationStr = cursor2.getString(locationColumnIndex);
                    String stateStr = cursor2.getString(stateColumnIndex);
                    if ("Widget".equals(locationStr) && "Visible".equals(stateStr)) {
                        cols.add(db2.readItem(cursor2));
                    }
                } while (cursor2.moveToNext());
            }
            cursor2.close();
        } else {
            lastColumn = null;
        }
        int maxTop = 0;
        // This picks the widget with the largest bottom edge, y plus spanY. On ties the first one
        // read wins because the comparison is strict, and no widget gives null with maxTop 0.
        for (WidgetConfig cfg : cols) {
            int top = cfg.y + cfg.spanY;
            if (maxTop < top) {
                lastColumn = cfg;
                maxTop = top;
            }
        }
        // The grid gets the larger of maxTop and cellWidth2 as its row count, with height
        // rowHeight times that. With cellWidth2 at 6, widgets reaching row 8 give 8 rows, and
        // widgets reaching row 3 give 6.
        int totalRows = maxTop;
        int maxRows = widget.cellWidth2;
        if (totalRows > maxRows) {
            widget.getLayoutParams().height = widget.rowHeight * totalRows;
        } else {
            widget.getLayoutParams().height = widget.rowHeight * maxRows;
            totalRows = maxRows;
        }
        widget.setGridSize(4, totalRows);
        widget.removeAllViews();
        // Placement uses the final row count, so every widget counted in maxTop fits vertically;
        // only x plus spanX beyond 4 is filtered here.
        for (WidgetConfig cfg : cols) {
            if (cfg.x + cfg.spanX <= 4 && cfg.y + cfg.spanY <= totalRows) {
                widget.canDrop(cfg, 0);
            }
        }
        widget.measure(widget.getMeasuredWidth() - 100, widget.getMeasuredHeight() - 50);
        // An EmptyCallback joins the repository's groupsListeners before reloadApps starts.
        AppRepository appGroup = AppLocator.apps();
        EmptyCallback appsChangedListener = new EmptyCallback();
        appGroup.groupsListeners.add(appsChangedListener);
        AppRepository.getInstance(this).reloadApps();
        // One DropHandler holds nine drag actions built around the same Handler, overlay and
        // widget grid. Each action, plus a HomeDragHandler on rightEdgeLayout, is registered with
        // the ItemOptionView as a drag target. The edge handlers get leftEdgeView and
        // rightEdgeView, the dock drop handler gets the page indicator, the view drop handler gets
        // dockPanel, and the page drop handler gets bottomBar.
        DropHandler desktopDropListener = new DropHandler();
        View leftEdge = leftEdgeView;
        View rightEdge = rightEdgeView;
        ItemOptionView appOption = getItemOption();
        DesktopHost desktopHost = this.overlay;
        IconGridView iconGridView = this.widgetGrid;
        RelativeLayout edgeLayout = rightEdgeLayout;
        PageIndicatorView indicatorView = pageIndicator;
        DrawingRelativeLayout drawingRelativeLayout = dockPanel;
        RelativeLayout relativeLayout = bottomBar;
        Handler dragHandler = new Handler();
        desktopDropListener.flingAction = new RightEdgeDragHandler(desktopDropListener, this, dragHandler, rightEdge, desktopHost, iconGridView);
        LeftEdgeDragHandler leftEdgeDragHandler = desktopDropListener.longPressAction = new LeftEdgeDragHandler(desktopDropListener, this, dragHandler, leftEdge, desktopHost, iconGridView);
        desktopDropListener.hoverAction = new DesktopDragListener(desktopDropListener, this, desktopHost, iconGridView, appOption);
        desktopDropListener.dropAction = new DockDragListener(desktopDropListener, this, desktopHost, iconGridView, appOption);
        desktopDropListener.groupDragListener = new GroupDragHandler(desktopDropListener, desktopHost, this, iconGridView, appOption);
        desktopDropListener.dismissAction = new LauncherDropHandler(desktopDropListener, iconGridView, this, appOption, desktopHost);
        desktopDropListener.cancelAction = new DockDropHandler(desktopDropListener, indicatorView, this, desktopHost, iconGridView);
        desktopDropListener.scrollAction = new ViewDropHandler(desktopDropListener, drawingRelativeLayout, this, desktopHost, iconGridView);
        desktopDropListener.resizeAction = new PageDropHandler(desktopDropListener, relativeLayout, this, desktopHost, iconGridView);
        appOption.addDragTarget(leftEdgeDragHandler);
        appOption.addDragTarget(desktopDropListener.flingAction);
        appOption.addDragTarget(desktopDropListener.hoverAction);
        appOption.addDragTarget(desktopDropListener.dropAction);
        appOption.addDragTarget(desktopDropListener.groupDragListener);
        appOption.addDragTarget(desktopDropListener.dismissAction);
        appOption.addDragTarget(desktopDropListener.cancelAction);
        appOption.addDragTarget(desktopDropListener.scrollAction);
        appOption.addDragTarget(desktopDropListener.resizeAction);
        appOption.addDragTarget(new HomeDragHandler(desktopDropListener, this, dragHandler, edgeLayout, desktopHost, iconGridView));
    }

    /**
     * Builds the terms sheet into BadgeCounts.dialogLayout while the terms pref is true, its
     * default. The layout is emptied first, so calls from onCreate and from each onResume with the
     * pref still true rebuild one sheet rather than stacking copies. The pref is written true
     * again at the end, and the Continue button's TermsAcceptClickListener gets the prefs store.
     */
    public final void showTermsDialog() {
        if (BadgeCounts.dialogLayout != null
                && AppLocator.prefs().getBoolean2(R.string.pref_key__is_term_condition_dialog_open, true)) {
            BadgeCounts.dialogLayout.removeAllViews();
            ViewGroup appDialogLayout = BadgeCounts.dialogLayout;
            int screenWidth = this.screenWidth;
            Typeface loadTypeface = AppLocator.prefs().loadTypeface();
            String buttonColor = AppLocator.prefs().getFontColor();
            int fontSize = AppLocator.prefs().getFontSize();
            PrefsStore prefs = AppLocator.prefs();
            int navBarHeight = this.navBarHeight;
            // Sizing unit of one fortieth of the width, 27 px at 1080; the margins and paddings
            // below are multiples of it.
            int i2 = screenWidth / 40;
            // The full-height transparent wrapper is clickable, so taps above the white sheet are
            // consumed instead of reaching the home screen beneath. Gravity BOTTOM pins the sheet
            // to the bottom.
            RelativeLayout relativeLayout = new RelativeLayout(this);
            relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, -1));
            relativeLayout.setGravity(Gravity.BOTTOM);
            relativeLayout.setClickable(true);
            relativeLayout.setBackgroundColor(Color.parseColor("#00000000"));
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, -2));
            linearLayout.setOrientation(1);
            // Bottom padding of navBarHeight keeps the sheet content above the navigation bar in
            // the edge-to-edge window that onCreate sets up.
            linearLayout.setPadding(0, 0, 0, navBarHeight);
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);
            linearLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            relativeLayout.addView(linearLayout);
            TextView textView = new TextView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, -2);
            textView.setLayoutParams(layoutParams);
            layoutParams.setMargins(0, i2 * 3, 0, 0);
            m0_2.setTextFromResource(this, R.string.alvaria, textView);
            LauncherUtils.styleText(textView, 18, fontSize, "000000", loadTypeface, 1);
            int i3 = i2 * 2;
            textView.setPadding(i3, 0, i3, 0);
            linearLayout.addView(textView);
            TextView textView2 = new TextView(this);
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(screenWidth, -2);
            textView2.setLayoutParams(layoutParams2);
            layoutParams2.setMargins(0, i2 / 2, 0, i3);
            textView2.setText(getResources().getString(R.string.terms_and_conditions));
            LauncherUtils.styleText(textView2, 15, fontSize, "000000", loadTypeface, 0);
            textView2.setPadding(i3, 0, i3, 0);
            linearLayout.addView(textView2);
            TextView textView3 = new TextView(this);
            LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(screenWidth, -2);
            textView3.setLayoutParams(layoutParams3);
            layoutParams3.setMargins(0, i3, 0, 0);
            textView3.setText("This App " + getResources().getString(R.string.do_not_fetch_any_contacts));
            textView3.setLineSpacing(TypedValue.applyDimension(1, 10.0F, getResources().getDisplayMetrics()), 0.8F);
            LauncherUtils.styleText(textView3, 14, fontSize, "000000", loadTypeface, 0);
            textView3.setPadding(i3, 0, i3, 0);
            textView3.setMaxLines(Integer.MAX_VALUE);
            linearLayout.addView(textView3);
            LinearLayout linearLayout2 = new LinearLayout(this);
            LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(screenWidth, -2);
            linearLayout2.setLayoutParams(layoutParams4);
            layoutParams4.setMargins(0, i3, 0, 0);
            linearLayout2.setOrientation(0);
            linearLayout.addView(linearLayout2);
            TextView textView4 = new TextView(this);
            textView4.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
            textView4.setPadding(i3, 0, 0, 0);
            LauncherUtils.styleText(textView4, 14, fontSize, "000000", loadTypeface, 0);
            textView4.setText(getResources().getString(R.string.by_continuing_you_agree));
            linearLayout2.addView(textView4);
            TextView textView5 = new TextView(this);
            textView5.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
            textView5.setText(" " + getResources().getString(R.string.terms_and_conditions));
            LauncherUtils.styleText(textView5, 14, fontSize, "000000", loadTypeface, 0);
            textView5.setPadding(0, 0, i3, 0);
            // The two orange links open pages through OpenUrlClickListener and
            // OpenLinkClickListener.
            textView5.setTextColor(Color.parseColor("#FE4D00"));
            linearLayout2.addView(textView5);
            textView5.setOnClickListener(new OpenUrlClickListener(this));
            LinearLayout linearLayout3 = new LinearLayout(this);
            linearLayout3.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, -2));
            linearLayout3.setOrientation(0);
            linearLayout.addView(linearLayout3);
            TextView textView6 = new TextView(this);
            textView6.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
            textView6.setPadding(i3, 0, 0, 0);
            textView6.setText(getResources().getString(R.string.and) + " ");
            LauncherUtils.styleText(textView6, 14, fontSize, "000000", loadTypeface, 0);
            linearLayout3.addView(textView6);
            TextView textView7 = new TextView(this);
            textView7.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
            textView7.setText(getResources().getString(R.string.privacy_policy));
            LauncherUtils.styleText(textView7, 14, fontSize, "000000", loadTypeface, 0);
            textView7.setPadding(0, 0, i3, 0);
            textView7.setTextColor(Color.parseColor("#FE4D00"));
            linearLayout3.addView(textView7);
            textView7.setOnClickListener(new OpenLinkClickListener(this));
            LinearLayout linearLayout4 = new LinearLayout(this);
            // The button row is four units narrower than the screen with a two-unit right margin,
            // and END gravity pushes the Continue button to its right.
            LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(screenWidth - (i2 * 4), -2);
            linearLayout4.setLayoutParams(layoutParams5);
            layoutParams5.setMargins(0, i3, i3, i2 * 4);
            linearLayout4.setGravity(Gravity.END);
            linearLayout4.setBackgroundColor(0);
            linearLayout.addView(linearLayout4);
            TextView textView8 = new TextView(this);
            textView8.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
            textView8.setText(getResources().getString(R.string.continu));
            textView8.setPadding(i2 * 3, 0, i2 * 3, 0);
            LauncherUtils.styleText(textView8, 14, fontSize, buttonColor, loadTypeface, 0);
            textView8.setBackgroundColor(Color.parseColor("#FE4D00"));
            textView8.setTextColor(-1);
            // This padding replaces the one set a few lines up, so the button ends up with one
            // unit on every side.
            textView8.setPadding(i2, i2, i2, i2);
            textView8.setGravity(17);
            linearLayout4.addView(textView8);
            textView8.setOnClickListener(new TermsAcceptClickListener(prefs, this));
            appDialogLayout.addView(relativeLayout);
            BadgeCounts.dialogLayout.setVisibility(0);
            PrefsStore prefsBase = AppLocator.prefs();
            Objects.requireNonNull(prefsBase);
            prefsBase.putBoolean2(R.string.pref_key__is_term_condition_dialog_open, true);
        }
    }

    /**
     * Pops the top tag and empties the container. If tags remain, a fresh panel for the new top is
     * built from scratch, with no saved state of the old one, and true is returned. When the pop
     * empties the stack, the holder is hidden and false is returned even though a panel was
     * closed, so onBackPressed goes on with its home-screen handling in the same press.
     */
    public final boolean popBackStack() {
        if (backStack.isEmpty()) {
            return false;
        }
        backStack.pop();
        currentFragment = null;
        getFragmentContainer().removeAllViews();
        if (!backStack.isEmpty()) {
            String lastTag = backStack.lastElement();
            Objects.requireNonNull(lastTag);
            switch (lastTag) {
                case "SETTING":
                    getFragmentContainer().addView(new SettingsPage().buildSettingsView());
                    break;
                case "WIDGET_CATEGORY":
                    getFragmentContainer().addView(new WidgetPicker().createPanel(this, this));
                    break;
                case "WALLPAPER":
                    getFragmentContainer().addView(new WallpaperGridPanel().createView());
                    break;
                case "THEME":
                    getFragmentContainer().addView(new ThemeDialog().buildThemeView());
                    break;
                // An unknown tag leaves the container empty but still returns true.
                default:
                    break;
            }
            return true;
        }
        fragmentHolder.setVisibility(View.GONE);
        return false;
    }

    /**
     * The 5 ms post on a Handler created here runs LauncherRestarter after the current call
     * returns, rather than recreating mid-call.
     */
    public final void recreateLater() {
        new Handler().postDelayed(new LauncherRestarter(), 5L);
    }

    /**
     * Picks the bar style from the WallpaperState of the current wallpaper number. In dark mode
     * its pending flag chooses showSystemBars; in light mode its applied flag does. A missing
     * entry always gives setLightStatusBar.
     */
    public final void updateStatusBar() {
        int wallpaperNumber = AppLocator.prefs().getWallpaperNumber();
        if (AppLocator.prefs().isDarkMode()) {
            if (BadgeCounts.wallpaperStates.get(wallpaperNumber) != null
                    && ((WallpaperState) BadgeCounts.wallpaperStates.get(wallpaperNumber)).pending) {
                LauncherUtils.showSystemBars();
            } else {
                LauncherUtils.setLightStatusBar();
            }
        } else if (BadgeCounts.wallpaperStates.get(wallpaperNumber) != null
                && ((WallpaperState) BadgeCounts.wallpaperStates.get(wallpaperNumber)).applied) {
            LauncherUtils.showSystemBars();
        } else {
            LauncherUtils.setLightStatusBar();
        }
    }

    /**
     * After the first launch, the saved wallpaper.jpg is decoded from internal storage. Failing
     * that, the numbered wallpaper resource is rendered at screen size, saved so later launches
     * read the file, shown, and set as the system wallpaper; failures are only printed. onCreate
     * clears the first-launch pref after this runs, so the second onCreate is the first to read
     * the file.
     */
    public final void loadWallpaper() {
        boolean isFirst = AppLocator.prefs().getBoolean2(R.string.pref_key_first_launch, true);
        Bitmap wallpaperBitmap = null;
        if (!isFirst) {
            int flag = LauncherUtils.DEFAULT_VALUE;
            try {
                FileInputStream fileInputStream = openFileInput("wallpaper.jpg");
                wallpaperBitmap = BitmapFactory.decodeStream(fileInputStream);
                fileInputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A decode that returns null also lands in the rendering branch.
        if (wallpaperBitmap != null) {
            getWallpaperView().setImageBitmap(wallpaperBitmap);
        } else {
            try {
                RelativeLayout relativeLayout = new RelativeLayout(this);
                relativeLayout.setBackgroundColor(Color.TRANSPARENT);
                relativeLayout.setBackgroundResource(WallpaperHelper.getWallpaperRes(AppLocator.prefs().getWallpaperNumber()));
                Bitmap renderRoundedBitmap = LauncherUtils.renderRoundedBitmap(relativeLayout, LauncherUtils.getScreenWidth(this), LauncherUtils.getScreenHeight(this));
                LauncherUtils.saveWallpaperFile(this, renderRoundedBitmap);
                getWallpaperView().setImageBitmap(renderRoundedBitmap);
                WallpaperManager instance2 = WallpaperManager.getInstance(this);
                try {
                    instance2.setBitmap(renderRoundedBitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Runs only under the same e0_2.c comparison as the widget loading. Turns edit mode on and
     * shows the add and done buttons. It then calls animateOtherIcons with the given view on every
     * desktop page, the dock and the widget grid, and, when the overlay is active, on the
     * overlay's pages after showEditMode.
     */
    public void enableEditMode(View view) {
        Objects.requireNonNull(AppLocator.prefs());
        int flag = LauncherUtils.DEFAULT_VALUE;
        if ("com.alvaria.ioslauncher"
                .equals(e0_2.c("GBGrAhWTFWdXaz01McAhXRdPtjFM5JEfB398r6X84QWB9EOtPDTLeEOAmqFx8ZW9Qv/iwD41EI1ktPyEmnoFeGgHsRuBjWsfmoJOZvAL9VaXLpcSzK5W7OfD/M2DBYep8eGFXsdDrYA/Y95bM7BQlr1qGmsL45yXqaxjqtE9ZU4="))) {
            if (!getItemOption().getInEditMode()) {
                getItemOption().setInEditMode(true);
            }
            this.closeButton.setVisibility(View.VISIBLE);
            this.addButton.setVisibility(View.VISIBLE);
            for (int i3 = 0; i3 < this.desktop.getPagesViewList().size(); i3++) {
                ((IconGridLayout) this.desktop.getPagesViewList().get(i3)).animateOtherIcons(view);
            }
            this.dockView.animateOtherIcons(view);
            this.widgetGrid.animateOtherIcons(view);
            DesktopHost desktopHost = LauncherAct.current.overlay;
            if (desktopHost.active) {
                desktopHost.showEditMode();
                for (int i4 = 0; i4 < LauncherAct.current.overlay.getDesktop().getPagesViewList().size(); i4++) {
                    ((IconGridLayout) LauncherAct.current.overlay.getDesktop().getPagesViewList().get(i4)).animateOtherIcons(view);
                }
            }
        }
    }

    /**
     * Clears paused but does not restart clockTask; onResume does that.
     */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.d("ThreadCheck", "Start");
        paused = false;
    }

    /**
     * A non-empty back stack is handled by a translucent fragment or by popBackStack. Otherwise,
     * after refreshing the launcher and resetting search or the parent page, the press dismisses
     * the popup and exits edit mode, each if applicable. Only if neither ran does it hide the
     * overlay or, failing that, return the desktop to page 0. super.onBackPressed is never called,
     * so Back never finishes the activity.
     */
    @Override
    public final void onBackPressed() {
        boolean isHandled;
        if (!backStack.isEmpty()) {
            BackHandler backHandler = currentFragment;
            isHandled = backHandler != null && backHandler.isTranslucent() || popBackStack();
        } else {
            isHandled = false;
        }
        if (!isHandled) {
            LauncherUtils.refreshLauncher();
            // With the app-list search open, it is refreshed and marked closed. Otherwise the parent
            // pager returns to page 1.
            if (BadgeCounts.searchOpened) {
                getParentDesktop().getAppList().refresh();
                BadgeCounts.searchOpened = false;
            } else {
                current.getParentDesktop().setCurrentItem(1);
            }
            // Each BackHandler fragment is only null-checked; no callback is sent to it.
            for (Object fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof BackHandler) {
                    Objects.requireNonNull((BackHandler) fragment);
                }
            }
            handledBack = false;
            if (current.getItemOption().popupShowing) {
                current.getItemOption().dismissPopup();
                handledBack = true;
            }
            View view = closeButton;
            if (view != null && view.getVisibility() == View.VISIBLE) {
                exitEditMode();
                handledBack = true;
            }
            DesktopHost desktopHost = overlay;
            if (desktopHost.active && !handledBack) {
                desktopHost.hideOverlay();
                handledBack = true;
            }
            if (current.desktop.getCurrentItem() != 0 && !handledBack) {
                current.desktop.setCurrentItem(0);
                handledBack = true;
            }
            // Paging is re-enabled on both pagers on every unhandled press, whichever branch ran.
            handledBack = false;
            current.desktop.setPagingEnabled(true);
            current.getParentDesktop().setPagingEnabled(true);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // current and its aliases are set before super.onCreate, so anything reaching them during
        // the superclass setup sees this instance.
        current = this;
        instance = launcher = activity = launcherAct = current;
        super.onCreate(bundle);
        // Enable edge-to-edge
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        LauncherUtils.setTransparentBars(this);
        packageName = getPackageName();
        // The component is created once per process and reused by later onCreate calls, such as
        // the one after recreateLater.
        if (AppLocator.component == null) {
            AppLocator.component = new AppComponent(this);
        }
        homeDb = AppLocator.component().homeDatabase;
        setContentView(R.layout.activity_launcher);
        ArrayList arrayList2 = new ArrayList<>();
        // This list is replaced further down by the one QuoteManager fills, so the entries loaded
        // from homeDb here do not stay in BadgeCounts.quotes.
        BadgeCounts.quotes = arrayList2;
        homeDb.loadQuotes(arrayList2);
        BadgeCounts.wallpaperStates = new HashMap<>();
        LauncherUtils.registerEntry(1, true);
        LauncherUtils.registerEntry(2, true);
        LauncherUtils.registerEntry(3, true);
        LauncherUtils.registerEntry(4, false);
        LauncherUtils.registerEntry(5, true);
        LauncherUtils.registerEntry(6, true);
        LauncherUtils.registerEntry(7, true);
        LauncherUtils.registerEntry(8, true);
        LauncherUtils.registerEntry(9, true);
        LauncherUtils.registerEntry(10, true);
        LauncherUtils.registerEntry(11, true);
        LauncherUtils.registerEntry(12, true);
        LauncherUtils.registerEntry(13, true);
        LauncherUtils.registerEntry(14, true);
        LauncherUtils.registerEntry(15, true);
        LauncherUtils.registerEntry(16, true);
        LauncherUtils.registerEntry(17, true);
        LauncherUtils.registerEntry(18, true);
        LauncherUtils.registerEntry(19, true);
        LauncherUtils.registerEntry(20, false);
        LauncherUtils.registerEntry(21, true);
        LauncherUtils.registerEntry(22, true);
        LauncherUtils.registerEntry(23, false);
        LauncherUtils.registerEntry(24, false);
        LauncherUtils.registerEntry(25, true);
        LauncherUtils.registerEntry(26, true);
        LauncherUtils.registerEntry(27, false);
        LauncherUtils.registerEntry(28, false);
        LauncherUtils.registerEntry(29, true);
        LauncherUtils.registerEntry(30, true);
        LauncherUtils.registerEntry(31, true);
        LauncherUtils.registerEntry(32, false);
        LauncherUtils.registerEntry(33, true);
        LauncherUtils.registerEntry(34, false);
        LauncherUtils.registerEntry(35, true);
        LauncherUtils.registerEntry(36, true);
        LauncherUtils.registerEntry(37, true);
        LauncherUtils.registerEntry(38, true);
        LauncherUtils.registerEntry(39, true);
        LauncherUtils.registerEntry(40, false);
        LauncherUtils.registerEntry(41, true);
        LauncherUtils.registerEntry(42, true);
        LauncherUtils.registerEntry(43, true);
        LauncherUtils.registerEntry(44, false);
        LauncherUtils.registerEntry(45, true);
        LauncherUtils.registerEntry(46, true);
        LauncherUtils.registerEntry(47, true);
        LauncherUtils.registerEntry(48, true);
        LauncherUtils.registerEntry(49, true);
        LauncherUtils.registerEntry(50, true);

        // The theme number selects wallpaperConfig here, which setupHomeLayout later passes to
        // applyThemeConfig when no pages are stored.
        theme = new BadgeCounts();
        wallpaperConfig = theme.loadConfig(AppLocator.prefs().getThemeNumber());
        loadWallpaper();

        // BadgeCounts.quotes is replaced here by the list the QuoteManager's cache fills. The
        // container's share and copy areas route clicks to the manager.
        QuoteManager quoteManager = new QuoteManager(this, AppLocator.prefs());
        QuoteContainer mContainer = new QuoteContainer(this);
        ArrayList quoteList = new ArrayList<>();
        BadgeCounts.quotes = quoteList;
        quoteManager.imageCache.loadQuotes(quoteList);
        mContainer.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        mContainer.setBackgroundColor(Color.DKGRAY);
        RelativeLayout contentRoot = new RelativeLayout(this);
        RelativeLayout contentA = new RelativeLayout(this);
        RelativeLayout contentB = new RelativeLayout(this);
        RelativeLayout contentC = new RelativeLayout(this);
        RelativeLayout contentD = new RelativeLayout(this);
        RelativeLayout contentE = new RelativeLayout(this);
        RelativeLayout contentF = new RelativeLayout(this);
        RelativeLayout shareButton = new RelativeLayout(this);
        RelativeLayout copyButton = new RelativeLayout(this);
        contentRoot.addView(contentA);
        contentRoot.addView(contentB);
        contentRoot.addView(contentC);
        contentRoot.addView(contentD);
        contentRoot.addView(contentE);
        contentRoot.addView(contentF);
        contentRoot.addView(shareButton);
        contentRoot.addView(copyButton);
        mContainer.rootLayout = contentRoot;
        mContainer.contentA = contentA;
        mContainer.contentB = contentB;
        mContainer.contentC = contentC;
        mContainer.contentD = contentD;
        mContainer.contentE = contentE;
        mContainer.contentF = contentF;
        mContainer.shareButton = shareButton;
        mContainer.copyButton = copyButton;
        copyButton.setOnClickListener(new CopyQuoteListener(quoteManager));
        shareButton.setOnClickListener(new ShareQuoteListener(quoteManager));

        fragmentHolder = (LinearLayout) findViewById(R.id.fragment_holder);
        advLayout = (RelativeLayout) findViewById(R.id.advLayout);
        LauncherAct activity = current;
        // The ad area is padded by the navigation bar height so its content stays above the bar.
        advLayout.setPadding(0, 0, 0, DisplayUtils.getNavigationBarHeight(activity));
        // Both ad flags are rewritten on every onCreate; with test ads false, loadInterstitialAd
        // picks the production unit id.
        AppLocator.prefs().putBoolean2(R.string.pref_key__show_ads_key, true);
        AppLocator.prefs().putBoolean2(R.string.pref_key__show_test_ads, false);
        if (AppLocator.prefs().shouldShowAds()) {
            EmptyDropCallback initListener = new EmptyDropCallback();
            // Ads SDK startup against its settings manager. Under lock a, when c is set the
            // listener is only queued in b; when d is set, b() runs and nothing else happens.
            // Otherwise c is set, the listener is queued, and initialization goes on under lock e.
            // RemoteException from the remote calls is logged and initialization continues.
            h2.u2_2 settingManager = h2.u2_2.c();
            Object initLock = settingManager.a;
            initialize: {
                synchronized (initLock) {
                    if (settingManager.c) {
                        settingManager.b.add(initListener);
                        break initialize;
                    }
                    if (settingManager.d) {
                        settingManager.b();
                        break initialize;
                    }
                    settingManager.c = true;
                    settingManager.b.add(initListener);
                }
                synchronized (settingManager.e) {
                    try {
                        settingManager.a(this);
                        settingManager.f.zzs(new h2.t2_2(settingManager));
                        settingManager.f.zzo(new zzbnq());
                        Objects.requireNonNull(settingManager.g);
                        Objects.requireNonNull(settingManager.g);
                    } catch (RemoteException throwable) {
                        zzbzo.zzk("MobileAdsSettingManager initialization failed", throwable);
                    }
                    zzbbf.zza(this);
                    // The two feature flags pick one of two executors; when neither holds, e(this)
                    // runs on the calling thread, which here is the UI thread.
                    if ((Boolean) zzbcw.zza.zze()
                            && (Boolean) h2.u_2.d.c.zzb(zzbbf.zzjz)) {
                        zzbzo.zze("Initializing on bg thread");
                        zzbzd.zza.execute(new h2.r2_2(settingManager, this));
                    } else if ((Boolean) zzbcw.zzb.zze()
                            && (Boolean) h2.u_2.d.c.zzb(zzbbf.zzjz)) {
                        zzbzd.zzb.execute(new h2.s2_2(settingManager, this));
                    } else {
                        zzbzo.zze("Initializing on calling thread");
                        settingManager.e(this);
                    }
                }
            }
            // The interstitial load starts right after initialization, and canShowAds is then set
            // false.
            loadInterstitialAd();
            AppLocator.prefs().setCanShowAds(false);
        }
        // Created here, so onStart, which always follows onCreate, finds it.
        listeners = new ListenerRegistry();
        IconPackLoader.loadIconPack();
        // SETTING DEFAULT WIDTH HEIGHT
        this.screenWidth = LauncherUtils.getScreenWidth(this);
        this.screenHeight = LauncherUtils.getScreenHeight(this);
        this.navBarHeight = DisplayUtils.getNavigationBarHeight(this);
        int statusHeight = LauncherUtils.getStatusBarHeight(this);
        this.statusBarHeight = statusHeight;
        int screenWidth = this.screenWidth;
        // margin is 8 percent of the width; edgeWidth is three quarters of it, 64 in the example.
        int marginValue = screenWidth * 8 / 100;
        margin = marginValue;
        edgeWidth = (int) (marginValue * 0.75F);
        // Four columns share the width left after one margin: (1080 minus 86) / 4 gives 248.
        int cellWidth = (screenWidth - marginValue) / 4;
        int cellHeight = cellWidth + marginValue;
        // cellHeight2 is 4 percent of a cell, and (int) 9.92 gives 9. dockHeight is that times
        // 5.5, truncated and doubled: 49 times 2 gives 98.
        int cellHeight2 = (int) (cellWidth * 0.04);
        int dockHeight = (int) (cellHeight2 * 5.5F) * 2;
        int margin2 = marginValue / 2;
        this.gridPaddingTop = margin2;
        this.gridPaddingBottom = margin2;
        int screenHeight = this.screenHeight;
        int navHeight = this.navBarHeight;
        // The dock sits directly above the navigation bar: 2400 minus 126 minus 334 gives 1940.
        // The indicator first goes 98 px above it, at 1842.
        int dockTop = screenHeight - navHeight - cellHeight;
        this.dockY = dockTop;
        int indicatorTop = dockTop - dockHeight;
        this.desktopHeight = indicatorTop;
        int aboveDock = screenHeight - cellHeight;
        int availHeight = aboveDock - dockHeight;
        // Rows must fit in the height above dock and indicator, minus status bar, navigation bar
        // and one margin: (1968 minus 63 minus 126 minus 86) / 248 gives 6.
        int rows = (availHeight - statusHeight - navHeight - marginValue) / cellWidth;
        rowCount = rows;
        int usedHeight = cellWidth * rows;
        // leftover is the height left unused after those rows, 205 in the example; spare adds half
        // the dock height, giving 254.
        int leftover = availHeight - navHeight - statusHeight - marginValue - usedHeight;
        int centerOffset = dockHeight / 2;
        int spare = leftover + centerOffset;
        int desktopGridHeight;
        // When spare covers a whole cell, another row is added and the leftover goes to
        // gridPaddingTop. In the example, rows become 7, gridPaddingTop 49, the grid height 1828
        // and desktopHeight 1891.
        if (spare >= cellWidth) {
            this.desktopHeight = indicatorTop + centerOffset;
            rows++;
            rowCount = rows;
            int gridHeight = rows * cellWidth;
            desktopGridHeight = gridHeight
                    + (this.gridPaddingTop = aboveDock - centerOffset - navHeight - statusHeight - margin2 - margin2 - gridHeight + margin2)
                    + margin2;
        } else if (spare + margin2 >= cellWidth) {
            this.desktopHeight = indicatorTop + centerOffset;
            rows++;
            rowCount = rows;
            int gridHeight = rows * cellWidth;
            desktopGridHeight = gridHeight + margin2
                    + (this.gridPaddingBottom = aboveDock - centerOffset - navHeight - statusHeight - margin2 - gridHeight + (margin2 - margin2));
        } else {
            // Otherwise a third of the leftover is added to both paddings and the indicator moves
            // up by that amount. centerOffset, the indicator height, grows to the dock height plus
            // that third.
            int extra = leftover / 3;
            centerOffset = dockHeight + extra;
            this.desktopHeight = indicatorTop - extra;
            int offset = margin2 + extra;
            this.gridPaddingTop = offset;
            this.gridPaddingBottom = offset;
            desktopGridHeight = usedHeight + offset + offset;
        }

        // Persisted so other code can read the cell width from prefs.
        AppLocator.prefs().putInt2(R.string.pref_key_cell_width, cellWidth);
        if (this.iconWobble == null) {
            this.iconWobble = AnimationUtils.loadAnimation(this, R.anim.wobble_icon);
        }
        if (this.widgetWobble == null) {
            this.widgetWobble = AnimationUtils.loadAnimation(this, R.anim.wobble_widget);
        }
        if (this.widgetWobbleFull == null) {
            this.widgetWobbleFull = AnimationUtils.loadAnimation(this, R.anim.wobble_widget_full);
        }
        // The add and done buttons sit at status-bar height on the item-option layer, one margin
        // in from the left and right edges. Both start hidden until enableEditMode shows them.
        this.addButton = new PlusIconView(this, DisplayUtils.dpToPx(60.0F), DisplayUtils.dpToPx(25.0F));
        this.addButton.setX((float) margin);
        this.addButton.setY((float) this.statusBarHeight);
        getItemOption().addView(this.addButton);
        this.addButton.setVisibility(View.INVISIBLE);
        this.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                int flag = LauncherUtils.DEFAULT_VALUE;
                // With the keyboard flagged visible, toggleSoftInput closes it before the widget
                // picker opens under the WIDGET_CATEGORY tag.
                if (BadgeCounts.keyboardVisible) {
                    InputMethodManager inputMethodManager = (InputMethodManager) LauncherAct.current.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        inputMethodManager.toggleSoftInput(1, 0);
                    }
                }
                WidgetPicker launcherFragment = new WidgetPicker();
                LauncherAct activity = LauncherAct.current;
                LauncherUtils.showPanel(launcherFragment.createPanel(activity, activity), "WIDGET_CATEGORY");
                // The add button becomes GONE, while the done button only becomes INVISIBLE.
                LauncherAct.this.addButton.setVisibility(View.GONE);
                LauncherAct.this.closeButton.setVisibility(View.INVISIBLE);
            }
        });
        this.closeButton = new DoneButtonView(this, DisplayUtils.dpToPx(60.0F), DisplayUtils.dpToPx(25.0F));
        this.closeButton.setX((float) (this.screenWidth - margin - DisplayUtils.dpToPx(60.0F)));
        this.closeButton.setY((float) this.statusBarHeight);
        getItemOption().addView(this.closeButton);
        this.closeButton.setVisibility(View.INVISIBLE);
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Leaves edit mode first, then clears the app panel.
                LauncherAct.this.exitEditMode();
                LauncherUtils.clearAppPanel();
            }
        });
        // rootLayout holds the desktop, and appListContainer holds the app-list widget grid. The
        // parent pager gets both through its PagesAdapter and starts on page 1, the same page Back
        // and Home return to.
        DrawingRelativeLayout rootLayout = new DrawingRelativeLayout(this);
        rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        RelativeLayout appListContainer = new RelativeLayout(this);
        rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        ParentDesktop parentDesktop = getParentDesktop();
        parentDesktop.setAdapter(parentDesktop.new PagesAdapter(parentDesktop, rootLayout, appListContainer));
        parentDesktop.setCurrentItem(1);
        parentDesktop.addOnPageChangeListener(new DesktopPageChangeListener(parentDesktop));
        appListContainer.setBackgroundColor(Color.BLUE);
        int availableWidth = this.screenWidth;
        int availableHeight = this.screenHeight;
        int topInset = this.statusBarHeight;
        int bottomInset = this.navBarHeight;
        // spacing is 1.5 margins, 129 in the example. The search container is 5 dp plus margin,
        // status bar and spacing tall; the bar itself is spacing tall and two margins narrower
        // than the screen.
        int spacing = (int) (margin * 1.5F);
        int searchBarHeight = DisplayUtils.dpToPx(5.0F) + (margin + topInset + spacing);
        RelativeLayout searchContainer = new RelativeLayout(this);
        searchContainer.setLayoutParams(new RelativeLayout.LayoutParams(-1, searchBarHeight));
        appListContainer.addView(searchContainer);
        RelativeLayout searchBarLayout = new RelativeLayout(this);
        searchBarLayout.setLayoutParams(new RelativeLayout.LayoutParams(availableWidth - margin * 2, spacing));
        if (AppLocator.prefs().isDarkMode()) {
            LauncherUtils.setRoundedRectBackground(searchBarLayout, "99404040", "99404040", 0, (int) (spacing * 0.33F));
        } else {
            LauncherUtils.setRoundedRectBackground(searchBarLayout, "99D3D3D3", "99D3D3D3", 0, (int) (spacing * 0.33F));
        }
        searchBarLayout.setX((float) margin);
        searchBarLayout.setY((float) (topInset + margin));
        searchContainer.addView(searchBarLayout);
        searchBarLayout.setOnClickListener(new GoogleSearchClickListener(this));
        ImageView searchIcon = new ImageView(this);
        searchIcon.setImageResource(R.drawable.search);
        searchIcon.setLayoutParams(new RelativeLayout.LayoutParams(spacing, spacing));
        searchIcon.setColorFilter(Color.parseColor("#FFFBC3"));
        int iconPadding = spacing * 16 / 100;
        searchIcon.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
        float widthF = availableWidth;
        // The icon starts a quarter of the way across, and the hint text follows right after it.
        float searchX = 0.25F * widthF;
        searchIcon.setX(searchX);
        searchBarLayout.addView(searchIcon);
        TextView searchHint = new TextView(this);
        searchHint.setLayoutParams(new RelativeLayout.LayoutParams(-2, spacing));
        searchHint.setGravity(Gravity.CENTER_VERTICAL);
        searchHint.setX(searchX + spacing);
        LauncherUtils.styleText(searchHint, 22, AppLocator.prefs().getFontSize(), "FFFBC3", null, 0);
        searchHint.setText(getResources().getString(R.string.search));
        searchBarLayout.addView(searchHint);
        // The scroll view fills the height below the search container. The widget grid inside
        // takes that height minus a bottom area of two margins plus the navigation bar, and its
        // initial row count is that height divided by cellWidth.
        LockableScrollView topSwipeLayout = new LockableScrollView(this);
        int scrollHeight = availableHeight - searchBarHeight;
        topSwipeLayout.setLayoutParams(new ViewGroup.LayoutParams(availableWidth, scrollHeight));
        topSwipeLayout.setY((float) searchBarHeight);
        appListContainer.addView(topSwipeLayout);
        int fadeBottomHeight = margin * 2 + bottomInset;
        int totalHeight = scrollHeight - fadeBottomHeight;
        LinearLayout appsScrollContent = new LinearLayout(this);
        appsScrollContent.setLayoutParams(new ViewGroup.LayoutParams(availableWidth, -2));
        appsScrollContent.setOrientation(LinearLayout.VERTICAL);
        appsScrollContent.setY(0.0F);
        topSwipeLayout.addView(appsScrollContent);
        int widgetGridSpanY = totalHeight / cellWidth;
        widgetGrid = new IconGridView(this, margin, iconWobble, widgetWobble, widgetWobbleFull, cellWidth, widgetGridSpanY, searchBarHeight, topSwipeLayout);
        widgetGrid.setLayoutParams(new ViewGroup.LayoutParams(availableWidth, totalHeight));
        int gridPadding = margin / 2;
        widgetGrid.setPadding(gridPadding, gridPadding, gridPadding, gridPadding);
        appsScrollContent.addView(widgetGrid);
        // A strip three quarters of a margin wide along the right edge of the app-list page;
        // setupHomeLayout hands it to the HomeDragHandler.
        rightEdgeLayout = new RelativeLayout(this);
        rightEdgeLayout.setLayoutParams(new ViewGroup.LayoutParams((int) (margin * 0.75F), availableHeight));
        rightEdgeLayout.setY(0.0F);
        rightEdgeLayout.setX(widthF - margin * 0.75F);
        appListContainer.addView(rightEdgeLayout);
        RelativeLayout bottomAppsContainer = new RelativeLayout(this);
        bottomAppsContainer.setLayoutParams(new ViewGroup.LayoutParams(availableWidth, fadeBottomHeight));
        appsScrollContent.addView(bottomAppsContainer);
        // A pill one fifth of the width, centered in the bottom area and labelled with the edit
        // string; tapping it goes to EditModeClickListener2.
        RelativeLayout scrollIndicator = new RelativeLayout(this);
        float scrollIndicatorWidth = widthF * 0.2F;
        ViewGroup.LayoutParams scrollIndicatorLayout = new ViewGroup.LayoutParams((int) scrollIndicatorWidth, margin);
        LauncherUtils.setRoundedRectBackground(scrollIndicator, "99D3D3D3", "99D3D3D3", 0, (int) (margin * 0.5F));
        scrollIndicator.setLayoutParams(scrollIndicatorLayout);
        scrollIndicator.setGravity(Gravity.CENTER);
        scrollIndicator.setX(availableWidth / 2 - scrollIndicatorWidth / 2.0F);
        bottomAppsContainer.addView(scrollIndicator);
        int swipeTextMargin = (int) (margin * 0.01F);
        TextView swipeDownText = new TextView(this);
        RelativeLayout.LayoutParams swipeTextLayout = new RelativeLayout.LayoutParams(-2, margin);
        swipeTextLayout.setMargins(swipeTextMargin, swipeTextMargin, swipeTextMargin, swipeTextMargin);
        swipeDownText.setLayoutParams(swipeTextLayout);
        swipeDownText.setGravity(Gravity.CENTER_VERTICAL);
        LauncherUtils.styleText(swipeDownText, 18, AppLocator.prefs().getFontSize(), "F8F8F8", null, 0);
        swipeDownText.setText(getResources().getString(R.string.edit));
        scrollIndicator.addView(swipeDownText);
        scrollIndicator.setOnClickListener(new EditModeClickListener2());
        // A strip as tall as the status bar at the top of the home page; setupHomeLayout passes it
        // to the ViewDropHandler.
        this.dockPanel = new DrawingRelativeLayout(this);
        this.dockPanel.setLayoutParams(new RelativeLayout.LayoutParams(-1, this.statusBarHeight));
        this.dockPanel.setY(0.0F);
        rootLayout.addView(this.dockPanel);
        // The desktop starts below the status bar and is desktopGridHeight tall, 1828 in the
        // example.
        this.desktop = new DesktopView(this);
        this.desktop.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, desktopGridHeight));
        this.desktop.setY((float) this.statusBarHeight);
        rootLayout.addView(this.desktop);
        // The indicator is centerOffset tall and placed at desktopHeight; it gets cellHeight2 as
        // its second size.
        pageIndicator = new PageIndicatorView(this, centerOffset, cellHeight2);
        pageIndicator.setLayoutParams(new ViewGroup.LayoutParams(-1, centerOffset));
        pageIndicator.setY((float) this.desktopHeight);
        rootLayout.addView(pageIndicator);
        // The dock is cellHeight tall at dockY, with half-margin padding, and keeps a reference
        // back to this activity.
        this.dockView = new DesktopGridLayout(this, margin, this.iconWobble, this.widgetWobble, this.widgetWobbleFull);
        this.dockView.setLayoutParams(new ViewGroup.LayoutParams(this.screenWidth, cellHeight));
        this.dockView.setHome(this);
        this.dockView.setY(this.dockY);
        int dockPadding = margin / 2;
        this.dockView.setPadding(dockPadding, dockPadding, dockPadding, dockPadding);
        rootLayout.addView(this.dockView);
        // A strip as tall as the navigation bar at the bottom of the screen; setupHomeLayout
        // passes it to the PageDropHandler.
        this.bottomBar = new RelativeLayout(this);
        this.bottomBar.setLayoutParams(new RelativeLayout.LayoutParams(-1, this.navBarHeight));
        this.bottomBar.setY((float) (this.screenHeight - this.navBarHeight));
        rootLayout.addView(this.bottomBar);
        ParentDesktop parentDesktop2 = getParentDesktop();
        // The parent pager gets the dock top and gridPaddingBottom as its dock height.
        int parentDockY = this.screenHeight - this.navBarHeight - cellHeight;
        int parentDockHeight = this.gridPaddingBottom;
        parentDesktop2.dockY = parentDockY;
        parentDesktop2.dockHeight = parentDockHeight;
        getParentDesktop().setSwipeEnabled(false);
        // The edge views are invisible at alpha 0 and cover the desktop height: three quarters of
        // a margin wide on the left, half a margin on the right. The edge drag handlers get them.
        this.leftEdgeView = new View(this);
        this.leftEdgeView.setLayoutParams(new ViewGroup.LayoutParams((int) (margin * 0.75F), desktopGridHeight));
        this.leftEdgeView.setY((float) this.statusBarHeight);
        this.leftEdgeView.setBackgroundResource(R.drawable.new_page);
        this.leftEdgeView.setAlpha(0.0F);
        rootLayout.addView(this.leftEdgeView);
        this.rightEdgeView = new View(this);
        this.rightEdgeView.setLayoutParams(new ViewGroup.LayoutParams(margin / 2, desktopGridHeight));
        this.rightEdgeView.setY((float) this.statusBarHeight);
        this.rightEdgeView.setX(this.screenWidth - margin / 2);
        this.rightEdgeView.setBackgroundResource(R.drawable.new_page);
        this.rightEdgeView.setAlpha(0.0F);
        rootLayout.addView(this.rightEdgeView);
        // The overlay is added last, so it draws above everything else in rootLayout. It is laid
        // out over the full screen with the margin and cell width.
        this.overlay = new DesktopHost(this, this.iconWobble, this.widgetWobble);
        this.overlay.setLayoutParams(new FrameLayout.LayoutParams(this.screenWidth, this.screenHeight));
        rootLayout.addView(this.overlay);
        this.overlay.layoutOverlay(this.screenWidth, this.screenHeight, margin, cellWidth);
        setupHomeLayout();
        // registerForActivityResult has to run before the activity reaches STARTED, so it is done
        // here in onCreate.
        ActivityResultContracts.StartActivityForResult permissionContract = new ActivityResultContracts.StartActivityForResult();
        ActivityResultHandler activityResultHandler = new ActivityResultHandler(this);
        this.permissionLauncher = registerForActivityResult(permissionContract, activityResultHandler);
        // Treats the keyboard as up when the visible frame's bottom is more than 15 percent of the
        // root height above the root's bottom. With a 2400 px root, a bottom at 1500 gives 900,
        // which is above 360, so keyboardVisible becomes true.
        dockView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                Rect r = new Rect();
                LauncherAct.this.dockView.getRootView().getWindowVisibleDisplayFrame(r);
                int screenHeight = LauncherAct.this.dockView.getRootView().getHeight();
                int keypadHeight = screenHeight - r.bottom;
                Log.d("Keyboard: ", "keypadHeight:" + keypadHeight + ", screenHeight:" + screenHeight + ", r.bottom:" + r.bottom + ", r.top:" + r.top + ", r.left:" + r.left + ", r.right:" + r.right);
                if (keypadHeight > screenHeight * 0.15) {
                    // keyboard is opened
                    Log.d("Keyboard: ", "visivible");
                    if (!BadgeCounts.keyboardVisible) {
                        BadgeCounts.keyboardVisible = true;
                    }
                } else {
                    // keyboard is closed
                    Log.d("Keyboard: ", "Invisible");
                    if (BadgeCounts.keyboardVisible) {
                        BadgeCounts.keyboardVisible = false;
                    }
                }
            }
        });
        // From here on, loadWallpaper reads the saved wallpaper file.
        AppLocator.prefs().putBoolean2(R.string.pref_key_first_launch, false);
        PrefsStore preferenceManager = PrefsStore.instance;
        // Four default zones go to setWorldClockCountries, then the world-clock pref is read as
        // one string. "§§§" separators become "%%%" before splitting, so
        // "Asia/Tokyo%%%Europe/Paris" gives two entries. A non-string pref leaves "%%%" and an
        // empty list. The four indexed reads below need at least four entries.
        preferenceManager.setWorldClockCountries(new String[]{"Asia/Tokyo", "Asia/Calcutta", "Australia/Sydney", "Europe/Paris"});
        SharedPreferences[] preferencesArray = {preferenceManager.preferences};
        String userCustomZones = preferenceManager.resolveKey(R.string.pref_key_world_clock_country);
        preferenceManager.resolvePreferences(preferencesArray);
        List<String> finalCustomZonesList = new ArrayList<>();
        SharedPreferences[] preferencesArray1 = {preferenceManager.preferences};
        String userCustomZonesString = "%%%";
        try {
            userCustomZonesString = preferenceManager.resolvePreferences(preferencesArray1).getString(userCustomZones, "%%%");
        } catch (ClassCastException ignored) {
        }
        userCustomZonesString = userCustomZonesString.replace("§§§", "%%%");
        if (!userCustomZonesString.equals("%%%") && !TextUtils.isEmpty(userCustomZonesString)) {
            finalCustomZonesList.addAll(Arrays.asList(userCustomZonesString.split("%%%")));
        }
        String[] userCustomZonesArray = finalCustomZonesList.toArray(new String[finalCustomZonesList.size()]);

        ZoneRegistry zoneRegistry = new ZoneRegistry(getBaseContext());

        // TimeZone.getTimeZone returns GMT for an unknown id, so every entry yields a zone, which
        // goes into the registry under its display name.
        TimeZone tz = TimeZone.getTimeZone(userCustomZonesArray[0]);
        String zoneCity = tz.getDisplayName();
        zoneRegistry.addZone(new ZoneEntry(TimeZone.getTimeZone(tz.getID()), zoneCity));

        tz = TimeZone.getTimeZone(userCustomZonesArray[1]);
        zoneCity = tz.getDisplayName();
        zoneRegistry.addZone(new ZoneEntry(TimeZone.getTimeZone(tz.getID()), zoneCity));

        tz = TimeZone.getTimeZone(userCustomZonesArray[2]);
        zoneCity = tz.getDisplayName();
        zoneRegistry.addZone(new ZoneEntry(TimeZone.getTimeZone(tz.getID()), zoneCity));

        tz = TimeZone.getTimeZone(userCustomZonesArray[3]);
        zoneCity = tz.getDisplayName();
        zoneRegistry.addZone(new ZoneEntry(TimeZone.getTimeZone(tz.getID()), zoneCity));

        // Found and hidden before showTermsDialog, which only builds into it when it is non-null.
        BadgeCounts.dialogLayout = (RelativeLayout) findViewById(R.id.launcherActivityDialogLayout);
        BadgeCounts.dialogLayout.setVisibility(View.GONE);

        showTermsDialog();
        // Runs last, so the status bar style follows the wallpaper state set up above.
        updateStatusBar();
    }

    /**
     * Stops clockTask at its next run; no pending post is removed here.
     */
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.d("ThreadCheck", "Stop");
        paused = true;
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 4194304 is FLAG_ACTIVITY_BROUGHT_TO_FRONT; only MAIN intents without it are handled. The
        // active fragment can take the intent. Otherwise open panels are closed and the stack
        // cleared, search is reset, and the overlay is hidden; if the overlay is inactive, the
        // parent pager goes to page 1 and the desktop to page 0.
        if ("android.intent.action.MAIN".equals(intent.getAction()) && ((intent.getFlags() & 4194304) != 4194304)) {
            BackHandler backHandler = currentFragment;
            boolean b = backHandler != null && backHandler.onHomePressed();
            if (!b) {
                if (!backStack.isEmpty()) {
                    getFragmentContainer().removeAllViews();
                    fragmentHolder.setVisibility(View.GONE);
                    backStack.clear();
                    LauncherUtils.refreshLauncher();
                }
                if (BadgeCounts.searchOpened) {
                    getParentDesktop().getAppList().refresh();
                    BadgeCounts.searchOpened = false;
                }
                DesktopHost desktopHost = overlay;
                if (desktopHost.active) {
                    desktopHost.hideOverlay();
                } else {
                    getParentDesktop().setCurrentItem(1);
                    desktop.setCurrentItem(0);
                }
            }
        }
    }

    @Override
    public final void onPause() {
        // The clock is stopped before the superclass pause. Edit mode is left on every pause,
        // which also compacts and saves the widget grid.
        handler.removeCallbacks(clockTask);
        super.onPause();
        exitEditMode();
    }

    @Override
    public final void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
        // Request code 23. A granted (0) READ_EXTERNAL_STORAGE entry sends notifyReset; the length
        // check guards against a results array shorter than the permission array.
        if (i == 23) {
            for (int i2 = 0; i2 < strArr.length; i2++) {
                String str = strArr[i2];
                Objects.requireNonNull(str);
                if (str.equals("android.permission.READ_EXTERNAL_STORAGE") && iArr.length > i2 && iArr[i2] == 0) {
                    listeners.notifyReset();
                }
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Starts the clock chain; the run reposts itself unless paused.
        clockTask.run();
        List<AppInfo> allAppInfo = AppLocator.apps().sortedApps;
        HashMap<String, Drawable> hashMap = AppLocator.apps().iconCache;
        // Reconciliation runs only when the cached list is non-empty and its size differs from the
        // number of launcher activities the package manager reports. Keys take the form
        // "activity##package", the same form as the iconCache keys looked up below.
        if (allAppInfo != null && allAppInfo.size() > 0) {
            PackageManager packageManager = getPackageManager();
            Intent intent = new Intent("android.intent.action.MAIN", null);
            intent.addCategory("android.intent.category.LAUNCHER");
            List<ResolveInfo> queryIntentActivities = packageManager.queryIntentActivities(intent, 0);
            if (queryIntentActivities.size() != allAppInfo.size()) {
                HashSet hashSet = new HashSet<>();
                if (getParentDesktop().getAppList().emptyView != null) {
                    getParentDesktop().getAppList().emptyView.setVisibility(View.VISIBLE);
                    getParentDesktop().getAppList().refresh();
                }
                for (ResolveInfo resolveInfo : queryIntentActivities) {
                    try {
                        hashSet.add(resolveInfo.activityInfo.name + "##" + resolveInfo.activityInfo.packageName);
                    } catch (Exception unused) {
                    }
                }
                checkNewApps: {
                    // More installed than cached: the loop looks for a key with no iconCache entry
                    // and breaks out of the labelled block if none is found. When one is found, it
                    // is printed and the apps are reloaded.
                    if (hashSet.size() > allAppInfo.size()) {
                        Iterator iterator = hashSet.iterator();
                        String newApp;
                        synchronized (hashMap) {
                            do {
                                if (!iterator.hasNext()) {
                                    break checkNewApps;
                                }
                                newApp = (String) iterator.next();
                            } while (hashMap.get(newApp) != null);
                        }
                        System.out.println(newApp);
                        AppRepository.getInstance(this).reloadApps();
                    }
                }
                // Fewer installed than cached: cached keys that are no longer installed are
                // collected. For each, the package part after "##" is sent to onPackageChanged on
                // every AppIconView on the desktop pages and in the dock, and then the apps are
                // reloaded.
                if (hashSet.size() < allAppInfo.size()) {
                    ArrayList<String> missing = this.missingApps;
                    if (missing == null) {
                        this.missingApps = new ArrayList<>();
                    } else {
                        missing.clear();
                    }
                    synchronized (hashMap) {
                        for (Map.Entry<String, Drawable> entry : hashMap.entrySet()) {
                            if (!hashSet.contains(entry.getKey())) {
                                this.missingApps.add(entry.getKey());
                            }
                        }
                    }
                    for (int i = 0; i < this.missingApps.size(); i++) {
                        String str = this.missingApps.get(i).split("##")[1];
                        for (IconGridLayout iconGridLayout : desktop.getPagesViewList()) {
                            for (int k = 0; k < iconGridLayout.getChildCount(); k++) {
                                View childView = iconGridLayout.getChildAt(k);
                                if (childView instanceof AppIconView) {
                                    ((AppIconView) childView).onPackageChanged(str);
                                }
                            }
                        }
                        for (int k = 0; k < dockView.getChildCount(); k++) {
                            View childView = dockView.getChildAt(k);
                            if (childView instanceof AppIconView) {
                                ((AppIconView) childView).onPackageChanged(str);
                            }
                        }
                    }
                    AppRepository.getInstance(this).reloadApps();
                }
            }
        }
        // Ads and rating are only considered after the terms pref turns false; until then the
        // terms sheet is shown on every resume.
        if (!AppLocator.prefs().getBoolean2(R.string.pref_key__is_term_condition_dialog_open, true)) {
            if (AppLocator.prefs().shouldShowAds()) {
                int adsCount = AppLocator.prefs().getInt2(R.string.pref_key__ads_count_value_key, -12);
                boolean canShowAds = AppLocator.prefs().getBoolean2(R.string.pref_key__can_show_ads, false);
                Log.d("Checkads", "Ads, CountVal=" + adsCount + ", canShowAds=" + canShowAds);
                // At 15 or more counted resumes with canShowAds set, the interstitial is shown,
                // loading one first if none is held; showInterstitialAd resets the count to 1.
                if (adsCount >= 15 && canShowAds) {
                    if (interstitialAd == null) {
                        Log.d("Checkads", "Ads object become null");
                        loadInterstitialAd();
                    }
                    showInterstitialAd();
                } else {
                    // Otherwise the count goes up by one per resume; from the default of -12 it
                    // takes 27 such resumes to reach 15.
                    int nextCount = adsCount + 1;
                    AppLocator.prefs().putInt2(R.string.pref_key__ads_count_value_key, nextCount);
                    AppLocator.prefs().setCanShowAds(false);
                    LauncherAct activity = current;
                    int screenWidth = this.screenWidth;
                    AppLocator.prefs().getFontColor();
                    Typeface loadTypeface = AppLocator.prefs().loadTypeface();
                    int fontSize = AppLocator.prefs().getFontSize();
                    PrefsStore prefs = AppLocator.prefs();
                    int flag = LauncherUtils.DEFAULT_VALUE;
                    // While rating is not done, the rating dialog is built once the running index
                    // reaches the target index, 15 by default. Below the target, the incremented
                    // index goes to handleSettingAction instead.
                    if (!prefs.getBoolean2(R.string.pref_key__is_rating_done, false)) {
                        int runningIndex = prefs.getInt2(R.string.pref_key__app_rater_running_index, 1);
                        if (runningIndex >= prefs.getInt2(R.string.pref_key__app_rater_target_index, 15)) {
                            LauncherUtils.handleSettingAction(0, 4);
                            BadgeCounts.dialogLayout.removeAllViews();
                            ViewGroup appDialogLayout = BadgeCounts.dialogLayout;
                            // Sizes for 1080 px: unit 27, dialog 864 wide, dialogHeight 756, so
                            // the button row is 151 tall. Stars are 12 percent of the dialog, 103
                            // px, and the two buttons take 429 px each beside a 3 px divider.
                            int unit = screenWidth / 40;
                            int dialogWidth = (int) (screenWidth * 0.8F);
                            int dialogHeight = screenWidth * 70 / 100;
                            String dialogBgColor;
                            String textColor;
                            String dividerColor;
                            // Dark mode uses a grey background with white text, light mode a white
                            // background with black text, and the divider color follows.
                            if (prefs.isDarkMode()) {
                                dialogBgColor = "585858";
                                dividerColor = "282828";
                                textColor = "FFFFFF";
                            } else {
                                dividerColor = "E8E8E8";
                                textColor = "000000";
                                dialogBgColor = "FFFFFF";
                            }
                            RelativeLayout relativeLayout = new RelativeLayout(activity);
                            relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
                            relativeLayout.setBackgroundColor(0);
                            // Tapping the transparent backdrop goes to ClearViewsClickListener,
                            // while the clickable card absorbs taps on itself.
                            relativeLayout.setOnClickListener(new ClearViewsClickListener());
                            LinearLayout linearLayout = new LinearLayout(activity);
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dialogWidth, -2);
                            // 13 is CENTER_IN_PARENT, which centers the card.
                            layoutParams.addRule(13);
                            linearLayout.setLayoutParams(layoutParams);
                            linearLayout.setClickable(true);
                            linearLayout.setGravity(1);
                            linearLayout.setOrientation(1);
                            linearLayout.setBackgroundColor(-1);
                            LauncherUtils.setRoundedRectBackground(linearLayout, dialogBgColor, "FFFFFF", 0, unit * 3);
                            relativeLayout.addView(linearLayout);
                            TextView textView = new TextView(activity);
                            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(dialogWidth, -2);
                            textView.setPadding(unit, unit, unit, unit);
                            textView.setLayoutParams(layoutParams2);
                            textView.setGravity(1);
                            textView.setText(activity.getResources().getString(R.string.rateUs) + " !");
                            LauncherUtils.styleText(textView, 20, fontSize, textColor, loadTypeface, 1);
                            linearLayout.addView(textView);
                            TextView textView2 = new TextView(activity);
                            textView2.setLayoutParams(new RelativeLayout.LayoutParams(dialogWidth, -2));
                            textView2.setGravity(1);
                            int doubleUnit = unit * 2;
                            textView2.setPadding(doubleUnit, unit, doubleUnit, unit);
                            m0_2.setTextFromResource(activity, R.string.rateOurApp, textView2);
                            LauncherUtils.styleText(textView2, 14, fontSize, textColor, loadTypeface, 0);
                            textView2.setMaxLines(5);
                            linearLayout.addView(textView2);
                            int starSize = (int) (dialogWidth * 0.12F);
                            LinearLayout linearLayout2 = new LinearLayout(activity);
                            RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(-2, starSize);
                            int starMargin = starSize / 2;
                            layoutParams3.setMargins(0, starMargin, 0, starMargin);
                            linearLayout2.setLayoutParams(layoutParams3);
                            linearLayout2.setOrientation(0);
                            linearLayout2.setGravity(17);
                            // The whole row of five stars shares one ResetClickListener.
                            linearLayout2.setOnClickListener(new ResetClickListener(activity));
                            linearLayout.addView(linearLayout2);
                            int starPadding = unit / 2;
                            ImageView imageView = new ImageView(activity);
                            ViewGroup.LayoutParams layoutParams4 = new ViewGroup.LayoutParams(starSize, starSize);
                            imageView.setLayoutParams(layoutParams4);
                            imageView.setImageResource(R.drawable.star);
                            imageView.setPadding(starPadding, starPadding, starPadding, starPadding);
                            linearLayout2.addView(imageView);
                            ImageView imageView2 = new ImageView(activity);
                            imageView2.setLayoutParams(layoutParams4);
                            imageView2.setImageResource(R.drawable.star);
                            imageView2.setPadding(starPadding, starPadding, starPadding, starPadding);
                            linearLayout2.addView(imageView2);
                            ImageView imageView3 = new ImageView(activity);
                            imageView3.setLayoutParams(layoutParams4);
                            imageView3.setImageResource(R.drawable.star);
                            imageView3.setPadding(starPadding, starPadding, starPadding, starPadding);
                            linearLayout2.addView(imageView3);
                            ImageView imageView4 = new ImageView(activity);
                            imageView4.setLayoutParams(layoutParams4);
                            imageView4.setImageResource(R.drawable.star);
                            imageView4.setPadding(starPadding, starPadding, starPadding, starPadding);
                            linearLayout2.addView(imageView4);
                            ImageView imageView5 = new ImageView(activity);
                            imageView5.setLayoutParams(layoutParams4);
                            imageView5.setImageResource(R.drawable.star);
                            imageView5.setPadding(starPadding, starPadding, starPadding, starPadding);
                            linearLayout2.addView(imageView5);
                            View relativeLayout2 = new RelativeLayout(activity);
                            relativeLayout2.setLayoutParams(new RelativeLayout.LayoutParams(dialogWidth, 3));
                            relativeLayout2.setBackgroundColor(Color.parseColor("#" + dividerColor));
                            linearLayout.addView(relativeLayout2);
                            LinearLayout linearLayout3 = new LinearLayout(activity);
                            linearLayout3.setLayoutParams(new LinearLayout.LayoutParams(dialogWidth, dialogHeight * 20 / 100));
                            linearLayout3.setOrientation(0);
                            linearLayout3.setGravity(17);
                            linearLayout3.setBackgroundColor(0);
                            linearLayout.addView(linearLayout3);
                            int buttonWidth = dialogWidth / 2 - 3;
                            TextView textView3 = new TextView(activity);
                            textView3.setLayoutParams(new LinearLayout.LayoutParams(buttonWidth, -2));
                            textView3.setGravity(17);
                            textView3.setText(R.string.remindLater);
                            LauncherUtils.styleText(textView3, 18, fontSize, "0c9ef7", loadTypeface, 0);
                            linearLayout3.addView(textView3);
                            View textView4 = new TextView(activity);
                            LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(3, -1);
                            textView4.setBackgroundColor(Color.parseColor("#" + dividerColor));
                            textView4.setLayoutParams(layoutParams5);
                            LauncherUtils.styleText(textView3, 18, fontSize, "0c9ef7", loadTypeface, 0);
                            linearLayout3.addView(textView4);
                            TextView textView5 = new TextView(activity);
                            textView5.setLayoutParams(new LinearLayout.LayoutParams(buttonWidth, -2));
                            textView5.setGravity(17);
                            textView5.setText(activity.getResources().getString(R.string.rateUs));
                            LauncherUtils.styleText(textView5, 18, fontSize, "0c9ef7", loadTypeface, 0);
                            linearLayout3.addView(textView5);
                            // Remind later goes to PreferenceClickListener, and Rate us goes to
                            // ClearCacheClickListener.
                            textView3.setOnClickListener(new PreferenceClickListener(activity));
                            textView5.setOnClickListener(new ClearCacheClickListener(activity));
                            appDialogLayout.addView(relativeLayout);
                            BadgeCounts.dialogLayout.setVisibility(View.VISIBLE);
                        } else {
                            runningIndex++;
                            LauncherUtils.handleSettingAction(runningIndex, 0);
                        }
                    }
                }
            }
        } else {
            showTermsDialog();
        }
    }

    /**
     * Sends every time notification and the four current toggle readings before super.onStart,
     * without updating the notified flags that clockTask compares against.
     */
    @Override
    public final void onStart() {
        listeners.notifyReset();
        listeners.notifyClear();
        listeners.notifyHidden();
        listeners.notifyLoad();
        listeners.notifyRefresh();
        listeners.notifyUpdate();
        listeners.dispatchScroll(LauncherUtils.isWifiEnabled(this));
        listeners.dispatchEditMode(LauncherUtils.isAirplaneModeOn(this));
        listeners.dispatchEditEnabled(LauncherUtils.isBluetoothEnabled());
        listeners.dispatchPaging(LauncherUtils.isMobileDataEnabled(this));
        super.onStart();
    }

    /**
     * The interstitial load callback; the AdCallback it attaches reaches this activity through it.
     */
    public abstract class AdOwner extends k2.b_2 {
        public final LauncherAct launcher = LauncherAct.this;
    }

    /**
     * Starts a load only when no ad is held. interstitialAd is only set in the callback, so a
     * second call while a load is pending starts another load.
     */
    public final void loadInterstitialAd() {
        if (interstitialAd == null) {
            // The test unit id is used only when the test-ads pref is true, and onCreate sets it
            // false.
            String adUnitId = AppLocator.prefs().getBoolean2(R.string.pref_key__show_test_ads, false)
                    ? current.getResources().getString(R.string.ads_interstitial_id_test)
                    : current.getResources().getString(R.string.ads_interstitial_id);
            Log.d("Checkads", "Loading ads request send. ads will load in some time");
            z1.f_2.a_2 adRequestBuilder = new z1.f_2.a_2();
            z1.f_2 adRequest = new z1.f_2(adRequestBuilder);
            k2.a_2.load(current, adUnitId, adRequest, new AdOwner() {
                @Override
                public final void onAdFailedToLoad(z1.l_2 loadAdError) {
                    LauncherAct.this.interstitialAd = null;
                }

                @Override
                public final void onAdLoaded(k2.a_2 loadedAd) {
                    LauncherAct.this.interstitialAd = loadedAd;
                    // The loaded ad gets an AdCallback holding this AdOwner, through which it
                    // reaches the activity.
                    loadedAd.setFullScreenContentCallback(new AdCallback(this));
                }
            });
        }
    }

    /**
     * Turns edit mode off, hides both buttons, stops the wobble on desktop, overlay, dock and
     * widget grid, and removes empty desktop pages. The widget grid is then compacted upward and
     * its row count cut to what its widgets use, with a floor of 6. Occupancy is re-marked and the
     * layout saved. onPause calls this on every pause, in or out of edit mode.
     */
    public final void exitEditMode() {
        ItemOptionView itemOption = getItemOption();
        int i = 0;
        itemOption.setInEditMode(false);
        this.closeButton.setVisibility(View.INVISIBLE);
        this.addButton.setVisibility(View.INVISIBLE);
        for (int i1 = 0; i1 < this.desktop.getPagesViewList().size(); i1++) {
            ((IconGridLayout) this.desktop.getPagesViewList().get(i1)).exitAnimationEffect();
        }
        if (LauncherAct.current.overlay.active) {
            this.overlay.hideOverlay();
            LauncherAct.current.overlay.showViewMode();
            for (int i2 = 0; i2 < this.overlay.getDesktop().getPagesViewList().size(); i2++) {
                ((IconGridLayout) this.overlay.getDesktop().getPagesViewList().get(i2)).exitAnimationEffect();
            }
        }
        this.dockView.exitAnimationEffect();
        this.widgetGrid.exitAnimationEffect();
        this.desktop.removeEmptyPages();
        if (this.widgetGrid.getChildCount() > 0) {
            IconGridView grid = this.widgetGrid;
            Objects.requireNonNull(grid);
            ArrayList<View> belowViews = new ArrayList<>();
            // Move widgets up into each empty row
            for (int row = 0; row < grid.cellSpanV; row++) {
                if (grid.countOccupiedViews(0, row, 4, 1) == 0) {
                    for (int lowerRow = row + 1; lowerRow < grid.cellSpanV; lowerRow++) {
                        for (int col = 0; col < 4; col++) {
                            View cellView = grid.getViewAt(col, lowerRow);
                            if (cellView != null && !belowViews.contains(cellView)) {
                                belowViews.add(cellView);
                            }
                        }
                    }
                    Collections.sort(belowViews, new IconGridLayout.YOrderComparator());
                    // 100 is the starting minimum; with no views below, it is never applied
                    // because the move loop has nothing to move.
                    int shift = 100;
                    for (View cellView : belowViews) {
                        int distance = ((IconGridLayout.CellLayoutParams) cellView.getLayoutParams()).cellY - row;
                        if (shift > distance) {
                            shift = distance;
                        }
                    }
                    for (View cellView : belowViews) {
                        IconGridLayout.CellLayoutParams layoutParams = (IconGridLayout.CellLayoutParams) cellView.getLayoutParams();
                        grid.markOccupied(false, layoutParams);
                        int newY = layoutParams.cellY - shift;
                        layoutParams.cellY = newY;
                        grid.markOccupied(true, layoutParams);
                        int newX = layoutParams.cellX;
                        WidgetConfig tag = (WidgetConfig) cellView.getTag();
                        tag.x = newX;
                        tag.y = newY;
                        cellView.setTag(tag);
                        cellView.setX(newX * grid.cellWidth);
                        cellView.setY(newY * grid.cellHeight);
                        grid.requestLayout();
                    }
                    belowViews.clear();
                }
            }
            int maxBottom = 0;
            for (int c = 0; c < grid.getChildCount(); c++) {
                IconGridLayout.CellLayoutParams layoutParams = (IconGridLayout.CellLayoutParams) grid.getChildAt(c).getLayoutParams();
                int bottom = layoutParams.cellY + layoutParams.spanY;
                if (maxBottom < bottom) {
                    maxBottom = bottom;
                }
            }
            // When all widgets end within the grid, this equals maxBottom: with 9 rows and
            // maxBottom 4, rows is 4, then raised to 6.
            int unusedRows = Math.abs(grid.cellSpanV - maxBottom);
            int rows = grid.cellSpanV - unusedRows;
            if (rows < 6) {
                rows = 6;
            }
            grid.getLayoutParams().height = grid.rowHeight * rows;
            grid.setGridSize(4, rows);
            // After setGridSize, every child is marked occupied again, continuing from i, which is
            // still 0.
            for (; i < grid.getChildCount(); i++) {
                grid.markOccupied(true, (IconGridLayout.CellLayoutParams) grid.getChildAt(i).getLayoutParams());
            }
            // Persists the compacted positions.
            LauncherUtils.saveWidgetLayout(grid);
        }
        LauncherAct.current.desktop.setPagingEnabled(true);
        LauncherAct.current.getParentDesktop().setPagingEnabled(true);
    }

    /**
     * A held ad is shown and the count reset to 1; with none held, a load is started instead.
     * Either way, canShowAds is set false.
     */
    public final void showInterstitialAd() {
        Log.d("Checkads", "Now display ads");
        k2.a_2 ad = this.interstitialAd;
        if (ad != null) {
            ad.show(current);
            AppLocator.prefs().putInt2(R.string.pref_key__ads_count_value_key, 1);
            AppLocator.prefs().setCanShowAds(false);
        } else {
            AppLocator.prefs().setCanShowAds(false);
            Log.d("Checkads", "The interstitial ad wasn't ready yet.");
            loadInterstitialAd();
        }
    }

    /** The name DefaultHomeLayout2 calls appendShortcutsSql by. */
    public final void appendHomeItem(StringBuilder builder, int i, int i2, ThemeInfo entry, int i3, int i4, String str) {
        appendShortcutsSql(builder, i, i2, entry, i3, i4, str);
    }

    /**
     * Appends one or more parenthesized value tuples for entry to builder. Each holds an id, type,
     * label, i, i2, a data column, a number, a page type name, a visibility name and str. A group
     * entry gives its own tuple, then one comma-prefixed tuple per non-null child; the caller
     * separates tuples from different calls. Labels go between double quotes as they stand, except
     * that the plain-shortcut branch strips one double quote at each end.
     */
    public final void appendShortcutsSql(StringBuilder builder, int i, int i2, ThemeInfo entry, int i3, int i4, String str) {
        WidgetConfig.ItemType shortcutType = WidgetConfig.ItemType.SHORTCUT;
        String uuid = UUID.randomUUID().toString();
        if (entry.items != null) {
            builder.append("(\"");
            builder.append(uuid);
            builder.append("\", \"");
            builder.append(WidgetConfig.ItemType.GROUP);
            builder.append("\", \"");
            builder.append(entry.label);
            builder.append("\", ");
            builder.append(i);
            builder.append(", ");
            builder.append(i2);
            builder.append(",");

            // Each non-null child gets a fresh UUID here, joined into the group's data column with
            // PaintUtils.concat and "#". The child tuples below reuse child.id, so the group row
            // refers to its children.
            String str3 = "";
            for (ThemeInfo child : entry.items) {
                if (child != null) {
                    str3 = PaintUtils.concat(str3, child.id = UUID.randomUUID().toString(), "#");
                }
            }

            builder.append("\"");
            builder.append(str3);
            builder.append("\", ");
            builder.append(i4);
            builder.append(", \"");
            // The group tuple uses i4, page type 2 and visibility 2; each child tuple uses 0, page
            // type 3 and visibility 1.
            builder.append(WidgetUtils.pageTypeNameOrNull(2));
            builder.append("\", \"");
            builder.append(ViewUtils.toVisibilityName(2));
            builder.append("\", \"");
            builder.append(str);
            builder.append("\")");

            for (ThemeInfo child : entry.items) {
                if (child == null) {
                    continue;
                }
                Intent intent = new Intent("android.intent.action.MAIN");
                // Intent.FLAG_ACTIVITY_NEW_TASK is required to start an activity from
                // outside an activity task. It is baked into every stored launch intent.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClassName(child.packageName, child.name);
                builder.append(", (\"");
                builder.append(child.id);
                builder.append("\", \"");
                builder.append(shortcutType);
                builder.append("\", \"");
                builder.append(child.label);
                builder.append("\", ");
                builder.append(i);
                builder.append(", ");
                builder.append(i2);
                builder.append(",");

                builder.append("\"");
                builder.append(DisplayUtils.encodeIntent(intent));
                builder.append("\", ");
                builder.append("0");
                builder.append(", \"");
                builder.append(WidgetUtils.pageTypeNameOrNull(3));
                builder.append("\", \"");
                builder.append(ViewUtils.toVisibilityName(1));
                builder.append("\", \"");
                builder.append(str);
                builder.append("\")");
            }
        } else if (entry.type.equals("FIXED_ICON")) {
            builder.append("(\"");
            builder.append(uuid);
            builder.append("\", \"");
            builder.append(WidgetConfig.ItemType.FIXED_ICON);
            builder.append("\", \"");
            builder.append(entry.label);
            builder.append("\", ");
            builder.append(i);
            builder.append(", ");
            builder.append(i2);
            builder.append(",");

            Intent intent2 = new Intent("android.intent.action.MAIN");
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent2.setClassName(entry.packageName, entry.name);
            builder.append("\"");
            builder.append(DisplayUtils.encodeIntent(intent2));
            builder.append("\", ");
            builder.append(i4);
            builder.append(", \"");
            builder.append(WidgetUtils.pageTypeNameOrNull(i3));
            builder.append("\", \"");
            builder.append(ViewUtils.toVisibilityName(2));
            builder.append("\", \"");
            builder.append(str);
            builder.append("\" )");
        } else {
            builder.append("(\"");
            builder.append(uuid);
            builder.append("\", \"");
            builder.append(shortcutType);
            builder.append("\", \"");
            builder.append(entry.label.replaceAll("^\"|\"$", ""));
            builder.append("\", ");
            builder.append(i);
            builder.append(", ");
            builder.append(i2);
            builder.append(",");

            Intent intent3 = new Intent("android.intent.action.MAIN");
            intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent3.setClassName(entry.packageName, entry.name);
            builder.append("\"");
            builder.append(DisplayUtils.encodeIntent(intent3));
            builder.append("\", ");
            builder.append(i4);
            builder.append(", \"");
            builder.append(WidgetUtils.pageTypeNameOrNull(i3));
            builder.append("\", \"");
            builder.append(ViewUtils.toVisibilityName(2));
            builder.append("\", \"");
            builder.append(str);
            builder.append("\" )");
        }
    }

    /**
     * Relies on fragmentHolder's first child being a LinearLayout whose own first child is a
     * RelativeLayout.
     */
    public final RelativeLayout getFragmentContainer() {
        return (RelativeLayout) ((LinearLayout) fragmentHolder.getChildAt(0)).getChildAt(0);
    }

    /**
     * Looked up with findViewById on each call, so it is only valid after setContentView in
     * onCreate.
     */
    public final ItemOptionView getItemOption() {
        return (ItemOptionView) findViewById(R.id.item_option);
    }

    public final ParentDesktop getParentDesktop() {
        return (ParentDesktop) findViewById(R.id.parentDesktop);
    }

    /**
     * Sends only notifyLoad, the same notification a day change gives.
     */
    public final void refreshPreferences() {
        listeners.notifyLoad();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    public final ImageView getWallpaperView() {
        return (ImageView) findViewById(R.id.itemview_blur_iv);
    }

    /** What NLService asks to redraw the badges after the notification counts change. */
    public final LauncherAct resetCaches() {
        return this;
    }

    /**
     * Redraws the icons of the desktop pages and the dock: each icon reads its badge from
     * BadgeCounts.counts when it draws.
     */
    public final void updateNotificationCount() {
        List<ViewGroup> grids = new ArrayList<>(desktop.pagesViewList);
        grids.add(dockView);
        for (ViewGroup grid : grids) {
            for (int i = 0; i < grid.getChildCount(); i++) {
                grid.getChildAt(i).invalidate();
            }
        }
    }

    public static final class LauncherLock {
    }
}
