/*
 * Runs the home screen activity. onCreate loads the preferences, builds the theme page, fills the
 * shared AppConstants fields (color provider, quotes, notes, overlay), puts the page's three
 * layouts into a pager that opens on the middle one, and fills the apps list. Tapping a row either
 * launches the app or, when a home icon has been selected, puts the app into that slot. The widget
 * receiver is registered in onResume and removed in onPause, so it only gets broadcasts while the
 * screen is in front; onRestart reloads the apps and refreshes every widget. The ColorProvider
 * getters return saved preference values and fall back to the page's theme defaults.
 */
package com.alvaria.hitech.revolutionlauncher;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.alvaria.hitech.revolutionlauncher.apps.AppInfo;
import com.alvaria.hitech.revolutionlauncher.components.listitem.ListItem;
import com.alvaria.hitech.revolutionlauncher.database.AppDatabase;
import com.alvaria.hitech.revolutionlauncher.theme.MusicPage;
import com.alvaria.hitech.revolutionlauncher.utils.AppConstants;
import com.alvaria.hitech.revolutionlauncher.utils.ColorProvider;
import com.alvaria.hitech.revolutionlauncher.utils.CustomViewPager;
import com.alvaria.hitech.revolutionlauncher.utils.LauncherUtils;
import com.alvaria.hitech.revolutionlauncher.utils.MusicHolder;
import com.alvaria.hitech.revolutionlauncher.utils.NotesHolder;
import com.alvaria.hitech.revolutionlauncher.utils.QuotesHolder;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;

/**
 * The home screen: hosts the theme page on a three-page pager, with the apps panel sliding up
 * from the bottom.
 */
public class Launcher extends AppCompatActivity implements ColorProvider {
    /**
     * Static so other code can read it. It is assigned in onCreate, and the ColorProvider getters
     * below read it with the page's values as fallbacks.
     */
    public static SharedPreferences sharedPreferences;
    /**
     * Static, and only set in onCreate after setContentView, so onWidgetLongClick must not be
     * called before the activity has been created.
     */
    public static SlidingUpPanelLayout slidingPanel;

    private MusicPage page;
    private CustomViewPager pager;
    private Typeface typeface;
    private int screenWidth, screenHeight;
    private MusicHolder musicHolder;
    private NotesHolder notesHolder;
    private QuotesHolder quotesHolder;
    /**
     * One list shared by loadApps, the adapter and the click listener. A row's position is its
     * index here.
     */
    private final ArrayList<AppInfo> apps = new ArrayList<>();
    private final AppsAdapter appsAdapter = new AppsAdapter();

