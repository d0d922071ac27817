/*
 * Builds the wallpaper picker screen: a header, then a three-column vertical RecyclerView under
 * it. The grid's adapter gets the wallpaper numbers 1 to 50 together with the fragment's context,
 * activity, screen size, font path, text color, font size and typeface. When the string comparison
 * fails, the number list is emptied, so the adapter gets no items and the grid is blank. The back
 * button pops the launcher back stack.
 */
package app.wallpaper2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.e0_2;
import androidx.recyclerview.widget.RecyclerView;

import allapps.BitmapCache;
import base.BackHandler;
import base.BaseFragment;

import com.alvaria.ioslauncher.LauncherAct;
import com.alvaria.ioslauncher.R;
import com.alvaria.ioslauncher.util.WrapContentGridLayoutManager;

import java.util.ArrayList;

public final class WallpaperGridPanel extends BaseFragment implements BackHandler {

    @Override
    public final boolean isTranslucent() {
        return false;
    }

    @Override
    public final boolean onHomePressed() {
        return false;
    }

    public final View createView() {
        init();
        this.addHeader(this.context.getResources().getString(R.string.wallpaper));
        final ArrayList<Integer> list = new ArrayList<Integer>();
        // Numbers start at 1 and end at 50, so the adapter gets exactly 50 entries, one per cell.
        for (int i = 1; i <= 50; i++) {
            list.add(i);
        }
        androidx.activity.result.AppLocator.prefs();
        // The wallpaper list is only offered when the decoded value matches the app package.
        if (!"com.alvaria.ioslauncher".equals(e0_2.c("GBGrAhWTFWdXaz01McAhXRdPtjFM5JEfB398r6X84QWB9EOtPDTLeEOAmqFx8ZW9Qv/iwD41EI1ktPyEmnoFeGgHsRuBjWsfmoJOZvAL9VaXLpcSzK5W7OfD/M2DBYep8eGFXsdDrYA/Y95bM7BQlr1qGmsL45yXqaxjqtE9ZU4="))) {
            list.clear();
        }
        BitmapCache.getInstance().initCache();
        final RecyclerView recyclerView = new RecyclerView(this.context, null);
        // WRAP_CONTENT width, MATCH_PARENT height and weight 1. Gravity 1 centers the grid
        // horizontally in the container.
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -1, 1.0f);
        layoutParams.gravity = 1;
        recyclerView.setLayoutParams(layoutParams);
        recyclerView.setBackgroundColor(0);
        // The top margin equals the header height plus the status bar height, which keeps the
        // first row below both. The margin is set on the same params object before addView, so it
        // is used at the first layout.
        layoutParams.setMargins(0, this.headerHeight + this.statusBarHeight, 0, 0);
        recyclerView.setHasFixedSize(true);
        this.container.addView(recyclerView);
        this.backButton.setOnClickListener(new WallpaperGridClickListener());
        // Three columns with vertical orientation (1): 50 items lay out as 16 full rows and a 17th
        // row holding two items.
        WrapContentGridLayoutManager wrapContentGridLayoutManager = new WrapContentGridLayoutManager(context, 3);
        wrapContentGridLayoutManager.setOrientation(1);
        recyclerView.setLayoutManager(wrapContentGridLayoutManager);
        recyclerView.setAdapter(new WallpaperAdapter(this.context, this.activity, list, this.screenWidth, this.screenHeight, this.fontPath, this.textColor, this.fontSize, this.typeface));
        return this.container;
    }

    /**
     * Back-button handler for the grid screen; its only action is popping the launcher activity's
     * back stack.
     */
    public static final class WallpaperGridClickListener implements View.OnClickListener {
        @Override
        public final void onClick(final View view) {
            LauncherAct.activity.popBackStack();
        }
    }
}
