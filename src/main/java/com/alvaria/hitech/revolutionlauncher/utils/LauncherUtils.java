/*
 * Static helpers for a home-screen app. They query the package manager for launcher activities and
 * turn them into sorted AppInfo or ShortcutInfo lists, start or uninstall apps (sending locked
 * ones to LockScreenActivity first), build and tag icon views, render a layout into the system
 * wallpaper, open system settings screens and read device state. Many helpers share the key
 * activityName + "##" + packageName, which is how hidden, locked and folder entries are matched
 * against AppDatabase sets and AppConstants.lockedApps. The preferences file from getPrefs carries
 * the ad flag, the uninstall flag, the rating counters and the icon settings. AppDatabase is
 * opened and closed around every access rather than held open. Most view helpers take color
 * strings as hex digits without the leading '#' and add it before parsing.
 */
package com.alvaria.hitech.revolutionlauncher.utils;

import android.app.Activity;
import android.app.WallpaperManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.AlarmClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.alvaria.hitech.revolutionlauncher.Launcher;
import com.alvaria.hitech.revolutionlauncher.R;
import com.alvaria.hitech.revolutionlauncher.apps.AppInfo;
import com.alvaria.hitech.revolutionlauncher.database.AppDatabase;
import com.alvaria.hitech.revolutionlauncher.folder.ItemActionHandler;
import com.alvaria.hitech.revolutionlauncher.folder.ShortcutInfo;
import com.alvaria.hitech.revolutionlauncher.home.IconItem;
import com.alvaria.hitech.revolutionlauncher.rating.RatingDialog;
import com.alvaria.hitech.revolutionlauncher.setting.SettingActivity;
import com.alvaria.hitech.revolutionlauncher.setting.lockedapps.activity.LockScreenActivity;
import com.alvaria.hitech.revolutionlauncher.ui.factory.ViewFactory;
import com.alvaria.hitech.revolutionlauncher.launcher.wallpapers.BackgroundBuilder;
import com.alvaria.hitech.revolutionlauncher.views.window.WindowIconLayout;
import com.alvaria.hitech.revolutionlauncher.weatheractivity.WeatherActivity;

