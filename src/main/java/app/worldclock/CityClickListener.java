/*
 * Saves the picked city into the world-clock slot this picker was opened for and persists the
 * registry as JSON. It then notifies listeners and closes the picker.
 */
package app.worldclock;

import worldclock.ZoneRegistry;
import android.util.Log;
import android.view.View;

import com.alvaria.ioslauncher.LauncherAct;

import java.util.TimeZone;

import org.json.JSONException;

public final class CityClickListener implements View.OnClickListener {
    public final CityAdapter adapter;

    public final int position;

    public CityClickListener(CityAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        CityAdapter adapter = this.adapter;
        int position = this.position;
        // A new entry is built from the zone id and the row's label. position indexes
        // adapter.zones as it is at click time, which may be the filtered search list.
        ZoneEntry zone = new ZoneEntry(TimeZone.getTimeZone(adapter.zones.get(position).getZoneId()), adapter.zones.get(position).label);
        int slot = adapter.slotIndex;
        Log.d("k5.u", "Adding zone: " + zone);
        // List.set needs slot to be an existing index of the registry list.
        ZoneRegistry.zones.set(slot, zone);
        try {
            ZoneRegistry.save(ZoneRegistry.toJson().toString());
        } catch (JSONException e) {
            // onClick cannot throw checked exceptions, so a failed JSON build is rethrown wrapped.
            throw new WrapperException(e);
        }
        LauncherAct.listeners.notifyReset();
        LauncherAct.instance.popBackStack();
    }
}
