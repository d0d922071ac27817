package blur;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/** Shows the blur of a BlurContext's view in an image view. */
public final class BlurCallback2 implements BlurTask.Callback {
    public final BlurEngine.BlurContext context;
    public final ImageView target;

    public BlurCallback2(BlurEngine.BlurContext context, ImageView target) {
        this.context = context;
        this.target = target;
    }

    @Override
    public void done(BitmapDrawable drawable) {
        target.setImageDrawable(drawable);
    }
}
