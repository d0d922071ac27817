package app.signin.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelHelper;

import com.google.android.gms.signin.internal.zag;

import java.util.ArrayList;

public final class StringListCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelHelper.readHeaderEnd(parcel);
        ArrayList arrayList = null;
        String str = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            char c = (char) readInt;
            if (c == '\u0001') {
                arrayList = ParcelHelper.readStringListField(parcel, readInt);
            } else if (c != 2) {
                ParcelHelper.skipField(parcel, readInt);
            } else {
                str = ParcelHelper.readStringField(parcel, readInt);
            }
        }
        ParcelHelper.finishParcel(parcel, end);
        return new zag(arrayList, str);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new zag[size];
    }
}
