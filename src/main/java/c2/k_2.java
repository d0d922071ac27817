/*
 * Rebuilds a PublisherAdViewOptions from a Parcel by reading header-tagged fields until the end
 * position from b3.a_2.r, then passes one flag and two binders to its constructor.
 */
package c2;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.ads.formats.PublisherAdViewOptions;

public final class k_2 implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel src) {
        int end = b3.a_2.r(src);
        IBinder firstBinder = null;
        IBinder secondBinder = null;
        boolean flag = false;
        while (src.dataPosition() < end) {
            int header = src.readInt();
            // Only the low 16 bits of the header pick the field: id 1 is the flag, id 2 the first
            // binder and id 3 the second, and any absent field keeps false or null.
            switch ((char) header) {
                case 1: {
                    flag = b3.a_2.k(src, header);
                    break;
                }
                case 2: {
                    firstBinder = b3.a_2.m(src, header);
                    break;
                }
                case 3: {
                    secondBinder = b3.a_2.m(src, header);
                    break;
                }
                // Any other id goes to b3.a_2.q with its header.
                default: {
                    b3.a_2.q(src, header);
                    break;
                }
            }
        }

        // Runs once the read position has reached end, using the same end value as the loop.
        b3.a_2.j(src, end);
        return new PublisherAdViewOptions(flag, firstBinder, secondBinder);
    }

    @Override
    public final Object[] newArray(int size) {
        return new PublisherAdViewOptions[size];
    }
}
