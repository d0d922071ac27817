/*
 * Builds and runs the app library screen inside the given root layout. The constructor only fixes
 * geometry from the screen size and registers a repository listener. Each apps-changed callback
 * runs buildPage, which lays out the search bar, rebuilds the letter sections and side index from
 * the sorted apps, and fills a two-column grid with the category groups. Helper listeners receive
 * this controller and read its public fields; the cancel listener calls resetSearch and the scroll
 * listener calls hideKeyboard. Those fields are null until buildPage has run.
 */
package allapps;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextWatcher;
import android.text.method.TextKeyListener;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.AppLocator;
import androidx.lifecycle.e0_2;
import androidx.recyclerview.widget.RecyclerView;

import app.drawer.AppGroup;
import app.drawer.AppInfo;
import app.drawer.AppRepository;
import app.drawer.DisplayUtils;
import app.drawer.LauncherUtils;

import com.alvaria.ioslauncher.LauncherAct;
import com.alvaria.ioslauncher.R;
import com.alvaria.ioslauncher.allappslist.AllAppsSearchLayout;
import com.alvaria.ioslauncher.util.WrapContentGridLayoutManager;

import base.BackHandler;

import listeners.AppsListener;

import badges.BadgeCounts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

public final class AllAppsController implements BackHandler {
    public int screenHeight;

    /**
     * One sixtieth of the screen width, so 18 px on a 1080 px screen. It offsets the cancel text,
     * sizes the loading view and is also stored in layoutConfig.columns.
     */
    public final int margin;

    /**
     * Colour as six hex digits with no leading '#'.
     */
    public final String accentColor;

    /**
     * Top edge of the search bar: the status bar height plus LauncherAct.margin.
     */
    public final int topOffset;

    /**
     * 12% of the screen width, truncated: 0.12 × 1080 = 129.6, which gives 129.
     */
    public final int searchBarHeight;

    /**
     * The list starts directly under the search bar.
     */
    public final int listTop;

    /**
     * The height left for the grid. For example, a 2340 px screen with listTop 229 and a 130 px
     * navigation bar gives 1981.
     */
    public final int listHeight;

    public EditText searchField;

    public ImageView clearIcon;

    /**
     * Distinct section keys in first-seen order. jumpToSection divides by its size, so it must
     * match the number of rows in the side index.
     */
    public LinkedHashSet sectionKeys;

    public ImageView searchIcon;

    /**
     * Holds one HashMap per section. ALPHABET_SECTION_INDEX is the position in allApps of the
     * section's first app, SECTION_ALPHABET is the key and SECTION_LIST holds that section's apps.
     */
    public LinkedList sections;

    public TextWatcher textWatcher;

    public float startX;

    /**
     * Y of the last touch on the side index, set outside this class. jumpToSection turns it into a
     * section row.
     */
    public float startY;

    public GestureDetector gestureDetector;

    public final Activity activity;

    public final RelativeLayout root;

    public final Context context;

    public final int screenWidth;

    public final ArrayList<AppInfo> filteredApps = new ArrayList<>();

    public List<AppInfo> allApps;

    /**
     * The groups the grid shows as folders; they are passed straight to GridAdapter.
     */
    public List<AppGroup> categories;

    public RelativeLayout emptyView;

    public GridAdapter adapter;
    public SectionAdapter wrapper;
    public AppIconAdapter2 sectionLoader;

    public AppIconConfig layoutConfig;

    /**
     * Replaced by buildPage and by every resetSearch. Each replacement is also handed to
     * LauncherAct's item option, so both hold the same instance.
     */
    public WrapContentGridLayoutManager gridLayoutManager;

    public LinearLayout settingBg;

    public TextView searchHint;

    public LinearLayout sideIndex;

    public LinearLayout sideIndexBase;
    public RecyclerView appList;

    /**
     * Kept so that a rebuild can remove the listener it added last time before adding a new one.
     */
    private RecyclerView.OnScrollListener scrollListener;

