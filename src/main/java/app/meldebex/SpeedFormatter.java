/*
 * Turns the received-data rate into display text and stores it in the owning SignalStrengthView's
 * speedText; the send rate is ignored.
 */
package app.meldebex;

import java.util.Locale;
import java.util.Objects;

public final class SpeedFormatter implements SpeedListener {

    public final SignalStrengthView view;

    @Override
    public final void onSpeedChanged(double txSpeed, double rxSpeed) {
        SignalStrengthView view = this.view;
        Objects.requireNonNull(view);
        double d = rxSpeed;
        // The thresholds 1024, 1024² and 1024³ choose the unit, e.g. 1536.0 gives "1.5 KB/s". GB
        // keeps two decimals, and the default locale sets the decimal separator.
        if (d < 1024.0) {
            view.speedText = String.format(Locale.getDefault(), "%.1f B/s", d);
        } else if (d < 1048576.0) {
            view.speedText = String.format(Locale.getDefault(), "%.1f KB/s", d / 1024.0);
        } else if (d < 1.073741824E9d) {
            view.speedText = String.format(Locale.getDefault(), "%.1f MB/s", d / 1048576.0);
        } else {
            view.speedText = String.format(Locale.getDefault(), "%.2f GB/s", d / 1.073741824E9d);
        }
    }

    public SpeedFormatter(SignalStrengthView view) {
        this.view = view;
    }
}
