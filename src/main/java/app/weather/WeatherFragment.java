/*
 * Builds the launcher's weather screen in code and keeps it in step with the weather values stored
 * in prefs. createContentView inflates the layout and puts a chart built from prefs at index 0 of
 * backgroundLayout. Below the chart it stacks three rows: refresh, change city and temperature
 * unit. WeatherTask fetches the current weather off the UI thread, and its onPostExecute either
 * stores the parsed values and rebuilds the chart (youtellafter) or shows the found city in the
 * search overlay for confirmation (checkCity). That overlay's views are fields created on each tap
 * of the change-city row, and isTranslucent hides the progress layout or removes an overlay, one
 * per call.
 */
package app.weather;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.m0_2;

import app.drawer.LauncherUtils;
import app.drawer.NoOpClickListener;

import chart.WeatherChartView;

import com.alvaria.ioslauncher.LauncherAct;
import com.alvaria.ioslauncher.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import base.BackHandler;
import base.BaseFragment;
import base.CitySearchPanel;

public final class WeatherFragment extends BaseFragment implements BackHandler {

    public static String unitSymbol;
    public static String tempUnitLabel;
    public RelativeLayout rootView;
    public RelativeLayout backgroundLayout;
    public RelativeLayout progressLayout;
    /**
     * Returned by onHomePressed. While true, isTranslucent leaves a visible progress layout shown,
     * and when no overlay is open it returns true instead of restoring the system bars and
     * returning false.
     */
    public boolean locked = false;
    /**
     * Full-screen dimmed overlay that the change-city row adds to backgroundLayout. It is null
     * until the first tap, and isTranslucent sets it back to null when it removes it.
     */
    public RelativeLayout searchOverlay;
    /**
     * Set to a third of the screen height in createContentView before any row is built. Each
     * settings row is a quarter of it and each text line is ((itemHeight / 3) - 3) / 2; with
     * screenHeight 1920 that gives 640, rows of 160 and lines of 105.
     */
    public int itemHeight;
    public LinearLayout contentLayout;
    /**
     * Shows the stored last refresh time. youtellafter rewrites it after each stored response, and
     * the null check there covers a fragment whose content view was never built.
     */
    public TextView refreshTimeView;
    public TextView tempUnitView;
    /**
     * These overlay views, from cityInput through confirmPanel, are assigned anew each time the
     * search overlay opens. The listeners built with the fragment and checkCity reach the views
     * through these fields, so they point at the most recently built overlay.
     */
    public EditText cityInput;
    public TextView cityNameView;
    public TextView questionView;
    public RelativeLayout searchPanel;
    /**
     * Only read and cleared in isTranslucent, which removes it from backgroundLayout when it is
     * attached there.
     */
    public RelativeLayout confirmOverlay;
    public TextView clearButton;
    public TextView searchButton;
    public CitySearchPanel confirmPanel;
    /**
     * Holds the last response that checkCity accepted as a city. It stays empty until a lookup
     * parses, and it is assigned only after all of checkCity's view changes have succeeded.
     */
    public String cityJson = "";

    /**
     * Fetches the current weather of a city. With updateWeather the result is stored,
     * with checkCity the found city is shown for confirmation.
     */
    @SuppressLint("StaticFieldLeak")
    public final class WeatherTask extends AsyncTask<String, String, String> {
        /**
         * Both flags are fixed at construction and both may be true. onPostExecute then stores the
         * weather first and runs the city check second, on the same response string.
         */
        public boolean updateWeather;
        public boolean checkCity;

        public WeatherTask(boolean updateWeather, boolean checkCity) {
            this.updateWeather = updateWeather;
            this.checkCity = checkCity;
        }

