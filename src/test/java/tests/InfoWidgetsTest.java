/*
 * Robolectric tests for the launcher's information widgets, each built through e0_2.createWidget
 * by numeric id against the activity that start() creates. Each test sets its input first
 * (preferences, the Wi-Fi service, traffic counters, the quote list, a battery broadcast), then
 * lets the loopers run, then reads the widget's public fields or the activity's back stack,
 * started intents and clipboard. start() runs before every test and resets the static state the
 * widgets share, so one test's preferences or back stack cannot reach the next.
 */
package tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;

import androidx.activity.result.AppLocator;
import androidx.lifecycle.e0_2;

import app.controlcenter.NetworkTile;
import app.drawer.PrefsStore;
import app.meldebex.MeldeBex;
import app.widget3.QuoteWidget;
import app.widget4.BatteryChargingView;
import app.widget4.BatteryView;
import badges.BadgeCounts;

import com.alvaria.ioslauncher.LauncherAct;

import launcher.quote.CopyQuoteListener;
import launcher.quote.Quote;
import launcher.quote.QuoteManager;

import model.WidgetConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTrafficStats;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import weather.ForecastWidget;
import weather.WeatherSummaryWidget;
import weather.WeatherWidget;
import weather.WeatherWidget2;

/** Weather, network, speed, quote and battery widgets. */
@RunWith(RobolectricTestRunner.class)
public class InfoWidgetsTest {
    /**
     * The activity built in start(); widgets are created in it and its system services are the
     * ones the shadows change.
     */
    LauncherAct act;
    PrefsStore prefs;

    @Before
    public void start() {
        // Clearing with commit() empties the shared store synchronously, so a unit, temperature or
        // quote index left by an earlier test is gone before the activity reads it.
        PrefsStore.instance.preferences.edit().clear().commit();
        AppLocator.component = null;
        LauncherAct.backStack.clear();
        try {
            Robolectric.buildActivity(LauncherAct.class).create();
        } catch (ArithmeticException expected) {
            // LauncherUtils.applyThemeConfig's package check
        }
        // create() may throw before it returns a controller, so the activity is read from the
        // static field instead of from create()'s result.
        act = LauncherAct.current;
        prefs = PrefsStore.instance;
    }

    /**
     * Each call returns a fresh config, so a test that changes one cannot change another test's
     * widget.
     */
    static WidgetConfig config(int spanX, int spanY) {
        WidgetConfig config = new WidgetConfig();
        config.spanX = spanX;
        config.spanY = spanY;
        config.bgColor = "0";
        config.label = "";
        return config;
    }

