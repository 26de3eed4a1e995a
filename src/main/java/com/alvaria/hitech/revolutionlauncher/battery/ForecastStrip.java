/*
 * Draws a three-column forecast strip. Each column has a day label in the top quarter and a
 * temperature range below it, and two vertical divider lines in the given colour separate the
 * columns. init sizes the paint from the view width and queues a delayed reload, and refresh
 * queues the same reload. The reload reads the stored temperature and unit, builds the three range
 * strings and invalidates, so onDraw paints them. A short tap inside the view opens the weather
 * screen, while a long press goes to the launcher and suppresses that tap.
 */
package com.alvaria.hitech.revolutionlauncher.battery;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.alvaria.hitech.revolutionlauncher.Launcher;
import com.alvaria.hitech.revolutionlauncher.components.listitem.ListItem;
import com.alvaria.hitech.revolutionlauncher.utils.AppConstants;
import com.alvaria.hitech.revolutionlauncher.utils.LauncherUtils;

public class ForecastStrip extends ListItem implements View.OnTouchListener, View.OnLongClickListener {
    Paint paint;
    Path path;

    /**
     * textSize is width/40 and sets every text size; columnWidth is recomputed in each onDraw as a
     * third of the width.
     */
    int width, height, textSize, columnWidth, strokeWidth;

    int temperature;
    String scale = "";
    /**
     * All six strings start empty, so until the first delayed reload runs, onDraw paints empty
     * text and only the divider lines show.
     */
    String leftValue = "", middleValue = "", rightValue = "", leftLabel = "", middleLabel = "", rightLabel = "";
    String colorHex = "";
    Context context;
    SharedPreferences prefs;


    /**
     * colorHex is used as the hex colour of the dividers, without the leading '#'; it must parse
     * once '#' is prefixed or onDraw throws.
     */
    public ForecastStrip(Context context, int width, int height, Typeface commonTypeface, String colorHex) {
        super(context);
        this.context = context;
        this.colorHex = colorHex;
        prefs = LauncherUtils.getPrefs(context);
        init(width, height, commonTypeface);
    }

    /**
     * Position of the last ACTION_DOWN in view coordinates, compared with the ACTION_UP position
     * to tell a tap from a drag.
     */
    private float touchDownX, touchDownY;
    /**
     * Set by onLongClick and cleared on each ACTION_DOWN, so a long press suppresses only the tap
     * that ends that same gesture.
     */
    boolean longPressed;

    // A touch counts as a tap when no long press happened and the finger moved at most 200px
    private boolean isTap(float touchDownX, float upX, float touchDownY, float upY) {
        if (longPressed)
            return false;
        if (Math.abs(touchDownX - upX) > 200 || Math.abs(touchDownY - upY) > 200)
            return false;
        return true;
    }

    @Override
    public void refresh() {
        // The reload is not immediate; new values appear only after
        // AppConstants.WIDGET_REFRESH_DELAY.
        scheduleRefresh();
    }

    void init(int width, int height, Typeface commonTypeface) {
        // Only when both sizes are zero does init stop early; paint and path then stay null, so
        // onDraw draws nothing.
        if (width == 0 && height == 0) {
            return;
        }

        this.width = width;
        this.height = height;
        // Example: width 400 gives textSize 10 and strokeWidth 5; because of integer division, any
        // width under 40 gives textSize 0.
        textSize = width / 40;
        strokeWidth = textSize / 2;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(strokeWidth);
        paint.setTypeface(commonTypeface);
        paint.setTextAlign(Paint.Align.CENTER);

        path = new Path();

        scheduleRefresh();

        // Listeners are attached only when setup ran, so a strip created with both sizes zero
        // never reacts to touch.
        setOnTouchListener(this);
        setOnLongClickListener(this);
    }