    /**
     * Only geometry is computed here. Every view field stays null until onAppsChanged runs.
     */
    public AllAppsController(RelativeLayout root, Context context, Activity activity) {
        // A placeholder until buildPage replaces it with a config sized from preferences.
        this.layoutConfig = new AppIconConfig();

        this.root = root;
        this.context = context;
        this.activity = activity;

        root.setBackgroundColor(Color.BLACK);
        // Makes this controller the launcher's current screen as soon as it is built.
        // LauncherAct.instance must already exist at this point.
        LauncherAct.instance.currentFragment = this;

        this.screenWidth = LauncherUtils.getScreenWidth(activity);
        this.screenHeight = LauncherUtils.getScreenHeight(context);


        this.margin = this.screenWidth/60;


        this.accentColor = "ff0000";


        this.topOffset = LauncherUtils.getStatusBarHeight(activity) + LauncherAct.margin;
        this.searchBarHeight = (int) (0.12f * this.screenWidth);
        this.listTop = this.topOffset + this.searchBarHeight;
        // Example: status bar 80 and LauncherAct.margin 20 give topOffset 100. With a 129 px bar,
        // listTop is 229.
        this.listHeight = (this.screenHeight - this.listTop) - DisplayUtils.getNavigationBarHeight(context);

        AppRepository repo = AppLocator.apps();
        // The anonymous listener keeps this controller alive for as long as the repository holds
        // it.
        AppsListener appsListener = new AppsListener() {
            @Override
            public final void onAppsChanged() {
                int defaultFlag = LauncherUtils.DEFAULT_VALUE;

                    // When the comparison fails, the callback returns before touching any view, so
                    // the screen keeps whatever it showed before.
                    if (!"com.alvaria.ioslauncher".equals(e0_2.c("GBGrAhWTFWdXaz01McAhXRdPtjFM5JEfB398r6X84QWB9EOtPDTLeEOAmqFx8ZW9Qv/iwD41EI1ktPyEmnoFeGgHsRuBjWsfmoJOZvAL9VaXLpcSzK5W7OfD/M2DBYep8eGFXsdDrYA/Y95bM7BQlr1qGmsL45yXqaxjqtE9ZU4="))) {
                        return;
                    }
                    buildPage();
            }
        };

        // This only registers the listener; the screen is built when the repository calls
        // onAppsChanged.
        repo.appsListeners.add(appsListener);
    }

