/*
 * Orders ZoneEntry objects by zone id with String.compareTo, so the order is case-sensitive and
 * upper case sorts before lower case.
 */
package app.worldclock;

import java.util.Comparator;

public final class ZoneNameComparator implements Comparator {
    public final int compare(Object o, Object o2) {
        ZoneEntry p = (ZoneEntry) o;
        ZoneEntry p2 = (ZoneEntry) o2;
        String zoneName = p.getZoneId();
        String zoneName2 = p2.getZoneId();
        return zoneName.compareTo(zoneName2);
    }
}
