package blur;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/** Shows the blur of a BlurJob's bitmap in an image view. */
public final class BlurCallback implements BlurTask.Callback {
    public final BlurEngine.BlurJob job;
    public final ImageView target;

    public BlurCallback(BlurEngine.BlurJob job, ImageView target) {
        this.job = job;
        this.target = target;
    }

    @Override
    public void done(BitmapDrawable drawable) {
        target.setImageDrawable(drawable);
    }
}
