/*
 * Builds the views for one launcher theme: a main page whose centre switches between a gauges view
 * and a music panel, plus a quotes page and a notes page. Sizes come from the screen width, screen
 * height and unit supplied by the ColorProvider host. setHost must run first, because most
 * builders and every click handler read sizes, colours, the typeface, the pager and the shared
 * holder views from host. createMainLayout builds the main page in a fixed order and fills the
 * fields that the click handlers and onBackPressed later show, hide, rotate and animate; it ends
 * with loadApps, which may finish later on a background task. The music, quotes and notes holder
 * views come from host and are reused between builds, so each setup method clears or detaches them
 * before adding new children.
 */
package com.alvaria.hitech.revolutionlauncher.theme;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvaria.hitech.revolutionlauncher.Launcher;
import com.alvaria.hitech.revolutionlauncher.R;
import com.alvaria.hitech.revolutionlauncher.apps.AppInfo;
import com.alvaria.hitech.revolutionlauncher.apps.AppInfoBuilder;
import com.alvaria.hitech.revolutionlauncher.components.note.NoteView;
import com.alvaria.hitech.revolutionlauncher.components.brightness.BrightnessView;
import com.alvaria.hitech.revolutionlauncher.components.song.SongView;
import com.alvaria.hitech.revolutionlauncher.components.progress.ProgressView;
import com.alvaria.hitech.revolutionlauncher.components.gauge.GaugeBaseView;
import com.alvaria.hitech.revolutionlauncher.components.quote.QuoteItem;
import com.alvaria.hitech.revolutionlauncher.components.action.ActionCallback;
import com.alvaria.hitech.revolutionlauncher.components.listitem.ListItem;
import com.alvaria.hitech.revolutionlauncher.database.AppDatabase;
import com.alvaria.hitech.revolutionlauncher.battery.AppsButtonView;
import com.alvaria.hitech.revolutionlauncher.battery.ChevronView;
import com.alvaria.hitech.revolutionlauncher.battery.ClockView;
import com.alvaria.hitech.revolutionlauncher.ui.dots.DotRingView;
import com.alvaria.hitech.revolutionlauncher.battery.StripeView;
import com.alvaria.hitech.revolutionlauncher.battery.ArrowView;
import com.alvaria.hitech.revolutionlauncher.battery.TemperatureGauge;
import com.alvaria.hitech.revolutionlauncher.battery.BatteryGaugeView;
import com.alvaria.hitech.revolutionlauncher.battery.BrightnessGaugeView;
import com.alvaria.hitech.revolutionlauncher.battery.DialButton;
import com.alvaria.hitech.revolutionlauncher.battery.ForecastStrip;
import com.alvaria.hitech.revolutionlauncher.battery.MemoryGaugeView;
import com.alvaria.hitech.revolutionlauncher.battery.QuickToggleView;
import com.alvaria.hitech.revolutionlauncher.battery.ShieldView;
import com.alvaria.hitech.revolutionlauncher.battery.SummaryStrip;
import com.alvaria.hitech.revolutionlauncher.widget.RingLoaderView;
import com.alvaria.hitech.revolutionlauncher.widget.PulseRingView;
import com.alvaria.hitech.revolutionlauncher.widget.TriangleGlowView;
import com.alvaria.hitech.revolutionlauncher.ui.frame.CornerFrameView;
import com.alvaria.hitech.revolutionlauncher.theme.button.CircleButtonView;
import com.alvaria.hitech.revolutionlauncher.utils.AppConstants;
import com.alvaria.hitech.revolutionlauncher.utils.BasePage;
import com.alvaria.hitech.revolutionlauncher.utils.ColorProvider;
import com.alvaria.hitech.revolutionlauncher.utils.IconConfig;
import com.alvaria.hitech.revolutionlauncher.utils.LauncherUtils;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers the BasePage getters with fixed values or with views built here. All view state lives in
 * instance fields, so an instance refers to one set of built layouts at a time. A later build
 * replaces the references that the handlers use.
 */
public class MusicPage extends BasePage {
    /**
     * Views taken from the music holder by the setup methods. They start hidden and are shown
     * together when the music panel opens.
     */
    private RelativeLayout nextButton, previousButton, songsListButton;
    /**
     * Source of the screen sizes, unit, colours, typeface, pager and shared holders. It is
     * assigned by setHost, and most builders and every click handler read it, so it must be set
     * before any create method runs.
     */
    private ColorProvider host;
    /**
     * contentLayout is the root that createMainLayout returns, and initContentLayout makes a new
     * one on each build. panelLayout is the baseLayout passed in, which receives the bottom strip
     * and the four outer app shortcuts.
     */
    private RelativeLayout contentLayout, panelLayout;
    /**
     * Entry animations built near the end of createMainLayout and null until then. The home icon,
     * the two node icons and onBackPressed start them on the slots and containers, so none of
     * those paths may run before a build.
     */
    private Animation dialSlotAnim, batterySlotAnim, brightnessAnim, headerAnim, noteIconAnim, vinylAnim, bottomAnim, listAnim, upperAnim, middleAnim, leftAnim;
    /**
     * Containers created during createMainLayout. The panel switch shows, hides, rotates or
     * animates them as a group, so a new container that takes part in the switch needs the same
     * treatment in the home handler, both node handlers and onBackPressed.
     */
    private RelativeLayout listBox, musicControlsLayout, gaugesLayout, brightnessLayout, topLayout, bottomSheetLayout, rightLayout, bottomRotLayout, vinylLayout;
    /**
     * musicNode and weatherNode hold the two icons that open the music panel. dialSlot and
     * batterySlot wrap the dial and battery gauge, so the scale animations act on the slot and not
     * on the gauge view.
     */
    private RelativeLayout discContainer, musicNode, weatherNode, dialSlot, batterySlot;
    /**
     * The brightness step buttons, the settings icon and the home icon of the control column. The
     * home icon is visible only while the music panel is open.
     */
    private ImageView plusButton, minusButton, settingsButton, homeButton;
    /**
     * Last brightness level set by this page, on the 0 to 255 system scale. setupBrightnessButtons
     * reads it once from the current screen brightness, and the plus and minus buttons then change
     * it in steps of 25.
     */
    private int brightnessLevel;
    /**
     * Song and singer text views and the start and end time labels, taken from the music holder.
     * Both time labels start at 00:00.
     */
    private TextView songNameView, singerNameView, songStartTimeView, songEndTimeView;
    /**
     * Play, repeat and shuffle buttons. Each is rebuilt from its cleared holder view on every
     * createMainLayout.
     */
    private RelativeLayout playButton, repeatButton, shuffleButton;

    /**
     * Holds the ClockView made by createClockStrip. getSongView returns it, and it is null before
     * createMainLayout.
     */
    private SongView clockView = null;
    /**
     * Holds the DialButton from createDial, which getProgressView returns.
     */
    private ProgressView dialView = null;
    /**
     * Holds the BatteryGaugeView from createBatteryGauge, which getNoteView returns.
     */
    private NoteView batteryGaugeView = null;
    /**
     * Holds the MemoryGaugeView from createMemoryGauge, which getGaugeView returns.
     */
    private GaugeBaseView memoryGaugeView = null;
    /**
     * Holds the BrightnessGaugeView from createBrightnessGauge. The plus and minus handlers
     * refresh it after each change, when it exists.
     */
    private BrightnessView brightnessGaugeView = null;
    /**
     * Holds the QuickToggleView from createQuickToggles, which getQuoteItem returns.
     */
    private QuoteItem quickToggleView = null;
    /**
     * Receives the temperature gauge, forecast strip and summary strip as they are built, in that
     * order. Nothing in this class clears it, so every createMainLayout call appends three more
     * entries.
     */
    private final List<ListItem> listItems = new ArrayList<>();

    /**
     * Preferences loaded at the start of createMainLayout and passed to the temperature gauge.
     * They must be set before createBottomSheet runs.
     */
    private SharedPreferences prefs;
    /**
     * appContext is used for most views and resources. activity supplies the window whose
     * brightness the buttons change, and it is passed to the dial and to the app shortcut icons.
     */
    private final Context appContext;
    private final Activity activity;

    /**
     * Only stores the two contexts. No views exist until setHost and a create method have been
     * called.
     */
    public MusicPage(Context context, Activity activity) {
        this.appContext = context;
        this.activity = activity;
    }

    /**
     * Builds the lower half of the music panel. It is the same stripe as the bottom sheet turned by
     * 180 degrees, and it stays hidden until the music panel opens.
     */
    private RelativeLayout createTopPanel(Context context, int screenWidth, int screenHeight, String colorHexValue, int padding, Typeface typeface) {
        // The stripe is half the height passed in. createMainLayout passes the main area height,
        // so for a width of 1080 the main area is 1188 tall and the stripe is 1080 by 594.
        topLayout = new StripeView(context, screenWidth, screenHeight / 2, colorHexValue);
        RelativeLayout.LayoutParams topLayoutParams = new RelativeLayout.LayoutParams(screenWidth, screenHeight / 2);
        topLayout.setLayoutParams(topLayoutParams);
        // The rule is added after setLayoutParams but still takes effect, because the view keeps
        // this same params object and reads it at the next layout. The same pattern is used
        // throughout this class.
        topLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        topLayout.setBackgroundColor(Color.TRANSPARENT);
        topLayout.setRotation(180);
        topLayout.setVisibility(View.GONE);
        return topLayout;
    }

