/*
 * Robolectric tests that start the Launcher activity over a set of fake installed apps. They drive
 * its app panel, app list, home shortcuts and icon lookup through taps, then check the panel
 * state, started intents, prefs and rows in the app's SQLite file. Each test builds its launcher
 * with start(). Rows meant for the launcher to read are written with insert before that call, and
 * a second start() in the same test reads back what the first one wrote. Launcher.slidingPanel and
 * AppConstants.selectedIconView are static, so the assertions read them directly rather than
 * through the activity.
 */
package com.alvaria.hitech.revolutionlauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.Xml;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alvaria.hitech.revolutionlauncher.apps.AppInfo;
import com.alvaria.hitech.revolutionlauncher.battery.AppsButtonView;
import com.alvaria.hitech.revolutionlauncher.database.AppDatabase;
import com.alvaria.hitech.revolutionlauncher.setting.lockedapps.activity.LockScreenActivity;
import com.alvaria.hitech.revolutionlauncher.utils.AppConstants;
import com.alvaria.hitech.revolutionlauncher.utils.LauncherUtils;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowPackageManager;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppsPanelTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * TestApps.reset comes before the activity is built and TestApps.settle after setup; the
     * shortcut tests call this twice and expect the second launcher to see the first one's saved
     * slots.
     */
    private Launcher start() {
        TestApps.reset();
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        TestApps.settle();
        return launcher;
    }

    /** Inserts one row with plain SQL; iconNum is only for the home table. */
    private void insert(String table, String label, String pkg, Integer iconNum) {
        // Opening and closing through AppDatabase first lets it create the file, since the plain
        // openDatabase below is called without CREATE_IF_NECESSARY.
        AppDatabase appDatabase = new AppDatabase(app);
        appDatabase.open();
        appDatabase.close();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath(AppDatabase.DATABASE_NAME).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        ContentValues values = new ContentValues();
        values.put(AppDatabase.COLUMN_APP_NAME, label);
        values.put(AppDatabase.COLUMN_PACKAGE_NAME, pkg);
        // Activity names take the form package + ".Main", which the launch assertions expect, as
        // in app.maps/app.maps.Main.
        values.put(AppDatabase.COLUMN_ACTIVITY_NAME, pkg + ".Main");
        // Only home rows carry a slot number; for other tables the column is left out.
        if (iconNum != null) {
            values.put(AppDatabase.COLUMN_ICON_NUMBER, iconNum);
        }
        db.insert(table, null, values);
        db.close();
    }

    /**
     * Reads the adapter in order, so equality checks test the sort as well as the members.
     */
    private List<String> labels(ListView list) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            labels.add(((AppInfo) list.getAdapter().getItem(i)).getLabel());
        }
        return labels;
    }

    private void pick(ListView list, String label) {
        int position = labels(list).indexOf(label);
        // The adapter's row view is passed so the item listener gets a real view; position doubles
        // as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The home shortcuts by icon number. */
    private RelativeLayout[] shortcuts(View root) {
        // Seven slots, indexed by the icon-number tag; views without that tag are skipped.
        RelativeLayout[] icons = new RelativeLayout[7];
        for (RelativeLayout layout : TestApps.find(root, RelativeLayout.class)) {
            Object num = layout.getTag(R.string.TAG_ICON_NUM);
            if (num != null) {
                // Two views with the same number fail here, rather than one silently replacing the
                // other.
                assertNull("icon number " + num + " twice", icons[(int) num]);
                icons[(int) num] = layout;
            }
        }
        return icons;
    }

    private static Drawable iconOf(RelativeLayout shortcut) {
        // Relies on the shortcut's first child being a RelativeLayout whose first child is the
        // icon ImageView.
        return ((ImageView) ((RelativeLayout) shortcut.getChildAt(0)).getChildAt(0)).getDrawable();
    }

    @Test
    public void appsButtonTapExpandsThePanelAndBackCollapsesIt() {
        TestApps.install(app, 7);
        Launcher launcher = start();
        AppsButtonView button = TestApps.find(launcher.findViewById(R.id.panel_header), AppsButtonView.class).get(0);
        float x = button.getWidth() / 2f, y = button.getHeight() / 2f;
        // A tap at the button's centre: down, then up 50 ms later, well short of a long press.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the posted work so the panel has reached its end state before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(PanelState.EXPANDED, Launcher.slidingPanel.getPanelState());
        // When the panel is expanded, the drag view is its second child, laid out at the top.
        assertEquals(launcher.findViewById(R.id.dragview), Launcher.slidingPanel.getChildAt(1));
        assertEquals(0, Launcher.slidingPanel.getChildAt(1).getTop());

        launcher.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PanelState.COLLAPSED, Launcher.slidingPanel.getPanelState());
        // Once collapsed, the drag view sits lower again.
        assertTrue(Launcher.slidingPanel.getChildAt(1).getTop() > 0);
    }

    @Test
    public void appsButtonIgnoresPressesOutsideItAndLongPresses() {
        TestApps.install(app, 7);
        Launcher launcher = start();
        AppsButtonView button = TestApps.find(launcher.findViewById(R.id.panel_header), AppsButtonView.class).get(0);
        // Five px past the right edge, the button treats the press as outside, so the panel stays
        // collapsed.
        float outside = button.getWidth() + 5, y = button.getHeight() / 2f;
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, outside, y, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, outside, y, 0));
        assertEquals(PanelState.COLLAPSED, Launcher.slidingPanel.getPanelState());

        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
        // A long click between the down and a release at 900 ms must not count as a tap.
        button.performLongClick();
        button.dispatchTouchEvent(MotionEvent.obtain(0, 900, MotionEvent.ACTION_UP, 5, y, 0));
        assertEquals(PanelState.COLLAPSED, Launcher.slidingPanel.getPanelState());
    }

    @Test
    public void panelListsVisibleAppsByLabelAndATapLaunchesTheApp() {
        TestApps.install(app, 9);
        // Dialer is installed but marked hidden, so the list below leaves it out.
        insert(AppDatabase.TABLE_HIDDEN, "Dialer", "app.dialer", null);
        Launcher launcher = start();
        ListView list = launcher.findViewById(R.id.apps_list);

        // Sorted by label, with the launcher's own entry among them.
        assertEquals(List.of("Alarm", "Browser", "Camera", "Email", "Files", "Gallery", "Maps", "Music", "Revolution Launcher"), labels(list));

        pick(list, "Maps");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("app.maps/app.maps.Main", started.getComponent().flattenToString());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // A launch sets CAN_SHOW_ADS; the locked-app test checks that it stays false when the lock
        // screen opens instead.
        assertTrue(LauncherUtils.getPrefs(app).getBoolean("CAN_SHOW_ADS", false));
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath(AppDatabase.DATABASE_NAME).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // The recent table must hold exactly one row, for the launched app.
        try (Cursor recent = db.query(AppDatabase.TABLE_RECENT, new String[]{AppDatabase.COLUMN_PACKAGE_NAME, AppDatabase.COLUMN_ACTIVITY_NAME}, null, null, null, null, null)) {
            assertTrue(recent.moveToFirst());
            assertEquals("app.maps", recent.getString(0));
            assertEquals("app.maps.Main", recent.getString(1));
            assertFalse(recent.moveToNext());
        } finally {
            db.close();
        }
    }

    @Test
    public void lockedAppOpensTheLockScreenInsteadOfStarting() {
        TestApps.install(app, 9);
        insert(AppDatabase.TABLE_LOCKED, "Email", "app.email", null);
        Launcher launcher = start();

        pick(launcher.findViewById(R.id.apps_list), "Email");
        IntentForResult forResult = shadowOf(launcher).getNextStartedActivityForResult();
        // The lock screen is started for a result with code 1002, and the target's package and
        // activity travel as extras.
        assertEquals(1002, forResult.requestCode);
        assertEquals(LockScreenActivity.class.getName(), forResult.intent.getComponent().getClassName());
        assertEquals("app.email", forResult.intent.getStringExtra("pkgName"));
        assertEquals("app.email.Main", forResult.intent.getStringExtra("activityName"));
        // The for-result start is the only one the application saw, so the locked app itself was
        // not started.
        assertSame(forResult.intent, shadowOf(app).getNextStartedActivity());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(LauncherUtils.getPrefs(app).getBoolean("CAN_SHOW_ADS", false));

        // The home shortcut of the same app takes the same check.
        shortcuts(launcher.getWindow().getDecorView())[4].performClick();
        // Slot 4 holds LABELS[4], Email, so its shortcut leads to the same lock screen request.
        assertEquals(1002, shadowOf(launcher).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void homeShortcutsAreBuiltOnceThenReadBackAndATapLaunches() {
        TestApps.install(app, 9);
        Launcher first = start();
        View header = first.findViewById(R.id.panel_header);
        RelativeLayout[] icons = shortcuts(first.getWindow().getDecorView());
        for (int i = 0; i < 7; i++) {
            assertEquals(TestApps.LABELS[i], icons[i].getTag(R.string.TAG_APP_NAME));
            // Slots 0 to 3 live in the panel header; slots 4 to 6 sit outside it.
            assertEquals(i < 4, TestApps.find(header, RelativeLayout.class).contains(icons[i]));
        }
        // Slot 5 holds Files.
        icons[5].performClick();
        assertEquals("app.files/app.files.Main", shadowOf(app).getNextStartedActivity().getComponent().flattenToString());

        // Without Alarm a fresh build would start at Browser; the saved slots keep Alarm.
        shadowOf(app.getPackageManager()).removeActivity(new ComponentName("app.alarm", "app.alarm.Main"));
        shadowOf(app.getPackageManager()).removePackage("app.alarm");
        // The second launcher reads the saved slots from the same database instead of rebuilding
        // them.
        icons = shortcuts(start().getWindow().getDecorView());
        for (int i = 0; i < 7; i++) {
            assertEquals(TestApps.LABELS[i], icons[i].getTag(R.string.TAG_APP_NAME));
        }
    }

    @Test
    public void fewerAppsThanSlotsStartTheListOver() {
        TestApps.install(app, 4);
        RelativeLayout[] icons = shortcuts(start().getWindow().getDecorView());
        // Four apps and the launcher itself, then the list starts over.
        String[] expected = {"Alarm", "Browser", "Camera", "Dialer", "Revolution Launcher", "Alarm", "Browser"};
        for (int i = 0; i < 7; i++) {
            assertEquals("slot " + i, expected[i], icons[i].getTag(R.string.TAG_APP_NAME));
        }
    }

    @Test
    public void longPressThenPickReplacesTheShortcutAndTheRestartKeepsIt() {
        TestApps.install(app, 9);
        Launcher launcher = start();
        RelativeLayout camera = shortcuts(launcher.getWindow().getDecorView())[2];
        // A long press marks the shortcut as the one to replace and opens the panel.
        camera.performLongClick();
        assertSame(camera, AppConstants.selectedIconView);
        assertEquals(PanelState.EXPANDED, Launcher.slidingPanel.getPanelState());

        pick(launcher.findViewById(R.id.apps_list), "Music");
        // In replace mode a pick starts nothing and clears the selection.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(AppConstants.selectedIconView);
        assertEquals("Music", camera.getTag(R.string.TAG_APP_NAME));
        assertEquals("app.music", camera.getTag(R.string.TAG_APP_PACKAGE_NAME));
        assertEquals("app.music.Main", camera.getTag(R.string.TAG_APP_ACTIVITY_NAME));

        // A fresh launcher reads slot 2 back as Music and launches it.
        RelativeLayout slot = shortcuts(start().getWindow().getDecorView())[2];
        assertEquals("app.music", slot.getTag(R.string.TAG_APP_PACKAGE_NAME));
        slot.performClick();
        assertEquals("app.music/app.music.Main", shadowOf(app).getNextStartedActivity().getComponent().flattenToString());
    }

    @Test
    public void iconsComeFromThePackThenTheAppThenTheDefault() throws Exception {
        TestApps.install(app, 9);
        Drawable packIcon = new ColorDrawable(Color.RED);
        Drawable cameraIcon = new ColorDrawable(Color.BLUE);
        shadowOf(app.getPackageManager()).setUnbadgedApplicationIcon("app.camera", cameraIcon);
        PackageInfo pack = new PackageInfo();
        pack.packageName = "icon.pack";
        shadowOf(app.getPackageManager()).installPackage(pack);
        // Two appfilter entries, one naming the full activity and one using the short .Main form;
        // both resolve to the pack icon below.
        String appfilter = "<resources><item component=\"ComponentInfo{app.alarm/app.alarm.Main}\" drawable=\"red\"/>"
                + "<item component=\"ComponentInfo{app.browser/.Main}\" drawable=\"red\"/></resources>";
        Resources base = app.getResources();
        // The shadow package manager hands out these resources for icon.pack: id 1 for its
        // appfilter xml, 2 for its red drawable, and 0 for anything else.
        ShadowPackageManager.resources.put("icon.pack", new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public int getIdentifier(String name, String type, String pkg) {
                return !"icon.pack".equals(pkg) ? 0 : "appfilter".equals(name) && "xml".equals(type) ? 1 : "red".equals(name) && "drawable".equals(type) ? 2 : 0;
            }

            @Override
            public XmlResourceParser getXml(int id) {
                XmlPullParser parser = Xml.newPullParser();
                try {
                    parser.setInput(new StringReader(appfilter));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                // The parser is wrapped in a proxy that forwards each XmlResourceParser call to
                // the XmlPullParser method of the same name; XmlPullParser has no close, so that
                // call just returns null.
                return (XmlResourceParser) Proxy.newProxyInstance(XmlResourceParser.class.getClassLoader(), new Class<?>[]{XmlResourceParser.class},
                        (proxy, method, args) -> "close".equals(method.getName()) ? null
                                : XmlPullParser.class.getMethod(method.getName(), method.getParameterTypes()).invoke(parser, args));
            }

            @Override
            public Drawable getDrawable(int id, Resources.Theme theme) {
                // Only id 2 is the pack's drawable; any other id goes to the real resources.
                return id == 2 ? packIcon : super.getDrawable(id, theme);
            }
        });
        // A returning user's prefs (a first start would write the theme's own, empty, icon pack).
        LauncherUtils.getPrefs(app).edit().putString("THEME_NAME", "Music").putString("ICON_PACKAGE", "icon.pack").commit();
        for (int i = 0; i < 6; i++) {
            // Home slots 0 to 5 get the first six labels, with packages such as app.camera.
            insert(AppDatabase.TABLE_HOME, TestApps.LABELS[i], "app." + TestApps.LABELS[i].toLowerCase(), i);
        }
        // Slot 6 points at a package that is not installed.
        insert(AppDatabase.TABLE_HOME, "Gone", "app.gone", 6);
        Launcher launcher = start();

        RelativeLayout[] icons = shortcuts(launcher.getWindow().getDecorView());
        // Alarm and Browser come from the pack, Camera has no pack entry and gets its own unbadged
        // icon, and the missing app gets the system default.
        assertSame(packIcon, iconOf(icons[0]));
        assertSame(packIcon, iconOf(icons[1]));
        assertSame(cameraIcon, iconOf(icons[2]));
        assertEquals(android.R.drawable.sym_def_app_icon, shadowOf(iconOf(icons[6])).getCreatedFromResId());
        ListView list = launcher.findViewById(R.id.apps_list);
        // The list uses the same lookup: index 0 is Alarm and index 2 is Camera, since nothing is
        // hidden in this test.
        assertSame(packIcon, ((AppInfo) list.getAdapter().getItem(0)).getIcon());
        assertSame(cameraIcon, ((AppInfo) list.getAdapter().getItem(2)).getIcon());
    }
}
