package com.alvaria.ioslauncher.allappslist;

import android.app.Activity;

/**
 * The App Library's search bar (R.id.allAppsSearchLay) keeps the activity it searches in;
 * AllAppsController sets it when it builds the page.
 */
public final class AllAppsSearchLayout {
    public static Activity searchActivity;

    public static void setSearchActivity(Activity activity) {
        searchActivity = activity;
    }
}
