package worldclock;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import app.drawer.PrefsStore;
import app.worldclock.WrapperException;
import app.worldclock.ZoneEntry;

/**
 * The world-clock slots. The world-clock views and the panel read the static list; the city
 * picker replaces one slot and saves the list to the prefs as JSON, and the constructor loads the
 * saved list back.
 */
public final class ZoneRegistry {
    /** One slot for each of the four clocks a world-clock view draws. */
    public static final int SLOTS = 4;
    public static final String KEY = "pref_key_world_clock_zones";
    public static final List<ZoneEntry> zones = new ArrayList<>();
    public final Context context;

    /**
     * A saved list replaces the slots; with none saved the slots stay as they are, for addZone to
     * fill.
     */
    public ZoneRegistry(Context context) {
        this.context = context;
        String json = PrefsStore.instance.preferences.getString(KEY, null);
        if (json == null) {
            return;
        }
        try {
            JSONArray array = new JSONArray(json);
            zones.clear();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                zones.add(new ZoneEntry(TimeZone.getTimeZone(item.getString("id")), item.getString("label")));
            }
        } catch (JSONException e) {
            throw new WrapperException(e);
        }
    }

    /** Fills the next free slot; once all four are filled (or loaded) further zones are ignored. */
    public final void addZone(ZoneEntry zone) {
        if (zones.size() < SLOTS) {
            zones.add(zone);
        }
    }

    /** [{"id":"Asia/Tokyo","label":"Japan Standard Time"}, ...] in slot order. */
    public static JSONArray toJson() throws JSONException {
        JSONArray array = new JSONArray();
        for (ZoneEntry zone : zones) {
            JSONObject item = new JSONObject();
            item.put("id", zone.getZoneId());
            item.put("label", zone.label);
            array.put(item);
        }
        return array;
    }

    public static void save(String json) {
        PrefsStore.instance.preferences.edit().putString(KEY, json).apply();
    }
}
