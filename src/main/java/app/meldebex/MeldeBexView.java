/*
 * A launcher widget tile that shows the current network name, a signal-strength bar and download
 * and upload speeds with arrow glyphs, in one of five palettes chosen by the integer in
 * config.bgColor. Outside the app drawer, a TrafficMonitor pushes speeds through speedListener
 * into two strings. While the view is attached, a self-reposting Handler task invalidates it, so
 * onDraw re-reads the signal level and network name and repaints. Attaching starts the monitor and
 * the refresh loop; detaching stops both and sets detached so a pending run exits.
 */
package app.meldebex;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.ConnectivityManager;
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


import androidx.activity.result.AppLocator;

import com.alvaria.ioslauncher.LauncherAct;

import launcher.editor.EditableIconView;

import model.WidgetConfig;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import util.PaintUtils;

public final class MeldeBexView extends EditableIconView implements View.OnClickListener {
    /**
     * Checked at the top of refreshTask so the refresh loop stops reposting once the view has left
     * the window.
     */
    public boolean detached = false;
    public String downloadSpeed = "";
    public String uploadSpeed = "";
    /**
     * Current palette: [0] is the tile background, [1] is the text, track line and arrows, and [2]
     * is the signal-bar fill.
     */
    public String[] colors;
    public final Context context;
    public final Paint paint;
    public final Path path;
    public String networkName;
    public int colorIndex;
    public TrafficMonitor speedMonitor;
    public Handler handler;
    public Runnable refreshTask;
    public final TextPaint textPaint;
    public int signalLevel = 0;
    /**
     * One fortieth of innerWidth; every drawing coordinate and text size is a multiple of it, e.g.
     * innerWidth 200 gives unit 5 and network text of 2.5 units, or 12.5 px.
     */
    public final float unit;

    public MeldeBexView(Context context, int gridX, int gridY, int gridSpanX, WidgetConfig config, boolean appDrawerView) {
        super(context, gridX, gridY, gridSpanX, config);
        this.context = context;
        // Throws NumberFormatException if bgColor is not a decimal integer; an index outside 0..4
        // falls back to the first palette.
        this.colorIndex = Integer.parseInt(config.bgColor);
        this.unit = this.innerWidth / 40.0f;
        this.textPaint = new TextPaint(1);
        this.path = new Path();
        List<String[]> colorList = getPossibleColorList();
        if (colorList != null && colorIndex >= 0 && colorIndex < colorList.size()) {
            this.colors = colorList.get(colorIndex);
        } else {
            this.colors = colorList.get(0);
        }
        this.paint = new Paint(1);
        this.paint.setColor(Color.parseColor(this.colors[1]));
        this.paint.setStrokeWidth(this.unit);
        // Drawer previews show fixed sample speeds and get neither a click listener nor a monitor,
        // so the attach and detach code skip the monitor for them.
        if (appDrawerView) {
            this.uploadSpeed = "120 KB/s";
            this.downloadSpeed = "75 KB/s";
        } else {
            setOnClickListener(this);
            speedMonitor = new TrafficMonitor();
            TrafficMonitor trafficMonitor = speedMonitor;
            // speedListener is an instance field initializer, which has already run by this point
            // in the constructor, so it is non-null here.
            trafficMonitor.listener = speedListener;
            trafficMonitor.start();
        }
    }

    /**
     * Builds a fresh list on each call, holding five palettes for the current dark-mode setting,
     * so the same index gives different colors after the mode changes.
     */
    public List<String[]> getPossibleColorList() {
        List<String[]> list = new LinkedList<>();
        if (AppLocator.prefs().isDarkMode()) {
            list.add(new String[]{"#000000", "#ffffff", "#0000FF"});
            list.add(new String[]{"#008080", "#000000", "#0000FF"});
            list.add(new String[]{"#7B241C", "#ffffff", "#ff0000"});
            list.add(new String[]{"#392740", "#ffffff", "#0000FF"});
            list.add(new String[]{"#515A5A", "#ffffff", "#ff0000"});
        } else {
            list.add(new String[]{"#000000", "#ffffff", "#ff0000"});
            list.add(new String[]{"#ff00ff", "#ffffff", "#ff0000"});
            list.add(new String[]{"#32cd32", "#ffffff", "#ff0000"});
            list.add(new String[]{"#ff0000", "#ffffff", "#000000"});
            list.add(new String[]{"#00ccff", "#ffffff", "#ff0000"});
        }
        return list;
    }

