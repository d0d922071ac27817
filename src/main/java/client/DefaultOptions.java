/*
 * Stateless option set for the API, shared through the DEFAULT instance; because the class has no
 * fields, equality and hashing depend on no per-instance data.
 */
package client;

import api.internal.Equality;

import java.util.Arrays;

import api.Api;

/**
 * Default API options.
 */
public final class DefaultOptions implements Api.ApiOptions {

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof DefaultOptions)) {
            return false;
        }
        // Any two distinct DefaultOptions instances reach this line and get the combined result of
        // Equality.equal on five null pairs.
        return Equality.equal(null, null) && Equality.equal(null, null) && Equality.equal(null, null) && Equality.equal(null, null) && Equality.equal(null, null);
    }

    @Override
    public final int hashCode() {
        // The hash comes from a fixed array, so every instance yields the same hash code.
        return Arrays.hashCode(new Object[]{Boolean.FALSE, Boolean.FALSE, null, Boolean.FALSE, Boolean.FALSE, null, null, null, null});
    }


    /**
     * DefaultOptions instance
     */
    public static final DefaultOptions DEFAULT = new DefaultOptions();

}
