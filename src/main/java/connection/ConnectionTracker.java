/*
 * Keeps one shared tracker that binds and unbinds services and records each bound
 * ServiceConnection in a concurrent map keyed by itself. bind refuses packages flagged as stopped,
 * records the connection, and drops it again if binding fails or throws. unbind uses the recorded
 * connection and then drops it. Connections of type DrawTickRunnable skip the map on both paths.
 */
package connection;

import internal.DragAnimator;
import internal.DrawTickRunnable;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import instantapp.PackPrefs;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import javax.annotation.Nullable;

public final class ConnectionTracker {
    public static final Object lock = new Object();
    @Nullable
    public static volatile ConnectionTracker instance;
    public ConcurrentHashMap<ServiceConnection, ServiceConnection> connections = new ConcurrentHashMap<>();

    /**
     * Double-checked locking: the volatile field lets most calls skip the lock, and the second
     * null check inside it stops two threads from each creating an instance.
     */
    public static ConnectionTracker getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ConnectionTracker();
                }
            }
        }
        ConnectionTracker connectionTracker = instance;
        DragAnimator.checkNotNull(connectionTracker);
        return connectionTracker;
    }

    public final void unbind(Context context, ServiceConnection serviceConnection) {
        // Unbinding a connection that is not bound throws, so those exceptions are swallowed. The
        // entry is removed on every exit, including when an unexpected throwable is rethrown.
        if (!(serviceConnection instanceof DrawTickRunnable) && this.connections.containsKey(serviceConnection)) {
            try {
                context.unbindService(this.connections.get(serviceConnection));
            } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException ignored) {
            } catch (Throwable t) {
                this.connections.remove(serviceConnection);
                throw t;
            }
            this.connections.remove(serviceConnection);
            return;
        }
        try {
            context.unbindService(serviceConnection);
        } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException ignored) {
        }
    }

    public final boolean bind(Context context, String str, Intent intent, ServiceConnection serviceConnection, int i, @Nullable Executor executor) {
        boolean bound;
        ComponentName component = intent.getComponent();
        if (component != null) {
            String packageName = component.getPackageName();
            // The result of this comparison is not used.
            "com.google.android.gms".equals(packageName);
            try {
                // The log treats this flag bit as a stopped package, and binding is refused. An
                // unknown package falls through to the catch, and binding is still tried.
                if ((PackPrefs.get(context).getApplicationInfo(packageName, 0).flags & 2097152) != 0) {
                    Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
                    return false;
                }
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        if (!(serviceConnection instanceof DrawTickRunnable)) {
            // putIfAbsent returns any existing entry. The warning is logged only when that entry
            // is a different object equal to the new one; binding the same object again stays
            // silent.
            ServiceConnection putIfAbsent = this.connections.putIfAbsent(serviceConnection, serviceConnection);
            if (putIfAbsent != null && serviceConnection != putIfAbsent) {
                Object[] formatArgs = {serviceConnection, str, intent.getAction()};
                Log.w("ConnectionTracker", String.format("Duplicate binding with the same ServiceConnection: %s, %s, %s.", formatArgs));
            }
            try {
                // A bind that fails or throws leaves no entry, so a later unbind for it takes the
                // untracked path.
                bound = bindServiceCompat(context, intent, serviceConnection, i, executor);
                if (!bound) {
                    this.connections.remove(serviceConnection, serviceConnection);
                }
            } catch (Throwable t) {
                this.connections.remove(serviceConnection, serviceConnection);
                throw t;
            }
        } else {
            bound = bindServiceCompat(context, intent, serviceConnection, i, executor);
        }
        return bound;
    }

    /**
     * The executor overload is used only on API 29 and above with a non-null executor, and it
     * delivers connection callbacks on that executor. Otherwise the plain bindService runs and the
     * executor is ignored.
     */
    public static final boolean bindServiceCompat(Context context, Intent intent, ServiceConnection serviceConnection, int i, @Nullable Executor executor) {
        if (!(Build.VERSION.SDK_INT >= 29) || executor == null) {
            return context.bindService(intent, serviceConnection, i);
        }
        return context.bindService(intent, i, executor, serviceConnection);
    }
}
