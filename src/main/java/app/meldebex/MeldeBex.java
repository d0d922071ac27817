/*
 * Draws a launcher widget tile showing the network name, a signal-strength bar and the current
 * download and upload speeds. Outside preview, a TrafficMonitor reports speeds through the
 * listener, which stores formatted text in downloadText and uploadText. onDraw reads that text,
 * re-reads the signal level and the Wi-Fi SSID or carrier name on every pass, and paints it all in
 * the palette entry chosen by colorIndex. Attaching to a window starts a RefreshTask that
 * invalidates the view and reposts itself on a Handler. Detaching clears the listener, stops the
 * monitor and ends that chain.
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

import launcher.editor.EditableIconView;

import model.WidgetConfig;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import util.PaintUtils;

public final class MeldeBex extends EditableIconView implements View.OnClickListener {

    public final Context context;
    public String ssid;
    /**
     * Set to innerWidth / 40 in the constructor, and every coordinate, text size and stroke width
     * in onDraw is a multiple of it, so the drawing scales with the tile; with innerWidth 200 it
     * is 5.
     */
    public final float unit;

    public final Paint paint;
    public final TextPaint textPaint;
    /**
     * Shared by the name text, both speed lines and both arrow chevrons in onDraw, so each new
     * shape resets it first.
     */
    public final Path path;
    public TrafficMonitor monitor;
    /**
     * Index into getPossibleColorList, parsed from widget.bgColor both in the constructor and in
     * onItemChanged.
     */
    public int colorIndex;
    public String[] colors;

    /**
     * Rewritten by getStrength at the start of each onDraw: 0 to 4 over Wi-Fi, otherwise whatever
     * LauncherUtils.getSignalLevel returns.
     */
    public int signalLevel = 0;
    public Handler handler;
    public RefreshTask refreshTask;
    /**
     * Read by RefreshTask.run so that a task running after onDetachedFromWindow neither
     * invalidates nor reposts.
     */
    public boolean detached = false;

    /**
     * Written by the listener and read by onDraw. The text stays empty until the first speed
     * report, or holds fixed sample text in preview.
     */
    public String downloadText = "";
    public String uploadText = "";

    /**
     * The listener only stores text and does not invalidate, so a new speed appears at the next
     * RefreshTask tick.
     */
    public SpeedListener listener = new SpeedListener() {
        @Override
        public void onSpeedChanged(double download, double upload) {
            downloadText = formatSpeed(MeldeBex.this, download);
            uploadText = formatSpeed(MeldeBex.this, upload);
        }
    };

    public MeldeBex(Context context, int x, int y, int size, WidgetConfig widget, boolean preview) {
        super(context, x, y, size, widget);

        this.context = context;

        // widget.bgColor must parse as a decimal int, or parseInt throws NumberFormatException.
        // An index outside the palette falls back to entry 0.
        colorIndex = Integer.parseInt(widget.bgColor);

        unit = innerWidth / 40f;
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Base stroke width. onDraw lowers it to unit / 2 for the arrows and sets it back before
        // the strength line on each pass, because the paint is shared between passes.
        paint.setStrokeWidth(unit);

        List<String[]> colorCollection = getPossibleColorList();
        if (colorCollection != null && colorIndex >= 0 && colorIndex < colorCollection.size())
            colors = colorCollection.get(colorIndex);
        else
            colors = colorCollection.get(0);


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
     * Each entry is {text and line color, background, strength fill}, read as colors[0], colors[1]
     * and colors[2] in onDraw. Which five apply depends on AppLocator.prefs().isDarkMode().
     */
    public List<String[]> getPossibleColorList() {
        // The list is built fresh on each call, so the dark-mode preference is read whenever a
        // palette is chosen. A change shows only after the next constructor or onItemChanged call.
        List<String[]> colorCollections = new LinkedList<>();
        if (androidx.activity.result.AppLocator.prefs().isDarkMode()) {
            colorCollections.add(new String[]{"#FF0040", "#000000", "#0000FF"});
            colorCollections.add(new String[]{"#008080", "#000000", "#0000FF"});
            colorCollections.add(new String[]{"#008080", "#000000", "#ff0000"});
            colorCollections.add(new String[]{"#808080", "#000000", "#0000FF"});
            colorCollections.add(new String[]{"#FFFFFF", "#000000", "#00FF00"});
        } else {
            colorCollections.add(new String[]{"#000000", "#ffffff", "#ff0000"});
            colorCollections.add(new String[]{"#ff00ff", "#ffffff", "#0066cc"});
            colorCollections.add(new String[]{"#32cd32", "#ffffff", "#ff0000"});
            colorCollections.add(new String[]{"#ff0000", "#ffffff", "#000000"});
            colorCollections.add(new String[]{"#ffffff", "#00ccff", "#ff0000"});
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
        // Repeats the constructor's palette choice for the new config; the colors take effect at
        // the next redraw.
        colorIndex = Integer.parseInt(widget.bgColor);
        List<String[]> colorCollection = getPossibleColorList();
        if (colorCollection != null && colorIndex >= 0 && colorIndex < colorCollection.size())
            colors = colorCollection.get(colorIndex);
        else
            colors = colorCollection.get(0);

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
        // and schedules the next tick, and that scheduling relies on handler already being set.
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
        if (handler != null) handler.removeCallbacks(refreshTask);
        detached = true;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The level is re-read on every draw, so each refresh tick picks up a changed RSSI or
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

        iconPaint.setColor(Color.parseColor(colors[1]));
        iconRect.set(padding, padding, innerWidth, innerHeight);
        canvas.drawRoundRect(iconRect, cornerRadius, cornerRadius, iconPaint);

        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.parseColor(colors[0]));
        textPaint.setTextAlign(Paint.Align.LEFT);

//        Set Network Name Text On Canvas
        textPaint.setTextSize(2.5f * unit);
        // This path carries the name and, later, both speed lines, so it must not be reset until
        // the speeds are drawn.
        path.reset();
        LayoutUtils.moveToOffset(unit, 5, padding, path, padding + 4 * unit);
        ViewUtils.lineToScaled(unit, 5, padding, path, innerWidth - padding);
        // Null becomes empty text before ellipsizing, and the name is cut with an ellipsis to fit
        // 15 units, which is 75 when unit is 5.
        ssid = (String) TextUtils.ellipsize(ssid == null ? "" : ssid, textPaint, 15 * unit, TextUtils.TruncateAt.END);
        canvas.drawTextOnPath(ssid, path, 0f, 0.5f * unit, textPaint);

//        Set Strength Line
        paint.setColor(Color.parseColor(colors[0]));
        // A track in colors[0] runs from padding + 4 * unit to innerWidth - padding, and a fill in
        // colors[2] is drawn over it from the same start. With innerWidth 200, padding 10 and unit
        // 5, padding2 = (int)(190 - 40 + 1.25) = 151, so level 2 fills 75.5 and level 4 fills 151.
        float padding2 = (int) ((innerWidth - padding) - (8 * unit) + (unit / 4f));
        float strengthWidth = (padding2 * signalLevel) / 4f;
        paint.setStrokeWidth(unit);
        canvas.drawLine(padding + 4 * unit, padding + 8 * unit, innerWidth - padding, padding + 8 * unit, paint);

        paint.setColor(Color.parseColor(colors[2]));
        canvas.drawLine(padding + 4 * unit, padding + 8 * unit, padding + 4 * unit + (strengthWidth), padding + 8 * unit, paint);

        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(5.0f * unit);
        // Both speeds lie along the name path, 5 units in from its start and shifted 13 and 21
        // units below it.
        canvas.drawTextOnPath(downloadText, path, 5.0f * unit, 13.0f * unit, textPaint);
        canvas.drawTextOnPath(uploadText, path, 5.0f * unit, 21.0f * unit, textPaint);

//        Set Speed Arrow Icons
        textPaint.setTextSize(3f * unit);
        // From here the paint strokes the arrows at half width. The next pass restores the width
        // before the strength line, and the STROKE style it leaves behind does not affect
        // drawLine.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor(colors[0]));
        paint.setStrokeWidth(unit / 2f);
        // Each arrow is a vertical stem at padding + 6 * unit plus a three-point path through 5, 6
        // and 7 units across. The first stem spans 15 to 18 units down, the second 23 to 26.
        canvas.drawLine(padding + 6 * unit, padding + 18 * unit, padding + 6 * unit, padding + 15 * unit, paint);

        path.reset();
        LayoutUtils.moveToOffset(unit, 16, padding, path, padding + 5 * unit);
        ViewUtils.lineToScaled(unit, 15, padding, path, padding + 6 * unit);
        ViewUtils.lineToScaled(unit, 16, padding, path, padding + 7 * unit);
        canvas.drawPath(path, paint);

        canvas.drawLine(padding + 6 * unit, padding + 23 * unit, padding + 6 * unit, padding + 26 * unit, paint);

        path.reset();
        LayoutUtils.moveToOffset(unit, 25, padding, path, padding + 5 * unit);
        ViewUtils.lineToScaled(unit, 26, padding, path, padding + 6 * unit);
        ViewUtils.lineToScaled(unit, 25, padding, path, padding + 7 * unit);
        canvas.drawPath(path, paint);

        setRemoveIconOnCanvas(canvas);
    }

    /**
     * Chooses the unit by binary steps: below 1024 as plain bytes, below 0x100000 (1048576)
     * divided by 1024, below 0x40000000 (1073741824) divided by 1048576, and otherwise divided by
     * 1073741824 with two decimals. For example, 2048 takes the second branch and formats as 2.0.
     */
    public static String formatSpeed(final MeldeBex manager, double speed) {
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
