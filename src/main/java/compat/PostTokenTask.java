package compat;

/** Hands the token of the activity being recreated to its lifecycle callbacks. */
final class PostTokenTask implements Runnable {
    private final RecreateHelper.LifecycleCallbacks callbacks;
    private final Object token;

    PostTokenTask(RecreateHelper.LifecycleCallbacks callbacks, Object token) {
        this.callbacks = callbacks;
        this.token = token;
    }

    @Override
    public void run() {
        callbacks.currentlyRecreatingToken = token;
    }
}