    /**
     * Adds two round buttons near the top corners of contentLayout, one for each side page. Both
     * sit screenWidth / 10 from the top, so for a width of 1080 they are 108 pixels down. With a
     * unit of 10 they are 20 pixels in from their side. The icon images carry the click listeners,
     * and each image fills its circle.
     */
    private void addNavigationButtons(Context context, int size, String colorHexValue) {
        int screenWidth = host.getScreenWidth(), padding = host.getUnit();

        // Quotes section icon image
        RelativeLayout quotesButtonBackground = new CircleButtonView(context, size, size, colorHexValue);
        RelativeLayout.LayoutParams quotesBackgroundParams = new RelativeLayout.LayoutParams(size, size);
        quotesButtonBackground.setLayoutParams(quotesBackgroundParams);
        quotesButtonBackground.setBackgroundColor(Color.TRANSPARENT);
        // setX and setY store the difference from the view's current left or top as a translation.
        // Before the first layout that left or top is 0, so on a new view the value works as an
        // offset from where the layout rules place it. The same holds for every setX and setY
        // here.
        quotesButtonBackground.setX(padding * 2);
        quotesButtonBackground.setY(screenWidth / 10);
        contentLayout.addView(quotesButtonBackground);

        ImageView quotesIconImage = new ImageView(context);
        RelativeLayout.LayoutParams quotesIconParams = new RelativeLayout.LayoutParams(size, size);
        quotesIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        quotesIconImage.setLayoutParams(quotesIconParams);
        quotesIconImage.setPadding(padding, padding, padding, padding);
        quotesIconImage.setImageResource(R.drawable.quotes);
        quotesIconImage.setBackgroundColor(Color.TRANSPARENT);
        quotesButtonBackground.addView(quotesIconImage);

        quotesIconImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The quotes icon switches the pager to page 0 and the notes icon to page 2.
                // onBackPressed returns every page other than 1 to page 1.
                host.getPager().setCurrentItem(0);
            }
        });

        // Notes section icon image
        RelativeLayout notesButtonBackground = new CircleButtonView(context, size, size, colorHexValue);
        RelativeLayout.LayoutParams notesBackgroundParams = new RelativeLayout.LayoutParams(size, size);
        notesButtonBackground.setLayoutParams(notesBackgroundParams);
        notesBackgroundParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        notesButtonBackground.setBackgroundColor(Color.TRANSPARENT);
        // Under ALIGN_PARENT_RIGHT, the negative x pulls the notes button in from the right edge
        // by the same two units the quotes button keeps from the left.
        notesButtonBackground.setX(-padding * 2);
        notesButtonBackground.setY(screenWidth / 10);
        contentLayout.addView(notesButtonBackground);

        ImageView notesIconImage = new ImageView(context);
        RelativeLayout.LayoutParams notesIconParams = new RelativeLayout.LayoutParams(size, size);
        notesIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        notesIconImage.setLayoutParams(notesIconParams);
        notesIconImage.setImageResource(R.drawable.notes);
        notesIconImage.setPadding(padding, padding, padding, padding);
        notesIconImage.setBackgroundColor(Color.TRANSPARENT);
        notesButtonBackground.addView(notesIconImage);

        notesIconImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                host.getPager().setCurrentItem(2);
            }
        });
    }

    /**
     * Sizes the shared notes list to the full screen and moves it down three and a half units.
     * With integer maths that is 35 pixels for a unit of 10 and 17 for a unit of 5. It then
     * rebuilds the heading add button at one tenth of the screen height.
     */
    private void layoutShowNotes() {
        int screenWidth = host.getScreenWidth(), headingButtonSize = host.getScreenHeight() / 10;
        RelativeLayout showNotes = host.getNotesHolder().getShowNotesBV();
        RelativeLayout.LayoutParams showNotesParams = new RelativeLayout.LayoutParams(screenWidth, host.getScreenHeight());
        showNotes.setLayoutParams(showNotesParams);
        showNotes.setY(host.getUnit() * 7 / 2);
        setupAddNoteHeadingButton(headingButtonSize);
    }

    /**
     * Builds the chevron strip for the top of contentLayout with the clock centred on it. The
     * strip is one twelfth of the width high, 90 for 1080, and is turned 180 degrees. The clock is
     * turned -180 so it stays upright inside it.
     */
    private RelativeLayout createClockStrip(Context context, int screenWidth, int padding, Typeface typeface, String colorHexValue) {
        RelativeLayout noteTitleLayout = new ChevronView(context, screenWidth, screenWidth / 12, colorHexValue);
        RelativeLayout.LayoutParams noteTitleLayoutParams = new RelativeLayout.LayoutParams(screenWidth, screenWidth / 12);
        noteTitleLayout.setLayoutParams(noteTitleLayoutParams);
        noteTitleLayout.setBackgroundColor(Color.TRANSPARENT);
        noteTitleLayout.setRotation(180);

        // The clock is a third of the width by a tenth, 360 by 108 for 1080.
        clockView = new ClockView(context, screenWidth / 3, screenWidth / 10, colorHexValue, typeface);
        RelativeLayout.LayoutParams clockViewParams = new RelativeLayout.LayoutParams(screenWidth / 3, screenWidth / 10);
        clockView.setLayoutParams(clockViewParams);
        clockViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Prefixing 00 as the alpha makes the colour fully transparent, as long as colorHexValue
        // holds six hex digits. Other backgrounds here use the same pattern.
        clockView.setBackgroundColor(Color.parseColor("#00" + colorHexValue));
        clockView.setRotation(-180);
        noteTitleLayout.addView(clockView);

        return noteTitleLayout;
    }

    /**
     * Half-height stripe that holds the temperature gauge, forecast strip and summary strip. It is
     * hidden until the music panel opens.
     */
    private RelativeLayout createBottomSheet(Context context, int screenWidth, int screenHeight, String colorHexValue, int padding, Typeface typeface) {
        // No vertical rule is added, so inside mainLayout the sheet sits at the top. For a main
        // area height of 1188 it covers 0 to 594, while createTopPanel covers 594 to 1188.
        bottomSheetLayout = new StripeView(context, screenWidth, screenHeight / 2, colorHexValue);
        RelativeLayout.LayoutParams bottomSheetParams = new RelativeLayout.LayoutParams(screenWidth, screenHeight / 2);
        bottomSheetLayout.setLayoutParams(bottomSheetParams);
        bottomSheetLayout.setBackgroundColor(Color.TRANSPARENT);
        bottomSheetLayout.setVisibility(View.GONE);

        // Each child factory also appends its item to listItems, so the order of these three calls
        // fixes the list order.
        RelativeLayout temperatureGauge = createTemperatureGauge(context, screenWidth, colorHexValue);
        bottomSheetLayout.addView(temperatureGauge);

        RelativeLayout forecastStrip = createForecastStrip(context, screenWidth, padding, colorHexValue);
        bottomSheetLayout.addView(forecastStrip);

        RelativeLayout summaryStrip = createSummaryStrip(context, screenWidth, padding, colorHexValue);
        bottomSheetLayout.addView(summaryStrip);

        return bottomSheetLayout;
    }

    /**
     * Rebuilds the description input in the shared notes holder. The holder is placed padding +
     * buttonSize down, which puts it under the title row built by setupTitleEditText. The
     * EditText's minimum height is that same sum, 384 for a 1920-high screen.
     */
    private void layoutDescriptionEditText(int padding, int buttonSize) {
        int screenWidth = host.getScreenWidth();
        host.getNotesHolder().getDescriptionEditTextBV().removeAllViews();
        RelativeLayout descriptionBack = host.getNotesHolder().getDescriptionEditTextBV();
        RelativeLayout.LayoutParams descriptionBackParams = new RelativeLayout.LayoutParams(screenWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
        descriptionBack.setLayoutParams(descriptionBackParams);
        descriptionBack.setY(padding + buttonSize);
        descriptionBack.setMinimumHeight(padding + buttonSize);
        // The cap is 71 percent of the screen height minus 55 percent of the width minus the
        // status bar. For 1920 by 1080 with a 63-pixel status bar that gives 1363 - 594 - 63 = 706
        // pixels, which limits both the container and the EditText.
        int maxHeight = host.getScreenHeight() * 71 / 100 - host.getScreenWidth() * 55 / 100 - LauncherUtils.getStatusBarHeight(appContext);
        RelativeLayout descriptionBackBC = new RelativeLayout(appContext);
        RelativeLayout.LayoutParams descriptionBackBCParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, maxHeight);
        descriptionBackBC.setLayoutParams(descriptionBackBCParams);
        // Inserted at index 0, behind any later views; old children are cleared above because the
        // holder is shared.
        descriptionBack.addView(descriptionBackBC,0);
        descriptionBackBC.setBackgroundColor(Color.TRANSPARENT);

        EditText descriptionBackBCEdit = new EditText(appContext);
        RelativeLayout.LayoutParams descriptionBackBCEditParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        descriptionBackBCEdit.setLayoutParams(descriptionBackBCEditParams);
        descriptionBackBCEdit.setHint(appContext.getResources().getString(R.string.description));
        descriptionBackBCEdit.setTypeface(host.getTypeface());
        descriptionBackBCEdit.setHintTextColor(Color.LTGRAY);
        descriptionBackBCEdit.setBackgroundColor(Color.TRANSPARENT);
        // Gravity.START has no vertical part, so the text begins at the top of the box and not in
        // the middle.
        descriptionBackBCEdit.setGravity(Gravity.START);
        int editPadding = host.getUnit() * 2;
        descriptionBackBCEdit.setPadding(editPadding, editPadding, editPadding, editPadding);
        descriptionBackBCEdit.setTextColor(Color.WHITE);
        descriptionBackBCEdit.setMinimumHeight(padding + buttonSize);
        descriptionBackBCEdit.setMaxHeight(maxHeight);
        descriptionBackBC.addView(descriptionBackBCEdit,0);
        descriptionBackBCEdit.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Rebuilds the next-track button in the shared music holder as a one-tenth-width circle, 108
     * for 1080, with the icon on top. Old children are removed first because the holder outlives
     * each build. It starts hidden and is shown by the music panel switch.
     */
    private void setupNextButton(Context context, int screenWidth, int padding, String colorHexValue, int yOffset) {
        host.getMusicHolder().getNextButtonView().removeAllViews();

        nextButton = host.getMusicHolder().getNextButtonView();
        RelativeLayout.LayoutParams nextButtonParams = new RelativeLayout.LayoutParams(screenWidth / 10, screenWidth / 10);
        nextButton.setLayoutParams(nextButtonParams);
        nextButtonParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        // yOffset is the main area's centre y, 594 for a width of 1080. With a unit of 10 this
        // button gets y 584 and x 98, while the previous button takes x -98.
        nextButton.setY(yOffset - padding);
        nextButton.setX(screenWidth / 10 - padding);
        nextButton.setVisibility(View.GONE);

        RelativeLayout nextCircleBackground = new CircleButtonView(context, screenWidth / 10, screenWidth / 10, host.getColorHex());
        RelativeLayout.LayoutParams nextCircleParams = new RelativeLayout.LayoutParams(screenWidth / 10, screenWidth / 10);
        nextCircleBackground.setLayoutParams(nextCircleParams);
        nextCircleBackground.setBackgroundColor(Color.TRANSPARENT);
        nextButton.addView(nextCircleBackground);

        ImageView nextIcon = new ImageView(context);
        RelativeLayout.LayoutParams nextIconParams = new RelativeLayout.LayoutParams(screenWidth / 10, screenWidth / 10);
        nextIcon.setLayoutParams(nextIconParams);
        nextIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        nextIcon.setPadding(padding, padding, padding, padding);
        nextIcon.setImageResource(R.drawable.next);
        nextCircleBackground.addView(nextIcon);
    }

    /**
     * Lays out the add-note dialog in the shared notes holder: a heading row with the save button
     * at its right, then a title field and a description field. buttonSize and padding are both
     * one tenth of the screen height, 192 for 1920. The heading and title rows are each 192 high,
     * and the description starts at 384.
     */
    private void setupAddNotesDialog() {
        int screenWidth = host.getScreenWidth();
        int buttonSize = host.getScreenHeight() / 10, padding = host.getScreenHeight() / 10;

        RelativeLayout addNotesDialog = host.getNotesHolder().getAddNotesDialogBV();
        RelativeLayout.LayoutParams addNotesDialogParams = new RelativeLayout.LayoutParams(screenWidth, host.getScreenHeight());
        addNotesDialog.setLayoutParams(addNotesDialogParams);
        addNotesDialog.setBackgroundColor(Color.BLACK);
        LauncherUtils.setRoundedGroupBackground(addNotesDialog, "000000", host.getColorHex(), 2, 0);

        TextView addNotesText = new TextView(appContext);
        RelativeLayout.LayoutParams addNotesTextParams = new RelativeLayout.LayoutParams(screenWidth - buttonSize, buttonSize);
        addNotesText.setLayoutParams(addNotesTextParams);
        addNotesText.setText(appContext.getResources().getString(R.string.addnote));
        addNotesText.setGravity(Gravity.CENTER_VERTICAL);
        int unit = host.getUnit();
        addNotesText.setPadding(unit, unit, unit, unit);
        LauncherUtils.styleText(addNotesText, screenWidth / 26, AppConstants.colorProvider.getTextSize(), AppConstants.colorProvider.getTextColor(), host.getTypeface(), Typeface.BOLD);
        addNotesDialog.addView(addNotesText);

        // setupTitleEditText takes (yOffset, height) and layoutDescriptionEditText takes (padding,
        // buttonSize). Both values are equal here, so the argument order does not change the
        // result.
        setupSaveNoteButton(buttonSize);
        setupTitleEditText(buttonSize, padding);
        layoutDescriptionEditText(buttonSize, padding);
    }

    /**
     * Rebuilds the small add button in the notes heading. layoutShowNotes passes one tenth of the
     * screen height, so for 1920 the holder is 192 square and the circle inside it is 96.
     */
    private void setupAddNoteHeadingButton(int size) {
        host.getNotesHolder().getAddNoteHeadingButtonBV().removeAllViews();
        RelativeLayout addNotesHeading = host.getNotesHolder().getAddNoteHeadingButtonBV();
        // The holder is size by size, and the circle inside is half of that, centred vertically and
        // pulled in two units from the right edge.
        RelativeLayout.LayoutParams addNotesHeadingParams = new RelativeLayout.LayoutParams(size, size);
        addNotesHeading.setLayoutParams(addNotesHeadingParams);
        addNotesHeadingParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        RelativeLayout addNotesHeadingBC = new CircleButtonView(appContext, size / 2, size / 2, host.getColorHex());
        RelativeLayout.LayoutParams addNotesHeadingBCParams = new RelativeLayout.LayoutParams(size / 2, size / 2);
        addNotesHeadingBC.setLayoutParams(addNotesHeadingBCParams);
        addNotesHeadingBC.setX(-host.getUnit() * 2);
        addNotesHeadingBCParams.addRule(RelativeLayout.CENTER_VERTICAL);
        addNotesHeadingBCParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        addNotesHeadingBC.setBackgroundColor(Color.TRANSPARENT);
        addNotesHeading.addView(addNotesHeadingBC);

        ImageView addNotesHeadingPlus = new ImageView(appContext);
        RelativeLayout.LayoutParams addNotesHeadingPlusParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addNotesHeadingPlus.setLayoutParams(addNotesHeadingPlusParams);
        addNotesHeadingPlusParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addNotesHeadingPlus.setImageResource(R.drawable.add);
        int padding = host.getUnit();
        addNotesHeadingPlus.setPadding(padding, padding, padding, padding);
        addNotesHeadingBC.addView(addNotesHeadingPlus,0);
    }

    /**
     * Builds the centred prompt shown when there are no notes. It is a square 40 percent of the
     * screen width, 432 for 1080, holding a vertical column with the add-note text above a
     * one-tenth-width circle (108) with a plus icon.
     */
    private void setupAddNoteStartButton() {
        int screenWidth = host.getScreenWidth();
        int size = screenWidth * 40 / 100;

        host.getNotesHolder().getAddNoteStartButtonBV().removeAllViews();
        RelativeLayout addNotesStart = host.getNotesHolder().getAddNoteStartButtonBV();
        RelativeLayout.LayoutParams addNotesStartParams = new RelativeLayout.LayoutParams(size, size);
        addNotesStartParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addNotesStart.setLayoutParams(addNotesStartParams);

        LinearLayout addLinearLayout = new LinearLayout(appContext);
        LinearLayout.LayoutParams addLinearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        addLinearLayout.setLayoutParams(addLinearLayoutParams);
        // The column's CENTER gravity is what centres the text and the circle. A LinearLayout does
        // not read the RelativeLayout rules set on its children.
        addLinearLayout.setGravity(Gravity.CENTER);
        addLinearLayout.setPadding(host.getUnit(), host.getUnit(), host.getUnit(), host.getUnit());
        addLinearLayout.setOrientation(LinearLayout.VERTICAL);
        addNotesStart.addView(addLinearLayout);


        TextView addNotesStartText = new TextView(appContext);
        RelativeLayout.LayoutParams addNotesStartTextParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        addNotesStartTextParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addNotesStartText.setGravity(Gravity.CENTER);
        addNotesStartText.setLayoutParams(addNotesStartTextParams);
        int unit = host.getUnit();
        // The side and bottom padding are fixed at 5 pixels; only the top padding uses the unit.
        addNotesStartText.setPadding(5, unit, 5, 5);
        addNotesStartText.setText(appContext.getResources().getString(R.string.addnote));
        LauncherUtils.styleText(addNotesStartText, 20, host.getTextSize(), host.getTextColor(), host.getTypeface(), Typeface.BOLD);
        addLinearLayout.addView(addNotesStartText);

        RelativeLayout addNotesStartBC = new CircleButtonView(appContext, screenWidth * 10 / 100, screenWidth * 10 / 100, host.getColorHex());
        RelativeLayout.LayoutParams addNotesStartBCParams = new RelativeLayout.LayoutParams(screenWidth * 10 / 100, screenWidth * 10 / 100);
        addNotesStartBC.setLayoutParams(addNotesStartBCParams);
        addNotesStartBCParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addNotesStartBC.setBackgroundColor(Color.TRANSPARENT);
        addLinearLayout.addView(addNotesStartBC);


        ImageView addNotesStartPlus = new ImageView(appContext);
        RelativeLayout.LayoutParams addNotesStartPlusParams = new RelativeLayout.LayoutParams(screenWidth * 10 / 100, screenWidth * 10 / 100);
        addNotesStartPlusParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addNotesStartPlus.setLayoutParams(addNotesStartPlusParams);
        addNotesStartPlus.setImageResource(R.drawable.add);
        int padding = host.getUnit();
        addNotesStartPlus.setPadding(padding, padding, padding, padding);
        addNotesStartBC.addView(addNotesStartPlus);
    }

    /**
     * Rebuilds the play button in the same way as the next button. The four round buttons in this
     * row sit at x -270 (play), -98 (previous), 98 (next) and 270 (songs list) for a width of 1080
     * and a unit of 10.
     */
    private void setupPlayButton(Context context, int screenWidth, int padding, String colorHexValue, int yOffset) {
        host.getMusicHolder().getPlayButtonView().removeAllViews();

        playButton = host.getMusicHolder().getPlayButtonView();
        RelativeLayout.LayoutParams playButtonParams = new RelativeLayout.LayoutParams(screenWidth / 10, screenWidth / 10);
        playButton.setLayoutParams(playButtonParams);
        playButtonParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        playButton.setY(yOffset - padding);
        // Negative integer maths gives -(108) * 5 / 2 = -270, two and a half button widths to the
        // left.
        playButton.setX(-(screenWidth / 10) * 5 / 2);
        playButton.setVisibility(View.GONE);

        RelativeLayout playCircleBackground = new CircleButtonView(context, screenWidth / 10, screenWidth / 10, host.getColorHex());
        RelativeLayout.LayoutParams playCircleParams = new RelativeLayout.LayoutParams(screenWidth / 10, screenWidth / 10);
        playCircleBackground.setLayoutParams(playCircleParams);
        playCircleBackground.setBackgroundColor(Color.TRANSPARENT);
        playButton.addView(playCircleBackground);

        ImageView playIcon = new ImageView(context);
        RelativeLayout.LayoutParams playIconParams = new RelativeLayout.LayoutParams(screenWidth / 10, screenWidth / 10);
        playIcon.setLayoutParams(playIconParams);
        playIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        playIcon.setPadding(padding, padding, padding, padding);
        playIcon.setImageResource(R.drawable.play);
        playCircleBackground.addView(playIcon);
    }

    /**
     * Rebuilds the previous-track button with the same circle and icon structure as the next
     * button. Its x is -width/10 + unit, -98 for 1080 and a unit of 10, which mirrors the next
     * button.
     */
    private void setupPreviousButton(Context context, int screenWidth, int padding, String colorHexValue, int yOffset) {
        host.getMusicHolder().getPreviousButtonView().removeAllViews();

        previousButton = host.getMusicHolder().getPreviousButtonView();
        RelativeLayout.LayoutParams previousButtonParams = new RelativeLayout.LayoutParams(screenWidth / 10, screenWidth / 10);
        previousButton.setLayoutParams(previousButtonParams);
        previousButtonParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        previousButton.setY(yOffset - padding);
        previousButton.setX(-screenWidth / 10 + padding);
        previousButton.setVisibility(View.GONE);

        RelativeLayout previousCircleBackground = new CircleButtonView(context, screenWidth / 10, screenWidth / 10, host.getColorHex());
        RelativeLayout.LayoutParams previousCircleParams = new RelativeLayout.LayoutParams(screenWidth / 10, screenWidth / 10);
        previousCircleBackground.setLayoutParams(previousCircleParams);
        previousCircleBackground.setBackgroundColor(Color.TRANSPARENT);
        previousButton.addView(previousCircleBackground);

        ImageView previousIcon = new ImageView(context);
        RelativeLayout.LayoutParams previousIconParams = new RelativeLayout.LayoutParams(screenWidth / 10, screenWidth / 10);
        previousIcon.setLayoutParams(previousIconParams);
        previousIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        previousIcon.setPadding(padding, padding, padding, padding);
        previousIcon.setImageResource(R.drawable.previous);
        previousCircleBackground.addView(previousIcon);
    }

    /**
     * Stacks a ring frame, a pulse ring and a triangle view of equal size and spins the triangle.
     * createMusicControls passes half the screen width, so each layer is a quarter of the screen,
     * 270 for 1080.
     */
    private RelativeLayout createDiscContainer(Context context, int screenWidth, String colorHexValue) {
        discContainer = new RelativeLayout(context);
        RelativeLayout.LayoutParams discViewBackgroundParams = new RelativeLayout.LayoutParams(screenWidth / 2, screenWidth / 2);
        discContainer.setLayoutParams(discViewBackgroundParams);
        discViewBackgroundParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        discContainer.setBackgroundColor(Color.TRANSPARENT);

        RelativeLayout discViewFrame = new RingLoaderView(context, screenWidth / 2, screenWidth / 2, colorHexValue);
        RelativeLayout.LayoutParams discViewFrameParams = new RelativeLayout.LayoutParams(screenWidth / 2, screenWidth / 2);
        discViewFrame.setLayoutParams(discViewFrameParams);
        discViewFrameParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        discViewFrame.setBackgroundColor(Color.TRANSPARENT);
        discContainer.addView(discViewFrame);

        RelativeLayout discViewCircle = new PulseRingView(context, screenWidth / 2, screenWidth / 2, colorHexValue);
        RelativeLayout.LayoutParams discViewCircleParams = new RelativeLayout.LayoutParams(screenWidth / 2, screenWidth / 2);
        discViewCircle.setLayoutParams(discViewCircleParams);
        discViewCircleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        discViewCircle.setBackgroundColor(Color.TRANSPARENT);
        discViewFrame.addView(discViewCircle);

        RelativeLayout discViewRectangle = new TriangleGlowView(context, screenWidth / 2, screenWidth / 2, colorHexValue);
        RelativeLayout.LayoutParams discViewRectangleParams = new RelativeLayout.LayoutParams(screenWidth / 2, screenWidth / 2);
        discViewRectangle.setLayoutParams(discViewRectangleParams);
        discViewRectangleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        discViewRectangle.setBackgroundColor(Color.TRANSPARENT);
        discViewFrame.addView(discViewRectangle);

        // The pivot is half the layer size, 135 for a 270 layer, so the rotation turns around the
        // centre. The LinearInterpolator gives a constant speed, one full turn every 30 seconds,
        // repeated without end.
        RotateAnimation discRotateAnimation = new RotateAnimation(0, 360, screenWidth / 4, screenWidth / 4);
        discRotateAnimation.setInterpolator(new LinearInterpolator());
        discRotateAnimation.setRepeatCount(Animation.INFINITE);
        discRotateAnimation.setDuration(30000);

        discViewRectangle.startAnimation(discRotateAnimation);

        return discContainer;
    }

    /**
     * Unlike the round buttons, repeat and shuffle have no circle background; a DotRingView is
     * added over the icon instead. Repeat is aligned to the right and pulled in two units, and
     * shuffle mirrors it on the left.
     */
    private void setupRepeatButton(Context context, int screenWidth, int padding, String colorHexValue, int yOffset) {
        host.getMusicHolder().getRepeatButtonView().removeAllViews();

        repeatButton = host.getMusicHolder().getRepeatButtonView();
        RelativeLayout.LayoutParams repeatButtonParams = new RelativeLayout.LayoutParams(screenWidth / 10, screenWidth / 10);
        repeatButton.setLayoutParams(repeatButtonParams);
        repeatButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        repeatButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        // The y is centre y minus half a button, 594 - 54 = 540 for 1080. The round buttons use
        // centre y minus one unit instead.
        repeatButton.setY(yOffset - screenWidth / 20);
        repeatButton.setX(-padding * 2);
        repeatButton.setVisibility(View.GONE);

        ImageView repeatIcon = new ImageView(context);
        RelativeLayout.LayoutParams repeatIconParams = new RelativeLayout.LayoutParams(screenWidth / 10, screenWidth / 10);
        repeatIcon.setLayoutParams(repeatIconParams);
        repeatIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        repeatIcon.setPadding(padding, padding, padding, padding);
        repeatIcon.setImageResource(R.drawable.repeate_image);
        repeatButton.addView(repeatIcon);

        RelativeLayout repeatAnimationView = new DotRingView(context, screenWidth / 10, screenWidth / 10, host.getColorHex());
        RelativeLayout.LayoutParams repeatAnimationParams = new RelativeLayout.LayoutParams(screenWidth / 10, screenWidth / 10);
        repeatAnimationView.setLayoutParams(repeatAnimationParams);
        repeatAnimationView.setBackgroundColor(Color.TRANSPARENT);
        repeatButton.addView(repeatAnimationView);
    }

    /**
     * Creates a gauge half the width by a third, 540 by 360 for 1080, anchored at the bottom
     * centre of the bottom sheet. It receives prefs, so createMainLayout must load them first, and
     * it is appended to listItems.
     */
    private RelativeLayout createTemperatureGauge(Context context, int screenWidth, String colorHexValue) {
        ListItem temperatureGauge = new TemperatureGauge(context, screenWidth / 2, screenWidth / 3, colorHexValue, host.getTypeface(), prefs);

        RelativeLayout.LayoutParams temperatureGaugeParams = new RelativeLayout.LayoutParams(screenWidth / 2, screenWidth / 3);
        temperatureGauge.setLayoutParams(temperatureGaugeParams);

        temperatureGaugeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        temperatureGaugeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        temperatureGauge.setBackgroundColor(Color.TRANSPARENT);
        listItems.add(temperatureGauge);
        return temperatureGauge;
    }

    /**
     * Rebuilds the save check button as a buttonSize square at the right of the dialog's heading
     * row, 192 for a 1920-high screen. The check image fills it, inset by one unit on each side.
     */
    private void setupSaveNoteButton(int buttonSize) {
        host.getNotesHolder().getSaveNoteButtonBV().removeAllViews();
        RelativeLayout addNotesSave = host.getNotesHolder().getSaveNoteButtonBV();
        RelativeLayout.LayoutParams addNotesSaveParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
        addNotesSave.setLayoutParams(addNotesSaveParams);
        addNotesSaveParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        ImageView addNotesSaveCheck = new ImageView(appContext);
        RelativeLayout.LayoutParams addNotesSaveCheckParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        addNotesSaveCheckParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addNotesSaveCheck.setLayoutParams(addNotesSaveCheckParams);
        addNotesSaveCheck.setImageResource(R.drawable.right_check);
        int unit = host.getUnit();
        addNotesSaveCheck.setPadding(unit,unit,unit,unit);
        addNotesSave.addView(addNotesSaveCheck);
    }

    /**
     * createMainLayout passes the unit as height. For a unit of 10 the bar is half the width by 5
     * + 30 = 35, and each time label is width/8 by 30, which is 135 by 30 for 1080.
     */
    private void setupSeekBar(int screenWidth, int yOffset, int padding, int height) {
        RelativeLayout.LayoutParams seekBarParams = new RelativeLayout.LayoutParams(screenWidth - screenWidth / 2, height / 2 + height * 3);
        host.getMusicHolder().getSeekBarView().setLayoutParams(seekBarParams);
        seekBarParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        // The bar and both labels share y = yOffset - 1.5 * height. With yOffset 594 - 297 + 10 =
        // 307 from createMainLayout and a unit of 10, that is 292.
        host.getMusicHolder().getSeekBarView().setY(yOffset - height * 3 / 2);
        host.getMusicHolder().getSeekBarView().setVisibility(View.GONE);

        songStartTimeView = host.getMusicHolder().getSongStartTimeView();
        RelativeLayout.LayoutParams songStartTimeParams = new RelativeLayout.LayoutParams(screenWidth/8, height * 3);
        songStartTimeView.setLayoutParams(songStartTimeParams);
        songStartTimeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        songStartTimeView.setGravity(Gravity.CENTER);
        // Each label shows a single line, ellipsized at the end when the text is wider than its
        // width/8 box.
        songStartTimeView.setText("00:00");
        songStartTimeView.setTextColor(Color.WHITE);
        songStartTimeView.setMaxLines(1);
        songStartTimeView.setEllipsize(TextUtils.TruncateAt.END);
        songStartTimeView.setTypeface(host.getTypeface());
        // The start label is offset one tenth of the width from the left. The end label is aligned
        // right and uses -width/10 to mirror it.
        songStartTimeView.setX(screenWidth /10);
        songStartTimeView.setY(yOffset - height * 3 / 2);
        songStartTimeView.setVisibility(View.GONE);

        songEndTimeView = host.getMusicHolder().getSongEndTimeView();
        RelativeLayout.LayoutParams songEndTimeParams = new RelativeLayout.LayoutParams(screenWidth/8, height * 3);
        songEndTimeView.setLayoutParams(songEndTimeParams);
        songEndTimeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        songEndTimeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        songEndTimeView.setGravity(Gravity.CENTER);
        songEndTimeView.setText("00:00");
        songEndTimeView.setTextColor(Color.WHITE);
        songEndTimeView.setMaxLines(1);
        songEndTimeView.setEllipsize(TextUtils.TruncateAt.END);
        songEndTimeView.setTypeface(host.getTypeface());
        songEndTimeView.setX(-screenWidth /10);
        songEndTimeView.setY(yOffset - height * 3 / 2);
        songEndTimeView.setVisibility(View.GONE);
    }

    /**
     * Same structure as setupRepeatButton, left-aligned with x two units. It also gets y 540 for a
     * width of 1080.
     */
    private void setupShuffleButton(Context context, int screenWidth, int padding, String colorHexValue, int yOffset) {
        host.getMusicHolder().getShuffleButtonView().removeAllViews();

        shuffleButton = host.getMusicHolder().getShuffleButtonView();
        RelativeLayout.LayoutParams shuffleButtonParams = new RelativeLayout.LayoutParams(screenWidth / 10, screenWidth / 10);
        shuffleButton.setLayoutParams(shuffleButtonParams);
        shuffleButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);

        shuffleButton.setY(yOffset - screenWidth / 20);
        shuffleButton.setX(padding * 2);
        shuffleButton.setVisibility(View.GONE);

        ImageView shuffleIcon = new ImageView(context);
        RelativeLayout.LayoutParams shuffleIconParams = new RelativeLayout.LayoutParams(screenWidth / 10, screenWidth / 10);
        shuffleIcon.setLayoutParams(shuffleIconParams);
        shuffleIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        shuffleIcon.setPadding(padding, padding, padding, padding);
        shuffleIcon.setImageResource(R.drawable.shuffel_image);
        shuffleButton.addView(shuffleIcon);

        RelativeLayout shuffleAnimationView = new DotRingView(context, screenWidth / 10, screenWidth / 10, host.getColorHex());
        RelativeLayout.LayoutParams shuffleAnimationParams = new RelativeLayout.LayoutParams(screenWidth / 10, screenWidth / 10);
        shuffleAnimationView.setLayoutParams(shuffleAnimationParams);
        shuffleAnimationView.setBackgroundColor(Color.TRANSPARENT);
        shuffleButton.addView(shuffleAnimationView);
    }

    /**
     * Creates a single-line marquee label that starts with the Unknown string resource.
     * createMainLayout passes a width of 972 for 1080 and a y of 594 - 198 + 20 = 416 for a unit
     * of 10, which places it below the song name at 367.
     */
    private void setupSingerName(int screenWidth, int screenHeight, Context context, Typeface typeface, int padding, int yOffset) {
        singerNameView = host.getMusicHolder().getSingerNameView();
        RelativeLayout.LayoutParams singerNameParams = new RelativeLayout.LayoutParams(screenWidth,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        singerNameView.setLayoutParams(singerNameParams);
        singerNameParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        singerNameView.setPadding(2 * padding, padding / 2, 2 * padding, padding / 2);
        singerNameView.setY(yOffset);
        singerNameView.setX(0);
        singerNameView.setText(context.getResources().getString(R.string.Unknown));
        // Marquee scrolling runs only on a single-line TextView that is selected or focused, which
        // is why setSingleLine and setSelected(true) follow. The repeat limit is 5000 cycles.
        singerNameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        singerNameView.setMarqueeRepeatLimit(5 * 1000);
        singerNameView.setSingleLine(true);
        singerNameView.setSelected(true);
        singerNameView.setGravity(Gravity.START);
        singerNameView.setMaxLines(1);
        singerNameView.setTextColor(Color.WHITE);
        singerNameView.setTypeface(typeface);
        singerNameView.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the songs-list button as the rightmost round button in the row, with the same
     * circle and icon structure as the others.
     */
    private void setupSongsListButton(Context context, int screenWidth, int padding, String colorHexValue, int yOffset) {
        host.getMusicHolder().getSongsListButtonView().removeAllViews();

        songsListButton = host.getMusicHolder().getSongsListButtonView();
        RelativeLayout.LayoutParams songsListButtonParams = new RelativeLayout.LayoutParams(screenWidth / 10, screenWidth / 10);
        songsListButton.setLayoutParams(songsListButtonParams);
        songsListButtonParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        songsListButton.setY(yOffset - padding);
        // 1080 / 10 * 5 / 2 = 270, so this button mirrors the play button at -270.
        songsListButton.setX(screenWidth / 10 * 5 / 2);
        songsListButton.setVisibility(View.GONE);

        RelativeLayout songsListCircleBackground = new CircleButtonView(context, screenWidth / 10, screenWidth / 10, host.getColorHex());
        RelativeLayout.LayoutParams songsListCircleParams = new RelativeLayout.LayoutParams(screenWidth / 10, screenWidth / 10);
        songsListCircleBackground.setLayoutParams(songsListCircleParams);
        songsListCircleBackground.setBackgroundColor(Color.TRANSPARENT);
        songsListButton.addView(songsListCircleBackground);

        ImageView songsListIcon = new ImageView(context);
        RelativeLayout.LayoutParams songsListIconParams = new RelativeLayout.LayoutParams(screenWidth / 10, screenWidth / 10);
        songsListIcon.setLayoutParams(songsListIconParams);
        songsListIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        songsListIcon.setPadding(padding, padding, padding, padding);
        songsListIcon.setImageResource(R.drawable.playlist);
        songsListCircleBackground.addView(songsListIcon);
    }

    /**
     * Creates the song title label with the same marquee settings as the singer label but with no
     * initial text. For 1080 wide and a unit of 10, its y is 594 - 237 + 10 = 367, because 1188 /
     * 5 is cut to 237.
     */
    private void setupSongName(int screenWidth, int screenHeight, Context context, Typeface typeface, int padding, int yOffset) {
        songNameView = host.getMusicHolder().getSongNameView();
        RelativeLayout.LayoutParams songNameParams = new RelativeLayout.LayoutParams(screenWidth,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        songNameView.setLayoutParams(songNameParams);
        songNameParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        songNameView.setPadding(2 * padding, padding / 2, 2 * padding, padding / 2);
        songNameView.setY(yOffset);
        songNameView.setX(0);
        songNameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        songNameView.setMarqueeRepeatLimit(5 * 1000);
        songNameView.setSingleLine(true);
        songNameView.setSelected(true);
        songNameView.setGravity(Gravity.START);
        songNameView.setMaxLines(1);
        songNameView.setTextColor(Color.WHITE);
        songNameView.setTypeface(typeface);
        songNameView.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the title input row. The holder goes to y yOffset with the given height, and a
     * container styled by setRoundedGroupBackground fills it with an EditText inside.
     */
    private void setupTitleEditText(int yOffset, int height) {
        int screenWidth = host.getScreenWidth();
        host.getNotesHolder().getTitleEditTextBV().removeAllViews();
        RelativeLayout titleBack = host.getNotesHolder().getTitleEditTextBV();
        RelativeLayout.LayoutParams titleBackParams = new RelativeLayout.LayoutParams(screenWidth, height);
        titleBack.setLayoutParams(titleBackParams);
        titleBack.setY(yOffset);

        RelativeLayout titleBackBC = new RelativeLayout(appContext);
        RelativeLayout.LayoutParams titleBackBCParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        titleBackBC.setLayoutParams(titleBackBCParams);
        titleBack.addView(titleBackBC,0);
        LauncherUtils.setRoundedGroupBackground(titleBackBC, "00000000", host.getColorHex(), 2, 0);

        EditText titleBackBCEdit = new EditText(appContext);
        LinearLayout.LayoutParams titleBackBCEditParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        titleBackBCEdit.setLayoutParams(titleBackBCEditParams);
        titleBackBCEdit.setHint(appContext.getResources().getString(R.string.title));
        titleBackBCEdit.setHintTextColor(Color.LTGRAY);
        // The field is nudged down by a quarter unit as a float, 2.5 pixels for a unit of 10.
        titleBackBCEdit.setY(host.getUnit() / 4.0F);
        titleBackBCEdit.setTypeface(host.getTypeface());
        titleBackBCEdit.setBackgroundColor(Color.TRANSPARENT);
        titleBackBCEdit.setGravity(Gravity.CENTER_VERTICAL);
        int padding = host.getUnit() * 2;
        titleBackBCEdit.setPadding(padding, padding, padding, padding);
        titleBackBCEdit.setTextColor(Color.WHITE);
        titleBackBC.addView(titleBackBCEdit,0);
    }

    /**
     * Creates a strip 540 by 180 for 1080, centred horizontally two units below the top of the
     * bottom sheet, and appends it to listItems.
     */
    private RelativeLayout createForecastStrip(Context context, int screenWidth, int padding, String colorHexValue) {
        ListItem forecastStrip = new ForecastStrip(context, screenWidth / 2, screenWidth / 6, host.getTypeface(), colorHexValue);

        RelativeLayout.LayoutParams forecastStripParams = new RelativeLayout.LayoutParams(screenWidth / 2, screenWidth / 6);
        forecastStrip.setLayoutParams(forecastStripParams);
        forecastStripParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        forecastStrip.setY(2 * padding);
        forecastStrip.setBackgroundColor(Color.parseColor("#00" + colorHexValue));
        listItems.add(forecastStrip);
        return forecastStrip;
    }

    /**
     * Fills the base layout, which createMainLayout sizes to a fifth of the width (216 for 1080).
     * It adds a chevron strip 90 - unit/2 high along the bottom and an apps button a quarter of
     * the width wide, 270 by 90, centred on that strip.
     */
    private void createBackground(RelativeLayout mainLayout, int screenWidth, String colorHexValue) {
        RelativeLayout rotatedView = new ChevronView(appContext, screenWidth, screenWidth / 12 - host.getUnit() / 2, colorHexValue);
        RelativeLayout.LayoutParams rotatedViewParams = new RelativeLayout.LayoutParams(screenWidth, screenWidth / 12 - host.getUnit() / 2);
        rotatedView.setLayoutParams(rotatedViewParams);
        rotatedViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rotatedView.setBackgroundColor(Color.TRANSPARENT);
        mainLayout.addView(rotatedView);

        RelativeLayout appContainer = new AppsButtonView(appContext, screenWidth / 4, screenWidth / 12, colorHexValue, host.getTypeface());
        RelativeLayout.LayoutParams appContainerParams = new RelativeLayout.LayoutParams(screenWidth / 4, screenWidth / 12);
        appContainer.setLayoutParams(appContainerParams);
        appContainerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        appContainerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        appContainer.setBackgroundColor(Color.parseColor("#00" + colorHexValue));
        mainLayout.addView(appContainer);
    }

    /**
     * Uses the cached AppConstants.appList when it has entries and places the shortcuts at once.
     * Otherwise LoadAppsTask fills the list off the main thread and places them afterwards, so the
     * icons can appear after createMainLayout has returned.
     */
    private void loadApps() {
        if (AppConstants.appList != null && AppConstants.appList.size() != 0) {
            showApps(AppConstants.appList);
        } else {
            new LoadAppsTask().execute();
        }
    }

    /**
     * Places seven app shortcuts from indices 0 to 6 of apps, so the list must hold at least
     * seven entries. The first four go on panelLayout and the last three on listBox, so both must
     * be set up before this runs. With a screen width of 1080, outerIconSize is 135 and the four
     * outer icons sit at x 4, 262, 941 and 683 when unit is 4.
     */
    private void showApps(List<AppInfo> apps) {
        int screenWidth = host.getScreenWidth();
        int unit = host.getUnit();
        int outerIconSize = screenWidth / 8;
        // An empty layout-rule array is passed to every icon config.
        int[] noLayoutRules = {};

        // The outer icons are one eighth of the width square. All seven calls in this method pass
        // shape number 1 and roundness 70.
        IconConfig leftTopConfig = createIconConfig(outerIconSize, outerIconSize, unit, 0, 1, noLayoutRules, 70);
        RelativeLayout leftTopIcon = LauncherUtils.createIconLayout(appContext, activity, apps.get(0), leftTopConfig);
        panelLayout.addView(leftTopIcon);

        IconConfig rightTopConfig = createIconConfig(outerIconSize, outerIconSize, outerIconSize * 2 - 2 * unit, 4 * unit, 1, noLayoutRules, 70);
        RelativeLayout rightTopIcon = LauncherUtils.createIconLayout(appContext, activity, apps.get(1), rightTopConfig);
        panelLayout.addView(rightTopIcon);

        IconConfig leftBottomConfig = createIconConfig(outerIconSize, outerIconSize, screenWidth - outerIconSize - unit, 0, 1, noLayoutRules, 70);
        RelativeLayout leftBottomIcon = LauncherUtils.createIconLayout(appContext, activity, apps.get(2), leftBottomConfig);
        panelLayout.addView(leftBottomIcon);

        IconConfig rightBottomConfig = createIconConfig(outerIconSize, outerIconSize, screenWidth - outerIconSize * 3 + 2 * unit, 4 * unit, 1, noLayoutRules, 70);
        RelativeLayout rightBottomIcon = LauncherUtils.createIconLayout(appContext, activity, apps.get(3), rightBottomConfig);
        panelLayout.addView(rightBottomIcon);

        // The centre icons are one tenth of the width, 108 for 1080, inside the 360-pixel listBox.
        // They land at (252, 0), (153, 153) and (0, 252), a diagonal from the top right to the
        // bottom left.
        int centerIconSize = screenWidth / 10;

        IconConfig topCenterConfig = createIconConfig(centerIconSize, centerIconSize, screenWidth / 3 - centerIconSize, 0, 1, noLayoutRules, 70);
        RelativeLayout topCenterIcon = LauncherUtils.createIconLayout(appContext, activity, apps.get(4), topCenterConfig);
        listBox.addView(topCenterIcon);

        IconConfig leftCenterConfig = createIconConfig(centerIconSize, centerIconSize, screenWidth / 3 / 2 - centerIconSize / 4, screenWidth / 3 / 2 - centerIconSize / 4, 1, noLayoutRules, 70);
        RelativeLayout leftCenterIcon = LauncherUtils.createIconLayout(appContext, activity, apps.get(5), leftCenterConfig);
        listBox.addView(leftCenterIcon);

        IconConfig rightCenterConfig = createIconConfig(centerIconSize, centerIconSize, 0, screenWidth / 3 - centerIconSize, 1, noLayoutRules, 70);
        RelativeLayout rightCenterIcon = LauncherUtils.createIconLayout(appContext, activity, apps.get(6), rightCenterConfig);
        listBox.addView(rightCenterIcon);
    }

    /**
     * Creates listBox as a square a third of the width on a side, 360 for 1080, in the
     * bottom-right corner of the main area. It later receives the three centre shortcuts and is
     * hidden while the music panel is open.
     */
    private RelativeLayout createBottomRightLayout(int size) {
        int screenWidth = host.getScreenWidth();
        listBox = new RelativeLayout(appContext);
        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(screenWidth / 3, screenWidth / 3);
        listBox.setLayoutParams(listParams);
        listParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        listParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        listBox.setBackgroundColor(Color.TRANSPARENT);
        return listBox;
    }

    /**
     * Rebuilds the quotes page copy button as a one-tenth-width circle in the bottom-right corner
     * of its holder. It sits one unit in from the right and is lifted by its own size, y -108 for
     * 1080.
     */
    private void setupCopyButton(Context context, int screenWidth, String pathColor) {
        int copySize = screenWidth / 10;
        host.getQuotesHolder().getCopyButtonBV().removeAllViews();
        RelativeLayout copyButtonLayout = host.getQuotesHolder().getCopyButtonBV();
        RelativeLayout.LayoutParams copyParams = new RelativeLayout.LayoutParams(copySize, copySize);
        copyButtonLayout.setLayoutParams(copyParams);
        copyParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        copyParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        copyButtonLayout.setX(-host.getUnit());
        copyButtonLayout.setY(-copySize);

        RelativeLayout copyIconBackground = new CircleButtonView(context, copySize, copySize, pathColor);
        RelativeLayout.LayoutParams iconBackgroundParams = new RelativeLayout.LayoutParams(copySize, copySize);
        iconBackgroundParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        copyIconBackground.setLayoutParams(iconBackgroundParams);
        copyIconBackground.setBackgroundColor(Color.TRANSPARENT);
        copyButtonLayout.addView(copyIconBackground);

        int padding = host.getUnit();
        ImageView copyIcon = new ImageView(context);
        RelativeLayout.LayoutParams copyIconParams = new RelativeLayout.LayoutParams(copySize, copySize);
        copyIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        copyIcon.setLayoutParams(copyIconParams);
        copyIcon.setImageResource(R.drawable.copy);
        copyIcon.setPadding(padding, padding, padding, padding);
        copyIconBackground.addView(copyIcon);
    }

    /**
     * Fills an IconConfig for one shortcut. The shape colour always comes from host, and roundness
     * sets the corner radius.
     */
    private IconConfig createIconConfig(int width, int height, int x, int y, int shapeNumber, int[] layoutRules, int roundness) {
        // Shape width and height are 100 percent, shadows are off and the font colour is FFFFFF
        // for every shortcut. The icon image percent, text size, spacing and typeface come from
        // host.
        IconConfig config = new IconConfig();
        config.setWidth(width);
        config.setHeight(height);
        config.setDesignType("ICON_DESIGN_NORMAL_STYLE");

        config.setSpacing(host.getUnit());
        config.setShapeWidthPer(100);
        config.setShapeHeightPer(100);
        config.setRadiusX(roundness);
        config.setRadiusY(roundness);
        config.setFontSize(host.getTextSize());
        config.setFontColor("FFFFFF");
        config.setTypeface(host.getTypeface());
        config.setShapeNumber(shapeNumber);
        config.setShapeColor(host.getColorHex());
        config.setImageSizePer(host.getIconSize());
        config.setShadowEnabled(false);
        // The x and y positions are the pixel values worked out in showApps.
        config.setPosX(x);
        config.setPosY(y);
        config.setRoundness(roundness);
        config.setLayoutRules(layoutRules);
        return config;
    }

    /**
     * Creates the CornerFrameView that frames the quote area. createQuotesLayout passes 972 by
     * 1120 for a 1080 by 1920 screen, and the frame is centred on the page.
     */
    private RelativeLayout createClipLayout(Context context, int screenWidth, int screenHeight, int padding, String colorHexValue) {
        RelativeLayout clipLayout = new CornerFrameView(context, screenWidth, screenHeight, colorHexValue);
        RelativeLayout.LayoutParams clipParams = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
        clipLayout.setLayoutParams(clipParams);
        clipLayout.setVisibility(View.VISIBLE);
        clipLayout.setBackgroundColor(Color.TRANSPARENT);
        clipParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        return clipLayout;
    }

    /**
     * Rebuilds the previous and next quote buttons at the bottom centre of their holders. Each is
     * shifted a quarter of the width minus 1.5 units to its side, -255 and 255 for 1080 and a unit
     * of 10. Both use a ShieldView, and the previous one is turned 180 degrees.
     */
    private void setupQuoteNavigation(Context context, String colorHexValue) {
        int screenWidth = host.getScreenWidth(), screenHeight = host.getScreenHeight(), padding = host.getUnit(), navSize = screenWidth / 10;

        host.getQuotesHolder().getPreviousButtonBV().removeAllViews();
        RelativeLayout prevNavButton = host.getQuotesHolder().getPreviousButtonBV();
        RelativeLayout.LayoutParams prevNavParams = new RelativeLayout.LayoutParams(navSize, navSize);
        prevNavButton.setLayoutParams(prevNavParams);
        prevNavButton.setY(0);
        prevNavButton.setX(-screenWidth / 4 + padding * 3 / 2);
        prevNavParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        prevNavParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        RelativeLayout prevNavIcon = new ShieldView(appContext, navSize, navSize, colorHexValue);
        RelativeLayout.LayoutParams prevNavIconParams = new RelativeLayout.LayoutParams(navSize, navSize);
        prevNavIcon.setLayoutParams(prevNavIconParams);
        prevNavIcon.setRotation(180);
        prevNavIcon.setBackgroundColor(Color.TRANSPARENT);
        prevNavButton.addView(prevNavIcon);

        // Both navigation buttons share one layout params instance
        host.getQuotesHolder().getNextButtonBV().removeAllViews();
        RelativeLayout nextNavButton = host.getQuotesHolder().getNextButtonBV();
        nextNavButton.setLayoutParams(prevNavParams);
        prevNavParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        prevNavParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        nextNavButton.setX(screenWidth / 4 - padding * 3 / 2);
        nextNavButton.setY(0);

        RelativeLayout nextNavIcon = new ShieldView(appContext, navSize, navSize, colorHexValue);
        RelativeLayout.LayoutParams nextNavIconParams = new RelativeLayout.LayoutParams(navSize, navSize);
        nextNavIcon.setLayoutParams(nextNavIconParams);
        nextNavIcon.setBackgroundColor(Color.TRANSPARENT);
        nextNavButton.addView(nextNavIcon);
    }

    /**
     * Rebuilds the share button in the bottom-left corner of its holder, one unit in from the left
     * and lifted by its own size, mirroring the copy button. Its icon inset is 1.5 units, against
     * one unit for the copy icon.
     */
    private void setupShareButton(Context context, int screenWidth, String pathColor) {
        int shareSize = screenWidth / 10;
        host.getQuotesHolder().getShareButtonBV().removeAllViews();
        RelativeLayout shareButtonLayout = host.getQuotesHolder().getShareButtonBV();
        RelativeLayout.LayoutParams shareParams = new RelativeLayout.LayoutParams(shareSize, shareSize);
        shareButtonLayout.setLayoutParams(shareParams);
        shareParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        shareButtonLayout.setX(host.getUnit());
        shareButtonLayout.setY(-shareSize);

        RelativeLayout shareIconBackground = new CircleButtonView(context, shareSize, shareSize, pathColor);
        RelativeLayout.LayoutParams iconBackgroundParams = new RelativeLayout.LayoutParams(shareSize, shareSize);
        iconBackgroundParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        shareIconBackground.setLayoutParams(iconBackgroundParams);
        shareIconBackground.setBackgroundColor(Color.TRANSPARENT);
        shareButtonLayout.addView(shareIconBackground);

        int padding = host.getUnit() * 3 / 2;
        ImageView shareIcon = new ImageView(context);
        RelativeLayout.LayoutParams shareIconParams = new RelativeLayout.LayoutParams(shareSize, shareSize);
        shareIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        shareIcon.setLayoutParams(shareIconParams);
        shareIcon.setImageResource(R.drawable.set_share);
        shareIcon.setPadding(padding, padding, padding, padding);
        shareIconBackground.addView(shareIcon);
    }

    /**
     * Returns a frame two thirds of the width by a twelfth of the height, 720 by 160 for 1080 by
     * 1920. The today-quotes string is centred in it on one line and ellipsized when too long.
     */
    private RelativeLayout createQuoteHeading() {
        int screenWidth = host.getScreenWidth();
        int screenHeight = host.getScreenHeight();
        int padding = host.getUnit();
        String colorHex = host.getColorHex();
        Typeface type = host.getTypeface();

        RelativeLayout frame = new RelativeLayout(appContext);
        RelativeLayout.LayoutParams frameParams = new RelativeLayout.LayoutParams(screenWidth * 2 / 3, screenHeight / 12);
        frame.setLayoutParams(frameParams);
        frame.setBackgroundColor(Color.TRANSPARENT);
        frameParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        TextView headingText = new TextView(appContext);
        headingText.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        headingText.setGravity(Gravity.CENTER);
        headingText.setTextColor(Color.WHITE);
        headingText.setEllipsize(TextUtils.TruncateAt.END);
        headingText.setPadding(padding * 2, 0, padding * 2, 0);
        headingText.setMaxLines(1);
        LauncherUtils.styleText(headingText, 20, host.getTextSize(), "ffffff", type, Typeface.BOLD);
        headingText.setText(appContext.getResources().getString(R.string.today_quotes));
        frame.addView(headingText);

        return frame;
    }

    /**
     * Places plus and minus buttons over the brightness gauge inside brightnessLayout, which is
     * 810 by 540 for 1080. Each is 90 pixels square, a twelfth of the width. Plus sits at x 810 -
     * 77 = 733, y 270 - 30 = 240 for a unit of 10, and minus at x 81, y 300, so plus is upper
     * right and minus lower left.
     */
    private void setupBrightnessButtons(Context context, int screenWidth, int padding, Typeface typeface, String colorHexValue) {
        int buttonSectionWidth = screenWidth * 3 / 4;
        int buttonHeight = screenWidth / 2;
        int verticalPadding = padding * 3;
        int halfPadding = verticalPadding / 2;

        RelativeLayout plusLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams plusParams = new RelativeLayout.LayoutParams(screenWidth / 12, screenWidth / 12);
        plusLayout.setLayoutParams(plusParams);
        plusLayout.setBackgroundColor(Color.TRANSPARENT);
        plusLayout.setX(buttonSectionWidth - screenWidth / 14);
        plusLayout.setY(buttonHeight / 2 - verticalPadding);

        brightnessLayout.addView(plusLayout);
        plusButton = new ImageView(context);
        plusButton.setLayoutParams(plusParams);
        plusButton.setPadding(halfPadding, halfPadding, halfPadding, halfPadding);
        plusButton.setImageResource(R.drawable.add);
        plusLayout.addView(plusButton);

        // Read once per build. Brightness changes made outside this page do not reach this field
        // until the page is built again.
        brightnessLevel = (int) LauncherUtils.getScreenBrightness(context);
        ContentResolver contentResolver = context.getContentResolver();
        Window window = activity.getWindow();

        plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From API 23, writing system settings needs the user's grant, which
                // Settings.System.canWrite checks. Without it the tap only opens the system screen
                // that grants it for this package and changes nothing. On earlier versions the
                // handler writes directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.System.canWrite(context)) {
                        // Switching to manual mode first makes the stored level the one in force;
                        // in automatic mode the system would keep driving the brightness itself.
                        Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                        // Steps of 25 capped at 255: from 240 a tap gives 265, which is clamped to
                        // 255.
                        brightnessLevel += 25;
                        if (brightnessLevel > 255) {
                            brightnessLevel = 255;
                        }
                        Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, brightnessLevel);
                        WindowManager.LayoutParams layoutParams = window.getAttributes();
                        // The window attribute takes a fraction from 0 to 1, so 255 maps to 1.0
                        // and 128 to about 0.502. Setting it shows the change in this window right
                        // away, alongside the system setting.
                        layoutParams.screenBrightness = brightnessLevel / 255f;
                        window.setAttributes(layoutParams);
                        // brightnessGaugeView is refreshed, when it exists, so the gauge shows the
                        // new level.
                        if (brightnessGaugeView != null) {
                            brightnessGaugeView.refresh();
                        }
                    } else {
                        Intent permissionIntent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        permissionIntent.setData(Uri.parse("package:" + context.getPackageName()));
                        context.startActivity(permissionIntent);
                    }
                } else {
                    // Same steps as the granted branch above, without the permission check.
                    Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                    brightnessLevel += 25;
                    if (brightnessLevel > 255) {
                        brightnessLevel = 255;
                    }
                    Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, brightnessLevel);
                    WindowManager.LayoutParams layoutParams = window.getAttributes();
                    layoutParams.screenBrightness = brightnessLevel / 255f;
                    window.setAttributes(layoutParams);
                    if (brightnessGaugeView != null) {
                        brightnessGaugeView.refresh();
                    }
                }
            }
        });
        RelativeLayout minusLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams minusParams = new RelativeLayout.LayoutParams(screenWidth / 12, screenWidth / 12);
        minusLayout.setLayoutParams(minusParams);
        minusLayout.setBackgroundColor(Color.TRANSPARENT);
        minusLayout.setX(buttonSectionWidth / 10);
        minusLayout.setY(buttonHeight / 2 + verticalPadding);
        brightnessLayout.addView(minusLayout);
        minusButton = new ImageView(context);
        minusButton.setLayoutParams(minusParams);
        minusButton.setImageResource(R.drawable.minus_white);
        minusButton.setPadding(halfPadding, halfPadding, halfPadding, halfPadding);
        minusButton.setRotation(45);
        minusLayout.addView(minusButton);

        minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.System.canWrite(context)) {
                        Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                        // The minus button floors the level at 25 rather than 0: from 40 a tap
                        // gives 15, which is raised to 25. The minus button cannot take the level
                        // below 25.
                        brightnessLevel -= 25;
                        if (brightnessLevel < 25) {
                            brightnessLevel = 25;
                        }
                        Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, brightnessLevel);
                        WindowManager.LayoutParams layoutParams = window.getAttributes();
                        layoutParams.screenBrightness = brightnessLevel / 255f;
                        window.setAttributes(layoutParams);
                        if (brightnessGaugeView != null) {
                            brightnessGaugeView.refresh();
                        }
                    } else {
                        Intent permissionIntent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        permissionIntent.setData(Uri.parse("package:" + context.getPackageName()));
                        context.startActivity(permissionIntent);
                    }
                } else {
                    Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                    brightnessLevel -= 25;
                    if (brightnessLevel < 25) {
                        brightnessLevel = 25;
                    }
                    Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, brightnessLevel);
                    WindowManager.LayoutParams layoutParams = window.getAttributes();
                    layoutParams.screenBrightness = brightnessLevel / 255f;
                    window.setAttributes(layoutParams);
                    if (brightnessGaugeView != null) {
                        brightnessGaugeView.refresh();
                    }
                }
            }
        });
    }

    /**
     * Creates a gauge 810 by 270 for 1080 at the bottom centre of brightnessLayout.
     * createGaugesPage inserts it at index 0 so the plus and minus buttons added later draw over
     * it.
     */
    private RelativeLayout createBrightnessGauge(Context context, int screenWidth, int padding, Typeface typeface, String colorHexValue) {
        brightnessGaugeView = new BrightnessGaugeView(context, screenWidth * 3 / 4, screenWidth / 2 / 2, colorHexValue, typeface);
        RelativeLayout.LayoutParams brightnessGaugeParams = new RelativeLayout.LayoutParams(screenWidth * 3 / 4, screenWidth / 2 / 2);
        brightnessGaugeView.setLayoutParams(brightnessGaugeParams);
        brightnessGaugeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        brightnessGaugeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        brightnessGaugeView.setBackgroundColor(Color.TRANSPARENT);
        return brightnessGaugeView;
    }

    /**
     * Creates a gauge 540 by 648 for 1080, centred vertically in batterySlot, which is 540 by 720.
     * The last constructor argument is a fifth of the width, 216.
     */
    private RelativeLayout createBatteryGauge(Context context, int screenWidth, String colorHexValue) {
        batteryGaugeView = new BatteryGaugeView(context, screenWidth / 2, screenWidth / 2 + screenWidth / 10, colorHexValue, host.getTypeface(), screenWidth / 5);
        RelativeLayout.LayoutParams batteryGaugeParams = new RelativeLayout.LayoutParams(screenWidth / 2, screenWidth / 2 + screenWidth / 10);
        batteryGaugeView.setLayoutParams(batteryGaugeParams);
        batteryGaugeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        batteryGaugeView.setBackgroundColor(Color.parseColor("#00" + colorHexValue));
        return batteryGaugeView;
    }

    /**
     * Creates a view 540 by 810 for 1080, the same size and position as the memory gauge in
     * rightLayout. It is added after the gauge, so it draws over it.
     */
    private RelativeLayout createQuickToggles(Context context, int screenWidth, String colorHexValue) {
        quickToggleView = new QuickToggleView(context, screenWidth / 2, 3 * screenWidth / 4, colorHexValue, screenWidth / 6);
        RelativeLayout.LayoutParams quickToggleParams = new RelativeLayout.LayoutParams(screenWidth / 2, 3 * screenWidth / 4);
        quickToggleView.setLayoutParams(quickToggleParams);
        quickToggleView.setBackgroundColor(Color.parseColor("#00" + colorHexValue));
        return quickToggleView;
    }

    /**
     * Creates a gauge 540 by 810 for 1080 at the top left of rightLayout, with the host typeface.
     */
    private RelativeLayout createMemoryGauge(Context context, int screenWidth, String colorHexValue) {
        memoryGaugeView = new MemoryGaugeView(context, screenWidth / 2, 3 * screenWidth / 4, colorHexValue, host.getTypeface());
        RelativeLayout.LayoutParams memoryGaugeParams = new RelativeLayout.LayoutParams(screenWidth / 2, 3 * screenWidth / 4);
        memoryGaugeView.setLayoutParams(memoryGaugeParams);
        memoryGaugeView.setBackgroundColor(Color.parseColor("#00" + colorHexValue));
        return memoryGaugeView;
    }

    /**
     * Builds the gauges view as a square one screen width on each side. It holds the battery gauge
     * on the left, the calendar dial at the top, the storage gauge and quick toggles on the right,
     * and the brightness gauge and its buttons at the bottom.
     */
    private RelativeLayout createGaugesPage(Context context, int screenWidth, String colorHexValue, int padding, Typeface typeface) {
        gaugesLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams gaugesParams = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
        gaugesLayout.setLayoutParams(gaugesParams);
        gaugesParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        gaugesLayout.setBackgroundColor(Color.TRANSPARENT);
        gaugesLayout.setVisibility(View.VISIBLE);

        // batterySlot is 540 by 720 for 1080, on the left and centred vertically. batterySlotAnim
        // scales the slot, not the gauge inside it.
        batterySlot = new RelativeLayout(context);
        RelativeLayout.LayoutParams batterySlotParams = new RelativeLayout.LayoutParams(screenWidth / 2, screenWidth / 2 + screenWidth / 6);
        batterySlot.setLayoutParams(batterySlotParams);
        batterySlotParams.addRule(RelativeLayout.CENTER_VERTICAL);
        batterySlot.setBackgroundColor(Color.TRANSPARENT);
        gaugesLayout.addView(batterySlot);
        RelativeLayout slotChild = createBatteryGauge(context, screenWidth, colorHexValue);
        batterySlot.addView(slotChild);

        dialSlot = new RelativeLayout(context);
        RelativeLayout.LayoutParams dialSlotParams = new RelativeLayout.LayoutParams(3 * screenWidth / 4, screenWidth / 2);
        dialSlot.setLayoutParams(dialSlotParams);
        dialSlotParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        dialSlot.setBackgroundColor(Color.TRANSPARENT);
        gaugesLayout.addView(dialSlot);

        slotChild = createDial(context, screenWidth, colorHexValue);
        dialSlot.addView(slotChild);

        // rightLayout is 540 by 810, aligned to the right and centred vertically, and holds the
        // memory gauge and quick toggles at the same spot.
        rightLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams rightLayoutParams = new RelativeLayout.LayoutParams(screenWidth / 2, 3 * screenWidth / 4);
        rightLayout.setLayoutParams(rightLayoutParams);
        rightLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rightLayout.setBackgroundColor(Color.TRANSPARENT);
        gaugesLayout.addView(rightLayout);

        RelativeLayout memoryGauge = createMemoryGauge(context, screenWidth, colorHexValue);
        rightLayout.addView(memoryGauge);
        RelativeLayout quickToggles = createQuickToggles(context, screenWidth, colorHexValue);
        rightLayout.addView(quickToggles);

        brightnessLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(3 * screenWidth / 4, screenWidth / 2);
        brightnessLayout.setLayoutParams(panelParams);
        panelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        panelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        brightnessLayout.setBackgroundColor(Color.TRANSPARENT);
        gaugesLayout.addView(brightnessLayout);

        RelativeLayout brightnessGauge = createBrightnessGauge(context, screenWidth, padding, typeface, colorHexValue);
        brightnessLayout.addView(brightnessGauge, 0);

        // Must run after brightnessLayout is created, because setupBrightnessButtons adds its
        // buttons to it.
        setupBrightnessButtons(context, screenWidth, padding, typeface, colorHexValue);
        return gaugesLayout;
    }

    /**
     * Creates a dial 810 by 270 for 1080, centred at the top of dialSlot. It receives the activity
     * and a sixth of the width, 180.
     */
    private RelativeLayout createDial(Context context, int screenWidth, String colorHexValue) {
        dialView = new DialButton(context, screenWidth * 3 / 4, screenWidth / 4, colorHexValue, host.getTypeface(), activity, screenWidth / 6);
        RelativeLayout.LayoutParams dialParams = new RelativeLayout.LayoutParams(screenWidth * 3 / 4, screenWidth / 4);
        dialView.setLayoutParams(dialParams);
        dialParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        dialView.setBackgroundColor(Color.parseColor("#00" + host.getColorHex()));
        return dialView;
    }

    /**
     * Makes a new contentLayout one screen wide and full height. panelLayout takes baseLayout when
     * one is given; a null baseLayout leaves panelLayout as it was.
     */
    private void initContentLayout(RelativeLayout baseLayout) {
        contentLayout = new RelativeLayout(appContext);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(host.getScreenWidth(), RelativeLayout.LayoutParams.MATCH_PARENT);
        contentLayout.setLayoutParams(contentParams);
        if(baseLayout != null) {
            panelLayout = baseLayout;
        }
    }

    /**
     * Creates a strip 972 by 108 for 1080, centred in the bottom sheet, and appends it to
     * listItems.
     */
    private RelativeLayout createSummaryStrip(Context context, int screenWidth, int padding, String colorHexValue) {
        ListItem summaryStrip = new SummaryStrip(context, screenWidth - screenWidth / 10, screenWidth / 10, host.getTypeface(), colorHexValue);
        RelativeLayout.LayoutParams summaryStripParams = new RelativeLayout.LayoutParams(screenWidth - screenWidth / 10, screenWidth / 10);
        summaryStrip.setLayoutParams(summaryStripParams);
        summaryStripParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        summaryStrip.setBackgroundColor(Color.parseColor("#00" + colorHexValue));
        listItems.add(summaryStrip);
        return summaryStrip;
    }

    /**
     * Builds the control column, a quarter of the width by three quarters, 270 by 810 for 1080,
     * centred on the main area. From the centre out it holds the spinning disc (270 square), the
     * settings icon, a hidden home icon, and two ArrowView arms: the upper one holds the music
     * node, and the lower one, turned 180 degrees, holds the weather node.
     */
    private RelativeLayout createMusicControls(Context context, int screenWidth, String colorHexValue, int padding) {
        musicControlsLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(screenWidth / 4, 3 * screenWidth / 4);
        musicControlsLayout.setLayoutParams(contentParams);
        contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        musicControlsLayout.setBackgroundColor(Color.parseColor("#00" + colorHexValue));

        RelativeLayout discView = createDiscContainer(context, screenWidth / 2, colorHexValue);
        musicControlsLayout.addView(discView);

        settingsButton = new ImageView(context);
        RelativeLayout.LayoutParams settingsParams = new RelativeLayout.LayoutParams(screenWidth / 10, screenWidth / 10);
        settingsButton.setLayoutParams(settingsParams);
        settingsParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        settingsButton.setImageResource(R.drawable.settings);
        settingsButton.setPadding(padding, padding, padding, padding);
        settingsButton.setRotation(180);
        musicControlsLayout.addView(settingsButton);

        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LauncherUtils.openSettingsActivity(appContext);
            }
        });

        homeButton = new ImageView(context);
        RelativeLayout.LayoutParams homeParams = new RelativeLayout.LayoutParams(screenWidth / 8, screenWidth / 8);
        homeButton.setLayoutParams(homeParams);
        homeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        homeButton.setImageResource(R.drawable.home);
        homeButton.setVisibility(View.GONE);
        homeButton.setRotation(90);
        musicControlsLayout.addView(homeButton);

        vinylLayout = new ArrowView(context, screenWidth / 5, screenWidth / 5, colorHexValue);
        RelativeLayout.LayoutParams vinylParams = new RelativeLayout.LayoutParams(screenWidth / 5, screenWidth / 5);
        vinylLayout.setLayoutParams(vinylParams);
        vinylParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        vinylLayout.setBackgroundColor(Color.TRANSPARENT);
        // The arms sit a quarter of the width minus two units from the centre: y -250 and 250 for
        // 1080 and a unit of 10.
        vinylLayout.setY(-screenWidth / 4 + padding * 2);
        musicControlsLayout.addView(vinylLayout);

        musicNode = new CircleButtonView(context, screenWidth / 10, screenWidth / 10, colorHexValue);
        RelativeLayout.LayoutParams musicNodeParams = new RelativeLayout.LayoutParams(screenWidth / 10, screenWidth / 10);
        musicNode.setLayoutParams(musicNodeParams);
        musicNodeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        musicNode.setBackgroundColor(Color.TRANSPARENT);
        musicNode.setY(padding);
        vinylLayout.addView(musicNode);
        LauncherUtils.setCircleBackground(musicNode, "000000", colorHexValue, 0);

        ImageView musicImage = new ImageView(context);
        RelativeLayout.LayoutParams musicImageParams = new RelativeLayout.LayoutParams(screenWidth / 10, screenWidth / 10);
        musicImageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        musicImage.setLayoutParams(musicImageParams);
        musicImage.setPadding(padding, padding, padding, padding);
        musicImage.setImageResource(R.drawable.music_node);
        musicImage.setBackgroundColor(Color.TRANSPARENT);
        musicNode.addView(musicImage);

        bottomRotLayout = new ArrowView(context, screenWidth / 5, screenWidth / 5, colorHexValue);
        RelativeLayout.LayoutParams bottomRotLayoutParams = new RelativeLayout.LayoutParams(screenWidth / 5, screenWidth / 5);
        bottomRotLayout.setLayoutParams(bottomRotLayoutParams);
        bottomRotLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        bottomRotLayout.setBackgroundColor(Color.TRANSPARENT);
        bottomRotLayout.setY(screenWidth / 4 - padding * 2);
        bottomRotLayout.setRotation(180);
        musicControlsLayout.addView(bottomRotLayout);

        weatherNode = new CircleButtonView(context, screenWidth / 10, screenWidth / 10, colorHexValue);
        RelativeLayout.LayoutParams weatherNodeParams = new RelativeLayout.LayoutParams(screenWidth / 10, screenWidth / 10);
        weatherNode.setLayoutParams(weatherNodeParams);
        weatherNodeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        weatherNode.setBackgroundColor(Color.TRANSPARENT);
        weatherNode.setY(padding);
        // The node is turned 180 degrees inside an arm that is also turned 180, so the weather
        // icon ends up upright.
        weatherNode.setRotation(180);
        bottomRotLayout.addView(weatherNode);
        LauncherUtils.setCircleBackground(weatherNode, "000000", colorHexValue, 0);

        ImageView weatherImage = new ImageView(context);
        RelativeLayout.LayoutParams weatherImageParams = new RelativeLayout.LayoutParams(screenWidth / 10, screenWidth / 10);
        weatherImageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        weatherImage.setLayoutParams(weatherImageParams);
        weatherImage.setImageResource(R.drawable.weather_white);
        weatherImage.setPadding(padding, padding, padding, padding);
        weatherImage.setBackgroundColor(Color.TRANSPARENT);

        weatherNode.addView(weatherImage);

        // Reverses the music switch. It hides every music control, restores the rotations and
        // visibility of the gauges view, and replays the entry animations of the gauges widgets.
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetLayout.setVisibility(View.GONE);
                topLayout.setVisibility(View.GONE);
                songStartTimeView.setVisibility(View.GONE);
                songEndTimeView.setVisibility(View.GONE);
                songNameView.setVisibility(View.GONE);
                singerNameView.setVisibility(View.GONE);
                playButton.setVisibility(View.GONE);
                nextButton.setVisibility(View.GONE);
                repeatButton.setVisibility(View.GONE);
                previousButton.setVisibility(View.GONE);
                shuffleButton.setVisibility(View.GONE);
                songsListButton.setVisibility(View.GONE);
                host.getMusicHolder().getSeekBarView().setVisibility(View.GONE);

                // Setting the column back to 0 and the nodes to 0 and 180 restores the upright
                // layout that createMusicControls set up.
                musicControlsLayout.setRotation(0);
                musicNode.setRotation(0);
                weatherNode.setRotation(180);
                gaugesLayout.setVisibility(View.VISIBLE);
                homeButton.setVisibility(View.GONE);
                settingsButton.setVisibility(View.VISIBLE);
                listBox.setVisibility(View.VISIBLE);

                // These reuse the Animation objects built in createMainLayout, and starting one on
                // a view plays it again from the beginning. Each carries its own start delay, so
                // the widgets grow back in a staggered order.
                dialSlot.startAnimation(dialSlotAnim);
                brightnessLayout.startAnimation(brightnessAnim);
                batterySlot.startAnimation(batterySlotAnim);
                rightLayout.startAnimation(headerAnim);
                vinylLayout.startAnimation(vinylAnim);
                bottomRotLayout.startAnimation(bottomAnim);
                listBox.startAnimation(leftAnim);
            }

        });

        // Switches the centre area from the gauges to the music panel by rotating the control
        // column -90 degrees and counter-rotating its icons. The show-and-animate block runs only when
        // the panel is not already open, which keeps a second tap from replaying the animations.
        weatherImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rotations add up through the view tree. A column at -90 plus a music node at 90
                // leaves the music icon upright, and -90 + 180 for the lower arm - 90 for the node
                // leaves the weather icon upright. The home icon, preset to 90, is upright as
                // well.
                musicControlsLayout.setRotation(-90);
                weatherNode.setRotation(-90);
                musicNode.setRotation(90);
                gaugesLayout.setVisibility(View.GONE);
                homeButton.setVisibility(View.VISIBLE);
                settingsButton.setVisibility(View.GONE);
                listBox.setVisibility(View.GONE);
                if (bottomSheetLayout.getVisibility() != View.VISIBLE) {
                    bottomSheetLayout.setVisibility(View.VISIBLE);
                    topLayout.setVisibility(View.VISIBLE);
                    songStartTimeView.setVisibility(View.VISIBLE);
                    songEndTimeView.setVisibility(View.VISIBLE);
                    songNameView.setVisibility(View.VISIBLE);
                    singerNameView.setVisibility(View.VISIBLE);
                    playButton.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.VISIBLE);
                    repeatButton.setVisibility(View.VISIBLE);
                    previousButton.setVisibility(View.VISIBLE);
                    shuffleButton.setVisibility(View.VISIBLE);
                    songsListButton.setVisibility(View.VISIBLE);

                    host.getMusicHolder().getSeekBarView().setVisibility(View.VISIBLE);

                    topLayout.startAnimation(listAnim);
                    // upperAnim grows the whole music holder from its centre, listAnim grows
                    // topLayout from its top centre, and middleAnim grows the bottom sheet from
                    // its bottom edge. None of them has a start delay.
                    host.getMusicHolder().startAnimation(upperAnim);
                    bottomSheetLayout.startAnimation(middleAnim);
                }
            }
        });

        // Same switch as the weather icon, with the same rotations for the music and weather nodes.
        // The bottom sheet and top layout are always shown and hidden together, so checking either
        // one gives the same result.
        musicImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                musicControlsLayout.setRotation(-90);
                musicNode.setRotation(90);
                weatherNode.setRotation(-90);
                gaugesLayout.setVisibility(View.GONE);
                homeButton.setVisibility(View.VISIBLE);
                settingsButton.setVisibility(View.GONE);
                listBox.setVisibility(View.GONE);
                if (topLayout.getVisibility() != View.VISIBLE) {
                    bottomSheetLayout.setVisibility(View.VISIBLE);
                    topLayout.setVisibility(View.VISIBLE);
                    songStartTimeView.setVisibility(View.VISIBLE);
                    songEndTimeView.setVisibility(View.VISIBLE);
                    songNameView.setVisibility(View.VISIBLE);
                    singerNameView.setVisibility(View.VISIBLE);
                    playButton.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.VISIBLE);
                    repeatButton.setVisibility(View.VISIBLE);
                    previousButton.setVisibility(View.VISIBLE);
                    shuffleButton.setVisibility(View.VISIBLE);
                    songsListButton.setVisibility(View.VISIBLE);

                    host.getMusicHolder().getSeekBarView().setVisibility(View.VISIBLE);

                    host.getMusicHolder().startAnimation(upperAnim);
                    topLayout.startAnimation(listAnim);
                    bottomSheetLayout.startAnimation(middleAnim);
                }
            }
        });
        return musicControlsLayout;
    }

    /**
     * This page supplies no action callback, so callers get null.
     */
    @Override
    public ActionCallback getActionCallback() {
        return null;
    }

    /**
     * Hands out the QuickToggleView built by createQuickToggles, typed as QuoteItem.
     */
    @Override
    public QuoteItem getQuoteItem() {
        // quickToggleView, batteryGaugeView, brightnessGaugeView, clockView, dialView and
        // memoryGaugeView stay null until createMainLayout has built them.
        return quickToggleView;
    }

    /**
     * Builds the quotes page from chevron strips at the top and bottom, a centred corner frame and
     * the shared quotes holder. Into that holder it rebuilds the heading, author image, quote
     * text, author name, navigation, share and copy views. Positions below are measured from the
     * frame size.
     */
    @Override
    public RelativeLayout createQuotesLayout(RelativeLayout baseLayout) {
        int screenWidth = host.getScreenWidth();
        int screenHeight = host.getScreenHeight();
        int padding = host.getUnit();
        String colorHexValue = host.getColorHex();
        RelativeLayout mainLayout = new RelativeLayout(appContext);
        RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mainLayout.setLayoutParams(mainParams);
        mainLayout.setBackgroundColor(Color.TRANSPARENT);

        RelativeLayout rotatedTopView = new ChevronView(appContext, screenWidth, screenWidth / 12, colorHexValue);
        RelativeLayout.LayoutParams rotatedTopParams = new RelativeLayout.LayoutParams(screenWidth, screenWidth/12);
        rotatedTopView.setLayoutParams(rotatedTopParams);
        rotatedTopView.setBackgroundColor(Color.TRANSPARENT);
        rotatedTopView.setRotation(180);
        mainLayout.addView(rotatedTopView);

        RelativeLayout rotatedView = new ChevronView(appContext, screenWidth, (screenWidth / 12) - (host.getUnit() / 2), colorHexValue);
        RelativeLayout.LayoutParams rotatedViewParams = new RelativeLayout.LayoutParams(screenWidth, (screenWidth / 12) - (host.getUnit() / 2));
        rotatedView.setLayoutParams(rotatedViewParams);
        rotatedViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rotatedView.setBackgroundColor(Color.TRANSPARENT);
        mainLayout.addView(rotatedView);


        // clipViewWidth is 4/5 plus 1/10 of the width, 864 + 108 = 972 for 1080. clipViewHeight is
        // 3/5 of the height minus 1/60, 1152 - 32 = 1120 for 1920.
        int clipViewWidth = screenWidth * 4 / 5 + screenWidth / 10;
        int clipViewHeight = screenHeight * 3 / 5 - screenHeight / 60;
        RelativeLayout clipLayout = createClipLayout(appContext, clipViewWidth, clipViewHeight, padding, colorHexValue);
        mainLayout.addView(clipLayout);

        RelativeLayout quotesFullScreenBV = host.getQuotesHolder().getQuotesFullScreenBV();
        RelativeLayout.LayoutParams quotesFullScreenBVParams = new RelativeLayout.LayoutParams(screenWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
        quotesFullScreenBV.setLayoutParams(quotesFullScreenBVParams);

        // The full-screen holder is shared across builds, so it is detached from any earlier
        // parent first. ViewGroup.addView throws IllegalStateException for a child that already
        // has a parent.
        if(host.getQuotesHolder().getQuotesFullScreenBV().getParent() != null)
            ((ViewGroup)host.getQuotesHolder().getQuotesFullScreenBV().getParent()).removeView(host.getQuotesHolder().getQuotesFullScreenBV());

        mainLayout.addView(quotesFullScreenBV);

        host.getQuotesHolder().getQuoteHeadingBV().removeAllViews();
        RelativeLayout headerView = host.getQuotesHolder().getQuoteHeadingBV();
        RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(screenWidth * 2 / 3, screenHeight / 12);
        headerView.setLayoutParams(headerParams);
        headerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The heading sits 720 / 5 = 144 pixels down for a width of 1080.
        headerView.setY(screenWidth * 2 / 3 / 5);

        RelativeLayout heading = createQuoteHeading();
        headerView.addView(heading);

        // The stored quote index defaults to 0. AppConstants.quoteList must hold an entry at that
        // index, or List.get throws IndexOutOfBoundsException; the same index is used for the
        // author image, the quote text and the author name.
        int quoteIndex = LauncherUtils.getPrefs(appContext).getInt(AppConstants.quoteIndexKey, 0);

        host.getQuotesHolder().getAuthorImageBV().removeAllViews();
        RelativeLayout authorLayout  = host.getQuotesHolder().getAuthorImageBV();
        int imageSize = clipViewWidth / 4;
        RelativeLayout.LayoutParams authorParams = new RelativeLayout.LayoutParams(imageSize, imageSize);
        authorLayout.setLayoutParams(authorParams);
        authorLayout.setBackgroundColor(Color.TRANSPARENT);
        // The author image is a quarter of the frame width, 243, and sits above the centre: -(560
        // - 140) + 74 = -346 for a 1120-high frame.
        authorLayout.setY(-(clipViewHeight / 2 - clipViewHeight / 8) + clipViewHeight / 15);
        authorParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        RelativeLayout authorView = new RelativeLayout(appContext);
        RelativeLayout.LayoutParams authorViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        authorView.setLayoutParams(authorViewParams);
        authorLayout.addView(authorView);

        ImageView authorImageView = new ImageView(appContext);
        RelativeLayout.LayoutParams authorImageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        authorImageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        authorImageView.setLayoutParams(authorImageParams);
        int unit = host.getUnit();
        authorImageView.setPadding(unit, unit, unit, unit);
        authorView.addView(authorImageView);
        LauncherUtils.setQuoteImage(authorImageView, AppConstants.quoteList.get(quoteIndex).getAuthor());

        host.getQuotesHolder().getQuoteDataBV().removeAllViews();
        RelativeLayout dataLayout  = host.getQuotesHolder().getQuoteDataBV();
        RelativeLayout.LayoutParams dataParams = new RelativeLayout.LayoutParams(clipViewWidth * 4 / 5, RelativeLayout.LayoutParams.WRAP_CONTENT);
        dataLayout.setLayoutParams(dataParams);
        // The quote text block is 4/5 of the frame width, 777, starts 74 pixels below the centre
        // and shows at most five lines.
        dataLayout.setY(clipViewHeight / 15);
        dataLayout.setBackgroundColor(Color.TRANSPARENT);
        dataParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        RelativeLayout dataViewTitle = new RelativeLayout(appContext);
        RelativeLayout.LayoutParams dataViewTitleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        dataViewTitle.setLayoutParams(dataViewTitleParams);
        dataLayout.addView(dataViewTitle);

        TextView quoteDescText = new TextView(appContext);
        RelativeLayout.LayoutParams quoteDescTextParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        quoteDescTextParams.setMargins(0, 0, 0, padding);
        quoteDescTextParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        quoteDescText.setLayoutParams(quoteDescTextParams);
        quoteDescText.setGravity(Gravity.CENTER_HORIZONTAL);
        quoteDescText.setMaxLines(5);
        quoteDescText.setBackgroundColor(Color.TRANSPARENT);
        quoteDescText.setTextColor(Color.WHITE);
        quoteDescText.setTypeface(host.getTypeface());
        // Extra line spacing is 10 dp converted to pixels, 30 on a density-3 screen, with a 0.6
        // multiplier on the line height.
        quoteDescText.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, appContext.getResources().getDisplayMetrics()), 0.6f);
        quoteIndex = LauncherUtils.getPrefs(appContext).getInt(AppConstants.quoteIndexKey, 0);
        quoteDescText.setText(AppConstants.quoteList.get(quoteIndex).getText());
        dataViewTitle.addView(quoteDescText);

        host.getQuotesHolder().getAuthorNameBV().removeAllViews();
        authorLayout  = host.getQuotesHolder().getAuthorNameBV();
        authorParams = new RelativeLayout.LayoutParams(clipViewWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        authorLayout.setLayoutParams(authorParams);
        authorParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The author name line sits 560 - 112 = 448 below the centre for a 1120-high frame and is
        // right-aligned by Gravity.END.
        authorLayout.setY(clipViewHeight / 2 - clipViewHeight / 10);

        authorView = new RelativeLayout(appContext);
        authorViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        authorView.setLayoutParams(authorViewParams);
        authorLayout.addView(authorView);

        TextView  authorText = new TextView(appContext);
        RelativeLayout.LayoutParams authorTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        authorTextParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        authorText.setGravity(Gravity.END);
        authorText.setPadding(3 * padding, 0, 7 * padding / 2, 0);
        authorText.setLayoutParams(authorTextParams);
        quoteIndex = LauncherUtils.getPrefs(appContext).getInt(AppConstants.quoteIndexKey, 0);
        authorText.setText(AppConstants.quoteList.get(quoteIndex).getAuthor());

        LauncherUtils.styleText(authorText, 10,host.getTextSize(), "ffffff", host.getTypeface(), Typeface.NORMAL);
        authorView.addView(authorText);

        setupQuoteNavigation(appContext, colorHexValue);
        setupShareButton(appContext, screenWidth, colorHexValue);
        setupCopyButton(appContext, screenWidth, colorHexValue);
        return mainLayout;
    }

    /**
     * Builds the notes page from the same two chevron strips as the quotes page and the shared
     * full-screen notes holder, which is re-parented here. It then rebuilds the start button, the
     * add dialog and the notes list inside that holder.
     */
    @Override
    public RelativeLayout createNotesLayout(RelativeLayout baseLayout) {
        int screenWidth = host.getScreenWidth();
        int screenHeight = host.getScreenHeight();
        int padding = host.getUnit();
        String colorHexValue = host.getColorHex();
        RelativeLayout mainLayout = new RelativeLayout(appContext);
        RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mainLayout.setLayoutParams(mainParams);
        mainLayout.setBackgroundColor(Color.TRANSPARENT);

        RelativeLayout rotatedTopView = new ChevronView(appContext, screenWidth, screenWidth / 12, colorHexValue);
        RelativeLayout.LayoutParams rotatedTopParams = new RelativeLayout.LayoutParams(screenWidth, screenWidth/12);
        rotatedTopView.setLayoutParams(rotatedTopParams);
        rotatedTopView.setBackgroundColor(Color.TRANSPARENT);
        rotatedTopView.setRotation(180);
        mainLayout.addView(rotatedTopView);

        RelativeLayout rotatedView = new ChevronView(appContext, screenWidth, (screenWidth / 12) - (host.getUnit() / 2), colorHexValue);
        RelativeLayout.LayoutParams rotatedViewParams = new RelativeLayout.LayoutParams(screenWidth, (screenWidth/12) - (host.getUnit()/2));
        rotatedView.setLayoutParams(rotatedViewParams);
        rotatedViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rotatedView.setBackgroundColor(Color.TRANSPARENT);
        mainLayout.addView(rotatedView);


        RelativeLayout notesFullScreenBV = host.getNotesHolder().getNotesFullScreenBV();
        RelativeLayout.LayoutParams notesFullScreenBVParams = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
        notesFullScreenBV.setLayoutParams(notesFullScreenBVParams);
        if(host.getNotesHolder().getNotesFullScreenBV().getParent() != null)
            ((ViewGroup)host.getNotesHolder().getNotesFullScreenBV().getParent()).removeView(host.getNotesHolder().getNotesFullScreenBV());

        mainLayout.addView(notesFullScreenBV);

        setupAddNoteStartButton();
        setupAddNotesDialog();
        layoutShowNotes();

        // An empty note list shows the start prompt and a non-empty one shows the notes list.
        // Neither branch hides the other view, and a null list leaves both as they were.
        if(AppConstants.noteList != null) {
            if(AppConstants.noteList.size() == 0) {
                host.getNotesHolder().getAddNoteStartButtonBV().setVisibility(View.VISIBLE);
            } else {
                host.getNotesHolder().getShowNotesBV().setVisibility(View.VISIBLE);
            }
        }
        return mainLayout;
    }

    /**
     * Returns the list itself, not a copy, so callers see items added by later builds.
     */
    @Override
    public List<ListItem> getListItems() {
        return listItems;
    }

    /**
     * Loads the app list off the main thread, then lays out the shortcut icons once the list is
     * ready. onPostExecute runs on the main thread, so showApps can add views there.
     */
    private final class LoadAppsTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... args) {
            // The database is opened, read and closed before any fallback runs.
            AppDatabase db = new AppDatabase(appContext);
            db.open();
            AppConstants.appList = db.getAll(appContext);
            db.close();
            // A null or empty result falls back to AppInfoBuilder.build. The result goes to the
            // shared AppConstants.appList, which loadApps checks, so later builds with a non-empty
            // list skip this task.
            if(AppConstants.appList == null || AppConstants.appList.size() <= 0) {
                AppInfoBuilder appInfoBuilder = new AppInfoBuilder();
                AppConstants.appList = appInfoBuilder.build(appContext);
            }
            // onPostExecute reads AppConstants.appList rather than its argument, which is null
            // here.
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... progress) {
        }

        @Override
        protected void onPostExecute(String page) {
            // Reads listBox and panelLayout from the fields when it runs, so if the page was
            // rebuilt in the meantime the icons go to the newest containers.
            showApps(AppConstants.appList);
        }
    }

    /**
     * Back handling depends on the pager page. Page 2 is the notes page, where an open add-note
     * dialog is closed first. Any page other than 1 is reset to the gauges view and returns to
     * page 1. On page 1, an open song list closes first, and only then the music panel.
     */
    @Override
    public void onBackPressed() {
        // Closing the dialog does not end the method. The same press goes on to the panel and page
        // checks below, and on page 2 it also leads back to page 1.
        if(host.getPager().getCurrentItem() == 2 && host.getNotesHolder().getAddNotesDialogBV().getVisibility() == View.VISIBLE) {
            host.getNotesHolder().getAddNotesDialogBV().setVisibility(View.GONE);
            if(AppConstants.noteList.size() > 0) {
                host.getNotesHolder().getShowNotesBV().setVisibility(View.VISIBLE);
            } else {
                host.getNotesHolder().getAddNoteStartButtonBV().setVisibility(View.VISIBLE);
            }
        }

        // An expanded sliding panel is collapsed on every back press, whatever the page.
        if(Launcher.slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            Launcher.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }

        // The music panel is reset before leaving, so page 1 always shows the gauges view when it
        // is shown again.
        if(host.getPager().getCurrentItem() != 1) {
            // Same reset as the home button handler. It runs only when the panel is open, so the
            // gauges do not replay their animations on a plain page change.
            if(bottomSheetLayout.getVisibility() == View.VISIBLE) {
                bottomSheetLayout.setVisibility(View.GONE);
                topLayout.setVisibility(View.GONE);
                songStartTimeView.setVisibility(View.GONE);
                songEndTimeView.setVisibility(View.GONE);
                songNameView.setVisibility(View.GONE);
                singerNameView.setVisibility(View.GONE);
                playButton.setVisibility(View.GONE);
                nextButton.setVisibility(View.GONE);
                repeatButton.setVisibility(View.GONE);
                previousButton.setVisibility(View.GONE);
                shuffleButton.setVisibility(View.GONE);
                songsListButton.setVisibility(View.GONE);
                host.getMusicHolder().getSeekBarView().setVisibility(View.GONE);

                musicControlsLayout.setRotation(0);
                musicNode.setRotation(0);
                weatherNode.setRotation(180);
                gaugesLayout.setVisibility(View.VISIBLE);
                homeButton.setVisibility(View.GONE);
                settingsButton.setVisibility(View.VISIBLE);
                listBox.setVisibility(View.VISIBLE);

                listBox.startAnimation(leftAnim);
                dialSlot.startAnimation(dialSlotAnim);
                brightnessLayout.startAnimation(brightnessAnim);
                batterySlot.startAnimation(batterySlotAnim);
                rightLayout.startAnimation(headerAnim);
                vinylLayout.startAnimation(vinylAnim);
                bottomRotLayout.startAnimation(bottomAnim);
            }

            // Any page other than 1 returns to page 1.
            host.getPager().setCurrentItem(1);
        } else {
            // The song list view may be null, so it is checked before its visibility. It is read
            // through AppConstants.colorProvider rather than host.
            if(AppConstants.colorProvider.getMusicHolder().getMusicSongListBackView() != null && AppConstants.colorProvider.getMusicHolder().getMusicSongListBackView().getVisibility() == View.VISIBLE) {
                AppConstants.colorProvider.getMusicHolder().getMusicSongListBackView().setVisibility(View.GONE);
            } else if(bottomSheetLayout.getVisibility() == View.VISIBLE) {
                bottomSheetLayout.setVisibility(View.GONE);
                topLayout.setVisibility(View.GONE);
                songStartTimeView.setVisibility(View.GONE);
                songEndTimeView.setVisibility(View.GONE);
                songNameView.setVisibility(View.GONE);
                singerNameView.setVisibility(View.GONE);
                playButton.setVisibility(View.GONE);
                nextButton.setVisibility(View.GONE);
                repeatButton.setVisibility(View.GONE);
                previousButton.setVisibility(View.GONE);
                shuffleButton.setVisibility(View.GONE);
                songsListButton.setVisibility(View.GONE);
                host.getMusicHolder().getSeekBarView().setVisibility(View.GONE);

                musicControlsLayout.setRotation(0);
                musicNode.setRotation(0);
                weatherNode.setRotation(180);
                gaugesLayout.setVisibility(View.VISIBLE);
                homeButton.setVisibility(View.GONE);
                settingsButton.setVisibility(View.VISIBLE);
                listBox.setVisibility(View.VISIBLE);

                listBox.startAnimation(leftAnim);
                dialSlot.startAnimation(dialSlotAnim);
                brightnessLayout.startAnimation(brightnessAnim);
                batterySlot.startAnimation(batterySlotAnim);
                rightLayout.startAnimation(headerAnim);
                vinylLayout.startAnimation(vinylAnim);
                bottomRotLayout.startAnimation(bottomAnim);
            }
        }
    }

    /**
     * From here on, the overrides report fixed theme settings for the host. Apart from
     * getAccentColorHex, which getAccentColor calls, none of them is called inside this class.
     */
    @Override
    public String getFontPath() {
        return "fonts/FjallaOne-Regular.ttf";
    }

    @Override
    public String getBackgroundHex() {
        return "FFFFFF";
    }

    @Override
    public String getPackageName() {
        return "com.alvaria.hitech.revolutionlauncher";
    }

    @Override
    public int getPageCount() {
        return 1;
    }

    @Override
    public int getSpacing() {
        return 15;
    }

    @Override
    public int getBottomMargin() {
        return 55;
    }

    @Override
    public int getTextSizeValue() {
        return 55;
    }

    @Override
    public int getMaxItems() {
        return 20;
    }

    @Override
    public int getOrientation() {
        return 1;
    }

    @Override
    public int getPadding() {
        return 0;
    }

    @Override
    public boolean isAnimated() {
        return true;
    }

    /**
     * Must be called before any create method, since the builders and handlers read this
     * reference.
     */
    @Override
    public void setHost(ColorProvider host) {
        this.host = host;
    }

    /**
     * Does nothing, so page switches made by the navigation icons leave the music panel state as
     * it is.
     */
    @Override
    public void onPageSelected(int pageIndex) {

    }

    /**
     * Returns the BatteryGaugeView typed as NoteView; it is null until createMainLayout has run.
     */
    @Override
    public NoteView getNoteView() {
        return batteryGaugeView;
    }

    @Override
    public BrightnessView getBrightnessView() {
        return brightnessGaugeView;
    }

    @Override
    public SongView getSongView() {
        return clockView;
    }

    @Override
    public ProgressView getProgressView() {
        return dialView;
    }

    @Override
    public String getAccentColorHex() {
        return "FFFF00";
    }

    @Override
    public int getLineCount() {
        return 1;
    }

    @Override
    public int getGravityValue() {
        return -1;
    }

    @Override
    public String getTabType() {
        return "THEME_APP_LIST_TYPE_DOCK";
    }

    @Override
    public int getMinCount() {
        return 100;
    }

    @Override
    public int getColumnCount() {
        return 3;
    }

    @Override
    public int getMaxProgress() {
        return 100;
    }

    @Override
    public boolean isSwipeEnabled() {
        return true;
    }

    @Override
    public boolean isLoop() {
        return true;
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public String getIconName() {
        return "";
    }

    @Override
    public boolean hasIcons() {
        return true;
    }

    @Override
    public boolean isTitleVisible() {
        return true;
    }

    @Override
    public boolean isHeaderVisible() {
        return true;
    }

    @Override
    public boolean isDividerEnabled() {
        return false;
    }

    @Override
    public boolean isRounded() {
        return false;
    }

    @Override
    public int getMaxCount() {
        return 100;
    }

    @Override
    public boolean isShadowEnabled() {
        return true;
    }

    @Override
    public GaugeBaseView getGaugeView() {
        return memoryGaugeView;
    }

    @Override
    public int getSpanCount() {
        return 1;
    }

    /**
     * This theme has no footer, so callers receive null.
     */
    @Override
    public RelativeLayout createFooterLayout(RelativeLayout baseLayout) {
        return null;
    }

    @Override
    public int getLayoutType() {
        return 1;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    /**
     * Nothing is refreshed on resume; for example, brightnessLevel is not read again.
     */
    @Override
    public void onResume() {
    }

    /**
     * Delegates to getAccentColorHex so both accent getters return the same value.
     */
    @Override
    public String getAccentColor() {
        return getAccentColorHex();
    }

    /**
     * Builds the main page. The order of the calls matters. initContentLayout must run first
     * because contentLayout and panelLayout are used by the later steps. createBottomRightLayout
     * must create listBox before listBox is animated and before loadApps fills it. The
     * page-switch click handlers rely on every field assigned here.
     */
    @Override
    public RelativeLayout createMainLayout(RelativeLayout baseLayout) {
        // baseLayout must not be null: beyond initContentLayout it is sized and filled directly
        // below.
        initContentLayout(baseLayout);
        int screenWidth = host.getScreenWidth(), screenHeight = host.getScreenHeight();
        int padding = host.getUnit();
        Typeface typeface = host.getTypeface();
        String colorHexValue = host.getColorHex();
        // Loaded before createBottomSheet, which passes prefs to the temperature gauge.
        prefs = LauncherUtils.getPrefs(appContext);
        // The base layout and the sliding panel's collapsed height are both a fifth of the width,
        // 216 for 1080. The strip that createBackground adds fits this height.
        int panelHeight = host.getScreenWidth() / 5;
        baseLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, panelHeight));
        baseLayout.setBackgroundColor(Color.parseColor("#00" + host.getColorHex()));
        Launcher.slidingPanel.setPanelHeight(host.getScreenWidth() / 5);
        Launcher.slidingPanel.setBackgroundColor(Color.parseColor("#00" + host.getColorHex()));

        createBackground(baseLayout, screenWidth, colorHexValue);
        RelativeLayout titleContainer = createClockStrip(appContext, screenWidth, host.getUnit(), host.getTypeface(), colorHexValue);
        contentLayout.addView(titleContainer);

        int topButtonSize = screenWidth / 10;
        addNavigationButtons(appContext, topButtonSize, colorHexValue);
        // The main area is one width plus one button tall, 1080 + 108 = 1188, and is pushed five
        // units down, 50 for a unit of 10.
        int mainLayoutHeight = screenWidth + topButtonSize;

        RelativeLayout mainLayout = new RelativeLayout(appContext);
        RelativeLayout.LayoutParams mainLayoutParams = new RelativeLayout.LayoutParams(screenWidth, mainLayoutHeight);
        mainLayout.setLayoutParams(mainLayoutParams);
        mainLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mainLayout.setBackgroundColor(Color.parseColor("#00" + colorHexValue));
        mainLayout.setY(padding * 5);
        contentLayout.addView(mainLayout);
        // Children are added in drawing order: gauges, control column, listBox, bottom sheet, then
        // topLayout. Later ones draw over earlier ones where they overlap.
        RelativeLayout gaugesPage = createGaugesPage(appContext, screenWidth, colorHexValue, padding, typeface);
        mainLayout.addView(gaugesPage);

        RelativeLayout musicPage = createMusicControls(appContext, screenWidth, colorHexValue, padding);
        mainLayout.addView(musicPage);

        RelativeLayout bottomLayer = createBottomRightLayout(topButtonSize);
        mainLayout.addView(bottomLayer);

        RelativeLayout bottomPanel = createBottomSheet(appContext, screenWidth, mainLayoutHeight, colorHexValue, padding, typeface);
        mainLayout.addView(bottomPanel);

        RelativeLayout translucentLayer = createTopPanel(appContext, screenWidth, mainLayoutHeight, colorHexValue, padding, typeface);
        mainLayout.addView(translucentLayer);

        // Scale pivots are given in pixels relative to the animated view. For 1080 wide,
        // dialSlot, which is 810 x 540, grows from x 405, y 540, which is its bottom centre.
        float pivotX = (screenWidth * 3 / 4) / 2;
        float pivotY = screenWidth / 2;
        dialSlotAnim = new ScaleAnimation(0f, 1f,  0f, 1f, pivotX,  pivotY);
        dialSlotAnim.setInterpolator(new LinearInterpolator());
        // Timings: both arms start at 100 ms and run 300, the dial and brightness start at 300 and
        // run 400, and the battery and right side start at 500 and run 500. The widgets therefore
        // appear from the centre outward over about one second.
        dialSlotAnim.setDuration(400);
        dialSlotAnim.setStartOffset(300);

        // brightnessLayout, 810 by 540, grows from its top centre, x 405, y 0.
        pivotX = (screenWidth * 3 / 4) / 2;
        pivotY = 0;
        brightnessAnim = new ScaleAnimation(0f, 1f,  0f, 1f, pivotX,  pivotY);
        brightnessAnim.setInterpolator(new LinearInterpolator());
        brightnessAnim.setDuration(400);
        brightnessAnim.setStartOffset(300);

        // batterySlot, 540 by 720, grows from the middle of its right edge, x 540, y 360.
        pivotX = screenWidth / 2;
        pivotY = (screenWidth / 2 + screenWidth / 6) / 2;
        batterySlotAnim = new ScaleAnimation(0f, 1f,  0f, 1f, pivotX,  pivotY);
        batterySlotAnim.setInterpolator(new LinearInterpolator());
        batterySlotAnim.setDuration(500);
        batterySlotAnim.setStartOffset(500);

        // rightLayout, 540 by 810, grows from its left edge at y 360, slightly above its middle at
        // 405. The y comes from the battery slot's height.
        pivotX = 0;
        pivotY = (screenWidth / 2 + screenWidth / 6) / 2;
        headerAnim = new ScaleAnimation(0f, 1f,  0f, 1f, pivotX,  pivotY);
        headerAnim.setInterpolator(new LinearInterpolator());
        headerAnim.setDuration(500);
        headerAnim.setStartOffset(500);

        // The upper arm, 216 square, grows from its bottom centre, x 108, y 216.
        pivotX = topButtonSize;
        pivotY = screenWidth / 5;
        vinylAnim = new ScaleAnimation(0f, 1f,  0f, 1f, pivotX,  pivotY);
        vinylAnim.setInterpolator(new LinearInterpolator());
        vinylAnim.setDuration(300);
        vinylAnim.setStartOffset(100);

        // The lower arm grows from the top centre of its own box, x 108, y 0, measured before its
        // 180-degree turn.
        pivotX = topButtonSize;
        pivotY = 0;
        bottomAnim = new ScaleAnimation(0f, 1f,  0f, 1f, pivotX,  pivotY);
        bottomAnim.setInterpolator(new LinearInterpolator());
        bottomAnim.setDuration(300);
        bottomAnim.setStartOffset(100);

        pivotX = screenWidth / 8;
        pivotY = screenWidth / 8;
        noteIconAnim = new ScaleAnimation(0f, 1f,  0f, 1f, pivotX,  pivotY);
        noteIconAnim.setInterpolator(new LinearInterpolator());
        noteIconAnim.setDuration(100);

        // topLayout, 1080 by 594, grows from the top centre of its own box, x 540, y 0, with no
        // delay.
        pivotX = screenWidth / 2;
        pivotY = 0;
        listAnim = new ScaleAnimation(0f, 1f,  0f, 1f, pivotX,  pivotY);
        listAnim.setInterpolator(new LinearInterpolator());
        listAnim.setDuration(400);

        // The pivot is the centre of the full-screen music holder, x 540, y 960 for a height of
        // 1920.
        pivotX = screenWidth / 2;
        pivotY = screenHeight / 2;
        upperAnim = new ScaleAnimation(0f, 1f,  0f, 1f, pivotX,  pivotY);
        upperAnim.setInterpolator(new LinearInterpolator());
        upperAnim.setDuration(400);

        // centerY is half the main area height, 594 for 1188, which is also the bottom edge of the
        // 594-high bottom sheet, so middleAnim grows the sheet from its bottom centre. The music
        // buttons below are positioned from the same value.
        int centerY = mainLayoutHeight / 2;
        pivotX = screenWidth / 2;
        pivotY = centerY;
        middleAnim = new ScaleAnimation(0f, 1f,  0f, 1f, pivotX,  pivotY);
        middleAnim.setInterpolator(new LinearInterpolator());
        middleAnim.setDuration(400);

        // Slides listBox in from one listBox width to the right, 360 pixels for 1080, over 500 ms
        // after a 100 ms delay. It is started once here, as the page first appears.
        pivotX = screenWidth / 3;
        leftAnim = new TranslateAnimation(pivotX, 0,  0, 0);
        leftAnim.setInterpolator(new LinearInterpolator());
        leftAnim.setDuration(500);
        leftAnim.setStartOffset(100);
        listBox.startAnimation(leftAnim);

        int musicLayoutWidth = host.getScreenWidth(), musicLayoutHeight = host.getScreenHeight();
        RelativeLayout.LayoutParams musicParams = new RelativeLayout.LayoutParams(musicLayoutWidth, musicLayoutHeight);
        host.getMusicHolder().getMusicBaseView().setLayoutParams(musicParams);
        musicParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        host.getMusicHolder().setBackgroundColor(Color.TRANSPARENT);

        // The music holder is shared across builds, so it is detached from any earlier parent
        // before being added, which avoids the IllegalStateException from addView.
        if(host.getMusicHolder().getParent() != null)
            ((ViewGroup)host.getMusicHolder().getParent()).removeView(host.getMusicHolder());

        contentLayout.addView(host.getMusicHolder());

        // The seek bar y offset is 594 - 297 + 10 = 307 for 1080 and a unit of 10. The third
        // argument is 0 and the height argument is the unit.
        setupSeekBar(host.getScreenWidth(), centerY - mainLayoutHeight / 4 + padding, 0, host.getUnit());

        // Each button setup clears its holder first, so rebuilding the page does not stack
        // duplicate icons in the shared music holder.
        setupPreviousButton(appContext, screenWidth, padding, colorHexValue, centerY);
        setupRepeatButton(appContext, screenWidth, padding, colorHexValue, centerY);
        setupNextButton(appContext, screenWidth, padding, colorHexValue, centerY);

        setupShuffleButton(appContext, screenWidth, padding, colorHexValue, centerY);
        setupPlayButton(appContext, screenWidth, padding, colorHexValue, centerY);
        setupSongsListButton(appContext, screenWidth, padding, colorHexValue, centerY);

        // Both labels are one button narrower than the screen, 972 for 1080. The song name's y is
        // 594 - 237 + 10 = 367, and the singer's is 594 - 198 + 20 = 416.
        setupSongName(screenWidth - topButtonSize, host.getScreenHeight(), appContext, host.getTypeface(), host.getUnit(), centerY - mainLayoutHeight / 5 + padding);
        setupSingerName(screenWidth - topButtonSize, host.getScreenHeight(), appContext, host.getTypeface(), host.getUnit(), centerY - mainLayoutHeight / 6 + padding * 2);
        // Runs last because showApps needs panelLayout and listBox, both set above. With no cached
        // list, the icons are added later from LoadAppsTask.
        loadApps();
        return contentLayout;
    }

}
