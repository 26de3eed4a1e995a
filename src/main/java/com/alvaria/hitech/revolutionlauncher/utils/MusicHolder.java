/*
 * Builds the music panel's views in its constructor, sets itself as listener of the play, next,
 * previous, repeat, shuffle and song-list controls, and plays the device's music through one
 * MediaPlayer made on first use. Songs are read from MediaStore only once the read-audio
 * permission is granted, and openSongList asks for it through the host Activity. play is the one
 * path that loads a song: it resets the player, prepares the song's URI synchronously and starts
 * it, then starts the progress tick. The index current, the loaded flag and the repeat and shuffle
 * toggles are state shared by the click, completion and seek handlers.
 */
package com.alvaria.hitech.revolutionlauncher.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alvaria.hitech.revolutionlauncher.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The music panel's views, kept by the host across page rebuilds, and the player of the device's
 * songs behind them. The page sizes and places the views; the holder gives the controls their
 * actions and lays out the song list over the panel.
 */
public class MusicHolder extends RelativeLayout implements View.OnClickListener, AdapterView.OnItemClickListener,
        MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener {
    /** The request code of the read-audio permission request, whose grant opens the song list. */
    public static final int AUDIO_PERMISSION_REQUEST = 11;
    /**
     * READ_MEDIA_AUDIO from TIRAMISU on, READ_EXTERNAL_STORAGE before it; the check and the
     * request use this same constant, so they always match.
     */
    private static final String AUDIO_PERMISSION = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            ? Manifest.permission.READ_MEDIA_AUDIO : Manifest.permission.READ_EXTERNAL_STORAGE;
    /**
     * Repeat and shuffle show as off at this alpha and as on at full alpha, so each button's look
     * follows its toggle.
     */
    private static final float TOGGLE_OFF_ALPHA = 0.4f;
    private final RelativeLayout musicBaseView, nextButtonView, playButtonView, previousButtonView, repeatButtonView,
            shuffleButtonView, songsListButtonView, seekBarView, musicSongListBackView;
    private final TextView songNameView, singerNameView, songStartTimeView, songEndTimeView;
    private final SeekBar seekBar;
    private final List<Song> songs = new ArrayList<>();
    private final ArrayAdapter<Song> songsAdapter;
    private MediaPlayer player;
    /**
     * current is the index into songs of the selected song; loaded is true only after the last
     * play prepared its source, and it guards seeking and pause/resume.
     */
    private int current;
    private boolean loaded, repeat, shuffle;

    /** Shows the playing position each second while the song plays. */
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            songStartTimeView.setText(LauncherUtils.formatDuration(player.getCurrentPosition()));
            seekBar.setProgress(LauncherUtils.percentOf(player.getCurrentPosition(), player.getDuration()));
            // Dropping any queued tick before reposting keeps at most one pending, since play and
            // onClick also call run directly while a tick may be waiting.
            removeCallbacks(this);
            // Once playback is paused or finished the tick stops itself; resuming calls run again
            // to restart it.
            if (player.isPlaying()) {
                postDelayed(this, 1000);
            }
        }
    };

    public MusicHolder(Context context) {
        super(context);
        // The controls go into musicBaseView, and the song-list overlay is added to this last, so
        // the RelativeLayout draws the overlay above the panel.
        musicBaseView = NotesHolder.addLayout(context, this);
        nextButtonView = NotesHolder.addLayout(context, musicBaseView);
        playButtonView = NotesHolder.addLayout(context, musicBaseView);
        previousButtonView = NotesHolder.addLayout(context, musicBaseView);
        repeatButtonView = NotesHolder.addLayout(context, musicBaseView);
        shuffleButtonView = NotesHolder.addLayout(context, musicBaseView);
        songsListButtonView = NotesHolder.addLayout(context, musicBaseView);
        seekBarView = NotesHolder.addLayout(context, musicBaseView);
        seekBar = new SeekBar(context);
        seekBarView.addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        songNameView = addText(context);
        singerNameView = addText(context);
        songStartTimeView = addText(context);
        songEndTimeView = addText(context);
        musicSongListBackView = NotesHolder.addLayout(context, this);
        // The overlay stays hidden until openSongList shows it, and onItemClick hides it again.
        musicSongListBackView.setVisibility(View.GONE);

        musicSongListBackView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        musicSongListBackView.setBackgroundColor(Color.parseColor("#E6000000"));
        ListView songList = new ListView(context);
        songsAdapter = new SongsAdapter(context);
        songList.setAdapter(songsAdapter);
        songList.setOnItemClickListener(this);
        musicSongListBackView.addView(songList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        for (View button : new View[]{playButtonView, nextButtonView, previousButtonView, repeatButtonView,
                shuffleButtonView, songsListButtonView}) {
            button.setOnClickListener(this);
        }
        // Both toggles start dimmed, matching the false default of repeat and shuffle.
        repeatButtonView.setAlpha(TOGGLE_OFF_ALPHA);
        shuffleButtonView.setAlpha(TOGGLE_OFF_ALPHA);
        seekBar.setOnSeekBarChangeListener(this);
    }

    private TextView addText(Context context) {
        TextView textView = new TextView(context);
        musicBaseView.addView(textView);
        return textView;
    }

    /**
     * Opens the song list over the panel with the device's songs; where the read-audio permission
     * is not granted it asks for it instead, and the host calls this again on the grant.
     */
    public void openSongList() {
        if (!audioGranted()) {
            // Casts the context to Activity, so the holder must be made with an Activity context;
            // the grant result reaches that Activity with AUDIO_PERMISSION_REQUEST.
            ActivityCompat.requestPermissions((Activity) getContext(), new String[]{AUDIO_PERMISSION}, AUDIO_PERMISSION_REQUEST);
            return;
        }
        loadSongs();
        musicSongListBackView.setVisibility(View.VISIBLE);
    }

    /** Releases the player; the host calls it when it is destroyed. */
    public void release() {
        // Removing the tick first keeps it from querying a released player.
        removeCallbacks(progress);
        if (player != null) {
            player.release();
        }
    }

    @Override
    public void onClick(View view) {
        // The song-list button and the toggles are handled before hasSongs, so they work with no
        // songs read; the other buttons return early when there are none.
        if (view == songsListButtonView) {
            openSongList();
        } else if (view == repeatButtonView) {
            repeat = !repeat;
            repeatButtonView.setAlpha(repeat ? 1f : TOGGLE_OFF_ALPHA);
        } else if (view == shuffleButtonView) {
            shuffle = !shuffle;
            shuffleButtonView.setAlpha(shuffle ? 1f : TOGGLE_OFF_ALPHA);
        } else if (!hasSongs()) {
            return;
        } else if (view == nextButtonView) {
            // Index wraps around: with 5 songs, next from index 4 gives (4+1)%5 = 0, and previous
            // from 0 gives (0-1+5)%5 = 4.
            play((current + 1) % songs.size());
        } else if (view == previousButtonView) {
            play((current - 1 + songs.size()) % songs.size());
        } else if (!loaded) {
            // Before any song has loaded, or after one failed to load, the play button tries
            // current again; otherwise it pauses or resumes.
            play(current);
        } else if (player.isPlaying()) {
            player.pause();
        } else {
            player.start();
            // Restarts the tick, which stopped while playback was paused.
            progress.run();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        play(position);
        musicSongListBackView.setVisibility(View.GONE);
    }

    /** At a song's end repeat plays it again, else shuffle picks a random song, else the next one plays. */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (repeat) {
            // Starting a completed player plays the same song again from its start, without going
            // through play.
            player.start();
            progress.run();
        } else if (hasSongs()) {
            play(shuffle ? LauncherUtils.randomInt(songs.size()) : (current + 1) % songs.size());
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int percent, boolean fromUser) {
        // fromUser skips the setProgress calls made by the tick. The long cast keeps duration
        // times percent from overflowing int: 180000 ms at 25 gives 45000 ms.
        if (fromUser && loaded) {
            player.seekTo((int) ((long) player.getDuration() * percent / 100));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    private boolean audioGranted() {
        return ContextCompat.checkSelfPermission(getContext(), AUDIO_PERMISSION) == PackageManager.PERMISSION_GRANTED;
    }

    /** Whether there are songs to play; with none read yet, they are read where the permission allows. */
    private boolean hasSongs() {
        // Songs are read lazily on the first control press that needs them, but only where the
        // permission is already granted, so this never asks for it.
        if (songs.isEmpty() && audioGranted()) {
            loadSongs();
        }
        return !songs.isEmpty();
    }

    /** Reads the device's music from MediaStore in title order into the song list. */
    private void loadSongs() {
        songs.clear();
        // Keeps only rows flagged as music, sorted by title; the column indexes 0, 1 and 2 below
        // follow this projection's order.
        Cursor cursor = getContext().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST},
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                songs.add(new Song(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)),
                        known(cursor.getString(1)), known(cursor.getString(2))));
            }
            cursor.close();
        }
        // If the new list is shorter, say current 7 after a rescan finds 3 songs, selection
        // returns to 0 so play never indexes past the end.
        if (current >= songs.size()) {
            current = 0;
        }
        // songsAdapter wraps this same songs list, so it shows the refilled list only after this
        // notify.
        songsAdapter.notifyDataSetChanged();
    }

    /** The given MediaStore text, or "Unknown" where MediaStore has none. */
    private String known(String text) {
        return text == null || MediaStore.UNKNOWN_STRING.equals(text) ? getContext().getString(R.string.Unknown) : text;
    }

    /** Plays the song at the given place in the list and shows its title, artist and length. */
    private void play(int index) {
        // Title and artist are set before loading, so they show the chosen song even if preparing
        // it fails.
        current = index;
        songNameView.setText(songs.get(index).title);
        singerNameView.setText(songs.get(index).artist);
        // One player is made on first use and reused for every later song.
        if (player == null) {
            player = new MediaPlayer();
            player.setOnCompletionListener(this);
        }
        // reset returns the player to the idle state, the only state in which setDataSource is
        // allowed.
        player.reset();
        try {
            player.setDataSource(getContext(), songs.get(index).uri);
            player.prepare();
        } catch (IOException e) {
            // With loaded false the player stays unstarted, and the next press of play retries
            // this index.
            loaded = false;
            e.printStackTrace();
            return;
        }
        loaded = true;
        player.start();
        songEndTimeView.setText(LauncherUtils.formatDuration(player.getDuration()));
        progress.run();
    }

    /** One song of the device: where it plays from, its title and its artist. */
    private static class Song {
        final Uri uri;
        final String title, artist;

        Song(Uri uri, String title, String artist) {
            this.uri = uri;
            this.title = title;
            this.artist = artist;
        }
    }

    /** The song list's rows: a song's title over its artist, in white in the app's font. */
    private class SongsAdapter extends ArrayAdapter<Song> {
        SongsAdapter(Context context) {
            // Passing songs makes the adapter read the holder's own list, which is why loadSongs
            // only has to notify it.
            super(context, 0, songs);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = new TextView(getContext());
            row.setText(songs.get(position).title + "\n" + songs.get(position).artist);
            row.setTextColor(Color.WHITE);
            // Reads the shared AppConstants.colorProvider for font and unit. Padding is two units
            // at the sides and one above and below, so unit 10 gives 20 and 10.
            row.setTypeface(AppConstants.colorProvider.getTypeface());
            int unit = AppConstants.colorProvider.getUnit();
            row.setPadding(unit * 2, unit, unit * 2, unit);
            return row;
        }
    }

    /**
     * The getters hand the page these views to size and place; their click and seek listeners stay
     * as the constructor set them.
     */
    public RelativeLayout getMusicBaseView() {
        return musicBaseView;
    }

    public RelativeLayout getNextButtonView() {
        return nextButtonView;
    }

    public RelativeLayout getPlayButtonView() {
        return playButtonView;
    }

    public RelativeLayout getPreviousButtonView() {
        return previousButtonView;
    }

    public RelativeLayout getRepeatButtonView() {
        return repeatButtonView;
    }

    public RelativeLayout getShuffleButtonView() {
        return shuffleButtonView;
    }

    public RelativeLayout getSongsListButtonView() {
        return songsListButtonView;
    }

    public RelativeLayout getSeekBarView() {
        return seekBarView;
    }

    public TextView getSongNameView() {
        return songNameView;
    }

    public TextView getSingerNameView() {
        return singerNameView;
    }

    public TextView getSongStartTimeView() {
        return songStartTimeView;
    }

    public TextView getSongEndTimeView() {
        return songEndTimeView;
    }

    public RelativeLayout getMusicSongListBackView() {
        return musicSongListBackView;
    }
}
