/*
 * Drives the weather panel end to end against a local WeatherServer: each test resets the shared
 * prefs and launcher statics, builds a WeatherFragment, taps its rows and reads back both the
 * stored PrefsStore values and the texts the panel draws. Fetches run inline on the clicking
 * thread and only their results are posted, so every tap that fetches is followed by idling the
 * main looper before anything is asserted. The server's request counter is shared across the
 * class, so tests compare it with the value read at their own start rather than with a fixed
 * number.
 */
package app.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.activity.result.AppLocator;

import app.drawer.PrefsStore;

import com.alvaria.ioslauncher.LauncherAct;
import com.alvaria.ioslauncher.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import weatherserver.WeatherServer;

/** The weather panel against the stand-in weather server. */
@RunWith(RobolectricTestRunner.class)
public class WeatherPanelTest {
    static WeatherServer server;
    PrefsStore prefs;
    WeatherFragment panel;

    @BeforeClass
    public static void startServer() throws Exception {
        // One server serves the whole class; its host goes into the weather.host system property
        // before any test builds a panel, and both are torn down after the last test.
        server = new WeatherServer(0);
        System.setProperty("weather.host", server.host());
    }

    @AfterClass
    public static void stopServer() {
        // System properties are JVM-wide, so the host is cleared here rather than left for later
        // test classes.
        System.clearProperty("weather.host");
        server.stop();
    }

    @Before
    public void openPanel() {
        // commit() writes synchronously, so the panel built below starts from empty prefs; these
        // statics outlive a single test and would otherwise carry the previous test's values.
        PrefsStore.instance.preferences.edit().clear().commit();
        AppLocator.component = null;
        LauncherAct.backStack.clear();
        try {
            // Only create() runs, not setup(); the throw is swallowed because the test needs just
            // what onCreate set up before it.
            Robolectric.buildActivity(LauncherAct.class).create();
        } catch (ArithmeticException expected) {
            // LauncherUtils.applyThemeConfig's package check
        }
        prefs = PrefsStore.instance;
        // The fetch runs on the calling thread; its result is posted to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        panel = new WeatherFragment();
        panel.createContentView();
    }

