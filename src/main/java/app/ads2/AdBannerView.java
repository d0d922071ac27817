/*
 * Hosts a single ad child view and centers it. onMeasure sizes the view from the first child when
 * that child exists and is not GONE, otherwise from the ad size returned by getAdSize. onLayout
 * then places that child in the middle of the measured box.
 */
package app.ads2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.internal.ads.zzbzo;

import z1.c_2;
import z1.g_2;

public final class AdBannerView extends ViewGroup {
    public c_2 getAdListener() { throw null; }
    public g_2 getAdSize() { throw null; }
    public String getAdUnitId() { throw null; }
    public void setAdListener(c_2 adListener) { throw null; }
    public void setAdSize(g_2 adSize) { throw null; }
    public void setAdUnitId(String str) { throw null; }

    protected AdBannerView() {
        super((Context) null);
    }

    @Override // android.view.ViewGroup
    public final void onLayout(boolean z, int i, int i2, int i3, int i4) {
        View childAt = getChildAt(0);
        if (childAt != null && childAt.getVisibility() != 8) {
            int measuredWidth = childAt.getMeasuredWidth();
            int measuredHeight = childAt.getMeasuredHeight();
            // Only the first child is laid out. It is centered by splitting the leftover space
            // evenly, so a 320-wide view with a 300-wide child gives i5 = 20 and a left edge of
            // 10. An odd remainder rounds down, so the extra pixel ends up on the right or bottom.
            int i5 = (i3 - i) - measuredWidth;
            int i6 = (i4 - i2) - measuredHeight;
            int i7 = i5 / 2;
            int i8 = i6 / 2;
            childAt.layout(i7, i8, measuredWidth + i7, measuredHeight + i8);
        }
    }

    @Override // android.view.View
    public final void onMeasure(int i, int i2) {
        View childAt = getChildAt(0);
        int i3 = 0;
        int i4;
        // With no visible child, the width and height come from the ad size's b and a. A
        // NullPointerException from getAdSize is logged through zzbzo.zzh and treated as no size,
        // which leaves 0 by 0.
        if (childAt == null || childAt.getVisibility() == 8) {
            g_2 adSize;
            try {
                adSize = getAdSize();
            } catch (NullPointerException e) {
                zzbzo.zzh("Unable to retrieve ad size.", e);
                adSize = null;
            }
            if (adSize != null) {
                Context context = getContext();
                i3 = adSize.b(context);
                i4 = adSize.a(context);
            } else {
                i4 = 0;
            }
        } else {
            measureChild(childAt, i, i2);
            i3 = childAt.getMeasuredWidth();
            i4 = childAt.getMeasuredHeight();
        }
        // Each dimension is raised to the suggested minimum and then resolved against the parent's
        // measure spec.
        setMeasuredDimension(View.resolveSize(Math.max(i3, getSuggestedMinimumWidth()), i), View.resolveSize(Math.max(i4, getSuggestedMinimumHeight()), i2));
    }
}
