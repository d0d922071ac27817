/*
 * Typed getters and setters over the launcher's preferences, each keyed by a string resource and
 * most passing a default to the inherited helpers. One instance is made when the class loads, from
 * AppObj.instance, and AppRepository reads the icon pack XML name from it at the start of every
 * app load. Besides plain values it stores a world-clock list as one delimited string, derives
 * cell padding from the stored cell width, and loads the chosen font from the app's assets.
 */
package app.drawer;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;

import com.alvaria.ioslauncher.AppObj;
import com.alvaria.ioslauncher.R;

import java.util.Arrays;
import java.util.List;

public final class PrefsStore extends PreferenceStore {

    /**
     * Created during class initialization, so AppObj.instance must already be set when PrefsStore
     * is first touched.
     */
    public static final PrefsStore instance = new PrefsStore(AppObj.instance);

    public PrefsStore(final Context context) {
        super(context);
    }

    public final boolean shouldShowAds(){
        return getBoolean2(R.string.pref_key__show_ads_key, false);
    }
    public final void setIconpackXmlName(final String iconPackName) {
        putString2(R.string.pref_key__iconpack_xml_name, iconPackName);
    }

    public final String getIconpackXmlName() {
        // AppRepository compares this value with the same default to decide whether system icons
        // get themed, so an unset preference means themed icons.
        return getString2(R.string.pref_key__iconpack_xml_name, "ios_appfilter");
    }

    public final void setIconPackName(final String iconPackName) {
        putString2(R.string.pref_key__icon_pack_name, iconPackName);
    }

    public final String getIconPackName() {
        return getString2(R.string.pref_key__icon_pack_name, "com.alvaria.ioslauncher");
    }

    public final String getIconShapeColor() {
        return getString2(R.string.pref_key__icon_shape_color, "80FFFFFF");
    }

    public final String getFontColor() {
        return getString2(R.string.pref_key__font_color, "ffffff");
    }

    public final void setDarkMode(final boolean boolVal) {
        putBoolean2(R.string.pref_key__dark_mode, boolVal);
    }

    public final boolean isDarkMode() {
        return getBoolean2(R.string.pref_key__dark_mode, false);
    }

    /**
     * City, condition, temperatures and unit are weather values kept between sessions; each getter
     * passes a fixed default for when nothing is stored.
     */
    public final void setTempCity(final String city) {
        putString2(R.string.pref_key__temp_city, city);
    }

    public final String getTempCity() {
        return getString2(R.string.pref_key__temp_city, "New York");
    }

    public final void setTempCondition(final String tempCondition) {
        putString2(R.string.pref_key__temp_condition, tempCondition);
    }

    public final String getTempCondition() {
        return getString2(R.string.pref_key__temp_condition, "Clear");
    }

    public final void setTempCurrent(final int tempCurrent) {
        putInt2(R.string.pref_key__temp_current, tempCurrent);
    }

    public final int getTempCurrent() {
        return getInt2(R.string.pref_key__temp_current, 7);
    }

    public final void setTempMax(final int tempMax) {
        putInt2(R.string.pref_key__temp_max, tempMax);
    }

    public final int getTempMax() {
        return getInt2(R.string.pref_key__temp_max, 10);
    }

    public final void setTempMin(final int tempMin) {
        putInt2(R.string.pref_key__temp_min, tempMin);
    }

    public final int getTempMin() {
        return getInt2(R.string.pref_key__temp_min, 5);
    }

    public final void setTempUnit(final String unit) {
        putString2(R.string.pref_key__temp_unit, unit);
    }

    public final String getTempUnit() {
        return getString2(R.string.pref_key__temp_unit, "C");
    }

    public final void setTempLastNewCallTime(final String callTime) {
        putString2(R.string.pref_key__temp_last_new_call_time, callTime);
    }

    public final void setWhiteIconColor(final String whiteIconColor) {
        putString2(R.string.pref_key__white_icon_color, whiteIconColor);
    }

    public final String getLastRefreshTime() {
        return getString2(R.string.pref_key__last_refresh_time, "01-01-2022 10:10:40 AM");
    }

    public final void setLastRefreshTime(final String lastRefreshTime) {
        putString2(R.string.pref_key__last_refresh_time, lastRefreshTime);
    }

    public final int getWallpaperNumber() {
        return getInt2(R.string.pref_key__wallpaper_number, 1);
    }

    public final int getThemeNumber() {
        return getInt2(R.string.pref_key__theme_number, 1);
    }

    public final int getFontSize() {
        return getInt2(R.string.pref_key__font_size, 0);
    }