        @Override
        public final void onPreExecute() {
            // progressLayout is null until createContentView has run, so a task started earlier
            // shows no progress.
            if (progressLayout != null) {
                progressLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public final String doInBackground(String... args) {
            // Stays empty when the device is offline or when any step of the request throws.
            // youtellafter ignores an empty result and checkCity shows the unable-to-find message
            // for it.
            String xml = "";
            if (LauncherUtils.isNetworkConnected(context)) {
                // args[0] is the city query, encoded as a query value ("New York" as New%20York).
                // The metric unit choice here is what makes the parsed temperature Celsius.
                String urlString = androidx.activity.e_2.newBuilder("http://api.openweathermap.org/data/2.5/weather?q=").append(Uri.encode(args[0]))
                        .append("&units=metric&APPID=").append("YOUR_OPENWEATHERMAP_APP_ID").toString();
                // The system property weather.host (host:port) sends the request elsewhere, e.g. to
                // the stand-in server of stubs/weatherserver; unset, the given host is asked.
                urlString = urlString.replace("api.openweathermap.org", System.getProperty("weather.host", "api.openweathermap.org"));
                HttpURLConnection connection = null;
                try {
                    // For an error status, HttpURLConnection.getInputStream throws and the catch
                    // below leaves the result empty. A query the service answers with an error
                    // therefore reaches checkCity as an empty string.
                    connection = (HttpURLConnection) new URL(urlString).openConnection();
                    connection.connect();
                    InputStream inputStream = connection.getInputStream();
                    // try-with-resources closes the reader and its stream, and the finally block
                    // still disconnects when reading fails.
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
                        StringBuilder buffer = new StringBuilder();
                        String line;
                        while ((line = reader.readLine()) != null) {
                            // Line breaks are put back as \n after each line, and the JSON parser
                            // skips them as whitespace.
                            buffer.append(line).append("\n");
                        }
                        // The result is assigned only after the whole body has been read, so a
                        // failure partway through returns the empty string rather than a partial
                        // body.
                        xml = buffer.toString();
                    }
                } catch (Exception e) {
                    // Any failure, such as a malformed URL, an I/O error or an error status, is
                    // only logged here.
                    e.printStackTrace();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
            return xml;
        }

        @Override
        public final void onPostExecute(String xml) {
            // Runs on the UI thread, so the views can be touched here. The progress layout is
            // hidden before either handler runs, so it disappears even when parsing fails.
            if (progressLayout != null) {
                progressLayout.setVisibility(View.GONE);
            }
            if (updateWeather) {
                youtellafter(xml);
            }
            if (checkCity) {
                checkCity(xml);
            }
        }
    }

    /**
     * Parses a weather response, stores it in prefs, and then updates the refresh time text, the
     * chart and the launcher's preferences. An empty string does nothing at all. A JSONException
     * is only logged, and the views keep their old contents.
     */
    private void youtellafter(String xml) {
        if (!xml.equals("")) {
            try {
                // Every value is read before any store below. So a response missing "name",
                // "weather" or "main" throws before prefs changes, and the previously stored
                // weather stays intact.
                JSONObject json = new JSONObject(xml);
                String city = json.get("name").toString();
                String weather = ((JSONObject) json.getJSONArray("weather").get(0)).get("main").toString();
                // getInt truncates a fractional temperature toward zero, so 21.7 becomes 21 and
                // -3.6 becomes -3. The round trip through a string and parseInt yields the same
                // int.
                String tempStr = ((JSONObject) json.get("main")).getInt("temp") + "";
                int temp = Integer.parseInt(tempStr);
                // The min and max are derived from the current temperature through
                // LauncherUtils.randomDown and randomUp, not read from the response.
                int minTemp = LauncherUtils.randomDown(temp);
                int maxTemp = LauncherUtils.randomUp(temp);
                Date dt = Calendar.getInstance().getTime();
                // Day first, a 12-hour clock and an English AM or PM marker. The same string is
                // stored as both the last refresh time and the last new call time.
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa", Locale.ENGLISH);
                String strdt = sdf.format(dt.getTime()).toString();
                prefs.setTempCity(city);
                prefs.setTempCondition(weather);
                prefs.setTempCurrent(temp);
                prefs.setTempMin(minTemp);
                prefs.setTempMax(maxTemp);
                prefs.setLastRefreshTime(strdt);
                prefs.setTempLastNewCallTime(strdt);
                // Each of the six daily min and max values comes from its own randomDown or
                // randomUp call. The days can therefore differ from each other and from the
                // current min and max stored above.
                prefs.putInt2(R.string.pref_key__day1_min, LauncherUtils.randomDown(temp));
                prefs.putInt2(R.string.pref_key__day2_min, LauncherUtils.randomDown(temp));
                prefs.putInt2(R.string.pref_key__day3_min, LauncherUtils.randomDown(temp));
                prefs.putInt2(R.string.pref_key__day4_min, LauncherUtils.randomDown(temp));
                prefs.putInt2(R.string.pref_key__day5_min, LauncherUtils.randomDown(temp));
                prefs.putInt2(R.string.pref_key__day6_min, LauncherUtils.randomDown(temp));
                prefs.putInt2(R.string.pref_key__day1_max, LauncherUtils.randomUp(temp));
                prefs.putInt2(R.string.pref_key__day2_max, LauncherUtils.randomUp(temp));
                prefs.putInt2(R.string.pref_key__day3_max, LauncherUtils.randomUp(temp));
                prefs.putInt2(R.string.pref_key__day4_max, LauncherUtils.randomUp(temp));
                prefs.putInt2(R.string.pref_key__day5_max, LauncherUtils.randomUp(temp));
                prefs.putInt2(R.string.pref_key__day6_max, LauncherUtils.randomUp(temp));
                if (refreshTimeView != null) {
                    refreshTimeView.setText(prefs.getLastRefreshTime());
                }
                // The chart shows the stored answer.
                refreshWeatherView(this);
                // Needs the static LauncherAct.launcher to be set, as createContentView also
                // requires.
                LauncherAct.launcher.refreshPreferences();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles a city lookup inside the search overlay. A response that parses shows its name and
     * the question, then swaps the search panel for the confirm panel. A response without name
     * throws before any view changes and is only logged. An empty response shows the
     * unable-to-find text, clears the question, keeps the search panel and reveals the clear
     * button. The overlay fields are used without null checks, so the overlay must already have
     * been built.
     */
    private void checkCity(String xml) {
        if (!xml.equals("")) {
            try {
                JSONObject json = new JSONObject(xml);
                String city = json.get("name").toString();
                cityNameView.setText(city);
                questionView.setText(context.getResources().getString(R.string.is_this_correct));
                confirmPanel.setVisibility(View.VISIBLE);
                searchButton.setVisibility(View.GONE);
                searchPanel.setVisibility(View.GONE);
                cityJson = xml;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            m0_2.setTextFromResource(context, R.string.unableToFindCity, cityNameView);
            questionView.setText("");
            // The search button is hidden in both outcomes, and only the clear button is made
            // visible here.
            searchButton.setVisibility(View.GONE);
            searchPanel.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the change-city row: a divider, a heading and the stored city name. A tap on the row
     * builds the whole search overlay and adds it to backgroundLayout, but only when the network
     * is connected; otherwise it shows a connect message. Each tap creates fresh overlay views and
     * reassigns the overlay fields.
     */
    public final LinearLayout createSearchPanel() {
        LinearLayout searchLayout = new LinearLayout(context);
        // The row leaves density * 6 of horizontal margin, and its height is a quarter of
        // itemHeight, which must already be set.
        LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(screenWidth - (density * 6), itemHeight / 4);
        searchLayout.setLayoutParams(itemLayoutParams);
        searchLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout divider = createDivider(screenWidth - (density * 6));
        searchLayout.addView(divider);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LauncherUtils.isNetworkConnected(context)) {
                    // Every overlay size comes from the screen width. For width 1080 this gives
                    // pad 27, size 864 (1080 - 216), txtLay 432 + 108 = 540 and txtHt 540 / 7 =
                    // 77.
                    int pad = screenWidth / 40;
                    int size = screenWidth - (screenWidth / 5);
                    int txtLay = (size / 2) + (size / 8);
                    int txtHt = (txtLay) / 7;

                    searchOverlay = new RelativeLayout(context);
                    RelativeLayout.LayoutParams searchLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    searchOverlay.setLayoutParams(searchLayoutParams);
                    searchOverlay.setBackgroundColor(Color.parseColor("#D9000000"));
                    // Taps on the dimmed area go to DismissOverlayListener. The white frame below
                    // is clickable, so taps inside it stop there and do not reach this listener.
                    View.OnClickListener exitSearchLstr = new DismissOverlayListener(WeatherFragment.this);
                    searchOverlay.setOnClickListener(exitSearchLstr);

                    RelativeLayout searchLayoutFrame = new RelativeLayout(context);
                    RelativeLayout.LayoutParams searchLayoutFrameParams = new RelativeLayout.LayoutParams(size, size);
                    searchLayoutFrame.setLayoutParams(searchLayoutFrameParams);
                    searchLayoutFrameParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    // The frame is raised two pads above the centre, 54 px when pad is 27.
                    searchLayoutFrame.setY(-pad * 2);
                    searchLayoutFrame.setClickable(true);
                    LauncherUtils.setRoundedRectBackground(searchLayoutFrame, "ffffff", "FFFFFF", 0, 3 * density);
                    searchOverlay.addView(searchLayoutFrame);
                    RelativeLayout changeCityRelLay = new RelativeLayout(context);
                    RelativeLayout.LayoutParams changeCityRelLayParams = new RelativeLayout.LayoutParams(size, size / 6);
                    changeCityRelLay.setLayoutParams(changeCityRelLayParams);
                    changeCityRelLayParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    changeCityRelLay.setY(screenWidth / 40.0F);
                    changeCityRelLay.setGravity(Gravity.CENTER);
                    changeCityRelLay.setPadding(pad * 2, 0, pad * 2, 0);
                    searchLayoutFrame.addView(changeCityRelLay);
                    TextView changeCity = new TextView(context);
                    m0_2.setTextFromResource(context, R.string.changeCity, changeCity);
                    changeCity.setPadding(pad / 2, pad / 2, pad / 2, pad / 2);
                    changeCity.setGravity(Gravity.CENTER | Gravity.BOTTOM);
                    changeCity.setTextColor(Color.parseColor("#FFFFFF"));
                    changeCity.setEllipsize(TextUtils.TruncateAt.END);
                    changeCity.setMaxLines(1);
                    LauncherUtils.styleText(changeCity, 20, fontSize, "000000", typeface, 0);
                    changeCityRelLay.addView(changeCity);

                    RelativeLayout horizontalSpacer = new RelativeLayout(context);
                    // The input box is eight pads narrower than the frame and centred with setX.
                    // With size 864 and pad 27 it is 648 wide at x 108. It is one and a half text
                    // heights tall (115 for txtHt 77) and starts a quarter of the way down the
                    // frame, at y 216.
                    RelativeLayout.LayoutParams horizontalSpacerParam = new RelativeLayout.LayoutParams(size - (pad * 8), (txtHt * 3) / 2);
                    horizontalSpacer.setLayoutParams(horizontalSpacerParam);
                    horizontalSpacer.setX((float) size / 2 - ((float) (size - (pad * 8)) / 2));
                    horizontalSpacer.setY((float) size / 4);
                    searchLayoutFrame.addView(horizontalSpacer);
                    LauncherUtils.setRoundedRectBackground(horizontalSpacer, "00000000", "429cfc", pad / 6, 100);

                    cityInput = new EditText(context);
                    RelativeLayout.LayoutParams inputControllerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    inputControllerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    cityInput.setLayoutParams(inputControllerParams);
                    cityInput.setBackgroundColor(0x00000000);
                    cityInput.setHint(context.getResources().getString(R.string.search_city));
                    cityInput.setHintTextColor(Color.parseColor("#80000000"));
                    cityInput.setEllipsize(TextUtils.TruncateAt.END);
                    // Entry is limited to 50 characters on a single line. The hint reuses the
                    // search_city string that the search button also shows.
                    cityInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
                    cityInput.setMaxLines(1);
                    cityInput.setGravity(Gravity.CENTER_VERTICAL);
                    horizontalSpacer.addView(cityInput);
                    cityInput.setPadding(pad, 0, pad, 0);
                    LauncherUtils.styleText(cityInput, 16, fontSize, "000000", typeface, 0);

                    RelativeLayout nameView = new RelativeLayout(context);
                    RelativeLayout.LayoutParams nameViewParams = new RelativeLayout.LayoutParams(size, txtHt);
                    nameView.setLayoutParams(nameViewParams);
                    nameView.setGravity(Gravity.CENTER);
                    // The city name sits just above the frame's middle, at size / 2 - size / 38.
                    // For size 864 that is 432 - 22.7 = 409.3.
                    nameView.setY(((float) size / 2) - ((float) size / 38));
                    searchLayoutFrame.addView(nameView);
                    cityNameView = new TextView(context);
                    RelativeLayout.LayoutParams cityNameViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    cityNameViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    cityNameView.setLayoutParams(cityNameViewParams);
                    // Starts empty; checkCity fills it with the found city or the unable-to-find
                    // message.
                    cityNameView.setText("");
                    cityNameView.setGravity(Gravity.CENTER);
                    nameView.addView(cityNameView);
                    LauncherUtils.styleText(cityNameView, 18, fontSize, "429cfc", typeface, 0);

                    RelativeLayout questionViewRelLay = new RelativeLayout(context);
                    RelativeLayout.LayoutParams questionViewRelLayParams = new RelativeLayout.LayoutParams(size, txtHt);
                    questionViewRelLay.setLayoutParams(questionViewRelLayParams);
                    questionViewRelLay.setGravity(Gravity.CENTER);
                    // The question line is two text heights below the middle, less two pads. With
                    // the example sizes that is 432 - 54 + 154 = 532.
                    questionViewRelLay.setY(((float) size / 2) - (pad * 2) + (txtHt * 2));
                    searchLayoutFrame.addView(questionViewRelLay);
                    questionView = new TextView(context);
                    RelativeLayout.LayoutParams questionViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    questionViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    questionView.setLayoutParams(questionViewParams);
                    questionView.setGravity(Gravity.CENTER);
                    questionViewRelLay.addView(questionView);
                    LauncherUtils.styleText(questionView, 14, fontSize, "000000", typeface, 0);

                    searchPanel = new RelativeLayout(context);
                    // The bottom strip takes 20 percent of the frame height, 172 px for size 864
                    // because the integer division drops the fraction.
                    RelativeLayout.LayoutParams searchPanelParams = new RelativeLayout.LayoutParams(size, size * 20 / 100);
                    searchPanel.setLayoutParams(searchPanelParams);
                    searchPanelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    searchPanelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    searchLayoutFrame.addView(searchPanel);

                    CitySearchPanel citySearchPanel = new CitySearchPanel(context, size, size * 20 / 100, false);
                    RelativeLayout.LayoutParams controlPanelParams = new RelativeLayout.LayoutParams(size, RelativeLayout.LayoutParams.MATCH_PARENT);
                    citySearchPanel.setLayoutParams(controlPanelParams);
                    citySearchPanel.setBackgroundColor(0x00000000);
                    searchPanel.addView(citySearchPanel);

                    clearButton = new TextView(context);
                    RelativeLayout.LayoutParams clearButtonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    clearButton.setLayoutParams(clearButtonParams);
                    clearButtonParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    m0_2.setTextFromResource(context, R.string.clear, clearButton);
                    clearButton.setGravity(Gravity.CENTER);
                    clearButton.setPadding(pad, 1, pad, 1);
                    citySearchPanel.addView(clearButton);
                    // The clear and search buttons fill the same panel on top of each other. Clear
                    // starts hidden and search starts visible, and checkCity hides the search
                    // button after a lookup.
                    clearButton.setVisibility(View.GONE);
                    LauncherUtils.styleText(clearButton, 16, fontSize, "429cfc", typeface, 0);
                    searchButton = new TextView(context);
                    RelativeLayout.LayoutParams searchButtonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    searchButton.setLayoutParams(searchButtonParams);
                    m0_2.setTextFromResource(context, R.string.search_city, searchButton);
                    searchButton.setTextColor(Color.parseColor("#FFFFFF"));
                    searchButton.setPadding(pad / 2, 0, pad / 2, 0);
                    searchButton.setGravity(Gravity.CENTER);
                    citySearchPanel.addView(searchButton);
                    LauncherUtils.styleText(searchButton, 16, fontSize, "429cfc", typeface, 0);

                    confirmPanel = new CitySearchPanel(context, size, size * 20 / 100, true);
                    LinearLayout.LayoutParams nwVerPanelParams = new LinearLayout.LayoutParams(size, size * 20 / 100);
                    confirmPanel.setLayoutParams(nwVerPanelParams);
                    confirmPanel.setOrientation(LinearLayout.HORIZONTAL);
                    confirmPanel.setBackgroundColor(0x00000000);
                    confirmPanel.setGravity(Gravity.CENTER);
                    // The confirm panel is pushed to the frame's bottom by an offset, size - size
                    // * 20 / 100, which is 691.2 for size 864. It covers the same strip as
                    // searchPanel, and checkCity shows one and hides the other.
                    confirmPanel.setY((float) size - (size * 20) / 100.0F);
                    confirmPanel.setVisibility(View.GONE);
                    searchLayoutFrame.addView(confirmPanel);

                    RelativeLayout leftContainer = new RelativeLayout(context);
                    RelativeLayout.LayoutParams leftContainerParams = new RelativeLayout.LayoutParams(size / 2, txtHt);
                    leftContainer.setLayoutParams(leftContainerParams);
                    confirmPanel.addView(leftContainer);
                    TextView yesText = new TextView(context);
                    // The same layout params are shared by the yes and no buttons.
                    RelativeLayout.LayoutParams confirmTextParams = new RelativeLayout.LayoutParams(size / 2, RelativeLayout.LayoutParams.MATCH_PARENT);
                    confirmTextParams.setMargins(0, 0, 0, 0);
                    yesText.setLayoutParams(confirmTextParams);
                    yesText.setText(context.getResources().getString(R.string.yes));
                    yesText.setPadding(pad / 2 / 3, 0, pad / 2 / 3, 0);
                    yesText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                    LauncherUtils.styleText(yesText, 16, fontSize, "429cfc", typeface, 0);
                    leftContainer.addView(yesText);
                    // Yes goes to WeatherRefreshListener. No goes to ClearSearchListener, the same
                    // listener type the clear button receives below.
                    View.OnClickListener yesClick = new WeatherRefreshListener(WeatherFragment.this);
                    yesText.setOnClickListener(yesClick);
                    RelativeLayout rightContainer = new RelativeLayout(context);
                    RelativeLayout.LayoutParams rightContainerParams = new RelativeLayout.LayoutParams(size / 2, txtHt);
                    rightContainer.setLayoutParams(rightContainerParams);
                    // The No half is shifted right by one pad.
                    rightContainer.setX((float) pad);
                    confirmPanel.addView(rightContainer);
                    TextView noText = new TextView(context);
                    confirmTextParams.setMargins(0, 0, 0, 0);
                    noText.setLayoutParams(confirmTextParams);
                    m0_2.setTextFromResource(context, R.string.no, noText);
                    noText.setPadding(pad / 2 / 3, 0, pad / 2 / 3, 0);
                    noText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                    LauncherUtils.styleText(noText, 16, fontSize, "429cfc", typeface, 0);
                    rightContainer.addView(noText);
                    View.OnClickListener noClick = new ClearSearchListener(WeatherFragment.this);
                    noText.setOnClickListener(noClick);
                    View.OnClickListener searchClick = new SearchClickListener(WeatherFragment.this);
                    searchButton.setOnClickListener(searchClick);
                    View.OnClickListener clearClick = new ClearSearchListener(WeatherFragment.this);
                    clearButton.setOnClickListener(clearClick);
                    cityInput.addTextChangedListener(new SearchTextWatcher(WeatherFragment.this));
                    // Added as the last child, so it draws over the chart at index 0 and the rows
                    // at index 1. isTranslucent finds it by checking that its parent is
                    // backgroundLayout.
                    backgroundLayout.addView(searchOverlay);
                } else {
                    String toast = context.getResources().getString(R.string.connectToInternet);
                    // Below API 22 (LOLLIPOP_MR1) the message is a Toast. From API 22 on it is a
                    // snackbar on backgroundLayout in bgColor.
                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
                        Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
                    } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
                        LauncherUtils.showSnackbar(context, backgroundLayout, toast, bgColor);
                    }
                }
            }
        });
        TextView changeCity = new TextView(context);
        // Heading and value each take ((itemHeight / 3) - 3) / 2, 105 px for itemHeight 640, under
        // the 1 px divider in a row of itemHeight / 4 = 160.
        changeCity.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ((itemHeight / 3) - 3) / 2));
        m0_2.setTextFromResource(context, R.string.changeCity, changeCity);
        changeCity.setPadding(0, 0, 0, 0);
        changeCity.setGravity(Gravity.CENTER_VERTICAL);
        LauncherUtils.styleText(changeCity, 18, fontSize, "FFFFFF", typeface, 0);
        searchLayout.addView(changeCity);
        TextView cityValue = new TextView(context);
        LinearLayout.LayoutParams fieldValueParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        fieldValueParams.setMargins(0, 0, 0, 0);
        cityValue.setLayoutParams(fieldValueParams);
        // The city is read from prefs once, when the row is built.
        cityValue.setText(prefs.getTempCity());
        cityValue.setGravity(Gravity.CENTER_VERTICAL);
        // Shifted up by density px, as the other value texts are.
        cityValue.setY(-density);
        LauncherUtils.styleText(cityValue, 14, fontSize, "80FFFFFF", typeface, 0);
        searchLayout.addView(cityValue);
        return searchLayout;
    }

