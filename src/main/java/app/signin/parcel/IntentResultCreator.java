package app.signin.parcel;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelHelper;

import com.google.android.gms.signin.internal.zaa;

public final class IntentResultCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelHelper.readHeaderEnd(parcel);
        int firstInt = 0;
        int secondInt = 0;
        Intent intent = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            char c = (char) readInt;
            if (c == '\u0001') {
                firstInt = ParcelHelper.readIntField(parcel, readInt);
            } else if (c == 2) {
                secondInt = ParcelHelper.readIntField(parcel, readInt);
            } else if (c != 3) {
                ParcelHelper.skipField(parcel, readInt);
            } else {
                intent = ParcelHelper.readParcelable(parcel, readInt, Intent.CREATOR);
            }
        }
        ParcelHelper.finishParcel(parcel, end);
        return new zaa(firstInt, secondInt, intent);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new zaa[size];
    }
}
