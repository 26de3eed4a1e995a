package com.alvaria.hitech.revolutionlauncher.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.alvaria.hitech.revolutionlauncher.Launcher;
import com.alvaria.hitech.revolutionlauncher.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * Click and long click on a home icon. A click launches the app in the icon's tags; a long click
 * selects the icon and opens the apps panel, where the next app picked replaces it.
 */
public class ItemClickListener implements View.OnClickListener, View.OnLongClickListener {
    private final Context context;
    private final Activity activity;

    public ItemClickListener(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Both tags must be Strings, or the cast throws ClassCastException. A missing tag is
        // passed on as null.
        LauncherUtils.launchApp(context, activity, (String) view.getTag(R.string.TAG_APP_PACKAGE_NAME),
                (String) view.getTag(R.string.TAG_APP_ACTIVITY_NAME), null);
    }

    @Override
    public boolean onLongClick(View view) {
        // This stays set after the panel closes, until the next long click replaces it.
        AppConstants.selectedIconView = view;
        Launcher.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        // Returning true consumes the long click, so the same press does not also trigger onClick.
        return true;
    }
}
