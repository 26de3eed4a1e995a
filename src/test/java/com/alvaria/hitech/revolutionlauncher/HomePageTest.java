/*
 * Robolectric tests drive the Launcher's home page by clicking images identified by the drawable
 * resource they were created from. They then check the pager page, the music controls, the
 * brightness setting and its gauge, and the intents that were started. Each test calls start
 * first, which sets the write-settings app op, installs test apps, builds the activity and keeps
 * its decor view in root for the lookup helpers. Brightness is read three ways: from the system
 * setting, from the window attributes and from the arc the gauge draws on a Robolectric canvas.
 */
package com.alvaria.hitech.revolutionlauncher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.*;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import com.alvaria.hitech.revolutionlauncher.battery.*;
import com.alvaria.hitech.revolutionlauncher.setting.SettingActivity;
import com.alvaria.hitech.revolutionlauncher.utils.*;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
    /**
     * The Robolectric application, whose shadows supply the app ops, the started activities and
     * the system settings read by these tests.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by start; every helper that reads launcher or root needs start to have run first.
     */
    private Launcher launcher;
    private View root;

    /** Starts the Launcher with the write-settings grant (app op) in the given mode. */
    private void start(int writeSettingsMode) {
        // The mode is set before the Launcher is built, so the grant state is in place for the
        // whole test. MODE_ERRORED takes the path where the brightness buttons open the
        // write-settings screen instead of changing the value.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), writeSettingsMode);
        TestApps.reset();
        TestApps.install(app, 7);
        launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        root = launcher.getWindow().getDecorView();
        TestApps.settle();
    }

    /**
     * Returns the first view of the given type under root, and fails if none exists.
     */
    private <T extends View> T the(Class<T> type) {
        return TestApps.find(root, type).get(0);
    }

    /**
     * Matches by the resource id the shadow drawable was created from, so no view ids are needed.
     * The first match in find order wins, and an AssertionError naming the id is thrown when
     * nothing matches.
     */
    private static ImageView image(View root, int drawable) {
        for (ImageView view : TestApps.find(root, ImageView.class)) {
            if (view.getDrawable() != null && shadowOf(view.getDrawable()).getCreatedFromResId() == drawable) {
                return view;
            }
        }
        throw new AssertionError("no image " + drawable);
    }

    private void click(int drawable) {
        image(root, drawable).performClick();
    }

    private void clickBrightness(int drawable) {
        // Searches only under the brightness gauge's parent, so the add or minus image next to
        // that gauge is clicked rather than the first such image in the whole window.
        image((View) the(BrightnessGaugeView.class).getParent(), drawable).performClick();
    }

    private int brightness() {
        // Returns -1 when the setting has never been written.
        return Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
    }

    private int page() {
        return launcher.getPager().getCurrentItem();
    }

    /** The sweep of the brightness gauge's level arc, the arc drawn from 120 degrees. */
    private float gaugeSweep() {
        View gauge = the(BrightnessGaugeView.class);
        // The canvas needs a bitmap of the gauge's laid-out size so that draw records its arcs on
        // the shadow canvas.
        Canvas canvas = new Canvas(Bitmap.createBitmap(gauge.getWidth(), gauge.getHeight(), Bitmap.Config.ARGB_8888));
        gauge.draw(canvas);
        ShadowLegacyCanvas drawn = Shadow.extract(canvas);
        int i = 0;
        // Scans the recorded arcs in drawing order until it reaches the one starting at 120
        // degrees.
        while (drawn.getDrawnArc(i).startAngle != 120) {
            i++;
        }
        // The level arc is recorded with a negative sweep, so the negation yields a positive
        // angle; at brightness 125 the tests expect 125 / 255 × 80 ≈ 39.22.
        return -drawn.getDrawnArc(i).sweepAngle;
    }

    /** Whether the music controls show; all of them and home agree, the gauges view does not. */
    private boolean musicOpen() {
        MusicHolder h = launcher.getMusicHolder();
        View[] controls = {h.getPlayButtonView(), h.getNextButtonView(), h.getPreviousButtonView(), h.getRepeatButtonView(),
                h.getShuffleButtonView(), h.getSongsListButtonView(), h.getSongNameView(), h.getSingerNameView(),
                h.getSongStartTimeView(), h.getSongEndTimeView(), image(root, R.drawable.home)};
        // The play button's visibility is the reference; the loop then asserts that every other
        // control and the home image match it.
        boolean open = controls[0].getVisibility() == View.VISIBLE;
        for (View control : controls) {
            assertEquals(open, control.getVisibility() == View.VISIBLE);
        }
        assertEquals(!open, the(BatteryGaugeView.class).isShown());
        return open;
    }

    @Test
    public void cornerButtonsSwitchToTheQuoteAndNotesPages() {
        // Stored before start so the Launcher reads quote index 3 when it is built, which the
        // later assertions expect to be the Benjamin Franklin quote.
        LauncherUtils.getPrefs(app).edit().putInt(AppConstants.quoteIndexKey, 3).commit();
        start(AppOpsManager.MODE_ALLOWED);
        // Page 1 is the main page; the quotes button moves to page 0 and the notes button to page
        // 2.
        assertEquals(1, page());

        click(R.drawable.quotes);
        assertEquals(0, page());
        assertTrue(TestApps.texts(launcher.getQuotesHolder().getQuoteDataBV()).contains("Well done is better than well said."));
        assertTrue(TestApps.texts(launcher.getQuotesHolder().getAuthorNameBV()).contains("Benjamin Franklin"));
        // Used as an assertion: image throws if the author image was not created from this
        // drawable.
        image(launcher.getQuotesHolder().getAuthorImageBV(), R.drawable.quote_benjamin_franklin);

        click(R.drawable.notes);
        assertEquals(2, page());
        assertEquals(View.VISIBLE, launcher.getNotesHolder().getAddNoteStartButtonBV().getVisibility());
    }

    @Test
    public void backReturnsToTheMainPageAndClosesWhatIsOpen() {
        start(AppOpsManager.MODE_ALLOWED);
        click(R.drawable.quotes);
        launcher.onBackPressed();
        assertEquals(1, page());
        click(R.drawable.notes);
        launcher.onBackPressed();
        assertEquals(1, page());

        click(R.drawable.music_node);
        launcher.onBackPressed();
        assertFalse(musicOpen());
        // slidingPanel is static on Launcher, so the test sets it directly to check that back
        // collapses it while the pager stays on page 1.
        Launcher.slidingPanel.setPanelState(PanelState.EXPANDED);
        launcher.onBackPressed();
        assertEquals(PanelState.COLLAPSED, Launcher.slidingPanel.getPanelState());
        assertEquals(1, page());

        // A music panel left open on the main page is closed when back leaves another page.
        click(R.drawable.music_node);
        click(R.drawable.notes);
        launcher.onBackPressed();
        assertEquals(1, page());
        assertFalse(musicOpen());
    }

    @Test
    public void musicAndWeatherNodesOpenTheMusicControlsAndHomeClosesThem() {
        start(AppOpsManager.MODE_ALLOWED);
        assertFalse(musicOpen());
        click(R.drawable.music_node);
        assertTrue(musicOpen());
        click(R.drawable.home);
        assertFalse(musicOpen());
        click(R.drawable.weather_white);
        assertTrue(musicOpen());
    }

    @Test
    public void brightnessButtonsStepTheSettingTheWindowAndTheGauge() {
        start(AppOpsManager.MODE_ALLOWED);
        clickBrightness(R.drawable.add);
        // The first add step moves the brightness from its starting 100 to 125, a step of 25.
        assertEquals(125, brightness());
        // The window brightness is the setting scaled to 0..1: 125 / 255 ≈ 0.490.
        assertEquals(125 / 255f, launcher.getWindow().getAttributes().screenBrightness, 0.001f);
        // Settled again before the gauge is drawn, so the sweep is measured after the click's work
        // has run.
        TestApps.settle();
        assertEquals(125 / 255f * 80, gaugeSweep(), 0.01f);
        clickBrightness(R.drawable.minus_white);
        assertEquals(100, brightness());
        assertEquals(100 / 255f, launcher.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    @Test
    public void brightnessStaysWithin25And255() {
        start(AppOpsManager.MODE_ALLOWED);
        // Starting from 100, six steps of 25 reach 250; the seventh would give 275 and is held at
        // 255.
        for (int i = 0; i < 7; i++) {
            clickBrightness(R.drawable.add);
        }
        assertEquals(255, brightness());
        // From 255, nine steps of 25 reach 30; the tenth would give 5 and is held at 25.
        for (int i = 0; i < 10; i++) {
            clickBrightness(R.drawable.minus_white);
        }
        assertEquals(25, brightness());
    }

    @Test
    public void brightnessButtonsWithoutTheWriteGrantAskForIt() {
        start(AppOpsManager.MODE_ERRORED);
        for (int drawable : new int[]{R.drawable.add, R.drawable.minus_white}) {
            clickBrightness(drawable);
            // Each click without the grant should start the system write-settings screen for this
            // package.
            Intent intent = shadowOf(app).getNextStartedActivity();
            assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, intent.getAction());
            assertEquals("package:com.alvaria.hitech.revolutionlauncher", intent.getDataString());
            // The setting stays at its starting 100, so neither click wrote a value.
            assertEquals(100, brightness());
        }
    }

    @Test
    public void settingsButtonOpensTheSettingsScreen() {
        start(AppOpsManager.MODE_ALLOWED);
        click(R.drawable.settings);
        assertEquals(SettingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
