package com.alvaria.hitech.revolutionlauncher.components.listitem;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * A theme widget of the page's list of strips and gauges.
 */
public abstract class ListItem extends RelativeLayout {
    /**
     * Every list item is refreshed on each home screen restart, in list order.
     */
    public ListItem(Context context) {
        super(context);
    }

    /**
     * Reloads the widget's data and redraws it.
     */
    public abstract void refresh();
}
