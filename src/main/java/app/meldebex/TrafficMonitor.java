/*
 * Measures network throughput by sampling the device-wide TrafficStats counters once a second on a
 * dedicated HandlerThread and passing send and receive rates to a SpeedListener. start() begins
 * the message loop; stop() ends it, takes one last sample and resets the baselines. sample, start,
 * stop and the handler's running check all lock the monitor, so a stop cannot happen in the middle
 * of a sample.
 */
package app.meldebex;

import android.net.TrafficStats;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

public final class TrafficMonitor {

    public MonitorHandler handler;
    public SpeedListener listener;
    public long lastSampleTime;
    public long lastTxBytes = -1L;
    public long lastRxBytes = -1L;
    private boolean running;

    /**
     * The rate is the counter change divided by the milliseconds since the last sample; e.g. a
     * change of 2048000 over 1000 ms gives 2048.0. A baseline of -1, on a new monitor or after
     * stop, reports 0.0 instead of a jump from zero.
     */
    public final synchronized void sample() {
        long tx = 1024L*TrafficStats.getTotalTxBytes();
        long rx = 1024L*TrafficStats.getTotalRxBytes();

        long txDiff = tx - this.lastTxBytes;
        long rxDiff = rx - this.lastRxBytes;
        synchronized (this) {
            long time = SystemClock.elapsedRealtime();
            double txSpeed = this.lastTxBytes >= 0L ? (double)txDiff * 1.0D / (double)(time - this.lastSampleTime) : 0.0D;
            double rxSpeed = this.lastRxBytes >= 0L ? (double)rxDiff * 1.0D / (double)(time - this.lastSampleTime) : 0.0D;
            SpeedListener listener = this.listener;
            if (listener != null)
                listener.onSpeedChanged(txSpeed, rxSpeed);
            this.lastSampleTime = time;
        }
        // The baselines are updated after the callback, so the next sample measures from this
        // point.
        this.lastRxBytes = rx;
        this.lastTxBytes = tx;
    }

    /**
     * Each monitor starts its own looper thread.
     */
    public TrafficMonitor() {
        HandlerThread handlerThread = new HandlerThread("ParseThread");
        handlerThread.start();
        this.handler = new MonitorHandler(handlerThread.getLooper());
    }

    public final synchronized void start() {
        this.running = true;
        this.handler.sendEmptyMessage(1);
        // The handler waits on this lock, so lastSampleTime is set before the first sample runs.
        this.lastSampleTime = SystemClock.elapsedRealtime();
    }

    public final synchronized void stop() {
        this.running = false;
        this.handler.removeMessages(1);
        // This final sample reaches the listener only if one is still set.
        this.sample();
        this.lastTxBytes = -1L;
        this.lastRxBytes = -1L;
    }

    public final class MonitorHandler extends Handler {
        public MonitorHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message message) {
            // Only message 1 is used; any other what value throws.
            if (message.what != 1) {
                throw new IllegalArgumentException("Unknown what=" + message.what);
            } else {
                synchronized (TrafficMonitor.this) {
                    if (!TrafficMonitor.this.running)
                        return;
                    TrafficMonitor.this.sample();
                    // Sample again in one second
                    this.sendEmptyMessageDelayed(1, 1000L);
                }
            }
        }
    }

}
