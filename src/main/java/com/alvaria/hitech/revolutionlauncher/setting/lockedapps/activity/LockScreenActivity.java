package com.alvaria.hitech.revolutionlauncher.setting.lockedapps.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * The screen that asks to unlock a locked app before it starts.
 */
public class LockScreenActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
