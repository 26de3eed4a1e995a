package com.alvaria.hitech.revolutionlauncher.utils;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * The music panel's views, kept by the host across page rebuilds. The page sizes and places them.
 */
public class MusicHolder extends RelativeLayout {
    private final RelativeLayout musicBaseView, nextButtonView, playButtonView, previousButtonView, repeatButtonView,
            shuffleButtonView, songsListButtonView, seekBarView, musicSongListBackView;
    private final TextView songNameView, singerNameView, songStartTimeView, songEndTimeView;

    public MusicHolder(Context context) {
        super(context);
        musicBaseView = NotesHolder.addLayout(context, this);
        nextButtonView = NotesHolder.addLayout(context, musicBaseView);
        playButtonView = NotesHolder.addLayout(context, musicBaseView);
        previousButtonView = NotesHolder.addLayout(context, musicBaseView);
        repeatButtonView = NotesHolder.addLayout(context, musicBaseView);
        shuffleButtonView = NotesHolder.addLayout(context, musicBaseView);
        songsListButtonView = NotesHolder.addLayout(context, musicBaseView);
        seekBarView = NotesHolder.addLayout(context, musicBaseView);
        seekBarView.addView(new SeekBar(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        songNameView = addText(context);
        singerNameView = addText(context);
        songStartTimeView = addText(context);
        songEndTimeView = addText(context);
        musicSongListBackView = NotesHolder.addLayout(context, this);
        musicSongListBackView.setVisibility(View.GONE);
    }

    private TextView addText(Context context) {
        TextView textView = new TextView(context);
        musicBaseView.addView(textView);
        return textView;
    }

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
