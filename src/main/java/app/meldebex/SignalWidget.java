/*
 * Draws a launcher widget tile with the network name, a captioned four-bar signal meter, and
 * download and upload speeds side by side, each beside an arrow. Outside preview, a TrafficMonitor
 * reports speeds through the listener, which stores formatted text that onDraw reads. onDraw also
 * re-reads the signal level and the Wi-Fi SSID or carrier name on every pass. Colors come from a
 * two-entry palette picked by colorIndex. Attaching starts a Handler-driven RefreshTask that
 * invalidates and reposts itself; detaching clears the listener, stops the monitor and ends that
 * chain.
 */
package app.meldebex;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;


import app.drawer.LauncherUtils;
import app.home.LayoutUtils;
import app.home.ViewUtils;

import com.alvaria.ioslauncher.LauncherAct;
import com.alvaria.ioslauncher.R;

import launcher.editor.EditableIconView;

import model.WidgetConfig;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import util.PaintUtils;

public final class SignalWidget extends EditableIconView implements View.OnClickListener {

    public final Context context;
    public String ssid;
    /**
     * Set to innerWidth / 40 in the constructor, and all geometry in onDraw is in these units;
     * with innerWidth 200 it is 5.
     */
    public final float unit;
    /**
     * Reused for the name, the caption, both speed lines and both chevrons, so onDraw resets it
     * before each one.
     */
    public final Path path;
    public final TextPaint textPaint;
    /**
     * Shared by the bars and the arrows. onDraw switches it to gray and then back to colors[1] and
     * halves its width, and these settings carry over into the next pass.
     */
    public final Paint linePaint;
    public TrafficMonitor monitor;
    /**
     * Index into getPossibleColorList, parsed from widget.bgColor in both the constructor and
     * onItemChanged.
     */
    public int colorIndex;
    public String[] colors;

    /**
     * Set by getStrength at the start of each onDraw and read by the bar switch: 0 to 4 over
     * Wi-Fi, otherwise the value from LauncherUtils.getSignalLevel.
     */
    public int signalLevel = 0;
    /**
     * Checked by RefreshTask.run so that a task running after onDetachedFromWindow neither
     * invalidates nor reposts.
     */
    public boolean detached = false;
    public Handler handler;
    public RefreshTask refreshTask;

    /**
     * Only stores the text and does not invalidate, so new speeds appear at the next RefreshTask
     * tick.
     */
    public SpeedListener listener = new SpeedListener() {
        @Override
        public void onSpeedChanged(double download, double upload) {
            downloadText = formatSpeed(SignalWidget.this, download);
            uploadText = formatSpeed(SignalWidget.this, upload);
        }
    };

    /**
     * Empty until the first speed report, or fixed sample text in preview.
     */
    public String downloadText = "", uploadText = "";

    public SignalWidget(Context context, int x, int y, int size, WidgetConfig widget, boolean preview) {
        super(context, x, y, size, widget);

        this.context = context;

        // widget.bgColor must parse as a decimal int, or parseInt throws NumberFormatException.
        // An index outside the palette falls back to entry 0.
        colorIndex = Integer.parseInt(widget.bgColor);

        unit = innerWidth / 40f;
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();

        List<String[]> colorCollection = getPossibleColorList();
        if (colorCollection != null && colorIndex >= 0 && colorIndex < colorCollection.size())
            colors = colorCollection.get(colorIndex);
        else
            colors = colorCollection.get(0);

        // Created only after colors is chosen, since its first color comes from colors[1].
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.parseColor(colors[1]));
        linePaint.setStrokeWidth(unit);