    /** Opens "Change city", types the city and taps search. */
    void search(String city) {
        // With the inline executor the search request has already been answered when performClick
        // returns, and idle() delivers the posted result to the views.
        panel.contentLayout.getChildAt(1).performClick();
        panel.cityInput.setText(city);
        panel.searchButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first walk that appends the text of every TextView, including subclasses such as
     * buttons and edit fields, in child order; other leaf views add nothing, and out is returned
     * so calls can be chained.
     */
    static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    List<String> chart() {
        // The chart is the first child of backgroundLayout, so its list holds each drawn label,
        // e.g. "London", "12°C", "Clouds".
        return texts(panel.backgroundLayout.getChildAt(0), new ArrayList<>());
    }

    @Test
    public void knownCityIsConfirmedStoredAndShown() {
        search("London");
        assertEquals("London", panel.cityNameView.getText().toString());
        // Finding the city does not store it yet: the name is shown and the confirm panel waits
        // for an answer.
        assertEquals(View.VISIBLE, panel.confirmPanel.getVisibility());

        // "Yes" stores the found city's weather and rebuilds the chart.
        ((ViewGroup) panel.confirmPanel.getChildAt(0)).getChildAt(0).performClick();
        // The stored values are the server's answer for London, with the temperature kept as a
        // whole number of degrees Celsius.
        assertEquals("London", prefs.getTempCity());
        assertEquals("Clouds", prefs.getTempCondition());
        assertEquals(12, prefs.getTempCurrent());
        List<String> shown = chart();
        assertTrue(shown.toString(), shown.contains("London") && shown.contains("12°C") && shown.contains("Clouds"));
        // Confirming also closes the search overlay, which the panel drops by nulling the field.
        assertEquals(null, panel.searchOverlay);
    }

    @Test
    public void aCityOfTwoWordsIsFound() {
        // The space in the name must survive the request, so a two-word city comes back under its
        // own name.
        search("New York");
        assertEquals("New York", panel.cityNameView.getText().toString());
    }

    @Test
    public void unknownCityKeepsTheStoredCityAndSaysSo() {
        prefs.setTempCity("Paris");
        search("Atlantis");
        assertEquals(panel.activity.getString(R.string.unableToFindCity), panel.cityNameView.getText().toString());
        // An unknown city shows the unableToFindCity text in the name field, offers the clear
        // button and hides the confirm panel, so nothing can be stored and the earlier city stays.
        assertEquals(View.VISIBLE, panel.clearButton.getVisibility());
        assertEquals(View.GONE, panel.confirmPanel.getVisibility());
        assertEquals("Paris", prefs.getTempCity());
    }

    @Test
    public void fahrenheitShowsTheStoredTemperatureConverted() {
        prefs.setTempCurrent(20);
        // Child 2 is the unit row; it opens a chooser in confirmOverlay whose second RadioButton
        // in tree order is Fahrenheit.
        panel.contentLayout.getChildAt(2).performClick();
        List<RadioButton> buttons = new ArrayList<>();
        collectRadios(panel.confirmOverlay, buttons);
        buttons.get(1).setChecked(true);
        assertEquals("F", prefs.getTempUnit());
        // Conversion happens only for display: 20 °C × 9/5 + 32 = 68 °F is drawn while the stored
        // value stays 20.
        assertTrue(chart().toString(), chart().contains("68°F"));
        assertEquals(panel.activity.getString(R.string.fahrenheit), panel.tempUnitView.getText().toString());
        assertEquals(20, prefs.getTempCurrent());
    }

    /**
     * Same walk as texts, collecting RadioButtons in tree order.
     */
    static void collectRadios(View view, List<RadioButton> out) {
        if (view instanceof RadioButton) {
            out.add((RadioButton) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectRadios(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void refreshPastTheLimitShowsWhatItFetchedAndASecondWithinTwoHoursDoesNotAsk() {
        prefs.setTempCity("Tokyo");
        // The counter is shared with earlier tests, so only the difference from this value counts.
        int before = server.requests.get();
        View refreshRow = panel.contentLayout.getChildAt(0);
        // put returns the entry it replaces, which the finally block restores even if the click
        // throws, so later tests see Tokyo as before; the fetch has already run inside
        // performClick, so restoring before idle() does not change what was fetched.
        Object[] tokyo = WeatherServer.CITIES.put("tokyo", new Object[]{"Tokyo", "Snow", -2.0});
        try {
            refreshRow.performClick();
        } finally {
            WeatherServer.CITIES.put("tokyo", tokyo);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // With prefs cleared no earlier call time is stored, so the first tap asks the server
        // once.
        assertEquals(before + 1, server.requests.get());
        assertEquals(-2, prefs.getTempCurrent());
        assertEquals("Snow", prefs.getTempCondition());
        // the panel's chart shows what was fetched
        assertTrue(chart().toString(), chart().contains("-2°C") && chart().contains("Snow"));

        // The second tap comes right after the first, so it sends no request and leaves the panel
        // locked.
        refreshRow.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, server.requests.get());
        assertTrue(panel.locked);
    }

    @Test
    public void refreshThatFindsNothingStillHoldsTheLimit() {
        // The call time is kept when the request is made, so a failed answer does not let the
        // next tap ask again at once.
        prefs.setTempCity("Atlantis");
        int before = server.requests.get();
        View refreshRow = panel.contentLayout.getChildAt(0);
        refreshRow.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        refreshRow.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Both taps together made one request, and the failed answer leaves the stored city
        // untouched.
        assertEquals(before + 1, server.requests.get());
        assertEquals("Atlantis", prefs.getTempCity());
    }
}
