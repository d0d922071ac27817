/*
 * Offers null-tolerant equality and a builder that renders a value object as its runtime class's
 * simple name followed by name=value pairs, in the order they were added.
 */
package common;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Equality and toString helpers for value classes.
 */
public final class ObjectUtils {

    /**
     * Two nulls count as equal; a single null never does.
     */
    public static boolean equal(Object a, Object b) {
        return Objects.equals(a, b);
    }

    /** Builds "SimpleName{name=value, ...}". */
    public static final class ToStringBuilder {
        private final String className;
        private final List<String> parts = new ArrayList<>();

        public ToStringBuilder(Object instance) {
            className = instance.getClass().getSimpleName();
        }

        public ToStringBuilder add(String name, Object value) {
            // A null value is printed as "null".
            parts.add(name + "=" + value);
            return this;
        }

        @Override
        public String toString() {
            // With no pairs added, this yields "Name{}".
            return className + "{" + String.join(", ", parts) + "}";
        }
    }
}
