/*
 * An immutable value holding a named range with minimum and maximum bounds, a percent and a count.
 * equals compares all five fields, hashCode hashes the same five, and toString lists them through
 * ObjectUtils.ToStringBuilder.
 */
package ads.bridge;

import java.util.Arrays;

import common.ObjectUtils;

public final class MetricRange {

    public final String name;
    public final double maxBound;
    public final double minBound;
    public final double percent;
    public final int count;

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof MetricRange)) {
            return false;
        }
        MetricRange metricRange = (MetricRange)o;
        // Bounds and percent use
        // Double.compare, where NaN equals NaN and 0.0 differs from -0.0.
        return ObjectUtils.equal(name, metricRange.name) && Double.compare(maxBound, metricRange.maxBound) == 0 && Double.compare(minBound, metricRange.minBound) == 0 && count == metricRange.count && Double.compare(percent, metricRange.percent) == 0;
    }

    @Override
    public final int hashCode() {
        // Boxed Double hashes agree with Double.compare equality, so objects that are equal under
        // equals share a hash code, and NaN bounds hash alike.
        return Arrays.hashCode(new Object[]{name, Double.valueOf(maxBound), Double.valueOf(minBound), Double.valueOf(percent), count});
    }

    @Override
    public final String toString() {
        ObjectUtils.ToStringBuilder helper = new ObjectUtils.ToStringBuilder(this);
        helper.add("name", name);
        helper.add("minBound", minBound);
        helper.add("maxBound", maxBound);
        helper.add("percent", percent);
        helper.add("count", count);
        return helper.toString();
    }

    /**
     * Arguments come minimum first, then maximum; nothing checks that minBound is at most
     * maxBound, or that percent or count lie in any range.
     */
    public MetricRange(String name, double minBound, double maxBound, double percent, int count) {
        this.name = name;
        this.minBound = minBound;
        this.maxBound = maxBound;
        this.percent = percent;
        this.count = count;
    }
}
