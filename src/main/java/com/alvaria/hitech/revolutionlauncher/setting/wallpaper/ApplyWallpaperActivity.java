/*
 * Shows a rounded, scaled preview of one numbered wallpaper and sets it as the device wallpaper
 * when the user taps the apply button. onCreate reads the theme, the font and the stored wallpaper
 * choice, builds the whole view tree in code, and adds a full-screen overlay above the content.
 * Tapping apply either shows an "already applied" message or starts WallpaperApplyTask. That task
 * covers the screen with a loading panel, saves the choice, renders the wallpaper off the UI
 * thread, and then swaps in a message panel. The panel's OK button drives the interstitial ad
 * counter that is kept in shared preferences, and then finishes the activity.
 */
package com.alvaria.hitech.revolutionlauncher.setting.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.alvaria.hitech.revolutionlauncher.R;
import com.alvaria.hitech.revolutionlauncher.launcher.wallpapers.BackgroundBuilder;
import com.alvaria.hitech.revolutionlauncher.launcher.wallpapers.WallpaperPreviewLayout;
import com.alvaria.hitech.revolutionlauncher.utils.AppConstants;
import com.alvaria.hitech.revolutionlauncher.utils.ImageFrameLayout;
import com.alvaria.hitech.revolutionlauncher.utils.LauncherUtils;

/**
 * Every view is built in code, so most sizes are fractions of screenWidth: gap is one sixtieth of
 * it, and the panels and icons are multiples of gap or of screenWidth.
 */
public class ApplyWallpaperActivity extends AppCompatActivity {
    private Activity activity;
    private Context context;

    private Typeface typeface;

    private String heading;
    private int fontSize;
    private int screenWidth,screenHeight,gap;
    private String backgroundColor, textColor,cardColor;
    private boolean isDarkTheme;

    private SharedPreferences prefs;
    private LinearLayout buttonLayout;

    /**
     * Loaded from WALLPAPER_COLOR_INDEX in onCreate and written back unchanged by
     * saveAndApplyWallpaper; nothing here changes it.
     */
    private int colorIndex = 0;

    private int previewWidth,previewHeight;

    private RelativeLayout overlayLayout;
    private RelativeLayout previewLayout;
    private InterstitialAd interstitialAd;
    /**
     * Set true when the apply task starts and cleared only by the message panel's OK button, so
     * back presses stay ignored even after the task ends until OK is tapped.
     */
    boolean isApplying = false;
    private int wallpaperNumber;

