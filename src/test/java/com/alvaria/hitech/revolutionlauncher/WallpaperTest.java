/*
 * Tests the wallpaper screen, BackgroundBuilder's drawing, theme saving and the Launcher's first
 * start, with native graphics so bitmaps hold real pixels. The tests share the app's preferences,
 * static flags cleared before each test, and the system wallpaper read back from the
 * WallpaperManager shadow. start builds the screen from heading and number extras, and elements
 * are found by their text. text() returns null rather than throwing, so assertNull can check that
 * a label is gone. Applying runs on a background thread, so waitForApplied keeps settling the
 * looper, and the ad tests read the private interstitialAd field by reflection.
 */
package com.alvaria.hitech.revolutionlauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvaria.hitech.revolutionlauncher.launcher.wallpapers.BackgroundBuilder;
import com.alvaria.hitech.revolutionlauncher.setting.wallpaper.ApplyWallpaperActivity;
import com.alvaria.hitech.revolutionlauncher.theme.MusicPage;
import com.alvaria.hitech.revolutionlauncher.utils.AppConstants;
import com.alvaria.hitech.revolutionlauncher.utils.ImageFrameLayout;
import com.alvaria.hitech.revolutionlauncher.utils.LauncherUtils;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The same preferences store the app reads, so values written here reach the screen built
     * afterwards.
     */
    private final SharedPreferences prefs = LauncherUtils.getPrefs(context);

    @Before
    public void clearStaticState() {
        TestApps.reset();
    }

    @Test
    public void screenShowsHeaderPreviewCaptionAndApplyButton() {
        ApplyWallpaperActivity activity = start(2, null);
        View decor = activity.getWindow().getDecorView();

        TextView heading = text(activity, "Wallpapers");
        assertEquals(Color.BLACK, heading.getCurrentTextColor());
        // A light theme gives the main layout a white background behind the black heading.
        assertEquals(Color.WHITE, ((ColorDrawable) mainLayout(activity).getBackground()).getColor());
        assertNotNull(text(activity, "Wallpaper 2"));
        assertNotNull(text(activity, "Apply"));

        ImageFrameLayout frame = TestApps.find(decor, ImageFrameLayout.class).get(0);
        Bitmap preview = ((BitmapDrawable) TestApps.find(frame, ImageView.class).get(0).getDrawable()).getBitmap();
        // Preview width is 55 % of the screen width with integer division, e.g. 720 px gives 720 *
        // 55 / 100 = 396.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels * 55 / 100, preview.getWidth());
        // The corner pixel is fully transparent while the centre is fully opaque.
        assertEquals(0, Color.alpha(preview.getPixel(0, 0)));
        assertEquals(255, Color.alpha(preview.getPixel(preview.getWidth() / 2, preview.getHeight() / 2)));

        // Keeps the last ImageView with a click listener; the drawable check below confirms it is
        // the back arrow.
        ImageView back = null;
        for (ImageView view : TestApps.find(decor, ImageView.class)) {
            if (view.hasOnClickListeners()) {
                back = view;
            }
        }
        assertEquals(R.drawable.ic_back, shadowOf(back.getDrawable()).getCreatedFromResId());
        back.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storedNumberShowsAppliedAndDarkThemeSwapsColours() {
        // apply() updates the in-memory preferences at once, so the screen built next reads number
        // 3 and the dark theme.
        prefs.edit().putInt("WALLPAPER_NUMBER", 3).putBoolean(AppConstants.DARK_THEME_KEY, true).apply();
        ApplyWallpaperActivity activity = start(3, null);
        assertNotNull(text(activity, "Applied"));
        assertNull(text(activity, "Apply"));
        assertEquals(Color.WHITE, text(activity, "Wallpapers").getCurrentTextColor());
        assertEquals(Color.WHITE, text(activity, "Wallpaper 3").getCurrentTextColor());
        assertEquals(Color.BLACK, ((ColorDrawable) mainLayout(activity).getBackground()).getColor());
    }

    @Test
    public void applyShowsLoadingThenSavesSetsWallpaperAndShowsApplied() {
        ApplyWallpaperActivity activity = start(2, null);
        // While applying, back is ignored and the loading text stays.
        button(activity).performClick();
        assertNotNull(text(activity, "Applying wallpaper…"));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertNotNull(text(activity, "Applying wallpaper…"));

        waitForApplied(activity);
        assertEquals(2, prefs.getInt("WALLPAPER_NUMBER", -1));
        // The stored colour index is 0 and the static wallpaperChanged flag is set.
        assertEquals(0, prefs.getInt("WALLPAPER_COLOR_INDEX", -1));
        assertTrue(AppConstants.wallpaperChanged);
        assertNotNull(text(activity, "Applied"));
        assertNull(text(activity, "Applying wallpaper…"));
        assertWallpaperSizedToDisplay(activity);

        // isApplying is cleared only by OK, so back still does nothing on the result overlay.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        text(activity, "OK").performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tapOnAppliedWallpaperOnlyShowsMessage() {
        // Number 2 is stored, so tapping the button only shows the already-applied message, and
        // back dismisses it without finishing.
        prefs.edit().putInt("WALLPAPER_NUMBER", 2).apply();
        ApplyWallpaperActivity activity = start(2, null);
        button(activity).performClick();
        assertNotNull(text(activity, "This wallpaper is already applied"));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertNull(text(activity, "This wallpaper is already applied"));

        // After a change made earlier (the flag is static), back on the overlay closes the screen.
        AppConstants.wallpaperChanged = true;
        button(activity).performClick();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // No wallpaper was set, since this path never applies one.
        assertNull(wallpaper());
    }

    @Test
    public void builderDrawsFourDistinctWallpapersAndRejectsOthers() {
        // Index 0 is unused so drawn[n] holds wallpaper n for n from 1 to 4; each one is compared
        // with every earlier one.
        Bitmap[] drawn = new Bitmap[5];
        for (int number = 1; number <= 4; number++) {
            drawn[number] = draw(number, 0);
            for (int other = 1; other < number; other++) {
                assertFalse(number + " vs " + other, drawn[number].sameAs(drawn[other]));
            }
        }
        // For wallpaper 1, colour index 1 draws different pixels from index 0, while index 9 draws
        // the same pixels.
        assertFalse(draw(1, 1).sameAs(drawn[1]));
        assertTrue(draw(1, 9).sameAs(drawn[1]));
        for (int number : new int[]{0, 5, 9}) {
            // Numbers 0, 5 and 9 must throw IllegalArgumentException; fail() is reached only if no
            // exception is thrown.
            try {
                BackgroundBuilder.createWallpaperLayout(number, context, 90, 160, "FF0000", null, 0);
                fail("wallpaper " + number);
            } catch (IllegalArgumentException expected) {
            }
        }
    }

    @Test
    public void okBelowFourCountsAdVisitsAndLockedWallpaperMakesNoAd() throws Exception {
        // A visit count of 2 makes no ad; OK on the already-applied message raises it to 3 and
        // closes the screen.
        prefs.edit().putBoolean("SHOW_ADDS", true).putInt("SHOW_ADS_OTH_ACT_VISI", 2)
                .putInt("WALLPAPER_NUMBER", 2).apply();
        ApplyWallpaperActivity activity = start(2, null);
        assertNull(ad(activity));
        button(activity).performClick();
        text(activity, "OK").performClick();
        assertEquals(3, prefs.getInt("SHOW_ADS_OTH_ACT_VISI", -1));
        assertTrue(activity.isFinishing());

        prefs.edit().putInt("SHOW_ADS_OTH_ACT_VISI", 4).apply();
        // At count 4 a locked wallpaper ("YES") still makes no ad.
        assertNull(ad(start(2, "YES")));
    }

    @Test
    public void adAtFourIsMadeAndLoadsOnApplyOnlyWhenAdsAllowed() throws Exception {
        prefs.edit().putBoolean("SHOW_ADDS", true).putInt("SHOW_ADS_OTH_ACT_VISI", 4).apply();
        ApplyWallpaperActivity activity = start(2, null);
        // At count 4 the ad uses the real unit id, but without CAN_SHOW_ADS applying does not load
        // it.
        assertEquals(context.getString(R.string.ads_interstitial_id), ad(activity).getAdUnitId());
        button(activity).performClick();
        assertFalse(ad(activity).isLoading());
        waitForApplied(activity);

        // Test ads and CAN_SHOW_ADS switch to the test unit id; storing number 1 keeps wallpaper 2
        // from counting as applied, so the apply runs.
        prefs.edit().putBoolean("SHOW_TEST_ADDS", true).putBoolean("CAN_SHOW_ADS", true)
                .putInt("WALLPAPER_NUMBER", 1).apply();
        activity = start(2, null);
        assertEquals(context.getString(R.string.ads_interstitial_id_test), ad(activity).getAdUnitId());
        button(activity).performClick();
        assertTrue(ad(activity).isLoading());
        waitForApplied(activity);
        text(activity, "OK").performClick();
        assertTrue(activity.isFinishing());
        // After OK at count 4 the stored count stays 4.
        assertEquals(4, prefs.getInt("SHOW_ADS_OTH_ACT_VISI", -1));
    }

    @Test
    public void savingThemeWritesItsPrefsAndSetsItsWallpaper() {
        // A plain Activity is enough to host MusicPage and call saveIconSettings.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MusicPage page = new MusicPage(activity, activity);
        page.themeColor = "00FF00";
        page.fontSize = 14;
        page.wallpaperNumber = 2;
        page.wallpaperColorIndex = 3;
        page.themeName = "Neon";
        page.iconPackage = "icons.pack";
        LauncherUtils.saveIconSettings(activity, activity, page, prefs);

        // Values and keys are parallel arrays: entry i of one pairs with entry i of the other.
        int[] ints = {page.iconBaseWidthPer, page.iconBaseHeightPer, page.iconShapeWidthPer, page.iconShapeHeightPer,
                page.iconImgWidthPer, page.iconImgHeightPer, page.iconFolderSizePer, page.iconShapeNumber,
                page.fontSize, page.wallpaperNumber, page.wallpaperColorIndex};
        String[] intKeys = {"ICON_BASE_WIDTH_PER", "ICON_BASE_HEIGHT_PER", "ICON_SHAPE_WIDTH_PER", "ICON_SHAPE_HEIGHT_PER",
                "ICON_IMG_WIDTH_PER", "ICON_IMG_HEIGHT_PER", "ICON_FOLDER_SIZE_PER", "ICON_SHAPE_NUMBER",
                "FONT_SIZE", "WALLPAPER_NUMBER", "WALLPAPER_COLOR_INDEX"};
        for (int i = 0; i < ints.length; i++) {
            assertEquals(intKeys[i], ints[i], prefs.getInt(intKeys[i], -1));
        }
        String[] strings = {page.iconDesignType, page.iconShapeColor, page.iconPackage, page.fontColor,
                page.selectedTypeface, page.themeColor, page.themeName};
        String[] stringKeys = {"ICON_DESIGN_TYPE", "ICON_SHAPE_COLOR", "ICON_PACKAGE", "FONT_COLOR",
                "SELECTED_TYPEFACE", "THEME_COLOR", "THEME_NAME"};
        for (int i = 0; i < strings.length; i++) {
            assertEquals(stringKeys[i], strings[i], prefs.getString(stringKeys[i], null));
        }
        Bitmap first = wallpaper();
        assertWallpaperSizedToDisplay(activity);

        // A second save with wallpaper number 9 must set a new wallpaper bitmap, not keep the
        // first one.
        page.wallpaperNumber = 9;
        LauncherUtils.saveIconSettings(activity, activity, page, prefs);
        assertNotSame(first, wallpaper());
        assertWallpaperSizedToDisplay(activity);
    }

    @Test
    public void firstLauncherStartSavesTheTheme() {
        TestApps.install(context, 7);
        Robolectric.buildActivity(Launcher.class).setup();
        TestApps.settle();
        // The first Launcher start stores the theme name and sets a wallpaper.
        assertEquals("Music", prefs.getString("THEME_NAME", null));
        assertNotNull(wallpaper());
    }

    private ApplyWallpaperActivity start(int number, String locked) {
        Intent intent = new Intent(context, ApplyWallpaperActivity.class)
                .putExtra("heading", "Wallpapers").putExtra("wallpaperNumber", number);
        if (locked != null) {
            // The lock extra is added only when given, so a null leaves it absent rather than
            // null.
            intent.putExtra("isWallpaperLocked", locked);
        }
        return Robolectric.buildActivity(ApplyWallpaperActivity.class, intent).setup().get();
    }

    private Bitmap draw(int number, int colorIndex) {
        // Small 90 by 160 layouts in colour FF0000 keep the pixel comparisons cheap.
        View layout = BackgroundBuilder.createWallpaperLayout(number, context, 90, 160, "FF0000", null, colorIndex);
        return LauncherUtils.captureView(layout, context, 90, 160);
    }

    private Bitmap wallpaper() {
        return shadowOf(WallpaperManager.getInstance(context)).getBitmap(WallpaperManager.FLAG_SYSTEM);
    }

    private void assertWallpaperSizedToDisplay(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        Bitmap bitmap = wallpaper();
        assertNotNull(bitmap);
        assertEquals(metrics.widthPixels, bitmap.getWidth());
        // Expected height is the real display height plus the status bar height.
        assertEquals(metrics.heightPixels + LauncherUtils.getStatusBarHeight(context), bitmap.getHeight());
    }

    /** The apply task sleeps 3 s on a background thread before it posts its result. */
    private static void waitForApplied(Activity activity) {
        // Up to 30 settle rounds, each sleeping 20 × 25 ms, about 15 s of real time, well past the
        // 3 s task.
        for (int i = 0; i < 30 && text(activity, "Wallpaper applied") == null; i++) {
            TestApps.settle();
        }
        assertNotNull(text(activity, "Wallpaper applied"));
    }

    private static TextView text(Activity activity, String text) {
        for (TextView view : TestApps.find(activity.getWindow().getDecorView(), TextView.class)) {
            if (view.getText().toString().equals(text)) {
                return view;
            }
        }
        return null;
    }

    private static View button(Activity activity) {
        // The clickable button is the grandparent of the Apply or Applied label.
        TextView label = text(activity, "Apply") != null ? text(activity, "Apply") : text(activity, "Applied");
        return (View) label.getParent().getParent();
    }

    private static View mainLayout(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The main layout is the first child of the first child of the content view.
        return ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    private static InterstitialAd ad(ApplyWallpaperActivity activity) throws Exception {
        // interstitialAd is private, so it is read by reflection; it is null when no ad was made.
        Field field = ApplyWallpaperActivity.class.getDeclaredField("interstitialAd");
        field.setAccessible(true);
        return (InterstitialAd) field.get(activity);
    }
}
