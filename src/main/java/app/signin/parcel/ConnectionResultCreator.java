package app.signin.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelHelper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.zav;
import com.google.android.gms.signin.internal.zak;

public final class ConnectionResultCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelHelper.readHeaderEnd(parcel);
        ConnectionResult connectionResult = null;
        zav payload = null;
        int intValue = 0;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            char c = (char) readInt;
            if (c == '\u0001') {
                intValue = ParcelHelper.readIntField(parcel, readInt);
            } else if (c == 2) {
                connectionResult = ParcelHelper.readParcelable(parcel, readInt, ConnectionResult.CREATOR);
            } else if (c != 3) {
                ParcelHelper.skipField(parcel, readInt);
            } else {
                payload = ParcelHelper.readParcelable(parcel, readInt, zav.CREATOR);
            }
        }
        ParcelHelper.finishParcel(parcel, end);
        return new zak(intValue, connectionResult, payload);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new zak[size];
    }
}
