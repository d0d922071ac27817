package blur;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

/** Blurs a task's picture and hands the result to its callback on the main thread. */
public final class BlurRunnable implements Runnable {
    public final BlurTask task;

    public BlurRunnable(BlurTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        final BitmapDrawable drawable = new BitmapDrawable(task.resources, BlurUtils.blur(task.bitmap, task.options));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                task.callback.done(drawable);
            }
        });
    }
}
