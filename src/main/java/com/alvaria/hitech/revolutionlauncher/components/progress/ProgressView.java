package com.alvaria.hitech.revolutionlauncher.components.progress;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * A theme widget of the dial kind.
 */
public abstract class ProgressView extends RelativeLayout {
    /**
     * Refreshed once a minute by the time tick, and on each restart.
     */
    public ProgressView(Context context) {
        super(context);
    }

    /**
     * Reloads the widget's data and redraws it.
     */
    public abstract void refresh();
}
