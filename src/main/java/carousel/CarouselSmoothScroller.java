/*
 * Smooth scroller for a carousel layout manager that measures every scroll as a horizontal offset.
 * Both overrides ask the manager for the scroll position that item alignment needs, then subtract
 * the manager's current offset `r`.
 */
package carousel;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;

import androidx.recyclerview.widget.s_2;

import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.carousel.b_2;

public final class CarouselSmoothScroller extends s_2 {
   public final CarouselLayoutManager layoutManager;

   @Override
   public final PointF a(int nr) {
      b_2 sizeLookup = this.layoutManager.w;
      if (sizeLookup == null) {
         return null;
      } else {
         float nc = this.layoutManager.V0(sizeLookup.a, nr);
         return new PointF(nc - this.layoutManager.r, 0.0F);
      }
   }

   /**
    * The preference argument is ignored; the distance comes only from the target's adapter
    * position. It reads `manager.w` without a null check, so `a` must have returned non-null
    * first.
    */
   @Override
   public final int f(View view, int preference) {
      CarouselLayoutManager manager = this.layoutManager;
      float newX = manager.V0(manager.w.a, manager.P(view));
      return (int)(this.layoutManager.r - newX);
   }

   public CarouselSmoothScroller(CarouselLayoutManager manager, Context context) {
      super(context);
      this.layoutManager = manager;
   }
}