    /**
     * Returns a light grey bar 1 px high and dt wide, used as the top line of each settings row.
     */
    public final RelativeLayout createDivider(int dt) {
        RelativeLayout.LayoutParams dividerLayoutParams = new RelativeLayout.LayoutParams(dt, 1);
        RelativeLayout divider = new RelativeLayout(context);
        divider.setLayoutParams(dividerLayoutParams);
        divider.setBackgroundColor(Color.parseColor("#E8E8E8"));
        return divider;
    }

    /**
     * Sized to the full screen and built from the current prefs, so a rebuild picks up any
     * newly stored values.
     */
    public final RelativeLayout createWeatherChartView() {
        WeatherChartView mainContent = new WeatherChartView(context, screenWidth, screenHeight, typeface, prefs);
        RelativeLayout.LayoutParams appLayoutParams = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
        mainContent.setLayoutParams(appLayoutParams);
        mainContent.setBackgroundColor(Color.TRANSPARENT);
        return mainContent;
    }

    /**
     * Builds the whole screen and returns the inflated root. The order matters. The chart goes
     * into backgroundLayout at index 0 before anything else, because refreshWeatherView replaces
     * whatever child sits there. itemHeight is set before createSearchPanel, which reads it.
     */
    public final View createContentView() {
        init();
        rootView = (RelativeLayout) ((LayoutInflater) context.getApplicationContext()
                .getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE)).inflate(
                        R.layout.activity_weather, null);
        rootView.setBackgroundColor(Color.parseColor("#051324"));
        LauncherAct.launcher.exitEditMode();
        View.OnClickListener onClickListener = new NoOpClickListener();
        // A no-op click listener makes the root, and below the progress layout, clickable, so taps
        // on them stop there instead of reaching views behind.
        rootView.setOnClickListener(onClickListener);
        LauncherUtils.refreshLauncher();

