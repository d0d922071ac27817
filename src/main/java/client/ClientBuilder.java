/*
 * Builder that the Api framework calls with a context, looper, client settings, options object and
 * connection callbacks to create the client; the options object is expected to be a
 * PlaceholderOptions.
 */
package client;

import android.content.Context;
import android.os.Looper;

import api.internal.ClientSettings;

import api.Api;
import api.ClientCallbacks;

/**
 * Api client builder class
 */
public final class ClientBuilder extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object apiOptions, ClientCallbacks.ConnectionCallbacks connectionCallbacks, ClientCallbacks.ConnectionFailedListener connectionFailedListener) {
        // A non-null options object of any other type makes this cast throw ClassCastException,
        // while null passes the cast.
        PlaceholderOptions options = (PlaceholderOptions) apiOptions;
        throw null;
    }
}
