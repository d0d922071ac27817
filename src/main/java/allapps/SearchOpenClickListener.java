/*
 * Switches the all-apps screen into search mode when clicked: it reveals the search controls,
 * rebuilds the list as a single-column grid showing the sectioned SectionAdapter, and attaches a
 * text watcher to the search field. Non-empty text filters allApps into the shared filteredApps
 * list by case-insensitive substring and shows the result through a fresh AppIconAdapter2. Empty
 * text puts the sectioned adapter back and hides the clear icon.
 */
package allapps;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.drawer.AppInfo;
import com.alvaria.ioslauncher.util.WrapContentGridLayoutManager;
import badges.BadgeCounts;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class SearchOpenClickListener implements View.OnClickListener {
    public final AllAppsController owner;

    @Override
    public final void onClick(View view) {
        AllAppsController ctrl = this.owner;
        ctrl.sideIndexBase.setVisibility(View.VISIBLE);
        this.owner.sideIndex.setVisibility(View.VISIBLE);
        this.owner.settingBg.setVisibility(View.VISIBLE);
        this.owner.searchField.setVisibility(View.VISIBLE);
        AllAppsController ctrl2 = this.owner;
        ctrl2.gridLayoutManager = new WrapContentGridLayoutManager(ctrl2.context, 1);
        this.owner.gridLayoutManager.setOrientation(1);
        // The new layout manager is shared with the launcher's item option as well as installed on
        // the list.
        com.alvaria.ioslauncher.LauncherAct.instance.getItemOption().setGridLayoutManager(this.owner.gridLayoutManager);
        AllAppsController ctrl3 = this.owner;
        ctrl3.appList.setLayoutManager(ctrl3.gridLayoutManager);
        AllAppsController ctrl4 = this.owner;
        ctrl4.wrapper = new SectionAdapter(ctrl4.context, ctrl4.activity, ctrl4.sections, ctrl4.screenWidth, ctrl4.layoutConfig);
        AllAppsController ctrl5 = this.owner;
        ctrl5.appList.setAdapter(ctrl5.wrapper);
        AllAppsController ctrl6 = this.owner;
        ctrl6.textWatcher = new TextWatcher() {
            @Override
            public final void afterTextChanged(Editable editable) {
            }

            @Override
            public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Any non-empty text runs the filter; null or empty text restores the sectioned
                // view.
                if (charSequence != null && (!charSequence.toString().isEmpty() || !charSequence.toString().equals(""))) {
                    SearchOpenClickListener.this.owner.clearIcon.setVisibility(View.VISIBLE);
                    if (SearchOpenClickListener.this.owner.appList.getAdapter() != null) {
                        List<AppInfo> list = SearchOpenClickListener.this.owner.allApps;
                        if (list != null) {
                            if (list.size() > 0) {
                                AllAppsController ctrl4 = SearchOpenClickListener.this.owner;
                                // A new AppIconAdapter2 is built on each change, but only when the
                                // list already has an adapter and allApps holds at least one app.
                                ctrl4.sectionLoader = new AppIconAdapter2(ctrl4.context, ctrl4.allApps, ctrl4.screenWidth, ctrl4.layoutConfig);
                                AllAppsController ctrl5 = SearchOpenClickListener.this.owner;
                                String searchStr = charSequence.toString();
                                AllAppsController ctrl6 = SearchOpenClickListener.this.owner;
                                ArrayList arrayList = ctrl6.filteredApps;
                                RecyclerView recyclerView = ctrl6.appList;
                                AppIconAdapter2 adapter = ctrl6.sectionLoader;
                                Objects.requireNonNull(ctrl5);
                                // filteredApps is cleared and refilled in place, so the adapter
                                // holds the same list object the controller keeps. For the query
                                // Ma, the labels Maps and Gmail both match, because each side is
                                // lower-cased before the contains test.
                                arrayList.clear();
                                if (searchStr != null && !searchStr.isEmpty()) {
                                    for (int i = 0; i < ctrl5.allApps.size(); i++) {
                                        AppInfo appInfo = ctrl5.allApps.get(i);
                                        // Every app label must be non-null here.
                                        if (appInfo.label.toLowerCase().contains(searchStr.toLowerCase())) {
                                            arrayList.add(appInfo);
                                        }
                                    }
                                }
                                adapter.apps = arrayList;
                                recyclerView.setAdapter(adapter);
                            }
                        }
                    }
                } else {
                    SearchOpenClickListener.this.owner.appList.setAdapter(SearchOpenClickListener.this.owner.wrapper);
                    SearchOpenClickListener.this.owner.clearIcon.setVisibility(View.GONE);
                }
            }
        };
        // The watcher is added before the field is cleared, so the setText below already passes
        // through it with empty text, reinstalling the sectioned adapter and hiding the clear
        // icon.
        ctrl6.searchField.addTextChangedListener(ctrl6.textWatcher);
        this.owner.searchHint.setVisibility(View.GONE);
        this.owner.searchField.setText("");
        this.owner.searchField.requestFocus();
        this.owner.searchIcon.setX(0.0f);
        // Records in shared static state that search mode is open.
        BadgeCounts.searchOpened = true;
    }

    public SearchOpenClickListener(AllAppsController allAppsController) {
        this.owner = allAppsController;
    }
}