        backgroundLayout = rootView.findViewById(R.id.weatherBackground);
        RelativeLayout.LayoutParams backgroundLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        backgroundLayout.setLayoutParams(backgroundLayoutParams);
        // The top margin of statusBarHeight starts the content below the status bar. The params
        // are set again after the margin changes.
        backgroundLayoutParams.setMargins(0, statusBarHeight, 0, 0);
        backgroundLayout.setLayoutParams(backgroundLayoutParams);
        // Registers this fragment as the launcher's current fragment.
        LauncherAct.launcher.currentFragment = this;

        progressLayout = rootView.findViewById(R.id.weatherProgBarLay);
        progressLayout.setOnClickListener(new NoOpClickListener());

        RelativeLayout weatherChartView = createWeatherChartView();
        backgroundLayout.addView(weatherChartView, 0);

        RelativeLayout mainLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams mainLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mainLayout.setLayoutParams(mainLayoutParams);
        mainLayoutParams.setMargins(0, 0, 0, 0);
        mainLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mainLayout.setGravity(Gravity.CENTER);
        // The row container is child 1, aligned to the bottom, so the chart stays child 0.
        backgroundLayout.addView(mainLayout, 1);

        contentLayout = new LinearLayout(context);
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentLayout.setLayoutParams(buttonLayoutParams);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER);
        mainLayout.addView(contentLayout);

