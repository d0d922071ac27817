// A stand-in for the ads SDK's MobileAds settings manager (h2.u2_2): the start-up that
// LauncherAct.onCreate inlines runs through these members, and start-up does nothing.
package h2;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzbnq;

import java.util.ArrayList;
import java.util.List;

public final class u2_2 {
    private static u2_2 instance;

    /** Lock taken to read and set the flags c and d. */
    public final Object a = new Object();
    /** Listeners queued for the end of start-up. */
    public final List<Object> b = new ArrayList<>();
    /** Start-up has begun. */
    public boolean c;
    /** Start-up has ended. */
    public boolean d;
    /** Lock held while start-up runs. */
    public final Object e = new Object();
    /** The settings service; set by a(Context). */
    public SettingsService f;
    /** The request configuration, present from construction. */
    public final Object g = new Object();

    public static u2_2 c() {
        synchronized (u2_2.class) {
            if (instance == null) {
                instance = new u2_2();
            }
            return instance;
        }
    }

    /** Binds the settings service; without an ad network it is a local one that does nothing. */
    public void a(Context context) {
        if (f == null) {
            f = new SettingsService();
        }
    }

    /** Called when start-up has already ended: there is no ad network to report on. */
    public void b() {
    }

    /** Start-up on the calling thread: nothing to start. */
    public void e(Context context) {
    }

    /** The settings service's two calls made during start-up; neither has anything to do. */
    public static final class SettingsService {
        public void zzs(t2_2 listener) throws RemoteException {
        }

        public void zzo(zzbnq adapterCreator) throws RemoteException {
        }
    }
}
