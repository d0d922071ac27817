/*
 * Holds names in three parallel lists, kept in ascending order by primary key and then by
 * secondary key. insert scans for the position, adds the name and both keys at that same index so
 * the three lists stay aligned, and returns this so calls can be chained.
 */
package ads.bridge;

import com.google.android.gms.ads.mediation.customevent.CustomEventAdapter;

import java.util.ArrayList;
import java.util.List;

import customevents.CustomEventCallback;
import mediation.MediationCallback;

public final class SortedEntries implements CustomEventCallback {

    public final Object names;
    public final Object secondaryKeys;
    public final Object primaryKeys;

    // Inserts the entry before the first one that orders after it by primary, then secondary key.
    public final SortedEntries insert(String name, double primaryKey, double secondaryKey) {
        int i;
        for (i = 0; i < ((List)names).size(); i++) {
            double cmpPrimary = ((Double)((List)primaryKeys).get(i));
            double cmpSecondary = ((Double)((List)secondaryKeys).get(i));
            // Entries with equal primary and secondary keys stay ahead of the new one, so ties
            // keep insertion order: with keys (1,2) and (1,5), inserting (1,5) lands at index 2
            // and (1,3) lands at index 1.
            if (primaryKey < cmpPrimary) {
                break;
            }
            if (cmpPrimary == primaryKey && secondaryKey < cmpSecondary) {
                break;
            }
        }
        ((List)names).add(i, name);
        ((List)primaryKeys).add(i, Double.valueOf(primaryKey));
        ((List)secondaryKeys).add(i, Double.valueOf(secondaryKey));
        return this;
    }

    public SortedEntries(CustomEventAdapter customEventAdapter, CustomEventAdapter otherAdapter, MediationCallback callback) {
        primaryKeys = customEventAdapter;
        names = otherAdapter;
        secondaryKeys = callback;
    }

    public SortedEntries() {
        names = new ArrayList();
        secondaryKeys = new ArrayList();
        primaryKeys = new ArrayList();
    }
}
