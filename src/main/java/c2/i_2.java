/*
 * Rebuilds an AdManagerAdViewOptions from a Parcel by reading header-tagged fields up to an end
 * position, then passes the flag and the binder to its constructor.
 */
package c2;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.ads.formats.AdManagerAdViewOptions;

public final class i_2 implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel src) {
        // The loop stops at the position b3.a_2.r returns, and fields absent from the parcel keep
        // false and null.
        int end = b3.a_2.r(src);
        boolean flag = false;
        IBinder binder = null;
        while (src.dataPosition() < end) {
            int header = src.readInt();
            // The char cast keeps only the low 16 bits of the header as the field id, so a header
            // of 0x00080002 selects the binder case.
            switch ((char) header) {
                case 1: {
                    flag = b3.a_2.k(src, header);
                    break;
                }
                case 2: {
                    binder = b3.a_2.m(src, header);
                    break;
                }
                // Ids other than 1 and 2 go to b3.a_2.q with their header.
                default: {
                    b3.a_2.q(src, header);
                    break;
                }
            }
        }

        // Called after the loop with the same end position.
        b3.a_2.j(src, end);
        return new AdManagerAdViewOptions(flag, binder);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AdManagerAdViewOptions[size];
    }
}