        // A preview gets fixed speed text, no click handling and no monitor. monitor then stays
        // null, and the attach and detach hooks skip it.
        if (preview) {
            downloadText = "75 KB/s";
            uploadText = "120 KB/s";
        } else {
            setOnClickListener(this);
            monitor = new TrafficMonitor();
            monitor.listener = listener;
            monitor.start();
        }
    }

    /**
     * Each entry is {background, foreground}. colors[0] fills the rounded rect, and colors[1]
     * draws text, filled bars and arrows. Which five apply depends on AppLocator.prefs().isDarkMode().
     */
    public List<String[]> getPossibleColorList() {
        // The list is built fresh on each call, so the dark-mode preference is read whenever a
        // palette is chosen, and a change shows only after the constructor or onItemChanged runs
        // again.
        List<String[]> colorCollections = new LinkedList<>();
        if (androidx.activity.result.AppLocator.prefs().isDarkMode()) {
            colorCollections.add(new String[]{"#000000", "#F4D03F"});
            colorCollections.add(new String[]{"#7B241C", "#000000"});
            colorCollections.add(new String[]{"#008080", "#00FFFF"});
            colorCollections.add(new String[]{"#75591c", "#00FF00"});
            colorCollections.add(new String[]{"#392740", "#00FFFF"});
        } else {
            colorCollections.add(new String[]{"#000000", "#ffffff"});
            colorCollections.add(new String[]{"#ff00ff", "#ffffff"});
            colorCollections.add(new String[]{"#32cd32", "#ffffff"});
            colorCollections.add(new String[]{"#ff0000", "#ffffff"});
            colorCollections.add(new String[]{"#00ccff", "#ffffff"});
        }
        return colorCollections;
    }

    /**
     * With Wi-Fi connected, calculateSignalLevel over 5 levels gives 0 to 4 from the RSSI. This
     * tests Wi-Fi connected, as onDraw does when it picks the label.
     */
    public void getStrength() {
        if (LauncherUtils.isWifiConnected(this.context)) {
            WifiManager wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int numberOfLevels = 5;
            signalLevel = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), numberOfLevels);
        } else {
            signalLevel = LauncherUtils.getSignalLevel(context);
        }
    }

    @Override
    public final void onItemChanged(WidgetConfig widget) {
        // Repeats the constructor's palette choice for the new config.
        colorIndex = Integer.parseInt(widget.bgColor);
        List<String[]> colorCollection = getPossibleColorList();
        if (colorCollection != null && colorIndex >= 0 && colorIndex < colorCollection.size())
            colors = colorCollection.get(colorIndex);
        else
            colors = colorCollection.get(0);
        // Recolors linePaint, which still holds the previous palette's foreground.
        linePaint.setColor(Color.parseColor(colors[1]));
    }

    @Override
    public final void onAttachedToWindow() {
        // Cleared first so that RefreshTask.run, called below, does not stop at its own check
        // after an earlier detach.
        detached = false;
        super.onAttachedToWindow();

        // Puts back the listener and restarts the monitor, because onDetachedFromWindow cleared
        // the listener and stopped the monitor.
        if (monitor != null) {
            monitor.listener = listener;
            monitor.start();
        }

        // Each attach makes a new Handler and a new task. Calling run directly invalidates at once
        // and schedules the next tick, and that scheduling needs handler to be set already.
        handler = new Handler();
        refreshTask = new RefreshTask();
        refreshTask.run();
    }

    @Override
    public final void onClick(View view) {
        // Taps open carrier settings only when the launcher's item option is not in edit mode.
        if (!LauncherAct.instance.getItemOption().getInEditMode())
            LauncherUtils.openCarrierSettings(this.context);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The listener is cleared before stop so no late callback rewrites the text. Removing the
        // pending task and setting detached then ends the refresh chain.
        if (monitor != null) {
            monitor.listener = null;
            monitor.stop();
        }
        // handler is created only in onAttachedToWindow, so this relies on an attach having come
        // first.
        handler.removeCallbacks(refreshTask);
        detached = true;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The level is re-read on every draw, so each refresh tick reflects a changed RSSI or
        // carrier level.
        getStrength();

        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // With Wi-Fi connected, the label is the SSID, or null when the info is missing or the
        // SSID is empty; otherwise it is the carrier name.
        if (mWifi.isConnected()) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null && !TextUtils.isEmpty(wifiInfo.getSSID()))
                ssid = wifiInfo.getSSID();
            else
                ssid = null;
        } else
            ssid = LauncherUtils.getCarrierName(context);

        setTextOnCanvas(canvas);

        iconPaint.setColor(Color.parseColor(colors[0]));
        iconRect.set(padding, padding, innerWidth, innerHeight);
        canvas.drawRoundRect(iconRect, cornerRadius, cornerRadius, iconPaint);

//        Draw SSID Text
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.parseColor(colors[1]));
        // CENTER places the name at the midpoint of the path built next.
        textPaint.setTextAlign(Paint.Align.CENTER);

        textPaint.setTextSize(2.5f * unit);
        path.reset();
        LayoutUtils.moveToOffset(unit, 4, padding, path, padding + 2 * unit);
        ViewUtils.lineToScaled(unit, 4, padding, path, innerWidth - padding);
        // The name is not ellipsized here, and a null label draws as empty text.
        canvas.drawTextOnPath(ssid == null ? "" : ssid, path, 0f, 0f, textPaint);

