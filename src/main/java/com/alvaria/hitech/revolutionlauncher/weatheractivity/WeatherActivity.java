package com.alvaria.hitech.revolutionlauncher.weatheractivity;

import android.widget.LinearLayout;

import com.alvaria.hitech.revolutionlauncher.R;
import com.alvaria.hitech.revolutionlauncher.setting.SettingActivity;
import com.alvaria.hitech.revolutionlauncher.utils.AppConstants;
import com.alvaria.hitech.revolutionlauncher.utils.LauncherUtils;

/**
 * The weather screen, in the settings screen's look: the weather that the widgets show, from the
 * same prefs. The temperature is stored in Celsius and shown in the chosen unit.
 */
public class WeatherActivity extends SettingActivity {
    @Override
    protected void show() {
        int temperature = prefs.getInt(AppConstants.PREF_TEMPERATURE, AppConstants.DEFAULT_TEMPERATURE);
        String unit = prefs.getString(AppConstants.PREF_TEMPERATURE_UNIT, AppConstants.DEFAULT_TEMPERATURE_UNIT);
        // Any unit other than "C", in either case, is converted. The unit is shown as stored, so
        // "c" shows as "°c".
        if (!"C".equalsIgnoreCase(unit)) {
            temperature = LauncherUtils.toFahrenheit(temperature);
        }
        LinearLayout body = createScreen(getString(R.string.weather));
        addRow(body, temperature + "\u00b0" + unit, null);
        addRow(body, prefs.getString(AppConstants.PREF_WEATHER_PRIMARY_INFO, AppConstants.DEFAULT_WEATHER_PRIMARY_INFO), null);
        addRow(body, prefs.getString(AppConstants.PREF_WEATHER_SECONDARY_INFO, AppConstants.DEFAULT_WEATHER_SECONDARY_INFO), null);
    }
}
