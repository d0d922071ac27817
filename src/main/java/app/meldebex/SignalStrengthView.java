/*
 * Draws a home-screen widget tile with a signal-level dot and up to three arcs, the speed of
 * received data, a fixed label, and the Wi-Fi SSID or carrier name. A TrafficMonitor samples
 * traffic once a second on its own thread and passes the rates to a SpeedFormatter, which writes
 * the text into speedText. onDraw reads that text, looks up the signal level and network name
 * again, and paints everything in one of five palettes chosen by the config's bgColor index.
 * Attaching to a window starts the monitor and detaching stops it.
 */
package app.meldebex;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.h_2;
import androidx.activity.result.AppLocator;

import model.WidgetConfig;
import app.drawer.LauncherUtils;
import app.home.LayoutUtils;
import app.home.ViewUtils;

import com.alvaria.ioslauncher.LauncherAct;
import com.alvaria.ioslauncher.R;

import launcher.editor.EditableIconView;

import java.util.LinkedList;
import java.util.List;

public final class SignalStrengthView extends EditableIconView implements View.OnClickListener {

    public String networkName;
    /**
     * Layout unit of one fortieth of innerWidth, so every size and position in onDraw scales with
     * the tile; e.g. innerWidth 200 gives unit 5.
     */
    public final float unit;
    public final TextPaint textPaint;
    public final String networkLabel;

    /**
     * Run once on attach and removed from handler's callbacks on detach.
     */
    public h_2 refreshTask;
    /**
     * Null when built in customize mode, so the attach and detach hooks skip traffic work.
     */
    public TrafficMonitor monitor;
    public boolean detached = false;
    /**
     * Written by speedFormatter from the monitor's thread and read only in onDraw; nothing here
     * invalidates the view, so new text appears on the next draw.
     */
    public String speedText = "";
    public SpeedFormatter speedFormatter = new SpeedFormatter(this);

    public final Path path;
    public Handler handler;
    public int signalLevel = 0;
    public final Paint paint;
    public final RectF rect;
    /**
     * Four hex colors: [0] arcs and label, [1] tile background, [2] level dot and speed text, [3]
     * network name.
     */
    public String[] colors;
    public int colorIndex;
    public final Context context;

    /**
     * Returns five four-color palettes, one set for dark mode and another otherwise; bgColor
     * stores a list index, so reordering entries changes the colors of existing widgets.
     */
    public List<String[]> getPossibleColorList() {
        List<String[]> colorList = new LinkedList<>();
        if (AppLocator.prefs().isDarkMode()) {
            colorList.add(new String[]{"#FFFFFF", "#000000", "#ff0000", "#C0C0C0"});
            colorList.add(new String[]{"#00FFFF", "#392740", "#00ff00", "#00ff00"});
            colorList.add(new String[]{"#FFFFFF", "#223617", "#ff0000", "#ff0040"});
            colorList.add(new String[]{"#000000", "#008080", "#00FFFF", "#00FFFF"});
            colorList.add(new String[]{"#000000", "#7B241C", "#DFFF00", "#DFFF00"});
        } else {
            colorList.add(new String[]{"#000000", "#ffffff", "#ff0000", "#888888"});
            colorList.add(new String[]{"#000000", "#ff00ff", "#00ff00", "#888888"});
            colorList.add(new String[]{"#000000", "#33ff33", "#ff0000", "#888888"});
            colorList.add(new String[]{"#000000", "#ff0000", "#000000", "#888888"});
            colorList.add(new String[]{"#000000", "#00ccff", "#ff0000", "#888888"});
        }
        return colorList;
    }

    /**
     * For Wi-Fi, calculateSignalLevel buckets the RSSI into 0–4; otherwise the level comes from
     * LauncherUtils. onDraw draws an indicator only for levels 1–4.
     */
    public void getStrength() {
        if (LauncherUtils.isWifiConnected(this.context)) {
            WifiInfo wifiInfo = ((WifiManager) this.context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            this.signalLevel = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5);
        } else {
            Context context = this.context;
            this.signalLevel = LauncherUtils.getSignalLevel(context);
        }
    }

    @Override
    public final void onItemChanged(WidgetConfig conf) {
        // A non-numeric bgColor throws NumberFormatException. An out-of-range index falls back
        // to the first palette.
        this.colorIndex = Integer.parseInt(conf.bgColor);
        List<String[]> colorList = getPossibleColorList();
        if (colorList != null && this.colorIndex >= 0 && this.colorIndex < colorList.size()) {
            this.colors = colorList.get(this.colorIndex);
        } else {
            this.colors = colorList.get(0);
        }
    }

