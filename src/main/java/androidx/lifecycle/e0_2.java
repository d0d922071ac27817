/*
 * Turns a widget id into a new home-screen view and, for views meant for the screen, subscribes
 * that view to the launcher-wide listener registry. createWidget builds the view through one
 * switch that hands the same context, sizes, config and preview flag to each constructor, then
 * checks the view against seven listener interfaces and adds it to each matching list of
 * LauncherAct.listeners. That static registry is read on each non-preview build, so it must exist
 * before the first one; a null registry throws NullPointerException as soon as a view matches an
 * interface. c returns its argument as it is.
 */
package androidx.lifecycle;

import android.content.Context;

import com.alvaria.ioslauncher.LauncherAct;

import app.calendar.*;
import app.controlcenter.*;
import app.drawer.ListenerRegistry;
import app.meldebex.*;
import app.shortcut.tiles.*;
import app.widget.*;
import app.widget.ram.*;
import app.widget2.*;
import app.widget3.*;
import app.widget4.*;
import app.worldclock.*;
import launcher.editor.EditableIconView;
import listeners.HideListener;
import listeners.Refreshable;
import listeners.Refreshable2;
import listeners.Refreshable3;
import listeners.Refreshable4;
import listeners.Refreshable5;
import listeners.TileStateListener;
import model.WidgetConfig;
import storage.widget.*;
import weather.*;

/**
 * The app's own helpers that callers reach under this name.
 */
public final class e0_2 {