    /** Lets the widget's 350 ms first refresh run. */
    static void settle() {
        // Running the main looper 400 ms ahead covers the 350 ms delay with some margin.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /**
     * The down and up events share one point and are 50 ms apart, so the view gets a short press
     * at coordinates in its own space.
     */
    static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void weatherWidgetsShowTheStoredWeatherInTheStoredUnit() {
        prefs.setTempCity("Oslo");
        prefs.setTempCurrent(-3);
        prefs.setTempCondition("Snow");
        WeatherWidget widget = (WeatherWidget) e0_2.createWidget(4, act, 10, 100, 100, config(4, 2), false);
        settle();
        assertEquals("Oslo", widget.city);
        assertEquals("Snow", widget.condition);
        assertEquals("-3°C", widget.currentTemp);

        // ForecastWidget and WeatherWidget2 each post the refresher written for them.
        prefs.setTempUnit("F");
        ForecastWidget forecast = (ForecastWidget) e0_2.createWidget(33, act, 10, 100, 100, config(4, 2), false);
        WeatherWidget2 widget2 = (WeatherWidget2) e0_2.createWidget(115, act, 10, 100, 100, config(4, 4), false);
        WeatherSummaryWidget summary = (WeatherSummaryWidget) e0_2.createWidget(118, act, 10, 100, 100, config(2, 2), false);
        settle();
        assertEquals("Oslo", forecast.place_name);
        // The stored -3 °C becomes -3 × 9/5 + 32 = 26.6 °F, shown rounded as 27.
        assertEquals("27°F", forecast.cur);
        assertEquals("Oslo", widget2.city);
        assertEquals("27°F", widget2.currentTemp);

        // The daily load call reaches the widgets, WeatherSummaryWidget included.
        prefs.setTempCurrent(20);
        LauncherAct.listeners.notifyLoad();
        settle();
        // 20 °C × 9/5 + 32 = 68 °F; the unit set to F earlier still applies.
        assertEquals("68°F", widget.currentTemp);
        assertEquals("68°F", summary.currentTemp);

        // A tap opens the weather panel.
        widget.performClick();
        assertEquals("WEATHER", LauncherAct.backStack.peek());
    }

    /**
     * The clock task runs synchronously n times, then the main looper is idled so any changes it
     * posted reach the widgets.
     */
    void ticks(int n) {
        for (int i = 0; i < n; i++) {
            act.clockTask.run();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void networkTileFollowsWifiAndATapOpensItsSetting() {
        NetworkTile tile = (NetworkTile) e0_2.createWidget(59, act, 10, 100, 100, config(4, 2), false);
        settle();
        // Robolectric's Wi-Fi starts enabled, so the first refresh shows the enabled text.
        assertEquals(tile.enabledText, tile.wifiLabel);

        // The activity's clock task reads the radios every fifth tick and dispatches changes.
        ticks(5);
        assertEquals(tile.enabledText, tile.wifiLabel);
        WifiManager wifi = (WifiManager) act.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        ticks(5);
        assertEquals(tile.disabledText, tile.wifiLabel);

        Intent settings = new Intent("android.settings.WIFI_SETTINGS");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.android.settings";
        info.activityInfo.name = "WifiSettings";
        // Without a registered match, Robolectric's package manager would not resolve the settings
        // intent to any activity.
        shadowOf(act.getPackageManager()).addResolveInfoForIntent(settings, info);
        // The point is unit + width/6 across and innerHeight/2 + 3 units down, inside the tile's
        // Wi-Fi control.
        tap(tile, tile.unit + tile.width / 6f, tile.innerHeight / 2f + 3 * tile.unit);
        assertEquals("android.settings.WIFI_SETTINGS", shadowOf(act).getNextStartedActivity().getAction());
    }

    @Test
    public void speedWidgetShowsTheRateBetweenTwoReadings() {
        ShadowTrafficStats.setTotalTxBytes(1000);
        ShadowTrafficStats.setTotalRxBytes(1000);
        MeldeBex widget = (MeldeBex) e0_2.createWidget(71, act, 10, 100, 100, config(4, 2), false);
        // The monitor samples on its own looper, so that looper is idled apart from the main one.
        Looper sampler = widget.monitor.handler.getLooper();
        shadowOf(sampler).idle();
        ShadowTrafficStats.setTotalTxBytes(3000);
        ShadowTrafficStats.setTotalRxBytes(3000);
        // One second of main-looper time passes between the two readings, so 2000 new bytes in
        // each direction give the rate asserted below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(sampler).idle();
        // 2000 bytes in one second, counted in units of 1024 per 1000 (TrafficMonitor).
        assertEquals("2.0 KB/s", widget.downloadText);
        assertEquals("2.0 KB/s", widget.uploadText);
        // Clears messages with what = 1 from the sampler's handler, so no sample is left queued
        // after the test.
        widget.monitor.handler.removeMessages(1);
    }

    @Test
    public void quoteWidgetStepsAndRemembersAndCopyTakesTheQuote() {
        // At least three quotes are needed so the wrap below ends on a different quote from the
        // one reached going forward.
        assertTrue(BadgeCounts.quotes.size() > 2);
        WidgetConfig config = config(4, 2);
        QuoteWidget widget = (QuoteWidget) e0_2.createWidget(91, act, 10, 100, 100, config, false);
        float unitW = widget.width / 40f;
        float unitH = widget.height / 40f;
        // In a 40 × 40 grid of the widget, column 35.5 and row 6 is the forward control; column
        // 30.5 is back.
        tap(widget, 35.5f * unitW, 6 * unitH);
        assertEquals(1, prefs.getQuotesSeqNo());
        assertEquals(((Quote) BadgeCounts.quotes.get(1)).text, widget.body);
        // A second widget with the same config reads the saved index, so it opens on quote 1 as
        // well.
        assertEquals(((Quote) BadgeCounts.quotes.get(1)).title,
                new QuoteWidget(act, 10, 100, 100, config, false).title);

        // Back twice from the second quote wraps to the last one.
        tap(widget, 30.5f * unitW, 6 * unitH);
        tap(widget, 30.5f * unitW, 6 * unitH);
        // From index 1, two steps back go 1 → 0 → size - 1.
        assertEquals(BadgeCounts.quotes.size() - 1, prefs.getQuotesSeqNo());

        // The copy listener takes the quote at the saved index, size - 1 here, and puts its text
        // on the clipboard.
        new CopyQuoteListener(new QuoteManager(act, prefs)).onClick(widget);
        ClipboardManager clipboard = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(((Quote) BadgeCounts.quotes.get(BadgeCounts.quotes.size() - 1)).text,
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test(timeout = 60000)
    public void signalAndQuoteWidgetsDrawWithNoCarrierNameAndAShortQuote() {
        // With a null carrier name and the one-quote list below, the test passes if every widget
        // draws without throwing within the 60 s timeout.
        shadowOf((TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName(null);
        Quote quote = new Quote();
        quote.title = "T";
        quote.text = "Hi";
        BadgeCounts.quotes = new ArrayList<>(Collections.singletonList(quote));
        prefs.setQuotesSeqNo(0);
        // MeldeBexView, SignalStrengthView, SignalWidget, MeldeBex, then the two quote cards.
        for (int id : new int[]{68, 69, 70, 71, 93, 94}) {
            View widget = (View) e0_2.createWidget(id, act, 10, 100, 100, config(4, 2), false);
            settle();
            // Layout gives each widget a 400 × 200 size before it draws into a bitmap of the same
            // size.
            widget.layout(0, 0, 400, 200);
            widget.draw(new Canvas(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888)));
        }
    }

    @Test
    public void batteryWidgetsShowTheBroadcastLevel() {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra("level", 42);
        battery.putExtra("scale", 100);
        battery.putExtra("status", 2);
        // A sticky broadcast stays in place, so receivers registered by the widgets created
        // afterwards still get level 42 of 100 and status 2,
        // BatteryManager.BATTERY_STATUS_CHARGING.
        act.sendStickyBroadcast(battery);
        BatteryView view = (BatteryView) e0_2.createWidget(8, act, 10, 100, 100, config(2, 2), false);
        BatteryChargingView charging = (BatteryChargingView) e0_2.createWidget(87, act, 10, 100, 100, config(2, 2), false);
        settle();
        assertEquals(42, view.batteryLevel);
        assertEquals(42, charging.level);
        assertTrue(charging.charging);
    }
}
