package base;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.drawer.LauncherUtils;
import app.drawer.PrefsStore;

import com.alvaria.ioslauncher.LauncherAct;
import com.alvaria.ioslauncher.R;

/**
 * Base of the full-screen panels (settings, wallpaper, icon pack, weather). init() reads the
 * screen, the preferences and the theme colours and creates the container; addHeader(title)
 * adds the header with its back button.
 */
public class BaseFragment {

    public LauncherAct activity;
    public Context context;
    public PrefsStore prefs;

    public int screenWidth;
    public int screenHeight;
    /** The display density as a whole number (3 at xxhdpi). */
    public int density;
    /** Layout unit: a fortieth of the screen width, like the widgets' unitSize. */
    public int unitSize;
    public int statusBarHeight;
    public int bottomInset;
    public int headerHeight;

    public Typeface typeface;
    /** Font size offset in sp added to each text's base size. */
    public int fontSize;
    /** Path of the font file the typeface is read from. */
    public String fontPath;
    /** Text colour, six hex digits without '#'. */
    public String textColor;
    /** Panel background colour, six hex digits without '#'. */
    public String bgColor;

    /** Full-screen root of the panel. */
    public RelativeLayout container;
    public ImageView backButton;

    public void init() {
        activity = LauncherAct.current;
        context = activity;
        prefs = PrefsStore.instance;

        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        density = Math.round(displayMetrics.density);
        unitSize = screenWidth / 40;
        statusBarHeight = LauncherUtils.getStatusBarHeight(activity);
        bottomInset = activity.navBarHeight;
        headerHeight = screenWidth / 8;

        typeface = prefs.loadTypeface();
        fontSize = prefs.getFontSize();
        fontPath = prefs.getString2(R.string.pref_key__font_name, "fonts/SFNSRegular.otf");
        if (prefs.isDarkMode()) {
            textColor = "FFFFFF";
            bgColor = "585858";
        } else {
            textColor = "000000";
            bgColor = "FFFFFF";
        }

        container = new RelativeLayout(activity);
        container.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        container.setBackgroundColor(Color.parseColor("#" + bgColor));
        // Taps on the panel must not reach the home screen below it.
        container.setClickable(true);
    }

    /**
     * Adds the header below the status bar: a back button headerHeight square and the centred
     * title.
     */
    public void addHeader(String title) {
        LinearLayout header = new LinearLayout(activity);
        RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(screenWidth, headerHeight);
        headerParams.setMargins(0, statusBarHeight, 0, 0);
        header.setLayoutParams(headerParams);
        header.setOrientation(LinearLayout.HORIZONTAL);
        container.addView(header);

        backButton = new ImageView(activity);
        backButton.setLayoutParams(new LinearLayout.LayoutParams(headerHeight, headerHeight));
        // The row chevron turned round serves as the back arrow.
        backButton.setRotation(180f);
        backButton.setImageResource(R.drawable.setting_arrow);
        header.addView(backButton);

        TextView titleView = new TextView(activity);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(0, headerHeight, 1.0f);
        // As wide a margin on the right as the back button, so the title is centred on the screen.
        titleParams.setMargins(0, 0, headerHeight, 0);
        titleView.setLayoutParams(titleParams);
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        LauncherUtils.styleText(titleView, 18, fontSize, textColor, typeface, 1);
        header.addView(titleView);
    }
}