//        Draw Signal Strength Text
        textPaint.setTextSize(2.5f * unit);
        // The caption's path ends at x = innerWidth / 2 + 13 * unit, the column of the tallest
        // bar, and the centered caption sits at its midpoint.
        path.reset();
        LayoutUtils.moveToOffset(unit, 8, padding, path, padding + 2 * unit);
        path.lineTo(innerWidth / 2f + 13 * unit, padding + 8 * unit);
        canvas.drawTextOnPath(getContext().getString(R.string.signal_strength), path, 0f, 0f, textPaint);

//        Rect Unfilled Fill
        linePaint.setColor(Color.GRAY);
        // Four gray outlines are drawn first at half-unit width, then the filled bars redraw the
        // same lines over them in colors[1], so unfilled bars stay gray.
        linePaint.setStrokeWidth(unit / 2f);
        // The bars stand 10, 11, 12 and 13 units right of center and all end at padding + 8 *
        // unit. Their tops are at 7, 6.5, 6 and 5.5 units, giving heights of 1, 1.5, 2 and 2.5.
        // With innerWidth 200 and unit 5 they sit at x 150, 155, 160 and 165.
        canvas.drawLine((innerWidth / 2f) + (10 * unit), padding + (7 * unit), (innerWidth / 2f) + (10 * unit), padding + (8 * unit), linePaint);
        canvas.drawLine((innerWidth / 2f) + (11 * unit), padding + (6.5f * unit), (innerWidth / 2f) + (11 * unit), padding + (8 * unit), linePaint);
        canvas.drawLine((innerWidth / 2f) + (12 * unit), padding + (6 * unit), (innerWidth / 2f) + (12 * unit), padding + (8 * unit), linePaint);
        canvas.drawLine((innerWidth / 2f) + (13 * unit), padding + (5.5f * unit), (innerWidth / 2f) + (13 * unit), padding + (8 * unit), linePaint);

//        Rect Filled Fill
        linePaint.setColor(Color.parseColor(colors[1]));
        // Levels 0, 1, 2 and 3 fill that many bars. Every other value takes the default branch and
        // fills all four.
        switch (signalLevel) {
            // Level 0 leaves all four bars gray.
            case 0:
                break;
            case 1:
                canvas.drawLine((innerWidth / 2f) + (10 * unit), padding + (7 * unit), (innerWidth / 2f) + (10 * unit), padding + (8 * unit), linePaint);
                break;
            case 2:
                canvas.drawLine((innerWidth / 2f) + (10 * unit), padding + (7 * unit), (innerWidth / 2f) + (10 * unit), padding + (8 * unit), linePaint);
                canvas.drawLine((innerWidth / 2f) + (11 * unit), padding + (6.5f * unit), (innerWidth / 2f) + (11 * unit), padding + (8 * unit), linePaint);
                break;
            case 3:
                canvas.drawLine((innerWidth / 2f) + (10 * unit), padding + (7 * unit), (innerWidth / 2f) + (10 * unit), padding + (8 * unit), linePaint);
                canvas.drawLine((innerWidth / 2f) + (11 * unit), padding + (6.5f * unit), (innerWidth / 2f) + (11 * unit), padding + (8 * unit), linePaint);
                canvas.drawLine((innerWidth / 2f) + (12 * unit), padding + (6 * unit), (innerWidth / 2f) + (12 * unit), padding + (8 * unit), linePaint);
                break;
            // Level 4, the highest value getStrength gives over Wi-Fi, lands here.
            default:
                canvas.drawLine((innerWidth / 2f) + (10 * unit), padding + (7 * unit), (innerWidth / 2f) + (10 * unit), padding + (8 * unit), linePaint);
                canvas.drawLine((innerWidth / 2f) + (11 * unit), padding + (6.5f * unit), (innerWidth / 2f) + (11 * unit), padding + (8 * unit), linePaint);
                canvas.drawLine((innerWidth / 2f) + (12 * unit), padding + (6 * unit), (innerWidth / 2f) + (12 * unit), padding + (8 * unit), linePaint);
                canvas.drawLine((innerWidth / 2f) + (13 * unit), padding + (5.5f * unit), (innerWidth / 2f) + (13 * unit), padding + (8 * unit), linePaint);
        }

