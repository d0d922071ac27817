/*
 * Refreshes the stored weather from the fragment's cached city JSON, rebuilds the views that show
 * it, then closes the search overlay. Parsing reads the name, the first weather entry's main field
 * and main.temp. The preferences are written only after all of that succeeds, so a JSONException
 * leaves them unchanged. The overlay is removed whether or not the cache is empty.
 */
package app.weather;

import android.view.View;

import app.drawer.LauncherUtils;

import com.alvaria.ioslauncher.LauncherAct;
import com.alvaria.ioslauncher.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WeatherRefreshListener implements View.OnClickListener {
    public final WeatherFragment host;

    public WeatherRefreshListener(WeatherFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        String raw = host.cityJson;
        if (!raw.equals("")) {
            try {
                JSONObject json = new JSONObject(raw);
                String city = json.get("name").toString();
                JSONArray dataArray = json.getJSONArray("weather");
                JSONObject firstWeather = (JSONObject) dataArray.get(0);
                String weatherType = firstWeather.get("main").toString();
                JSONObject mainBlock = (JSONObject) json.get("main");
                // getInt truncates a fractional value, so a temp of 21.7 is stored as 21.
                int temperature = mainBlock.getInt("temp");
                // Today's min and max come from randomDown and randomUp on this temperature. Each
                // of the twelve day keys below gets its own separate call rather than reusing
                // tempMin or tempMax.
                int tempMin = LauncherUtils.randomDown(temperature);
                int tempMax = LauncherUtils.randomUp(temperature);
                Date dateObj = Calendar.getInstance().getTime();
                // Uses the English locale with a 12-hour clock and AM/PM marker; the same text is
                // stored as both the last-new-call time and the last-refresh time.
                SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa", Locale.ENGLISH);
                // format accepts a Long and treats it as epoch milliseconds.
                String dateText = sdf2.format(Long.valueOf(dateObj.getTime()));
                host.prefs.setTempCity(city);
                host.prefs.setTempCondition(weatherType);
                host.prefs.setTempCurrent(temperature);
                host.prefs.setTempMin(tempMin);
                host.prefs.setTempMax(tempMax);
                host.prefs.setTempLastNewCallTime(dateText);
                host.prefs.setLastRefreshTime(dateText);
                host.prefs.putInt2(R.string.pref_key__day1_min, LauncherUtils.randomDown(temperature));
                host.prefs.putInt2(R.string.pref_key__day2_min, LauncherUtils.randomDown(temperature));
                host.prefs.putInt2(R.string.pref_key__day3_min, LauncherUtils.randomDown(temperature));
                host.prefs.putInt2(R.string.pref_key__day4_min, LauncherUtils.randomDown(temperature));
                host.prefs.putInt2(R.string.pref_key__day5_min, LauncherUtils.randomDown(temperature));
                host.prefs.putInt2(R.string.pref_key__day6_min, LauncherUtils.randomDown(temperature));
                host.prefs.putInt2(R.string.pref_key__day1_max, LauncherUtils.randomUp(temperature));
                host.prefs.putInt2(R.string.pref_key__day2_max, LauncherUtils.randomUp(temperature));
                host.prefs.putInt2(R.string.pref_key__day3_max, LauncherUtils.randomUp(temperature));
                host.prefs.putInt2(R.string.pref_key__day4_max, LauncherUtils.randomUp(temperature));
                host.prefs.putInt2(R.string.pref_key__day5_max, LauncherUtils.randomUp(temperature));
                host.prefs.putInt2(R.string.pref_key__day6_max, LauncherUtils.randomUp(temperature));
                LauncherAct.launcher.refreshPreferences();
                // The chart at index 0 and the panel at index 1 are replaced in place, which keeps
                // child order; each step is skipped when no child is there.
                if (host.backgroundLayout != null && host.backgroundLayout.getChildAt(0) != null) {
                    host.backgroundLayout.removeViewAt(0);
                    host.backgroundLayout.addView(host.createWeatherChartView(), 0);
                }
                if (host.contentLayout.getChildAt(1) != null) {
                    host.contentLayout.removeViewAt(1);
                    host.contentLayout.addView(host.createSearchPanel(), 1);
                }
                if (host.refreshTimeView != null) {
                    // The label shows the timestamp just stored above.
                    host.refreshTimeView.setText(host.prefs.getLastRefreshTime());
                }
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
        // Runs the same guarded removal as DismissOverlayListener, whether the cache was empty or
        // parsing failed.
        if (host.backgroundLayout != null && host.searchOverlay != null && host.searchOverlay.getParent() == host.backgroundLayout) {
            host.backgroundLayout.removeView(host.searchOverlay);
            host.searchOverlay = null;
        }
    }
}