    public void getStrength() {
        if (LauncherUtils.isWifiConnected(context)) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // calculateSignalLevel with 5 levels yields 0 to 4, which matches the divisor of 4
            // used for the bar length in onDraw.
            signalLevel = WifiManager.calculateSignalLevel(wifiManager.getConnectionInfo().getRssi(), 5);
        } else {
            signalLevel = LauncherUtils.getSignalLevel(context);
        }
    }
    @Override
    public final void onItemChanged(WidgetConfig config) {
        // Uses the same fallback as the constructor; only paint is recolored here because the
        // other palette entries are read on every draw.
        colorIndex = Integer.parseInt(config.bgColor);
        List<String[]> colorList = getPossibleColorList();
        if (colorList != null && colorIndex >= 0 && colorIndex < colorList.size()) {
            colors = colorList.get(colorIndex);
        } else {
            colors = colorList.get(0);
        }
        paint.setColor(Color.parseColor(colors[1]));
    }

    @Override
    public final void onAttachedToWindow() {
        detached = false;
        super.onAttachedToWindow();
        // Null only for drawer previews; otherwise this restarts the monitor stopped by a previous
        // detach and reattaches the listener cleared then.
        if (speedMonitor != null) {
            speedMonitor.listener = speedListener;
            speedMonitor.start();
        }
        // A new Handler and Runnable are created on each attach; the first run happens
        // synchronously, invalidating at once and then scheduling the next run at the uptime that
        // computeOffset returns.
        handler = new Handler();
        refreshTask = new Runnable() {
            @Override
            public final void run() {
                if (detached) {
                    return;
                }
                invalidate();
                long currentTimeMillis;
                currentTimeMillis = SystemClock.uptimeMillis();
                long delay = ViewUtils.computeOffset(currentTimeMillis,1000L,1000L,currentTimeMillis);
                handler.postAtTime(refreshTask, delay);
            }
        };
        refreshTask.run();
    }

    @Override
    public final void onClick(View v) {
        if (!LauncherAct.instance.getItemOption().getInEditMode()) {
            LauncherUtils.openCarrierSettings(context);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (speedMonitor != null) {
            // The listener is cleared before stopping so that no further readings update the
            // strings of a detached view.
            speedMonitor.listener = null;
            speedMonitor.stop();
        }
        if (handler != null) {
            handler.removeCallbacks(refreshTask);
        }
        detached = true;
    }
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Signal level and network name are polled here rather than pushed, so they change only
        // when the view is invalidated.
        getStrength();
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isConnectedWifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
        if (isConnectedWifi) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // An empty or missing SSID leaves networkName null, which is drawn as an empty string
            // below.
            networkName = wifiInfo != null && !TextUtils.isEmpty(wifiInfo.getSSID()) ? wifiInfo.getSSID() : null;
        } else {
            networkName = LauncherUtils.getCarrierName(context);
        }

        setTextOnCanvas(canvas);

        iconPaint.setColor(Color.parseColor(colors[0]));
        iconRect.set(padding, padding, innerWidth, innerHeight);
        canvas.drawRoundRect(iconRect, cornerRadius, cornerRadius, iconPaint);

        /* Network & Speed */
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.parseColor(colors[1]));
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(unit * 2.5f);

        path.reset();
        LayoutUtils.moveToOffset(unit,  5, padding, path,padding + unit * 4);
        ViewUtils.lineToScaled(unit,5 , padding, path, innerWidth - padding);
        // Truncates the name with an ellipsis to fit 15 units of width at the current text size,
        // e.g. 75 px when unit is 5.
        networkName = (String) TextUtils.ellipsize(networkName != null ? networkName : "", textPaint, unit * 15f, TextUtils.TruncateAt.END);
        canvas.drawTextOnPath(networkName, path, 0, unit / 2f, textPaint);

        // paint still holds colors[1] here, set by the constructor, by onItemChanged or by the
        // recolor near the end of the previous draw, so the full track is drawn in the foreground
        // color.
        paint.setStrokeWidth(unit);
        canvas.drawLine(padding + unit * 4, padding + unit * 8, innerWidth - padding, padding + unit * 8, paint);

        int maxLength = (int) (unit / 4 + (innerWidth - padding - unit * 8));
        // The bar length scales with signalLevel out of 4; e.g. unit 5, padding 0 and innerWidth
        // 200 give maxLength (int)(1.25 + 160) = 161, and level 2 gives 161 * 2 / 4 = 80.5 px,
        // drawn over the track from x = 20.
        float length = maxLength * signalLevel / 4f;

        paint.setColor(Color.parseColor(colors[2]));
        canvas.drawLine(padding + unit * 4, padding + unit * 8, padding + unit * 4 + length, padding + unit * 8, paint);

        // Draw speeds
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(unit * 5f);
        // Both speeds reuse the network-name path, shifted down 13 and 21 units and inward 5
        // units, so they line up beside the arrows drawn below.
        canvas.drawTextOnPath(downloadSpeed, path, unit * 5, unit * 13, textPaint);
        canvas.drawTextOnPath(uploadSpeed, path, unit * 5, unit * 21, textPaint);

        textPaint.setTextSize(unit * 3f);
        paint.setStyle(Paint.Style.STROKE);
        // Restores the foreground color after the accent fill, which also leaves paint ready for
        // the next frame's track line.
        paint.setColor(Color.parseColor(colors[1]));
        paint.setStrokeWidth(unit / 2f);

        // Draw Up Arrow
        canvas.drawLine(padding + unit * 6, padding + unit * 18, padding + unit * 6, padding + unit * 15, paint);

        // The shafts run from 18 up to 15 units and from 23 down to 26 units; the path is reset
        // before each chevron so earlier geometry is not stroked again.
        path.reset();
        LayoutUtils.moveToOffset(unit,  16, padding, path,padding + unit * 5);
        ViewUtils.lineToScaled(unit,  15, padding, path, padding + unit * 6);
        ViewUtils.lineToScaled(unit,  16, padding, path, padding + unit * 7);
        canvas.drawPath(path, paint);

        // Draw Down Arrow
        canvas.drawLine(padding + unit * 6, padding + unit * 23, padding + unit * 6, padding + unit * 26, paint);
        path.reset();
        LayoutUtils.moveToOffset(unit, 25, padding, path,padding + unit * 5);
        ViewUtils.lineToScaled(unit,  26, padding, path, padding + unit * 6);
        ViewUtils.lineToScaled(unit,  25, padding, path, padding + unit * 7);
        canvas.drawPath(path, paint);
        setRemoveIconOnCanvas(canvas);
    }

    /**
     * Only updates the strings; the new values appear when refreshTask next invalidates the view.
     */
    public SpeedListener speedListener = new SpeedListener() {
        @Override
        public final void onSpeedChanged(double downloadSpeed, double uploadSpeed) {
            MeldeBexView.this.downloadSpeed = formatSpeed(MeldeBexView.this, downloadSpeed);
            MeldeBexView.this.uploadSpeed = formatSpeed(MeldeBexView.this, uploadSpeed);
        }
    };



    /**
     * Picks the unit by powers of 1024, with one decimal (two for gigabytes); e.g. 1536 is below
     * 1024 * 1024, so it is divided by 1024 to 1.5 in the kilo branch. The int product 1024 * 1024
     * * 1024 is 2^30 and does not overflow, and the default locale may print a comma as the
     * decimal separator.
     */
    public static String formatSpeed(MeldeBexView meldeBexView, double bytevalue) {
        // The view argument is only null-checked and is otherwise unused.
        Objects.requireNonNull(meldeBexView);
        if (bytevalue < 1024) {
            return String.format(Locale.getDefault(), PaintUtils.concat("%.1f ", "B", "/s"), bytevalue);
        }
        if (bytevalue < 1024 * 1024) {
            return String.format(Locale.getDefault(), PaintUtils.concat("%.1f K", "B", "/s"), bytevalue / 1024);
        }
        if (bytevalue < 1024 * 1024 * 1024) {
            return String.format(Locale.getDefault(), PaintUtils.concat("%.1f M", "B", "/s"), bytevalue / (1024 * 1024));
        }
        return String.format(Locale.getDefault(), PaintUtils.concat("%.2f G", "B", "/s"), bytevalue / (1024 * 1024 * 1024));
    }
}
