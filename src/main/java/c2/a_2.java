/*
 * A deprecated FrameLayout built from a Context alone, with setters taking an ImageView scale type
 * and an m_2 value.
 */
package c2;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import z1.m_2;

@Deprecated
public final class a_2 extends FrameLayout {
    public a_2(Context context) {
        super(context);
    }

    public void setImageScaleType(ImageView.ScaleType scaleType) {
    }

    public void setMediaContent(m_2 mediaContent) {
    }
}
