package app.settings;

import android.view.View;

import app.wallpaper2.PanelOpenClickListener;
import base.BaseFragment;

import java.util.Locale;

/**
 * The language panel (tag LANGUAGE of SettingsClickListener; no settings row sends that tag): a
 * header titled with the current language and a back button.
 */
public final class LanguageSettingsFragment extends BaseFragment {

    /** A pair of strings (WidgetUtils.addPairTo). */
    public static final class LanguageEntry {
        public final String first;
        public final String second;

        public LanguageEntry(String first, String second) {
            this.first = first;
            this.second = second;
        }
    }

    public final View buildView() {
        init();
        addHeader(Locale.getDefault().getDisplayLanguage());
        backButton.setOnClickListener(new PanelOpenClickListener());
        return container;
    }
}