    public void loadPreferences() {
        // The unit string is shown after the degree sign exactly as stored, and any value other
        // than C, in any case, takes the converted branch below.
        temperature = prefs.getInt(AppConstants.PREF_TEMPERATURE, AppConstants.DEFAULT_TEMPERATURE);
        scale = prefs.getString(AppConstants.PREF_TEMPERATURE_UNIT, AppConstants.DEFAULT_TEMPERATURE_UNIT);

        // Column labels come from getDayNameOffset with offsets 1, 2 and 3, from left to right.
        leftLabel = LauncherUtils.getDayNameOffset(1);
        middleLabel = LauncherUtils.getDayNameOffset(2);
        rightLabel = LauncherUtils.getDayNameOffset(3);


        // Each column draws fresh random bounds around the stored temperature, so values change on
        // every reload.
        if ("C".equalsIgnoreCase(scale)) {
            leftValue = LauncherUtils.subtractRandomDown(temperature) + " - " + LauncherUtils.addRandomUp(temperature) + '\u00b0'+scale;
            middleValue = LauncherUtils.subtractRandomDown(temperature) + " - " + LauncherUtils.addRandomUp(temperature) + '\u00b0'+scale;
            rightValue = LauncherUtils.subtractRandomDown(temperature) + " - " + LauncherUtils.addRandomUp(temperature) + '\u00b0'+scale;
        } else {
            // Each bound is passed through toFahrenheit on its own, after the random offset has
            // been applied to the stored value.
            leftValue = LauncherUtils.toFahrenheit(LauncherUtils.subtractRandomDown(temperature)) + " - " + LauncherUtils.toFahrenheit(LauncherUtils.addRandomUp(temperature)) + '\u00b0'+scale;
            middleValue = LauncherUtils.toFahrenheit(LauncherUtils.subtractRandomDown(temperature)) + " - " + LauncherUtils.toFahrenheit(LauncherUtils.addRandomUp(temperature)) + '\u00b0'+scale;
            rightValue = LauncherUtils.toFahrenheit(LauncherUtils.subtractRandomDown(temperature)) + " - " + LauncherUtils.toFahrenheit(LauncherUtils.addRandomUp(temperature)) + '\u00b0'+scale;
        }
    }

    public void scheduleRefresh() {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, normally the UI thread. Each call queues one more independent reload, and
        // nothing here cancels earlier ones.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                loadPreferences();
                invalidate();
            }
        }, AppConstants.WIDGET_REFRESH_DELAY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paint == null)
            return;

        // Example: width 400 gives columnWidth 133, so the right column ends at 399.
        columnWidth = width / 3;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);


        // Day labels use 5*textSize/2 with integer division, e.g. 25 for textSize 10. CENTER
        // alignment centres each label along a path that spans its column at a quarter of the
        // height.
        paint.setTextSize(5 * textSize / 2);

        path.reset();
        path.moveTo(0, height / 4);
        path.lineTo(columnWidth, height / 4);
        canvas.drawTextOnPath(leftLabel, path, 0, 0, paint);


        path.reset();
        path.moveTo(columnWidth, height / 4);
        path.lineTo(2 * columnWidth, height / 4);
        canvas.drawTextOnPath(middleLabel, path, 0, 0, paint);

        path.reset();
        path.moveTo(2 * columnWidth, height / 4);
        path.lineTo(3 * columnWidth, height / 4);
        canvas.drawTextOnPath(rightLabel, path, 0, 0, paint);

        paint.setTextSize(2 * textSize);

        path.reset();
        path.moveTo(0, 3 * height / 4);
        path.lineTo(columnWidth, 3 * height / 4);
        // The vertical offset of -2*textSize lifts each range above the three-quarter line by its
        // own text size, e.g. 20px for width 400.
        canvas.drawTextOnPath(leftValue, path, 0, -2 * textSize, paint);

        path.reset();
        path.moveTo(columnWidth, 3 * height / 4);
        path.lineTo(2 * columnWidth, 3 * height / 4);
        canvas.drawTextOnPath(middleValue, path, 0, -2 * textSize, paint);

        path.reset();
        path.moveTo(2 * columnWidth, 3 * height / 4);
        path.lineTo(3 * columnWidth, 3 * height / 4);
        canvas.drawTextOnPath(rightValue, path, 0, -2 * textSize, paint);


        paint.setStyle(Paint.Style.STROKE);
        // Dividers are stroked at strokeWidth in the parsed colour and run from the top down to
        // three quarters of the height, at the two column boundaries.
        paint.setColor(Color.parseColor("#" + colorHex));
        path.reset();
        path.moveTo(columnWidth, 0);
        path.lineTo(columnWidth, 3 * height / 4);
        canvas.drawPath(path, paint);


        path.reset();
        path.moveTo(2 * columnWidth, 0);
        path.lineTo(2 * columnWidth, 3 * height / 4);
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onLongClick(View v) {
        longPressed = true;
        Launcher.onWidgetLongClick();
        // Returning false reports the long press as not consumed.
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {

            // Clearing longPressed here drops a flag that a previous gesture may have left set.
            case MotionEvent.ACTION_DOWN: {
                touchDownX = event.getX();
                touchDownY = event.getY();
                longPressed = false;
                break;
            }
            case MotionEvent.ACTION_UP: {

                float upX = event.getX();
                float upY = event.getY();

                if (isTap(touchDownX, upX, touchDownY, upY)) {

                    // The down point must lie strictly inside the view bounds, so a gesture that
                    // starts exactly on the left or top edge opens nothing.
                    if (touchDownX > 0 && touchDownX < width && touchDownY > 0 && touchDownY < height) {
                        LauncherUtils.openWeatherActivity(context);
                    }
                }
            }
        }
        // Returning false lets the view's own touch handling continue, and that handling is what
        // detects the long press that calls onLongClick.
        return false;
    }
}