    /**
     * Palette choice repeats the bounds check in onItemChanged. In live mode the view takes clicks
     * and starts a TrafficMonitor at once; in customize mode no monitor is made and fixed preview
     * values (120 KB/s, level 3) are set.
     */
    public SignalStrengthView(Context activity, int mainIdx, int subIdx, int col, WidgetConfig conf, boolean isCustomize) {
        super(activity, mainIdx, subIdx, col, conf);
        this.context = activity;
        this.colorIndex = Integer.parseInt(conf.bgColor);
        this.unit = innerWidth / 40.0F;
        this.textPaint = new TextPaint(1);

        this.path = new Path();
        String str = activity.getString(R.string.signal_network);
        this.networkLabel = str;
        this.paint = new Paint(1);
        this.rect = new RectF();
        paint.setStyle(Paint.Style.STROKE);
        // Arc stroke is half a unit, e.g. 2.5 px when unit is 5.
        paint.setStrokeWidth(unit / 2.0F);

        List<String[]> colorList = this.getPossibleColorList();
        if (colorList != null && colorIndex >= 0 && colorIndex < colorList.size()) {
            this.colors = colorList.get(colorIndex);
        } else {
            this.colors = colorList.get(0);
        }

        if (!isCustomize) {
            setOnClickListener(this);
            TrafficMonitor trafficMonitor = new TrafficMonitor();
            this.monitor = trafficMonitor;
            // The listener is set before start() so that the first sample already reaches
            // speedFormatter.
            this.monitor.listener = speedFormatter;
            trafficMonitor.start();
        } else {
            speedText = "120 KB/s";
            signalLevel = 3;
        }
    }

    /**
     * Sets speedFormatter again, because onDetachedFromWindow clears it, and restarts sampling.
     * Each attach makes a new Handler on the calling thread's looper and runs refreshTask once
     * right away.
     */
    @Override
    public final void onAttachedToWindow() {
        detached = false;
        super.onAttachedToWindow();
        TrafficMonitor trafficMonitor = this.monitor;
        if (trafficMonitor != null) {
            trafficMonitor.listener = speedFormatter;
            trafficMonitor.start();
        }
        handler = new Handler();
        refreshTask = new h_2(this, 6);
        refreshTask.run();
    }

    @Override
    public final void onClick(View view) {
        // Clicks do nothing while the launcher is in edit mode.
        if (!LauncherAct.instance.getItemOption().getInEditMode()) {
            Context context = this.context;
            LauncherUtils.openCarrierSettings(context);
        }
    }

