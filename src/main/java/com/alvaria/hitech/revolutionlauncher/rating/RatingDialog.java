package com.alvaria.hitech.revolutionlauncher.rating;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvaria.hitech.revolutionlauncher.R;
import com.alvaria.hitech.revolutionlauncher.utils.AppConstants;
import com.alvaria.hitech.revolutionlauncher.utils.LauncherUtils;

/**
 * The rate-us panel that LauncherUtils.showRatingIfNeeded puts into AppConstants.overlayContainer:
 * a full-size translucent black layer with a centred card holding the title, a short message and
 * four buttons. Every button stores its choice through LauncherUtils.updateRaterState and hides
 * the overlay.
 */
public class RatingDialog {

    /** updateRaterState values: 3 ends all prompts, 1 asks again after 20 runs, 2 after 40. */
    static final int RATE_NOW = 3;
    /**
     * RATE_NOW and RATE_NEVER share the value 3. The only difference between them is that RATE_NOW
     * also opens the store page.
     */
    static final int RATE_LATER = 1;
    static final int RATE_NOT_NOW = 2;
    static final int RATE_NEVER = 3;

    /**
     * The language is accepted for the callers and is not used; the texts come from the string
     * resources, which already follow the device locale.
     */
    public static RelativeLayout createRatingView(Context context, Activity activity, SharedPreferences prefs, int titleRes, String language, Typeface typeface, int fontStyle) {
        // Sizes follow the screen width only, whatever the orientation.
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Every size below is a multiple of this unit; a 1080 px screen gives 27.
        int unit = Math.max(1, screenWidth / 40);

        RelativeLayout rootLayout = new RelativeLayout(context);
        rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // 0xB3 alpha is about 70% black over the home screen.
        rootLayout.setBackgroundColor(Color.parseColor("#B3000000"));
        // Clickable so that touches on the dimmed area do not reach the home screen below.
        rootLayout.setClickable(true);

        // 1080 px gives a 918 px card. A width of 0 falls back to MATCH_PARENT.
        int cardWidth = screenWidth * 85 / 100;
        LinearLayout card = new LinearLayout(context);
        RelativeLayout.LayoutParams cardParams = new RelativeLayout.LayoutParams(cardWidth > 0 ? cardWidth : ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cardParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        card.setLayoutParams(cardParams);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setPadding(unit * 2, unit * 2, unit * 2, unit * 2);
        card.setClickable(true);
        // With unit 27 the border is 3 px wide and the corners have a 27 px radius.
        LauncherUtils.setRoundedBackground(card, "1C1C1C", "FFFFFF", Math.max(1, unit / 8), unit);
        rootLayout.addView(card);

        TextView titleView = new TextView(context);
        titleView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleView.setText(context.getString(titleRes));
        titleView.setGravity(Gravity.CENTER);
        LauncherUtils.styleText(titleView, 18, 0, "FFFFFF", typeface, fontStyle);
        card.addView(titleView);

        TextView messageView = new TextView(context);
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        messageParams.setMargins(0, unit, 0, unit);
        messageView.setLayoutParams(messageParams);
        messageView.setText(context.getString(R.string.rate_message));
        messageView.setGravity(Gravity.CENTER);
        LauncherUtils.styleText(messageView, 14, 0, "FFFFFF", typeface, fontStyle);
        // styleText limits the text to one line; the message may need several.
        messageView.setMaxLines(Integer.MAX_VALUE);
        messageView.setEllipsize(null);
        card.addView(messageView);

        // The buttons appear in call order. Only the first opens the store.
        addButton(context, card, R.string.rate_now, RATE_NOW, true, "2E7D32", prefs, typeface, fontStyle, unit);
        addButton(context, card, R.string.rate_later, RATE_LATER, false, "333333", prefs, typeface, fontStyle, unit);
        addButton(context, card, R.string.rate_not_now, RATE_NOT_NOW, false, "333333", prefs, typeface, fontStyle, unit);
        addButton(context, card, R.string.rate_never, RATE_NEVER, false, "333333", prefs, typeface, fontStyle, unit);

        return rootLayout;
    }

    static TextView addButton(final Context context, LinearLayout card, int textRes, final int raterValue, final boolean openStore, String fillHex,
                              final SharedPreferences prefs, Typeface typeface, int fontStyle, int unit) {
        TextView button = new TextView(context);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With unit 27: a 13 px gap above each button and 19 px of padding top and bottom.
        buttonParams.setMargins(0, unit / 2, 0, 0);
        button.setLayoutParams(buttonParams);
        button.setPadding(unit, unit / 2 + unit / 4, unit, unit / 2 + unit / 4);
        button.setText(context.getString(textRes));
        button.setGravity(Gravity.CENTER);
        LauncherUtils.styleText(button, 14, 0, "FFFFFF", typeface, fontStyle);
        LauncherUtils.setRoundedBackground(button, fillHex, "FFFFFF", Math.max(1, unit / 10), unit / 2);
        button.setClickable(true);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The choice is saved before the store opens or the panel hides, so it holds even
                // if the store cannot open.
                LauncherUtils.updateRaterState(0, raterValue, prefs);
                if (openStore) {
                    openStorePage(context);
                }
                // Checked because the container may not have been set.
                if (AppConstants.overlayContainer != null) {
                    AppConstants.overlayContainer.setVisibility(View.GONE);
                }
            }
        });
        card.addView(button);
        return button;
    }

    static void openStorePage(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // Needed because the context passed in need not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No store app is installed; the choice is still saved and the panel still closes.
            e.printStackTrace();
        }
    }
}
