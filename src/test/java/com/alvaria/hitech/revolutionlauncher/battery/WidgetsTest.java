/*
 * Robolectric tests that start the Launcher against a set device state: a sticky battery
 * broadcast, a saved temperature and unit, and apps installed through TestApps. They then read the
 * fields each widget view exposes to check its texts, icon tints and gauge values. start must run
 * before the() or targets(), since it fills root and launcher, and TestApps.settle runs before
 * reading so the delayed refreshes have happened. The tap tests send down and up events at points
 * on each widget and read the one activity start Robolectric recorded. installScreens makes those
 * starts resolve and makes unresolved starts throw.
 */
package com.alvaria.hitech.revolutionlauncher.battery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.*;
import android.content.pm.*;
import android.content.res.ColorStateList;
import android.graphics.*;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.provider.*;
import android.telephony.*;
import android.view.*;

import com.alvaria.hitech.revolutionlauncher.*;
import com.alvaria.hitech.revolutionlauncher.setting.SettingActivity;
import com.alvaria.hitech.revolutionlauncher.ui.frame.CornerFrameView;
import com.alvaria.hitech.revolutionlauncher.utils.*;
import com.alvaria.hitech.revolutionlauncher.weatheractivity.WeatherActivity;
import com.alvaria.hitech.revolutionlauncher.widget.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    /**
     * WEATHER is a class name because touch() reports an explicit component by its class name;
     * STORAGE is an action that two targets share.
     */
    private static final String WEATHER = WeatherActivity.class.getName(), STORAGE = Settings.ACTION_INTERNAL_STORAGE_SETTINGS;
    private final Application app = RuntimeEnvironment.getApplication();
    private View root;
    private ActivityController<Launcher> launcher;

    /**
     * The battery broadcast is sticky and sent before the activity is built, so a receiver
     * registered during setup gets the current level at once.
     */
    private void start(int level, int scale, int status, int plugged, String unit) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, scale).putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
        // commit writes synchronously, so the widgets read these values when the launcher creates
        // them.
        LauncherUtils.getPrefs(app).edit().putInt(AppConstants.PREF_TEMPERATURE, 20)
                .putString(AppConstants.PREF_TEMPERATURE_UNIT, unit).commit();
        TestApps.reset();
        TestApps.install(app, 7);
        // setup drives the activity through create, start and resume, so the widgets exist and are
        // attached by the next line.
        launcher = Robolectric.buildActivity(Launcher.class).setup();
        root = launcher.get().getWindow().getDecorView();
        // Settling after setup lets the widgets' delayed refreshes run before any test reads them.
        TestApps.settle();
    }

    /**
     * Returns the first view of that type under the launcher window; if the type is absent, get(0)
     * fails the test with an index error.
     */
    private <T extends View> T the(Class<T> type) {
        return TestApps.find(root, type).get(0);
    }

    private static int tint(Drawable icon) {
        // Reads the drawable's private tint by reflection and takes its default color, so a tint
        // set on the icon can be compared with Color constants.
        return ((ColorStateList) ReflectionHelpers.getField(icon.getConstantState(), "mTint")).getDefaultColor();
    }

    /** The three forecast values read "low - high°unit", low and high within the bounds. */
    private static void assertForecast(ForecastStrip strip, int lowMin, int lowMax, int highMin, int highMax, String unit) {
        for (String value : new String[]{strip.leftValue, strip.middleValue, strip.rightValue}) {
            // Splitting on " - " or the degree sign turns "15 - 25°C" into "15", "25" and "C".
            String[] parts = value.split(" - |\u00b0");
            int low = Integer.parseInt(parts[0]), high = Integer.parseInt(parts[1]);
            // The value itself is the failure message, so a failing entry shows its text.
            assertTrue(value, low >= lowMin && low <= lowMax && high >= highMin && high <= highMax && parts[2].equals(unit));
        }
    }

    private static ShadowLegacyCanvas draw(View view) {
        // The canvas draws into a fixed 400 x 400 bitmap, and the extracted shadow keeps the draw
        // calls so targets() can read circle centres from it.
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return Shadow.extract(canvas);
    }

    /** Each tappable widget with a point on it and the screen (action or class) a tap there opens. */
    private List<Object[]> targets() {
        BatteryGaugeView battery = the(BatteryGaugeView.class);
        ClockView clock = the(ClockView.class);
        MemoryGaugeView memory = the(MemoryGaugeView.class);
        QuickToggleView toggles = the(QuickToggleView.class);
        ShadowLegacyCanvas buttons = draw(toggles); // onDraw places the buttons and their hit boxes
        ForecastStrip forecast = the(ForecastStrip.class);
        SummaryStrip summary = the(SummaryStrip.class);
        DialButton dial = the(DialButton.class);
        // The dial is drawn once before its target is used; its recorded calls are not needed.
        draw(dial);
        // Each row holds the view, the tap x and y, and the expected screen: an action string, or
        // a class name for explicit starts. The toggle rows use the centres of the first, third
        // and fifth drawn circles.
        return Arrays.asList(
                new Object[]{battery, battery.width / 2f, battery.height / 2f, Intent.ACTION_POWER_USAGE_SUMMARY},
                new Object[]{clock, clock.width / 2, clock.height / 2, AlarmClock.ACTION_SHOW_ALARMS},
                new Object[]{memory, memory.width / 4f, memory.height / 2f, STORAGE},
                new Object[]{toggles, toggles.width / 4f, toggles.height / 2f, STORAGE},
                new Object[]{toggles, buttons.getDrawnCircle(0).centerX, buttons.getDrawnCircle(0).centerY, Settings.ACTION_WIFI_SETTINGS},
                new Object[]{toggles, buttons.getDrawnCircle(2).centerX, buttons.getDrawnCircle(2).centerY, Settings.ACTION_BLUETOOTH_SETTINGS},
                new Object[]{toggles, buttons.getDrawnCircle(4).centerX, buttons.getDrawnCircle(4).centerY, Settings.ACTION_NETWORK_OPERATOR_SETTINGS},
                new Object[]{forecast, forecast.width / 2f, forecast.height / 2f, WEATHER},
                new Object[]{summary, summary.width / 2f, summary.height / 2f, WEATHER},
                new Object[]{dial, dial.width / 2f, dial.size / 2f, "com.android.calendar.Main"});
    }

    /** Touches the target, long-pressing between down and up if asked; the one screen opened, or null. */
    private String touch(Object[] target, boolean longPress) {
        View view = (View) target[0];
        // The coordinates are unboxed as Float, so each row must hold float values. Down and up
        // use event time 0 and meta state 0.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, (float) target[1], (float) target[2], 0));
        if (longPress) {
            // The long press runs while the finger is down, so the later up event lands on a view
            // that has already handled it.
            view.performLongClick();
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, (float) target[1], (float) target[2], 0));
        Intent intent = shadowOf(app).getNextStartedActivity();
        // A second recorded start fails the test, so each touch may open at most one screen.
        assertNull(shadowOf(app).getNextStartedActivity());
        // An explicit intent is reported by class name and an implicit one by action; for example,
        // the weather tap yields WEATHER and the Wi-Fi tap yields the Wi-Fi settings action.
        return intent == null ? null : intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
    }

    /** The settings screens and two calendar apps; as on a device, starting what nothing resolves throws. */
    private void installScreens() throws Exception {
        // Every settings action resolves to one entry whose package and activity name are both the
        // settings package.
        for (String action : new String[]{Intent.ACTION_POWER_USAGE_SUMMARY, AlarmClock.ACTION_SHOW_ALARMS, STORAGE,
                Settings.ACTION_WIFI_SETTINGS, Settings.ACTION_BLUETOOTH_SETTINGS, Settings.ACTION_NETWORK_OPERATOR_SETTINGS}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = info.activityInfo.name = "com.android.settings";
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(action), info);
        }
        // Both calendar packages get a Main activity with a MAIN/LAUNCHER filter; the dial row
        // expects the second package's Main class.
        for (String calendar : new String[]{"com.samsung.android.calendar", "com.android.calendar"}) {
            ComponentName main = new ComponentName(calendar, calendar + ".Main");
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        }
        // From here on, starting an intent that nothing resolves throws instead of being recorded.
        shadowOf(app).checkActivities(true);
    }

    @Test
    public void widgetsShowTheirDataAfterTheRefreshDelays() {
        // The 24-hour format is set before start so the clock formats its first reading with it.
        ShadowSettings.set24HourTimeFormat(true);
        start(45, 100, BatteryManager.BATTERY_STATUS_DISCHARGING, 0, "C");
        ClockView clock = the(ClockView.class);
        // today is taken from the clock's own calendar in the system zone, so the date checks use
        // the same day as the widget.
        LocalDate today = clock.calendar.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();

        BatteryGaugeView battery = the(BatteryGaugeView.class);
        assertEquals("45% Discharging", battery.percentText + " " + battery.statusText);
        assertTrue(Math.abs(clock.calendar.getTimeInMillis() - System.currentTimeMillis()) < 60_000);
        // The format ends with a space because amPm is empty on a 24-hour clock.
        assertEquals(String.format("%tH:%<tM ", clock.calendar), clock.hour + ":" + clock.minute + " " + clock.amPm);
        MemoryGaugeView memory = the(MemoryGaugeView.class);
        assertEquals("Free : 12 GB|Used : 20 GB", memory.freeLabel + "|" + memory.usedLabel);
        QuickToggleView toggles = the(QuickToggleView.class);
        // Yellow marks a toggle that is on and white one that is off. With default shadows, Wi-Fi
        // reads on and Bluetooth and data read off.
        assertEquals(Arrays.asList(Color.YELLOW, Color.WHITE, Color.WHITE),
                Arrays.asList(tint(toggles.wifiIcon), tint(toggles.bluetoothIcon), tint(toggles.dataIcon)));

        ForecastStrip forecast = the(ForecastStrip.class);
        // The forecast labels are the abbreviated weekdays of the next three days, not today.
        assertEquals(String.format("%ta %ta %ta", today.plusDays(1), today.plusDays(2), today.plusDays(3)),
                forecast.leftLabel + " " + forecast.middleLabel + " " + forecast.rightLabel);
        // With 20 °C saved, lows fall in 13 to 18 and highs in 23 to 28.
        assertForecast(forecast, 13, 18, 23, 28, "C");
        SummaryStrip summary = the(SummaryStrip.class);
        assertEquals("Clear|20\u00b0C|Humidity 50%", summary.leftLabel + "|" + summary.temperatureText + "|" + summary.rightLabel);
        TemperatureGauge gauge = the(TemperatureGauge.class);
        assertEquals("20 15.0", gauge.tempValue + " " + gauge.needlePosition);

        DialButton dial = the(DialButton.class);
        assertEquals(String.format("%1$ta %1$tb %1$tY %1$td", today),
                dial.titleText + " " + dial.subtitleText + " " + dial.bodyText + " " + dial.badgeText);
        BrightnessGaugeView brightness = the(BrightnessGaugeView.class);
        assertEquals("Brightness", brightness.label);
        // A brightness of 100 out of 255 scales an 80-degree sweep to about 31.37 degrees.
        assertEquals(100 / 255f * 80, brightness.sweepAngle, 0.01f);
    }

    @Test
    public void widgetsShowChargingTwelveHourClockFahrenheitAndTogglesOn() {
        ShadowSettings.set24HourTimeFormat(false);
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setDataEnabled(true);
        // Data state is looked up per subscription, so the default data subscription is mapped to
        // this manager, which has data enabled.
        shadowOf(telephony).setTelephonyManagerForSubscriptionId(SubscriptionManager.getDefaultDataSubscriptionId(), telephony);
        // Full while plugged into AC: the plug counts as charging.
        start(200, 200, BatteryManager.BATTERY_STATUS_FULL, BatteryManager.BATTERY_PLUGGED_AC, "F");

        BatteryGaugeView battery = the(BatteryGaugeView.class);
        // A level of 200 on a scale of 200 gives 100%, and because the plug is AC the status reads
        // Charging even though it is full.
        assertEquals("100% Charging", battery.percentText + " " + battery.statusText);
        ClockView clock = the(ClockView.class);
        assertEquals(String.format("%tI:%<tM %<Tp", clock.calendar), clock.hour + ":" + clock.minute + " " + clock.amPm);
        QuickToggleView toggles = the(QuickToggleView.class);
        assertEquals(Arrays.asList(Color.WHITE, Color.YELLOW, Color.YELLOW),
                Arrays.asList(tint(toggles.wifiIcon), tint(toggles.bluetoothIcon), tint(toggles.dataIcon)));
        // These are the Celsius bounds converted and truncated: 13 °C is 55.4 °F, 18 is 64.4, 23
        // is 73.4 and 28 is 82.4.
        assertForecast(the(ForecastStrip.class), 55, 64, 73, 82, "F");
        // The saved 20 °C is shown as 68 °F.
        assertEquals("68\u00b0F", the(SummaryStrip.class).temperatureText);
        TemperatureGauge gauge = the(TemperatureGauge.class);
        assertEquals("68 25.5", gauge.tempValue + " " + gauge.needlePosition);
    }

    @Test
    public void widgetsFollowTheDeviceWhileTheLauncherRuns() {
        ShadowSettings.set24HourTimeFormat(true);
        start(45, 100, BatteryManager.BATTERY_STATUS_DISCHARGING, 0, "C");
        // Everything from here changes after the launcher is running; only the broadcasts tell the
        // widgets about it.
        ShadowSettings.set24HourTimeFormat(false);
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // This broadcast carries no status extra, but the USB plug alone makes the widget read
        // Charging.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 46)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB));
        for (String action : new String[]{Intent.ACTION_TIME_TICK, WifiManager.WIFI_STATE_CHANGED_ACTION, BluetoothAdapter.ACTION_STATE_CHANGED}) {
            app.sendBroadcast(new Intent(action));
        }
        // Settling lets the widgets handle the broadcasts before the assertions read them.
        TestApps.settle();

        BatteryGaugeView battery = the(BatteryGaugeView.class);
        assertEquals("46% Charging", battery.percentText + " " + battery.statusText);
        ClockView clock = the(ClockView.class);
        assertEquals(String.format("%tI:%<tM %<Tp", clock.calendar), clock.hour + ":" + clock.minute + " " + clock.amPm);
        QuickToggleView toggles = the(QuickToggleView.class);
        assertEquals(Arrays.asList(Color.WHITE, Color.YELLOW), Arrays.asList(tint(toggles.wifiIcon), tint(toggles.bluetoothIcon)));

        // Back from another app, the widgets reload what changed meanwhile.
        LauncherUtils.getPrefs(app).edit().putInt(AppConstants.PREF_TEMPERATURE, 30).commit();
        // A full leave-and-return cycle; the temperature changed while the launcher was stopped,
        // so only a reload on return can show 30 °C.
        launcher.pause().stop().restart().start().resume();
        TestApps.settle();
        assertEquals("30\u00b0C", the(SummaryStrip.class).temperatureText);
    }

    @Test
    public void theUnitFlippedInTheSettingsShowsOnTheWeatherScreenAndTheStrip() {
        start(45, 100, BatteryManager.BATTERY_STATUS_DISCHARGING, 0, "C");
        // The long click records a start of the settings screen, and that recorded intent is used
        // to build SettingActivity.
        Launcher.onWidgetLongClick();
        View settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(app).getNextStartedActivity()).setup().get().getWindow().getDecorView();
        // Tapping the °C row flips the unit, and looking up the °F label checks that the row now
        // reads °F.
        TestApps.withText(settings, "Temperature \u00b0C").performClick();
        TestApps.withText(settings, "Temperature \u00b0F");
        View weather = Robolectric.buildActivity(WeatherActivity.class).setup().get().getWindow().getDecorView();
        // The weather screen converts the saved 20 °C and shows 68 °F with the flipped unit.
        assertEquals(Arrays.asList("Weather", "68\u00b0F", "Clear", "Humidity 50%"), TestApps.texts(weather));
        launcher.pause().stop().restart().start().resume();
        TestApps.settle();
        assertEquals("68\u00b0F", the(SummaryStrip.class).temperatureText);
    }

    @Test
    public void widgetTapsOpenTheirScreensWhenAnActivityHandlesThem() throws Exception {
        start(45, 100, BatteryManager.BATTERY_STATUS_DISCHARGING, 0, "C");
        for (Object[] target : targets()) {
            // Before installScreens only the two weather targets open anything; every other tap
            // records no start.
            assertEquals(WEATHER.equals(target[3]) ? WEATHER : null, touch(target, false));
        }
        installScreens();
        for (Object[] target : targets()) {
            // Once installScreens has run, each target opens exactly its own screen.
            assertEquals(target[3], touch(target, false));
        }
    }

    @Test
    public void longPressOpensTheSettingsScreenAndItsTapOpensNothing() throws Exception {
        start(45, 100, BatteryManager.BATTERY_STATUS_DISCHARGING, 0, "C");
        installScreens();
        for (Object[] target : targets()) {
            // A long press on any target opens only the settings screen, because touch() rejects a
            // second start and so the tap after it must open nothing.
            assertEquals(SettingActivity.class.getName(), touch(target, true));
        }
    }

    /** A view built at 0 x 0 sets up no paint; drawn (native canvas, which needs a paint), it draws nothing. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void viewsBuiltAtSizeZeroDrawNothing() {
        // A plain Activity serves as the context, so no launcher state is involved.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String color = "00FF00";
        Typeface font = Typeface.DEFAULT;
        // Every view is built with width and height 0, and the text views get an empty string
        // where they take one.
        View[] views = {new ArrowView(activity, 0, 0, color), new BatteryGaugeView(activity, 0, 0, color, font, 0),
                new BrightnessGaugeView(activity, 0, 0, color, font),
                new ChevronView(activity, 0, 0, color), new ClockView(activity, 0, 0, color, font),
                new DialButton(activity, 0, 0, color, font, activity, 0), new DotRingView(activity, 0, 0, color),
                new ForecastStrip(activity, 0, 0, font, ""), new MemoryGaugeView(activity, 0, 0, color, font),
                new QuickToggleView(activity, 0, 0, color, 0), new ShieldView(activity, 0, 0, color),
                new StripeView(activity, 0, 0, color), new SummaryStrip(activity, 0, 0, font, ""),
                new TemperatureGauge(activity, 0, 0, "", font, LauncherUtils.getPrefs(activity)),
                new com.alvaria.hitech.revolutionlauncher.ui.dots.DotRingView(activity, 0, 0, color),
                new CornerFrameView(activity, 0, 0, color), new PulseRingView(activity, 0, 0, color),
                new RingLoaderView(activity, 0, 0, color), new TriangleGlowView(activity, 0, 0, color)};
        for (View view : views) {
            Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            // sameAs with a fresh transparent bitmap checks that no pixel was drawn; the class
            // name in the message names the view that drew something.
            assertTrue(view.getClass().getName(), bitmap.sameAs(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
        }
    }
}
