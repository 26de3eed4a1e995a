/*
 * The single test builds each screen in turn and hands it to writeScreen, which draws the decor
 * view into a bitmap and saves it as PNG. Native graphics mode makes draw() produce real pixels,
 * and the fixed 360 by 640 dp xhdpi qualifiers give each screen a fixed size. Static state is
 * reset and the looper settled around each build so delayed drawing work is in place first.
 */
package com.alvaria.hitech.revolutionlauncher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.alvaria.hitech.revolutionlauncher.setting.SettingActivity;
import com.alvaria.hitech.revolutionlauncher.setting.wallpaper.ApplyWallpaperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the app under Robolectric, its host here: seven launcher apps installed, the Launcher,
 * then the wallpaper screen for wallpaper 2 and the settings screen, each screen written as a PNG to
 * target/screens/.
 * Run with: mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        TestApps.reset();
        TestApps.install(context, 7);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        TestApps.settle();
        writeScreen(launcher, "launcher.png");

        Intent intent = new Intent(context, ApplyWallpaperActivity.class)
                .putExtra("heading", "Wallpapers")
                .putExtra("wallpaperNumber", 2);
        ApplyWallpaperActivity wallpaper = Robolectric.buildActivity(ApplyWallpaperActivity.class, intent).setup().get();
        TestApps.settle();
        writeScreen(wallpaper, "wallpaper.png");

        Launcher.onWidgetLongClick();
        // The settings intent is taken from the Launcher's started-activity queue, where the
        // static long-press handler puts it.
        writeScreen(Robolectric.buildActivity(SettingActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get(), "settings.png");
    }

    private static void writeScreen(Activity activity, String name) throws IOException {
        View decor = activity.getWindow().getDecorView();
        // Sized to the laid-out decor view; a zero width or height makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Black underlay so transparent parts of the window come out black in the PNG.
        canvas.drawColor(Color.BLACK);
        decor.draw(canvas);
        File file = new File("target/screens", name);
        // Creates target/screens relative to the working directory if it does not exist.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written: " + file.getAbsolutePath());
    }
}
