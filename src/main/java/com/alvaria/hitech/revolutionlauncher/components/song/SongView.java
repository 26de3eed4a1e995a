package com.alvaria.hitech.revolutionlauncher.components.song;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * A theme widget of the clock kind.
 */
public abstract class SongView extends RelativeLayout {
    /**
     * Refreshed once a minute by the time tick, and on each restart.
     */
    public SongView(Context context) {
        super(context);
    }

    /**
     * Reloads the widget's data and redraws it.
     */
    public abstract void refresh();
}
