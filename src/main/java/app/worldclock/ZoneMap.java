package app.worldclock;

import java.util.HashMap;
import java.util.TimeZone;

/**
 * The cities the picker offers: zone id ("Europe/Paris") to the zone's display name. Only
 * region/city ids, since the world-clock views and the panel show the part after the "/".
 */
public final class ZoneMap {
    public static final HashMap<String, String> zoneNames = new HashMap<>();

    static {
        for (String id : TimeZone.getAvailableIDs()) {
            if (id.indexOf('/') > 0) {
                zoneNames.put(id, TimeZone.getTimeZone(id).getDisplayName());
            }
        }
    }
}
