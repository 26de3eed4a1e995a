package com.alvaria.hitech.revolutionlauncher.components.gauge;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * A theme widget of the storage gauge kind.
 */
public abstract class GaugeBaseView extends RelativeLayout {
    /**
     * Refreshed only when the home screen restarts, not by any broadcast.
     */
    public GaugeBaseView(Context context) {
        super(context);
    }

    /**
     * Reloads the widget's data and redraws it.
     */
    public abstract void refresh();
}
