package com.alvaria.hitech.revolutionlauncher;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.os.Looper;
import android.provider.Settings;

import com.alvaria.hitech.revolutionlauncher.utils.AppConstants;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part in tests: launcher apps installed in Robolectric's package manager, and the
 * main looper run until the app's delayed work is done.
 */
public final class TestApps {
    /**
     * install(count) takes the first count labels. Seven stops at Gallery, so Maps and Music
     * appear only with nine.
     */
    public static final String[] LABELS = {"Alarm", "Browser", "Camera", "Dialer", "Email", "Files", "Gallery", "Maps", "Music"};

    private TestApps() {
    }

    /**
     * Sets up the device as a phone has it (a brightness setting, mounted storage of 32 GB with 12
     * GB free) and installs the first count apps of LABELS, package "app.<label lower case>",
     * activity ".Main".
     */
    public static void install(Context context, int count) {
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Counts are in blocks of ShadowStatFs's 4096 bytes: 256 * 1024 blocks make 1 GiB, so 32
        // GiB in total and 12 GiB both free and available.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 32 * 256 * 1024, 12 * 256 * 1024, 12 * 256 * 1024);
        for (int i = 0; i < count; i++) {
            installApp(context, "app." + LABELS[i].toLowerCase(), LABELS[i]);
        }
    }

    /** Installs one launcher app: the package with the given label and its activity ".Main". */
    public static void installApp(Context context, String packageName, String label) {
        ShadowPackageManager packageManager = shadowOf(context.getPackageManager());
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = packageName;
        packageInfo.applicationInfo.nonLocalizedLabel = label;
        packageManager.installPackage(packageInfo);
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        // The label goes on the activity as well as the application.
        ActivityInfo activity = packageManager.addActivityIfNotPresent(component);
        activity.nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // The checked exception is thrown if the component is unknown. It is wrapped so callers
        // need no throws clause.
        try {
            packageManager.addIntentFilterForActivity(component, filter);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Clears the static state that a previous start left behind. */
    public static void reset() {
        // These static fields outlive one Launcher and carry into the next. Clearing them gives
        // each start the same beginning.
        AppConstants.appList = null;
        AppConstants.selectedIconView = null;
        AppConstants.wallpaperChanged = false;
    }

    /** Lets background work post its results, then runs the main looper past the widgets' delays. */
    public static void settle() {
        // Each round sleeps 25 ms of real time for background threads, which the looper clock does
        // not drive, then runs 200 ms of looper time. Twenty rounds make about 0.5 s real and 4 s
        // on the looper.
        for (int i = 0; i < 20; i++) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // Restores the interrupt flag instead of swallowing it.
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    /** Every view of the given class below root. */
    public static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** The texts of every TextView below root. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        for (TextView view : find(root, TextView.class)) {
            texts.add(view.getText().toString());
        }
        return texts;
    }

    /** The TextView below root that shows the given text. */
    public static TextView withText(View root, String text) {
        for (TextView view : find(root, TextView.class)) {
            if (text.equals(view.getText().toString())) {
                return view;
            }
        }
        // Because it throws rather than returning null, a bare call works as an assertion.
        throw new AssertionError("no text " + text);
    }
}
