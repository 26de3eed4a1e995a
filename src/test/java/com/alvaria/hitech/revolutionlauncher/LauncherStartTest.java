/*
 * A smoke test launches the Launcher with seven test apps and checks that it opens on page 1 with
 * exactly one clock, battery gauge, memory gauge and apps button. A second test starts the
 * wallpaper screen with a heading and wallpaper number 2 and expects the caption text "Wallpaper
 * 2".
 */
package com.alvaria.hitech.revolutionlauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alvaria.hitech.revolutionlauncher.battery.AppsButtonView;
import com.alvaria.hitech.revolutionlauncher.battery.BatteryGaugeView;
import com.alvaria.hitech.revolutionlauncher.battery.ClockView;
import com.alvaria.hitech.revolutionlauncher.battery.MemoryGaugeView;
import com.alvaria.hitech.revolutionlauncher.setting.wallpaper.ApplyWallpaperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherStartTest {

    @Test
    public void launcherShowsTheThemePageOnPageOne() {
        // The test apps are reset and installed before the activity is built, so the Launcher
        // loads them during setup.
        TestApps.reset();
        TestApps.install(RuntimeEnvironment.getApplication(), 7);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        TestApps.settle();

        assertEquals(1, launcher.getPager().getCurrentItem());
        View root = launcher.getWindow().getDecorView();
        assertEquals(1, TestApps.find(root, ClockView.class).size());
        assertEquals(1, TestApps.find(root, BatteryGaugeView.class).size());
        assertEquals(1, TestApps.find(root, MemoryGaugeView.class).size());
        assertEquals(1, TestApps.find(root, AppsButtonView.class).size());
    }

    @Test
    public void wallpaperScreenShowsItsCaption() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, ApplyWallpaperActivity.class)
                .putExtra("heading", "Wallpapers").putExtra("wallpaperNumber", 2);
        ApplyWallpaperActivity activity = Robolectric.buildActivity(ApplyWallpaperActivity.class, intent).setup().get();

        assertTrue(TestApps.texts(activity.getWindow().getDecorView()).contains("Wallpaper 2"));
    }
}
