// A stand-in for the ads SDK's banner size helper (zzbzh): zzc gives a banner of the given width
// at the given minimum height; no ad loads into it, so no taller adaptive height is worked out.
package com.google.android.gms.internal.ads;

import android.content.Context;

import app.ads.AdSize;

public final class zzbzh {
    public static AdSize zzc(Context context, int width, int minHeight, int orientation) {
        return new AdSize(width, minHeight);
    }
}
