package tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import androidx.activity.result.AppLocator;
import androidx.lifecycle.e0_2;
import org.robolectric.RuntimeEnvironment;

import com.alvaria.ioslauncher.LauncherAct;
import com.alvaria.ioslauncher.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import app.calendar.CalendarIcon;
import app.calendar.CalendarIconView;
import app.calendar.CalendarWidget;
import app.calendar.DateLabelView;
import app.calendar.DateWidget;
import app.controlcenter.ConnectivityTile;
import app.drawer.LauncherUtils;
import app.drawer.PrefsStore;
import app.meldebex.SignalWidget;
import app.shortcut.tiles.GoogleSearchIconView;
import app.widget.AnalogClockView;
import app.widget.AnalogClockView12;
import app.widget.AnalogClockView7;
import app.widget.CalendarWidgetView;
import app.widget.DigitClockWidget;
import app.widget.DigitalClockView5;
import app.widget.ram.RamFreeUsedWidget;
import app.widget.ram.RamTotalWidget;
import app.widget2.DeviceInfoWidget;
import app.widget3.QuoteWidget;
import app.widget4.BatteryView;
import app.worldclock.WorldClockView;
import app.worldclock.ZoneEntry;
import launcher.editor.EditableIconView;
import model.WidgetConfig;
import storage.widget.StorageCompactView;
import weather.WeatherWidget;
import worldclock.ZoneRegistry;

/** The widget factory, clock, calendar and RAM widgets and their refresh calls. */
@RunWith(RobolectricTestRunner.class)
public class ClockCalendarWidgetsTest {
    LauncherAct act;
    TimeZone zone;

