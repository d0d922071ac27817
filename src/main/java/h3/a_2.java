package h3;

import android.os.IBinder;
import android.os.IInterface;

/**
 * The object-wrapper binder interface that WidgetUtils.readInterfaceFromParcel reads (the Play
 * services library that holds it is not on the class path); it declares no calls of its own.
 */
public interface a_2 extends IInterface {

    String DESCRIPTOR = "com.google.android.gms.dynamic.IObjectWrapper";

    /** The binder-to-interface step of the interface's stub. */
    final class a_3 {
        private a_3() {
        }

        /** Null for a null binder, the local object when it lives in this process, else a proxy. */
        public static a_2 g(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof a_2) {
                return (a_2) local;
            }
            return () -> binder;
        }
    }
}
