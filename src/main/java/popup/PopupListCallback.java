/*
 * A RecyclerView item decoration that loads one divider drawable in its constructor and reuses it
 * in every onDraw pass, painting it across the parent's padded width.
 */
package popup;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alvaria.ioslauncher.R;

/**
 * Draws R.drawable.recycler_horizontal_divider, one pixel high, under every row of the long-press
 * popup list except the last.
 */
public final class PopupListCallback extends RecyclerView.ItemDecoration {
    public final Drawable drawable;

    public PopupListCallback(Context context) {
        drawable = context.getResources().getDrawable(R.drawable.recycler_horizontal_divider, null);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // The loop stops at getChildCount() - 1, so the last child view gets no divider; with zero
        // or one child nothing is drawn.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom();
            // The divider spans from the child's bottom edge to one pixel below it; for example, a
            // bottom of 120 gives bounds 120 to 121.
            drawable.setBounds(left, top, right, top + 1);
            drawable.draw(canvas);
        }
    }
}