import java.io.File;
import java.lang.reflect.Method;
import java.text.Collator;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class LauncherUtils {

    /**
     * Orders apps by label with a Collator for the default locale at class load time. A later
     * Locale.setDefault, as applyLanguage does, does not change this collator. Shared by
     * loadAllApps, loadAppsFiltered, loadAppsWithHidden and loadAppsWithFlags.
     */
    private static final Comparator<AppInfo> APP_LABEL_ORDER = new Comparator<AppInfo>() {
        private final Collator collator = Collator.getInstance();

        @Override
        public int compare(AppInfo lhs, AppInfo rhs) {
            return collator.compare(lhs.getLabel(), rhs.getLabel());
        }
    };
    /**
     * Same label ordering for ShortcutInfo, used only by loadShortcuts; its collator is likewise
     * fixed when the class loads.
     */
    private static final Comparator<ShortcutInfo> SHORTCUT_LABEL_ORDER = new Comparator<ShortcutInfo>() {
        private final Collator collator = Collator.getInstance();

        @Override
        public int compare(ShortcutInfo lhs, ShortcutInfo rhs) {
            return collator.compare(lhs.getLabel(), rhs.getLabel());
        }
    };

    /**
     * Maps a stored transformer number to a new instance on each call. Note that 5 yields
     * PageTransformerFive2 and 6 yields PageTransformerFive. Any number outside 1 to 8 returns
     * null, so callers must handle a null transformer.
     */
    public static ViewPager.PageTransformer getPageTransformer(int transformerNumber) {
        switch (transformerNumber) {
            case 1:
                return new PageTransformerOne();
            case 2:
                return new PageTransformerTwo();
            case 3:
                return new PageTransformerThree();
            case 4:
                return new PageTransformerFour();
            case 5:
                return new PageTransformerFive2();
            case 6:
                return new PageTransformerFive();
            case 7:
                return new PageTransformerSix();
            case 8:
                return new PageTransformerSeven();
        }
        return null;
    }

    /**
     * Returns a whole percentage from two millisecond values. Example: positionMs 30500 and
     * totalMs 120000 become 30 and 120 seconds, and 30 / 120.0 * 100 = 25.0, giving 25.
     */
    public static int percentOf(long positionMs, long totalMs) {
        // Both values are truncated to whole seconds before dividing. If totalMs is below 1000 then
        // tot is 0, and the double division gives Infinity or NaN, which intValue turns into
        // Integer.MAX_VALUE or 0.
        int sec = (int) (positionMs / 1000);
        int tot = (int) (totalMs / 1000);
        return Double.valueOf((sec / (double) tot) * 100).intValue();
    }

    /**
     * Returns a value from 0 to total - 1, using a new Random per call. Random.nextInt throws
     * IllegalArgumentException when total is zero or negative.
     */
    public static int randomInt(int total) {
        return new Random().nextInt(total);
    }

    /**
     * Returns the raw system brightness setting as a float, not a 0-to-1 fraction. When the
     * setting is not found, the exception is logged and 0 is returned.
     */
    public static float getScreenBrightness(Context context) {
        float brightness = 0;
        try {
            brightness = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return brightness;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Every caller of getPrefs shares this one private preferences file, so keys such as
     * CAN_SHOW_ADS and IS_PACKAGE_REMOVED are read back from the same file they were written to.
     */
    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("com.alvaria.hitech.revolutionlauncher", Context.MODE_PRIVATE);
    }

    /**
     * Looks up the platform dimension by name. getIdentifier returns 0 when there is no such
     * resource, and then the height stays 0 rather than throwing.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Abbreviated weekday name for today in the default locale, from the EEE pattern.
     */
    public static String getDayName() {
        Date date = Calendar.getInstance().getTime();
        DateFormat dateFormat = new SimpleDateFormat("EEE", Locale.getDefault());
        return dateFormat.format(date.getTime());
    }

    /**
     * Total size of the external storage volume in bytes. The block size is widened to long before
     * multiplying, so large volumes do not overflow int. When storage is not mounted the result is
     * 0; when StatFs rejects the path, the preset bytesTotal value is returned.
     */
    public static long getTotalStorage() {
        boolean externalStorageAvailable = false;
        long bytesTotal = 3;
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            externalStorageAvailable = true;
        }

        if (externalStorageAvailable) {
            try {
                File extStorDir = Environment.getExternalStorageDirectory();
                StatFs stat = new StatFs(extStorDir.getPath());
                long totalBytes = (long) stat.getBlockSize() * stat.getBlockCount();
                return totalBytes;
            } catch (IllegalArgumentException e2) {
                return bytesTotal;
            }
        } else return 0;
    }

    /**
     * Reads versionCode for a fixed package name rather than context.getPackageName(). If that
     * package is not found, the result is 0.
     */
    public static int getAppVersionCode(Context context) {
        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(
                    "com.alvaria.hitech.revolutionlauncher", 0);
            return pinfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return 0;
    }

    /**
     * True only in WIFI_STATE_ENABLED. Enabling, disabling and unknown states all give false, as
     * does any exception, such as one from a null WifiManager.
     */
    public static boolean isWifiEnabled(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            int wifiState = wifiManager.getWifiState();
            if (WifiManager.WIFI_STATE_ENABLED == wifiState) {
                return true;
            }
        } catch (Exception e2) {
        }
        return false;
    }

    /**
     * Four-digit year in the default locale.
     */
    public static String getYear() {
        Date date = Calendar.getInstance().getTime();
        DateFormat dateFormat = new SimpleDateFormat("yyyy", Locale.getDefault());
        return dateFormat.format(date.getTime());
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Each value is written with its own editor and apply(), so the keys are stored as separate
     * asynchronous commits rather than one batch. After saving, a wallpaper is rendered from the
     * page's current style. If that throws, the catch path redraws with style 1 and color index 0.
     * Exceptions thrown inside the catch path are not caught and reach the caller.
     */
    public static void saveIconSettings(Context context, Activity activity, BasePage basePage, SharedPreferences prefs) {
        prefs.edit().putInt("ICON_BASE_WIDTH_PER", basePage.iconBaseWidthPer).apply();
        prefs.edit().putInt("ICON_BASE_HEIGHT_PER", basePage.iconBaseHeightPer).apply();
        prefs.edit().putString("ICON_DESIGN_TYPE", basePage.iconDesignType).apply();
        prefs.edit().putInt("ICON_SHAPE_WIDTH_PER", basePage.iconShapeWidthPer).apply();
        prefs.edit().putInt("ICON_SHAPE_HEIGHT_PER", basePage.iconShapeHeightPer).apply();
        prefs.edit().putInt("ICON_IMG_WIDTH_PER", basePage.iconImgWidthPer).apply();
        prefs.edit().putInt("ICON_IMG_HEIGHT_PER", basePage.iconImgHeightPer).apply();
        prefs.edit().putInt("ICON_FOLDER_SIZE_PER", basePage.iconFolderSizePer).apply();
        prefs.edit().putInt("ICON_SHAPE_NUMBER", basePage.iconShapeNumber).apply();
        prefs.edit().putString("ICON_SHAPE_COLOR", basePage.iconShapeColor).apply();
        prefs.edit().putString("ICON_PACKAGE", basePage.iconPackage).apply();
        prefs.edit().putString("FONT_COLOR", basePage.fontColor).apply();
        prefs.edit().putInt("FONT_SIZE", basePage.fontSize).apply();
        prefs.edit().putString("SELECTED_TYPEFACE", basePage.selectedTypeface).apply();
        prefs.edit().putString("THEME_COLOR", basePage.themeColor).apply();
        prefs.edit().putInt("WALLPAPER_NUMBER", basePage.wallpaperNumber).apply();
        prefs.edit().putInt("WALLPAPER_COLOR_INDEX", basePage.wallpaperColorIndex).apply();
        prefs.edit().putString("THEME_NAME", basePage.themeName).apply();

        try {
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);

            int screenWidth = metrics.widthPixels;
            int screenHeight = metrics.heightPixels;
            // Integer division: in portrait the width is smaller than the height, so ratioNew is 0
            // and width stays the real screen width. For example, 1080 / 2340 = 0, and only the
            // height grows by the status bar height.
            int ratioNew = screenWidth / screenHeight;

            int height = screenHeight + getStatusBarHeight(context);
            int width = screenWidth + (getStatusBarHeight(context) * ratioNew);

            // The layout is drawn into a bitmap of width × height and then set as the system
            // wallpaper through setWallpaperFromLayout.
            RelativeLayout layout = BackgroundBuilder.createWallpaperLayout(basePage.getWallpaperStyle(), context, width, height, basePage.themeColor, activity, basePage.wallpaperColorIndex);
            layout.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
            layout.setBackgroundColor(Color.TRANSPARENT);
            setWallpaperFromLayout(layout, context, width, height);
        } catch (Exception e) {
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);

            int screenWidth = metrics.widthPixels;
            int screenHeight = metrics.heightPixels;
            int ratioNew = screenWidth / screenHeight;

            int height = screenHeight + getStatusBarHeight(context);
            int width = screenWidth + (getStatusBarHeight(context) * ratioNew);

            // The fallback uses wallpaper style 1 and color index 0 but keeps the page's theme
            // color.
            RelativeLayout layout = BackgroundBuilder.createWallpaperLayout(1, context, width, height, basePage.themeColor, activity, 0);
            layout.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
            layout.setBackgroundColor(Color.TRANSPARENT);
            setWallpaperFromLayout(layout, context, width, height);
        }


    }

    /**
     * Reads the sticky ACTION_BATTERY_CHANGED broadcast by registering a null receiver, so nothing
     * stays registered. Charging is reported when the status is CHARGING or the plug is USB or AC;
     * other plug types count only through the status. A null intent makes both values 0, which
     * matches none of these constants, so the result is false.
     */
    public static boolean isCharging(Context context) {
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int status = intent != null ? intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1) : 0;
        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING;
        int plugged = intent != null ? intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) : 0;
        boolean isUsbCharge = plugged == BatteryManager.BATTERY_PLUGGED_USB;
        boolean isAcCharge = plugged == BatteryManager.BATTERY_PLUGGED_AC;

        return isUsbCharge || isAcCharge || isCharging;
    }

    /**
     * Looks up getMobileDataEnabled by name through reflection and calls it on the
     * ConnectivityManager. Any failure, including a method that cannot be found or a null service,
     * leaves the result false.
     */
    public static boolean isMobileDataEnabled(Context context) {
        boolean mobileDataEnabled = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            Class cmClass = Class.forName(cm.getClass().getName());
            Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true); // Make the method callable
            // get the setting for "mobile data"
            mobileDataEnabled = (Boolean) method.invoke(cm);
        } catch (Exception e) {
        }
        return mobileDataEnabled;
    }

    /**
     * True whenever an active network exists; NetworkInfo.isConnected() is not checked, so a
     * network that is still connecting also counts. Exceptions give false.
     */
    public static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork != null) {
                return true;
            }
        } catch (Exception e2) {
        }
        return false;
    }

    /**
     * Uses getPackageInfo only as an existence test; NameNotFoundException means the package is
     * not installed.
     */
    public static boolean isPackageInstalled(String packageName, PackageManager pm) {
        try {
            pm.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Locked apps are matched by the key activityName + "##" + packageName. A locked app is not
     * started here. Instead, LockScreenActivity is launched for result with request code 1002 and
     * the names as extras, and the ViewPager is left as it is. Otherwise the ViewPager, when
     * given, is made visible before startApp. The activity must be non-null for the locked branch.
     */
    public static void launchApp(Context context, Activity activity, String packageName, String activityName, CustomViewPager viewPager) {
        if (AppConstants.lockedApps != null && AppConstants.lockedApps.size() > 0) {
            if (AppConstants.lockedApps.contains(activityName + "##" + packageName)) {
                Intent intent = new Intent(context, LockScreenActivity.class);
                intent.putExtra("pkgName", packageName);
                intent.putExtra("activityName", activityName);
                activity.startActivityForResult(intent, 1002);
            } else {
                if (viewPager != null) {
                    viewPager.setVisibility(View.VISIBLE);
                }
                startApp(context, packageName, activityName);
            }
        } else {
            if (viewPager != null) {
                viewPager.setVisibility(View.VISIBLE);
            }
            startApp(context, packageName, activityName);
        }
    }

    /**
     * Records the launch in the recent-apps table before starting, so a recorded entry does not
     * prove the start succeeded. It first tries the explicit component with NEW_TASK; if that
     * throws, including an exception from recordLaunch, it falls back to the package's launch
     * intent. A null launch intent throws inside the second try and is swallowed, leaving
     * appLaunched false. Only a successful start sets CAN_SHOW_ADS.
     */
    public static void startApp(Context context, String packageName, String activityName) {
        boolean appLaunched = false;
        try {
            recordLaunch(context, packageName, activityName);
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            i.setComponent(new ComponentName(packageName, activityName));
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
            appLaunched = true;
        } catch (Exception e1) {

            try {
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launchIntent);
                appLaunched = true;
            } catch (Exception e2) {
            }

        }
        if (appLaunched) {
            if (Launcher.sharedPreferences != null) {
                Launcher.sharedPreferences.edit().putBoolean("CAN_SHOW_ADS", true).apply();
            } else {
                // The fallback writes to the same file name that getPrefs opens.
                context.getSharedPreferences("com.alvaria.hitech.revolutionlauncher", Context.MODE_PRIVATE).edit().putBoolean("CAN_SHOW_ADS", true).apply();
            }
        }
    }

    /**
     * Ads may be loaded once an app has been started from the launcher (see startApp).
     */
    public static boolean canLoadAds(Context context) {
        return getPrefs(context).getBoolean("CAN_SHOW_ADS", false);
    }

    /**
     * Formats milliseconds as h:m:ss. The hour part is left out when it is zero, and minutes are
     * never padded. Example: 3725000 ms gives 1 hour with 125000 ms left, then 2 minutes with 5000
     * ms left, then 5 seconds, so "1:2:05". 65000 ms gives "1:05".
     */
    public static String formatDuration(long duration) {
        long hrs = duration / (1000 * 60 * 60);
        long hrsRemainder = duration % (1000 * 60 * 60);

        long min = hrsRemainder / (1000 * 60);
        long minRemainder = hrsRemainder % (1000 * 60);

        long sec = minRemainder / 1000;

        String hrString;
        if (hrs > 0) {
            hrString = hrs + ":";
        } else {
            hrString = "";
        }

        String minString = min + ":";

        String secString;
        if (sec < 10) {
            secString = "0" + sec;
        } else {
            secString = "" + sec;
        }

        return hrString + minString + secString;

    }

    /**
     * Opens the detail page for one package. If no activity handles that action, it falls back to
     * the general application list.
     */
    public static void openAppSettings(Context context, String pkgName) {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + pkgName));
            context.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
            context.startActivity(intent);
        }
    }

    /**
     * Starts the power usage screen only when some activity resolves the intent; otherwise it does
     * nothing.
     */
    public static void openPowerUsage(Context context) {
        final Intent intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (context.getPackageManager().resolveActivity(intent, 0) != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Same resolve-then-start pattern. Any exception is swallowed, so the call may silently do
     * nothing.
     */
    public static void openBluetoothSettings(Context context) {
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (context.getPackageManager().resolveActivity(intent, 0) != null) {
                context.startActivity(intent);
            }
        } catch (Exception e) {
        }
    }


    /**
     * LinkedHashMap keeps insertion order, so candidates are tried in the order they were put, and
     * only the first installed one is launched; the map values are never read. The activity name
     * is empty, so launchApp checks the lock key "##" + packageName, and startApp relies on its
     * launch-intent fallback when the explicit component cannot be started. If no candidate is
     * installed, nothing happens.
     */
    public static void openCalendarApp(Context context, Activity activity) {
        Map<String, String> packageList = new LinkedHashMap<String, String>();
        packageList.put("com.google.android.calendar", "Calendar");
        packageList.put("com.android.calendar", "Calendar");
        packageList.put("com.samsung.android.calendar", "Calendar");
        packageList.put("com.bbk.calendar", "Calendar");

        try {
            PackageManager pm = context.getPackageManager();
            for (Map.Entry<String, String> entry : packageList.entrySet()) {
                final String packageName = entry.getKey();
                if (isPackageInstalled(packageName, pm)) {
                    launchApp(context, activity, packageName, "", null);
                    return;
                }
            }

        } catch (Exception e) {
        }
    }

    /**
     * Resolves the application label ("Unknown" if not found) and stores one recent-app row per
     * launch, opening and closing the database around the insert.
     */
    private static void recordLaunch(Context context, String pkgName, String activityName) {
        String appName = getAppLabel(pkgName, context);
        AppDatabase db = new AppDatabase(context);
        db.open();
        db.addRecentApp(context, appName, pkgName, activityName);
        db.close();
    }

    /**
     * From KitKat the alarm list is shown; older releases open the set-alarm screen instead.
     * Nothing starts when no activity resolves the intent.
     */
    public static void openAlarmApp(Context context) {
        Intent intent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
        } else {
            intent = new Intent(AlarmClock.ACTION_SET_ALARM);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (context.getPackageManager().resolveActivity(intent, 0) != null) {
            context.startActivity(intent);
        }
    }

    /**
     * The NOT_FOUND default marks an unset language, and in that case the current configuration is
     * left untouched. The stored codes zh-rTW and zh-rCN map to the traditional and simplified
     * Chinese locale constants; any other code is passed to new Locale as it is. The locale
     * becomes the process default and is pushed into the activity's resources, so it affects
     * strings loaded afterwards.
     */
    public static void applyLanguage(Activity activity, SharedPreferences prefs) {
        if (!"NOT_FOUND".equals(prefs.getString("LANGUAGE_CODE", "NOT_FOUND"))) {
            String languageToLoad = prefs.getString("LANGUAGE_CODE", "NOT_FOUND");
            Locale locale = new Locale(languageToLoad);

            if (languageToLoad != null) {
                if (languageToLoad.equals("zh-rTW")) {
                    locale = Locale.TRADITIONAL_CHINESE;
                } else if (languageToLoad.equals("zh-rCN")) {
                    locale = Locale.SIMPLIFIED_CHINESE;
                }
            }

            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            activity.getResources().updateConfiguration(config, activity.getResources().getDisplayMetrics());
        }
    }


    /**
     * Internal storage settings, opened with the same resolve-then-start check.
     */
    public static void openStorageSettings(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_INTERNAL_STORAGE_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (context.getPackageManager().resolveActivity(intent, 0) != null) {
            context.startActivity(intent);
        }
    }

    /**
     * The bitmap is recycled only after setBitmap succeeds. On failure the exception is logged and
     * the bitmap is left to the garbage collector.
     */
    public static void setWallpaperFromLayout(RelativeLayout layout, Context context, int width, int height) {
        //create a bitmap screen capture
        Bitmap bitmap = captureView(layout, context, width, height);

        WallpaperManager wallpaperManager
                = WallpaperManager.getInstance(context);
        try {

            wallpaperManager.setBitmap(bitmap);
            bitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Network operator settings with the same resolve check; any exception is swallowed.
     */
    public static void openNetworkOperatorSettings(Context context) {
        try {
            final Intent intent = new Intent(Settings.ACTION_NETWORK_OPERATOR_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (context.getPackageManager().resolveActivity(intent, 0) != null) {
                context.startActivity(intent);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Integer arithmetic truncates toward zero. 37 gives 333 / 5 = 66, plus 32 = 98. 1 gives 9 / 5
     * = 1, plus 32 = 33 rather than 33.8. -40 stays -40.
     */
    public static int toFahrenheit(int celsius) {
        return (celsius * 9) / 5 + 32;
    }

    public static void openSettingsActivity(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            return true;
        } else return false;
    }

    /**
     * Date settings with the same resolve-then-start pattern; any exception is swallowed.
     */
    public static void openDateSettings(Context context) {
        try {
            final Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (context.getPackageManager().resolveActivity(intent, 0) != null) {
                context.startActivity(intent);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Tries IconLoader.loadIcon first, then the activity's own icon from the package manager. A
     * null packageManager or resolveInfo is filled in, the latter by resolving an explicit
     * component intent. Any exception along the way, including a null ResolveInfo when the
     * component does not resolve, yields the system default app icon.
     */
    public static Drawable loadAppIcon(Context context, String activityName, String packageName, PackageManager packageManager, ResolveInfo resolveInfo) {
        Drawable icon = null;
        try {
            icon = IconLoader.loadIcon(context, packageName, activityName);
            if (icon == null) {
                if (packageManager == null) {
                    packageManager = context.getPackageManager();
                }
                if (resolveInfo == null) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(packageName, activityName));
                    resolveInfo = packageManager.resolveActivity(intent, 0);
                }
                icon = resolveInfo.activityInfo.loadIcon(packageManager);
            }
        } catch (Exception e) {
            icon = context.getResources().getDrawable(android.R.drawable.sym_def_app_icon);
        }
        return icon;
    }

    public static void openWeatherActivity(Context context) {
        context.startActivity(new Intent(context, WeatherActivity.class));
    }

    /**
     * Reads airplane mode with 0 as the default when the value is unset; any non-zero value counts
     * as on.
     */
    public static boolean isAirplaneModeOn(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    /**
     * Wi-Fi settings with the same resolve-then-start pattern.
     */
    public static void openWifiSettings(Context context) {
        try {
            final Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (context.getPackageManager().resolveActivity(intent, 0) != null) {
                context.startActivity(intent);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Fills appsList in place with every launcher activity that is not hidden, sorted by label.
     * Only a non-null list passed in receives results; when appsList is null, a local list is
     * filled and then discarded. Hidden entries come from AppDatabase as activityName + "##" +
     * packageName keys. An exception for one activity skips only that entry. Icons load one by one
     * on the calling thread, so the cost grows with the number of launcher activities.
     */
    public static void loadAllApps(Context context, ArrayList<AppInfo> appsList) {
        long start = System.currentTimeMillis();
        if (appsList == null) {
            appsList = new ArrayList<AppInfo>();
        } else {
            appsList.clear();
        }
        PackageManager pacManager = context.getPackageManager();

        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> packages = pacManager.queryIntentActivities(intent, 0);
        AppDatabase appDatabase = new AppDatabase(context);

        appDatabase.open();
        HashSet<String> hiddenAppKeys = appDatabase.getHiddenApps();
        appDatabase.close();

        String pkgName;
        for (ResolveInfo resolveInfo : packages) {
            try {
                pkgName = resolveInfo.activityInfo.packageName;
                String appActivityName = resolveInfo.activityInfo.name;
                if (hiddenAppKeys != null && hiddenAppKeys.contains(appActivityName + "##" + pkgName)) {
                    // hidden apps are left out


                } else {
                    String appName = resolveInfo.activityInfo.loadLabel(pacManager).toString();
                    if (appName.isEmpty()) {
                        // An empty label is replaced by a long run of letters from the end of the
                        // alphabet, so the collator places it after labels that start with earlier
                        // letters.
                        appName = "zzzzzzzzzzzzzzzzzzzzyyyyxxxwwwvvvuuutttsss";
                    }
                    AppInfo appInfo = new AppInfo();
                    appInfo.setLabel(appName);
                    appInfo.setPackageName(pkgName);
                    appInfo.setActivityName(appActivityName);
                    Drawable icon = loadAppIcon(context, appActivityName, pkgName, pacManager, resolveInfo);
                    appInfo.setIcon(icon);
                    appsList.add(appInfo);
                }
            } catch (Exception e) {
                continue;
            }
        }

        Collections.sort(appsList, APP_LABEL_ORDER);

        long time = (System.currentTimeMillis() - start);
        // Elapsed load time in milliseconds goes to the debug log under the tag
        // AllAppsLoadingTime.
        Log.d("AllAppsLoadingTime", "" + time);
    }

    /**
     * per is first reduced by integer division by 1000 and then used as a percentage; the
     * truncated result is scaled back up by 1000. Example: actualValue 500 and per 20000 give per
     * 20, then 500 / 100.0 * 20 = 100.0, so 100000. Any per below 1000 becomes 0 and yields 0.
     */
    public static int scaleValue(int actualValue, int per) {
        per = per / 1000;
        return (int) (actualValue / 100.0 * per) * 1000;
    }

    /**
     * Label of the whole application, not of a specific activity. An unknown package logs the
     * exception and returns "Unknown".
     */
    public static String getAppLabel(String pkg, Context context) {
        String appLabel = null;
        try {
            ApplicationInfo ai;
            PackageManager pm = context.getPackageManager();
            ai = pm.getApplicationInfo(pkg, 0);

            appLabel = context.getPackageManager().getApplicationLabel(ai).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            appLabel = "Unknown";
        }
        return appLabel;
    }

    /**
     * Compares the author name, ignoring case, against a fixed set of names, each with its own
     * drawable. An unmatched or null name falls back to R.drawable.contacts.
     */
    public static void setQuoteImage(ImageView quoteImage, String authorName) {
        if ("A. P. J. Abdul Kalam".equalsIgnoreCase(authorName)) {
            quoteImage.setImageResource(R.drawable.quote_apj);
        } else if ("William Shakespeare".equalsIgnoreCase(authorName)) {
            quoteImage.setImageResource(R.drawable.quote_william_shakespeare);
        } else if ("Swami Vivekananda".equalsIgnoreCase(authorName)) {
            quoteImage.setImageResource(R.drawable.quote_swami_vivekanand);
        } else if ("Abraham Lincoln".equalsIgnoreCase(authorName)) {
            quoteImage.setImageResource(R.drawable.quote_abraham_lincoln);
        } else if ("Buddha".equalsIgnoreCase(authorName)) {
            quoteImage.setImageResource(R.drawable.quote_buddha);
        } else if ("Nelson Mandela".equalsIgnoreCase(authorName)) {
            quoteImage.setImageResource(R.drawable.quote_nelson_mandela);
        } else if ("Albert Einstein".equalsIgnoreCase(authorName)) {
            quoteImage.setImageResource(R.drawable.quote_albert_einstein);
        } else if ("Aristotle".equalsIgnoreCase(authorName)) {
            quoteImage.setImageResource(R.drawable.quote_aristotle);
        } else if ("Henry Ford".equalsIgnoreCase(authorName)) {
            quoteImage.setImageResource(R.drawable.quote_henry_ford);
        } else if ("Plato".equalsIgnoreCase(authorName)) {
            quoteImage.setImageResource(R.drawable.quote_plato);
        } else if ("Thomas Edison".equalsIgnoreCase(authorName)) {
            quoteImage.setImageResource(R.drawable.quote_thomas_edison);
        } else if ("Oscar Wilde".equalsIgnoreCase(authorName)) {
            quoteImage.setImageResource(R.drawable.quote_oscar_wilde);
        } else if ("Martin Luther King Jr".equalsIgnoreCase(authorName)) {
            quoteImage.setImageResource(R.drawable.quote_martin_luther);
        } else if ("Mahatma Gandhi".equalsIgnoreCase(authorName)) {
            quoteImage.setImageResource(R.drawable.quote_gandhi);
        } else if ("Mother Teresa".equalsIgnoreCase(authorName)) {
            quoteImage.setImageResource(R.drawable.quote_mother_teresa);
        } else if ("Walt Whitman".equalsIgnoreCase(authorName)) {
            quoteImage.setImageResource(R.drawable.quote_walt_whitman);
        } else if ("Stephen King".equalsIgnoreCase(authorName)) {
            quoteImage.setImageResource(R.drawable.quote_stephen_king);
        } else if ("Napoleon Hill".equalsIgnoreCase(authorName)) {
            quoteImage.setImageResource(R.drawable.quote_napoleon_hill);
        } else if ("Jim Rohn".equalsIgnoreCase(authorName)) {
            quoteImage.setImageResource(R.drawable.quote_jim_rohn);
        } else if ("Robert Frost".equalsIgnoreCase(authorName)) {
            quoteImage.setImageResource(R.drawable.quote_robert_frost);
        } else if ("Steve Jobs".equalsIgnoreCase(authorName)) {
            quoteImage.setImageResource(R.drawable.quote_steve_jobs);
        } else if ("Benjamin Franklin".equalsIgnoreCase(authorName)) {
            quoteImage.setImageResource(R.drawable.quote_benjamin_franklin);
        } else if ("Bruce Lee".equalsIgnoreCase(authorName)) {
            quoteImage.setImageResource(R.drawable.quote_bruce_lee);
        } else if ("Elon Musk".equalsIgnoreCase(authorName)) {
            quoteImage.setImageResource(R.drawable.quote_elon_musk);
        } else {
            quoteImage.setImageResource(R.drawable.contacts);
        }
    }

    /**
     * Like loadAllApps, but it also fills allAppKeys with the key of every launcher activity,
     * including hidden ones. The same null and in-place rules apply to both collections.
     */
    public static void loadAppsFiltered(Context context, ArrayList<AppInfo> appsList, HashSet<String> allAppKeys) {
        if (appsList == null) {
            appsList = new ArrayList<AppInfo>();
        } else {
            appsList.clear();
        }
        if (allAppKeys == null) {
            allAppKeys = new HashSet<String>();
        } else {
            allAppKeys.clear();
        }
        PackageManager pacManager = context.getPackageManager();

        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> packages = pacManager.queryIntentActivities(intent, 0);
        AppDatabase appDatabase = new AppDatabase(context);

        appDatabase.open();
        HashSet<String> hiddenAppNames = appDatabase.getHiddenApps();
        appDatabase.close();

        String pkgName;
        for (ResolveInfo resolveInfo : packages) {
            try {
                pkgName = resolveInfo.activityInfo.packageName;
                String appActivityName = resolveInfo.activityInfo.name;
                // The key is added before the label is loaded, so a launcher activity whose label
                // lookup throws is still counted in allAppKeys even though it is absent from
                // appsList.
                allAppKeys.add(appActivityName + "##" + pkgName);

                if (hiddenAppNames != null && hiddenAppNames.contains(appActivityName + "##" + pkgName)) {
                    // hidden apps are left out

                } else {
                    String appName = resolveInfo.activityInfo.loadLabel(pacManager).toString();
                    if (appName.isEmpty()) {
                        // Same empty-label substitute as loadAllApps, keeping unnamed activities
                        // near the end of the sort.
                        appName = "zzzzzzzzzzzzzzzzzzzzyyyyxxxwwwvvvuuutttsss";
                    }
                    AppInfo appInfo = new AppInfo();
                    appInfo.setLabel(appName);
                    appInfo.setPackageName(pkgName);
                    appInfo.setActivityName(appActivityName);
                    Drawable icon = loadAppIcon(context, appActivityName, pkgName, pacManager, resolveInfo);
                    appInfo.setIcon(icon);
                    appsList.add(appInfo);
                }
            } catch (Exception e) {
                continue;
            }
        }

        Collections.sort(appsList, APP_LABEL_ORDER);
    }

    /**
     * Works on the icon view stored in AppConstants.selectedIconView. It swaps the drawable,
     * rewrites the three app tags and updates the home icon row keyed by TAG_ICON_NUM, which must
     * hold an Integer or the cast fails. selectedIconView is cleared afterwards, even when it was
     * already null, so each selection is used once. The icon loads synchronously on the calling
     * thread.
     */
    public static void updateAppIcon(Context context, Activity activity, String applicationPackage, String applicationName, String activityName) {
        if (AppConstants.selectedIconView != null) {
            int iconNum = (int) AppConstants.selectedIconView.getTag(R.string.TAG_ICON_NUM);
            RelativeLayout iconLayout = (RelativeLayout) AppConstants.selectedIconView;
            // The drawable is replaced only when the first child is a RelativeLayout whose own
            // first child is an ImageView. Otherwise the old image stays, while the tags and the
            // database still change.
            if (iconLayout.getChildCount() > 0 && iconLayout.getChildAt(0) instanceof RelativeLayout) {
                RelativeLayout shapeLayout = (RelativeLayout) iconLayout.getChildAt(0);
                if (shapeLayout.getChildCount() > 0 && shapeLayout.getChildAt(0) instanceof ImageView) {
                    ((ImageView) shapeLayout.getChildAt(0)).setImageDrawable(loadAppIcon(context, activityName, applicationPackage, null, null));
                }
            }
            iconLayout.setTag(R.string.TAG_APP_NAME, applicationName);
            iconLayout.setTag(R.string.TAG_APP_PACKAGE_NAME, applicationPackage);
            iconLayout.setTag(R.string.TAG_APP_ACTIVITY_NAME, activityName);

            AppDatabase appDatabase = new AppDatabase(context);
            appDatabase.open();
            appDatabase.updateHomeIcon(context, iconNum, applicationName, applicationPackage, activityName);
            appDatabase.close();
        }
        AppConstants.selectedIconView = null;
    }

    /**
     * Free bytes available on external storage, following the same mounted, long-multiplication
     * and StatFs rules as getTotalStorage.
     */
    public static long getAvailableStorage() {
        boolean externalStorageAvailable = false;
        long bytesAvailable = 3;
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            externalStorageAvailable = true;
        }

        if (externalStorageAvailable) {
            try {
                File extStorDir = Environment.getExternalStorageDirectory();
                StatFs stat = new StatFs(extStorDir.getPath());
                bytesAvailable = (long) stat.getBlockSize() * stat.getAvailableBlocks();
                return bytesAvailable;
            } catch (IllegalArgumentException e2) {
                return bytesAvailable;
            }
        } else return 0;
    }

    /**
     * Text size is baseSize + fontSize in sp, so fontSize acts as an offset; buildIcon passes 9,
     * so a fontSize of 3 gives 12sp. color is hex without '#', such as "FFFFFF", and an invalid
     * string makes Color.parseColor throw. The text is kept to one ellipsized line. A null
     * typeface uses the default face and ignores styleType. A null view is ignored.
     */
    public static void styleText(TextView textView, int baseSize, int fontSize, String color, Typeface typeface, int styleType) {
        if (textView != null) {


            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, baseSize + fontSize);
            textView.setTextColor(Color.parseColor("#" + color));
            textView.setMaxLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            if (typeface != null) {
                textView.setTypeface(typeface, styleType);
            } else {
                textView.setTypeface(Typeface.DEFAULT);
            }
        }
    }

    /**
     * Creates the outer icon container sized by iconConfig and applies each rule verb with the
     * one-argument addRule, so only rules without an anchor view fit here. It then sets an
     * absolute X/Y offset and hands the container to buildIcon to fill.
     */
    public static RelativeLayout createIconLayout(Context context, Activity activity, IconItem iconItem, IconConfig iconConfig) {
        RelativeLayout mainLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams mainParam = new RelativeLayout.LayoutParams(iconConfig.getWidth(), iconConfig.getHeight());

        if (iconConfig.getLayoutRules() != null) {
            for (int i = 0; i < iconConfig.getLayoutRules().length; i++) {
                mainParam.addRule(iconConfig.getLayoutRules()[i]);
            }
        }
        mainLayout.setLayoutParams(mainParam);
        mainLayout.setX(iconConfig.getPosX());
        mainLayout.setY(iconConfig.getPosY());

        buildIcon(context, activity, iconItem, iconConfig, mainLayout);

        return mainLayout;
    }

    /**
     * Oval fill with a stroke. Both colors are hex without '#', and strokeWidth is in pixels.
     */
    public static void setCircleBackground(ViewGroup view, String fillColor, String strokeColor, int strokeWidth) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(Color.parseColor("#" + fillColor));
        shape.setStroke(strokeWidth, Color.parseColor("#" + strokeColor));

        view.setBackground(shape);
    }

    /**
     * Percentage computed as level / scale * 100; for example, level 3 on scale 4 gives 75.0.
     * Returns 50 when context is null, when the sticky broadcast is absent or lacks either extra,
     * or when an exception occurs.
     */
    public static float getBatteryLevel(Context context) {
        float percentage = 50;
        if (context == null) return percentage;
        try {
            Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (batteryIntent != null) {
                int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                if (level != -1 && scale != -1) {
                    percentage = ((float) level / scale) * 100.0f;
                }
            }
        } catch (Exception e) {

        }
        return percentage;
    }

    /**
     * Same oval background as setCircleBackground, applied to a TextView.
     */
    public static void setTextBackground(TextView view, String fillColor, String strokeColor, int strokeWidth) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(Color.parseColor("#" + fillColor));
        shape.setStroke(strokeWidth, Color.parseColor("#" + strokeColor));
        view.setBackground(shape);

    }

    /**
     * The canvas is filled black before drawing, so any transparent part of the view comes out
     * black in the bitmap. ARGB_4444 uses two bytes per pixel. setWallpaperFromLayout recycles the
     * result after use.
     */
    public static Bitmap captureView(View view, Context context, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        //Bind a canvas to it
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        // Draw the view within the Canvas
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Rounded rectangle background with corner as a radius in pixels. Before Jelly Bean the older
     * setBackgroundDrawable is used, because setBackground is not available there.
     */
    public static void setRoundedBackground(View view, String fillColor, String strokeColor, int strokeWidth, int corner) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setColor(Color.parseColor("#" + fillColor));
        shape.setStroke(strokeWidth, Color.parseColor("#" + strokeColor));
        shape.setCornerRadius(corner);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(shape);
        } else {
            view.setBackgroundDrawable(shape);
        }
    }

    /**
     * A null default adapter means the device has no Bluetooth, which is reported as disabled.
     */
    public static boolean isBluetoothEnabled(Context context) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Device does not support Bluetooth
        if (bluetoothAdapter == null)
            return false;
        if (bluetoothAdapter.isEnabled()) {
            return true;
        } else return false;
    }

    /**
     * Same rounded rectangle as setRoundedBackground for a ViewGroup, without the platform check.
     */
    public static void setRoundedGroupBackground(ViewGroup view, String fillColor, String strokeColor, int strokeWidth, int corner) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setColor(Color.parseColor("#" + fillColor));
        shape.setStroke(strokeWidth, Color.parseColor("#" + strokeColor));
        shape.setCornerRadius(corner);
        view.setBackground(shape);

    }

    /**
     * Builds a full-screen clickable overlay, so touches do not reach the views behind it. Unlike
     * the other helpers, backgroundColor and foregroundColor must include the leading '#'. The
     * progress bar is a square of screenWidth / 6, centered and shifted up by half its size. The
     * text is centered and shifted down by the same amount plus difference. For example,
     * screenWidth 1080 gives a 180px bar at -90 and text at 90 + difference.
     */
    public static RelativeLayout createLoadingView(Context context, int screenWidth, int difference, String text, String backgroundColor, String foregroundColor) {
        RelativeLayout loadingLayout = new RelativeLayout(context);
        loadingLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loadingLayout.setBackgroundColor(Color.parseColor(backgroundColor));
        loadingLayout.setClickable(true);

        ProgressBar progressBar = new ProgressBar(context);
        RelativeLayout.LayoutParams progressBarParam = new RelativeLayout.LayoutParams(screenWidth / 6, screenWidth / 6);
        progressBarParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        // MULTIPLY tints the indeterminate drawable with the foreground color.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(foregroundColor), PorterDuff.Mode.MULTIPLY);
        progressBar.setLayoutParams(progressBarParam);
        progressBar.setY(-screenWidth / 12);
        loadingLayout.addView(progressBar);

        TextView loadingText = new TextView(context);
        RelativeLayout.LayoutParams loadingTextParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loadingTextParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        loadingText.setLayoutParams(loadingTextParam);
        loadingText.setText(text);
        loadingText.setTextColor(Color.parseColor(foregroundColor));
        loadingText.setGravity(Gravity.CENTER);
        loadingText.setTextSize(16);
        loadingText.setY(screenWidth / 12 + difference);
        loadingLayout.addView(loadingText);

        return loadingLayout;
    }

    /**
     * Runs only from Lollipop; earlier releases keep their bars as they are.
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for the window to draw these colors. Both colors
     * are hex without '#'.
     */
    public static void setSystemBarColors(Activity activity, String statusBarColor, String navigationBarColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#" + statusBarColor));
            window.setNavigationBarColor(Color.parseColor("#" + navigationBarColor));
        }
    }

    /**
     * Two-digit day of the month in the default locale.
     */
    public static String getDayOfMonth() {
        Date date = Calendar.getInstance().getTime();
        DateFormat dateFormat = new SimpleDateFormat("dd", Locale.getDefault());
        return dateFormat.format(date.getTime());
    }

    /**
     * Stores each value as a view tag keyed by a string resource id. A null value, or an iconNum
     * of -1, means skip, so any tag already on the view under that key stays in place.
     * updateAppIcon reads and writes the same keys.
     */
    public static void setLayoutTags(RelativeLayout relativeLayout, String appName, String applicationPackage, String activityName, int iconNum, String designType, String folderId, List<IconItem> folderItems, IconConfig iconConfig) {
        if (appName != null)
            relativeLayout.setTag(R.string.TAG_APP_NAME, appName);

        if (applicationPackage != null)
            relativeLayout.setTag(R.string.TAG_APP_PACKAGE_NAME, applicationPackage);

        if (activityName != null)
            relativeLayout.setTag(R.string.TAG_APP_ACTIVITY_NAME, activityName);

        if (-1 != iconNum)
            relativeLayout.setTag(R.string.TAG_ICON_NUM, iconNum);

        if (designType != null)
            relativeLayout.setTag(R.string.TAG_ICON_TYPE, designType);

        if (folderId != null)
            relativeLayout.setTag(R.string.TAG_FOLDER_ID, folderId);
        if (folderItems != null)
            relativeLayout.setTag(R.string.TAG_FOLDER_LIST, folderItems);
        if (iconConfig != null)
            relativeLayout.setTag(R.string.TAG_ICON_SPEC, iconConfig);
    }

    /**
     * Abbreviated weekday name offset days from now: 1 gives tomorrow and -1 gives yesterday.
     * Calendar.add rolls across month and year boundaries.
     */
    public static String getDayNameOffset(int offset) {
        Calendar now = Calendar.getInstance();
        now.add(Calendar.DATE, offset);
        DateFormat dateFormat = new SimpleDateFormat("EEE", Locale.getDefault());
        return dateFormat.format(now.getTime());
    }

    /**
     * A counter-based prompt. Each call below the target stores runningIndex + 1. Once
     * runningIndex reaches the target, updateRaterState with code 4 sets the target to 20 and
     * running to 0, and the rating view is shown in AppConstants.overlayContainer, which must be
     * non-null. With the defaults 1 and 8 the dialog appears on the 8th call, then again after 21
     * more calls. Nothing happens once IS_RATING_DONE is true.
     */
    public static void showRatingIfNeeded(Context context, Activity activity, SharedPreferences prefs, int titleRes, String language, Typeface typeface, int fontStyle) {
        if (!prefs.getBoolean("IS_RATING_DONE", false)) {
            int runningIndex = prefs.getInt("APP_RATER_RUNNING_INDEX", 1);
            int targetIndex = prefs.getInt("APP_RATER_TARGET_INDEX", 8);


            if (runningIndex >= targetIndex) {
                updateRaterState(0, 4, prefs);
                // Clears whatever the overlay held, so only the rating view is shown.
                AppConstants.overlayContainer.removeAllViews();

                AppConstants.overlayContainer.addView(RatingDialog.createRatingView(context, activity,
                        prefs, titleRes, language, typeface, fontStyle));
                AppConstants.overlayContainer.setVisibility(View.VISIBLE);
            } else {
                runningIndex++;
                updateRaterState(runningIndex, 0, prefs);
            }
        }
    }

    /**
     * Picks the unit from the base-1024 logarithm and prints at most one decimal. Example: 1536
     * gives log 1536 / log 1024 ≈ 1.06, so 1 group, and 1536 / 1024 = 1.5, giving "1.5 KB". 1000
     * gives 0 groups and "1000 B". Zero or negative input returns "0" with no unit.
     */
    public static String formatBytes(long bytes) {
        if (bytes <= 0) return "0";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(bytes) / Math.log10(1024));
        return new DecimalFormat("###0.#").format(bytes / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * color is six hex digits without '#'; a fixed alpha byte is prepended so the background is
     * partly transparent. The action labeled with R.string.dismiss closes the snackbar; if it is
     * not tapped, the snackbar hides after LENGTH_LONG.
     */
    public static void showSnackbar(Context context, View view, String txt, String color) {
        final Snackbar snackbar = Snackbar
                .make(view, txt, Snackbar.LENGTH_LONG);
        snackbar.setActionTextColor(Color.WHITE);
        snackbar.getView().setBackgroundColor(Color.parseColor("#BF" + color));
        snackbar.setAction(context.getResources().getString(R.string.dismiss), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snackbar.dismiss();
            }
        });
        snackbar.show();
    }

    /**
     * Lists every launcher activity as a ShortcutInfo, hidden ones included, and checks those
     * whose key already appears among folderItems. The first folder item supplies the folder id
     * for every entry. A null folderItems throws before the loop. An empty one makes get(0) throw
     * inside the try for each entry, so every entry is skipped and the list ends empty. The null
     * rule for appsList is the same as in loadAllApps.
     */
    public static void loadShortcuts(Context context, List<ShortcutInfo> appsList, List<IconItem> folderItems) {
        if (appsList == null) {
            appsList = new ArrayList<>();
        } else {
            appsList.clear();
        }

        HashSet<String> selectedKeys = new HashSet<>();

        for (int i = 0; i < folderItems.size(); i++) {
            // Keys from getComponentKey are compared with the componentKey built below, so the
            // checked state depends on both using the same form.
            selectedKeys.add(folderItems.get(i).getComponentKey());
        }

        PackageManager pacManager = context.getPackageManager();

        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> packages = pacManager.queryIntentActivities(intent, 0);
        String pkgName;
        for (ResolveInfo resolveInfo : packages) {
            try {
                pkgName = resolveInfo.activityInfo.packageName;
                String activityName = resolveInfo.activityInfo.name;
                String componentKey = activityName + "##" + pkgName;
                String appName = resolveInfo.activityInfo.loadLabel(pacManager).toString();
                if (appName.isEmpty()) {
                    appName = "zzzzzzzzzzzzzzzzzzzzyyyyxxxwwwvvvuuutttsss";
                }
                ShortcutInfo shortcutInfo = new ShortcutInfo();
                shortcutInfo.setLabel(appName);
                shortcutInfo.setPackageName(pkgName);
                shortcutInfo.setActivityName(activityName);
                shortcutInfo.setFolderId(folderItems.get(0).getFolderId());
                Drawable icon = loadAppIcon(context, activityName, pkgName, pacManager, resolveInfo);
                shortcutInfo.setIcon(icon);
                if (selectedKeys.contains(componentKey)) {
                    shortcutInfo.setChecked(true);
                } else shortcutInfo.setChecked(false);

                appsList.add(shortcutInfo);
            } catch (Exception e) {
                continue;
            }
        }

        Collections.sort(appsList, SHORTCUT_LABEL_ORDER);

        selectedKeys.clear();

    }

    /**
     * Same lock routing as launchApp, here with request code 1003, before uninstalling.
     */
    public static void uninstallAppOrLock(Context context, Activity activity, String packageName, String activityName) {
        if (AppConstants.lockedApps != null && AppConstants.lockedApps.size() > 0) {
            if (AppConstants.lockedApps.contains(activityName + "##" + packageName)) {
                Intent intent = new Intent(context, LockScreenActivity.class);
                intent.putExtra("pkgName", packageName);
                intent.putExtra("activityName", activityName);
                activity.startActivityForResult(intent, 1003);
            } else {
                uninstallApp(context, activity, packageName, activityName);
            }
        } else {
            uninstallApp(context, activity, packageName, activityName);
        }
    }

    /**
     * Like loadAllApps, but hidden activities are kept and marked with setHidden, so the list
     * covers every launcher activity that loads without an exception.
     */
    public static void loadAppsWithHidden(Context context, ArrayList<AppInfo> appsList) {
        long start = System.currentTimeMillis();
        if (appsList == null) {
            appsList = new ArrayList<AppInfo>();
        } else {
            appsList.clear();
        }
        PackageManager pacManager = context.getPackageManager();

        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> packages = pacManager.queryIntentActivities(intent, 0);
        AppDatabase appDatabase = new AppDatabase(context);

        appDatabase.open();
        HashSet<String> hiddenAppKeys = appDatabase.getHiddenApps();
        appDatabase.close();

        String pkgName;

        for (ResolveInfo resolveInfo : packages) {
            try {
                pkgName = resolveInfo.activityInfo.packageName;
                String appActivityName = resolveInfo.activityInfo.name;

                String appName = resolveInfo.activityInfo.loadLabel(pacManager).toString();
                if (appName.isEmpty()) {
                    appName = "zzzzzzzzzzzzzzzzzzzzyyyyxxxwwwvvvuuutttsss";
                }
                AppInfo appInfo = new AppInfo();
                appInfo.setLabel(appName);
                appInfo.setPackageName(pkgName);
                appInfo.setActivityName(appActivityName);
                Drawable icon = loadAppIcon(context, appActivityName, pkgName, pacManager, resolveInfo);
                appInfo.setIcon(icon);
                if (hiddenAppKeys != null && hiddenAppKeys.contains(appActivityName + "##" + pkgName)) {
                    appInfo.setHidden(true);
                } else {
                    appInfo.setHidden(false);
                }

                appsList.add(appInfo);
            } catch (Exception e) {
                continue;
            }
        }

        Collections.sort(appsList, APP_LABEL_ORDER);

        long time = (System.currentTimeMillis() - start);
        // Same debug timing log and tag as loadAllApps.
        Log.d("AllAppsLoadingTime", "" + time);
    }

    /**
     * Launches the system uninstall flow for result with request code 1004; EXTRA_RETURN_RESULT
     * asks for a result code, and the names travel as extras. IS_PACKAGE_REMOVED is set right
     * after starting, before the user confirms, so it marks an uninstall that was started, not one
     * that finished. The overlay container is hidden when present.
     */
    public static void uninstallApp(Context context, Activity activity, String packageName, String activityName) {
        Uri packageURI = Uri.parse("package:" + packageName);
        Intent uninstallIntent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE, packageURI);
        uninstallIntent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
        uninstallIntent.putExtra("pkgName", packageName);
        uninstallIntent.putExtra("activityName", activityName);
        activity.startActivityForResult(uninstallIntent, 1004);

        getPrefs(context).edit().putBoolean("IS_PACKAGE_REMOVED", true).apply();

        if (AppConstants.overlayContainer != null)
            AppConstants.overlayContainer.setVisibility(View.GONE);

    }

    /**
     * Clears the container first, so repeated builds do not stack children. Only the normal and
     * window design types are drawn. Any other type leaves the container empty but still gets
     * listeners and tags unless it is a preview. Folders get a preview of their items from
     * ItemActionHandler, apps get an image view with their icon, and a label is added when the
     * config asks for one.
     */
    public static void buildIcon(Context context, Activity activity, IconItem iconItem, IconConfig iconConfig, RelativeLayout layout) {
        layout.removeAllViews();

        if ("ICON_DESIGN_NORMAL_STYLE".equals(iconConfig.getDesignType())) {
            // Both base dimensions come from the configured width, so in this style the shape size
            // does not follow getHeight(). Example: width 200 with shape percents 60 and 60 gives
            // 120 × 120, and image percents 50 and 50 then give 60 × 60.
            int baseWidth = (iconConfig.getWidth() * iconConfig.getShapeWidthPer()) / 100;
            int baseHeight = (iconConfig.getWidth() * iconConfig.getShapeHeightPer()) / 100;

            int imageWidth = (baseWidth * iconConfig.getImageWidthPer()) / 100;
            int imageHeight = (baseHeight * iconConfig.getImageHeightPer()) / 100;
            RelativeLayout roundedLayout = ViewFactory.create(context, iconConfig.getShapeNumber(),
                    baseWidth, baseHeight,
                    iconConfig.getSpacing(), iconConfig.getShapeColor(), iconConfig.getShapeColor());
            RelativeLayout.LayoutParams roundedLayoutParam = new
                    RelativeLayout.LayoutParams
                    (baseWidth, baseHeight);

            // With a label, the shape sits at the top center and the label goes below it; without
            // one, the shape is centered both ways.
            if (iconConfig.isLabelVisible()) {
                roundedLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
            } else {
                roundedLayoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);
            }

            roundedLayout.setLayoutParams(roundedLayoutParam);
            layout.addView(roundedLayout);

            if (iconItem.getIconType().equals(AppConstants.FOLDER_ICON_TYPE)) {
                ItemActionHandler.addFolderPreview(context, activity, roundedLayout, iconItem.getFolderItems(), iconItem, iconConfig);
            } else {
                ImageView imageView = new ImageView(context);
                RelativeLayout.LayoutParams imageViewParam = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
                imageViewParam.addRule(RelativeLayout.CENTER_IN_PARENT);
                imageView.setLayoutParams(imageViewParam);
                roundedLayout.addView(imageView);

                // the icon is loaded off the UI thread and set once ready
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Loaded on a worker thread, and the drawable is posted back with
                        // runOnUiThread because views may change only on the UI thread. activity
                        // must be non-null. If the layout is rebuilt before the thread finishes,
                        // the drawable lands on the old, removed ImageView.
                        Drawable icon = LauncherUtils.loadAppIcon(context, iconItem.getActivityName(), iconItem.getPackageName(), null, null);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setImageDrawable(icon);
                            }
                        });

                    }
                }).start();
            }

            if (iconConfig.isLabelVisible()) {
                TextView iconName = new TextView(context);
                RelativeLayout.LayoutParams iconNameParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // A top margin of baseWidth + spacing places the label just under the shape, whose
                // height in this style also derives from the width.
                iconNameParam.setMargins(0, baseWidth + iconConfig.getSpacing(), 0, 0);
                iconName.setLayoutParams(iconNameParam);
                iconName.setText(iconItem.getAppName());
                iconName.setGravity(Gravity.CENTER);
                LauncherUtils.styleText(iconName, 9, iconConfig.getFontSize(), iconConfig.getFontColor(), iconConfig.getTypeface(), Typeface.NORMAL);
                layout.addView(iconName);
            }

        } else if ("ICON_DESIGN_WINDOW_STYLE".equals(iconConfig.getDesignType())) {
            WindowIconLayout windowIconLayout;
            int baseWidth = (iconConfig.getWidth() * iconConfig.getShapeWidthPer()) / 100;
            // Unlike the normal style, the height here scales from getHeight().
            int baseHeight = (iconConfig.getHeight() * iconConfig.getShapeHeightPer()) / 100;

            int imageWidth;
            int imageHeight;
            // The image is sized from the shorter side of the window, so it fits both ways.
            // Example: baseWidth 150, baseHeight 100 and image percents 50 give 50 × 50.
            if (baseHeight <= baseWidth) {
                imageWidth = (baseHeight * iconConfig.getImageWidthPer()) / 100;
                imageHeight = (baseHeight * iconConfig.getImageHeightPer()) / 100;
            } else {
                imageWidth = (baseWidth * iconConfig.getImageWidthPer()) / 100;
                imageHeight = (baseWidth * iconConfig.getImageHeightPer()) / 100;
            }
            if (iconItem.getIconType().equals(AppConstants.FOLDER_ICON_TYPE)) {

                // Corner radius and spacing are halved before being passed. The boolean argument
                // is true in this folder branch and false in the app branch.
                windowIconLayout = new WindowIconLayout(context, baseWidth, baseHeight, iconConfig.getCornerRadius() / 2, true, iconConfig.getShapeColor(), iconConfig.getSpacing() / 2, iconConfig.getBorderStyle());
                RelativeLayout.LayoutParams windowIconLayoutParam = new
                        RelativeLayout.LayoutParams
                        (baseWidth, baseHeight);

                windowIconLayout.setLayoutParams(windowIconLayoutParam);
                // The rule is added after setLayoutParams, but to the same params object, so it
                // still applies when the layout is measured.
                windowIconLayoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);
                windowIconLayout.setBackgroundColor(Color.TRANSPARENT);

                ItemActionHandler.addFolderPreview(context, activity, windowIconLayout, iconItem.getFolderItems(), iconItem, iconConfig);
            } else {
                windowIconLayout = new WindowIconLayout(context, baseWidth, baseHeight, iconConfig.getCornerRadius() / 2, false, iconConfig.getShapeColor(), iconConfig.getSpacing() / 2, iconConfig.getBorderStyle());
                RelativeLayout.LayoutParams windowIconLayoutParam = new
                        RelativeLayout.LayoutParams
                        (baseWidth, baseHeight);
                windowIconLayout.setLayoutParams(windowIconLayoutParam);
                windowIconLayoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);
                windowIconLayout.setBackgroundColor(Color.TRANSPARENT);

                ImageView imageView = new ImageView(context);
                RelativeLayout.LayoutParams imageViewParam = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
                imageViewParam.addRule(RelativeLayout.CENTER_IN_PARENT);
                imageView.setLayoutParams(imageViewParam);
                windowIconLayout.addView(imageView);
                // Unlike the normal style, the icon is loaded synchronously on the calling thread.
                imageView.setImageDrawable(LauncherUtils.loadAppIcon(context, iconItem.getActivityName(), iconItem.getPackageName(), null, null));
            }
            layout.addView(windowIconLayout);


            if (iconConfig.isLabelVisible()) {
                TextView iconName = new TextView(context);
                final RelativeLayout.LayoutParams iconNameParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The label is pinned to the bottom of the container with a bottom margin equal to
                // the spacing.
                iconNameParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
                iconNameParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                iconNameParam.setMargins(0, 0, 0, iconConfig.getSpacing());
                iconName.setLayoutParams(iconNameParam);
                iconName.setText(iconItem.getAppName());
                iconName.setGravity(Gravity.CENTER);
                LauncherUtils.styleText(iconName, 9, iconConfig.getFontSize(), iconConfig.getFontColor(), iconConfig.getTypeface(), Typeface.NORMAL);
                layout.addView(iconName);
            }


        }
        // Previews stay non-interactive and untagged. Real icons get separate ItemClickListener
        // instances for click and long click, plus the tags that setLayoutTags stores.
        if (!iconConfig.isPreview()) {
            layout.setOnClickListener(new ItemClickListener(context, activity));
            layout.setOnLongClickListener(new ItemClickListener(context, activity));
            setLayoutTags(layout, iconItem.getAppName(),
                    iconItem.getPackageName(),
                    iconItem.getActivityName(), iconItem.getIconNumber(), iconItem.getIconType(), iconItem.getFolderId(), iconItem.getFolderItems(), iconConfig);
        }

    }

    /**
     * Applies a rater change by code. 0 stores runningIndex. 1 and 4 set the target to 20 and
     * reset running to 0. 2 sets the target to 40 and resets running. 3 sets IS_RATING_DONE, which
     * stops showRatingIfNeeded. Any other code changes nothing. runningIndex is read only for code
     * 0.
     */
    public static void updateRaterState(int runningIndex, int value, SharedPreferences prefs) {
        if (0 == value) {
            prefs.edit().putInt("APP_RATER_RUNNING_INDEX", runningIndex).apply();
        } else if (1 == value) {
            prefs.edit().putInt("APP_RATER_TARGET_INDEX", 20).apply();
            prefs.edit().putInt("APP_RATER_RUNNING_INDEX", 0).apply();
        } else if (2 == value) {
            prefs.edit().putInt("APP_RATER_TARGET_INDEX", 40).apply();
            prefs.edit().putInt("APP_RATER_RUNNING_INDEX", 0).apply();
        } else if (3 == value) {
            prefs.edit().putBoolean("IS_RATING_DONE", true).apply();
        } else if (4 == value) {
            prefs.edit().putInt("APP_RATER_TARGET_INDEX", 20).apply();
            prefs.edit().putInt("APP_RATER_RUNNING_INDEX", 0).apply();
        }
    }

    /**
     * Like loadAppsWithHidden, but entries in the AppDatabase locked-apps set are flagged with
     * setLocked, and all launcher activities stay in the list.
     */
    public static void loadAppsWithFlags(Context context, ArrayList<AppInfo> appsList) {
        if (appsList == null) {
            appsList = new ArrayList<AppInfo>();
        } else {
            appsList.clear();
        }
        PackageManager pacManager = context.getPackageManager();

        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> packages = pacManager.queryIntentActivities(intent, 0);
        AppDatabase appDatabase = new AppDatabase(context);

        appDatabase.open();
        HashSet<String> lockedAppKeys = appDatabase.getLockedApps();
        appDatabase.close();

        String pkgName;

        for (ResolveInfo resolveInfo : packages) {
            try {
                pkgName = resolveInfo.activityInfo.packageName;
                String appActivityName = resolveInfo.activityInfo.name;

                String appName = resolveInfo.activityInfo.loadLabel(pacManager).toString();
                if (appName.isEmpty()) {
                    appName = "zzzzzzzzzzzzzzzzzzzzyyyyxxxwwwvvvuuutttsss";
                }
                AppInfo appInfo = new AppInfo();
                appInfo.setLabel(appName);
                appInfo.setPackageName(pkgName);
                appInfo.setActivityName(appActivityName);
                Drawable icon = loadAppIcon(context, appActivityName, pkgName, pacManager, resolveInfo);
                appInfo.setIcon(icon);
                if (lockedAppKeys != null && lockedAppKeys.contains(appActivityName + "##" + pkgName)) {
                    appInfo.setLocked(true);
                } else {
                    appInfo.setLocked(false);
                }

                appsList.add(appInfo);
            } catch (Exception e) {
                continue;
            }
        }

        Collections.sort(appsList, APP_LABEL_ORDER);
    }

    /**
     * Adds between 3 and 8 inclusive, since nextInt(6) gives 0 to 5.
     */
    public static int addRandomUp(int currentValue) {
        return currentValue + 3 + new Random().nextInt(6);
    }

    /**
     * Subtracts between 2 and 7 inclusive, since nextInt(6) gives 0 to 5.
     */
    public static int subtractRandomDown(int currentValue) {
        return currentValue - 2 - new Random().nextInt(6);
    }

    /**
     * Abbreviated month name in the default locale.
     */
    public static String getMonthName() {
        Date date = Calendar.getInstance().getTime();
        DateFormat dateFormat = new SimpleDateFormat("MMM", Locale.getDefault());
        return dateFormat.format(date.getTime());
    }
}
