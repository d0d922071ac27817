package app.meldebex;

/**
 * Receives throughput readings in bytes per second, which MeldeBexView formats for display.
 */
public interface SpeedListener {
    void onSpeedChanged(double downloadSpeed, double uploadSpeed);
}
