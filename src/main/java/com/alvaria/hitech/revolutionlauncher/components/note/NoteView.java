package com.alvaria.hitech.revolutionlauncher.components.note;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * A theme widget of the battery kind.
 */
public abstract class NoteView extends RelativeLayout {
    /**
     * Refreshed on each battery change broadcast while the home screen is resumed.
     */
    public NoteView(Context context) {
        super(context);
    }

    /**
     * Reloads the widget's data and redraws it.
     */
    public abstract void refresh();
}
