/*
 * Exercises the world clock's zone slots through the launcher UI: choosing a city for a slot,
 * searching and clearing the city list, jumping by index letter, reordering slots by drag, and
 * reloading the saved slots on a new start. Each test clears the shared prefs, ZoneRegistry.zones
 * and the back stack, starts LauncherAct until it throws at the package check, then fills the
 * registry with four zones itself. After each action the registry's static list, the JSON saved
 * under ZoneRegistry.KEY and the views built from them are compared, and RecyclerViews are
 * measured and laid out by hand so their rows exist before they are tapped.
 */
package app.worldclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaria.ioslauncher.ItemViewFactory;
import com.alvaria.ioslauncher.LauncherAct;
import com.alvaria.ioslauncher.R;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import app.drawer.LauncherUtils;
import app.drawer.PrefsStore;
import launcher.editor.WorldClockPanel;
import model.WidgetConfig;
import worldclock.ZoneRegistry;

@RunWith(RobolectricTestRunner.class)
public class WorldClockTest {
    private LauncherAct activity;

    @Before
    public void start() {
        // Clearing prefs and the static zone list first keeps one test's saved or reordered slots
        // out of the next test's start.
        PrefsStore.instance.preferences.edit().clear().commit();
        ZoneRegistry.zones.clear();
        LauncherAct.backStack.clear();
        activity = startActivity();
    }

