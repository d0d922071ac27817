package app.threading;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/*
MainThreadExecutor
An executor to execute on the main thread.
*/
public final class MainThreadExecutor implements Executor {
    /**
     * The handler is bound to the main looper, so posted commands run on the main thread in the
     * order they were posted.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public final void execute(Runnable command) {
        mainHandler.post(command);
    }
}
