// A stand-in for the ads SDK's start-up thread flags (zzbcw): both are off, so the start-up
// (which does nothing) runs on the calling thread.
package com.google.android.gms.internal.ads;

public final class zzbcw {
    public static final Flag zza = new Flag(Boolean.FALSE);
    public static final Flag zzb = new Flag(Boolean.FALSE);

    public static final class Flag {
        public final Object value;

        public Flag(Object value) {
            this.value = value;
        }

        public Object zze() {
            return value;
        }
    }
}
