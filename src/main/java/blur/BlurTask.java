package blur;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One blur to run on EXECUTOR (through BlurRunnable): the picture, taken when the task is made,
 * its options and the callback that gets the result on the main thread.
 */
public final class BlurTask {
    public static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public interface Callback {
        void done(BitmapDrawable drawable);
    }

    public final Resources resources;
    public final Bitmap bitmap;
    public final BlurOptions options;
    public final Callback callback;

    public BlurTask(Context context, Bitmap bitmap, BlurOptions options, Callback callback) {
        this.resources = context.getResources();
        this.bitmap = bitmap;
        this.options = options;
        this.callback = callback;
    }

    /** The view is drawn now, on the calling (main) thread, at options.width by options.height. */
    public BlurTask(View view, BlurOptions options, Callback callback) {
        this.resources = view.getResources();
        this.bitmap = BlurUtils.capture(view, options);
        this.options = options;
        this.callback = callback;
    }
}
