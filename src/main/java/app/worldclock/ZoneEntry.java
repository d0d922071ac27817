/*
 * Pairs a TimeZone with a label, formats its standard UTC offset, and compares entries by zone ID
 * alone.
 */
package app.worldclock;

import java.util.TimeZone;
import util.PaintUtils;


public final class ZoneEntry {
    public final TimeZone timeZone;
    public String label;

    public ZoneEntry(TimeZone timeZone, String label) {
        this.timeZone = timeZone;
        this.label = label;
    }

    /**
     * Uses the raw offset, so daylight saving is not included. A raw offset of −12,600,000 ms
     * gives −3 hours and −210 % 60 = −30 minutes, both made positive, so the result is "- 03:30",
     * with a space after the sign.
     */
    public final String formatOffset() {
        int rawOffset = this.timeZone.getRawOffset();
        String sign = rawOffset >= 0 ? "+" : "-";
        return String.format("%s %02d:%02d", sign, Integer.valueOf(Math.abs(rawOffset / 3600000)), Integer.valueOf(Math.abs((rawOffset / 60000) % 60)));
    }

    /**
     * The label is ignored, so two entries with the same ID but different labels are equal, and
     * hashCode agrees.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof ZoneEntry)) {
            return false;
        }
        return getZoneId().equals(((ZoneEntry) obj).getZoneId());
    }

    @Override
    public final String toString() {
        return PaintUtils.appendAndBuild(new StringBuilder().append(this.timeZone.getID()).append(" ("), this.label, ")");
    }

    public final String getZoneId() {
        return this.timeZone.getID();
    }

    @Override
    public final int hashCode() {
        return getZoneId().hashCode();
    }
}