    /**
     * A long press on a home widget opens the settings screen.
     */
    public static void onWidgetLongClick() {
        // Uses the panel's context to reach the activity, because this method is static and has no
        // instance.
        LauncherUtils.openSettingsActivity(slidingPanel.getContext());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first: the theme check, the typeface and every ColorProvider getter read these
        // preferences.
        sharedPreferences = LauncherUtils.getPrefs(this);
        page = new MusicPage(this, this);
        page.setHost(this);
        // A first start applies the page's theme: its prefs and its wallpaper.
        if (!sharedPreferences.contains("THEME_NAME")) {
            LauncherUtils.saveIconSettings(this, this, page, sharedPreferences);
        }
        // The screen size must be known before any view is built, because getUnit and the row icon
        // size are derived from the width.
        screenWidth = LauncherUtils.getScreenWidth(this);
        screenHeight = LauncherUtils.getScreenHeight(this);
        // Loads a path inside the assets folder: the font the user picked, or the theme page's
        // font if none has been saved.
        typeface = Typeface.createFromAsset(getAssets(), sharedPreferences.getString("SELECTED_TYPEFACE", page.getFontPath()));
        musicHolder = new MusicHolder(this);
        notesHolder = new NotesHolder(this);
        quotesHolder = new QuotesHolder(this);

        // The layout must be inflated before any findViewById below, or those lookups return null.
        setContentView(R.layout.launcher);
        slidingPanel = findViewById(R.id.sliding_layout);
        pager = findViewById(R.id.main);

        // Set before the page layouts are built further down.
        AppConstants.colorProvider = this;
        AppConstants.quoteList = new ArrayList<>();
        String[] texts = getResources().getStringArray(R.array.quote_texts);
        String[] authors = getResources().getStringArray(R.array.quote_authors);
        // Texts and authors are paired by index, so the authors array must have at least as many
        // entries as the texts array.
        for (int i = 0; i < texts.length; i++) {
            AppConstants.quoteList.add(new AppConstants.Quote(texts[i], authors[i]));
        }
        AppDatabase appDatabase = new AppDatabase(this);
        appDatabase.open();
        // getNotes returns the newest notes first. The database is closed straight away, because
        // the list is read into memory.
        AppConstants.noteList = appDatabase.getNotes();
        appDatabase.close();
        // Runs after noteList has been filled, so it shows the stored notes.
        notesHolder.showNotes();
        AppConstants.overlayContainer = findViewById(R.id.overlay);

        // Page order is quotes at 0, main at 1 and notes at 2. Only the main layout gets the panel
        // header view.
        final View[] pages = {page.createQuotesLayout(null), page.createMainLayout(findViewById(R.id.panel_header)),
                page.createNotesLayout(null)};
        // All three views are built once and reused. The adapter only attaches and detaches them;
        // it never builds new ones.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the view itself as the page key, so comparing identity
                // is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages[position]);
                return pages[position];
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The view must be removed from the container: a view that still has a parent
                // cannot be added again when the page comes back.
                container.removeView((View) object);
            }
        });
        pager.setPageTransformer(false, LauncherUtils.getPageTransformer(1));
        // Opens on the main layout, with quotes on the left and notes on the right.
        pager.setCurrentItem(1);

        // Fills the list before the adapter is attached, so the first layout pass already has
        // rows.
        loadApps();
        ListView appsList = findViewById(R.id.apps_list);
        appsList.setAdapter(appsAdapter);
        appsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position maps straight to an index into apps, the same mapping the adapter uses.
                AppInfo app = apps.get(position);
                // A home icon selected by a long press is replaced by the app picked here.
                if (AppConstants.selectedIconView != null) {
                    LauncherUtils.updateAppIcon(Launcher.this, Launcher.this, app.getPackageName(), app.getLabel(), app.getActivityName());
                    // Collapses the panel after the slot is replaced, so the updated home screen
                    // is shown.
                    slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                } else {
                    LauncherUtils.launchApp(Launcher.this, Launcher.this, app.getPackageName(), app.getActivityName(), pager);
                }
            }
        });

        LauncherUtils.showRatingIfNeeded(this, this, sharedPreferences, R.string.app_name,
                sharedPreferences.getString("LANGUAGE_CODE", "NOT_FOUND"), typeface, Typeface.NORMAL);
    }

    /**
     * The apps panel's list, its hidden apps left out, and the locked apps, as the settings screen
     * last left them.
     */
    private void loadApps() {
        LauncherUtils.loadAllApps(this, apps);
        // Tells the ListView that the list was filled again in place, so it redraws its rows.
        appsAdapter.notifyDataSetChanged();
        AppDatabase appDatabase = new AppDatabase(this);
        appDatabase.open();
        // Keys have the form "activity##package" (see AppDatabase), so a locked change made in
        // settings shows up on the next load.
        AppConstants.lockedApps = appDatabase.getLockedApps();
        appDatabase.close();
    }

    /**
     * Back also drops a home shortcut selected by a long press, so a later pick in the apps panel
     * starts its app.
     */
    @Override
    public void onBackPressed() {
        // Cleared before the page handles back, so a later tap in the apps panel launches the app
        // instead of replacing an icon.
        AppConstants.selectedIconView = null;
        page.onBackPressed();
    }

    /**
     * A locked app's lock screen answered: confirmed, 1002 starts the app and 1003 starts its
     * uninstall.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK counts. The package and activity names come back as extras on the
        // returned intent.
        if (resultCode == RESULT_OK && requestCode == 1002) {
            LauncherUtils.startApp(this, data.getStringExtra("pkgName"), data.getStringExtra("activityName"));
        } else if (resultCode == RESULT_OK && requestCode == 1003) {
            LauncherUtils.uninstallApp(this, this, data.getStringExtra("pkgName"), data.getStringExtra("activityName"));
        }
    }

    /**
     * Keeps the page's widgets current while the home screen shows: the clock and dial each minute,
     * the battery gauge on each battery change, the toggles on each wifi, bluetooth or network
     * change.
     */
    private final BroadcastReceiver widgetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The cases follow the actions added in onResume. CONNECTIVITY_ACTION has no case of
            // its own and falls through to default.
            switch (intent.getAction()) {
                case Intent.ACTION_TIME_TICK:
                    page.getSongView().refresh();
                    page.getProgressView().refresh();
                    break;
                case Intent.ACTION_BATTERY_CHANGED:
                    page.getNoteView().refresh();
                    break;
                case WifiManager.WIFI_STATE_CHANGED_ACTION:
                    page.getQuoteItem().setWifiState(LauncherUtils.isWifiEnabled(context));
                    break;
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    page.getQuoteItem().setBluetoothState(LauncherUtils.isBluetoothEnabled(context));
                    break;
                default:
                    // Handles the connectivity change by reading the mobile data state again.
                    page.getQuoteItem().setDataState(LauncherUtils.isMobileDataEnabled(context));
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // The filter is built again on each resume and paired with the unregister in onPause, so
        // the receiver is never registered twice.
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(widgetReceiver, filter);
        page.onResume();
    }

    /**
     * Back on the home screen after another app: the apps and the widgets reload what may have
     * changed. On a first start the widgets load by themselves.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the apps and the locked set, which the settings screen may have changed while
        // the activity was stopped.
        loadApps();
        page.getSongView().refresh();
        page.getProgressView().refresh();
        page.getBrightnessView().refresh();
        page.getGaugeView().refresh();
        // Every list item refreshes, not only the ones shown.
        for (ListItem item : page.getListItems()) {
            item.refresh();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must match the register in onResume. Leaving it out would keep the receiver live while
        // the activity is in the background.
        unregisterReceiver(widgetReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the music holder once the activity is gone.
        musicHolder.release();
    }

    /**
     * The read-audio permission granted on the song list button's request opens the song list.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty when the request is cancelled, so its length is checked before
        // reading the first entry.
        if (requestCode == MusicHolder.AUDIO_PERMISSION_REQUEST && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            musicHolder.openSongList();
        }
    }

    /**
     * One row of the apps panel: the app's icon and label.
     */
    private class AppsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return apps.size();
        }

        @Override
        public Object getItem(int position) {
            return apps.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the position, matching how the click listener indexes apps.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = new LinearLayout(Launcher.this);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(getUnit(), getUnit(), getUnit(), getUnit());
            ImageView icon = new ImageView(Launcher.this);
            icon.setImageDrawable(apps.get(position).getIcon());
            // The icon is a square one eighth of the screen width, e.g. 1080 / 8 = 135 px.
            row.addView(icon, new LinearLayout.LayoutParams(screenWidth / 8, screenWidth / 8));
            TextView label = new TextView(Launcher.this);
            label.setText(apps.get(position).getLabel());
            label.setTextColor(Color.WHITE);
            // The label sits two units (2 × getUnit) to the right of the icon.
            label.setPadding(getUnit() * 2, 0, 0, 0);
            label.setTypeface(typeface);
            row.addView(label);
            return row;
        }
    }

    @Override
    public int getScreenWidth() {
        return screenWidth;
    }

    @Override
    public int getScreenHeight() {
        return screenHeight;
    }

    @Override
    public int getUnit() {
        // Integer division, e.g. 1080 / 60 = 18 px. Padding and spacing elsewhere are multiples of
        // this unit.
        return screenWidth / 60;
    }

    @Override
    public CustomViewPager getPager() {
        return pager;
    }

    @Override
    public Typeface getTypeface() {
        return typeface;
    }

    @Override
    public String getColorHex() {
        // A saved choice wins; otherwise the theme page's accent color is used. The same pattern
        // holds for the getters below.
        return sharedPreferences.getString("THEME_COLOR", page.getAccentColorHex());
    }

    @Override
    public int getTextSize() {
        return sharedPreferences.getInt("FONT_SIZE", page.fontSize);
    }

    @Override
    public String getTextColor() {
        return sharedPreferences.getString("FONT_COLOR", page.fontColor);
    }

    @Override
    public int getIconSize() {
        return sharedPreferences.getInt("ICON_IMG_WIDTH_PER", page.iconImgWidthPer);
    }

    @Override
    public MusicHolder getMusicHolder() {
        return musicHolder;
    }

    @Override
    public NotesHolder getNotesHolder() {
        return notesHolder;
    }

    @Override
    public QuotesHolder getQuotesHolder() {
        return quotesHolder;
    }
}
