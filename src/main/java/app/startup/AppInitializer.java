/*
 * Runs startup components named in a manifest metadata `Bundle` through one process-wide instance.
 * `discoverInitializers` keeps every key whose value equals the `androidx_startup` string and
 * whose class is assignable to `b_2`, then initializes each one. `initializeComponent` builds a
 * component with its no-argument constructor, first initializes every class its `a()` returns,
 * then stores what `b(context)` returns in `mInitialized`, so each component runs once. The
 * `initializing` set passed down the recursion detects dependency cycles.
 */
package app.startup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import androidx.annotation.NonNull;

import com.alvaria.ioslauncher.R;

import app.startup.b_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/*
AppInitializer:
Initializes the components listed in a metadata bundle, initializing the dependencies
of each component before the component itself.
 */
public final class AppInitializer {

    /**
     * Guards only the first creation of `sInstance`, and `volatile` makes the finished instance
     * visible to other threads. The context passed on later calls is ignored.
     */
    public static final Object LOCK = new Object();
    @SuppressLint("StaticFieldLeak")
    public static volatile AppInitializer sInstance;
    /**
     * Maps each component class to the value its `b` returned, and serves as the once-only cache.
     */
    public final HashMap mInitialized;
    public final HashSet mDiscovered;

    public final Context mContext;

    public AppInitializer(Context context) {
        // Only the application context is kept, since the instance lives in a static field.
        mContext = context.getApplicationContext();
        mDiscovered = new HashSet();
        mInitialized = new HashMap();
    }


    public static AppInitializer getInstance(Context context) {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new AppInitializer(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * A null bundle does nothing. Keys whose value differs from the startup string are ignored,
     * and classes that are not `b_2` subtypes are skipped without error. An unknown class name
     * ends discovery with `StartupException`.
     */
    public final void discoverInitializers(Bundle metaData) {
        String startup = mContext.getString(R.string.androidx_startup);
        if (metaData != null) {
            try {
                Class<b_2> componentType = b_2.class;
                Set<Class<?>> dependencies = new HashSet<>();
                for (String key : metaData.keySet()) {
                    String value = metaData.getString(key, null);
                    if (startup.equals(value)) {
                        @SuppressWarnings("unchecked")
                        Class<? extends b_2<?>> clazz =
                                (Class<? extends b_2<?>>) Class.forName(key);
                        if (componentType.isAssignableFrom(clazz)) {
                            mDiscovered.add(clazz);
                        }
                    }
                }
                // Order among discovered components follows `HashSet` iteration and is not fixed.
                // Only declared dependencies are guaranteed to run first.
                for (Class initializer : (HashSet<Class>) mDiscovered) {
                    initializeComponent(initializer, dependencies);
                }
            } catch (ClassNotFoundException e) {
                throw new StartupException(e);
            }
        }
    }

    /**
     * Synchronized and reentrant, so the recursive dependency calls re-enter the same monitor on
     * the same thread.
     */
    @NonNull
    @SuppressWarnings("unchecked")
    public final synchronized <T> T initializeComponent(@NonNull Class<? extends b_2<?>> component,
                                     @NonNull Set<Class<?>> initializing) {
        boolean isTracingEnabled = androidx.tracing.Trace.isEnabled();
        try {
            if (isTracingEnabled) {
                Trace.beginSection(component.getSimpleName());
            }
            // Cycle example: if A lists B and B lists A, the set becomes {A, B}, and the nested
            // call for A throws here. B's catch then wraps the error as `StartupException`, and
            // A's catch wraps it again.
            if (initializing.contains(component)) {
                String message = String.format(
                        "Cannot initialize %s. Cycle detected.", component.getName()
                );
                throw new IllegalStateException(message);
            }
            Object result;
            if (!mInitialized.containsKey(component)) {
                // The component is removed from the set only after `b` returns, so any nested
                // request for it counts as a cycle.
                initializing.add(component);
                try {
                    Object instance = component.getDeclaredConstructor().newInstance();
                    b_2<?> initializer = (b_2<?>) instance;
                    List<Class<? extends b_2<?>>> dependencies =
                            initializer.a();
                    if (!dependencies.isEmpty()) {
                        for (Class<? extends b_2<?>> clazz : dependencies) {
                            if (!mInitialized.containsKey(clazz)) {
                                initializeComponent(clazz, initializing);
                            }
                        }
                    }
                    result = initializer.b(mContext);
                    initializing.remove(component);
                    mInitialized.put(component, result);
                } catch (Throwable throwable) {
                    throw new StartupException(throwable);
                }
            } else {
                // On a cache hit, the stored result is returned without creating a new instance.
                result = mInitialized.get(component);
            }
            return (T) result;
        } finally {
            // The trace section is ended in `finally`, so it is closed when an exception
            // propagates as well as on return.
            Trace.endSection();
        }
    }
}
