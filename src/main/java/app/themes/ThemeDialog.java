package app.themes;

import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.drawer.LauncherUtils;
import app.home.IndexHolder;
import base.BaseFragment;

import com.alvaria.ioslauncher.LauncherAct;
import com.alvaria.ioslauncher.R;

import java.util.ArrayList;

/**
 * The theme panel (tag THEME): a header and a list of the theme numbers. ThemeAdapter puts its
 * confirm and reset overlays into container and keeps them in overlay.
 */
public final class ThemeDialog extends BaseFragment {
    /** Number of themes BadgeCounts.loadConfig knows, numbered from 1. */
    public static final int THEME_COUNT = 20;

    public int width;
    public int textScale;
    /** Card colour of the overlays, six hex digits without '#'. */
    public String borderColor;
    public String dividerColor;
    public RelativeLayout overlay;

    public final View buildThemeView() {
        init();
        width = screenWidth;
        textScale = fontSize;
        borderColor = bgColor;
        dividerColor = prefs.isDarkMode() ? "282828" : "E8E8E8";
        container.setOnClickListener(new NoOpClickListener());
        addHeader(context.getResources().getString(R.string.themes));
        backButton.setOnClickListener(new ThemeCancelListener());

        ArrayList<IndexHolder> themes = new ArrayList<>();
        for (int i = 1; i <= THEME_COUNT; i++) {
            IndexHolder holder = new IndexHolder();
            holder.index = i;
            themes.add(holder);
        }
        RecyclerView recyclerView = new RecyclerView(context);
        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(-1, -1);
        listParams.setMargins(0, statusBarHeight + headerHeight, 0, bottomInset);
        recyclerView.setLayoutParams(listParams);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new ThemeAdapter(context, themes, width, screenHeight, fontSize, typeface, textColor, prefs, container, this));
        container.addView(recyclerView);
        return container;
    }

    /** A 3 px bar in dividerColor, for the overlay cards. */
    public final View createDivider(int length) {
        View divider = new View(context);
        divider.setLayoutParams(new LinearLayout.LayoutParams(length, 3));
        divider.setBackgroundColor(Color.parseColor("#" + dividerColor));
        return divider;
    }

    /**
     * Reset (and apply) a theme: its saved copy in the theme table is dropped, so the theme's own
     * default layout is seeded, then the theme is applied.
     */
    public static void confirmTheme(ThemeDialog dialog, int theme) {
        LauncherAct.homeDb.sqLiteDatabase.delete("theme", "theme_no = ?", new String[]{String.valueOf(theme)});
        dialog.new ApplyTask(theme).execute(new Void[0]);
    }

    /**
     * Stores the theme number, loads the theme's config and applies it (prefs, home table,
     * wallpaper), then closes the panels and recreates the activity.
     */
    public final class ApplyTask extends AsyncTask<Void, Void, Void> {
        public final int theme;

        public ApplyTask(int theme) {
            this.theme = theme;
        }

        @Override
        protected void onPreExecute() {
            // The confirm card gives way to a "please wait" cover until the theme is applied.
            if (overlay != null) {
                container.removeView(overlay);
            }
            overlay = LauncherUtils.createLoadingView(context, width, density, context.getResources().getString(R.string.please_wait), "#BF" + bgColor, "#" + textColor);
            container.addView(overlay);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The number is stored first: applyThemeConfig reads it to find a saved copy.
            prefs.putInt2(R.string.pref_key__theme_number, theme);
            LauncherAct launcher = LauncherAct.current;
            launcher.wallpaperConfig = launcher.theme.loadConfig(theme);
            LauncherUtils.applyThemeConfig(context, launcher, launcher.wallpaperConfig, prefs);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            LauncherUtils.clearAppPanel();
            LauncherAct.current.recreateLater();
        }
    }
}
