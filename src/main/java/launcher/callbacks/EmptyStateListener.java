package launcher.callbacks;

/**
 * Told when the ads start-up that LauncherAct.onCreate queues it with has ended (the listener list
 * of h2.u2_2).
 */
public interface EmptyStateListener {
    void onEmpty();
}
