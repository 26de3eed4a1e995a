package com.alvaria.hitech.revolutionlauncher.components.quote;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * A theme widget that shows the wifi, bluetooth and mobile data states.
 */
public abstract class QuoteItem extends RelativeLayout {
    public QuoteItem(Context context) {
        super(context);
    }

    /**
     * Each setter gets the current enabled state, read again on every matching broadcast while the
     * home screen is resumed.
     */
    public abstract void setWifiState(boolean status);

    public abstract void setBluetoothState(boolean status);

    public abstract void setDataState(boolean status);

    public abstract void onStateChanged(boolean visible);
}
