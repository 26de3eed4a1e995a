package com.alvaria.hitech.revolutionlauncher.components.brightness;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * A theme widget that shows the screen brightness.
 */
public abstract class BrightnessView extends RelativeLayout {
    /**
     * The launcher refreshes this widget only when the home screen restarts; no broadcast updates
     * it.
     */
    public BrightnessView(Context context) {
        super(context);
    }

    /**
     * Reloads the widget's data and redraws it.
     */
    public abstract void refresh();
}
