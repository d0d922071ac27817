/*
 * A client for the API registered as ClientTelemetry.API, whose one call sends a TelemetryData
 * through a best-effort write.
 */
package c3;

import a3.j_2;

import android.content.Context;

import androidx.lifecycle.p_2;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.internal.base.zad;

import n3.g_2;

import z2.n_2;

public final class c_2 extends y2.c_2<j_2> {
    public static final b_2 a;
    public static final y2.a_2<j_2> b;

    public c_2(Context context) {
        super(context, b, j_2.c, y2.c_2.a_2.c);
    }

    static {
        // Class initialization sets a and b before any constructor can run, so the super call
        // always receives a non-null b.
        y2.a_2.f_2 key = new y2.a_2.f_2<>();
        a = new b_2();
        b = new y2.a_2<>("ClientTelemetry.API", a, key);
    }

    public final g_2<Void> a(TelemetryData request) {
        // The request is wrapped in a p_2 set as field a, with a one-feature array in c and false
        // in b, and the built result goes to doBestEffortWrite, whose g_2 is returned.
        n_2.a_2 builder = new n_2.a_2<>();
        builder.c = new Feature[]{zad.zaa};
        builder.b = false;
        builder.a = new p_2(request);
        return this.doBestEffortWrite(builder.a());
    }
}
