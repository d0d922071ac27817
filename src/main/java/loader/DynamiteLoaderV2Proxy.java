/*
 * Binder proxy for the IDynamiteLoaderV2 interface with two calls that share one argument layout:
 * an h3.a_2, a String, an int and a second h3.a_2. They differ only in transaction code, 2 or 3,
 * and results come back through WidgetUtils.readInterfaceFromParcel.
 */
package loader;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.calendar.WidgetUtils;

import com.google.android.gms.internal.common.zza;
import com.google.android.gms.internal.common.zzc;

public final class DynamiteLoaderV2Proxy extends zza {

    public final h3.a_2 createModuleV2Legacy(final h3.a_2 iObjectWrapper, final String s, final int n, final h3.a_2 iObjectWrapper2) throws RemoteException {
        final Parcel parcel = this.zza();
        zzc.zze(parcel, iObjectWrapper);
        parcel.writeString(s);
        parcel.writeInt(n);
        // Argument order must match the receiving side; swapping the two wrappers would hand them
        // to the wrong parameters.
        zzc.zze(parcel, iObjectWrapper2);
        return WidgetUtils.readInterfaceFromParcel(this.zzB(2, parcel));
    }

    public final h3.a_2 createModuleContextV2(final h3.a_2 iObjectWrapper, final String s, final int n, final h3.a_2 iObjectWrapper2) throws RemoteException {
        final Parcel parcel = this.zza();
        zzc.zze(parcel, iObjectWrapper);
        parcel.writeString(s);
        parcel.writeInt(n);
        zzc.zze(parcel, iObjectWrapper2);
        return WidgetUtils.readInterfaceFromParcel(this.zzB(3, parcel));
    }

    public DynamiteLoaderV2Proxy(final IBinder binder) {
        super(binder, "com.google.android.gms.dynamite.IDynamiteLoaderV2");
    }
}
