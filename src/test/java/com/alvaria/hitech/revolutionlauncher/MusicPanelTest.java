/*
 * Robolectric tests play songs from a fake MediaStore audio table through the Launcher's music
 * panel. The Songs provider is registered under the "media" authority and its count field sets how
 * many rows it returns. start registers matching ShadowMediaPlayer durations, records every
 * created player, builds the Launcher and clicks the music node to open the panel. The tests then
 * drive the list, seek bar and buttons with simulated time, expecting one reused player at
 * players.get(0) that reaches END when the activity is destroyed. Without the audio grant, the
 * list button requests the permission first.
 */
package com.alvaria.hitech.revolutionlauncher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alvaria.hitech.revolutionlauncher.utils.LauncherUtils;
import com.alvaria.hitech.revolutionlauncher.utils.MusicHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MusicPanelTest {
    private static final String[] TITLES = {"Alpha", "Beta", "Gamma"};
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the create listener in creation order; the assertions expect the first player to
     * be reused for every song.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private ActivityController<Launcher> controller;
    private MusicHolder holder;

    /** MediaStore's audio table with the songs of TITLES: song i has id i + 1 and artist "Singer i", Beta none. */
    public static class Songs extends ContentProvider {
        /**
         * Set through the instance returned by setupContentProvider, so each test chooses how many
         * of the three titles exist.
         */
        int count = TITLES.length;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Rows are built in the order id, title, artist, so the cursor's columns only line up
            // when the projection asks for exactly those three columns in that order.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < count; i++) {
                // Song index 1 ("Beta") has a null artist, which the panel later shows as
                // "Unknown".
                cursor.addRow(new Object[]{i + 1, TITLES[i], i == 1 ? null : "Singer " + i});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Starts the Launcher with count songs on the device, song i lasting i + 1 minutes, and opens the music panel. */
    private void start(int count) {
        // Registering under "media", MediaStore's authority, makes the Launcher's audio queries
        // reach Songs.
        Robolectric.setupContentProvider(Songs.class, "media").count = count;
        for (int i = 0; i < count; i++) {
            Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, i + 1);
            // Song i lasts 60000 × (i + 1) ms with no preparation delay, so Alpha lasts 1:00, Beta
            // 2:00 and Gamma 3:00.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri), new ShadowMediaPlayer.MediaInfo(60000 * (i + 1), 0));
        }
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        TestApps.reset();
        TestApps.install(app, 7);
        controller = Robolectric.buildActivity(Launcher.class).setup();
        holder = controller.get().getMusicHolder();
        TestApps.settle();
        // Clicks every image created from the music node drawable to open the music panel.
        for (ImageView view : TestApps.find(holder.getRootView(), ImageView.class)) {
            if (view.getDrawable() != null && shadowOf(view.getDrawable()).getCreatedFromResId() == R.drawable.music_node) {
                view.performClick();
            }
        }
    }

    private ListView list() {
        return TestApps.find(holder.getMusicSongListBackView(), ListView.class).get(0);
    }

    private void assertPlaying(String title, String artist, String length) {
        assertEquals(title, holder.getSongNameView().getText().toString());
        assertEquals(artist, holder.getSingerNameView().getText().toString());
        assertEquals(length, holder.getSongEndTimeView().getText().toString());
        // Only the first created player is checked, so a test fails if a later song plays on a new
        // player.
        assertTrue(players.get(0).isPlaying());
    }

    private void elapse(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void theSongListAndControlsPlayTheDevicesSongs() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        start(3);
        holder.getSongsListButtonView().performClick();
        assertEquals(View.VISIBLE, holder.getMusicSongListBackView().getVisibility());
        assertEquals(3, list().getAdapter().getCount());
        View row = list().getAdapter().getView(2, null, list());
        // A row's text is the title and the artist joined by a newline.
        assertEquals("Gamma\nSinger 2", ((TextView) row).getText().toString());

        list().performItemClick(row, 2, 2);
        assertEquals(View.GONE, holder.getMusicSongListBackView().getVisibility());
        assertPlaying("Gamma", "Singer 2", "3:00");
        // 45.5 s into Gamma, the start time reads "0:45".
        elapse(45500);
        assertEquals("0:45", holder.getSongStartTimeView().getText().toString());
        SeekBar seekBar = TestApps.find(holder, SeekBar.class).get(0);
        // The seek bar shows the elapsed share: 45000 of 180000 is 25.
        assertEquals(LauncherUtils.percentOf(45000, 180000), seekBar.getProgress());
        // A user move to 50 seeks to half of 180000 ms, that is 90000; elapse(0) runs the posted
        // work before the position is read.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 50, true);
        elapse(0);
        assertEquals(90000, players.get(0).getCurrentPosition());

        holder.getPlayButtonView().performClick();
        assertFalse(players.get(0).isPlaying());
        holder.getPlayButtonView().performClick();
        assertPlaying("Gamma", "Singer 2", "3:00");
        // Next wraps from the last song, Gamma, to Alpha, and previous wraps back again.
        holder.getNextButtonView().performClick();
        assertPlaying("Alpha", "Singer 0", "1:00");
        holder.getPreviousButtonView().performClick();
        assertPlaying("Gamma", "Singer 2", "3:00");
        holder.getNextButtonView().performClick();

        holder.getRepeatButtonView().performClick();
        assertEquals(1f, holder.getRepeatButtonView().getAlpha(), 0);
        // With repeat on, Alpha (60000 ms) ends after 60 s and restarts, so 1.5 s later it reads
        // "0:01".
        elapse(61500);
        assertPlaying("Alpha", "Singer 0", "1:00");
        assertEquals("0:01", holder.getSongStartTimeView().getText().toString());
        holder.getRepeatButtonView().performClick();
        // With repeat off, Alpha ends within these 60 s and Beta starts, with "Unknown" for its
        // missing artist.
        elapse(60000);
        assertPlaying("Beta", "Unknown", "2:00");

        holder.getShuffleButtonView().performClick();
        assertEquals(1f, holder.getShuffleButtonView().getAlpha(), 0);
        // With shuffle on, Beta's 120 s end passes and any of the three titles may follow.
        elapse(120000);
        assertTrue(List.of(TITLES).contains(holder.getSongNameView().getText().toString()));
        assertTrue(players.get(0).isPlaying());

        controller.destroy();
        // Destroying the activity takes the player to the END state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
    }

    @Test
    public void withoutTheGrantTheListAsksForItAndWithoutSongsNothingPlays() {
        // No audio grant and no songs in this test.
        start(0);
        holder.getSongsListButtonView().performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_MEDIA_AUDIO}, request.requestedPermissions);
        assertEquals(View.GONE, holder.getMusicSongListBackView().getVisibility());

        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        // Simulates the user granting the request; the list then opens with zero rows.
        controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(View.VISIBLE, holder.getMusicSongListBackView().getVisibility());
        assertEquals(0, list().getAdapter().getCount());
        // With no songs, play and next create no player and leave the song name empty.
        holder.getPlayButtonView().performClick();
        holder.getNextButtonView().performClick();
        assertTrue(players.isEmpty());
        assertEquals("", holder.getSongNameView().getText().toString());
    }
}
