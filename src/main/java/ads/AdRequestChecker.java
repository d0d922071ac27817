/*
 * Builds one zzbjh client from the context and search adapter, and answers isAllowed by passing
 * the string to its zzb method.
 */
package ads;

import android.content.Context;

import com.google.android.gms.internal.ads.zzbjh;

public final class AdRequestChecker {
    public final zzbjh client;

    public AdRequestChecker(Context context, SearchAdapter searchAdapter) {
        this.client = new zzbjh(context, searchAdapter);
    }

    public final boolean isAllowed(String str) {
        return this.client.zzb(str);
    }
}
