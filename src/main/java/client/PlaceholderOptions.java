/*
 * Options type for the API client; ClientBuilder casts its options argument to this class when it
 * builds a client.
 */
package client;

import api.Api;

/**
 * Placeholder Options class
 */
public final class PlaceholderOptions implements Api.ApiOptions {

    @Override
    public final boolean equals(Object obj) {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }

}