//        Draw download and upload speed
        textPaint.setTextAlign(Paint.Align.LEFT);
        // Download text is left-aligned on a path from padding + 3 * unit to the center, and
        // upload text is right-aligned on a path from the center to innerWidth - 3 * unit, so the
        // two grow toward the middle from opposite edges.
        textPaint.setTextSize(2f * unit);
        path.reset();
        LayoutUtils.moveToOffset(unit, 13, padding, path, padding + 3 * unit);
        ViewUtils.lineToScaled(unit, 13, padding, path, (innerWidth / 2f));
        // A vOffset of -unit / 2 lifts each speed half a unit above its path.
        canvas.drawTextOnPath(downloadText, path, 0f, (-unit / 2f), textPaint);

        textPaint.setTextAlign(Paint.Align.RIGHT);
        textPaint.setTextSize(2f * unit);
        path.reset();
        LayoutUtils.moveToOffset(unit, 13, padding, path, innerWidth / 2f);
        ViewUtils.lineToScaled(unit, 13, padding, path, innerWidth - 3 * unit);
        canvas.drawTextOnPath(uploadText, path, 0f, (-unit / 2f), textPaint);

//        Draw speed arrow icons
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.parseColor(colors[1]));
        linePaint.setStrokeWidth(unit / 2f);
        // The left stem is 2 units left of center and the right stem 2 units right of center, both
        // spanning 10 to 13 units down. Each three-point path runs one unit either side of its
        // stem with its tip at one end of the stem: at 10 on the left arrow and at 13 on the
        // right.
        canvas.drawLine((innerWidth / 2f) - 2 * unit, padding + 10 * unit, (innerWidth / 2f) - 2 * unit, padding + 13 * unit, linePaint);

        path.reset();
        LayoutUtils.moveToOffset(unit, 11, padding, path, (innerWidth / 2f) - unit);
        ViewUtils.lineToScaled(unit, 10, padding, path, (innerWidth / 2f) - 2 * unit);
        ViewUtils.lineToScaled(unit, 11, padding, path, (innerWidth / 2f) - 3 * unit);
        canvas.drawPath(path, linePaint);

        canvas.drawLine((innerWidth / 2f) + (2 * unit), padding + (10 * unit), (innerWidth / 2f) + (2 * unit), padding + (13 * unit), linePaint);

        path.reset();
        LayoutUtils.moveToOffset(unit, 12, padding, path, (innerWidth / 2f) + unit);
        ViewUtils.lineToScaled(unit, 13, padding, path, (innerWidth / 2f) + 2 * unit);
        ViewUtils.lineToScaled(unit, 12, padding, path, (innerWidth / 2f) + 3 * unit);
        canvas.drawPath(path, linePaint);

        setRemoveIconOnCanvas(canvas);
    }

    /**
     * Chooses the unit by binary steps: below 1024 as plain bytes, below 0x100000 (1048576)
     * divided by 1024, below 0x40000000 (1073741824) divided by 1048576, and otherwise divided by
     * 1073741824 with two decimals. For example, 3145728 takes the third branch and formats as
     * 3.0.
     */
    public static String formatSpeed(final SignalWidget manager, double speed) {
        if (speed < 1024.0f) {
            return String.format(Locale.getDefault(), PaintUtils.concat("%.1f ", "B", "/s"), speed);
        } else if (speed < 0x100000) {
            return String.format(Locale.getDefault(), PaintUtils.concat("%.1f K", "B", "/s"), speed / 1024.0f);
        } else if (speed < 0x40000000) {
            return String.format(Locale.getDefault(), PaintUtils.concat("%.1f M", "B", "/s"), speed / 1048576.0f);
        } else {
            return String.format(Locale.getDefault(), PaintUtils.concat("%.2f G", "B", "/s"), speed / 1073741824.0f);
        }
    }

    /**
     * Redraw loop: each run invalidates the view, then posts itself again at the time
     * ViewUtils.computeOffset returns from the current uptime.
     */
    private class RefreshTask implements Runnable {

        @Override
        public void run() {
            // Ends the chain once onDetachedFromWindow has run, even if a post was already
            // dispatched.
            if (detached) return;

            invalidate();
            final long start = SystemClock.uptimeMillis();
            final long next = ViewUtils.computeOffset(start, 1000L, 1000L, start);
            // postAtTime expects a time on the SystemClock.uptimeMillis clock, the same clock used
            // for start.
            handler.postAtTime(refreshTask, next);
        }
    }
}
