// A stand-in for the ads SDK's mediation adapter creator (zzbnq), handed to the settings service
// during start-up, which does nothing with it.
package com.google.android.gms.internal.ads;

public final class zzbnq {
}