    private int appliedColorIndex,appliedNumber;
    boolean previewReady = false;
    /**
     * Counts visits toward the next interstitial and is persisted as SHOW_ADS_OTH_ACT_VISI. It
     * stays 0 unless onCreate loaded it, which happens only when ads are enabled and the wallpaper
     * is not flagged as locked.
     */
    int adShowCount = 0;
    /**
     * Runs the save-and-render step off the UI thread, with the loading panel shown before it and
     * the result panel shown after it.
     */
    private class WallpaperApplyTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... nothing) {
            try {
                // Prefs and the system wallpaper are written here, before the pause, so a failure
                // in rendering surfaces before any sleep happens.
                saveAndApplyWallpaper(context);
                // Keeps the loading panel on screen for at least three extra seconds after the
                // wallpaper is set.
                Thread.sleep(3000);
            } catch(InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The overlay is cleared before each new panel so that only one panel is ever shown
            // inside it.
            overlayLayout.removeAllViews();
            overlayLayout.setVisibility(View.VISIBLE);
            overlayLayout.addView(createLoadingOverlay());
            // From this point onBackPressed does nothing, so the user cannot leave while the
            // wallpaper is being written.
            isApplying = true;
        }


        @Override
        protected void onPostExecute(final Void unused) {
            super.onPostExecute(unused);
            overlayLayout.removeAllViews();
            overlayLayout.setVisibility(View.VISIBLE);
            // Clearing buttonLayout first makes addButtonItem replace the "apply" label instead of
            // appending a second icon and text.
            buttonLayout.removeAllViews();
            addButtonItem(context, typeface,gap,R.drawable.right_check,context.getResources().getString(R.string.applied));
            overlayLayout.addView(createMessageOverlay(context.getResources().getString(R.string.wallpaper_applied)));
        }
    }

   /**
    * Draws a one-pixel full-width line in the theme's card colour, which is why initWindowTheme
    * must have set cardColor before this is called.
    */
   private void addDividerLine(LinearLayout parentLayout,Context context)
    {
        RelativeLayout dividerLine = new RelativeLayout(context);
        RelativeLayout.LayoutParams dividerLineLayoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1);
        dividerLine.setLayoutParams(dividerLineLayoutParams);
        dividerLine.setBackgroundColor(Color.parseColor("#"+cardColor));
        parentLayout.addView(dividerLine);

    }

    /**
     * Renders an unattached layout into a bitmap with rounded corners. The layout is measured and
     * laid out at exactly width by height, because it has no parent to size it.
     */
    private Bitmap createRoundedBitmap(RelativeLayout layout, int width, int height)
    {
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas c = new Canvas(bmp);
        layout.setDrawingCacheEnabled(true);
        layout.measure(View.MeasureSpec.makeMeasureSpec(c.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(c.getHeight(), View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, width, height);
        RectF rectF = new RectF(rect);
        // Integer division happens before the float conversion: a 594 px wide preview gives a
        // corner radius of 29, not 29.7.
        float roundPx = width/20;
        paint.setAntiAlias(true);
        // Only the alpha of this fill matters. SRC_IN below keeps source pixels only where this
        // rounded shape is opaque, so the corners outside it stay transparent.
        paint.setColor(0xff424242);
        c.drawRoundRect(rectF, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        Bitmap layoutBitmap = layout.getDrawingCache();
        c.drawBitmap(layoutBitmap,rect,rect,paint);
        return bmp;
    }

    private void addPreview(String themeColor, RelativeLayout parentLayout, int layoutWidth, int layoutHeight,int colorIndex)
    {
        // The same builder later renders the full-size wallpaper in saveAndApplyWallpaper, so the
        // preview is that output at the smaller previewWidth by previewHeight size.
        WallpaperPreviewLayout wallpaperPreviewLayout = BackgroundBuilder.createWallpaperLayout(wallpaperNumber,context,layoutWidth,layoutHeight,themeColor, activity,colorIndex);
        previewReady = wallpaperPreviewLayout.isReady();
        RelativeLayout.LayoutParams wallpaperLayoutParams = new RelativeLayout.LayoutParams(layoutWidth,layoutHeight);
        wallpaperPreviewLayout.setLayoutParams(wallpaperLayoutParams);
        wallpaperPreviewLayout.setBackgroundColor(Color.TRANSPARENT);
        // The preview view is never attached to the window; it is only drawn once into a rounded
        // bitmap, and that bitmap is what gets displayed.
        Bitmap roundedPreviewBitmap = createRoundedBitmap(wallpaperPreviewLayout,layoutWidth,layoutHeight);
        RelativeLayout mainLayout = new ImageFrameLayout(context,layoutWidth,layoutHeight,"#FF00FF",roundedPreviewBitmap);
        RelativeLayout.LayoutParams frameLayoutParams = new RelativeLayout.LayoutParams(layoutWidth,layoutHeight);
        // Centers the preview frame inside previewLayout, which is as wide as the screen and
        // exactly previewHeight tall.
        frameLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
        mainLayout.setLayoutParams(frameLayoutParams);
        mainLayout.setBackgroundColor(Color.TRANSPARENT);
        parentLayout.addView(mainLayout);

    }

    /**
     * Appends an icon and a white label to the shared buttonLayout field, so createApplyButton
     * must have assigned buttonLayout before this runs.
     */
    private void addButtonItem(Context context,Typeface typeface,int gap,int imageId,String name)
    {
        LinearLayout item = new LinearLayout(context);
        LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.MATCH_PARENT);
        item.setLayoutParams(itemLayoutParams);
        item.setOrientation(LinearLayout.HORIZONTAL);
        item.setGravity(Gravity.CENTER);
        buttonLayout.addView(item);

        ImageView icon = new ImageView(context);
        // The icon is a square 3 * gap wide, so 54 px on a 1080 px screen, where gap is 18.
        RelativeLayout.LayoutParams iconLayoutParams = new RelativeLayout.LayoutParams(3 * gap,3 * gap);
        iconLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        icon.setLayoutParams(iconLayoutParams);
        icon.setImageResource(imageId);
        item.addView(icon);

        TextView text = new TextView(context);
        RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        titleLayoutParams.setMargins(gap/2,0,0,0);
        text.setLayoutParams(titleLayoutParams);
        text.setText(name);
        text.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        LauncherUtils.styleText(text,12,fontSize,"FFFFFF",typeface,1);
        item.addView(text);
    }


    /**
     * Builds the bottom panel with a message and an OK button. OK is the only way out of the
     * overlay once a wallpaper has been applied.
     */
    private RelativeLayout createMessageOverlay(String message)
    {
        // Darkens the system bars to the same translucent black as the overlay background, so the
        // bars blend with the dimmed screen.
        LauncherUtils.setSystemBarColors(activity,"D9000000","D9000000");

        // The panel width is the screen width minus four fortieths. For example, with a 1080 px
        // screen: 1080/40 = 27, so panelWidth = 1080 - 108 = 972, the panel height is 486,
        // buttonHeight is 121 and buttonWidth is 365.
        int panelWidth = screenWidth-(screenWidth/40*4);
        int panelHeight = panelWidth/2;
        int margin = screenWidth/40;
        int buttonHeight = panelWidth/8;
        int buttonWidth = panelHeight-buttonHeight;

        RelativeLayout messageLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams messageLayoutLayoutParams = new RelativeLayout.LayoutParams(panelWidth,panelHeight);
        messageLayoutLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);messageLayoutLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        messageLayout.setLayoutParams(messageLayoutLayoutParams);
        messageLayout.setClickable(true);
        messageLayout.setBackgroundColor(Color.parseColor("#" + backgroundColor));
        // Rounds the panel's corners with a white border of gap / 5 px, which is 3 px when gap is
        // 18.
        LauncherUtils.setRoundedGroupBackground(messageLayout,backgroundColor,"ffffff",gap/5,0);

        TextView messageTextView = new TextView(context);
        RelativeLayout.LayoutParams messageTextViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The top margin of margin * 4 leaves room above the text. Margins of margin * 2 on each
        // side keep wrapped lines off the rounded edges.
        messageTextViewLayoutParams.setMargins(margin*2,margin*4,margin*2,margin);
        messageTextView.setLayoutParams(messageTextViewLayoutParams);
        messageTextView.setText(message);
        messageTextView.setGravity(Gravity.CENTER);
        LauncherUtils.styleText(messageTextView,16,fontSize,textColor,typeface,1);
        messageTextView.setMaxLines(Integer.MAX_VALUE);
        messageLayout.addView(messageTextView);

        TextView okButton = new TextView(context);
        RelativeLayout.LayoutParams okButtonLayoutParams = new RelativeLayout.LayoutParams(buttonWidth,buttonHeight);
        okButton.setLayoutParams(okButtonLayoutParams);
        okButton.setText(context.getResources().getString(R.string.ok));
        okButton.setGravity(Gravity.CENTER);
        okButton.setBackgroundResource(R.drawable.rounded_corner_green);
        // Button positions are set as absolute offsets rather than layout rules. With the 972 px
        // panel, Y is 365 - 81 = 284, which puts the 121 px button near the bottom of the 486 px
        // panel.
        okButton.setY(buttonWidth - margin * 3);
        // Because panelHeight is half of panelWidth, this offset centers the button horizontally:
        // 486 - 182 = 304, so the button spans 304 to 669 around the middle at 486.
        okButton.setX(panelHeight-(buttonWidth / 2));
        LauncherUtils.styleText(okButton,15,fontSize,textColor,typeface,1);
        messageLayout.addView(okButton);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the flag here is what lets back presses work again after an apply.
                isApplying = false;
                if(overlayLayout!=null)
                {
                    overlayLayout.removeAllViews();
                    overlayLayout.setVisibility(View.GONE);
                    LauncherUtils.setSystemBarColors(activity, "FFFFFF","FFFFFF");
                }
                // An ad is shown only after four counted visits and only if it has finished
                // loading. The stored counter is reset to 0 only when an ad is actually shown;
                // otherwise it stays at 4 or more until a later visit can show one.
                if (adShowCount>= 4) {
                    if (interstitialAd!=null&&interstitialAd.isLoaded()) {
                        interstitialAd.show();
                        prefs.edit().putInt("SHOW_ADS_OTH_ACT_VISI", 0).apply();
                    }
                }
                else {
                    // Under four, each OK tap adds one to the counter and persists it, so the
                    // stored value climbs by one per completed apply or "already applied" message.
                    adShowCount++;
                    prefs.edit().putInt("SHOW_ADS_OTH_ACT_VISI",adShowCount).apply();
                }
                // Every OK tap closes the screen, whether the panel reported a new wallpaper or
                // one that was already applied.
                activity.finish();
            }
        });

        return messageLayout;
    }
    private RelativeLayout createLoadingOverlay()
    {
        LauncherUtils.setSystemBarColors(activity,"D9000000","D9000000");
        // Uses the same width as the message panel. On a 1080 px screen that is 972 px, and the
        // height is 486 + 194 = 680 px.
        int loadWidth = screenWidth-(screenWidth/40*4);
        int loadingViewHeight = loadWidth/2 + loadWidth/5;

        RelativeLayout loadingLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams loadingLayoutParams = new RelativeLayout.LayoutParams(loadWidth,loadingViewHeight);
        loadingLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);loadingLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        loadingLayout.setLayoutParams(loadingLayoutParams);
        loadingLayout.setClickable(true);
        loadingLayout.setBackgroundColor(Color.parseColor("#" + backgroundColor));
        LauncherUtils.setRoundedGroupBackground(loadingLayout,backgroundColor,"ffffff",gap/5,0);

        ProgressBar progressBar = new ProgressBar(context);
        RelativeLayout.LayoutParams progressBarLayoutParams = new RelativeLayout.LayoutParams(screenWidth/6,screenWidth/6);
        progressBarLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        // MULTIPLY tints the spinner toward the theme's text colour, so it appears dark on a light
        // theme and light on a dark theme.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#" + textColor), PorterDuff.Mode.MULTIPLY);
        progressBar.setLayoutParams(progressBarLayoutParams);

        // The spinner (screenWidth / 6 square, 180 px) is pulled up 90 px and the text below is
        // pushed down gap + 90 = 108 px, so the two centred views do not overlap.
        progressBar.setY(-(screenWidth/12));
        loadingLayout.addView(progressBar);

        TextView loadingText = new TextView(context);
        RelativeLayout.LayoutParams loadingTextLayoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        loadingTextLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        loadingText.setLayoutParams(loadingTextLayoutParams);
        loadingText.setText(context.getResources().getString(R.string.applying_wallpaper));
        LauncherUtils.styleText(loadingText,16,fontSize,textColor,typeface,1);
        loadingText.setGravity(Gravity.CENTER);
        loadingText.setY((gap)+(screenWidth/12));
        loadingLayout.addView(loadingText);
        return loadingLayout;
    }
    /**
     * Builds a header bar screenWidth / 8 tall, which is 135 px on a 1080 px screen, with a back
     * icon and the heading passed in the intent. A divider line goes under it.
     */
    private void addHeader(Context context, LinearLayout parentLayout)
    {
        int imageLayoutHeight = (screenWidth/8);
        LinearLayout headerLayout = new LinearLayout(context);
        LinearLayout.LayoutParams headerLayoutLayoutParams = new LinearLayout.LayoutParams(screenWidth,imageLayoutHeight);
        headerLayout.setLayoutParams(headerLayoutLayoutParams);
        headerLayout.setOrientation(LinearLayout.HORIZONTAL);
        parentLayout.addView(headerLayout);
        // A quarter of the bar height is used as padding on each side, so the 135 px square back
        // icon draws its image at about 69 px.
        int iconPadding = imageLayoutHeight/4;
        /*Back button*/
        ImageView backImageView = new ImageView(context);
        LinearLayout.LayoutParams backImageViewLayoutParams = new LinearLayout.LayoutParams(imageLayoutHeight,imageLayoutHeight);
        backImageView.setLayoutParams(backImageViewLayoutParams);
        backImageView.setPadding(iconPadding,iconPadding,iconPadding,iconPadding);
        backImageView.setImageResource(R.drawable.ic_back);
        headerLayout.addView(backImageView);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });
        /*Heading*/
        TextView headingTextView = new TextView(context);
        LinearLayout.LayoutParams headingLinearLayoutParams = new LinearLayout.LayoutParams(screenWidth,imageLayoutHeight,1);
        // The heading takes the leftover width through its weight of 1. Its right margin equals
        // the back icon's width, so the centred text sits at the middle of the screen rather than
        // the middle of the remaining space.
        headingLinearLayoutParams.setMargins(0,0,imageLayoutHeight,0);
        headingTextView.setLayoutParams(headingLinearLayoutParams);
        headingTextView.setText(heading);
        LauncherUtils.styleText(headingTextView,18,fontSize,textColor,typeface,1);
        headingTextView.setGravity(Gravity.CENTER);

        headerLayout.addView(headingTextView);
       /*add border line below the header */
        addDividerLine(parentLayout,context);
    }

    /**
     * Creates the green apply button and stores it in buttonLayout, which addButtonItem and
     * WallpaperApplyTask later fill and refill.
     */
    private LinearLayout createApplyButton(Context context,Typeface typeface,int gap,int width,int height)
    {
        buttonLayout = new LinearLayout(context);
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(width,height);
        buttonLayoutParams.setMargins(gap,gap,2*gap,gap);
        buttonLayout.setLayoutParams(buttonLayoutParams);
        buttonLayout.setGravity(Gravity.CENTER);
        buttonLayout.setBackgroundResource(R.drawable.rounded_corner_green);
        buttonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Prefs are read again on each tap, so a wallpaper applied earlier in this same
                // screen is seen as already applied. A missing key counts as wallpaper 4.
                appliedNumber = prefs.getInt("WALLPAPER_NUMBER", 4);
                appliedColorIndex = prefs.getInt("WALLPAPER_COLOR_INDEX", 0);
                // Only the wallpaper number is compared, so choosing the same wallpaper again
                // shows the "already applied" panel even though colorIndex is stored as well.
                if(appliedNumber==wallpaperNumber)
                {
                    overlayLayout.removeAllViews();
                    overlayLayout.setVisibility(View.VISIBLE);
                    overlayLayout.addView(createMessageOverlay(context.getResources().getString(R.string.already_applied_wall)));
                }
                else {
                    if (LauncherUtils.canLoadAds(context)) {
                        if (adShowCount>= 4) {
                            if (interstitialAd != null) {
                                // The ad request is sent as the apply starts, which gives it the
                                // length of the task and its three-second pause to load before OK
                                // may show it. interstitialAd exists only if onCreate created it.
                                interstitialAd.loadAd(new AdRequest.Builder().build());
                            }
                        }
                    }
                    new WallpaperApplyTask().execute();
                }
            }
        });
        // appliedNumber was loaded in onCreate before this method ran, so the first label reflects
        // the stored choice at the time the screen opened.
        if(appliedNumber==wallpaperNumber)
            addButtonItem(context,typeface,gap,R.drawable.right_check,context.getResources().getString(R.string.applied));
        else
            addButtonItem(context,typeface,gap,R.drawable.right_check,context.getResources().getString(R.string.apply));
        return  buttonLayout;
    }
    /**
     * Runs on the background thread. The choice is saved before rendering and the static
     * wallpaperChanged flag is set, so the rest of the launcher sees a change even if rendering
     * falls back.
     */
    private void saveAndApplyWallpaper(Context context)
    {
        prefs.edit().putInt("WALLPAPER_NUMBER", wallpaperNumber).apply();
        prefs.edit().putInt("WALLPAPER_COLOR_INDEX", colorIndex).apply();
        AppConstants.wallpaperChanged = true;
        String themeColor = prefs.getString("THEME_COLOR", "000000");
        DisplayMetrics metrics = new DisplayMetrics();
        // Real metrics include the system bar areas, unlike the resource display metrics used for
        // the on-screen layout.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int rWidth = metrics.widthPixels;
        int rHeight = metrics.heightPixels;
        // This is integer division, so on a portrait screen such as 1080 by 2340 the ratio is 0
        // and layoutWidth stays 1080. Only a screen at least as wide as it is tall adds status bar
        // height to the width.
        int ratio = (rWidth/rHeight);
        // The wallpaper is made one status bar taller than the real screen. For example, a 2340 px
        // screen with a 63 px status bar gives a 2403 px layout.
        int layoutHeight = rHeight+ LauncherUtils.getStatusBarHeight(context);
        int layoutWidth = rWidth+(ratio*LauncherUtils.getStatusBarHeight(context));

        try{

            RelativeLayout wallpaperLayout = BackgroundBuilder.createWallpaperLayout(wallpaperNumber,context,layoutWidth,layoutHeight,themeColor, activity,colorIndex);
            RelativeLayout.LayoutParams wallpaperLayoutParams = new RelativeLayout.LayoutParams(layoutWidth,layoutHeight);
            wallpaperLayout.setLayoutParams(wallpaperLayoutParams);
            wallpaperLayout.setBackgroundColor(Color.TRANSPARENT);
            LauncherUtils.setWallpaperFromLayout(wallpaperLayout, context,layoutWidth,layoutHeight);
        }catch (Exception e)
        {
            /* Fall back to the first wallpaper */
            RelativeLayout wallpaperLayout = BackgroundBuilder.createWallpaperLayout(1,context,layoutWidth,layoutHeight,themeColor, activity,colorIndex);
            RelativeLayout.LayoutParams wallpaperLayoutParams = new RelativeLayout.LayoutParams(layoutWidth,layoutHeight);
            wallpaperLayout.setLayoutParams(wallpaperLayoutParams);
            wallpaperLayout.setBackgroundColor(Color.TRANSPARENT);
            LauncherUtils.setWallpaperFromLayout(wallpaperLayout, context,layoutWidth,layoutHeight);
        }
    }

    /**
     * Must run before setContentView, because requestWindowFeature is rejected once content
     * exists, and after the activity field is assigned, since several calls here use it.
     */
    private void initWindowTheme()
    {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        prefs = getSharedPreferences("com.alvaria.hitech.revolutionlauncher", Context.MODE_PRIVATE);
        screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        screenHeight = this.getResources().getDisplayMetrics().heightPixels;
        // All spacing derives from this: a 1080 px screen gives a gap of 18 px.
        gap = screenWidth/60;
        String selectedTypeFace = prefs.getString("SELECTED_TYPEFACE", "fonts/FjallaOne-Regular.ttf");
        typeface = Typeface.createFromAsset(activity.getAssets(), selectedTypeFace);
        fontSize = prefs.getInt("FONT_SIZE", 10);
        LauncherUtils.applyLanguage(activity, prefs);
        /*change theme dark or light*/
        if(prefs.getBoolean(AppConstants.DARK_THEME_KEY, false)){
            backgroundColor = "000000";
            textColor = "FFFFFF";
            cardColor = "282828";
            isDarkTheme = true;
        }
        else {
            backgroundColor = "FFFFFF";
            textColor = "000000";
            cardColor = "E8E8E8";
            isDarkTheme = false;
        }

        /*status bar and navigation bar color */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
            // The light-bar flags are only ever added, never cleared. They make the system icons
            // dark so that they stay visible on the white light-theme bars.
            if(!isDarkTheme){
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                }
            }
            activity.getWindow().getDecorView().setSystemUiVisibility(flags);
            activity.getWindow().setStatusBarColor(Color.parseColor("#" + backgroundColor));
            activity.getWindow().setNavigationBarColor(Color.parseColor("#" + backgroundColor));
        }
        else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // let the window draw the system bar backgrounds
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(Color.parseColor("#" +backgroundColor));
            window.setStatusBarColor(Color.parseColor( "#"  +backgroundColor));
        }
    }
    @Override
    public void onBackPressed() {
        // While applying, back does nothing. Otherwise a visible overlay is closed first, and the
        // activity finishes only if a wallpaper change has been recorded.
        if(!isApplying)
        {
            if(overlayLayout!=null&&overlayLayout.getVisibility() == View.VISIBLE)
            {
                overlayLayout.removeAllViews();
                overlayLayout.setVisibility(View.GONE);
                LauncherUtils.setSystemBarColors(activity, "FFFFFF","FFFFFF");
                // wallpaperChanged is a static flag, so it can also be true because of an apply
                // made earlier in another screen.
                if(AppConstants.wallpaperChanged){
                    activity.finish();
                }
            }else {
                super.onBackPressed();
            }
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context and activity must be set before initWindowTheme, which uses activity for assets,
        // the window and the language.
        context = this;
        activity = this;
        initWindowTheme();
        heading = getIntent().getStringExtra("heading");
        wallpaperNumber = getIntent().getIntExtra("wallpaperNumber", 1);

        String isWallpaperAlreadyLocked = getIntent().getStringExtra("isWallpaperLocked");
        AppConstants.lockRequested = false;
        // Ads are prepared only when the wallpaper is not flagged as locked and ads are enabled.
        // The interstitial object exists only once four or more visits have been counted.
        if(!"YES".equals(isWallpaperAlreadyLocked)) {
            if (prefs.getBoolean("SHOW_ADDS", false)) {
                adShowCount = prefs.getInt("SHOW_ADS_OTH_ACT_VISI", 0);
                if (adShowCount>= 4) {
                    interstitialAd = new InterstitialAd(context);
                    if (prefs.getBoolean("SHOW_TEST_ADDS", false))
                        interstitialAd.setAdUnitId(context.getResources().getString(R.string.ads_interstitial_id_test));
                    else
                        interstitialAd.setAdUnitId(context.getResources().getString(R.string.ads_interstitial_id));
                }
            }
        }
        /** Color Input*/
        String colorValue = prefs.getString("THEME_COLOR", "000000");
        // Read before createApplyButton so that the button's first label can compare the stored
        // choice with this wallpaper.
        appliedNumber = prefs.getInt("WALLPAPER_NUMBER", 4);
        colorIndex = prefs.getInt("WALLPAPER_COLOR_INDEX",0);
        /** Main layout*/
        RelativeLayout rootLayout = new RelativeLayout(context);
        rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));
        setContentView(rootLayout);
        LinearLayout mainLayout = new LinearLayout(context);
        mainLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setBackgroundColor(Color.parseColor("#" +backgroundColor));
        rootLayout.addView(mainLayout);
        /*Overlay layout*/
        overlayLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams overlayLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        overlayLayout.setLayoutParams(overlayLayoutParams);
        // The overlay is added after mainLayout, so it draws on top. Its translucent black dims
        // the content, and being clickable stops taps from reaching the views beneath it.
        overlayLayout.setBackgroundColor(Color.parseColor("#D9000000"));
        overlayLayout.setClickable(true);
        rootLayout.addView(overlayLayout);
        overlayLayout.setVisibility(View.GONE);
        addHeader(context, mainLayout);

        /*Scroll view*/
        ScrollView scrollView = new ScrollView(context);
        LinearLayout.LayoutParams scrollViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        scrollView.setLayoutParams(scrollViewLayoutParams);
        mainLayout.addView(scrollView);
         /*Content layout added to scroll view*/
        LinearLayout contentLayout = new LinearLayout(context);
        LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        contentLayout.setLayoutParams(contentLayoutParams);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        scrollView.addView(contentLayout);

        previewWidth = (screenWidth*55/100);
        // The preview keeps close to the screen's proportions at 55 percent scale. For example,
        // 1080 by 2220 with a 63 px status bar gives 594 by (2220 + 94) * 55 / 100 = 1272 px.
        previewHeight = ((screenHeight + (3*LauncherUtils.getStatusBarHeight(context)/2))*55/100);

        previewLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams previewLayoutParams = new RelativeLayout.LayoutParams(screenWidth,(previewHeight));
        previewLayout.setLayoutParams(previewLayoutParams);
        // The strip behind the preview is as wide as the screen and partly opaque black, so the
        // rounded preview stands out against it.
        previewLayout.setBackgroundColor(Color.parseColor("#B3000000"));
        contentLayout.addView(previewLayout);

        addPreview(colorValue,previewLayout,previewWidth,previewHeight,colorIndex);


        LinearLayout wallpaperNumberLayout = new LinearLayout(context);
        // The row holding the caption and the apply button is gap * 11 tall, which is 198 px when
        // gap is 18.
        LinearLayout.LayoutParams wallpaperNumberLayoutParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,gap*11);
        wallpaperNumberLayout.setLayoutParams(wallpaperNumberLayoutParams);
        wallpaperNumberLayout.setOrientation(LinearLayout.HORIZONTAL);
        wallpaperNumberLayout.setGravity(Gravity.CENTER_VERTICAL);
        contentLayout.addView(wallpaperNumberLayout);

        /*Wallpaper*/
        TextView caption = new TextView(context);
        // The weight of 1 lets the caption take every bit of width the fixed-size apply button
        // leaves.
        LinearLayout.LayoutParams captionLayoutParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.MATCH_PARENT,1);
        captionLayoutParams.setMargins(gap*2, gap, gap, gap);
        caption.setLayoutParams(captionLayoutParams);
        LauncherUtils.styleText(caption, 17, fontSize,textColor,typeface, 1);
        caption.setPadding(gap,gap,gap,gap);
        caption.setGravity(Gravity.CENTER_VERTICAL);
        caption.setText(context.getResources().getString(R.string.wallpaper)+" "+wallpaperNumber);
        wallpaperNumberLayout.addView(caption);

        /* Apply Button Layout*/
        LinearLayout applyButtonLayout = createApplyButton(context, typeface,gap,screenWidth / 3,gap*6);
        wallpaperNumberLayout.addView(applyButtonLayout);

        /*add border line at bottom*/
        addDividerLine(contentLayout,context);

    }
}
