package blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

/**
 * The two sources of a blur: a bitmap (BlurJob) or a view's picture (BlurContext), each with its
 * options and whether the blur runs off the main thread.
 */
public final class BlurEngine {
    public static int mode;

    public static final class BlurJob {
        public final Context context;
        public final Bitmap bitmap;
        public final BlurOptions options;
        public final boolean async;

        public BlurJob(Context context, Bitmap bitmap, BlurOptions options, boolean async) {
            this.context = context;
            this.bitmap = bitmap;
            this.options = options;
            this.async = async;
        }
    }

    public static final class BlurContext {
        public final Context context;
        public final View view;
        public final BlurOptions options;
        public final boolean async;

        public BlurContext(Context context, View view, BlurOptions options, boolean async) {
            this.context = context;
            this.view = view;
            this.options = options;
            this.async = async;
        }
    }
}
