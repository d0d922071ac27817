package app.signin.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelHelper;

import com.google.android.gms.common.internal.zat;
import com.google.android.gms.signin.internal.zai;

public final class ScopeResultCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelHelper.readHeaderEnd(parcel);
        int intValue = 0;
        zat payload = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            char c = (char) readInt;
            if (c == '\u0001') {
                intValue = ParcelHelper.readIntField(parcel, readInt);
            } else if (c != 2) {
                ParcelHelper.skipField(parcel, readInt);
            } else {
                payload = ParcelHelper.readParcelable(parcel, readInt, zat.CREATOR);
            }
        }
        ParcelHelper.finishParcel(parcel, end);
        return new zai(intValue, payload);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new zai[size];
    }
}