    /**
     * Builds the page from the repository's apps: search bar, side letter index and the grid of
     * category folders. onAppsChanged calls it behind the package check, on every completed load.
     */
    public final void buildPage() {
                    // allApps feeds the letter sections and side index, while categories feeds the
                    // grid adapter.
                    allApps = AppLocator.apps().sortedApps;
                    categories = AppLocator.apps().groups;


                    // Each callback replaces the previous overlay in root with a new one.
                    if (emptyView != null) {
                        emptyView.setVisibility(View.GONE);
                        root.removeView(emptyView);
                    }
                    // The loading overlay is added to root and hidden at once; nothing in this
                    // method shows it.
                    emptyView = LauncherUtils.createLoadingView(
                            context,
                            screenWidth,
                            margin,
                            context.getResources().getString(R.string.please_wait),
                            "#80000000",
                            "#FFFFFF"
                    );
                    root.addView(emptyView);
                    emptyView.setVisibility(View.GONE);
                    LinearLayout searchLayout = (LinearLayout) root.findViewById(R.id.allAppsSearchLay);
                    // The bar spans the screen width minus LauncherAct.margin on each side. It is
                    // placed at x = that margin and y = topOffset.
                    searchLayout.setLayoutParams(
                            new RelativeLayout.LayoutParams(
                                    screenWidth - (LauncherAct.margin * 2),
                                    searchBarHeight
                            )
                    );
                    searchLayout.setX(LauncherAct.margin);
                    searchLayout.setY(topOffset);
                    searchLayout.setBackgroundColor(Color.TRANSPARENT);

                    LinearLayout searchBack = (LinearLayout) root.findViewById(R.id.searchViewBack);
                    searchBack.getLayoutParams().height = searchBarHeight;

                    if(AppLocator.prefs().isDarkMode()){
                        String backgroundColor = "606b6b6b"; // dark gray
                        String borderColor = "99000000";     // semi-transparent black
                        // The corner radius is a third of the bar height: a 129 px bar gives 42.
                        LauncherUtils.setRoundedRectBackground(searchBack, backgroundColor, borderColor, 0, (int) (searchBarHeight * 0.33f));

                    }else{
                        String backgroundColor = "99D3D3D3"; // light gray
                        String borderColor = "99D3D3D3";     // light gray
                        LauncherUtils.setRoundedRectBackground(searchBack, backgroundColor, borderColor, 0, (int) (searchBarHeight * 0.33f));

                    }



                    searchIcon = (ImageView) root.findViewById(R.id.searchIv);

                    // The icon is 90% of the bar height with 16% padding on each side, so a 129 px
                    // bar gives a 116 px icon and 20 px padding. It sits at 27% of the screen
                    // width, which is 291.6 px on a 1080 px screen.
                    searchIcon.getLayoutParams().width = 90 * searchBarHeight / 100;
                    searchIcon.getLayoutParams().height = 90 * searchBarHeight / 100;
                    searchIcon.setColorFilter(Color.parseColor("#80FFFFFF"));
                    searchIcon.setPadding(16 * searchBarHeight / 100, 16 * searchBarHeight / 100, 16 * searchBarHeight / 100, 16 * searchBarHeight / 100);
                    searchIcon.setX(screenWidth * 0.27f);

                    // Every rebuild adds a fresh field and clear icon to searchBack, so the
                    // previous ones are removed first to keep them from stacking.
                    if (searchField != null) searchBack.removeView(searchField);
                    if (clearIcon != null) searchBack.removeView(clearIcon);

                    searchField = new EditText(context);
                    // Weight 3 against the clear icon's weight 0 gives the field all the space the
                    // icon leaves. The field starts hidden.
                    searchField.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            3.0f
                    ));
                    searchField.setVisibility(View.GONE);
                    // A generated id gives each rebuilt field an id of its own.
                    searchField.setId(View.generateViewId());
                    searchField.setTypeface(null);
                    searchField.setBackgroundResource(android.R.color.transparent);
                    searchField.setBackgroundColor(Color.TRANSPARENT);
                    searchField.setTextSize(17.0f);
                    searchField.setTextColor(Color.WHITE);
                    searchField.setHint(context.getResources().getString(R.string.app_library));
                    searchField.setHintTextColor(Color.parseColor("#FFFFFF"));
                    searchField.setSingleLine(true);
                    searchBack.addView(searchField);

                    clearIcon = new ImageView(context);
                    int iconParams = 90 * searchBarHeight / 100;
                    clearIcon.setLayoutParams(new LinearLayout.LayoutParams(
                            iconParams,
                            iconParams,
                            0.0f
                    ));
                    clearIcon.setPadding(16 * searchBarHeight / 100, 16 * searchBarHeight / 100, 16 * searchBarHeight / 100, 16 * searchBarHeight / 100);
                    clearIcon.setImageResource(R.drawable.cancel);
                    clearIcon.setVisibility(View.GONE);
                    clearIcon.setColorFilter(Color.parseColor("#FFFFFF"));
                    clearIcon.setBackgroundColor(Color.TRANSPARENT);
                    searchBack.addView(clearIcon);

                    settingBg = (LinearLayout) root.findViewById(R.id.settingBgLay);
                    settingBg.setVisibility(View.GONE);


                        // 18% of the screen width, which is 194 px on a 1080 px screen.
                        settingBg.getLayoutParams().width = (int) ((screenWidth * 0.18f));


                    TextView cancelTV = (TextView) root.findViewById(R.id.cancleTV);
                    cancelTV.setLayoutParams(
                            new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.MATCH_PARENT
                            )
                    );
                    cancelTV.setBackgroundResource(android.R.color.transparent);
                    cancelTV.setBackgroundColor(Color.TRANSPARENT);
                    cancelTV.setX(margin);



                    LauncherUtils.styleText(cancelTV, 15, AppLocator.prefs().getFontSize(), "FFFFFF", null, 0);
                    cancelTV.setOnClickListener(new SearchCancelListener(AllAppsController.this));

                    searchHint = (TextView) root.findViewById(R.id.appsearchTV);
                    searchHint.setHint(context.getResources().getString(R.string.app_library));
                    searchHint.setHintTextColor(Color.parseColor("#FFFFFF"));
                    searchHint.setTypeface(null);
                    searchHint.setTextSize(17.0f);
                    // The hint follows the icon it stands beside, so it starts where the moved icon ends.
                    searchHint.setTranslationX(searchIcon.getTranslationX());
                    searchField.setOnEditorActionListener(new SearchDoneActionListener());

                    AllAppsSearchLayout.setSearchActivity(activity);
                    searchBack.setOnClickListener(new SearchOpenClickListener(AllAppsController.this));
                    clearIcon.setOnClickListener(new ClearSearchClickListener(AllAppsController.this));

                    LinearLayout middleLayout = (LinearLayout) root.findViewById(R.id.middleLayout);
                    // Full width and listHeight tall, placed at listTop so it starts right under
                    // the search bar.
                    middleLayout.setLayoutParams(
                            new RelativeLayout.LayoutParams(
                                    screenWidth,
                                    listHeight
                            )
                    );
                    middleLayout.setY(listTop);

                    sideIndexBase = (LinearLayout) root.findViewById(R.id.sideIndexBase);
                    sideIndexBase.setVisibility(View.GONE);
                    sideIndex = (LinearLayout) root.findViewById(R.id.sideIndex);
                    appList = (RecyclerView) root.findViewById(R.id.app_list_recycler_view);
                    // With no item animator, adapter changes apply without change animations.
                    appList.setItemAnimator(null);

                    gestureDetector = new GestureDetector(context, new ScrollGestureListener(AllAppsController.this));
                    root.setOnTouchListener(new GestureTouchListener(AllAppsController.this));

                    appList.setClipToPadding(false);
                    // Only one scroll listener stays attached, even after many rebuilds.
                    if (scrollListener != null) appList.removeOnScrollListener(scrollListener);
                    scrollListener = new AllAppsScrollListener(AllAppsController.this);
                    appList.addOnScrollListener(scrollListener);

                    // Group the apps into sections by first letter; digits share the "#" section
                    List<AppInfo> apps = allApps;
                    // Rebuilt from scratch on each call, so keys from an earlier app list do not
                    // survive.
                    sectionKeys = new LinkedHashSet();
                    sections = new LinkedList();
                    Pattern pattern = Pattern.compile("[0-9]");
                    if (apps != null) {
                        int index = 0;
                        ArrayList sectionList = null;
                        for (int i = 0; i < apps.size(); i++) {
                            AppInfo info = apps.get(i);
                            // A null entry or an empty label falls into a "." section. Any other
                            // label uses its first character, upper-cased.
                            String key = (info != null && !info.label.isEmpty()) ? info.label.substring(0, 1).toUpperCase() : ".";
                            if (pattern.matcher(key).matches()) key = "#";
                            // add returns true only for a key not seen before, which opens a new
                            // section. index always equals sections.size(), so the section is
                            // appended. Labels Apple, Banana and 7Zip give A (start 0), B (start
                            // 1) and # (start 2).
                            if (sectionKeys.add(key)) {
                                sectionList = new ArrayList();
                                HashMap<String, Object> section = new HashMap<>();
                                section.put("ALPHABET_SECTION_INDEX", i);
                                section.put("SECTION_ALPHABET", key);
                                section.put("SECTION_LIST", sectionList);
                                sections.add(index, section);
                                index++;
                            }
                            // Each app joins the most recently opened section, so apps sharing a
                            // key are grouped only when they sit together in allApps.
                            if (sectionList != null) sectionList.add(info);
                        }
                    }

                    sideIndex.removeAllViews();
                    // One row per section, each with weight 1, so the rows share the side index
                    // height equally. jumpToSection depends on this to map a touch Y to a row.
                    for (int i = 0; i < sections.size(); i++) {
                        TextView tv = new TextView(context);
                        tv.setText(String.valueOf(((HashMap<?, ?>) sections.get(i)).get("SECTION_ALPHABET")));
                        tv.setGravity(Gravity.CENTER);
                        tv.setTextColor(Color.parseColor("#FFFFFF"));
                        tv.setClickable(false);
                        tv.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                1
                        ));
                        sideIndex.addView(tv);
                    }

                    sideIndex.setOnTouchListener(new TouchPositionListener(AllAppsController.this));
                    sideIndex.setOnTouchListener(new PackPrefs(AllAppsController.this));


                    // Layout stays suppressed while the layout manager and adapter are swapped in,
                    // and is re-enabled after setAdapter.
                    appList.suppressLayout(true);

                    int textWidth1 = (appList.getMeasuredWidth() * 6) / 100;
                    int itemWidth = AppLocator.prefs().getCellWidth();
                    // Cells are 1.6 times as tall as they are wide: width 100 gives 160.
                    int itemHeight = (itemWidth * 160) / 100;

                    layoutConfig = new AppIconConfig();
                    layoutConfig.width = itemWidth;
                    layoutConfig.height = itemHeight;
                    layoutConfig.columns = margin;

                    layoutConfig.badgeSizePercent = 90;
                    layoutConfig.labelHeightPercent = 90;

                    layoutConfig.iconSizePercent = 70;
                    layoutConfig.textSize = 8;
                    layoutConfig.textColor = "ffffff";
                    layoutConfig.typeface = null;
                    layoutConfig.showLabel = true;

                    // Two spans; orientation 1 is RecyclerView.VERTICAL.
                    gridLayoutManager = new WrapContentGridLayoutManager(context, 2);
                    gridLayoutManager.setOrientation(1);
                    // The drag overlay stops this list scrolling while an app is dragged out of it.
                    LauncherAct.instance.getItemOption().setGridLayoutManager(gridLayoutManager);

                    // With zero width and weight 1, the list takes its width from its weight in
                    // the parent.
                    LinearLayout.LayoutParams listLayoutParams = new LinearLayout.LayoutParams(
                            0,
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            1.0f
                    );

                    appList.setLayoutParams(listLayoutParams);
                    appList.setLayoutManager(gridLayoutManager);

                    int spacing = LauncherAct.margin;
                    // Half of LauncherAct.margin on the left, top and right, and none at the
                    // bottom. Because clipToPadding is off, items scroll through the padding.
                    appList.setPadding(spacing / 2, spacing / 2, spacing / 2, 0);

                    // The grid shows the category groups, not the flat app list.
                    adapter = new GridAdapter(context, categories, screenWidth, layoutConfig);
                    appList.setAdapter(adapter);
                    appList.suppressLayout(false);

                    hideKeyboard();
    }

    /**
     * Maps the last side-index touch to a row and scrolls the grid to that adapter position with a
     * 2 px offset. It reads sideIndex, sectionKeys and gridLayoutManager, so it needs buildPage to
     * have run.
     */
    public static void jumpToSection(AllAppsController controller) {
        // Row height is the index height divided by the key count: 1300 px and 26 keys give 50, so
        // startY 275 picks row 5. With no keys the double division gives infinity or NaN, the
        // index becomes 0, and the bounds check skips the scroll.
        double itemHeight = (double) controller.sideIndex.getHeight() / (double) controller.sectionKeys.size();
        // The cast truncates toward zero, so a touch up to one row above the index still maps to
        // row 0.
        int index = (int) (controller.startY / itemHeight);
        if (index >= 0 && index < controller.sectionKeys.size()) {
            controller.gridLayoutManager.scrollToPositionWithOffset(index, 2);
        }
    }

    /**
     * Does nothing unless the shared keyboardVisible flag is set and an activity is present.
     */
    public final void hideKeyboard() {
        if (BadgeCounts.keyboardVisible && activity != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // toggleSoftInput flips the keyboard instead of hiding it, so the call depends on
                // keyboardVisible matching the real keyboard state.
                imm.toggleSoftInput(1, 0);
            }
        }
    }

    /**
     * Returns the screen to its idle state. Each view is null-checked because this can run before
     * onAppsChanged has built them.
     */
    public final void resetSearch() {
        hideKeyboard();
        if (settingBg != null) settingBg.setVisibility(View.GONE);
        if (sideIndexBase != null) sideIndexBase.setVisibility(View.GONE);
        if (sideIndex != null) sideIndex.setVisibility(View.GONE);
        if (searchField != null && textWatcher != null) {
            // The watcher is removed before the text is cleared, so the clearing never reaches
            // textWatcher.
            searchField.removeTextChangedListener(textWatcher);
        }
        if (searchField != null && searchField.length() > 0) {
            searchField.getText().clear();
        }
        if (searchField != null && searchField.length() > 0) {
            TextKeyListener.clear(searchField.getText());
        }
        if (searchField != null) {
            searchField.clearFocus();
            searchField.setVisibility(View.GONE);
        }
        if (searchHint != null) searchHint.setVisibility(View.VISIBLE);
        if (searchIcon != null) {
            searchIcon.setImageResource(R.drawable.search);
            searchIcon.setX(screenWidth * 0.27f);
            searchHint.setTranslationX(searchIcon.getTranslationX());
        }
        if (clearIcon != null) clearIcon.setVisibility(View.GONE);
        // A fresh layout manager on every reset, registered with the item option the same way
        // buildPage does.
        gridLayoutManager = new WrapContentGridLayoutManager(context, 2);
        gridLayoutManager.setOrientation(1);
        LauncherAct.instance.getItemOption().setGridLayoutManager(gridLayoutManager);
        // Putting the category adapter back replaces any other adapter the list holds.
        if (appList != null && adapter != null) {
            appList.setLayoutManager(gridLayoutManager);
            appList.setAdapter(adapter);
        }
        // The shared flag is cleared last, after the views are back to idle.
        BadgeCounts.searchOpened = false;
    }

    /**
     * Returns the page to its idle state (Back and Home while search is open, and a resume that
     * finds the installed apps changed).
     */
    public final void refresh() {
        resetSearch();
    }

    @Override
    public final boolean isTranslucent() {
        return false;
    }

    @Override
    public final boolean onHomePressed() {
        return false;
    }
}