    /**
     * Clears the listener before stop(), because the final sample in stop() would otherwise still
     * write speedText. Also removes refreshTask from handler so nothing more is posted for a
     * detached view.
     */
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        TrafficMonitor trafficMonitor = this.monitor;
        if (trafficMonitor != null) {
            trafficMonitor.listener = null;
            trafficMonitor.stop();
        }
        handler.removeCallbacks(refreshTask);
        detached = true;
    }

    /**
     * Recomputes signal level and network name on every draw, then paints in call order: text from
     * setTextOnCanvas, the rounded tile in color [1], the level indicator, speed text, label,
     * network name and finally the remove icon.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        getStrength();

        Context context1 = this.context;
        String str;
        // Wi-Fi SSID when connected to Wi-Fi, otherwise the carrier name
        if (LauncherUtils.isWifiConnected(context1)) {
            WifiInfo wifiInfo = ((WifiManager) context1.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            // If there is no connection info or the SSID is empty, networkName is left empty.
            str = wifiInfo != null && !TextUtils.isEmpty(wifiInfo.getSSID()) ? wifiInfo.getSSID() : null;
        } else {
            str = LauncherUtils.getCarrierName(context1);
        }
        this.networkName = str != null ? str : "";

        setTextOnCanvas(canvas);
        iconPaint.setColor(Color.parseColor(colors[1]));

        iconRect.set(padding, padding, innerWidth, innerHeight);
        canvas.drawRoundRect(iconRect, this.cornerRadius, this.cornerRadius, iconPaint);
        // Each level from 1 to 4 fills a dot in color [2]; levels 2, 3 and 4 add one, two and
        // three stroked arcs in color [0]. The arcs are concentric around (innerWidth − 9u, 11u)
        // with radii 1.5u, 2.5u and 3.5u. Any other level draws no indicator.
        if(this.signalLevel == 1) {
            int i1 = Color.parseColor(colors[2]);
            this.paint.setStyle(Paint.Style.FILL);
            this.paint.setColor(i1);

            this.rect.set(this.innerWidth - (unit * 8.5F), unit * 10.5F, this.innerWidth - (unit * 9.5F), 11.5F * unit);
            canvas.drawArc(this.rect, 0.0F, 360.0F, false, paint);
        }
        if(signalLevel == 2){
            int j1 = Color.parseColor(colors[2]);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(j1);

            rect.set(innerWidth - (8.5F * unit), unit * 10.5F, innerWidth - (unit * 9.5F), 11.5F * unit);
            canvas.drawArc(rect, 0.0F, 360.0F, false, paint);
            paint.setStyle(Paint.Style.STROKE);
            int k1 = Color.parseColor(colors[0]);
            paint.setColor(k1);
            rect.set(innerWidth - (unit * 10.5F), 9.5F * unit, innerWidth - (unit * 7.5F), 12.5F * unit);
            // A negative sweep runs counter-clockwise from the start angle, so this arc rises from
            // 0° to −60° toward the upper right.
            canvas.drawArc(rect, 0.0F, -60.0F, false, paint);

        } else if(signalLevel == 3) {
            int l1 = Color.parseColor(colors[2]);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(l1);
            rect.set(innerWidth - (unit * 8.5F), 10.5F * unit, innerWidth - (unit * 9.5F), 11.5F * unit);
            canvas.drawArc(rect, 0.0F, 360.0F, false, paint);
            int i2 = Color.parseColor(colors[0]);
            paint.setColor(i2);
            paint.setStyle(Paint.Style.STROKE);
            rect.set(innerWidth - (10.5F * unit), 9.5F * unit, innerWidth - (7.5F * unit), 12.5F * unit);
            canvas.drawArc(rect, 0.0F, -60.0F, false, paint);
            rect.set(innerWidth - (11.5F * unit), 8.5F * unit, innerWidth - (6.5F * unit), 13.5F * unit);
            canvas.drawArc(rect, 5.0F, -70.0F, false, paint);

        } else if(signalLevel == 4) {

            int j2 = Color.parseColor(colors[2]);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(j2);

            rect.set(innerWidth - (8.5F * unit), unit * 10.5F, innerWidth - (unit * 9.5F), 11.5F * unit);
            canvas.drawArc(rect, 0.0F, 360.0F, false, paint);

            paint.setStyle(Paint.Style.STROKE);
            int k2 = Color.parseColor(colors[0]);
            paint.setColor(k2);
            rect.set(innerWidth - (unit * 10.5F), 9.5F * unit, innerWidth - (unit * 7.5F), 12.5F * unit);
            canvas.drawArc(rect, 0.0F, -60.0F, false, paint);

            rect.set(innerWidth - (11.5F * unit), 8.5F * unit, innerWidth - (6.5F * unit), 13.5F * unit);
            canvas.drawArc(rect, 5.0F, -70.0F, false, paint);

            rect.set(innerWidth - (12.5F * unit), 7.5F * unit, innerWidth - (5.5F * unit), 14.5F * unit);
            canvas.drawArc(rect, 10.0F, -80.0F, false, paint);
        }

        textPaint.setStyle(Paint.Style.FILL);
        // Speed text is 5u tall and drawn along a path ending at x = innerWidth/2 + 8u, y =
        // padding + 8u.
        textPaint.setTextSize(5F * unit);

        int i3 = Color.parseColor(colors[2]);
        textPaint.setColor(i3);

        path.reset();
        LayoutUtils.moveToOffset(unit, 8.0F, padding, path, padding + 3F * unit);
        path.lineTo((innerWidth / 2.0F) + (unit * 8F), (unit * 8F) + padding);
        // A vertical offset of half a unit moves the text slightly below the path.
        canvas.drawTextOnPath(speedText, path, 0.0F, unit / 2.0F, textPaint);

        textPaint.setTextSize(unit * 4);
        path.reset();
        LayoutUtils.moveToOffset(unit, 28.0F, padding, path, padding + unit * 3.0F);
        ViewUtils.lineToScaled(unit, 28.0F, padding, path, innerWidth);

        int i4 = Color.parseColor(colors[0]);
        this.textPaint.setColor(i4);
        this.textPaint.setTextAlign(Paint.Align.LEFT);
        // The label is left-aligned along the path ending at the tile's inner width.
        canvas.drawTextOnPath(networkLabel, path, 0.0F, 0.0F, textPaint);

        textPaint.setTextSize(3F * unit);

        // The name is cut with an ellipsis to 30u, e.g. 150 px when unit is 5, and drawn 4.5u
        // below the label on the same path.
        networkName = (String) TextUtils.ellipsize(networkName, textPaint, 30F * unit, TextUtils.TruncateAt.END);
        textPaint.setColor(Color.parseColor(colors[3]));
        canvas.drawTextOnPath(networkName, path, 0.0F, unit * 4.5F, textPaint);
        setRemoveIconOnCanvas(canvas);
    }
}