        itemHeight = screenHeight / 3;
        LinearLayout lastUpdateLayout = new LinearLayout(context);
        LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(screenWidth - (density * 6), itemHeight / 4);
        lastUpdateLayout.setLayoutParams(itemLayoutParams);
        lastUpdateLayout.setGravity(Gravity.CENTER);
        lastUpdateLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout divider = createDivider(screenWidth);
        lastUpdateLayout.addView(divider);
        // Tapping the refresh row is handled by RefreshClickListener.
        lastUpdateLayout.setOnClickListener(new RefreshClickListener(this));
        TextView refresh = new TextView(context);
        refresh.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ((itemHeight / 3) - 3) / 2));
        m0_2.setTextFromResource(context, R.string.refresh, refresh);
        refresh.setPadding(0, 0, 0, 0);
        refresh.setGravity(Gravity.BOTTOM);
        refresh.setBackgroundColor(0x00000000);
        LauncherUtils.styleText(refresh, 18, fontSize, "FFFFFF", typeface, 0);
        lastUpdateLayout.addView(refresh);
        LinearLayout refreshDetails = new LinearLayout(context);
        LinearLayout.LayoutParams refreshDetailsParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ((itemHeight / 3) - 3) / 2);
        refreshDetails.setLayoutParams(refreshDetailsParams);
        refreshDetails.setOrientation(LinearLayout.HORIZONTAL);
        refreshDetails.setBackgroundColor(0x00000000);
        lastUpdateLayout.addView(refreshDetails);
        TextView lastRefresh = new TextView(context);
        LinearLayout.LayoutParams fieldHeadingParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        fieldHeadingParams.setMargins(0, 0, 0, 0);
        lastRefresh.setLayoutParams(fieldHeadingParams);
        lastRefresh.setText(context.getResources().getString(R.string.lastRefresh));
        lastRefresh.setGravity(Gravity.CENTER_VERTICAL);
        lastRefresh.setY(-density);
        LauncherUtils.styleText(lastRefresh, 14, fontSize, "80FFFFFF", typeface, 0);
        refreshDetails.addView(lastRefresh);
        refreshTimeView = new TextView(context);
        LinearLayout.LayoutParams fieldValueParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // A 10 px left margin separates the time value from its label.
        fieldValueParams.setMargins(10, 0, 0, 0);
        refreshTimeView.setLayoutParams(fieldValueParams);
        refreshTimeView.setText(prefs.getLastRefreshTime());
        refreshTimeView.setGravity(Gravity.CENTER_VERTICAL);
        refreshTimeView.setY(-density);
        LauncherUtils.styleText(refreshTimeView, 14, fontSize, "80FFFFFF", typeface, 0);
        refreshDetails.addView(refreshTimeView);
        // The rows go into contentLayout at fixed indexes: 0 refresh, 1 change city, 2 unit.
        contentLayout.addView(lastUpdateLayout, 0);
        LinearLayout searchLayout = createSearchPanel();
        contentLayout.addView(searchLayout, 1);

        LinearLayout unitLayout = new LinearLayout(context);
        LinearLayout.LayoutParams unitLayoutParams = new LinearLayout.LayoutParams(screenWidth - (density * 6), itemHeight / 4);
        unitLayout.setLayoutParams(unitLayoutParams);
        unitLayout.setOrientation(LinearLayout.VERTICAL);
        // Tapping the unit row is handled by UnitPickerClickListener.
        unitLayout.setOnClickListener(new UnitPickerClickListener(this));
        RelativeLayout unitDivider = createDivider(screenWidth - (density * 6));
        unitLayout.addView(unitDivider);
        TextView unit = new TextView(context);
        unit.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ((itemHeight / 3) - 3) / 2));
        m0_2.setTextFromResource(context, R.string.tempUnit, unit);
        unit.setEllipsize(TextUtils.TruncateAt.END);
        unit.setBackgroundColor(0x00000000);
        unit.setPadding(0, 0, 0, 0);
        unit.setGravity(Gravity.CENTER_VERTICAL);
        LauncherUtils.styleText(unit, 18, fontSize, "FFFFFF", typeface, 0);
        unitLayout.addView(unit);

        tempUnitView = new TextView(context);
        LinearLayout.LayoutParams fieldValue1Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        fieldValue1Params.setMargins(0, 0, 0, 0);
        tempUnitView.setLayoutParams(fieldValue1Params);
        // Any stored unit other than "C", including null, shows Fahrenheit.
        if ("C".equals(prefs.getTempUnit()))
            m0_2.setTextFromResource(context, R.string.celsius, tempUnitView);
        else
            m0_2.setTextFromResource(context, R.string.fahrenheit, tempUnitView);
        tempUnitView.setGravity(Gravity.CENTER_VERTICAL);
        tempUnitView.setY(-density);
        LauncherUtils.styleText(tempUnitView, 14, fontSize, "80FFFFFF", typeface, 0);
        unitLayout.addView(tempUnitView);
        contentLayout.addView(unitLayout, 2);
        return rootView;
    }

    @Override
    public final boolean onHomePressed() {
        // Returns the locked flag. isTranslucent uses it to return true, keeping bar state as it
        // is, when nothing else was open.
        return locked;
    }

    @Override
    public final boolean isTranslucent() {
        // The interstitial is requested on every call, before any state is checked.
        LauncherAct.launcher.showInterstitialAd();
        // Hiding the progress layout does not cancel a running WeatherTask, so its result still
        // reaches onPostExecute later.
        if (progressLayout != null && progressLayout.getVisibility() == View.VISIBLE && !locked) {
            progressLayout.setVisibility(View.GONE);
            return true;
        }
        // The search overlay is checked before the confirm overlay, and only one is removed per
        // call. The field is set to null so that the next call moves on to the next case.
        if (searchOverlay != null && searchOverlay.getParent() != null && searchOverlay.getParent() == backgroundLayout) {
            backgroundLayout.removeView(searchOverlay);
            searchOverlay = null;
            return true;
        } else if (confirmOverlay != null && confirmOverlay.getParent() != null && confirmOverlay.getParent() == backgroundLayout) {
            backgroundLayout.removeView(confirmOverlay);
            confirmOverlay = null;
            return true;
        } else if (!onHomePressed()) {
            if (androidx.activity.result.AppLocator.prefs().isDarkMode()) {
                LauncherUtils.showSystemBars();
            } else {
                LauncherUtils.setLightStatusBar();
            }
            return false;
        } else {
            return true;
        }
    }

    /** Replaces the chart view at index 0 with a freshly built one. */
    public static void refreshWeatherView(WeatherFragment weatherFragment) {
        // Does nothing before createContentView has built backgroundLayout. Whatever view sits at
        // index 0 is the one removed, so this relies on the chart staying the first child.
        if (weatherFragment.backgroundLayout != null && weatherFragment.backgroundLayout.getChildAt(0) != null) {
            weatherFragment.backgroundLayout.removeViewAt(0);
            weatherFragment.backgroundLayout.addView(weatherFragment.createWeatherChartView(), 0);
        }
    }
}
