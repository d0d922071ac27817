/*
 * Client-side Binder proxy for the Play services IDynamiteLoader interface. Each method writes its
 * arguments into the Parcel from zza() in a fixed order, sends it through zzB with a transaction
 * code, and reads an h3.a_2 back with WidgetUtils.readInterfaceFromParcel. The write order and
 * codes must match what the remote side reads.
 */
package loader;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.calendar.WidgetUtils;

import com.google.android.gms.internal.common.zza;
import com.google.android.gms.internal.common.zzc;

public final class DynamiteLoaderProxy extends zza {

    public final h3.a_2 createModule(final h3.a_2 iObjectWrapper, final String s, final int n) throws RemoteException {
        final Parcel parcel = this.zza();
        zzc.zze(parcel, iObjectWrapper);
        parcel.writeString(s);
        parcel.writeInt(n);
        // Transaction code 2; createModuleContext uses 4, createModuleSelective 7 and
        // createModuleV2 8.
        return WidgetUtils.readInterfaceFromParcel(this.zzB(2, parcel));
    }

    public final h3.a_2 createModuleV2(final h3.a_2 iObjectWrapper, final String s, final int n, final h3.a_2 iObjectWrapper2) throws RemoteException {
        final Parcel parcel = this.zza();
        zzc.zze(parcel, iObjectWrapper);
        parcel.writeString(s);
        parcel.writeInt(n);
        // The second wrapper goes after the int, so its position in the Parcel differs from the
        // first.
        zzc.zze(parcel, iObjectWrapper2);
        return WidgetUtils.readInterfaceFromParcel(this.zzB(8, parcel));
    }

    public final h3.a_2 createModuleContext(final h3.a_2 iObjectWrapper, final String s, final int n) throws RemoteException {
        final Parcel parcel = this.zza();
        zzc.zze(parcel, iObjectWrapper);
        parcel.writeString(s);
        parcel.writeInt(n);
        return WidgetUtils.readInterfaceFromParcel(this.zzB(4, parcel));
    }

    public DynamiteLoaderProxy(final IBinder binder) {
        super(binder, "com.google.android.gms.dynamite.IDynamiteLoader");
    }

    public final h3.a_2 createModuleSelective(final h3.a_2 iObjectWrapper, final String s, final boolean b, final long n) throws RemoteException {
        final Parcel parcel = this.zza();
        zzc.zze(parcel, iObjectWrapper);
        parcel.writeString(s);
        // The boolean is written through zzc.zzb and is followed by a long, not the int the other
        // calls send.
        zzc.zzb(parcel, b);
        parcel.writeLong(n);
        return WidgetUtils.readInterfaceFromParcel(this.zzB(7, parcel));
    }
}
