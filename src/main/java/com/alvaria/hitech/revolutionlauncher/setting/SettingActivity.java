package com.alvaria.hitech.revolutionlauncher.setting;

import android.app.Activity;
import android.os.Bundle;

/**
 * The settings screen.
 */
public class SettingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