    /**
     * A later start (saved wallpaper.jpg, not the first launch); it stops at applyThemeConfig's
     * package check, before LauncherAct registers the zones.
     */
    private static LauncherAct startActivity() {
        PrefsStore.instance.putBoolean2(R.string.pref_key_first_launch, false);
        // The 4×4 bitmap gives the start a saved wallpaper.jpg to find.
        LauncherUtils.saveWallpaperFile(RuntimeEnvironment.getApplication(), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        try {
            // setup() does not return once it throws, so the activity is taken from
            // LauncherAct.current, which the start has set by then.
            Robolectric.buildActivity(LauncherAct.class).setup();
        } catch (RuntimeException stoppedAtPackageCheck) {
        }
        return LauncherAct.current;
    }

    /** What LauncherAct.onCreate does behind the check with the prefs' four zones. */
    private static void registerStartZones(LauncherAct act) {
        ZoneRegistry registry = new ZoneRegistry(act.getBaseContext());
        // The order sets the slots: Tokyo is slot 0, Calcutta slot 1, Sydney slot 2 and Paris slot
        // 3, which the tests below rely on.
        for (String id : new String[]{"Asia/Tokyo", "Asia/Calcutta", "Australia/Sydney", "Europe/Paris"}) {
            registry.addZone(new ZoneEntry(TimeZone.getTimeZone(id), TimeZone.getTimeZone(id).getDisplayName()));
        }
    }

    private static void layout(View view) {
        // A RecyclerView creates no child rows until it is measured and laid out, so every view
        // whose rows are read goes through this fixed 1080×2000 pass first.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 2000);
    }

    private View cityList() {
        return activity.getFragmentContainer().getChildAt(0);
    }

    private EditText searchField() {
        return (EditText) ((ViewGroup) cityList().findViewById(R.id.allAppsSearchLay)).getChildAt(1);
    }

    private RecyclerView results() {
        RecyclerView results = cityList().findViewById(R.id.app_list_recycler_view);
        // Laying out again after each query makes the adapter's new list appear as child rows.
        layout(cityList());
        return results;
    }

    /** Types the query and taps the first city listed. */
    private void chooseCity(String query) {
        // The text change updates the list, and the tap lands on the second child of the first row
        // laid out, so the query should put the wanted zone first.
        searchField().setText(query);
        ((ViewGroup) results().getChildAt(0)).getChildAt(1).performClick();
    }

    private static List<String> ids(List<ZoneEntry> zones) {
        List<String> ids = new ArrayList<>();
        for (ZoneEntry zone : zones) ids.add(zone.getZoneId());
        return ids;
    }

    @Test
    public void chosenCityReplacesItsSlotIsSavedAndShownByTheWorldClock() throws Exception {
        registerStartZones(activity);
        WidgetConfig config = new WidgetConfig();
        config.type = WidgetConfig.ItemType.CUSTOM_VIEW;
        // A CUSTOM_VIEW item with viewId 127 is built by ItemViewFactory as a WorldClockView, as
        // the cast expects.
        config.viewId = 127;
        config.bgColor = "0";
        WorldClockView clock = (WorldClockView) ItemViewFactory.createItemView(activity, null, config, true);
        // 400 ms of posted work lets the clock read the registry, after which cityName1 names slot
        // 1's city.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals("Calcutta", clock.cityName1);

        clock.performClick();
        // Tapping the clock opens the slot editor in the fragment container; its card's last child
        // is the slot list.
        ViewGroup card = (ViewGroup) ((ViewGroup) activity.getFragmentContainer().getChildAt(0)).getChildAt(0);
        RecyclerView slots = (RecyclerView) card.getChildAt(card.getChildCount() - 1);
        layout(slots);
        ViewGroup row = (ViewGroup) slots.getChildAt(1);
        // Each slot row shows the city name and its UTC offset, here Calcutta at plus five and a
        // half hours.
        assertEquals("Calcutta + 05:30", ((android.widget.TextView) row.getChildAt(0)).getText().toString());
        row.getChildAt(0).performClick();
        chooseCity("Europe/London");

        // The chosen zone replaces slot 1 in place: the registry, the JSON saved under
        // ZoneRegistry.KEY and the clock all change, while slot 0 stays Asia/Tokyo.
        assertEquals("Europe/London", ZoneRegistry.zones.get(1).getZoneId());
        JSONArray saved = new JSONArray(PrefsStore.instance.preferences.getString(ZoneRegistry.KEY, "[]"));
        assertEquals("Europe/London", saved.getJSONObject(1).getString("id"));
        assertEquals("Asia/Tokyo", saved.getJSONObject(0).getString("id"));
        assertEquals("London", clock.cityName1);
        Date now = new Date();
        SimpleDateFormat london = new SimpleDateFormat("hh:mm");
        london.setTimeZone(TimeZone.getTimeZone("Europe/London"));
        // The clock's hour and minute formats are set to the new zone, so together they print the
        // same hh:mm as a London formatter for the same instant.
        assertEquals(london.format(now), clock.hoursFormat1.format(now) + ":" + clock.minutesFormat1.format(now));
        // Choosing a city also closes the editor, leaving the container empty.
        assertEquals(0, activity.getFragmentContainer().getChildCount());
    }

    @Test
    public void searchListsMatchingCitiesAndAnEmptySearchListsAll() {
        registerStartZones(activity);
        // Opens the city list for slot 0 directly, without going through the clock.
        new CityListOpener(0).onClick(null);
        RecyclerView results = results();
        // An empty query lists every name in ZoneMap.zoneNames.
        assertEquals(ZoneMap.zoneNames.size(), results.getAdapter().getItemCount());

        // Matching ignores case: "aRiS" finds Europe/Paris, and every zone shown contains "aris"
        // once lowered.
        searchField().setText("aRiS");
        List<ZoneEntry> shown = ((CityAdapter) results.getAdapter()).zones;
        assertTrue(ids(shown).contains("Europe/Paris"));
        for (ZoneEntry zone : shown) assertTrue(zone.getZoneId().toLowerCase().contains("aris"));
        // The clear button is child 2 of the search row and is shown only while there is text.
        View clear = ((ViewGroup) cityList().findViewById(R.id.allAppsSearchLay)).getChildAt(2);
        assertEquals(View.VISIBLE, clear.getVisibility());

        clear.performClick();
        assertEquals(ZoneMap.zoneNames.size(), results.getAdapter().getItemCount());
        assertEquals(View.GONE, clear.getVisibility());

        // Cancel closes the list without touching slot 0.
        cityList().findViewById(R.id.cancelTV).performClick();
        assertEquals(0, activity.getFragmentContainer().getChildCount());
        assertEquals("Asia/Tokyo", ZoneRegistry.zones.get(0).getZoneId());
    }

    @Test
    public void indexLetterScrollsToTheFirstCityOfThatLetter() {
        registerStartZones(activity);
        new CityListOpener(0).onClick(null);
        RecyclerView results = results();
        LinearLayout index = cityList().findViewById(R.id.sideIndex);
        int letters = index.getChildCount();
        int e = -1;
        for (int i = 0; i < letters; i++) {
            if ("E".contentEquals(((android.widget.TextView) index.getChildAt(i)).getText())) e = i;
        }
        // Integer division gives each letter's band height, and +1 puts the touch just inside E's
        // band; e.g. a 1300 px index with 26 letters has 50 px bands, so E at position 4 is
        // touched at y 201.
        float y = (index.getHeight() / letters) * e + 1;
        index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
        // The scroll shows in the views only after another layout pass.
        layout(cityList());
        int first = ((LinearLayoutManager) results.getLayoutManager()).findFirstVisibleItemPosition();
        List<ZoneEntry> zones = ((CityAdapter) results.getAdapter()).zones;
        // The first visible row is the first E zone: it starts with E and the row before it does
        // not.
        assertTrue(zones.get(first).getZoneId().startsWith("E"));
        assertFalse(zones.get(first - 1).getZoneId().startsWith("E"));
    }

    @Test
    public void draggingASlotReordersTheZonesAndSavesThem() throws Exception {
        registerStartZones(activity);
        WorldClockPanel panel = new WorldClockPanel();
        ViewGroup card = (ViewGroup) ((ViewGroup) panel.createView(activity)).getChildAt(0);
        RecyclerView slots = (RecyclerView) card.getChildAt(card.getChildCount() - 1);
        layout(slots);
        // Dragging slot 0 onto slot 1 swaps Tokyo and Calcutta in the registry, in the panel's own
        // adapter array and in the saved JSON.
        panel.listener.onMove(slots, slots.findViewHolderForAdapterPosition(0), slots.findViewHolderForAdapterPosition(1));

        assertEquals("Asia/Calcutta", ZoneRegistry.zones.get(0).getZoneId());
        assertEquals("Asia/Tokyo", ZoneRegistry.zones.get(1).getZoneId());
        assertEquals("Asia/Calcutta", panel.cityAdapter.zones[0].getZoneId());
        JSONArray saved = new JSONArray(PrefsStore.instance.preferences.getString(ZoneRegistry.KEY, "[]"));
        assertEquals("Asia/Tokyo", saved.getJSONObject(1).getString("id"));
    }

    @Test
    public void savedZonesLoadBackAfterARestart() {
        registerStartZones(activity);
        // Slot 2 (Australia/Sydney) gets Europe/London.
        new CityListOpener(2).onClick(null);
        chooseCity("Europe/London");

        ZoneRegistry.zones.clear();
        // The second start reloads the saved list; registering the four start zones again neither
        // adds to it nor restores Sydney, so the registry holds exactly the saved four in slot
        // order.
        registerStartZones(startActivity());
        assertEquals(java.util.Arrays.asList("Asia/Tokyo", "Asia/Calcutta", "Europe/London", "Europe/Paris"), ids(ZoneRegistry.zones));
    }
}
