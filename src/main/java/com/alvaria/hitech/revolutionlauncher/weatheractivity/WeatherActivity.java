package com.alvaria.hitech.revolutionlauncher.weatheractivity;

import android.app.Activity;
import android.os.Bundle;

/**
 * The weather screen.
 */
public class WeatherActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
