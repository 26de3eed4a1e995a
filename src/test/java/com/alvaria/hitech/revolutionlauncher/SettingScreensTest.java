/*
 * Checks settings screens reached from the launcher: the theme and wallpaper rows, hidden apps,
 * locked apps behind the screen lock, and back after a long press. The Launcher is kept as an
 * ActivityController so comeBack can run it through its lifecycle, which the tests use to make it
 * pick up changes made on other screens. Robolectric starts no activities by itself: open and
 * settings read the intent that a tap queued on the application and build the named activity from
 * it. Results are passed back by hand with receiveResult. panel and pick read and click items of
 * the apps_list adapter by label.
 */
package com.alvaria.hitech.revolutionlauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvaria.hitech.revolutionlauncher.apps.AppInfo;
import com.alvaria.hitech.revolutionlauncher.setting.SettingActivity;
import com.alvaria.hitech.revolutionlauncher.setting.lockedapps.activity.LockScreenActivity;
import com.alvaria.hitech.revolutionlauncher.setting.wallpaper.ApplyWallpaperActivity;
import com.alvaria.hitech.revolutionlauncher.utils.LauncherUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A controller rather than the activity, so comeBack can drive the lifecycle.
     */
    private ActivityController<Launcher> launcher;

    private void start() {
        TestApps.reset();
        TestApps.install(app, 9);
        launcher = Robolectric.buildActivity(Launcher.class).setup();
        TestApps.settle();
    }

    /** Back on the home screen from another screen. */
    private void comeBack() {
        // Full pause-to-resume sequence that a return from another screen produces.
        launcher.pause().stop().restart().start().resume();
    }

    /** Taps the row of the given text and starts the activity that the tap asked for. */
    private <T extends Activity> T open(Activity from, String row, Class<T> type) {
        // withText throws AssertionError when no row shows that text, and the started class is
        // checked before the activity is built.
        TestApps.withText(from.getWindow().getDecorView(), row).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /** The settings screen, opened as a widget's long press opens it. */
    private SettingActivity settings() {
        // onWidgetLongClick is static and queues the settings intent on the application.
        Launcher.onWidgetLongClick();
        return Robolectric.buildActivity(SettingActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private TextView row(Activity activity, String text) {
        return TestApps.withText(activity.getWindow().getDecorView(), text);
    }

    private List<String> panel() {
        ListView list = launcher.get().findViewById(R.id.apps_list);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            labels.add(((AppInfo) list.getAdapter().getItem(i)).getLabel());
        }
        return labels;
    }

    private void pick(String label) {
        ListView list = launcher.get().findViewById(R.id.apps_list);
        // Builds the row view through the adapter and passes its position as both position and id,
        // as a tap in the list would.
        int position = panel().indexOf(label);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void aWallpaperRowOpensTheWallpaperScreenWithItsNumberInTheThemeSet() {
        start();
        SettingActivity settings = settings();
        row(settings, "Dark theme: Off").performClick();
        // row() throws if the new label is missing, so this lookup is itself the check that the
        // toggle flipped.
        row(settings, "Dark theme: On");
        ApplyWallpaperActivity wallpaper = open(settings, "Wallpaper 3", ApplyWallpaperActivity.class);
        assertEquals(3, wallpaper.getIntent().getIntExtra("wallpaperNumber", 0));
        // White heading text shows that the dark theme chosen on the settings screen reached the
        // wallpaper screen.
        assertEquals(Color.WHITE, row(wallpaper, "Wallpapers").getCurrentTextColor());
        row(wallpaper, "Wallpaper 3");
    }

    @Test
    public void aHiddenAppLeavesThePanelOnReturnAndASecondTapBringsItBack() {
        start();
        TextView maps = row(open(settings(), "Hidden apps", SettingActivity.class), "Maps");
        assertFalse(maps.isSelected());
        maps.performClick();
        assertTrue(maps.isSelected());
        // Maps is still listed right after the click; the panel drops it only once the Launcher
        // comes back.
        assertTrue(panel().contains("Maps"));
        comeBack();
        assertFalse(panel().contains("Maps"));
        // A newly opened hidden-apps screen shows Maps still selected.
        assertTrue(row(open(settings(), "Hidden apps", SettingActivity.class), "Maps").isSelected());

        // Clicks the row view from the first screen again to undo the hiding.
        maps.performClick();
        assertFalse(maps.isSelected());
        comeBack();
        assertTrue(panel().contains("Maps"));
    }

    @Test
    public void aLockedAppStartsOnlyOnceTheScreenLockIsConfirmed() {
        // A secure keyguard makes the lock screen ask for confirmation instead of answering at
        // once.
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsDeviceSecure(true);
        start();
        row(open(settings(), "Locked apps", SettingActivity.class), "Email").performClick();
        comeBack();

        // Cancel first, then OK; only the OK round may start Email.
        for (int result : new int[]{Activity.RESULT_CANCELED, Activity.RESULT_OK}) {
            pick("Email");
            IntentForResult lockRequest = shadowOf(launcher.get()).getNextStartedActivityForResult();
            // Picking a locked app asks for a result with request code 1002 instead of starting
            // it.
            assertEquals(1002, lockRequest.requestCode);
            LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class, lockRequest.intent).setup().get();
            IntentForResult confirm = shadowOf(lock).getNextStartedActivityForResult();
            // Clears the queue so the only started activity afterwards can come from the result.
            shadowOf(app).clearNextStartedActivities();
            shadowOf(lock).receiveResult(confirm.intent, result, null);
            assertTrue(lock.isFinishing());
            assertEquals(result, shadowOf(lock).getResultCode());
            // Passes the lock screen's own result and data back to the Launcher, as the system
            // would.
            shadowOf(launcher.get()).receiveResult(lockRequest.intent, result, shadowOf(lock).getResultIntent());
            Intent started = shadowOf(app).getNextStartedActivity();
            // Component strings are "package/class"; a cancelled round must start nothing.
            assertEquals(result == Activity.RESULT_OK ? "app.email/app.email.Main" : null,
                    started == null ? null : started.getComponent().flattenToString());
        }
    }

    @Test
    public void withNoSecureLockTheLockScreenAnswersAtOnceAndTheUninstallStarts() {
        // No secure keyguard is set here, so the lock screen finishes during setup with RESULT_OK
        // and the package name.
        start();
        row(open(settings(), "Locked apps", SettingActivity.class), "Email").performClick();
        comeBack();
        shadowOf(app).clearNextStartedActivities();

        LauncherUtils.uninstallAppOrLock(launcher.get(), launcher.get(), "app.email", "app.email.Main");
        IntentForResult lockRequest = shadowOf(launcher.get()).getNextStartedActivityForResult();
        // The uninstall path asks the lock screen with request code 1003.
        assertEquals(1003, lockRequest.requestCode);
        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class, lockRequest.intent).setup().get();
        assertTrue(lock.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
        assertEquals("app.email", shadowOf(lock).getResultIntent().getStringExtra("pkgName"));
        shadowOf(launcher.get()).receiveResult(lockRequest.intent, Activity.RESULT_OK, shadowOf(lock).getResultIntent());
        IntentForResult uninstall = shadowOf(launcher.get()).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.intent.getAction());
        // The uninstall intent names the package as a package: URI.
        assertEquals("package:app.email", uninstall.intent.getDataString());
    }

    @Test
    public void backAfterALongPressLetsATapInThePanelStartTheApp() {
        start();
        // Shortcuts are RelativeLayouts tagged with their app name; only Camera's gets the long
        // press.
        for (RelativeLayout shortcut : TestApps.find(launcher.get().getWindow().getDecorView(), RelativeLayout.class)) {
            if ("Camera".equals(shortcut.getTag(R.string.TAG_APP_NAME))) {
                shortcut.performLongClick();
            }
        }
        // Back after the long press must leave the panel working, so the tap on Maps starts Maps.
        launcher.get().onBackPressed();
        pick("Maps");
        assertEquals("app.maps/app.maps.Main", shadowOf(app).getNextStartedActivity().getComponent().flattenToString());
    }
}
