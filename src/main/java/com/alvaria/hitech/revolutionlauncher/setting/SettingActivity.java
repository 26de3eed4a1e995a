package com.alvaria.hitech.revolutionlauncher.setting;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alvaria.hitech.revolutionlauncher.R;
import com.alvaria.hitech.revolutionlauncher.apps.AppInfo;
import com.alvaria.hitech.revolutionlauncher.database.AppDatabase;
import com.alvaria.hitech.revolutionlauncher.setting.wallpaper.ApplyWallpaperActivity;
import com.alvaria.hitech.revolutionlauncher.utils.AppConstants;
import com.alvaria.hitech.revolutionlauncher.utils.LauncherUtils;

import java.util.ArrayList;

/**
 * The settings screen: a row a setting. Started with the extra "table" (AppDatabase's hidden or
 * locked table) it lists the launcher's apps instead, a tap putting an app into that table or
 * taking it out.
 */
public class SettingActivity extends Activity {
    protected SharedPreferences prefs;
    private Typeface typeface;
    private String textColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded before show because createScreen and the rows read the prefs.
        prefs = LauncherUtils.getPrefs(this);
        show();
    }

    /**
     * Shows the settings, or with the extra "table" the apps of that table.
     */
    protected void show() {
        // No extra means the settings list; any table name lists the apps instead.
        String table = getIntent().getStringExtra("table");
        if (table == null) {
            showSettings();
        } else {
            showApps(table);
        }
    }

    /**
     * Wallpapers 1 to 4, the hidden and the locked apps, and the dark theme and temperature unit
     * switches, each row showing the value it has. A switch redraws the screen.
     */
    private void showSettings() {
        // Each call builds a new screen, and createScreen's setContentView replaces the previous
        // one, so a redraw shows the current values.
        LinearLayout body = createScreen(getString(R.string.settings));
        for (int number = 1; number <= 4; number++) {
            // A final copy per loop turn, so each listener keeps its own number.
            final int wallpaperNumber = number;
            addRow(body, getString(R.string.wallpaper) + " " + number, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(SettingActivity.this, ApplyWallpaperActivity.class)
                            .putExtra("heading", getString(R.string.wallpapers)).putExtra("wallpaperNumber", wallpaperNumber));
                }
            });
        }
        addAppsRow(body, R.string.hidden_apps, AppDatabase.TABLE_HIDDEN);
        addAppsRow(body, R.string.locked_apps, AppDatabase.TABLE_LOCKED);
        // Read once per build. Since every tap rebuilds the screen, the captured value is still
        // current when the listener writes its opposite.
        final boolean dark = prefs.getBoolean(AppConstants.DARK_THEME_KEY, false);
        addRow(body, getString(R.string.dark_theme) + ": " + getString(dark ? R.string.on : R.string.off), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prefs.edit().putBoolean(AppConstants.DARK_THEME_KEY, !dark).apply();
                showSettings();
            }
        });
        // Any stored value other than "C" shows as Fahrenheit, and a tap then writes "C".
        final boolean celsius = "C".equals(prefs.getString(AppConstants.PREF_TEMPERATURE_UNIT, AppConstants.DEFAULT_TEMPERATURE_UNIT));
        addRow(body, getString(R.string.temperature) + " \u00b0" + (celsius ? "C" : "F"), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prefs.edit().putString(AppConstants.PREF_TEMPERATURE_UNIT, celsius ? "F" : "C").apply();
                showSettings();
            }
        });
    }

    private void addAppsRow(LinearLayout body, final int heading, final String table) {
        addRow(body, getString(heading), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reopens this activity. The heading extra becomes the title in showApps.
                startActivity(new Intent(SettingActivity.this, SettingActivity.class).putExtra("table", table)
                        .putExtra("heading", getString(heading)));
            }
        });
    }

    /**
     * The launcher's apps, a row marked while its app is in the table.
     */
    private void showApps(final String table) {
        LinearLayout body = createScreen(getIntent().getStringExtra("heading"));
        ArrayList<AppInfo> apps = new ArrayList<>();
        // Any table other than the hidden one is treated as the locked table when loading and
        // marking.
        final boolean hidden = AppDatabase.TABLE_HIDDEN.equals(table);
        if (hidden) {
            LauncherUtils.loadAppsWithHidden(this, apps);
        } else {
            LauncherUtils.loadAppsWithFlags(this, apps);
        }
        for (final AppInfo app : apps) {
            // The listener is set below, once the row exists, because it reads and changes the
            // row.
            final TextView row = addRow(body, app.getLabel(), null);
            mark(row, hidden ? app.isHidden() : app.isLocked());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row's selected state holds the current listing, so a tap flips it.
                    boolean listed = !row.isSelected();
                    // The database is opened and closed on each tap.
                    AppDatabase appDatabase = new AppDatabase(SettingActivity.this);
                    appDatabase.open();
                    appDatabase.setListed(table, app, listed);
                    appDatabase.close();
                    // The mark changes only after the table has been written.
                    mark(row, listed);
                }
            });
        }
    }

    /**
     * A marked row is selected and shows the check at its end.
     */
    private void mark(TextView row, boolean marked) {
        row.setSelected(marked);
        Drawable check = null;
        if (marked) {
            check = getResources().getDrawable(R.drawable.right_check);
            // setCompoundDrawables uses the drawable's own bounds, so they are set here. A 1080 px
            // screen gives a 67 px check.
            check.setBounds(0, 0, row.getMinHeight() / 2, row.getMinHeight() / 2);
        }
        row.setCompoundDrawables(null, null, check, null);
    }

    /**
     * Lays the activity out as the wallpaper screen is: the dark or light theme's colours, a
     * header with back and the heading in the app font, then a scrolling body, which it returns.
     * The text style is read from the prefs here, once a screen.
     */
    protected LinearLayout createScreen(String heading) {
        boolean dark = prefs.getBoolean(AppConstants.DARK_THEME_KEY, false);
        // typeface and textColor are kept in fields that style() reads. createScreen must
        // therefore run before any row or heading is styled.
        typeface = Typeface.createFromAsset(getAssets(), prefs.getString("SELECTED_TYPEFACE", "fonts/FjallaOne-Regular.ttf"));
        textColor = dark ? "FFFFFF" : "000000";
        // 1080 px gives a 135 px header, with 33 px of padding around the back icon.
        int headerHeight = LauncherUtils.getScreenWidth(this) / 8, skip = headerHeight / 4;
        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        screen.setBackgroundColor(dark ? Color.BLACK : Color.WHITE);
        LinearLayout header = new LinearLayout(this);
        screen.addView(header, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, headerHeight));
        ImageView back = new ImageView(this);
        back.setPadding(skip, skip, skip, skip);
        back.setImageResource(R.drawable.ic_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        header.addView(back, new LinearLayout.LayoutParams(headerHeight, headerHeight));
        TextView headingView = new TextView(this);
        LinearLayout.LayoutParams headingParams = new LinearLayout.LayoutParams(0, headerHeight, 1);
        // A right margin equal to the back button's width keeps the heading centred on the screen.
        headingParams.setMargins(0, 0, headerHeight, 0);
        headingView.setText(heading);
        headingView.setGravity(Gravity.CENTER);
        style(headingView, 18, Typeface.BOLD);
        header.addView(headingView, headingParams);
        ScrollView scrollView = new ScrollView(this);
        screen.addView(scrollView);
        LinearLayout body = new LinearLayout(this);
        body.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(body);
        setContentView(screen);
        return body;
    }

    /**
     * A row of the body: the text in the screen's colour and the app font, a tap each.
     */
    protected TextView addRow(LinearLayout body, String text, View.OnClickListener onClick) {
        int width = LauncherUtils.getScreenWidth(this);
        TextView row = new TextView(this);
        row.setText(text);
        row.setMinHeight(width / 8);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(width / 20, 0, width / 20, 0);
        style(row, 16, Typeface.NORMAL);
        row.setOnClickListener(onClick);
        body.addView(row);
        return row;
    }

    /**
     * The wallpaper screen's text style, as createScreen read it: the app font and the size pref,
     * white on the dark theme and black on the light one.
     */
    private void style(TextView textView, int size, int style) {
        // Without a stored size, 10 is passed.
        LauncherUtils.styleText(textView, size, prefs.getInt("FONT_SIZE", 10), textColor, typeface, style);
    }
}
