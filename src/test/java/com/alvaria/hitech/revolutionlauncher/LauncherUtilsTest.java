/*
 * Robolectric tests exercise the LauncherUtils helpers one area per test. The areas are the rating
 * prompt counter, app and shortcut lists built from installed apps and the hidden and locked
 * tables, launching or uninstalling locked apps, icon layouts, formatting, page transformers,
 * locale, storage and network checks, and small view builders. Several tests set static fields on
 * AppConstants (overlayContainer, lockedApps) and read them back, and a few need a host Activity
 * supplied by startActivity. Native graphics mode is used so that captured bitmaps hold real
 * pixels.
 */
package com.alvaria.hitech.revolutionlauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alvaria.hitech.revolutionlauncher.apps.AppInfo;
import com.alvaria.hitech.revolutionlauncher.database.AppDatabase;
import com.alvaria.hitech.revolutionlauncher.folder.ShortcutInfo;
import com.alvaria.hitech.revolutionlauncher.home.IconItem;
import com.alvaria.hitech.revolutionlauncher.setting.lockedapps.activity.LockScreenActivity;
import com.alvaria.hitech.revolutionlauncher.setting.wallpaper.ApplyWallpaperActivity;
import com.alvaria.hitech.revolutionlauncher.ui.dots.DotRingView;
import com.alvaria.hitech.revolutionlauncher.utils.AppConstants;
import com.alvaria.hitech.revolutionlauncher.utils.IconConfig;
import com.alvaria.hitech.revolutionlauncher.utils.LauncherUtils;
import com.alvaria.hitech.revolutionlauncher.views.window.WindowIconLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * Native graphics lets captureView render actual pixel colours that viewHelpers reads back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherUtilsTest {
    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * The same preferences object the code under test reads, so tests can preset keys and check
     * the results.
     */
    private final SharedPreferences prefs = LauncherUtils.getPrefs(context);

    private Activity startActivity() {
        // Any started ApplyWallpaperActivity serves as the host Activity for helpers that need
        // one; wallpaperNumber 1 is supplied for its setup.
        return Robolectric.buildActivity(ApplyWallpaperActivity.class, new Intent().putExtra("wallpaperNumber", 1)).setup().get();
    }

    private void addRow(String table, String packageName, String activityName) {
        // AppDatabase is opened and closed once so it can set up the database file before the row
        // is inserted through a raw SQLite handle on the same database name.
        AppDatabase appDatabase = new AppDatabase(context);
        appDatabase.open();
        appDatabase.close();
        ContentValues values = new ContentValues();
        values.put(AppDatabase.COLUMN_PACKAGE_NAME, packageName);
        values.put(AppDatabase.COLUMN_ACTIVITY_NAME, activityName);
        try (android.database.sqlite.SQLiteDatabase database = context.openOrCreateDatabase(AppDatabase.DATABASE_NAME, 0, null)) {
            database.insert(table, null, values);
        }
    }

    @Test
    public void ratingPromptCountsStartsAndEachChoiceSavesItsState() {
        TestApps.reset();
        TestApps.install(context, 7);
        Robolectric.buildActivity(Launcher.class).setup();
        Robolectric.buildActivity(Launcher.class).setup();
        // After two launches in this test, the start counter reads 3 and the rating overlay stays
        // hidden.
        assertEquals(3, prefs.getInt("APP_RATER_RUNNING_INDEX", 0));
        assertEquals(View.GONE, AppConstants.overlayContainer.getVisibility());

        String[] choices = {"Rate now", "Later", "Not now", "Never"};
        // The expected next target per choice: 40 for "Not now" and 20 for the other three.
        int[] targets = {20, 20, 40, 20};
        // Only "Rate now" and "Never" mark the rating as done.
        boolean[] done = {true, false, false, true};
        for (int i = 0; i < choices.length; i++) {
            // The preferences are cleared and the counter is preset to 8, so the next launch shows
            // the prompt and resets the counter to 0.
            prefs.edit().clear().putInt("APP_RATER_RUNNING_INDEX", 8).apply();
            Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
            assertEquals(View.VISIBLE, AppConstants.overlayContainer.getVisibility());
            assertEquals(0, prefs.getInt("APP_RATER_RUNNING_INDEX", -1));
            // Clicks the overlay text whose label equals the current choice.
            for (TextView view : TestApps.find(AppConstants.overlayContainer, TextView.class)) {
                if (choices[i].equals(view.getText().toString())) {
                    view.performClick();
                }
            }
            assertEquals(View.GONE, AppConstants.overlayContainer.getVisibility());
            assertEquals(targets[i], prefs.getInt("APP_RATER_TARGET_INDEX", 0));
            assertEquals(done[i], prefs.getBoolean("IS_RATING_DONE", false));
            // Each Launcher is finished before the next iteration builds a fresh one.
            launcher.finish();
        }

        // After "Never" the rating is marked done, so this call leaves the counter at 0 instead of
        // counting another start.
        LauncherUtils.showRatingIfNeeded(context, null, prefs, R.string.app_name, "", null, 0);
        assertEquals(0, prefs.getInt("APP_RATER_RUNNING_INDEX", -1));
    }

    @Test
    public void appListsFlagHiddenAndLockedAppsAndSortByLabel() {
        TestApps.install(context, 3);
        // An app with an empty label, expected to sort after all the labelled apps.
        TestApps.installApp(context, "app.nameless", "");
        // Browser is recorded as hidden and Camera as locked, through the raw table inserts.
        addRow(AppDatabase.TABLE_HIDDEN, "app.browser", "app.browser.Main");
        addRow(AppDatabase.TABLE_LOCKED, "app.camera", "app.camera.Main");

        ArrayList<AppInfo> apps = new ArrayList<>();
        HashSet<String> keys = new HashSet<>();
        // The filtered list leaves out the hidden Browser, and its key is added to keys in the
        // form "activity##package".
        LauncherUtils.loadAppsFiltered(context, apps, keys);
        assertTrue(keys.contains("app.browser.Main##app.browser"));
        assertEquals(Arrays.asList("Alarm", "Camera"), labels(apps).subList(0, 2));
        assertEquals("app.nameless", apps.get(apps.size() - 1).getPackageName());

        // This variant keeps hidden apps and flags them, so Browser reappears at index 1 with
        // isHidden set.
        LauncherUtils.loadAppsWithHidden(context, apps);
        assertEquals(Arrays.asList("Alarm", "Browser", "Camera"), labels(apps).subList(0, 3));
        assertTrue(apps.get(1).isHidden());
        assertFalse(apps.get(0).isHidden());

        // This variant sets the lock flag, so Camera at index 2 is marked locked.
        LauncherUtils.loadAppsWithFlags(context, apps);
        assertTrue(apps.get(2).isLocked());
        assertEquals("app.nameless", apps.get(apps.size() - 1).getPackageName());
        assertFalse(apps.get(1).isLocked());

        AppInfo camera = apps.get(2);
        List<IconItem> folder = new ArrayList<>();
        // A double-brace subclass sets IconItem's fields directly, putting Camera into folder "7".
        folder.add(new IconItem() {{
            packageName = camera.getPackageName();
            activityName = camera.getActivityName();
            folderId = "7";
        }});
        List<ShortcutInfo> shortcuts = new ArrayList<>();
        // The shortcut for the app already in the folder is checked; the folder id is expected on
        // unchecked shortcuts as well, as the check on index 0 shows.
        LauncherUtils.loadShortcuts(context, shortcuts, folder);
        assertEquals("Camera", shortcuts.get(2).getLabel());
        assertTrue(shortcuts.get(2).isChecked());
        assertFalse(shortcuts.get(0).isChecked());
        assertEquals("7", shortcuts.get(0).getFolderId());
        assertTrue(shortcuts.get(shortcuts.size() - 1).getLabel().startsWith("zzz"));
    }

    private static List<String> labels(List<AppInfo> apps) {
        List<String> labels = new ArrayList<>();
        for (AppInfo app : apps) {
            labels.add(app.getLabel());
        }
        return labels;
    }

    @Test
    public void launchOrLockOpensTheLockScreenOrTheUninstallFlow() {
        Activity activity = startActivity();
        ShadowActivity shadow = shadowOf(activity);
        // A fresh overlay container is installed so the test can see the uninstall path hide it.
        AppConstants.overlayContainer = new RelativeLayout(context);
        // The locked-app keys use the same "activity##package" form as the filter keys.
        AppConstants.lockedApps = new HashSet<>(Arrays.asList("app.alarm.Main##app.alarm"));

        // A locked app starts the lock screen for a result, with request code 1003 and the package
        // as the pkgName extra, and does not set IS_PACKAGE_REMOVED.
        LauncherUtils.uninstallAppOrLock(context, activity, "app.alarm", "app.alarm.Main");
        ShadowActivity.IntentForResult lock = shadow.getNextStartedActivityForResult();
        assertEquals(LockScreenActivity.class.getName(), lock.intent.getComponent().getClassName());
        assertEquals(1003, lock.requestCode);
        assertEquals("app.alarm", lock.intent.getStringExtra("pkgName"));
        assertFalse(prefs.getBoolean("IS_PACKAGE_REMOVED", false));

        // An unlocked app starts the system uninstall flow for its package URI with request code
        // 1004, sets IS_PACKAGE_REMOVED and hides the overlay.
        LauncherUtils.uninstallAppOrLock(context, activity, "app.maps", "app.maps.Main");
        ShadowActivity.IntentForResult uninstall = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.intent.getAction());
        assertEquals("package:app.maps", uninstall.intent.getDataString());
        assertEquals(1004, uninstall.requestCode);
        assertTrue(prefs.getBoolean("IS_PACKAGE_REMOVED", false));
        assertEquals(View.GONE, AppConstants.overlayContainer.getVisibility());
        // Cleared because lockedApps is static and would otherwise carry over into other tests.
        AppConstants.lockedApps = null;
    }

    @Test
    public void appSettingsFallBackToTheApplicationsList() {
        // With activity checking on, starting an intent that nothing resolves fails, so only the
        // applications-list intent registered below can be started and openAppSettings must fall
        // back to it.
        shadowOf(context).checkActivities(true);
        ResolveInfo list = new ResolveInfo();
        list.activityInfo = new android.content.pm.ActivityInfo();
        list.activityInfo.packageName = "com.android.settings";
        list.activityInfo.name = "Applications";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS), list);

        Activity activity = startActivity();
        LauncherUtils.openAppSettings(activity, "app.alarm");
        assertEquals(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    /**
     * A 100 × 80 icon at position (5, 6), aligned to the parent's right, with the shape filling
     * the full size and the image at half size.
     */
    private IconConfig iconConfig(String style, int shape) {
        IconConfig config = new IconConfig();
        config.setWidth(100);
        config.setHeight(80);
        config.setDesignType(style);
        config.setShapeWidthPer(100);
        config.setShapeHeightPer(100);
        config.setImageSizePer(50);
        config.setShapeNumber(shape);
        config.setShapeColor("FFFF00");
        config.setFontColor("FFFFFF");
        config.setPosX(5);
        config.setPosY(6);
        config.setLayoutRules(new int[]{RelativeLayout.ALIGN_PARENT_RIGHT});
        return config;
    }

    @Test
    public void iconsBuildTheirShapeTagsAndListeners() {
        Activity activity = startActivity();
        AppInfo app = new AppInfo();
        app.setLabel("Alarm");
        app.setPackageName("app.alarm");
        app.setActivityName("app.alarm.Main");
        app.setIconNumber(3);

        RelativeLayout normal = LauncherUtils.createIconLayout(context, activity, app, iconConfig("ICON_DESIGN_NORMAL_STYLE", 1));
        // The layout's X comes from posX, and the layout rule is copied into its layout params.
        assertEquals(5f, normal.getX(), 0);
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) normal.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_RIGHT));
        // Normal style with shape 1 wraps the icon in a DotRingView and tags the layout with the
        // icon number and package.
        assertTrue(normal.getChildAt(0) instanceof DotRingView);
        assertEquals(3, normal.getTag(R.string.TAG_ICON_NUM));
        assertEquals("app.alarm", normal.getTag(R.string.TAG_APP_PACKAGE_NAME));
        assertTrue(normal.hasOnClickListeners());
        // The icon drawable is checked only after the pending work settles.
        TestApps.settle();
        assertNotNull(((ImageView) ((RelativeLayout) normal.getChildAt(0)).getChildAt(0)).getDrawable());

        // Shape 2 uses a plain child with a transparent background instead of the dot ring.
        RelativeLayout plain = LauncherUtils.createIconLayout(context, activity, app, iconConfig("ICON_DESIGN_NORMAL_STYLE", 2));
        assertFalse(plain.getChildAt(0) instanceof DotRingView);
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) plain.getChildAt(0).getBackground()).getColor());

        // Window style wraps the icon in a WindowIconLayout and also tags the activity name.
        RelativeLayout window = LauncherUtils.createIconLayout(context, activity, app, iconConfig("ICON_DESIGN_WINDOW_STYLE", 1));
        assertTrue(window.getChildAt(0) instanceof WindowIconLayout);
        assertEquals("app.alarm.Main", window.getTag(R.string.TAG_APP_ACTIVITY_NAME));
        assertNotNull(TestApps.find(window, ImageView.class).get(0).getDrawable());

        List<IconItem> items = new ArrayList<>(Arrays.asList(app, app, app));
        // A folder item holding the same app three times should show three images and carry the
        // list as a tag.
        IconItem folder = new IconItem() {{
            iconType = AppConstants.FOLDER_ICON_TYPE;
            folderItems = items;
        }};
        RelativeLayout folderIcon = LauncherUtils.createIconLayout(context, activity, folder, iconConfig("ICON_DESIGN_NORMAL_STYLE", 1));
        assertEquals(3, TestApps.find(folderIcon.getChildAt(0), ImageView.class).size());
        assertEquals(items, folderIcon.getTag(R.string.TAG_FOLDER_LIST));
    }

    @Test
    public void formattingRules() {
        // 3725000 ms is 1 h 2 min 5 s, shown as "1:2:05" with only the seconds padded; 65000 ms
        // becomes "1:05".
        assertEquals("1:2:05", LauncherUtils.formatDuration(3725000));
        assertEquals("1:05", LauncherUtils.formatDuration(65000));
        assertEquals("0", LauncherUtils.formatBytes(0));
        // 1572864 bytes is 1.5 × 1048576, so "1.5 MB"; 500 stays in bytes and zero is plain "0".
        assertEquals("1.5 MB", LauncherUtils.formatBytes(1572864));
        assertEquals("500 B", LauncherUtils.formatBytes(500));
        // 30000 of 120000 is 25 percent.
        assertEquals(25, LauncherUtils.percentOf(30000, 120000));
        // Half of 20000 gives 10000, while an input of 999 gives 0 rather than 499.
        assertEquals(10000, LauncherUtils.scaleValue(50, 20000));
        assertEquals(0, LauncherUtils.scaleValue(50, 999));
        // 21 °C is 69.8 °F, returned as 69; -40 is the same on both scales.
        assertEquals(69, LauncherUtils.toFahrenheit(21));
        assertEquals(-40, LauncherUtils.toFahrenheit(-40));

        // An offset of 7 days wraps back to today's name, while an offset of 1 day gives a
        // different name.
        assertEquals(LauncherUtils.getDayName(), LauncherUtils.getDayNameOffset(7));
        assertNotEquals(LauncherUtils.getDayName(), LauncherUtils.getDayNameOffset(1));
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), LauncherUtils.getYear());
        assertEquals(String.format("%02d", Calendar.getInstance().get(Calendar.DAY_OF_MONTH)), LauncherUtils.getDayOfMonth());
    }

    @Test
    public void pageTransformersOneToEightMoveAPage() {
        HashSet<Class<?>> kinds = new HashSet<>();
        // Each index from 1 to 8 must give a distinct transformer class that changes at least one
        // property of a page halfway offscreen; 0 and 9 give null.
        for (int i = 1; i <= 8; i++) {
            ViewPager.PageTransformer transformer = LauncherUtils.getPageTransformer(i);
            kinds.add(transformer.getClass());
            View page = new View(context);
            page.layout(0, 0, 100, 100);
            transformer.transformPage(page, 0.5f);
            assertTrue("transformer " + i, page.getTranslationX() != 0 || page.getAlpha() != 1 || page.getScaleX() != 1
                    || page.getScaleY() != 1 || page.getRotation() != 0 || page.getRotationY() != 0 || page.getRotationX() != 0);
        }
        assertEquals(8, kinds.size());
        assertNull(LauncherUtils.getPageTransformer(0));
        assertNull(LauncherUtils.getPageTransformer(9));
    }

    @Test
    public void languageMapsTheChineseRegionCodes() {
        Activity activity = startActivity();
        // The JVM default locale is saved and restored in finally, because applyLanguage changes
        // it.
        Locale before = Locale.getDefault();
        try {
            // With no LANGUAGE_CODE stored, the default locale is left unchanged.
            LauncherUtils.applyLanguage(activity, prefs);
            assertEquals(before, Locale.getDefault());
            // The Android region forms "zh-rTW" and "zh-rCN" map to the traditional and simplified
            // Chinese locales, while "fr" is used as a plain language code.
            prefs.edit().putString("LANGUAGE_CODE", "zh-rTW").apply();
            LauncherUtils.applyLanguage(activity, prefs);
            assertEquals(Locale.TRADITIONAL_CHINESE, activity.getResources().getConfiguration().locale);
            prefs.edit().putString("LANGUAGE_CODE", "zh-rCN").apply();
            LauncherUtils.applyLanguage(activity, prefs);
            assertEquals(Locale.SIMPLIFIED_CHINESE, Locale.getDefault());
            prefs.edit().putString("LANGUAGE_CODE", "fr").apply();
            LauncherUtils.applyLanguage(activity, prefs);
            assertEquals("fr", Locale.getDefault().getLanguage());
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void storageAndConnectivityChecks() {
        // Installing zero apps still runs TestApps' setup, after which total storage reads 32 GiB
        // (32 << 30 bytes) and available storage reads 12 GiB.
        TestApps.install(context, 0);
        assertTrue(LauncherUtils.isExternalStorageMounted());
        assertEquals(32L << 30, LauncherUtils.getTotalStorage());
        assertEquals(12L << 30, LauncherUtils.getAvailableStorage());
        // Once external storage reports unmounted, both storage sizes read 0.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertFalse(LauncherUtils.isExternalStorageMounted());
        assertEquals(0, LauncherUtils.getTotalStorage());
        assertEquals(0, LauncherUtils.getAvailableStorage());

        assertTrue(LauncherUtils.isNetworkConnected(context));
        // With no active network info, the network check reports not connected.
        shadowOf(context.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertFalse(LauncherUtils.isNetworkConnected(context));

        Settings.System.putInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        assertTrue(LauncherUtils.isAirplaneModeOn(context));
    }

    @Test
    public void viewHelpers() {
        Activity activity = startActivity();
        View content = activity.findViewById(android.R.id.content);
        // Colours are passed as hex digits without the leading '#'.
        LauncherUtils.showSnackbar(context, content, "Saved", "112233");
        // The main looper is idled so the posted snackbar is attached before its text is searched.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TestApps.texts(content).contains("Saved"));
        for (Button button : TestApps.find(content, Button.class)) {
            if ("Dismiss".equals(button.getText().toString())) {
                button.performClick();
            }
        }
        // Well before the snackbar's own timeout of 2.75 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(TestApps.texts(content).contains("Saved"));

        // A loading view 720 wide with a progress bar, one "Loading" label and the given
        // translucent black background.
        RelativeLayout loading = LauncherUtils.createLoadingView(context, 720, 5, "Loading", "#D9000000", "#FFFFFF");
        assertEquals(1, TestApps.find(loading, ProgressBar.class).size());
        assertEquals(Arrays.asList("Loading"), TestApps.texts(loading));
        assertEquals(Color.parseColor("#D9000000"), ((ColorDrawable) loading.getBackground()).getColor());

        LauncherUtils.setSystemBarColors(activity, "112233", "445566");
        assertEquals(Color.parseColor("#112233"), activity.getWindow().getStatusBarColor());
        assertEquals(Color.parseColor("#445566"), activity.getWindow().getNavigationBarColor());

        RelativeLayout circle = new RelativeLayout(context);
        // The circle helper builds an oval GradientDrawable with the fill colour and a border of
        // width 2; the rounded helper replaces it with a rectangle of corner radius 9.
        LauncherUtils.setCircleBackground(circle, "FF0000", "00FF00", 2);
        assertEquals(GradientDrawable.OVAL, ((GradientDrawable) circle.getBackground()).getShape());
        assertEquals(Color.RED, ((GradientDrawable) circle.getBackground()).getColor().getDefaultColor());
        LauncherUtils.setRoundedBackground(circle, "0000FF", "00FF00", 2, 9);
        assertEquals(GradientDrawable.RECTANGLE, ((GradientDrawable) circle.getBackground()).getShape());
        assertEquals(9f, ((GradientDrawable) circle.getBackground()).getCornerRadius(), 0);

        View red = new View(context);
        red.setBackgroundColor(Color.RED);
        red.layout(0, 0, 10, 10);
        // A 10 × 10 red view captured into a 20 × 20 bitmap: pixels inside the view are red and
        // the area outside it is black.
        Bitmap bitmap = LauncherUtils.captureView(red, context, 20, 20);
        assertEquals(Color.RED, bitmap.getPixel(5, 5));
        assertEquals(Color.BLACK, bitmap.getPixel(15, 15));
    }
}