    /**
     * The widget factory: builds the home-screen widget for a view id of the widget picker's
     * category lists (app.workspace.WidgetPicker). a, b and c are the cell padding, the cell
     * content width and the cell width; the view's size is its config's span times c. The table
     * below is the one place that pairs ids with classes: each id gets a class of its category
     * whose layout fits the span the picker gives it (2x2 and 4x4 ids square faces, 4x2 ids the
     * wide ones). A view built for the screen (preview false) is registered with
     * LauncherAct.listeners for every refresh interface it implements; previews are not.
     */
    public static EditableIconView createWidget(int viewId, Context ctx, int a, int b, int c, WidgetConfig config, boolean preview) {
        // Each call gives a fresh view; the ids accepted are 1 to 129 except 42, 44, 90 and 126,
        // and every other id, including 0 and negatives, reaches default.
        EditableIconView view = switch (viewId) {
            // Calender: 2x2
            case 1 -> new CalendarWidget(ctx, a, b, c, config, preview);
            case 2 -> new CalendarIconView(ctx, a, b, c, config, preview);
            // app.calendar and app.widget both hold a DateWidget and a DateCardView, and
            // app.widget and weather both hold a WeatherView; with all three wildcard-imported a
            // simple name would not compile, so the full name picks the class.
            case 40 -> new app.calendar.DateWidget(ctx, a, b, c, config, preview);
            case 50 -> new MonthWidget(ctx, a, b, c, config, preview);
            case 51 -> new MonthView(ctx, a, b, c, config, preview);
            case 53 -> new WeekView(ctx, a, b, c, config, preview);
            case 80 -> new YearProgressView(ctx, a, b, c, config, preview);
            case 83 -> new app.calendar.DateCardView(ctx, a, b, c, config, preview);
            case 98 -> new MonthCalendarView(ctx, a, b, c, config, preview);
            case 99 -> new MonthCalendarView2(ctx, a, b, c, config, preview);
            case 105 -> new YearProgressWidget(ctx, a, b, c, config, preview);
            case 110 -> new MonthCalendarView5(ctx, a, b, c, config, preview);
            // 111 and 113 build the same ClockBatteryWidget; only the picker category differs,
            // Calender here and Battery below.
            case 111 -> new ClockBatteryWidget(ctx, a, b, c, config, preview);
            // Calender: 4x2, then 4x4
            case 45 -> new CalendarWidget4(ctx, a, b, c, config, preview);
            case 46 -> new CalendarIcon(ctx, a, b, c, config, preview);
            case 47 -> new CalendarWidget6(ctx, a, b, c, config, preview);
            case 49 -> new CalendarWidget2(ctx, a, b, c, config, preview);
            case 52 -> new CalendarWidget3(ctx, a, b, c, config, preview);
            case 54 -> new CalendarClockWidget(ctx, a, b, c, config, preview);
            case 55 -> new DateLabelView(ctx, a, b, c, config, preview);
            // Refreshed by androidx.activity.d_2 kind 2, which splits the month, day and year into
            // its eight digit columns.
            case 56 -> new WeekdayDotsWidget(ctx, a, b, c, config, preview);
            case 66 -> new MonthCalendarView3(ctx, a, b, c, config, preview);
            case 112 -> new CalendarWeatherView(ctx, a, b, c, config, preview);
            case 120 -> new MonthCalendarView4(ctx, a, b, c, config, preview);
            case 48 -> new CalendarWidget5(ctx, a, b, c, config, preview);
            // Clock: 2x2, then 4x4 and 4x2
            case 3 -> new AnalogClockView(ctx, a, b, c, config, preview);
            case 5 -> new AnalogClockView2(ctx, a, b, c, config, preview);
            case 6 -> new AnalogClockView4(ctx, a, b, c, config, preview);
            // androidx.activity.h_2 kind 2 is the refresh for this class, posting
            // FormatInitializer2 500 ms later.
            case 7 -> new AnalogClockView5(ctx, a, b, c, config, preview);
            case 63 -> new AnalogClockView6(ctx, a, b, c, config, preview);
            // androidx.emoji2.text.l_2 kind 1 is the refresh for this class, posting
            // ClockFormatLoader 500 ms later.
            case 64 -> new AnalogClockView7(ctx, a, b, c, config, preview);
            case 103 -> new ClockView(ctx, a, b, c, config, preview);
            case 106 -> new AnalogClockView9(ctx, a, b, c, config, preview);
            case 107 -> new AnalogClockView10(ctx, a, b, c, config, preview);
            case 116 -> new AnalogClockView11(ctx, a, b, c, config, preview);
            case 124 -> new AnalogClockView12(ctx, a, b, c, config, preview);
            case 82 -> new AnalogClockView8(ctx, a, b, c, config, preview);
            case 89 -> new AnalogClockView3(ctx, a, b, c, config, preview);
            // Digital Clock: 2x2 (43 is 4x4 in the picker and 2x2 in the themes), then 4x2
            case 18 -> new CalendarWidgetView(ctx, a, b, c, config, preview);
            case 19, 43 -> new DigitalClockView2(ctx, a, b, c, config, preview);
            // androidx.activity.h_2 kind 3 fills this class's four digit tiles.
            case 20 -> new DigitClockWidget(ctx, a, b, c, config, preview);
            case 21 -> new DotClockView(ctx, a, b, c, config, preview);
            // androidx.activity.d_2 kind 4 sets this class's hour word from a 12-hour reading.
            case 22 -> new WordClockView(ctx, a, b, c, config, preview);
            case 23 -> new DialClockView(ctx, a, b, c, config, preview);
            // The app.widget namesakes of the calendar DateWidget and DateCardView; the id alone
            // decides which of the two a saved widget gets.
            case 24 -> new app.widget.DateWidget(ctx, a, b, c, config, preview);
            case 26 -> new app.widget.DateCardView(ctx, a, b, c, config, preview);
            case 27 -> new CityClockView(ctx, a, b, c, config, preview);
            case 97 -> new DayProgressView(ctx, a, b, c, config, preview);
            // androidx.activity.l_2 kind 1 is the refresh for this class, posting
            // ClockFormatInitializer 500 ms later.
            case 100 -> new ClockWidget(ctx, a, b, c, config, preview);
            // Time with the weather: the round clock-and-weather tile of app.widget.
            case 102 -> new app.widget.WeatherView(ctx, a, b, c, config, preview);
            case 114 -> new ArrowNavView(ctx, a, b, c, config, preview);
            case 119 -> new DigitalClockView5(ctx, a, b, c, config, preview);
            case 25 -> new DigitalClockView3(ctx, a, b, c, config, preview);
            case 65 -> new TextClockView(ctx, a, b, c, config, preview);
            case 81 -> new DotClockView2(ctx, a, b, c, config, preview);
            case 101 -> new DigitalClockView4(ctx, a, b, c, config, preview);
            case 104 -> new DateFaceView(ctx, a, b, c, config, preview);
            case 121 -> new DigitalClockView(ctx, a, b, c, config, preview);
            // Battery (the clock, date and calendar tiles with a battery badge serve 11, 96, 113)
            case 8 -> new BatteryView(ctx, a, b, c, config, preview);
            case 9 -> new BatteryArcView(ctx, a, b, c, config, preview);
            case 10 -> new BatteryFillView(ctx, a, b, c, config, preview);
            case 87 -> new BatteryChargingView(ctx, a, b, c, config, preview);
            case 11 -> new DateWidgetView(ctx, a, b, c, config, preview);
            case 96 -> new InfoWidgetView(ctx, a, b, c, config, preview);
            // androidx.appcompat.widget.a_2 kind 1 is the refresh that writes this class's time,
            // date and battery fields.
            case 113 -> new ClockBatteryWidget(ctx, a, b, c, config, preview);
            // Ram: 4x2, then 2x2
            case 73 -> new RamArcWidget(ctx, a, b, c, config, preview);
            case 75 -> new RamFreeUsedWidget(ctx, a, b, c, config, preview);
            case 79 -> new RamUsageView(ctx, a, b, c, config, preview);
            case 86 -> new RamUsageWidget(ctx, a, b, c, config, preview);
            case 74 -> new RamBarWidget(ctx, a, b, c, config, preview);
            // androidx.activity.d_2 falls to its default branch for this class and animates its
            // sweep from the memory in use.
            case 76 -> new RamDonutWidget(ctx, a, b, c, config, preview);
            case 77 -> new RamTotalWidget(ctx, a, b, c, config, preview);
            // androidx.activity.l_2 falls to its default branch for this class, filling its used
            // and total text and percent before animating the sweep.
            case 109 -> new StorageUsageView(ctx, a, b, c, config, preview);
            // World Clock
            case 127 -> new WorldClockView(ctx, a, b, c, config, preview);
            case 128 -> new WorldClockView2(ctx, a, b, c, config, preview);
            case 129 -> new WorldClockView3(ctx, a, b, c, config, preview);
            // Weather: 4x2, 2x2, 4x4
            case 4 -> new WeatherWidget(ctx, a, b, c, config, preview);
            case 33 -> new ForecastWidget(ctx, a, b, c, config, preview);
            case 84 -> new DialWidget(ctx, a, b, c, config, preview);
            case 117 -> new weather.WeatherView(ctx, a, b, c, config, preview);
            case 118 -> new WeatherSummaryWidget(ctx, a, b, c, config, preview);
            case 122 -> new WeatherForecastWidget(ctx, a, b, c, config, preview);
            case 31 -> new CompactWeatherWidget(ctx, a, b, c, config, preview);
            case 34 -> new CurrentWeatherWidget(ctx, a, b, c, config, preview);
            case 35 -> new SunWidget(ctx, a, b, c, config, preview);
            case 67 -> new WeatherWidget3(ctx, a, b, c, config, preview);
            case 115 -> new WeatherWidget2(ctx, a, b, c, config, preview);
            case 32 -> new ForecastWidget2(ctx, a, b, c, config, preview);
            // Network: 2x2, then 4x2
            case 41 -> new ConnectivityTile(ctx, a, b, c, config, preview);
            case 60 -> new ConnectivityTile2(ctx, a, b, c, config, preview);
            case 62 -> new NetworkStatusTile(ctx, a, b, c, config, preview);
            case 125 -> new ToggleTile(ctx, a, b, c, config, preview);
            case 57 -> new NetworkInfoTile(ctx, a, b, c, config, preview);
            case 58 -> new NetworkInfoTile2(ctx, a, b, c, config, preview);
            case 59 -> new NetworkTile(ctx, a, b, c, config, preview);
            case 61 -> new ConnectivityPanel(ctx, a, b, c, config, preview);
            case 123 -> new NetworkToggleView(ctx, a, b, c, config, preview);
            // Device Info (DeviceInfoWidget2, UptimeWidget and MemoryInfoWidget take no preview flag)
            case 28 -> new DeviceInfoWidget(ctx, a, b, c, config, preview);
            // The preview flag is not passed to these three, though it still decides below whether
            // they are registered.
            case 29 -> new UptimeWidget(ctx, a, b, c, config);
            case 30 -> new DeviceInfoWidget2(ctx, a, b, c, config);
            case 88 -> new MemoryInfoWidget(ctx, a, b, c, config);
            // Memory: 4x2, then 2x2
            case 36 -> new MemoryInfoView(ctx, a, b, c, config, preview);
            case 38 -> new StorageView(ctx, a, b, c, config, preview);
            case 78 -> new StorageBarView(ctx, a, b, c, config, preview);
            case 85 -> new MemoryUsageView(ctx, a, b, c, config, preview);
            case 37 -> new StorageBarView2(ctx, a, b, c, config, preview);
            case 39 -> new StorageBarView3(ctx, a, b, c, config, preview);
            case 72 -> new StorageCompactView(ctx, a, b, c, config, preview);
            case 108 -> new StorageRingView(ctx, a, b, c, config, preview);
            // Internet Speed
            case 68 -> new MeldeBexView(ctx, a, b, c, config, preview);
            // androidx.activity.h_2 falls to its default branch for this class and keeps its
            // once-a-second redraw going until detached.
            case 69 -> new SignalStrengthView(ctx, a, b, c, config, preview);
            case 70 -> new SignalWidget(ctx, a, b, c, config, preview);
            case 71 -> new MeldeBex(ctx, a, b, c, config, preview);
            // Quotes: 4x4, then 4x2
            case 91 -> new QuoteWidget(ctx, a, b, c, config, preview);
            case 92 -> new ItemSwitcherWidget(ctx, a, b, c, config, preview);
            case 95 -> new CompactSwitcherWidget(ctx, a, b, c, config, preview);
            case 93 -> new TitledQuoteCardWidget(ctx, a, b, c, config, preview);
            case 94 -> new QuoteCardWidget(ctx, a, b, c, config, preview);
            // Google: 2x2, then 4x2
            case 12 -> new GoogleSearchIconView(ctx, a, b, c, config, preview);
            case 13 -> new ChromeIconView(ctx, a, b, c, config, preview);
            case 14 -> new SearchWidget(ctx, a, b, c, config, preview);
            case 15 -> new DockWidget(ctx, a, b, c, config, preview);
            case 16 -> new GoogleAppsView(ctx, a, b, c, config, preview);
            case 17 -> new SearchAppsView(ctx, a, b, c, config, preview);
            // Id 42, for example, ends here, and the message carries the id so a log of the
            // exception shows which one.
            default -> throw new IllegalArgumentException("No widget for view id " + viewId);
        };
        // Previews are built and returned without any registration, so they get no registry
        // callbacks.
        if (!preview) {
            ListenerRegistry registry = LauncherAct.listeners;
            // The checks are independent, not else-if: a view implementing several interfaces
            // joins each matching list, and one implementing none joins no list. Each pattern
            // variable r lives only in its own if.
            if (view instanceof Refreshable r) registry.addResetListener(r);
            if (view instanceof Refreshable2 r) registry.addClearListener(r);
            if (view instanceof Refreshable3 r) registry.addRefreshListener(r);
            if (view instanceof Refreshable4 r) registry.addUpdateListener(r);
            if (view instanceof Refreshable5 r) registry.addLoadListener(r);
            if (view instanceof HideListener r) registry.addHideListener(r);
            if (view instanceof TileStateListener r) registry.addEditListener(r);
        }
        return view;
    }

    /** Hands back the string it is given. */
    public static String c(String value) {
        // The same reference comes back, null included; nothing is copied.
        return value;
    }
}