    /**
     * Example: ["London", "Paris"] becomes "%%%London%%%Paris", then replaceFirst drops the
     * leading delimiter, giving "London%%%Paris"; an empty array stores an empty string.
     */
    public final void setWorldClockCountries(String[] countryList) {
        // Captures the preferences field before the local variable declared below shadows it.
        SharedPreferences[] candidates = {preferences};
        String key = resolveKey(R.string.pref_key_world_clock_country);
        List<String> list = Arrays.asList(countryList);
        SharedPreferences preferences = resolvePreferences(candidates);
        // entries joined by "%%%", with any "%%%" inside an entry escaped
        StringBuilder builder = new StringBuilder();
        for (String country : list) {
            builder.append("%%%");
            // Any "%%%" inside an entry becomes "§§§", so the stored string splits back into the
            // same number of entries.
            builder.append(country.replace("%%%", "\u00a7\u00a7\u00a7"));
        }
        // replaceFirst takes a regex, but "%%%" holds no special characters, so only the first
        // delimiter is removed.
        String joined = builder.toString().replaceFirst("%%%", "");
        resolvePreferences(preferences).edit().putString(key, joined).apply();
    }


    public final int getQuotesSeqNo() {
        return getInt2(R.string.pref_key__quotes_seq_no, 0);
    }

    public final void setQuotesSeqNo(final int quotesSeqNo) {
        putInt2(R.string.pref_key__quotes_seq_no, quotesSeqNo);
    }

    public final void setCanShowAds(boolean canShow){
        putBoolean2(R.string.pref_key__can_show_ads,canShow);
    }

    public final void setColorSetOnWhiteIcon(final Boolean getStringSet) {
        putBoolean2(R.string.pref_key__is_color_set_on_white_icon, getStringSet);
    }

    public final int getCellWidth() {
        return getInt2(R.string.pref_key_cell_width, 0);
    }

    public final int getCellPadding() {
        // Padding is 18% of the stored cell width, truncated: width 100 gives 18, and the default
        // width 0 gives 0.
        return (int) (getCellWidth() * 0.18f);
    }

    public final int getCellContentWidth() {
        // Subtracts padding on both sides: width 100 gives 100 − 2 × 18 = 64.
        return getCellWidth() - getCellPadding() * 2;
    }

    public final void setAppRaterRunningIndex(int value){
        putInt2(R.string.pref_key__app_rater_running_index, value);
    }
    public final void setAppRaterTargetIndex(){
        // Always writes 25; nothing is taken from the caller.
        putInt2(R.string.pref_key__app_rater_target_index, 25);
    }

    public final Typeface loadTypeface() {
        // The stored font name is the fallback for the typeface key: the typeface key wins when
        // set, the font name otherwise, and the default asset path when neither is stored.
        final String defaultTypefaceFileName = getString2(R.string.pref_key__font_name, "fonts/SFNSRegular.otf");
        final String typefaceFileName = resolvePreferences().getString(resolveKey(R.string.pref_key__typeface), defaultTypefaceFileName);
        // The path is looked up inside the app's assets.
        return Typeface.createFromAsset(context.getAssets(), typefaceFileName);
    }

    public final int getDay1Max() {
        // The default argument LauncherUtils.randomUp(7) is evaluated on every call, even when a
        // stored value is returned; the day pairs below repeat this, with randomUp for each
        // maximum and randomDown for each minimum.
        return getInt2(R.string.pref_key__day1_max, LauncherUtils.randomUp(7));
    }

    public final int getDay1Min() {
        return getInt2(R.string.pref_key__day1_min, LauncherUtils.randomDown(7));
    }


    public final int getDay2Max() {
        return getInt2(R.string.pref_key__day2_max, LauncherUtils.randomUp(7));
    }

    public final int getDay2Min() {
        return getInt2(R.string.pref_key__day2_min, LauncherUtils.randomDown(7));
    }

    public final int getDay3Max() {
        return getInt2(R.string.pref_key__day3_max, LauncherUtils.randomUp(7));
    }

    public final int getDay3Min() {
        return getInt2(R.string.pref_key__day3_min, LauncherUtils.randomDown(7));
    }

    public final int getDay4Max() {
        return getInt2(R.string.pref_key__day4_max, LauncherUtils.randomUp(7));
    }

    public final int getDay4Min() {
        return getInt2(R.string.pref_key__day4_min, LauncherUtils.randomDown(7));
    }

    public final int getDay5Max() {
        return getInt2(R.string.pref_key__day5_max, LauncherUtils.randomUp(7));
    }

    public final int getDay5Min() {
        return getInt2(R.string.pref_key__day5_min, LauncherUtils.randomDown(7));
    }

    public final int getDay6Max() {
        return getInt2(R.string.pref_key__day6_max, LauncherUtils.randomUp(7));
    }

    public final int getDay6Min() {
        return getInt2(R.string.pref_key__day6_min, LauncherUtils.randomDown(7));
    }

}