    @Before
    public void start() {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        PrefsStore.instance.preferences.edit().clear().commit();
        // A saved wallpaper, so the start reads it instead of rendering one for the system
        // WallpaperManager, whose Robolectric shadow needs a class this android-all lacks.
        PrefsStore.instance.putBoolean2(R.string.pref_key_first_launch, false);
        Context app = RuntimeEnvironment.getApplication();
        try (OutputStream out = app.openFileOutput("wallpaper.jpg", 0)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        AppLocator.component = null;
        LauncherAct.backStack.clear();
        try {
            Robolectric.buildActivity(LauncherAct.class).create();
        } catch (ArithmeticException expected) {
            // LauncherUtils.applyThemeConfig's package check
        }
        act = LauncherAct.current;
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    EditableIconView build(int viewId, int spanX, int spanY, boolean preview) {
        WidgetConfig config = new WidgetConfig();
        config.type = WidgetConfig.ItemType.CUSTOM_VIEW;
        config.viewId = viewId;
        config.spanX = spanX;
        config.spanY = spanY;
        config.bgColor = "0";
        config.label = "";
        return e0_2.createWidget(viewId, act, 10, 90, 100, config, preview);
    }

    /** Runs the first refresh (350 ms) and the format set-up it posts (500 ms later). */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
    }

    @Test
    public void factoryBuildsAWidgetOfTheCategoryForEachIdAndEverySeededId() {
        Map<Integer, Class<?>> oneOfEach = new LinkedHashMap<>();
        oneOfEach.put(1, CalendarWidget.class);
        oneOfEach.put(3, AnalogClockView.class);
        oneOfEach.put(18, CalendarWidgetView.class);
        oneOfEach.put(4, WeatherWidget.class);
        oneOfEach.put(8, BatteryView.class);
        oneOfEach.put(127, WorldClockView.class);
        oneOfEach.put(28, DeviceInfoWidget.class);
        oneOfEach.put(12, GoogleSearchIconView.class);
        oneOfEach.put(41, ConnectivityTile.class);
        oneOfEach.put(72, StorageCompactView.class);
        oneOfEach.put(77, RamTotalWidget.class);
        oneOfEach.put(70, SignalWidget.class);
        oneOfEach.put(91, QuoteWidget.class);
        for (Map.Entry<Integer, Class<?>> entry : oneOfEach.entrySet()) {
            assertEquals(entry.getValue(), build(entry.getKey(), 2, 2, true).getClass());
        }

        // The ids of the seeded widget rows and the themes, at their seeded spans, built for the
        // screen; their first refreshes then run.
        int[][] seeded = {{2, 2, 1}, {2, 2, 2}, {2, 2, 3}, {4, 2, 4}, {2, 2, 5}, {2, 2, 7}, {2, 2, 8},
                {2, 2, 9}, {2, 2, 10}, {2, 2, 12}, {2, 2, 13}, {4, 2, 28}, {2, 2, 31}, {2, 2, 34},
                {2, 2, 41}, {2, 2, 43}, {4, 2, 45}, {4, 2, 46}, {4, 2, 47}, {2, 2, 50}, {4, 2, 57},
                {2, 2, 62}, {4, 2, 65}, {4, 2, 66}, {2, 2, 67}, {2, 2, 80}, {4, 2, 94}, {2, 2, 105},
                {2, 2, 106}, {2, 2, 107}, {2, 2, 108}, {2, 2, 110}, {4, 2, 112}, {2, 2, 113},
                {2, 2, 114}, {2, 2, 115}, {4, 2, 117}, {2, 2, 119}, {4, 2, 120}, {4, 2, 127},
                {2, 2, 128}, {4, 2, 129}};
        for (int[] row : seeded) {
            EditableIconView view = build(row[2], row[0], row[1], false);
            assertEquals(row[0] * 100, view.width);
        }
        // The four zones LauncherAct.onCreate registers behind its package check, which the world
        // clocks read on their first refresh.
        ZoneRegistry zones = new ZoneRegistry(act.getBaseContext());
        for (String id : new String[]{"Asia/Tokyo", "Asia/Calcutta", "Australia/Sydney", "Europe/Paris"}) {
            zones.addZone(new ZoneEntry(TimeZone.getTimeZone(id), id));
        }
        settle();

        assertThrows(IllegalArgumentException.class, () -> build(126, 2, 2, true));
    }

    /** Text of the java.util clock, which the analog hands and the dates read, in the default zone. */
    static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date());
    }

    /** The hour hand's angle from twelve for the java.util clock in the zone. */
    static void assertHourHand(String zone, float actual) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone(zone));
        float expected = c.get(Calendar.HOUR) * 30 + c.get(Calendar.MINUTE) * 0.5f;
        assertEquals(0f, ((actual - expected) % 360 + 540) % 360 - 180, 0.6f);
    }

    static String digits(DigitClockWidget clock) {
        return clock.topLeftDigit + clock.topRightDigit + clock.bottomLeftDigit + clock.bottomRightDigit;
    }

    /**
     * The activity's clock task when the minute, the hour and the day have just changed: it makes
     * the minute, hour and day calls (the program reads the JVM's clock, which the test can't set).
     */
    void clockTick() {
        LauncherAct.lastMinute = -1;
        LauncherAct.lastHour = -1;
        LauncherAct.lastDay = -1;
        act.clockTask.run();
        settle();
    }

    @Test
    public void analogAndDigitalClocksShowTheSetTimeAndChangeOnTheMinuteCall() {
        // The clock is the JVM's in the zone the test sets.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:30"));
        AnalogClockView7 analog = (AnalogClockView7) build(64, 2, 2, false);
        DigitClockWidget digital = (DigitClockWidget) build(20, 2, 2, false);
        // Views for the screen are registered for the minute call, previews are not.
        assertTrue(LauncherAct.listeners.resetListeners.contains(analog));
        assertFalse(LauncherAct.listeners.resetListeners.contains(build(20, 2, 2, true)));
        settle();
        String before = now("hhmm");
        assertTrue(digits(digital).equals(before) || digits(digital).equals(now("hhmm")));
        assertHourHand("GMT+05:30", analog.getSecondsInDegree()[2]);

        // Three and a half hours west: the hands keep their zone until the minute call builds
        // their formats again; the digital tiles are blanked to see them filled again.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+02:00"));
        digital.topLeftDigit = digital.topRightDigit = digital.bottomLeftDigit = digital.bottomRightDigit = "";
        assertHourHand("GMT+05:30", analog.getSecondsInDegree()[2]);
        clockTick();
        assertHourHand("GMT+02:00", analog.getSecondsInDegree()[2]);
        assertEquals(4, digits(digital).length());
    }

    @Test
    public void calendarsShowTheDateAndMoveOnTheDayCall() {
        // The test moves the zone from UTC-12 to UTC+14, which puts the local date one or two
        // days on.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT-12:00"));
        DateWidget date = (DateWidget) build(40, 2, 2, false);
        CalendarWidget month = (CalendarWidget) build(1, 2, 2, false);
        settle();
        String first = now("dd MMMM EEEE");
        assertEquals(first, date.dayText + " " + date.monthText + " " + date.weekdayText);
        assertEquals(now("d"), month.dateNow);

        TimeZone.setDefault(TimeZone.getTimeZone("GMT+14:00"));
        assertEquals(first, date.dayText + " " + date.monthText + " " + date.weekdayText);
        clockTick();
        assertNotEquals(first, date.dayText + " " + date.monthText + " " + date.weekdayText);
        assertEquals(now("dd MMMM EEEE"), date.dayText + " " + date.monthText + " " + date.weekdayText);
        assertEquals(now("d"), month.dateNow);
        assertEquals(now("yyyy"), month.monthYear);
    }

    /** The text now or, when the minute or day just turned, two seconds ago. */
    static void assertNow(String pattern, String actual) {
        if (!actual.equals(now(pattern))) {
            assertEquals(new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date(System.currentTimeMillis() - 2000)), actual);
        }
    }

    @Test
    public void everyAnalogFaceShowsTheHourOfTheClockAfterItsFirstRefresh() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:30"));
        // Their format set-ups fill fields of three names in either order; the hands follow the
        // pattern each field gets.
        int[][] faces = {{3, 2}, {5, 2}, {6, 2}, {7, 2}, {63, 2}, {64, 2}, {82, 4}, {89, 4}, {100, 2},
                {102, 2}, {103, 2}, {106, 2}, {107, 2}, {116, 2}, {124, 2}, {65, 4}, {49, 4}};
        List<EditableIconView> views = new ArrayList<>();
        for (int[] face : faces) {
            views.add(build(face[0], face[1], 2, false));
        }
        settle();
        for (EditableIconView view : views) {
            float[] hands = (float[]) view.getClass().getMethod("getSecondsInDegree").invoke(view);
            assertHourHand("GMT+05:30", hands[2]);
        }
    }

    @Test
    public void refreshTasksWriteTheTextsTheirViewsDraw() {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:30"));
        app.widget.DateWidget tile = (app.widget.DateWidget) build(24, 2, 2, false);
        DigitalClockView5 digital = (DigitalClockView5) build(119, 2, 2, false);
        AnalogClockView12 dial = (AnalogClockView12) build(124, 2, 2, false);
        CalendarIconView grid = (CalendarIconView) build(2, 2, 2, false);
        CalendarIcon icon = (CalendarIcon) build(46, 4, 2, false);
        DateLabelView label = (DateLabelView) build(55, 4, 2, false);
        settle();
        assertNow("hh:mm dd", tile.leftNumber + ":" + tile.rightNumber + " " + tile.day);
        assertNow("hh:mm", digital.hourText + ":" + digital.minuteText);
        assertNow("dd EEE", dial.dateText + " " + dial.weekdayText);
        assertNow("d", grid.day);
        assertNow("MMMM EE dd", icon.date + " " + icon.dateStr + " " + icon.dateNum);
        // DateLabelView draws its month from lowercase names.
        assertEquals(now("dd MMMM yyyy").toLowerCase(), label.day + " " + label.month + " " + label.year);
    }

    @Test
    public void ramViewShowsTheMemoryTheActivityManagerReports() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = 4L << 30;
        info.availMem = 1L << 30;
        shadowOf(act.getSystemService(ActivityManager.class)).setMemoryInfo(info);
        RamFreeUsedWidget ram = (RamFreeUsedWidget) build(75, 4, 2, false);
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(LauncherUtils.formatFileSize(1L << 30), ram.freeText);
        // The used row shows totalText, as in the preview ("75% . 3gb").
        assertEquals(LauncherUtils.formatFileSize(3L << 30), ram.totalText);
        assertEquals(25.0, ram.freePercent, 0);
        assertEquals(75.0, ram.usedPercent, 0);
        assertEquals(270f, ram.sweepAngle, 0.5f);
    }

    @Test
    public void aTapOnAClockOpensAlarmsButNotInEditMode() {
        Intent alarms = new Intent("android.intent.action.SHOW_ALARMS");
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = new ActivityInfo();
        resolve.activityInfo.packageName = "com.android.deskclock";
        resolve.activityInfo.name = "AlarmClock";
        shadowOf(act.getPackageManager()).addResolveInfoForIntent(alarms, resolve);
        EditableIconView clock = build(7, 2, 2, false);

        clock.performClick();
        assertEquals("android.intent.action.SHOW_ALARMS", shadowOf(act).getNextStartedActivity().getAction());

        act.getItemOption().setInEditMode(true);
        clock.performClick();
        assertNull(shadowOf(act).getNextStartedActivity());
    }
}
